package com.elmerio.xichelapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeBusinessActivity;
import com.elmerio.xichelapp.adapter3.UserAutoSelAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.DataMultiCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * 可以刷各种功能的dialog
 */ 
public class DialogView {

    /**
     * 设置次数dialog
     * @param inputType 输入类型 1：使用第一个输入框 其他：使用第二个输入框
     * @param params  传参进去，用于返回
     */
    public static Dialog inputDialog(final Context context, String title, String hint, final int inputType,final DataCallBack callBack,final HashMap<String, Object> params) {
        // Builds the dialog without showing it; the caller calls show(). Touches outside the
        // dialog do not close it. The hint is only a placeholder and is never copied into the
        // field.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_single_type, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        final EditText et_input_1 = view.findViewById(R.id.et_input_1);
        final EditText et_input_2 = view.findViewById(R.id.et_input_2);
        if (inputType == 1){
            et_input_1.setVisibility(View.VISIBLE);
            et_input_2.setVisibility(View.GONE);
        }else {
            et_input_2.setVisibility(View.VISIBLE);
            et_input_1.setVisibility(View.GONE);
        }

        et_input_1.setHint(hint);
        et_input_2.setHint(hint);
        final Button bt_cancel = view.findViewById(R.id.btn_cancle);
        Button bt_ok = view.findViewById(R.id.btn_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text ;
                // In inputDialog the hidden field only ever gets a hint and never text, so this
                // check in effect tests the visible field.
                if (StringUtils.isBlank(et_input_1.getText().toString()) && StringUtils.isBlank(et_input_2.getText().toString())){
                    ToastUtil.showShort(context,"请输入内容");
                    return;
                }

                if (inputType == 1){
                    text = et_input_1.getText().toString().trim();
                    // The result is written into the caller's map, so params must not be null.
                    // "type" (1 or 2) and "text" are overwritten on every confirm, and the same
                    // map object is handed to onSuccess.
                    params.put("type",1);
                }else {
                    text = et_input_2.getText().toString().trim();
                    params.put("type",2);
                }
                params.put("text",text);
                if(callBack != null) {
                    callBack.onSuccess(params);
                }
                Utils.hideSoftInput(view);
                dialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftInput(view);
                dialog.dismiss();
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Hiding the keyboard here covers every way the dialog closes, including the back
                // key, which the buttons' own hide calls do not reach.
                Utils.hideSoftInput(et_input_1);
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is 80% of the screen width. The multiplication comes first: 1080 * 8 / 10 =
        // 864, whereas 8 / 10 in integer math would give 0.
        wl.width = Utils.getScreenWidth(context) * 8 / 10;

        window.setAttributes(wl);

        if (inputType == 1){
            et_input_1.setFocusable(true);
            et_input_1.setFocusableInTouchMode(true);
            et_input_1.requestFocus();

            // The keyboard request is posted so it runs after the focus request on the UI thread.
            // toggleSoftInput flips the current keyboard state rather than forcing it open.
            et_input_1.post(new Runnable() {
                public void run() {
                    // context must be a BaseActivity here, otherwise the cast throws when the
                    // posted task runs.
                    InputMethodManager inputManager = (InputMethodManager) ((BaseActivity) context).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }else {
            et_input_2.setFocusable(true);
            et_input_2.setFocusableInTouchMode(true);
            et_input_2.requestFocus();

            et_input_2.post(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) ((BaseActivity) context).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
        return dialog;
    }

    /**
     * 设置库存dialog
     * @param hint 输入框初始内容，为0时显示为空
     * @param inputType 输入类型 1：使用第一个输入框 其他：使用第二个输入框及加减按钮
     * @param params  传参进去，用于返回
     */
    public static Dialog inputAddAndLessDialog(final Context context, String title, String hint, final int inputType, final int numTip,final int tipType, final DataCallBack callBack, final HashMap<String, Object> params) {
        // Builds the stock dialog without showing it. inputType 1 shows only the first field. Any
        // other value shows the second field together with the +/- row in ll_edit, which is the
        // only field those buttons change.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_single_add_less, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        TextView titleView = view.findViewById(R.id.tv_title);
        LinearLayout llEdit = view.findViewById(R.id.ll_edit);
        final TextView reduceBtn = view.findViewById(R.id.reduce);
        final TextView addBtn = view.findViewById(R.id.add);
        final TextView tv_tip = view.findViewById(R.id.tv_tip);

        titleView.setText(title);
        final EditText et_input_1 = view.findViewById(R.id.et_input_1);
        final EditText et_input_2 = view.findViewById(R.id.et_input_2);
        if (inputType == 1){
            et_input_1.setVisibility(View.VISIBLE);
            et_input_2.setVisibility(View.GONE);
            llEdit.setVisibility(View.GONE);
        }else {
            et_input_2.setVisibility(View.VISIBLE);
            et_input_1.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
        }
        // The zero forms are cleared so the field opens empty. Any other value, such as "12", is
        // put into both fields as real editable text, not as a hint.
        if ("0".equals(hint) || "0.00".equals(hint) || "0.0".equals(hint)){
            hint = "";
        }
        et_input_1.setText(hint);
        et_input_2.setText(hint);

        final Button bt_cancel = view.findViewById(R.id.btn_cancle);
        Button bt_ok = view.findViewById(R.id.btn_ok);

        reduceBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A blank field becomes "0" and is not decremented. The tip line is left as it
                // was.
                if (StringUtils.isBlank(et_input_2.getText().toString().trim())) {
                    et_input_2.setText("0");
                } else {
                    // 当前数量不大于 0 时不再减少
                    int num = Integer.parseInt(et_input_2.getText().toString().trim());
                    if (num <= 0) {
                        return;
                    }
                    num--;
                    et_input_2.setText(num + "");
                    // A numTip of -1 turns the warning off. Otherwise a count above numTip shows
                    // it. For example, numTip 5, count 7 and tipType 0 read "当前库存为5系统自动入库2个商品".
                    // Any other tipType shows the purchase-limit text instead.
                    if (numTip != -1 && num > numTip){
                        String msg ;
                        if (tipType == 0){
                            msg = "当前库存为" +numTip + "系统自动入库"+ (num - numTip)  +"个商品";
                        }else {
                            msg = "退货数量不能大于购买数量"+numTip;
                        }
                        tv_tip.setText(msg);
                        tv_tip.setVisibility(View.VISIBLE);
                    }else {
                        tv_tip.setVisibility(View.GONE);
                    }
                }
                // The cursor is moved to the end so that further typing appends to the number.
                et_input_2.setSelection(et_input_2.getText()
                        .length());
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!StringUtils.isBlank(et_input_2.getText().toString().trim())) {
                    // 原有库存
                    float num = Float.parseFloat(et_input_2.getText().toString()
                            .trim());

                    num = num + 1;
                    et_input_2.setText(DataUtil.getIntFloatWithoutPoint(num));
                    if (numTip != -1 && num > numTip){
                        String msg ;
                        if (tipType == 0){
                            msg = "当前库存为" +numTip + "系统自动入库"+ (num - numTip)  +"个商品";
                        }else {
                            msg = "退货数量不能大于购买数量"+numTip;
                        }
                        tv_tip.setText(msg);
                        tv_tip.setVisibility(View.VISIBLE);
                    }else {
                        tv_tip.setVisibility(View.GONE);
                    }

                } else {
                    // A blank field starts at "1". The tip line is not updated on this path.
                    et_input_2.setText("1");
                }
                et_input_2.setSelection(et_input_2.getText().length());
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text ;
                if (StringUtils.isBlank(et_input_1.getText().toString()) && StringUtils.isBlank(et_input_2.getText().toString())){
                    ToastUtil.showShort(context,"请输入内容");
                    return;
                }

                if (inputType == 1){
                    text = et_input_1.getText().toString().trim();
                    params.put("type",1);
                }else {
                    text = et_input_2.getText().toString().trim();
                    params.put("type",2);
                }
                params.put("text",text);
                if(callBack != null) {
                    callBack.onSuccess(params);
                }
                Utils.hideSoftInput(view);
                dialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftInput(view);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = Utils.getScreenWidth(context) * 8 / 10;

        window.setAttributes(wl);

        if (inputType == 1){
            et_input_1.setFocusable(true);
            et_input_1.setFocusableInTouchMode(true);
            et_input_1.requestFocus();

            et_input_1.post(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) ((BaseActivity) context).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }else {
            et_input_2.setFocusable(true);
            et_input_2.setFocusableInTouchMode(true);
            et_input_2.requestFocus();

            et_input_2.post(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) ((BaseActivity) context).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
        return dialog;
    }
	/**
 * 交易
 */
private static void trade(UserAuto userAuto, Context context) {
    if (userAuto._getValidUserCard() == null || userAuto._getValidUserCard().isEmpty()){
        ToastUtil.showShort(context,"客户还没有办理会员卡");
        return;
    }
    if (userAuto._getValidUserCard().size() == 1){
        HashMap<String, Object> param = new HashMap<>();
        User_cards userCard = (User_cards) userAuto._getValidUserCard().get(0);
        if (userCard.getShop_card().getIs_rechargeable() == 0){
            Business business = (Business) userCard.getShop_card().getBusinesses().get(0);
            if (userCard.getBalance_quantity() <= 0 ){
                ToastUtil.showShort(context,"会员卡剩余次数不足");
                return;
            }
            param.put("userAuto", userAuto);
            param.put("business", business);
            param.put("userCard", userCard);
            ((BaseActivity)context).openActivity(UserCardTradeActivity.class,param);
        }else {
            param.put("userAuto", userAuto);
            param.put("userCard", userCard);
            ((BaseActivity)context).openActivity(UserCardTradeBusinessActivity.class,param);
        }

    }else {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userAuto", userAuto);
        param.put("type", 1);
        ((BaseActivity) context).openActivity(UserCardListActivity.class, param);
    }
}

    /**
     * Loading弹窗
     */
    public static Dialog loadingDialog(final Context context, String title) {
        // Returns the loading dialog without showing it. Outside touches are ignored, but the back
        // key can still cancel it, because cancelable is left at its default.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);

        ImageView imageView = view.findViewById(R.id.iv_loading_img);
        if (context instanceof Activity){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                if (!((Activity) context).isFinishing() || !((Activity) context).isDestroyed()){
                    Glide.with(context).load(R.drawable.loading_d).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
            }
        }else {
            Glide.with(context).load(R.drawable.loading_d).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        return dialog;
    }



    /**
     * A null list makes the full overload use the shared vehicle list.
     */
    public static Dialog selectAutoDialog(final Context context, boolean canCancel,final boolean emptyPass, DataCallBack callBack) {
        return selectAutoDialog(context, canCancel, emptyPass, null, callBack);
    }
    /**
     * @param canCancel  是否显示取消按钮
     * @param emptyPass  如果列表为空，是否直接回调
     */
    public static Dialog selectAutoDialog(final Context context, boolean canCancel,final boolean emptyPass,ArrayList<UserAuto> userAutos,final DataCallBack callBack) {
        // The list dialog reports the outcome through callBack in one of three ways: a tapped row
        // gives the chosen UserAuto to onSuccess, cancel gives onFailure(0, ""), and the plate
        // button gives the distinguishVehicle result to onSuccess.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_auto, null);

        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        final TextView tv_title = view.findViewById(R.id.tv_title);
        ListView listView = view.findViewById(R.id.lv_user_auto);
        final Button btn_without_auto = view.findViewById(R.id.btn_without_auto);
        final Button bt_cancel = view.findViewById(R.id.bt_cancel);

        if (canCancel){
            bt_cancel.setVisibility(View.VISIBLE);
        }else {
            bt_cancel.setVisibility(View.GONE);
        }

        // A null list falls back to Variable.getUserAutos(). A list that is passed in, even an
        // empty one, is used as it is.
        final ArrayList<UserAuto> finalUserAutos = userAutos == null ? Variable.getUserAutos() : userAutos;
        final UserAutoSelAdapter userAutoAdapter = new UserAutoSelAdapter(context, finalUserAutos);
        listView.setAdapter(userAutoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UserAuto userAuto = (UserAuto) userAutoAdapter.getItem(i);
                // callBack is used without a null check anywhere in this dialog, so it must not be
                // null.
                callBack.onSuccess(userAuto);
                dialog.dismiss();
            }
        });
        btn_without_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The EditText and TextView handed to the keyboard are throwaway views. The plate
                // is read from the OnObjectCallBack result, not from them.
                Dialog keyboardDialog = DialogUtil.autoLicensekeyBoardDialog(context, StringUtils.getAutoLicenseProvince(), new EditText(context), new TextView(context), false, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // The typed plate is resolved by DPUtils.distinguishVehicle. Only its
                        // success result is forwarded to callBack, and only that closes the list
                        // dialog.
                        DPUtils.distinguishVehicle(context, result.toString(), "车辆进场中", new DataCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                callBack.onSuccess(result);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int code, String result) {

                            }
                        });

                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                keyboardDialog.show();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onFailure(0,"");
                dialog.dismiss();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The empty-list check waits for the dialog to be shown. The caller always gets
                // the dialog back first, and the automatic path starts only once show() is called.
                if (finalUserAutos.isEmpty()) {
                    if (emptyPass) {
                        // callOnClick runs the cancel listener even when canCancel has hidden the
                        // button, so an empty list with emptyPass set always ends in
                        // callBack.onFailure(0, "") and a dismiss.
                        bt_cancel.callOnClick();
                    }else {
                        // With no vehicles and emptyPass false, the plate keyboard opens at once
                        // and this list dialog is closed. A resolved plate still reaches callBack
                        // through the keyboard's listener.
                        btn_without_auto.callOnClick();
                        dialog.dismiss();
                    }
                }
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 800 / 1000 gives the same 80% width. The multiplication comes first: 1080 * 800 / 1000 =
        // 864.
        wl.width = Utils.getScreenWidth(context) * 800 / 1000;

        window.setAttributes(wl);

        return dialog;
    }

    /**
     * This overload always hides the cancel button.
     */
    public static Dialog selectAutoDialog(final Context context, final boolean emptyPass, DataCallBack callBack) {
        return selectAutoDialog(context, false, emptyPass, callBack);
    }

    private static Dialog inputDialog(final Context context, String title, String hint, int inputType, final int maxLength, final DataMultiCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_single, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        final EditText et_input_1 = view.findViewById(R.id.et_input_1);
        et_input_1.setInputType(inputType);
        et_input_1.setHint(hint);
        if (maxLength != 0){
            et_input_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        final Button bt_cancel = view.findViewById(R.id.btn_cancle);
        Button bt_ok = view.findViewById(R.id.btn_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputContent = et_input_1.getText().toString().trim();
                if (callBack != null) {
                    callBack.onSuccess(dialog, inputContent);
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = Utils.getScreenWidth(context) * 8 / 10;

        window.setAttributes(wl);

        return dialog;
    }
}
