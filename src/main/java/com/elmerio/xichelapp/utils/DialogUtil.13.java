package com.elmerio.xichelapp.utils;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.ShopContact;
import com.elmerio.xichelapp.entity.ShopPromotionEntity;
import com.elmerio.xichelapp.view.MultiRadioGroup;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogUtil {


    /**
     * type is one of "sms", "wx" or "qr", as passed by the methods below.
     */
    public interface OnMarketingEventCallback {
        void onEvent(String type);

        void onCancel(DialogInterface dialog, String type);
    }

    public interface OnAddMarketingCallBack {
        /**
         * 点击了“确定”按钮
         *
         * @param content      备注的内容
         * @param status       当前类型
         * @param reAccessTime 回访时间
         */
        void onConfirm(String content, int status, long reAccessTime);

        /**
         * 点击了“取消”按钮
         */
        void onCancelMarketing();
    }

    /**
     * In this file onOKClick receives a Long of milliseconds from the time picker.
     */
    public interface ObjectCallBack {
        void onCancelClick();

        void onOKClick(Object object);
    }

    /**
     * Shows a title-less dialog that outside touches can't close. It collects a tag, an optional
     * remark and a required revisit time, and is returned already showing.
     */
    public static Dialog phoneMarketingDialog(final Context context, String title,
                                              final OnAddMarketingCallBack callBack) {
        final String[] times = {"上午", "下午"};
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_phone_marketing_layout, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // 设置对话框的view
        dialog.setContentView(dialogView);
        dialog.show();
        VdsAgent.showDialog(dialog);
        TextView tv_title = dialogView.findViewById(R.id.tv_phone_marketing_dialog_title);
        //标题
        final EditText et_marketingRemark = dialogView.findViewById(R.id.et_marketing_remark);
        final Spinner spinner_time = dialogView.findViewById(R.id.sp_time);
        final TextView tv_selectTime = dialogView.findViewById(R.id.tv_phone_marketing_time_selector);
        RelativeLayout rl_time = dialogView.findViewById(R.id.rl_phone_marketing_time_selector);
        final MultiRadioGroup rg_kind = dialogView.findViewById(R.id.ll_rg_area);
        tv_title.setText(title);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_select_option_of_marketing, R.id.tv_item_text, times);
        spinner_time.setAdapter(adapter);

        dialogView.findViewById(R.id.tv_marketing_cancel).setOnClickListener(new View.OnClickListener() {  // 取消
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (null != callBack) {
                    callBack.onCancelMarketing();
                }
                dialog.dismiss();
            }
        });

        rg_kind.setOnCheckedChangeListener(new MultiRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
                RadioButton rb = group.getCheckedChild();
                if (rb != null) {
                    String content = rb.getText().toString().trim();
                    // "(" turns into a space and ")" is dropped, so a label "A(B)" becomes the
                    // remark "A B".
                    if (content.contains("(") || content.contains(")")) {
                        content = content.replace("(", " ").replace(")", "");
                    }
                    et_marketingRemark.setText(content);
                }
            }
        });

        // This holds the chosen time in milliseconds as digits. Empty means no time was picked
        // yet. It is cleared before each append, so only the latest pick remains, and it always
        // parses back with Long.valueOf.
        final StringBuilder sbTime = new StringBuilder();
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Calendar calendar = Calendar.getInstance();
                // Moving ahead one month and then to that month's actual last day gives the end of
                // next month. Any day in January, for example, yields the last day of February.
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                Dialog dialogTime = getTimeDialog(context, System.currentTimeMillis(), 0, System.currentTimeMillis(), calendar.getTimeInMillis(), new ObjectCallBack() {
                    @Override
                    public void onOKClick(Object o) {
                        // The cast expects the picker callback to pass a Long of milliseconds.
                        long millis = (long) o;
                        if (sbTime.length() > 0) {
                            sbTime.delete(0, sbTime.length());
                        }
                        sbTime.append(millis);
                        calendar.setTime(new Date(millis));
                        String format = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM-dd");
                        tv_selectTime.setText(format);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialogTime.show();
                VdsAgent.showDialog(dialogTime);
            }
        });
        dialogView.findViewById(R.id.tv_marketing_sure).setOnClickListener(new View.OnClickListener() {  // 确定
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String content = et_marketingRemark.getText().toString().trim();
                int checkedKindId = rg_kind.getCheckedRadioButtonId();
                String select_time = (String) spinner_time.getSelectedItem();

                // -1 is treated as nothing checked.
                if (checkedKindId == -1) {
                    ToastUtil.showShort(context, "请选择标签");
                    return;
                }
                if (TextUtils.isEmpty(sbTime.toString())) {
                    ToastUtil.showShort(context, "请选择回访时间");
                    return;
                }
                long reAccessTime = Long.valueOf(sbTime.toString());
                int currentMarketingStatus = getMarketingStatus(rg_kind);
                if (callBack != null) {
                    // Unlike cancel, confirm leaves the dialog open. The returned Dialog lets the
                    // caller close it.
                    callBack.onConfirm(content, currentMarketingStatus, reAccessTime);
                }
            }
        });
        return dialog;
    }

    /**
     * 短信报价
     */
    public static void shareOfferBySms(final Context context, ShopPromotionEntity data, final OnMarketingEventCallback listener) {
        // Builds the SMS quote text from the shop, the customer and up to three insurer prices,
        // then lets the user edit it and send it.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share_by_sms_layout, null);
        final EditText et_mobile = dialogView.findViewById(R.id.et_dialog_mobile_view);
        final EditText et_content = dialogView.findViewById(R.id.et_dialog_content_view);

        StringBuilder sb = new StringBuilder();
        ShopContact contact = Variable.getShop().getContact();
        String clientName = "";
        // A literal "null" text counts as missing, and the customer is addressed as 顾客.
        if (!TextUtils.isEmpty(data.getContact()) && !data.getContact().equals("null")) clientName = data.getContact();
        else clientName = "顾客";
        String clientMobile = data.getContact_way();
        String shopName = Variable.getShop().getName();
        // The manager name follows "店长," directly. An empty name just leaves "店长,看到".
        String managerName = contact != null && !"null".equals(contact.getName()) && !TextUtils.isEmpty(contact.getName()) ? contact.getName() : "";

        String phoneStr = "";
        if (contact != null && !TextUtils.isEmpty(contact.getMobile())) phoneStr = ",电话：" + contact.getMobile();

        String leftTips = ""; // 即将
        String finalDate = "";
        boolean isInsuranceExpired = false;
        Auto auto = data.getAuto();
        if (auto != null && data.getAuto().getInsurance() != null) {
            Created business = data.getAuto().getInsurance().getBusiness_expire_date();
            Created force = data.getAuto().getInsurance().getForce_expire_date();
            if (business != null && force != null) {
                long businessSec = business.getSec();
                long forceSec = force.getSec();
                long currentTotalSec = System.currentTimeMillis() / 1000;
                long businessLeftTime = businessSec - currentTotalSec;
                long forceLeftTime = forceSec - currentTotalSec;
                // 3 * 30 * 24 * 60 * 60 is 7,776,000 seconds, about 90 days, and fits in an int.
                // Either policy falling inside that window triggers the reminder wording. If
                // neither does, the date stays empty and the text reads "即将到期" with no date.
                if (businessLeftTime < 3 * 30 * 24 * 60 * 60 || forceLeftTime < 3 * 30 * 24 * 60 * 60) {
                    // The reminder quotes whichever policy ends first. An earliest second of 0 is
                    // treated as no date, so the date text is dropped.
                    long earlyDate = (businessSec < forceSec) ? businessSec : forceSec;
                    finalDate = "在" + DateUtil.interceptDateStrPhp(earlyDate, "MM月dd日");
                    if (earlyDate == 0) finalDate = "";
                    // One policy already past its end is enough to switch the wording from "即将" to
                    // "已经".
                    if (businessLeftTime < 0 || forceLeftTime < 0) isInsuranceExpired = true;
                }
            }
        }

        float citRenBaoPrice = 0f;
        float crcTaiPingPrice = 0f;
        float crcPinAnPirce = 0f;

        List<Insurance> priceEntities = data.getInsurancePriceResults();
        // Only company codes 0, 1 and 2 are used. If a company appears twice, the later entry
        // wins.
        for (int i = 0, size = priceEntities.size(); i < size; i++) {
            Insurance priceEntity = priceEntities.get(i);
            int company = priceEntity.getCompany();
            // The SMS text uses the rounded-up price, while the WeChat dialog shows the raw value.
            float trade_sum = DataUtil.getRoundUpFloat(priceEntity.getTrade_sum());
            // 0：平安，1：太平洋，2：人保
            if (company == 0) crcPinAnPirce = trade_sum;
            else if (company == 1) crcTaiPingPrice = trade_sum;
            else if (company == 2) citRenBaoPrice = trade_sum;
        }
        //人保
        String crcRenBaoInfo = citRenBaoPrice < 1f ? "" : "人保" + "\u00a5" + citRenBaoPrice + "元,";
        // A price under 1 is treated as no quote and left out. Each present segment ends with a
        // comma before the closing phrase.
        String crcTaiPingInfo = crcTaiPingPrice < 1f ? "" : "太平洋" + "\u00a5" + crcTaiPingPrice + "元,";
        String crcPingAnInfo = crcPinAnPirce < 1f ? "" : "平安" + "\u00a5" + crcPinAnPirce + "元,";

        leftTips = isInsuranceExpired ? "已经" : "即将";
        sb.append("尊敬的" + clientName + "，我是" + shopName + "店长,");
        sb.append(managerName + "看到您的车险" + leftTips + finalDate + "到期，可以考虑到本店续保。近期折扣比较大，");
        sb.append(crcRenBaoInfo);
        sb.append(crcTaiPingInfo);
        sb.append(crcPingAnInfo);
        sb.append("欢迎来电或到店咨询" + phoneStr);
        et_content.setText(sb.toString());

        if (!TextUtils.isEmpty(clientMobile)) et_mobile.setText(clientMobile);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        VdsAgent.showDialog(dialog);

        // This fires only on back or outside touch. After a send, dismiss() does not trigger it,
        // so onEvent and onCancel never both fire for one send.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(dialog, "sms");
                }
            }
        });

        dialogView.findViewById(R.id.bt_dialog_send_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String mobile = et_mobile.getText().toString().trim();
                String iContent = et_content.getText().toString().trim();
                // Both fields are trimmed, and whitespace-only input counts as empty.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showShort(context, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(iContent)) {
                    ToastUtil.showShort(context, "请输入消息内容");
                    return;
                }
                IntentUtil.launchSms(et_content.getContext(), mobile, iContent);
                dialog.dismiss();
                if (listener != null) {
                    listener.onEvent("sms");
                }
            }
        });
    }


    /**
     * 微信报价
     */
    public static void shareOfferByWeChat(final Context context, final ShopPromotionEntity entity, final OnMarketingEventCallback listener) {
        // Lets the user pick which quoted insurers to share, then shares a link to WeChat or shows
        // it as a QR code.
        List<Insurance> priceCompanies = entity.getInsurancePriceResults();
        float crcRenBaoPirce = 0f;
        float crcTaiPingPirce = 0f;
        float crcPinAnPirce = 0f;

        String crcRenBaoOfferId = null;
        String crcTaiPingOfferId = null;
        String crcPinAnOfferId = null;

        // A null or empty list leaves all prices at 0, so every checkbox gets hidden.
        if (priceCompanies != null && priceCompanies.size() > 0) {
            for (int i = 0, size = priceCompanies.size(); i < size; i++) {
                Insurance priceCompay = priceCompanies.get(i);
                int company = priceCompay.getCompany();
                float trade_sum = priceCompay.getTrade_sum();
                // 0：平安，1：太平洋，2：人保
                if (company == 0) {
                    crcPinAnOfferId = priceCompay.get_id();
                    crcPinAnPirce = trade_sum;
                } else if (company == 1) {
                    crcTaiPingOfferId = priceCompay.get_id();
                    crcTaiPingPirce = trade_sum;
                } else if (company == 2) {
                    crcRenBaoOfferId = priceCompay.get_id();
                    crcRenBaoPirce = trade_sum;
                }
            }
        }

        View dialogwxView = LayoutInflater.from(context).inflate(R.layout.dialog_share_wechat_layout, null);
        final CheckBox cb_peopleInsurance = dialogwxView.findViewById(R.id.cb_offer_of_people_ins);
        final CheckBox cb_crcSafeInsurance = dialogwxView.findViewById(R.id.cb_offer_of_safety_ins);
        final CheckBox cb_tpInsurance = dialogwxView.findViewById(R.id.cb_offer_of_pacific_ins);
        final TextView tv_peopleInsValue = dialogwxView.findViewById(R.id.tv_dialog_offer_value_of_people);
        final TextView tv_crcSafeInsValue = dialogwxView.findViewById(R.id.tv_dialog_offer_value_of_safety);
        final TextView tv_tpInsValue = dialogwxView.findViewById(R.id.tv_dialog_offer_value_of_pacific);
        final TextView tv_share = dialogwxView.findViewById(R.id.tv_dialog_share_offer);

        final Dialog dialogwx = new Dialog(context);
        dialogwx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogwx.setContentView(dialogwxView);
        dialogwx.setCanceledOnTouchOutside(true);
        dialogwx.show();
        VdsAgent.showDialog(dialogwx);

        // These final copies exist because the originals are reassigned in the loop, and the
        // anonymous listeners can only capture final values.
        final String crcPinAnId = crcPinAnOfferId; //平安
        final String crcTaiPinId = crcTaiPingOfferId;
        final String crcRenBaoId = crcRenBaoOfferId;

        dialogwx.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onCancel(dialog, "wx");
            }
        });

        // visibleNum counts the hidden companies, from 0 to 3, despite its name. A price under 1
        // counts as no quote.
        int visibleNum = 0;
        if (crcRenBaoPirce < 1f) {
            visibleNum += 1;
            cb_peopleInsurance.setChecked(false);
            cb_peopleInsurance.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cb_peopleInsurance, View.GONE);
            tv_peopleInsValue.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_peopleInsValue, View.GONE);
        }

        final String crcPriceRenBaoValue = crcRenBaoPirce < 1f ? "" : "\u00a5" + crcRenBaoPirce;

        //太平洋
        if (crcTaiPingPirce < 1f) {
            visibleNum += 1;
            cb_tpInsurance.setChecked(false);
            cb_tpInsurance.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cb_tpInsurance, View.GONE);
            tv_tpInsValue.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_tpInsValue, View.GONE);
        }
        final String crcPriceTaiPingVAlue = crcTaiPingPirce < 1f ? "" : "\u00a5" + crcTaiPingPirce;

        //平安
        if (crcPinAnPirce < 1f) {
            visibleNum += 1;
            cb_crcSafeInsurance.setChecked(false);
            // 平安 is handled last because it relies on visibleNum already counting the other two.
            // Only when all three quotes are hidden does it become INVISIBLE instead of GONE,
            // which keeps its space in the layout.
            cb_crcSafeInsurance.setVisibility(visibleNum == 3 ? View.INVISIBLE : View.GONE);
            VdsAgent.onSetViewVisibility(cb_crcSafeInsurance, visibleNum == 3 ? View.INVISIBLE : View.GONE);
            tv_crcSafeInsValue.setVisibility(visibleNum == 3 ? View.INVISIBLE : View.GONE);
            VdsAgent.onSetViewVisibility(tv_crcSafeInsValue, visibleNum == 3 ? View.INVISIBLE : View.GONE);
        }

        final String crcPricePingAnValue = crcPinAnPirce < 1f ? "" : "\u00a5" + crcPinAnPirce;

        // All three quotes missing means no checkbox is shown, so the share button gets a generic
        // label.
        if (visibleNum == 3) tv_share.setText("点击分享到微信");

        // Only visible value views get a price. Hidden ones keep whatever text the layout gave
        // them.
        if (tv_peopleInsValue.getVisibility() == View.VISIBLE)
            tv_peopleInsValue.setText(crcPriceRenBaoValue);
        if (tv_crcSafeInsValue.getVisibility() == View.VISIBLE)
            tv_crcSafeInsValue.setText(crcPricePingAnValue);
        if (tv_tpInsValue.getVisibility() == View.VISIBLE)
            tv_tpInsValue.setText(crcPriceTaiPingVAlue);

        dialogwxView.findViewById(R.id.bt_dialog_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (WxUtils.isWxInstalled()) {
                    StringBuilder insPrice = new StringBuilder();
                    int count = 0;
                    String override = null;
                    // override ends up holding the id of the last checked company, in the order
                    // 人保, 平安, 太平洋. It is only used when exactly one box is checked.
                    if (cb_peopleInsurance.isChecked()) {
                        insPrice.append("人保：").append(crcPriceRenBaoValue);
                        override = crcRenBaoId;
                        count += 1;
                    }

                    if (cb_crcSafeInsurance.isChecked()) { //平安保险
                        // A comma goes before a company only when one was already appended.
                        if (count >= 1) {
                            insPrice.append(",平安：").append(crcPricePingAnValue);
                        } else {
                            insPrice.append("平安：").append(crcPricePingAnValue);
                        }
                        override = crcPinAnId;
                        count += 1;
                    }

                    if (cb_tpInsurance.isChecked()) {
                        if (count >= 1) {
                            insPrice.append(",太平洋：").append(crcPriceTaiPingVAlue);
                        } else {
                            insPrice.append("太平洋：").append(crcPriceTaiPingVAlue);
                        }
                        override = crcTaiPinId;
                        count += 1;
                    }

                    String request = (entity.getInsurancePriceRequest() == null) ? "" : entity.getInsurancePriceRequest().get_id();
                    // With no request, createdSec is 0, so the age is always over the limit and
                    // isXCTag is true. 72 * 60 * 60 is 259,200 seconds, three days.
                    long createdSec = (entity.getInsurancePriceRequest() == null) ? 0 : entity.getInsurancePriceRequest().getCreated().getSec();
                    long nowSec = System.currentTimeMillis() / 1000;
                    boolean isXCTag = (nowSec - createdSec) > 72 * 60 * 60;

                    String offerId;
                    // With two or more companies checked, the request id is shared instead of a
                    // single offer id.
                    if (count > 1) {
                        offerId = request;
                    } else {
                        offerId = override;
                    }
                    // No box checked leaves override null. This check also rejects an id that is
                    // empty or the literal text "null".
                    if (TextUtils.isEmpty(offerId) || offerId.equals("null")) {
                        ToastUtil.showShort(context, "缺少有效参数，分享失败");
                        return;
                    }

                    // The boolean tells the link whether it covers several companies, and the last
                    // argument is 1 when the request is older than three days.
                    String url = getOfferShareLink(offerId, count > 1 ? true : false, isXCTag ? 1 : 0);
                    LogUtil.d("-----url-------", url);
                    WxUtils.shareWebUrl(url, null, "米米车险报价", insPrice.toString(), R.mipmap.ic_launcher);
                    dialogwx.dismiss();
                    if (listener != null) listener.onEvent("wx");

                } else {
                    ToastUtil.showShort(context, "您的设备未安装微信");
                }

            }
        });

        // This builds the same link as the WeChat button, chosen by the same rules, but sends no
        // price text.
        dialogwxView.findViewById(R.id.bt_dialog_share_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int count = 0;
                String override = null;
                if (cb_peopleInsurance.isChecked()) {
                    override = crcRenBaoId;
                    count += 1;
                }

                if (cb_crcSafeInsurance.isChecked()) { //平安保险
                    override = crcPinAnId;
                    count += 1;
                }

                if (cb_tpInsurance.isChecked()) {
                    override = crcTaiPinId;
                    count += 1;
                }

                String request = (entity.getInsurancePriceRequest() == null) ? "" : entity.getInsurancePriceRequest().get_id();
                long createdSec = (entity.getInsurancePriceRequest() == null) ? 0 : entity.getInsurancePriceRequest().getCreated().getSec();
                long nowSec = System.currentTimeMillis() / 1000;
                boolean isXCTag = (nowSec - createdSec) > 72 * 60 * 60;

                String offerId;
                if (count > 1) {
                    offerId = request;
                } else {
                    offerId = override;
                }
                if (TextUtils.isEmpty(offerId) || offerId.equals("null")) {
                    ToastUtil.showShort(context, "数据异常，分享失败");
                    return;
                }

                String url = getOfferShareLink(offerId, count > 1 ? true : false, isXCTag ? 1 : 0);
                LogUtil.d("-----url-------", url);
                Dialog dialog = qrcordShow(context, "米米车险报价", url);
                dialog.show();
                VdsAgent.showDialog(dialog);
                // The QR path reports "wx" on success, but a cancel of the QR dialog reports "qr".
                if (listener != null) listener.onEvent("wx");
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) listener.onCancel(dialog, "qr");
                    }
                });
                // dismiss() does not fire the OnCancelListener, so closing this dialog here does
                // not report a "wx" cancel.
                dialogwx.dismiss();
            }
        });

    }
}
