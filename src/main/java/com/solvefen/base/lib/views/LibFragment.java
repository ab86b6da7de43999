/*
 * Base fragment that inflates the layout a subclass names and binds ButterKnife views to it. It
 * can also wrap one subclass-chosen view in a VaryViewHelperController, so loading, empty,
 * network-error and normal states can be swapped over that view. Each state method forwards to the
 * controller and does nothing when getReplaceView returned null. The list paging hooks are empty
 * defaults, and the page number is 1.
 */
package com.solvefen.base.lib.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvefen.base.lib.loading.VaryViewHelperController;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 基础 Fragment：布局、ButterKnife 绑定、加载/空/网络错误页面的切换
 */
public abstract class LibFragment<T> extends Fragment implements IShowLoading<T> {

    private VaryViewHelperController mVaryViewHelperController;

    public abstract int getLayoutId();

    //需要被加载/空/错误页面替换的 View，返回 null 时不切换页面
    public abstract View getReplaceView();

    public abstract void init(View view, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        View replaceView = getReplaceView();
        if (replaceView != null) {
            mVaryViewHelperController = new VaryViewHelperController(replaceView);
        }
        // init runs last, after binding and after the controller is created, so a subclass can use
        // its bound views and call showLoading straight away.
        init(view, savedInstanceState);
        return view;
    }

    @Override
    public void restore() {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.restore();
        }
    }

    @Override
    public void showLoading() {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showLoading();
        }
    }

    @Override
    public void showEmpty() {
        // The no-argument form shows the fixed text 暂无数据 through the same controller path as
        // showEmpty(String).
        showEmpty("暂无数据");
    }

    @Override
    public void showEmpty(String word) {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showEmpty(word);
        }
    }

    @Override
    public void showEmptyClick(String word, View.OnClickListener listener) {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showEmptyClick(word, listener);
        }
    }

    @Override
    public void showNetWork(View.OnClickListener listener) {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showNetworkError(listener);
        }
    }

    @Override
    public void showListDatas(List<T> listData) {
    }

    @Override
    public void noMore(boolean r) {
    }

    @Override
    public int getPageNum() {
        // Fixed at 1 here, so a subclass that pages its list overrides it along with showListDatas
        // and noMore.
        return 1;
    }
}
