package com.elmerio.xichelapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Banners;
import com.elmerio.xichelapp.entity.HolidayCategorie;
import com.elmerio.xichelapp.entity.MimiFile;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.TouchRelativeLayout;

import ha.excited.BigNews;

import java.io.File;
import java.io.IOException;

public class DialogUtil {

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
     * dialog定位接口
     */
    public interface PositionCallBack {
        void onChoice(int position);
    }

}
