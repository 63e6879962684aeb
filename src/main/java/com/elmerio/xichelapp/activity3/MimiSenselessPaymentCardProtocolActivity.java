/*
 * Shows the shop's prepaid-free membership card usage agreement in a WebView and lets the shop
 * accept it. initView hides the agree bar when the shared shop record already has protocol_status
 * 1, and keeps the agree button disabled until ProgressWebChromeClient reports that the page has
 * finished loading. Accepting sets the status to 1 on the shared shop, stores the shop again,
 * sends the agreement request and then goes back. Because onBackPressed reads that same status,
 * leaving the screen is direct once the agreement is accepted; before that it asks the user to
 * keep reading or exit.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 免预付会员卡商户使用协议
 */
@ContentView(R.layout.activity_mimi_senseless_payment_card_protocol)
public class MimiSenselessPaymentCardProtocolActivity extends BaseActivity {

    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.pb_progress)
    private ProgressBar pb_progress;
    @ViewInject(R.id.rl_agree_bottom)
    private RelativeLayout rl_agree_bottom;
    @ViewInject(R.id.btn_agree)
    private Button btn_agree;
    
    /**
     * Used as the screen title and inside the warning text shown by onBackPressed.
     */
    private String name = "免预付会员卡商户使用协议";
    private String url = Constants.WX_HOST + "/wx/shop_pages/card_use_agreement";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        initTitle(name);

        // A protocol_status of 1 means the agreement is already accepted, so the bar and button
        // are hidden; any other value, such as 0, shows them.
        rl_agree_bottom.setVisibility(Variable.getShop()
                .getShop_senseless_payment_card()
                .getProtocol_status() == 1 ? View.GONE : View.VISIBLE);
        btn_agree.setVisibility(Variable.getShop()
                .getShop_senseless_payment_card()
                .getProtocol_status() == 1 ? View.GONE : View.VISIBLE);
        // Stays disabled until onProgressChanged sees 100, so the agreement cannot be accepted
        // before the page has loaded.
        btn_agree.setEnabled(false);
        WebSettings settings = webview.getSettings();
        settings.setBlockNetworkImage(false);// 允许加载网络图片
        settings.setJavaScriptEnabled(true);// 让 WebView支持使用javascript
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The chrome client is attached before loadUrl so that progress for the first load reaches
        // the progress bar.
        webview.setWebChromeClient(new ProgressWebChromeClient());
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Each link is reloaded inside this same WebView with JavaScript and progress
                // tracking reapplied; returning true stops the WebView from handling the URL
                // itself.
                view.getSettings().setJavaScriptEnabled(true);
                view.setWebChromeClient(new ProgressWebChromeClient());
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }
        });
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
            }
        });
    }

    @Event(R.id.btn_agree)
    private void agree(View view) {
        // The status is changed on the shared shop before onBackPressed runs, so that
        // onBackPressed takes the direct super path instead of showing the dialog.
        Variable.getShop().getShop_senseless_payment_card().setProtocol_status(1);
        Variable.setShop(Variable.getShop());
        HashMap<String, String> params = new HashMap<>();
        params.put("alias", "shop_senseless_payment_card");
        // The request has no callback, so the local status stays 1 whatever the server answers.
        HttpUtils.get(this, "/api/shops/agree_protocol", params, null);
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        if(Variable.getShop().getShop_senseless_payment_card()
                .getProtocol_status() == 1)
            super.onBackPressed();
        else{
            // Choosing to keep reading runs the empty onOKClick, so the page stays open; choosing
            // exit finishes the screen without accepting.
            Dialog dialog = DialogView.confirmDialog(this, "提示", "如果您不同意" + name + "，将无法继续使用本产品", "继续阅读", "退出",
                    new ConfirmCallBack() {

                        @Override
                        public void onOKClick() {
                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    });
            dialog.show();
        }
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb_progress.setProgress(newProgress);
            if(newProgress == 100){
                pb_progress.setVisibility(View.GONE);
                // The button is enabled only when progress is exactly 100, and a later navigation
                // does not disable it again.
                btn_agree.setEnabled(true);
            }else{
                pb_progress.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
