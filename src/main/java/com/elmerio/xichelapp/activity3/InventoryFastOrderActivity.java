/*
 * Opens a new order screen in one of three modes chosen by the "type" intent extra; the mode sets
 * the title, the two bottom button labels, and which of the car and repair sections are visible.
 * The car brand, series and model are picked in a chain of screens, each started for a result: a
 * series needs a brand, and a model needs a series. onActivityResult stores each pick and clears
 * the picks below it. Tapping a section header collapses or expands that section, and the save
 * button opens InventoryPayActivity.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.AutoModelsActivity;
import com.elmerio.xichelapp.activity.AutoSeriesActivity;
import com.elmerio.xichelapp.activity.SelectAutoActivity;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.ListViewInScrollView;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_inventory_fast_order)
public class InventoryFastOrderActivity extends BaseActivity {

    @ViewInject(R.id.btn_cancle)
    TextView btn_cancle;

    @ViewInject(R.id.btn_save)
    TextView btn_save;

    @ViewInject(R.id.dtv_car_msg)
    DrawableTextView dtv_car_msg;

    @ViewInject(R.id.rl_car_msg)
    RelativeLayout rl_car_msg;

    @ViewInject(R.id.in_car_msg)
    LinearLayout in_car_msg;

    @ViewInject(R.id.tv_car_num)
    TextView tv_car_num;

    @ViewInject(R.id.tv_type)
    TextView tv_type;

    @ViewInject(R.id.iv_car_logo)
    ImageView iv_car_logo;

    @ViewInject(R.id.dtv_autobrand)
    DrawableTextView dtv_autobrand;

    @ViewInject(R.id.dtv_autoserie)
    DrawableTextView dtv_autoserie;

    @ViewInject(R.id.dtv_automodel)
    DrawableTextView dtv_automodel;

    @ViewInject(R.id.tv_num)
    TextView tv_num;

    @ViewInject(R.id.tv_user_msg)
    TextView tv_user_msg;

    @ViewInject(R.id.et_operator)
    EditText et_operator;

    @ViewInject(R.id.tv_phone)
    EditText tv_phone;

    @ViewInject(R.id.tv_mileage)
    TextView tv_mileage;

    @ViewInject(R.id.rl_service_add)
    RelativeLayout rl_service_add;

    @ViewInject(R.id.tv_service_num)
    TextView tv_service_num;

    @ViewInject(R.id.tv_null_service)
    TextView tv_null_service;

    @ViewInject(R.id.v_null_service)
    View v_null_service;

    @ViewInject(R.id.lv_service_detail)
    ListViewInScrollView lv_service_detail;

    @ViewInject(R.id.rl_repair_add)
    RelativeLayout rl_repair_add;

    @ViewInject(R.id.tv_repair_num)
    TextView tv_repair_num;

    @ViewInject(R.id.tv_null_repair)
    TextView tv_null_repair;

    @ViewInject(R.id.v_null_repair)
    View v_null_repair;

    @ViewInject(R.id.lv_repair_detail)
    ListViewInScrollView lv_repair_detail;

    @ViewInject(R.id.dtv_repair_msg)
    DrawableTextView dtv_repair_msg;

    @ViewInject(R.id.tv_old)
    TextView tv_old;

    @ViewInject(R.id.dtv_receive_person)
    DrawableTextView dtv_receive_person;

    @ViewInject(R.id.dtv_receive_time)
    DrawableTextView dtv_receive_time;

    @ViewInject(R.id.dtv_end_time)
    DrawableTextView dtv_end_time;

    @ViewInject(R.id.dtv_oil)
    DrawableTextView dtv_oil;

    @ViewInject(R.id.dtv_repair_type)
    DrawableTextView dtv_repair_type;

    @ViewInject(R.id.et_remark)
    EditText et_remark;

    @ViewInject(R.id.rl_repair_msg)
    RelativeLayout rl_repair_msg;

    @ViewInject(R.id.in_repair_msg)
    LinearLayout in_repair_msg;

    //任务类型
    private int type;

    // 车辆信息
    private AutoBrandX autoBrand;
    /**
     * With autoBrand these form the selection chain. Each is set only from onActivityResult and is
     * reset to null when a higher level is picked again.
     */
    private AutoSerieX autoSerice;
    private AutoModelX autoModel;

    @ViewInject(R.id.pay_money)
    EditText pay_money;

    @ViewInject(R.id.award_money)
    EditText award_money;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView(){
        // Type comes from the launch intent; without it, the default branch (repair order) runs.
        type = getIntent().getIntExtra("type", 2);
        // Mode 0 changes only the title and button labels. Mode 1 also shows the car section. Any
        // other value, including the default 2, shows both the car and repair sections.
        switch (type){
            case 0:
                initTitle("快捷开单");
                btn_cancle.setText("挂单");
                btn_save.setText("结算");
                break;
            case 1:
                initTitle("洗美开单");
                rl_car_msg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rl_car_msg, View.VISIBLE);
                btn_cancle.setText("预收款并下单");
                btn_save.setText("直接下单");
                controlCarMsg();
                break;
            default:
                initTitle("维修开单");
                rl_car_msg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rl_car_msg, View.VISIBLE);
                rl_repair_msg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rl_repair_msg, View.VISIBLE);
                btn_cancle.setText("预收款并下单");
                btn_save.setText("直接下单");
                controlCarMsg();
                controlRepairMsg();
                break;
        }
    }


    private void initData(){

    }

    private void controlCarMsg(){

    }

    private void controlRepairMsg(){

    }

    @Event({R.id.btn_cancle,R.id.btn_save})
    private void onbtnClick(View view){
        switch (view.getId()){
            case R.id.btn_cancle:
                break;
            case R.id.btn_save:
                break;
        }
    }


    @Event({R.id.dtv_car_msg,R.id.rl_car_msg,R.id.dtv_autobrand,R.id.dtv_autoserie,R.id.dtv_automodel,R.id.dtv_oil,R.id.iv_car_logo})
    private void carMsg(View view){
        switch(view.getId()){
            case R.id.dtv_car_msg:
            case R.id.rl_car_msg:
                // The label names the next action: when the body is visible it is hidden and the
                // label becomes "展开"; otherwise it is shown and the label becomes "收起". The header
                // text and the whole header row share this toggle.
                if(in_car_msg.getVisibility() == View.VISIBLE){
                    dtv_car_msg.setText("展开");
                    in_car_msg.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(in_car_msg, View.GONE);
                }else{
                    dtv_car_msg.setText("收起");
                    in_car_msg.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(in_car_msg, View.VISIBLE);
                }
                break;
            case R.id.iv_car_logo:
                break;
            case R.id.dtv_autobrand:
                // params is declared inside this case, but its scope is the whole switch block, so
                // the later cases reassign it instead of declaring it again.
                HashMap<String,Object> params = new HashMap<>();
                params.put("type",3);
                openActivityForResult(SelectAutoActivity.class,params,1);
                break;
            case R.id.dtv_autoserie:
                // A series list needs a brand, so without one a toast is shown and nothing opens.
                if(autoBrand == null){
                    ToastUtil.showShort(this,"请选择汽车品牌");
                    return;
                }
                params = new HashMap<>();
                params.put("autoBrand",autoBrand);
                openActivityForResult(AutoSeriesActivity.class,params,2);
                break;
            case R.id.dtv_automodel:
                // Only the series is checked here; a series is only ever set after a brand is
                // picked, so autoBrand is non-null whenever autoSerice is.
                if(autoSerice == null){
                    ToastUtil.showShort(this,"请选择汽车车系");
                    return;
                }
                params = new HashMap<>();
                params.put("autoBrand",autoBrand);
                params.put("autoSerie",autoSerice);
                params.put("type",3);
                // Request codes 1, 2 and 3 match the brand, series and model cases in
                // onActivityResult.
                openActivityForResult(AutoModelsActivity.class,params,3);
                break;
            case R.id.dtv_oil:
                break;
        }
    }



    @Event({2131300075, 2131300049})
    private void add(View view){
        view.getId();
    }

    /**
     * Of the ids registered here, only dtv_repair_msg and rl_repair_msg have a case; taps on the
     * others match no case and do nothing.
     */
    @Event({R.id.dtv_repair_msg, R.id.rl_repair_msg, 2131297213, 2131300050, 2131297211, 2131300036, 2131297212, 2131300037, 2131297214, 2131300051, 2131297192,
            2131299898, 2131297780})
    private void repairMsg(View view){
        switch (view.getId()){
            case R.id.dtv_repair_msg:
            case R.id.rl_repair_msg:
                // Same toggle as the car section: hide and show "展开" when the body is visible,
                // otherwise show it and show "收起".
                if(in_repair_msg.getVisibility() == View.VISIBLE){
                    dtv_repair_msg.setText("展开");
                    in_repair_msg.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(in_repair_msg, View.GONE);
                }else{
                    dtv_repair_msg.setText("收起");
                    in_repair_msg.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(in_repair_msg, View.VISIBLE);
                }
                break;
        }
    }

    @Event({R.id.btn_cancle,R.id.btn_save})
    private void btnclick(View view){
        // Save opens InventoryPayActivity with no parameters; btn_cancle has no case here.
        switch (view.getId()){
            case R.id.btn_save:
                openActivity(InventoryPayActivity.class,null);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A returned Intent without the expected extra, or a null data,
        // throws inside the try, the stack trace is printed, and the earlier selection stays
        // unchanged.
        switch (requestCode){
            case 1:
                try {
                    // A new brand clears both the series and model text and fields, so a series or
                    // model from the old brand cannot remain selected. For example, picking a
                    // brand after a full brand, series and model leaves only the brand set.
                    autoBrand = (AutoBrandX)data.getExtras().getSerializable("autoBrand");
                    dtv_autobrand.setText(autoBrand.getBrand_name());
                    dtv_autoserie.setText("");
                    dtv_automodel.setText("");
                    autoSerice = null;
                    autoModel = null;
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // A new series keeps the brand but clears the model, because the model list
                    // depends on the series.
                    autoSerice = (AutoSerieX)data.getExtras().getSerializable("autoSerie");
                    dtv_autoserie.setText(autoSerice.getSeries_name());
                    dtv_automodel.setText("");
                    autoModel = null;
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // Picking a model is the last step, so nothing below it needs clearing.
                    autoModel = (AutoModelX)data.getExtras().getSerializable("autoModel");
                    dtv_automodel.setText(autoModel.getModel_name());
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }
}
