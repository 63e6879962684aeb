package com.elmerio.xichelapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.DataMultiCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.GlideUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import java.util.HashMap;

/**
 * Static factories for the app's dialogs. Each method builds and returns a Dialog without showing
 * it, so the caller must call show().
 */
public class DialogView {

    /**
     * 对公转账付款
     */
    public static Dialog payCorporateTransferDialog(Context context, Orders order, boolean isFloorPriceOrder,
                                                    DataCallBack callBack) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_pay_transfer, null);
        Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        // The title feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancle = (Button) dialog.findViewById(R.id.btnCancle);
        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tvPaySum = (TextView) dialog.findViewById(R.id.tv_pay_sum);
        TextView tvCopy = (TextView) dialog.findViewById(R.id.tv_copy);
        View rlProtocolRegion = dialog.findViewById(R.id.rl_protocol_region);
        ImageView ivSelectedProtocol = (ImageView) dialog.findViewById(R.id.iv_mi_service_protocol);
        MultipleEventTextView mtvPref = (MultipleEventTextView) dialog.findViewById(R.id.mtv_protocol_desc);
        //上传凭证的按钮
        TextView tvUploadPic = (TextView) dialog.findViewById(R.id.tv_upload_transfer);
        TextView tvAccountInfo = (TextView) dialog.findViewById(R.id.tv_account_info);

        // Without a shop, the account text keeps whatever the layout supplies.
        if (Variable.getShop() != null) {
            String bankInfoFormatStr = "户名：" + Variable.getShop()._getAccountName() + "\n\n"
                    + "开户行：" + Variable.getShop()._getBankName() + "\n\n"
                    + "账号：" + Variable.getShop()._getAccountNum();
            tvAccountInfo.setText(bankInfoFormatStr);
        }

        if (isFloorPriceOrder) {
            btnOk.setText("完成支付");
            tvDialogTitle.setText("上传凭证");
        }

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Variable.getShop() != null) {
                    ToastUtil.showShort(context, "已复制到剪切板");
                    String bankInfoFormatStr =
                            "户名：" + Variable.getShop()._getAccountName() + "\n\n"
                                    + "开户行：" + Variable.getShop()._getBankName() + "\n\n"
                                    + "账号：" + Variable.getShop()._getAccountNum();
                    DataUtil.copySimpleText(context, bankInfoFormatStr);
                } else {
                    ToastUtil.showShort(context, "开户信息为空！");
                }
            }
        });

        // One-slot array so the anonymous listeners can both read and replace the picked image
        // path. A blank slot means no proof has been chosen yet.
        String[] uploadedUri = new String[1];
        ivSelectedProtocol.setClickable(true);
        rlProtocolRegion.setVisibility(View.VISIBLE);

        // The 0 and 7 bound the seven characters of this prefix.
        MultipleEventTextView.SpanInfo _normal = new MultipleEventTextView.SpanInfo("我已阅读并同意", 0, 7, R.color.black);
        MultipleEventTextView.SpanInfo _guide = new MultipleEventTextView.SpanInfo("《软硬件服务协议》",
                R.color.col_06c15a,
                true,
                true);
        mtvPref.bindText(_normal, _guide);
        mtvPref.setClickListener(new MultipleEventTextView.OnClickListener() {
            @Override
            public void onClick(int id) {
                String shopName = Variable.getShop().getName();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url",
                        Constants.WX_HOST + "/pages/app_service_agreement?shop_name=" + shopName);
                intent.putExtra("title", "软硬件服务协议");
                context.startActivity(intent);
            }
        });
        ivSelectedProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is the only record of agreement to the protocol. The confirm
                // button checks it.
                ivSelectedProtocol.setSelected(!ivSelectedProtocol.isSelected());
            }
        });

        tvUploadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap opens the picker. Once a path is stored, every later tap opens the
                // full-screen preview instead.
                if (StringUtils.isBlank(uploadedUri[0])) {
                    // The picker's selection list and callback are static, so stale picks are
                    // cleared and the callback is set before the activity starts.
                    MultiImageSelActivity.mSelectedImage.clear();
                    MultiImageSelActivity.setCallBack(new DataCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            // Stores the picked path and switches the button label to "view".
                            uploadedUri[0] = obj.toString();
                            tvUploadPic.setText("查看");
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                    Intent intent = new Intent(context, MultiImageSelActivity.class);
                    // Only one proof image may be picked.
                    intent.putExtra("maxPic", 1);
                    context.startActivity(intent);
                } else {
                    // The preview is opened through BaseActivity, so the context here must be a
                    // BaseActivity or the cast throws.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    String uri = uploadedUri[0];
                    hashMap.put("image_urls", new String[]{uri});
                    hashMap.put("image_index", 0);
                    ((BaseActivity) context).
                            openActivity(ImagePagerActivity.class, hashMap);
                }
            }
        });

        // Runs after the floor-price branch, so this order title replaces the "上传凭证" title in
        // every case.
        tvDialogTitle.setText("订单-" + order.getBarcode());
        String price_sum = DataUtil.getIntFloatWithoutPoint(order.getPay_sum());
        tvPaySum.setText(price_sum);
        long startDate = System.currentTimeMillis();
        String deviceMac = Utils.getDeviceId(context);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: agreement, then a picked image. Neither uploads
                // anything or shows the loading dialog until both pass.
                if (!ivSelectedProtocol.isSelected()) {
                    ToastUtil.showShort(context, "购买该服务需同意米米平台服务协议");
                    return;
                }

                if (StringUtils.isBlank(uploadedUri[0])) {
                    ToastUtil.showShort(context, "请先选择转账凭证");
                    return;
                }

                final Dialog dialogLoading = loadingDialog(context, "提交中");
                dialogLoading.show();
                // Two network steps. The local file is uploaded first to get its URL, and then
                // that URL is submitted against the order id.
                DPUtil.uploadImage(context, uploadedUri[0], "order", order.get_id(),
                        null,
                        0, new DPUtil.GetDataProgressCallBack() {
                            @Override
                            public void onSuccess(Object url) {
                                DPUtils.uploadCorporateImage(context,
                                        url.toString(),
                                        order.get_id(), new DataCallBack() {
                                            @Override
                                            public void onSuccess(Object obj) {
                                                callBack.onSuccess(obj);
                                                // Only full success closes the payment dialog. On
                                                // the failures below it stays open so the user can
                                                // try again.
                                                dialog.dismiss();
                                                dialogLoading.dismiss();
                                            }

                                            @Override
                                            public void onFailure(int id, String message) {
                                                callBack.onFailure(id, message);
                                                ToastUtil.showShort(context,
                                                        message);
                                                dialogLoading.dismiss();
                                            }
                                        });
                            }

                            @Override
                            public void onProgress(long progress, long total) {

                            }

                            @Override
                            public void onFailed(String errMessage) {
                                // An upload failure only closes the loading dialog. No toast is
                                // shown and the caller's callback is not called.
                                dialogLoading.dismiss();
                            }
                        });
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling is reported as a failure with code 0 and an empty message.
                if (callBack != null) callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Multiply before dividing so integer math keeps the value. A 1080 px screen gives 1080 *
        // 9 / 10 = 972, while 9 / 10 alone would be 0.
        lp.width = Utils.getScreenWidth(context) * 9 / 10;

        window.setAttributes(lp);

        return dialog;
    }

    /**
     * 生成验车拍摄引导的dialog
     */
    public static Dialog makePictureDemandDialog(Context context, int type, boolean isMajor) {
        View view = View.inflate(context, R.layout.dialog_validate_auto_related_file_layout,
                null);
        final Dialog alertDialog = new Dialog(context, R.style.DialogWait);
        alertDialog.setContentView(view);
        Window dialogWindow = alertDialog.getWindow();
        TextView tvTitle = (TextView) alertDialog.findViewById(R.id.tv_title);
        TextView tvDemand1 = (TextView) alertDialog.findViewById(R.id.tv_demand_1);
        TextView tvDemand2 = (TextView) alertDialog.findViewById(R.id.tv_demand_2);
        TextView tvDemand3 = (TextView) alertDialog.findViewById(R.id.tv_demand_3);
        ImageView ivFileCover = (ImageView) alertDialog.findViewById(R.id.iv_file_cover);

        // Defaults for the document types. Types 3 to 6 overwrite them. Any type not matched below
        // keeps them, with no title or image set.
        tvDemand1.setText("1.证件置于拍摄框内");
        tvDemand2.setText("2.四角齐全，无遮挡");
        tvDemand3.setText("3.请将证件从保护套中取出，\n避免反光");
        if (type == 1) { //身份证
            ivFileCover.setBackgroundResource(isMajor ? R.mipmap.ic_identity_card_flag : R.mipmap.ic_identity_back_cover_flag);
            tvTitle.setText(isMajor ? "身份证正面" : "身份证反面");
        } else if (type == 02 || type == 8) {//行驶证
            tvTitle.setText(isMajor ? "行驶证主页" : "行驶证副页");
            ivFileCover.setBackgroundResource(isMajor ? R.mipmap.ic_driving_license_major
                    : R.mipmap.ic_driving_license_secondary);
        } else if (type == 3) {
            tvTitle.setText(isMajor ? "车辆左前方" : "车辆左后方");
            ivFileCover.setBackgroundResource(isMajor ? R.mipmap.ic_auto_left_front_cover
                    : R.mipmap.ic_auto_left_back_cover);
            tvDemand1.setText("1.车身完整");
            tvDemand2.setText("2.四角齐全，无遮挡");
            tvDemand3.setText(isMajor ? "3.车身右后角，车身左前角拍\n照位置呈一条直线"
                    : "3.车身右前角，车身左后角拍\n照位置呈一条直线");

        } else if (type == 4) {
            tvTitle.setText(isMajor ? "车辆右前方" : "车辆右后方");
            ivFileCover.setBackgroundResource(isMajor ? R.mipmap.ic_auto_right_front_cover
                    : R.mipmap.ic_auto_right_back_cover);
            tvDemand1.setText("1.车身完整");
            tvDemand2.setText("2.四角齐全，无遮挡");
            tvDemand3.setText(isMajor ? "3.车身左后角，车身右前角拍\n照位置呈一条直线"
                    : "3.车身左前角，车身右后角拍\n照位置呈一条直线");
        } else if (type == 5) { //车身带日期
            tvTitle.setText(isMajor ? "正面带日期" : "车架号带日期");
            ivFileCover.setBackgroundResource(isMajor ? R.mipmap.ic_auto_front_cover_with_date
                    : R.mipmap.ic_auto_with_vin_cover);
            tvDemand1.setText(isMajor ? "1.保持车牌显示清除" :
                    "1.请拍摄前风挡右下方车架号，车架号清晰；");

            tvDemand2.setText(isMajor ? "2.需配合当日小票、日报等\n具有当日时间的证据"
                    : "2.需配合当日小票、日报\n等具有当日时间的证明");
            // Type 5 has only two requirements, so the third line is hidden.
            tvDemand3.setVisibility(View.GONE);

        } else if (type == 6) {
            tvTitle.setText("正面带地标");
            ivFileCover.setBackgroundResource(R.mipmap.ic_auto_front_landmark_cover);
            tvDemand1.setText("1.保持车牌显示清楚");
            tvDemand2.setText("2.背景需有区域名称的地标");
            tvDemand3.setText("3.需配合当日小票、日报等\n具有当日时间证明");
        } else if (type == 7) {
            tvTitle.setText(isMajor ? "驾驶证主页" : "驾驶证副页");
            ivFileCover.setBackgroundResource(isMajor ? R.drawable.driver_license_front:
                    R.drawable.driver_license_back);
        }
        alertDialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // MATCH_PARENT on both sides plus FLAG_FULLSCREEN makes the dialog cover the whole screen,
        // status bar included.
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return alertDialog;
    }

    /**
     * Full-screen preview of the image at thumbCoverUrl. The back icon is its only close control.
     */
    public static Dialog confirmOrderPictureDialog(Context context, String thumbCoverUrl) {
        View view = View.inflate(context, R.layout.dialog_confirm_picture_layout,
                null);
        final Dialog alertDialog = new Dialog(context, R.style.DialogWait);
        alertDialog.setContentView(view);
        Window dialogWindow = alertDialog.getWindow();
        ImageView ivThumbnailCover = (ImageView) alertDialog.findViewById(R.id.iv_thumbnail_cover);
        GlideUtils.getInstance().loadImageWithSignfinal(context,
                thumbCoverUrl,
                ivThumbnailCover,
                System.currentTimeMillis() + "");

        alertDialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return alertDialog;
    }

    /**
     * 生成编辑两个数值的对话框
     */
    public static Dialog editTwoValueDialog(Context context, String title, String desc, String unit,
                                            DataMultiCallBack callBack) {
        View view = View.inflate(context, R.layout.dialog_edit_from_to_layout,
                null);
        final Dialog alertDialog = new Dialog(context, R.style.DialogWait);
        alertDialog.setContentView(view);
        TextView tvTitle = (TextView) alertDialog.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) alertDialog.findViewById(R.id.tv_desc);
        TextView tvDataUnit1 = (TextView) alertDialog.findViewById(R.id.tv_data_unit_1);
        TextView tvDataUnit2 = (TextView) alertDialog.findViewById(R.id.tv_data_unit_2);

        EditText et_value_1 = (EditText) alertDialog.findViewById(R.id.et_value_1);
        EditText et_value_2 = (EditText) alertDialog.findViewById(R.id.et_value_2);
        tvTitle.setText(title);
        tvDesc.setText(desc);
        tvDataUnit1.setText(unit);
        tvDataUnit2.setText(unit);

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // 80% of screen width, so a 1080 px screen gives 864.
        layoutParams.width = Utils.getScreenWidth(context) * 8 / 10;

        alertDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.findViewById(R.id.cbt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String valueOne = et_value_1.getText().toString().trim();
                String valueTwo = et_value_2.getText().toString().trim();
                // Rejected only when both fields are blank. If just one is filled, the other is
                // passed to the callback as an empty string.
                if (StringUtils.isBlank(valueOne) && StringUtils.isBlank(valueTwo)) {
                    ToastUtil.showShort(context, "请输入内容");
                    return;
                }
                // Values are passed as trimmed text. Nothing here checks that they are numbers or
                // that they are in order.
                if (callBack != null) callBack.onSuccess(valueOne, valueTwo);
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }

    /**
     * 通过短信分享
     */
    public static Dialog shareSmsDialog(Context context, String windowTitle) {
        View view = View.inflate(context, R.layout.dialog_sms_share_layout,
                null);
        TextView tvReceiverList = (TextView) view.findViewById(R.id.tv_content);
        EditText etReceiverPhoneList = (EditText) view.findViewById(R.id.et_phone_value);
        // windowTitle is parsed as HTML, so tags in it are rendered and a literal "<" must be
        // escaped.
        tvReceiverList.setText(Html.fromHtml(windowTitle));

        view.findViewById(R.id.cbt_confirm);
        view.findViewById(R.id.cbt_cancel);
        Dialog alertDialog = new Dialog(context);
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * 四种分享方式的菜单，点击后回调对应的位置（0 微信，1 短信，2 链接，3 图片）
     */
    public static Dialog share4MenuDialog(Context context, String title, DialogUtil.PositionCallBack callBack) {
        View view = View.inflate(context, R.layout.dialog_share_4_menu_layout,
                null);
        final Dialog alertDialog = new Dialog(context, R.style.DialogWait);
        alertDialog.setContentView(view);
        ((TextView) alertDialog.findViewById(R.id.tv_title)).setText(title);

        alertDialog.findViewById(R.id.tv_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onChoice(0);
            }
        });

        alertDialog.findViewById(R.id.tv_share_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onChoice(1);
            }
        });

        alertDialog.findViewById(R.id.tv_share_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onChoice(2);
            }
        });

        alertDialog.findViewById(R.id.tv_share_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onChoice(3);
            }
        });

        alertDialog.findViewById(R.id.iv_off_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon also finishes the host, so the context must be an Activity or the
                // cast throws.
                alertDialog.dismiss();
                ((Activity) context).finish();
            }
        });

        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Pinned to the bottom at full screen width, so the dialog reads as a bottom sheet.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = Utils.getScreenWidth(context);
        // ARGB colour with alpha 0x1e (30 of 255, about 12%), a faint black backdrop.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1e000000")));
        return alertDialog;
    }
}
