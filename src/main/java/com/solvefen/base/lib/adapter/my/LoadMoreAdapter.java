/*
 * Builds a single-layout inner adapter that forwards convert to the subclass, and wraps it in
 * LoadMoreWrapper, which adds the footer row. Callers set adapter() on the RecyclerView instead of
 * this object. Refresh, no-more and error calls go through this class and are passed on to the
 * wrapper.
 */
package com.solvefen.base.lib.adapter.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.MultiItemTypeAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.base.lib.adapter.wrapper.LoadMoreWrapper;

import java.util.List;

/**
 * 带加载更多底部条目的列表适配器：RecyclerView 上要设置 adapter() 返回的包装适配器
 */
public abstract class LoadMoreAdapter<T> implements IBaseAdapter {

    private CommonAdapter<T> mInnerAdapter;
    private LoadMoreWrapper mWrapper;

    public LoadMoreAdapter(Context context, int layoutId, List<T> datas) {
        // The anonymous subclass sends item binding to this class's abstract convert, while the
        // inner adapter handles inflation and clicks.
        mInnerAdapter = new CommonAdapter<T>(context, layoutId, datas) {
            @Override
            protected void convert(ViewHolder holder, T t, int position) {
                LoadMoreAdapter.this.convert(holder, t, position);
            }
        };
        mWrapper = new LoadMoreWrapper(mInnerAdapter);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    public RecyclerView.Adapter adapter() {
        return mWrapper;
    }

    public void setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener<T> listener) {
        mInnerAdapter.setOnItemClickListener(listener);
    }

    @Override
    public void setIsRefresh(boolean isRefresh) {
        mWrapper.setRefreshing(isRefresh);
    }

    @Override
    public void setOnLoadMoreListener(LoadMoreWrapper.OnLoadMoreListener listener) {
        mWrapper.setOnLoadMoreListener(listener);
    }

    @Override
    public void noMore(boolean noMore) {
        // Only sets the footer state; nothing is redrawn until notifyDataSetChanged is called.
        mWrapper.setState(noMore ? LoadMoreWrapper.STATE_NO_MORE : LoadMoreWrapper.STATE_LOADING);
    }

    @Override
    public void notifyDataSetChanged() {
        // Must go through the wrapper, because the RecyclerView observes the wrapper and not the
        // inner adapter.
        mWrapper.notifyDataSetChanged();
    }

    @Override
    public void netWorkErrorFooter() {
        mWrapper.showError();
    }
}
