/*
 * Lists the user's signed documents page by page, with pull-to-refresh and load-more handled by
 * BaseActivityList. _init sets up the RecyclerView and starts the first request. Later pages and
 * refreshes come through loadApiDatas, which reissues the same request with the base class's
 * current page number. Results are handed to showListDatas, and empty or failed responses show a
 * view whose click reloads.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.my.IBaseAdapter;
import com.solvefen.base.lib.refresh.PtrDefaultFrameLayout;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.SignData;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivityList;
import com.solvefen.sealsignbao.view.adapter.SignLogAdapter;

import java.util.ArrayList;
import java.util.List;

public class SignLogActivity extends BaseActivityList{
    @BindView(R.id.ptrDefaultFrameLayout)
    PtrDefaultFrameLayout ptrDefaultFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.img_back)
    ImageView img_back;
    private SignLogAdapter adapter;
    /**
     * The adapter is built on this same list, and getListDatas returns it to the base class, so
     * both work on one instance.
     */
    private ArrayList<SignData.ListBean> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_log;
    }

    @Override
    public View getReplaceView() {
        return ptrDefaultFrameLayout;
    }

    @Override
    public void _init(@Nullable Bundle savedInstanceState) {
        tv_title.setText("我的签署记录");
        adapter = new SignLogAdapter(this,data,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter.adapter());
        showLoading();
        requestApplyList();
    }

    @OnClick({R.id.img_back,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }

    }

    @Override
    public PtrDefaultFrameLayout getPtrDefaultFrameLayout() {
        return ptrDefaultFrameLayout;
    }

    @Override
    public IBaseAdapter getLoadMoreAdapter() {
        return adapter;
    }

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


    public void requestApplyList() {
        // The page number comes from getPageNum and the page size is fixed at 20; the method name
        // is set on the bean and also copied into the map, which is what the signed request map is
        // built from.
        RequestBean request = new RequestBean("1.0.0", true);
        request.setMethod("com.shuige.tSignatureDocument.SignedList");
        request.map.put("pagenum", getPageNum() + "");
        request.map.put("pagesize", "20");
        request.map.put("method", request.getMethod());
        request.map.put("token", SPUtils.getToken());

        new BaseTask<SignData>(this, RServices.get(this).getSignData(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<SignData>() {
            @Override
            public void onSuccess(SignData dataBean) {
                // restore is called on every successful response before either branch below.
                restore();
                // The empty check applies to whatever page was requested, not just the first;
                // tapping the empty view shows loading and requests again with the current page
                // number.
                if (dataBean.list.size() == 0) {
                    showEmptyClick("没有数据", new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            showLoading();
                            requestApplyList();
                        }
                    });
                } else {
                    showListDatas(dataBean.list);
                }
            }

            @Override
            public void onFail() {
                // On failure the network view is shown with a retry that calls this method again,
                // still using getPageNum().
                showNetWork(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showLoading();
                        requestApplyList();
                    }
                });
            }
        });
    }


}
