/*
 * Shows a paged list of cancelled signing documents in two tabs: documents cancelled by others
 * (rwtype "7") and documents the user cancelled (rwtype "6"). BaseActivityList drives
 * pull-to-refresh and load-more through the overridden getters and loadApiDatas, which fetches a
 * page with requestApplyList. Choosing a tab sets flag, clears the list and reloads. Each request
 * sends the page number, rwtype and token with a signature from GetSignUtil.getCancelSignData.
 * Replies that arrive after the tab has changed are discarded.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.solvefen.sealsignbao.view.adapter.SignUniversalAdapter;

import java.util.ArrayList;
import java.util.List;

public class CancelSignActivity extends BaseActivityList implements TabLayout.OnTabSelectedListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tab_layou)
    TabLayout tabLayou;
    @BindView(R.id.listView)
    RecyclerView listView;


    @BindView(R.id.ptrDefaultFrameLayout)
    PtrDefaultFrameLayout ptrDefaultFrameLayout;

    private SignUniversalAdapter adapter;
    private ArrayList<SignData.ListBean> data;

    TabLayout.Tab tab1;
    TabLayout.Tab tab2;
    TextView textView , textView2;
    TextView  tvcount , tvcount2;
    public String applyId = "";
    /**
     * True while the first tab is chosen; requestApplyList turns it into rwtype.
     */
    boolean flag = true;
    private String rwtype = "7";           //7-被取消 6-我取消

    @Override
    public int getLayoutId() {
        return R.layout.sign_cancel;
    }

    @Override
    public View getReplaceView() {
        return listView;
    }

    @Override
    public void _init(@Nullable Bundle savedInstanceState) {

        tab1 = tabLayou.newTab();
        tab2 = tabLayou.newTab();

        tab1.setCustomView(R.layout.myapply_tab_item);
        textView =(TextView)  tab1.getCustomView().findViewById(R.id.tv_tab);
        tvcount =(TextView)  tab1.getCustomView().findViewById(R.id.tv_tabcount);
        textView.setText("被取消");

        tab2.setCustomView(R.layout.myapply_tab_item);
        textView2 =(TextView)  tab2.getCustomView().findViewById(R.id.tv_tab);
        tvcount2 =(TextView)  tab2.getCustomView().findViewById(R.id.tv_tabcount);
        // Only the second tab's count badge gets the bg_85 background.
        tvcount2.setBackgroundResource(R.drawable.bg_85);
        textView2.setText("我取消");

        data = new ArrayList<>();
        adapter = new SignUniversalAdapter(this, data,this);
        // The RecyclerView gets the inner adapter from adapter(), while the SignUniversalAdapter
        // wrapper is what getLoadMoreAdapter hands to the base class.
        listView.setAdapter(adapter.adapter());

        tabLayou.setTabMode(TabLayout.MODE_FIXED);
        tabLayou.addTab(tab1);
        tabLayou.addTab(tab2);
        // The listener is attached after the tabs are added, so the first tab being selected by
        // addTab sends no callback. The refresh() below performs the initial load instead.
        tabLayou.setOnTabSelectedListener(this);

        tabLayou.setVisibility(View.VISIBLE);
        tvTitle.setText("取消的签署");
        textView.setText("被取消");
        textView2.setText("我取消");
        refresh();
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
        // Called by the base class for later pages, using the pageNum field it inherits.
        requestApplyList();
    }

    @Override
    public List getListDatas() {
        return data;
    }

    @Override
    public View getCheckCanDoRefreshView() {
        return listView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void refresh() {
        // Old rows are dropped before the request so that items from the other tab are not mixed
        // in.
        data.clear();
        requestApplyList();
    }

    public void requestApplyList() {
        showLoading();
        RequestBean request = new RequestBean("1.0.4", true);
        request.setMethod("com.shuige.signature.getSignDocumentsVoNew");
        // The type is worked out again on each call, so a retry from the empty or error view
        // reloads whichever tab is current.
        if (flag){
            rwtype = "7";
        }else {
            rwtype = "6";
        }
        request.map.put("pagenum", pageNum + "");
        request.map.put("method", request.getMethod());
        request.map.put("rwtype", rwtype);
        request.map.put("token", SPUtils.getToken());
        // The signature covers pageNum, rwtype, method, openid, timestamp, token and version. A
        // field added to or changed in the map must be matched here.
        String sign = GetSignUtil.getCancelSignData(pageNum,rwtype,request.getMethod(),request.getOpenid(),request.getTimestamp(),SPUtils.getToken(),request.getV());
        request.map.put("sign", sign);
        // Keeps the type this request was sent for. For example, if the user switches to the
        // second tab while a first-tab request is pending, requested is "7" but rwtype is now "6",
        // so the reply is discarded.
        final String requested = rwtype;

        new BaseTask<SignData>(this,
                RServices.get(this).getSignData(
                        request.map
                )).handleResponse(new BaseTask.ResponseListener<SignData>() {


            @Override
            public void onSuccess(SignData dataBean) {
                if (!requested.equals(rwtype)) {
                    return;//已切换标签，丢弃上一个标签的数据
                }
                restore();
                // A null reply only restores the view. An empty list shows a "no data" view whose
                // tap retries, and anything else is handed to showListDatas.
                if (dataBean != null) {
                    if (dataBean.list.size() == 0) {
                        showEmptyClick("没有数据", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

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
                // Failures are not checked against the current tab; the retry button always
                // requests the tab that is selected at the time it is tapped.
                showNetWork(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestApplyList();
                    }
                });
            }
        }
                );
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 is the "cancelled by others" tab (rwtype "7"), and any other position means
        // "cancelled by me" (rwtype "6").
        if (tab.getPosition()==0){

            flag = true;
        }else {

            flag = false;
        }
        refresh();

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
