package com.solvefen.base.lib.loading;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvefen.base.lib.R;

/**
 * Control varyviewhelper to show different layout
 */
public class VaryViewHelperController {
    private VaryViewHelper helper;

    public VaryViewHelperController(View view) {
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(VaryViewHelper helper) {
        this.helper = helper;
    }

    /**
     * Show a layout to inform the user that the network is not connected
     */
    public void showNetworkError(View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.pager_error);
        // The cast needs a TextView with this id in pager_error. A missing id only fails when a
        // listener is passed.
        TextView againBtn = (TextView) layout.findViewById(R.id.pager_error_loadingAgain);
        // With a null listener the retry button keeps whatever handler the inflated layout gives
        // it.
        if(onClickListener != null){
            againBtn.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }
    /**
     * Show a layout to inform the user that the request page is empty
     */
    public void showEmptyClick(String emptyMsg, View.OnClickListener onClickListener) {
        // Each show call inflates its layout again, so text and listeners set by an earlier call
        // are not kept.
        View layout = helper.inflate(R.layout.page_no_data_click);
        TextView textView = (TextView) layout.findViewById(R.id.tv_no_data);
        TextView againBtn = (TextView) layout.findViewById(R.id.pager_error_loadingAgain);
        if(onClickListener != null){
            againBtn.setOnClickListener(onClickListener);
        }
        // A null or empty message keeps the layout's own text in tv_no_data.
        if (!TextUtils.isEmpty(emptyMsg)) {
            textView.setText(emptyMsg);
        }
        helper.showLayout(layout);
    }
    /**
     * Show a layout to inform the user that the request page is empty
     */
    public void showEmpty(String emptyMsg) {
        View layout = helper.inflate(R.layout.page_no_data);
        TextView textView = (TextView) layout.findViewById(R.id.tv_no_data);
        if (!TextUtils.isEmpty(emptyMsg)) {
            textView.setText(emptyMsg);
        }
        helper.showLayout(layout);
    }

    /**
     * Show a layout to inform the user that a request is being processed
     */
    public void showLoading() {
        View layout = helper.inflate(R.layout.pager_loading);
        helper.showLayout(layout);
    }



    /**
     * Restore view to original view(at the beginning)
     */
    public void restore() {
        helper.restoreView();
    }
}
