/*
 * Wraps one inflated row view and caches its child views by id, so repeated binds of a recycled
 * row skip findViewById. Every setter goes through getView and returns the holder, so calls can be
 * chained. The image-file setters load through Glide with the holder's context.
 */
package com.solvefen.base.lib.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 通用 RecyclerView.ViewHolder，缓存子 View 并提供常用的设置方法
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to child view and is filled lazily by getView. An id that is not found is
     * stored as null, so it is searched again on the next call.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false resolves the layout root's LayoutParams against
        // the RecyclerView without adding the view to it, since RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the type the caller expects must match the real view class, or a
        // ClassCastException is thrown where the result is used.
        return (V) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    //加载本地图片文件；路径为空时清空图片
    public ViewHolder setImageFile(int viewId, String path) {
        ImageView view = getView(viewId);
        if (TextUtils.isEmpty(path)) {
            // Clearing first cancels any load still pending for this recycled view, so an image
            // requested for an earlier row cannot arrive after the view has been emptied.
            Glide.clear(view);
            view.setImageDrawable(null);
        } else {
            // Glide.with(mContext) ties the request to that context's lifecycle.
            Glide.with(mContext).load(new File(path)).into(view);
        }
        return this;
    }

    //加载本地图片文件；路径为空时显示占位图
    public ViewHolder setImageFile(int viewId, String path, int placeholderRes) {
        ImageView view = getView(viewId);
        if (TextUtils.isEmpty(path)) {
            // Cleared for the same reason as in the one-argument version before the placeholder is
            // shown.
            Glide.clear(view);
            view.setImageResource(placeholderRes);
        } else {
            Glide.with(mContext).load(new File(path)).placeholder(placeholderRes).into(view);
        }
        return this;
    }
}
