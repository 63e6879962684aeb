/*
 * Edits one shop business, or creates one when no "business" extra is passed, and submits it to
 * the server. Fields are filled from the passed business; name, price and type picking are enabled
 * or disabled by that business type's editable flags. Basic business types load asynchronously
 * through DPUtil; the result goes through the handler to controlBusinessType, which filters it,
 * picks a default type and wires the type picker. operator validates the form, picks the add or
 * edit endpoint, posts the fields, and on success refreshes the business cache, closes the screen
 * and publishes the returned business to ComboSelSetActivity.newBuss.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.CarTypes;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DadaCacheUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BussEditActivity extends BaseActivity {
    private TextView tv_title;
    private Button iv_add;
    /**
     * Null means a new business is being created; otherwise it is the record being edited, and the
     * dashboard switch writes straight into it.
     */
    private Business business;
    /**
     * Other businesses of the shop, read only by controlClassifyClick to find car types already
     * taken.
     */
    private ArrayList<Business> businesses;
    private ClearEditText et_name;

    private TextView et_type;
    private EditText et_describ;
    private ClearEditText et_cost;
    private SwitchButton sb_show_in_destop;
    // 参数
    private RelativeLayout layout_classify;
    private CheckBox cb_car, cb_suv5, cb_suv7, cb_mpv;
    private EditText et_mincost, et_maxcost;

    private ArrayList<Basic_business_types> basic_business_types;
    private Basic_business_types basic_business_type;
    private TextView tv_add;

    /**
     * Created with the activity, so controlBusinessType runs on the UI thread after the fetch
     * callback sends message 0; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                controlBusinessType();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_edit);
        business = (Business) getIntent().getSerializableExtra("business");
        businesses = (ArrayList<Business>) getIntent().getSerializableExtra("businesses");
        initView();
        // Called after initView because controlBusinessType writes into the views it looks up.
        getBasinBusinessType();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("业务编辑");
        iv_add = (Button) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("提交");

        et_name = (ClearEditText) findViewById(R.id.et_name);

        et_type = (TextView) findViewById(R.id.et_type);
        et_cost = (ClearEditText) findViewById(R.id.et_cost);
        et_mincost = (EditText) findViewById(R.id.et_mincost);
        et_maxcost = (EditText) findViewById(R.id.et_maxcost);

        et_describ = (EditText) findViewById(R.id.et_describ);
        cb_car = (CheckBox) findViewById(R.id.cb_car);
        cb_suv5 = (CheckBox) findViewById(R.id.cb_suv5);
        cb_suv7 = (CheckBox) findViewById(R.id.cb_suv7);
        cb_mpv = (CheckBox) findViewById(R.id.cb_mpv);
        sb_show_in_destop = (SwitchButton) findViewById(R.id.sb_show_in_destop);
        layout_classify = (RelativeLayout) findViewById(R.id.layout_classify);
        tv_add = (TextView) findViewById(R.id.tv_add);

        if (business != null) {
            et_name.setText(business.getName());
            // Name editing, its clear icon and the dashboard switch all follow is_name_editable of
            // the business's type; the price field follows is_price_editable.
            et_name.setEnabled(business.getType().is_name_editable());
            et_name.hasClearDrawable(business.getType().is_name_editable());
            et_type.setText(business.getType().getName());
            controlClassifyShow(business.getType());
            et_cost.setText(business.getPrice() + "");
            et_cost.setEnabled(business.getType().is_price_editable());
            et_cost.hasClearDrawable(business.getType().is_price_editable());
            sb_show_in_destop.setEnabled(business.getType().is_name_editable());
            et_mincost.setText(business.getMin_price() + "");
            // Max price goes through DateUtil.floatToDouble while min price is simply concatenated
            // to a string.
            et_maxcost.setText(DateUtil.floatToDouble(business.getMax_price()));
            et_describ.setText(business.getDescription() + "");
            if (business.getShow_in_dashboard() == 1) {
                sb_show_in_destop.setChecked(true);
            } else {
                sb_show_in_destop.setChecked(false);
            }
            // 参数回显
            CarTypes car_types = new CarTypes();
            // Any exception while reading params, or a null result, leaves a default CarTypes;
            // each checkbox is ticked only when its flag equals 1.
            try {
                car_types = business.getParams().getCar_types();
            } catch (Exception ee) {

            }
            if (car_types == null) {
                car_types = new CarTypes();
            }
            if (car_types.getCar() == 1) {
                cb_car.setChecked(true);
            } else {
                cb_car.setChecked(false);
            }
            if (car_types.getSuv5() == 1) {
                cb_suv5.setChecked(true);
            } else {
                cb_suv5.setChecked(false);
            }
            if (car_types.getSuv7() == 1) {
                cb_suv7.setChecked(true);
            } else {
                cb_suv7.setChecked(false);
            }
            if (car_types.getMpv() == 1) {
                cb_mpv.setChecked(true);
            } else {
                cb_mpv.setChecked(false);
            }
            // Registered after the switch state is set above, so the initial setChecked does not
            // write back into business.
            sb_show_in_destop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        business.setShow_in_dashboard(1);
                    } else {
                        business.setShow_in_dashboard(0);
                    }
                }
            });
        } else {
            sb_show_in_destop.setChecked(false);
        }
    }

    public void getBasinBusinessType() {
        DPUtil.getBasicBussinessType(BussEditActivity.this, true, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // On failure basic_business_types stays null, so controlBusinessType would skip
                // everything and et_type gets no click listener.
                basic_business_types = (ArrayList<Basic_business_types>) object;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void controlBusinessType() {
        if (basic_business_types != null) {
            // Drops types that are not deletable or whose alias is system_wash_cars. After a
            // removal, i is stepped back so the element that shifted into slot i is checked too:
            // for [A not deletable, B], A is removed at i = 0, i becomes -1, the loop moves to 0
            // and B is checked.
            for (int i = 0; i < basic_business_types.size(); i++) {
                if (!basic_business_types.get(i).is_deletable() || basic_business_types.get(i).getAlias().equals("system_wash_cars")) {
                    basic_business_types.remove(i);
                    i--;
                }
            }
            // A new business defaults to the first remaining type. If the list is empty, no type
            // is chosen.
            if (business == null) {
                if (!basic_business_types.isEmpty()) {
                    basic_business_type = basic_business_types.get(0);
                    controlBusinessShow();
                }
            } else {
                // When editing, the business keeps its own type and the fields filled in initView
                // are not overwritten here.
                basic_business_type = business.getType();
            }

            et_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Option names follow the filtered list's order, so the chosen position
                    // indexes basic_business_types directly; the dialog opens with index 0
                    // preselected.
                    String[] options_strings = new String[basic_business_types.size()];
                    for (int i = 0; i < basic_business_types.size(); i++) {
                        options_strings[i] = basic_business_types.get(i).getName();
                    }
                    DialogUtil.singleSeleteDialog(BussEditActivity.this, "请选择业务类型", options_strings, 0, new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(int position) {
                            basic_business_type = basic_business_types.get(position);
                            // Picking a type replaces cost, min, max and description with that
                            // type's advice values, discarding whatever the user had typed.
                            controlBusinessShow();
                        }
                    }).show();
                }
            });
            if (business != null) {
                // setOnClickListener makes the view clickable, so this must come after it to lock
                // the type when the name is not editable.
                et_type.setClickable(business.getType().is_name_editable());
            }
        }
    }

    /**
     * Requires basic_business_type to be non-null; it fills the form from the type's advice values
     * and price flag.
     */
    private void controlBusinessShow() {
        et_type.setText(basic_business_type.getName());
        et_cost.setText(basic_business_type.getAdvice_price() + "");
        et_cost.setEnabled(basic_business_type.is_price_editable());
        et_cost.hasClearDrawable(basic_business_type.is_price_editable());
        et_mincost.setText(basic_business_type.getAdvice_min_price() + "");
        et_maxcost.setText(basic_business_type.getAdvice_max_price() + "");
        et_describ.setText(basic_business_type.getDescription() + "");
        controlClassifyShow(basic_business_type);
    }

    // 其他业务已设置过的分类不可点击
    private void controlClassifyClick() {
        if (businesses == null || businesses.isEmpty()) {
            return;
        }
        for (int i = 0; i < businesses.size(); i++) {
            Business data = businesses.get(i);
            if (business != null && data.get_id().equals(business.get_id())) {
                continue;
            }
            try {
                if (data.getParams().getCar_types().getCar() == 1) {
                    cb_car.setEnabled(false);
                }
            } catch (Exception ee) {
            }
            try {
                if (data.getParams().getCar_types().getSuv5() == 1) {
                    cb_suv5.setEnabled(false);
                }
            } catch (Exception ee) {
            }
            try {
                if (data.getParams().getCar_types().getSuv7() == 1) {
                    cb_suv7.setEnabled(false);
                }
            } catch (Exception ee) {
            }
            try {
                if (data.getParams().getCar_types().getMpv() == 1) {
                    cb_mpv.setEnabled(false);
                }
            } catch (Exception ee) {
            }
        }
    }

    public void operator(View v) {
        // The dialog is only shown after every check passes, so an early return leaves nothing on
        // screen.
        final Dialog dialog = DialogUtil.getWaitDialog(BussEditActivity.this, "提交中");
        String name = et_name.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            ToastUtil.showShort(BussEditActivity.this, "请输入业务名称");
            return;
        }
        String describ = et_describ.getText().toString().trim();
        describ += "";
        if (StringUtils.isBlank(describ)) {
            ToastUtil.showShort(BussEditActivity.this, "请输入业务描述");
            return;
        }
        String money = et_cost.getText().toString().trim();
        if (StringUtils.isBlank(money)) {
            ToastUtil.showShort(BussEditActivity.this, "请输入业务标价");
            return;
        }
        try {
            // Only checks that the price parses; the trimmed string itself is sent. "12.5" passes,
            // while "12,5" or "abc" show the input-error toast and stop.
            Float.valueOf(money).floatValue();
        } catch (Exception ee) {
            ToastUtil.showShort(BussEditActivity.this, "输入有误");
            return;
        }
        final HashMap<String, String> requestHeader = new HashMap<>();
        HashMap<String, Object> requestBody = new HashMap<>();
        String tail = "";
        requestHeader.put("appid", Constants.appid);
        // A new business whose name matches a stored business is sent to the edit endpoint with
        // that business's id in the header, not added a second time.
        if (business == null) {
            Business exist = new Business().getBusinessByName(name);
            if (exist != null) {
                requestHeader.put("shop_business_id", exist.get_id());
                tail = Constants.API_EDIT_SHOP_BUSINESS;
            } else {
                tail = Constants.API_ADD_SHOP_BUSINESS;
            }
        } else {
            tail = Constants.API_EDIT_SHOP_BUSINESS;
            requestHeader.put("shop_business_id", business.get_id());
        }
        requestBody.put("name", name);
        // The type check comes after the endpoint is chosen but before any request, so a missing
        // type still aborts the submit.
        if (basic_business_type == null) {
            ToastUtil.showShort(BussEditActivity.this, "请选择业务类型");
            return;
        }
        requestBody.put("basic_business_type_id", basic_business_type.get_id());
        requestBody.put("description", describ);
        requestBody.put("price", money);
        // Min and max price are always sent as fixed strings; et_mincost and et_maxcost are not
        // read here.
        requestBody.put("min_price", "0");
        requestBody.put("max_price", "1000000");
        if (sb_show_in_destop.isChecked()) {
            requestBody.put("show_in_dashboard", "1");
        } else {
            requestBody.put("show_in_dashboard", "0");
        }
        // Car-type flags are sent only while the classify layout is visible, as
        // params[car_types][...] keys with "1" or "0".
        if (layout_classify.getVisibility() == View.VISIBLE) {
            if (cb_car.isChecked()) {
                requestBody.put("params[car_types][car]", "1");
            } else {
                requestBody.put("params[car_types][car]", "0");
            }
            if (cb_suv5.isChecked()) {
                requestBody.put("params[car_types][suv5]", "1");
            } else {
                requestBody.put("params[car_types][suv5]", "0");
            }
            if (cb_suv7.isChecked()) {
                requestBody.put("params[car_types][suv7]", "1");
            } else {
                requestBody.put("params[car_types][suv7]", "0");
            }
            if (cb_mpv.isChecked()) {
                requestBody.put("params[car_types][mpv]", "1");
            } else {
                requestBody.put("params[car_types][mpv]", "0");
            }
        }
        dialog.show();
        HttpUtils.post(BussEditActivity.this, tail, requestHeader, requestBody, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                dialog.dismiss();
                ToastUtil.showShort(BussEditActivity.this, "提交成功!");
                // The cache refresh and closing the screen happen before the response is parsed,
                // so if parsing throws the screen is already closed and
                // ComboSelSetActivity.newBuss is left unchanged.
                try {
                    Gson gson = new Gson();
                    DadaCacheUtil.updateBusinessCache(BussEditActivity.this);
                    BussEditActivity.this.onBackPressed();
                    Business newBuss = gson.fromJson(new JSONObject(response.toString()).toString(), Business.class);
                    newBuss._save(newBuss);
                    // The min price is changed only after _save is called, on the object handed to
                    // ComboSelSetActivity.
                    newBuss.setMin_price(-1.0F);
                    ComboSelSetActivity.newBuss = newBuss;
                } catch (Exception ee) {
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
                ToastUtil.showShort(BussEditActivity.this, "提交失败!");
            }
        });
    }

    private void controlClassifyShow(Basic_business_types basic_business_type) {
    }

    public void back(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Unlike the sales clues screen, the base back handling runs first and the exit animation
        // is applied afterwards.
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

}
