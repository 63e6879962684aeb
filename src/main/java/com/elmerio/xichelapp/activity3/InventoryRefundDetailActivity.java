/*
 * Shows one inventory refund record that arrives in the launching intent. onCreate reads the
 * serialized record under the "record" extra, and initView then fills the store, barcode, remark,
 * plate and operator text views, showing fixed placeholder text wherever a value is blank or
 * absent. The record's product items are listed through MakeOrderRefundAdapter.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MakeOrderRefundAdapter;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_inventory_refund_detail)
public class InventoryRefundDetailActivity extends BaseActivity{

    @ViewInject(R.id.tv_store)
    TextView tv_store;
    @ViewInject(R.id.tv_barcode)
    TextView tv_barcode;
    @ViewInject(R.id.tv_people)
    TextView tv_people;
    @ViewInject(R.id.tv_remark)
    TextView tv_remark;
    @ViewInject(R.id.tv_carnum)
    TextView tv_carnum;
    @ViewInject(R.id.lv_product)
    ListView lv_product;

    private Records record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("退货详情");
        // The caller must put the record in the intent under the key "record". initView reads it
        // straight away, so this assignment has to come before the call below.
        record= (Records) getIntent().getSerializableExtra("record");
        initView();
    }

    private void initView() {
        tv_store.setText(StringUtils.isNotBlank(record.getShop_store().getName())?record.getShop_store().getName():"默认仓库");
        tv_barcode.setText(StringUtils.isNotBlank(record.getBarcode())?record.getBarcode():"无");
        tv_remark.setText(StringUtils.isNotBlank(record.getRemark())?record.getRemark():"无");
        AutoLicense auto_license = record.getAuto_license();
        // When the plate object exists but its string is blank, the same placeholder as the null
        // case is shown, so both cases look alike on screen.
        if ( auto_license != null) {
            tv_carnum.setText(StringUtils.isNotBlank(record.getAuto_license().getString())?record.getAuto_license().getString():"无车牌信息");
        } else{
            tv_carnum.setText("无车牌信息");
        }

        // A missing operator and an operator with a blank name both show the same fallback text.
        if (record.getOperater() != null) {
            tv_people.setText(StringUtils.isNotBlank(record.getOperater().getName())?record.getOperater().getName():"无");
        } else {
            tv_people.setText("无");
        }
        List<ShopProduct> list = record.getProduct_items();
        MakeOrderRefundAdapter adapter  = new MakeOrderRefundAdapter(this,list, R.layout.item_refund_product,false,1);
        lv_product.setAdapter(adapter);
    }
}
