package com.elmerio.xichelapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArraySet;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.MarketingFilterOrderParamWrapper;
import com.elmerio.xichelapp.entity.OrderApplyReward;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import java.util.Set;

/**
 * Builds the app's dialogs. Each method inflates a layout, wires its clicks and sizes the window.
 * It returns the dialog unshown, so the caller shows it.
 */
public class DialogView {


    /**
     * A status of 1 means success. Any other value gets the failure look: the resend button is
     * shown, the description is hidden and the window is taller.
     */
    public static Dialog smsStatusDialog(Context context, int status, String statusStr, String desc, String buttonDesc, CommonCallback callback) {


        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sms_apply_success, null);

        View iv_sms_logo = view.findViewById(R.id.iv_sms_logo);
        TextView tv_apply_status = view.findViewById(R.id.tv_apply_status);
        TextView tv_sms_status_desc = view.findViewById(R.id.tv_sms_status_desc);

        ImageView iv_sms_logo_view = view.findViewById(R.id.iv_sms_logo);
        Button bt_send_sms_again = view.findViewById(R.id.bt_send_sms_again);

        if (StringUtils.isNotBlank(statusStr)) {
            tv_apply_status.setText(statusStr);
        }

        if (StringUtils.isNotBlank(desc)) {
            tv_sms_status_desc.setText(desc);
        }

        // On success the button text is never changed, even when buttonDesc is given.
        if (StringUtils.isNotBlank(buttonDesc) && status != 1) {
            bt_send_sms_again.setText(buttonDesc);
        }

        if (status == 1) {
            iv_sms_logo_view.setBackgroundResource(R.mipmap.icon_sms_success);
        } else {
            bt_send_sms_again.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to the GrowingIO agent so its view tracking
            // stays in step. Keep these pairs together.
            VdsAgent.onSetViewVisibility((View) bt_send_sms_again, View.VISIBLE);
            iv_sms_logo_view.setBackgroundResource(R.mipmap.icon_sms_send_fail);
            tv_sms_status_desc.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility((View) tv_sms_status_desc, View.INVISIBLE);
        }


        // The resend button does not dismiss the dialog. The callback only gets the "resend" tag,
        // so closing it is up to the caller.
        bt_send_sms_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callback != null) {
                    callback.onCallback("resend");
                }
            }
        });


        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);


        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        if (window != null) {
            int width = Utils.dip2px(context, 210);
            // The success layout is 30dp shorter than the failure layout, because the failure
            // layout shows the button.
            int height = status == 1 ? Utils.dip2px(context, 176) : Utils.dip2px(context, 206);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        view.findViewById(R.id.v_close_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * Returns null unless the insurance channel is 19 or _isRenBaoYouXuan() is true, so callers
     * must check for null before calling show().
     */
    public static Dialog commissionHintDialog(Context context, Orders order, CommonCallback commonCallback) {

        boolean isPingAnAnnotation = false;

        int layoutId = 0;

        if (order.getInsurance_channel() == 19) {
            //平安保险和原来保险逻辑判定不一样
            layoutId = R.layout.dialog_ping_an_order_commission;
            isPingAnAnnotation = true;
        } else if (order._isRenBaoYouXuan()) {
            layoutId = R.layout.dialog_picc_creative_commission;
        }

        if (layoutId == 0) {
            return null;
        }

        View view = LayoutInflater.from(context).inflate(layoutId, null);
        // requestWindowFeature must come before setContentView, or Android throws. The
        // dialog.findViewById lookups below only work after setContentView.
        Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        if (isPingAnAnnotation) {
            //平安保险

            TextView tv_force_insurance_money = dialog.findViewById(R.id.tv_force_insurance_money);
            TextView tv_business_insurance_money = dialog.findViewById(R.id.tv_business_insurance_money);
            TextView tv_mi_business_insurance_money = dialog.findViewById(R.id.tv_mi_business_insurance_money);
            TextView tv_total_commission = dialog.findViewById(R.id.tv_total_commission);

            Insurance preciseprice = order.getInsurance_precise_price();

            // All amounts stay 0 when there is no precise price, so every line then reads 0 yuan.
            float initForceMoney = 0f;
            float initBusinessMoney = 0f;
            float shopPrice = 0f;

            if (preciseprice != null) {

                initBusinessMoney = preciseprice.getCommission_cz();

                // 店铺强制投保优惠比例
                float shopforceInsuranceDiscount = preciseprice.getShop_force_discount();

                // 用户强制投保优惠比例
                float userforceInsuranceDiscount = preciseprice.getUser_force_discount();

                // 强制投保费用
                float forceInsurancePrice = preciseprice.getForce_insurance_price();

                // 店铺获取佣金
                shopPrice = preciseprice.getShop_commision();

                if (forceInsurancePrice > 0) {

                    float shopPrice2 = 0f;
                    float userForcePrice = 0f;
                    // A discount counts only when it is strictly between 0 and 100. Otherwise that
                    // side adds nothing.
                    if (shopforceInsuranceDiscount > 0 && shopforceInsuranceDiscount < 100) {
                        shopPrice2 = (100 - shopforceInsuranceDiscount) / 100 * forceInsurancePrice;
                    }

                    if (userforceInsuranceDiscount > 0 && userforceInsuranceDiscount < 100) {
                        userForcePrice = (100 - userforceInsuranceDiscount) / 100 * forceInsurancePrice;
                    }

                    // The force amount is the shop share minus the user share, and never goes
                    // below 0. Example: price 1000, shop discount 80, user discount 90 gives 200 -
                    // 100 = 100.
                    if (shopPrice2 > userForcePrice) {
                        initForceMoney = shopPrice2 - userForcePrice;
                    }

                }

            }

            String forceMoneyHint = "交强险：" + DataUtil.getIntFloat(initForceMoney) + "元";
            // The business line is the total commission minus getCommission_cz() and the force
            // amount. Example: 500 - 150 - 100 = 250. It can go negative when those two add up to
            // more than the total.
            String businessMoneyHint = "商业险：" + DataUtil.getIntFloat(shopPrice - initBusinessMoney - initForceMoney) + "元";

            // The mi business line shows getCommission_cz() as it is.
            String miBusinessMoneyHint = "商业险：" + DataUtil.getIntFloat(initBusinessMoney) + "元";


            tv_force_insurance_money.setText(forceMoneyHint);
            tv_business_insurance_money.setText(businessMoneyHint);
            tv_mi_business_insurance_money.setText(miBusinessMoneyHint);

            tv_total_commission.setText("佣金合计：¥" + DataUtil.getIntFloat(shopPrice));

        } else {

            TextView tv_force_insurance_money = dialog.findViewById(R.id.tv_force_insurance_money);
            TextView tv_business_insurance_money = dialog.findViewById(R.id.tv_business_insurance_money);
            TextView tv_upload_event = dialog.findViewById(R.id.bac_upload_event);


            TextView tv_enter_business_insurance_money = dialog.findViewById(R.id.tv_enter_business_insurance_money);
            TextView tv_total_commission = dialog.findViewById(R.id.tv_total_commission);

            TextView tv_commission_status = dialog.findViewById(R.id.tv_commission_status);


            Insurance preciseprice = order.getInsurance_precise_price();

            float initForceMoney = 0f;

            float shopPrice = 0f;

            if (preciseprice != null) {


                // 店铺获取佣金
                shopPrice = preciseprice.getShop_commision();

                // 店铺强制投保优惠比例
                float shopforceInsuranceDiscount = preciseprice.getShop_force_discount();

                // 用户强制投保优惠比例
                float userforceInsuranceDiscount = preciseprice.getUser_force_discount();

                // 强制投保费用
                float forceInsurancePrice = preciseprice.getForce_insurance_price();

                // Same force amount rule as the channel 19 branch. Change both together.
                if (forceInsurancePrice > 0) {

                    float shopPrice2 = 0f;
                    float userForcePrice = 0f;

                    if (shopforceInsuranceDiscount > 0 && shopforceInsuranceDiscount < 100) {
                        shopPrice2 = (100 - shopforceInsuranceDiscount) / 100 * forceInsurancePrice;
                    }

                    if (userforceInsuranceDiscount > 0 && userforceInsuranceDiscount < 100) {
                        userForcePrice = (100 - userforceInsuranceDiscount) / 100 * forceInsurancePrice;

                    }

                    if (shopPrice2 > userForcePrice) {
                        initForceMoney = shopPrice2 - userForcePrice;
                    }

                }

            }


            OrderApplyReward applyReward = order.getApply_order_reward();

            int bingoStatus = 0;
            if (applyReward != null) {
                bingoStatus = applyReward.getAuto_audit_status();
            }


            float deductionHd = order.getCommission_deduction_hd();


            // Business amount = commission - force amount - deduction. Example: 500 - 100 - 50 =
            // 350. floatSubtract is used here rather than plain float minus.
            float initBusinessMoneyHd = DataUtil.floatSubtract(shopPrice, initForceMoney);

            // 佣金减去交强险，再减去后台扣减的金额
            initBusinessMoneyHd = DataUtil.floatSubtract(initBusinessMoneyHd, deductionHd);

            int isCommissionSend = order.getIs_commission_send();

            // This line shows the deduction itself, not a business amount, despite the label.
            String initBusinessMmHdHint = "商业险：" + DataUtil.getIntFloat(deductionHd) + "元";
            String initBusinessMmHint = "商业险：" + DataUtil.getIntFloat(initBusinessMoneyHd) + "元";
            // The upload button is enabled only when the commission is unsent (0), the audit
            // status is not 1 or 100, and the order status is 28 or 200.
            boolean overOrder = true;

            // Any is_commission_send value other than 1 reads as unsent here. Only 0 goes on to
            // check the audit status.
            String hint = isCommissionSend == 1 ? "（已发放）" : "（未发放）";

            // 审核状态：1审核中，100审核成功，101已拒绝
            if (isCommissionSend == 0) {
                if (bingoStatus == 1) {
                    hint = "（审核中）";
                    overOrder = false;
                } else if (bingoStatus == 100) {
                    hint = "（审核成功）";
                    overOrder = false;
                } else if (bingoStatus == 101) {
                    hint = "（已拒绝）";
                }
            } else {
                overOrder = false;
            }

            if (order.getStatus() != 28 && order.getStatus() != 200) {
                overOrder = false;
            }


            String totalMmHint = "佣金合计：¥" + DataUtil.getIntFloat(shopPrice);

            String forceMoneyHint = "交强险：" + DataUtil.getIntFloat(initForceMoney) + "元";

            // The background and the enabled state both follow overOrder, so a disabled button
            // also looks disabled.
            tv_upload_event.setBackgroundResource(overOrder ? R.drawable.bac_solid_fd775e_border : R.drawable.bac_solid_ebeeeb_corner_4);

            tv_upload_event.setEnabled(overOrder);

            tv_business_insurance_money.setText(initBusinessMmHint);

            tv_commission_status.setText(hint);

            tv_enter_business_insurance_money.setText(initBusinessMmHdHint);

            tv_force_insurance_money.setText(forceMoneyHint);

            tv_total_commission.setText(totalMmHint);

            tv_upload_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (commonCallback != null) {
                        // The upload callback gets an empty string and does not dismiss the
                        // dialog.
                        commonCallback.onCallback("");
                    }
                }
            });

        }


        dialog.findViewById(R.id.v_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });


        //将属性设置给窗体
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);//显示方向
            WindowManager.LayoutParams wl = window.getAttributes();
            // Width is 85 percent of the screen. Example: 1080px gives 918px.
            wl.width = (int) (Utils.getScreenWidth(context) * 0.85f);
            window.setAttributes(wl);
        }

        return dialog;
    }

    /**
     * 营销过滤订单条件筛选框
     * @param context           上下文
     * @param orderParam        筛选条件
     * @param callback          筛选回调
     * @return 筛选对话框
     */
    public static Dialog marketingAutoFilterOrderDialog(Context context, MarketingFilterOrderParamWrapper orderParam, CommonCallback callback) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_condition_filter2, null);


        // The rest of this method looks views up through the dialog, so setContentView must come
        // first.
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(layout);

        CheckBox cb_filter_1_1 = dialog.findViewById(R.id.cb_filter_1_1);
        CheckBox cb_filter_1_0 = dialog.findViewById(R.id.cb_filter_1_0);
        CheckBox cb_filter_1_2 = dialog.findViewById(R.id.cb_filter_1_2);
        CheckBox cb_filter_2_1 = dialog.findViewById(R.id.cb_filter_2_1);
        CheckBox cb_filter_2_0 = dialog.findViewById(R.id.cb_filter_2_0);
        CheckBox cb_filter_3_1 = dialog.findViewById(R.id.cb_filter_3_1);
        CheckBox cb_filter_3_0 = dialog.findViewById(R.id.cb_filter_3_0);
        CheckBox cb_filter_5_1 = dialog.findViewById(R.id.cb_filter_5_1);
        CheckBox cb_filter_5_0 = dialog.findViewById(R.id.cb_filter_5_0);

        View ll_gift_box_parent = dialog.findViewById(R.id.ll_gift_box_parent);
        View ll_reward_box_parent = dialog.findViewById(R.id.ll_reward_box_parent);


        TextView tv_filter_time_start = dialog.findViewById(R.id.tv_filter_time_start);
        TextView tv_filter_time_end = dialog.findViewById(R.id.tv_filter_time_end);


        TextView tv_filter_title_5 = dialog.findViewById(R.id.tv_filter_title_5);
        TextView tv_filter_title_2 = dialog.findViewById(R.id.tv_filter_title_2);


        dialog.<TextView>findViewById(R.id.tv_title).setText("筛选");


        // The set is used only to attach listeners and to reset, so the order of iteration does
        // not matter.
        Set<CheckBox> pcboxes = new ArraySet<>();

        pcboxes.add(cb_filter_1_1);
        pcboxes.add(cb_filter_1_0);
        pcboxes.add(cb_filter_1_2);
        pcboxes.add(cb_filter_2_1);
        pcboxes.add(cb_filter_2_0);
        pcboxes.add(cb_filter_3_1);
        pcboxes.add(cb_filter_3_0);
        pcboxes.add(cb_filter_5_0);
        pcboxes.add(cb_filter_5_1);

        // All edits go to paramBefore. The confirm button passes paramBefore to the callback. The
        // back view dismisses without calling it.
        MarketingFilterOrderParamWrapper paramBefore = new MarketingFilterOrderParamWrapper(orderParam);

        int checkColor = context.getResources().getColor(R.color.col_06c15a);
        int filterColor = context.getResources().getColor(R.color.col_4a);

        // Listeners are attached before the boxes are set from the params below, so boxes that
        // start checked also get the checked color.
        for (CheckBox box : pcboxes) {
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    buttonView.setTextColor(isChecked ? checkColor : filterColor);
                }
            });
        }

        // Type codes: 10 is insurance, 11 is box, 12 is gift, 13 is pay. The value tied to each
        // box must match the operate calls in the confirm button.
        int insurance_status = paramBefore.getStateByType(10);
        int gift_status = paramBefore.getStateByType(12);
        int boxstatus = paramBefore.getStateByType(11);
        int payStatus = paramBefore.getStateByType(13);

        cb_filter_1_1.setChecked(paramBefore.isContains(insurance_status, 1));
        // cb_filter_1_0 stands for value 4, not 0.
        cb_filter_1_0.setChecked(paramBefore.isContains(insurance_status, 4));
        cb_filter_1_2.setChecked(paramBefore.isContains(insurance_status, 2));
        cb_filter_3_0.setChecked(paramBefore.isContains(payStatus, 2));
        cb_filter_3_1.setChecked(paramBefore.isContains(payStatus, 1));


        // Mode 2 hides the reward box section, mode 1 hides the gift section, and mode 3 shows
        // both. With any other mode, neither section's boxes are set from the params.
        if (paramBefore.getMode() == 2) {
            ll_reward_box_parent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_reward_box_parent, View.GONE);
            tv_filter_title_2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tv_filter_title_2, View.GONE);

            cb_filter_5_1.setChecked(paramBefore.isContains(gift_status, 1));
            cb_filter_5_0.setChecked(paramBefore.isContains(gift_status, 2));
        } else if (paramBefore.getMode() == 1) {
            ll_gift_box_parent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_gift_box_parent, View.GONE);
            tv_filter_title_5.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tv_filter_title_5, View.GONE);

            cb_filter_2_0.setChecked(paramBefore.isContains(boxstatus, 2));
            cb_filter_2_1.setChecked(paramBefore.isContains(boxstatus, 1));
        } //兼容两个都需要显示
        else if (paramBefore.getMode() == 3) {

            cb_filter_2_1.setChecked(paramBefore.isContains(boxstatus, 1));
            cb_filter_2_0.setChecked(paramBefore.isContains(boxstatus, 2));

            cb_filter_5_0.setChecked(paramBefore.isContains(gift_status, 2));
            cb_filter_5_1.setChecked(paramBefore.isContains(gift_status, 1));

        }


        long time_begin = paramBefore.getTime_begin();
        long time_end = paramBefore.getTime_end();

        // A time of 0 or less means unset and shows an empty label.
        String time_beginStr = time_begin > 0 ? DateUtil.interceptDateStr(time_begin, "yyyy-MM-dd") : "";
        String time_endStr = time_end > 0 ? DateUtil.interceptDateStr(time_end, "yyyy-MM-dd") : "";

        tv_filter_time_start.setText(time_beginStr);
        tv_filter_time_end.setText(time_endStr);

        // An unset time opens the picker at the current moment.
        long beginCurrent = time_begin > 0 ? time_begin : System.currentTimeMillis();
        long endCurrent = time_end > 0 ? time_end : System.currentTimeMillis();


        dialog.findViewById(R.id.tv_filter_time_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Dialog dateDialog = getTimeDialog(context, beginCurrent, 0, 0, 0, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The picker result arrives as a number in string form, in the same unit
                        // as getTime_begin().
                        String time = DateUtil.interceptDateStr(Long.parseLong(data.toString()), "yyyy-MM-dd");
                        paramBefore.setTime_begin(Long.parseLong(data.toString()));
                        tv_filter_time_start.setText(time);

                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {

                    }
                });
                dateDialog.show();
                VdsAgent.showDialog(dateDialog);
            }
        });

        dialog.findViewById(R.id.tv_filter_time_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Dialog dateDialog = getTimeDialog(context, endCurrent, 0, 0, 0, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        long endCurrent = Long.parseLong(data.toString());
                        String time = DateUtil.interceptDateStr(endCurrent, "yyyy-MM-dd");
                        paramBefore.setTime_end(endCurrent);
                        tv_filter_time_end.setText(time);

                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {

                    }
                });
                dateDialog.show();
                VdsAgent.showDialog(dateDialog);
            }
        });

        dialog.findViewById(R.id.tat_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                dialog.dismiss();

            }
        });


        View.OnClickListener confirmListener;

        dialog.findViewById(R.id.tib_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // setChecked(false) fires the listeners, so the text colors go back to the
                // unchecked color.
                for (CheckBox checkBox : pcboxes) {
                    checkBox.setChecked(false);
                }

                // Clears the filter state as well, so confirm after reset sends the cleared
                // params.
                paramBefore.clear();

                tv_filter_time_start.setText("");
                tv_filter_time_end.setText("");
            }
        });


        dialog.findViewById(R.id.tib_confirm).setOnClickListener(confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                long time_begin = paramBefore.getTime_begin();
                long time_end = paramBefore.getTime_end();

                // The order check applies only when both ends are set. The end must be strictly
                // later, so equal times are rejected. On failure the dialog stays open.
                if (time_begin > 0 && time_end > 0) {
                    if (time_end <= time_begin) {
                        ToastUtil.showShort(context, "结束时间必须晚于开始时间");
                        return;
                    }
                }

                // All nine boxes are written whatever the mode, so a box in a hidden section adds
                // its unchecked state for that type.
                paramBefore.operate(10, 4, cb_filter_1_0.isChecked());
                paramBefore.operate(10, 1, cb_filter_1_1.isChecked());
                paramBefore.operate(10, 2, cb_filter_1_2.isChecked());
                paramBefore.operate(11, 1, cb_filter_2_1.isChecked());
                paramBefore.operate(11, 2, cb_filter_2_0.isChecked());

                paramBefore.operate(12, 1, cb_filter_5_1.isChecked());
                paramBefore.operate(12, 2, cb_filter_5_0.isChecked());

                paramBefore.operate(13, 1, cb_filter_3_1.isChecked());
                paramBefore.operate(13, 2,
                    cb_filter_3_0.isChecked());


                if (callback != null) {
                    callback.onCallback(paramBefore);
                }
                dialog.dismiss();
            }
        });


        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The context must be an Activity, or this cast throws. Height is the screen height
            // minus the status bar.
            lp.height = Utils.getSecreenHeight(context) - Utils.getStatusBarHeight((Activity) context);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        return dialog;


    }


}
