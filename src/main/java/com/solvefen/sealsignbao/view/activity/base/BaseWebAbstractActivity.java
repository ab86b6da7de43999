/*
 * Sets up a WebView for subclasses that supply the view, an optional progress bar, a URL and a
 * title listener. init first calls _init so the subclass can prepare its state. It then configures
 * JavaScript, DOM storage and viewport settings, keeps every link inside the same WebView, mirrors
 * the load progress on the bar, forwards page titles, and finally loads the URL if one was given.
 */
package com.solvefen.sealsignbao.view.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 加载网页的 BaseActivity：子类提供 WebView、进度条和地址
 */
public abstract class BaseWebAbstractActivity extends BaseActivity {

    /**
     * Receives each page title the WebView reports, so the subclass can show it.
     */
    public interface IOnTitleChangeListener {
        void onTitleChanged(String title);
    }

    public abstract void _init(Bundle savedInstanceState);

    public abstract WebView setWebView();

    public abstract String setUrl();

    public abstract ProgressBar setProgressBar();

    public abstract String setShareTitleNative();

    public abstract String setShareContentNative();

    public abstract IOnTitleChangeListener getOnTitleChangedListener();

    @Override
    public void init(Bundle savedInstanceState) {
        // _init 先给出地址，之后才能读取 setUrl()
        _init(savedInstanceState);
        WebView webView = setWebView();
        final ProgressBar progressBar = setProgressBar();

        // Wide viewport together with overview mode makes pages fit the screen width.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient() {
            // Every clicked link is loaded in this WebView rather than handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar is shown while loading and hidden once progress reaches 100.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The listener is looked up again on each title, so a subclass may return null to
                // ignore titles.
                IOnTitleChangeListener listener = getOnTitleChangedListener();
                if (listener != null) {
                    listener.onTitleChanged(title);
                }
            }
        });

        String url = setUrl();
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
