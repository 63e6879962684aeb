/*
 * Shows a web page inside the activity, with a progress bar, an error screen for host lookup
 * failures, and an operator button that either shares an article or opens a promotion's log
 * screen. onCreate reads the Intent extras, adds the shop query values to the URL and builds a
 * CommonWebBridge, then runs initFilter, initView and control in that order. control sets up the
 * WebView and its callbacks. Navigations whose URL starts with any entry of web_url_filter are
 * dropped. mPageFinished is shared between the page callbacks so that only errors raised before a
 * page finishes switch to the error screen. Most WebView and view calls are followed by the
 * matching VdsAgent call.
 */
package com.elmerio.xichelapp.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.HardwareRentLogActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.MimiArticle;
import com.elmerio.xichelapp.entity.PromotionActivity;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.CommonWebBridge;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends com.elmerio.xichelapp.activity3.BaseActivity {

    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.pb_progress)
    private ProgressBar pb_progress;
    /**
     * Page address. After onCreate it always holds the shop_id and p values merged in by
     * StringUtils.urlMapToUrl.
     */
    private String url;
    private String title;
    private MimiArticle mimiArticle;
    @ViewInject(R.id.include_error_layout)
    View include_error_layout;
    @ViewInject(R.id.tv_error_desc)
    TextView tv_error_desc;
    /**
     * Prefixes read from R.array.web_url_filter. Any navigation whose URL starts with one of them
     * is never loaded.
     */
    private List<String> URL_FILTER_ARRAY = new ArrayList<>();
    private PromotionActivity promotionActivity;

    /**
     * False from onPageStarted until onPageFinished. While it is false, a host lookup error shows
     * the error layout.
     */
    private boolean mPageFinished;
    private CommonWebBridge mWebBridge;
    private String mOrderId;
    private String mPiccPictureUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        mimiArticle = (MimiArticle) getIntent().getSerializableExtra("mimiArticle");
        mOrderId = getIntent().getStringExtra("order_id");
        mPiccPictureUrl = getIntent().getStringExtra("picc_picture_url");
        promotionActivity = (PromotionActivity) getIntent().getSerializableExtra("promotion_activity");

        // The title check runs before any null dereference because isBlank is tested first. A
        // matching title stores false under ISBANNERPORTSHOW.
        if (!StringUtils.isBlank(title) && title.equals("营业报告")) {
            SPUtil.put(this, Constants.ISBANNERPORTSHOW, false);
        }

        mWebBridge = new CommonWebBridge(this);
        mWebBridge.setOrderId(mOrderId);
        mWebBridge.setPiccPictureUrl(mPiccPictureUrl);

        // Variable.getShop() must be non-null here, or onCreate fails before the view is set up.
        HashMap<String, String> incomplete = new HashMap<>();
        incomplete.put("shop_id", Variable.getShop().get_id());
        incomplete.put("p", "shop_banner");
        // A null url becomes "" so urlMapToUrl always receives a string. The page then loads
        // whatever that call builds from the query values alone.
        url = StringUtils.isBlank(url) ? "" : url;
        url = StringUtils.urlMapToUrl(url, incomplete);

        // initFilter must run before control, because control starts loading and the navigation
        // callback reads URL_FILTER_ARRAY.
        initFilter();
        initView();
        control();
    }

    private void initFilter() {
        // Entries are only appended, so a duplicate entry in the resource only repeats a prefix
        // check.
        String[] URL_FILTER_TEMP_ARRAY = getResources().getStringArray(R.array.web_url_filter);
        URL_FILTER_ARRAY.addAll(Arrays.asList(URL_FILTER_TEMP_ARRAY));
    }

    /**
     * An article takes precedence over a promotion. A promotion gets the log button only when
     * getIs_show_logs() is 1, so with neither extra no operator button is set.
     */
    private void initView() {
        if (mimiArticle != null) {
            initOperator("分享");
            // Behavior code 1 is recorded when an article is opened, and code 2 is recorded in
            // operator when it is shared.
            DPUtils.mimiArticleBehaviorRecored(this, mimiArticle.get_id(), 1);
        } else if (promotionActivity != null) {
            if (promotionActivity.getIs_show_logs() == 1) {
                initOperator("发放记录");
            }
        }
    }

    /**
     * Hides the first element with class rich_media_area_extra by running script in the page. It
     * is called from onPageFinished, so it runs after each page finishes.
     */
    public void hideAD() {
        webview.loadUrl("javascript:function hide(){document.querySelector('.rich_media_area_extra').style.display=\"none\"} hide();");
        VdsAgent.loadUrl(webview, "javascript:function hide(){document.querySelector('.rich_media_area_extra').style.display=\"none\"} hide();");
    }

    private void control() {
        if (StringUtils.isBlank(title)) {
            initTitle("网页");
        } else {
            initTitle(title);
        }
        // JavaScript must stay enabled for hideAD and for the webBridge interface to work.
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // This WebViewClient is the inner WebChromeClient subclass below, not
        // android.webkit.WebViewClient. That is why the framework class is written with its full
        // name further down.
        WebViewClient chromeClient = new WebViewClient();
        webview.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(webview, chromeClient);
        webview.loadUrl(url);
        VdsAgent.loadUrl(webview, url);
        webview.addJavascriptInterface(mWebBridge, "webBridge");
        webview.setWebViewClient(new android.webkit.WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean needLoadUrl = true;
                for (String filterKey : URL_FILTER_ARRAY) {
                    if (StringUtils.isNotBlank(url) && url.startsWith(filterKey)) {
                        needLoadUrl = false;
                        break;
                    }
                }
                if (needLoadUrl) {
                    controlErrorLayout(false);
                    view.getSettings().setJavaScriptEnabled(true);
                    WebViewClient client = new WebViewClient();
                    view.setWebChromeClient(client);
                    VdsAgent.setWebChromeClient(view, client);
                    view.loadUrl(url);
                    VdsAgent.loadUrl(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the request, so pages with certificate errors do not
                // load.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload is called only from API 23, hence the version check. Sub-resource
                // failures and errors after the page has finished leave the page visible.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame() && error.getErrorCode() == ERROR_HOST_LOOKUP && !mPageFinished) {
                    controlErrorLayout(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (errorCode == ERROR_HOST_LOOKUP && !mPageFinished) {
                    controlErrorLayout(true);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Set before hideAD, so a host lookup error reported after this point no longer
                // replaces the page with the error screen.
                mPageFinished = true;
                hideAD();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and clears any error screen. Only when there is no
        // history does the key reach the activity, which closes it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            controlErrorLayout(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Shows a short toast and returns false when WeChat is missing, so the share cases stop before
     * recording the share.
     */
    private boolean checkWxInstalled() {
        if (!WxUtils.isWxInstalled()) {
            ToastUtil.showShort(this, "当前设备没有安装微信");
            return false;
        } else {
            return true;
        }
    }

    /**
     * With a promotion, opens HardwareRentLogActivity with it under promotion_entity. Otherwise it
     * shows the share dialog, which relies on mimiArticle being non-null.
     */
    public void operator(View v) {
        if (promotionActivity != null) {
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("promotion_entity", promotionActivity);
            openActivity(HardwareRentLogActivity.class, bundle);
        } else {
            Dialog dialog = DialogUtil.galleryShareBottomDialog(WebViewActivity.this, false, new DialogUtil.PositionCallBack() {
                @Override
                public void onChoice(int position) {
                    switch (position) {
                        // Positions 2 and 3 differ only in which WxUtils share method receives the
                        // current url and the article title. Any other position does nothing, and
                        // exceptions inside either case are caught.
                        case 2:
                            try {
                                if (!checkWxInstalled()) {
                                    return;
                                }
                                DPUtils.mimiArticleBehaviorRecored(WebViewActivity.this, mimiArticle.get_id(), 2);
                                WxUtils.shareWebUrl(url, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), "米米课堂", mimiArticle.getTitle(), R.mipmap.ic_launcher);
                            } catch (Exception e) {
                            }
                            break;
                        case 3:
                            try {
                                if (!checkWxInstalled()) {
                                    return;
                                }
                                DPUtils.mimiArticleBehaviorRecored(WebViewActivity.this, mimiArticle.get_id(), 2);
                                WxUtils.shareWebUrlPyq(url, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), "米米课堂", mimiArticle.getTitle(), R.mipmap.ic_launcher);
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            });
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Toggles between the error layout and the WebView, always keeping exactly one of them
     * visible. The reload listener is attached only while the error layout is shown and is cleared
     * with null otherwise. Its click reloads the page and shows the WebView again.
     */
    private void controlErrorLayout(boolean visible) {
        include_error_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(include_error_layout, visible ? View.VISIBLE : View.GONE);
        include_error_layout.findViewById(R.id.rl_reload).setOnClickListener(visible ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                webview.reload();
                include_error_layout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(include_error_layout, View.GONE);
                webview.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(webview, View.VISIBLE);
            }
        } : null);
        tv_error_desc.setText("网络错误，点击重试！");
        webview.setVisibility(visible ? View.GONE : View.VISIBLE);
        VdsAgent.onSetViewVisibility(webview, visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Drives pb_progress from load progress. The bar hides at 100 and reappears for any lower
     * value, so a new load shows it again.
     */
    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            VdsAgent.onProgressChangedStart(view, progress);
            pb_progress.setProgress(progress);
            if (progress == 100) {
                pb_progress.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(pb_progress, View.GONE);
            } else {
                pb_progress.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(pb_progress, View.VISIBLE);
            }
            super.onProgressChanged(view, progress);
            VdsAgent.onProgressChangedEnd(view, progress);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks matter because onDestroy sets webview to null. WebView timers are global
        // to the process, so pausing in onPause and resuming here stops and restarts script
        // timers.
        if (webview != null) {
            webview.onResume();
            webview.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
            webview.pauseTimers();
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called before the exit animation is applied and before the superclass handler
        // runs.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bridge is removed before destroy. The view is then detached from its parent so the
        // layout no longer holds it, and the fields are nulled afterwards.
        if (webview != null) {
            webview.removeJavascriptInterface("webBridge");
            webview.clearHistory();
            webview.clearCache(true);
            webview.destroy();
            webview.removeAllViews();
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
        }
        webview = null;
        pb_progress = null;
        mWebBridge = null;
    }
}
