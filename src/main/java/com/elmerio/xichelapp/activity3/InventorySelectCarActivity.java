/*
 * Lets the user pick a vehicle by plate, then opens the next screen chosen by the "type" intent
 * extra. The plate can come from tapping a saved vehicle tag, from the plate keyboard and province
 * dialogs, or from a camera scan. The userAuto field holds the chosen vehicle. Tapping the number
 * or province field, or receiving a scan result, clears it. On "下一步" the number is validated.
 * Outside the "refund" flow, a missing userAuto is then fetched by province and number before
 * toOtherActivity dispatches.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MimiInventoryItemAdapter;
import com.elmerio.xichelapp.adapter3.TodayCarLableAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 盘货车辆牌照选择页面
 *
 */

@ContentView(R.layout.activity_inventory_select_car)
public class InventorySelectCarActivity extends BaseActivity {

    @ViewInject(R.id.tv_area)
    TextView tv_area;//省份
    @ViewInject(R.id.et_carnum)
    EditText et_carnum;//车牌号
    @ViewInject(R.id.btn_bottom)
    Button btn_bottom;//下一步
    @ViewInject(R.id.gv_lable_car)//车辆账号标签
    GridView gv_lable_car;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tv_operator;//退货记录

    private TodayCarLableAdapter adapter;
    /**
     * Holds only those vehicles from Variable.getUserAutos() whose license is non-null, so a grid
     * position indexes straight into this list and getAuto_license() is never null on click.
     */
    private List<UserAuto> userAutos = new ArrayList<>();
    private String license;
    /**
     * Vehicle matching the shown plate. When set, the next step skips the server lookup. It is
     * reset to null whenever the plate may have changed.
     */
    private UserAuto userAuto;
    private Templates templates;
    /**
     * Flow selector compared against "make", "card" and "refund"; it decides the title button here
     * and the target in toOtherActivity.
     */
    String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle("选择车辆");
        type = getIntent().getStringExtra("type") ;
        if (type.equals("refund")){
            initOperator("退货记录");
        }

        // Only the "make" flow uses this; if it is null there, a toast is shown instead of
        // navigating.
        templates = (Templates) getIntent().getSerializableExtra("templates");
        initView();
    }


    private void initView() {
        tv_area.setText(StringUtils.getAutoLicenseProvince());
        btn_bottom.setText("下一步");
        Utils.hideSystemSoftInput(this, et_carnum);

        List<UserAuto> list = Variable.getUserAutos();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAuto_license() != null) {
                    userAutos.add(list.get(i));
                }
            }
            // The adapter is built only when the saved list exists; otherwise the grid stays
            // empty.
            adapter = new TodayCarLableAdapter(this, userAutos, R.layout.item_today_car_lable);
            gv_lable_car.setAdapter(adapter);
        }

        gv_lable_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                et_carnum.setText("");
                // Fills both plate parts from the tapped tag so the fields and userAuto describe
                // the same vehicle.
                tv_area.setText(userAutos.get(position).getAuto_license().getProvince());
                et_carnum.setText(userAutos.get(position).getAuto_license().getNumber());
                 userAuto = userAutos.get(position);
            }
        });

    }

    @Event({R.id.btn_bottom, R.id.iv_camera, R.id.et_carnum, R.id.tv_area, R.id.tv_operator})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom: {
                String area = tv_area.getText().toString();
                String number = et_carnum.getText().toString();
                // A number shorter than six characters is rejected, e.g. five typed characters
                // show the prompt and nothing else happens.
                if (StringUtils.isBlank(number) || number.length() < 6) {
                    ToastUtil.showShort(this, "请输入车牌号");
                } else {
                    // Refund does not need a vehicle record; it passes only the plate text onward.
                    if (type.equals("refund")){
                        toOtherActivity();
                    }else {
                        if (userAuto == null) {
                            // Loading dialog is dismissed in both the success and failure
                            // callbacks, so it cannot stay open after the request ends.
                            final Dialog load = DialogView.loadingDialog(this, "请稍后...");
                            load.show();
                            VdsAgent.showDialog(load);
                            DPUtils.getUserAutoByLicense(this, area, number, new DataCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    load.dismiss();
                                    // The fetched vehicle is cached, so pressing the button again
                                    // without changing the plate goes straight to toOtherActivity.
                                    userAuto = (UserAuto) o;
                                    toOtherActivity();
                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    load.dismiss();
                                    ToastUtil.showShort(InventorySelectCarActivity.this, "信息请求失败");
                                }
                            });

                        } else {
                            toOtherActivity();
                        }
                    }


                }
                break;
            }
            // Tapping the number field starts a fresh entry: it clears the text and the selected
            // vehicle, then opens a custom plate keyboard bound to et_carnum and tv_area.
            case R.id.et_carnum: {
                userAuto = null;
                String area = tv_area.getText().toString().trim();
                et_carnum.setText("");
                userAuto = null;
                Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(this, area, et_carnum, tv_area, false, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The entered plate string arrives through this callback and is stored in
                        // license.
                        license = (String) o;
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });

                dialog.show();
                VdsAgent.showDialog(dialog);

                break;
            }
            case R.id.iv_camera: {
                Intent i = new Intent(this, CameraScanActivity.class);
                // Request code 1 must match the check in onActivityResult for the scanned plate to
                // be applied.
                i.putExtra("SCANTYPE", 2);
                startActivityForResult(i, 1);
                AnimUtil.leftOut(this);
                break;
            }
            case R.id.tv_area: {
                // A new province makes the cached vehicle stale, so it is cleared before the
                // picker opens.
                userAuto = null;
                Dialog dialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String text) {
                        tv_area.setText(text);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });

                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
            }
            case R.id.tv_operator: {//退货记录
                openActivity(InventoryRefundListActivity.class,null);

                break;
            }
        }

    }

    /**
     * Routes by type: "make" opens InventestActivity with the vehicle and templates, "card" hands
     * the vehicle to MimiInventoryItemAdapter.trade, and "refund" opens the order list by plate.
     * Any other type does nothing.
     */
    private void toOtherActivity() {
        if (type.equals("make")) {//创建盘货订单
            if (templates == null) {
                ToastUtil.showShort(this, "数据为空");
            } else {

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("userauto", userAuto);
                hashMap.put("templates", templates);
                openActivity(InventestActivity.class, hashMap);

            }
        } else if (type.equals("card")) {//卡扣款
            MimiInventoryItemAdapter.trade(userAuto,this);

        }else if (type.equals("refund")){//退货
            HashMap<String,Object> hashMap = new HashMap<>();
            // The plate key is the province text followed by the number text, e.g. a one-character
            // province plus "12345" gives a six-character string.
            hashMap.put("license",tv_area.getText().toString()+et_carnum.getText().toString());
            openActivity(InventoryOrderListActivity.class,hashMap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scan request with returned data is handled; other results fall through to the
        // superclass.
        if (requestCode == 1 && data != null) {
            ScanObject scanObject = (ScanObject) data.getSerializableExtra("scanObject");
            if (scanObject != null) {
                if (StringUtils.isNotBlank(scanObject.getPlate_num())) {
                    String num = scanObject.getPlate_num();
                    // The first character of the scanned plate is treated as the province and the
                    // rest as the number. With a seven-character plate, one character goes to
                    // tv_area and six to et_carnum.
                    tv_area.setText(num.substring(0, 1));
                    et_carnum.setText(num.substring(1));
                    // The scanned plate may differ from any earlier selection, so the cached
                    // vehicle is dropped and the next step will look it up.
                    userAuto = null;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
