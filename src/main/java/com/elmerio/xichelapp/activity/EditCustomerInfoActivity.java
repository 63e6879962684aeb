/*
 * An Android screen for entering a customer's name and phone number for a promotion record. In
 * edit mode the car plate is locked; in add mode a new plate is entered through a custom plate
 * keyboard. onCreate reads intent extras into fields, initView fills the inputs, and saveInfo runs
 * checkData before posting through DPUtil. The save response fills mLastName and mLastMobile,
 * which onBackPressed then reads to choose the result code and extras. checkEditIsSucceed polls
 * the record while a TimerUtil window runs, sharing mCheckJobFinished, the loading overlay and
 * those same fields.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.TimerUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TimerCountListener so the check window's timer can report back here, and
 * OnClickListener for the plate field and the province label.
 */
public class EditCustomerInfoActivity extends BaseActivity implements TimerUtil.TimerCountListener, View.OnClickListener {
    private EditText mEtCarNum, mEtUserName, mEtUserMobile;
    /**
     * mLastName and mLastMobile start empty, and onBackPressed counts an edit as saved only when
     * both are non-empty. In add mode checkData rebuilds mCarNum from the province prefix plus the
     * typed text.
     */
    private String mPromotionId = "", mCarNum = "", mUserName, mUserMobile, mLastName = "", mLastMobile = "";
    private View mLoadingView;
    private Context mContext;
    private static final int NAME_LENGTH_LIMIT_MIN = 2;
    private static final int CAR_NUM_LENGTH = 7;

    private static final int NAME_LENGTH_LIMIT_MAX = 10;
    private static final int PHONE_NUM_LENGTH = 11;
    /**
     * Any extra equal to this text is handled like an absent value: the plate shows "---" and the
     * name and phone show hints.
     */
    private static final String EXCEPTION_STR = "null";
    /**
     * The 30-second window given to TimerUtil; when it ends, onFinish sets mCheckJobFinished.
     */
    private static final long CHECK_REQUEST_TIME_LIMIT = 30 * 1000;
    private TimerUtil mTimerUtil;
    private boolean mEditSucceed, mCheckJobFinished, isFixData;
    private static final int ADD_INFO_RESULT_CODE = 100;
    private static final int EDIT_INFO_RESULT_CODE = 101;
    private TextView tvProvince;
    private Dialog mInputDialog;
    private boolean hasLaunchCheck;//判断是否已经开启检测结果任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer_info);
        mContext = this;
        Intent intent = getIntent();
        // This defaults to true, so a launch without "is_fix" is treated as edit mode. In add mode
        // the four fields keep their initial values: mCarNum and mPromotionId are "", and
        // mUserName and mUserMobile are null.
        isFixData = intent.getBooleanExtra("is_fix", true);
        if (isFixData) {
            mCarNum = intent.getStringExtra("car_num");
            mPromotionId = intent.getStringExtra("promotion_id");
            mUserName = intent.getStringExtra("user_name");
            mUserMobile = intent.getStringExtra("user_mobile");
        }
        // Built here with the 30-second limit but started only in checkEditIsSucceed, so onFinish
        // cannot fire before a check has begun.
        mTimerUtil = new TimerUtil(1000, CHECK_REQUEST_TIME_LIMIT, 0, 3000, false, this);
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        mEtCarNum = (EditText) findViewById(R.id.tv_car_num);
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtUserMobile = (EditText) findViewById(R.id.et_user_mobile);
        mLoadingView = findViewById(R.id.rl_loading_layout);
        tvProvince = (TextView) findViewById(R.id.tv_car_num_province);
        TextView loadingDes = (TextView) findViewById(R.id.tv_loading_desc);
        loadingDes.setText("信息编辑中..");
        title.setText(R.string.str_customer_info);
        // Example: a "car_num" extra of "null" or "" makes the locked field show "---".
        boolean noCarNum = TextUtils.isEmpty(mCarNum) || EXCEPTION_STR.equals(mCarNum);
        if (!isFixData) {
            mEtCarNum.setHint("请输入车牌号");
            mEtCarNum.setText("");
        } else {
            mEtCarNum.setText(noCarNum ? "---" : mCarNum);
        }
        // The plate can be edited only in add mode; in edit mode the plate is part of the existing
        // record and stays fixed.
        mEtCarNum.setEnabled(!isFixData);
        if (!TextUtils.isEmpty(mUserName) && !EXCEPTION_STR.equals(mUserName)) {
            mEtUserName.setText(mUserName);
        } else {
            mEtUserName.setHint("请输入客户姓名");
        }
        if (!TextUtils.isEmpty(mUserMobile) && !EXCEPTION_STR.equals(mUserMobile)) {
            mEtUserMobile.setText(mUserMobile);
        } else {
            mEtUserMobile.setHint("请输入客户电话");
        }
        // Not focusable, so the system keyboard never opens on the plate field. In add mode, taps
        // go through onClick to the plate keyboard dialog.
        mEtCarNum.setFocusable(false);
        if (!isFixData) {
            String province = StringUtils.getAutoLicenseProvince();
            // Falls back to "京" when the stored province is empty or longer than two characters.
            if (TextUtils.isEmpty(province) || province.length() > 2) {
                province = "京";
            }
            tvProvince.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvProvince, View.VISIBLE);
            tvProvince.setText(province);
            tvProvince.setOnClickListener(this);
            mEtCarNum.setOnClickListener(this);
        }
    }

    private void addCarNum() {
        // Any open dialog is dismissed before a new one is made, so mInputDialog always points at
        // the only live dialog and onDestroy can close it.
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
        mInputDialog = DialogUtil.autoLicensekeyBoardDialog(mContext, StringUtils.getAutoLicenseProvince(), mEtCarNum, tvProvince, true, null);
        mInputDialog.show();
        VdsAgent.showDialog(mInputDialog);
    }
    /**
     * 保存信息
     */
    public void saveInfo(View view) {
        // When validation fails, the method returns before the loading overlay is shown, so no
        // overlay is left to hide.
        if (!checkData()) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.VISIBLE);
        String userName = mEtUserName.getText().toString().trim();
        String userMobile = mEtUserMobile.getText().toString().trim();
        // This uses mCarNum rather than the field text: in add mode checkData has just set it to
        // province plus plate, and in edit mode it holds the intent extra.
        String carNum = mCarNum;
        DPUtil.editOrAddPromotionObject(mContext, mPromotionId, userName, userMobile, carNum, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject obj = new JSONObject(object.toString());
                    JSONObject jsonObject = obj.getJSONObject("shop_promotion_object");
                    String promotionId = jsonObject.optString("_id");
                    // An empty "_id" counts as a failure even when the JSON parses.
                    if (TextUtils.isEmpty(promotionId)) {
                        ToastUtil.showShort(mContext, "信息编辑失败,请重试");
                        mLoadingView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
                        return;
                    }
                    // The returned id is kept so that a later save in this screen targets the same
                    // record.
                    mPromotionId = promotionId;
                    ToastUtil.showShort(mContext, "信息编辑成功");
                    // These values, once non-empty, make onBackPressed report success. If the
                    // server returns an empty contact, leaving the screen acts as a plain cancel.
                    mLastName = jsonObject.optString("contact");
                    mLastMobile = jsonObject.optString("contact_way");
                    mEtUserName.setText(TextUtils.isEmpty(mLastName) ? "" : mLastName);
                    mEtUserMobile.setText(TextUtils.isEmpty(mLastMobile) ? "" : mLastMobile);
                    mLoadingView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
                    // Add mode leaves right after success; edit mode stays open and shows the
                    // values the server returned.
                    if (!isFixData) {
                        onBackPressed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "信息编辑失败,请重试");
                    mLoadingView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
                }
            }

            @Override
            public void onFailed(String object) {
                ToastUtil.showShort(mContext, "编辑信息失败");
                mLoadingView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
            }
        });
    }

    private void checkEditIsSucceed() {
        // hasLaunchCheck makes sure the timer starts only once; repeated calls only send another
        // check request.
        if (!hasLaunchCheck) {
            mTimerUtil.start();
            hasLaunchCheck = true;
        }
        DPUtil.checkPromotionEditSuccess(mContext, mPromotionId, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject obj = new JSONObject(object.toString());
                    JSONObject jsonObject = obj.getJSONObject("shop_promotion_object");
                    mLastName = jsonObject.optString("contact");
                    mLastMobile = jsonObject.optString("contact_way");
                    JSONObject autoObj = jsonObject.getJSONObject("auto");
                    // A missing "auto" or "auto_license" key makes getJSONObject throw, and the
                    // catch below handles that like an empty plate.
                    if (autoObj == null || autoObj.getJSONObject("auto_license") == null ||
                            TextUtils.isEmpty(autoObj.getJSONObject("auto_license").getString("string"))) {
                        // While the 30-second window is still open, a failed check stays silent
                        // and keeps the overlay. The failure toast appears only after onFinish has
                        // set mCheckJobFinished.
                        if (mCheckJobFinished) {
                            mLoadingView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
                            ToastUtil.showShort(mContext, "编辑信息失败");
                        }
                        return;
                    }
                    // mLastName and mLastMobile were set just above, so this back call returns the
                    // success result before the timer is stopped.
                    onBackPressed();
                    mTimerUtil.stop();
                    mEditSucceed = true;
                    ToastUtil.showShort(mContext, "编辑信息成功");
                    mLoadingView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mCheckJobFinished) {
                        mLoadingView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
                        ToastUtil.showShort(mContext, "编辑信息失败");
                    }
                }
            }

            @Override
            public void onFailed(String object) {
                //当检测请求失败时
                if (mCheckJobFinished) {
                    ToastUtil.showShort(mContext, "编辑信息失败");
                    mLoadingView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
                }
            }
        });
    }

    private boolean checkData() {
        String userName = mEtUserName.getText().toString().trim();
        String userMobile = mEtUserMobile.getText().toString().trim();
        if (!isFixData) {
            // In add mode s is the plate without the province prefix, which comes from tvProvince.
            String s = mEtCarNum.getText().toString().trim();
            mCarNum = tvProvince.getText().toString().trim() + s;
            if (TextUtils.isEmpty(s)) {
                ToastUtil.showShort(mContext, "请填写车牌号");
                return false;
            }
            // The length check covers the prefix too: "京" plus "A12345" is 7 characters and
            // passes, while "京" plus "A1234" is 6 and is rejected.
            if (mCarNum.length() != CAR_NUM_LENGTH) {
                ToastUtil.showShort(mContext, "请输入正确的车牌号");
                return false;
            }
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showShort(mContext, "请填写姓名重新提交");
            return false;
        } else if (userName.length() < NAME_LENGTH_LIMIT_MIN || userName.length() >= NAME_LENGTH_LIMIT_MAX) {
            ToastUtil.showShort(mContext, "请输入正确的姓名");
            return false;
        }
        if (TextUtils.isEmpty(userMobile)) {
            ToastUtil.showShort(mContext, "请填写电话重新提交");
            return false;
        } else if (userMobile.length() != PHONE_NUM_LENGTH) {
            ToastUtil.showShort(mContext, "请填写正确的电话");
            return false;
        }
        return true;
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both values are set only from server responses, so success means the server has returned
        // a contact name and phone.
        boolean succeed = !TextUtils.isEmpty(mLastName) && !TextUtils.isEmpty(mLastMobile);
        if (succeed) {
            if (isFixData) {
                Intent intent = new Intent();
                intent.putExtra("user_name", mLastName);
                intent.putExtra("user_mobile", mLastMobile);
                // Edit mode sends the new contact back with code 101; add mode sends only code
                // 100, with no extras.
                setResult(EDIT_INFO_RESULT_CODE, intent);
            } else {
                setResult(ADD_INFO_RESULT_CODE);
            }
            finish();
        } else {
            // With no saved values, the default back handling runs and no result is set here.
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResult(long result) {
    }

    @Override
    public void onFinish(long startTime) {
        // Marks the window as over, so that later check failures show their toast. The overlay is
        // hidden here whatever state the request is in.
        mCheckJobFinished = true;
        mLoadingView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
    }

    @Override
    public void onTaskInterval(long embeddedTime) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and closes the dialog so that neither runs on after the activity is
        // destroyed.
        if (mTimerUtil != null) {
            mTimerUtil.stop();
        }
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
        mInputDialog = null;
        mTimerUtil = null;
        mEtCarNum = null;
    }

    @Override
    public void onClick(View v) {
        // The click is passed to VdsAgent first, before the view id is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The plate field and the province label open the same keyboard dialog. Their
            // listeners are set only in add mode, so in edit mode this case is never reached.
            case R.id.tv_car_num:
            case R.id.tv_car_num_province:
                addCarNum();
                break;
        }
    }
}
