/*
 * Hosts a WebView inside a dialog and loads every http(s) navigation itself, so the Referer header
 * goes with each request and not just the first. Any other scheme becomes an ACTION_VIEW intent,
 * and dismiss stops loading before closing.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads an H5 payment page with the Referer the payment provider expects. Links that are not
 * http(s) (the payment app's scheme) are handed to the system; the page stays when no app takes
 * them.
 */
public class WebViewPayDialog extends Dialog {

    private final WebView webView;
    private final String referer;

    public WebViewPayDialog(Context context, int themeResId, String url, String referer) {
        super(context, themeResId);
        this.referer = referer;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Loading through loadUrl with the headers and returning true keeps the Referer on
                // redirects and link taps, which a plain WebView-followed navigation would not
                // send.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    view.loadUrl(link, headers());
                    return true;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // NEW_TASK is added because the dialog's context need not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // The view is laid out at 1×1 px, so the page loads and runs with next to nothing visible.
        setContentView(webView, new ViewGroup.LayoutParams(1, 1));
        setUrl(url);
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        // With a null referer the map is empty and loadUrl sends no extra header.
        if (referer != null) {
            headers.put("Referer", referer);
        }
        return headers;
    }

    public void setUrl(String url) {
        if (url != null) {
            webView.loadUrl(url, headers());
        }
    }

    @Override
    public void dismiss() {
        webView.stopLoading();
        super.dismiss();
    }
}
