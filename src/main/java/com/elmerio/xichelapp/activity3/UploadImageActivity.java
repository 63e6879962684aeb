/*
 * Lets the user pick or take one photo and upload it for an order, configured entirely by intent
 * extras. onCreate reads the text, title, optional size, placeholder or old picture, category,
 * alias, order id and origin. uploadImage opens a picture dialog once camera permission is held.
 * onActivityResult takes the chosen path from request code 1 or the camera path from request code
 * 2 into mLocalUri and calls upload, which posts the file through DPUtil behind a loading dialog.
 * On success the local image is shown in place of the placeholder.
 */
package com.elmerio.xichelapp.activity3;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 上传图片页面，使用此页面前需要传入参数
 * 详细描述: [param_desc]
 * 相片说明：[image_alias]
 * 相片类型：[image_category]
 * 高[param_height]宽[param_width]
 * 默认背景图[param_image]
 */

@ContentView(R.layout.activity_upload_image)
public class UploadImageActivity extends BaseActivity {
    public static final String PARAM_DESC = "param_desc";
    public static final String PARAM_IMAGE = "param_image";
    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_CATEGORY = "image_category";
    public static final String PARAM_ALIAS = "image_alias";
    public static final String PARAM_WIDTH = "param_width";
    public static final String PARAM_HEIGHT = "param_height";
    public static final String PARAM_ORDER_ID = "param_order_id";
    public static final String PARAM_FROM = "param_from";
    public static final String PARAM_OLD_PICTURE_URL = "old_picture_url";
    /**
     * Origin value that is also the default for PARAM_FROM, so callers that omit the origin are
     * treated as this one and must pass an order id.
     */
    public static final int FROM_GD_SUBSCRIBE = 1;

    @ViewInject(R.id.tv_upload_event_desc)
    TextView tv_upload_event_desc;
    @ViewInject(R.id.iv_upload_flag)
    GifImageView iv_upload_flag;
    /**
     * Path of the chosen or captured image, set only in onActivityResult and read by upload and
     * bindingImage.
     */
    private String mLocalUri;

    private String mImgCategory;
    private String mImgAlias;
    private String mOrderId;
    private int mFrom;
    private Activity mContext;
    private Dialog mLoadingDialog;
    private String mOldPictureUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        String desc = intent.getStringExtra(PARAM_DESC);
        mFrom = intent.getIntExtra(PARAM_FROM, FROM_GD_SUBSCRIBE);
        int imgResId = intent.getIntExtra(PARAM_IMAGE, -1);
        int imgWidth = intent.getIntExtra(PARAM_WIDTH, -1);
        int imgHeight = intent.getIntExtra(PARAM_HEIGHT, -1);
        String title = intent.getStringExtra(PARAM_TITLE);
        mOrderId = intent.getStringExtra(PARAM_ORDER_ID);
        mImgCategory = intent.getStringExtra(PARAM_CATEGORY);
        mImgAlias = intent.getStringExtra(PARAM_ALIAS);
        mOldPictureUrl = intent.getStringExtra(PARAM_OLD_PICTURE_URL);
        title = StringUtils.isBlank(title) ? "上传图片" : title;
        initTitle(title);
        tv_upload_event_desc.setText(desc);
        // The size override applies only when both extras are positive; the -1 defaults leave the
        // layout's size.
        if (imgWidth > 0 && imgHeight > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_upload_flag.getLayoutParams();
            lp.width = imgWidth;
            lp.height = imgHeight;
        }


        // A previously uploaded picture URL takes priority over the resource placeholder; with
        // neither, the layout's own image stays.
        if(!StringUtils.isBlank(mOldPictureUrl)){
            BitmapUtils.display(iv_upload_flag, mOldPictureUrl, R.drawable.loading, R.drawable.img_error);
        }else if (imgResId != -1) {
            iv_upload_flag.setBackgroundResource(imgResId);
        }

        // For the default origin, a missing order id shows a parameter-error toast and closes the
        // page right after setup.
        if (mFrom == FROM_GD_SUBSCRIBE && StringUtils.isBlank(mOrderId)) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
        }
    }

    public void closePage(View v) {
        // The default origin returns to the orders screen through MimiApplication.backToActivity;
        // any other origin just finishes.
        if (mFrom == FROM_GD_SUBSCRIBE) {
            MimiApplication.backToActivity(mContext, OrdersFragmentActivity.class.getName());
        } else {
            finish();
        }
    }

    public void uploadImage(View v) {
        // With camera permission the picture dialog opens at once; otherwise permission is
        // requested and onRequestPermissionsResult opens the dialog when it is granted.
        if (PermissionUtil.hasPermission(mContext, Manifest.permission.CAMERA)) {
            DialogUtil.getPicDialog(mContext, null, 1);
        } else {
            PermissionUtil.requestPermission(mContext, new String[]{Manifest.permission.CAMERA});
        }
    }

    private void upload() {
        // Reached with a blank path when the picker returned no selection and no earlier image was
        // chosen.
        if (StringUtils.isBlank(mLocalUri)) {
            ToastUtil.showShort(mContext, "请选择要上传的图片");
            return;
        }
        showLoading();
        DPUtil.uploadImage(mContext, mLocalUri, mImgCategory, mOrderId, mImgAlias, 0, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object object) {
                // On success the dialog closes, the local file is shown, and the static
                // OrdersFragmentActivity.needrefresh flag is set; on failure only a toast is shown
                // and the view keeps its old image.
                hideLoading();
                bindingImage();
                OrdersFragmentActivity.needrefresh = true;
                ToastUtil.showShort(mContext, "上传成功");
            }

            @Override
            public void onFailed(String errMsg) {
                hideLoading();
                ToastUtil.showShort(mContext, "上传失败");
            }

            @Override
            public void onProgress(long progress, long total) {

            }
        });
    }

    private void bindingImage() {
        // Clears the placeholder background so it is not drawn behind the uploaded image.
        iv_upload_flag.setBackgroundResource(0);
        BitmapUtils.display(iv_upload_flag, mLocalUri, null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single camera permission requested; an
        // empty result, as on a cancelled request, gets the same prompt as a denial.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DialogUtil.getPicDialog(mContext, null, 1);
            } else {
                ToastUtil.showShort(mContext, "请开启相机权限");
            }
        } else {
            ToastUtil.showShort(mContext, "请开启相机权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 takes the first selected path and calls upload even when nothing was selected,
        // leaving the blank check in upload to respond; code 2 uploads only on RESULT_OK with a
        // non-blank camera path.
        if (requestCode == 1) {
            if (data != null) {
                String[] uriList = data.getStringArrayExtra("mSelectedImage");
                if (uriList != null && uriList.length > 0) {
                    mLocalUri = uriList[0];
                }
                upload();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && StringUtils.isNotBlank(Constants.cameraUrl)) {
                mLocalUri = Constants.cameraUrl;
                upload();
            }
        }
    }

    private void showLoading() {
        // Dismisses any earlier dialog first, so repeated uploads never leave a second dialog
        // open.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "上传中..");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the activity is destroyed, so it does not outlive
        // its window.
        hideLoading();
    }
}
