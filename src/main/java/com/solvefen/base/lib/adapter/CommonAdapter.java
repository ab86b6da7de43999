/*
 * Binds every row of a RecyclerView to one layout: getItemLayoutId returns the same layout id for
 * any view type, so subclasses only implement convert to fill each row from its item.
 */
package com.solvefen.base.lib.adapter;

import android.content.Context;

import com.solvefen.base.lib.adapter.base.ViewHolder;

import java.util.List;

/**
 * 单一条目布局的 RecyclerView 适配器
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    private int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }

    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);
}
