/*
 * Base screen that sets the orientation and layout, binds views with ButterKnife, then hands
 * control to the subclass's init. Every loading, empty and network-error call goes to a
 * VaryViewHelperController, which swaps out the view returned by getReplaceView. The steps in
 * onCreate run in a fixed order: orientation, content view, binding, controller, then init. This
 * lets subclasses return bound fields from getReplaceView and call showLoading from init. When
 * getReplaceView returns null, no controller exists and every show and restore call does nothing.
 */
package com.solvefen.base.lib.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.solvefen.base.lib.loading.VaryViewHelperController;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 基础 Activity：布局、ButterKnife 绑定、加载/空/网络错误页面的切换
 */
public abstract class LibActivity<T> extends AppCompatActivity implements IShowLoading<T> {

    /**
     * Set to this in onCreate so anonymous listeners in subclasses can use it as a context.
     */
    protected AppCompatActivity mActivity;
    protected LayoutInflater mInflater;

    /**
     * Null when getReplaceView returned null; each state method checks it first.
     */
    private VaryViewHelperController mVaryViewHelperController;
    private boolean isPortrait = true;

    public abstract int getLayoutId();

    //需要被加载/空/错误页面替换的 View，返回 null 时不切换页面
    public abstract View getReplaceView();

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mInflater = LayoutInflater.from(this);
        int layoutId = getLayoutId();
        setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(layoutId);
        // Binding comes before getReplaceView because subclasses return views injected by
        // ButterKnife; called any earlier, those fields would still be null and state switching
        // would be off.
        ButterKnife.bind(this);
        View replaceView = getReplaceView();
        if (replaceView != null) {
            mVaryViewHelperController = new VaryViewHelperController(replaceView);
        }
        init(savedInstanceState);
    }

    //true 竖屏（默认），false 横屏；须在 getLayoutId() 返回前调用
    public void setScreenOrientation(boolean isPortrait) {
        this.isPortrait = isPortrait;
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

    /**
     * Default list hooks: no-op handlers and a fixed page number of 1.
     */
    @Override
    public void showListDatas(List<T> listData) {
    }

    @Override
    public void noMore(boolean r) {
    }

    @Override
    public int getPageNum() {
        return 1;
    }
}
