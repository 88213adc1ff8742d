/*
 * Shows a details page in a JavaScript-enabled WebView, building its URL from
 * Apis.URL_INFORMATION_DETAILS plus the intent's integer "id" and "appid" extras. The toolbar user
 * view closes the activity, and Back walks the WebView's history first.
 */
package game.app.com.yaohuoapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.api.Apis;
import game.app.com.yaohuoapp.ui.BaseActivity;

/**
 * 资讯详情（extras: id, appid）.
 */
public class WebViewActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_activity_web_view);
        ShowTitle();
        setTitles(getString(R.string.yh_str_news_details));
        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With id 12 and appid 3 the page loaded is URL_INFORMATION_DETAILS + "?id=12&appid=3"; a
        // missing extra defaults to 0 and is sent as such.
        int id = getIntent().getIntExtra("id", 0);
        int appid = getIntent().getIntExtra("appid", 0);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(Apis.URL_INFORMATION_DETAILS + "?id=" + id + "&appid=" + appid);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
