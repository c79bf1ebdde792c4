/*
 * Shows the page at the intent's "url" in a WebView. The title bar follows the title of each
 * loaded page. When the "isWebGame" extra is set, the activity runs fullscreen without a title,
 * with DOM storage and an 8 MB app cache that prefers cached content. Back steps through the
 * WebView history unless isFistPage is set. Share results from activities started by the Umeng SDK
 * are forwarded to UMShareAPI.
 */
package com.welverex.majiabao.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.sns.utils.AppPrefs;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

public class WebViewActivity extends BaseActivity {
    RelativeLayout rlTitle;
    TextView tvTile;
    ImageView imgBack;
    WebView webView;

    private String strTitleExtra;

    /**
     * onBackPressed reads this. While it is true, back closes the activity instead of going back
     * through the page history.
     */
    private boolean isFistPage = true;  //是否是首页
    private boolean isWebGame = false;
    private String url;
    private String mGiftOk;
    private boolean showChargeDialog;

    @Override
    protected void onCreate(Bundle savedInstance) {
        // Extras are read before super.onCreate because the window feature and fullscreen flags
        // below must be set before any content is added to the window.
        strTitleExtra = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        mGiftOk = getIntent().getStringExtra("init_gift");
        isWebGame = getIntent().getBooleanExtra("isWebGame", false);
        if (isWebGame) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstance);
    }

    @Override
    public int initContentView() {
        return R.layout.web_view_activity_mj;
    }


    private void bindViews() {
        rlTitle = findViewById(R.id.title_layout);
        tvTile = findViewById(R.id.title_tv);
        imgBack = findViewById(R.id.back_img);
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // In game mode the whole title layout is hidden, so onPageFinished's title updates are not
        // visible.
        if (isWebGame) {
            rlTitle.setVisibility(View.GONE);
        }

        // LOAD_DEFAULT applies to normal pages. Game mode replaces it just below with
        // LOAD_CACHE_ELSE_NETWORK.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        if (isWebGame) {
            webView.getSettings().setDomStorageEnabled(true);
            // 8 * 1024 * 1024 = 8,388,608 bytes for the app cache, stored in the app's cache
            // directory.
            webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            String appCachePath = WebViewActivity.this.getCacheDir().getAbsolutePath();
            webView.getSettings().setAppCachePath(appCachePath);
            webView.getSettings().setCacheMode(webView.getSettings().LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
        }

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String strTitle = view.getTitle();
                // An empty page title keeps whatever title is already shown.
                if (!TextUtils.isEmpty(strTitle)) {
                    tvTile.setText(strTitle);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        super.initData();
        // This runs in initData, so initView must already have bound and configured the WebView.
        webView.loadUrl(url);
    }

    public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isFistPage) {
            finish();
        } else {
            // The WebView's history is used first, and the activity closes only when there is no
            // earlier page.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The "is_in_live_room" preference is set to false on every pause, including when the page
        // is left running in the background.
        AppPrefs.getInstance().put("is_in_live_room", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and the field is cleared. After this
        // point no callback may touch webView.
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to UMShareAPI so share or sign-in flows that it started can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
