/*
 * Hosts a background image and a set of draggable stamp tags, and turns each touch gesture into a
 * pick, drag, tap or long-press on one tag. addItem creates a PictureTagView at the given margins
 * and appends it to mapList. onInterceptTouchEvent lets ACTION_DOWN pass and claims every later
 * event, so onTouchEvent sees the whole gesture. On ACTION_DOWN, hasView finds the tag under the
 * finger and records index and start positions. ACTION_MOVE repositions that tag through moveView,
 * and ACTION_UP chooses between the long-click, pop-click and drag-end callbacks of
 * MoveLayoutResult. Only tags whose signIndex equals NewSignDetailStampActivity.signIndex can be
 * dragged or raise the click callback.
 */
package com.solvefen.sealsignbao.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.view.activity.signpact.NewSignDetailStampActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片标签的容器
 */
@SuppressLint("NewApi")
public class PictureTagLayout extends RelativeLayout {

    /**
     * 判断点击范围
     */
    private static final int CLICKRANGE = 5;

    /**
     * view点击监听
     */
    public interface MoveLayoutResult {
        /**
         * Called on ACTION_DOWN for a tag whose signIndex matches the current one, and again on
         * ACTION_UP when such a tag was moved more than CLICKRANGE.
         */
        void setOnViewClickListener(PictureTagView pictureTagView);

        /**
         * Called on ACTION_UP when the finger stayed within CLICKRANGE (5 px) and the press lasted
         * at least 300 ms.
         */
        void setOnViewLongClickListener(PictureTagView pictureTagView);

        /**
         * Called on ACTION_UP for a short tap within CLICKRANGE on any hit tag, whatever its
         * signIndex.
         */
        void setOnViewPopClickListener(PictureTagView pictureTagView);
    }

    /**
     * Optional: every callback call in onTouchEvent is guarded by a null check.
     */
    MoveLayoutResult result;

    /**
     * point
     */
    int startX = 0;
    /**
     * Touch-down point in this layout's coordinates, together with startX. moveView adds the
     * finger's offset from this point to the tag's starting left/top.
     */
    int startY = 0;
    /**
     * Tag position at touch-down. Example: a tag at left 100, touched at x 150 and moved to x 170,
     * gets leftMargin 100 + (170 - 150) = 120.
     */
    int startTouchViewLeft = 0;
    int startTouchViewTop = 0;
    /**
     * Long-press flags. They are cleared at the start of each ACTION_UP and then re-evaluated, so
     * they only carry meaning within one UP handling.
     */
    boolean isLongClickModule = false;
    boolean isLongClicking = false;

    /**
     * Tag under the current gesture. hasView sets it, and it is cleared on ACTION_DOWN and at the
     * end of ACTION_UP, so a stray MOVE after UP moves nothing.
     */
    private PictureTagView touchView;
    /**
     * Last tapped tag. It is set on a tap-sized ACTION_UP and cleared on the next ACTION_DOWN.
     */
    private PictureTagView clickView;
    /**
     * Position in mapList of the last tag hit by hasView, or -1 after a DOWN that hit nothing.
     * delMoveView and setMoveView rely on it.
     */
    private int index = 0;

    /**
     * Last position computed, either by addItem or by moveView.
     */
    int leftX = 0;
    int topY = 0;

    private String imgId;
    private String imgUrl;

    /**
     * 标签视图列表
     **/
    List<PictureTagView> mapList = new ArrayList<>();

    /**
     * 上下文
     */
    Context context;

    public PictureTagLayout(Context context) {
        super(context, null);
        this.context = context;
    }

    public PictureTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //    需要点击事件就请求该监听
    public void setMoveLayoutResult(MoveLayoutResult result) {
        this.result = result;
    }

    /**
     * Adds a full-size ImageView as a child. hasView and forSetMoveView skip child 0 and cast
     * every other child to PictureTagView, so this image has to be added before any addItem call.
     */
    public void addImageView(String imageUrl) {
        ImageView imageView = new ImageView(context);
        // 适应布局宽度
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // With MATCH_PARENT width, adjustViewBounds lets the height follow the image's aspect
        // ratio.
        imageView.setAdjustViewBounds(true);
        // Both load callbacks are empty, so a load failure leaves the ImageView blank with no
        // further action.
        LoadImgAddHeadUtils.showMyImage(context, imageUrl, imageView, new LoadImgAddHeadUtils.OnLoadImagResult() {
            @Override
            public void onResource(Bitmap resource, int originalHeight) {
            }

            @Override
            public void onException() {
            }
        });
        addView(imageView);
    }

    /**
     * Only stores imgUrl; it loads nothing, so addImageView still has to be called to show a
     * background.
     */
    public PictureTagLayout(Context context, String imgUrl) {
        super(context, null);
        this.context = context;
        this.imgUrl = imgUrl;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Letting DOWN through and intercepting every later event means children can see the press
        // start, but MOVE and UP always arrive at this layout's onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Per-gesture state is reset so that a miss leaves touchView null and index -1.
                touchView = null;
                index = -1;
                // 点击的view置为null
                if (clickView != null) {
                    clickView = null;
                }
                startX = (int) event.getX();
                startY = (int) event.getY();
                // On a hit, hasView also sets touchView and index, and brings the tag to the
                // front.
                if (hasView(startX, startY)) {
                    startTouchViewLeft = touchView.getLeft();// 记录下当前的起始位置
                    startTouchViewTop = touchView.getTop();
                }
                if (touchView != null)
                    if (touchView.getSignIndex() == NewSignDetailStampActivity.signIndex) {
                        if (result != null) result.setOnViewClickListener(touchView);
                        touchView.setStatus(PictureTagView.Status.Edit);
                    }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchView != null)
                    if (touchView.getSignIndex() == NewSignDetailStampActivity.signIndex)
                        moveView((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                int endX = (int) event.getX();
                int endY = (int) event.getY();

                // Both flags are cleared here, so the checks below always start from false.
                if (isLongClickModule) {
                    isLongClickModule = false;
                    isLongClicking = false;
                }
                // Tap or drag. Example: down at (100,100) and up at (103,98) differ by 3 and 2,
                // both under 5, so it counts as a tap. An up at (106,100) goes to the drag branch.
                if (touchView != null && Math.abs(endX - startX) < CLICKRANGE && Math.abs(endY - startY) < CLICKRANGE) {
                    // Counts as a long press when the finger stayed within 10 px and 300 ms or
                    // more passed since the down time. For example, 350 ms gives a long click and
                    // 200 ms gives a pop click.
                    if (!isLongClickModule)
                        isLongClickModule = isLongPressed(startX, startY, event.getX(), event.getY(), event.getDownTime(), event.getEventTime(), 300);

                    if (isLongClickModule && !isLongClicking)
                        isLongClicking = true;

                    if (result != null && isLongClicking) {
                        result.setOnViewLongClickListener(touchView);
                    } else if (result != null) {
                        result.setOnViewPopClickListener(touchView);
                    }
                    clickView = touchView;
                } else {
                    // 移动了
                    if (touchView != null)
                        if (touchView.getSignIndex() == NewSignDetailStampActivity.signIndex && result != null)
                            result.setOnViewClickListener(touchView);
                }
                touchView = null;
                break;
        }
        return true;
    }

    /**
     * 指定图片
     *
     * @param image
     * @param width
     * @param height
     */
    public void setTouchViewImage(String image, int width, int height) {
        // Applies the image to the most recently added tag. With no tags, it does nothing.
        if (mapList.size() > 0) {
            PictureTagView pictureTagView = mapList.get(mapList.size() - 1);
            pictureTagView.setImageSrc(image, width, height);
        }
    }

    /**
     * 得到touchview
     */
    public PictureTagView getPictureTagView() {
        // Returns the newest tag. It throws IndexOutOfBoundsException when mapList is empty.
        PictureTagView pictureTagView = mapList.get(mapList.size() - 1);
        return pictureTagView;
    }

    public List<PictureTagView> getAllPictureTagView() {
        // Returns the live list, so a caller that changes it changes this layout's bookkeeping.
        return mapList;
    }

    /**
     * 删除指定view
     *
     * @param touchView
     */
    public void delMoveView(PictureTagView touchView) {
        // The view passed in is detached. The list entry removed is chosen by index (the last tag
        // hit by hasView), not by the argument. When index is past the end, the last entry is
        // removed and index moves to the new last position.
        removeView(touchView);
        if (index >= 0) {
            if (index >= mapList.size()) {
                mapList.remove(mapList.size() - 1);
                index = mapList.size() - 1;
            } else {
                mapList.remove(index);
            }
        }
    }

    /**
     * 添加标记
     *
     * @param x
     * @param y
     * @param imagId
     */
    public void addItem(int x, int y, String imagId,int signIndex) {
        // Position is set through the margins of WRAP_CONTENT layout params, relative to this
        // layout's top-left.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        //需要放在addview前面
        PictureTagView pictureTagView = new PictureTagView(getContext(),
                PictureTagView.Direction.Left);
        lp.topMargin = y;
        pictureTagView.setImgId(imagId);
        pictureTagView.setSignIndex(signIndex);
        leftX = x;
        topY = y;
        pictureTagView.setLeftX(x);
        pictureTagView.setTopY(y);
        // 这句话意味着在触屏点显示
        addView(pictureTagView, lp);
        this.imgId = imagId;
        // Appended last, so getPictureTagView and setTouchViewImage act on this tag until another
        // is added.
        mapList.add(pictureTagView);
    }

    /**
     * 移动view
     *
     * @param x
     * @param y
     */
    private void moveView(int x, int y) {
        if (touchView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // New position = finger offset since DOWN plus the tag's starting left/top.
            leftX = (int) ((x - startX) + startTouchViewLeft);
            topY = (int) ((y - startY) + startTouchViewTop);
            lp.leftMargin = leftX;
            lp.topMargin = topY;
            // Each axis is checked on its own. If the new position would leave this layout on an
            // axis, that axis keeps the tag's current position instead of snapping to the edge.
            // Example: width 500, tag width 100, leftMargin 420 gives 520 > 500, so the tag keeps
            // its current left.
            if (lp.leftMargin < 0
                    || lp.leftMargin + touchView.getWidth() > getWidth()) {
                lp.leftMargin = touchView.getLeft();
                leftX = touchView.getLeft();
            }
            if (lp.topMargin < 0
                    || lp.topMargin + touchView.getHeight() > getHeight()) {
                lp.topMargin = touchView.getTop();
                topY = touchView.getTop();
            }
            // The tag records its own position so callers can read it later without relying on
            // layout params.
            touchView.setLeftX(leftX);
            touchView.setTopY(topY);
            // Fresh params on every move trigger a relayout at the new margins.
            touchView.setLayoutParams(lp);
        }
    }

    /**
     * 将所有标签置为普通状态
     */
    public void forSetMoveView() {
        int childCount = getChildCount();
        // Starts at 1 to skip the background image at child 0.
        for (int i = 1; i < childCount; i++) {
            PictureTagView pictureTagView = (PictureTagView) this.getChildAt(i);
            pictureTagView.setStatus(PictureTagView.Status.Normal);
        }
    }

    public void setMoveView() {
        // Requires index to be a valid mapList position. With -1, as after a DOWN that hit
        // nothing, get throws.
        PictureTagView pictureTagView = mapList.get(index);
        pictureTagView.setStatus(PictureTagView.Status.Edit);
    }

    /**
     * 自定义视图是否选中
     *
     * @param x
     * @param y
     * @return
     */
    private boolean hasView(int x, int y) {
        boolean isHasView = false;
        touchView = null;
        // Scans children from 1 and stops at the first tag whose bounds contain the point.
        // bringToFront then moves that tag to the end of the child list, leaving child 0 in place.
        for (int i = 1; i < getChildCount(); i++) {
            PictureTagView pictureTagView = (PictureTagView) this.getChildAt(i);
            // Left/top come from getX/getY, which include any translation, while right/bottom come
            // from the layout position.
            int left = (int) pictureTagView.getX();
            int top = (int) pictureTagView.getY();
            int right = pictureTagView.getRight();
            int bottom = pictureTagView.getBottom();
            Rect rect = new Rect(left, top, right, bottom);
            if (rect.contains(x, y)) {
                isHasView = true;
                index = mapList.indexOf(pictureTagView);
                touchView = pictureTagView;
                touchView.bringToFront();
                break;
            } else {
                // A miss on one child resets the result, so after the loop only a hit followed by
                // break leaves it true.
                isHasView = false;
                touchView = null;
            }
        }
        return isHasView;
    }

    /**
     * 判断是长按还是弹窗点击
     */
    private boolean isLongPressed(float lastX, float lastY, float thisX,
                                  float thisY, long lastDownTime, long thisEventTime,
                                  long longPressTime) {
        // The time is measured from the gesture's down time to this event. The 10 px test is
        // looser than the 5 px CLICKRANGE check that callers apply first.
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
            return true;
        }
        return false;
    }

}
