/*
 * Detail screen for one signing process. It loads the document by processId, shows page thumbnails
 * in a three-column grid and signers in a ListView, and offers continue, remind, refuse and
 * download actions. Which actions appear comes only from boolean extras set by the caller, not
 * from the loaded data. The detail request fills the shared pages list and the signer adapter.
 * Continuing reads the first page's image size before opening NewSignDetailStampActivity. Refusing
 * collects a reason through InputRequestBackDialog and, after success, posts RefreshWaitMeEvent.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.MultiItemTypeAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.eventbus.RefreshWaitMeEvent;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentPageBean;
import com.solvefen.sealsignbao.bean.user.UserResBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.DownloadPdf;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.TimeUtil;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.view.adapter.SignDetailAdapter;
import com.solvefen.sealsignbao.widgets.dialog.InputRequestBackDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件详情：文档页、签署人状态，继续签署 / 提醒 / 拒签 / 下载
 */
public class SignDetailAct extends BaseActivity {

    /**
     * Request code matched in onActivityResult to pick up the refusal reason.
     */
    private static final int REQUEST_REFUSE = 101;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_item_username)
    TextView tvItemUsername;
    @BindView(R.id.tv_file_name)
    EditText tv_file_name;
    @BindView(R.id.tv_item_time)
    TextView tvItemTime;
    @BindView(R.id.detail_gridlist)
    RecyclerView detailGridlist;
    @BindView(R.id.iv_ca)
    ImageView ivCa;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rv_line)
    RelativeLayout rvLine;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.layout_all)
    LinearLayout layoutAll;
    @BindView(R.id.tv_confuse_red)
    TextView tvConfuseRed;
    @BindView(R.id.ry_btn)
    RelativeLayout ryBtn;
    @BindView(R.id.layout01)
    RelativeLayout layoutApprove01;
    @BindView(R.id.layout02)
    RelativeLayout layout2;
    @BindView(R.id.layout08)
    LinearLayout layout08;
    @BindView(R.id.tv_yy)
    TextView tvYy;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.img_getwh)
    ImageView img_getwh;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Read from the launching intent; every request and the download file name use it.
     */
    private String processId;
    /**
     * Picks the status text and whether the CA mark shows; only state "3" shows it.
     */
    private String state;
    /**
     * Action flags from the intent: they decide which buttons show and what the top-right button
     * does.
     */
    private boolean continueState;
    private boolean reminderState;
    private boolean refuseState;
    private boolean downState;

    /**
     * Null until the detail request succeeds; continueSign refuses to start before then.
     */
    private SignatureDocumentBaseBean detail;
    /**
     * The same list instance is handed to PageAdapter, so showDetail refills it in place and
     * notifies the adapter instead of creating a new one.
     */
    private final List<SignatureDocumentPageBean> pages = new ArrayList<>();
    private PageAdapter pageAdapter;
    private SignDetailAdapter signerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_detail;
    }

    @Override
    public View getReplaceView() {
        return scrollView;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        processId = intent.getStringExtra("processId");
        state = intent.getStringExtra("state");
        continueState = intent.getBooleanExtra("continueState", false);
        reminderState = intent.getBooleanExtra("reminderState", false);
        refuseState = intent.getBooleanExtra("refuseState", false);
        downState = intent.getBooleanExtra("downState", false);

        tvTitle.setText("文件详情");
        String title = intent.getStringExtra("title");
        if (title != null) {
            tv_file_name.setText(title);
        }
        // The file name field is an EditText made non-focusable, so it only displays the name.
        tv_file_name.setFocusable(false);
        tvContent.setText(stateText(state));
        ivCa.setVisibility("3".equals(state) ? View.VISIBLE : View.GONE);
        layout08.setVisibility(View.GONE);
        imgRight.setVisibility(View.GONE);

        // 右上角：可提醒时为"提醒"，否则可下载时为"下载"
        if (reminderState) {
            tvRight.setText("提醒");
            tvRight.setVisibility(View.VISIBLE);
        } else if (downState) {
            tvRight.setText("下载");
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        layoutApprove01.setVisibility(refuseState ? View.VISIBLE : View.GONE);
        layout2.setVisibility(continueState ? View.VISIBLE : View.GONE);
        // The button bar shows when at least one of its two buttons is visible.
        ryBtn.setVisibility(refuseState || continueState ? View.VISIBLE : View.GONE);

        pageAdapter = new PageAdapter(pages);
        // Three columns. Nested scrolling is off so the grid, placed inside the ScrollView, does
        // not scroll on its own.
        detailGridlist.setLayoutManager(new GridLayoutManager(this, 3));
        detailGridlist.setNestedScrollingEnabled(false);
        detailGridlist.setAdapter(pageAdapter);
        pageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<SignatureDocumentPageBean>() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // URLs are rebuilt from all pages in order on each tap, so the tapped position is
                // also the index into the list handed to the pager.
                ArrayList<String> urls = new ArrayList<>();
                for (SignatureDocumentPageBean page : pages) {
                    urls.add(pagePath(page));
                }
                Intent i = new Intent(mActivity, ImagePagerActivity.class);
                i.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
                i.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
                startActivity(i);
            }
        });

        signerAdapter = new SignDetailAdapter(this);
        listView.setAdapter(signerAdapter);

        // Runs after both adapters exist, because showDetail fills them.
        requestDetail();
    }

    @OnClick({R.id.img_back, R.id.tv_right, R.id.tv_continue, R.id.tv_confuse_red})
    public void listen(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                // Same priority as in init: remind wins when both reminderState and downState are
                // true, matching the label shown.
                if (reminderState) {
                    remind();
                } else if (downState) {
                    download();
                }
                break;
            case R.id.tv_continue:
                continueSign();
                break;
            case R.id.tv_confuse_red:
                // The dialog activity returns the reason under "content", which onActivityResult
                // reads.
                startActivityForResult(new Intent(mActivity, InputRequestBackDialog.class), REQUEST_REFUSE);
                break;
            default:
                break;
        }
    }

    private void requestDetail() {
        // showLoading covers the ScrollView returned by getReplaceView until restore or another
        // state replaces it.
        showLoading();
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureDocument.getSignDocumentDetail");
        request.map.put("processId", processId);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<SignatureDocumentBaseBean>(this, RServices.get(this).requestSignDetail(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<SignatureDocumentBaseBean>() {
                    @Override
                    public void onSuccess(SignatureDocumentBaseBean bean) {
                        // The response can arrive after the user has left; a finishing screen
                        // skips all view updates.
                        if (isFinishing()) {
                            return;
                        }
                        // restore removes the loading view before either the empty page or the
                        // details are shown.
                        restore();
                        if (bean == null) {
                            showEmpty("暂无文件信息");
                            return;
                        }
                        showDetail(bean);
                    }

                    @Override
                    public void onFail() {
                        if (isFinishing()) {
                            return;
                        }
                        // The retry listener calls requestDetail again, which shows the loading
                        // view anew.
                        showNetWork(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestDetail();
                            }
                        });
                    }
                });
    }

    private void showDetail(SignatureDocumentBaseBean bean) {
        detail = bean;
        // Fills in a missing processId from the intent, so the bean later passed to the stamp
        // screen carries it.
        if (TextUtils.isEmpty(bean.getProcessId())) {
            bean.setProcessId(processId);
        }
        // The name falls back to the nested document's name; if both are empty, the title from the
        // intent stays.
        String name = bean.getDocumentName();
        if (TextUtils.isEmpty(name) && bean.gettSignatureDocument() != null) {
            name = bean.gettSignatureDocument().getDocumentName();
        }
        if (!TextUtils.isEmpty(name)) {
            tv_file_name.setText(name);
        }

        // The sender falls back to the poster's user name; a null sender shows only the label.
        String sender = bean.getSendUserName();
        if (TextUtils.isEmpty(sender) && bean.getPostUserRes() != null) {
            sender = bean.getPostUserRes().getUserName();
        }
        tvItemUsername.setText("发起人：" + (sender == null ? "" : sender));
        if (!TextUtils.isEmpty(bean.getUpdateTime())) {
            // The current time, formatted to the minute, and updateTime go to TimeUtil, which
            // produces the elapsed-time text.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            tvItemTime.setText(TimeUtil.getTimeDifference(bean.getUpdateTime(), now));
        }

        // A non-empty refusal reason reveals layout08 with that text; otherwise layout08 is
        // hidden.
        if (!TextUtils.isEmpty(bean.getBackReason())) {
            layout08.setVisibility(View.VISIBLE);
            tvYy.setText(bean.getBackReason());
        } else {
            layout08.setVisibility(View.GONE);
        }

        // Clearing before adding keeps a repeated request from duplicating pages.
        pages.clear();
        if (bean.gettSignatureDocumentPageList() != null) {
            pages.addAll(bean.gettSignatureDocumentPageList());
        }
        pageAdapter.notifyDataSetChanged();

        List<UserResBean> signers = bean.getPostStateResList();
        if (signers != null) {
            // A fresh copy is passed, not the bean's own list.
            signerAdapter.setDeviceList(new ArrayList<UserResBean>(signers));
        } else {
            signerAdapter.clearDeviceList();
        }
        // The signer section hides when the adapter holds no signers.
        rvLine.setVisibility(signerAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        // The height is fixed after the adapter is updated, since the measurement reads the
        // adapter's current items.
        fitListViewHeight(listView);
    }

    // ListView 在 ScrollView 里只显示一行，按内容撑开高度
    private void fitListViewHeight(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout, the ListView width is 0, so the screen width is used as the
        // limit.
        int width = lv.getWidth() > 0 ? lv.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is built fresh, with no convert view, only to be measured.
            View item = adapter.getView(i, null, lv);
            // Items without layout params get match-parent width and wrap-content height before
            // measuring.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Width is capped with AT_MOST and height is unspecified, so each item reports its
            // natural height.
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // Dividers sit between rows, so there are count minus one of them; e.g. three rows of 120
        // px with a 2 px divider give 364, and zero rows give 0 thanks to Math.max.
        params.height = total + lv.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        lv.setLayoutParams(params);
    }

    /**
     * 继续签署：先量出第一页图片的宽高，再进入签章页
     */
    private void continueSign() {
        // Both the detail and at least one page must be loaded before signing can continue.
        if (detail == null || pages.isEmpty()) {
            ToastUtil.getInstance().makeShortToast(mActivity, "文件加载中，请稍候");
            return;
        }
        showDialogProgress(loadingStr);
        // The first page's path, post-signed if present, is loaded into img_getwh to read its
        // pixel size.
        LoadImgAddHeadUtils.getImgWH(mActivity, pagePath(pages.get(0)), img_getwh, new LoadImgAddHeadUtils.OnLoadPicImagWH() {
            @Override
            public void onException() {
                dismissDialog();
                // A failed size read still opens the stamp screen; 0 by 0 means no size extras are
                // sent.
                startStamp(0, 0);
            }

            @Override
            public void onResource(int bitmapWidth, int bitmapHeight) {
                dismissDialog();
                startStamp(bitmapWidth, bitmapHeight);
            }
        });
    }

    private void startStamp(int width, int height) {
        Intent intent = new Intent(mActivity, NewSignDetailStampActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("picbean", detail);
        // Sizes are sent as strings, and only when both are positive.
        if (width > 0 && height > 0) {
            bundle.putString("imageWidth", String.valueOf(width));
            bundle.putString("imageHeight", String.valueOf(height));
        }
        // The sign_agin key is always set, with its own name as the value.
        bundle.putString("sign_agin", "sign_agin");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Asks the server to remind the signers of this process; success only shows a toast.
     */
    private void remind() {
        showDialogProgress("正在提醒");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatory.remindSigner");
        request.map.put("processId", processId);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<BaseResponse>(this, RServices.get(this).universal(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissDialog();
                        ToastUtil.getInstance().makeShortToast(mActivity, "已提醒签署人");
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                    }
                });
    }

    private void download() {
        // A static flag on HomeActivity blocks a second download while it is true. It is set here
        // before DownloadPdf starts, and this screen never resets it.
        if (HomeActivity.isDownloadPdf) {
            ToastUtil.getInstance().makeShortToast(mActivity, "正在下载中...");
            return;
        }
        HomeActivity.isDownloadPdf = true;
        // The saved file name is the processId with "_sign.pdf" appended, e.g. "abc" becomes
        // "abc_sign.pdf".
        DownloadPdf.getSignPDF(processId, mActivity, processId + "_sign.pdf", mActivity);
    }

    private void refuse(String reason) {
        showDialogProgress("正在提交");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatory.refuseSign");
        request.map.put("processId", processId);
        request.map.put("backReason", reason);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<BaseResponse>(this, RServices.get(this).refuse(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissDialog();
                        ToastUtil.getInstance().makeShortToast(mActivity, "已拒签");
                        // RefreshWaitMeEvent is posted for subscribers that refresh the
                        // waiting-for-me list, then this screen closes.
                        EventBus.getDefault().post(new RefreshWaitMeEvent());
                        finish();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with data counts; a cancelled dialog does nothing.
        if (requestCode == REQUEST_REFUSE && resultCode == RESULT_OK && data != null) {
            String reason = data.getStringExtra("content");
            // A reason of only spaces counts as empty. Otherwise the trimmed text is sent, e.g. "
            // late  " becomes "late".
            if (TextUtils.isEmpty(reason) || TextUtils.isEmpty(reason.trim())) {
                ToastUtil.getInstance().makeShortToast(mActivity, "请输入拒签原因");
                return;
            }
            refuse(reason.trim());
        }
    }

    private static String pagePath(SignatureDocumentPageBean page) {
        // Prefers the signed page image and falls back to the unsigned one when the signed path is
        // empty.
        return TextUtils.isEmpty(page.getPostSignedPagePath()) ? page.getPreSignedPagePath() : page.getPostSignedPagePath();
    }

    /**
     * Maps state codes "1" to "5" to status labels; any other value, including null, gives an
     * empty label.
     */
    private static String stateText(String state) {
        if ("1".equals(state)) {
            return "待我签署";
        } else if ("2".equals(state)) {
            return "待他人签署";
        } else if ("3".equals(state)) {
            return "已完成";
        } else if ("4".equals(state)) {
            return "已取消";
        } else if ("5".equals(state)) {
            return "草稿";
        }
        return "";
    }

    /**
     * 文档页缩略图
     */
    class PageAdapter extends CommonAdapter<SignatureDocumentPageBean> {

        PageAdapter(List<SignatureDocumentPageBean> datas) {
            super(SignDetailAct.this, R.layout.item_sign_detail_page, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SignatureDocumentPageBean page, int position) {
            ImageView iv = holder.getView(R.id.iv_page);
            LoadImgAddHeadUtils.showImage(mActivity, pagePath(page), iv);
            // The label is the 1-based page number over the total, e.g. the first of four pages
            // reads "1/4".
            holder.setText(R.id.tv_page, (position + 1) + "/" + getItemCount());
        }
    }
}
