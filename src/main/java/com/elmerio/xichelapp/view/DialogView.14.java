package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity3.BalanceRechargeActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.BottomMenuOptionAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.AliPayCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.InsuranceAdjustParam;
import com.elmerio.xichelapp.entity.MenuEntity;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ProductItemProduct;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.AliPayUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.pickerview.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Static factories for the app's dialogs. Each method builds and wires a Dialog but never shows
 * it, so the caller must call show() on the result.
 */
public class DialogView {

    /**
     * Lists the price options with the entries whose getSelected() is 1 highlighted. Tapping a row
     * closes the dialog and passes the row's position, an index into priceList, to the callback.
     */
    public static Dialog adjustInsuranceDialog(Context context, String title, String left_desc, String right_desc, List<InsuranceAdjustParam> priceList, CommonCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_adjust_insurance, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_left_desc = (TextView) view.findViewById(R.id.tv_left_desc);
        TextView tv_right_desc = (TextView) view.findViewById(R.id.tv_right_desc);
        ListView lv_prices = (ListView) view.findViewById(R.id.lv_price_list);

        tv_title.setText(title);
        tv_left_desc.setText(left_desc);
        tv_right_desc.setText(right_desc);

        CommonAdapter<InsuranceAdjustParam> priceAdapter = new CommonAdapter<InsuranceAdjustParam>(context, priceList, lv_prices, R.layout.item_adjust_insurance_in_dialog) {
            @Override
            public void convert(CommonHolder holder, InsuranceAdjustParam insuranceAdjustParam, int position) {
                holder.setText(R.id.tv_coverage, insuranceAdjustParam.getCoverage_data());
                holder.setText(R.id.tv_coverage_price, insuranceAdjustParam.getCoverage_price_data());
                View v_select_background = holder.getView(R.id.v_select_background);
                // Only a value of exactly 1 counts as selected; any other value renders the row as
                // unselected.
                int visibility = insuranceAdjustParam.getSelected() == 1 ? View.VISIBLE : View.GONE;
                v_select_background.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(v_select_background, visibility);
                holder.setTextColorRes(R.id.tv_coverage, insuranceAdjustParam.getSelected() == 1 ? R.color.col_06c15a : R.color.col_303133);
                holder.setTextColorRes(R.id.tv_coverage_price, insuranceAdjustParam.getSelected() == 1 ? R.color.col_06c15a : R.color.col_303133);
            }
        };
        lv_prices.setAdapter(priceAdapter);

        Dialog popupWindow = new Dialog(context, R.style.DialogWait);
        priceAdapter.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(ViewGroup parent, View view, int position, long id) {
                // Dismiss runs before the callback, so a callback that opens another dialog is not
                // covered by this one.
                popupWindow.dismiss();
                if (callback != null) {
                    callback.onCallback(position);
                }
            }
        });

        popupWindow.setContentView(view);
        Window window = popupWindow.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 86% of the screen width, truncated to whole pixels: a 1080 px wide screen gives 928
            // px.
            layoutParams.width = (int) (0.86f * Utils.getScreenWidth(context));
            // The height is capped at two thirds of the screen only for lists longer than ten
            // rows. Shorter or null lists keep the layout's own height.
            if (priceList != null && priceList.size() > 10) {
                layoutParams.height = (int) (Utils.getSecreenHeight(context) * 0.66f);
            }
        }
        return popupWindow;
    }

    /**
     * Edits a discount that must lie within [min_discount, max_discount], with both ends
     * inclusive. On success the callback receives the trimmed text as typed, not the parsed
     * number.
     */
    public static Dialog adjustInsuranceDiscountDialog(Context context, String title, String tip, String discount, float min_discount, float max_discount, CommonCallback callBack) {
        View view = View.inflate(context, R.layout.dialog_insurance_discount_adjust_layout, null);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        EditText et_discount = (EditText) view.findViewById(R.id.et_discount);
        tv_title.setText(title);
        tv_tip.setText(tip);
        et_discount.setText(discount);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hides the keyboard before dismissing, so it does not stay up over the screen
                // underneath.
                Utils.hideSoftInput(et_discount);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    String discount = et_discount.getText().toString().trim();
                    // Blank input keeps the dialog open with a toast instead of reaching the range
                    // check.
                    if (StringUtils.isBlank(discount)) {
                        ToastUtil.showShort(context, "请输入折扣");
                        return;
                    }
                    float float_discount = Integer.parseInt(discount);
                    if (float_discount > max_discount || float_discount < min_discount) {
                        ToastUtil.showShort(context, "请输入正确范围内折扣");
                        return;
                    }
                    // The keyboard is hidden and the callback runs before dismiss, and only after
                    // both checks pass.
                    Utils.hideSoftInput(et_discount);
                    callBack.onCallback(discount);
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet spanning the full screen width that lists menuEntity's options. The close icon
     * always dismisses it.
     */
    public static Dialog multiMenuDialog(Context c, MenuEntity menuEntity, final DialogUtil.PositionCallBack callBack) {
        View layout = View.inflate(c, R.layout.dialog_bottom_menu, null);
        View iv_close = layout.findViewById(R.id.iv_close);
        RecyclerView rv_menu = (RecyclerView) layout.findViewById(R.id.rv_menu_list);
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        tv_title.setText(menuEntity.getTitle());

        BottomMenuOptionAdapter adapter = new BottomMenuOptionAdapter(c, menuEntity.getMenuArr(), rv_menu);
        rv_menu.setAdapter(adapter);

        final Dialog dialog = new Dialog(c, R.style.DialogWait);
        dialog.setContentView(layout);

        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = Utils.getScreenWidth(c);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int id) {
                if (callBack != null) {
                    // The tapped position is reported before the dialog is dismissed.
                    callBack.onChoice(position);
                    dialog.dismiss();
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Single text input dialog. OK with blank input shows a toast and keeps the dialog open.
     * Otherwise the trimmed text goes to the callback and the dialog closes.
     */
    public static Dialog inputDialog(Context c, String title, String hint, String extra_msg, String defaultInput, CommonCallback callback) {
        View layout_input = View.inflate(c, R.layout.dialog_input_with_extra_msg, null);
        final TextView tv_title = (TextView) layout_input.findViewById(R.id.tv_title);
        TextView tv_extra_msg = (TextView) layout_input.findViewById(R.id.tv_extra_msg);
        final EditText et_input = (EditText) layout_input.findViewById(R.id.et_input);
        tv_title.setText(title);
        tv_extra_msg.setText(extra_msg);
        et_input.setHint(hint);
        // A blank default is not written into the field, so the hint stays visible.
        if (StringUtils.isNotBlank(defaultInput)) {
            et_input.setText(defaultInput);
        }
        final Dialog dialog = new Dialog(c, R.style.DialogWait);
        dialog.setContentView(layout_input);
        layout_input.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        layout_input.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callback != null) {
                    String input = et_input.getText().toString().trim();
                    if (StringUtils.isBlank(input)) {
                        ToastUtil.showShort(c, "请输入内容");
                        return;
                    }
                    callback.onCallback(input);

                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet with only a close button wired; the DataCallBack is not used here.
     */
    public static Dialog productMenuDialog(Context context, DataCallBack back) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_product_menu, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);//点击外部关闭dialog
        dialog.setContentView(view);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();//隐藏弹窗
            }
        });

        Window window = dialog.getWindow();
        // Without a window the dialog is returned with its style's default placement and width.
        if (window == null) {
            return dialog;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.widthPixels(context);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Payment chooser for an order: WeChat (payType 1), Alipay (2) or shop balance (3). On a
     * successful payment callBack.onSuccess runs and the dialog closes. Cancel reports
     * onFailure(0, "").
     */
    public static Dialog payDialog(final Context context, final Orders order, final DataCallBack callBack) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pay_order, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        Button okButton = (Button) dialog.findViewById(R.id.btnOk);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancle);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tv_pay_sum = (TextView) dialog.findViewById(R.id.tv_pay_sum);
        final LinearLayout ll_out_of_balance = (LinearLayout) dialog.findViewById(R.id.ll_out_of_balance);
        RelativeLayout rl_pay_wx = (RelativeLayout) dialog.findViewById(R.id.rl_pay_wx);
        final ImageView iv_pay_wx = (ImageView) dialog.findViewById(R.id.iv_pay_wx);
        RelativeLayout rl_pay_alipay = (RelativeLayout) dialog.findViewById(R.id.rl_pay_alipay);
        final ImageView iv_pay_alipay = (ImageView) dialog.findViewById(R.id.iv_pay_alipay);
        RelativeLayout rl_pay_cash = (RelativeLayout) dialog.findViewById(R.id.rl_pay_cash);
        TextView tv_pay_cash = (TextView) dialog.findViewById(R.id.tv_pay_cash);
        final ImageView iv_pay_cash = (ImageView) dialog.findViewById(R.id.iv_pay_cash);
        View rl_protocol_region = dialog.findViewById(R.id.rl_protocol_region);
        final ImageView iv_mi_service_protocol = (ImageView) dialog.findViewById(R.id.iv_mi_service_protocol);
        MultipleEventTextView mtv_protocol_desc = (MultipleEventTextView) dialog.findViewById(R.id.mtv_protocol_desc);
        ArrayList<Product_item> product_items = order.getProduct_items();
        boolean is_show_protocol = order.isIs_show_protocol();
        // The agreement row appears when the order asks for it, or when any product item has the
        // alias "shop_vip" or "voice_vip". The scan stops at the first match, and items without a
        // product are skipped.
        if (product_items != null && !is_show_protocol) {
            for (Product_item product_item : product_items) {
                ProductItemProduct product = product_item.getProduct();
                if (product != null) {
                    String alias = product.getAlias();
                    if ("shop_vip".equals(alias) || "voice_vip".equals(alias)) {
                        is_show_protocol = true;
                        break;
                    }
                }
            }
        }

        // A final copy so the confirm listener can read the result of the scan.
        final boolean isBuyingMiService = is_show_protocol;
        if (is_show_protocol) {
            iv_mi_service_protocol.setClickable(true);
            rl_protocol_region.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rl_protocol_region, View.VISIBLE);
            // The first span covers characters 0 to 7, the whole seven-character prefix. The
            // second span is the tappable agreement title.
            mtv_protocol_desc.bindText(new MultipleEventTextView.SpanInfo("我已阅读并同意", 0, 7, R.color.black),
                    new MultipleEventTextView.SpanInfo("《软硬件服务协议》", R.color.col_06c15a, true, true));
            mtv_protocol_desc.setClickListener(new MultipleEventTextView.OnClickListener() {
                @Override
                public void onClick(int position) {
                    // Opens the agreement page with the current shop's name appended as the
                    // shop_name query value.
                    String shop_name = Variable.getShop().getName();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", Constants.WX_HOST + "/pages/app_service_agreement?shop_name=" + shop_name);
                    intent.putExtra("title", "软硬件服务协议");
                    context.startActivity(intent);
                }
            });
            iv_mi_service_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The checkbox state lives in the icon's selected flag, which the confirm
                    // button reads before paying.
                    iv_mi_service_protocol.setSelected(!iv_mi_service_protocol.isSelected());
                }
            });
        }
        tv_title.setText("订单-" + order.getBarcode());
        tv_pay_sum.setText(DataUtil.getIntFloatWithoutPoint(order.getPay_sum()));
        tv_pay_cash.setText("米米余额（¥" + DataUtil.getIntFloat(Variable.getShop()._getUsedBalance()) + "）");

        // Built once per dialog, so every confirm tap on this dialog sends the same id: the
        // millisecond timestamp followed by the device id.
        long time = System.currentTimeMillis();
        final String device_data_id = time + Utils.getDeviceId(context);
        // A one-element array so the click listeners can change the chosen method. 0 means none
        // chosen, and confirm ignores that value.
        final int[] payType = {0};

        rl_pay_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                payType[0] = 1;
                iv_pay_wx.setSelected(payType[0] == 1);
                iv_pay_alipay.setSelected(payType[0] == 2);
                iv_pay_cash.setSelected(payType[0] == 3);
                // The insufficient-balance row is hidden whenever the method changes.
                ll_out_of_balance.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                if (payType[0] == 3) {
                    if (order.getPay_sum() > Variable.getShop()._getUsedBalance()) {
                        ll_out_of_balance.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.VISIBLE);
                    } else {
                        ll_out_of_balance.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                    }
                }
            }
        });

        rl_pay_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                payType[0] = 2;
                iv_pay_wx.setSelected(payType[0] == 1);
                iv_pay_alipay.setSelected(payType[0] == 2);
                iv_pay_cash.setSelected(payType[0] == 3);
                ll_out_of_balance.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                if (payType[0] == 3) {
                    if (order.getPay_sum() > Variable.getShop()._getUsedBalance()) {
                        ll_out_of_balance.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.VISIBLE);
                    } else {
                        ll_out_of_balance.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                    }
                }
            }
        });
        rl_pay_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Choosing balance shows the top-up row when the order sum exceeds the shop's
                // usable balance. That row's visibility is the only balance check confirm makes.
                payType[0] = 3;
                iv_pay_wx.setSelected(payType[0] == 1);
                iv_pay_alipay.setSelected(payType[0] == 2);
                iv_pay_cash.setSelected(payType[0] == 3);
                ll_out_of_balance.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                if (payType[0] == 3) {
                    // A sum equal to the balance is allowed; only a strictly larger sum blocks
                    // payment.
                    if (order.getPay_sum() > Variable.getShop()._getUsedBalance()) {
                        ll_out_of_balance.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.VISIBLE);
                    } else {
                        ll_out_of_balance.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_out_of_balance, View.GONE);
                    }
                }
            }
        });

        // Tapping the top-up row closes this dialog before opening the recharge screen, so the
        // user has to start payment again afterwards.
        ll_out_of_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                Intent intent = new Intent(context, BalanceRechargeActivity.class);
                context.startActivity(intent);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // While the agreement row is shown, no payment starts until its checkbox is
                // ticked.
                if (isBuyingMiService && !iv_mi_service_protocol.isSelected()) {
                    ToastUtil.showShort(context, "购买该服务需同意米米平台服务协议");
                    return;
                }
                switch (payType[0]) {
                    case 1:
                        WxUtils.wxPay(context, device_data_id, device_data_id, order.get_id(), 1, new WxPayCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                if (callBack != null) callBack.onSuccess(o);
                                dialog.dismiss();
                            }

                            // A WeChat failure leaves the dialog open and the caller's callback
                            // uncalled.
                            @Override
                            public void onFailed(int code) {
                            }
                        });
                        break;
                    case 2:
                        AliPayUtils.aliPay(context, device_data_id, device_data_id, order.get_id(), 1, new AliPayCallBack() {
                            @Override
                            public void onAliPaySuccess(Object o) {
                                if (callBack != null) callBack.onSuccess(o);
                                dialog.dismiss();
                            }

                            // An Alipay failure likewise leaves the dialog open without notifying
                            // the caller.
                            @Override
                            public void onAliPayFailed(String error) {
                            }
                        });
                        break;
                    case 3:
                        // Relies on the visibility set when balance was chosen rather than
                        // re-reading the balance now.
                        if (ll_out_of_balance.getVisibility() == View.VISIBLE) {
                            ToastUtil.showShort(context, "米米余额不足，请先充值");
                            return;
                        }
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("order_id", order.get_id());
                        // "3" matches the balance value of payType.
                        params.put("paymethod", "3");
                        HttpUtils.get(context, "/api/products/pay", params, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object t) {
                                try {
                                    JSONObject jsonObject = new JSONObject(t.toString());
                                    // The response body is re-read as an Orders object, and that
                                    // object, not the raw response, is what the caller receives.
                                    Orders real_order = new Gson().fromJson(jsonObject.toString(), Orders.class);
                                    if (callBack != null) {
                                        callBack.onSuccess(real_order);
                                    }
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    ToastUtil.showShort(context, "支付失败");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showShort(context, "支付失败");
                            }
                        }, "支付中");
                        break;
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    // Code 0 with an empty message tells the caller the dialog was closed without
                    // paying.
                    callBack.onFailure(0, "");
                }
                dialog.dismiss();
            }
        });
        // Pre-selects WeChat so payType starts at 1 and confirm works without a prior tap. The
        // agreement checkbox has no such preset and starts unticked.
        rl_pay_wx.callOnClick();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Multiplies before dividing so integer math keeps precision: 1080 px gives 972 px.
        lp.width = Utils.getScreenWidth(context) * 9 / 10;
        window.setAttributes(lp);
        return dialog;
    }

}
