/*
 * Shows a paged list of messages fetched from a remote service inside a pull-to-refresh recycler
 * view. _init builds one empty backing list, shares it with the adapter, shows the loading state
 * and starts the first request. The getters hand the refresh layout, adapter, list and views to
 * the FlipBaseFragmentList base class it extends. Each request sends the current page number, a
 * fixed page size of 20 and the stored token. A non-empty result goes to showListDatas, while an
 * empty result or a failure shows a placeholder whose click retries the same request.
 */
package com.solvefen.sealsignbao.view.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.MultiItemTypeAdapter;
import com.solvefen.base.lib.refresh.FlipPtrDefaultFrameLayout;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.adapter.MessageAdapter;
import com.solvefen.sealsignbao.onlyrunone.onlybean.MessageData;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.FlipBaseFragmentList;

import java.util.ArrayList;
import java.util.List;

public class MesgFragment extends FlipBaseFragmentList<MessageData.ListBean> {
    /**
     * One list instance is given to the adapter and returned by getListDatas, so both work on the
     * same items; assigning a new list here later would leave the adapter showing the old one.
     */
    private List<MessageData.ListBean> datas;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrDefaultFrameLayout)
    FlipPtrDefaultFrameLayout ptrDefaultFrameLayout;
    private MessageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mesg;
    }

    @Override
    public void _init(View view, @Nullable Bundle savedInstanceState) {
        // The list must exist before the adapter is built, because the adapter receives this exact
        // instance.
        datas = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessageAdapter(getActivity(), datas);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<MessageData.ListBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }
        });
        // Loading is shown before the request so the view stays covered until onSuccess or onFail
        // replaces it.
        showLoading();
        loadApiDatas();
    }

    @Override
    public FlipPtrDefaultFrameLayout getPtrDefaultFrameLayout() {
        return ptrDefaultFrameLayout;
    }

    @Override
    public CommonAdapter getLoadMoreAdapter() {
        return adapter;
    }

    @Override
    public void loadApiDatas() {
        requestApplyList();
    }

    @Override
    public List getListDatas() {
        return datas;
    }

    @Override
    public View getCheckCanDoRefreshView() {
        return recyclerView;
    }

    @Override
    public View getReplaceView() {
        return ptrDefaultFrameLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void requestApplyList() {
        RequestBean request = new RequestBean("1.0.0", true);
        request.setMethod("com.shuige.once.message.oneStepGetAllList");
        // Map values are all strings, so the page number from the base class is turned into text,
        // e.g. page 2 becomes "2".
        request.map.put("pagenum", getPageNum() + "");
        request.map.put("pagesize", "20");
        request.map.put("token", SPUtils.getToken());
        // The method name also goes into the parameter map, so it is part of what
        // GetSignUtil.getRequestMap receives alongside pagenum, pagesize and token.
        request.map.put("method", request.getMethod());

        new BaseTask<MessageData>(getActivity(), RServices.get(getActivity()).getMessageData(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<MessageData>() {
            @Override
            public void onSuccess(MessageData data) {
                // The loading state is cleared first, so both the empty branch and the list branch
                // start from the restored view.
                restore();
                // Any response with zero items shows the empty placeholder, whatever page was
                // requested; its click reloads with the current page number.
                if (data.getList().size() == 0) {
                    showEmptyClick("没有数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading();
                            requestApplyList();
                        }
                    });
                    return;
                }
                showListDatas(data.getList());
            }

            @Override
            public void onFail() {
                // On failure, a network placeholder is shown whose click shows loading again and
                // repeats the request.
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
