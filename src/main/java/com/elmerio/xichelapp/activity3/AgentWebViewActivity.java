/*
 * Hosts a web page in an embedded browser and follows a QR-code login and registration flow by
 * watching the page's outgoing requests. The WebView client spots the QR-image and result-query
 * URLs, stores them in fields, and hands off to a main-thread Handler by message code. Code 1
 * shows the QR image. Code 2 re-fetches the query URL and stores its status. Code 3 acts on that
 * status and, for status 1, starts a one-second poll of the registration result until it reports
 * failure or completion.
 */
package com.elmerio.xichelapp.activity3;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.AliyunLogUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

@ContentView(R.layout.activity_agent_web_view)
public class AgentWebViewActivity extends BaseActivity {

    @ViewInject(R.id.iv_qrcode)
    private ImageView iv_qrcode;
    @ViewInject(R.id.sv_qrcode_load)
    private GifImageView sv_qrcode_load;
    @ViewInject(R.id.rl_qrocde)
    private RelativeLayout rl_qrocde;
    @ViewInject(R.id.ll_webview)
    private LinearLayout ll_webview;

    private AgentWeb agentWeb;

    private String url;
    private String title;
    private String cache_id;

    private String qrcodeUrl; //二维码地址
    private String askUrl; //查询结果地址

    /**
     * Written by controlReqult from the query response and read only when message 3 is handled, so
     * message 3 always sees the latest stored value.
     */
    private int scanStatus; //扫码状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        cache_id = getIntent().getStringExtra("cache_id");
        initView();
    }

    private void initView() {
        initTitle(title);
        // The URL, title and cache_id must already be read from the intent, because the page loads
        // at once through go(url) and later requests rely on cache_id.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_webview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()//使用默认进度条
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    /**
     * Only watches requests and never replaces them. Its only job is to capture the two URLs the
     * page asks for and signal the Handler.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // WebResourceRequest.getUrl needs API 21, so older devices never capture the URLs and
            // the QR area stays hidden.
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
                LogUtil.d("urlllll:" + request.getUrl().toString());
                // The two checks are independent, so a URL containing both markers would send
                // messages 1 and 2.
                if (request.getUrl().toString().contains("basesafeqrcode?action=getqrcode")) {   //获取二维码地址
                    qrcodeUrl = request.getUrl().toString();
                    // shouldInterceptRequest runs off the main thread, so the UI work is posted as
                    // a message instead of being done here.
                    handler.sendEmptyMessage(1);
                }
                if (request.getUrl().toString().contains("basesafeqrcode?action=ask")) {    //查询结果
                        askUrl = request.getUrl().toString();
                        handler.sendEmptyMessage(2);
                }
            }
            // The request goes on unchanged, and the page still receives its own responses.
            return super.shouldInterceptRequest(view, request);
        }
    };

    /**
     * Built with no Looper on the main thread as a field initializer, so it handles messages on
     * the main thread, where the views may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1: //获取二维码地址
                    // The QR area is shown when the image URL is first seen. The loading GIF stays
                    // until the image load succeeds, and on error it keeps showing.
                    rl_qrocde.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_qrocde, View.VISIBLE);
                    LogUtil.d("QrcodeUrl:" + qrcodeUrl);
                    BitmapUtils.display(iv_qrcode, qrcodeUrl, new org.xutils.common.Callback.CommonCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            sv_qrcode_load.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    break;
                case 2: //查询结果
                    controlReqult();
                    break;
                case 3: //得到结果状态
                    // Status 2 or 4 only swaps in the success picture and does not poll. A later
                    // check waits for the page to send another query request, which repeats
                    // message 2.
                    if(scanStatus == 2 || scanStatus == 4) {
                        //已扫码
                        iv_qrcode.setImageResource(R.drawable.pic_scan_success);
                        GrowingUtils.getIntance().track("AgentWebViewActivity_scan_success");
                    }else if (scanStatus == 1){
                        //验证成功，查询注册结果
                        GrowingUtils.getIntance().track("AgentWebViewActivity_vertify_success");
                        // Status 1 hands off to the registration-result poll. For example, if each
                        // poll returns status 1, this branch runs again every second, because
                        // scanStatus is still 1.
                        conntrolVerSuccess();
                    }
                    break;
                case 4: //网页截图显示到二维码位置
                    sv_qrcode_load.setVisibility(View.GONE);
                    iv_qrcode.setImageBitmap(BitmapUtil.takeWebViewShot(agentWeb.getWebCreator().getWebView()));
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the pending delayed message 3, so a poll queued within the last second does not
        // run against a finished screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Repeats the page's own query request with xUtils and keeps only the integer "status". A
     * non-JSON reply or a missing key is printed and dropped, so no message 3 is sent.
     */
    private void controlReqult() {
        RequestParams params = new RequestParams(askUrl);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    scanStatus = jo.getInt("status");
                    // The one-second delay before acting on the status matches the spacing of the
                    // later poll.
                    handler.sendEmptyMessageDelayed(3, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks the app's own API for the registration result keyed by the cache_id passed in the
     * intent. Status 1 means still pending, 2 means failure with data.errmsg, and 3 means done.
     * Any other status, or a network failure, stops the poll without notice.
     */
    private void conntrolVerSuccess(){
        HashMap<String, String> params = new HashMap<>();
        params.put("cache_id", cache_id);
        HttpUtils.get(this, "/api/wechat/get_fast_register_result", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject response = (JSONObject) result;
                    int status = response.getInt("status");
                    if(status == 1){
                        // A result that arrives after the screen is gone does not start the poll again.
                        if(!isDestroyed()) handler.sendEmptyMessageDelayed(3,1000);
                    }else if(status == 2) {
                        // The full failure response is logged before errmsg is read, so the log is
                        // kept even if data or errmsg is missing and the parse then throws.
                        AliyunLogUtil.error(response.toString());
                        JSONObject data = response.getJSONObject("data");
                        String errmsg = data.getString("errmsg");
                        ToastUtil.showShort(AgentWebViewActivity.this, errmsg);
                        GrowingUtils.getIntance().track("AgentWebViewActivity_regist_fail");
                        back(null);
                    }else if(status == 3){
                        ToastUtil.showShort(AgentWebViewActivity.this, "小程序注册完成");
                        back(null);
                        GrowingUtils.getIntance().track("AgentWebViewActivity_regist_success");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }
}
