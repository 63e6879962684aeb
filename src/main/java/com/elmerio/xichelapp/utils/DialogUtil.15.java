package com.elmerio.xichelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.QrcodeResult;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.MultiLineRadioGroup;
import com.elmerio.xichelapp.view.TouchImageButton;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Static builders for the app's dialogs. Each returns a configured Dialog that is not yet shown,
 * and the caller calls show().
 */
public class DialogUtil {

    /**
     * onOKClick carries the chosen value. From the time picker used below it is a Long in
     * milliseconds.
     */
    public interface ObjectCallBack {
        void onCancelClick();

        void onOKClick(Object obj);
    }

    public interface ConfirmDialog {
        void onOKClick();

        void onCancelClick();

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
        if (Build.VERSION.SDK_INT >= 15)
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
}
