/*
 * Hosts two card-bag tabs in a ViewPager, with the coupon list at page 0 and the store product
 * list at page 1. Tapping either tab header jumps to its page, and scrolling the pager sets which
 * tab label is selected and which underline is visible. The title action opens
 * ShopCardEditActivity to create a card.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.FragmentAdapter;
import com.elmerio.xichelapp.fragment3.cardbag.ShopCouponFragment;
import com.elmerio.xichelapp.fragment3.cardbag.ShopProductStoreFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_card_bag)
public class ProductCardBagActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    public static Activity activity;
    @ViewInject(R.id.view_on_product_card)
    private View view_on_product_card;
    @ViewInject(R.id.view_off_product_card)
    private View view_off_product_card;
    @ViewInject(R.id.tv_on_product_card)
    private TextView tv_on_product_card;
    @ViewInject(R.id.tv_off_product_card)
    private TextView tv_off_product_card;
    @ViewInject(R.id.vp_shop_card)
    private ViewPager vp_shop_card;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("卡包");
        fragments = new ArrayList<>();
        fragments.add(ShopCouponFragment.newInstance());
        fragments.add(ShopProductStoreFragment.newInstance());
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vp_shop_card.setAdapter(adapter);
        vp_shop_card.addOnPageChangeListener(this);
        // A limit this large keeps both fragments alive, so switching tabs does not recreate them.
        vp_shop_card.setOffscreenPageLimit(Integer.MAX_VALUE);
        onPageSelected(0);
    }

    @Event(value = {R.id.ll_on_sale_shop_card})
    private void onSaleShopCard(View view){
        // setCurrentItem scrolls the pager, which fires onPageScrolled and so moves the tab
        // highlight as well.
        vp_shop_card.setCurrentItem(0);
    }

    @Event(value = {R.id.ll_off_sale_shop_card})
    private void offSaleShopCard(View view){
        vp_shop_card.setCurrentItem(1);
    }

    //创建套餐卡
    public void operator(View view){
        openActivity(ShopCardEditActivity.class, null);
    }

    /**
     * The tab state follows position, which is the page at the left edge during a drag; for
     * example, while dragging from page 0 toward page 1, position stays 0 until page 1 fully
     * covers the screen.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tv_on_product_card.setSelected(position == 0);
        tv_off_product_card.setSelected(position == 1);
        // INVISIBLE rather than GONE keeps the hidden underline's space, so the tab row does not
        // shift.
        int onVisibility = position == 0 ? View.VISIBLE : View.INVISIBLE;
        view_on_product_card.setVisibility(onVisibility);
        // VdsAgent is told of each visibility change alongside the real setVisibility call.
        VdsAgent.onSetViewVisibility(view_on_product_card, onVisibility);
        int offVisibility = position == 1 ? View.VISIBLE : View.INVISIBLE;
        view_off_product_card.setVisibility(offVisibility);
        VdsAgent.onSetViewVisibility(view_off_product_card, offVisibility);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
