/*
 * Runs one screen that adds or edits either an employee or a supplier, chosen by the integer
 * "type" extra that initData reads once: 0 and 1 are employee add and edit, 2 and 3 are supplier
 * add and edit, and type > 1 is the supplier test used throughout. onCreate first sets up the
 * shared form rows in initView, then initData loads the entity for the edit modes and initViewUI
 * relabels and fills the same widgets for that entity. Save and delete send requests through
 * HttpUtils with this activity as the callback, so onSuccess works out what happened from type
 * plus the deleteType marker. Each success path that reports back goes through setIntent, which
 * returns RESULT_OK with an operation string and the entity, then finishes.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.ShopEmployees;
import com.elmerio.xichelapp.entity.ShopSuppliers;
import com.elmerio.xichelapp.entity.Suppliers;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 1.编辑或新增员工
 * 2.编辑或新增供货商
 *
 */
@ContentView(R.layout.activity_staff)
public class AddEditActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, HttpRequestCallBack, InputMethodRelativeLayout.OnSizeChangedListenner {

    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    @ViewInject(R.id.layout_bac)
    private InputMethodRelativeLayout layout_bac;

    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;

    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;

    @ViewInject(R.id.first_name)
    TextView firstName;

    @ViewInject(R.id.first_value)
    MimiEditText firstValue;

    @ViewInject(R.id.right_icon)
    AwsomeTextView rightIcon;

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
    TextView eighName;

    @ViewInject(R.id.eight_value)
    MimiEditText eight_value;

    @ViewInject(R.id.nine_name)
    TextView nineName;

    @ViewInject(R.id.nine_value)
    MimiEditText nineValue;

    @ViewInject(R.id.et_phone)
    MimiEditText phone;

    @ViewInject(R.id.prohibit_value)
    SwitchButton prohibitValue;

    @ViewInject(R.id.remarks_name)
    TextView remarksName;

    @ViewInject(R.id.remarks_value)
    MimiEditText remarksValue;

    @ViewInject(R.id.btn_cancle)
    TextView btn_cancle;

    @ViewInject(R.id.bottom)
    private View bottom;

    @ViewInject(R.id.btn_save)
    TextView btn_save;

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

    @ViewInject(R.id.remarks)
    LinearLayout remarks;

    @ViewInject(R.id.prohibit)
    LinearLayout prohibit;

    private Intent intent;

    /**
     * Screen mode taken from the intent, or 0 when absent; nearly every handler reads it, and a
     * value outside 0 to 3 matches no case in any of the switch statements.
     */
    private int type;

    /**
     * Created in initView, so onSuccess relies on initView having run first.
     */
    private Gson gson;

    /**
     * Set only in mode 1; initDefultData, deleteStaff and the employee edit request all read it.
     */
    private Employees bean;

    /**
     * Set only in mode 3; initDefultSupplierData, deleteSuppliers and the supplier edit request
     * read it.
     */
    private Suppliers suppliers;

    /**
     * Marks a delete in flight: 99 for an employee, 100 for a supplier, 0 otherwise. Delete and
     * edit responses both arrive in mode 1 or 3, so this is the only way onSuccess tells them
     * apart; a handled delete and onFailure reset it to 0.
     */
    private int deleteType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because it creates gson and sets the row defaults
        // that initViewUI then relabels.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        intent = this.getIntent();
        // With no intent every field keeps its default, so type stays 0 and the screen opens as a
        // new employee.
        if (null != intent) {
            type = intent.getIntExtra("type", 0); // type 0新增员工，type 1编辑员工 type 2新增供货商，type 3编辑供货商
            if (type == 1) {
                // Both entities travel under the same "bean" key, so which class it is cast to
                // depends only on type.
                bean = (Employees) intent.getSerializableExtra("bean");
            }
            if (type == 3) {
                suppliers = (Suppliers) intent.getSerializableExtra("bean");
            }
        }
        btn_cancle.setText("取消");
        btn_save.setText("保存");
        initViewUI();
    }

    /**
     * Listener on the disable switch, registered in initView. It reports the change to VdsAgent
     * and sets the switch to the state it was just given; getParam later turns that checked state
     * into status.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            prohibitValue.setChecked(true);
        } else {
            prohibitValue.setChecked(false);
        }
    }

    /**
     * Sets the title for the mode. The two edit modes also show a 删除 operator in the red used for
     * required asterisks, and delete() acts on it. Each mode then fills labels, followed by either
     * hints or the loaded entity's values.
     */
    private void initViewUI() {
        switch (type) {
            case 0: // 0新增员工
                initTitle("新增员工");
                setUiText(type);
                break;
            case 1: // 1编辑员工
                initTitle("编辑员工");
                initOperator("删除");
                tvOperator.setTextColor(getResources().getColor(R.color.FF6464));
                setUiText(type);
                break;
            case 2: // 2新增供货商
                initTitle("新增供货商");
                setUiTextSupplier(type);
                defultSupplierNull();
                break;
            case 3: // 3编辑供货商
                initTitle("编辑供货商");
                initOperator("删除");
                tvOperator.setTextColor(getResources().getColor(R.color.FF6464));
                setUiTextSupplier(type);
                break;
        }
    }
    /**
     * Bound to the operator text. Only edit modes 1 and 3 open a confirmation; the add modes have
     * no record to delete.
     */
    @Event(R.id.tv_operator)
    private void delete(View view){
        if(type == 1){
            getDialogDelete(this, "员工信息", "确定删除该员工信息吗?");
        }else if(type == 3){
            getDialogDelete(this, "供货商信息", "确定删除该供货商信息吗?");
        }
    }
    /**
     * The params map is built before the dialog and captured by the callback. It stays empty
     * unless the user confirms, and then the delete method for the current type adds _id and sends
     * it.
     */
    private void getDialogDelete(final Context context, String title, String content) {
        final HashMap<String, String> params = new HashMap<String, String>();
        DialogView.confirmDialog(this, title, content, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                if(type == 1){
                   deleteStaff(params);
                }else if (type == 3){
                    deleteSuppliers(params);
                }
            }
            @Override
            public void onCancelClick() {

            }
        });
    }
    /**
     * 删除员工
     * @param params
     */
    private void deleteStaff(HashMap<String, String> params) {
        // Stops before any request if the employee has no id, so deleteType is never set and no
        // response is treated as a delete.
        if (StringUtils.isBlank(bean.get_id())) {
            ToastUtil.showShort(this, "员工ID为空");
            return;
        }
        params.put("_id", bean.get_id());
        // Set just before the request so that the response reaching onSuccess goes to the delete
        // branch of handleEmployees.
        deleteType = 99;
        HttpUtils.get(AddEditActivity.this, "/api/employees/delete_employee", params, AddEditActivity.this, "请稍后");
    }
    /**
     * 删除供货商
     *
     * @param params
     */
    private void deleteSuppliers(HashMap<String, String> params) {
        // Same guard for suppliers, leaving deleteType untouched when the id is blank.
        if (StringUtils.isBlank(suppliers.get_id())) {
            ToastUtil.showShort(this, "供货商ID为空");
            return;
        }
        params.put("_id", suppliers.get_id());
        // Set before the request so that handleSuppliers returns the held supplier as "delete"
        // instead of treating the response as an edit.
        deleteType = 100;
        HttpUtils.get(AddEditActivity.this, "/api/suppliers/delete_supplier", params, AddEditActivity.this, "请稍后");
    }

    /**
     * Overrides the BaseActivity back handler to ask for confirmation. Only OK in the dialog
     * finishes, and no result is set, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void back(View view) {
        switch (type) {
            case 0:
                getDialog(this, "员工信息", "确定要取消吗？");
                break;
            case 1:
                getDialog(this, "员工信息", "确定要取消吗？");
                break;
            case 2:
                getDialog(this, "供货商信息", "确定要取消吗？");
                break;
            case 3:
                getDialog(this, "供货商信息", "确定要取消吗？");
                break;
        }
    }

    /**
     * Same confirmation as back(), bound to the cancel button.
     */
    @Event(R.id.btn_cancle)
    private void cancle(View view) {
        switch (type) {
            case 0:
                getDialog(this, "员工信息", "确定要取消吗？");
                break;
            case 1:
                getDialog(this, "员工信息", "确定要取消吗？");
                break;
            case 2:
                getDialog(this, "供货商信息", "确定要取消吗？");
                break;
            case 3:
                getDialog(this, "供货商信息", "确定要取消吗？");
                break;
        }
    }

    /**
     * Confirmation that finishes the activity on OK and does nothing on cancel.
     */
    private void getDialog(Context context, String title, String content) {
        DialogView.confirmDialog(this, title, content, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                finish();
            }
            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 保存
     */
    @Event(R.id.btn_save)
    private void save(View view) {
        // getParam does both validation and sending, so nothing goes out while a required field is
        // blank.
        getParam(type);
    }

    /**
     * 获取map 参数对象
     */
    private void getParam(int type) {
        // Checks run in the order name, phone, then contact person for suppliers only; the first
        // blank one shows a toast and returns. Example: a supplier form with the name filled and
        // the phone blank stops at the phone check and shows 请输入供货商联系电话.
        if (StringUtils.isBlank(firstValue.getText().toString())) {
            if(type > 1){
                ToastUtil.showShort(this, "请输入供货商名称");
            }else {
                ToastUtil.showShort(this, "请输入员工姓名");
            }
            return;
        }
        if (StringUtils.isBlank(phone.getText().toString())) {
            if(type > 1){
                ToastUtil.showShort(this, "请输入供货商联系电话");
            }else {
                ToastUtil.showShort(this, "请输入员工联系电话");
            }
            return;
        }
        // The seventh row is required only for suppliers, where it holds the contact person; for
        // employees it is the optional job.
        if (type > 1 && StringUtils.isBlank(sevenValue.getText().toString())) {
            ToastUtil.showShort(this, "请输入联系人");
            return;
        }
        // params is left empty here; handlerRequest adds _id to it only in the edit modes.
        HashMap<String, String> params = new HashMap<String, String>(); // url参数
        HashMap<String, Object> body = new HashMap<String, Object>(); // body参数
        // The same widgets map to different keys: firstValue becomes supplier_name or name, and
        // sevenValue becomes name or jobs. For suppliers, then, the "name" key carries the contact
        // person and not the supplier.
        if(type > 1){
            body.put("supplier_name", firstValue.getText().toString()); // 供货商名称
        }else {
            body.put("name", firstValue.getText().toString()); // 员工姓名
        }
        if(type > 1){
            body.put("name", sevenValue.getText().toString());   // 供货商联系人
        }else {
            body.put("jobs", sevenValue.getText().toString()); // 员工岗位
        }
        body.put("mobile", phone.getText().toString());       // 联系电话
        body.put("address", nineValue.getText().toString());    // 地址
        // The switch is a disable flag. Checked sends status 2 and unchecked sends 1, the same
        // mapping the edit loaders use when they turn the switch on for status 2.
        if (prohibitValue.isChecked()) {
            body.put("status", 2);   // 状态 1：启用 2：禁用
        } else {
            body.put("status", 1);   // 状态 1：启用 2：禁用
        }
        body.put("remark", remarksValue.getText().toString());  // 备注
        handlerRequest(type, body, params);
    }

    /**
     * Add modes post to their endpoint with no URL params. Edit modes first require the loaded
     * entity's _id, put it into params and post the same body to the edit endpoint; a blank id
     * shows a toast and sends nothing.
     */
    private void handlerRequest(int type, HashMap<String, Object> body, HashMap<String, String> params) {
        switch (type) {
            case 0: // 0新增员工
                HttpUtils.post(AddEditActivity.this, "/api/employees/add_employee", null, body, AddEditActivity.this, "请稍后");
                break;
            case 1: // 1编辑员工
                if (StringUtils.isBlank(bean.get_id())) {
                    ToastUtil.showShort(this, "员工ID为空");
                    return;
                }
                params.put("_id", bean.get_id());
                HttpUtils.post(AddEditActivity.this, "/api/employees/edit_employee", params, body, AddEditActivity.this, "请稍后");
                break;
            case 2: // 2新增供货商
                HttpUtils.post(AddEditActivity.this, "/api/suppliers/add_supplier", null, body, AddEditActivity.this, "请稍后");
                break;
            case 3: // 3编辑供货商
                if (StringUtils.isBlank(suppliers.get_id())) {
                    ToastUtil.showShort(this, "供货商ID为空");
                    return;
                }
                params.put("_id", suppliers.get_id());
                HttpUtils.post(AddEditActivity.this, "/api/suppliers/edit_supplier", params, body, AddEditActivity.this, "请稍后");
                break;
        }
    }

    /**
     * Parses the response text into a JSONObject and passes its string to gson as ShopSuppliers or
     * ShopEmployees, chosen by type > 1. A JSONException is only printed, which leaves the screen
     * open. The operator is re-enabled after every success.
     */
    @Override
    public void onSuccess(Object result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result.toString());
            if (type > 1) {
                handleSuppliers(gson.fromJson(jsonObject.toString(), ShopSuppliers.class));
            } else {
                handleEmployees(gson.fromJson(jsonObject.toString(), ShopEmployees.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvOperator.setClickable(true);
        tvOperator.setEnabled(true);
    }

    @Override
    public void onFailure(int errorNum, String strMsg) {
        // Any failed request clears the delete marker, so a later save in the same edit mode is
        // not taken for a delete.
        ToastUtil.showShort(this, strMsg.toString());
        deleteType = 0;
        tvOperator.setClickable(true);
        tvOperator.setEnabled(true);
    }

    /**
     * In mode 0, a returned employee whose status is 2 ends the screen with no result; any other
     * status sends the new employee back as "add". In mode 1 the delete marker decides between
     * returning the locally held bean as "delete" and returning the server's copy as "edit".
     */
    private void handleEmployees(ShopEmployees shopEmployees) {
        switch (type) {
            case 0:
                if (shopEmployees.getShop_employee().getStatus() != 2) {
                    setIntent("add", shopEmployees.getShop_employee());
                }else {
                    finish();
                }

                break;
            case 1:
                if (deleteType == 99) {
                    setIntent("delete", bean);
                    deleteType = 0;
                }else {
                    setIntent("edit", shopEmployees.getShop_employee());
                }

                break;
        }
    }
    /**
     * Supplier counterpart of handleEmployees for modes 2 and 3, keyed on marker 100 and returning
     * the held suppliers object on delete.
     */
    private void handleSuppliers(ShopSuppliers shopSuppliers) {
        switch (type) {
            case 2:
                if (shopSuppliers.getShop_supplier().getStatus() != 2) {
                    setIntent("add", shopSuppliers.getShop_supplier());
                }else {
                    finish();
                }
                break;
            case 3:
                if (deleteType == 100) {
                    setIntent("delete", suppliers);
                    deleteType = 0;
                }else {
                    setIntent("edit", shopSuppliers.getShop_supplier());
                }

                break;
        }
    }

    /**
     * Returns the outcome to the caller as a "type" string of add, edit or delete, with the
     * employee under "employees", then finishes. The String parameter type hides the int field
     * inside this method.
     */
    private void setIntent(String type, Employees employees) {
        Intent intent = new Intent();
        intent.putExtra("type", type); // 结束前处理何种操作的标记
        intent.putExtra("employees", employees); // 对应的对象
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Supplier counterpart that uses the "suppliers" key, so the caller has to read the key that
     * matches the mode it started.
     */
    private void setIntent(String type, Suppliers suppliers) {
        Intent intent = new Intent();
        intent.putExtra("type", type); // 结束前处理何种操作的标记
        intent.putExtra("suppliers", suppliers); // 对应的对象
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sets the state shared by all four modes. Rows two through six and the status row are hidden
     * and rows seven to nine are shown; in row eight the eight_value editor is hidden and phone is
     * shown with phone input. Each setVisibility is paired with a VdsAgent call that reports the
     * same change to the GrowingIO SDK.
     */
    private void initView() {
    	layout_bac.setOnSizeChangedListenner(this);
        tvOperator.setClickable(true);
        tvOperator.setEnabled(true);
        gson = new Gson();
        prohibitValue.setChecked(false);
        llSecond.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llSecond, View.GONE);
        llThree.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llThree, View.GONE);
        llFour.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llFour, View.GONE);
        llFive.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llFive, View.GONE);
        llSix.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llSix, View.GONE);
        llSeven.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(llSeven, View.VISIBLE);
        llEight.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(llEight, View.VISIBLE);
        llNine.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(llNine, View.VISIBLE);
        prohibit.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(prohibit, View.GONE);
        // Registered after the setChecked(false) above, so that first reset never reaches the
        // listener.
        prohibitValue.setOnCheckedChangeListener(this);
        eight_value.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(eight_value, View.GONE);
        phone.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(phone, View.VISIBLE);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        // 设置只能输入字母数字和_-
        InputFilter limitLetterDigitFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // One disallowed character rejects the whole inserted range: returning "" drops
                // it, and null keeps the input as typed. Character.isLetterOrDigit accepts letters
                // in any script, so 张三 passes, while typing or pasting "ab c" inserts nothing
                // because of the space. A deletion has start equal to end, so the loop never runs
                // and the deletion is allowed.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))
                            && !Character.toString(source.charAt(i)).equals("_")
                            && !Character.toString(source.charAt(i)).equals("-")) {
                        return "";
                    }
                }
                return null;
            }
        };
        // Apply the defined filters as input filter to EditText.
        firstValue.setFilters(new InputFilter[]{ limitLetterDigitFilter});
    }

    /**
     * Employee labels, with a red asterisk rendered through Html.fromHtml on the two fields
     * getParam requires. The address and remark editors are switched to wrapping multi-line input.
     * Mode 0 gets hints only; any other mode loads bean.
     */
    private void setUiText(int type) {
        firstName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>员工姓名"));
        sevenName.setText("岗位");
        eighName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>联系电话"));
        nineName.setText("联系地址");
        remarksName.setText("备注");
        nineValue.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);    //设置成多行
        nineValue.setSingleLine(false);
        nineValue.setHorizontallyScrolling(false);
        remarksValue.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);    //设置成多行
        remarksValue.setSingleLine(false);
        remarksValue.setHorizontallyScrolling(false);
        if (type == 0) {
            defultNull();    // 默认空置
        } else {
            initDefultData();    // 默认数据
        }
    }

    /**
     * Each field gets the bean's value when it is non-blank and its hint otherwise, and status 2
     * turns the disable switch on. Needs bean, which only mode 1 sets.
     */
    private void initDefultData() {
        if (!StringUtils.isBlank(bean.getName())) {
            firstValue.setText(bean.getName());
        } else {
            firstValue.setHint("请输入员工姓名");
        }
        if (!StringUtils.isBlank(bean.getJobs())) {
            sevenValue.setText(bean.getJobs());
        } else {
            sevenValue.setHint("请输入岗位");
        }
        if (!StringUtils.isBlank(bean.getMobile())) {
            phone.setText(bean.getMobile());
        } else {
            phone.setHint("请输入联系电话");
        }
        if (!StringUtils.isBlank(bean.getAddress())) {
            nineValue.setText(bean.getAddress());
        } else {
            nineValue.setHint("请输入联系地址");
        }
        if (!StringUtils.isBlank(bean.getRemark())) {
            remarksValue.setText(bean.getRemark());
        } else {
            remarksValue.setHint("请输入备注信息");
        }
        if(bean.getStatus() == 2){
            prohibitValue.setChecked(true);
        }else {
            prohibitValue.setChecked(false);
        }
    }

    /**
     * Hints for an empty employee form; the switch keeps the unchecked state set in initView.
     */
    private void defultNull() {
        firstValue.setHint("请输入员工姓名");
        sevenValue.setHint("请输入岗位");
        phone.setHint("请输入联系电话");
        nineValue.setHint("请输入联系地址");
        remarksValue.setHint("请输入备注信息");
    }

    /**
     * Supplier labels mark name, contact and phone as required, matching the three checks in
     * getParam. Unlike setUiText it does not change the input type of the address and remark
     * editors.
     */
    private void setUiTextSupplier(int type) {
        firstName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>供货商名称"));
        sevenName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>联系人"));
        eighName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>联系电话"));
        nineName.setText("联系地址");
        remarksName.setText("备注");
        if (type == 2) {    // 2新增供货商
            defultSupplierNull();
        } else {
            initDefultSupplierData();
        }
    }

    /**
     * Empty supplier form. It also resets the switch, so a new supplier is sent with status 1
     * unless the switch is changed.
     */
    private void defultSupplierNull() {
        firstValue.setHint("请输入供货商名称");
        sevenValue.setHint("请输入联系人姓名");
        phone.setHint("请输入联系电话");
        nineValue.setHint("请输入联系地址");
        remarksValue.setHint("请输入备注信息");
        prohibitValue.setChecked(false);
    }

    /**
     * Same value-or-hint pattern as initDefultData: supplier_name goes into the first field and
     * the contact name into the seventh. Needs suppliers, which only mode 3 sets.
     */
    private void initDefultSupplierData() {
        if (!StringUtils.isBlank(suppliers.getSupplier_name())) {
            firstValue.setText(suppliers.getSupplier_name());
        } else {
            firstValue.setHint("请输入供货商名称");
        }
        if (!StringUtils.isBlank(suppliers.getName())) {
            sevenValue.setText(suppliers.getName());
        } else {
            sevenValue.setHint("请输入联系人姓名");
        }
        if (!StringUtils.isBlank(suppliers.getMobile())) {
            phone.setText(suppliers.getMobile());
        } else {
            phone.setHint("请输入联系电话");
        }
        if (!StringUtils.isBlank(suppliers.getAddress())) {
            nineValue.setText(suppliers.getAddress());
        } else {
            nineValue.setHint("请输入联系地址");
        }
        if (!StringUtils.isBlank(suppliers.getRemark())) {
            remarksValue.setText(suppliers.getRemark());
        } else {
            remarksValue.setHint("请输入备注信息");
        }
        if(suppliers.getStatus() == 2){
            prohibitValue.setChecked(true);
        }else {
            prohibitValue.setChecked(false);
        }
    }

	/**
	 * Listener from InputMethodRelativeLayout, registered in initView. The bottom view is hidden
	 * while shown is true and made visible again otherwise, and each change is reported to
	 * VdsAgent.
	 */
	@Override
	public void onSizeChange(boolean shown, int w, int h) {
		if (shown) {
			bottom.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(bottom, View.GONE);
		} else {
			bottom.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(bottom, View.VISIBLE);
		}
	}
}
