/*
 * Declares the states a screen must be able to show: loading, empty, network error, list data of
 * type D, end of data and progress dialogs. The interface fixes no call order, so each implementer
 * decides how one state replaces another.
 */
package com.solvefen.base.lib.views;

import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * 定义处理多种状态界面的抽象方法
 */
public interface IShowLoading<D> {

    //强制结束刷新
    void dismissDialog();

    //恢复界面至取数据之前
    void restore();

    //显示没有数据的页面
    void showEmpty();

    //显示提示文字不同的空页面
    void showEmpty(String word);

    //显示空界面，使用自定义的显示内容和单击事件
    void showEmptyClick(String word, View.OnClickListener listener);

    //界面显示正在加载
    void showLoading();

    //显示正在提交数据状态
    void showDialogProgress(String message);

    //显示提交操作的取消状态
    void showDialogProgress(String message, DialogInterface.OnCancelListener listener);

    //显示网络错误状态，并提供单击重试事件
    void showNetWork(View.OnClickListener listener);

    //显示有数据的页面
    void showListDatas(List<D> listData);

    //显示加载更多的状态
    void noMore(boolean r);

    //显示加载完毕的状态
    void showLoadDataEnd();

    /**
     * This is the only member that returns a value. The interface sets no range and no starting
     * value for the page number.
     */
    int getPageNum();
}
