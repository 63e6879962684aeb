/*
 * Hosts the quote web page given by url and bridges it to native screens. After injection it loads
 * the page and registers AndroidtoJs under the JavaScript name "quote", passing this activity,
 * which implements WebViewCallBack. callResult maps type codes to finishing or to opening
 * insurance list, share or order pages, parsing the page's JSON where needed. callResultIdentify
 * starts a scan screen for a result, and onActivityResult hands the scan back to the page through
 * afterUpload. The back key first asks the page's backToBefore whether it handled the navigation.
 */
package com.elmerio.xiche.quoteprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.elmerio.xiche.base.ARouterPath;
import com.elmerio.xiche.base.OpenPageUtil;
import com.elmerio.xiche.base.callBack.WebViewCallBack;
import com.elmerio.xiche.base.entity.Insurance;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xiche.base.view.X5WebView;
import com.elmerio.xiche.quoteprice.base.BaseActivity;
import com.elmerio.xiche.quoteprice.utils.AndroidBug5497Workaround;
import com.elmerio.xiche.quoteprice.utils.AndroidtoJs;
import com.elmerio.xiche.quoteprice.utils.InsuranceUtils;
import com.elmerio.xiche.quoteprice.utils.StatusBarUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 报价webview
 */
public class QuoteActivity extends BaseActivity implements WebViewCallBack {

    private X5WebView webview;
    private ProgressBar pb_progress;
    /**
     * Set by the generated injector from the "url" extra, and it has to be present before
     * control() loads it.
     */
    @Autowired
    public String url;

    /**
     * Type codes compared in callResult against the value the page reports: 0 finish, 1 all
     * insurances, 2 share, 3 share by URL, 4 order.
     */
    private int FINISH_TYPE = 0;
    private int QUOTE_ALL = 1;
    private int QUOTE_SHARE = 2;
    private int QUOTE_SHARE_AUTO = 3;
    private int QUOTE_ORDER = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
        AndroidBug5497Workaround.assistActivity(this);
        // Injection must come before initView, because control() reads url.
        ARouter.getInstance().inject(this);
        StatusBarUtils.setTransparent(this);
        initView();
    }

    private void initView() {
        pb_progress = findViewById(R.id.pb_progress);
        webview = findViewById(R.id.webview);
        control();
    }


    private void control() {
        Log.d("dong", url);
        webview.setWebChromeClient(new ChromeClient());
        // The page reaches the bridge as the JavaScript object named "quote", and the same name is
        // removed in onDestroy.
        webview.addJavascriptInterface(new AndroidtoJs(this), "quote");
        webview.loadUrl(url);
    }

    @Override
    public void callResult(int type, String value) {
        Log.d("dong", type + "------" + value);
        if (type == FINISH_TYPE) {
            finish();
        } else if (type == QUOTE_ALL) {
            OpenPageUtil.getInstance().OpenActivity(null, ARouterPath.MIMIXICHE_INSURANCE_ALL);
        } else if (type == QUOTE_SHARE) {
            try {
                // Needs price_request_id, _id, auto.auto_license.string and company. Any missing
                // key throws JSONException, which is caught below, so no share page opens.
                JSONObject quoteJson = new JSONObject(value.toString());
                String priceRequestId = quoteJson.getString("price_request_id");
                String _id = quoteJson.getString("_id");
                JSONObject autoJson = quoteJson.getJSONObject("auto");
                JSONObject licenseJson = null;
                if (autoJson != null) {
                    licenseJson = autoJson.getJSONObject("auto_license");
                }

                String license = null;
                if (licenseJson != null) {
                    license = licenseJson.getString("string");
                }
                // share_time is in seconds: currentTimeMillis of 5000 becomes 5.
                // auto_insurance_type is sent empty.
                String mShareUrl = Common.WX_HOST + Common.WX_SHARE_INSURANCE + _id + "&auto_insurance_type=&share_time=" + System.currentTimeMillis() / 1000;
                String insuranceString = "";
                // The same JSON is parsed again with Gson into Insurance, only to build the
                // readable list of chosen insurance types.
                Insurance mInsurance = new Gson().fromJson(value.toString(), Insurance.class);
                insuranceString = InsuranceUtils.getInsuranceString(mInsurance);
                Log.d("dong", insuranceString);
                //<font color=>title</font>
                String mSmsParams = "向<font color=\"#06c15a\">" + license + "</font>车主发送报价短信，所选险种包括" + insuranceString + ".";
                int company = quoteJson.getInt("company");
                String wxShareTitle = license + "报价单";
                HashMap<String, Object> params = new HashMap<>();
                params.put("priceRequestId", priceRequestId);
                params.put("mShareUrl", mShareUrl);
                params.put("title", "分享报价");
                params.put("mSmsParams", mSmsParams);

                params.put("wxShareTitle", wxShareTitle);
                params.put("wxShareContent", insuranceString);
                params.put("insurancePlatform", company);

                // The SMS text wraps the plate in an HTML font tag, so the share page can colour
                // it.
                OpenPageUtil.getInstance().OpenActivity(params, ARouterPath.MIMIXICHE_INSURANCE_SHARE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == QUOTE_SHARE_AUTO) {
            // For this type the value is used directly as a URL, not parsed as JSON.
            HashMap<String, Object> params = new HashMap<>();
            params.put("url", value);
            OpenPageUtil.getInstance().OpenActivity(params, ARouterPath.MIMIXICHE_INSURANCE_SHARE_AUTO);
        } else if (type == QUOTE_ORDER) {
            try {
                JSONObject jsonObject = new JSONObject(value.toString());
                String priceRequestId = jsonObject.getString("price_request_id");
                String price_id = jsonObject.getString("price_id");
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 1);
                params.put("price_id", price_id);
                params.put("price_request_id", priceRequestId);
                // After opening the order page with type 1, this screen finishes, so going back
                // skips the quote page.
                OpenPageUtil.getInstance().OpenActivity(params, ARouterPath.MIMIXICHE_INSURANCE_ORDER);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void callResultIdentify(int value) {
        // These flags are common to both scans. Value 0 scans a driving licence with request code
        // 100, value 1 scans an ID card with request code 1000, and any other value opens nothing.
        HashMap<String, Object> params = new HashMap<>();
        params.put("quoteType", 1);
        params.put("mSupportCapturePicture", true);
        params.put("editAutoEnable", true);
        params.put("mIdentifyAndOffer", true);
        params.put("maxPic", 1);
        params.put("mIdentifyAndReturnData", true);
        if (value == 0) {//识别行驶证
            params.put("mScanType", 1);
            OpenPageUtil.getInstance().openActivityForResult(this, params, ARouterPath.MIMIXICHE_IDENTIFY, 100);

        } else if (value == 1) {//识别身份证
            params.put("mScanType", 0);
            params.put("identifyFaceType", 0);
            params.put("justBackImageUri", true);
            OpenPageUtil.getInstance().openActivityForResult(this, params, ARouterPath.MIMIXICHE_IDENTIFY, 1000);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are treated alike. Only a successful result with data reaches the
        // page.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ScanObject object = (ScanObject) data.getSerializableExtra("scanObject");
            try {
                if (object != null) {
                    Gson gson = new Gson();
                    Log.d("dong", "11111111" + gson.toJson(object).toString());
                    // The scan object's toString() is parsed as JSON; if it is not valid JSON, the
                    // exception is caught and nothing is sent.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // The call is posted to the web view's queue, and the JSON text is inlined as
                    // the argument of the page's afterUpload function.
                    webview.post(new Runnable() {
                        @Override
                        public void run() {
                            //注意调用的JS方法名要对应上
                            webview.evaluateJavascript("javascript:afterUpload(" + jsonObject.toString() + ")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    //这里为调用完JS后的回调,就是JS方法中的return
                                    Log.d("dong", s.toString());
                                }
                            });
                        }
                    });
                } else {
                    Log.d("dong", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {//是否触发按键为back键
            // The key is consumed only on ACTION_DOWN with web history. The page's backToBefore
            // result arrives as a string; anything other than "true" makes the web view go back
            // itself. Without history the default handling runs.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (webview.canGoBack()) {
                    try {
                        webview.post(new Runnable() {
                            @Override
                            public void run() {
                                //注意调用的JS方法名要对应上

                                webview.evaluateJavascript("javascript:backToBefore()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        //这里为调用完JS后的回调,就是JS方法中的return
                                        String value = s.toString();
                                        LogUtil.d(value + "------");
                                        if (!value.equals("true")) {
                                            webview.goBack();
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        finish();
                    }
                    // Returning true keeps the activity open while the page decides.
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same page-first back logic runs here, after the default back handling in super.
        if (webview.canGoBack()) {
            try {
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        //注意调用的JS方法名要对应上
                        webview.evaluateJavascript("javascript:backToBefore()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                //这里为调用完JS后的回调,就是JS方法中的return
                                String value = s.toString();
                                LogUtil.d(value + "------");
                                if (!value.equals("true")) {
                                    webview.goBack();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                if (webview.canGoBack())
                    webview.goBack();
                else
                    finish();
            }

        } else {
            finish();
        }

    }

    private class ChromeClient extends com.tencent.smtt.sdk.WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {

            // The bar tracks loading. At 100 it hides after 500 ms and the web view becomes
            // visible, and any lower value shows the bar again.
            pb_progress.setProgress(newProgress);
            if (newProgress == 100) {
                pb_progress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb_progress.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                }, 500);
            } else {
                pb_progress.setVisibility(View.VISIBLE);
            }

            super.onProgressChanged(webView, newProgress);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown removes the "quote" bridge, clears history and cache (true includes disk
        // files), destroys the view, detaches it from its parent and drops the field.
        if (webview != null) {
            webview.removeJavascriptInterface("quote");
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
    }

}
