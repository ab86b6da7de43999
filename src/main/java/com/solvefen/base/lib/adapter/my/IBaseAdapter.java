/*
 * Controls a paged list's footer: the refresh flag, the next-page callback, the no-more state and
 * a tap-to-retry network error footer.
 */
package com.solvefen.base.lib.adapter.my;

import com.solvefen.base.lib.adapter.wrapper.LoadMoreWrapper;

/**
 * 分页列表适配器：刷新状态、加载更多、没有更多与网络错误的底部状态
 */
public interface IBaseAdapter {

    void setIsRefresh(boolean isRefresh);

    void setOnLoadMoreListener(LoadMoreWrapper.OnLoadMoreListener listener);

    void noMore(boolean noMore);

    void notifyDataSetChanged();

    void netWorkErrorFooter();
}
