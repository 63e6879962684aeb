package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.regex.Matcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Static factories for the app's input dialogs. Each returns the dialog centered at 80% of the
 * screen width but not shown; the caller must call show().
 */
public class DialogView {
    /**
     * 选择业务及填写备注弹框
     */
    public static Dialog tradeLogRemarkSelectDialog(final Context context, final DataCallBack callBack) {
        // The layout is inflated with no parent, so its root layout params are ignored. The width
        // comes from the window attributes set at the end.
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_select_business, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        RelativeLayout businessLayout = (RelativeLayout) dialog.findViewById(R.id.rl_business);
        final TextView tv_business = (TextView) dialog.findViewById(R.id.tv_business);
        RelativeLayout personLayout = (RelativeLayout) dialog.findViewById(R.id.rl_person);
        final TextView tv_person = (TextView) dialog.findViewById(R.id.tv_person);
        final EditText et_remark = (EditText) dialog.findViewById(R.id.et_remark);
        TouchImageButton btn_ok = (TouchImageButton) dialog.findViewById(R.id.btn_ok);
        TouchImageButton btn_cancel = (TouchImageButton) dialog.findViewById(R.id.btn_cancle);
        final ArrayList<Business> businesses = new ArrayList<>();
        final ArrayList<Business> selectedBusinesses = new ArrayList<>();
        // The business list loads asynchronously into this list. Until it arrives, or for good if
        // loading fails, the list is empty and tapping the business row only shows a toast.
        new Business()._getVisibleBusiness(new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // This assumes _getVisibleBusiness delivers an ArrayList of Business; anything
                // else fails this cast with ClassCastException.
                ArrayList<Business> data = (ArrayList<Business>) object;
                businesses.addAll(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
        businessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (businesses.size() > 0) {
                    String[] str = new String[businesses.size()];
                    for (int i = 0; i < businesses.size(); i++) {
                        str[i] = businesses.get(i).getName();
                    }
                    final Dialog dialog1 = DialogUtil.singleSeleteDialog(context, null, str, 0, new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(int position) {
                            tv_business.setText(businesses.get(position).getName());
                            // Clearing before adding keeps at most one selected business. The OK
                            // handler reads only index 0.
                            selectedBusinesses.clear();
                            selectedBusinesses.add(businesses.get(position));
                        }
                    });
                    // The picker is shown here directly, unlike the dialogs returned by this
                    // class.
                    dialog1.show();
                    VdsAgent.showDialog(dialog1);
                } else {
                    ToastUtil.showShort(context, "业务信息加载失败");
                }
            }
        });
        personLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the person row does not return a value. It sends onFailure with the
                // message "toOtherView", which tells the caller to open another screen. This
                // dialog stays open.
                callBack.onFailure(0,"toOtherView");
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String remark = et_remark.getText().toString();
                if (selectedBusinesses.size() == 0 && StringUtils.isBlank(tv_person.getText().toString()) && StringUtils.isBlank(remark)) {
                    ToastUtil.showShort(context, "您没有设置要保存的任何信息");
                    return;
                }
                Map<String,Object> map = new HashMap<>();
                if (selectedBusinesses.size()>0){
                    map.put("business",selectedBusinesses.get(0).get_id());
                }
                if(StringUtils.isNotBlank(remark)){
                    map.put("remark",remark);
                }
                // The map only ever holds the business id and the remark. The person text counts
                // toward the empty check above but is never sent. So the callback fires only when
                // a business or a remark is set, and the dialog is dismissed either way.
                if (callBack != null&&map.size()>0) {
                    callBack.onSuccess(map);
                }
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the screen, computed in integer math with the multiply first. For
        // 1079 px that gives 1079*8/10 = 863; dividing first would give 107*8 = 856.
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * 单个输入框弹框
     */
    public static Dialog inputDialog(final Context context, final String title, final int intputType, final String hint, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_input_single, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        // Touching outside does not close this dialog, but the back key still does. Back dismisses
        // without calling onFailure; the dismiss listener still hides the keyboard.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
        tv_title.setText(title);
        final EditText et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        et_input_1.setInputType(intputType);
        et_input_1.setHint(hint);
        Button btn_cancel = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String input = et_input_1.getText().toString().trim();
                if (StringUtils.isBlank(input)) {
                    // The hint doubles as the message shown when the input is blank.
                    ToastUtil.showShort(context, hint);
                    return;
                }
                // The phone check is keyed on the exact title text "联系电话". Any other title,
                // including a reworded one, skips it and accepts any non-blank input.
                if (title.equals("联系电话")) {
                    if (!StringUtils.checkPhoneNum(input)) {
                        ToastUtil.showShort(context, "请输入正确手机号");
                        return;
                    }
                }
                // The keyboard is hidden from the tapped button before the window goes away.
                Utils.hideSoftInput(v);
                // The keyboard is hidden and the dialog dismissed before the callback runs, so the
                // caller sees the dialog already closed.
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onSuccess(input);
                }
            }
        });
        // This runs on every dismiss path, including the back key, not only the buttons.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.hideSoftInput(et_input_1);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(v);
                dialog.dismiss();
                if (callBack != null) {
                    // Cancel reports onFailure with code 0 and a null message, so callers hear
                    // about both outcomes.
                    callBack.onFailure(0, null);
                }
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;

    }
    /**
     * 多行输入框弹框
     */
    public static Dialog areaInputDialog(final Context context, final String title, final String hint, final String value, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_area_inputs, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
        tv_title.setText(title);
        final EditText et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        et_input_1.setHint(hint);
        // setMaxEms caps the field width at 200 ems. It does not cap the number of characters
        // typed.
        et_input_1.setMaxEms(200);
        // An existing value is prefilled only if it is non-blank; otherwise the hint shows.
        if (StringUtils.isNotBlank(value)) {
            et_input_1.setText(value);
        }
        Button btn_cancel = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String input = et_input_1.getText().toString().trim();
                if (StringUtils.isBlank(input)) {
                    ToastUtil.showShort(context, hint);
                    return;
                }
                Utils.hideSoftInput(v);
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onSuccess(input);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideSoftInput(v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * 单个数字输入框弹框
     */
    public static Dialog inputNumberDialog(final Context context, final String title, final int intputType, final String hint, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_inputnumber, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
        tv_title.setText(title);
        final EditText et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        et_input_1.setHint(hint);
        Button btn_cancel = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String input = et_input_1.getText().toString().trim();
                if (StringUtils.isBlank(input)) {
                    ToastUtil.showShort(context, hint);
                    return;
                }
                Utils.hideSoftInput(v);
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onSuccess(input);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * 收入支出分类输入弹框
     */
    public static Dialog inputAccount(Context context, String titleTxt, String inText1, String inText2, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_input_account, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
        tv_title.setText(titleTxt);
        final TextView et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        final TextView et_input_2 = (EditText) dview.findViewById(R.id.et_input_2);
        // When inText1 is one of these two prompt strings, the dialog is for a new category and
        // both strings become hints. Any other value is treated as an existing category, and both
        // strings are filled in for editing.
        if (inText1.equals("请输入收入分类名称") || inText1.equals("请输入支出分类名称")) {
            et_input_1.setHint(inText1);
            et_input_2.setHint(inText2);
        } else {
            et_input_1.setText(inText1);
            et_input_2.setText(inText2);
        }
        Button cancle = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String inputString1 = et_input_1.getText().toString().trim();
                if (StringUtils.isBlank(inputString1)) {
                    // The toast reuses inText1, so the message shown is whatever was passed in as
                    // the first field's text.
                    ToastUtil.showShort(context, inText1);
                    return;
                }
                Utils.hideSoftInput(v);
                dialog.dismiss();
                if (callBack != null) {
                    HashMap map = new HashMap();
                    // The status is always 1 here. The remark may be an empty string, because only
                    // the first field is required.
                    map.put("status", 1);
                    map.put("data", inputString1);
                    map.put("remark", et_input_2.getText().toString().trim());
                    callBack.onSuccess(map);
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 创建更多的业务输入弹框Dialog
     */
    public static Dialog businessInputDialog(final Context context, final Business business, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_other_business, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        final TextView et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        final EditText et_input_2 = (EditText) dview.findViewById(R.id.et_input_2);
        // In both branches the name field is disabled, so only the price can be edited. The
        // "others_with_card" type gets a fixed name and an empty price. Any other type is
        // prefilled with its own name and price.
        if (business.getType() != null && business.getType().getAlias().equals("others_with_card")) {
            et_input_1.setEnabled(false);
            et_input_1.setText("其他刷卡业务");
        } else {
            et_input_1.setEnabled(false);
            et_input_1.setText(business.getName());
            et_input_2.setText("" + DataUtil.getIntFloat(business.getPrice()));
        }
        Button cancle = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String inputString1 = et_input_1.getText().toString().trim();
                if (StringUtils.isBlank(inputString1)) {
                    ToastUtil.showShort(context, "业务名称不能为空");
                    return;
                }
                String inputString2 = et_input_2.getText().toString().trim();
                if (StringUtils.isBlank(inputString2)) {
                    ToastUtil.showShort(context, "业务金额不能为空");
                    return;
                }
                // The business is changed in place and handed back to the caller. The name is
                // stored before the price is parsed, so a price that fails to parse still leaves
                // the new name on the object.
                business.setName(inputString1);
                try {
                    // Input like "12.5" parses. Text such as "12元" throws NumberFormatException,
                    // which is caught below, and the dialog stays open.
                    business.setPrice(Float.valueOf(inputString2));
                } catch (Exception e) {
                    ToastUtil.showShort(context, "请输入正确的业务金额");
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(business);
                }
                // Here the callback runs before dismiss, unlike in the input dialogs above.
                dialog.dismiss();
            }
        });
        //关闭时隐藏软键盘
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.hideSoftInput(et_input_1);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 创建用户编辑Dialog
     */
    public static Dialog userAutoEdit(final Context context, final UserAuto userAuto, final DataCallBack callBack) {
        View dview = LayoutInflater.from(context).inflate(R.layout.dialog_input_three, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dview);
        TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
        tv_title.setText("请输入客户信息");
        final TextView et_input_1 = (EditText) dview.findViewById(R.id.et_input_1);
        final TextView et_input_2 = (EditText) dview.findViewById(R.id.et_input_2);
        final TextView et_input_3 = (EditText) dview.findViewById(R.id.et_input_3);
        // Length caps are 5 characters for the name, 11 for the mobile and 20 for the remark. The
        // 11 matches an 11-digit mobile number.
        et_input_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        et_input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_input_3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et_input_2.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_input_1.setHint("请输入客户姓名");
        et_input_2.setHint("请输入客户手机号");
        et_input_3.setHint("请输入客户备注");

        if (userAuto != null && userAuto.getUserinfo() != null) {
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getName())) {
                et_input_1.setText(userAuto.getUserinfo().getName());
            }
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())) {
                et_input_2.setText(userAuto.getUserinfo().getMobile());
            }
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getRemark())) {
                et_input_3.setText(userAuto.getUserinfo().getRemark());
            }
        }
        Button cancle = (Button) dview.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dview.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String name = et_input_1.getText().toString().trim();
                String mobile = et_input_2.getText().toString().trim();
                String remark = et_input_3.getText().toString().trim();
                // At least one field must be non-blank. Blank fields leave the stored values
                // untouched, so this dialog can set a field but never clear it.
                if (StringUtils.isBlank(name) && StringUtils.isBlank(mobile) && StringUtils.isBlank(remark)) {
                    ToastUtil.showShort(context, "请输入信息");
                    return;
                }
                // The mobile number is checked only when one was entered.
                if (StringUtils.isNotBlank(mobile) && !Matcher.verifyPhoneNumber(mobile)) {
                    ToastUtil.showShort(context, "请输入正确的手机号");
                    return;
                }
                // A customer without user info gets a new User, so the setters below have an
                // object to write to.
                if (userAuto.getUserinfo() == null) {
                    userAuto.setUserinfo(new User());
                }
                if (StringUtils.isNotBlank(name)) {
                    userAuto.getUserinfo().setName(name);
                }
                if (StringUtils.isNotBlank(mobile)) {
                    userAuto.getUserinfo().setMobile(mobile);
                }
                if (StringUtils.isNotBlank(remark)) {
                    userAuto.getUserinfo().setRemark(remark);
                }
                // The save is started and the dialog closes at once without waiting. The result
                // goes to callBack through editUserAuto.
                DPUtils.editUserAuto(context, "保存中", userAuto, false, callBack);
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        window.setAttributes(lp);
        return dialog;
    }


}
