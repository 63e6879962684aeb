/*
 * Shows the shop's basic profile from the global shop and links to screens for editing it and for
 * managing product addresses. On each resume getData reads Variable.getShop() and turns on the
 * edit button only when a shop is present, then ViewInject copies the shop name, phone and
 * account-holder fields into the text views.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_message)
public class ShopMessageActivity extends BaseActivity {
    private Shop shop;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_shop_tel)
    private TextView tv_shop_tel;
    @ViewInject(R.id.tv_shop_person)
    private TextView tv_shop_person;
    @ViewInject(R.id.tv_shop_email)
    private TextView tv_shop_email;
    @ViewInject(R.id.tv_shop_loginnum)
    private TextView tv_shop_loginnum;
    @ViewInject(R.id.btn_modify_basic)
    private Button btn_modify_basic;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initTitle("商户基本信息");
    }


    /**
     * Opens the editor with no parameters, then AnimUtil.leftOut plays its transition for this
     * screen.
     */
    @Event(R.id.btn_modify_basic)
    private void intoSetShopMesActivity(View view) {
        openActivity(SetShopMesActivity.class, null);
        AnimUtil.leftOut(this);
    }

    public void getData() {
        // The button is disabled first, so if no shop is loaded it stays unusable.
        btn_modify_basic.setClickable(false);
        shop = Variable.getShop();
        if (shop != null) {
            btn_modify_basic.setClickable(true);
            ViewInject();
        }
    }

    private void ViewInject() {
        // Only non-blank values are written, so a blank field keeps what the view already shows;
        // the three account fields are skipped when getUser returns null.
        if (shop != null) {
            if (StringUtils.isNotBlank(shop.getName())) {
                tv_shop_name.setText(shop.getName());
            }
            if (StringUtils.isNotBlank(shop.getCustomer_tel_1())) {
                tv_shop_tel.setText(shop.getCustomer_tel_1());
            }
            if (shop.getUser() != null) {
                if (StringUtils.isNotBlank(shop.getUser().getName())) {
                    tv_shop_person.setText(shop.getUser().getName());
                }
                if (StringUtils.isNotBlank(shop.getUser().getEmail())) {
                    tv_shop_email.setText(shop.getUser().getEmail());
                }
                if (StringUtils.isNotBlank(shop.getUser().getUsername())) {
                    tv_shop_loginnum.setText(shop.getUser().getUsername());
                }
            }
        }
    }

    /**
     * Opens the product address manager with no parameters.
     */
    public void addressEdit(View view) {
        openActivity(ProductAddressManagerActivity.class,null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes saved in the editor show up when the user comes
        // back.
        getData();
    }
}
