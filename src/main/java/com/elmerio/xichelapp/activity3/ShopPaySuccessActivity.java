/*
 * Shows a completed purchase from its intent extras: the amount from the order, a method label
 * chosen by the payType code, the validity text, and the first item's package descriptions one per
 * line. Both buttons close the screen.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ProductPackage;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_success)
public class ShopPaySuccessActivity extends BaseActivity {

    @ViewInject(R.id.pay_price)
    TextView payPrice;
    @ViewInject(R.id.pay_method)
    TextView payMethod;
    @ViewInject(R.id.pay_time)
    TextView payTime;
    @ViewInject(R.id.content_one)
    TextView contentOne;


    private Orders order;
    private int payType;
    private String expire;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (Orders) getIntent().getSerializableExtra("order");
        // Defaults to 0 when the extra is missing, which matches no case and leaves the method
        // text as laid out.
        payType = getIntent().getIntExtra("payType", 0);
        expire = getIntent().getStringExtra("expire");
        initTitle("购买成功");


        // The order extra must be present, since its pay sum is read directly.
        payPrice.setText("支付金额：" + DataUtil.getIntFloatWithoutPoint(order.getPay_sum()) + "元");

        switch (payType) {
            case 1:
                payMethod.setText("支付方式：微信");
                break;
            case 2:
                payMethod.setText("支付方式：支付宝");
                break;
            case 3:
                payMethod.setText("支付方式：米米余额");
                break;
        }
        payTime.setText("有效期限：" + expire);

        // Descriptions are joined with newlines and no trailing one, e.g. "A" and "B" give "A\nB".
        // A missing first item or any other exception leaves the text empty.
        try {
            ArrayList<ProductPackage> packages = order.getProduct_items().get(0).getProduct_packages();
            String str = "";
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    str += packages.get(i).getDescription();
                    if (i != packages.size() - 1) {
                        str += "\n";
                    }
                }
            }

            contentOne.setText(str);
        } catch (Exception e) {
            contentOne.setText("");
        }


    }

    @Event({R.id.btn_sure, R.id.btn_close})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.btn_sure:
                finish();
                break;
        }
    }
}
