/*
 * Shows an agreement page in a WebView, loading the intent extra "url" under the title "name". The
 * agree button stays disabled until the page reports progress 100. The inner class WebViewClient
 * is a WebChromeClient: it drives the progress bar and enables the button. A separate
 * android.webkit.WebViewClient loads every followed link in the same view and installs a fresh
 * progress client each time. Each client install, load and visibility change is also reported to
 * VdsAgent.
 */
package com.elmerio.xichelapp.activity3;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mimi_protocol)
public class MimiProtocolActivity extends BaseActivity {
    @ViewInject(R.id.btn_agree)
    private Button btn_agree;
    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.pb_progress)
    private ProgressBar pb_progress;
    private String url, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        initView();
    }

    private void initView() {
        initTitle(name);
        // Disabled until the progress client sees 100, so the user cannot agree before the page
        // has loaded.
        btn_agree.setEnabled(false);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // WebViewClient here resolves to the inner WebChromeClient subclass, which is why the
        // navigation client below is written as android.webkit.WebViewClient.
        WebViewClient webViewClient = new WebViewClient();
        webview.setWebChromeClient(webViewClient);
        VdsAgent.setWebChromeClient(webview, webViewClient);
        webview.loadUrl(url);
        VdsAgent.loadUrl((View) webview, url);
        webview.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                WebViewClient webViewClient = new WebViewClient();
                view.setWebChromeClient(webViewClient);
                VdsAgent.setWebChromeClient(view, webViewClient);
                view.loadUrl(url);
                VdsAgent.loadUrl((View) view, url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        // The listener body is empty, so downloads started by the page do nothing.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }
        });

    }


    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            pb_progress.setProgress(newProgress);

            // Only 100 hides the bar and enables the button, and nothing disables it again; a
            // later followed link shows the bar again while the button stays enabled.
            if (newProgress == 100) {
                pb_progress.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) pb_progress, View.GONE);
                btn_agree.setEnabled(true);
            } else {
                pb_progress.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) pb_progress, View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }
    }
}
