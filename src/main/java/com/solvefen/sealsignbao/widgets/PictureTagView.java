/*
 * A single stamp tag. It inflates test_picturetagview, shows the signature image in iv_sign, and
 * shows an animated marker (iv_led, ly_led) that is visible only in Edit status. It starts in Edit
 * status with the marker animation already running. It holds leftX/topY, imgId and signIndex,
 * which PictureTagLayout writes and reads to track the tag's position and its signing round.
 */
package com.solvefen.sealsignbao.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;

/**
 * 签章标签视图
 */
public class PictureTagView extends RelativeLayout {

    private ImageView iv_led;

    private ImageView iv_sign;


    private LinearLayout ly_led;

    private Direction direction = Direction.Left;


    private Context context;

    private int leftX;
    private int topY;

    private String imgId = "";

    private int signIndex = 0;

    /**
     * initViews must run before init and setStatus, because both use the views it inflates.
     */
    public PictureTagView(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;
        initViews();
        init();
        setStatus(Status.Edit);
    }

    public int getLeftX() {
        return leftX;
    }

    public void setLeftX(int leftX) {
        this.leftX = leftX;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getSignIndex() {
        return signIndex;
    }

    public void setSignIndex(int signIndex) {
        this.signIndex = signIndex;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    private InputMethodManager imm;

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this tag before
     * the findViewById calls.
     */
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.test_picturetagview, this,
                true);
        iv_led = (ImageView) findViewById(R.id.iv_led);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        ly_led = (LinearLayout) findViewById(R.id.ly_led);
    }

    protected void init() {
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        directionChange();
        showRepeatBtn();
    }

    public enum Direction {
        Left, Right
    }

    public enum Status {
        Normal, Edit
    }

    /**
     * Normal uses INVISIBLE rather than GONE, so the tag keeps its size when switching between
     * states.
     */
    public void setStatus(Status status) {
        switch (status) {
            case Normal:
                iv_led.setVisibility(INVISIBLE);
                ly_led.setVisibility(INVISIBLE);
                break;
            case Edit:
                iv_led.setVisibility(VISIBLE);
                ly_led.setVisibility(VISIBLE);
                break;
        }
    }

    public void setImageSrc(String imageSrc, int width, int height) {
        // The signature image is loaded into iv_sign at the width and height given.
        LoadImgAddHeadUtils.showMySignImage(context, imageSrc, iv_sign, width, height);
    }

    private void showRepeatBtn() {
        Animation animationVoice = AnimationUtils.loadAnimation(context, R.anim.voice_button_anim);
        // With fill-after off, iv_led returns to its un-animated state when the animation ends.
        animationVoice.setFillAfter(false);
        iv_led.startAnimation(animationVoice);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Compares the tag's centre with the parent's horizontal midpoint. Example: parent 600
        // wide, l = 200, tag width 100 gives centre 250 ≤ 300, so the tag is marked Left. This
        // method only ever sets Left.
        super.onLayout(changed, l, t, r, b);
        // 处理view坐标和位置
        View parent = (View) this.getParent();
        int parentLeftPadding = (int) (parent.getWidth() * 0.5);
        int middleLocation = (int) (l + this.getWidth() * 0.5);
        if (middleLocation <= parentLeftPadding) {
            this.direction = Direction.Left;
        }
        directionChange();
    }

    /**
     * Both direction branches are empty, so a direction change has no visible effect.
     */
    private void directionChange() {
        switch (direction) {
            case Left:

                break;
            case Right:

                break;
            default:
                break;
        }
    }

}
