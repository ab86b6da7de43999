/*
 * Lists the two registration documents of the category picked by the file_type extra. On a tap, it
 * fetches that document's page images and opens OnlySignStampActivity with them. init builds two
 * parallel lists from the static FILES table: display names for the adapter and check ids for
 * requests, so a clicked position indexes both. The static instance field points at the live
 * screen from init until onDestroy.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.MultiItemTypeAdapter;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.PicRequstBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.adapter.RegisterAdapter;
import com.solvefen.sealsignbao.onlyrunone.onlybean.ICFilesData;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司注册文件列表：按 file_type（1 工商 2 税务 3 银行 4 社保）列出需签署的登记文件，
 * 点击取回文件页图片后进入 OnlySignStampActivity 签章
 */
public class ICFilesActivity extends BaseActivity {

    /**
     * Set in init and cleared in onDestroy only if it still refers to this screen, so an older
     * screen being destroyed does not wipe a newer one.
     */
    public static ICFilesActivity instance = null;

    // 每类文件：{checkId, 文件名}
    private static final String[][][] FILES = {
            {{"255", "公司登记（备案）申请书"}, {"256", "公司章程"}},
            {{"262", "税务登记表"}, {"257", "委托扣款协议书"}},
            {{"258", "开立单位银行结算账户申请书"}, {"259", "单位银行结算账户管理协议"}},
            {{"260", "社会保险登记表"}, {"261", "住房公积金缴存登记表"}}
    };
    /**
     * Indexed by file_type minus one, in the same order as FILES.
     */
    private static final String[] TITLES = {"工商注册文件", "税务登记文件", "银行开户文件", "社保公积金登记文件"};

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * files and checkIds are filled together, one entry each per FILES row, so index i in one
     * matches index i in the other.
     */
    private final List<ICFilesData> files = new ArrayList<>();
    private final List<String> checkIds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_ic_files;
    }

    @Override
    public View getReplaceView() {
        return recyclerView;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        instance = this;
        // file_type defaults to 1. Any value outside 1..FILES.length, such as 0 or 5, also falls
        // back to 1, so TITLES and FILES are never indexed out of bounds.
        int type = getIntent().getIntExtra("file_type", 1);
        if (type < 1 || type > FILES.length) {
            type = 1;
        }
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText(TITLES[type - 1]);

        for (String[] file : FILES[type - 1]) {
            files.add(new ICFilesData(file[1]));
            checkIds.add(file[0]);
        }
        RegisterAdapter adapter = new RegisterAdapter(mActivity, files);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ICFilesData>() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The position maps straight into checkIds; e.g. with file_type 2, the second row
                // gives check id "257".
                getFilePages(checkIds.get(position));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null; // 不再留住已销毁的页面
        }
    }

    @OnClick({R.id.layout_return})
    public void onClick(View view) {
        finish();
    }

    /**
     * 取回登记文件的页图片
     */
    private void getFilePages(final String checkId) {
        // The progress dialog is dismissed on both the success and the failure path.
        showDialogProgress("正在加载文件");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.getRegistryFilePages");
        request.map.put("checkId", checkId);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<PicRequstBean.DataBean>(mActivity, RServices.get(mActivity).getPDFToPicRequst(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<PicRequstBean.DataBean>() {
                    @Override
                    public void onSuccess(PicRequstBean.DataBean data) {
                        dismissDialog();
                        // A null payload, or one without pages, shows a toast and stays on this
                        // list instead of opening the stamp screen.
                        if (data == null || data.signDocumentPages == null || data.signDocumentPages.isEmpty()) {
                            ToastUtil.getInstance().makeShortToast(mActivity, "文件加载失败");
                            return;
                        }
                        Intent intent = new Intent(mActivity, OnlySignStampActivity.class);
                        Bundle bundle = new Bundle();
                        // The page data and the check id travel together, so the stamp screen
                        // receives the id of the file whose pages it shows.
                        bundle.putSerializable("picbean", data);
                        bundle.putString("checkId", checkId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                    }
                });
    }
}
