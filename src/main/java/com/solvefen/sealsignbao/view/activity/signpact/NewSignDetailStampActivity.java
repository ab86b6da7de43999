/*
 * Shows a document's pages in a vertical pager and lets the user place signature images on them as
 * draggable tag views, then submits their positions to the server. init sizes the pager to the
 * page aspect ratio and records the image-to-screen scale in bili, builds one page view per
 * document page into viewList, and getSign fills the popup list of signatures. Picking a signature
 * either adds a new tag view to the current page or, while btn_ok is visible, replaces the image
 * of the view being edited. The title-bar action runs checkSignpwd, then getCheckPwd, then
 * sendSigner, which serialises every tag view through getPositionStr and getXY. signIndex,
 * pageIndex and the visibility of btn_ok/btn_add are shared state read by the click handlers,
 * adapters and popups.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.base.lib.utils.DensityUtil;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.eventbus.RefreshWaitMeEvent;
import com.solvefen.sealsignbao.bean.sign.SignBean;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentPageBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ScreenUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.view.activity.user.ResetSignAndLoginPwdActivity;
import com.solvefen.sealsignbao.widgets.PictureTagLayout;
import com.solvefen.sealsignbao.widgets.PictureTagView;
import com.solvefen.sealsignbao.widgets.VerticalViewPager;
import com.solvefen.sealsignbao.widgets.dialog.InputSignPwdDialog;
import com.solvefen.sealsignbao.widgets.dialog.SignDialogHit;
import com.solvefen.sealsignbao.widgets.dialog.SignDialogUtils;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class NewSignDetailStampActivity extends BaseActivity {
    /**
     * Index of the most recently placed signature across all pages, -1 when none is placed. It is
     * static, so init resets it for each new activity. Placement increments it, delete decrements
     * it, and tag-view callbacks compare against it so only the latest signature reacts.
     */
    public static int signIndex = -1;
    @BindView(R.id.view_page)
    VerticalViewPager view_page;   //ViewPager
    @BindView(R.id.btn_ok)
    Button btn_ok;                //完成
    @BindView(R.id.btn_add)
    Button btn_add;              //添加签章
    /**
     * Id of the signature chosen last, passed as a string to PictureTagLayout.addItem.
     */
    private String Signid = "";
    private InputSignPwdDialog inputSignPwdDialog;
    /**
     * Maps a signIndex string to the tag view placed with that index; deletion removes the entry
     * for the current signIndex.
     */
    Map<String, PictureTagView> map;
    /**
     * Each placement appends the same map instance, and delete removes the element at position
     * signIndex.
     */
    List<Map<String, PictureTagView>> mapList;
    Dialog hitDialog;
    Dialog sudialog;
    @BindView(R.id.img_back)
    ImageView img_back;   //返回
    @BindView(R.id.tv_title)
    TextView tv_title;   //标题头
    @BindView(R.id.tv_right)
    TextView tv_right;
    /**
     * Horizontal list inside the signature picker popup, bound to AfterPhotoAdapter.
     */
    RecyclerView rv_list;
    private PopupWindow popupWindow;
    private PopupWindow delpopupWindow;
    /**
     * Signature list shared by reference with AfterPhotoAdapter, so getSign's addAll followed by
     * notifyDataSetChanged is enough to show results.
     */
    private List<SignBean> data;
    AfterPhotoAdapter adapter;
    private String processId;
    MyAdapter myAdapter;
    List<View> viewList;
    /**
     * Tag view last long-clicked, used as the target of the delete action.
     */
    private PictureTagView pictureTagView;
    /**
     * Displayed pixels per source-image pixel, set in init and divided out again in getXY to send
     * positions in image coordinates.
     */
    public static double bili;

    /**
     * Document description read from the "picbean" extra; supplies processId and the page list.
     */
    private SignatureDocumentBaseBean bean_agin;
    Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_signdetail_stamp;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Reads extras, resets per-session state, sizes the pager, builds page views, then creates
        // popups and the pager adapter before requesting signatures.
        bundle = getIntent().getExtras();
        mapList = new ArrayList<Map<String, PictureTagView>>();
        map = new HashMap<String, PictureTagView>();
        signIndex = -1;
        MyApplication.getInstance().addActivity(this);
        // The usable height is the screen height minus a 44dp title bar.
        int titleHeight = DensityUtil.dp2px(mActivity, 44);
        int endHeight = ScreenUtil.getScreenHeight(this) - titleHeight; //图片显示的高度
        int www = ScreenUtil.getScreenWidth(this);
        ViewGroup.LayoutParams params = view_page.getLayoutParams();
        // Defaults of 793 x 1123 apply when either size extra is missing or empty, or when a
        // parsed value is zero or negative; a non-numeric value makes Integer.parseInt throw.
        int imageWidth = 793;  //图片展示的宽度
        int imageHeight = 1123; //图片展示的高度
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("imageWidth")) && !TextUtils.isEmpty(bundle.getString("imageHeight"))) {
                 imageWidth = Integer.parseInt(bundle.getString("imageWidth"));  //图片展示的宽度
                 imageHeight = Integer.parseInt(bundle.getString("imageHeight")); //图片展示的高度
                if (imageWidth <= 0 || imageHeight <= 0) {
                     imageWidth = 793;  //图片展示的宽度
                     imageHeight = 1123; //图片展示的高度
                }
            }
        }
        // Aspect ratio width/height of the page image, e.g. 793/1123 ≈ 0.706.
        float wb = (float) imageWidth / (float) imageHeight;   //设置获取的图片比例
        // Aspect ratio of the available area. Example: 1080 wide and 1920 − 132 = 1788 high at 3x
        // density gives ≈ 0.604, below 0.706, so the else branch fills the width.
        float endsp = (float) www / (float) endHeight;
        // When the screen area is relatively wider than the page, the height fills and the width
        // follows the ratio; the +1 pads the truncation to int.
        if (endsp >= wb) {
            //设置  高 固定；
            isWidthMatch_parent = false;
            double w = endHeight *wb+1; //宽
            bili = (float) endHeight / (float) imageHeight;
            params.height = endHeight; //高充满;
            params.width = (int) w;

            view_page.setLayoutParams(params);
        } else {
            isWidthMatch_parent = true;
            // Example continued: height = 1080 / 0.706 + 1 ≈ 1530, bili = 1080 / 793 ≈ 1.362.
            double h = www / wb+1;   //设置高度
            bili = (float) www / (float) imageWidth;
            params.height = (int) h;
            params.width = www;  //宽充满
            view_page.setLayoutParams(params);
        }
        data = new ArrayList<>();
        viewList = new ArrayList();
        tv_title.setText("签署");
        tv_right.setText("签章");
        btn_ok.setVisibility(View.GONE);
        btn_add.setText("新建签章");
        btn_add.setVisibility(View.VISIBLE);
        hitDialog = SignDialogUtils.createLoadingDialog(this);
        sudialog = SignDialogHit.createLoadingDialog(this, R.mipmap.ic_sign_suss, "已完成签署");
        inputSignPwdDialog = new InputSignPwdDialog(mActivity);


        // A non-null bundle is expected to carry "picbean"; pages are built only when its page
        // list is non-null.
        if (bundle != null) {
            bean_agin = (SignatureDocumentBaseBean) bundle.getSerializable("picbean");
            processId = bean_agin.getProcessId();
            if (bean_agin.gettSignatureDocumentPageList() != null) {
                // A limit equal to the page count makes the pager instantiate every page, not only
                // neighbours of the current one.
                view_page.setOffscreenPageLimit(bean_agin.gettSignatureDocumentPageList().size());
                for (int i = 0; i < bean_agin.gettSignatureDocumentPageList().size(); i++) {
                    View view = mInflater.inflate(R.layout.layout_item, null);
                    PictureTagLayout layout = (PictureTagLayout) view.findViewById(R.id.pic_layout);
                    // A "sign_agin" extra equal to "sign_agin" marks re-signing: each page shows
                    // its post-signed image when one exists, falling back to the pre-signed image.
                    if ("sign_agin".equals(bundle.get("sign_agin"))) {
                        if (bean_agin.gettSignatureDocumentPageList().get(i).getPostSignedPagePath() != null) {
                            layout.addImageView(bean_agin.gettSignatureDocumentPageList().get(i).getPostSignedPagePath());
                        } else {
                            layout.addImageView(bean_agin.gettSignatureDocumentPageList().get(i).getPreSignedPagePath());
                        }
                    } else {
                        layout.addImageView(bean_agin.gettSignatureDocumentPageList().get(i).getPreSignedPagePath());
                    }

                    layout.setMoveLayoutResult(new PictureTagLayout.MoveLayoutResult() {
                        @Override
                        public void setOnViewClickListener(PictureTagView view) {
                            btn_ok.setVisibility(View.VISIBLE);
                            btn_add.setVisibility(View.GONE);
                        }

                        @Override
                        public void setOnViewPopClickListener(PictureTagView view) {
                            // Only the latest placed signature can reopen the picker to swap its
                            // image.
                            if (view.getSignIndex() == signIndex) {
                                popupWindow.showAsDropDown(btn_add);
                            }
                        }

                        @Override
                        public void setOnViewLongClickListener(PictureTagView view) {
                            // A long click on the latest signature opens the move/delete popup and
                            // remembers the view for delete.
                            if (view.getSignIndex() == signIndex) {
                                view.getWidth();
                                pictureTagView = view;
                                // Near the top (topY under 200) the popup is shown at the view's
                                // screen position; otherwise it is placed 60dp above it.
                                if (view.getTopY() < 200) {
                                    int[] location = new int[2];
                                    // 获取在整个屏幕内的绝对坐标
                                    view.getLocationOnScreen(location);
                                    delpopupWindow.showAsDropDown(view);
                                    delpopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);

                                } else {
                                    int[] location = new int[2];
                                    // 获取在整个屏幕内的绝对坐标
                                    view.getLocationOnScreen(location);

                                    delpopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtil.dp2px(mActivity, 60));
                                }
                                adapter.notifyDataSetChanged();

                            }

                        }
                    });

                    // List position equals page index; the pager adapter, navigation and
                    // getPositionStr's "idx" all rely on this.
                    viewList.add(view);

                }

            }
        }


        // Both popups must exist before getSign runs, because its success callback calls
        // adapter.notifyDataSetChanged on the adapter created here.
        initPopWindow();


        initDelPopWindow();
        initViewPager();
        getSign();

    }

    private void initViewPager() {

        myAdapter = new MyAdapter(this);
        view_page.setAdapter(myAdapter);
        view_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // pageIndex is the page that placement, move, delete and up/next act on.
                pageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @OnClick({R.id.img_back, R.id.btn_ok, R.id.tv_right, R.id.btn_add, R.id.ly_up, R.id.ly_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ly_up:
                // Steps back one page, clamped at 0.
                pageIndex = pageIndex > 0 ? pageIndex - 1 : 0;
                view_page.setCurrentItem(pageIndex);
                break;
            case R.id.ly_next:
                // Steps forward, clamped at the last page. Example: with 3 pages on index 2 it
                // stays 2; with no pages it becomes -1, which the btn_add case checks for.
                pageIndex = pageIndex < viewList.size() - 1 ? pageIndex + 1 : viewList.size() - 1;
                view_page.setCurrentItem(pageIndex);
                break;
            case R.id.btn_ok:
                // Leaving edit mode: the add button reads as continue-adding when any signature is
                // placed, and forSetAllMoveView is applied on every page.
                if (signIndex >= 0) {
                    btn_add.setText("继续添加");
                } else {
                    btn_add.setText("新建签章");
                }
                btn_add.setVisibility(View.VISIBLE);
                btn_ok.setVisibility(View.GONE);
                forSetAllMoveView();
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_right:
                // Starts the submission chain: password check, then sending positions.
                checkSignpwd();
                break;
            case R.id.btn_add:

                // Needs a valid page before opening the picker, since the adapter's click handler
                // indexes viewList with pageIndex.
                if (pageIndex >= 0) {
                    popupWindow.showAsDropDown(btn_add);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void initPopWindow() {

        View view = mInflater.inflate(R.layout.pop_usersign_list, null, true);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        // Full-width picker, 100dp high, focusable so it takes touches until dismissed.
        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mActivity, 100), true);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The colour int has a zero alpha byte, so the background is transparent. A background
        // drawable is what lets outside touches dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x999999));

        RecyclerView.RecycledViewPool pool = rv_list.getRecycledViewPool();
        // Keeps up to 10 recycled views of view type 0.
        pool.setMaxRecycledViews(0, 10);
        //数据填充
        adapter = new AfterPhotoAdapter(mActivity, data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_list.setRecycledViewPool(pool);
        rv_list.setLayoutManager(linearLayoutManager);   // 设置把linearLayoutManager 添加到 RecyclerView 对象上
        rv_list.setAdapter(adapter);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {


            }
        });
    }

    /**
     * Binds each SignBean to an image; a click either replaces the image of the tag view being
     * edited on the current page or places a new one.
     */
    class AfterPhotoAdapter extends CommonAdapter<SignBean> {

        public AfterPhotoAdapter(Context context, List<SignBean> datas) {
            super(context, R.layout.sign_stamp_item, datas);
        }

        @Override
        protected void convert(com.solvefen.base.lib.adapter.base.ViewHolder holder, final SignBean signBean, int position) {
            ImageView phot = holder.getView(R.id.sign_item_img);
            // Reads from data by position, which is the same list the adapter was built with, so
            // it matches signBean.
            LoadImgAddHeadUtils.showImage(mActivity, data.get(position).filePath, phot);

            phot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode only the image and size of the touch view on the current page
                    // change; no index or map entry is added.
                    if (btn_ok.getVisibility() == View.VISIBLE) {
                        View pageView = viewList.get(pageIndex);
                        PictureTagLayout pictureLayout = (PictureTagLayout) pageView.findViewById(R.id.pic_layout);
                        pictureLayout.setTouchViewImage(signBean.filePath, signBean.signetWidth, signBean.signetHeight);
                        popupWindow.dismiss();
                    } else {

                        // New placement: bump signIndex, call forSetAllMoveView on every page, add
                        // a tag view at 500, 500 tagged with the signature id and index, set its
                        // image, and record it under the new index.
                        signIndex++;
                        Signid = signBean.id + "";
                        View pageView = viewList.get(pageIndex);
                        PictureTagLayout pictureLayout = (PictureTagLayout) pageView.findViewById(R.id.pic_layout);
                        forSetAllMoveView();
                        pictureLayout.addItem(500, 500, Signid, signIndex);
                        pictureLayout.setTouchViewImage(signBean.filePath, signBean.signetWidth, signBean.signetHeight);
                        map.put(signIndex + "", pictureLayout.getPictureTagView());
                        mapList.add(map);
                        btn_ok.setVisibility(View.VISIBLE);
                        btn_add.setVisibility(View.GONE);
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Calls forSetMoveView on the PictureTagLayout of every page, before a new view is added and
     * when btn_ok ends editing.
     */
    private void forSetAllMoveView() {
        for (int i = 0; i < viewList.size(); i++) {
            PictureTagLayout layout = (PictureTagLayout) viewList.get(i).findViewById(R.id.pic_layout);
            layout.forSetMoveView();
        }

    }

    /**
     * Fetches the user's signature files. A non-empty result is appended to data; a null or empty
     * one shows a toast. On failure restore runs unless the activity is finishing.
     */
    public void getSign() {
        showLoading();
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.usersign.getValidtySignFile");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<List<SignBean>>(this,
                RServices.get(this).getSignPic(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<List<SignBean>>() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(List<SignBean> response) {
                        dismissDialog();
                        if (response != null && response.size() != 0) {
                            data.addAll(response);
                            adapter.notifyDataSetChanged();

                        } else {
                            showToast("获取签名失败,请重试");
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
     * Builds a JSON array by hand with one object per tag view across all pages: page idx, top,
     * left and signId, each written as a string. With no views the result is "[]", since the last
     * character is then '[' and no comma is removed.
     */
    private String getPositionStr() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < viewList.size(); i++) {
            PictureTagLayout layout = (PictureTagLayout) viewList.get(i).findViewById(R.id.pic_layout);
            List<PictureTagView> lView = layout.getAllPictureTagView();
            for (PictureTagView vview : lView) {
                int w = vview.getWidth();
                buffer.append("{\"idx\":\"" + i + "\",\"top\":\"" + getXY(vview.getTopY(), vview.getHeight()) + "\",\"left\":\"" + getXY(vview.getLeftX(), w) + "\",\"signId\":\"" + vview.getImgId() + "\"}");
                buffer.append(",");
            }
        }
        // 去掉末尾多余的逗号
        if (buffer.charAt(buffer.length() - 1) == ',') {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        buffer.append("]");

        return buffer.toString();

    }

    /**
     * Converts an edge coordinate to the centre of the view in source-image pixels, then adds 1.
     * Example: top 300, height 100, bili 1.362 gives 350 / 1.362 ≈ 256.97, truncated to 256,
     * returned as 257. If bili is not positive, the value stays in view pixels.
     */
    private int getXY(int i, int viewheight) {
        int y = (i + viewheight / 2);
        if (bili > 0) {
            y = (int) (y / bili);
        }
        return y + 1;
    }

    /**
     * Receives the timer's message on the main thread. It closes the success dialog, tells other
     * screens to refresh, closes the activities registered with MyApplication, and finishes.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (sudialog != null && sudialog.isShowing()) {
                sudialog.dismiss();
            }
            EventBus.getDefault().post(new RefreshWaitMeEvent());
            MyApplication.getInstance().exit();
            finish();
        }
    };

    /**
     * Positions are serialised before the request is built, so they reflect the layouts at the
     * moment of sending.
     */
    public void sendSigner() {
        String pos = getPositionStr();
        hitDialog.show();
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatory.sendSignerApp");
        request.map.put("processId", processId);
        request.map.put("position", pos);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<BaseResponse>(this,
                RServices.get(this).postcode(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(BaseResponse response) {
                        hitDialog.dismiss();
                        sudialog.show();
                        // One-shot timer: after 1000 ms it posts to handler from its background
                        // thread and cancels itself, so the success dialog stays visible for about
                        // a second.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                                timer.cancel();
                            }
                        };
                        timer.schedule(task, 1000);
                    }

                    @Override
                    public void onFail() {
                        // On failure only the loading dialog closes, so the user can retry from
                        // the same screen.
                        if (!isFinishing()) {
                            hitDialog.dismiss();
                        }
                    }
                });


    }

    /**
     * A stored flag of "0" means no signing password is set. The user is then offered the password
     * setup screen, opened with FROM_USER_CENTRE_KEY 3; otherwise the password dialog collects the
     * password for getCheckPwd.
     */
    private void checkSignpwd() {
        if ("0".equals(SPUtils.getHasSignPsd())) {
            ThemeDialogUtils.showDialog(mActivity, "提示",
                    "您的人民签还未设置签署密码，无法完成签名。",
                    "取消", "前去设置", new ThemeDialogUtils.ButtonClickListener() {
                        @Override
                        public void negativeButton() {
                        }

                        @Override
                        public void positiveButton() {
                            startActivity(new Intent(mActivity, ResetSignAndLoginPwdActivity.class)
                                    .putExtra(ConstantIntent.FROM_USER_CENTRE_KEY, 3));
                        }
                    });
        } else {
            inputSignPwdDialog.show(new InputSignPwdDialog.OnSetPwdListener() {
                @Override
                public void onHandlerNext(String newPwd) {
                    getCheckPwd(newPwd);
                }

                @Override
                public void onHandlerCancel() {

                }
            });
        }

    }

    /**
     * Verifies the signing password with the server. Success closes both dialogs and proceeds to
     * sendSigner; failure closes only the progress dialog, leaving the password dialog open.
     */
    private void getCheckPwd(String pwd) {
        showDialogProgress("正在校验签署密码");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.sureSignPassWord");
        request.map.put("token", SPUtils.getToken());
        request.map.put("signPassWord", pwd);
        new BaseTask<String>(this,
                RServices.get(this).getCheckPwd(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<String>() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(String response) {
                        dismissDialog();
                        inputSignPwdDialog.dismiss();
                        sendSigner();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();

                    }
                });
    }

    /**
     * Builds the popup offered on long-click, with actions to delete or move the remembered tag
     * view on the current page.
     */
    private void initDelPopWindow() {

        View view = mInflater.inflate(R.layout.pop_usersign_del, null, true);
        TextView tv_move = (TextView) view.findViewById(R.id.tv_move);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        delpopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        delpopupWindow.setContentView(view);
        delpopupWindow.setOutsideTouchable(true);
        delpopupWindow.setFocusable(true);
        delpopupWindow.setBackgroundDrawable(new ColorDrawable(0x999999));

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletes the remembered view from the current page and removes the map and
                    // list entries for the current signIndex before decrementing it. Any exception
                    // closes the popup and finishes the activity.
                    PictureTagLayout pictureLayout = (PictureTagLayout) viewList.get(pageIndex).findViewById(R.id.pic_layout);
                    pictureLayout.delMoveView(pictureTagView);
                    map.remove(signIndex + "");
                    mapList.remove(signIndex);
                    signIndex--;
                    delpopupWindow.dismiss();
                    // Buttons leave edit mode; the label depends on whether any signature remains
                    // placed.
                    if (signIndex >= 0) {
                        btn_add.setText("继续添加");
                        btn_add.setVisibility(View.VISIBLE);
                        btn_ok.setVisibility(View.GONE);
                    } else {
                        btn_add.setText("新建签章");
                        btn_add.setVisibility(View.VISIBLE);
                        btn_ok.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    delpopupWindow.dismiss();
                    finish();
                }

            }
        });

        tv_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PictureTagLayout pictureLayout = (PictureTagLayout) viewList.get(pageIndex).findViewById(R.id.pic_layout);
                    // Hands the current page's layout into move mode via setMoveView.
                    pictureLayout.setMoveView();
                    delpopupWindow.dismiss();
                } catch (Exception e) {
                    delpopupWindow.dismiss();
                    finish();
                }

            }
        });
    }

    /**
     * Current pager page, updated by onPageSelected and the up/next buttons.
     */
    int pageIndex = 0;
    /**
     * True when the pager width fills the screen, false when the height does; set in init.
     */
    boolean isWidthMatch_parent = true;

    /**
     * Serves pages straight from viewList; each page's view is its own key object.
     */
    public class MyAdapter extends PagerAdapter {

        public MyAdapter(Context context) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the container but stays in viewList, so its placed tags
            // survive and it is re-added when the page returns.
            container.removeView(viewList.get(position));
        }


        /**
         * 实例化要显示界面
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored page view at child index 0 and returns that same view as the page
            // key.
            container.addView(viewList.get(position), 0);
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page keys are the views themselves, so an identity comparison is enough.
            return view == object;
        }
    }
}
