/*
 * Loads the Intent's url in a WebView and closes itself when the page calls finishActivity through
 * the JavaScript bridge. control configures the WebView, attaches a progress client that drives
 * the progress bar, registers the activity as jsObj and loads the url. Its WebViewClient keeps
 * link navigation inside the view and cancels on SSL errors. For two known titles finishActivity
 * runs a DPUtils request and finishes when it returns, either way; other titles leave the page
 * open. The back key walks the WebView history before leaving.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_web_view)
public class QuestionnairesWebActivity extends BaseActivity {

    private Context context;
    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.pb_progress)
    private ProgressBar pb_progress;
    private String url;//网页链接
    private String title;//网页标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");

        // A blank title falls back to a generic one, but the raw title field is still what
        // finishActivity compares.
        if (StringUtils.isBlank(title)) {
            initTitle("网页");
        } else {
            initTitle(title);
        }
        control();
    }

    private void control() {

        //设置WebView属性，能够执行Javascript脚本
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setJavaScriptEnabled(true);
        // Mixed-content mode exists only from Lollipop on, so the call is guarded; older versions
        // keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//支持了混合内容的网页
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //设置资源加载方式：缓存，正常模式
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // This inner WebViewClient class is really a WebChromeClient, so it is set with
        // setWebChromeClient and only reports progress.
        WebViewClient webViewClient = new WebViewClient();
        webview.setWebChromeClient(webViewClient);
        VdsAgent.setWebChromeClient(webview, webViewClient);
        //添加Javascript Interface
        webview.addJavascriptInterface(context, "jsObj");
        //加载指定URL资源
        webview.loadUrl(url);
        // Each VdsAgent call here mirrors the WebView call just before it with the same arguments.
        VdsAgent.loadUrl(webview, url);
        //更改webViewClient
        webview.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView and true is returned so the system does
                // not hand it elsewhere; JavaScript and a fresh progress client are set again each
                // time.
                view.getSettings().setJavaScriptEnabled(true);
                WebViewClient webViewClient = new WebViewClient();
                view.setWebChromeClient(webViewClient);
                VdsAgent.setWebChromeClient(view, webViewClient);
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {//证书有误时取消加载
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler.cancel();
            }
        });
    }

    //定义一个JavascriptInterface回调方法
    @JavascriptInterface
    public void finishActivity() {
        // JavaScript bridge methods are called off the UI thread, so finishing and the exit
        // animation are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only these two titles trigger a request; finish runs in both callbacks so the
                // page closes whether the request works or not.
                if ("调查问卷".equals(title)) {
                    DPUtils.getQuestionNaires(context, new DataCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            finish();
                            AnimUtil.rightOut(context);
                        }

                        @Override
                        public void onFailure(int errCode, String errMessage) {
                            finish();
                            AnimUtil.rightOut(context);
                        }
                    });
                } else if ("礼包详情".equals(title)) {
                    DPUtils.getShopawardinfo(context, new DataCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            finish();
                            AnimUtil.rightOut(context);
                        }

                        @Override
                        public void onFailure(int errCode, String errMessage) {
                            finish();
                            AnimUtil.rightOut(context);
                        }
                    });
                }
            }
        });
    }

    /**
     * Progress runs from 0 to 100; the bar is shown below 100 and hidden at 100.
     */
    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            pb_progress.setProgress(newProgress);
            if (newProgress == 100) {
                pb_progress.setVisibility((View.GONE));
                VdsAgent.onSetViewVisibility(pb_progress, View.GONE);
            } else {
                pb_progress.setVisibility((View.VISIBLE));
                VdsAgent.onSetViewVisibility(pb_progress, View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }
    }

    //点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history exists; only with none does the key reach
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
