package com.elmerio.xichelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.CardAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.MaxHeighListView;
import com.elmerio.xichelapp.view.TouchImageButton;
import java.util.ArrayList;
import java.util.Calendar;

public class DialogUtil {

    /**
     * Two-way result for confirm dialogs; each button calls one method, and the dialog closes
     * afterwards.
     */
    public interface ConfirmDialog {
        public void onOKClick();

        public void onCancelClick();
    }

    /**
     * Like ConfirmDialog, but OK carries a result object whose type depends on the dialog that
     * creates it.
     */
    public interface ObjectCallBack {
        public void onOKClick(Object ob);
        public void onCancelClick();
    }
    public interface InputCallBack {
        public void onOKClick(String value);

        public void onCancelClick();
    }

    /**
     * Receives the index of the chosen row.
     */
    public interface PositionCallBack {
        public void onChoice(int position);
    }

    /**
     * 确认对话框，带确定和取消按钮
     *
     * @param title
     * @param content
     * @param callBack
     */
    public static Dialog confirmDialog2(Context context, String title,
                                        String content,String okBtn,String cancelBtn,
                                        final ConfirmDialog callBack) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm2, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, but the back key can still cancel it, and
        // then neither callback is called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.dialogContent);
        Button btnOk = view.findViewById(R.id.btnOk);
        Button btnCancle = view.findViewById(R.id.btnCancle);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the GrowingIO SDK before the dialog's own handling.
                VdsAgent.onClick(this, v);
                // The callback runs before dismiss, so an exception thrown in it leaves the dialog
                // on screen. callBack must not be null here, unlike in confirmDialog3.
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btnCancle.setText(cancelBtn);
        btnOk.setText(okBtn);
        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        // Title and content are parsed as HTML, so markup is rendered and a literal '<' or '&'
        // must be escaped.
        tv_title.setText(Html.fromHtml(title));
        tv_content.setText(Html.fromHtml(content));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = Utils.getSecreenWidth(context);
        int height = Utils.getSecreenHeight(context);
        // Width is 80% of the shorter screen side, so it stays the same in landscape. Example:
        // 1080x1920 gives 864px. With CENTER_VERTICAL gravity, y = -70 lifts the window 70px above
        // centre.
        lp.width = (int) (Math.min(width, height) * 0.8);
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 只有确定按钮的确认对话框
     *
     * @param title
     * @param content
     * @param callBack
     */
    public static Dialog confirmDialog3(Context context, String title,
                                        String content,String okBtn,
                                        final ConfirmDialog callBack) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm2, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.dialogContent);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        Button btnCancle = (Button) view.findViewById(R.id.btnCancle);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // callBack may be null in this variant; the OK button then only closes the dialog.
                if(null!=callBack)
                    callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btnOk.setText(okBtn);
        // Same layout as confirmDialog2, with the cancel button removed so that OK is the only way
        // to respond.
        btnCancle.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(btnCancle, View.GONE);
        tv_title.setText(Html.fromHtml(title));
        tv_content.setText(Html.fromHtml(content));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = Utils.getSecreenWidth(context);
        int height = Utils.getSecreenHeight(context);
        lp.width = (int) (Math.min(width, height) * 0.8);
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 保险车辆确认dialog
     */
    public static Dialog confirmInsuranceDialog(Context context, Auto auto, final ConfirmDialog callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm2_insurance, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TextView tv_model = view.findViewById(R.id.tv_auto_model);
        TextView tv_force_expire = view.findViewById(R.id.tv_force_expire);
        TextView tv_force_expire_hint = view.findViewById(R.id.tv_force_expire_hint);
        TextView tv_business_expire = view.findViewById(R.id.tv_business_expire);
        TextView tv_business_expire_hint = view.findViewById(R.id.tv_business_expire_hint);
        TextView tv_auto_owner = view.findViewById(R.id.tv_auto_owner);
        Button btnOk = view.findViewById(R.id.btnOk);
        TextView tv_auto_msg_change = view.findViewById(R.id.tv_auto_msg_change);
        if (StringUtils.isBlank(auto.getInsurance_model_name())) {
            tv_model.setText("未知车型");
        } else {
            tv_model.setText(auto.getInsurance_model_name());
        }

        // Renewal window: the expiry is stored in seconds, so it is scaled to milliseconds (the
        // 1000L forces long arithmetic), then moved back by the configured days_of_renewal.
        // Renewal is offered once now reaches that earlier date. Example: expiry on 30 June with
        // days_of_renewal = 90 opens the window on 1 April. Both auto and auto.getInsurance() must
        // be non-null here.
        if (auto.getInsurance().getForce_expire_date() != null) {
            Created force_expire_date = auto.getInsurance().getForce_expire_date();
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(force_expire_date.getSec() * 1000L);
            instance.add(Calendar.DAY_OF_MONTH, -Variable.getSystemSetting().getDays_of_renewal());
            tv_force_expire.setText(DateUtil.interceptDateStrPhp(force_expire_date.getSec(), "yyyy-MM-dd"));
            tv_force_expire.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_force_expire, View.VISIBLE);
            if (System.currentTimeMillis() >= instance.getTimeInMillis()) {
                tv_force_expire_hint.setText("可以续保");
            } else {
                tv_force_expire_hint.setText("暂不可续保");
            }
        } else {
            tv_force_expire.setText("未获取到");
            tv_force_expire_hint.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_force_expire_hint, View.GONE);
        }

        // Same renewal rule as the compulsory-insurance block above, applied to the commercial
        // expiry date. When the date is missing, the hint is hidden and the date text reads "not
        // obtained".
        if (auto.getInsurance().getBusiness_expire_date() != null) {
            Created business_expire_date = auto.getInsurance().getBusiness_expire_date();
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(business_expire_date.getSec() * 1000L);
            instance.add(Calendar.DAY_OF_MONTH, -Variable.getSystemSetting().getDays_of_renewal());
            tv_business_expire.setText(DateUtil.interceptDateStrPhp(business_expire_date.getSec(), "yyyy-MM-dd"));
            tv_business_expire_hint.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_business_expire_hint, View.VISIBLE);
            if (System.currentTimeMillis() >= instance.getTimeInMillis()) {
                tv_business_expire_hint.setText("可以续保");
            } else {
                tv_business_expire_hint.setText("暂不可续保");
            }
        } else {
            tv_business_expire.setText("未获取到");
            tv_business_expire_hint.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_business_expire_hint, View.GONE);
        }

        if (StringUtils.isBlank(auto.getName())) {
            tv_auto_owner.setText("未知");
        } else {
            // Only cert_type 2 is shown as a company, with part of the name masked. Every other
            // value is treated as a person and goes through encryptName.
            if (auto.getCert_type() == 2) {
                tv_auto_owner.setText("公司 / " + StringUtils.hidePartString(auto.getName()));
            } else {
                tv_auto_owner.setText("个人 / " + StringUtils.encryptName(auto.getName()));
            }
        }
        // OK confirms the vehicle. The "change info" text reports onCancelClick, so callers treat
        // cancel as a request to edit.
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        tv_auto_msg_change.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = Utils.getSecreenWidth(context);
        // The insurance dialog uses 90% of the screen width, centred with no vertical offset.
        lp.width = (int) (width * 0.9);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 两个按钮
     *
     * @param title
     * @param content
     * @param callBack
     */
    public static Dialog twoButtonDialog(Context context, String title,
                                         String content, String text0, String text1,
                                         final ConfirmDialog callBack) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_two_button, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.dialogContent);
        TouchImageButton btn_0 = (TouchImageButton) view.findViewById(R.id.btn_0);
        TouchImageButton btn_1 = (TouchImageButton) view.findViewById(R.id.btn_1);
        tv_title.setText(title);
        tv_content.setText(content);
        btn_0.setText(text0);
        btn_1.setText(text1);
        // btn_0 maps to onOKClick and btn_1 to onCancelClick. Title and content here are plain
        // text, not HTML.
        btn_0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btn_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = Utils.getSecreenWidth(context);
        lp.width = (int) (width * 0.8);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 三个按钮，回调按钮序号
     *
     * @param title
     * @param callBack
     */
    public static Dialog threeButtonDialog(Context context, String title,
                                           String content, String text0, String text1, String text2,
                                           final OnObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_three_button, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.dialogContent);
        TouchImageButton btn_0 = (TouchImageButton) view.findViewById(R.id.btn_0);
        TouchImageButton btn_1 = (TouchImageButton) view.findViewById(R.id.btn_1);
        TouchImageButton btn_2 = (TouchImageButton) view.findViewById(R.id.btn_2);
        ScrollView contentContainer = view.findViewById(R.id.sv_content_container);
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        if (StringUtils.isNotBlank(content)) {
            // Approximate line count, assuming about 14 characters per line. Only past 8 lines
            // (more than 112 characters) is the scroll area resized, to 16dp per line, capped at
            // 200dp. Example: 140 characters gives 10 lines, or 160dp; 280 characters gives 20
            // lines, which is capped to 200dp. Shorter content keeps the layout's own height.
            float line = content.length() / 14f;
            if (line > 8) {
                int minHeigh = (int) Math.min(line * Utils.dip2px(context, 16), Utils.dip2px(context, 200));
                layoutParams.height = minHeigh;
            }
        }
        tv_title.setText(title);
        if (StringUtils.isBlank(content)) {
            tv_content.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_content, View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_content, View.VISIBLE);
            tv_content.setText(Html.fromHtml(content));
        }
        btn_0.setText(text0);
        btn_1.setText(text1);
        btn_2.setText(text2);
        btn_0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unlike the confirm dialogs, this one is dismissed before the callback runs. The
                // callback receives the button index (0, 1 or 2) as its object.
                dialog.dismiss();
                callBack.onSuccess(0);
            }
        });
        btn_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                callBack.onSuccess(1);
            }
        });
        btn_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                callBack.onSuccess(2);
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = Utils.getSecreenWidth(context);
        lp.width = (int) (width * 0.8);
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 单选
     *
     * @param title
     * @param keyArry
     * @param callBack
     */
    public static Dialog singleSeleteDialog(Context context, String title,
                                             final String[] keyArry, int selected, final PositionCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_single_selete, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        // A blank title hides the title row instead of showing an empty one.
        if (StringUtils.isNotBlank(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_title, View.GONE);
        }
        MaxHeighListView listView = (MaxHeighListView) view
                .findViewById(R.id.keyListView);
        listView.setListViewHeight(Utils.dip2px(context, 360));
        listView.setAdapter(new SingleSelAdapter(context, keyArry));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes keyArry in adapter order.
                callBack.onChoice(position);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = Utils.getSecreenWidth(context);
        lp.width = (int) (width * 0.8);
        window.setAttributes(lp);
        return dialog;
    }


    public static Dialog provinceDialog(final Context context, final InputCallBack callBack) {
        // Array order is the order of the grid cells.
        final String mProvinceDatas[] = {"京", "粤", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑",
                "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘",
                "晋", "蒙", "陕", "吉", "闽", "贵", "青", "藏", "川", "宁", "琼", "使", "Z"};
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_province, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        GridView gv_pro = view.findViewById(R.id.gv_pro);
        // The adapter receives both the callback and the dialog. This method sets no click handler
        // of its own.
        ProvinceAdapter provinceAdapter = new ProvinceAdapter(context,mProvinceDatas,callBack,dialog);
        gv_pro.setAdapter(provinceAdapter);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width, anchored to the bottom edge.
        lp.width = Utils.getSecreenWidth(context) * 1;
        window.setAttributes(lp);
        return dialog;
    }

    public static Dialog cardSelectDialog(Context context, ArrayList<User_cards> companyCards, final ObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_card, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ListView listView = view.findViewById(R.id.listView);
        final CardAdapter adapter = new CardAdapter(context,companyCards);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The selected adapter item is passed on as an Object; the receiver casts it.
                callBack.onOKClick(adapter.getItem(position));
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = Utils.getSecreenWidth(context);
        lp.width = (int) (width * 0.9);
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 添加员工
     */
    public static Dialog addOperatorDialog(final Context context, String message, final ObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_operator, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Button btnOk = view.findViewById(R.id.btnOk);
        Button btnCancle = view.findViewById(R.id.btnCancle);
        TextView contentView = view.findViewById(R.id.dialogContent);
        final ClearEditText et_name = view.findViewById(R.id.et_name);
        final EditText et_des = view.findViewById(R.id.et_des);
        btnCancle.setText("取消");
        btnOk.setText("确认");
        contentView.setText(message);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String name = et_name.getText().toString().trim();
                String des = et_des.getText().toString().trim();
                // A blank name (after trim) shows a toast and keeps the dialog open without
                // calling the callback. The description may be empty.
                if(StringUtils.isBlank(name)){
                    ToastUtil.showShort(context,"姓名不能为空!");
                    return;
                }
                // Only name and description are set on the new Operator.
                Operator operator = new Operator();
                operator.setName(name);
                operator.setDes(des);
                callBack.onOKClick(operator);
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = Utils.getSecreenWidth(context);
        lp.width = (int) (width * 0.8);
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }

}
