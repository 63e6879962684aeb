/*
 * Screen for adding, editing or viewing a debtor unit and the vehicle plates linked to it, with
 * the mode taken from the launching intent's "type" extra. The init step reads the mode and unit,
 * sets the title and operator, then initView and setDefault pick which rows show and fill them,
 * and initListAdapter loads the plates. The plate list is shared by the add-plate dialog, the
 * adapter's remove callback and the request builder. Saving checks the form and posts it to the
 * add or edit endpoint, while delete sends a GET. The HTTP callback parses the reply and returns
 * an action string plus unit to the caller through setResult, then closes the screen.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.EditUnitAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.DebtorUnitBean;
import com.elmerio.xichelapp.entity.DebtorUnits;
import com.elmerio.xichelapp.eventbus.UnitItemClick;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;
import com.elmerio.xichelapp.view.MimiEditText;
import com.elmerio.xichelapp.view.SwitchButton;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout is bound by xUtils annotations, so every view field is injected before onCreate runs
 * init; the class also serves as the HTTP callback, keyboard-size listener and plate-row click
 * handler.
 */
@ContentView(R.layout.activity_storck_in_put)
public class AddEditUnitActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, HttpRequestCallBack, InputMethodRelativeLayout.OnSizeChangedListenner,UnitItemClick {

    @ViewInject(R.id.title_name)
    TextView title_name;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;

    @ViewInject(R.id.btn_cancle)
    TextView btnCancle;
    @ViewInject(R.id.btn_save)
    TextView btnSave;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;

    @ViewInject(R.id.first_name)
    TextView firstName;
    @ViewInject(R.id.first_value)
    MimiEditText firstValue;
    @ViewInject(R.id.second_name)
    TextView secondName;
    @ViewInject(R.id.second_value)
    TextView secondValue;
    @ViewInject(R.id.three_name)
    TextView threeName;
    @ViewInject(R.id.three_value)
    TextView threeValue;
    @ViewInject(R.id.four_name)
    TextView fourName;
    @ViewInject(R.id.four_value)
    TextView fourValue;
    @ViewInject(R.id.five_name)
    TextView fiveName;
    @ViewInject(R.id.five_value)
    TextView fiveValue;
    @ViewInject(R.id.six_name)
    TextView sixName;
    @ViewInject(R.id.six_value)
    MimiEditText sixValue;
    @ViewInject(R.id.seven_name)
    TextView sevenName;
    @ViewInject(R.id.seven_value)
    MimiEditText sevenValue;

    @ViewInject(R.id.eight_name)
    TextView eightName;
    @ViewInject(R.id.eight_value)
    MimiEditText eight_value;
    @ViewInject(R.id.nine_name)
    TextView nineName;
    @ViewInject(R.id.nine_value)
    MimiEditText nine_value;

    @ViewInject(R.id.unit_price)
    MimiEditText unit_price;
    @ViewInject(R.id.unit_total_price)
    MimiEditText unit_total_price;

    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.bottom)
    private View bottom;

    @ViewInject(R.id.delete)
    TextView delete;

    @ViewInject(R.id.remarks)
    LinearLayout remarks;
    @ViewInject(R.id.remarks_name)
    TextView remarksName;

    @ViewInject(R.id.remarks_value)
    MimiEditText remarksValue;

    @ViewInject(R.id.layout_bac)
    private InputMethodRelativeLayout layout_bac;

    /**
     * Screen mode read once in init and used everywhere after: 0 adds, 1 edits, 2 shows details
     * read-only.
     */
    private int type;//0:add,1:edit/2:see

    /**
     * Unit passed in by the caller as the "bean" extra; it stays null in add mode, so only code
     * reached in modes 1 and 2 reads it.
     */
    private DebtorUnits debtorUnits;
    private Intent intent;

    @ViewInject(R.id.prohibit)
    LinearLayout prohibit;
    @ViewInject(R.id.prohibit_name)
    TextView prohibitName;
    @ViewInject(R.id.prohibit_value)
    SwitchButton prohibitValue;

    @ViewInject(R.id.add_shop)
    TextView addShop;
    @ViewInject(R.id.right_icon_three)
    AwsomeTextView rightIconThree;
    @ViewInject(R.id.right_icon_four)
    AwsomeTextView rightIconFour;
    @ViewInject(R.id.right_icon_five)
    AwsomeTextView rightIconFive;
    @ViewInject(R.id.right_icon)
    AwsomeTextView rightIcon;
    @ViewInject(R.id.num)
    TextView num;
    @ViewInject(R.id.price)
    TextView price;

    @ViewInject(R.id.ll_first)
    LinearLayout llFirst;
    @ViewInject(R.id.ll_second)
    LinearLayout llSecond;
    @ViewInject(R.id.ll_three)
    LinearLayout llThree;
    @ViewInject(R.id.ll_four)
    LinearLayout llFour;
    @ViewInject(R.id.ll_five)
    LinearLayout llFive;
    @ViewInject(R.id.ll_six)
    LinearLayout llSix;

    @ViewInject(R.id.ll_seven)
    LinearLayout llSeven;
    @ViewInject(R.id.ll_eight)
    LinearLayout llEight;
    @ViewInject(R.id.ll_nine)
    LinearLayout llNine;

    @ViewInject(R.id.tv_first_value)
    TextView tv_first_value;
    @ViewInject(R.id.stock_list)
    RecyclerView stockList;
    @ViewInject(R.id.scroll)
    ScrollView scroll;
    @ViewInject(R.id.stack_title)
    TextView stackTitle;
    @ViewInject(R.id.phone)
    MimiEditText phone;

    /**
     * Plates shown in the list and sent on save; new plates go in at index 0, so the newest
     * appears first.
     */
    private List<AutoLicense> list = new ArrayList<>();
    /**
     * Scratch list rebuilt from the plate strings on each add, used only for the duplicate check.
     */
    private List<String> stringList = new ArrayList<>();
    private EditUnitAdapter adapter;
    /**
     * Set to 99 just before a delete request so handleDebtorUnit can tell the delete reply from an
     * edit reply; reset to 0 after the delete result is handled or on failure.
     */
    private int deleteType;
    @ViewInject(R.id.ll_bac)
    LinearLayout ll_bac;
    @ViewInject(R.id.tv_null)
    TextView tv_null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Order matters here: the mode must be known before initView and initListAdapter, since both
     * branch on it and read debtorUnits in modes 1 and 2.
     */
    private void init() {
        layout_bac.setOnSizeChangedListenner(this);
        intent = this.getIntent();
        if (intent != null) {
            debtorUnits = (DebtorUnits) intent.getSerializableExtra("bean");
            // A missing extra yields mode 0 through the default argument.
            type = intent.getIntExtra("type", 0);
        } else {
            type = 0;
        }
        switch (type) {
            case 0:
                initTitle("新增单位");
                break;
            case 1:
                initTitle("编辑单位");
                // Only edit and detail modes get a top-right operator: delete in edit, the
                // charge-record screen in details.
                initOperator("删除");
                tvOperator.setTextColor(this.getResources().getColor(R.color.FF6464));
                break;
            case 2:
                initTitle("单位详情");
                initOperator("挂帐记录");
                break;
        }
        initView();
        initListAdapter();
    }

    /**
     * Nested scrolling is turned off so the list does not run its own scrolling, and fixed size is
     * declared because item changes do not resize the view.
     */
    private void initListAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        stockList.setHasFixedSize(true);
        stockList.setNestedScrollingEnabled(false);
        stockList.setLayoutManager(manager);

        if ((type ==1 || type ==2)){
            // In edit and detail modes the unit's plates are copied into this screen's own list,
            // so adding or removing plates here changes the shared list and not the unit's.
            if (debtorUnits.getAuto_licenses()!=null&&debtorUnits.getAuto_licenses().size()>0){
                list.addAll(debtorUnits.getAuto_licenses());
            }
        }

        adapter = new EditUnitAdapter(this, list,AddEditUnitActivity.this,type);
        stockList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        getBacView();
    }

    /**
     * Shows the empty-state panel with its message when no plates remain, hides it otherwise; call
     * it after every change to the list.
     */
    private void getBacView() {
        if (list.size()>0){
            ll_bac.setVisibility(View.GONE);
        }else {
            ll_bac.setVisibility(View.VISIBLE);
            tv_null.setText("车辆列表为空");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets the switch to the state it reports, so the checked value passes straight through.
        if (isChecked) {
            prohibitValue.setChecked(true);
        } else {
            prohibitValue.setChecked(false);
        }
    }

    /**
     * In detail mode the operator opens the records screen with type 1 for this unit; otherwise it
     * disables itself so one delete runs at a time, and only edit mode actually sends the request.
     */
    @Event(R.id.tv_operator)
    private void delete(View view) {
        if (type == 2) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 1);
            map.put("debtor_unit_id", debtorUnits.get_id());
            openActivity(UnitRecordAndBillActivity.class, map);
        } else {
            HashMap<String, String> params = new HashMap<>();
            tvOperator.setClickable(false);
            tvOperator.setEnabled(false);
            if (type == 1) {
                deleteUnit(params);
            }
        }

    }

    private void deleteUnit(HashMap<String, String> params) {
        // A blank ID stops the delete and turns the operator back on, since no request will come
        // back to do it.
        if (StringUtils.isBlank(debtorUnits.get_id())) {
            ToastUtil.showShort(this, "单位ID为空");
            tvOperator.setClickable(true);
            tvOperator.setEnabled(true);
            return;
        }
        params.put("_id", debtorUnits.get_id());
        deleteType = 99;
        // The reply goes to onSuccess or onFailure, which turn the operator back on.
        HttpUtils.get(this, "/api/debtor_units/delete_debtor_unit", params, this, "请求中");
    }

    @Event(R.id.btn_cancle)
    private void cancle(View view) {
        // Each mode shows the same confirm dialog; confirming finishes without setting a result.
        switch (type) {
            case 0:
                getDialog(this,"挂帐单位信息","确定要取消吗？");
                break;
            case 1:
                getDialog(this,"挂帐单位信息","确定要取消吗？");
                break;
            case 2:
                getDialog(this,"挂帐单位信息","确定要取消吗？");
                break;
        }
    }

    private void getDialog(Context context, String title, String message){
        DialogView.confirmDialog(this, title, message, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                finish();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }
    @Event(R.id.btn_save)
    private void save(View view) {
        // In detail mode the bottom button reads "结账" and opens the records screen with type 3 and
        // checkType 1 instead of saving.
        if (type == 2) {
            if (!StringUtils.isBlank(debtorUnits.get_id())) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", 3);
                map.put("checkType",1);
                map.put("debtor_unit_id", debtorUnits.get_id());
                openActivity(UnitRecordAndBillActivity.class, map);
            } else {
                ToastUtil.showShort(this, "单位ID为空");
            }
        } else {
            getParam(type);
        }
    }

    @Event(R.id.add_shop)
    private void addCar(View view) {
        if (type!=2){
            addCar();
        }else {
            ToastUtil.showShort(this,"详情页不能选取单位车辆");
        }
    }

    /**
     * The plate keyboard dialog returns the typed plate as a String; a plate whose string already
     * matches one in the list is refused with a toast, otherwise it goes in at the top and the
     * adapter and empty-state panel are refreshed.
     */
    public void addCar(){
        Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(this, StringUtils.getAutoLicenseProvince(), new EditText(this), new TextView(this), false, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                AutoLicense license = new AutoLicense();
                license.setString((String) obj);
                // When the list is empty there is nothing to compare, so the plate is inserted
                // directly.
                if (list.size()>0){
                    stringList.clear();
                    for (int i=0;i<list.size();i++){
                        stringList.add(list.get(i).getString());
                    }
                    if (stringList.contains(license.getString())){
                        ToastUtil.showShort(getBaseContext(),"该车辆已存在");
                        return;
                    }
                    list.add(0,license);
                }else {
                    list.add(0,license);
                }
                adapter.refresh(list);
                getBacView();
            }

            @Override
            public void onFailed(String msg) {

            }
        });
        dialog.show();
    }

    /**
     * Builds the form from the fields and stops with a toast at the first failed check, so nothing
     * is sent on invalid input. The empty params map is filled with the unit ID only for an edit.
     */
    private void getParam(int type) {
        if (StringUtils.isBlank(firstValue.getText().toString())) {
            ToastUtil.showShort(this, "请输入挂帐单位名称");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> param = new HashMap<>();
        param.put("unit_name", firstValue.getText().toString().toString().trim());
        param.put("name", sixValue.getText().toString());

        // A blank phone is allowed; a non-blank one shorter than 11 characters, such as "1380013"
        // with 7, is refused. Longer input passes this check.
        if (!StringUtils.isBlank(phone.getText().toString())) {
            if (phone.getText().length() < 11) {
                ToastUtil.showShort(this, "请输入正确的联系电话");
                return;
            }
        }
        param.put("mobile", phone.getText().toString());
        param.put("remind_amount", unit_price.getText().toString());
        param.put("total_amount", unit_total_price.getText().toString());
        // Each plate becomes four indexed keys with only the string part filled; two plates give
        // auto_licenses[0][string] and auto_licenses[1][string], with province, number and
        // subnumber sent empty.
        if (list.size()>0){
            for (int i=0;i<list.size();i++){
                param.put("auto_licenses["+i+"][province]","");
                param.put("auto_licenses["+i+"][number]","");
                param.put("auto_licenses["+i+"][string]",list.get(i).getString());
                param.put("auto_licenses["+i+"][subnumber]","");
            }
        }

        param.put("remark", remarksValue.getText().toString());
        // A checked switch sends status 2, an unchecked one status 1, the same mapping setDefault
        // reads back from the unit.
        if (prohibitValue.isChecked()) {
            param.put("status", 2);
        } else {
            param.put("status", 1);
        }
        param.put("remark", remarksValue.getText().toString());

        handlerRequest(type,param,params);
    }

    /**
     * Add posts the form with no query parameters; edit puts the unit's _id into the query map and
     * posts both. Other modes send nothing.
     */
    private void handlerRequest(int type, HashMap<String, Object> param, HashMap<String, String> params) {
        switch (type) {
            case 0:
                HttpUtils.post(this, "/api/debtor_units/add_debtor_unit",null, param,this, "请稍后");
                break;
            case 1:
                if (StringUtils.isBlank(debtorUnits.get_id())) {
                    ToastUtil.showShort(this, "员工ID为空");
                    return;
                }
                params.put("_id", debtorUnits.get_id());
                HttpUtils.post(this, "/api/debtor_units/edit_debtor_unit", params, param,this, "请稍后");
                break;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        DebtorUnitBean baseBean = null;
        try {
            // The reply text goes through JSONObject first, so text that is not a JSON object
            // throws JSONException and skips handling; the operator is turned back on after either
            // path.
            JSONObject jsonObject = new JSONObject(obj.toString());
            baseBean = new Gson().fromJson(jsonObject.toString(),DebtorUnitBean.class);
            handleDebtorUnit(baseBean);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        tvOperator.setClickable(true);
        tvOperator.setEnabled(true);
    }

    @Override
    public void onFailure(int errNo, String strMsg) {
        // Clearing deleteType here keeps a failed delete from marking a later edit reply as a
        // delete.
        deleteType = 0;
        tvOperator.setClickable(true);
        tvOperator.setEnabled(true);
    }

    /**
     * Add and edit return the unit from the server reply, while a delete returns the unit this
     * screen was opened with, since the reply is not used for it.
     */
    private void handleDebtorUnit(DebtorUnitBean baseBean) {
        switch (type) {
            case 0:
                setIntent("add",baseBean.getDebtor_unit());
                break;
            case 1:
                if (deleteType==99){
                    setIntent("delete",debtorUnits);
                    deleteType=0;
                }else{
                    setIntent("edit",baseBean.getDebtor_unit());
                }
                break;
        }
    }

    /**
     * The action string goes back as the "type" extra, but whenever the switch is checked the
     * caller gets "delete" whatever action was passed, along with the unit as "debtorUnits".
     */
    private void setIntent(String type ,DebtorUnits debtorUnits) {
        Intent intent = new Intent();
        if (!prohibitValue.isChecked()) {
            intent.putExtra("type", type);
        } else {
            intent.putExtra("type", "delete");
        }
        intent.putExtra("debtorUnits", debtorUnits);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Modes 0 and 1 show editable fields and the add-plate button; mode 2 shows read-only rows two
     * to four and hides the editing controls. Both paths end in setDefault, and the name filter is
     * set for every mode.
     */
    private void initView() {
        stringList.clear();
        price.setVisibility(View.INVISIBLE);//车辆数量布局隐藏
        num.setVisibility(View.INVISIBLE);//车辆列表笔数隐藏
        title_name.setText("车牌号");
        if (type != 2) {
            tv_first_value.setVisibility(View.GONE);
            firstValue.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            prohibit.setVisibility(View.GONE);

            addShop.setVisibility(View.VISIBLE);
            llSecond.setVisibility(View.GONE);
            llThree.setVisibility(View.GONE);
            llFour.setVisibility(View.GONE);
            llFive.setVisibility(View.GONE);

            llSix.setVisibility(View.VISIBLE);
            llSeven.setVisibility(View.VISIBLE);
            llEight.setVisibility(View.VISIBLE);
            // The ninth row is hidden in edit mode and shown when adding.
            if (type == 1) {
                llNine.setVisibility(View.GONE);
            } else {
                llNine.setVisibility(View.VISIBLE);
            }

            rightIcon.setVisibility(View.VISIBLE);
            rightIconFive.setVisibility(View.VISIBLE);
            rightIconFour.setVisibility(View.VISIBLE);
            rightIconThree.setVisibility(View.VISIBLE);

            nine_value.setVisibility(View.GONE);
            unit_price.setVisibility(View.VISIBLE);
            eight_value.setVisibility(View.GONE);
            unit_total_price.setVisibility(View.VISIBLE);
            btnCancle.setText("取消");
            btnSave.setText("保存");
            stackTitle.setText("单位车辆");
            firstName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>挂帐单位名称"));
            sixName.setText("联系人");
            sevenName.setText("联系电话");
            eightName.setText("挂帐提醒金额");
            nineName.setText("期初挂帐金额");
            remarksName.setText("备注");

            setDefault(type);
        } else {
            tv_first_value.setVisibility(View.VISIBLE);
            firstValue.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            prohibit.setVisibility(View.GONE);

            addShop.setVisibility(View.GONE);
            llSecond.setVisibility(View.VISIBLE);
            llThree.setVisibility(View.VISIBLE);
            llFour.setVisibility(View.VISIBLE);
            llFive.setVisibility(View.GONE);
            llSix.setVisibility(View.GONE);
            llSeven.setVisibility(View.GONE);
            llEight.setVisibility(View.GONE);
            llNine.setVisibility(View.GONE);

            btnCancle.setVisibility(View.GONE);
            rightIconFive.setVisibility(View.GONE);
            rightIconFour.setVisibility(View.GONE);
            rightIconThree.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            btnSave.setText("结账");

            setDefault(type);
            stackTitle.setText("单位车辆");
            firstName.setText("挂帐单位名称");
            secondName.setText("联系人");
            threeName.setText("联系电话");
            fourName.setText("挂帐提醒金额");
            fiveName.setText("期初挂帐金额");
            remarksName.setText("备注");
        }
        // Returning "" drops the whole inserted chunk when any character is not a letter, digit,
        // underscore or hyphen; null keeps it. Pasting "ab c" is rejected because of the space.
        // Character.isLetterOrDigit accepts Unicode letters, so Chinese characters pass.
        firstValue.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(
                            source.charAt(i)).equals("_") && !Character.toString(
                            source.charAt(i)).equals("-")) {
                        return "";
                    }
                }
                return null;
            }
        }});//单位名称只允许输入字母、数字、下划线和横线
    }

    /**
     * The switch starts checked and enabled, then each mode overrides it: add unchecks it, edit
     * sets it from the unit's status, and details set it from status and disable it. Hints fill
     * any field whose value is null or blank.
     */
    private void setDefault(int type) {
        //启用禁用切换按钮默认打开并可用
        prohibitValue.setChecked(true);
        prohibitValue.setEnabled(true);
        remarksValue.setEnabled(true);

        // Contact phone is entered in the phone field, not the seventh-row field, in every mode.
        sevenValue.setVisibility(View.GONE);
        phone.setVisibility(View.VISIBLE);
        if (type == 0) {
            firstValue.setHint("请输入挂帐单位名称");
            sixValue.setHint("请输入联系人姓名");
            phone.setHint("请输入联系电话");
            unit_price.setHint("请输入提醒金额");
            unit_total_price.setHint("请输入期初挂帐金额");
            unit_total_price.setEnabled(true);
            remarksValue.setHint("请输入备注信息");
            prohibitValue.setChecked(false);
        } else if (type == 1) {
            // Status 1 means unchecked and any other value checked, matching the status that
            // getParam sends back.
            if (debtorUnits.getStatus() == 1) {
                prohibitValue.setChecked(false);
            } else {
                prohibitValue.setChecked(true);
            }
            if (debtorUnits.getUnit_name() != null && !StringUtils.isBlank(debtorUnits.getUnit_name())) {
                firstValue.setText(debtorUnits.getUnit_name());
            } else {
                firstValue.setHint("请输入挂帐单位名称");
            }
            if (debtorUnits.getName() != null && !StringUtils.isBlank(debtorUnits.getName())) {
                sixValue.setText(debtorUnits.getName());
            } else {
                sixValue.setHint("请输入联系人姓名");
            }
            if (debtorUnits.getMobile() != null && !StringUtils.isBlank(debtorUnits.getMobile())) {
                phone.setText(debtorUnits.getMobile());
            } else {
                phone.setHint("请输入联系电话");
            }
            // The amount is joined with "" only so the blank check can take it as text; the field
            // shows it formatted by DataUtil.getIntFloat.
            if (debtorUnits.getRemind_amount() != null && !StringUtils.isBlank(debtorUnits.getRemind_amount() + "")) {
                unit_price.setText(DataUtil.getIntFloat(debtorUnits.getRemind_amount().floatValue()));
            } else {
                unit_price.setHint("请输入提醒金额");
            }
            //文字变成灰色
            unit_total_price.setEnabled(false);
            unit_total_price.setTextColor(this.getResources().getColor(R.color.col_86899A));
            if (debtorUnits.getTotal_amount() != null && !StringUtils.isBlank(debtorUnits.getTotal_amount() + "")) {
                unit_total_price.setText(DataUtil.getIntFloat(debtorUnits.getTotal_amount().floatValue()));
            } else {
                unit_total_price.setHint("请输入期初挂帐金额");
            }
            if (debtorUnits.getRemark() != null && !StringUtils.isBlank(debtorUnits.getRemark())) {
                remarksValue.setText(debtorUnits.getRemark());
            } else {
                remarksValue.setHint("请输入备注");
            }
        } else if (type == 2) {
            // The switch is set from status, forced off, then set from status again at the end of
            // this branch, so the final state still follows status while staying disabled.
            if (debtorUnits.getStatus() == 1) {
                prohibitValue.setChecked(false);
            } else {
                prohibitValue.setChecked(true);
            }
            //详情页没有启用禁用切换,而且不可用
            prohibitValue.setChecked(false);
            prohibitValue.setEnabled(false);
            if (debtorUnits.getUnit_name() != null && !StringUtils.isBlank(debtorUnits.getUnit_name())) {
                tv_first_value.setText(debtorUnits.getUnit_name());
            } else {
                tv_first_value.setHint("无");
            }
            if (debtorUnits.getName() != null && !StringUtils.isBlank(debtorUnits.getName())) {
                secondValue.setText(debtorUnits.getName());
            } else {
                secondValue.setHint("无");
            }
            if (debtorUnits.getMobile() != null && !StringUtils.isBlank(debtorUnits.getMobile())) {
                threeValue.setText(debtorUnits.getMobile());
            } else {
                threeValue.setHint("无");
            }
            if (debtorUnits.getRemind_amount() != null && !StringUtils.isBlank(debtorUnits.getRemind_amount() + "")) {
                fourValue.setText(DataUtil.getIntFloat(debtorUnits.getRemind_amount().floatValue()) + "");
            } else {
                fourValue.setHint("无");
            }
            if (debtorUnits.getTotal_amount() != null && !StringUtils.isBlank(debtorUnits.getTotal_amount() + "")) {
                fiveValue.setText(DataUtil.getIntFloat(debtorUnits.getTotal_amount().floatValue()));
            } else {
                fiveValue.setHint("无");
            }
            //详情页备注不可编辑
            remarksValue.setEnabled(false);
            if (debtorUnits.getRemark() != null && !StringUtils.isBlank(debtorUnits.getRemark())) {
                remarksValue.setText(debtorUnits.getRemark());
            } else {
                remarksValue.setHint("请输入备注");
            }

            if (debtorUnits.getStatus() == 1) {
                prohibitValue.setChecked(false);
            } else {
                prohibitValue.setChecked(true);
            }

        }
    }

    /**
     * Hides the bottom button bar while the layout reports the keyboard as shown, and brings it
     * back when it is not.
     */
    @Override
    public void onSizeChange(boolean shown, int w, int h) {
        if (shown) {
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the adapter with the tapped row's position; the plate is removed from the shared
     * list and the list and empty-state panel are refreshed.
     */
    @Override
    public void onclickUnit(View view, int position) {
        list.remove(position);
        getBacView();
        adapter.notifyDataSetChanged();
    }
}
