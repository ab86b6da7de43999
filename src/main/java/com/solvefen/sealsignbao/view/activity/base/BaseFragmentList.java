/*
 * Fragment counterpart of the activity list base, adding pull-to-refresh and load-more paging to
 * BaseFragment. init passes the fragment's root view to _init, then attaches a pull handler that
 * reloads page 1 and a load-more listener that fetches the next page, both through loadApiDatas.
 * The display callbacks use isRefresh to replace or append the list and to choose between
 * full-page empty or network views and footer states. pageNum holds the next page to load.
 */
package com.solvefen.sealsignbao.view.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solvefen.base.lib.adapter.my.IBaseAdapter;
import com.solvefen.base.lib.adapter.wrapper.LoadMoreWrapper;
import com.solvefen.base.lib.refresh.PtrDefaultFrameLayout;
import com.solvefen.base.lib.utils.ListUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 全局 BaseFragmentList
 */

public abstract class BaseFragmentList<T> extends BaseFragment<T> {


    /**
     * Next page for load-more; it becomes 2 after a refresh and grows by one for each page
     * appended.
     */
    protected int pageNum = 1;
    /**
     * Starts true, so the first load replaces the list; the pull handler sets it to true and the
     * load-more listener sets it to false.
     */
    protected boolean isRefresh = true;


    public abstract View getCheckCanDoRefreshView();

    public abstract PtrDefaultFrameLayout getPtrDefaultFrameLayout();

    public abstract void _init(View view, @Nullable Bundle savedInstanceState);

    public abstract void loadApiDatas();

    public abstract List<T> getListDatas();

    public abstract IBaseAdapter getLoadMoreAdapter();

    @Override
    public void init(View view, @Nullable Bundle savedInstanceState) {
        // Called before the handlers are attached, so the subclass can bind its layout and adapter
        // from the view first.
        _init(view, savedInstanceState);
        getPtrDefaultFrameLayout().setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                getLoadMoreAdapter().setIsRefresh(true);
                loadApiDatas();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Falls back to the layout's content when the subclass gives no view of its own
                // for the pull check.
                return super.checkCanDoRefresh(frame, getCheckCanDoRefreshView() != null ?
                        getCheckCanDoRefreshView() : content, header);

            }
        });
        getLoadMoreAdapter().setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                loadApiDatas();
            }
        });
    }

    @Override
    public void showListDatas(List<T> datas) {
        getPtrDefaultFrameLayout().refreshComplete();
        if (isRefresh) {
            // Example: after a refresh pageNum is 2, so the next load-more requests page 2 and, on
            // success, leaves pageNum at 3.
            pageNum = 2;
            getListDatas().clear();
            getListDatas().addAll(datas);
            getLoadMoreAdapter().noMore(false);
        } else {
            pageNum += 1;
            getListDatas().addAll(datas);
        }
        getLoadMoreAdapter().notifyDataSetChanged();
        getLoadMoreAdapter().setIsRefresh(false);
    }

    @Override
    public void noMore(boolean isShow) {
        // Always shows the adapter's no-more state and redraws, whatever isShow is.
        getLoadMoreAdapter().noMore(true);
        getLoadMoreAdapter().notifyDataSetChanged();
    }


    @Override
    public void showEmpty() {
        getLoadMoreAdapter().setIsRefresh(false);
        // During load-more an empty page only adds the no-more footer; during a refresh it resets
        // paging and shows the base empty view.
        if (!isRefresh) {
            noMore(false);
        } else {
            pageNum = 1;
            super.showEmpty();
        }
    }

    @Override
    public void showEmpty(String content) {
        getLoadMoreAdapter().setIsRefresh(false);
        if (!isRefresh) {
            noMore(false);
        } else {
            pageNum = 1;
            super.showEmpty(content);
        }
    }

    @Override
    public void showEmptyClick(String content, View.OnClickListener listener) {
        getLoadMoreAdapter().setIsRefresh(false);
        if (!isRefresh) {
            noMore(false);
        } else {
            pageNum = 1;
            super.showEmptyClick(content, listener);
        }
    }

    @Override
    public void showNetWork(View.OnClickListener listener) {
        getLoadMoreAdapter().setIsRefresh(false);
        // The full network-error view replaces the page only when no items are listed; otherwise
        // the footer shows the error.
        if (ListUtil.isEmpty(getListDatas())) {
            super.showNetWork(listener);
        } else {
            getPtrDefaultFrameLayout().refreshComplete();
            getLoadMoreAdapter().netWorkErrorFooter();
        }
    }


    @Override
    public void showLoadDataEnd() {
        getLoadMoreAdapter().setIsRefresh(false);
    }

    @Override
    public int getPageNum() {
        // Returns 1 for a refresh and pageNum for load-more.
        return isRefresh ? 1 : pageNum;
    }

}
