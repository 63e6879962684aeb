package com.elmerio.xichelapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.PromotionLogStatusAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.BusinessGallerySaleClue;
import com.elmerio.xichelapp.entity.SaleCategory;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.io.File;
import java.util.HashMap;
import org.json.JSONObject;

public class DialogUtil {
    /**
     * OK passes a result object; cancel passes nothing.
     */
    public interface ObjectCallBack {
        void onOKClick(Object o);

        void onCancelClick();
    }

    public interface PositionCallBack {
        void onChoice(int position);
    }

    /**
     * OK passes the entered or chosen text.
     */
    public interface InputCallBack {
        void onCancelClick();

        void onOKClick(String message);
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
                // instead of throwing. The string is parsed again at line 94 for the stored value.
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
                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(cameraPath)) :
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
        // auto_license. Otherwise the default province from line 386 stays.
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

}
