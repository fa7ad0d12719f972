/*
 * Opens the URL passed to launch in a WebView, with JavaScript and DOM storage turned on. A
 * progress bar follows loading and hides at 100. When the caller gives no title, the page's own
 * title fills the toolbar. There is no presenter, and the WebView is destroyed after the base
 * teardown.
 */
package com.dalnolia.pingche.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalnolia.pingche.R;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

/**
 * A web page under a toolbar. With an empty title the page's own title is shown. Back steps back
 * through the page history before it closes the screen.
 */
public class AppBrowseActivity extends AppBaseActivity {
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";

    private WebView mWebView;

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, AppBrowseActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.base_activity_browse;
    }

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra(KEY_TITLE);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        final String title = getPageTitle();
        // When the title is null or empty, onReceivedTitle below fills this view later.
        final TextView titleView = requestBaseInitWithBack((Toolbar) findViewById(R.id.toolbar), title);
        final ProgressBar progressBar = findViewById(R.id.pb_browse);
        mWebView = findViewById(R.id.web_browse);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // For example, 60 keeps the bar visible and 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // An explicit title from launch is never overwritten.
                if (TextUtils.isEmpty(title) && titleView != null) {
                    titleView.setText(pageTitle);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // Each Back press undoes one page of history; only on the first page does the screen
        // close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after the base onDestroy, once events and the dialog have been torn down.
        mWebView.destroy();
    }
}
