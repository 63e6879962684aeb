/*
 * Shows the underwriting result for the order passed in the launching intent, polling the server
 * until an outcome is known, and then offers payment sharing through a QR code. onCreate calls
 * requestOrderStatus, which reads a status from the submit-result endpoint. Status 2 shows the fee
 * and fetches a panorama QR code. Status 1 or a failed request reschedules itself every 5 seconds
 * through EventHandler, and any other value switches to manual underwriting polling every 3
 * seconds. Both loops share mReqTimeCurr and mReqCount as their budget and counter. Timeouts end
 * in a dialog that leads to the order list.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceOfferActivity;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.utils.helpers.OrderInsuranceHelper;
import com.elmerio.xichelapp.utils.helpers.OrderOperateHelper;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.MultipleEventTextView;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 线上报价二维码页
 */
@ContentView(R.layout.activity_insurance_offer_result2)
public class InsuranceOfferResultActivity extends BaseActivity {

    /**
     * Intent extra key whose value must be a Serializable Orders; without it onCreate toasts and
     * finishes.
     */
    public static final String PARAM_ORDER = "order";
    private Context mContext;
    private Orders mOrder;
    private String mOrderId;
    /**
     * Set in onDestroy; asynchronous callbacks check it so they don't touch views after the page
     * has closed.
     */
    private boolean mDestroyed; //页面销毁了
    @ViewInject(R.id.iv_insurance_qr_code)
    ImageView iv_insurance_qr_code;  //二维码
    @ViewInject(R.id.ll_success_msg)
    View ll_success_msg;  //核保通过后，二维码上面显示的文本消息
    @ViewInject(R.id.mtv_insurance_fee)
    MultipleEventTextView mtv_insurance_fee;  //核保保险费
    @ViewInject(R.id.tv_close_page)
    TextView tv_close_page;
    @ViewInject(R.id.rl_insure_img_area)
    View rl_insure_img_area;    //核保进行中显示的区域
    @ViewInject(R.id.tv_insurance_count_desc)
    TextView tv_insurance_count_desc; //刷新核保结果次数提示文本
    @ViewInject(R.id.gif_view_loading)
    View gif_view_loading; //进度条gif动画
    @ViewInject(R.id.tv_insurance_ing)
    TextView tv_insurance_ing;
    @ViewInject(R.id.rl_msg_area)
    View rl_msg_area;
    @ViewInject(R.id.rl_sms_payment)
    View rl_sms_payment;
    @ViewInject(R.id.rl_wx_payment)
    View rl_wx_payment;
    @ViewInject(R.id.mtv_insurance_result)
    MultipleEventTextView mtv_insurance_result;
    @ViewInject(R.id.ll_req_qr_cede_fail_region)
    View ll_req_qr_cede_fail_region;  //获取二维码失败，显示“请重试区域”

    private Gson mGson;
    private String mQrCodeUrl; //核保成功后的全景码地址
    /**
     * Budget for the manual loop: with a 3000 ms step it allows 20 rescheduled polls before the
     * timeout branch is taken.
     */
    private static final long REQ_ORDER_TIME_LENGTH = 60000; //人工核保请求时间最大值：1分钟
    /**
     * Budget for the automatic loop: with a 5000 ms step it allows 60 rescheduled requests before
     * the timeout dialog.
     */
    private static final long REQ_ALL_TIME = 300000; //多次无核保结果返回的请求时间最大值：5分钟
    /**
     * Written only from the submit-result response; a body that fails to parse leaves the previous
     * value in place.
     */
    private int mInsureStatus = -1; //核保状态 -1正在请求中，0核保失败，1核保中，2核保成功
    /**
     * Not measured time: a counter advanced by the fixed delay of each rescheduled poll, and reset
     * to 0 when polling switches to manual.
     */
    private long mReqTimeCurr = 0; //核保处理中，已进行的核保请求时间
    private int mReqCount;  //核保结果请求次数统计
    private Dialog mMsgDialog;
    private static final int EVENT_CODE = 26;  //刷新核保结果事件
    private static final int EVENT_ORDER_CODE = 27; //刷新人工核保结果结果事件
    private EventHandler mHandler;
    /**
     * Set to 1 while manual polling runs, 2 when it passes and 3 on timeout; it stays 0 until
     * manual polling starts.
     */
    private int mArtificialInsureStatus;  //人工核保状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("核保结果");
        mContext = this;
        mOrder = (Orders) getIntent().getSerializableExtra(PARAM_ORDER);
        initView();
        // Views are styled before this check, but a missing order ends the page before any request
        // is sent.
        if (mOrder == null) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }
        // The same id is used for the status request, the QR code request and the shared payment
        // link.
        mOrderId = mOrder.get_id();
        tv_close_page.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);       //下划线
        tv_close_page.getPaint().setAntiAlias(true);
        //默认刷新一次订单状态，如已核保成功，则界面显示支付信息，如核保中，则显示核保进行中的信息
        requestOrderStatus();
        // Runs right after the first request is sent, so the in-progress area with a count of 0
        // shows until the first response replaces it.
        refreshOrderUI(false);
    }

    /**
     * xUtils binds these four view ids to this method; the retry button fetches only the QR code
     * again, not the underwriting status.
     */
    @Event({R.id.rl_wx_payment, R.id.rl_sms_payment, R.id.tv_close_page,
            R.id.bt_retry_req_qr_code})
    private void onEvent(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_wx_payment:
                //微信分享，支付链接
                shareWxUrl();
                break;
            case R.id.rl_sms_payment:
                //生成带文字的支付二维码并分享
                shareWxPayQrCodePicture();
                break;
            case R.id.bt_retry_req_qr_code:
                //获取二维码失败时，点击重试
                requestPanoramaQrCode();
                break;
            case R.id.tv_close_page:
                onBackPressed();
                break;

        }

    }

    private void initView() {
        //设置自定义背景
        int corner2 = Utils.dip2px(mContext, 4);
        int corner = Utils.dip2px(mContext, 6);
        int color = getResources().getColor(R.color.col_87);
        int width = Utils.dip2px(mContext, 1);
        Drawable bg1 = generateCustomBackground(corner2, 0, 0, Color.WHITE);
        Drawable bg2 = generateCustomBackground(corner, width, color, Color.TRANSPARENT);
        rl_msg_area.setBackground(bg1);
        rl_sms_payment.setBackground(bg2);
        rl_wx_payment.setBackground(bg2);
    }

    //微信分享，支付链接
    private void shareWxUrl() {
        //检测全景码是否请求到了
        if (StringUtils.isBlank(mQrCodeUrl)) {
            ToastUtil.showShort(mContext, "未获取有效全景码");
            return;
        }
        // Checks run in order: a QR URL must exist, then WeChat must be installed, then
        // underwriting must have passed by either path. Each failure only shows a toast.
        if (WxUtils.isWxInstalled()) {
            //检测核保是否成功
            if (!checkOrderInsureStatus()) {
                return;
            }
            // Builds the payment link by appending the order id to the share_pay_link path under
            // Constants.WX_HOST.
            String url = Constants.WX_HOST + "/wx/shop_pages/share_pay_link/" + mOrderId;
            OrderOperateHelper.shareInsuranceOrderPay(mOrder, url);
        } else {
            ToastUtil.showShort(mContext, "当前设备尚未安装微信");
        }
    }

    //生成带文字的支付二维码并分享
    private void shareWxPayQrCodePicture() {
        String qrCodeUrl = mQrCodeUrl;
        // Requires only a non-blank QR URL. That URL is set only by a successful
        // requestPanoramaQrCode.
        if (StringUtils.isNotBlank(qrCodeUrl)) {
            OrderInsuranceHelper.generatePicture(this, mOrder, mQrCodeUrl);
        } else {
            ToastUtil.showShort(mContext, "未获取有效全景码");
        }
    }

    //人工核保超时显示UI更新
    private void showOvertimeUI() {
        // Keeps the progress area but hides the GIF with INVISIBLE, which keeps its layout space,
        // and replaces the count line with a red timeout notice.
        rl_insure_img_area.setVisibility(View.VISIBLE);
        ll_success_msg.setVisibility(View.GONE);
        Spanned countDesc = StringUtils.changeTxtColor("#FF2600", "请求已超时，可到订单列表查看核保结果");
        tv_insurance_count_desc.setText(countDesc);
        gif_view_loading.setVisibility(View.INVISIBLE);
        tv_insurance_ing.setText("请求超时..");
    }

    //人工核保中UI
    private void showArtificialInsureUI() {
        // The visibility checks skip redundant setters because this runs again on every manual
        // poll through EVENT_ORDER_CODE.
        if (rl_insure_img_area.getVisibility() != View.VISIBLE) {
            rl_insure_img_area.setVisibility(View.VISIBLE);
        }
        if (ll_success_msg.getVisibility() != View.GONE) {
            ll_success_msg.setVisibility(View.GONE);
        }
        if (gif_view_loading.getVisibility() != View.VISIBLE) {
            gif_view_loading.setVisibility(View.VISIBLE);
        }
        // Builds the count line from the prefix, mReqCount and the suffix. The count is 1 on the
        // first manual call and grows by one per rescheduled poll.
        Spanned countDesc = StringUtils.changeTextColor("#FF2600", String.valueOf(mReqCount), "第", " 次获取最新核保结果");
        tv_insurance_count_desc.setText(countDesc);
        tv_insurance_ing.setText("人工核保中..");
        bindingMultiColorEventText();
    }

    //人工核保确认成功
    private void showArtificialOfferSuccessUI() {
        // Unlike refreshOrderUI(true), this leaves ll_success_msg alone. refreshQrCodeDisplay
        // makes it visible only once the QR code request succeeds.
        rl_insure_img_area.setVisibility(View.GONE);
        // Reads mOrder, which requestArtificialOrderStatus has just replaced, so the fee reflects
        // the latest order details.
        float floatPrice = mOrder == null ? 0 : mOrder.getTrade_sum();
        String fMOney = DataUtil.getIntFloat(floatPrice) + "元";
        mtv_insurance_fee.setColor(R.color.col_ff7300);
        String fText = "核保通过，总保费为" + fMOney;
        // "核保通过，总保费为" is 9 characters, so the range from 9 to the end covers just the amount from
        // DataUtil.getIntFloat plus 元, which gets col_ff7300.
        mtv_insurance_fee.bindText(fText, 9, fText.length(), false);
    }

    /**
     * true shows the pass message and fee and starts the QR fetch. false shows the progress area
     * with the automatic-refresh counter and the order-list link text.
     */
    private void refreshOrderUI(boolean isFinished) {
        if (isFinished) {
            rl_insure_img_area.setVisibility(View.GONE);
            ll_success_msg.setVisibility(View.VISIBLE);
            float floatPrice = mOrder == null ? 0 : mOrder.getTrade_sum();
            String fMOney = DataUtil.getIntFloat(floatPrice) + "元";
            String fText = "核保通过，总保费为" + fMOney;
            mtv_insurance_fee.setColor(R.color.col_ff7300);
            mtv_insurance_fee.bindText(fText, 9, fText.length(), false);
            requestPanoramaQrCode();

        } else {
            rl_insure_img_area.setVisibility(View.VISIBLE);
            ll_success_msg.setVisibility(View.GONE);
            Spanned countDesc = StringUtils.changeTextColor("#FF2600", String.valueOf(mReqCount), "第", " 次自动获取最新核保结果");
            bindingMultiColorEventText();
            tv_insurance_count_desc.setText(countDesc);
        }

    }

    //刷新全景二维码显示
    private void refreshQrCodeDisplay() {
        // Called after both success and failure of the QR request. A failure does not clear
        // mQrCodeUrl, so after an earlier success the previous code stays displayed.
        if (StringUtils.isNotBlank(mQrCodeUrl)) {
            BitmapUtils.display(iv_insurance_qr_code, mQrCodeUrl, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);
            //请求成功后，隐藏失败布局，显示核保成功文本信息
            ll_req_qr_cede_fail_region.setVisibility(View.GONE);
            ll_success_msg.setVisibility(View.VISIBLE);
        } else {
            ll_req_qr_cede_fail_region.setVisibility(View.VISIBLE);
            ll_success_msg.setVisibility(View.GONE);
            ToastUtil.showShort(mContext, "获取全景码失败，请点击重试");
        }
    }

    //绑定多彩事件文本控件
    private void bindingMultiColorEventText() {
        // The end indexes 15, 6 and 16 equal each segment's character count, so each span covers
        // its whole segment. Only the middle segment is built with true.
        MultipleEventTextView.SpanInfo spanInfo1 = new MultipleEventTextView.SpanInfo("如等待时间过长，您也可以随时在", 0, 15, R.color.col_86, false);
        MultipleEventTextView.SpanInfo spanInfo2 = new MultipleEventTextView.SpanInfo("订单管理页面", 0, 6, R.color.col_06c15a, true);
        MultipleEventTextView.SpanInfo spanInfo3 = new MultipleEventTextView.SpanInfo("查看核保状态，给客户发送支付链接", 0, 16, R.color.col_86, false);
        spanInfo1.setUnderLine(false);
        spanInfo2.setUnderLine(false);
        spanInfo3.setUnderLine(false);
        mtv_insurance_result.bindText(spanInfo1, spanInfo2, spanInfo3);
        // The click flag is ignored. Any click opens the order list, then finishes every activity
        // from getDealActivity except MimiSaasActivity.
        mtv_insurance_result.setClickListener(new MultipleEventTextView.OnClickListener() {
            @Override
            public void onClick(int flag) {
                Intent intent = new Intent(mContext, OrdersFragmentActivity.class);
                startActivity(intent);
                List<Activity> stack = MimiApplication.getDealActivity(mContext);
                if (stack != null) {
                    for (Activity it : stack) {
                        String clazz = MimiSaasActivity.class.getName();
                        String name = it.getClass().getName();
                        if (!name.equals(clazz)) {
                            it.finish();
                        }
                    }
                }
            }
        });
    }

    private void showMsgTipDialog() {
        // Dismisses any earlier dialog first, so repeated timeouts leave only one dialog on
        // screen.
        if (mMsgDialog != null) {
            mMsgDialog.dismiss();
            mMsgDialog = null;
        }
        // The cancel label is an empty string and its callback does nothing; confirming is the
        // intended way out.
        mMsgDialog = DialogView.confirmDialog(mContext, "核保超时", "核保时间过长，您可到订单列表中查看核保结果", "确定", "", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                // Finishes the tracked activities except InsuranceOfferActivity and
                // MimiSaasActivity, then opens the order list through openActivityFinish.
                List<Activity> stack = MimiApplication.getDealActivity(mContext);
                if (stack != null) {
                    for (Activity it : stack) {
                        String clazz1 = InsuranceOfferActivity.class.getName();
                        String clazz2 = MimiSaasActivity.class.getName();
                        String name = it.getClass().getName();
                        if (!name.equals(clazz1) && !name.equals(clazz2)) {
                            it.finish();
                        }
                    }
                }
                openActivityFinish(OrdersFragmentActivity.class, null);
            }

            @Override
            public void onCancelClick() {

            }
        });
        // Outside touches can't dismiss the dialog, so the user must confirm.
        mMsgDialog.setCanceledOnTouchOutside(false);
        mMsgDialog.show();
    }

    /**
     * Polls order details by barcode. Passing is read from is_payment_total_price == 1, not from
     * the submit-result status. Unfinished replies and failures reschedule EVENT_ORDER_CODE after
     * 3000 ms. The handler then redraws the manual UI and calls this method again.
     */
    private void requestArtificialOrderStatus() {
        //如果超过1分钟没有核保成功信息告警处理。核保成功的判定要根据is_payment_total_price字段,is_payment_total_price=1表明已核保成功。
        String barcode = mOrder.getBarcode();
        // Set before the request so checkOrderInsureStatus reports manual underwriting in progress
        // while the reply is pending.
        mArtificialInsureStatus = 1;
        DPUtil.getOrderDetails(mContext, barcode, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Orders order = (Orders) obj;
                // Replaces the order with the fresh copy so later fee text and shares use current
                // data.
                mOrder = order;
                if (order.getIs_payment_total_price() == 1) {
                    //核保成功
                    mArtificialInsureStatus = 2;
                    // UI work is posted through runOnUiThread. Each Runnable rechecks mDestroyed
                    // because the page may have closed while the request was out.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDestroyed) {
                                return;
                            }
                            requestPanoramaQrCode();
                            showArtificialOfferSuccessUI();
                        }
                    });
                } else {
                    // Trace: the switch sets the time to 0 and the count to 1. Each unfinished
                    // reply adds 3000, reaching 60000 after 20 replies, so the 21st unfinished
                    // reply times out.
                    if (mReqTimeCurr >= REQ_ORDER_TIME_LENGTH) {
                        //超时
                        mArtificialInsureStatus = 3;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDestroyed) {
                                    return;
                                }
                                showOvertimeUI();
                                showMsgTipDialog();
                            }
                        });
                    } else {
                        //没超时的话，每3秒刷新一次
                        mReqCount++;
                        mReqTimeCurr += 3000;
                        getHandler().sendEmptyMessageDelayed(EVENT_ORDER_CODE, 3000);
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // Failures draw on the same budget as unfinished replies, so a run of errors also
                // times out after the same number of tries.
                if (mReqTimeCurr >= REQ_ORDER_TIME_LENGTH) {
                    //超时
                    mArtificialInsureStatus = 3;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDestroyed) {
                                return;
                            }
                            showOvertimeUI();
                            showMsgTipDialog();
                        }
                    });
                } else {
                    //没超时的话，每3秒刷新一次
                    mReqCount++;
                    mReqTimeCurr += 3000;
                    getHandler().sendEmptyMessageDelayed(EVENT_ORDER_CODE, 3000);
                }
            }
        });
    }

    private void requestOrderStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", mOrderId);
        // Callbacks return early after destruction so no poll is rescheduled for a closed page.
        HttpUtils.get(mContext, "/api/insurances/get_submit_result", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (mDestroyed) {
                    return;
                }
                if (mGson == null) {
                    mGson = new Gson();
                }
                try {
                    JSONObject object = new JSONObject(obj.toString());
                    // optInt yields 0 when "status" is absent. Invalid JSON is only printed and
                    // leaves mInsureStatus at its old value, which is -1 on the first call.
                    mInsureStatus = object.optInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mInsureStatus == 2) {
                    //  已完成
                    getHandler().removeCallbacksAndMessages(null);
                    refreshOrderUI(true);
                } else if (mInsureStatus == 1) {
                    // 核保中
                    if (mReqTimeCurr < REQ_ALL_TIME) {
                        mReqTimeCurr += 5000;
                        mReqCount++;
                        getHandler().sendEmptyMessageDelayed(EVENT_CODE, 5000);
                        refreshOrderUI(false);
                    } else {
                        showMsgTipDialog();
                        showOvertimeUI();
                    }
                } else {
                    //请求状态改为人工核保中
                    mReqTimeCurr = 0;
                    mReqCount = 1;
                    getHandler().removeCallbacksAndMessages(null);
                    showArtificialInsureUI();
                    requestArtificialOrderStatus();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (mDestroyed) {
                    return;
                }
                // A network failure is treated like status 1 and draws on the same 5-minute
                // budget.
                if (mReqTimeCurr < REQ_ALL_TIME) {
                    mReqTimeCurr += 5000;
                    mReqCount++;
                    getHandler().sendEmptyMessageDelayed(EVENT_CODE, 5000);
                    refreshOrderUI(false);
                } else {
                    showMsgTipDialog();
                    showOvertimeUI();
                }
            }
        });
    }

    //请求全景码
    private void requestPanoramaQrCode() {
        // A loading dialog shows on each call, including retries. The success result is cast to
        // String and becomes the QR URL.
        showLoading("加载中");
        DPUtils.requestPanoramaQrCode(mContext, mOrderId, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                mQrCodeUrl = (String) object;
                refreshQrCodeDisplay();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                hideLoading();
                refreshQrCodeDisplay();
            }
        });
    }

    /**
     * Passes when either path reached 2. Otherwise the manual state is checked first, because
     * mInsureStatus keeps the value that caused the switch to manual polling.
     */
    private boolean checkOrderInsureStatus() {
        boolean isSuccess = true;
        if (mInsureStatus != 2 && mArtificialInsureStatus != 2) {
            if (mArtificialInsureStatus == 1) {
                ToastUtil.showShort(mContext, "人工核保中...");
            } else if (mArtificialInsureStatus == 3) {
                ToastUtil.showShort(mContext, "人工核保超时");
            } else if (mInsureStatus == 1) {
                ToastUtil.showShort(mContext, "核保结果请求中...");
            } else if (mInsureStatus == 0) {
                ToastUtil.showShort(mContext, "核保失败");
            } else {
                ToastUtil.showShort(mContext, "请等待核保结果...");
            }
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Holds the dialog most recently created by showLoading; hideLoading and onDestroy dismiss
     * that one.
     */
    private Dialog mLoadingDialog;

    private void showLoading(String msg) {
        mLoadingDialog = DialogView.loadingDialog(mContext, msg);
        mLoadingDialog.show();
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Passes the corner, stroke width and colours straight to MimiDrawableBuilder; sizes are in
     * pixels as converted by the caller.
     */
    private Drawable generateCustomBackground(int corner, int width, int strokeColor, int backgroundColor) {
        return MimiDrawableBuilder.ofRectangle()
                .setCorner(corner)
                .setStrokeWidth(width)
                .setStrokeColor(strokeColor)
                .setBackgroundColor(backgroundColor)
                .build();
    }

    /**
     * Does not call super; it returns to MimiSaasActivity through the application's activity
     * tracking, and the close link uses the same path.
     */
    @Override
    public void onBackPressed() {
        MimiApplication.backToActivity(mContext, MimiSaasActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super so callbacks still in flight stop touching views. The dialogs are
        // dismissed and queued polls are removed so nothing fires later.
        mDestroyed = true;
        hideLoading();
        if (mMsgDialog != null) {
            mMsgDialog.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Created lazily on the first scheduled poll; a Handler built this way binds to the Looper of
     * the thread that creates it.
     */
    private EventHandler getHandler() {
        if (mHandler == null) {
            mHandler = new EventHandler(InsuranceOfferResultActivity.this);
        }
        return mHandler;
    }

    /**
     * Static and holding only a SoftReference, so queued delayed messages don't strongly keep the
     * activity.
     */
    private static class EventHandler extends Handler {

        private SoftReference<InsuranceOfferResultActivity> reference;

        private EventHandler(InsuranceOfferResultActivity insuranceOfferActivity) {
            reference = new SoftReference<>(insuranceOfferActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the message once the activity is collected or finishing, which stops either
            // polling loop.
            if (reference != null && reference.get() != null && !reference.get().isFinishing()) {
                // EVENT_CODE resumes automatic polling; EVENT_ORDER_CODE redraws the manual
                // counter before the next detail request.
                if (msg.what == EVENT_CODE) {
                    reference.get().requestOrderStatus();
                } else if (msg.what == EVENT_ORDER_CODE) {
                    reference.get().showArtificialInsureUI();
                    reference.get().requestArtificialOrderStatus();
                }
            }
        }
    }

}
