/*
 * Opens a news detail page in a WebView. The page address is built from the "id" and "appid"
 * intent extras, and a progress bar shows while the page loads.
 */
package com.ixtanix.dm.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixtanix.dm.Api.Apis;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;

/**
 * 资讯详情（extras: id, appid）
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle("资讯详情");
        WebView webView = (WebView) findViewById(R.id.web_view);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.web_progress);
        // JavaScript is enabled so the page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a new load reports
                // less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // Missing extras default to 0, so the URL still forms; for example, id 5 and appid 12 give
        // "?id=5&appid=12".
        int id = getIntent().getIntExtra("id", 0);
        int appid = getIntent().getIntExtra("appid", 0);
        webView.loadUrl(Apis.URL_INFORMATION_DETAILS + "?id=" + id + "&appid=" + appid);
    }
}
