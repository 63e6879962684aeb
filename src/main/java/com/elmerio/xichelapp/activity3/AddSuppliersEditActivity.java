/*
 * Runs one screen in three modes, chosen by the "type" intent extra: add a new supplier, edit an
 * existing one, or view one read-only. onCreate sets up the widgets, then reads the extras and
 * fills the labels, hints and values for the chosen mode. Save validates the form and posts it to
 * the add or edit endpoint. Delete, asked for from the header action in edit mode, calls the
 * delete endpoint. The shared HTTP callback tells a delete reply from a save reply by the
 * deleteType flag, then returns the result to the caller through setResult and closes.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.ShopSuppliers;
import com.elmerio.xichelapp.entity.Suppliers;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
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

@ContentView(R.layout.activity_suppliers_edit)
public class AddSuppliersEditActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, HttpRequestCallBack,InputMethodRelativeLayout.OnSizeChangedListenner {
    /**
     * Supplier passed in as the "bean" extra; it stays null in add mode, so code that reads it
     * must be reached only in edit or detail mode.
     */
    private Suppliers suppliers;
    private Intent intent;
    private int type;//0--添加  1--编辑 2--详情
    private Gson gson;
    /**
     * Set to 100 just before a delete request and back to 0 after its reply or any failure, so
     * onSuccess can tell a delete reply from a save reply.
     */
    private int deleteType;

    @ViewInject(R.id.first_name)
    TextView firstName;
    @ViewInject(R.id.first_value)
    MimiEditText firstValue;

    @ViewInject(R.id.seven_name)
    TextView sevenName;
    @ViewInject(R.id.seven_value)
    MimiEditText sevenValue;

    @ViewInject(R.id.eight_name)
    TextView eighName;
    @ViewInject(R.id.eight_value)
    MimiEditText eight_value;

    @ViewInject(R.id.et_phone)
    MimiEditText phone;

    @ViewInject(R.id.nine_name)
    TextView nineName;
    @ViewInject(R.id.nine_value)
    MimiEditText nineValue;

    @ViewInject(R.id.remarks_name)
    TextView remarksName;
    @ViewInject(R.id.remarks_value)
    MimiEditText remarksValue;

    @ViewInject(R.id.start_name)
    TextView startName;
    @ViewInject(R.id.start_price)
    MimiEditText startPrice;

    @ViewInject(R.id.total_name)
    TextView totalName;
    @ViewInject(R.id.total_price)
    MimiEditText totalPrice;

    @ViewInject(R.id.account_name)
    TextView accountName;
    @ViewInject(R.id.account_price)
    MimiEditText accountPrice;

    @ViewInject(R.id.current_name)
    TextView currentName;
    @ViewInject(R.id.current_price)
    MimiEditText currentPrice;

    @ViewInject(R.id.prohibit_name)
    TextView prohibitName;

    @ViewInject(R.id.prohibit_value)
    SwitchButton prohibitValue;

    @ViewInject(R.id.remarks)
    LinearLayout remarks;
    @ViewInject(R.id.prohibit)
    LinearLayout prohibit;

    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.ll_total)
    LinearLayout llTotal;
    @ViewInject(R.id.ll_account)
    LinearLayout llAccount;
    @ViewInject(R.id.ll_current)
    LinearLayout llCurrent;
    @ViewInject(R.id.ll_start)
    LinearLayout llStart;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    @ViewInject(R.id.btn_cancle)
    TextView btn_cancle;
    @ViewInject(R.id.btn_save)
    TextView btn_save;
    @ViewInject(R.id.ll_seven)
    LinearLayout llSeven;
    @ViewInject(R.id.ll_eight)
    LinearLayout llEight;
    @ViewInject(R.id.ll_first)
    LinearLayout llFirst;
    @ViewInject(R.id.ll_nine)
    LinearLayout llNine;

    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.layout_bac)   //输入法高度变化时背景的响应
    private InputMethodRelativeLayout layout_bac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it creates the Gson instance used later by onSuccess.
        initView();
        initData();
    }


    private void initData() {
        intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, so the screen opens in add mode.
            type = intent.getIntExtra("type", 0);
            if (type == 1 || type == 2) {
                suppliers = (Suppliers) intent.getSerializableExtra("bean");
            }
        }
        btn_cancle.setText("取消");
        btn_save.setText("保存");
        initViewUI();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the switch's own new state back to it; the value that is saved is read later in
        // getParam.
        if (isChecked) {
            prohibitValue.setChecked(true);
        } else {
            prohibitValue.setChecked(false);
        }
    }

    private void initViewUI() {
        layout_bac.setOnSizeChangedListenner(this);
        // Any type other than 0, 1 or 2 matches no case and leaves the labels and values unset.
        switch (type) {
            case 0:
                initTitle("新增供货商");
                prohibit.setVisibility(View.VISIBLE);
                setUiTextSupplier(type);
                defultSupplierNull();
                break;
            case 1:
                initTitle("编辑供货商");
                initOperator("删除");
                prohibit.setVisibility(View.VISIBLE);
                tvOperator.setTextColor(getResources().getColor(R.color.FF6464));
                setUiTextSupplier(type);
                break;
            case 2:
                initTitle("供应商详情");
                prohibit.setVisibility(View.GONE);
                setUiTextSupplier(type);
                break;
        }
    }

    @Event(value = R.id.tv_operator)
    private void delete(View v) {
        // In edit mode the header action deletes after a confirmation. In any other mode it
        // reopens this activity in edit mode (type 1) with the same supplier and finishes the
        // current one.
        if (type == 1) {
            getDialogDelete(this,"供货商信息", "确定删除该供货商信息吗?");
        } else {
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("bean", suppliers);
            maps.put("type", 1);
            openActivityFinish(AddSuppliersEditActivity.class, maps);
        }
    }

    private void getDialogDelete(Context context,String title,String hint) {
        // Starts empty; deleteSuppliers adds the _id only after the user confirms.
        final HashMap<String, String> getParam = new HashMap<>();
        DialogView.confirmDialog(this, title, hint, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                if (type == 1) {
                    deleteSuppliers(getParam);
                }
            }
            @Override
            public void onCancelClick() {
            }
        });
    }

    private void deleteSuppliers(HashMap<String, String> params) {
        // Two guards run before any request: a blank id stops the call, and a supplier whose
        // getType() is 1, a system supplier, cannot be deleted.
        if (StringUtils.isBlank(suppliers.get_id())) {
            ToastUtil.showShort(this, "供货商ID为空");
            return;
        }
        if (suppliers.getType() == 1) {
            ToastUtil.showShort(this, "系统供货商不允许删除");
            return;
        }
        params.put("_id", suppliers.get_id());
        // Must be set before the request goes out, because handleSuppliers reads it when the
        // asynchronous reply arrives.
        deleteType = 100;
        HttpUtils.get(this,"/api/suppliers/delete_supplier", params, this);
    }


    @Override
    public void back(View v) {
        // Detail mode, or any other value, closes at once through the base class. Add and edit
        // modes ask for confirmation first, so unsaved input is not lost by accident.
        if (type != 0 && type != 1) {
            super.back(v);
        }
        switch (type) {
            case 0:
                getDialog(this, "供货商信息", "确定要取消吗？");
                break;
            case 1:
                getDialog(this, "供货商信息", "确定要取消吗？");
                break;
        }
    }

    @Event(value = R.id.btn_cancle)
    private void cancle(View v) {
        switch (type) {
            case 0:
                getDialog(this, "供货商信息", "确定要取消吗？");
                break;
            case 1:
                getDialog(this, "供货商信息", "确定要取消吗？");
                break;
        }
    }

    private void getDialog(Context context, String title,String hint) {
        DialogView.confirmDialog(this, title, hint, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    @Event(value = R.id.btn_save)
    private void save(View v) {
        // The current mode picks the endpoint. Detail mode sends nothing, because handlerRequest
        // has no case for type 2.
        getParam(type);
    }


    private void getParam(int typeI) {
        // Only the supplier name is required. The phone number is optional, but if it is filled in
        // it must pass checkPhoneNum, or the save stops with a toast.
        if (StringUtils.isBlank(firstValue.getText().toString())) {
            ToastUtil.showShort(this, "请输入供货商名称");
            return;
        }
        if (!StringUtils.isBlank(phone.getText().toString())) {
            if (!StringUtils.checkPhoneNum(phone.getText().toString())) {
                ToastUtil.showShort(this, "请输入正确的手机号");
                return;
            }
        }
        // params carries query parameters and stays empty for an add. map is the request body,
        // shared by add and edit.
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("supplier_name", firstValue.getText().toString());
        map.put("name", sevenValue.getText().toString());
        map.put("mobile", phone.getText().toString());
        map.put("address", nineValue.getText().toString());

        map.put("ori_amount", startPrice.getText().toString());
        // The switch becomes 1 or 0 in is_default, the same field initDefultSupplierData reads
        // back to set the switch.
        if (prohibitValue.isChecked()) {
            map.put("is_default", 1);
        } else {
            map.put("is_default", 0);
        }
        map.put("remark", remarksValue.getText().toString());
        handlerRequest(typeI, map, params);
    }

    private void handlerRequest(int typeI, HashMap<String, Object> map, HashMap<String, String> params) {
        switch (typeI) {
            case 0:
                HttpUtils.post(this,"/api/suppliers/add_supplier", null, map, this);
                break;
            case 1:
                // An edit is refused if the supplier has no id, because the id travels as the _id
                // query parameter.
                if (StringUtils.isBlank(suppliers.get_id())) {
                    ToastUtil.showShort(this, "供货商ID为空");
                    return;
                }
                params.put("_id", suppliers.get_id());
                HttpUtils.post(this,"/api/suppliers/edit_supplier", params, map, this);
                break;
        }
    }


    @Override
    public void onSuccess(Object result) {
        JSONObject json;
        try {
            // Parses the reply text as JSON and converts it back to a string before Gson maps it.
            // Badly formed JSON only logs the error and skips handleSuppliers, but the operator
            // button is still enabled again.
            json = new JSONObject(result.toString());
            ShopSuppliers shopSuppliers = gson.fromJson(json.toString(), ShopSuppliers.class);
            handleSuppliers(shopSuppliers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvOperator.setClickable(true);
        tvOperator.setEnabled(true);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        ToastUtil.showShort(this, strMsg.toString());
        // Clearing the flag on failure keeps a later save reply from being taken for a delete.
        deleteType = 0;
        tvOperator.setClickable(true);
        tvOperator.setEnabled(true);
    }

    private void handleSuppliers(ShopSuppliers shopSuppliers) {
        switch (type) {
            case 0:
                // In add mode, a returned shop_supplier with status 2 just closes the screen and
                // sets no result. Any other status sends the new record back as "add".
                if (shopSuppliers.getShop_supplier().getStatus() != 2) {
                    setIntent("add", shopSuppliers.getShop_supplier());
                } else {
                    finish();
                }
                break;
            case 1:
                if (deleteType == 100) {
                    // A delete sends back the local supplier, since the reply is not used; an edit
                    // sends back the server's updated copy.
                    setIntent("delete", suppliers);
                    deleteType = 0;
                } else {
                    setIntent("edit", shopSuppliers.getShop_supplier());
                }
                break;
        }
    }

    /**
     * The parameter type is a result label ("add", "edit" or "delete") and hides the int mode
     * field inside this method. The caller gets RESULT_OK with the extras "type" and "suppliers".
     */
    private void setIntent(String type, Suppliers shopSupplier) {
        Intent data = new Intent();
        data.putExtra("type", type);
        data.putExtra("suppliers", shopSupplier);
        setResult(RESULT_OK, data);
        finish();
    }

    private void initView() {
        if (suppliers != null) {
            if (suppliers.getType() == 1) {//系统供应商
                firstValue.setEnabled(false);
            }
        }
        tvOperator.setClickable(true);
        tvOperator.setEnabled(true);
        gson = new Gson();
        prohibitValue.setChecked(false);
        prohibitValue.setOnCheckedChangeListener(this);
        // The eighth value field is hidden and the separate phone field, with a phone keyboard, is
        // shown in its place.
        eight_value.setVisibility(View.GONE);
        phone.setVisibility(View.VISIBLE);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        // If any character in the inserted text is not a letter, digit, underscore or hyphen, the
        // whole insert is refused by returning "". Returning null keeps the input as typed. For
        // example, "abc_1" is accepted, but pasting "ab c" is dropped entirely because of the
        // space. isLetterOrDigit also accepts Chinese characters.
        firstValue.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("_") && !Character.toString(source.charAt(i)).equals("-")) {
                        return "";
                    }
                }
                return null;
            }
        }
        });
    }

    private void setUiTextSupplier(int type) {
        // A red asterisk marks the name as required in add and edit modes. Detail mode shows the
        // plain label.
        if (type != 2) {
            firstName.setText(Html.fromHtml("<font color=\"" + "#FF6464" + "\">*</font>" + "供货商名称"));
        } else {
            firstName.setText("供货商名称");
        }
        sevenName.setText("联系人");
        eighName.setText("联系电话");
        nineName.setText("联系地址");
        remarksName.setText("备注");
        startName.setText("期初欠款");
        totalName.setText("累计采购");
        accountName.setText("累计结账");
        currentName.setText("当前账务");
        // Detail mode disables every field, hides the bottom save/cancel bar and shows the four
        // amount rows. The other modes enable the fields, keep the name locked for a system
        // supplier and hide the total, account and current rows.
        if (type == 2) {
            firstValue.setEnabled(false);
            sevenValue.setEnabled(false);
            phone.setEnabled(false);
            nineValue.setEnabled(false);
            remarksValue.setEnabled(false);
            accountPrice.setEnabled(false);
            totalPrice.setEnabled(false);
            startPrice.setEnabled(false);
            currentPrice.setEnabled(false);
            remarksValue.setEnabled(false);
            bottom.setVisibility(View.GONE);
            llStart.setVisibility(View.VISIBLE);
            llTotal.setVisibility(View.VISIBLE);
            llAccount.setVisibility(View.VISIBLE);
            llCurrent.setVisibility(View.VISIBLE);
        } else {
            firstValue.setEnabled(true);
            if (suppliers != null) {
                if (suppliers.getType() == 1) {//系统供应商
                    firstValue.setEnabled(false);
                }
            }
            sevenValue.setEnabled(true);
            phone.setEnabled(true);
            nineValue.setEnabled(true);
            remarksValue.setEnabled(true);
            accountPrice.setEnabled(true);
            totalPrice.setEnabled(true);
            startPrice.setEnabled(true);
            currentPrice.setEnabled(true);
            remarksValue.setEnabled(true);
            bottom.setVisibility(View.VISIBLE);
            llTotal.setVisibility(View.GONE);
            llAccount.setVisibility(View.GONE);
            llCurrent.setVisibility(View.GONE);
        }
        // Add mode gets empty fields with hints, and the other modes get the supplier's values.
        // initDefultSupplierData reads suppliers directly, so it needs the bean from the intent.
        if (type == 0) {
            defultSupplierNull();
        } else {
            initDefultSupplierData();
        }
    }

    private void defultSupplierNull() {
        firstValue.setHint("请输入供货商名称");
        sevenValue.setHint("请输入联系人姓名");
        phone.setHint("请输入联系电话");
        nineValue.setHint("请输入联系地址");
        // A new supplier starts with an opening balance of "0". Edit and detail fall back to "0.0"
        // when the amount is null.
        startPrice.setText("0");
        remarksValue.setHint("请输入备注信息");
        prohibitValue.setChecked(false);
    }

    private void initDefultSupplierData() {
        // Each text field shows the stored value if it is not blank, and the input hint otherwise.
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
        // Edit mode hides the opening balance row, but getParam still sends startPrice, which
        // holds the stored ori_amount set just below.
        if(type==1){
            llStart.setVisibility(View.GONE);
        }else {
            llStart.setVisibility(View.VISIBLE);
        }


        if (suppliers.getOri_amount() != null) {
            startPrice.setText(DataUtil.getIntFloat(suppliers.getOri_amount().floatValue()));
        } else {
            startPrice.setText("0.0");
        }
        // The running purchase, settlement and current amounts are filled only in detail mode, the
        // only mode whose rows show them. A null amount shows "0.0".
        if (type == 2) {
            if (suppliers.getPurchase_amount() != null) {
                totalPrice.setText(DataUtil.getIntFloat(suppliers.getPurchase_amount().floatValue()));
            } else {
                totalPrice.setText("0.0");
            }
            if (suppliers.getAccount_amount() != null) {
                accountPrice.setText(DataUtil.getIntFloat(suppliers.getAccount_amount().floatValue()));
            } else {
                accountPrice.setText("0.0");
            }
            if (suppliers.getAmount() != null) {
                currentPrice.setText(DataUtil.getIntFloat(suppliers.getAmount().floatValue()));
            } else {
                currentPrice.setText("0.0");
            }
        }
        if (suppliers.getIs_default() == 1) {
            prohibitValue.setChecked(true);
        } else {
            prohibitValue.setChecked(false);
        }
    }

    @Override
    public void onSizeChange(boolean shown, int w, int h) {
        // Hides the bottom button bar while the soft keyboard is open and shows it again when the
        // keyboard closes.
        if(shown){
            bottom.setVisibility(View.GONE);
        }else {
            bottom.setVisibility(View.VISIBLE);
        }



    }
}
