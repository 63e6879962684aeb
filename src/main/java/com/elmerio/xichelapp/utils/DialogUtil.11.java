package com.elmerio.xichelapp.utils;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.InsurancePolicyAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.PolicyPdf;
import com.elmerio.xichelapp.entity.PolicyUrl;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.TouchImageButton;
import java.util.ArrayList;
import java.util.Iterator;

public class DialogUtil {

    /**
     * 修改用户报价
     */
    public static Dialog insuranceUserPriceChangeDialog(final Context context, final float lowestPrice, final float highestPrice,
                                                        final DialogUtil.InputCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_user_price_change, null);

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        // The view behind this id must be a TouchImageButton, or the cast throws. Assigning it to
        // Button relies on TouchImageButton being a Button.
        Button btnOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        Button btnCancel = (TouchImageButton) view.findViewById(R.id.btnCancle);
        final EditText et_input = view.findViewById(R.id.et_input);
        et_input.setHint("价格区间(¥" + DataUtil.getIntFloat(lowestPrice) + "-¥" + DataUtil.getIntFloat(highestPrice) + ")");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String inputStr = et_input.getText().toString().trim();
                float inputNum;
                try {
                    // The trimmed text must parse as a float. Otherwise the "invalid amount" toast
                    // shows and the dialog stays open.
                    inputNum = Float.valueOf(inputStr);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "请输入正确的金额！");
                    return;
                }
                if (StringUtils.isBlank(inputStr)) {
                    ToastUtil.showShort(context, "输入内容不能为空！");
                    return;
                } else if (inputNum < lowestPrice) {
                    ToastUtil.showShort(context, "输入的金额不能小于¥" + DataUtil.getIntFloat(lowestPrice));
                    return;
                } else if (inputNum > highestPrice) {
                    ToastUtil.showShort(context, "输入的金额不能大于¥" + DataUtil.getIntFloat(highestPrice));
                    return;
                } else {
                    // The caller receives the trimmed text, not the parsed number. The dialog is
                    // closed only after the callback returns.
                    callBack.onOKClick(inputStr);
                    dialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });

        Window dialog_window = dialog.getWindow();
        dialog_window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams params = dialog_window.getAttributes();
        // The dialog takes 80% of screen width, e.g. 1080 px wide gives 864 px.
        params.width = (int) ((Utils.getSecreenWidth(context)) * 0.8);
        // With vertical-centre gravity, y is an offset from the centre, so -70 lifts the dialog 70
        // px above the middle.
        params.y = -70;
        dialog_window.setAttributes(params);

        return dialog;
    }

    /**
     * 保单下载选择
     */
    public static Dialog bottomInsurancePolicytDownloadDialog(final Context context, final Orders orders, int type,
                                                              final DialogUtil.PositionCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_insurance_policy, null);
        Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the dialog without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        ListView listView = dialog.findViewById(R.id.listView);
        ArrayList<PolicyUrl> urls = new ArrayList<>();
        // Each entry is added only when its field is not blank. The list order follows the order
        // of these checks.
        if (!StringUtils.isBlank(orders.getForce_insurance_policy_1())) {
            PolicyUrl url = new PolicyUrl();
            url.setUrl(orders.getForce_insurance_policy_1());
            url.setType(0);
            url.setName("交强险保单");
            urls.add(url);
        }
        if (!StringUtils.isBlank(orders.getForce_insurance_policy_2())) {
            PolicyUrl url = new PolicyUrl();
            url.setUrl(orders.getForce_insurance_policy_2());
            url.setType(0);
            url.setName("交强险保单副本");
            urls.add(url);
        }
        if (!StringUtils.isBlank(orders.getBusiness_insurance_policy_1())) {
            PolicyUrl url = new PolicyUrl();
            url.setUrl(orders.getBusiness_insurance_policy_1());
            url.setType(0);
            url.setName("商业险保单");
            urls.add(url);
        }
        if (!StringUtils.isBlank(orders.getE_force_invoice())) {
            PolicyUrl url = new PolicyUrl();
            url.setUrl(orders.getE_force_invoice());
            url.setType(0);
            url.setName("交强险发票");
            urls.add(url);
        }
        if (!StringUtils.isBlank(orders.getE_business_invoice())) {
            PolicyUrl url = new PolicyUrl();
            url.setUrl(orders.getE_business_invoice());
            url.setType(0);
            url.setName("商业险发票");
            urls.add(url);
        }
        if (!StringUtils.isBlank(orders.getForce_insurance_mark_1())) {
            PolicyUrl url = new PolicyUrl();
            url.setUrl(orders.getForce_insurance_mark_1());
            url.setType(0);
            url.setName("交强险车标");
            urls.add(url);
        }
        if (!StringUtils.isBlank(orders.getForce_insurance_mark_2())) {
            PolicyUrl url = new PolicyUrl();
            url.setUrl(orders.getForce_insurance_mark_2());
            url.setType(0);
            url.setName("交强险车标副本");
            urls.add(url);
        }
        // For type 2 every link-based entry gathered above is dropped, so only the PDF entries
        // added below can appear. This must run before the PDF block, or the PDFs would be cleared
        // too.
        if (type == 2) {
            urls.clear();
        }
        // With no policy PDF object, nothing below adds rows, so type 2 can end with an empty
        // list.
        if (orders.getPolicy_pdf() != null) {
            // The type -1 entry carries no URL or name. It is only added when both groups can be
            // shown, so types 1 and 2 never get it. It sits at its own index, so it shifts the
            // positions of every PDF entry after it.
            if (type != 2 && type != 1) {
                PolicyUrl url = new PolicyUrl();
                url.setType(-1);
                urls.add(url);
            }
            PolicyPdf policyPdf = orders.getPolicy_pdf();
            if (!StringUtils.isBlank(policyPdf.getPicc_force_logo())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getPicc_force_logo());
                url.setType(1);
                url.setName("交强险保单+车标");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getPicc_business())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getPicc_business());
                url.setType(1);
                url.setName("商业险保单");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getPicc_for_invoice())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getPicc_for_invoice());
                url.setType(1);
                url.setName("交强险发票");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getPicc_bus_invoice())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getPicc_bus_invoice());
                url.setType(1);
                url.setName("商业险发票");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getPa_force())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getPa_force());
                url.setType(1);
                url.setName("交强险保单");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getPa_business())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getPa_business());
                url.setType(1);
                url.setName("商业险保单");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getPa_logo())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getPa_logo());
                url.setType(1);
                url.setName("交强险车标");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getPa_for_invoice())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getPa_for_invoice());
                url.setType(1);
                url.setName("交强险发票");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getPa_bus_invoice())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getPa_bus_invoice());
                url.setType(1);
                url.setName("商业险发票");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getCpic_summary())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getCpic_summary());
                url.setType(1);
                url.setName("交强险+商业险保单+交强险车标");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getCpic_for_invoice())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getCpic_for_invoice());
                url.setType(1);
                url.setName("交强险发票");
                urls.add(url);
            }
            if (!StringUtils.isBlank(policyPdf.getCpic_bus_invoice())) {
                PolicyUrl url = new PolicyUrl();
                url.setUrl(policyPdf.getCpic_bus_invoice());
                url.setType(1);
                url.setName("商业险发票");
                urls.add(url);
            }
        }
        // For type 1 all PDF entries (type 1) are removed after the list is built, leaving only
        // the link entries. For example, three links plus two PDFs give a three-row list.
        if (type == 1) {
            Iterator<PolicyUrl> iterator = urls.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 1) {
                    iterator.remove();
                }
            }
        }
        // The adapter is also given the dialog, so rows can act on it directly.
        final InsurancePolicyAdapter adapter = new InsurancePolicyAdapter(context, dialog, urls);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                dialog.dismiss();
                // The position is the index in the filtered list, separator row included, not a
                // fixed document code. The callback may be null here, unlike in the other dialogs.
                if (callBack != null) callBack.onChoice(position);
            }
        });

        Window dialog_window = dialog.getWindow();
        dialog_window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog_window.getAttributes();
        // Full screen width, so the bottom sheet spans edge to edge.
        params.width = (Utils.getSecreenWidth(context)) * 1;
        dialog_window.setAttributes(params);
        return dialog;
    }

    /**
     * 取送车类型选择
     */
    public static Dialog bottomCollectDeliveryDialog(final Context context, int collect_type, boolean isCharging, final DialogUtil.PositionCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_collect_delivery, null);
        Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        final TextView btn_cancle = view.findViewById(R.id.btn_cancle);
        final TextView btn_ok = view.findViewById(R.id.btn_ok);
        LinearLayout layout_collect_delivery = view.findViewById(R.id.layout_collect_delivery);
        final TextView rb_collect_delivery = view.findViewById(R.id.rb_collect_delivery);
        LinearLayout layout_collect_only = view.findViewById(R.id.layout_collect_only);
        final TextView rb_collect_only = view.findViewById(R.id.rb_collect_only);
        LinearLayout layout_delivery_only = view.findViewById(R.id.layout_delivery_only);
        final TextView rb_delivery_only = view.findViewById(R.id.rb_delivery_only);
        LinearLayout layout_self = view.findViewById(R.id.layout_self);
        final TextView rb_self = view.findViewById(R.id.rb_self);
        TextView tv_pick_send_price = view.findViewById(R.id.tv_pick_send_price);
        TextView tv_pick_price = view.findViewById(R.id.tv_pick_price);
        TextView tv_send_price = view.findViewById(R.id.tv_send_price);

        Shop shop = Variable.getShop();
        if (isCharging) {
            // With no shop, the price labels keep whatever text the layout gives them, in both the
            // charging and the free case.
            if (shop != null) {
                tv_pick_send_price.setText("收费" + DataUtil.getIntFloat(shop.getPick_send_price()) + "元");
                tv_pick_price.setText("收费" + DataUtil.getIntFloat(shop.getPick_price()) + "元");
                tv_send_price.setText("收费" + DataUtil.getIntFloat(shop.getSend_price()) + "元");
            }
        } else {
            if (shop != null) {
                tv_pick_send_price.setText("免费");
                tv_pick_price.setText("免费");
                tv_send_price.setText("免费");
            }
        }
        //默认选择
        rb_collect_delivery.setSelected(collect_type == 1);
        rb_collect_only.setSelected(collect_type == 2);
        rb_delivery_only.setSelected(collect_type == 3);
        rb_self.setSelected(collect_type == 4);

        // This is a one-element array so the anonymous listeners can change the choice. It starts
        // as collect_type even when that value is outside 1..4. In that case no row is selected
        // and OK returns the value unchanged.
        final int[] collect_delivery_type = {collect_type};

        layout_collect_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rb_collect_delivery.setSelected(true);
                rb_collect_only.setSelected(false);
                rb_delivery_only.setSelected(false);
                rb_self.setSelected(false);
                collect_delivery_type[0] = 1;
            }
        });
        layout_collect_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rb_collect_delivery.setSelected(false);
                rb_collect_only.setSelected(true);
                rb_delivery_only.setSelected(false);
                rb_self.setSelected(false);
                collect_delivery_type[0] = 2;
            }
        });
        layout_delivery_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rb_collect_delivery.setSelected(false);
                rb_collect_only.setSelected(false);
                rb_delivery_only.setSelected(true);
                rb_self.setSelected(false);
                collect_delivery_type[0] = 3;
            }
        });
        layout_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rb_collect_delivery.setSelected(false);
                rb_collect_only.setSelected(false);
                rb_delivery_only.setSelected(false);
                rb_self.setSelected(true);
                collect_delivery_type[0] = 4;
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The stored choice is reported, then the sheet closes. Cancel closes it without
                // calling the callback.
                callBack.onChoice(collect_delivery_type[0]);
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        Window dialog_window = dialog.getWindow();
        dialog_window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog_window.getAttributes();
        params.width = (Utils.getSecreenWidth(context)) * 1;
        dialog_window.setAttributes(params);

        return dialog;
    }

    /**
     * 按揭户信息填写
     */
    public static Dialog mortgageUserDialog(final Context context, final OnMultiObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mortgage, null);

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do not close this dialog, so it normally ends through OK or cancel. The
        // back key can still cancel it without calling onFailed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        Button btnOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        Button btnCancel = (TouchImageButton) view.findViewById(R.id.btnCancle);
        final EditText et_user_name = view.findViewById(R.id.et_user_name);
        final EditText et_user_phone = view.findViewById(R.id.et_user_phone);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //姓名
                String name = et_user_name.getText().toString().trim();
                //手机号
                String phoneNumber = et_user_phone.getText().toString().trim();

                // Checks run in order: name, then phone present, then phone format. Only the first
                // failure is shown, and the dialog stays open until all pass.
                if (StringUtils.isBlank(name)) {
                    ToastUtil.showShort(context, "请输入客户姓名");
                } else if (StringUtils.isBlank(phoneNumber)) {
                    ToastUtil.showShort(context, "请输入客户手机号");
                } else if (!Matcher.verifyPhoneNumber(phoneNumber)) {
                    ToastUtil.showShort(context, "请输入正确的客户手机号");
                } else {
                    // The callback gets name first and phone second, as two objects.
                    callBack.onSuccess(name, phoneNumber);
                    dialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel reports failure with an empty message so the caller can tell it from
                // success.
                callBack.onFailed("");
                dialog.dismiss();
            }
        });

        Window dialog_window = dialog.getWindow();
        dialog_window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams params = dialog_window.getAttributes();
        params.width = (int) ((Utils.getSecreenWidth(context)) * 0.8);
        params.y = -70;
        dialog_window.setAttributes(params);

        return dialog;
    }

    /**
     * 图库分享
     */
    public static Dialog galleryShareBottomDialog(final Context context, boolean isMyShop, final DialogUtil.PositionCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gallery_share_bottom, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        Button btnCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        TextView tv_poster = view.findViewById(R.id.tv_poster);
        TextView tv_wxf = view.findViewById(R.id.tv_wx_friend);
        TextView tv_wxh = view.findViewById(R.id.tv_wx_pyq);

        // When the shop is not the user's own, the poster entry is hidden, so choice 1 cannot be
        // sent.
        if (!isMyShop) {
            tv_poster.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tv_poster, View.GONE);
        }




        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        tv_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The sheet is closed before the choice is reported, so the callback can open
                // another dialog without this one still showing.
                dialog.dismiss();
                callBack.onChoice(1);

            }
        });

        tv_wxf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // Choice codes: 1 poster, 2 tv_wx_friend, 3 tv_wx_pyq. Cancel reports nothing.
                callBack.onChoice(2);

            }
        });

        tv_wxh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                callBack.onChoice(3);

            }
        });

        Window dialog_window = dialog.getWindow();
        dialog_window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog_window.getAttributes();
        params.width = (Utils.getSecreenWidth(context)) * 1;
        dialog_window.setAttributes(params);

        return dialog;
    }


    /**
     * 修改用户报价回调
     */
    public interface InputCallBack {
        /**
         * Called when the user cancels, before the dialog closes.
         */
        void onCancelClick();

        /**
         * Receives the trimmed input, already checked to be within range.
         */
        void onOKClick(String text);
    }

    /**
     * 类似于点击方法
     */
    public interface PositionCallBack {
        /**
         * The meaning of the value depends on the dialog: a list index, a mode code or a share
         * target.
         */
        void onChoice(int position);
    }
}
