package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.InsurancePackage;
import com.elmerio.xichelapp.entity.InsuranceStrategy;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static factory helpers that build configured dialogs.
 */
public class DialogView {

    /**
     * 弹出 输入保险优惠值设置 Dialog
     *
     * @param context 上下文环境
     * @return 返回dialog
     */
    @SuppressWarnings("all")
    public static Dialog inputInsuraneDiscountDialog(Context context, int company_index, InsurancePackage insurancePackage,
                                                        final DataCallBack callBack) {
        
        // Builds a dialog for editing gift-insurance strategy values for one insurance company and
        // one package. It shows up to two input rows, one per strategy, validates each entry
        // against a derived limit, and posts the changes. callBack may be null.
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog_view = inflater.inflate(R.layout.dialog_input_insurance_discount, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        // The no-title feature must be requested before setContentView, because window features
        // cannot be requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not dismiss; the cancel button and a successful save close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialog_view);
        TextView tv_title = (TextView) dialog_view.findViewById(R.id.tv_title);
        final LinearLayout ll_input_1 = (LinearLayout) dialog_view.findViewById(R.id.ll_input_1);
        final LinearLayout ll_input_2 = (LinearLayout) dialog_view.findViewById(R.id.ll_input_2);
        final EditText et_input_1 = (EditText) dialog_view.findViewById(R.id.et_input_1);
        final EditText et_input_2 = (EditText) dialog_view.findViewById(R.id.et_input_2);

        Button btn_cancle = (Button) dialog_view.findViewById(R.id.btn_cancle);
        final Button btn_ok = (Button) dialog_view.findViewById(R.id.btn_ok);

        // company_index 0, 1 and 2 select the title here and the _0, _1 and _2 fields throughout.
        // Any other index leaves the title and hints unset and writes no strategy field.
        switch (company_index) {
            case 0:
                tv_title.setText("平安");
                break;
            case 1:
                tv_title.setText("太平洋");
                break;
            case 2:
                tv_title.setText("人保");
                break;
        }

        final ArrayList<InsuranceStrategy> strategies = Variable.getShop().getInsurance_strategies();
        InsuranceStrategy insuranceStrategy_1 = null;
        InsuranceStrategy insuranceStrategy_2 = null;
        // A null list or a list with fewer entries throws here. The catch leaves the strategy
        // null, and a null strategy keeps its input row hidden.
        try {
            insuranceStrategy_1 = strategies.get(0);
        } catch (Exception e) {
        }
        try {
            insuranceStrategy_2 = strategies.get(1);
        } catch (Exception e) {
        }

        // Both rows start hidden and are shown only for a known package alias with an existing
        // strategy. Each setVisibility call is paired with a VdsAgent call reporting the same
        // change, so keep them in pairs.
        ll_input_1.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(ll_input_1, View.GONE);
        ll_input_2.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(ll_input_2, View.GONE);

        // 100 stays the bound for package 6, for hidden rows, and for any company_index outside 0
        // to 2.
        int limit_1 = 100;
        int limit_2 = 100;

        switch (insurancePackage.getAlias()) {
            case "insurance_gift_package_1":
            case "insurance_gift_package_2":
            case "insurance_gift_package_3":
            case "insurance_gift_package_4":
            case "insurance_gift_package_5":
                if (insuranceStrategy_1 != null) {
                    ll_input_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_1, View.VISIBLE);
                    switch (company_index) {
                        //门店设置的赠险折扣=门店的扣除费用折扣
                        //用户折扣=100-门店的扣除费用折扣
                        case 0:
                            // The upper bound is 100 minus the shop discount for this company,
                            // with any fraction dropped by the cast. Example: shop discount 30
                            // gives a bound of 70, and 12.5 gives 87.
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_0());
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "优惠值，0～" + (limit_1));
                            break;
                        case 1:
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_1());
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "优惠值，0～" + (limit_1));
                            break;
                        case 2:
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_2());
                            //减去人保活动费后用户折扣
                            if (Variable.getShop().getIs_ren_bao_hd() == 1) {
                                int hd_deduction_discount_2 = insuranceStrategy_1.getHd_deduction_discount_2();
                                // A per-strategy activity fee of zero or less falls back to the
                                // shop-wide fee, but only when the shop's fee is positive.
                                if (hd_deduction_discount_2 <= 0 && Variable.getShop().getHd_deduction_discount_2() > 0) {
                                    hd_deduction_discount_2 = Variable.getShop().getHd_deduction_discount_2();
                                }
                                //门店收款不能小于该用户的活动费
                                if (limit_1 >= hd_deduction_discount_2) {
                                    limit_1 -= hd_deduction_discount_2;
                                }
                            }
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "优惠值，0～" + (limit_1));
                            break;
                    }
                }

                if (insuranceStrategy_2 != null) {
                    ll_input_2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_2, View.VISIBLE);
                    switch (company_index) {
                        //门店设置的赠险折扣=门店的扣除费用折扣
                        //用户折扣=100-门店的扣除费用折扣
                        case 0:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_0());
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "优惠值，0～" + (limit_2));
                            break;
                        case 1:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_1());
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "优惠值，0～" + (limit_2));
                            break;
                        case 2:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_2());
                            //减去人保活动费后用户折扣
                            if (Variable.getShop().getIs_ren_bao_hd() == 1) {
                                int hd_deduction_discount_2 = insuranceStrategy_2.getHd_deduction_discount_2();
                                //门店收款不能小于该用户的活动费
                                if (limit_2 >= hd_deduction_discount_2) {
                                    limit_2 -= hd_deduction_discount_2;
                                }
                            }
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "优惠值，0～" + (limit_2));
                            break;
                    }
                }
                break;
            case "insurance_gift_package_6":
                if (insuranceStrategy_1 != null) {
                    ll_input_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_1, View.VISIBLE);
                    // For package 6 both ranges are fixed at 0 to 100; the shop discount does not
                    // enter into them.
                    et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "储值卡值，0～100");
                }

                if (insuranceStrategy_2 != null) {
                    ll_input_2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_2, View.VISIBLE);
                    et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "返现值，0～100");
                }
                break;
            case "insurance_gift_package_7":
                if (insuranceStrategy_1 != null) {
                    ll_input_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_1, View.VISIBLE);
                    switch (company_index) {
                        case 0:
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_0());
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "返现值，0～" + (limit_1));
                            break;
                        case 1:
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_1());
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "返现值，0～" + (limit_1));
                            break;
                        case 2:
                            limit_1 = (int) (100 - insuranceStrategy_1.getInsurance_shop_discount_2());
                            //减去人保活动费后用户折扣
                            if (Variable.getShop().getIs_ren_bao_hd() == 1) {
                                // For package 7 the activity fee is subtracted without the
                                // coverage check used for packages 1 to 5.
                                limit_1 -= insuranceStrategy_1.getHd_deduction_discount_2();
                            }
                            et_input_1.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName()) + "返现值，0～" + (limit_1));
                            break;
                    }
                }

                if (insuranceStrategy_2 != null) {
                    ll_input_2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_input_2, View.VISIBLE);
                    switch (company_index) {
                        case 0:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_0());
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "返现值，0～" + (limit_2));
                            break;
                        case 1:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_1());
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "返现值，0～" + (limit_2));
                            break;
                        case 2:
                            limit_2 = (int) (100 - insuranceStrategy_2.getInsurance_shop_discount_2());
                            //减去人保活动费后用户折扣
                            if (Variable.getShop().getIs_ren_bao_hd() == 1) {
                                limit_2 -= insuranceStrategy_2.getHd_deduction_discount_2();
                            }
                            et_input_2.setHint("输入" + (StringUtils.isBlank(insuranceStrategy_2.getName()) ? "" : insuranceStrategy_2.getName()) + "返现值，0～" + (limit_2));
                            break;
                    }
                }
                break;
        }

        // When both strategies share the same shop discount for the selected company, strategy 1's
        // name is removed from the first hint. That leaves a generic prompt instead of one naming
        // a single strategy.
        if (insuranceStrategy_1 != null && insuranceStrategy_2 != null) {
            switch (company_index) {
                case 0:
                    if (insuranceStrategy_1.getInsurance_shop_discount_0() == insuranceStrategy_2.getInsurance_shop_discount_0()) {
                        et_input_1.setHint(et_input_1.getHint().toString().replace(StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName(), ""));
                    }
                    break;
                case 1:
                    if (insuranceStrategy_1.getInsurance_shop_discount_1() == insuranceStrategy_2.getInsurance_shop_discount_1()) {
                        et_input_1.setHint(et_input_1.getHint().toString().replace(StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName(), ""));
                    }
                    break;
                case 2:
                    if (insuranceStrategy_1.getInsurance_shop_discount_2() == insuranceStrategy_2.getInsurance_shop_discount_2()) {
                        et_input_1.setHint(et_input_1.getHint().toString().replace(StringUtils.isBlank(insuranceStrategy_1.getName()) ? "" : insuranceStrategy_1.getName(), ""));
                    }
                    break;
            }
        }

        // The listener captures final copies of the limits computed above.
        final int finalLimit_1 = limit_1;
        final int finalLimit_2 = limit_2;
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 显示中的输入框为空或无效时取-1，以便提示重新输入
                int insuranceStrategyConfig_1 = ll_input_1.getVisibility() == View.VISIBLE ? -1 : 0;
                try {
                    insuranceStrategyConfig_1 = Integer.valueOf(et_input_1.getText().toString().trim());
                } catch (Exception e) {
                }
                int insuranceStrategyConfig_2 = ll_input_2.getVisibility() == View.VISIBLE ? -1 : 0;
                try {
                    insuranceStrategyConfig_2 = Integer.valueOf(et_input_2.getText().toString().trim());
                } catch (Exception e) {
                }
                // Entries are checked against the limits computed when the dialog was built. The
                // first failing row shows its range in a toast and stops the save.
                if (insuranceStrategyConfig_1 < 0 || insuranceStrategyConfig_1 > finalLimit_1) {
                    ToastUtil.showShort(context, "请输入正确的数值（0~" + finalLimit_1 + ")");
                    return;
                }
                if (insuranceStrategyConfig_2 < 0 || insuranceStrategyConfig_2 > finalLimit_2) {
                    ToastUtil.showShort(context, "请输入正确的数值（0~" + finalLimit_2 + ")");
                    return;
                }

                HashMap<String, String> headers = new HashMap<>();
                HashMap<String, String> params = new HashMap<>();
                // The list set on the shop after success holds the same strategy entries as the
                // current list.
                final ArrayList<InsuranceStrategy> newStrategies = new ArrayList<>();
                if (strategies != null) {
                    newStrategies.addAll(strategies);
                }
                InsuranceStrategy insuranceStrategy_1 = null;
                InsuranceStrategy insuranceStrategy_2 = null;
                try {
                    insuranceStrategy_1 = strategies.get(0);
                } catch (Exception e) {
                }
                try {
                    insuranceStrategy_2 = strategies.get(1);
                } catch (Exception e) {
                }
                // A visible first row implies strategy 1 is non-null, because the row is shown
                // only in that case.
                if (ll_input_1.getVisibility() == View.VISIBLE) {
                    switch (insurancePackage.getAlias()) {
                        case "insurance_gift_package_1":
                        case "insurance_gift_package_2":
                        case "insurance_gift_package_3":
                        case "insurance_gift_package_4":
                        case "insurance_gift_package_5":
                            //用户折扣=100-输入值
                            int userDiscount = 100 - insuranceStrategyConfig_1;
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_1.setInsurance_user_discount_0(userDiscount);
                                    // Keys have the form strategy[alias][field_N], with N matching
                                    // company_index. Only the fields for the selected company and
                                    // package are posted.
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][insurance_user_discount_0]", userDiscount + "");
                                    break;
                                case 1:
                                    insuranceStrategy_1.setInsurance_user_discount_1(userDiscount);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][insurance_user_discount_1]", userDiscount + "");
                                    break;
                                case 2:
                                    insuranceStrategy_1.setInsurance_user_discount_2(userDiscount);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][insurance_user_discount_2]", userDiscount + "");
                                    break;
                            }
                            break;
                        case "insurance_gift_package_6":
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_1.setCar_wash_card_ratio_0(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][car_wash_card_ratio_0]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 1:
                                    insuranceStrategy_1.setCar_wash_card_ratio_1(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][car_wash_card_ratio_1]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 2:
                                    insuranceStrategy_1.setCar_wash_card_ratio_2(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][car_wash_card_ratio_2]", insuranceStrategyConfig_1 + "");
                                    break;
                            }
                            break;
                        case "insurance_gift_package_7":
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_1.setUser_rebate_0(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][user_rebate_0]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 1:
                                    insuranceStrategy_1.setUser_rebate_1(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][user_rebate_1]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 2:
                                    insuranceStrategy_1.setUser_rebate_2(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_1.getAlias() + "][user_rebate_2]", insuranceStrategyConfig_1 + "");
                                    break;
                            }
                            break;
                    }
                }
                if (insuranceStrategy_2 != null) {
                    if (ll_input_2.getVisibility() == View.VISIBLE) {
                        // When the second row is shown its own entry is written to the second
                        // strategy. When it is hidden, the second strategy receives the first
                        // row's entry instead, under the same package and company rules.
                        insuranceStrategyConfig_1 = insuranceStrategyConfig_2;
                    }
                    switch (insurancePackage.getAlias()) {
                        case "insurance_gift_package_1":
                        case "insurance_gift_package_2":
                        case "insurance_gift_package_3":
                        case "insurance_gift_package_4":
                        case "insurance_gift_package_5":
                            //用户折扣=100-输入值
                            int userDiscount = 100 - insuranceStrategyConfig_1;
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_2.setInsurance_user_discount_0(userDiscount);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][insurance_user_discount_0]", userDiscount + "");
                                    break;
                                case 1:
                                    insuranceStrategy_2.setInsurance_user_discount_1(userDiscount);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][insurance_user_discount_1]", userDiscount + "");
                                    break;
                                case 2:
                                    insuranceStrategy_2.setInsurance_user_discount_2(userDiscount);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][insurance_user_discount_2]", userDiscount + "");
                                    break;
                            }
                            break;
                        case "insurance_gift_package_6":
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_2.setCar_wash_card_ratio_0(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][car_wash_card_ratio_0]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 1:
                                    insuranceStrategy_2.setCar_wash_card_ratio_1(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][car_wash_card_ratio_1]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 2:
                                    insuranceStrategy_2.setCar_wash_card_ratio_2(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][car_wash_card_ratio_2]", insuranceStrategyConfig_1 + "");
                                    break;
                            }
                            break;
                        case "insurance_gift_package_7":
                            switch (company_index) {
                                case 0:
                                    insuranceStrategy_2.setUser_rebate_0(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][user_rebate_0]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 1:
                                    insuranceStrategy_2.setUser_rebate_1(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][user_rebate_1]", insuranceStrategyConfig_1 + "");
                                    break;
                                case 2:
                                    insuranceStrategy_2.setUser_rebate_2(insuranceStrategyConfig_1);
                                    params.put("strategy[" + insuranceStrategy_2.getAlias() + "][user_rebate_2]", insuranceStrategyConfig_1 + "");
                                    break;
                            }
                            break;
                    }
                }

                LogUtil.d("post:" + params.toString());
                HttpUtils.post(context, "/api/products/edit_insurance_strategy", headers, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Local shop data changes and the dialog closes only after the server
                        // accepts the edit.
                        Variable.getShop().setInsurance_strategies(newStrategies);
                        Variable.setShop(Variable.getShop());//修改本地数据
                        if (callBack != null)
                            callBack.onSuccess(insurancePackage);
                        // The soft keyboard is hidden before the dialog is dismissed.
                        Utils.hideSoftInput(v);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        // On failure the dialog stays open with the entered values, so the user
                        // can correct them or retry.
                        if (callBack != null)
                            callBack.onFailure(code, reason);
                    }
                }, "保存中");
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(v);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is 80% of the screen. Multiplying before dividing keeps precision: 1079 gives 863,
        // while dividing first would give 856.
        wl.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(wl);
        return dialog;
    }
}
