package com.elmerio.xichelapp.utils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.entity.TradePassScene;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;
import java.util.Calendar;
import java.util.Date;
import pl.droidsonroids.gif.GifImageView;
import android.view.WindowManager;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.BussinessParams;
import com.elmerio.xichelapp.entity.CarTypes;
import com.elmerio.xichelapp.entity.Coupon;
import java.util.HashMap;
import java.util.regex.Pattern;
import org.json.JSONObject;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import com.elmerio.xichelapp.adapter.CardAdapter;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.view.MaxHeighListView;
import java.util.ArrayList;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.LinearLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.elmerio.xichelapp.adapter.CouponAdapter;
import com.elmerio.xichelapp.adapter.CouponTemplateSelectAdapter;
import com.elmerio.xichelapp.adapter.TextCenterAdapter;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.elmerio.xichelapp.view.progressbar.SmoothProgressBar;
import java.io.File;
import android.text.Editable;
import android.text.TextWatcher;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.view.AwsomeTextView;
import android.widget.ImageView;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.view.ShowTipsView;
import com.elmerio.xichelapp.view.TouchLinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.activity.InsuranceActivity;
import com.elmerio.xichelapp.adapter.AutoHisAdapter;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.ShortcutOfferDataAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.UserAuto;
import org.json.JSONArray;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import com.elmerio.xichelapp.activity.LotteryActivity;
import com.elmerio.xichelapp.activity.LotteryListActivity;
import com.elmerio.xichelapp.dao.OnTwoObjectCallBack;
import com.elmerio.xichelapp.entity.LotteryTicket;
import com.elmerio.xichelapp.entity.User;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.method.ScrollingMovementMethod;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.entity.Banners;
import com.elmerio.xichelapp.entity.HolidayCategorie;
import com.elmerio.xichelapp.entity.MimiFile;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.view.TouchRelativeLayout;
import ha.excited.BigNews;
import java.io.IOException;
import com.elmerio.xichelapp.adapter.InsurancePolicyAdapter;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.entity.PolicyPdf;
import com.elmerio.xichelapp.entity.PolicyUrl;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.regex.Matcher;
import java.util.Iterator;
import com.elmerio.xichelapp.adapter.PromotionLogStatusAdapter;
import com.elmerio.xichelapp.entity.BusinessGallerySaleClue;
import com.elmerio.xichelapp.entity.SaleCategory;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.ShopContact;
import com.elmerio.xichelapp.entity.ShopPromotionEntity;
import com.elmerio.xichelapp.view.MultiRadioGroup;
import java.util.List;
import com.elmerio.xichelapp.activity.PhoneMarketingActivity;
import com.elmerio.xichelapp.adapter.AutoLabelAdapter;
import com.elmerio.xichelapp.adapter.ShopLabelAdapter;
import com.elmerio.xichelapp.adapter.WeiZhangAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.Violation;
import android.media.MediaPlayer;
import android.widget.RadioGroup;
import com.elmerio.xichelapp.entity.QrcodeResult;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.MultiLineRadioGroup;
import android.widget.BaseAdapter;

/**
 * Builds the app's dialogs, such as input, coupon exchange, business add/edit
 * and simple confirmation boxes.
 */
/**
 * These are static builders for dialogs. Except for getPicDialog, each one returns an unshown
 * dialog, and the caller must show it. Every listener reports to the GrowingIO VdsAgent before
 * doing its own work.
 */
/**
 * 弹框控制类
 * 
 */
/**
 * Builds the app's custom dialogs. Each method returns the configured Dialog without showing it,
 * so the caller decides when to call show().
 */
/**
 * Static builders for the app's dialogs. Each returns a configured Dialog that is not yet shown,
 * and the caller calls show().
 */
/**
 * 公共的对话框工具类
 */
public class DialogUtil {
    public static Dialog getWaitDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_wait);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.4);
        params.height = params.width;
        TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);
        tvLoad.setText(text + "...");
        return dialog;
    }

    /**
     * 等待进度框
     *
     * @param context
     * @return
     */
    public static Dialog getWaitProgressDialog0(Context context, String tlt, String msg) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_wait_progress0);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvDes01 = (TextView) dialog.findViewById(R.id.dialogContent);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.9);
        tvDes01.setText(msg);

        return dialog;
    }

    /**
     * 加载框
     *
     * @param context
     * @return
     */
    public static Dialog loadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
                null);
        Dialog mDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        TextView tvmsg = (TextView) view.findViewById(R.id.tv_title);
        tvmsg.setText(msg);
        GifImageView mld = (GifImageView) view.findViewById(R.id.iv_loading_img);
        Glide.with(context).load(R.drawable.loading_d).diskCacheStrategy(DiskCacheStrategy.ALL).into(mld);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        return mDialog;
    }

    /**
     * 等待进度框
     *
     * @param context
     * @return
     */
    public static Dialog getWaitProgressDialog(Context context, String tlt, String msg) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_wait_progress);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvDes = (TextView) dialog.findViewById(R.id.tv_des);
        String des = "出险<font color=\"#FF6464\">不怕涨</font>保费,安途代办理赔就<font color=\"#FF6464\">送大奖<br></font>商户可获<font color=\"#FF6464\">额外佣金</font>";
        tvDes.setText(Html.fromHtml(des));
        TextView tvDes01 = (TextView) dialog.findViewById(R.id.dialogContent);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.9);
        tvDes01.setText(msg);

        return dialog;
    }

    /**
     * 等待进度框
     *
     * @param context
     * @return
     */
    public static Dialog getWaitProgressHalfInsuranceDialog(Context context, String tlt, String msg) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_wait_progress_halfinsurance);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvDes = (TextView) dialog.findViewById(R.id.tv_des);
        TextView tvDes2 = (TextView) dialog.findViewById(R.id.tv_des2);
        String des = "        用户满足以下两个条件<font color=\"#FF6464\">其中之一</font>，可申请理赔保证金返还：";
        tvDes.setText(Html.fromHtml(des));
        String des2 = "1.商业险保险期间内，未产生退保，且该时间段内该投保车辆<font color=\"#FF6464\">未出险</font>；<br />" +
                "2.商业险保险期间内，未产生退保，且该时间段内该投保车险的所有理赔<font color=\"#FF6464\">均由安途车服</font>提供代办理赔服务；";
        tvDes2.setText(Html.fromHtml(des2));
        TextView tvDes01 = (TextView) dialog.findViewById(R.id.dialogContent);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.9);
        tvDes01.setText(msg);

        return dialog;
    }

    /**
     * 进度框
     *
     * @param context
     * @param text
     * @return
     */
    public static Dialog getCardWaitDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_cardwait);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.6);
        params.height = params.width;
        TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);
        tvLoad.setText(text + "...");
        return dialog;
    }

    /**
     * 文字展示对话框
     *
     * @param context
     * @param type    0 纯文本 1网页
     * @param content 内容或url
     * @return
     */
    public static Dialog getTextShowDialog(Context context, int type, String content) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_text);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(true);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.8);
        RelativeLayout layText = (RelativeLayout) dialog.findViewById(R.id.layout_text);
        layText.setMinimumHeight((int) (secreenWidth * 0.6));
        TextView tvText = (TextView) dialog.findViewById(R.id.text);
        WebView webview = (WebView) dialog.findViewById(R.id.webview);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setTextZoom(150);
        TextView tvCancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        if (type == 0) {
            tvText.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            tvText.setText(content);
        } else if (type == 1) {
            tvText.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            webview.loadUrl(content);
        }

        return dialog;
    }
    /*
     * 修改用户报价回调
     * Called when the user cancels, before the dialog closes.
     * Receives the trimmed input, already checked to be within range.
     * OK passes the entered or chosen text.
     * Callbacks for the input dialogs. onOKClick gets the trimmed text only after every check in
     * the dialog has passed.
     * onOKClick carries the chosen value, a province in the picker used here.
     */
    public interface InputCallBack {
        void onOKClick(String text);

        void onCancelClick();
    }

    /**
     * 输入框
     *
     * @param context
     * @param title
     * @param msg
     * @param type
     * @param callBack
     * @return
     */
    public static Dialog inputDialog(final Context context, String title,
                                     String msg, final int minLength,
                                     final int maxLength,
                                     int type, final InputCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_msg,
                null);
        final Dialog mDialog = new Dialog(context, R.style.DialogWait);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        Button selfOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        Button selfCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        final TextView dialogContent = (TextView) view.findViewById(R.id.dialogContent);
        final EditText et_input = (EditText) view.findViewById(R.id.et_input);
        et_input.setInputType(type);
        et_input.setText(msg);
        dialogContent.setText(title);
        selfOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = et_input.getText().toString().trim();
                if (StringUtils.isBlank(msg)) {
                    ToastUtil.showShort(context, "输入内容不能为空！");
                } else if (msg.length() < minLength) {
                    ToastUtil.showShort(context, "输入内容不能小于" + minLength + "个字符！");
                } else if (msg.length() > maxLength) {
                    ToastUtil.showShort(context, "输入内容不能大于" + maxLength + "个字符！");
                } else {
                    callBack.onOKClick(msg);
                    mDialog.dismiss();
                }
            }
        });

        selfCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCancelClick();
                mDialog.dismiss();
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8); // 宽度设置为屏幕的0.8
        lp.y = -70;
        dialogWindow.setAttributes(lp);
        return mDialog;
    }
    /**
     * onOKClick fires for confirming buttons and onCancelClick for cancel or left buttons.
     * Dismissing by background or back fires neither.
     */
    /**
     * Callbacks for confirmBottomDialog. Exactly one of the two runs per button tap, and it runs
     * before dismissal.
     */
    /**
     * 确定取消对话框
     */
    /*
     * Callbacks for the plain confirmation dialog. Exactly one of them runs per button press.
     * Two-way result for confirm dialogs; each button calls one method, and the dialog closes
     * afterwards.
     */
    public interface ConfirmDialog {
        void onOKClick();

        void onCancelClick();
    }

    /**
     * 交易密码验证
     *
     * @param context
     * @param scene          交易场景 0充值
     * @param isVerifyRecharge 是否验证充值
     * @param empId          员工id
     * @param callBack
     */
    public static void passVerify(final Context context, int scene, boolean isVerifyRecharge, String empId,
                                  float money, ConfirmDialog callBack) {
        final String ss = (String) SPUtil.get(context, "deal", "");
        if (StringUtils.isBlank(ss)) {
            callBack.onOKClick();
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_pass,
                null);
        final Dialog mDialog = new Dialog(context, R.style.DialogWait);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        TouchImageButton selfOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        TouchImageButton selfCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        final EditText et_input = (EditText) view.findViewById(R.id.et_input);
        SwitchButton sb_show = (SwitchButton) view.findViewById(R.id.sb_show);
        sb_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else
                    et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        selfOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ss;
                String pass = et_input.getText().toString().trim();
                String input = DecriptUtil.SHA_1(pass + Variable.getShop().get_id());
                if (StringUtils.isBlank(pass)) {
                    ToastUtil.showShort(context, "密码不能为空!");
                } else {
                    if (scene == 1) {
                        Operator operator = new Operator().getOperator(empId);
                        if (operator != null) {
                            if (!StringUtils.isBlank(operator.getPass())) {
                                s = operator.getPass();
                            }
                        }
                    }
                    if (s.equals(input)) {
                        callBack.onOKClick();
                        mDialog.dismiss();
                    } else {
                        ToastUtil.showShort(context, "密码错误!");
                    }
                }

            }
        });

        selfCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCancelClick();
                mDialog.dismiss();
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8); // 宽度设置为屏幕的0.8
        lp.y = -70;
        dialogWindow.setAttributes(lp);
        TradePassScene passScene = new TradePassScene().getScene();
        switch (scene) {
            case 0://充值
                if (passScene.isInRecharge()) {//充值是否需要密码
                    mDialog.show();
                } else {
                    if (isVerifyRecharge) {//充值是否需要验证密码
                        if (passScene.isInRechargeNeed()) {
                            mDialog.show();
                        } else {
                            callBack.onOKClick();
                        }
                    } else {
                        callBack.onOKClick();
                    }
                }
                break;
            case 1:
                if (passScene.isInTrade() || (passScene.isInLargeTrade() && money >= passScene.getLargeTrade()))//消费密码
                    mDialog.show();
                else callBack.onOKClick();
                break;
            case 2:
                if (passScene.isInBussSet())//业务锁定密码
                    mDialog.show();
                else callBack.onOKClick();
                break;
            case 3:
                if (passScene.isInMoreSet())//设置密码
                    mDialog.show();
                else callBack.onOKClick();
                break;
        }
    }

    /**
     * 时间选择对话框
     *
     * @param context
     * @param year
     * @param month
     * @param day
     * @param minDate 最小日期 0 不设置
     * @param maxDate 最大日期 0 不设置
     * @param callBack
     * @return
     */
    public static Dialog getTimeSelDialog(final Context context, int year, int month, int day, long minDate, long maxDate, final ObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        TouchImageButton btnCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        TouchImageButton btnOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onOKClick(datePicker);
                dialog.dismiss();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        if (maxDate != 0) {
            datePicker.setMaxDate(maxDate);
        }
        if (minDate != 0) {
            datePicker.setMinDate(minDate);
        }
        datePicker.init(year, month, day, null);
        dialog.setCanceledOnTouchOutside(false);
        LayoutParams params = dialog.getWindow().getAttributes();
        int secreenWidth = Utils.getSecreenWidth(context);
        params.width = (int) (secreenWidth * 0.7);
        return dialog;
    }
    /*
     * OK passes a result object; cancel passes nothing.
     * In this file onOKClick receives a Long of milliseconds from the time picker.
     * onOKClick carries the chosen value. From the time picker used below it is a Long in
     * milliseconds.
     * 物件选择
     * 取消，确定回调
     * Like ConfirmDialog, but OK carries a result object whose type depends on the dialog that
     * creates it.
     */
    public interface ObjectCallBack<T> {
        void onOKClick(T object);

        void onCancelClick();
    }

    /**
     * 时间选择对话框
     *
     * @param context
     * @param default_time 默认显示时间（早于最小时间时显示最小时间）
     * @param type         为1时隐藏日期选择器的第三列
     * @param min_time     最小时间
     * @param max_time     最大时间（0不设置）
     * @param callBack
     * @return
     */
    public static Dialog getTimeDialog(final Context context, final long default_time, int type, final long min_time, final long max_time, final ObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        TouchImageButton btnCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        TouchImageButton btnOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        Calendar c = Calendar.getInstance();
        long show_time = default_time < min_time ? min_time : default_time;
        c.setTime(new Date(show_time));
        if (type == 1) {
            try {
                View daySpinner = ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2);
                daySpinner.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }
        try {
            if (max_time != 0) {
                datePicker.setMaxDate(max_time);
            }
            datePicker.setMinDate(min_time);

        } catch (Exception e) {

        }
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                callBack.onOKClick(calendar.getTimeInMillis());
                dialog.dismiss();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onCancelClick();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        LayoutParams params = dialog.getWindow().getAttributes();
        int secreenWidth = Utils.getSecreenWidth(context);
        params.width = (int) (secreenWidth * 0.8);
        return dialog;
    }

    /**
     * 输入框
     *
     * @param context
     * @param title
     * @param content
     * @param cont
     * @param hint
     * @param ok_txt
     * @param type
     * @param callBack
     * @return
     */
    public static Dialog inputConfirmDialog(final Context context, String title, String content, String cont, String hint, String ok_txt,
                                            final int minLength,
                                            final int maxLength,
                                            int type, final InputCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_input,
                null);
        final Dialog mDialog = new Dialog(context, R.style.DialogWait);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView dialogContent = (TextView) view.findViewById(R.id.dialogContent);
        final ClearEditText tv_input_text = (ClearEditText) view.findViewById(R.id.tv_input_text);
        Button selfOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        selfOk .setText(ok_txt);
        Button selfCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        tv_dialog_title.setText(title);
        if (StringUtils.isBlank(content)) {
            dialogContent.setVisibility(View.GONE);
        } else {
            dialogContent.setVisibility(View.VISIBLE);
            dialogContent.setText(Html.fromHtml(content));
        }
        if (type != 0)
            tv_input_text.setInputType(type);
        tv_input_text.setHint(hint);
        tv_input_text.setText(cont);
        tv_input_text.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)});
        selfOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = tv_input_text.getText().toString().trim();
                if (StringUtils.isBlank(msg)) {
                    ToastUtil.showShort(context, "输入内容不能为空！");
                } else if (msg.length() < minLength) {
                    ToastUtil.showShort(context, "输入内容不能小于" + minLength + "个字符！");
                } else if (msg.length() > maxLength) {
                    ToastUtil.showShort(context, "输入内容不能大于" + maxLength + "个字符！");
                } else {
                    Utils.hideSystemSoftInput((Activity) context, tv_input_text);
                    callBack.onOKClick(msg);
                    mDialog.dismiss();
                }
            }
        });

        selfCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSystemSoftInput((Activity) context, tv_input_text);
                callBack.onCancelClick();
                mDialog.dismiss();
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(lp);
        return mDialog;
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

    /**
     * Receives the index of the chosen row.
     */
    /*
     * dialog定位接口
     * 类似于点击方法
     * The meaning of the value depends on the dialog: a list index, a mode code or a share
     * target.
     * 用户选择
     * @param position 用户选择的位置
     * position is the index into the items list that was shown.
     * Receives the zero-based index of the chosen item in the array passed to singleSeleteDialog.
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

    public static Dialog bubbleBtn(final Context context, String left, String right, View view, final ConfirmDialog callBack) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bubble, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout layout_btn = (LinearLayout) contentView.findViewById(R.id.layout_btn);
        RelativeLayout layout_bac = (RelativeLayout) contentView.findViewById(R.id.layout_bac);
        TouchImageButton btn_left = (TouchImageButton) contentView.findViewById(R.id.btn_left);
        TouchImageButton btn_right = (TouchImageButton) contentView.findViewById(R.id.btn_right);
        TouchImageButton btn_one = (TouchImageButton) contentView.findViewById(R.id.btn_one);
        // An empty right label switches to single-button mode, where btn_one reports onOKClick.
        if (TextUtils.isEmpty(right)) {
            btn_one.setText(left);
            btn_one.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_one, View.VISIBLE);
            layout_btn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_btn, View.GONE);
        } else {
            btn_left.setText(left);
            btn_right.setText(right);
            btn_one.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_one, View.GONE);
            layout_btn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_btn, View.VISIBLE);
        }
        // A tap on the background only closes the dialog and calls no callback.
        layout_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int offset = 0;
        // The Utils.getStateHeight offset is subtracted only when Utils.hasPermanentMenuKey
        // returns false. Otherwise the anchor's screen position is used as it is.
        if (!Utils.hasPermanentMenuKey(context)) {
            offset = Utils.getStateHeight(context);
        }
        // With bottom gravity, y is the gap between the dialog's bottom edge and the screen
        // bottom. The dialog's bottom therefore lines up with the anchor view's top. For example,
        // a screen height of 1920, an anchor top of 1500 and an offset of 60 give y = 360.
        params.y = Utils.getSecreenHeight(context) - location[1] - offset;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static Dialog tradeOnlineLoading(Context context, String str, final ConfirmDialog callBack) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_online_trade_loading,
                null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close this loading dialog. The caller has to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        TextView dialogContent = (TextView) contentView.findViewById(R.id.dialogContent);
        SmoothProgressBar progressBar = (SmoothProgressBar) contentView.findViewById(R.id.progressBar2);
        progressBar.setSmoothProgressDrawableStrokeWidth(Utils.dip2px(context, 12));

        dialogContent.setText(str);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is 80% of the screen width and sits 70 px above center. For example, a 1080
        // px wide screen gives 864.
        layoutParams.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        layoutParams.y = -70;
        window.setAttributes(layoutParams);
        return dialog;
    }

    public static Dialog twoButtonSelete(Context context, String str, String left, String right, final ConfirmDialog callBack) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_sel,
                null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        Button btnOk = (TouchImageButton) contentView.findViewById(R.id.btnOk);
        Button btnCancle = (TouchImageButton) contentView.findViewById(R.id.btnCancle);
        TextView dialogContent = (TextView) contentView.findViewById(R.id.dialogContent);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                callBack.onOKClick();
                dialog.dismiss();
            }
        });
        // left labels the cancel button and right labels the OK button.
        btnCancle.setText(left);
        btnOk.setText(right);
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        dialogContent.setText(str);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        layoutParams.y = -70;
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 选择列表
     *
     * @param context
     * @return
     */
    public static Dialog topListSelectDialog(Context context, String p_id, final ArrayList<Categorie> categories, View parent, final OnObjectCallBack callBack) {
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_top_list, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dv);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        View view_out = dialog.findViewById(R.id.view_out);
        LinearLayout layout_main = (LinearLayout) dialog.findViewById(R.id.layout_main);
        final ArrayList<String> items = new ArrayList<>();
        final ArrayList<Categorie> categorieArrayList = new ArrayList<>();
        items.add("全部类型");
        Categorie categorie1 = new Categorie();
        // The "全部类型" row carries p_id as its id, so picking it reports the current parent.
        categorie1.set_id(p_id);
        categorie1.setName("全部类型");
        categorieArrayList.add(categorie1);
        // With a blank p_id only top-level categories, those with a blank parent id, are listed.
        // Otherwise only the direct children of p_id are listed.
        for (int i = 0; i < categories.size(); i++) {
            if (StringUtils.isBlank(p_id)) {
                if (StringUtils.isBlank(categories.get(i).getP_id())) {
                    categorieArrayList.add(categories.get(i));
                    items.add(categories.get(i).getName());
                }
            } else {
                if (p_id.equals(categories.get(i).getP_id())) {
                    categorieArrayList.add(categories.get(i));
                    items.add(categories.get(i).getName());
                }
            }
        }
        final TextCenterAdapter arrayAdapter = new TextCenterAdapter(context, items);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Every entry in items is the label for the same index in categorieArrayList. Both
                // lists are filled in the same loops, which keeps clicked positions in line with
                // the categories.
                final Categorie categorie = categorieArrayList.get(position);
                if (StringUtils.isBlank(categorie.getP_id())) {
                    // A top-level row with a blank id, or with the id equal to p_id (the "全部类型"
                    // row), is returned as it is without drilling down.
                    if(StringUtils.isBlank(categorie.get_id())||categorie.get_id().equals(p_id)){
                        callBack.onSuccess(categorie);
                        dialog.dismiss();
                    }else{
                        // Both lists are replaced in place with the children of the clicked
                        // category. The "全部类型" row is not re-added, so a second level has no "all"
                        // entry.
                        categorieArrayList.clear();
                        items.clear();
                        for (int i = 0; i < categories.size(); i++) {
                                if (categorie.get_id().equals(categories.get(i).getP_id())) {
                                    categorieArrayList.add(categories.get(i));
                                    items.add(categories.get(i).getName());
                                }
                            }
                        // A top-level category with no children is returned directly instead of
                        // opening an empty list.
                        if(items.isEmpty()){
                            callBack.onSuccess(categorie);
                            dialog.dismiss();
                        }else{
                            arrayAdapter.refresh(items);
                        }
                        }
                }else{
                    // A row that already has a parent id is a leaf choice and is returned at once.
                    callBack.onSuccess(categorie);
                    dialog.dismiss();
                }
            }
        });
        view_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // The list starts at the vertical middle of the anchor view. For example, an anchor at
        // window y 200 with a height of 80 gives a top padding of 240.
        layout_main.setPadding(0, location[1] + parent.getHeight() / 2 , 0, 0);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window spans the full screen width.
        layoutParams.width = 1 * Utils.getSecreenWidth(context);
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 类型列表
     *
     * @param context
     * @return
     */
    public static Dialog topListSelectDialog(Context context, ArrayList<String> items, View parent, final PositionCallBack callBack) {
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_top_list, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dv);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        View view_out = dialog.findViewById(R.id.view_out);
        LinearLayout layout_main = (LinearLayout) dialog.findViewById(R.id.layout_main);
        TextCenterAdapter myArrayAdapter = new TextCenterAdapter(
                context, items);
        listView.setAdapter(myArrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The dialog is dismissed before the choice is reported.
                dialog.dismiss();
                callBack.onChoice(position);
            }
        });
        view_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // This is the same anchoring as the category variant, but one pixel lower.
        layout_main.setPadding(0, location[1] + parent.getHeight() / 2 + 1, 0, 0);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = 1 * Utils.getSecreenWidth(context);
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 底部列表
     * @param context
     * @return
     */
    public static Dialog bottomListSelectDialog(Context context, List<String> items,final PositionCallBack callBack) {
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_list, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dv);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextCenterAdapter myArrayAdapter = new TextCenterAdapter(
                context, items);
        listView.setAdapter(myArrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The dialog is dismissed before the choice is reported.
                dialog.dismiss();
                callBack.onChoice(position);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = 1 * Utils.getSecreenWidth(context);
        window.setAttributes(lp);
        return dialog;
    }

    public static Dialog couponUserSelectDialog(Context context, final ArrayList<Coupon> coupons, final OnObjectCallBack callBack){
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_select, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dv);

        ListView listView = (ListView) dialog.findViewById(R.id.listview);//优惠券列表
        View view = View.inflate(context,R.layout.headview_withoutcoupon,null);
        listView.addHeaderView(view);
        //调整listview布局
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // The list height is the screen height minus the size_100dp dimension. For example, 1920 -
        // 300 gives 1620 px when 100dp is 300 px.
        params.height = (int) (Utils.getSecreenHeight(context)- context.getResources().getDimension(R.dimen.size_100dp));
        listView.setLayoutParams(params);
        //顶部
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);//顶部title
        LinearLayout iv_back = (LinearLayout) dialog.findViewById(R.id.iv_back);//返回键
        RelativeLayout layout_without_coupon = (RelativeLayout) view.findViewById(R.id.layout_without_coupon);//不使用优惠券
        tv_title.setText("选择优惠券");
        //listview列表加载
        final CouponAdapter adapter = new CouponAdapter(context, coupons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                dialog.dismiss();
                // The header view added above counts as position 0, so list position n maps to
                // adapter item n - 1.
                callBack.onSuccess(adapter.getItem(position-1));
            }
        });
        //顶部返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        //选择不使用优惠券
        layout_without_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // Choosing "no coupon" reports null, so callers must accept a null result as a
                // valid choice.
                callBack.onSuccess(null);
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window fills the whole screen.
        layoutParams.width = Utils.getSecreenWidth(context);
        layoutParams.height = Utils.getSecreenHeight(context);
        window.setAttributes(layoutParams);
        return dialog;
    }

    public static Dialog couponTemplateSelectDialog(Context context, final ArrayList<CouponTemplate> couponTemplates, final OnObjectCallBack callBack) {
        View dv = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_select, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dv);

        ListView listView = (ListView) dialog.findViewById(R.id.listview);//优惠券列表
        //调整listview布局
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.height = (int) (Utils.getSecreenHeight(context)- context.getResources().getDimension(R.dimen.size_100dp));
        listView.setLayoutParams(params);
        //顶部
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);//顶部title
        TouchImageButton iv_add = (TouchImageButton) dialog.findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_add, View.VISIBLE);
        iv_add.setText("确定");
        LinearLayout iv_back = (LinearLayout) dialog.findViewById(R.id.iv_back);//返回键
        tv_title.setText("选择优惠券");
        //listview列表加载
        final CouponTemplateSelectAdapter adapter = new CouponTemplateSelectAdapter(context, couponTemplates);
        listView.setAdapter(adapter);
        //顶部返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Back and "确定" both report the same list object that was passed in, so leaving by
                // back discards nothing.
                callBack.onSuccess(couponTemplates);
                dialog.dismiss();
            }
        });
        //顶部完成
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onSuccess(couponTemplates);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = Utils.getSecreenWidth(context);
        layoutParams.height = Utils.getSecreenHeight(context);
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Unlike the other builders, this method shows its dialog itself.
     */
    public static void getPicDialog(final Context context, final Fragment fragment, final int numAdd) {
        Dialog dialog = singleSeleteDialog(context, "请选择获取图片方式", new String[]
                {"拍照", "从相册选择"}, 0, new PositionCallBack() {
            @Override
            public void onChoice(int position) {
                if (position == 0) {
                    //调起相机
                    if (!PermissionUtil.hasPermission(context, Manifest.permission.CAMERA)) {
                        // This only asks for the camera permission. The camera is not opened after
                        // a grant, so the user has to choose "拍照" again. The context must be an
                        // Activity here.
                        PermissionUtil.requestPermission((Activity) context, new String[]{
                                Manifest.permission.CAMERA
                        });
                    } else {
                        String filename = FileUtil.getFileName() + ".jpg";
                        String fileurl = FileUtil.getCameraPath() + File.separator + filename;
                        // The camera writes to EXTRA_OUTPUT and does not return the path, so the
                        // path is kept in Constants.cameraUrl for the result handler.
                        Constants.cameraUrl = fileurl;
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //参数1 上下文, 参数2 Provider主机地址, 参数3 共享的文件
                            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(fileurl));
                        } else {
                            uri = Uri.fromFile(new File(fileurl));
                        }
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // Request code 2 marks a camera result and 1 marks an album result. Result
                        // handlers tell them apart by these codes. Without a fragment the context
                        // must be an Activity.
                        if (fragment == null) {
                            ((Activity)context).startActivityForResult(openCameraIntent, 2);
                        } else {
                            fragment.startActivityForResult(openCameraIntent, 2);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, MultiImageSelActivity.class);
                    // numAdd is passed as the "maxPic" extra of MultiImageSelActivity.
                    intent.putExtra("maxPic", numAdd);
                    if (fragment == null) {
                        ((Activity)context).startActivityForResult(intent, 1);
                    } else {
                        fragment.startActivityForResult(intent, 1);
                    }
                }
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }
	/**
	 * Receives the updated order, whether the available balance covers it, the shortfall to pay,
	 * and the applied coupon, which is null if none.
	 */
    /*
     * 订单提交回调
     * Orders order, boolean coupon_able, float platform_coupon,Coupon coupon
     * 订单 是否使用优惠券 平台优惠券 优惠券
     */
    public interface OnOrderPayCallBack{
		void onSuccess(Orders order,boolean isBalanceFull,float rechargeSum,Coupon coupon);
	}

	/**
	 * Builds the payment dialog for an order. It resets the order's pay sum, lets one exchange
	 * code be redeemed against it, and reports the result through callBack only when OK succeeds.
	 * The caller's order object is changed in place.
	 */
	public static Dialog orderPayDialog(final Context context,final Orders order,final OnOrderPayCallBack callBack){
		//是否能够余额支付完成
		final boolean[] isBalanceFull=new boolean[]{true};
		final float[] rechargeSum=new float[]{0};

		final Coupon[] coupons=new Coupon[]{null};
		// Any earlier discount on this order is discarded before the dialog computes a new one.
		order.setPay_sum(order.getOrig_trade_sum()); //支付金额初始为原交易金额

		View v= LayoutInflater.from(context).inflate(R.layout.dialog_order_pay, null);
		final Dialog dialog=new Dialog(context,R.style.DialogWait);
		// The feature must be requested before setContentView; 1 is Window.FEATURE_NO_TITLE.
		dialog.requestWindowFeature(1);
		dialog.setContentView(v);

		TextView tv_order_barcode=(TextView) dialog.findViewById(R.id.tv_order_barcord);
		TextView tv_coupon=(TextView) dialog.findViewById(R.id.textView183);
		TextView tv_origTradeSum=(TextView) dialog.findViewById(R.id.tv_order_orig_sum);
		RelativeLayout layout_coupon=(RelativeLayout) dialog.findViewById(R.id.layout_coupon);
		final TextView tv_coupon_code=(TextView) dialog.findViewById(R.id.tv_coupon_code);
		final TextView tv_coupon_value=(TextView) dialog.findViewById(R.id.tv_coupon_value);
		final AwsomeTextView atv_order_coupon=(AwsomeTextView) dialog.findViewById(R.id.atv_order_coupon);
		final LinearLayout layout_exchange_coupon=(LinearLayout) dialog.findViewById(R.id.layout_exchange_coupon);
		final EditText et_exchange_coupon=(EditText) dialog.findViewById(R.id.et_exchange_coupon);
		TouchImageButton btn_exchange=(TouchImageButton) dialog.findViewById(R.id.btn_exchange_coupon);
		final TextView tv_trade_sum=(TextView) dialog.findViewById(R.id.tv_trade_sum);
		final TextView tv_hite=(TextView) dialog.findViewById(R.id.tv_hite);
		// This is the same array as coupons, so a coupon stored through couponHolder is also
		// visible through coupons.
		final Coupon[] couponHolder=coupons;
		TouchImageButton btn_cancel=(TouchImageButton) dialog.findViewById(R.id.btnCancle);
		TouchImageButton btn_ok=(TouchImageButton) dialog.findViewById(R.id.btnOk);
		View view_line=dialog.findViewById(R.id.view_line);
		if(order.getService_category()==2){
			layout_coupon.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility((View) layout_coupon, View.GONE);
			view_line.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(view_line, View.GONE);
		}
		tv_order_barcode.setText(order.getBarcode());
		tv_origTradeSum.setText("¥"+DataUtil.getIntFloat(order.getPay_sum()));
		if(order.getService_category()==2){
			tv_coupon.setText("客户优惠券：");
			et_exchange_coupon.setHint("请输入消费码");
		}else{
			tv_coupon.setText("优惠券：");
			et_exchange_coupon.setHint("请输入兑换码");
		}
		tv_trade_sum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The usable balance is balance minus frozen balance minus nudeducted. For
				// example, a pay sum of 100 against 80 - 10 - 5 = 65 gives a rounded-up shortfall
				// of 35. If the shop data throws, the order is treated as fully covered.
				isBalanceFull[0]=true;
				try {
					if(Variable.getShop()!=null&&order.getPay_sum()>(Variable.getShop().getOnline_account().getBalance()
							-Variable.getShop().getOnline_account().getFrozen_balance()-Variable.getShop().getNudeducted())){
						rechargeSum[0]= DataUtil.getRoundUpFloat(order.getPay_sum()-(Variable.getShop().getOnline_account().getBalance()
								-Variable.getShop().getOnline_account().getFrozen_balance()-Variable.getShop().getNudeducted()));
						isBalanceFull[0]=false;
					}
				}catch (Exception e){
				}
				if(isBalanceFull[0]){
					tv_hite.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility((View) tv_hite, View.GONE);
				}else{
					tv_hite.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility((View) tv_hite, View.VISIBLE);
					tv_hite.setText("米米余额不足,您需要额外支付¥"+rechargeSum[0]);
				}
			}
		});
		// This must run after the watcher is attached, so the first text triggers the balance
		// check.
		tv_trade_sum.setText(DataUtil.getIntFloat(order.getPay_sum()));

		layout_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The row opens the exchange input only once; the coupon value shows 0 until an
				// exchange succeeds.
				view.setClickable(false);
				atv_order_coupon.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility((View) atv_order_coupon, View.GONE);
				layout_exchange_coupon.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) layout_exchange_coupon, View.VISIBLE);
				tv_coupon_value.setText("-¥"+0);
			}
		});

		//兑换优惠券
		btn_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				final String exchangeCode=et_exchange_coupon.getText().toString().trim();
				if(StringUtils.isBlank(exchangeCode)){
					ToastUtil.showShort(context,"兑换码不能为空");
					return;
				}
				// This wait dialog shadows the outer dialog, so dismiss() in the callbacks below
				// closes only the wait dialog.
				final Dialog dialog=getWaitDialog(context,"兑换中");
				dialog.show();
				VdsAgent.showDialog(dialog);
				HashMap<String,String> map=new HashMap<String, String>();
				map.put("appid", Constants.appid) ;
				map.put("exchange_code", exchangeCode) ;
				// Each exchange_type matches the promotion_type accepted later for that category:
				// 1 uses 5, 2 uses 10 and 3 uses 8. Other categories send no type.
				switch (order.getService_category()){
					case 1:map.put("exchange_type", "5");
						break;
					case 2:map.put("exchange_type", "10");
						break;
					case 3:map.put("exchange_type", "8");
						break;
				}

				HttpUtils.get(context, Constants.API_EXCHANGE_COUPON, map, new HttpRequestCallBack() {
					@Override
					public void onSuccess(Object result) {
						dialog.dismiss();
						try {
							JSONObject json=new JSONObject(result.toString());
							Coupon coupon=new Gson().fromJson(json.getJSONObject("coupon").toString(), Coupon.class);
							if(coupon==null){
								ToastUtil.showShort(context,"兑换失败");
								return;
							}
							if(coupon.getStatus()==1||coupon.getStatus()==2){
								// A missing expiry counts as expired. The expiry is in epoch
								// seconds, so the current time is divided down from milliseconds.
								if(coupon.getExpires()==null||coupon.getExpires().getSec()<(System.currentTimeMillis()/1000)){
									ToastUtil.showShort(context,"优惠券已过期");
									return;
								}
								// A limit of -1 is exempt from the used-up check; any other limit
								// of 0 or below is rejected.
								if(coupon.getLimit()<=0&&coupon.getLimit()!=-1){
									ToastUtil.showShort(context,"优惠券已使用");
									return;
								}
								// Suitable_case 1 allows any shop; otherwise the coupon's shop id
								// must equal the current shop's id.
								if(!(coupon.getSuitable_case()==1||(coupon.getSuitable_shop()!=null&& coupon.getSuitable_shop().get_id().equals(Variable.getShop().get_id())))){
									ToastUtil.showShort(context,"优惠券不支持在该店使用");
									return;
								}
								if(coupon.getIs_online_only()==1){
									ToastUtil.showShort(context,"优惠券只能线上使用");
									return;
								}
								if(order.getService_category()==3){
									if(coupon.getPromotion_type()!=8){
										ToastUtil.showShort(context,"该业务不支持此类型优惠券");
										return;
									}
								}else if(order.getService_category()==1){
									if(coupon.getPromotion_type()!=5){
										ToastUtil.showShort(context,"该业务不支持此类型优惠券");
										return;
									}
								}else if(order.getService_category()==2){
									if(coupon.getPromotion_type()!=10){
										ToastUtil.showShort(context,"该业务不支持此类型优惠券");
										return;
									}
								}

								//客户优惠券，否则的话处理不同
								if(order.getService_category()==2){
									ArrayList<Product_item> product_items=order.getProduct_items();
									if(product_items.size()==1){
										if(product_items.get(0).getMetadata_value().contains("全车")){
											coupon.setValue(order.getPay_sum()/13);
										}else{
											coupon.setValue(order.getPay_sum());
										}
									}else{
										coupon.setValue(order.getPay_sum()/product_items.size());
									}
								}else{
									if(coupon.getLeast_price()>order.getPay_sum()){
										ToastUtil.showShort(context,"该优惠券最低消费为"+coupon.getLeast_price()+"元");
										return;
									}
								}
								//显示优惠券信息
								tv_coupon_code.setText(exchangeCode);
								tv_coupon_value.setText("-¥"+DataUtil.getIntFloat(coupon.getValue()));
								// Setting tv_trade_sum below runs the watcher again, which
								// recomputes the shortfall for the reduced sum.
								order.setPay_sum(order.getPay_sum()-coupon.getValue());
								tv_trade_sum.setText(DataUtil.getIntFloat(order.getPay_sum()));
								couponHolder[0]=coupon;
								// Hiding the input, with the coupon row already unclickable, keeps
								// a second coupon from being subtracted.
								layout_exchange_coupon.setVisibility(View.GONE);
								VdsAgent.onSetViewVisibility((View) layout_exchange_coupon, View.GONE);
							}else{
								ToastUtil.showShort(context,"优惠券无效或已使用");
							}
						} catch (Exception e) {
							ToastUtil.showShort(context,"兑换失败");
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int errorNo, String strMsg) {
						dialog.dismiss();
					}
				});
			}
		});

		//应用优惠券
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The server checks the coupon and returns the order amounts, which replace the
				// local ones. The balance flag and shortfall passed on are the last ones the
				// watcher computed.
				if(couponHolder[0]!=null){  //有优惠券
					final Dialog WaitDialog=DialogUtil.getWaitDialog(context,"优惠券验证中");
					WaitDialog.show();
					VdsAgent.showDialog(WaitDialog);
					HashMap<String,String> map=new HashMap<String, String>();
					map.put("appid", Constants.appid) ;
					map.put("coupon_id",couponHolder[0].get_id());
					map.put("order_id",order.get_id());
					HttpUtils.get(context, Constants.API_USE_DECORATE_COUPON, map, new HttpRequestCallBack() {
						@Override
						public void onSuccess(Object result) {
							try {
								JSONObject json=new JSONObject(result.toString());
								//更新订单金额
								Orders orders=new Gson().fromJson(json.getJSONObject("order").toString(),Orders.class);
								order.setPay_sum(orders.getPay_sum());
								order.setTrade_sum(orders.getTrade_sum());
								order.setOrig_trade_sum(orders.getOrig_trade_sum());
								order.setPosted_promotion_sum(orders.getPosted_promotion_sum());
								//提交已选优惠券
								order.setCoupon(couponHolder[0]);
								callBack.onSuccess(order,isBalanceFull[0],rechargeSum[0],couponHolder[0]);
								// If the response fails to parse, the payment dialog stays open
								// and callBack is not called. A network failure closes both
								// dialogs without calling callBack.
								dialog.dismiss();

							} catch (Exception e) {
								ToastUtil.showShort(context,"验证失败");
								e.printStackTrace();
							}
							WaitDialog.dismiss();
						}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							WaitDialog.dismiss();
							dialog.dismiss();
						}
					});
				}else{
					callBack.onSuccess(order,isBalanceFull[0],rechargeSum[0],couponHolder[0]);
					dialog.dismiss();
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
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog takes 90% of the screen width.
		lp.width = (int)(Utils.getSecreenWidth(context)*0.9); // 设置宽度
		window.setAttributes(lp);
		return dialog;
	}
    /**
     * 提交订单
     * @param context
     * @param order
     * @param categorie 分类，提供合作政策链接
     * @param callBack
     * @return
     */
    public static Dialog orderSubmitDialog(final Context context, final Orders order, final Categorie categorie, final OnOrderPayCallBack callBack) {

        // A one-element array, because the anonymous listeners can change its slot but cannot
        // reassign a captured local.
        final Coupon[] selectCoupon = {null};          //已选优惠券

        // The pay sum is recomputed as trade plus transport each time the dialog is built,
        // overwriting whatever the order held.
        order.setPay_sum(order.getTrade_sum() + order.getTransport_sum());  //实付

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_order_submit, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        final TextView tv_order_barcord = (TextView)dialog.findViewById(R.id.tv_order_barcord);
        TextView tv_order_orig_sum = (TextView) dialog.findViewById(R.id.tv_order_orig_sum);
        final RelativeLayout layout_coupon = (RelativeLayout) dialog.findViewById(R.id.layout_coupon);
        final TextView tv_coupon_code = (TextView)dialog.findViewById(R.id.tv_coupon_code);
        final TextView tv_coupon_value = (TextView)dialog.findViewById(R.id.tv_coupon_value);
        final AwsomeTextView atv_order_coupon = (AwsomeTextView)dialog.findViewById(R.id.atv_order_coupon);
        final LinearLayout layout_exchange_coupon = (LinearLayout)dialog.findViewById(R.id.layout_exchange_coupon);
        final EditText et_exchange_coupon = (EditText)dialog.findViewById(R.id.et_exchange_coupon);
        TouchImageButton btn_exchange_coupon = (TouchImageButton) dialog.findViewById(R.id.btn_exchange_coupon);
        final TextView tv_trade_sum = (TextView) dialog.findViewById(R.id.tv_trade_sum);
        TextView tv_hite = (TextView) dialog.findViewById(R.id.tv_hite);
        final TextView tv_mimi_hezuo = (TextView) dialog.findViewById(R.id.tv_mimi_hezuo);

        TouchImageButton btnCancle = (TouchImageButton) dialog.findViewById(R.id.btnCancle);
        TouchImageButton btnOk = (TouchImageButton) dialog.findViewById(R.id.btnOk);

        View view_line = dialog.findViewById(R.id.view_line);

        //商户合作政策

        if(categorie == null || StringUtils.isBlank(categorie.getPolicy_url())) {
            // The policy line is hidden when there is no category or its URL is blank. Each
            // visibility change is also reported to VdsAgent.
            tv_mimi_hezuo.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_mimi_hezuo, View.GONE);
        }else{
            tv_mimi_hezuo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_mimi_hezuo, View.VISIBLE);
            tv_mimi_hezuo.setText(Html.fromHtml("提交订单即视为您认可<font color=\"#06c15a\">《蓝鲸商户合作政策》</font>"));
        }

        tv_mimi_hezuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Any failure to open the policy page is ignored, so a tap never crashes the
                // dialog.
                try {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", categorie.getPolicy_url());
                    intent.putExtra("title", "蓝鲸商户合作政策");
                    context.startActivity(intent);
                    AnimUtil.leftOut(context);
                }catch (Exception ex){

                }
            }
        });

        // 业务类型 2 不显示优惠券栏
        if(order.getService_category() == 2){
            // Category 2 hides both the coupon row and the line above it.
            layout_coupon.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_coupon, View.GONE);
            view_line.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_line, View.GONE);
        }

        // The barcode text is followed by the original trade sum. It is rewritten after a
        // category-2 exchange changes that sum.
        tv_order_barcord.setText( order.getBarcode()  + DataUtil.getIntFloat(order.getOrig_trade_sum()));
        tv_order_orig_sum.setText("¥" + DataUtil.getIntFloat(order.getPay_sum()));   //实付
        tv_trade_sum.setText(DataUtil.getIntFloat(order.getPay_sum()));

        //选择优惠券
        layout_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The first tap swaps the row for the exchange-code input and turns off further
                // taps. The shown discount is reset to 0.
                layout_coupon.setClickable(false);
                atv_order_coupon.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(atv_order_coupon, View.GONE);
                layout_exchange_coupon.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_exchange_coupon, View.VISIBLE);
                tv_coupon_value.setText("-¥"+ 0);
            }
        });

        //兑换优惠券
        btn_exchange_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final String changeCode = et_exchange_coupon.getText().toString().trim();
                // The code is trimmed first, so input of only spaces is treated as empty and no
                // request is sent.
                if(StringUtils.isBlank(changeCode)){
                    ToastUtil.showShort(context, "兑换码不能为空");
                    return;
                }
                final Dialog waitDialog = DialogUtil.getWaitDialog(context, "兑换中");
                waitDialog.show();
                VdsAgent.showDialog(waitDialog);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("appid", Constants.appid);
                params.put("exchange_code", changeCode);
                // A category with no case here sends the request without exchange_type.
                switch (order.getService_category()){
                    case 1:
                        params.put("exchange_type", "5");
                        break;

                    case 3:
                        params.put("exchange_type", "8");
                        break;

                    case 2:
                        params.put("exchange_type", "10");
                        break;
                }
                HttpUtils.get(context, Constants.API_EXCHANGE_COUPON, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        waitDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            // If the "coupon" key is missing, getJSONObject throws, and the catch
                            // shows "兑换失败".
                            Coupon coupon = new Gson().fromJson(object.getJSONObject("coupon").toString(), Coupon.class);
                            if(coupon == null) {
                                ToastUtil.showShort(context, "兑换失败");
                                return;
                            }
                            // Only status 1 or 2 goes on. The empty branch is the pass case.
                            if(coupon.getStatus() == 1 || coupon.getStatus() == 2) {
                            }else{
                                ToastUtil.showShort(context, "优惠券无效或已使用");
                                return;
                            }

                            // Expiry is compared in seconds, so the current millis are divided by
                            // 1000. A coupon with no expiry counts as expired.
                            if(coupon.getExpires() == null || coupon.getExpires().getSec() < System.currentTimeMillis()/1000){
                                ToastUtil.showShort(context, "优惠券已过期");
                                return;
                            }

                            // A limit of -1 passes, as does any positive limit. Zero and every
                            // other negative value are rejected.
                            if(coupon.getLimit() <= 0  && coupon.getLimit() != -1){
                                ToastUtil.showShort(context, "优惠券已使用");
                                return;
                            }

                            // When suitable_case is 1, any shop is accepted. Otherwise the
                            // coupon's shop id must equal the current shop's id, and a coupon with
                            // no shop is rejected.
                            if(coupon.getSuitable_case() != 1 && (coupon.getSuitable_shop() == null ||  !coupon.getSuitable_shop().get_id().equals(Variable.getShop().get_id()))){
                                ToastUtil.showShort(context, "优惠券不支持在该店使用");
                                return;
                            }

                            if(coupon.getIs_online_only() == 1){
                                ToastUtil.showShort(context, "优惠券只能线上使用");
                                return;
                            }

                            //判断类型
                            switch (order.getService_category()){
                                case 1:
                                    if(coupon.getPromotion_type() != 5) {
                                        ToastUtil.showShort(context, "该业务不支持此类型优惠券");
                                        return;
                                    }
                                    break;

                                case 3:
                                    if(coupon.getPromotion_type() != 8) {
                                        ToastUtil.showShort(context, "该业务不支持此类型优惠券");
                                        return;
                                    }
                                    break;

                                case 2:
                                    if(coupon.getPromotion_type() != 10) {
                                        ToastUtil.showShort(context, "该业务不支持此类型优惠券");
                                        return;
                                    }
                                    break;

                            }

                            // 业务类型 2：按商品项拆分优惠券金额
                            if(order.getService_category() == 2){

                                // The value set on the coupon here replaces the one the server
                                // returned. A null item list throws, and the catch below shows
                                // "兑换失败".
                                ArrayList<Product_item> product_items = order.getProduct_items();
                                if(product_items.size() == 1){

                                    if(product_items.get(0).getMetadata_value().contains("全车")) {
                                        // A single item whose metadata contains "全车" gets a coupon
                                        // worth one thirteenth of the pay sum, and the shown
                                        // original sum keeps twelve thirteenths. For example, pay
                                        // sum 130 gives a coupon of 10, and an original sum of 130
                                        // becomes 120.
                                        coupon.setValue(((order.getPay_sum() / 13) ));
                                        order.setOrig_trade_sum(12 * (order.getOrig_trade_sum() / 13));
                                    }else {
                                        // Any other single item takes the whole pay sum as the
                                        // coupon value, so after the subtraction below the pay sum
                                        // is 0 and the shown original sum is 0.
                                        coupon.setValue(( order.getPay_sum()));
                                        order.setOrig_trade_sum(0);
                                    }
                                }else{
                                    // With several items the coupon covers one item's share of the
                                    // pay sum, and the original sum keeps the other n-1 shares.
                                    // For example, 3 items and pay sum 90 give a coupon of 30, and
                                    // an original sum of 90 becomes 60.
                                    coupon.setValue(( order.getPay_sum()/ product_items.size() ));
                                    order.setOrig_trade_sum( ( order.getOrig_trade_sum() / product_items.size() ) * (product_items.size() - 1) );
                                }

                                tv_order_barcord.setText(order.getBarcode() + DataUtil.getIntFloat(order.getOrig_trade_sum()));
                            }

                            tv_coupon_code.setText(changeCode);
                            tv_coupon_value.setText("-¥"+ DataUtil.getIntFloat(coupon.getValue()));
                            // The pay sum is lowered only after every check has passed.
                            // selectCoupon is set in the same step, so until one exchange succeeds
                            // btnOk passes a null coupon.
                            order.setPay_sum(order.getPay_sum() - coupon.getValue());     //实付
                            tv_trade_sum.setText(DataUtil.getIntFloat(order.getPay_sum()));
                            selectCoupon[0] = coupon;
                            layout_exchange_coupon.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(layout_exchange_coupon, View.GONE);
                        }
                        catch (Exception e) {
                            ToastUtil.showShort(context, "兑换失败");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // A failed request only closes the wait dialog. No message is shown, and
                        // the order is unchanged.
                        waitDialog.dismiss();
                    }
                });
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback always receives coupon_able true and platform_coupon 0. The dialog
                // stays open, so the caller decides when to dismiss it.
                callBack.onSuccess( order, true, 0, selectCoupon[0]);
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is centred at 90% of screen width.
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.9);
        window.setAttributes(lp);
        return dialog;
    }


    /**
     * 功能引导
     * @param context
     * @param type
     * @return
     */
    public static Dialog guideDialog1(Activity context,final int type, View view, final OnObjectCallBack callBack) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = null;
        // Only types 1 to 5 have a layout. For any other type contentView stays null.
        switch (type){
            case 1:
                contentView = inflater.inflate(R.layout.dialog_guide_products,null);
                break;

            case 2:
                contentView = inflater.inflate(R.layout.dialog_guide_user,null);
                break;

            case 3:
                contentView = inflater.inflate(R.layout.dialog_guide_trade_log, null);
                break;

            case 4:
                contentView = inflater.inflate(R.layout.dialog_guide_cash, null);
                break;

            case 5:
                contentView = inflater.inflate(R.layout.dialog_guide_cash2, null);
                break;
        }

        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        // The tips view is given the target view, so the guide refers to that view on screen.
        ShowTipsView layout_bac = (ShowTipsView)contentView.findViewById(R.id.layout_bac);
        layout_bac.setShowView(view);

        Button btn_close = (Button)contentView.findViewById(R.id.btn_close);
        ImageView iv_text = (ImageView)contentView.findViewById(R.id.iv_text);
        ImageView iv_arrow = (ImageView)contentView.findViewById(R.id.iv_arrow);

        switch (type){
            case 1:
                iv_arrow.setPadding(0, 0, Utils.getSecreenWidth(context) / 5, 0);
                break;
            case 2:
                iv_arrow.setPadding(Utils.getSecreenWidth(context) / 5, 0, 0, 0);
                break;
            case 3:
                break;
            case 4:
                layout_bac.setPaddingTop(Utils.dip2px(context, 45f));
                int[] location = new int[2];
                // location[1] is the target's top y in window coordinates, which is meaningful
                // only once the view is laid out.
                view.getLocationInWindow(location);
                // The bottom padding is screen height minus the target's top y, plus 20 px,
                // placing the arrow relative to the target. For example, height 1920 and top 1700
                // give 240.
                iv_arrow.setPadding(Utils.getSecreenWidth(context) / 4, 0, 0, Utils.getSecreenHeight(context) - location[1] + 20);
                break;

            case 5:
                layout_bac.setPaddingTop(Utils.dip2px(context, 45f));
                location = new int[2];
                view.getLocationInWindow(location);
                // The same as type 4 but without the extra 20 px, and the left inset is screen
                // width divided by 2.5.
                iv_arrow.setPadding((int)(Utils.getSecreenWidth(context)/2.5), 0, 0, Utils.getSecreenHeight(context) - location[1]);
                break;
        }


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback receives the close button view and runs before the dismiss.
                callBack.onSuccess(v);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The guide covers the full screen so the tips layer fills the whole display.
        lp.width  = Utils.getSecreenWidth(context);
        lp.height = Utils.getSecreenHeight(context);
        window.setAttributes(lp);
        return dialog;
    }
    /**
     * 显示二维码
     * @param context
     * @param title
     * @param content
     * @return
     */
    public static Dialog qrcordShow(Context context,String title, String content){
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_qcord_show, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);


        ImageView imageView = (ImageView)dialog.findViewById(R.id.imageView);
        TextView tv_title = (TextView)dialog.findViewById(R.id.title);
        tv_title.setText(title);

        try {
           // The QR code is a square 70% of screen width. If generation fails, the image is left
           // empty and the dialog still shows.
           imageView.setImageBitmap(BitmapUtil.create2DCode(content, null, Utils.getSecreenWidth(context) * 7 /10, Utils.getSecreenWidth(context) * 7 /10));
        } catch (Exception e) {

        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(Utils.getSecreenWidth(context) * 0.8);
        window.setAttributes(lp);

        return dialog;
    }

    public static Dialog qrcordShow(Context context,String title,String desc, String content,boolean isURL){
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_qcord_show, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);


        ImageView imageView = (ImageView)dialog.findViewById(R.id.imageView);
        TextView tv_title = (TextView)dialog.findViewById(R.id.title);
        tv_title.setTextColor(context.getResources().getColor(R.color.black));
        TextView tv_qr_code_desc = (TextView)dialog.findViewById(R.id.tv_qr_code_desc);
        tv_title.setText(title);
        // An empty desc keeps whatever text the layout already holds.
        if(!TextUtils.isEmpty(desc)) {
            tv_qr_code_desc.setText(desc);
        }


        if(isURL){
           // When isURL is set, content is loaded as an image URL with the gray launcher icon as
           // placeholder. Otherwise it is encoded as a QR code at 50% of screen width.
           BitmapUtils.display(imageView, content, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);
        }
        else {
            try {
                imageView.setImageBitmap(BitmapUtil.create2DCode(content, null, Utils.getSecreenWidth(context) * 5 / 10, Utils.getSecreenWidth(context) * 5 / 10));
            } catch (Exception e) {

            }
        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(Utils.getSecreenWidth(context) * 0.8);
        window.setAttributes(lp);

        return dialog;
    }

    /**
     * 优惠券编辑
     * @param context
     * @return
     */
    public static Dialog couponEditDialog(final Context context, Coupon coupon, final OnObjectCallBack callBack) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_coupon_edit, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        final TextView et_value = (TextView)dialog.findViewById(R.id.et_value);
        final TextView et_least_price = (TextView)dialog.findViewById(R.id.et_least_price);

        TouchImageButton btnOk = (TouchImageButton) dialog.findViewById(R.id.btnOk);
        TouchImageButton btnCancle = (TouchImageButton) dialog.findViewById(R.id.btnCancle);

        //保存优惠券
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String value = et_value.getText().toString();
                String least_price = et_least_price.getText().toString();
                if(StringUtils.isBlank(value)){
                    ToastUtil.showShort(context, "请输入减价金额");
                    return;
                }

                if(StringUtils.isBlank(least_price)){
                    ToastUtil.showShort(context, "请输入最低消费");
                    return;
                }

                try {
                    // Parsed once only to validate, and the value is discarded. The later calls
                    // parse the same text again.
                    Float.valueOf(value);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "减价金额输入错误");
                    return;
                }

                // Zero is rejected as well, so the discount must be strictly positive.
                if(Float.valueOf(value) <= 0) {
                    ToastUtil.showShort(context, "减价金额不能低于0元");
                    return;
                }
                try {
                    Float.valueOf(least_price);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "最低消费输入错误");
                    return;
                }

                // The minimum spend must be strictly greater than the discount. For example,
                // discount 10 with minimum 10 is rejected, while minimum 10.01 passes.
                if(Float.valueOf(least_price) <= Float.valueOf(value)) {
                    ToastUtil.showShort(context, "最低消费不能低于减价金额");
                    return;
                }

                // The dialog closes before the callback, which receives a new Coupon holding only
                // value and least_price.
                dialog.dismiss();
                Coupon coupon = new Coupon();
                coupon.setValue(Float.valueOf(value));
                coupon.setLeast_price(Float.valueOf(least_price));
                callBack.onSuccess(coupon);

            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 弹出确认价格框
     */
    public static Dialog confirmOrderDialog(final Context context ,float price , final float min_sum , final float max_sum , final OnObjectCallBack callBack) {

        // Opens with the price shown as a read-only label. The edit icon swaps the label for an
        // input field holding the same value.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_confirm, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, so a result is reported through the buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TouchImageButton btnOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        TouchImageButton btnCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        final TextView tv_trade_sum = (TextView) view.findViewById(R.id.tv_trade_sum);
        AwsomeTextView tv_edit = (AwsomeTextView) view.findViewById(R.id.tv_edit);
        final EditText et_input = (EditText) view.findViewById(R.id.et_input);
        final RelativeLayout layout_trade_sum = (RelativeLayout) view.findViewById(R.id.layout_trade_sum);
        // Float concatenation always shows a decimal part, e.g. 12f becomes "12.0".
        et_input.setText(price + "");
        tv_trade_sum.setText("¥" +price);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Each visibility change is paired with a VdsAgent call so the GrowingIO agent
                // records it.
                layout_trade_sum.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_trade_sum, View.GONE);
                et_input.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(et_input, View.VISIBLE);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                float inputPrice = 0 ;
                try {
                    // Empty or non-numeric text makes Float.valueOf throw. The toast is shown and
                    // the dialog stays open so the user can correct the entry.
                    inputPrice = Float.valueOf(et_input.getText().toString().trim());
                }catch (Exception e){
                    ToastUtil.showShort(context ,"价格输入错误");
                    return;
                }
                // Both bounds are inclusive: a value equal to min_sum or max_sum is accepted.
                if (inputPrice < min_sum) {
                    ToastUtil.showShort(context ,"输入的价格太低了");
                    return;
                }
                if (inputPrice > max_sum) {
                    ToastUtil.showShort(context ,"输入的价格太高了");
                    return;
                }

                // The dialog closes only after a value has passed parsing and both range checks.
                // onSuccess receives the entered price, not the original one.
                callBack.onSuccess(inputPrice);
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Cancel reports through onFailed with an empty message and then closes. Only the
                // two buttons report a result to callBack.
                callBack.onFailed("");
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of the screen, truncated, e.g. 1080 px gives 864 px.
        params.width = (int) ((Utils.getSecreenWidth(context)*0.8));
        // With vertical centering, a negative y shifts the dialog 70 px up from the center.
        params.y = -70;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * 键盘
     */
    public static Dialog keyBoardDialog(final Context context, final EditText editText, final OnObjectCallBack callBack) {
        // Bottom-anchored numeric keypad that types into the given editText. The enter key hands
        // the field to callBack.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_keyboard, null);

        final Dialog dialog = new Dialog(context, R.style.DialogBottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        Button btn0 = (Button) dialog.findViewById(R.id.btn_0);
        Button btn1 = (Button) dialog.findViewById(R.id.btn_1);
        Button btn2 = (Button) dialog.findViewById(R.id.btn_2);
        Button btn3 = (Button) dialog.findViewById(R.id.btn_3);
        Button btn4 = (Button) dialog.findViewById(R.id.btn_4);
        Button btn5 = (Button) dialog.findViewById(R.id.btn_5);
        Button btn6 = (Button) dialog.findViewById(R.id.btn_6);
        Button btn7 = (Button) dialog.findViewById(R.id.btn_7);
        Button btn8 = (Button) dialog.findViewById(R.id.btn_8);
        Button btn9 = (Button) dialog.findViewById(R.id.btn_9);
        Button btn_point = (Button) dialog.findViewById(R.id.btn_point);
        final TouchLinearLayout btn_delete = (TouchLinearLayout) dialog.findViewById(R.id.btn_delete);
        Button btn_enter = (Button) dialog.findViewById(R.id.btn_enter);

        btn0.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn1.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn2.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn3.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn4.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn5.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn6.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn7.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn8.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn9.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn_point.setOnClickListener(new MyKeyBoardClickListener(editText));

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                try {
                    int editSel = editText.getSelectionStart();
                    // Deletes the character before the cursor. At position 0 this is delete(-1,
                    // 0), which throws and is ignored, so the key does nothing. A missing
                    // selection (-1) ends the same way.
                    editText.getText().delete(editSel - 1, editSel);
                } catch (Exception e) {

                }
            }
        });

        btn_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                editText.setText("");
                // Returning false leaves the long press unconsumed, so the click listener may also
                // run on release. On the now-empty text its delete throws and is swallowed.
                return false;
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Passes the EditText itself rather than its text. The dialog is not dismissed
                // here, so the caller must close it.
                callBack.onSuccess(editText);
            }
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = Utils.getSecreenWidth(context);
        // Integer arithmetic: a 1920 px screen gives 1920 * 2 / 5 = 768 px.
        params.height = Utils.getSecreenHeight(context) * 2 / 5;
        window.setAttributes(params);

        return dialog;
    }

    /**
     * Same keypad and sizing as keyBoardDialog, but with a different layout and no enter key. The
     * caller reads editText directly.
     */
    public static Dialog keyBoardAliDialog(final Context context, final EditText editText, final OnObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_keyboard_price, null);

        final Dialog dialog = new Dialog(context, R.style.DialogBottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        Button btn0 = (Button) dialog.findViewById(R.id.btn_0);
        Button btn1 = (Button) dialog.findViewById(R.id.btn_1);
        Button btn2 = (Button) dialog.findViewById(R.id.btn_2);
        Button btn3 = (Button) dialog.findViewById(R.id.btn_3);
        Button btn4 = (Button) dialog.findViewById(R.id.btn_4);
        Button btn5 = (Button) dialog.findViewById(R.id.btn_5);
        Button btn6 = (Button) dialog.findViewById(R.id.btn_6);
        Button btn7 = (Button) dialog.findViewById(R.id.btn_7);
        Button btn8 = (Button) dialog.findViewById(R.id.btn_8);
        Button btn9 = (Button) dialog.findViewById(R.id.btn_9);
        Button btn_point = (Button) dialog.findViewById(R.id.btn_point);
        final TouchLinearLayout btn_delete = (TouchLinearLayout) dialog.findViewById(R.id.btn_delete);

        btn0.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn1.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn2.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn3.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn4.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn5.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn6.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn7.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn8.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn9.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn_point.setOnClickListener(new MyKeyBoardClickListener(editText));

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                try {
                    int editSel = editText.getSelectionStart();
                    editText.getText().delete(editSel - 1, editSel);
                } catch (Exception e) {

                }
            }
        });

        btn_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                editText.setText("");
                return false;
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = Utils.getSecreenWidth(context);
        params.height = Utils.getSecreenHeight(context) * 2 / 5;
        window.setAttributes(params);

        return dialog;
    }


    /**
     * Builds, but does not show, a bottom sheet keyboard for entering a licence number. editText
     * holds the typed number and tv_auto_license mirrors it. tv_province is the caller's province
     * label. callbackdo, which may be null, receives the result strings. The shortcut panel needs
     * an InsuranceActivity context, and showhis turns on history search.
     */
    public static Dialog autoLicensekeyBoardDialog(final Context context, String defaultProvince, final EditText editText,
                                                   final TextView tv_province, boolean showhis,
                                                   OnObjectCallBack callbackdo) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_keyboard_auto_license, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        final TextView tv_auto_license = dialog.findViewById(R.id.tv_auto_license);
        final TextView tv_auto_provice = dialog.findViewById(R.id.tv_auto_provice);
        // Only the dialog's province label starts at defaultProvince; the caller's tv_province is
        // changed only by a province pick or a shortcut.
        tv_auto_provice.setText(defaultProvince);

        //键盘按键
        TouchImageButton btn_gang = dialog.findViewById(R.id.btn_gang);
        TouchImageButton btn_ao = dialog.findViewById(R.id.btn_ao);
        TouchImageButton btn_xue = dialog.findViewById(R.id.btn_xue);
        TouchImageButton btn_jing = dialog.findViewById(R.id.btn_jing);
        TouchImageButton btn_ling = dialog.findViewById(R.id.btn_ling);
        TouchImageButton btn_o = dialog.findViewById(R.id.btn_o);
        TouchImageButton btn_1 = dialog.findViewById(R.id.btn_1);
        TouchImageButton btn_2 = dialog.findViewById(R.id.btn_2);
        TouchImageButton btn_3 = dialog.findViewById(R.id.btn_3);
        TouchImageButton btn_4 = dialog.findViewById(R.id.btn_4);
        TouchImageButton btn_5 = dialog.findViewById(R.id.btn_5);
        TouchImageButton btn_6 = dialog.findViewById(R.id.btn_6);
        TouchImageButton btn_7 = dialog.findViewById(R.id.btn_7);
        TouchImageButton btn_8 = dialog.findViewById(R.id.btn_8);
        TouchImageButton btn_9 = dialog.findViewById(R.id.btn_9);
        TouchImageButton btn_0 = dialog.findViewById(R.id.btn_0);
        TouchImageButton btn_q = dialog.findViewById(R.id.btn_q);
        TouchImageButton btn_w = dialog.findViewById(R.id.btn_w);
        TouchImageButton btn_e = dialog.findViewById(R.id.btn_e);
        TouchImageButton btn_r = dialog.findViewById(R.id.btn_r);
        TouchImageButton btn_t = dialog.findViewById(R.id.btn_t);
        TouchImageButton btn_y = dialog.findViewById(R.id.btn_y);
        TouchImageButton btn_u = dialog.findViewById(R.id.btn_u);
        TouchImageButton btn_p = dialog.findViewById(R.id.btn_p);
        TouchImageButton btn_a = dialog.findViewById(R.id.btn_a);
        TouchImageButton btn_s = dialog.findViewById(R.id.btn_s);
        TouchImageButton btn_d = dialog.findViewById(R.id.btn_d);
        TouchImageButton btn_f = dialog.findViewById(R.id.btn_f);
        TouchImageButton btn_g = dialog.findViewById(R.id.btn_g);
        TouchImageButton btn_h = dialog.findViewById(R.id.btn_h);
        TouchImageButton btn_j = dialog.findViewById(R.id.btn_j);
        TouchImageButton btn_k = dialog.findViewById(R.id.btn_k);
        TouchImageButton btn_l = dialog.findViewById(R.id.btn_l);
        TouchImageButton btn_z = dialog.findViewById(R.id.btn_z);
        TouchImageButton btn_x = dialog.findViewById(R.id.btn_x);
        TouchImageButton btn_c = dialog.findViewById(R.id.btn_c);
        TouchImageButton btn_v = dialog.findViewById(R.id.btn_v);
        TouchImageButton btn_b = dialog.findViewById(R.id.btn_b);
        TouchImageButton btn_n = dialog.findViewById(R.id.btn_n);
        TouchImageButton btn_m = dialog.findViewById(R.id.btn_m);
        TouchImageButton btn_finish = dialog.findViewById(R.id.btn_finish);
        TouchLinearLayout btn_delete = dialog.findViewById(R.id.btn_delete);

        LinearLayout layout_autolicense_his = dialog.findViewById(R.id.layout_autolicense_his);
        ListView lv_autolicense_his = dialog.findViewById(R.id.lv_autolicense_his);

        RelativeLayout layout_bac = dialog.findViewById(R.id.layout_bac);
        View tv_show_all = dialog.findViewById(R.id.tv_show_all);
        RecyclerView rv_shortcut_item_list = dialog.findViewById(R.id.rv_shortcut_item_list);
        View include_shortcut_view = dialog.findViewById(R.id.include_shortcut_view);

        layout_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        // Every key gets its own listener instance built with the same target field, mirror label
        // and default province.
        btn_gang.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_ao.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_xue.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_jing.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_ling.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_o.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_1.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_2.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_3.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_4.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_5.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_6.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_7.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_8.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_9.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_0.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_q.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_w.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_e.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_r.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_t.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_y.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_u.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_p.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_a.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_s.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_d.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_f.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_g.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_h.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_j.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_k.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_l.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_z.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_x.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_c.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_v.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_b.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_n.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));
        btn_m.setOnClickListener(new MyAutoLicenseKeyBoardClickListener(editText, tv_auto_license, defaultProvince));

        JSONArray autoJsonArray = MimiApplication.getCache().getAsJSONArray("shortcut_input_user_autos");
        // Computed once when the dialog is built and captured by later listeners. Cache changes
        // after that point do not reach this dialog.
        boolean isSupportShortcut = (context instanceof InsuranceActivity) && autoJsonArray != null && autoJsonArray.length() > 0;
        int shortcutVisibility = !isSupportShortcut ? View.GONE : View.VISIBLE;
        include_shortcut_view.setVisibility(shortcutVisibility);
        // Each visibility change and click here is paired with a VdsAgent call; keep the pairs
        // together when editing.
        VdsAgent.onSetViewVisibility(include_shortcut_view, shortcutVisibility);
        if (isSupportShortcut) {
            Gson gson = new Gson();
            // Gson builds the list from the cached JSON text; the click listener below reads this
            // same list.
            ArrayList<UserAuto> userAutos = gson.fromJson(autoJsonArray.toString(), new TypeToken<ArrayList<UserAuto>>() {
            }.getType());
            ShortcutOfferDataAdapter autoAdapter = new ShortcutOfferDataAdapter(context, userAutos, rv_shortcut_item_list, 6);
            rv_shortcut_item_list.setAdapter(autoAdapter);
            autoAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewType) {
                    // The position indexes userAutos directly, so the adapter must list the items
                    // in this same order.
                    UserAuto userAuto = userAutos.get(position);
                    AutoLicense auto_license = userAuto.getAuto_license();
                    // Entries without a licence are ignored and the dialog stays open.
                    if (auto_license != null) {
                        String province = auto_license.getProvince();
                        String number = auto_license.getNumber();
                        tv_province.setText(province);
                        editText.setText(number);
                        if (callbackdo != null) {
                            // Callback text for a picked shortcut is "shortcut_success@" followed
                            // by province and number. Finishing with the keys sends the bare
                            // province plus number instead.
                            callbackdo.onSuccess("shortcut_success@" + province + number);
                        }
                        dialog.dismiss();
                    }
                }
            });
            tv_show_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (callbackdo != null) {
                        // This fixed string asks the caller to show the full list; the dialog
                        // itself stays open.
                        callbackdo.onSuccess("shortcut@show_all_promotion_autos");
                    }
                }
            });
        }

        // With showhis false the adapter stays null, and controlAutoHistory then always keeps the
        // history list hidden.
        final AutoHisAdapter autoHisAdapter;
        if (showhis) {
            autoHisAdapter = new AutoHisAdapter(context, "", new ArrayList<>());
            lv_autolicense_his.setAdapter(autoHisAdapter);
        } else {
            autoHisAdapter = null;
        }
        View.OnClickListener onClickTextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A new province updates both the caller's tv_province and this dialog's label. It
                // then reruns the history lookup, because the search key includes the province.
                Dialog provinceDialog = DialogUtil.provinceDialog(context, new InputCallBack() {
                    @Override
                    public void onOKClick(String province) {
                        tv_province.setText(province);
                        tv_auto_provice.setText(province);
                        controlAutoHistory(tv_auto_provice, tv_auto_license, layout_autolicense_his, autoHisAdapter, isSupportShortcut, include_shortcut_view);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                provinceDialog.show();
                VdsAgent.showDialog(provinceDialog);
            }
        };
        tv_auto_provice.setOnClickListener(onClickTextListener);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    int selectionStart = editText.getSelectionStart();
                    // Deletes the one character before the cursor. At the start of the text the
                    // range becomes (-1, 0), which throws, and the catch turns the press into a
                    // no-op. With a range selected, only the character just before its start is
                    // removed.
                    editText.getText().delete(selectionStart - 1, selectionStart);
                    // tv_auto_license mirrors editText. Setting it fires the TextWatcher below,
                    // which refreshes the history.
                    tv_auto_license.setText(editText.getText().toString());
                } catch (Exception e) {

                }
            }
        });
        btn_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editText.setText("");
                tv_auto_license.setText(editText.getText().toString());
                // Returning false leaves the long press unconsumed, so a click may still follow on
                // release; the delete handler then finds the text empty and does nothing.
                return false;
            }
        });

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String trim = tv_auto_license.getText().toString().trim();
                // Accepts only a non-blank number of at least 6 characters after trimming. For
                // example, "AB123" (5) is rejected and "AB1234" passes. The callback gets province
                // and number joined with no separator.
                if (StringUtils.isBlank(trim) || trim.length() < 6) {
                    ToastUtil.showShort(context, "请输入正确的车牌号");
                } else {
                    if (callbackdo != null) {
                        callbackdo.onSuccess(tv_auto_provice.getText().toString() + trim);
                    }
                    dialog.dismiss();
                }
            }
        });
        tv_auto_license.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isBlank(tv_auto_license.getText().toString())) {

                }
                // Every change to the shown number reruns the history lookup, one search per key
                // press once the number reaches 2 characters.
                controlAutoHistory(tv_auto_provice, tv_auto_license, layout_autolicense_his, autoHisAdapter, isSupportShortcut, include_shortcut_view);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lv_autolicense_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The list is only visible after a non-empty search, which needs a non-null
                // adapter. Each item is cast to Auto and its licence is read without a null check.
                Auto auto = (Auto) autoHisAdapter.getItem(position);
                AutoLicense auto_license = auto.getAuto_license();
                String province = auto_license.getProvince();
                String number = auto_license.getNumber();
                // Only the number is written back; tv_province keeps its current text. The
                // callback fires only inside InsuranceActivity, though the dialog closes in every
                // case.
                editText.setText(auto.getAuto_license().getNumber());
                if (callbackdo != null && context instanceof InsuranceActivity) {
                    callbackdo.onSuccess("shortcut_success@" + province + number);
                }
                dialog.dismiss();
            }
        });

        // Pins the dialog to the bottom edge and stretches it to the full screen width.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utils.getSecreenWidth(context);
        window.setAttributes(lp);

        return dialog;
    }

    /**
     * Keeps the history list and the shortcut panel from showing at once. Numbers shorter than 2
     * characters, or a missing adapter, hide the history at once. For example, "A" hides it while
     * "A1" starts a search. In that early-return case the shortcut panel is shown again if it is
     * supported.
     */
    private static void controlAutoHistory(final TextView tv_auto_provice, final TextView tv_auto_license,
                                           final LinearLayout layout_autolicense_his, final AutoHisAdapter autoHisAdapter,
                                           final boolean isSupportShortcut, final View include_shortcut_view) {
        String trim = tv_auto_provice.getText().toString().trim();
        final String number = tv_auto_license.getText().toString().trim();
        if (number.length() < 2 || autoHisAdapter == null) {
            layout_autolicense_his.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_autolicense_his, View.GONE);
            if (isSupportShortcut) {
                include_shortcut_view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(include_shortcut_view, View.VISIBLE);
            }
            return;
        }
        final String province = trim;
        Auto auto = new Auto();
        // The search key is province plus number with no separator, so changing either one needs a
        // new lookup. The result arrives in the callback, not before this method returns.
        auto.searchAutoByLicense(province + number, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<Auto> list = new ArrayList<>();
                // A null result counts as an empty list, so it hides the history just like no
                // matches.
                if (object != null) {
                    list = (ArrayList<Auto>) object;
                }
                if (list.isEmpty()) {
                    layout_autolicense_his.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layout_autolicense_his, View.GONE);
                } else {
                    layout_autolicense_his.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_autolicense_his, View.VISIBLE);
                    autoHisAdapter.refresh(province + number, list);
                }
                // The shortcut panel shows only when the search found nothing, so it and the
                // history list never appear together.
                boolean showShortcutView = isSupportShortcut && list.isEmpty();
                int shortcutVisibility = !showShortcutView ? View.GONE : View.VISIBLE;
                include_shortcut_view.setVisibility(shortcutVisibility);
                VdsAgent.onSetViewVisibility(include_shortcut_view, shortcutVisibility);
            }

            // On failure both panels keep whatever visibility they had before.
            @Override
            public void onFailed(String msg) {

            }
        });
    }

    public static Dialog suitableSelectDialog(final Context context, final int suitableCase, final int suitableTradeTime, final OnTwoObjectCallBack callBack){
        // One-element arrays let the anonymous listeners below change the current selection,
        // because captured locals must be final. Both index into the BussDataControl arrays, so
        // the starting values must be valid positions there.
        final int[]suitable_case={suitableCase};
        final int[]suitable_trade_time={suitableTradeTime};
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_suitable_select, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
        LinearLayout iv_back=(LinearLayout)dialog.findViewById(R.id.iv_back);
        final TextView tv_promation_object=(TextView)dialog.findViewById(R.id.tv_promation_object);
        final TextView tv_promation_time=(TextView)dialog.findViewById(R.id.tv_promation_time);
        final TextView tv_user_cnt=(TextView)dialog.findViewById(R.id.tv_user_cnt);
        TouchImageButton btn_query=(TouchImageButton)dialog.findViewById(R.id.btn_query);


        tv_title.setText("选择派发客户");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every listener reports the click to VdsAgent first, before any work or
                // dismissal.
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // An index outside the bounds of shopPromotionsSuitableCase or
        // shopPromotionsSuitableTradeTime throws here, before the dialog is returned.
        tv_promation_object.setText(BussDataControl.shopPromotionsSuitableCase[suitable_case[0]]);
        tv_promation_time.setText(BussDataControl.shopPromotionsSuitableTradeTime[suitable_trade_time[0]]);
        final User user=new User();
        // The count is computed once for the starting pair and again in each picker callback, so
        // the label always matches the last chosen pair.
        int count=user.getUserCntBySuitable(suitable_case[0],suitable_trade_time[0]);
        tv_user_cnt.setText(Html.fromHtml("已选择<font color=\"#FF6464\">"+count+"</font>个用户"));
        tv_promation_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Choosing an item stores the new position, relabels the field and recounts users
                // with the other criterion unchanged.
                Dialog dialog=DialogUtil.singleSeleteDialog(context,"按用户类别筛选",BussDataControl.shopPromotionsSuitableCase,0,new PositionCallBack(){

                    @Override
                    public void onChoice(int position) {
                        suitable_case[0] =position;
                        tv_promation_object.setText(BussDataControl.shopPromotionsSuitableCase[suitable_case[0]]);
                        User user=new User();
                        int count=user.getUserCntBySuitable(suitable_case[0],suitable_trade_time[0]);
                        tv_user_cnt.setText(Html.fromHtml("已选择<font color=\"#FF6464\">"+count+"</font>个用户"));
                    }
                });
                dialog.show();
                // Dialogs are shown first, then reported to VdsAgent.showDialog.
                VdsAgent.showDialog(dialog);
            }
        });
        tv_promation_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Dialog dialog=DialogUtil.singleSeleteDialog(context,"按交易行为筛选",BussDataControl.shopPromotionsSuitableTradeTime,0,new PositionCallBack(){

                    @Override
                    public void onChoice(int position) {
                        suitable_trade_time[0] =position;
                        tv_promation_time.setText(BussDataControl.shopPromotionsSuitableTradeTime[suitable_trade_time[0]]);
                        User user=new User();
                        int count=user.getUserCntBySuitable(suitable_case[0],suitable_trade_time[0]);
                        tv_user_cnt.setText(Html.fromHtml("已选择<font color=\"#FF6464\">"+count+"</font>个用户"));
                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog closes before the callback runs. The callback receives the two chosen
                // positions, not the labels.
                dialog.dismiss();
                callBack.onSuccess(suitable_case[0],suitable_trade_time[0]);
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height are set to the full screen size, so this dialog covers the whole
        // screen.
        lp.width = Utils.getSecreenWidth(context);
        lp.height = Utils.getSecreenHeight(context);
        dialogWindow.setAttributes(lp);
        return dialog;
    }
    public static Dialog employeeSortDialog(Context context, final OnTwoObjectCallBack callBack){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_employee_sort, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSelf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
        LinearLayout iv_back=(LinearLayout)dialog.findViewById(R.id.iv_back);
        TouchImageButton btn_query=(TouchImageButton)dialog.findViewById(R.id.btn_query);


        tv_title.setText("员工排序");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Back and confirm both report onSuccess(null, null), so the callback gets no sort
                // choice or button identity from this dialog.
                callBack.onSuccess(null,null);
                dialog.dismiss();
            }
        });

        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onSuccess(null,null);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.getSecreenWidth(context);
        lp.height = Utils.getSecreenHeight(context);
        dialogWindow.setAttributes(lp);
        return dialog;
    }
    /**
     * Each button runs its callback first and then dismisses. Closing the dialog by the back key
     * calls neither callback.
     */
    public static Dialog confirmBottomDialog(Context context, String okText, String cancelText, final ConfirmDialog callBack) {
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_bottom, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Button btnOk =(TouchImageButton) view.findViewById(R.id.btnOk);
        Button btnCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        btnOk.setText(okText);
        btnCancle.setText(cancelText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callBack.onOKClick();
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

        Window dialogWindow = dialog.getWindow();
        //设置dialog在屏幕底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog宽度充满屏幕
        lp.width = 1 * Utils.getSecreenWidth(context);
        dialogWindow.setAttributes(lp);
        return dialog;
    }
    public static Dialog lotteryDialog(final Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        TouchImageButton btn_goto_lottery=(TouchImageButton)dialog.findViewById(R.id.btn_goto_lottery);
        TextView tv_lottery_limit=(TextView)dialog.findViewById(R.id.tv_lottery_limit);
        TextView tv_lottery_des=(TextView)dialog.findViewById(R.id.tv_lottery_des);
        // Variable.getShop() must be non-null here. The count is read once, when the dialog is
        // built.
        tv_lottery_limit.setText(Html.fromHtml("您共有<font color=\"#FF6464\">" + Variable.getShop().getLottery_cnt() + "</font>次抽奖机会"));
        tv_lottery_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The rules text opens in a second dialog stacked on this one, which stays open.
                Dialog dialog=getTextShowDialog(context,0,context.getResources().getString(R.string.text_lottery));
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        btn_goto_lottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent=new Intent(context,LotteryActivity.class);
                context.startActivity(intent);
                // The transition animation is applied right after starting the activity, and the
                // dialog closes last.
                AnimUtil.leftOut(context);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        //设置dialog在屏幕中央
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog宽度为屏幕宽度的80%
        lp.width = (int)(0.8 *Utils.getSecreenWidth(context) );
        dialogWindow.setAttributes(lp);
        // The hint flag is cleared as soon as the dialog is built, whether or not it is ever
        // shown.
        Constants.needLotteryHite=false;
        return dialog;
    }
    public static Dialog winLotteryDialog(final Context context, final LotteryTicket lt){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_win, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        View mView=dialog.findViewById(R.id.view_dash_line);
        // A software layer is used so the dashed line renders, because dash path effects are not
        // drawn under hardware acceleration on older Android versions.
        mView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TextView tv_lottery_type=(TextView)dialog.findViewById(R.id.tv_lottery_type);
        RelativeLayout layout_lottery_cash=(RelativeLayout)dialog.findViewById(R.id.layout_lottery_cash);
        TextView tv_lottery_cash_value=(TextView)dialog.findViewById(R.id.tv_lottery_cash_value);
        RelativeLayout layout_lottery_coupon=(RelativeLayout)dialog.findViewById(R.id.layout_lottery_coupon);
        TextView tv_lottery_coupon_value=(TextView)dialog.findViewById(R.id.tv_lottery_coupon_value);
        TextView tv_lottery_coupon_des=(TextView)dialog.findViewById(R.id.tv_lottery_coupon_des);
        ImageView iv_lottery_pic=(ImageView)dialog.findViewById(R.id.iv_lottery_pic);
        TextView tv_lottery_des=(TextView)dialog.findViewById(R.id.tv_lottery_des);
        TouchImageButton btn_goto_lottery=(TouchImageButton)dialog.findViewById(R.id.btn_goto_lottery);
        TextView tv_lottery_hiten=(TextView)dialog.findViewById(R.id.tv_lottery_hiten);
        // With no award, the dialog comes back with its layout defaults only. The button has no
        // listener and the window keeps its default size and gravity.
        if(lt.getLottery_award()==null){
            return dialog;
        }
        String alias=lt.getLottery_award().getAlias();
        tv_lottery_type.setText(lt.getLottery_award().getName());

        // Any exception in the branches below leaves the views partly filled, but the button
        // listener and window sizing still run. Examples are a null alias, which throws in a
        // string switch, or a null coupon on a coupon alias.
        try{
            switch (alias){
                // Physical prizes show a picture and point to a redemption QR code in the prize
                // list.
                case "tachograph" :
                    iv_lottery_pic.setVisibility(View.VISIBLE);
                    iv_lottery_pic.setImageResource(R.drawable.pic_lottery_xingchejiluyi_big);
                    tv_lottery_des.setText("在“我的奖品”中查看兑换二维码");
                    tv_lottery_hiten.setText("请耐心等待米米工作人员上门配送");
                    break;
                case "vacuum" :
                    iv_lottery_pic.setVisibility(View.VISIBLE);
                    iv_lottery_pic.setImageResource(R.drawable.pic_lottery_xichenqi_big);
                    tv_lottery_des.setText("在“我的奖品”中查看兑换二维码");
                    tv_lottery_hiten.setText("请耐心等待米米工作人员上门配送");
                    break;
                case "mobile" :
                    iv_lottery_pic.setVisibility(View.VISIBLE);
                    iv_lottery_pic.setImageResource(R.drawable.pic_lottery_phone_big);
                    tv_lottery_des.setText("在“我的奖品”中查看兑换二维码");
                    tv_lottery_hiten.setText("请耐心等待米米工作人员上门配送");
                    break;
                case "consume_coupon" :
                    layout_lottery_coupon.setVisibility(View.VISIBLE);
                    // Each setVisibility on a layout is mirrored to VdsAgent so the GrowingIO SDK
                    // sees the change.
                    VdsAgent.onSetViewVisibility(layout_lottery_coupon, View.VISIBLE);
                    tv_lottery_des.setText("在“我的奖品”中查看兑换码");
                    tv_lottery_hiten.setText("");
                    tv_lottery_coupon_value.setText(DataUtil.getIntFloat(lt.getCoupon().getValue()));
                    tv_lottery_coupon_des.setText("用于商城购物,满"+DataUtil.getIntFloat(lt.getCoupon().getLeast_price())+"元可用");
                    break;
                case "decorate_coupon" :
                    layout_lottery_coupon.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_lottery_coupon, View.VISIBLE);
                    tv_lottery_des.setText("在“我的奖品”中查看兑换码");
                    tv_lottery_hiten.setText("");
                    tv_lottery_coupon_value.setText(DataUtil.getIntFloat(lt.getCoupon().getValue()));
                    tv_lottery_coupon_des.setText("用于购买脚垫座垫,满"+DataUtil.getIntFloat(lt.getCoupon().getLeast_price())+"元可用");
                    break;
                // Both cash aliases share one display, showing the amount from getCash_award().
                case "specific_cash" :
                case "cash" :
                    layout_lottery_cash.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_lottery_cash, View.VISIBLE);
                    tv_lottery_des.setText("已充入“米米余额”中");
                    tv_lottery_hiten.setText("");
                    tv_lottery_cash_value.setText(DataUtil.getIntFloat(lt.getCash_award()));
                    break;
                // Unknown aliases are classified by content, in this order: a positive cash
                // amount, then a non-null coupon, then a generic gift picture.
                default:
                    if(lt.getCash_award()>0){
                        layout_lottery_cash.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(layout_lottery_cash, View.VISIBLE);
                        tv_lottery_des.setText("已充入“米米余额”中");
                        tv_lottery_hiten.setText("");
                        tv_lottery_cash_value.setText(DataUtil.getIntFloat(lt.getCash_award()));
                    }else if(lt.getCoupon()!=null){
                        layout_lottery_coupon.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(layout_lottery_coupon, View.VISIBLE);
                        tv_lottery_des.setText("在“我的奖品”中查看兑换码");
                        tv_lottery_hiten.setText("");
                        tv_lottery_coupon_value.setText(DataUtil.getIntFloat(lt.getCoupon().getValue()));
                        tv_lottery_coupon_des.setText("用于商城购物,满"+DataUtil.getIntFloat(lt.getCoupon().getLeast_price())+"元可用");
                    }else {
                        iv_lottery_pic.setVisibility(View.VISIBLE);
                        iv_lottery_pic.setImageResource(R.drawable.pic_defaultgift);
                        tv_lottery_des.setText("在“我的奖品”中查看");
                        tv_lottery_hiten.setText("");
                    }
                    break;
            }
        }catch (Exception e){

        }

        // The button always opens the prize list, whatever kind of prize was shown.
        btn_goto_lottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent=new Intent(context,LotteryListActivity.class);
                context.startActivity(intent);
                AnimUtil.leftOut(context);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        //设置dialog在屏幕中央
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog宽度为屏幕宽度的90%
        lp.width = (int)(0.9 *Utils.getSecreenWidth(context) );
        dialogWindow.setAttributes(lp);
        return dialog;
    }
    public static Dialog lotteryCodeDialog(final Context context, final String code){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_code, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_award_code=(TextView)view.findViewById(R.id.tv_award_code);
        TouchImageButton btn_1=(TouchImageButton)view.findViewById(R.id.btn_1);
        TouchImageButton btn_2=(TouchImageButton)view.findViewById(R.id.btn_2);
        tv_award_code.setText(code);
        // Copies the code as plain text, confirms with a toast, then closes the dialog.
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //获取剪贴板管理器
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("simple text", code);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtil.showShort(context,"兑奖码已复制到剪切板");
                dialog.dismiss();
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        //设置dialog垂直居中
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog宽度为屏幕宽度的80%
        lp.width = (int)(0.8 *Utils.getSecreenWidth(context) );
        // With CENTER_VERTICAL gravity, y is an offset from the centered position, so -70 raises
        // the dialog by 70 pixels.
        lp.y=-70;
        dialogWindow.setAttributes(lp);
        return dialog;
    }
    public static Dialog lotteryQrcodeDialog(final Context context, final String qrcodeUrl){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_qrcode, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ImageView iv_lottery_qrcode=(ImageView)view.findViewById(R.id.iv_lottery_qrcode);
        TouchImageButton btn_1=(TouchImageButton)view.findViewById(R.id.btn_1);
        try{
            // The QR bitmap is square, two fifths of screen width on each side. The multiply
            // happens before the integer divide: 1080 * 2 / 5 = 432 px, half of the 864 px dialog
            // width. If creation throws, the image view keeps its layout default.
            Bitmap bitmap=BitmapUtil.create2DCode(qrcodeUrl,null, Utils.getSecreenWidth(context)*2/5,Utils.getSecreenWidth(context)*2/5);
            iv_lottery_qrcode.setImageBitmap(bitmap);
        }catch (Exception e){

        }

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        //设置dialog垂直居中
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog宽度为屏幕宽度的80%
        lp.width = (int)(0.8 *Utils.getSecreenWidth(context) );
        lp.y=-70;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static Dialog updateDialog(final Context context, final UpdateInfo updateInfo) {
        final View updateView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        final Dialog updateDialog = new Dialog(context, R.style.DialogWait);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setContentView(updateView);

        final TextView tv_update_logs = updateDialog.findViewById(R.id.tv_update_logs);
        final RelativeLayout layout_update_one = updateDialog.findViewById(R.id.layout_update_one);
        final LinearLayout layout_update_two = updateDialog.findViewById(R.id.layout_update_two);
        final TouchImageButton btnCancle = updateDialog.findViewById(R.id.btnCancle);
        final TouchImageButton btnOk = updateDialog.findViewById(R.id.btnOk);
        final TouchImageButton btn_update = updateDialog.findViewById(R.id.btn_update);
        final ProgressBar pb_update = updateDialog.findViewById(R.id.pb_update);
        final View v_decorator_back = updateDialog.findViewById(R.id.v_decorator_back);

        if (updateInfo.getIs_update_necessary() == 1) {//是否强制更新
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            layout_update_one.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_update_one, View.VISIBLE);
            layout_update_two.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_update_two, View.GONE);
        } else {
            updateDialog.setCancelable(true);
            updateDialog.setCanceledOnTouchOutside(true);
            layout_update_one.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_update_one, View.GONE);
            layout_update_two.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_update_two, View.VISIBLE);
        }

        String logs = updateInfo.getLogs();
        int len = StringUtils.isBlank(logs) ? 0 : logs.length();

        int decoratorVisibility = len / 17 > 12 ? View.VISIBLE : View.GONE;
        v_decorator_back.setVisibility(decoratorVisibility);
        VdsAgent.onSetViewVisibility(v_decorator_back, decoratorVisibility);
        tv_update_logs.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_update_logs.setText(logs);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.downlondWithSystem(context, context.getResources().getString(R.string.app_name), updateInfo.getUpdate_url());
                Constants.isVersionUpdateing = true;
                updateDialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Constants.isVersionUpdateNow = false;
                updateDialog.dismiss();
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if (!PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    btn_update.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof Activity) {
                                PermissionUtil.requestPermission((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                            }
                        }
                    }, 1500);

                    ToastUtil.showLong(context, "请开启存储使用权限后再尝试更新应用");
                } else {
                    pb_update.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(pb_update, View.VISIBLE);
                    btn_update.setClickable(false);
                    btn_update.setBackgroundColor(Color.parseColor("#00000000"));
                    btn_update.setTextColor(context.getResources().getColor(R.color.col_ff5312));
                    if (updateInfo.getDiff_apk() == null || !StringUtils.isNotBlank(updateInfo.getDiff_apk().getUrl())) {
                        LogUtil.i("------diff为空", "下载全量包");
                        Downloadall(context, updateInfo, pb_update, btn_update);
                    } else {
                        btn_update.setText("正在下载差分包0%");
                        MimiFile mimiFile = new MimiFile();
                        mimiFile.setUrl(updateInfo.getDiff_apk().getUrl());
                        mimiFile.setPath(FileUtil.getDownloadPath() + "/" + context.getResources().getString(R.string.app_name) + ".patch");
                        HttpUtils.download(context, mimiFile, new DataProgerssCallBack() {
                            @Override
                            public void onSuccess(Object o) {

                                pb_update.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(pb_update, View.GONE);
                                btn_update.setBackgroundResource(R.drawable.bac_solid_green);
                                btn_update.setTextColor(Color.WHITE);
                                btn_update.setClickable(true);
                                btn_update.setText("下载完成");
                                final String patchPath = ((File) o).getPath();
                                LogUtil.i("------patchPath", patchPath);

                                final String oldApkPath = FileUtil.getApkExtract(context);
                                LogUtil.i("------oldApkPath", oldApkPath);

                                final String newApkPath = FileUtil.getMimiDir() + "download/newapp.apk";
                                LogUtil.i("------newApkPath", newApkPath);

                                final File newApk = new File(newApkPath);
                                if (newApk.exists()){
                                    try {
                                        newApk.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                boolean makeApp = BigNews.make(oldApkPath, newApkPath, patchPath);
                                LogUtil.i("------makeApp", "" + makeApp);

                                String getnewapkMd5 = FileUtil.getFileMD5(new File(newApkPath));
                                LogUtil.i("------getnewapkMd5", getnewapkMd5);

                                String returnnewapkMd5 = updateInfo.getDiff_apk().getApk_md5();
                                LogUtil.i("------returnnewapkMd5", returnnewapkMd5);
                                if (makeApp && getnewapkMd5.equals(returnnewapkMd5)) {
                                    Utils.instanll(newApk, context);

                                }else {
                                    LogUtil.i("------MD5值不一样","下载全量包");
                                    Downloadall(context, updateInfo, pb_update, btn_update);
                                }

                            }

                            @Override
                            public void onFailure(int errorTag, String errorMsg) {


                                //下载差分包失败，强制下载全量包
                                LogUtil.i("------downloadPatch", "onFailure");
                                Downloadall(context, updateInfo, pb_update, btn_update);



                            }

                            @Override
                            public void onLoading(long count, long current) {

                                long l = current * 100 / count;
                                int i = (int) l;
                                pb_update.setProgress(i);
                                btn_update.setText("正在下载" + i + "%");

                            }
                        });
                    }
                }

            }
        });

        Window dialogWindow = updateDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        lp.y = -70;

        dialogWindow.setAttributes(lp);


        return updateDialog;
    }

    public static void Downloadall(final Context context, final UpdateInfo updateInfo, final ProgressBar pb_update, final TouchImageButton btn_update) {
        pb_update.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(pb_update, View.VISIBLE);
        btn_update.setClickable(false);
        btn_update.setBackgroundColor(Color.parseColor("#00000000"));
        btn_update.setTextColor(context.getResources().getColor(R.color.col_ff5312));
        MimiFile mimiFile = new MimiFile();
        mimiFile.setUrl(updateInfo.getUpdate_url());
        mimiFile.setPath(FileUtil.getDownloadPath() + "/" + context.getResources().getString(R.string.app_name) + ".apk");
        HttpUtils.download(context, mimiFile, new DataProgerssCallBack() {
            @Override
            public void onSuccess(Object o) {


                pb_update.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(pb_update, View.GONE);
                btn_update.setBackgroundResource(R.drawable.bac_solid_green);
                btn_update.setTextColor(Color.WHITE);
                btn_update.setClickable(true);
                btn_update.setText("下载完成");
                Utils.instanll((File) o, context);

            }

            @Override
            public void onFailure(int errorTag, String errorMsg) {

                pb_update.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(pb_update, View.GONE);
                btn_update.setClickable(true);
                btn_update.setBackgroundResource(R.drawable.bac_solid_green);
                btn_update.setTextColor(Color.WHITE);
            }

            @Override
            public void onLoading(long count, long current) {

                long l = current * 100 / count;
                int i = (int) l;
                pb_update.setProgress(i);
                btn_update.setText("正在下载" + i + "%");

            }
        });


    }

    //用于显示交款用的二维码的dialog
    public static Dialog orderQrcodeDialog(final Context context, String qrcode_url) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_order_qrcode, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);

        ImageView iv_lottery_qrcode = dialogView.findViewById(R.id.iv_lottery_qrcode);
        try {
            int w = Utils.getSecreenWidth(context) * 9 / 16;
            int h = Utils.getSecreenWidth(context) * 9 / 16;
            Bitmap bitmap = BitmapUtil.create2DCode(qrcode_url, null, w, h);
            iv_lottery_qrcode.setImageBitmap(bitmap);
        } catch (Exception e) {

        }


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static Dialog threeButtonConfirmDialog(final Context context, String title, String content, String button_text0, String button_text1, String button_text2, final OnObjectCallBack callBack) {
        final View v = LayoutInflater.from(context).inflate(R.layout.dialog_three_button_confirm, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        TextView tv_dialog_title = v.findViewById(R.id.tv_dialog_title);
        TextView dialogContent = v.findViewById(R.id.dialogContent);
        TouchImageButton btn_0 = v.findViewById(R.id.btn_0);
        TouchImageButton btn_1 = v.findViewById(R.id.btn_1);
        TouchImageButton btn_2 = v.findViewById(R.id.btn_2);

        tv_dialog_title.setText(title);

        if (StringUtils.isBlank(content)) {
            dialogContent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(dialogContent, View.GONE);
        } else {
            dialogContent.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(dialogContent, View.VISIBLE);
            dialogContent.setText(Html.fromHtml(content));
        }

        if (StringUtils.isNotBlank(button_text1)) {
            btn_1.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_1, View.VISIBLE);
        } else {
            btn_1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_1, View.GONE);
        }
        btn_0.setText(button_text0);
        btn_1.setText(button_text1);
        btn_2.setText(button_text2);

        btn_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                dialog.dismiss();
                callBack.onSuccess(0);
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
                callBack.onSuccess(1);
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
                callBack.onSuccess(2);
            }
        });


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);

        dialogWindow.setAttributes(lp);


        return dialog;
    }

    //底部选择保险公司的dialog
    public static Dialog bottomInsuranceCompanyDialog(final Context context, final PositionCallBack callBack) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_insurance_company, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);

        TouchRelativeLayout layout_renbao = dialog.findViewById(R.id.layout_renbao);
        TouchRelativeLayout layout_pingan = dialog.findViewById(R.id.layout_pingan);
        TouchRelativeLayout layout_taipingyang = dialog.findViewById(R.id.layout_taipingyang);

        layout_renbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                dialog.dismiss();
                callBack.onChoice(2);
            }
        });
        layout_pingan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                callBack.onChoice(0);

            }
        });
        layout_taipingyang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                callBack.onChoice(1);
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.getSecreenWidth(context) * 1;

        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static Dialog getPayDialog(final Context context, final OnObjectCallBack callBack) {

        final Dialog confirmDialog = new Dialog(context, R.style.DialogBottom2);
        confirmDialog.setContentView(R.layout.dialog_pay);

        TouchRelativeLayout layout_wx = confirmDialog.findViewById(R.id.layout_wx);
        TouchRelativeLayout layout_alipay = confirmDialog.findViewById(R.id.layout_alipay);


        layout_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                confirmDialog.dismiss();
                callBack.onSuccess(0);
            }
        });

        layout_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                confirmDialog.dismiss();
                callBack.onSuccess(1);
            }
        });

        Window window = confirmDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        return confirmDialog;
    }

    //广告弹窗
    public static Dialog reportShow(final Context context, final Banners bannerbeen) {

        final View reportView = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        final Dialog reportDialog = new Dialog(context, R.style.DialogBottom2);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(reportView);

        TouchImageButton btn_report_show = reportView.findViewById(R.id.btn_report_show);
        TextView tv_report_show_later = reportView.findViewById(R.id.tv_report_show_later);
        ImageView iv_report_show_later = reportView.findViewById(R.id.iv_report_show_later);

        //给稍后查看加下划线
        tv_report_show_later.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_report_show_later.getPaint().setAntiAlias(true);

        btn_report_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", bannerbeen.getContent());
                intent.putExtra("url", bannerbeen.getUrl());
                context.startActivity(intent);
                reportDialog.dismiss();
            }
        });
        tv_report_show_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                reportDialog.dismiss();
            }
        });
        iv_report_show_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                reportDialog.dismiss();
            }
        });
        Window window = reportDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return reportDialog;
    }

    //显示节假日公告
    public static Dialog noticeShow(final Context context, final HolidayCategorie holidayCategorie) {

        final View noticeView = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);
        final Dialog noticeDialog = new Dialog(context, R.style.DialogBottom2);
        noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noticeDialog.setContentView(noticeView);

        TextView tv_mimi_notice_text2 = noticeDialog.findViewById(R.id.tv_mimi_notice_text2);
        final CheckBox cb_mimi_notice_del = noticeDialog.findViewById(R.id.cb_mimi_notice_del);
        TouchImageButton btn_mimi_report_ok = noticeDialog.findViewById(R.id.btn_mimi_report_ok);

        tv_mimi_notice_text2.setText("尊敬的合作商户，" + holidayCategorie.getContent());

        btn_mimi_report_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //0:不删除，1:删除
                int ischecked = cb_mimi_notice_del.isChecked() ? 1 : 0;
                if (ischecked == 1) {
                    SPUtil.put(context, Constants.appid + "holiday" + holidayCategorie.get_id(), holidayCategorie.get_id());
                }
                noticeDialog.dismiss();
            }
        });


        Window window = noticeDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        window.setAttributes(lp);
        return noticeDialog;
    }

    //消息日志弹窗
    public static Dialog tradeLogMessageShow(final Context context) {

        final View tradeLogMessageView = LayoutInflater.from(context).inflate(R.layout.dialog_trade_log_message, null);
        final Dialog tradeLogMessageDialog = new Dialog(context, R.style.DialogBottom2);
        tradeLogMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tradeLogMessageDialog.setContentView(tradeLogMessageView);

        TextView tv_lijibanka = tradeLogMessageDialog.findViewById(R.id.tv_lijibanka);

        tv_lijibanka.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_lijibanka.getPaint().setAntiAlias(true);

        RelativeLayout layout_delete =  tradeLogMessageDialog.findViewById(R.id.layout_delete);
        layout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                GeTuiIntentService.pushMessageLogs.clear();
                tradeLogMessageDialog.dismiss();
            }
        });

        Window window = tradeLogMessageDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.85);
        window.setAttributes(lp);
        return tradeLogMessageDialog;
    }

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
     * Builds the add-category dialog without showing it; the caller shows it. OK passes a
     * SaleCategory with the trimmed name and parsed price. Cancel calls onCancelClick.
     */
    public static Dialog addSaleCategoryDialog(Context context, ObjectCallBack callBack) {
        final View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_sale_category, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(convertView);
        final TouchImageButton ok = (TouchImageButton) convertView.findViewById(R.id.btnOk);
        TouchImageButton cancle = (TouchImageButton) convertView.findViewById(R.id.btnCancle);
        final EditText et_category_name = (EditText) convertView.findViewById(R.id.et_category_name);
        final EditText et_category_price = (EditText) convertView.findViewById(R.id.et_category_price);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                String name = et_category_name.getText().toString().trim();
                String price = et_category_price.getText().toString().trim();
                if (StringUtils.isBlank(name)) {
                    ToastUtil.showShort(context, "请输入类别名称");
                    return;
                }
                if (StringUtils.isBlank(price)) {
                    ToastUtil.showShort(context, "请输入类别价格");
                    return;
                }
                // Parsing is tried first so a non-numeric price such as "12a" shows a toast
                // instead of throwing. The string is parsed again below for the stored value.
                try{
                    Float.valueOf(price);
                }catch (Exception e){
                    ToastUtil.showShort(context, "请输入正确的类别价格");
                    return;
                }
                SaleCategory category = new SaleCategory();
                category.setName(name);
                category.setPrice(Float.valueOf(price));
                // callBack gets the category before the dialog closes. The keyboard is hidden
                // while the EditText is still attached to the window.
                callBack.onOKClick(category);
                Utils.hideSoftInput(et_category_price);
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The keyboard is hidden before dismiss so it does not stay up after the dialog is
                // gone.
                Utils.hideSoftInput(et_category_price);
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);// 设置dialog在布局中的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the screen, for example 864 px on a 1080 px screen.
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);// 初始化宽度，最外层布局的宽，
        // With vertical-center gravity, y offsets the window from the center, so -70 raises it 70
        // px.
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Offers camera, album and video. Results come back through onActivityResult with request code
     * 2 for the camera, 1 for the album and 3 for video. When fragment is null, context must be an
     * Activity.
     */
    public static void getPicVideoDialog(final Context context,final Fragment fragment, final int maxPic) {
        Dialog selectDialog = singleSeleteDialog(context, "请选择获取媒体方式", new String[]{"拍照", "相册", "视频"},
                0, new PositionCallBack() {

                    @Override
                    public void onChoice(int position) {
                        if (position == 0) {
                            // Without camera permission this only requests it and returns. The
                            // user must choose "拍照" again after granting. context is cast to
                            // Activity here even when a fragment is given.
                            if (!PermissionUtil.hasPermission(context, Manifest.permission.CAMERA)) {
                                PermissionUtil.requestPermission((Activity) context, new String[]{Manifest.permission.CAMERA});
                                return;
                            }
                            String fileName = FileUtil.getFileName() + ".jpg";
                            String cameraPath = FileUtil.getCameraPath() + File.separator + fileName;
                            // The camera writes to EXTRA_OUTPUT instead of returning the image, so
                            // the target path is kept globally for when the result for request
                            // code 2 arrives.
                            Constants.cameraUrl = cameraPath;
                            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(cameraPath)) :
                                    Uri.fromFile(new File(cameraPath)));
                            // A non-null fragment receives the result in its own onActivityResult
                            // rather than the host activity's.
                            if (fragment == null) {
                                ((Activity) context).startActivityForResult(takePhotoIntent, 2);
                            } else {
                                fragment.startActivityForResult(takePhotoIntent, 2);
                            }
                        } else if (position == 1) {
                            Intent intent = new Intent(context, MultiImageSelActivity.class);
                            // 最大可选择图片数量
                            intent.putExtra("maxPic", maxPic);
                            if (fragment == null) {
                                ((Activity) context).startActivityForResult(intent, 1);
                            } else {
                                fragment.startActivityForResult(intent, 1);
                            }
                        } else {
                            // Lets any app that returns openable video content answer.
                            // CATEGORY_OPENABLE limits results to items that can be opened as a
                            // stream.
                            Intent intent = new Intent();
                            /* Type设定为video */
                            intent.setType("video/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            /* 使用Intent.ACTION_GET_CONTENT这个Action */
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            if (fragment == null) {
                                ((Activity) context).startActivityForResult(intent, 3);
                            } else {
                                fragment.startActivityForResult(intent, 3);
                            }
                        }
                    }
                });
        selectDialog.show();
        VdsAgent.showDialog(selectDialog);
    }

    /**
     * Returns a wait dialog with the given text. It is not shown here.
     */
    public static Dialog getProgressDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_wait_progress_upload);
        // Touching outside does not close it. The back key still can, because cancelable is left
        // unchanged.
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) dialog.findViewById(R.id.tvLoad);
        textView.setText(text);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 90% of the screen width, for example 972 px on a 1080 px screen.
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.9);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Builds an SMS dialog prefilled with phone and content. Both fields are required and the
     * phone format is checked before sending.
     */
    public static Dialog sendSmsDialog(Context context,String phone, String content, final OnMultiObjectCallBack callBack) {
        final View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_send_sms, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(convertView);
        final TouchImageButton ok = (TouchImageButton) convertView.findViewById(R.id.btnOk);
        TouchImageButton cancle = (TouchImageButton) convertView.findViewById(R.id.btnCancle);
        final EditText et_phone = (EditText) convertView.findViewById(R.id.et_phone);
        final EditText et_content = (EditText) convertView.findViewById(R.id.et_content);
        // Prefilled only when non-blank, so an empty argument leaves the layout's hint visible.
        if (!StringUtils.isBlank(phone)){
            et_phone.setText(phone);
        }
        if (!StringUtils.isBlank(content)){
            et_content.setText(content);
        }
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                String phone = et_phone.getText().toString().trim();
                String content = et_content.getText().toString().trim();
                if (StringUtils.isBlank(phone)) {
                    ToastUtil.showShort(context, "请输入客户手机号");
                    return;
                }
                if (StringUtils.isBlank(content)) {
                    ToastUtil.showShort(context, "请输入发送内容");
                    return;
                }
                // The format is checked only after both blank checks, so an empty field gets its
                // own message first.
                if (!Matcher.verifyPhoneNumber(phone)) {
                    ToastUtil.showShort(context, "请输入正确的客户手机号");
                    return;
                }
                // callBack may be null, so both results are guarded. The dialog closes right after
                // the send starts, without waiting for either result.
                Utils.callSMSDirect(context, phone, content, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (callBack!=null){
                            callBack.onSuccess();
                        }
                    }
                    @Override
                    public void onFailed(String message) {
                        if (callBack!=null){
                            callBack.onFailed(message);
                        }
                    }
                });
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);// 设置dialog在布局中的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);// 初始化宽度，最外层布局的宽，
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }

    public static Dialog getTextImageShowDialog(Context context, int imageId, String dialogTitle,
                                                String dialogContent) {
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_text_img);
        dialog.setCanceledOnTouchOutside(true);// 点击外部消失
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);// 初始化宽度，最外层布局的宽，
        Button btn1 = (Button) dialog.findViewById(R.id.btn_1);
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                dialog.dismiss();
            }
        });
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_imageview);
        TextView tvDialogContent = (TextView) dialog.findViewById(R.id.dialogContent);
        tvTitle.setText(dialogTitle);
        tvDialogContent.setText(dialogContent);
        imageView.setImageResource(imageId);
        return dialog;
    }

    /**
     * callBack.onSuccess receives the status code, the trimmed remark and the next follow-up time
     * in milliseconds, which is 0 when none is picked.
     */
    public static Dialog promotionStatusDialog(Context context, String title, final OnMultiObjectCallBack callBack) {
        final View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_promotion_status, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(convertView);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_dialog_title);
        GridView gv_log_status = (GridView) convertView.findViewById(R.id.gv_log_status);
        final EditText et_remark = (EditText) convertView.findViewById(R.id.et_remark);
        final TextView tv_next_promotion_date = (TextView) convertView.findViewById(R.id.tv_next_promotion_date);
        Button btnCancle = (Button) convertView.findViewById(R.id.btnCancle);
        Button btnOk = (Button) convertView.findViewById(R.id.btnOk);
        tv_title.setText(title);
        // Single-element arrays let the anonymous listeners change values captured from this
        // method, since captured locals must be effectively final. -1 means no tag chosen yet, and
        // OK refuses to submit until one is picked.
        final int[] selPosition = {-1};
        final String[] statusList = new String[]{"待首拨", "待回访（未接听）", "待回访（需跟踪）", "待回访（有意向）", "成功", "失败"};
        final PromotionLogStatusAdapter adapter = new PromotionLogStatusAdapter(context, statusList, selPosition[0]);
        gv_log_status.setAdapter(adapter);
        gv_log_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                selPosition[0] = i;
                adapter.refresh(statusList, selPosition[0]);
                // Picking a tag overwrites the remark box with the tag text, so anything typed
                // there before is lost.
                et_remark.setText(statusList[selPosition[0]] + "");
            }
        });
        // Stays 0 when no next date is picked, and that 0 is what reaches callBack.onSuccess.
        final long[] time = {0};
        tv_next_promotion_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Dialog timeDialog = getTimeDialog(context,
                        System.currentTimeMillis(),
                        0,
                        System.currentTimeMillis(),
                        System.currentTimeMillis() * 2, new ObjectCallBack() {
                            @Override
                            public void onOKClick(Object o) {
                                // The picker hands back epoch milliseconds as a Long. The same
                                // value is formatted for display and later submitted.
                                time[0] = (Long) o;
                                tv_next_promotion_date.setText(DateUtil.interceptDateStr(time[0], "yyyy年MM月dd日"));
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                timeDialog.show();
                VdsAgent.showDialog(timeDialog);
            }
        });
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (selPosition[0] == -1) {
                    ToastUtil.showShort(context, "请选择标签");
                    return;
                }
                int status = 0;
                // Maps the tapped tag to the status code passed back. Indices 0 to 3 give 1 to 4,
                // "成功" at index 4 gives 10 and "失败" at index 5 gives 100. statusList has six
                // entries, so every valid selection matches a case and status never stays 0.
                switch (selPosition[0] + 1) {
                    case 1:
                        status = 1;
                        break;
                    case 2:
                        status = 2;
                        break;
                    case 3:
                        status = 3;
                        break;
                    case 4:
                        status = 4;
                        break;
                    case 5:
                        status = 10;
                        break;
                    case 6:
                        status = 100;
                        break;
                }
                String content = et_remark.getText().toString().trim();
                callBack.onSuccess(status, content, time[0]);
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);// 设置dialog在布局中的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);// 初始化宽度，最外层布局的宽，
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Adds a clue when saleClue is null and edits it otherwise. callBack receives the clue
     * returned by the server.
     */
    public static Dialog addOrEditSaleClueDialog(Context context, String title, String businessGalleryId,
                                                 BusinessGallerySaleClue saleClue,
                                                 OnObjectCallBack callBack) {
        final View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_sale_clues, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(convertView);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_dialog_title);
        Button btnCancle = (Button) convertView.findViewById(R.id.btnCancle);
        Button btnOk = (Button) convertView.findViewById(R.id.btnOk);
        RelativeLayout layout_province = (RelativeLayout) convertView.findViewById(R.id.layout_province);
        final TextView tv_province = (TextView) convertView.findViewById(R.id.tv_province);
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        final EditText et_auto_licence = (EditText) convertView.findViewById(R.id.et_auto_licence);
        final EditText et_user_name = (EditText) convertView.findViewById(R.id.et_user_name);
        final EditText et_user_phone = (EditText) convertView.findViewById(R.id.et_user_phone);
        // The province and plate number are filled only when the clue has both a user_auto and an
        // auto_license. Otherwise the default province set above stays.
        if (saleClue!=null){
            if (saleClue.getUser_auto()!=null&&saleClue.getUser_auto().getAuto_license()!=null){
                tv_province.setText(saleClue.getUser_auto().getAuto_license().getProvince());
                et_auto_licence.setText(saleClue.getUser_auto().getAuto_license().getNumber());
            }
            if (!StringUtils.isBlank(saleClue.getName()))et_user_name.setText(saleClue.getName());
            if (!StringUtils.isBlank(saleClue.getMobile()))et_user_phone.setText(saleClue.getMobile());
        }
        tv_title.setText(title);
        layout_province.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This local dialog shadows the outer one inside the listener; the form dialog
                // itself stays open.
                Dialog dialog = provinceDialog(context, new InputCallBack() {
                    @Override
                    public void onOKClick(String meeage) {
                        tv_province.setText(meeage);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        et_auto_licence.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The province is read before the field is cleared. The keyboard dialog gets the
                // plate field and the province view so it can write into both.
                String province = tv_province.getText().toString().trim();
                et_auto_licence.setText("");
                Dialog dialog = autoLicensekeyBoardDialog(context, province, (EditText) v, tv_province, true, null);
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                String province = tv_province.getText().toString().trim();
                String auto_number = et_auto_licence.getText().toString().trim();
                String user_name = et_user_name.getText().toString().trim();
                String user_phone = et_user_phone.getText().toString().trim();
                if (StringUtils.isBlank(auto_number)) {
                    ToastUtil.showShort(context, "请输入车牌号");
                    return;
                }
                if (StringUtils.isBlank(user_name)) {
                    ToastUtil.showShort(context, "请输入用户姓名");
                    return;
                }
                if (StringUtils.isBlank(user_phone)) {
                    ToastUtil.showShort(context, "请输入用户手机号");
                    return;
                }
                // The wait dialog closes on both success and failure. The form closes only on
                // success, so after a failure the entered values stay for another try.
                final Dialog dialogw = getWaitDialog(context, "保存中");
                dialogw.show();
                VdsAgent.showDialog(dialogw);
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", Constants.appid);
                // With an existing clue its id is sent so the server edits it. Without one the
                // request creates a new clue. The gallery id is sent only when non-blank.
                if (saleClue!=null){
                    params.put("business_gallery_sale_clue_id", saleClue.get_id());
                }
                if (!StringUtils.isBlank(businessGalleryId)){
                    params.put("business_gallery_id",businessGalleryId);
                }

                // The form fields travel as extras, separate from the appid and id params.
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("name",user_name);
                extras.put("mobile",user_phone);
                extras.put("auto_license_province",province);
                extras.put("auto_license_number",auto_number);
                HttpUtils.post(context, Constants.API_ADD_EDIT_BUSINESS_GALLERY_SALE_CLUE, params, extras, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj.toString());
                            // Expects the saved clue under "business_gallery_sale_clue". If
                            // parsing fails the callback is skipped, but both dialogs are still
                            // dismissed.
                            BusinessGallerySaleClue businessGallerySaleClue = new Gson().fromJson(jsonObject.getJSONObject("business_gallery_sale_clue").toString(), BusinessGallerySaleClue.class);
                            callBack.onSuccess(businessGallerySaleClue);
                        }catch (Exception e){

                        }
                        dialogw.dismiss();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dialogw.dismiss();
                    }
                });
            }
        });
        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);// 设置dialog在布局中的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8);// 初始化宽度，最外层布局的宽，
        lp.y = -70;
        window.setAttributes(lp);
        return dialog;
    }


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


    /**
     * This builds and shows the dialog immediately. The button listeners are attached after show,
     * and each button dismisses the dialog after notifying the callback.
     */
    public static void commonDialog(Context context, String title, String content, String cancel, String ok, ConfirmDialog callback) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_common_title);
        TextView tvMsg = view.findViewById(R.id.tv_dialog_common_msg);
        Button btnCancel = view.findViewById(R.id.bt_dialog_cancel);
        Button btnOk = view.findViewById(R.id.bt_dialog_sure);
        View line = view.findViewById(R.id.v_line_vertical);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvTitle, View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            tvMsg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvMsg, View.GONE);
        } else {
            tvMsg.setText(content);
        }
        // Any non-empty cancel label hides the vertical divider. The exact text "gone" also hides
        // the cancel button itself.
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
            if ("gone".equals(cancel)) {
                btnCancel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) btnCancel, View.GONE);
            }
            line.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(line, View.GONE);
        }

        if (!TextUtils.isEmpty(ok)) {
            btnOk.setText(ok);
        }
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Back dismisses the dialog, but touching outside does not. A back dismissal calls neither
        // callback method.
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is fixed at 257dp and converted to pixels for the current screen density.
            int width = Utils.dip2px(context, 257.0F);
            lp.width = width;
            dialogWindow.setAttributes(lp);
        }
        dialog.show();
        VdsAgent.showDialog(dialog);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback runs before dismiss, so it still sees the dialog showing. A null
                // callback just closes the dialog.
                if (callback != null) {
                    callback.onCancelClick();
                }
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callback != null) {
                    callback.onOKClick();
                }
                dialog.dismiss();
            }
        });
    }

    public static Dialog marketingPush(Context context, String waitDealCount, String todayCount) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_marketing_push_layout, null);
        TextView tvWaitDealCount = view.findViewById(R.id.tv_dialog_count_wait_deal);
        TextView tvTodayCount = view.findViewById(R.id.tv_dialog_count_of_customer);
        // A count of "0" or an empty count hides its line. The text is still formatted into the
        // hidden view.
        if ("0".equals(waitDealCount) || TextUtils.isEmpty(waitDealCount)) {
            tvWaitDealCount.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvWaitDealCount, View.GONE);
        }
        if ("0".equals(todayCount) || TextUtils.isEmpty(todayCount)) {
            tvTodayCount.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvTodayCount, View.GONE);
        }
        String stringWaitDeal = context.getResources().getString(R.string.str_phone_marketing_wait_today_tip);
        String stringToday = context.getResources().getString(R.string.str_phone_marketing_customer_today_tip);
        tvWaitDealCount.setText(String.format(stringWaitDeal, waitDealCount));
        tvTodayCount.setText(String.format(stringToday, todayCount));
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int width = Utils.dip2px(context, 240.0F);
            int height = Utils.dip2px(context, 290.0F);
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The empty-string prefix turns a null top activity into the text "null", so the
                // replace below cannot throw.
                String strTopActivityName = "" + Utils.getTopActivity(context);
                Intent intent = new Intent(context, PhoneMarketingActivity.class);
                String PKName = PhoneMarketingActivity.class.getPackage().getName();
                // The package prefix is stripped so that only the simple class name is compared.
                // SINGLE_TOP is used when the marketing screen is already on top; otherwise
                // NEW_TASK is set, which a non-Activity context requires to start an activity.
                if (PhoneMarketingActivity.class.getSimpleName().equals(strTopActivityName.replace(PKName + ".", ""))) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * A request link carries the offer id twice, once in the path and once as price_request_id. A
     * result link puts a fixed 1 and the version in the path. Both need Variable.getShop() to be
     * non-null.
     */
    private static String getOfferShareLink(String offerID, boolean isRequest, int version) {
        String url = "";
        if (isRequest) {
            url = Constants.WX_HOST + Constants.WX_SHOW_PRICE_REQUEST + "/" + offerID +
                    "?city=" + 55 + "&is_share=" + 1 + "&is_mimi=" + 0 +
                    "&shop_id=" + Variable.getShop().get_id() + "&price_request_id=" + offerID;

        } else {
            url = Constants.WX_HOST + Constants.WX_SHOW_PRICE_RESULT + "/" + offerID +
                    "/" + 1 + "/" + version + "?city=" + 55 + "&is_mimi=" + 0 + "&is_share=" +
                    1 + "&shop_id=" + Variable.getShop().get_id();
        }
        return url;
    }

    /**
     * This maps the checked button to a status code: 1 to 4 for the follow-up states, 10 for
     * success and 100 for failure. It returns 0 when nothing recognised is checked.
     */
    private static int getMarketingStatus(MultiRadioGroup radioGroupMarketingResult) {
        int customerStatus = 0;
        switch (radioGroupMarketingResult.getCheckedRadioButtonId()) {
            case R.id.rb_marketing_wait_call:
                customerStatus = 1;
                break;
            case R.id.rb_marketing_wait_receive:
                customerStatus = 2;
                break;
            case R.id.rb_marketing_need_trace:
                customerStatus = 3;
                break;
            case R.id.rb_marketing_wait_recall:
                customerStatus = 4;
                break;
            case R.id.rb_marketing_success:
                customerStatus = 10;
                break;
            case R.id.rb_marketing_fail:
                customerStatus = 100;
                break;
            default:
                break;
        }
        return customerStatus;
    }


    public static Dialog selectWeiZhang(Context context, String title, ArrayList<Violation> violations, final PositionCallBack callBack) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View mainView = layoutInflater.inflate(R.layout.dialog_weizhang_select, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        // The no-title feature has to be requested before the content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mainView);

        TextView tv_title = mainView.findViewById(R.id.title);
        ListView lv = mainView.findViewById(R.id.keyListView);
        tv_title.setText(title);
        WeiZhangAdapter adapter = new WeiZhangAdapter(context, violations);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                callBack.onChoice(position);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int width = Utils.getSecreenWidth(context);
        // The dialog takes 90% of the screen width, for example 972px on a 1080px screen.
        lp.width = (int) (0.9 * width);
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    public interface PositionAndTypeCallback {
        void onSelected(int type, int position);
    }

    /**
     * The type is handed back unchanged with the tapped position, so one callback can serve
     * several lists.
     */
    public static Dialog sampleListDialog(Context context, int type, String[] options, PositionAndTypeCallback callBack) {
        View listLayout = LayoutInflater.from(context).inflate(R.layout.sample_list_layout, null);
        ListView listSelect = listLayout.findViewById(R.id.lv_sample_list);
        View background = listLayout.findViewById(R.id.v_pop_list_background);
        background.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(background, View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_select_option_of_marketing, R.id.tv_item_text);
        adapter.clear();
        adapter.addAll(options);
        listSelect.setAdapter(adapter);
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(listLayout);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The list takes 60% of the screen width, for example 648px on a 1080px screen, with
            // its height wrapping its content.
            lp.width = (int) ((double) Utils.getScreenWidth(context) * 0.6);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                if (callBack != null) {
                    // The callback runs before dismiss; a null callback just closes the list.
                    callBack.onSelected(type, i);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    // 快捷标签弹出框
    public static Dialog shortcutDialog(final Context context, final UserAuto userAuto, final DataCallBack callBack) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View mainView = layoutInflater.inflate(R.layout.dialog_shortcut, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // platform rejects the request.
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(mainView);
        final GridView gv_auto_labels = (GridView) mainView.findViewById(R.id.gv_auto_labels);
        final ImageView giv_loading = (ImageView) mainView.findViewById(R.id.giv_loading);

        TouchLinearLayout layout_user_auto_info = mainView.findViewById(R.id.layout_user_auto_info);
        TouchLinearLayout layout_cash_trade = mainView.findViewById(R.id.layout_cash_trade);
        TouchLinearLayout layout_vehicle_departure = mainView.findViewById(R.id.layout_vehicle_departure);
        //用户车辆标签
        ShopLabel shopLabels = new ShopLabel();
        shopLabels.getAll(context, new DataCallBack() {

            @Override
            public void onSuccess(final Object object) {
                giv_loading.setVisibility(View.GONE);
                gv_auto_labels.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) gv_auto_labels, View.VISIBLE);
                // This local list shadows the outer ShopLabel used only to start the load; from
                // here on it is the single list the adapter, the click logic and userAuto share.
                final ArrayList<ShopLabel> shopLabels = (ArrayList<ShopLabel>) object;
                final ArrayList<ShopLabel> labels = userAuto.getLabels();
                // This merges the user's labels into the shop list. Each one is marked selected
                // and replaces the shop entry with the same id, or is appended when no entry
                // matches. With shop labels A, B, C and user labels B, X, the result is A,
                // B(selected), C, X(selected).
                if (labels != null && !labels.isEmpty()) {
                    for (int i = 0; i < labels.size(); i++) {
                        labels.get(i).setSelected(true);
                        boolean update = false;
                        for (int j = 0; j < shopLabels.size(); j++) {
                            if (shopLabels.get(j).get_id().equals(labels.get(i).get_id())) {
                                shopLabels.set(j, labels.get(i));
                                update = true;
                                break;
                            }
                        }
                        if (!update) {
                            shopLabels.add(labels.get(i));
                        }
                    }
                }
                final ShopLabelAdapter adapter = new ShopLabelAdapter(context, shopLabels, gv_auto_labels);
                gv_auto_labels.setAdapter(adapter);
                gv_auto_labels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        ShopLabel shopLabel = null;
                        try {
                            shopLabel = (ShopLabel) adapter.getItem(position);
                        } catch (Exception e) {

                        }
                        // A null item, or an exception from getItem, is taken as the add-label
                        // entry. It opens the add dialog, appends the new label, and then selects
                        // it by calling this same listener again.
                        if (shopLabel == null) {
                            final Dialog addShopLabelDialog = addShopLabelDialog(context, new DataCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    ShopLabel shopLabel = (ShopLabel) object;
                                    shopLabel.setSelected(false);
                                    shopLabels.add(shopLabel);
                                    // A null view marks this as a programmatic call. The new label
                                    // is then forced to selected instead of toggled, and the last
                                    // index points at the label just appended.
                                    gv_auto_labels.getOnItemClickListener().onItemClick(gv_auto_labels, null, shopLabels.size() - 1, 0);
                                }

                                @Override
                                public void onFailure(int code, String response) {

                                }
                            });
                            addShopLabelDialog.show();
                            VdsAgent.showDialog(addShopLabelDialog);
                            return;
                        }

                        // The cap of 5 applies only when turning a label on. Turning one off is
                        // always allowed, so the count is taken only on that path.
                        if (!shopLabels.get(position).isSelected()) {
                            int count = 0;
                            for (int i = 0; i < shopLabels.size(); i++) {
                                if (shopLabels.get(i).isSelected()) {
                                    count++;
                                }
                            }
                            if (count >= 5) {
                                ToastUtil.showShort(context, "最多选择5个标签");
                                if (view == null) {
                                    // On a programmatic call the appended label is not shown yet,
                                    // so the grid is refreshed even though the label stays
                                    // unselected.
                                    adapter.refresh(shopLabels);

                                }
                                return;
                            }
                        }
                        // Every label without a write time gets the current Unix time in seconds,
                        // for example 1700000000 rather than milliseconds.
                        for (int i = 0; i < shopLabels.size(); i++) {
                            if (shopLabels.get(i).getWrite_time() == null) {
                                shopLabels.get(i).setWrite_time(new Created());
                                shopLabels.get(i).getWrite_time().setSec(System.currentTimeMillis() / 1000);
                            }
                        }
                        if (view != null) {
                            shopLabels.get(position).setSelected(!shopLabels.get(position).isSelected());
                        } else {
                            shopLabels.get(position).setSelected(true);
                        }

                        adapter.refresh(shopLabels);
                        // The user's list becomes the whole shop list, unselected entries
                        // included. The dismiss listener later strips the unselected ones.
                        userAuto.setLabels(shopLabels);

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("appid", Constants.appid);
                        params.put("user_auto_id", userAuto.get_id());

                        HashMap<String, String> bodyParams = new HashMap<String, String>();
                        for (int i = 0; i < shopLabels.size(); i++) {
                            if (shopLabels.get(i).isSelected()) {
                                // Keys are grouped per label id, for example shop_labels[ab][_id],
                                // shop_labels[ab][valid_status] and
                                // shop_labels[ab][valid_start_time]. Only selected labels are
                                // sent.
                                bodyParams.put("shop_labels[" + shopLabels.get(i).get_id() + "][_id]", shopLabels.get(i).get_id());
                                bodyParams.put("shop_labels[" + shopLabels.get(i).get_id() + "][valid_status]", shopLabels.get(i).getValid_status() + "");
                                // Every selected label is expected to carry a valid start time
                                // here.
                                bodyParams.put("shop_labels[" + shopLabels.get(i).get_id() + "][valid_start_time]", shopLabels.get(i).getValid_start_time().getSec() + "");
                            }
                        }
                        LogUtil.d("PPPP" + bodyParams.toString());
                        // No callback is passed, so the response is never examined, and the local
                        // selection stays as set above either way.
                        HttpUtils.post(context, Constants.API_SET_SHOP_LABELS, params, bodyParams, null);
                    }
                });
            }

            @Override
            public void onFailure(int code, String response) {

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // Removing shifts later elements left, so i steps back to look at the element
                    // that moved into slot i.
                    for (int i = 0; i < userAuto.getLabels().size(); i++) {
                        if (!userAuto.getLabels().get(i).isSelected()) {
                            userAuto.getLabels().remove(i);
                            i--;
                        }
                    }
                } catch (Exception e) {

                }
                if (callBack != null) {
                    callBack.onSuccess(userAuto);
                }
            }
        });
        //修改Dialog大小
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        int width = Utils.getScreenWidth(context);
        // Multiplying before dividing keeps integer precision. A 1080px screen gives 900px and a
        // 720px screen gives 600px.
        lp.width = 900 * width / 1080; // 宽度

        dialogWindow.setAttributes(lp);
        return dialog;
    }

    // 增加标签弹出框
    public static Dialog addShopLabelDialog(final Context context, final DataCallBack callBack) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View mainView = layoutInflater.inflate(R.layout.dialog_add_shop_label, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(mainView);

        final EditText et_label_name = (EditText) mainView.findViewById(R.id.et_label_name);
        Button btn_cancle = (Button) mainView.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) mainView.findViewById(R.id.btn_ok);
        final GridView gv_auto_labels = (GridView) mainView.findViewById(R.id.gv_auto_labels);

        final AutoLabel autoLabels = new AutoLabel();
        autoLabels.getAll(context, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // This list shadows the outer AutoLabel used only to start the load. The click and
                // OK handlers both read this loaded list.
                final ArrayList<AutoLabel> autoLabels = (ArrayList<AutoLabel>) object;
                final AutoLabelAdapter adapter;
                if (autoLabels != null && !autoLabels.isEmpty()) {
                    // Every label starts unselected, so the user must pick an icon before OK
                    // passes.
                    for (int i = 0; i < autoLabels.size(); i++) {
                        autoLabels.get(i).setSelected(false);
                    }
                    adapter = new AutoLabelAdapter(context, autoLabels);
                    gv_auto_labels.setAdapter(adapter);
                } else {
                    adapter = new AutoLabelAdapter(context, autoLabels);
                    gv_auto_labels.setAdapter(adapter);
                }
                gv_auto_labels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        // Icon selection is single-choice. Tapping an icon also copies its name
                        // into the field, and the user may still edit that name.
                        for (int i = 0; i < autoLabels.size(); i++) {
                            if (position == i) {
                                et_label_name.setText(autoLabels.get(i).getName());
                            }
                            autoLabels.get(i).setSelected(position == i);
                        }
                        adapter.refresh(autoLabels);
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        String name = et_label_name.getText().toString();
                        // The name is checked before the icon, so a blank name is reported first
                        // even when no icon is chosen.
                        if (StringUtils.isBlank(name)) {
                            ToastUtil.showShort(context, "请输入标签名称");
                            return;
                        }
                        AutoLabel selectedAutoLabel = null;
                        for (int i = 0; i < autoLabels.size(); i++) {
                            if (autoLabels.get(i).isSelected()) {
                                selectedAutoLabel = autoLabels.get(i);
                                break;
                            }
                        }
                        if (selectedAutoLabel == null) {
                            ToastUtil.showShort(context, "请选择标签图标");
                            return;
                        }
                        final Dialog dialogWait = getWaitDialog(context, "添加中");
                        dialogWait.show();
                        VdsAgent.showDialog(dialogWait);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("auto_label_id", selectedAutoLabel.get_id());
                        params.put("name", name);
                        params.put("appid", Constants.appid);
                        HttpUtils.get(context, Constants.API_ADD_SHOP_LABEL, params, new HttpRequestCallBack() {

                            @Override
                            public void onSuccess(Object object) {
                                try {
                                    JSONObject result = new JSONObject(object.toString());
                                    Gson gson = new Gson();
                                    ShopLabel shopLabel = gson.fromJson(result.getJSONObject("shop_label").toString(), ShopLabel.class);
                                    // The new label goes to the caller before either dialog
                                    // closes. On a parse failure only the wait dialog closes, so
                                    // the user can retry from the open form.
                                    callBack.onSuccess(shopLabel);
                                    dialogWait.dismiss();
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    dialogWait.dismiss();
                                    ToastUtil.showShort(context, "添加失败");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int code, String response) {
                                // On a failed request only the wait dialog closes. The form stays
                                // open and the caller is not told.
                                dialogWait.dismiss();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(int code, String response) {
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel reports failure with code 0 and an empty message. callBack must be
                // non-null here, unlike the null checks in the other dialogs.
                callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });

        //修改Dialog大小
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        int width = Utils.getScreenWidth(context);
        // A 1080px screen gives 800px and a 720px screen gives 533px, since integer division
        // truncates 533.3.
        lp.width = 800 * width / 1080; // 宽度
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 设置商铺标签对话框
     *
     * @param context
     * @param shopLabel
     */
    public static Dialog setShopLabelDialog(final Context context, final ShopLabel shopLabel, final DataCallBack callBack) {
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_set_shop_label, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(dialog_view);
        final LinearLayout ll_label_name = (LinearLayout) dialog_view.findViewById(R.id.ll_label_name);//自定义标签名称
        final EditText et_label_name = (EditText) dialog_view.findViewById(R.id.et_label_name);
        final TextView tv_title = (TextView) dialog_view.findViewById(R.id.tv_title);
        final RadioGroup rg_valid_status = (RadioGroup) dialog_view.findViewById(R.id.rg_valid_status);
        final RadioGroup rg_valid_start_time = (RadioGroup) dialog_view.findViewById(R.id.rg_valid_start_time);
        final RadioButton rb_valid_start_time_4 = (RadioButton) dialog_view.findViewById(R.id.rb_valid_start_time_4);
        Button btn_cancle = (Button) dialog_view.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dialog_view.findViewById(R.id.btn_ok);

        final MultiLineRadioGroup mlrg_continue = (MultiLineRadioGroup) dialog_view.findViewById(R.id.mlrg_continue);
        final RadioButton rb_continue_long = (RadioButton) dialog_view.findViewById(R.id.rb_continue_long);
        final RadioButton rb_continue_next = (RadioButton) dialog_view.findViewById(R.id.rb_continue_next);
        final RadioButton rb_continue_30 = (RadioButton) dialog_view.findViewById(R.id.rb_continue_30);
        final RadioButton rb_continue_90 = (RadioButton) dialog_view.findViewById(R.id.rb_continue_90);
        final RadioButton rb_continue_self = (RadioButton) dialog_view.findViewById(R.id.rb_continue_self);
        final TextView tv_continue_self = (TextView) dialog_view.findViewById(R.id.tv_continue_self);

        // Long-term is the default, so OK always finds a continue choice unless the user changes
        // it.
        mlrg_continue.check(R.id.rb_continue_long);
        //初始化
        if (shopLabel.getStatus() == 0) {//自定义标签
            tv_title.setText("自定义标签");
            ll_label_name.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_label_name, View.VISIBLE);
            shopLabel.setValid_status(1);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DATE, 1);
            // Only the hour is replaced. Minutes and seconds stay those of the present moment, so
            // at 14:37:12 this gives tomorrow 05:37:12.
            calendar.set(Calendar.HOUR_OF_DAY, 5);

            shopLabel.getValid_start_time().setSec(calendar.getTimeInMillis() / 1000);
        } else {
            ll_label_name.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_label_name, View.GONE);
            if (StringUtils.isNotBlank(shopLabel.getName()))
                tv_title.setText(shopLabel.getName());
            else
                tv_title.setText("自定义标签");
        }
        if (shopLabel.getValid_status() == 1) {
            rg_valid_status.check(R.id.rb_valid_status_1);
        } else {
            rg_valid_status.check(R.id.rb_valid_status_2);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        // Starts unticked and is ticked below only when the stored date matches no preset.
        rb_valid_start_time_4.setChecked(false);
        //设置生效时间
        if (shopLabel.getValid_start_time().getSec() <= calendar.getTimeInMillis() / 1000) {//小于等于次日早上6点
            rg_valid_start_time.check(R.id.rb_valid_start_time_1);
        } else {
            // The gap is whole days from now, truncated. Option 2 stores now plus 15 days, so
            // reopening even a minute later gives (15*86400 - 60) / 86400 = 14. That is why 14 and
            // 29 map back to the 15- and 30-day options. Any other gap shows the stored date on
            // the custom-date button.
            int dayGap = (int) ((shopLabel.getValid_start_time().getSec() - System.currentTimeMillis() / 1000) / (3600 * 24));
            if (dayGap == 14) {
                rg_valid_start_time.check(R.id.rb_valid_start_time_2);
            } else if (dayGap == 29) {
                rg_valid_start_time.check(R.id.rb_valid_start_time_3);
            } else {
                rg_valid_start_time.clearCheck();
                rb_valid_start_time_4.setChecked(true);
                rb_valid_start_time_4.setText(DateUtil.interceptDateStrPhp(shopLabel.getValid_start_time().getSec(), "MM月dd"));
            }
        }
        rg_valid_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                if (checkedId == R.id.rb_valid_status_1) {
                    shopLabel.setValid_status(1);
                } else {
                    shopLabel.setValid_status(2);

                }
            }
        });
        // This is a one-element array so the anonymous listener can replace the picker. It also
        // lets a second tap be ignored while a picker is still showing.
        final Dialog[] timeDialog = {null};
        rg_valid_start_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Any change in the group drops the custom-date tick. A cleared group gives an id
                // matching no case, so the stored start time is left as is.
                rb_valid_start_time_4.setChecked(false);
                switch (checkedId) {
                    case R.id.rb_valid_start_time_1:
                        calendar.add(Calendar.DATE, 1);
                        calendar.set(Calendar.HOUR_OF_DAY, 5);
                        shopLabel.getValid_start_time().setSec(calendar.getTimeInMillis() / 1000);
                        break;
                    case R.id.rb_valid_start_time_2:
                        calendar.add(Calendar.DATE, 15);
                        shopLabel.getValid_start_time().setSec(calendar.getTimeInMillis() / 1000);
                        break;
                    case R.id.rb_valid_start_time_3:
                        calendar.add(Calendar.DATE, 30);
                        shopLabel.getValid_start_time().setSec(calendar.getTimeInMillis() / 1000);
                        break;
                }
            }
        });
        rb_valid_start_time_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (timeDialog[0] != null && timeDialog[0].isShowing()) {
                    return;
                }
                timeDialog[0] = DialogUtil.getTimeDialog(context, System.currentTimeMillis(), 0, System.currentTimeMillis(), 2 * System.currentTimeMillis(), new ObjectCallBack() {
                    @Override
                    public void onOKClick(Object obj) {
                        // The custom-date button is checked and unchecked by hand here and in the
                        // listener above. Clearing the group first leaves only the custom date
                        // marked.
                        rg_valid_start_time.clearCheck();
                        rb_valid_start_time_4.setChecked(true);
                        shopLabel.getValid_start_time().setSec(((Long) obj) / 1000);
                        rb_valid_start_time_4.setText(DateUtil.interceptDateStrPhp(shopLabel.getValid_start_time().getSec(), "MM月dd"));
                    }

                    @Override
                    public void onCancelClick() {
                        // Tapping the custom-date button checked it. If the picker is cancelled
                        // while a preset option is still selected in the group, the tick is taken
                        // back off.
                        if (rg_valid_start_time.getCheckedRadioButtonId() != -1) {
                            rb_valid_start_time_4.setChecked(false);
                        }
                    }
                });
                timeDialog[0].show();
                VdsAgent.showDialog(timeDialog[0]);
            }
        });
        tv_continue_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Dialog dialog = DialogView.inputNumberDialog(context, "持续时间", 4096, "输入持续天数", new DataCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Input that is not an integer stays 0 and is rejected together with zero
                        // and negative counts.
                        int num = 0;
                        try {
                            num = Integer.valueOf(obj.toString());
                        } catch (Exception ignored) {
                        }
                        if (num <= 0) {
                            ToastUtil.showShort(context, "请输入持续时间");
                            return;
                        }
                        tv_continue_self.setText("" + num);
                    }

                    @Override
                    public void onFailure(int code, String msg) {


                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel is reported through onFailure with code 0 and an empty message. No other
                // path in this dialog calls onFailure.
                callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // -2 means no usable choice. 0 is long-term, -1 is next, and 30 and 90 are fixed
                // day counts. If the custom text fails to parse, the value stays -2 and the prompt
                // below is shown.
                int continue_day = -2;
                switch (mlrg_continue.getCheckedRadioButtonId()) {
                    case R.id.rb_continue_long:
                        continue_day = 0;
                        break;
                    case R.id.rb_continue_next:
                        continue_day = -1;
                        break;
                    case R.id.rb_continue_30:
                        continue_day = 30;
                        break;
                    case R.id.rb_continue_90:
                        continue_day = 90;
                        break;
                    case R.id.rb_continue_self:
                        try {
                            continue_day = Integer.valueOf(tv_continue_self.getText().toString());
                        } catch (Exception ignored) {

                        }
                        break;
                }
                if (continue_day == -2) {
                    ToastUtil.showShort(context, "请选择持续时间");
                    return;
                }
                shopLabel.setContinue_day(continue_day);
                if (shopLabel.getStatus() == 0) {//自定义标签
                    String name = et_label_name.getText().toString().trim();
                    if (StringUtils.isBlank(name)) {
                        ToastUtil.showShort(context, "请输入标签名称");
                        return;
                    }
                    shopLabel.setName(name);
                    //执行添加逻辑
                    HashMap<String, String> params = new HashMap<>();
                    // Only the name and valid_status "1" are sent. Continue days are not part of
                    // the request, so they are copied onto the label the server returns after it
                    // has been saved.
                    params.put("name", name);
                    params.put("valid_status", "1");
                    final int finalContinue_day = continue_day;
                    HttpUtils.get(context, Constants.API_ADD_SHOP_LABEL, params, new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                JSONObject json = new JSONObject(result.toString());
                                ShopLabel shopLabelTemp = new Gson().fromJson(json.getJSONObject("shop_label").toString(), ShopLabel.class);
                                shopLabelTemp.save(shopLabelTemp);
                                shopLabelTemp.setContinue_day(finalContinue_day);
                                callBack.onSuccess(shopLabelTemp);
                                // The dialog closes only after a parsed response. On a failed
                                // request or a bad body it stays open with the entered values.
                                dialog.dismiss();
                            } catch (Exception e) {
                                ToastUtil.showShort(context, "添加失败");
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String msg) {

                        }
                    }, "添加中");
                } else {
                    // Existing labels are not sent anywhere. The same object the caller passed in,
                    // changed in place by the listeners above, is handed back.
                    callBack.onSuccess(shopLabel);
                    dialog.dismiss();
                }

            }
        });
        Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Multiplying before dividing keeps integer precision. A width of 1080 px gives 900, and
        // 720 gives 600.
        layoutParams.width = Utils.getScreenWidth(context) * 900 / 1080;
        window.setAttributes(layoutParams);

        return dialog;
    }

    /**
     * 二维码交易对话框
     *
     * @param context
     * @param title
     * @param extra
     * @param qrcodeImgRes
     * @param url
     * @param getParams
     * @param postParams
     */
    public static Dialog qrcodeTradeDialog(final Context context, String title, String extra, int qrcodeImgRes, String url, HashMap<String, String> getParams, HashMap<String, Object> postParams, final DataCallBack callBack) {
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode_net, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialog_view);
        final ImageView iv_qrcode = (ImageView) dialog_view.findViewById(R.id.iv_qrcode);
        TextView tv_title = (TextView) dialog_view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog_view.findViewById(R.id.tv_content);
        final RelativeLayout layout_qcord_loading = (RelativeLayout) dialog_view.findViewById(R.id.layout_qcord_loading);
        final RelativeLayout layout_qcord_fail = (RelativeLayout) dialog_view.findViewById(R.id.layout_qcord_fail);
        tv_title.setText(title);
        tv_content.setText(extra);
        //获取二维码
        layout_qcord_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                layout_qcord_fail.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_qcord_fail, View.GONE);
                layout_qcord_loading.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_qcord_loading, View.VISIBLE);
                DPUtil.getQrcode(context, url, getParams, postParams, new DataCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        QrcodeResult result = (QrcodeResult) obj;
                        try {
                            Bitmap logo = null;
                            if (qrcodeImgRes != 0) {
                                logo = BitmapUtil.getBitmapByResouse(context, qrcodeImgRes);
                            }
                            // The code is square at 490/1080 of the screen width, so 1080 px gives
                            // 490. A logo is drawn in it only when a non-zero resource id is
                            // passed.
                            Bitmap qrbitmap = BitmapUtil.create2DCode(result.getUrl(), logo, Utils.getScreenWidth(context) * 490 / 1080, Utils.getScreenWidth(context) * 490 / 1080);
                            iv_qrcode.setImageBitmap(qrbitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        layout_qcord_fail.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(layout_qcord_fail, View.GONE);
                        layout_qcord_loading.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(layout_qcord_loading, View.GONE);
                        // The callback is optional here.
                        if (callBack != null)
                            callBack.onSuccess(obj);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        layout_qcord_fail.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(layout_qcord_fail, View.VISIBLE);
                        layout_qcord_loading.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(layout_qcord_loading, View.GONE);
                        if (callBack != null)
                            callBack.onFailure(code, msg);
                    }
                });
            }
        });
        // View.callOnClick exists from API 15. On older devices nothing loads until the failure
        // overlay is tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            layout_qcord_fail.callOnClick();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (Utils.getScreenWidth(context) * 0.75);
        window.setAttributes(layoutParams);

        return dialog;
    }


    //查看保险公司二维码dialog
    public static Dialog insuranceCompanyPayDialog(final Context context, final Orders order) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_company_pay, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
        Button btnFinish = (Button) dialog.findViewById(R.id.btn_finish);

        try {
            // The code side is 6/10 of the screen width, so 1080 px gives 648. If it cannot be
            // built, the image is left empty and the dialog still opens.
            Bitmap bar = BitmapUtil.create2DCode(order.getPayment_code_to_insurance_company(), null, Utils.getSecreenWidth(context) * 6 / 10, Utils.getSecreenWidth(context) * 6 / 10);
            imageView.setImageBitmap(bar);
        } catch (Exception e) {
        }
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", Constants.appid);
                params.put("order_id", order.get_id());
                params.put("is_pay_to_insurance_company", "1");
                final Dialog dialogWait = DialogUtil.getWaitDialog(context, "操作中");
                dialogWait.show();
                VdsAgent.showDialog(dialogWait);
                HttpUtils.get(context, Constants.API_SIGN_INSURANCE_ORDER_PAY, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // The pay dialog closes only on success. After a failure only the wait
                        // dialog goes away, so the user can press again.
                        dialog.dismiss();
                        dialogWait.dismiss();
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        dialogWait.dismiss();
                    }
                });
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        dialogWindow.setAttributes(p);

        return dialog;
    }

    //点击图标播放语音
    public static Dialog playMusicDialog(Context context, String title, String voice_url) {
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_play_music, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_view);
        TouchImageButton btn_ok = (TouchImageButton) dialog_view.findViewById(R.id.btnOk);
        final ImageView iv_play_music = (ImageView) dialog_view.findViewById(R.id.iv_play_music);
        TextView tv_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);
        Glide.with(context).load(R.drawable.gif_voice).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_play_music);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voice_url);
            // Preparation runs in the background and playback starts once it is ready. When the
            // track ends, the dialog closes by itself.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();

                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    dialog.dismiss();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mediaPlayer.release();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // stop() throws IllegalStateException in some player states, for example while
                // still preparing. Any exception is swallowed so the close button always
                // dismisses.
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        dialogWindow.setAttributes(p);
        return dialog;
    }

    public static Dialog insurancePrompt(Context context, String title, String text, String btnText, final DialogUtil.ConfirmDialog callback) {
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_prompt, null);
        TextView tv_prompt_title = (TextView) dialog_view.findViewById(R.id.tv_prompt_title);
        TextView tv_prompt_content = (TextView) dialog_view.findViewById(R.id.tv_prompt_content);
        TouchImageButton tib_confirm = (TouchImageButton) dialog_view.findViewById(R.id.tib_confirm);

        // Null or empty arguments keep the texts defined in the layout.
        if (!TextUtils.isEmpty(title)) {
            tv_prompt_title.setText(title);
        }
        if (!TextUtils.isEmpty(text)) {
            tv_prompt_content.setText(text);
        }
        if (!TextUtils.isEmpty(btnText)) {
            tib_confirm.setText(btnText);
        }

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(dialog_view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = (int) (Utils.getSecreenWidth(context) * 0.8);
        }
        tib_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback may be null. The dialog is dismissed after the callback runs,
                // whichever button was used.
                if (callback != null) {
                    callback.onOKClick();
                }
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.tib_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callback != null) {
                    callback.onCancelClick();
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * This builds but does not show a multi-select dialog over the given violations. OK passes the
     * selected subset through callBack, and Cancel only dismisses.
     */
    public static Dialog weiZhangSelDialog(final Context context, final ArrayList<Violation> violations, final DataCallBack callBack) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_weizhang_select, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        // A window feature has to be requested before content is set, so this call must stay ahead
        // of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Button cancle = (Button) contentView.findViewById(R.id.btnCancle);
        Button ok = (Button) contentView.findViewById(R.id.btnOk);

        MaxHeighListView keyListView = (MaxHeighListView) contentView.findViewById(R.id.keyListView);
        // Integer division happens before the multiply. A 1925 px screen gives 192 * 7 = 1344 px,
        // not 1347.
        keyListView.setListViewHeight(Utils.getSecreenHeight(context) / 10 * 7);
        final WeiZhangAdapter adapter = new WeiZhangAdapter(context, violations);
        keyListView.setAdapter(adapter);
        keyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each handler first forwards the event to the GrowingIO SDK through VdsAgent,
                // then runs its own logic.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // This toggles the flag on the Violation object itself. Selections made before a
                // cancel stay set on the caller's objects.
                violations.get(position).setSelected(!violations.get(position).isSelected());
                adapter.refresh(violations);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                int total = 0;
                boolean hasSelected = false;
                for (int i = 0; i < violations.size(); i++) {
                    if (violations.get(i).isSelected()) {
                        total += violations.get(i).getPoints();
                        hasSelected = true;
                    }
                }
                // The empty-selection check runs before the points check, so selecting nothing
                // always shows this message and never the points limit.
                if (!hasSelected) {
                    ToastUtil.showShort(context, "请选择要处理的违章");
                    return;
                }
                // A total of exactly 11 points is allowed. 6 + 6 = 12 is rejected, and the list is
                // left untouched.
                if (total > 11) {
                    ToastUtil.showShort(context, "每个驾驶证处理的分数不能超过11分");
                    return;
                }
                // This removes the unselected entries from the caller's own list in place. The i--
                // recheck is needed because remove shifts the next element into slot i, and
                // without it two adjacent unselected items would leave one behind.
                for (int i = 0; i < violations.size(); i++) {
                    if (!violations.get(i).isSelected()) {
                        violations.remove(i);
                        i--;
                    }
                }
                // The callback receives that same list object, now holding only the selected
                // violations.
                callBack.onSuccess(violations);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lay = window.getAttributes();
        // The dialog takes 90% of the screen width, e.g. 1080 * 0.9 = 972 px.
        lay.width = (int) (Utils.getSecreenWidth(context) * 0.9);
        window.setAttributes(lay);
        return dialog;
    }

    /**
     * This adapter shows one text row per string. A null array yields an empty list rather than an
     * exception in getCount.
     */
    private static class SingleSelAdapter extends BaseAdapter {
        private Context context;
        private String[] ss;

        public SingleSelAdapter(Context context, String[] ss) {
            this.context = context;
            this.ss = ss;
        }

        /**
         * 返回选项数量
         */
        @Override
        public int getCount() {
            return ss == null ? 0 : ss.length;
        }

        /**
         * 返回指定位置的选项
         */
        @Override
        public Object getItem(int position) {
            return ss[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder tag, so every per-row property must be set
            // on each bind, not only at inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
                holder = new ViewHolder();
                holder.laybg = (LinearLayout) convertView.findViewById(R.id.layout_textview);
                holder.text = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The text color is reset on every bind so a recycled row never keeps another color.
            holder.text.setTextColor(Color.parseColor("#5c5c5c"));
            holder.text.setText(ss[position]);
            return convertView;
        }

        class ViewHolder {
            LinearLayout laybg;
            TextView text;
        }
    }

    /**
     * 底部多选项对话框，文字为空的选项不显示
     *
     * @param callBack 第一项回调-1，其后各项依次回调0、1、2
     */
    public static Dialog bottom3EventDialog(Context context, String zeroText, String firstText,
                                            String secondText, String thirdText, final PositionCallBack callBack) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_with_cancel_layout, null);
        TouchImageButton eventZero = (TouchImageButton) contentView.findViewById(R.id.tib_event_zero);
        TouchImageButton eventFirst = (TouchImageButton) contentView.findViewById(R.id.tib_event_first);
        TouchImageButton eventSecond = (TouchImageButton) contentView.findViewById(R.id.tib_event_second);
        TouchImageButton eventThird = (TouchImageButton) contentView.findViewById(R.id.tib_event_third);
        View cancel = contentView.findViewById(R.id.tib_event_fourth);
        if (!TextUtils.isEmpty(zeroText)) {
            eventZero.setText(zeroText);
        } else {
            eventZero.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) eventZero, View.GONE);
        }
        if (!TextUtils.isEmpty(firstText)) {
            eventFirst.setText(firstText);
        } else {
            eventFirst.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) eventFirst, View.GONE);
        }
        if (!TextUtils.isEmpty(secondText)) {
            eventSecond.setText(secondText);
        } else {
            eventSecond.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) eventSecond, View.GONE);
        }

        if (!TextUtils.isEmpty(thirdText)) {
            eventThird.setText(thirdText);
        } else {
            eventThird.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) eventThird, View.GONE);
        }

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // These attributes pin the dialog to the bottom edge at full width. The block is
            // skipped when the dialog has no window.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        eventZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onChoice(-1);
                }
                dialog.dismiss();
            }
        });
        eventFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onChoice(0);
                }
                dialog.dismiss();
            }
        });

        eventSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onChoice(1);
                }
                dialog.dismiss();
            }
        });

        eventThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null) {
                    callBack.onChoice(2);
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * This returns an unshown dialog for entering a label name. Confirm does not dismiss it, so
     * closing after onSuccess is up to the caller.
     */
    public static Dialog addShopLabel(final Context context, final DataCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_shop_label2, null);
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        EditText et_label_value = view.findViewById(R.id.et_label_value);
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The input is trimmed first, so whitespace-only input counts as empty and is
                // refused.
                String value = et_label_value.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.showShort(context, "请填写标签名称");
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }
        });
        return dialog;
    }

    /**
     * This is a grid of province keys where each button closes the dialog. It does not recycle
     * views, and getItem and getItemId return fixed placeholders, so callers must not rely on
     * them.
     */
    public static class ProvinceAdapter extends BaseAdapter {

        private Context context;
        private String[] pros;
        private InputCallBack callBack;
        private Dialog dialog;

        public ProvinceAdapter(final Context context, String[] pros, final InputCallBack callBack, Dialog dialog) {
            this.context = context;
            this.pros = pros;
            this.callBack = callBack;
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return pros.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh view and ignores convertView, so every key gets its own
            // click listener bound to its position.
            convertView = View.inflate(context, R.layout.item_text, null);
            TouchImageButton btn = (TouchImageButton) convertView.findViewById(R.id.btn_text);
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.layout_text);
            btn.setText(pros[position]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The callback runs before dismiss, and callBack must be non-null here.
                    callBack.onOKClick(pros[position]);
                    dialog.dismiss();
                }
            });

            //设置省份键盘按键的宽高
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Each key is a square one eighth of the screen width, e.g. 1080 / 8 = 135 px. The
            // params object is edited in place.
            params.width = Utils.getSecreenWidth(context) / 8;
            params.height = Utils.getSecreenWidth(context) / 8;
            return convertView;
        }
    }

    /**
     * This inserts the pressed digit or point at the cursor position. It does no validation, so
     * repeated points are accepted.
     */
    private static class MyKeyBoardClickListener implements View.OnClickListener {
        private EditText editText;

        public MyKeyBoardClickListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            String num = "";
            switch (v.getId()) {
                case R.id.btn_1:
                    num = "1";
                    break;
                case R.id.btn_2:
                    num = "2";
                    break;
                case R.id.btn_3:
                    num = "3";
                    break;
                case R.id.btn_4:
                    num = "4";
                    break;
                case R.id.btn_5:
                    num = "5";
                    break;
                case R.id.btn_6:
                    num = "6";
                    break;
                case R.id.btn_7:
                    num = "7";
                    break;
                case R.id.btn_8:
                    num = "8";
                    break;
                case R.id.btn_9:
                    num = "9";
                    break;
                case R.id.btn_0:
                    num = "0";
                    break;
                case R.id.btn_point:
                    num = ".";
                    break;
            }
            int index = editText.getSelectionStart();
            Editable editable = editText.getText();
            editable.insert(index, num);
        }
    }

    /**
     * This is the license plate keyboard. It inserts the pressed character at the cursor, subject
     * to the length rules below, and copies the result into textView.
     */
    private static class MyAutoLicenseKeyBoardClickListener implements View.OnClickListener {
        private EditText editText;
        private TextView textView;
        private String province;

        public MyAutoLicenseKeyBoardClickListener(EditText editText, TextView textView, String province) {
            this.editText = editText;
            this.textView = textView;
            this.province = province;
        }

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            String num = "";
            switch (v.getId()) {
                case R.id.btn_0:
                    num = "0";
                    break;
                case R.id.btn_1:
                    num = "1";
                    break;
                case R.id.btn_2:
                    num = "2";
                    break;
                case R.id.btn_3:
                    num = "3";
                    break;
                case R.id.btn_4:
                    num = "4";
                    break;
                case R.id.btn_5:
                    num = "5";
                    break;
                case R.id.btn_6:
                    num = "6";
                    break;
                case R.id.btn_7:
                    num = "7";
                    break;
                case R.id.btn_8:
                    num = "8";
                    break;
                case R.id.btn_9:
                    num = "9";
                    break;
                case R.id.btn_q:
                    num = "Q";
                    break;
                case R.id.btn_w:
                    num = "W";
                    break;
                case R.id.btn_e:
                    num = "E";
                    break;
                case R.id.btn_r:
                    num = "R";
                    break;
                case R.id.btn_t:
                    num = "T";
                    break;
                case R.id.btn_y:
                    num = "Y";
                    break;
                case R.id.btn_u:
                    num = "U";
                    break;
                case R.id.btn_ao:
                    num = "澳";
                    break;
                case R.id.btn_o:
                    num = "O";
                    break;
                case R.id.btn_p:
                    num = "P";
                    break;
                case R.id.btn_a:
                    num = "A";
                    break;
                case R.id.btn_s:
                    num = "S";
                    break;
                case R.id.btn_d:
                    num = "D";
                    break;
                case R.id.btn_f:
                    num = "F";
                    break;
                case R.id.btn_g:
                    num = "G";
                    break;
                case R.id.btn_h:
                    num = "H";
                    break;
                case R.id.btn_j:
                    num = "J";
                    break;
                case R.id.btn_k:
                    num = "K";
                    break;
                case R.id.btn_l:
                    num = "L";
                    break;
                case R.id.btn_z:
                    num = "Z";
                    break;
                case R.id.btn_x:
                    num = "X";
                    break;
                case R.id.btn_c:
                    num = "C";
                    break;
                case R.id.btn_v:
                    num = "V";
                    break;
                case R.id.btn_b:
                    num = "B";
                    break;
                case R.id.btn_n:
                    num = "N";
                    break;
                case R.id.btn_m:
                    num = "M";
                    break;
                case R.id.btn_jing:
                    num = "警";
                    break;
                case R.id.btn_gang:
                    num = "港";
                    break;
                case R.id.btn_xue:
                    num = "学";
                    break;
                case R.id.btn_ling:
                    num = "领";
                    break;
                default:
                    break;
            }
            String sourceString = editText.getText().toString();
            TextView provinceView = v.getRootView().findViewById(R.id.tv_auto_provice);
            String province = provinceView != null ? provinceView.getText().toString() : this.province;
            // Text is only accepted while at most 8 characters are present, so a field this
            // listener writes to never exceeds 9 characters. An unmatched key id leaves num empty,
            // so the insert below adds nothing.
            if (sourceString.length() <= 8) {
                //已输入6位时，只有满足以下任一条件才允许继续输入
                if ((sourceString.length() == 6) && !((sourceString.startsWith("B", 1) && "京".equals(province))
                        || num.equals("D") || num.equals("F") || num.equals("A") || sourceString.startsWith("D", 1)
                        || sourceString.startsWith("F", 1) || sourceString.startsWith("C", 1)
                        || sourceString.startsWith("A", 1))) {

                } else if ((sourceString.length() >= 7) && (sourceString.startsWith("B", 1) && "京".equals(province))) {

                } else {
                    int index = editText.getSelectionStart();
                    Editable editable = editText.getText();
                    editable.insert(index, num);
                    // The text view mirrors the edit text only after an accepted insertion.
                    // Rejected keys leave both unchanged.
                    textView.setText(editText.getText().toString());
                }
            }
        }
    }
}
