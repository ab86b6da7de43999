/*
 * Shows a paged, pull-to-refresh list of cloud documents and lets the user turn one into a signing
 * flow. _init wires the adapter to the shared data list and calls loaddata, which shows the
 * loading view and sends requestApplyList. The base list class drives refresh and load-more
 * through the getters and loadApiDatas, and showListDatas fills data. Tapping a row asks for
 * confirmation and calls makeTemplates, whose result opens PactSignActivity. The edit action and
 * the add icon open SignRichEditor for a result, and any return from it reloads the list.
 */
package com.solvefen.sealsignbao.view.activity.yunfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.MultiItemTypeAdapter;
import com.solvefen.base.lib.adapter.my.IBaseAdapter;
import com.solvefen.base.lib.refresh.PtrDefaultFrameLayout;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.SignDetailBean;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.PageBaseEntity;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivityList;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.view.activity.signpact.PactSignActivity;
import com.solvefen.sealsignbao.view.activity.signpact.SignRichEditor;
import com.solvefen.sealsignbao.view.adapter.YunFileListAdapter;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：云文件签署列表
 */
public class YunFileListActivity extends BaseActivityList {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.ptrDefaultFrameLayout)
    PtrDefaultFrameLayout ptrDefaultFrameLayout;
    @BindView(R.id.text_right)
    TextView text_right;

    /**
     * Backing list shared by reference with the adapter and returned from getListDatas, so
     * base-class paging writes into what the adapter shows; row callbacks index into it by
     * position.
     */
    List<SignDetailBean.CloudFilesBean> data;
    YunFileListAdapter adapter;

    /**
     * Static, so one value is shared by every instance of this activity; _init resets it to true
     * and the right header text toggles it, so each new screen starts in the true state.
     */
    public static boolean flag = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yunfile;
    }

    @Override
    public void _init(@Nullable Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("云文档签署");
        text_right.setText("编辑");
        data = new ArrayList<>();
        flag = true;
        adapter = new YunFileListAdapter(mActivity, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView gets adapter.adapter() rather than the adapter itself, while
        // getLoadMoreAdapter hands the adapter object to the base class.
        recyclerView.setAdapter(adapter.adapter());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<SignDetailBean.CloudFilesBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Nothing is requested until the user confirms; the negative button does nothing.
                ThemeDialogUtils.showDialog(mActivity, "提示", "是否选择该文件", new ThemeDialogUtils.ButtonClickListener() {
                    @Override
                    public void negativeButton() {

                    }

                    @Override
                    public void positiveButton() {
                        // The id is turned into a string because makeTemplates puts it straight
                        // into the request map.
                        makeTemplates("" + data.get(position).getId());
                    }
                });
            }
        });

        adapter.setAdapterClick(new YunFileListAdapter.OnAdapterClick() {
            @Override
            public void onItemClick(SignDetailBean.CloudFilesBean cloudFilesBean, int position) {
                //编辑文档
                Intent i = new Intent(YunFileListActivity.this, SignRichEditor.class);
                // The row's cloud id is passed so the editor opens that document; request code 0
                // is the same one used for a new document, so onActivityResult treats both alike.
                i.putExtra("cloudId", data.get(position).getId());
                startActivityForResult(i, 0);
            }
        });

        // First load; later pages and pull-to-refresh reach requestApplyList through loadApiDatas
        // instead.
        loaddata();
    }


    /**
     * 添加签名，生成模板
     */
    public void makeTemplates(String cloudId) {
        // The progress dialog is dismissed in both callbacks; without that it would stay on
        // screen.
        showDialogProgress(loadingStr);
        RequestBean request = new RequestBean("1.0.0", true);
        // Asks the server to render the chosen cloud file to PDF; the response becomes the
        // document handed to the signing screen.
        request.map.put("method", "com.shuige.tSignatureDocument.asyncHtmlToPdf");
        request.map.put("cloudFileId", cloudId);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<SignatureDocumentBaseBean>(this,
                RServices.get(this).makeTemplates(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<SignatureDocumentBaseBean>() {
                    @Override
                    public void onSuccess(SignatureDocumentBaseBean signatureDocumentBaseBean) {
                        dismissDialog();
                        // A null body only dismisses the dialog and stays on this screen.
                        if (signatureDocumentBaseBean != null) {
                            Intent intent = new Intent(mActivity, PactSignActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("pactbean", signatureDocumentBaseBean);
                            // Marks the sign source as the cloud-file case under the shared
                            // constant key, next to the response bean under "pactbean".
                            bundle.putString(ConstantIntent.FROM_FILE_SIGN_TYPE, "state_yun");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                    }
                });
    }

    @OnClick({R.id.layout_return, R.id.text_right, R.id.img_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                Intent i = new Intent(this, SignRichEditor.class);
                startActivityForResult(i, 0);

                break;
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:
                // Two-state toggle: leaving the true state only redraws the rows, while returning
                // to it also reloads the list from the server.
                if (flag) {
                    text_right.setText(getString(R.string.sign_complete));
                    flag = false;
                    adapter.notifyDataSetChanged();
                } else {
                    text_right.setText(getString(R.string.sign_compile));
                    flag = true;
                    adapter.notifyDataSetChanged();
                    loaddata();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result code, including a cancel, so any return from the
        // editor reloads the list.
        isRefresh = true;   //刷新数据源
        loaddata();
    }

    /************************************ 以下加载数据公用方法 ************************************/

    @Override
    public PtrDefaultFrameLayout getPtrDefaultFrameLayout() {
        return ptrDefaultFrameLayout;
    }

    @Override
    public IBaseAdapter getLoadMoreAdapter() {
        return adapter;
    }

    /**
     * Called by the base list class for paging and refresh; unlike loaddata it does not show the
     * loading view first.
     */
    @Override
    public void loadApiDatas() {
        requestApplyList();
    }

    @Override
    public List getListDatas() {
        return data;
    }

    @Override
    public View getCheckCanDoRefreshView() {
        return recyclerView;
    }

    @Override
    public View getReplaceView() {
        return ptrDefaultFrameLayout;
    }


    /**************************** 公共网络请求数据 ******************************************************************************/
    public void requestApplyList() {
        RequestBean request = new RequestBean("1.0.0", true);
        // The page number comes from the base class and the page size is fixed at 10; fileType and
        // orderType are sent as fixed values.
        request.map.put("pagenum", "" + getPageNum());
        request.map.put("pagesize", "10");
        request.map.put("method", "com.shuige.signature.getCloudFilesVoBytokenAppNew");
        request.map.put("fileType", "3");
        request.map.put("orderType", "UPDATE_TIME");
        request.map.put("token", SPUtils.getToken());

        new BaseTask<PageBaseEntity<SignDetailBean.CloudFilesBean>>(
                this, RServices.get(this).getYunfileList(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<PageBaseEntity<SignDetailBean.CloudFilesBean>>() {
                    @Override
                    public void onSuccess(PageBaseEntity<SignDetailBean.CloudFilesBean> dataBean) {
                        // restore() runs on every successful response, before either the empty
                        // view or the data is shown.
                        restore();
                        if (dataBean != null) {
                            // An empty page shows the empty view, whose tap reloads from the
                            // start; a non-empty page is handed to the base class through
                            // showListDatas.
                            if (dataBean.getList().size() == 0) {
                                showEmptyClick("没有数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loaddata();
                                    }
                                });
                            } else {
                                showListDatas(dataBean.getList());
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        // On failure the network-error view is shown, and tapping it calls
                        // loaddata to retry.
                        showNetWork(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loaddata();
                            }
                        });
                    }
                });
    }


    /**
     * 加载网络数据
     */
    private void loaddata() {
        showLoading();
        requestApplyList();
    }
}
