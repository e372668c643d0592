package com.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.base.R;
import com.app.listener.ViewClickListener;
import com.app.util.MLog;

/**
 * 网页：加载打开时传入的url(参数或extra "url")，标题取网页的标题
 */
public class WebActivity extends BaseActivity {
    public static final String URL = "url";
    private WebView webView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The WebView is set as content before super, because super creates the widget after
        // content exists.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MLog.i("WebActivity", "load " + url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // Empty titles keep the current one. setTitle also updates the title bar.
                    setTitle(title);
                }
            }
        });
        setContentView(webView);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // The arrow finishes the page at once, while the hardware back key walks web history
        // first.
        setLeftPic(R.mipmap.icon_title_back, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 当前打开的地址
     */
    public String getUrl() {
        // A String param takes precedence over the "url" extra. When both are empty, nothing
        // loads.
        Object param = getParam();
        if (param instanceof String) {
            return (String) param;
        }
        return getIntent().getStringExtra(URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Falls through to BaseActivity only when there is no web history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
