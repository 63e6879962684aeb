/*
 * This activity adds or edits a shop service. The intent extra "type" picks the mode: 0 adds, 1
 * edits a Business passed as "bean". initView fills the form, and in add mode it asks the server
 * for the next service number. Categories load asynchronously and reach controlBusinessType
 * through the handler. Save, cancel and delete all lead to getParam, which validates the form and
 * hands a parameter map to handlerRequest for the HTTP call. The shared field requestTYpe (99
 * delete, 100 number fetch, anything else save) tells onSuccess how to read the reply, which
 * updates the ServiceListUtils list and returns the position to the caller.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.ServiceListUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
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
 * 服务新增/编辑界面
 */
@ContentView(R.layout.activity_goods)
public class ServiceActivity extends BaseLoadActivity implements CompoundButton.OnCheckedChangeListener, HttpRequestCallBack, InputMethodRelativeLayout.OnSizeChangedListenner {
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.btn_cancle)
    TextView btnCancle;
    @ViewInject(R.id.btn_save)
    TextView btnSave;
    @ViewInject(R.id.first_value)
    MimiEditText firstValue;
    @ViewInject(R.id.second_value)
    MimiEditText secondValue;
    @ViewInject(R.id.three_value)
    MimiEditText threeValue;
    @ViewInject(R.id.five_value)
    MimiEditText fiveValue;
    @ViewInject(R.id.six_value)
    MimiEditText sixValue;
    @ViewInject(R.id.eight_value)
    MimiEditText eightValue;
    @ViewInject(R.id.prohibit_value)
    SwitchButton prohibitValue;
    @ViewInject(R.id.add_value)
    TextView addValue;
    @ViewInject(R.id.prohibit_name)
    TextView prohibitName;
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
    @ViewInject(R.id.ll_add)
    LinearLayout llAdd;
    @ViewInject(R.id.service_barcode)
    TextView service_barcode;
    @ViewInject(R.id.prohibit)
    LinearLayout prohibit;
    @ViewInject(R.id.tv_first_value)
    TextView tvFirstValue;
    @ViewInject(R.id.bottom)
    private View bottom;
    @ViewInject(R.id.rl_bac)
    private InputMethodRelativeLayout rl_bac;
    @ViewInject(R.id.first_name)
    TextView firstName;
    @ViewInject(R.id.second_name)
    TextView secondName;
    @ViewInject(R.id.three_name)
    TextView threeName;
    @ViewInject(R.id.six_name)
    TextView sixName;
    @ViewInject(R.id.eight_name)
    TextView eightName;
    @ViewInject(R.id.remarks)
    LinearLayout remarks;
    @ViewInject(R.id.remarks_name)
    TextView remarksName;
    @ViewInject(R.id.remarks_value)
    MimiEditText remarksValue;
    @ViewInject(R.id.add_name)
    TextView addName;
    @ViewInject(R.id.tv_five_value)
    TextView tv_five_value;
    @ViewInject(R.id.five_name)
    TextView fiveName;
    @ViewInject(R.id.seven_name)
    TextView sevenName;
    @ViewInject(R.id.ll_commission)
    LinearLayout llCommission;
    @ViewInject(R.id.commission_name)
    TextView commissionName;
    @ViewInject(R.id.commission_value)
    TextView commissionValue;
    @ViewInject(R.id.four_value)
    MimiEditText fourValue;
    @ViewInject(R.id.four_name)
    TextView fourName;
    private Intent intent;
    /**
     * Form mode read from the intent: 0 adds and 1 edits. 2 is accepted by cancle and initViewUI
     * but fills no fields.
     */
    private int type;
    /**
     * Full number returned by the number fetch. onSuccess shows its first two characters in
     * service_barcode and the rest in secondValue.
     */
    private String service_number;
    /**
     * Category picked in the dialog. It stays null until the user picks one; in edit mode null
     * means getParam sends the bean's own category id.
     */
    private Basic_business_types basic_business_type = null;
    /**
     * Service being edited. It is read from the intent only when type is 1, so it stays null in
     * add mode.
     */
    private Business bean;
    //区分请求类型：99删除，100获取服务编号
    private int requestTYpe = 0;
    /**
     * List position from the intent in edit mode, otherwise 0. IntentHandel passes it back to the
     * caller unchanged.
     */
    private int currentPosition;
    //服务类别集合
    private List<Basic_business_types> basic_business_types;
    //提成方式与提成值
    private int commission_type = 0;
    /**
     * Kept as text exactly as the dialog or the bean supplied it, and sent to the server as-is
     * with commission_type.
     */
    private String commission_value = "0";
    @ViewInject(R.id.seven_value)
    TextView sevenValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView, so the category row is shown before it has a click listener; the
        // listener is attached only once the list has arrived.
        getBasinBusinessType();
    }

    /**
     * 获取基础服务类别（过滤掉类型为10的类别）
     */
    public void getBasinBusinessType() {
        DPUtils.getBasicBussinessType(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The cast assumes DPUtils delivers an ArrayList of categories; the list is then
                // filtered in place.
                basic_business_types = (ArrayList<Basic_business_types>) data;
                for (int i = 0; i < basic_business_types.size(); i++) {
                    if (basic_business_types.get(i).getBasic_type() == 10) {
                        basic_business_types.remove(i);
                        // Stepping i back rechecks the slot that the removal shifted down. For
                        // basic types [10, 10, 3], both 10s are removed and the 3 is kept.
                        i--;
                    }
                }
                LogUtil.i(basic_business_types.toString());
                // The handler was created with the activity, so controlBusinessType runs on that
                // thread's looper rather than in the data callback.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                controlBusinessType();
            }
        }
    };

    /**
     * Attaches the category row's click listener. In edit mode a non-deletable service shows a
     * toast instead of the dialog. Otherwise the dialog lists the filtered categories, and the
     * pick is stored for getParam and shown in addValue.
     */
    private void controlBusinessType() {

        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    if (!bean.getType().is_deletable()) {
                        ToastUtil.showShort(getBaseContext(), "系统服务不可更改类别");
                        return;
                    }
                }

                DialogView.serviceDialog(ServiceActivity.this, basic_business_types, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Later read by getParam, and by limitPrice in add mode.
                        basic_business_type = (Basic_business_types) data;
                        addValue.setText(basic_business_type.getBasic_name());
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {

                    }
                }).show();

            }
        });
    }

    /**
     * Fills fields from the intent and sets up the form. Without an intent the form opens in add
     * mode at position 0.
     */
    private void initView() {
        rl_bac.setOnSizeChangedListenner(this);
        prohibit.setVisibility(View.GONE);
        intent = getIntent();
        if (intent == null) {
            type = 0;
            currentPosition = 0;
        } else {
            type = intent.getIntExtra("type", 0);
            if (type == 1) {
                bean = (Business) intent.getSerializableExtra("bean");
                // Copying the bean's commission means a save without opening the commission dialog
                // resends the existing plan.
                commission_value = "" + bean.getCommission_value();
                commission_type = bean.getCommission_type();
                currentPosition = intent.getIntExtra("position", 0);
            }
        }
        btnCancle.setText("取消");
        btnSave.setText("保存");
        initViewUI();
        if (type == 0) {
            // requestTYpe must be 100 before the request so onSuccess reads the reply as a service
            // number. getParam skips validation for 100 and sends an empty map.
            requestTYpe = 100;
            getParam(requestTYpe);
        }
    }

    /**
     * Opens the commission dialog with three labels. The returned type 0, 1 or 2 is handled as no
     * commission, fixed ratio or fixed amount, in the order the labels are added.
     */
    @Event(R.id.ll_four)
    private void divide(View view) {
        List<String> data = new ArrayList<>();
        data.add("无提成");
        data.add("固定比例");
        data.add("固定金额");
        DialogView.divide(this, data, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) data;
                String text = (String) hashMap.get("text");
                int type_ = (int) hashMap.get("type");
                switch (type_) {
                    case 0:
                        sevenValue.setText(text);
                        commission_value = "0";
                        llCommission.setVisibility(View.GONE);
                        break;
                    case 1:
                        // A ratio above 100 shows a toast and returns before commission_type is
                        // set, so the previous plan stays. 150 is refused; 100 is accepted.
                        if (Float.valueOf(DataUtil.getIntFloat(Float.valueOf(text))) > 100) {
                            ToastUtil.showShort(getBaseContext(), "比例不能大于100");
                            return;
                        }
                        sevenValue.setText("固定比例");
                        // The ratio is kept as the typed text, so "12.5" is displayed as "12.5%".
                        commission_value = text;
                        llCommission.setVisibility(View.VISIBLE);
                        commissionName.setText("提成比例");
                        commissionValue.setText(commission_value + "%");
                        break;
                    case 2:
                        sevenValue.setText("固定金额");
                        commission_value = text;
                        llCommission.setVisibility(View.VISIBLE);
                        commissionName.setText("提成金额");
                        // Only the display goes through getIntFloat with the 元/单 suffix;
                        // commission_value keeps the raw text.
                        commissionValue.setText(DataUtil.getIntFloat(Float.valueOf(commission_value)) + "元/单");
                        break;
                }
                // Reached only by cases that end with break, so a refused ratio never changes the
                // type.
                commission_type = type_;
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        }).show();
    }

    /**
     * Reads bean, so it depends on edit mode, where bean is set.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // System services (not deletable) get the switch locked and a toast; deletable ones stay
        // editable. The state isChecked is then written back to the switch.
        if (bean.getType().is_deletable()) {
            prohibitValue.setEnabled(true);
            prohibitValue.setClickable(true);
        } else {
            prohibitValue.setEnabled(false);
            prohibitValue.setClickable(false);
            ToastUtil.showShort(this, "系统服务不能禁用");
        }

        if (!isChecked) {
            prohibitValue.setChecked(false);
        } else {
            prohibitValue.setChecked(true);
        }
    }

    @Event(R.id.btn_cancle)
    private void cancle(View view) {
        // A delete confirmation that was dismissed leaves requestTYpe at 99. Clearing it here
        // keeps this dialog's OK from sending a delete.
        if (requestTYpe == 99) requestTYpe = 0;
        // All three modes show the same confirmation; any other type shows nothing.
        switch (type) {
            case 0:
                getDialog(this, "服务信息", "确定要取消吗？");
                break;
            case 1:
                getDialog(this, "服务信息", "确定要取消吗？");
                break;
            case 2:
                getDialog(this, "服务信息", "确定要取消吗？");
                break;
        }
    }

    /**
     * Shared confirmation for cancel and delete. OK sends the delete when requestTYpe is 99,
     * otherwise it closes the activity without setting a result.
     */
    private void getDialog(Context con, String title, String content) {
        DialogView.confirmDialog(this, title, content, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                if (requestTYpe == 99) {
                    getParam(requestTYpe);
                } else {
                    finish();
                }

            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Event(R.id.btn_save)
    private void save(View view) {
        // Same reset as in cancle. The mode is then passed on, so save sends an add (0) or an edit
        // (1).
        if (requestTYpe == 99) requestTYpe = 0;
        getParam(type);
    }

    @Event(R.id.tv_operator)
    private void delete(View view) {
        // Only deletable services can be deleted. The request waits for the confirmation's OK,
        // with requestTYpe set to 99.
        if (bean.getType().is_deletable()) {
            requestTYpe = 99;
            getDialog(this, "服务信息", "确定要删除吗？");
        } else {
            ToastUtil.showShort(this, "系统服务不可删除");
        }
    }

    /**
     * For 99 and 100 no form data is read and both maps stay empty. Otherwise param2 collects the
     * form, and each failed check shows a toast and returns before any request. The form map
     * reaches handlerRequest as its param argument and the empty string map as its param2
     * argument.
     */
    private void getParam(int type) {
        HashMap<String, String> param = new HashMap<>();
        HashMap<String, Object> param2 = new HashMap<>();
        if (type == 99 || type == 100) {

        } else {
            if (type == 1) {
                // In edit mode the name comes from the edit field only for deletable services;
                // otherwise the read-only label supplies it.
                if (bean.getType().is_deletable()) {
                    if (StringUtils.isBlank(firstValue.getText().toString())) {
                        ToastUtil.showShort(this, "请输入服务名称");
                        return;
                    }
                    param2.put("name", firstValue.getText().toString().trim());
                } else {
                    param2.put("name", tvFirstValue.getText().toString().trim());
                }
            } else {
                if (StringUtils.isBlank(firstValue.getText().toString())) {
                    ToastUtil.showShort(this, "请输入服务名称");
                    return;
                }
                param2.put("name", firstValue.getText().toString().trim());
            }
            if (type == 0) {
                if (StringUtils.isBlank(secondValue.getText().toString())) {
                    ToastUtil.showShort(this, "请输入服务编号");
                    return;
                }
                // In add mode the number is the fetched two-character prefix plus the typed rest,
                // so prefix "S0" with "123" sends "S0123".
                param2.put("service_number", service_barcode.getText().toString() + secondValue.getText().toString());
            } else {
                // In edit mode the label already holds the bean's full number, and secondValue is
                // hidden.
                param2.put("service_number", service_barcode.getText().toString());
            }
            if (type == 1) {
                if (basic_business_type != null) {
                    param2.put("basic_business_type_id", basic_business_type.get_id());
                } else {
                    // With neither a picked category nor a bean, this returns silently without a
                    // toast.
                    if (bean == null) {
                        return;
                    }
                    param2.put("basic_business_type_id", bean.getType().get_id());
                }
            } else {
                if (basic_business_type == null) {
                    ToastUtil.showShort(this, "请选择服务类别");
                    return;
                }
                param2.put("basic_business_type_id", basic_business_type.get_id());
            }
            if (type == 0) {
                if (StringUtils.isBlank(fiveValue.getText().toString())) {
                    ToastUtil.showShort(this, "请输入服务价格");
                    return;
                }
                // Safe to dereference because the category check above has already returned if
                // nothing was picked.
                if (!limitPrice(basic_business_type, basic_business_type.getBasic_type())) {
                    return;
                }
                param2.put("price", DataUtil.getIntFloat(Float.valueOf(fiveValue.getText().toString())));
            } else {
                // Which field is read follows is_price_editable, matching which of fiveValue and
                // tv_five_value initViewUI showed.
                if (bean.getType().is_price_editable()) {
                    if (StringUtils.isBlank(fiveValue.getText().toString())) {
                        ToastUtil.showShort(this, "请输入服务价格");
                        return;
                    }
                    if (!limitPrice(bean.getType(), bean.getType().getBasic_type())) {
                        return;
                    }
                    param2.put("price", DataUtil.getIntFloat(Float.valueOf(fiveValue.getText().toString())));
                } else {
                    if (StringUtils.isBlank(tv_five_value.getText().toString())) {
                        ToastUtil.showShort(this, "请输入服务价格");
                        return;
                    }
                    if (!limitPrice(bean.getType(), bean.getType().getBasic_type())) {
                        return;
                    }
                    param2.put("price", DataUtil.getIntFloat(Float.valueOf(tv_five_value.getText().toString())));
                }
            }

            // The commission comes from the fields set by initView or divide, not from the form
            // widgets.
            param2.put("commission_type", commission_type);
            param2.put("commission_value", commission_value);
            // The switch maps to 1 when disabled and 0 when enabled.
            if (prohibitValue.isChecked()) {
                param2.put("disabled", 1);
            } else {
                param2.put("disabled", 0);
            }
        }

        handlerRequest(type, param2, param);
    }

    /**
     * 全局服务价格限制
     *
     * @return false 服务价格超出上限，否则正确
     */
    private boolean limitPrice(Basic_business_types types, int basic_type) {
        // Caps are inclusive: under basic_type 1, the types named 洗大车 and 洗小车 allow up to 999,
        // every other service up to 99999, so 999 passes and 999.5 is refused. The value is read
        // from fiveValue when it is shown, otherwise from the read-only price label.
        String priceText = fiveValue.getVisibility() == View.VISIBLE ? fiveValue.getText().toString() : tv_five_value.getText().toString();
        if (basic_type == 1) {
            if (types.getName().equals("洗大车") || types.getName().equals("洗小车")) {
                if (Float.valueOf(priceText) > 999) {
                    ToastUtil.showShort(this, "洗车价格上限999");
                    return false;
                }
            } else {
                if (Float.valueOf(priceText) > 99999) {
                    ToastUtil.showShort(this, "服务价格上限99999");
                    return false;
                }
            }
        } else {
            if (Float.valueOf(priceText) > 99999) {
                ToastUtil.showShort(this, "服务价格上限99999");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the request for the mode. 0 POSTs an add with the form map. 1 requires the bean id,
     * puts it in the string map and POSTs an edit. 99 GETs a delete by id. 100 GETs the next
     * number without a loading message. Any other type sends nothing.
     */
    private void handlerRequest(int type, HashMap<String, Object> param, HashMap<String, String> param2) {
        switch (type) {
            case 0:
                HttpUtils.post(this, "/api/shops/add_shop_business", null, param, this, "请稍后");
                break;
            case 1:
                // Without a server id neither an edit nor a delete is sent; the user only sees a
                // toast.
                if (StringUtils.isBlank(bean.get_id())) {
                    ToastUtil.showShort(this, "服务ID为空");
                    return;
                }
                param2.put("shop_business_id", bean.get_id());
                HttpUtils.post(this, "/api/shops/edit_shop_business", param2, param, this, "请稍后");
                break;
            case 99:
                if (StringUtils.isBlank(bean.get_id())) {
                    ToastUtil.showShort(this, "服务ID为空");
                    return;
                }
                param2.put("shop_business_id", bean.get_id());
                HttpUtils.get(this, "/api/shops/delete_shop_business", param2, this, "请稍后");
                break;
            case 100:
                HttpUtils.get(this, "/api/shops/get_max_service_number", param2, this);
                break;

        }
    }

    /**
     * Dispatches on requestTYpe, not type, so add and edit replies both take the save branch. A
     * body that is not a JSON object is only logged.
     */
    @Override
    public void onSuccess(Object response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            if (requestTYpe == 99) {
                Business business = new Business();
                business._deleteById(bean.get_id());
                // Drops the deleted service from the shared list by id before the result is
                // returned.
                for (int i = 0; i < ServiceListUtils.getIntance().getBusinessList().size(); i++) {
                    if (ServiceListUtils.getIntance().getBusinessList().get(i).get_id().equals(bean.get_id())) {
                        ServiceListUtils.getIntance().getBusinessList().remove(i);
                    }
                }
                requestTYpe = 0;
                IntentHandel();
            } else if (requestTYpe == 100) {
                service_number = jsonObject.getString("service_number");
                // Splits at index 2, so "SV0007" puts "SV" in the prefix label and "0007" in the
                // editable field.
                service_barcode.setText(service_number.substring(0, 2));
                secondValue.setText(service_number.substring(2));
                requestTYpe = 0;
            } else {
                // The whole reply is parsed as a Business, saved through _save, and then merged
                // into the shared list.
                Business businessBean = new Gson().fromJson(jsonObject.toString(), Business.class);
                businessBean._save(businessBean);
                handleData(businessBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored here, and the form stays open.
     */
    @Override
    public void onFailure(int code, String errorMsg) {
    }

    /**
     * Merges the saved service into the shared list, then returns RESULT_OK. A new service goes to
     * the front. An edited one replaces its entry with the same id, or is moved to the end when
     * disabled.
     */
    private void handleData(Business businessBean) {
        if (type == 0) {
            ServiceListUtils.getIntance().getBusinessList().add(0, businessBean);
        } else if (type == 1) {
            for (int i = 0; i < ServiceListUtils.getIntance().getBusinessList().size(); i++) {
                if (ServiceListUtils.getIntance().getBusinessList().get(i).get_id().equals(businessBean.get_id())) {
                    // For a list [A, B, C] where B is saved as disabled, the list becomes [A, C,
                    // B].
                    if (businessBean.getDisabled() == 1) {
                        ServiceListUtils.getIntance().getBusinessList().remove(i);
                        ServiceListUtils.getIntance().getBusinessList().add(businessBean);
                    } else {
                        ServiceListUtils.getIntance().getBusinessList().set(i, businessBean);
                    }
                }
            }
        }
        IntentHandel();
    }

    private void initViewUI() {
        // Rows three, four, six and eight, the goods' brand row and the remarks row are hidden in every mode; the
        // category row is always shown.
        llThree.setVisibility(View.GONE);
        llFour.setVisibility(View.GONE);
        llSix.setVisibility(View.GONE);
        llEight.setVisibility(View.GONE);
        remarks.setVisibility(View.GONE);
        findViewById(R.id.ll_second_half).setVisibility(View.GONE);
        llAdd.setVisibility(View.VISIBLE);
        // Add mode shows the editable name and number fields. Edit mode chooses the edit field or
        // the label for name and price from the category's flags, and fills them from bean.
        switch (type) {
            case 0:
                initTitle("新增服务");
                secondValue.setVisibility(View.VISIBLE);
                firstValue.setVisibility(View.VISIBLE);
                tvFirstValue.setVisibility(View.GONE);
                tv_five_value.setVisibility(View.GONE);
                setUiText();
                prohibitValue.setEnabled(true);
                prohibitValue.setClickable(true);
                firstValue.setHint("请输入服务名称");
                addValue.setHint("请选择");
                fiveValue.setHint("请输入预设售价");
                sevenValue.setText("无提成");
                break;
            case 1:
                initTitle("编辑服务");
                initOperator("删除");
                tvOperator.setTextColor(getResources().getColor(R.color.FF6464));
                setUiText();
                // The edit field or the read-only label shown here decides which one getParam and
                // limitPrice read later.
                if (bean.getType().is_name_editable()) {
                    firstValue.setVisibility(View.VISIBLE);
                    tvFirstValue.setVisibility(View.GONE);
                    firstValue.setText(bean.getName());
                } else {
                    firstValue.setVisibility(View.GONE);
                    tvFirstValue.setVisibility(View.VISIBLE);
                    tvFirstValue.setText(bean.getName());
                }
                if (bean.getType().is_price_editable()) {
                    fiveValue.setVisibility(View.VISIBLE);
                    tv_five_value.setVisibility(View.GONE);
                    fiveValue.setText(DataUtil.getIntFloat(bean.getPrice()));
                } else {
                    fiveValue.setVisibility(View.GONE);
                    tv_five_value.setVisibility(View.VISIBLE);
                    tv_five_value.setText(DataUtil.getIntFloat(bean.getPrice()));
                }
                // The full number goes into the label and secondValue is hidden, so an edit
                // resends the number unchanged.
                service_barcode.setText(bean.getService_number());
                service_barcode.setTextColor(getResources().getColor(R.color.col_ac));
                secondValue.setVisibility(View.GONE);
                addValue.setText(bean.getType().getName());
                // Shows the bean's commission. Ratios are shown raw with "%", amounts through
                // getIntFloat with 元/单.
                if (bean.getCommission_type() == 0) {
                    sevenValue.setText("无提成");
                    llCommission.setVisibility(View.GONE);
                } else if (bean.getCommission_type() == 1) {
                    sevenValue.setText("固定比例");
                    llCommission.setVisibility(View.VISIBLE);
                    commissionName.setText("提成比例");
                    commissionValue.setText(bean.getCommission_value() + "%");
                } else if (bean.getCommission_type() == 2) {
                    sevenValue.setText("固定金额");
                    llCommission.setVisibility(View.VISIBLE);
                    commissionName.setText("提成金额");
                    commissionValue.setText(DataUtil.getIntFloat(bean.getCommission_value()) + "元/单");
                }

                if (bean.getDisabled() == 1) {
                    prohibitValue.setChecked(true);
                } else {
                    prohibitValue.setChecked(false);
                }
                break;
            // Mode 2 keeps the defaults set above.
            case 2:
                break;
        }

    }

    /**
     * 设置文本
     */
    private void setUiText() {
        // The red asterisk marks the fields that getParam requires.
        firstName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>服务名称"));
        secondName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>服务编号"));
        addName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>服务类型"));
        fiveName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>预设售价"));
        sevenName.setText("提成方案");
        commissionName.setText("提成比例(金额)");
    }

    /**
     * Returns RESULT_OK with the stored position to the caller and closes the activity.
     */
    private void IntentHandel() {
        Intent resultData = new Intent();
        resultData.putExtra("position", currentPosition);
        setResult(RESULT_OK, resultData);
        finish();
    }

    /**
     * rl_bac calls this after initView registers the activity. The bottom bar is hidden while
     * shown is true and restored when it turns false.
     */
    @Override
    public void onSizeChange(boolean shown, int w, int h) {
        if (shown) {
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
        }
    }
}
