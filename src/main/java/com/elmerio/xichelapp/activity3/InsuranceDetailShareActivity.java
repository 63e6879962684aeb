/*
 * Displays a quote page in a WebView and, each time a page finishes loading, offers a share menu.
 * The menu sends the link to WeChat, sends an SMS to the car owner, copies the link, or saves a
 * full-page screenshot. Launch values arrive as ARouter-injected fields, and mShareUrl is
 * required. A category lookup sets priceRequestType, which the SMS request sends along with
 * priceRequestId. Dialogs are created lazily and reused, and onDestroy tears down the WebView and
 * drops the loading dialog.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 车险详情分享
 */
@ContentView(R.layout.activity_insurance_detail_share)
public class InsuranceDetailShareActivity extends BaseActivity {

    @Autowired
    public String mShareUrl;
    @Autowired
    public String mSmsParams;
    @Autowired
    public String priceRequestId;
    @Autowired
    public String title;
    @Autowired
    public String wxShareTitle;
    @Autowired
    public String wxShareContent;
    /**
     * A value of 2 picks the icon_picc thumbnail for WeChat sharing; any other value uses the
     * launcher icon.
     */
    @Autowired
    public int insurancePlatform;

    public static final String PARAM_INSURANCE_PRICE_URL = "insurance_price_url";
    public static final String PARAM_INSURANCES_SHARE_CONTENT = "offer_insurances_share_content";
    public static final String PARAM_WX_SHARE_CONTENT = "wx_share_content";
    public static final String PARAM_WX_SHARE_TITLE = "wx_share_title";
    public static final String PARAM_INSURANCE_COMPANY = "insurance_platform_code";
    public static final String PARAM_REQUEST_TYPE = "insurance_request_type";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_PRICE_REQUEST_ID = "price_request_id";

    @ViewInject(R.id.web_view)
    WebView webview;

    private Context mContext;
    private Dialog shareDialog;
    private Dialog loadingDialog;
    private Dialog smsSendDialog;

    /**
     * Sent as price_request_type in the SMS request; it stays 0 unless the category callback
     * assigns it.
     */
    public int priceRequestType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first, so title and mShareUrl are filled before they are checked below.
        ARouter.getInstance().inject(this);

        // Android requires this call before any WebView is created, so it comes before
        // super.onCreate. It lets the screenshot in savePicture draw the whole page rather than
        // only the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//特定版本及以上使用
            try {
                WebView.enableSlowWholeDocumentDraw();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onCreate(savedInstanceState);
        mContext = this;

        // The lookup is asynchronous and failures are ignored, so priceRequestType keeps its
        // current value until a successful result arrives.
        new Categorie().getLevel1Category(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object objectCallBack) {
                ArrayList<Categorie> categories = (ArrayList<Categorie>) objectCallBack;
                for (Categorie categorie : categories) {
                    if (categorie.getList_style() == 3) {
                        int listStyle = categorie != null ? categorie.getList_style() : -1;
                        priceRequestType = listStyle == 5 ? 1 : 0;
                        break;
                    }
                }
            }

            @Override
            public void onFailed(String err) {

            }
        });

        LogUtil.d(mShareUrl);
        // For a blank URL the screen shows a toast, finishes and returns, so no title, loader or
        // page load is started.
        if (StringUtils.isBlank(mShareUrl)) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }
        if (StringUtils.isBlank(title)) {
            title = "分享";
        }
        initTitle(title);
        webview.loadUrl(mShareUrl);
        VdsAgent.loadUrl(webview, mShareUrl);
        showLoading("页面加载中...");
        // Every finished page load hides the loader and shows the share menu again.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoading(false);
                showShareDialog();
            }
        });
    }

    private void showShareDialog() {
        // The menu is built once and reused. It is not cancelable, so the user has to pick an
        // option, and the SMS entry is hidden when no priceRequestId was passed.
        if (shareDialog == null) {
            shareDialog = DialogView.share4MenuDialog(mContext, "分享客户报价", new DialogUtil.PositionCallBack() {
                @Override
                public void onChoice(int position) {
                    share(position);
                }
            });
        }

        shareDialog.setCancelable(false);
        if (StringUtils.isBlank(priceRequestId) || priceRequestType == -1) {
            View smsView = shareDialog.findViewById(R.id.tv_share_sms);
            smsView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(smsView, View.GONE);
        }
        shareDialog.show();
        VdsAgent.showDialog(shareDialog);
    }

    private void share(int position) {
        // Positions 0 to 3 map to WeChat, SMS, copy link and screenshot; any other position does
        // nothing.
        switch (position) {
            case 0:
                shareWx();
                break;
            case 1:
                shareSms();
                break;
            case 2:
                copyLink();
                break;
            case 3:
                savePicture();
                break;
        }
    }

    /**
     * 保存截图
     */
    private void savePicture() {
        // The full-page screenshot is drawn on the main thread, as the WebView requires; only the
        // file write runs off it. The file name uses seconds, so two saves in the same second get
        // the same name.
        final Bitmap bitmap = BitmapUtil.generateWebScreenshot(webview);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long timeStamp = System.currentTimeMillis()/1000;
                String s = FileUtil.saveFile(mContext, bitmap, "insurance_screenshot_" + timeStamp+".jpg");
                // The success toast appears only when the returned path points to an existing
                // file; a failed save shows nothing.
                if (FileUtil.fileIsExist(s)) {
                    ToastUtil.showShort(mContext, "保存成功");
                }
            }
        }).start();

    }

    private void shareWx() {
        // Shares webview.getUrl(), which is the page currently shown and can differ from mShareUrl
        // after navigation; copyLink uses mShareUrl instead.
        if (WxUtils.isWxInstalled()) {
            int resId = insurancePlatform == 2 ? R.mipmap.icon_picc : R.mipmap.ic_launcher;
            WxUtils.shareWebUrl(webview.getUrl(), null, wxShareTitle, wxShareContent,
                    resId);
        } else {
            ToastUtil.showShort(mContext, "当前设备未安装微信");
        }
    }

    private void shareSms() {
        // The dialog is built once with mSmsParams as its preset text and reused on later opens; a
        // confirmed number goes to requestSendSms.
        if (smsSendDialog == null) {
            smsSendDialog = DialogUtil.inputConfirmDialog(mContext, "分享报价", mSmsParams, "",
                    "请输入车主手机号", "发送", 11, 11, InputType.TYPE_NUMBER_FLAG_SIGNED, new DialogUtil.InputCallBack() {
                        @Override
                        public void onOKClick(String inputText) {
                            InsuranceDetailShareActivity.this.requestSendSms(inputText);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
        smsSendDialog.show();
        VdsAgent.showDialog(smsSendDialog);
    }

    private void copyLink() {
        Utils.copyToClipboard(mContext, "link", mShareUrl);
        ToastUtil.showShort(mContext, "已复制到剪贴板");
    }

    /**
     * 发送报价短信给车主
     *
     * @param mobile 车主手机号
     */
    private void requestSendSms(String mobile) {
        // Sends a GET to the SMS endpoint with the request type, the mobile number as entered and
        // the quote id. The loading dialog is hidden on both success and failure.
        HashMap<String, String> params = new HashMap<>();
        params.put("price_request_type", "" + priceRequestType);
        params.put("mobile", mobile);
        params.put("id", priceRequestId);
        showLoading("发送中..");
        HttpUtils.get(mContext, Constants.API_INSURANCES_SMS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoading(false);
                ToastUtil.showShort(mContext, "发送成功");
            }

            @Override
            public void onFailure(int errCode, String msg) {
                hideLoading(false);
                ToastUtil.showShort(mContext, "发送失败");
            }
        });
    }

    private void showLoading(String content) {
        // The dialog is created once with the first content passed in, and later calls reuse that
        // same dialog.
        if (loadingDialog == null) {
            loadingDialog = DialogView.loadingDialog(mContext, content);
        }
        loadingDialog.show();
        VdsAgent.showDialog(loadingDialog);
    }

    /**
     * Passing destroy as true drops the reference, so the next showLoading builds a new dialog;
     * onDestroy passes true.
     */
    private void hideLoading(boolean destroy) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (destroy) {
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the webBridge interface, clears history and cache, destroys the WebView and
        // detaches it from its parent. webview is then set to null below.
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
        hideLoading(true);
        webview = null;
    }
}
