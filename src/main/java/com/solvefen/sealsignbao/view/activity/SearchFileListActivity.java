/*
 * Shows a paged, pull-to-refresh list of signature documents that a row of tabs filters. Selecting
 * a tab sets the state and rwtype pair, resets paging to page 1 and calls requestApplyList. That
 * method picks a server method and a GetSignUtil signing helper from state, then posts the
 * request. The base list class gets the adapter, the data list and the views through the
 * overridden getters, and calls loadApiDatas to load again. A non-empty result goes to
 * showListDatas, an empty one shows a tap-to-retry empty view, and a failure shows a network retry
 * view.
 */
package com.solvefen.sealsignbao.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.solvefen.sealsignbao.view.adapter.SignUniversalAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFileListActivity extends BaseActivityList {
    @BindView(R.id.tablayout)
    TabLayout tablayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrDefaultFrameLayout)
    PtrDefaultFrameLayout ptrDefaultFrameLayout;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_del)
    ImageView img_del;

    /**
     * The same list is handed to the adapter and returned by getListDatas, so the adapter and the
     * base class work on one shared list.
     */
    private ArrayList<SignData.ListBean> data;
    private SignUniversalAdapter adapter;

    /**
     * Array position is the case number in onTabSelected, so the order (all, signing, completed,
     * cancelled, drafts) must match the switch.
     */
    private String[] tabLayoutTitles = new String[]{"全部", "签章中", "已完成", "已取消", "草稿箱"};
    /**
     * Index of the tab selected at start. With 0 the first tab, "all", is selected and state stays
     * null.
     */
    int isChooseint = 0;

    // 当前标签的筛选：state 为 null 即“全部”
    public String state = null;
    /**
     * Each tab sets rwtype together with state. For example, tab 3 gives state "4" and rwtype "6",
     * and tab 0 clears both.
     */
    public String rwtype = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_filelist;
    }

    @Override
    public void _init(@Nullable Bundle savedInstanceState) {
        data = new ArrayList<>();
        adapter = new SignUniversalAdapter(this, data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView gets adapter.adapter(), while the SignUniversalAdapter wrapper itself
        // reaches the base class through getLoadMoreAdapter.
        recyclerView.setAdapter(adapter.adapter());

        for (int i = 0; i < tabLayoutTitles.length; i++) {
            // Only the tab at isChooseint is added as selected. The listener is attached after
            // this loop, so adding tabs sends no request, and _init itself never calls
            // requestApplyList.
            tablayout.addTab(tablayout.newTab().setText(tabLayoutTitles[i]), isChooseint == i);
        }
        // Only onTabSelected does work. Tapping the tab that is already selected does not reload.
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        state = null;
                        rwtype = null;
                        break;
                    case 1:
                        state = "1";
                        rwtype = "2";
                        break;
                    case 2:
                        state = "2";
                        rwtype = "1";
                        break;
                    case 3:
                        state = "4";
                        rwtype = "6";
                        break;
                    case 4:
                        state = "9";
                        rwtype = "3";
                        break;
                }
                // Marks the load as a refresh from page 1 and shows the loading view before
                // requesting, so a new filter never continues the old filter's paging.
                isRefresh = true;
                pageNum = 1;
                showLoading();
                requestApplyList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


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

    @OnClick(R.id.img_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }

    /**
     * 请求我的签章列表
     */
    private void requestApplyList() {
        String sign = null;
        String token = SPUtils.getToken();
        RequestBean request = new RequestBean("1.0.0", true);
        // Each branch signs different fields. Null state uses getMyApplySign with no filters.
        // States "1" and "2" send and sign both state and rwtype. State "4" sends only rwtype.
        // State "9" switches to method cgNew and sends neither filter.
        if (state == null) {
            request.setMethod("com.shuige.signature.getSignDocumentsVoNew");
            sign = GetSignUtil.getMyApplySign(request.getMethod(), request.getOpenid(), getPageNum(), request.getTimestamp(), token, request.getV());
        } else if (state.equals("1") || state.equals("2")) {
            request.setMethod("com.shuige.signature.getSignDocumentsVoNew");
            request.map.put("state", state);
            request.map.put("rwtype", rwtype);
            sign = GetSignUtil.getMySignData(getPageNum(), state, rwtype, request.getMethod(), request.getOpenid(), request.getTimestamp(), token, request.getV());
        } else if (state.equals("4")) {
            request.setMethod("com.shuige.signature.getSignDocumentsVoNew");
            request.map.put("rwtype", rwtype);
            sign = GetSignUtil.getCancelSignData(getPageNum(), rwtype, request.getMethod(), request.getOpenid(), request.getTimestamp(), token, request.getV());
        } else if (state.equals("9")) {
            request.setMethod("com.shuige.signature.cgNew");
            sign = GetSignUtil.getDrafts(getPageNum() + "", request.getMethod(), request.getOpenid(), request.getTimestamp(), token, request.getV());
        }
        // These four entries are added for every branch, after the filter entries and the sign
        // value have been chosen.
        request.map.put("pagenum", getPageNum() + "");
        request.map.put("method", request.getMethod());
        request.map.put("token", token);
        request.map.put("sign", sign);
        new BaseTask<SignData>(this, RServices.get(this).getSignData(request.map)).
                handleResponse(new BaseTask.ResponseListener<SignData>() {
                    @Override
                    public void onSuccess(SignData dataBean) {
                        // restore runs before either the list or the empty view is shown. A null
                        // dataBean leaves the screen restored with nothing more shown.
                        SearchFileListActivity.this.restore();
                        if (dataBean != null) {
                            if (dataBean.list.size() == 0) {
                                // The retry repeats the request with the current state, rwtype and
                                // page.
                                showEmptyClick("没有数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showLoading();
                                        requestApplyList();
                                    }
                                });
                            } else {
                                showListDatas(dataBean.list);
                            }

                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed call also retries with the same filter and page when the
                        // network view is tapped.
                        showNetWork(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoading();
                                requestApplyList();
                            }
                        });
                    }
                });
    }


    @Override
    public View getReplaceView() {
        return ptrDefaultFrameLayout;
    }


}
