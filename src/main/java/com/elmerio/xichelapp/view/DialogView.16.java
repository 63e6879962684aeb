package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.callback.MultiDataSampleCallback;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;
import java.util.HashMap;

public class DialogView {

    /**
     * Builds a dialog that shows the trade sum, each insurance premium and the commission each
     * earns. The ratio fields can be edited to recompute the commissions live. Context and
     * insurance must not be null, since insurance is read at once.
     */
    public static Dialog commissionComputeDialog(Context context, Insurance insurance) {
        View view = View.inflate(context, R.layout.dialog_commission_compute_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        TextView tv_money = dialog.findViewById(R.id.tv_money);
        final EditText et_force_ins_commission_ratio = dialog.findViewById(R.id.et_force_ins_commission_ratio);
        final EditText et_business_ins_commission_ratio = dialog.findViewById(R.id.et_business_ins_commission_ratio);
        final EditText et_drive_ins_commission_ratio = dialog.findViewById(R.id.et_drive_ins_commission_ratio);

        TextView tv_force_insurance_money = dialog.findViewById(R.id.tv_force_insurance_money);
        final TextView tv_force_insurance_commission = dialog.findViewById(R.id.tv_force_insurance_commission);

        TextView tv_business_insurance_money = dialog.findViewById(R.id.tv_business_insurance_money);
        final TextView tv_business_insurance_commission = dialog.findViewById(R.id.tv_business_insurance_commission);

        TextView tv_drive_insurance_insurance_money = dialog.findViewById(R.id.tv_drive_insurance_insurance_money);
        final TextView tv_drive_insurance_insurance_commission = dialog.findViewById(R.id.tv_drive_insurance_insurance_commission);

        TextView tv_commission_total = dialog.findViewById(R.id.tv_commission_total);
        dialog.findViewById(R.id.rl_jia_yi_xian);
        final float money, force_insurance_money, business_insurance_money, drive_insurance_money;
        money = insurance.getTrade_sum();
        force_insurance_money = insurance.getForce_insurance_price();
        business_insurance_money = insurance.getBusiness_insurance_price();
        drive_insurance_money = insurance.getJia_yi_xian_price();

        int force_ratio, business_ration, drive_ratio;

        float shop_business = insurance.getShop_discount();
        float user_business = insurance.getUser_discount();

        float shop_force = insurance.getShop_force_discount();
        float user_force = insurance.getUser_force_discount();

        int shop_jia_yi_xian_discount = insurance.getShop_jia_yi_xian_discount();
        int user_jia_yi_xian_discount = insurance.getUser_jia_yi_xian_discount();

        // The ratio is the user's discount minus the shop's, because 100 - shop - (100 - user)
        // reduces to user - shop. With shop 10 and user 15 it is 5. The float discounts are
        // truncated by the int cast, so shop 10 and user 15.8 give 5, not 5.8.
        business_ration = (int) (100 - shop_business - (100 - user_business));
        force_ratio = (int) (100 - shop_force - (100 - user_force));
        drive_ratio = 100 - shop_jia_yi_xian_discount - (100 - user_jia_yi_xian_discount);

        // A user discount below the shop discount would give a negative ratio. It is clamped to 0,
        // so a commission never goes negative.
        if (business_ration < 0) {
            business_ration = 0;
        }
        if (force_ratio < 0) {
            force_ratio = 0;
        }
        if (drive_ratio < 0) {
            drive_ratio = 0;
        }
        float force_commission, business_commission, drive_commission;
        // Each commission is ratio percent of that insurance's premium. Ratio 5 on a premium of
        // 2000 gives 100.
        force_commission = (force_ratio * force_insurance_money) / 100f;
        business_commission = (business_ration * business_insurance_money) / 100f;
        drive_commission = (drive_ratio * drive_insurance_money) / 100f;
        String force_commission_str, business_commission_str, drive_commission_str, money_str, force_insurance_money_str, business_insurance_money_str, drive_insurance_money_str;
        force_commission_str = "￥" + DataUtil.getIntFloat(force_commission);
        business_commission_str = "￥" + DataUtil.getIntFloat(business_commission);
        drive_commission_str = "￥" + DataUtil.getIntFloat(drive_commission);
        money_str = "￥" + DataUtil.getIntFloat(money);

        force_insurance_money_str = "（￥" + DataUtil.getIntFloat(force_insurance_money) + "）";
        business_insurance_money_str = "（￥" + DataUtil.getIntFloat(business_insurance_money) + "）";
        drive_insurance_money_str = "（￥" + DataUtil.getIntFloat(drive_insurance_money) + "）";

        tv_money.setText(money_str);
        tv_force_insurance_money.setText(force_insurance_money_str);
        tv_business_insurance_money.setText(business_insurance_money_str);
        tv_drive_insurance_insurance_money.setText(drive_insurance_money_str);

        tv_force_insurance_commission.setText(force_commission_str);
        tv_business_insurance_commission.setText(business_commission_str);
        tv_drive_insurance_insurance_commission.setText(drive_commission_str);
        // The editable ratio fields start with the clamped ratios used for the commissions shown.
        String drive_commission_ratio = String.valueOf(drive_ratio);
        et_drive_ins_commission_ratio.setText(drive_commission_ratio);

        String force_commission_ratio = String.valueOf(force_ratio);
        et_force_ins_commission_ratio.setText(force_commission_ratio);

        String business_commission_ratio = String.valueOf(business_ration);
        et_business_ins_commission_ratio.setText(business_commission_ratio);

        String total_commission = "￥" + DataUtil.getIntFloat(force_commission + business_commission + drive_commission);
        tv_commission_total.setText(total_commission);

        // The watchers are attached only after the three ratio fields are prefilled, so the
        // initial setText calls do not trigger a recomputation.
        et_force_ins_commission_ratio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank field changes nothing, and the commission texts and total keep their
                // last values. Clearing an out-of-range entry fires this watcher again with empty
                // text, and that second call stops here.
                if (s != null) {
                    if (StringUtils.isNotBlank(s.toString())) {
                        // This field's own text is parsed as an int, while the other two fields
                        // are read below with Float.parseFloat.
                        int ratio = Integer.parseInt(s.toString());
                        float total_commission, force_commission, business_commission, drive_commission;
                        // Only 0 to 100 is accepted. Any other value empties the field instead of
                        // updating the figures.
                        if (ratio >= 0 && ratio <= 100) {
                            String business_str = et_business_ins_commission_ratio.getText().toString().trim();
                            String drive_str = et_drive_ins_commission_ratio.getText().toString().trim();
                            String business_diastr;
                            String drive_diastr;
                            // A blank sibling field counts as 0%, so the total covers only the
                            // ratios actually entered.
                            if (StringUtils.isBlank(business_str)) {
                                business_str = "0";
                            }

                            if (StringUtils.isBlank(drive_str)) {
                                drive_str = "0";
                            }
                            business_diastr = business_str;
                            drive_diastr = drive_str;
                            force_commission = (ratio * force_insurance_money) / 100f;
                            business_commission = (Float.parseFloat(business_diastr) * business_insurance_money) / 100f;
                            drive_commission = (Float.parseFloat(drive_diastr) * drive_insurance_money) / 100f;
                            total_commission = force_commission + business_commission + drive_commission;
                            String det_force_str = "￥" + DataUtil.getIntFloat(force_commission);
                            // Only this field's commission text and the total are refreshed. The
                            // other two commission texts are left unchanged even though they were
                            // recomputed here.
                            tv_force_insurance_commission.setText(det_force_str);
                            tv_commission_total.setText("￥" + DataUtil.getIntFloat(total_commission));
                        } else {
                            et_force_ins_commission_ratio.setText("");
                        }
                    }

                }

            }
        });
        et_business_ins_commission_ratio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Same rules as the force-insurance watcher. Blank text is ignored, and 0 to
                    // 100 recomputes this commission and the total from the current field values.
                    if (StringUtils.isNotBlank(s.toString())) {
                        int ratio = Integer.parseInt(s.toString());
                        float total_commission, force_commission, business_commission, drive_commission;
                        if (ratio >= 0 && ratio <= 100) {
                            String force_diastr;
                            String drive_diastr;
                            String force_str = et_force_ins_commission_ratio.getText().toString().trim();

                            String drive_str = et_drive_ins_commission_ratio.getText().toString().trim();

                            if (StringUtils.isBlank(force_str)) {
                                force_str = "0";
                            }

                            if (StringUtils.isBlank(drive_str)) {
                                drive_str = "0";
                            }
                            force_diastr = force_str;
                            drive_diastr = drive_str;
                            force_commission = (Float.parseFloat(force_diastr) * force_insurance_money) / 100f;
                            business_commission = (ratio * business_insurance_money) / 100f;
                            drive_commission = (Float.parseFloat(drive_diastr) * drive_insurance_money) / 100f;
                            total_commission = force_commission + business_commission + drive_commission;
                            String det_business_str = "￥" + DataUtil.getIntFloat(business_commission);
                            tv_business_insurance_commission.setText(det_business_str);
                            tv_commission_total.setText("￥" + DataUtil.getIntFloat(total_commission));
                        } else {
                            et_business_ins_commission_ratio.setText("");
                        }
                    }

                }

            }
        });
        et_drive_ins_commission_ratio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Same rules as the force-insurance watcher. Blank text is ignored, and 0 to
                    // 100 recomputes this commission and the total from the current field values.
                    if (StringUtils.isNotBlank(s.toString())) {
                        int ratio = Integer.parseInt(s.toString());
                        float total_commission, force_commission, business_commission, drive_commission;
                        if (ratio >= 0 && ratio <= 100) {
                            String force_diastr;
                            String business_diastr;
                            String force_str = et_force_ins_commission_ratio.getText().toString().trim();

                            String business_str = et_business_ins_commission_ratio.getText().toString().trim();

                            if (StringUtils.isBlank(force_str)) {
                                force_str = "0";
                            }

                            if (StringUtils.isBlank(business_str)) {
                                business_str = "0";
                            }
                            force_diastr = force_str;
                            business_diastr = business_str;
                            business_commission = (Float.parseFloat(business_diastr) * business_insurance_money) / 100f;
                            force_commission = (Float.parseFloat(force_diastr) * force_insurance_money) / 100f;
                            drive_commission = (ratio * drive_insurance_money) / 100f;
                            total_commission = drive_commission + force_commission + business_commission;
                            String det_drive_str = "￥" + DataUtil.getIntFloat(drive_commission);
                            tv_drive_insurance_insurance_commission.setText(det_drive_str);
                            tv_commission_total.setText("￥" + DataUtil.getIntFloat(total_commission));
                        } else {
                            et_drive_ins_commission_ratio.setText("");
                        }
                    }

                }

            }
        });

        // The close button only dismisses the dialog. Edited ratios are not handed back anywhere.
        dialog.findViewById(R.id.cbt_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 80% of the screen width in integer arithmetic. 1080 * 8 / 10 gives 864.
        params.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    /**
     * Builds a dialog for adjusting the force, business and drive-accident discounts. Each field
     * is limited to 100 minus the shop's discount. On confirm, the callback receives the three
     * discounts as Integers.
     */
    public static Dialog adjustInsuranceDiscount(Context context, Insurance insurance, final MultiDataSampleCallback<Integer> callback) {
        View view = View.inflate(context, R.layout.dialog_adjust_offer_price_discount_layout, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        // Declared final because the confirm listener reads it after this method returns.
        final int jiayixian_flag = insurance.getJia_yi_xian();
        View rl_drive_accident_insurance = dialog.findViewById(R.id.rl_drive_accident_insurance);

        TextView tv_force_insurance_discount = dialog.findViewById(R.id.tv_force_insurance_discount);
        TextView tv_business_insurance_discount = dialog.findViewById(R.id.tv_business_insurance_discount);
        TextView tv_drive_accident_insurance_discount = dialog.findViewById(R.id.tv_drive_accident_insurance_discount);

        final TextView tv_force_insurance_discount_range = dialog.findViewById(R.id.tv_force_insurance_discount_range);
        final TextView tv_business_insurance_discount_range = dialog.findViewById(R.id.tv_business_insurance_discount_range);
        final TextView tv_drive_accident_insurance_discount_range = dialog.findViewById(R.id.tv_drive_accident_insurance_discount_range);
        final EditText et_force_insurance_commission_value = dialog.findViewById(R.id.et_force_insurance_discount_value);
        final EditText et_business_insurance_commission_value = dialog.findViewById(R.id.et_business_insurance_discount_value);
        final EditText et_drive_accident_insurance_commission_value = dialog.findViewById(R.id.et_drive_accident_insurance_discount_value);
        // The drive-accident row is shown only when getJia_yi_xian() is above 0. The same flag
        // decides below whether its value is required on confirm.
        int drive_accident_visibility = jiayixian_flag > 0 ? View.VISIBLE : View.GONE;
        rl_drive_accident_insurance.setVisibility(drive_accident_visibility);
        VdsAgent.onSetViewVisibility(rl_drive_accident_insurance, drive_accident_visibility);
        /**
         * 三种险当前费点
         */
        // 交强险费点
        final float force_insurance_discount;
        // 商业险费点
        final float business_insurance_discount;
        // 驾意险费点
        final int drive_accident_insurance_discount;
        // 商家给出的费点
        final float shop_force_discount, shop_business_discount;
        // 商家给出的驾意险费点
        final int shop_drive_accident_discount;
        // 交强险最高可调整范围
        final float force_insurance_range;
        // 商业险最高可调整范围
        final float business_insurance_range;
        // 驾意险最高可调整范围
        final float jiaYiXian_insurance_range;

        /**
         * 用户实际给的费点
         */
        force_insurance_discount = insurance.getUser_force_discount();
        business_insurance_discount = insurance.getUser_discount();
        drive_accident_insurance_discount = insurance.getUser_jia_yi_xian_discount();

        /**
         * 商家给用户的费点
         */
        shop_force_discount = insurance.getShop_force_discount();
        shop_business_discount = insurance.getShop_discount();
        shop_drive_accident_discount = insurance.getShop_jia_yi_xian_discount();

        // The most the user can be given is what the shop has not already taken. A shop discount
        // of 10 leaves a range of 90.
        force_insurance_range = 100 - shop_force_discount;
        business_insurance_range = 100 - shop_business_discount;
        jiaYiXian_insurance_range = 100 - shop_drive_accident_discount;

        String force_insurance_discount_str, business_insurance_discount_str, drive_accident_insurance_discount_str;
        String force_insurance_discount_range_str, business_insurance_discount_range_str, drive_accident_insurance_discount_range_str;
        business_insurance_discount_str = "（" + DataUtil.getIntFloatWithoutPoint(business_insurance_discount) + "折）";
        force_insurance_discount_str = "（" + DataUtil.getIntFloatWithoutPoint(force_insurance_discount) + "折）";
        drive_accident_insurance_discount_str = "（" + DataUtil.getIntFloatWithoutPoint(drive_accident_insurance_discount) + "折）";

        force_insurance_discount_range_str = "调整范围0~" + DataUtil.getIntFloatWithoutPoint(force_insurance_range);
        business_insurance_discount_range_str = "调整范围0~" + DataUtil.getIntFloatWithoutPoint(business_insurance_range);
        drive_accident_insurance_discount_range_str = "调整范围0~" + DataUtil.getIntFloatWithoutPoint(jiaYiXian_insurance_range);

        tv_force_insurance_discount.setText(force_insurance_discount_str);
        tv_business_insurance_discount.setText(business_insurance_discount_str);
        tv_drive_accident_insurance_discount.setText(drive_accident_insurance_discount_str);

        tv_force_insurance_discount_range.setText(force_insurance_discount_range_str);
        tv_business_insurance_discount_range.setText(business_insurance_discount_range_str);
        tv_drive_accident_insurance_discount_range.setText(drive_accident_insurance_discount_range_str);

        int force_insurance_discount_value, business_insurance_discount_value, drive_accident_insurance_value;
        // The field shows 100 minus the user's discount. A user discount of 85 shows 15, and 85.5
        // shows 14 after truncation.
        force_insurance_discount_value = (int) (100 - force_insurance_discount);
        business_insurance_discount_value = (int) (100 - business_insurance_discount);
        drive_accident_insurance_value = 100 - drive_accident_insurance_discount;

        String force_insurance_discount_value_str, business_insurance_discount_value_str, drive_accident_insurance_value_str;
        // A negative value, from a user discount above 100, leaves the field empty rather than
        // showing a minus sign.
        force_insurance_discount_value_str = force_insurance_discount_value >= 0 ? String.valueOf(force_insurance_discount_value) : "";
        business_insurance_discount_value_str = business_insurance_discount_value >= 0 ? String.valueOf(business_insurance_discount_value) : "";
        drive_accident_insurance_value_str = drive_accident_insurance_value >= 0 ? String.valueOf(drive_accident_insurance_value) : "";

        et_force_insurance_commission_value.setText(force_insurance_discount_value_str);
        et_business_insurance_commission_value.setText(business_insurance_discount_value_str);
        et_drive_accident_insurance_commission_value.setText(drive_accident_insurance_value_str);

        // The cursor is moved to the end of the prefilled text. The length comes from the same
        // string that was just set, so the selection never runs past the text.
        et_force_insurance_commission_value.setSelection(force_insurance_discount_value_str.length());
        et_business_insurance_commission_value.setSelection(business_insurance_discount_value_str.length());
        et_drive_accident_insurance_commission_value.setSelection(drive_accident_insurance_value_str.length());
        // The watchers are added after the prefill, so the initial setText calls do not rewrite
        // the discount labels.
        et_force_insurance_commission_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    String value = s.toString();
                    int input = Integer.parseInt(value);
                    String discount_str = "";
                    // Input may go from 0 up to the shop-derived range. With a shop discount of
                    // 10, 0 to 90 is allowed.
                    if (input >= 0 && input <= force_insurance_range) {
                        // The label is the complement of the input. An input of 15 reads "（85折）".
                        int temp = 100 - input;
                        // A complement of 100 (input 0) or 0 (input 100, only reachable when the
                        // shop discount is 0) shows "无折扣" instead of a fold count.
                        if (temp > 0 && temp < 100) {
                            discount_str = "（" + temp + "折）";
                        } else {
                            discount_str = "无折扣";
                        }
                        tv_force_insurance_discount.setText(discount_str);
                    } else {
                        // Emptying the field fires this watcher again with empty text, which
                        // clears the label through the else branch.
                        et_force_insurance_commission_value.setText("");
                    }
                } else {
                    tv_force_insurance_discount.setText("");
                }
            }
        });

        et_business_insurance_commission_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    String value = s.toString();
                    int input = Integer.parseInt(value);
                    String discount_str = "";
                    // Same rule as the force-insurance watcher, bounded by the business range.
                    if (input >= 0 && input <= business_insurance_range) {
                        int temp = 100 - input;
                        if (temp > 0 && temp < 100) {
                            discount_str = "（" + temp + "折）";
                        } else {
                            discount_str = "无折扣";
                        }
                        tv_business_insurance_discount.setText(discount_str);
                    } else {
                        et_business_insurance_commission_value.setText("");
                    }
                } else {
                    tv_business_insurance_discount.setText("");
                }
            }
        });

        et_drive_accident_insurance_commission_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    String value = s.toString();
                    int input = Integer.parseInt(value);
                    String discount_str = "";
                    // Same rule as the force-insurance watcher, bounded by the drive-accident
                    // range.
                    if (input >= 0 && input <= jiaYiXian_insurance_range) {
                        int temp = 100 - input;
                        if (temp > 0 && temp < 100) {
                            discount_str = "（" + temp + "折）";
                        } else {
                            discount_str = "无折扣";
                        }
                        tv_drive_accident_insurance_discount.setText(discount_str);
                    } else {
                        et_drive_accident_insurance_commission_value.setText("");
                    }
                } else {
                    tv_drive_accident_insurance_discount.setText("");
                }
            }
        });
        dialog.findViewById(R.id.cbt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cbt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String force_discount_str = et_force_insurance_commission_value.getText().toString().trim();
                String business_discount_str = et_business_insurance_commission_value.getText().toString().trim();
                String drive_discount_str = et_drive_accident_insurance_commission_value.getText().toString().trim();

                // Each entry is turned back into a discount as 100 - input, so 15 becomes 85. -1
                // marks a blank field.
                int force_discount_int = StringUtils.isBlank(force_discount_str) ? -1 : 100 - Integer.parseInt(force_discount_str);
                int business_discount_int = StringUtils.isBlank(business_discount_str) ? -1 : 100 - Integer.parseInt(business_discount_str);
                int drive_discount_int = StringUtils.isBlank(drive_discount_str) ? -1 : 100 - Integer.parseInt(drive_discount_str);
                // Force and business values are always required. The dialog stays open when either
                // is blank.
                if (force_discount_int == -1) {
                    ToastUtil.showShort(context, "请输入交强险优惠比例");
                    return;
                }
                if (business_discount_int == -1) {
                    ToastUtil.showShort(context, "请输入商业险优惠比例");
                    return;
                }
                // The drive-accident value is only required when its row is shown. Otherwise a
                // blank field is passed on as -1.
                if (drive_discount_int == -1 && jiayixian_flag > 0) {
                    ToastUtil.showShort(context, "请输入商业险优惠比例");
                    return;
                }
                // The callback is optional. The dialog closes after validation passes whether or
                // not one was given.
                if (callback != null) {
                    // The array order is force, business, drive accident, and the receiver must
                    // read it in that order.
                    callback.onResult(new Integer[]{force_discount_int, business_discount_int, drive_discount_int});
                }
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    /**
     * Builds a full-width date-range filter dialog pinned to the top of the screen. requestCode is
     * passed through so the caller can tell this calendar result apart from others.
     */
    public static Dialog dateFilterDialog(Context context, final int requestCode) {
        View view = View.inflate(context, R.layout.dialog_begin_end_filter, null);
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final TextView cbt_date_value = window.findViewById(R.id.cbt_date_value);

        // Dismissing the dialog clears the chosen date text, so a reopened dialog starts blank.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cbt_date_value.setText("");
            }
        });
        cbt_date_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The calendar is opened only from a BaseActivity. From any other context, the
                // click does nothing.
                if (context instanceof BaseActivity) {
                    BaseActivity baseActivity = ((BaseActivity) context);
                    HashMap<String, Object> params = new HashMap<>();
                    // Both bounds are sent as 0 when the calendar is opened.
                    params.put("startTime", 0);
                    params.put("endTime", 0);
                    baseActivity.openActivityForResult(CalendarRangeSelectorActivity.class, params, requestCode);
                }
            }
        });
        return dialog;
    }
}
