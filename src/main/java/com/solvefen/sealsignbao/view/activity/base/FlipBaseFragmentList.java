/*
 * Paging base for fragments that use a FlipPtrDefaultFrameLayout and a CommonAdapter, with no
 * load-more listener. The pull gesture sets isRefresh to false and calls loadApiDatas, so each
 * pull asks for pageNum and appends the result. Only the starting state, where isRefresh is true,
 * replaces the list and asks for page 1. Empty results after a pull just redraw the adapter, and a
 * network error keeps the current items when there are any.
 */
package com.solvefen.sealsignbao.view.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.refresh.FlipPtrDefaultFrameLayout;
import com.solvefen.base.lib.utils.ListUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 全局 FlipBaseFragmentList
 */

public abstract class FlipBaseFragmentList<T> extends BaseFragment<T> {


    protected int pageNum = 1;
    /**
     * Starts true so the first load replaces the list; this class never sets it back to true, so
     * after one pull every load appends.
     */
    protected boolean isRefresh = true;

    public abstract View getCheckCanDoRefreshView();

    public abstract FlipPtrDefaultFrameLayout getPtrDefaultFrameLayout();

    public abstract void _init(View view, @Nullable Bundle savedInstanceState);

    public abstract void loadApiDatas();

    public abstract List<T> getListDatas();

    public abstract CommonAdapter getLoadMoreAdapter();


    @Override
    public void init(View view, @Nullable Bundle savedInstanceState) {
        _init(view, savedInstanceState);
        getPtrDefaultFrameLayout().setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Here a pull fetches the next page instead of reloading page 1, because
                // getPageNum returns pageNum while isRefresh is false.
                isRefresh = false ;
                loadApiDatas();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, getCheckCanDoRefreshView() != null ?
                        getCheckCanDoRefreshView() : content, header);

            }
        });
    }

    @Override
    public void showListDatas(List<T> datas) {
        getPtrDefaultFrameLayout().refreshComplete();
        if (isRefresh) {
            pageNum = 2;
            getListDatas().clear();
            getListDatas().addAll(datas);
        } else {
            // An empty page leaves pageNum unchanged, so the next pull asks for the same page
            // again; with pageNum 3 and no items, the next request is still page 3.
            if(datas.size() > 0 ){
                pageNum += 1;
                getListDatas().addAll(datas);
            }
        }
        getLoadMoreAdapter().notifyDataSetChanged();
    }

    @Override
    public void noMore(boolean isShow) {
        // Only redraws the adapter; isShow is not used.
        getLoadMoreAdapter().notifyDataSetChanged();
    }


    @Override
    public void showEmpty() {
        // After a pull an empty result just redraws the adapter and keeps the items; only in the
        // starting state does it reset pageNum and show the base empty view.
        if (!isRefresh) {
            noMore(false);
        } else {
            pageNum = 1;
            super.showEmpty();
        }
    }

    @Override
    public void showEmpty(String content) {
        if (!isRefresh) {
            noMore(false);
        } else {
            pageNum = 1;
            super.showEmpty(content);
        }
    }

    @Override
    public void showEmptyClick(String content, View.OnClickListener listener) {
        if (!isRefresh) {
            noMore(false);
        } else {
            pageNum = 1;
            super.showEmptyClick(content, listener);
        }
    }

    @Override
    public void showNetWork(View.OnClickListener listener) {
        if (ListUtil.isEmpty(getListDatas())) {
            super.showNetWork(listener);
        } else {
            // Items already shown are kept; only the pull animation is stopped.
            getPtrDefaultFrameLayout().refreshComplete();
        }
    }


    @Override
    public void showLoadDataEnd() {
    }

    @Override
    public int getPageNum() {
        return isRefresh ? 1 : pageNum;
    }

}
