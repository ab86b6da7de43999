/*
 * Shows a vertical list inside a pull-to-refresh layout by handing its views and adapter to
 * BaseActivityList. Which view gates refreshing, which adapter loads more and which list holds the
 * data are all supplied through the base class's callbacks. The adapter and getListDatas share the
 * same datas list, so changes to it are seen by both.
 */
package com.solvefen.sealsignbao.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.solvefen.base.lib.adapter.my.IBaseAdapter;
import com.solvefen.base.lib.refresh.PtrDefaultFrameLayout;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.SealApplyListInfo;
import com.solvefen.sealsignbao.view.activity.base.BaseActivityList;
import com.solvefen.sealsignbao.view.adapter.TestAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivityList
{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ptrDefaultFrameLayout)
    PtrDefaultFrameLayout ptrDefaultFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TestAdapter adapter;
    /**
     * The same instance is given to TestAdapter and returned by getListDatas, so adding to it here
     * is what fills the adapter.
     */
    private List<SealApplyListInfo.DataBean.ListBean> datas = new ArrayList<>();


    @Override
    public void _init(@Nullable Bundle savedInstanceState) {
        setSupportActionBarWithBack(toolbar);
        toolbar.setTitle("列表");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // The loading state is shown before the adapter is attached.
        showLoading();
        adapter = new TestAdapter(this, datas);
        // The RecyclerView gets the object returned by adapter.adapter(). The TestAdapter itself
        // is what getLoadMoreAdapter returns.
        recyclerView.setAdapter(adapter.adapter());
    }

    @Override
    public PtrDefaultFrameLayout getPtrDefaultFrameLayout() {
        return ptrDefaultFrameLayout;
    }

// 当上拉加载到底部时触发
    @Override
    public IBaseAdapter getLoadMoreAdapter() {
        return adapter;
    }


// 当下拉刷新触发
    @Override
    public void loadApiDatas() {

    }

    @Override
    public List getListDatas() {
        return datas;
    }

    @Override
    public View getCheckCanDoRefreshView() {
        // This RecyclerView is the view the base class checks when deciding whether a
        // pull-to-refresh may start.
        return recyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public View getReplaceView() {
        return ptrDefaultFrameLayout;
    }

    /**
     * Formats the current time in the default zone as 14 digits. The year comes first, then two
     * digits each for month, day, 24-hour hour, minute and second.
     */
    public String getDate() {
        SimpleDateFormat sDateFormat= new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sDateFormat.format(new Date());
        return date;
    }
}
