/*
 * Shows one credit card product passed in the intent under "credit_card_item", and lets the user
 * apply for it. onCreate finishes with a toast if the extra is missing. Otherwise initView finds
 * the views, sizes the benefit icon and configures three WebViews. bindingData then fills in the
 * name, up to three benefit lines, the recommended flag, the card image and three HTML sections.
 * apply() registers a promotion scene over HTTP and opens QrCodeActivity with the returned url.
 * The lifecycle overrides forward resume and pause to the WebViews and release them on destroy;
 * mContext is nulled there, so late HTTP callbacks return early.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 信用卡详情页；
 */
public class CreditCardDetailActivity extends BaseActivity {

    /**
     * Set in onCreate and nulled in onDestroy; the apply() callbacks test it to skip work after
     * the activity is destroyed.
     */
    private Context mContext;

    private Product_item mProduct;

    private TextView tvTitle;
    private TextView tvCardName;
    private ImageView ivCreditCard;
    private TextView tvDisCountOne;
    private Drawable mDrawableLeft;
    private TextView tvDisCountTwo;
    private TextView tvDisCountThree;
    private WebView mBaseInfoWeb;
    private WebView mPrivilegeWeb;
    private WebView mFeeWeb;
    private ImageView ivIsRecommended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_detail);
        mContext = this;
        // With no product, the method returns before initView, so the views are never looked up.
        // Android then goes straight to onDestroy, whose releaseWeb calls skip the null WebViews.
        mProduct = (Product_item) getIntent().getSerializableExtra("credit_card_item");
        if (mProduct == null) {
            ToastUtil.showShort(mContext, "数据异常");
            finish();
            return;
        }
        initView();
        bindingData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvRight = (TextView) findViewById(R.id.textView3);
        tvCardName = (TextView) findViewById(R.id.tv_credit_card_name);
        ivCreditCard = (ImageView) findViewById(R.id.iv_credit_card_image);
        tvDisCountOne = (TextView) findViewById(R.id.tv_credit_card_discount_one);
        tvDisCountTwo = (TextView) findViewById(R.id.tv_credit_card_discount_two);
        tvDisCountThree = (TextView) findViewById(R.id.tv_credit_card_discount_three);
        mBaseInfoWeb = (WebView) findViewById(R.id.web_base_info_of_card);
        mPrivilegeWeb = (WebView) findViewById(R.id.web_privilege_of_card);
        mFeeWeb = (WebView) findViewById(R.id.web_relative_fee_of_card);
        ivIsRecommended = (ImageView) findViewById(R.id.iv_recommend_flag);

        // The pixel dimension goes through Utils.px2dip, and the result is passed to setTextSize,
        // which TextView reads in sp.
        float textSize = Utils.px2dip(this, getResources().getDimension(R.dimen.textsize_18sp));
        tvTitle.setTextSize(textSize);
        tvTitle.getPaint().setFakeBoldText(true);
        tvRight.setText("");

        // setCompoundDrawables draws a drawable at its bounds as given, so the bounds must be set.
        // Dividing the intrinsic size by 1.2 shrinks the icon; a 36x36 px icon becomes 30x30.
        mDrawableLeft = mContext.getResources().getDrawable(R.drawable.ico_xykpoint);
        mDrawableLeft.setBounds(
                0, 0,
                (int) ((double) mDrawableLeft.getIntrinsicWidth() / 1.2d),
                (int) ((double) mDrawableLeft.getIntrinsicHeight() / 1.2d)
        );

        configWeb(mBaseInfoWeb);
        configWeb(mPrivilegeWeb);
        configWeb(mFeeWeb);
    }

    private void bindingData() {
        // A null or empty name becomes "", so both text views always get a string.
        String name = TextUtils.isEmpty(mProduct.getName()) ? "" : mProduct.getName();
        tvTitle.setText(name);
        tvCardName.setText(name);
        String[] benefits = mProduct.getBenefits();
        if (benefits != null && benefits.length > 0) {
            // Only the first three benefits are shown, and any further entries are ignored.
            // "<br/>" is stripped before Html.fromHtml, so each benefit stays on one line.
            for (int i = 0, len = benefits.length; i < len; i++) {
                String item = benefits[i];
                if (item.contains("<br/>")) {
                    item = item.replace("<br/>", "");
                }
                if (i == 0) {
                    tvDisCountOne.setText(Html.fromHtml(item));
                }else if (i == 1) {
                    tvDisCountTwo.setText(Html.fromHtml(item));
                }else if (i == 2) {
                    tvDisCountThree.setText(Html.fromHtml(item));
                }
            }
        }
        // Visibility is decided from the rendered, trimmed text. A benefit that is only markup or
        // whitespace, or a row left unfilled with empty layout text, is hidden.
        String disCountOneStr = tvDisCountOne.getText().toString().trim();
        String disCountTwoStr = tvDisCountTwo.getText().toString().trim();
        String disCountThrStr = tvDisCountThree.getText().toString().trim();
        int oneVisibility = TextUtils.isEmpty(disCountOneStr) ? View.GONE : View.VISIBLE;
        tvDisCountOne.setVisibility(oneVisibility);
        VdsAgent.onSetViewVisibility(tvDisCountOne, oneVisibility);
        int twoVisibility = TextUtils.isEmpty(disCountTwoStr) ? View.GONE : View.VISIBLE;
        tvDisCountTwo.setVisibility(twoVisibility);
        VdsAgent.onSetViewVisibility(tvDisCountTwo, twoVisibility);
        int thrVisibility = TextUtils.isEmpty(disCountThrStr) ? View.GONE : View.VISIBLE;
        tvDisCountThree.setVisibility(thrVisibility);
        VdsAgent.onSetViewVisibility(tvDisCountThree, thrVisibility);
        // All three rows share the one resized drawable instance.
        tvDisCountOne.setCompoundDrawables(mDrawableLeft, null, null, null);
        tvDisCountTwo.setCompoundDrawables(mDrawableLeft, null, null, null);
        tvDisCountThree.setCompoundDrawables(mDrawableLeft, null, null, null);

        // Only the value 1 marks a card as recommended. INVISIBLE keeps the flag's space, so the
        // layout does not shift.
        boolean isRecommend = mProduct.getIs_recommend() == 1;
        ivIsRecommended.setVisibility(isRecommend ? View.VISIBLE : View.INVISIBLE);

        MimiApplication.getBitmapUtils().display(ivCreditCard, mProduct.getCard_obverse());

        String mBaseInfoStr = TextUtils.isEmpty(mProduct.getInformation()) ? "" : mProduct.getInformation();
        String mPrivilegeStr = TextUtils.isEmpty(mProduct.getPrivilege()) ? "" : mProduct.getPrivilege();
        String mFeeStr = TextUtils.isEmpty(mProduct.getExpenses()) ? "" : mProduct.getExpenses();
        // The charset is given inside the MIME type, and a null encoding means the data is not
        // read as base64. Each loadData is paired with a VdsAgent.loadData call, reporting the
        // same arguments to the GrowingIO SDK.
        mBaseInfoWeb.loadData(mBaseInfoStr,"text/html;charset=UTF-8", null);
        VdsAgent.loadData(mBaseInfoWeb, mBaseInfoStr, "text/html;charset=UTF-8", null);
        mPrivilegeWeb.loadData(mPrivilegeStr,"text/html;charset=UTF-8", null);
        VdsAgent.loadData(mPrivilegeWeb, mPrivilegeStr, "text/html;charset=UTF-8", null);
        mFeeWeb.loadData(mFeeStr,"text/html;charset=UTF-8", null);
        VdsAgent.loadData(mFeeWeb, mFeeStr, "text/html;charset=UTF-8", null);

    }

    private void configWeb(WebView mWebView) {
        WebSettings mWebSettings = mWebView.getSettings();
        // A wide viewport plus overview mode lays content out at page width and zooms it out to
        // fit the view. LARGER then enlarges the text.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
        mWebSettings.setLoadWithOverviewMode(true);
        cancelStickFunc(mWebView);
    }
    private void cancelStickFunc(WebView webView) {
        // Returning true consumes the long press, so the WebView's default long-press handling,
        // such as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
    private void releaseWeb(WebView mWebView) {
        // The null check covers onDestroy after onCreate finished early with no product.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView.removeAllViews();
            // Detaches the WebView from its layout parent.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
        }
    }

    public void back(View view) {
        finish();
    }

    public void apply(View view) {
        // Two maps are passed separately to HttpUtils.post: one holds appid and the promotion
        // name, the other the current shop id and this card's id.
        final HashMap<String, String> maps = new HashMap<>();
        final HashMap<String, Object> paramsMap = new HashMap<>();
        maps.put("appid", Constants.appid);
        maps.put("promotion", "apply_credit_card");
        paramsMap.put("shop_id", Variable.getShop().get_id());
        paramsMap.put("credit_card_id", mProduct.get_id());
        HttpUtils.post(mContext, Constants.API_REGISTER_PROMOTION_SCENE, maps, paramsMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A null mContext means onDestroy has already run.
                if (mContext == null) {
                    return;
                }
                try {
                    // Only a non-empty "url" in the JSON response opens the QR screen. A missing
                    // url, a parse error and a request failure all show the same toast.
                    JSONObject result = new JSONObject(obj.toString());
                    String url = result.optString("url");
                    if (!TextUtils.isEmpty(url)){
                        toQrCode(url);
                    }else {
                        ToastUtil.showShort(mContext, "参数错误，请退出重试");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "参数错误，请退出重试");
                }
            }
            @Override
            public void onFailure(int errorno, String strmsg) {
                if (mContext == null) {
                    return;
                }
                ToastUtil.showShort(mContext, "参数错误，请退出重试");
            }
        });
    }

    private void toQrCode(String url) {
        Intent intent = new Intent(mContext, QrCodeActivity.class);
        intent.putExtra("title", mProduct.getName());
        intent.putExtra("url", url);
        intent.putExtra("r_inner_icon_qr", R.drawable.qrcode_mimi);
        // SINGLE_TOP reuses a QrCodeActivity already at the top of the task instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding onResume and onPause lets each WebView pause and resume its extra processing,
        // such as JavaScript, along with the activity.
        mBaseInfoWeb.onResume();
        mPrivilegeWeb.onResume();
        mFeeWeb.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaseInfoWeb.onPause();
        mPrivilegeWeb.onPause();
        mFeeWeb.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebViews are released after super.onDestroy(), and mContext is cleared last.
        releaseWeb(mBaseInfoWeb);
        releaseWeb(mPrivilegeWeb);
        releaseWeb(mFeeWeb);
        mContext = null;
    }

}
