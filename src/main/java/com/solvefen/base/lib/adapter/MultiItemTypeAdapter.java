/*
 * Base RecyclerView adapter over a list held by reference. onCreateViewHolder inflates the layout
 * the subclass picks for the view type and attaches a row click handler, and onBindViewHolder
 * passes the item at that position to the subclass's convert. Edits to the list reach the screen
 * only after one of the notify calls.
 */
package com.solvefen.base.lib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvefen.base.lib.adapter.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView 适配器基类：子类按 viewType 给出条目布局，并在 convert 中绑定数据
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context context;
    protected Context mContext;
    /**
     * Read by getItemCount and onBindViewHolder; a null list gives zero rows.
     */
    protected List<T> datas;
    protected LayoutInflater mInflater;
    /**
     * Read at click time, so a listener set after rows already exist still receives their clicks.
     */
    protected OnItemClickListener<T> mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.context = context;
        this.mContext = context;
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    //viewType 对应的条目布局（viewType 由 getItemViewType 决定，默认 0）
    protected abstract int getItemLayoutId(int viewType);

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(context, parent, getItemLayoutId(viewType));
        // The row click handler is attached once per holder when it is created, not on every bind.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured, because a recycled
                // holder can be rebound to another row. NO_POSITION means the row is being removed
                // or has pending changes, so the click is dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // datas is non-null here, because RecyclerView binds only positions below getItemCount,
        // and that count is zero for a null list.
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
