/*
 * Configures the base web activity for a screen whose URL and toolbar title come from the
 * launching intent's extras under WEBURL and WEBTITLE. It hands over its bound views, returns null
 * for both share texts, and registers itself as the title-change listener.
 */
package com.solvefen.sealsignbao.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.view.activity.base.BaseWebAbstractActivity;

public class WebViewTestActivity extends BaseWebAbstractActivity implements BaseWebAbstractActivity.IOnTitleChangeListener {

    public static final String WEBURL = "webUrl";
    public static final String WEBTITLE = "webtitle";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String webUrl;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view_test;
    }

    @Override
    public View getReplaceView() {
        return container;
    }

    @Override
    public WebView setWebView() {
        return webView;
    }

    @Override
    public String setUrl() {
        return webUrl;
    }

    @Override
    public ProgressBar setProgressBar() {
        return progressBar;
    }

    @Override
    public String setShareTitleNative() {
        return null;
    }

    @Override
    public String setShareContentNative() {
        return null;
    }

    @Override
    public IOnTitleChangeListener getOnTitleChangedListener() {
        return this;
    }

    /**
     * The launching intent must carry extras; getExtras() returns null when there are none, and
     * both lines below would then throw.
     */
    @Override
    public void _init(Bundle savedInstanceState) {
        setSupportActionBarWithBack(toolbar);
        toolbar.setTitle(this.getIntent().getExtras().getString(WEBTITLE));
        // setUrl returns null until this assignment has run.
        webUrl = this.getIntent().getExtras().getString(WEBURL);
    }

    /**
     * The page title passed in is ignored, and the toolbar is set back to the title from the
     * intent, so it always shows the caller's title.
     */
    @Override
    public void onTitleChanged(String title) {
        toolbar.setTitle(this.getIntent().getExtras().getString(WEBTITLE));
    }
}
