package com.elmerio.xichelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.BussinessParams;
import com.elmerio.xichelapp.entity.CarTypes;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;
import java.util.HashMap;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * Builds the app's dialogs, such as input, coupon exchange, business add/edit
 * and simple confirmation boxes.
 */
public class DialogUtil {

    // 取消，确定回调
    public interface ObjectCallBack {
        void onCancelClick();

        void onOKClick(Object obj);
    }


    /**
     * Callbacks for the plain confirmation dialog. Exactly one of them runs per button press.
     */
    public interface ConfirmDialog {
        void onCancelClick();

        void onOKClick();
    }

    /**
     * Callbacks for the input dialogs. onOKClick gets the trimmed text only after every check in
     * the dialog has passed.
     */
    public interface InputCallBack {
        void onCancelClick();

        void onOKClick(String input);
    }


    /**
     * @Description 可输入项对话框
     */

    public static Dialog inputConfirmDialog(final Context context, String dialogTitle, String edt_text, String edt_hite, String btn_text, final float min_count, final float max_count, int inputType, final InputCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_input, null);

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        TextView dialogContent = view.findViewById(R.id.dialogContent);
        final ClearEditText tv_input_text = view.findViewById(R.id.tv_input_text);
        TouchImageButton btnOk = view.findViewById(R.id.btnOk);
        btnOk.setText(btn_text);
        TouchImageButton btnCancle = view.findViewById(R.id.btnCancle);
        tv_dialog_title.setText(dialogTitle);
        dialogContent.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(dialogContent, View.GONE);
        tv_input_text.setInputType(inputType);
        tv_input_text.setHint(edt_hite);
        tv_input_text.setText(edt_text);
        // The length cap reuses max_count as a character count, so max_count 100 allows up to 100
        // characters. It is set after setText, so it limits typed text only, not the text already
        // filled in.
        InputFilter[] filters = {new InputFilter.LengthFilter((int) max_count)};
        tv_input_text.setFilters(filters);
        tv_input_text.setMaxLines(3);
        // Puts the cursor after the prefilled text so typing continues at the end.
        tv_input_text.setSelection(tv_input_text.getText().toString().length());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String input = tv_input_text.getText().toString().trim();
                if (StringUtils.isBlank(input)) {
                    ToastUtil.showShort(context, "输入内容不能为空！");
                    return;
                }
                // The text is parsed as a whole number before any range check, and the bounds are
                // floats, so with min_count 0.5 an input of "0" is rejected and "1" passes.
                if (Integer.parseInt(input) < min_count) {
                    ToastUtil.showShort(context, "输入折扣不能小于" + DataUtil.getIntFloat(min_count));
                    return;
                }
                if (Integer.parseInt(input) > max_count) {
                    ToastUtil.showShort(context, "输入折扣不能大于" + DataUtil.getIntFloat(max_count));
                    return;
                }
                // This runs only after both range checks pass, so "05" is still refused for its
                // leading zero even though it parses to 5 and sits in range.
                Pattern WORD_PATTERN = Pattern.compile("^0\\d*$");
                if (WORD_PATTERN.matcher(input).find()) {
                    ToastUtil.showShort(context, "折扣金额不能以0开头");
                    return;
                }
                callBack.onOKClick(input);
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        // Sets the dialog to 90% of the screen width. On a 1080 px wide screen that is 972 px.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.9);
        window.setAttributes(lp);
        return dialog;
    }


    /**
     * @Description 兑换优惠券的对话框
     */

    public static Dialog couponExchangeDialog(final Context context, final float goldSum, final OnObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_exchange, null);

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TouchImageButton btnOk = view.findViewById(R.id.btnOk);
        TouchImageButton btnCancle = view.findViewById(R.id.btnCancle);
        final TextView tv_coupon_hite = view.findViewById(R.id.tv_coupon_hite);
        final EditText et_input = view.findViewById(R.id.et_input);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The hint is cleared on every press so a message from an earlier attempt never
                // stays next to a new result.
                tv_coupon_hite.setText("");
                final String content = et_input.getText().toString().trim();
                if (StringUtils.isBlank(content)) {
                    ToastUtil.showShort(context, "兑换码不能为空");
                    return;
                }
                // The spinner is created per press, so each request gets its own wait dialog and
                // every path of the request dismisses it.
                final Dialog waitDialog = getWaitDialog(context, "兑换中");
                waitDialog.show();
                VdsAgent.showDialog(waitDialog);
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", Constants.appid);
                params.put("exchange_code", content);
                params.put("exchange_type", "5");
                HttpUtils.get(context, Constants.API_EXCHANGE_COUPON, params, new HttpRequestCallBack() {

                    @Override
                    public void onSuccess(Object obj) {
                        waitDialog.dismiss();
                        try {
                            // If "coupon" is missing or not an object, this throws and lands in
                            // the catch below. A JSON null there makes Gson return null, which the
                            // branch below reports as a failed exchange.
                            JSONObject ob = new JSONObject(obj.toString());
                            Gson gson = new Gson();
                            Coupon coupon = gson.fromJson(ob.getJSONObject("coupon").toString(), Coupon.class);
                            if (coupon == null) {
                                ToastUtil.showShort(context, "兑换失败");
                            } else {
                                // Only status 1 or 2 goes on to the checks below. Each check that
                                // fails writes its reason into the hint and leaves the dialog
                                // open.
                                if (coupon.getStatus() == 1 || coupon.getStatus() == 2) {
                                    // The expiry is in seconds and is compared with the current
                                    // time in seconds. A missing expiry counts as expired.
                                    if (coupon.getExpires() == null || coupon.getExpires().getSec() < (System.currentTimeMillis() / 1000)) {
                                        tv_coupon_hite.setText("优惠券已过期");
                                        return;
                                    }
                                    // Both a positive limit and exactly -1 pass. A limit of 0 or
                                    // any other negative value is reported as used.
                                    if (coupon.getLimit() > 0 || coupon.getLimit() == -1) {
                                        // The coupon fits if suitable_case is 1, or if its shop id
                                        // equals the current shop's id.
                                        if ((coupon.getSuitable_case() == 1) || (coupon.getSuitable_shop() != null && coupon.getSuitable_shop().get_id().equals(Variable.getShop().get_id()))) {
                                            if (coupon.getIs_online_only() == 1) {
                                                tv_coupon_hite.setText("优惠券只能线上使用");
                                                return;
                                            }
                                            if (coupon.getPromotion_type() == 5) {
                                                // goldSum is the amount this purchase is checked
                                                // against. For example, least_price 50 with goldSum
                                                // 30 is rejected.
                                                if (coupon.getLeast_price() > goldSum) {
                                                    tv_coupon_hite.setText("该优惠券最低消费为" + coupon.getLeast_price() + "元");
                                                    return;
                                                }
                                                // The callback runs before the dialog closes, so the
                                                // caller sees the coupon while the dialog is still
                                                // showing.
                                                callBack.onSuccess(coupon);
                                                dialog.dismiss();
                                            } else {
                                                tv_coupon_hite.setText("该业务不支持此类型优惠券");
                                                return;
                                            }
                                        } else {
                                            tv_coupon_hite.setText("优惠券不支持在该店使用");
                                            return;
                                        }
                                    } else {
                                        tv_coupon_hite.setText("优惠券已使用");
                                        return;
                                    }
                                } else {
                                    tv_coupon_hite.setText("优惠券无效或已使用");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // The wait dialog may already be closed at the top of onSuccess.
                            // Calling dismiss again on a dialog that is not showing does nothing.
                            waitDialog.dismiss();
                            ToastUtil.showShort(context, "兑换失败");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errString) {
                        // On failure only the spinner closes. No message appears, and the exchange
                        // dialog stays open for another try.
                        waitDialog.dismiss();
                    }
                });

            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // Centers the dialog vertically at 80% width (864 px on a 1080 px screen) and raises it 70
        // px above center.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }


    /**
     * @Description 输入其他项目价格对话框
     */

    public static Dialog inputDialog(final Context context, int is_rechargeable, final String title, final Business business, String mBtnOkText, String mBtnCancleText, final InputCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TouchImageButton btnOk = view.findViewById(R.id.btnOk);
        TouchImageButton btnCancle = view.findViewById(R.id.btnCancle);
        TextView dialogContent = view.findViewById(R.id.dialogContent);
        final TextView tv_piece_range = view.findViewById(R.id.tv_piece_range);
        final TextView tv_buss_type = view.findViewById(R.id.tv_buss_type);
        final EditText et_cost = view.findViewById(R.id.et_cost);
        TextView tv_type = view.findViewById(R.id.tv_type);
        dialogContent.setText(title);
        btnOk.setText(mBtnOkText);
        btnCancle.setText(mBtnCancleText);
        // Zero means the field holds a count rather than a price: digits only, no range label. Any
        // other value edits the price inside min_price..max_price.
        if (is_rechargeable == 0) {
            et_cost.setText(business.getQuantity() + "");
            et_cost.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_buss_type.setText("次数:");
            tv_piece_range.setText("");
        } else {
            et_cost.setText(business.getPrice() + "");
            tv_buss_type.setText("价格:");
            tv_piece_range.setText("(价格浮动范围:0-" + business.getMax_price() + ")");
        }
        // An exception while placing the cursor is ignored, and the cursor stays where the widget
        // left it.
        try {
            et_cost.setSelection(et_cost.getText().toString().length());
        } catch (Exception e) {

        }
        tv_type.setText("业务:" + business.getName());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String cost = et_cost.getText().toString().trim();
                if (StringUtils.isBlank(cost)) {
                    ToastUtil.showShort(context, "输入内容不能为空！");
                    return;
                }
                // is_rechargeable is captured by this listener, so it must never be reassigned in
                // the method.
                if (is_rechargeable == 0) {
                    // Counts must be at least 1, e.g. "0" is refused.
                    if (Integer.valueOf(cost) <= 0) {
                        ToastUtil.showShort(context, "至少支持该业务1次");
                        return;

                    }
                } else {
                    float fCost = Float.valueOf(cost);
                    if (fCost < business.getMin_price()) {
                        ToastUtil.showShort(context, "该业务最低允许价格为" + business.getMin_price());
                        return;
                    }
                    if (fCost > business.getMax_price()) {
                        ToastUtil.showShort(context, "该业务最高允许价格为" + business.getMax_price());
                        return;
                    }
                }

                // This runs after the range check, so a min_price of -1 was still the lower bound
                // above. The Business passed in is changed in place, even though only the text
                // reaches the callback.
                if (business.getMin_price() == -1) {
                    business.setMin_price(0);
                }
                Utils.hideSoftInput(et_cost);
                callBack.onOKClick(cost);
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(et_cost);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        // Uses the same 80% width and 70 px upward shift as the other input dialogs.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * @Description 手工添加或编辑项目的对话框
     */
    public static Dialog addOrEditBussDialog(final Context context, Business business, final ObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_edit_buss, null);
        final Business finalBusiness;
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TouchImageButton btnOk = view.findViewById(R.id.btnOk);
        TouchImageButton btnCancle = view.findViewById(R.id.btnCancle);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView dialogContent = view.findViewById(R.id.dialogContent);
        TextView tv_piece_range = view.findViewById(R.id.tv_piece_range);
        final EditText et_cost = view.findViewById(R.id.et_cost);
        final EditText et_name = view.findViewById(R.id.et_name);
        float mStartPrice = 0;
        float mEndPrice = 0;
        // A null business means "add". The new object gets status -1, an id built from the current
        // time in milliseconds, and a fixed price range of 0 to 100000.
        if (business == null) {
            finalBusiness = new Business();
            finalBusiness.setStatus(-1);
            finalBusiness.set_id(System.currentTimeMillis() + "");
            finalBusiness.setType(new Basic_business_types().getSystemBussType());
            CarTypes carTypes = new CarTypes();
            BussinessParams bussinessParam = new BussinessParams();
            bussinessParam.setCar_types(carTypes);
            finalBusiness.setParams(bussinessParam);
            dialogContent.setText("添加业务");
            tv_piece_range.setText("(价格浮动范围:0-" + 100000 + ")");
            mStartPrice = 0;
            mEndPrice = 100000;
        } else {
            finalBusiness = business;
            // When editing, the allowed range comes from the business itself, though the label
            // below always shows 0 as the lower end.
            mStartPrice = finalBusiness.getMin_price();
            mEndPrice = finalBusiness.getMax_price();
            et_name.setText(finalBusiness.getName());
            et_cost.setText(finalBusiness.getPrice() + "");
            dialogContent.setText("修改业务");
            tv_piece_range.setText("(价格浮动范围:0-" + finalBusiness.getMax_price() + ")");
            // If the type or alias is missing, the exception is swallowed and the name field stays
            // editable.
            try {
                if (finalBusiness.getType().getAlias().equals("wash_heavy_car") || finalBusiness.getType().getAlias().equals("wash_normal_car")) {
                    // The name field is hidden but keeps the text set above, so the blank-name
                    // check on OK still passes with the existing name.
                    et_name.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(et_name, View.GONE);
                    tv_name.setText("业务名称:   " + finalBusiness.getName());
                }
            } catch (Exception e) {

            }
        }

        // Copied into final locals so the click listener can read the range chosen in either
        // branch.
        final float finalMStartPrice = mStartPrice;
        final float finalMEndPrice = mEndPrice;
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String name = et_name.getText().toString().trim();
                String costStr = et_cost.getText().toString().trim();
                if (StringUtils.isBlank(name)) {
                    ToastUtil.showShort(context, "请输入业务名称!");
                    return;
                }
                if (StringUtils.isBlank(costStr)) {
                    ToastUtil.showShort(context, "请输入业务价格");
                    return;
                }
                float fCost = Float.valueOf(costStr);
                if (fCost < finalMStartPrice) {
                    ToastUtil.showShort(context, "该业务最低允许价格为" + finalBusiness.getMin_price());
                    return;
                }
                if (fCost > finalMEndPrice) {
                    ToastUtil.showShort(context, "该业务最高允许价格为" + finalBusiness.getMax_price());
                    return;
                }
                // The object is changed in place. When editing, this is the caller's own instance,
                // changed before onOKClick runs. A new business leaves with min 0 and max 100000.
                finalBusiness.setName(name);
                finalBusiness.setPrice(fCost);
                finalBusiness.setMin_price(finalMStartPrice);
                finalBusiness.setMax_price(finalMEndPrice);
                Utils.hideSoftInput(et_cost);
                callBack.onOKClick(finalBusiness);
                dialog.dismiss();
            }

        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(et_cost);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        // Uses the same 80% width and 70 px upward shift as the other dialogs.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }


    /**
     * @Description 修改业务价格的对话框
     */
    public static Dialog addOrEditFlkBussDialog(final Context context, final Business finalBusiness, final ObjectCallBack callBack) {
        // This reuses the add/edit layout but hides the name and range views. Only the price can
        // change, and no range check is applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_edit_buss, null);

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TouchImageButton btnOk = view.findViewById(R.id.btnOk);
        TouchImageButton btnCancle = view.findViewById(R.id.btnCancle);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView dialogContent = view.findViewById(R.id.dialogContent);
        TextView tv_piece_range = view.findViewById(R.id.tv_piece_range);
        final EditText et_cost = view.findViewById(R.id.et_cost);
        final EditText et_name = view.findViewById(R.id.et_name);

        et_cost.setText(finalBusiness.getPrice() + "");
        dialogContent.setText("修改业务");
        tv_piece_range.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_piece_range, View.GONE);
        et_name.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(et_name, View.GONE);
        tv_name.setText("业务名称:   " + finalBusiness.getName());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String costStr = et_cost.getText().toString().trim();
                if (StringUtils.isBlank(costStr)) {
                    ToastUtil.showShort(context, "请输入业务价格");
                    return;
                }
                float fCost = Float.valueOf(costStr);
                // Any value Float.valueOf accepts is stored, including negatives. The caller's
                // Business is changed in place.
                finalBusiness.setPrice(fCost);
                Utils.hideSoftInput(et_cost);
                callBack.onOKClick(finalBusiness);
                dialog.dismiss();
            }

        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(et_cost);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        // Uses the same 80% width and 70 px upward shift as the other dialogs.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }


    /**
     * 确认框
     */
    public static Dialog confirmDialog(Context context, String info, String btnOkText, String btnCancleText,
                                       final ConfirmDialog callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside do not close this dialog. The back key can still cancel it, and then
        // neither callback runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TouchImageButton btnOk = view.findViewById(R.id.btnOk);
        TouchImageButton btnCancle = view.findViewById(R.id.btnCancle);
        TextView dialogContent = view.findViewById(R.id.dialogContent);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback runs before dismiss, so it fires while the dialog is still on
                // screen.
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btnCancle.setText(btnCancleText);
        btnOk.setText(btnOkText);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        dialogContent.setText(info);
        // Uses the same 80% width and 70 px upward shift as the other dialogs.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }


}
