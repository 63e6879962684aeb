/*
 * Shows the data recognized from an ID-card or driving-licence photo and lets the user save it or
 * retake the picture. The recognition result arrives as a JSON string extra. Its
 * "distinguishDrivingInfo" value is decoded by Gson into an ID-card or driving-licence entity,
 * depending on the type extra, and its "cache_id" is kept. Saving sends only that cache_id. On
 * success the screen closes and posts a SaveUserInfoSuccessEvent with the type and image URI.
 * Retaking opens the camera screen with the same type and vehicle id, then closes this one.
 * EventBus registration starts in initview and ends in onDestroy.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.CertificateEntity;
import com.elmerio.xichelapp.entity.DistinguishDrivingInfo;
import com.elmerio.xichelapp.eventbus.SaveUserInfoSuccessEvent;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_auto_info_confirmation)
@SuppressWarnings("ResultOfMethodCallIgnored")
public class UserAutoInfoConfirmationActivity extends BaseActivity {

    /**
     * 待确认的信息，一般由上一个页面传递过来
     */
    public static final String PARAM_CONFIRM_MESSAGE = "confirm_message";
    /**
     * 图片类型，1=身份证照片，2=行驶证照片，8=微信截图，由上一个页面传递过来
     */
    public static final String PARAM_MESSAGE_TYPE = "message_type";
    /**
     * 重新上传、服务器标记
     */
    public static final String PARAM_USER_AUTO_ID_RECAMERA = "user_auto_id";
    /**
     * 图片uri
     */
    public static final String PARAM_IMAGE_URI = "user_image_uri";

    /***********************************控件*******************************************/
    /**
     * 客户姓名
     */
    @ViewInject(R.id.tv_customer_name)
    private TextView tvCustomerName;
    /**
     * 整个身份证信息内容
     */
    @ViewInject(R.id.ll_content_id)
    private LinearLayout llContentId;
    /**
     * 身份证
     */
    @ViewInject(R.id.tv_identity_card_info)
    private TextView tvIdentityCardInfo;
    /**
     * 重新上传
     */
    @ViewInject(R.id.cbt_reupload_picture)
    private TouchImageButton cbtReuploadPicture;
    /**
     * 保存信息
     */
    @ViewInject(R.id.cbt_auto_info_save)
    private TouchImageButton cbtAutoInfoSave;
    /**
     * 行驶证
     */
    @ViewInject(R.id.ll_content_driving_book)
    private LinearLayout llContentDrivingBook;
    /**
     * 车牌号
     */
    @ViewInject(R.id.tv_car_num)
    private TextView tvCarNum;
    /**
     * 汽车品牌型号
     */
    @ViewInject(R.id.tv_car_brand_model)
    private TextView tvCarBrandModel;
    /**
     * 所有人信息
     */
    @ViewInject(R.id.tv_auto_owner_info)
    private TextView tvAutoOwnerInfo;
    /**
     * 车架号
     */
    @ViewInject(R.id.tv_auto_frame_num)
    private TextView tvAutoFrameNum;
    /**
     * 车发动机号
     */
    @ViewInject(R.id.tv_auto_engine_num)
    private TextView tvAutoEngineNum;
    /**
     * 汽车注册日期
     */
    @ViewInject(R.id.tv_auto_registration_date)
    private TextView tvAutoRegistrationDate;

    private String imageURI;
    private int mType; // 类型
    private String userAutoID; // 重新上传、服务器需要的标记

    /**
     * Set to true once the save request succeeds.
     */
    private boolean isSave = false;

    /*********************************属性*****************************************/

    private String cacheID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        initTitle("识别信息确认");
        // Registered before any of the early finish calls below, so onDestroy always has a
        // matching registration to remove.
        EventBus.getDefault().register(this);
        // A missing type extra defaults to 1, the ID-card layout.
        mType = getIntent().getIntExtra(PARAM_MESSAGE_TYPE, 1);
        // 待确认信息
        String message = getIntent().getStringExtra(PARAM_CONFIRM_MESSAGE);
        userAutoID = getIntent().getStringExtra(PARAM_USER_AUTO_ID_RECAMERA);
        imageURI = getIntent().getStringExtra(PARAM_IMAGE_URI);
        if (StringUtils.isBlank(userAutoID)) {
            // finish() only schedules closing; the parsing below still runs during this call.
            finish();
        }
        try {
            // A message that is not valid JSON shows a toast, closes the screen and returns before
            // any view is filled.
            result = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showShort(this, "信息识别失败");
            finish();
            return;
        }
        LogUtil.d("证件识别" + mType);
        // Type 1 fills the ID-card panel; every other value, including 2 and 8, uses the
        // driving-licence panel.
        if (mType == 1) {// 1=身份证，2=行驶证，8=微信截图
            LogUtil.d("身份证识别成功");
            llContentDrivingBook.setVisibility(View.GONE);
            llContentId.setVisibility(View.VISIBLE);
            if (message != null) {
                try {
                    Gson gson = new Gson();
                    CertificateEntity certificate =
                      gson.fromJson(result.getString("distinguishDrivingInfo"), CertificateEntity.class);
                    // A missing cache_id throws JSONException, which toasts and closes, so Save is
                    // never reached without one.
                    cacheID = result.getString("cache_id");
                    tvCustomerName.setText(certificate.getName());
                    tvIdentityCardInfo.setText(certificate.getNum());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(this, "信息识别失败");
                    finish();
                }

            } else {
                ToastUtil.showShort(this, "识别失败，请重新上传");
                finish();
            }

        } else {// 行驶证 8=微信截图
            llContentDrivingBook.setVisibility(View.VISIBLE);
            llContentId.setVisibility(View.GONE);
            if (message != null) {
                try {
                    Gson gson = new Gson();
                    DistinguishDrivingInfo drivingInfo =
                      gson.fromJson(result.getString("distinguishDrivingInfo"), DistinguishDrivingInfo.class);
                    cacheID = result.getString("cache_id");
                    tvCarNum.setText(drivingInfo.getPlate_num());// 车牌号
                    tvCarBrandModel.setText(drivingInfo.getModel());// 汽车品牌型号
                    tvAutoOwnerInfo.setText(drivingInfo.getOwner());// 所有人信息
                    tvAutoFrameNum.setText(drivingInfo.getVin());// 车架号
                    tvAutoEngineNum.setText(drivingInfo.getEngine_num());// 车发动机号
                    //注册日期格式为20160812 需要处理成2016-08-12的格式显示用户
                    String registerDate = drivingInfo.getRegister_date();
                    // The second dash goes at index 7 because the first insert shifted the text,
                    // e.g. "20160812" becomes "2016-0812" and then "2016-08-12". Shorter or null
                    // dates are shown unchanged.
                    if (registerDate != null && registerDate.length() >= 8) {
                        StringBuilder builder = new StringBuilder(registerDate);
                        builder.insert(4, "-");
                        builder.insert(7, "-");
                        tvAutoRegistrationDate.setText(builder.toString());
                    } else {
                        tvAutoRegistrationDate.setText(registerDate);
                    }

                } catch (JSONException e) {
                    ToastUtil.showShort(this, "信息识别失败");
                    finish();
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 功能: 重新上传
     */
    @Event(R.id.cbt_reupload_picture)
    private void reUpload(View view) {
        // Retaking always asks for the front side with recognition on.
        modifyPicture(mType, true);
    }

    /**
     * 功能: 保存识别信息
     */
    @Event(R.id.cbt_auto_info_save)
    private void saveMessage(View view) {
        // The dialog cannot be cancelled, so the user cannot tap Save again while the request is
        // running.
        showLoading("保存中..");
        HashMap<String, String> map = new HashMap<>();
        map.put("cache_id", cacheID);
        LogUtil.d("拿到了" + cacheID);
        DPUtils.saveClientInfo(this, map, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                isSave = true;
                // Types 2 and 8 share the driving-licence message; any other type saves with no
                // toast.
                switch (mType) {
                    case 1:
                        ToastUtil.showShort(UserAutoInfoConfirmationActivity.this, "身份证照片已保存，并更新客户信息");
                        break;
                    case 2:
                    case 8:
                        ToastUtil.showShort(UserAutoInfoConfirmationActivity.this, "行驶证照片已保存，并更新车辆信息");
                        break;
                }
                finish();
                // The event is posted after finish(); the activity is still registered because
                // unregistering happens only in onDestroy.
                EventBus.getDefault().post(new SaveUserInfoSuccessEvent(mType, imageURI, true));
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                hideLoading();
                ToastUtil.showShort(UserAutoInfoConfirmationActivity.this, "保存失败，请重试");
            }
        });

    }

    /**
     * 功能: 重新上传，跳转到相机
     */
    private void modifyPicture(int type, boolean isFront) {
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("type", type);
        mMap.put("is_front", isFront);
        // Recognition is requested exactly when the front side is requested.
        mMap.put("is_need_recognition", isFront);
        // The vehicle id is passed on under the same key this screen read it from.
        mMap.put(PARAM_USER_AUTO_ID_RECAMERA, userAutoID);
        openActivity(TakePictureWithExplainActivity.class, mMap);
        // Closing here keeps this confirmation screen from staying under the new camera screen.
        finish();
    }

    private Dialog loadingDialog;
    /**
     * Filled in initview with the parsed message; the save step uses only the cache_id already
     * taken from it.
     */
    JSONObject result = null;

    private void showLoading(String msg) {
        // Dismisses any earlier dialog first, so repeated calls never leave two dialogs showing.
        hideLoading();
        loadingDialog = DialogView.loadingDialog(this, msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void hideLoading() {
        // The null check and reset make repeated hides harmless, e.g. when both callbacks and
        // showLoading call it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initview.
        EventBus.getDefault().unregister(this);

    }

    // EventBus 注册时要求至少有一个订阅方法
    @Subscribe
    public void onEvent(String message) {
    }
}
