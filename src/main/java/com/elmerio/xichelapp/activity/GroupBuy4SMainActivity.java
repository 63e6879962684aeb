/*
 * Drives a car selection screen for 4S-shop group buying. The user picks one of up to two
 * configured brands, then a series, a model and a model style, and then moves on to the service
 * options screen. Series, model and style are picked in child screens started for a result, and
 * onActivityResult stores each answer in the shared fields mAutoSerie, mAutoModel and
 * mSelectModelStyle. Choosing a brand clears every later choice, and a changed series or model
 * clears the choices that depend on it. After a model is chosen, its style is fetched and filled
 * in automatically when the server returns exactly one.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoBrandSetting;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 4S店团购：选择品牌、车系、车型和款型
 */
public class GroupBuy4SMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which child screen returned; checkParams uses 0
     * for the final step, which starts its screen without waiting for a result.
     */
    private static final int SERIES_REQUEST_CODE = 102;
    private static final int MODE_REQUEST_CODE = 103;
    private static final int MODEL_STYLE_REQUEST_CODE = 104;

    private TextView tv_choice_series;
    private TextView tv_choice_mode;
    private TextView tv_choice_model_style;
    /**
     * These are the current selections. Each one only makes sense for the choices before it, so
     * resetData clears all of them when the brand changes.
     */
    private AutoModelX mAutoModel;
    private AutoSerieX mAutoSerie;
    private AutoBrandX mAutoBrand;
    /**
     * The style text shown in tv_choice_model_style; the final step needs it to be non-empty.
     */
    private String mSelectModelStyle;

    private Context mContext;

    private View ll_brand_horse; // 左边的品牌框
    private View ll_brand_toyota; //右边的品牌框
    private View v_horse_box; //左边的单选框
    private View v_toyota_box; // 右边的单选框
    private ImageView iv_brand_logo_one; // 左边的品牌logo
    private ImageView iv_brand_logo_two; // 右边的品牌lgo
    private TextView tv_brand_name_one; // 左边品牌名称
    private TextView tv_brand_name_two; // 右边品牌名称
    /**
     * Names of the series and model last returned, used to tell whether a new pick differs. They
     * start empty, so the first pick never clears anything.
     */
    private String mLastSerial="";
    private String mLastModel="";

    /**
     * The first and second entries of the supported brand list, bound to the left and right boxes;
     * either stays null if the list is shorter.
     */
    private AutoBrandSetting mBrandOne;
    private AutoBrandSetting mBrandTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy4_smain);
        mContext = this;
        initView();
        initBrands();

        // This runs after initBrands so the left brand's id and name are already loaded, making
        // the left brand the default; selectBrandData also empties the series, model and style
        // labels.
        selectBrandView(ll_brand_horse, v_horse_box);
        selectBrandData(true);
    }

    /*** 检查和处理品牌的操作 ***/
    private void initBrands() {
        // The brand list is read from the cached system settings held by Variable.
        List<AutoBrandSetting> auto_brands_support_4s_group = Variable.getSystemSetting().getAuto_brands_support_4s_group();

        if (auto_brands_support_4s_group == null || auto_brands_support_4s_group.size() == 0) {
            /** 再加载一遍系统设置 **/
            DPUtil.getSystemSetting(mContext);

            // The list is read again after the reload call, so it only sees what that call has
            // stored in Variable by the time it returns.
            auto_brands_support_4s_group = Variable.getSystemSetting().getAuto_brands_support_4s_group();
        }

        // If the list is still empty, the screen tells the user no brand is supported and closes.
        if (auto_brands_support_4s_group == null || auto_brands_support_4s_group.size() == 0) {
            ToastUtil.showShort(mContext, "未查询到支持的品牌");
            finish();
            return;
        }
        int size = auto_brands_support_4s_group.size();

        AutoBrandSetting autoBrand;
        // Only indexes 0 and 1 are kept; for example, a list of three brands binds the first two
        // and ignores the third.
        for (int i = 0; i < size; i++) {
            autoBrand = auto_brands_support_4s_group.get(i);
            if (i == 0) {
                mBrandOne = autoBrand;
            } else if (i == 1) {
                mBrandTwo = autoBrand;
            }
        }
        if (mBrandOne != null) {
            bindingBrand(tv_brand_name_one, iv_brand_logo_one, mBrandOne.getBrand_logo(), mBrandOne.getBrand_name());
        }
        if (mBrandTwo != null) {
            bindingBrand(tv_brand_name_two, iv_brand_logo_two, mBrandTwo.getBrand_logo(), mBrandTwo.getBrand_name());
        }
    }

    /*** 品牌数据的绑定操作 ***/
    private void bindingBrand(TextView tv_one, ImageView iv_one, String logo, String name) {
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        tv_one.setText(name + "");
        MimiApplication.getBitmapUtils().display(iv_one, logo);
    }

    /**
     * The left box maps to mBrandOne and the right to mBrandTwo. An unfilled slot yields "", so
     * selecting an empty box still gives mAutoBrand an empty id and name.
     */
    private String getBrandId(boolean isLeft) {
        AutoBrandSetting autoBrandSetting = isLeft ? mBrandOne : mBrandTwo;
        if (autoBrandSetting == null) {
            return "";
        }
        return autoBrandSetting.get_id();
    }

    private String getBrandName(boolean isLeft) {
        AutoBrandSetting autoBrandSetting = isLeft ? mBrandOne : mBrandTwo;
        if (autoBrandSetting == null) {
            return "";
        }
        return autoBrandSetting.getBrand_name();
    }

    private void initView() {
        TextView textView3 = (TextView) findViewById(R.id.textView3);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_group_buy);
        textView3.setText("");
        tv_choice_series = (TextView) findViewById(R.id.tv_choice_series);
        tv_choice_mode = (TextView) findViewById(R.id.tv_choice_mode);
        tv_choice_model_style = (TextView) findViewById(R.id.tv_choice_model_style);

        Button btn = (Button) findViewById(R.id.bt_next_step);

        v_toyota_box = findViewById(R.id.v_toyota_box);
        v_horse_box = findViewById(R.id.v_horse_box);
        ll_brand_toyota = findViewById(R.id.ll_brand_toyota);
        ll_brand_horse = findViewById(R.id.ll_brand_horse);

        // 品牌logo
        iv_brand_logo_one = (ImageView) findViewById(R.id.iv_brand_logo_one);
        iv_brand_logo_two = (ImageView) findViewById(R.id.iv_brand_logo_two);
        // 品牌name
        tv_brand_name_one = (TextView) findViewById(R.id.tv_brand_name_one);
        tv_brand_name_two = (TextView) findViewById(R.id.tv_brand_name_two);

        // All eight views share this activity's onClick, which branches on the view id.
        tv_choice_series.setOnClickListener(this);
        tv_choice_mode.setOnClickListener(this);
        tv_choice_model_style.setOnClickListener(this);
        btn.setOnClickListener(this);
        v_toyota_box.setOnClickListener(this);
        v_horse_box.setOnClickListener(this);
        ll_brand_horse.setOnClickListener(this);
        ll_brand_toyota.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is passed to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_choice_series:
                checkParams(SERIES_REQUEST_CODE);
                break;
            case R.id.tv_choice_mode:
                checkParams(MODE_REQUEST_CODE);
                break;
            case R.id.tv_choice_model_style:
                checkParams(MODEL_STYLE_REQUEST_CODE);
                break;
            case R.id.bt_next_step:
                checkParams(0);
                break;
            // Both the radio box and the whole brand frame select that brand. The data is updated
            // first and then the highlight.
            case R.id.v_toyota_box: //右边框
            case R.id.ll_brand_toyota:
                selectBrandData(false);
                selectBrandView(ll_brand_toyota, v_toyota_box);
                break;
            case R.id.v_horse_box: //左边框
            case R.id.ll_brand_horse:
                selectBrandData(true);
                selectBrandView(ll_brand_horse, v_horse_box);
                break;
        }
    }

    /**
     * 品牌选择操作
     */
    private void selectBrandView(View brand, View va) {
        // Both boxes and frames are first reset to the unselected look and then only the chosen
        // pair is highlighted, so exactly one brand appears selected.
        v_toyota_box.setBackgroundResource(R.mipmap.ico_radiod);
        v_horse_box.setBackgroundResource(R.mipmap.ico_radiod);
        ll_brand_toyota.setBackgroundResource(R.drawable.bac_empty_86);
        ll_brand_horse.setBackgroundResource(R.drawable.bac_empty_86);
        brand.setBackgroundResource(R.drawable.bac_empty_green);
        va.setBackgroundResource(R.mipmap.ico_radioc);
    }

    /**
     * mAutoBrand is created on the first call and then updated in place, so after onCreate it is
     * not null.
     */
    private void selectBrandData(boolean isLeft) {
        if (mAutoBrand == null) {
            mAutoBrand = new AutoBrandX();
        }
        mAutoBrand.set_id(getBrandId(isLeft));
        mAutoBrand.setBrand_name(getBrandName(isLeft));

        // A new brand makes the series, model and style invalid. mLastSerial and mLastModel are
        // not reset here.
        resetData();
    }

    /**
     * 重置数据
     */
    private void resetData() {

        mAutoSerie = null;
        mAutoModel = null;
        mSelectModelStyle = null;

        tv_choice_model_style.setText("");
        tv_choice_mode.setText("");
        tv_choice_series.setText("");
    }

    /**
     * Each case checks the prerequisites of its step. msg holds the first missing item, and a
     * toast shows it at the end; a null msg shows nothing.
     */
    private void checkParams(int requestCode) {
        String msg = null;
        switch (requestCode) {
            // The series step needs only the brand, which onCreate has already set, so it opens
            // directly.
            case SERIES_REQUEST_CODE:
                openActivity(AutoSeriesActivity.class, requestCode);
                break;
            case MODE_REQUEST_CODE:
                if (mAutoSerie == null) {
                    msg = "请选择车系";
                } else {
                    openActivity(AutoModelsActivity.class, requestCode);
                }
                break;
            case MODEL_STYLE_REQUEST_CODE:
                if (mAutoSerie == null) {
                    msg = "请先选择车系";
                } else if (mAutoModel == null) {
                    msg = "请先选择车型";
                }
                break;
            default:
                if (mAutoBrand == null) {
                    msg = "请先选择品牌";
                } else if (mAutoSerie == null) {
                    msg = "请先选择车系";
                } else if (mAutoModel == null || TextUtils.isEmpty(mAutoModel.get_id())) {
                    msg = "请先选择车型";
                } else if (TextUtils.isEmpty(mSelectModelStyle)) {
                    msg = "请先选择款型";
                } else {
                    openActivity(GroupBuy4SServiceOptionsActivity.class, 0);
                }
                break;
        }
        if (msg != null) {
            ToastUtil.showShort(mContext, msg);
        }
    }

    /**
     * The current selections are packed as extras, depending on the request code. The three child
     * screens answer through onActivityResult, while the final screen is started without a result.
     */
    private void openActivity(Class clazz, int requestCode) {
        Intent it = new Intent(mContext, clazz);

        switch (requestCode) {
            case SERIES_REQUEST_CODE:
                it.putExtra("autoBrand", mAutoBrand);
                startActivityForResult(it, requestCode);
                break;
            case MODE_REQUEST_CODE:
                it.putExtra("autoSerie", mAutoSerie);
                it.putExtra("autoBrand", mAutoBrand);
                it.putExtra("type", 3);
                startActivityForResult(it, requestCode);
                break;
            case MODEL_STYLE_REQUEST_CODE:
                it.putExtra("auto_model_id", mAutoModel.get_id());
                startActivityForResult(it, MODEL_STYLE_REQUEST_CODE);
                break;
            default:
                // The summary is joined with spaces; for example, brand "A", series "B" and model
                // "C" give "A B C".
                String strModelData = mAutoBrand.getBrand_name() + " " + mAutoSerie.getSeries_name() + " " + mAutoModel.getModel_name();
                it.putExtra("auto_model_data", strModelData);
                it.putExtra("auto_model_style", mSelectModelStyle);
                it.putExtra("auto_model_id", mAutoModel.get_id());

                startActivity(it);
                break;
        }
    }

    /**
     * Created on first use by requestModelStyle and released in onDestroy.
     */
    private OnDataCallback mOnDataCallback;

    private void requestModelStyle(String modelId) {
        if (mOnDataCallback == null) {
            mOnDataCallback = new OnDataCallback();
        }
        // onDestroy sets mContext to null, so no lookup starts after the screen is gone.
        if (mContext != null) {
            DPUtil.getAutoModelStyle(mContext, modelId, mOnDataCallback);
        }
    }

    private class OnDataCallback implements OnObjectCallBack {

        @Override
        public void onSuccess(Object obj) {
            String result = obj.toString();
            try {
                JSONObject root = new JSONObject(result);
                JSONArray jA = root.optJSONArray("parameters");
                // The style is filled in only when exactly one is returned. For example, ["X"]
                // sets style "X", while ["X","Y"] or no array changes nothing and leaves the
                // choice to the user.
                if (jA == null || jA.length() != 1) {
                    return;
                }
                String style = jA.opt(0).toString();

                if (!TextUtils.isEmpty(style)) {
                    mSelectModelStyle = style;
                    if (tv_choice_model_style != null) {
                        tv_choice_model_style.setText(style);
                    }
                }

            } catch (JSONException e) {
                // If the JSON cannot be parsed, the error is logged and the stored style stays as
                // it was.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String result) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen that returns no Intent leaves all selections as they were; resultCode is
        // not checked.
        if (data == null) {
            return;
        }
        String strTmp;
        switch (requestCode) {
            case SERIES_REQUEST_CODE:
                mAutoSerie = (AutoSerieX) data.getSerializableExtra("autoSerie");

                if (mAutoSerie != null) {
                    strTmp = mAutoSerie.getSeries_name() + "";
                    tv_choice_series.setText(strTmp);
                    // The model and style are cleared only when a model exists and the series name
                    // differs from the last one. For example, going from "B1" to "B2" clears them,
                    // but picking "B1" again keeps them.
                    if (mAutoModel != null&&!TextUtils.isEmpty(mLastSerial)&&!mLastSerial.equals(strTmp)) {
                        mAutoModel=null;
                        mSelectModelStyle=null;
                        tv_choice_mode.setText("");
                        tv_choice_model_style.setText("");
                    }
                    // Recorded even when nothing was cleared, so the next comparison uses this
                    // pick.
                    mLastSerial=strTmp;
                }

                break;
            case MODE_REQUEST_CODE:
                mAutoModel = (AutoModelX) data.getSerializableExtra("autoModel");

                if (mAutoModel != null) {
                    strTmp = mAutoModel.getModel_name() + "";
                    tv_choice_mode.setText(strTmp);
                    // A different model name clears the style. The lookup below may then fill it
                    // in again later.
                    if (!TextUtils.isEmpty(mLastModel)&&!mLastModel.equals(strTmp)) {
                        mSelectModelStyle=null;
                        tv_choice_model_style.setText("");
                    }
                    mLastModel=strTmp;
                    requestModelStyle(mAutoModel.get_id());
                }

                break;
            case MODEL_STYLE_REQUEST_CODE:
                // The returned value replaces the stored style even when it is empty. The label
                // changes only when the text is not empty.
                mSelectModelStyle = data.getStringExtra("select_model");
                if (!TextUtils.isEmpty(mSelectModelStyle)) {
                    tv_choice_model_style.setText(mSelectModelStyle);
                }
                break;
        }
    }

    /**
     * Takes a View so it can be wired as a click handler, and does the same as the system back
     * action.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because mContext is null after this, requestModelStyle makes no new lookups.
        mContext = null;
        mOnDataCallback = null;
    }
}
