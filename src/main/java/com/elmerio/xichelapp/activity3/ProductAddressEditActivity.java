/*
 * Creates or edits a delivery address: an "address" extra means edit mode, and its absence means a
 * new address. In edit mode the form is prefilled, the region ids are copied from the address, a
 * delete action is offered, and save sends the address id. The region picker is loaded once and
 * cached in picker; the first load runs silently from onCreate, and later taps on the region row
 * only show it. Picking a region overwrites the three region ids that save submits.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.ProductShopAddress;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.pickerview.picker.RegionsPicker;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_address_edit)
public class ProductAddressEditActivity extends BaseActivity {
    @ViewInject(R.id.sc_is_default)
    private SwitchCompat sc_is_default;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_mobile)
    private EditText et_mobile;
    @ViewInject(R.id.tv_region)
    private TextView tv_region;
    @ViewInject(R.id.et_address_detail)
    private TextView et_address_detail;
    private RegionsPicker picker;//选择地区控件
    /**
     * Filled either from the edited address in initData or by the picker listener; save sends them
     * as they stand.
     */
    private String province_id, city_id, district_id; //选中的省、市、区

    private ProductShopAddress address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        address = (ProductShopAddress) getIntent().getSerializableExtra("address");
        initView();
        initData();
        // Passing false preloads the picker without a wait dialog, so a later tap can show it at
        // once.
        controlRegions(false);
    }

    private void initView() {
        initTitle("收货地址");
        if(address != null){
            // The delete action is offered only in edit mode, where address is set for operator to
            // use.
            initOperator("删除");
        }
    }

    private void initData() {
        if(address != null) {
            et_name.setText(address.getConsignee());
            et_mobile.setText(address.getMobile());
            // The region text joins the province, city and district names with no separator, the
            // same way the picker listener writes it.
            tv_region.setText(address.getProvince().getName() + address.getCity().getName() + address.getDistrict().getName());
            et_address_detail.setText(address.getAddress());
            sc_is_default.setChecked(address.getIs_default() == 1);
            province_id = address.getProvince().get_id();
            city_id = address.getCity().get_id();
            district_id = address.getDistrict().get_id();
        }
    }

    @Event(value = {R.id.ll_region})
    private void region(View view){
        controlRegions(true);
    }

    //保存
    public void save(View view){
        String consignee = et_name.getText().toString().trim();
        if(StringUtils.isBlank(consignee)){
            ToastUtil.showShort(this,"请输入真实姓名");
            return;
        }
        String mobile = et_mobile.getText().toString().trim();
        if(StringUtils.isBlank(mobile)){
            ToastUtil.showShort(this,"请输入联系电话");
            return;
        }
        if(!StringUtils.checkPhoneNum(mobile)){
            ToastUtil.showShort(this,"请输入正确联系电话");
            return;
        }
        // The region is checked through its displayed text, not through the ids.
        if(StringUtils.isBlank(tv_region.getText().toString().trim())){
            ToastUtil.showShort(this,"请选择所在区域");
            return;
        }
        String address_detail = et_address_detail.getText().toString().trim();
        if(StringUtils.isBlank(address_detail)){
            ToastUtil.showShort(this,"请输入详细地址");
            return;
        }

        HashMap<String,String> headerMap = new HashMap<>();
        if(address != null) {
            // The id goes in the header, not the body; without an edited address no id is sent.
            headerMap.put("address_id", address.get_id());
        }

        HashMap<String,String> bodyMap = new HashMap<>();
        bodyMap.put("consignee", consignee);
        bodyMap.put("mobile", mobile);
        bodyMap.put("province_id", province_id);
        bodyMap.put("city_id", city_id);
        bodyMap.put("district_id", district_id);
        bodyMap.put("address", address_detail);
        bodyMap.put("postcode", "");
        // The switch maps to "1" or "0", the same encoding initData reads back through
        // getIs_default.
        bodyMap.put("is_default", sc_is_default.isChecked() ? "1" : "0");
        LogUtil.d("PPPPPP:" + bodyMap);
        HttpUtils.post(this, "/api/products/edit_product_shop_address", headerMap, bodyMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showShort(ProductAddressEditActivity.this, "保存成功");
                // Going back lets the address manager page reload its list in its onResume.
                onBackPressed();
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        }, "保存中");
    }

    //删除
    public void operator(View view){
        // Deletion runs only after the user confirms; cancel does nothing.
        DialogView.confirmDialog(this, "确认", "确定要删除该收货地址吗？", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                HashMap<String,String> bodyMap = new HashMap<>();
                bodyMap.put("address_id", address.get_id());
                HttpUtils.get(ProductAddressEditActivity.this, "/api/products/delete_product_shop_address", bodyMap, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showShort(ProductAddressEditActivity.this, "删除成功");
                        onBackPressed();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                }, "删除中");
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * show decides whether the picker is displayed. The first call fetches and caches the picker,
     * and if the fetch fails picker stays null, so the next call tries again.
     */
    public void controlRegions(final boolean show){
        if (picker == null) {
            // A wait dialog is created on every call without a cached picker, but it is shown and
            // dismissed only when show is true.
            final Dialog dialog = DialogUtil.getWaitDialog(this, "数据获取中");
            if(show) {
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
            Regions regions = new Regions();
            regions.getRegionsPicker(this, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    picker = (RegionsPicker) object;
                    if(show) {
                        dialog.dismiss();
                        picker.show();
                    }

                    // The listener is attached once, when the picker is first created, so it
                    // applies to every later show.
                    picker.setOnAddressPickListener(new RegionsPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Regions province, Regions city, Regions district) {
                            tv_region.setText(province.getName() + city.getName() + district.getName());
                            province_id = province.get_id();
                            city_id = city.get_id();
                            district_id = district.get_id();
                        }
                    });
                }

                @Override
                public void onFailed(String errorCode) {
                    if(show) {
                        dialog.dismiss();
                    }
                }
            });
        }else {
            if(show) {
                picker.show();
            }
        }
    }
}
