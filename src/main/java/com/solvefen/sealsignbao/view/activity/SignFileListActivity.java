/*
 * Lists signature documents for one category, chosen by the caller through an intent extra, with
 * pull-to-refresh paging and an edit/done toggle. For cancelled documents, a radio choice switches
 * between two rwtype values. _init maps the extra to state, rwtype and flagstate, builds the
 * adapter and sends the first request. refresh resets to page 1 and requests again; the radio
 * group, a RefreshWaitMeEvent on the EventBus, and leaving edit mode all trigger it. The activity
 * registers with the EventBus in _init and unregisters in onDestroy. state, flagstate and flag are
 * static, so every instance shares them and they keep their values after this activity is gone.
 */
package com.solvefen.sealsignbao.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.my.IBaseAdapter;
import com.solvefen.base.lib.refresh.PtrDefaultFrameLayout;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.eventbus.RefreshWaitMeEvent;
import com.solvefen.sealsignbao.bean.sign.SignData;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivityList;
import com.solvefen.sealsignbao.view.adapter.SignUniversalAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 签章文件列表
 */

public class SignFileListActivity extends BaseActivityList {
    @BindView(R.id.ly_change)
    RelativeLayout ly_change;
    /**
     * Filled from the intent extra in _init. A missing or unknown value makes the activity finish.
     */
    String fileFromMark = "";
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SignUniversalAdapter adapter;
    @BindView(R.id.ptrDefaultFrameLayout)
    PtrDefaultFrameLayout ptrDefaultFrameLayout;
    /**
     * Set in _init from the extra. When the cancelled radio group is shown, it switches this
     * between "6" and "7".
     */
    private String rwtype = null;
    private ArrayList<SignData.ListBean> data = new ArrayList<>();

    private String token = null;

    @BindView(R.id.ly_cancel)
    LinearLayout ly_cancel;
    @BindView(R.id.radio_group)
    RadioGroup radio_group;
    @BindView(R.id.cb_mecancel)
    RadioButton cb_mecancel;
    @BindView(R.id.cb_othercancel)
    RadioButton cb_othercancel;

    //    1:签章中 2：已完成 4：已取消 9：草稿箱
    public static String state = null;

    /**
     * Numbered 1 to 5 in the order of the branches in _init. This class only writes it.
     */
    public static String flagstate = null;

    /**
     * true means normal mode and false means edit mode. tv_change flips it, and each recognised
     * extra resets it to true.
     */
    public static boolean flag = true;

    @Override
    public void _init(@Nullable Bundle savedInstanceState) {
        // The check keeps a second pass through _init from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fileFromMark = getIntent().getStringExtra(ConstantIntent.FROM_SIGNFILE_LIST_KEY);
        // The first radio button is checked before initRadioGroup attaches the listener, so this
        // does not trigger refresh.
        RadioButton radioButton = (RadioButton) radio_group.getChildAt(0);
        radioButton.setChecked(true);
        initRadioGroup();
        // For example, the wait-for-me extra gives state "1" with rwtype "2". The wait-for-others
        // extra keeps state "1" but uses rwtype "3".
        if (ConstantIntent.FROM_SIGNFILE_LIST_WAITME.equals(fileFromMark)) {
            flag = true;
            tv_change.setText(getString(R.string.sign_compile));
            state = "1";
            rwtype = "2";
            flagstate = "1";
        } else if (ConstantIntent.FROM_SIGNFILE_LIST_WAITOTHER.equals(fileFromMark)) {
            flag = true;
            tv_change.setText(getString(R.string.sign_compile));
            state = "1";
            rwtype = "3";
            flagstate = "2";
        } else if (ConstantIntent.FROM_SIGNFILE_LIST_SUCCESS.equals(fileFromMark)) {
            flag = true;
            tv_change.setText(getString(R.string.sign_compile));
            // Only the completed and draft categories show ly_change, and only the cancelled
            // category shows the radio group.
            ly_change.setVisibility(View.VISIBLE);
            state = "2";
            rwtype = "1";
            flagstate = "3";
        } else if (ConstantIntent.FROM_SIGNFILE_LIST_CANCEL.equals(fileFromMark)) {
            flag = true;
            tv_change.setText(getString(R.string.sign_compile));
            state = "4";
            rwtype = "6";
            flagstate = "4";
            radio_group.setVisibility(View.VISIBLE);
        } else if (ConstantIntent.FROM_SIGNFILE_LIST_DRAFT.equals(fileFromMark)) {
            flag = true;
            tv_change.setText(getString(R.string.sign_compile));
            state = "9";
            rwtype = "4";
            flagstate = "5";
            ly_change.setVisibility(View.VISIBLE);
        } else {
            // After finish, the isFinishing check below skips the first request, and state keeps
            // its earlier value.
            this.finish();
        }
        adapter = new SignUniversalAdapter(this, data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter.adapter());
        if (!isFinishing()) {
            showLoading();
            requestApplyList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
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


    private void initRadioGroup() {
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first child maps to rwtype "6" and the second to "7". state stays "4", so
                // refresh asks for the other cancelled subset.
                if (group.getChildAt(0).getId() == checkedId) {
                    rwtype = "6";
                } else if (group.getChildAt(1).getId() == checkedId) {
                    rwtype = "7";
                }
                refresh();
            }
        });
    }


    /**
     * Unlike the initial load and the retries, this shows no loading view. It resets to page 1
     * with isRefresh set.
     */
    private void refresh() {
        isRefresh = true;
        pageNum = 1;
        requestApplyList();
    }


    /**
     * Any posted RefreshWaitMeEvent reloads this list from page 1, whatever category it shows.
     */
    @Subscribe
    public void onEventMainThread(RefreshWaitMeEvent event) {
        if (event != null) {
            refresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signfile_list;
    }

    @Override
    public View getReplaceView() {
        return ptrDefaultFrameLayout;
    }

    @OnClick({R.id.ly_top, R.id.ly_right, R.id.tv_change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                // Entering edit mode only flips the label and redraws rows. Leaving it also
                // reloads from page 1.
                if (flag) {
                    tv_change.setText(getString(R.string.sign_complete));
                    flag = false;
                    adapter.notifyDataSetChanged();
                } else {
                    tv_change.setText(getString(R.string.sign_compile));
                    flag = true;
                    adapter.notifyDataSetChanged();
                    refresh();
                }
                break;
            case R.id.ly_right:
            case R.id.ly_top:
                finish();
                break;
        }
    }

    /**
     * 获取签章数据
     */
    public void requestApplyList() {
        RequestBean request = new RequestBean("1.0.0", true);
        request.setMethod("com.shuige.tSignatureProcess.getSignDocumentsVo");
        token = SPUtils.getToken();
        // States "1" and "2" send state and rwtype, while "4" and "9" send only rwtype. For
        // example, the draft category sends rwtype "4".
        if (state.equals("1") || state.equals("2")) {
            request.map.put("rwtype", rwtype);
            request.map.put("state", state);
        } else if (state.equals("4")) {
            request.map.put("rwtype", rwtype);
        } else if (state.equals("9")) {
            request.map.put("rwtype", rwtype);
        }
        request.map.put("pagenum", getPageNum() + "");
        // Page size is fixed at 20, and getPageNum supplies the page number.
        request.map.put("pagesize", "20");
        request.map.put("method", request.getMethod());
        request.map.put("token", token);

        // request.map goes through GetSignUtil.getRequestMap before the call. No sign entry is put
        // here directly, unlike SearchFileListActivity.
        new BaseTask<SignData>(this, RServices.get(this).getSignData(GetSignUtil.getRequestMap(request.map))).
                handleResponse(new BaseTask.ResponseListener<SignData>() {
                    @Override
                    public void onSuccess(SignData dataBean) {
                        // restore runs before anything is shown. A null result stops there, and an
                        // empty list shows a tap-to-retry view.
                        SignFileListActivity.this.restore();
                        if (dataBean != null) {
                            if (dataBean.list.size() == 0) {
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
                        // A failed call shows the network view, whose tap shows loading and
                        // repeats the same request.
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
}
