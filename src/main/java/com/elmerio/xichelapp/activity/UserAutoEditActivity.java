/*
 * Lets the user add a new car or edit an existing one. The screen is in edit mode when a UserAuto
 * extra is passed and in add mode otherwise. initView fills the plate and the brand, series and
 * model from that extra. onClick opens a province picker, a plate keyboard dialog, or a chain of
 * selection screens whose results come back through onActivityResult under request codes 1, 2 and
 * 3. Brand, series and model must be chosen in that order, and picking a higher level clears the
 * lower ones. operator checks the input, posts it to the add or edit endpoint and closes the
 * screen on success.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 用户爱车 编辑 添加
 */
public class UserAutoEditActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_province;
    private ClearEditText et_carnum;
    private RelativeLayout layout_auto_brand;
    private RelativeLayout layout_auto_serice;
    private RelativeLayout layout_auto_model;
    private TextView tv_title;
    /**
     * Passed in by the caller; its id is sent as user_id, so operator needs it to be non-null.
     */
    private User user;
    /**
     * The car being edited, or null in add mode; it decides the title, the validation rule and the
     * endpoint used in operator.
     */
    private UserAuto userAuto;
    private TextView tv_auto_brand;
    private TextView tv_auto_serice;
    private TextView tv_auto_model;
    /**
     * These three hold the current brand, series and model choices. They supply the ids that
     * operator sends and decide whether the next selection screen may open, while the TextViews
     * only mirror their names.
     */
    private AutoBrandX autoBrand;
    private AutoSerieX autoSerie;
    private AutoModelX autoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_auto_edit);
        user= (User) getIntent().getSerializableExtra("user");
        userAuto= (UserAuto) getIntent().getSerializableExtra("userAuto");
        initView();
    }

    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(userAuto==null?"添加车辆":"编辑车辆");
        tv_province = (TextView) findViewById(R.id.tv_province);
        // Default province shown before any car data or user choice; in edit mode it is
        // overwritten below when the car has a license.
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        et_carnum = (ClearEditText) findViewById(R.id.et_carnum);
        layout_auto_brand= (RelativeLayout) findViewById(R.id.layout_auto_brand);
        layout_auto_serice= (RelativeLayout) findViewById(R.id.layout_auto_serice);
        layout_auto_model= (RelativeLayout) findViewById(R.id.layout_auto_model);
        tv_auto_brand = (TextView) findViewById(R.id.tv_auto_brand);
        tv_auto_serice = (TextView) findViewById(R.id.tv_auto_serice);
        tv_auto_model = (TextView) findViewById(R.id.tv_auto_model);

        tv_province.setOnClickListener(this);
        et_carnum.setOnClickListener(this);
        layout_auto_brand.setOnClickListener(this);
        layout_auto_serice.setOnClickListener(this);
        layout_auto_model.setOnClickListener(this);

        // Keeps the system keyboard away from the plate field, since the plate is entered through
        // the dialog opened in onClick.
        Utils.hideSystemSoftInput(this, et_carnum);

        // In edit mode the stored names and ids are copied into new selection objects. This lets
        // the series and model screens open, and lets operator resend the existing ids without the
        // user choosing them again.
        if(userAuto!=null){
            try {
                if(userAuto.getAuto_license()!=null){
                    tv_province.setText(userAuto.getAuto_license().getProvince());
                    et_carnum.setText(userAuto.getAuto_license().getNumber());
                }
                if(userAuto.getAuto_brand()!=null){
                    tv_auto_brand.setText(userAuto.getAuto_brand().getName());
                    autoBrand=new AutoBrandX();
                    autoBrand.set_id(userAuto.getAuto_brand().get_id());
                    autoBrand.setBrand_name(userAuto.getAuto_brand().getName());
                }
                if(userAuto.getAuto_series()!=null){
                    tv_auto_serice.setText(userAuto.getAuto_series().getName());
                    autoSerie=new AutoSerieX();
                    autoSerie.set_id(userAuto.getAuto_series().get_id());
                    autoSerie.setSeries_name(userAuto.getAuto_series().getName());
                }
                if(userAuto.getAuto_model()!=null){
                    tv_auto_model.setText(userAuto.getAuto_model().getName());
                    autoModel=new AutoModelX();
                    autoModel.set_id(userAuto.getAuto_model().get_id());
                    autoModel.setModel_name(userAuto.getAuto_model().getName());
                }
            }catch (Exception e){
                // A failure part way through keeps the values copied so far and leaves the later
                // selections null.
                e.printStackTrace();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.et_carnum:
                String province = tv_province.getText().toString().trim();
                // The plate field is emptied before the dialog opens, so each tap starts the
                // number again, with the shown province handed to the dialog.
                et_carnum.setText("");
                Dialog dialog= DialogUtil.autoLicensekeyBoardDialog(this, province, (EditText) v,tv_province,false,null);
                if (dialog instanceof Dialog) {
                    VdsAgent.showDialog(dialog);
                } else {
                    dialog.show();
                }
                break;
            case R.id.tv_province:
                // The chosen province replaces the label; cancelling changes nothing.
                Dialog dialog1=DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String content) {
                        tv_province.setText(content);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                if (dialog1 instanceof Dialog) {
                    VdsAgent.showDialog(dialog1);
                } else {
                    dialog1.show();
                }
                break;
            case R.id.layout_auto_brand:
                Intent i_brand = null;
                i_brand = new Intent(UserAutoEditActivity.this, SelectAutoActivity.class);
                // The brand choice comes back in onActivityResult under request code 1.
                i_brand.putExtra("type",3);
                startActivityForResult(i_brand,1);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_auto_serice:
                // The series screen is given the brand, and the model screen is given the brand
                // and the series, so each one needs the level above it. Without that level the
                // user only gets a toast.
                if(autoBrand==null){
                    ToastUtil.showShort(this,"请选择汽车品牌");
                    return;
                }
                Intent i_series=new Intent(UserAutoEditActivity.this, AutoSeriesActivity.class);
                i_series.putExtra("autoBrand",autoBrand);
                startActivityForResult(i_series,2);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_auto_model:
                if(autoSerie==null){
                    ToastUtil.showShort(this,"请选择汽车车系");
                    return;
                }
                Intent i_model=new Intent(UserAutoEditActivity.this,AutoModelsActivity.class);
                i_model.putExtra("autoBrand",autoBrand);
                i_model.putExtra("autoSerie",autoSerie);
                i_model.putExtra("type",3);
                startActivityForResult(i_model,3);
                AnimUtil.leftOut(this);
                break;
        }
    }

    public void operator(View v) {
        String auto_license_province = tv_province.getText().toString().trim();
        String auto_license_number = et_carnum.getText().toString().trim();

        // Adding needs a plate number. Editing accepts any one of plate, brand, series or model,
        // since only filled fields are sent.
        if(userAuto==null){
            if (StringUtils.isBlank(auto_license_number)) {
                ToastUtil.showShort(UserAutoEditActivity.this, "请输入车牌号");
                return;
            }
        }else {
            if(StringUtils.isBlank(auto_license_number)&&autoModel==null&&autoSerie==null&&autoBrand==null){
                ToastUtil.showShort(UserAutoEditActivity.this, "请填写车辆信息");
                return;
            }
        }

        Dialog dialog1= DialogUtil.getWaitDialog(this, "操作中");
        if (dialog1 instanceof Dialog) {
            VdsAgent.showDialog(dialog1);
        } else {
            dialog1.show();
        }
        final Dialog dialog=dialog1;
        // Only values that exist go into the request. The province is sent with the number and
        // left out when the number is blank, and each id is added only when its selection is set.
        // For example, editing with a plate and a brand sends appid, user_id, both plate fields,
        // auto_brand_id and user_auto_id.
        HashMap<String,String> params=new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("user_id",user.get_id());
        if(!StringUtils.isBlank(auto_license_number)){
            params.put("auto_license_province",auto_license_province);
            params.put("auto_license_number",auto_license_number);
        }
        if(autoBrand!=null){
            params.put("auto_brand_id",autoBrand.get_id());
        }
        if(autoSerie!=null){
            params.put("auto_series_id",autoSerie.get_id());
        }
        if(autoModel!=null){
            params.put("auto_model_id",autoModel.get_id());
        }
        String url="";
        // The same parameters go to either the add or the edit endpoint; only editing names the
        // car through user_auto_id.
        if(userAuto==null) {
            url= Constants.API_ADD_USER_AUTO;
        }else {
            url= Constants.API_EDIT_USER_AUTO;
            params.put("user_auto_id", userAuto.get_id());
        }
        AjaxParams ajaxParams=new AjaxParams();
        ajaxParams.put("remark","");
        HttpUtil.post(this, url, params, ajaxParams, true, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // On success the screen just closes and hands no result back; the list screen
                // fetches the cars again in its own onResume.
                dialog.dismiss();
                onBackPressed();
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showShort(UserAutoEditActivity.this,"用户车辆信息已存在");
                dialog.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. If a selection screen returns with null data, the getExtras
        // call throws before any field changes, and the catch keeps the previous selection.
        switch (requestCode) {
            case 1:
                try {
                    // A new brand makes the old series and model invalid, so both are cleared on
                    // screen and in the fields and must be picked again.
                    autoBrand = (AutoBrandX) data.getExtras()
                            .getSerializable("autoBrand");
                    tv_auto_brand.setText(autoBrand.getBrand_name());
                    tv_auto_serice.setText("");
                    tv_auto_model.setText("");
                    autoSerie=null;
                    autoModel=null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // A new series clears only the model; the brand stays.
                    autoSerie = (AutoSerieX) data.getExtras()
                            .getSerializable("autoSerie");
                    tv_auto_serice.setText(autoSerie.getSeries_name());
                    tv_auto_model.setText("");
                    autoModel=null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    autoModel = (AutoModelX) data.getExtras()
                            .getSerializable("autoModel");
                    tv_auto_model.setText(autoModel.getModel_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back button, the system back key and a successful save all pass through here, so
        // they share the same exit animation.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
