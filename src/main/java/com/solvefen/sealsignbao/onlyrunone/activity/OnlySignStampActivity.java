/*
 * Lets the user place a signature or stamp on a document and submit it. The document's page images
 * scroll in a ListView, and a draggable overlay (rvLed, holding ivLed and ivSign) sits on top of
 * them. init loads the pages from the intent, builds the signature popup and fetches the user's
 * signatures into the shared data list, which backs the popup grid; Signid tracks the chosen one.
 * Touch and scroll handlers keep pleft, ptop and scrheight current, and getCheckPwd reads them
 * after the password check to work out the page index and offset for sendSigner. A successful sign
 * posts a RefreshActivityEvent and, one second later, closes this screen through the handler.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.base.lib.utils.DensityUtil;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.PicRequstBean;
import com.solvefen.sealsignbao.bean.sign.SignBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.RefreshActivityEvent;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ScreenUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.view.adapter.SignStampAdapter;
import com.solvefen.sealsignbao.widgets.CircleImageView;
import com.solvefen.sealsignbao.widgets.dialog.InputSignPwdDialog;
import com.solvefen.sealsignbao.widgets.dialog.SignDialogHit;
import com.solvefen.sealsignbao.widgets.dialog.SignDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class OnlySignStampActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Completion dialog shown when signing succeeds; the handler dismisses it before closing the
     * screens.
     */
    Dialog sudialog;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.iv_led)
    ImageView ivLed;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.rv_title)
    RelativeLayout rvTitle;
    @BindView(R.id.rv_led)
    RelativeLayout rvLed;
    @BindView(R.id.ic_headright)
    ImageView icHeadright;
    @BindView(R.id.ic_headpic)
    CircleImageView icHeadpic;
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.tv_close)
    TextView tvClose;
    private InputSignPwdDialog inputSignPwdDialog;
    Bundle bundle;
    PicRequstBean.DataBean bean;
    /**
     * Taken from the intent extras and sent back unchanged in the RefreshActivityEvent after a
     * successful sign.
     */
    private String checkId;
    /**
     * Same list instance the popup adapter was built with, so getSign only has to addAll and
     * notify for the grid to show the new signatures.
     */
    private List<SignBean> data;

    private PopupWindow popupWindow;
    RecyclerView rv_list;
    AfterPhotoAdapter adapter;
    private int zwidth, zheight;
    SignStampAdapter imgadapter;
    /**
     * startTime and endTime span one touch gesture; onTouch uses their difference to tell a tap
     * from a drag.
     */
    private long startTime = 0;
    private long endTime = 0;

    Dialog hitDialog;

    /**
     * lastX/lastY hold the previous event's raw position and give per-move deltas; downX/downY
     * keep where the gesture began, for the tap test.
     */
    private int lastX;
    private int lastY;
    private int downX, downY;
    private RelativeLayout parentView;
    @BindView(R.id.ic_down)
    ImageView icDown;
    @BindView(R.id.text_right)
    TextView textRight;

    /**
     * Last clamped overlay bounds computed in ACTION_MOVE and reused in ACTION_UP to write
     * margins; an ACTION_UP without a move keeps the previous gesture's values.
     */
    int left;
    int top;
    int right;
    int bottom;
    /**
     * Overlay top-left in the parent's coordinates, updated on every move and read by getCheckPwd;
     * init seeds it so a position exists even if the user never drags.
     */
    private int pleft, ptop;
    /**
     * Drag limits, read from parentView on the first touch only; the zero check keeps them fixed
     * afterwards.
     */
    private int maxRight;
    private int maxBottom;
    /**
     * Estimated pixel scroll offset of the page list, written by the scroll listener and added to
     * ptop when mapping the overlay onto a page.
     */
    private int scrheight;
    private String flag;
    /**
     * Id of the signature shown in ivSign; stays empty until getSign succeeds or a grid item is
     * tapped.
     */
    private String Signid = "";
    private String signDocumentPages="[";
    /**
     * Created in a field initializer, so it is bound to the main thread's looper; the Timer in
     * sendSigner posts here so the dialog and finish calls run on the UI thread. Any message
     * closes the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (sudialog != null & sudialog.isShowing()) {
                sudialog.dismiss();
            }
            MyApplication.getInstance().exit();
            finish();
            // The static instances of the two related activities are finished only when set, so
            // this works whichever of them are still open.
            if (ICFilesActivity.instance != null) {
                ICFilesActivity.instance.finish();
            }
            if (SelectCompanyFilesActivity.instance != null) {
                SelectCompanyFilesActivity.instance.finish();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.sign_stamp;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registers this activity with the application so the exit() call in the handler can
        // include it.
        MyApplication.getInstance().addActivity(this);
        hitDialog = SignDialogUtils.createLoadingDialog(this);
        sudialog = SignDialogHit.createLoadingDialog(this, R.mipmap.ic_sign_suss, "已完成签署");
        inputSignPwdDialog = new InputSignPwdDialog(mActivity);

        imgadapter = new SignStampAdapter(this);

        listview.setAdapter(imgadapter);

        // Extras hold the serialized page bean and checkId; docFlag becomes the "flag" parameter
        // in sendSigner. A present bundle is expected to contain "picbean".
        bundle = getIntent().getExtras();
        if (bundle != null) {
            bean = (PicRequstBean.DataBean) bundle.getSerializable("picbean");
            checkId = bundle.getString("checkId");
            flag = bean.docFlag;
            // Only a non-empty page list is given to the image adapter; otherwise the list stays
            // empty.
            if (bean.signDocumentPages != null && bean.signDocumentPages.size() > 0) {
                imgadapter.setDeviceList(bean.signDocumentPages);
                for (PicRequstBean.DataBean.SignDocumentPagesBean bea : bean.signDocumentPages) {
                }
            }
        }
        // Order matters: data must exist before initPopWindow wraps it in the adapter, and the
        // adapter must exist before getSign's success callback notifies it.
        data = new ArrayList<>();
        initPopWindow();
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("签署");

        textRight.setText("签章");
        //初始化 获取到image的父控件 以及初始化Button的监听事件
        parentView = (RelativeLayout) rvLed.getParent();
        // Both overlay images feed the same onTouch, so dragging either one moves rvLed.
        ivLed.setOnTouchListener(this);
        ivSign.setOnTouchListener(this);
        getSign();
        showRepeatBtn();
        // Builds a record of each first-visible item's height and top, so the total pixel scroll
        // can be estimated from item heights.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // On every scroll, stores the current first child's height and top under its
                // adapter position, then refreshes scrheight.
                mCurrentfirstVisibleItem = firstVisibleItem;
                View view = absListView.getChildAt(0);
                if (null != view) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord)
                        itemRecord = new ItemRecod();
                    itemRecord.height = view.getHeight();
                    itemRecord.top = view.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                    int h = getScrollY();
                    scrheight = h;
                }
            }

            private SparseArray recordSp = new SparseArray(0);

            class ItemRecod {
                int height = 0;
                int top = 0;
            }

            // Sums the recorded heights of all items above the first visible one and subtracts
            // that item's top, which is zero or negative. Example: items 0 and 1 recorded at 1000
            // each, first visible item 2 with top -300, gives 2000 - (-300) = 2300. Positions
            // never recorded add nothing.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (null != itemRecod) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }
        });
        pleft = 670;
        ptop = 800;
    }

    /**
     * Fetches the user's valid signatures, fills the popup list and shows the first one in ivSign
     * as the default choice.
     */
    public void getSign() {
        showLoading();
        RequestBean requestBean = new RequestBean("1.0.0", true);
        requestBean.map.put("method", "com.shuige.signature.usersign.getValidtySignFile");
        requestBean.map.put("token", SPUtils.getToken());

        new BaseTask<List<SignBean>>(this, RServices.get(this).getSignPic(GetSignUtil.getRequestMap(requestBean.map)))
                .handleResponse(new BaseTask.ResponseListener<List<SignBean>>() {
                    @Override
                    public void onSuccess(List<SignBean> response) {
                        dismissDialog();
                        // On a null or empty result, a toast is shown, data stays empty and Signid
                        // keeps its previous value.
                        if (response == null || response.size() == 0) {
                            showToast("获取签名失败,请重试");
                            return;
                        } else {
                            data.addAll(response);
                            adapter.notifyDataSetChanged();

                            if (data.size() > 0) {
                                Signid = data.get(0).id + "";
                                // The signature's stored width and height are passed along to size
                                // the image drawn in ivSign.
                                LoadImgAddHeadUtils.showImagePic(mActivity, data.get(0).filePath, ivSign, new LoadImgAddHeadUtils.OnLoadPicImagResult() {
                                    @Override
                                    public void onResource(Bitmap resource, int imgheight, int itemwidth) {

                                    }

                                    @Override
                                    public void onException() {

                                    }

                                }, data.get(0).signetWidth, data.get(0).signetHeight);
                                ivSign.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    @Override
                    public void onFail() {
                        if (!isFinishing()) {
                            restore();
                        }
                    }
                });
    }

    /**
     * Builds the one-element JSON array by string concatenation, with every value quoted as a
     * string. Example: le 621, top 492, visibleItem 1 gives
     * [{"idx":"1","top":"492","left":"621"}]. The inputs are ints, so nothing needs escaping.
     */
    public void sendSigner(int le, int top, int visibleItem) {
        String s ="[{"+"\"idx\":"+'\"'+visibleItem+"\",\"top\":\""+top+"\",\"left\":\""+le+"\""+"}]";
        hitDialog.show();
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.PersonSign");
        request.map.put("token", SPUtils.getToken());
        request.map.put("userId", SPUtils.getUserId());
        request.map.put("flag", flag);
        request.map.put("signDocumentPages", s);
        request.map.put("signId", Signid);

        new BaseTask<String>(this, RServices.get(this).sendSign(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        hitDialog.dismiss();
                        sudialog.show();
                        EventBus.getDefault().post(new RefreshActivityEvent(checkId, response));

                        // The Timer runs on its own thread. After 1000 ms it messages the handler,
                        // then cancels itself so that thread ends.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                                timer.cancel();//结束计时线程
                            }
                        };
                        timer.schedule(task, 1000);
                    }

                    @Override
                    public void onFail() {
                        if (!isFinishing()) {
                            hitDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Uses raw screen coordinates, so deltas are not affected by the overlay moving under the
     * finger during the drag.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        //获取到手指处的横坐标和纵坐标
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Pressing shrinks the stamp to 0.9 and stops its looping animation, so the pulse
                // does not fight the drag feedback.
                startTime = System.currentTimeMillis();
                ivLed.setScaleX(0.9f);
                ivLed.setScaleY(0.9f);
                if (ivLed.getAnimation() != null) {
                    ivLed.getAnimation().cancel();
                }
                // Bounds are read lazily here, after layout, because the parent has real edges
                // only by now.
                if (maxRight == 0) {
                    maxRight = parentView.getRight();
                    maxBottom = parentView.getBottom();
                }

                lastX = x;
                lastY = y;
                downX = x;
                downY = y;

                break;
            case MotionEvent.ACTION_MOVE:
                ivLed.setScaleX(0.9f);
                ivLed.setScaleY(0.9f);
                if (ivLed.getAnimation() != null) {
                    ivLed.getAnimation().cancel();
                }
                // Shifts all four edges by the same delta, so the overlay keeps its size while it
                // moves.
                int dx = x - lastX;
                int dy = y - lastY;

                left = rvLed.getLeft() + dx;
                top = rvLed.getTop() + dy;
                right = rvLed.getRight() + dx;
                bottom = rvLed.getBottom() + dy;

                // Each overflowing edge is pulled back and the opposite edge shifted by the same
                // amount, keeping the width and height. Example: left -20 and right 180 become 0
                // and 200.
                if (left < 0) {
                    right += -left;
                    left = 0;
                }
                if (top < 0) {
                    bottom += -top;
                    top = 0;
                }
                if (right > maxRight) {
                    left -= right - maxRight;
                    right = maxRight;
                }
                if (bottom > maxBottom) {
                    top -= bottom - maxBottom;
                    bottom = maxBottom;
                }

                // layout() moves the view at once, but the next layout pass would put it back;
                // ACTION_UP writes margins so the position lasts.
                rvLed.layout(left, top, right, bottom);
                pleft = left;
                ptop = top;
                lastX = x;
                lastY = y;

                break;

            // Counts as a tap only if the gesture was shorter than the long-press timeout and
            // moved less than the touch slop on both axes; a tap opens the signature popup instead
            // of moving the overlay.
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                if ((endTime - startTime) < ViewConfiguration.getLongPressTimeout()
                        && Math.abs(x - downX) < slop && Math.abs(y - downY) < slop) {
                    //未拖动的短按判断为点击操作，弹出印章列表
                    popupWindow.showAsDropDown(ivLed);
                } else {
                    // After a drag the scale is restored and the loop animation restarted before
                    // the position is saved.
                    ivLed.setScaleX(1f);
                    ivLed.setScaleY(1f);
                    if (ivLed.getAnimation() != null) {
                        ivLed.getAnimation().start();
                    }
                    // The status bar height is the visible frame's top; it is taken off the bottom
                    // margin so the margins match the window area below the bar.
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rvLed.getLayoutParams();
                    lp.setMargins(left, top, maxRight - right, maxBottom - bottom - statusBarHeight);
                    // Fixing width and height to the current size stops the four margins from
                    // stretching or squeezing the overlay.
                    lp.width = rvLed.getWidth();
                    lp.height = rvLed.getHeight();
                    rvLed.setLayoutParams(lp);
                }
                break;
            default:
                break;

        }
        // Returning true consumes every event, so the views' own click handling does not run; taps
        // are detected in ACTION_UP instead.
        return true;
    }

    private void showRepeatBtn() {
        // Starts the looping pulse on the stamp image; onTouch cancels it while pressed and
        // restarts it after a drag.
        Animation animationVoice = AnimationUtils.loadAnimation(this, R.anim.voice_button_anim);
        ivLed.startAnimation(animationVoice);
    }

    private void hideRepeatBtn() {
        // Shrinks the stamp from 1.1 to 0 around its centre over 300 ms, then cancels whatever
        // animation ivLed still holds.
        ScaleAnimation animation = new ScaleAnimation(1.1f, 0.0f, 1.1f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (ivLed.getAnimation() != null) {
                    ivLed.getAnimation().cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivLed.startAnimation(animation);
    }

    /**
     * Back finishes the screen; the stamp opens the popup and refreshes the grid; the header's
     * right text starts the password step that leads to signing.
     */
    @OnClick({R.id.layout_return, R.id.iv_led, R.id.text_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_led:

                popupWindow.showAsDropDown(ivLed);
                adapter.notifyDataSetChanged();
                break;
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:
                inputSignPwdDialog.show(new InputSignPwdDialog.OnSetPwdListener() {
                    @Override
                    public void onHandlerNext(String pwd) {
                        getCheckPwd(pwd);
                    }

                    @Override
                    public void onHandlerCancel() {
                    }
                });
                break;
        }
    }


    /**
     * Checks the signing password with the server; only on success does it turn the overlay
     * position into a page index and an in-page offset for sendSigner.
     */
    private void getCheckPwd(String pwd) {
        RequestBean requestBean = new RequestBean("1.0.0", true);
        requestBean.map.put("method", "com.shuige.signature.user.sureSignPassWord");
        requestBean.map.put("token", SPUtils.getToken());
        requestBean.map.put("signPassWord", pwd);

        new BaseTask<BaseResponse>(this, RServices.get(this).getCheckPwd(GetSignUtil.getRequestMap(requestBean.map)))
                .handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        inputSignPwdDialog.dismiss();
                        int visimg;
                        // Page index is the overlay's top plus the list scroll, divided by one
                        // page's height. Example: ptop 800, scrheight 700 and itemheight 1000 give
                        // 1500 / 1000 = 1. Before any scroll the index is forced to 0.
                        if (scrheight != 0) {
                            visimg = (ptop + scrheight) / imgadapter.itemheight;
                        } else {
                            visimg = 0;
                        }
                        // Offset inside that page: with the numbers above, 1500 - 1000 = 500. With
                        // no scroll it is simply ptop.
                        int newh = (ptop + scrheight) - (imgadapter.itemheight * visimg);
                        // Scale factor from screen pixels to the units sent to the server.
                        // Example: a 1080 px wide screen gives 79.3 / 108 ≈ 0.734, so pleft 670
                        // maps to 491.
                        float xx = 79.3f / (float) (ScreenUtil.getScreenWidth(OnlySignStampActivity.this) * 0.1);
                        int i = ivLed.getWidth() - ivSign.getWidth();
                        int i1 = ivLed.getHeight() - ivSign.getHeight();
                        int l = (int) (pleft * xx);
                        int t = (int) (newh * xx);
                        // Fixed offsets are added to the scaled left and top before the request is
                        // sent.
                        sendSigner(l + 130, t + 125, visimg);
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }


    /**
     * Popup spans the full width and is 100 dp tall. It is focusable and dismissed by touches
     * outside it, and it shows the signatures in a 4-column grid.
     */
    private void initPopWindow() {
        View view = mInflater.inflate(R.layout.pop_usersign_list, null, true);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mActivity, 100), true);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        final ColorDrawable dw = new ColorDrawable(0x999999);
        popupWindow.setBackgroundDrawable(dw);

        // Keeps up to 10 recycled views for view type 0 in the grid's pool.
        RecyclerView.RecycledViewPool pool = rv_list.getRecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        adapter = new AfterPhotoAdapter(mActivity, data);
        rv_list.setRecycledViewPool(pool);
        rv_list.setLayoutManager(new GridLayoutManager(this, 4));
        rv_list.setAdapter(adapter);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * Grid adapter over the shared data list; each cell shows one signature image, and tapping it
     * makes that signature current.
     */
    class AfterPhotoAdapter extends CommonAdapter<SignBean> {

        public AfterPhotoAdapter(Context mContext, List<SignBean> mDatas) {
            super(mContext, R.layout.sign_stamp_item, mDatas);

        }

        @Override
        protected void convert(ViewHolder holder, SignBean signBean, int position) {
            ImageView phot = (ImageView) holder.getView(R.id.sign_item_img);

            // Reads the image path from data by position; this is the same list the adapter was
            // built with, so it matches signBean.
            LoadImgAddHeadUtils.showImage(mActivity, data.get(position).filePath, phot);
            phot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the chosen id for sendSigner, draws the signature in the overlay,
                    // shows the sign action and closes the popup.
                    Signid = signBean.id + "";
                    LoadImgAddHeadUtils.showImagePic(mActivity, signBean.filePath, ivSign, new LoadImgAddHeadUtils.OnLoadPicImagResult() {
                        @Override
                        public void onResource(Bitmap resource, int imgheight, int itemwidth) {

                        }

                        @Override
                        public void onException() {

                        }

                    }, signBean.signetWidth, signBean.signetHeight);

                    ivSign.setVisibility(View.VISIBLE);
                    textRight.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                }
            });

        }

    }
}
