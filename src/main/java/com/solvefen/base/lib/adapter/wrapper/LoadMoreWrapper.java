/*
 * Adds one footer row after the inner adapter's rows while the inner list is non-empty, and passes
 * every other position and view type to the inner adapter. The footer has three states. In the
 * loading state, binding it posts one next-page request to the main thread. In the no-more state
 * it does nothing. In the error state, a tap resets it to loading and rebinds it, which posts a
 * new request. mLoadRequested blocks repeat requests until setRefreshing, showError or the retry
 * tap clears it.
 */
package com.solvefen.base.lib.adapter.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solvefen.base.lib.R;
import com.solvefen.base.lib.adapter.base.ViewHolder;

/**
 * 给列表加一个底部加载更多条目：加载中（显示时请求下一页）、没有更多、网络错误（点击重试）
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A value near Integer.MAX_VALUE, far from the small view types inner adapters usually return.
     * An inner type equal to it would be built as a footer.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    public static final int STATE_LOADING = 0;
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_ERROR = 2;

    /**
     * Posting to the main looper makes the request run after the current layout pass has finished.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private int mState = STATE_LOADING;
    private boolean mRefreshing;
    //本次加载已发出请求，等结果回来（setRefreshing）之前不再重复请求
    private boolean mLoadRequested;

    /**
     * Unchecked: holders created by the inner adapter are passed back to it typed as
     * RecyclerView.ViewHolder.
     */
    @SuppressWarnings("unchecked")
    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    //列表为空时（首页还在加载或显示空页面）不显示底部条目
    private boolean hasFooter() {
        return mInnerAdapter.getItemCount() > 0;
    }

    /**
     * With an inner count of n, positions 0 to n-1 are rows and position n is the footer; when n
     * is 0, no position is a footer.
     */
    private boolean isFooter(int position) {
        return hasFooter() && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.lib_footer_load_more);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            // This cast holds because onCreateViewHolder builds footer views with
            // ViewHolder.createViewHolder.
            bindFooter((ViewHolder) holder);
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    private void bindFooter(ViewHolder holder) {
        switch (mState) {
            case STATE_NO_MORE:
                holder.setVisibility(R.id.lib_footer_progress, View.GONE);
                holder.setText(R.id.lib_footer_text, "没有更多");
                holder.getConvertView().setOnClickListener(null);
                break;
            case STATE_ERROR:
                holder.setVisibility(R.id.lib_footer_progress, View.GONE);
                holder.setText(R.id.lib_footer_text, "网络错误，点击重试");
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the guard and rebinds the last row, which is the footer. The
                        // rebind takes the loading branch and sends a fresh request.
                        mState = STATE_LOADING;
                        mLoadRequested = false;
                        notifyItemChanged(getItemCount() - 1);
                    }
                });
                break;
            default:
                holder.setVisibility(R.id.lib_footer_progress, View.VISIBLE);
                holder.setText(R.id.lib_footer_text, "正在加载...");
                holder.getConvertView().setOnClickListener(null);
                // Skipped while a pull-to-refresh is running or a request is already out, so
                // scrolling the footer on and off screen does not fire duplicate page loads.
                if (!mRefreshing && !mLoadRequested && mOnLoadMoreListener != null) {
                    mLoadRequested = true;
                    //不在 RecyclerView 布局过程中请求数据
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the listener may have been cleared between the
                            // post and the run.
                            if (mOnLoadMoreListener != null) {
                                mOnLoadMoreListener.onLoadMoreRequested();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 inner rows give 11 items, and 0 inner rows give 0, so an empty list
        // shows no footer.
        return mInnerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    //下拉刷新开始（true）或一次加载结束（false）
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Clearing the guard lets the next bind of a loading footer send a request again, so a
        // finished load should call this with false.
        mLoadRequested = false;
    }

    public void setState(int state) {
        // No notify here; the footer shows the new state the next time it is bound.
        mState = state;
    }

    //底部显示网络错误，点击后重新加载
    public void showError() {
        mState = STATE_ERROR;
        mLoadRequested = false;
        // Rebinds all rows so the visible footer switches to the error text at once.
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
