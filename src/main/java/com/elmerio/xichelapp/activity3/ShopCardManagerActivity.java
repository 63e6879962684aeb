/*
 * Hosts two ShopCardsFragment pages in a ViewPager, created with arguments 1 and 100, under two
 * tab headers. Tapping a header sends a tracking event and switches the page. onPageScrolled then
 * highlights the matching tab text and shows only that tab's underline. The title-bar operator
 * action opens ShopCardEditActivity with no extras.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.FragmentAdapter;
import com.elmerio.xichelapp.fragment3.ShopCardsFragment;
import com.elmerio.xichelapp.utils.GrowingUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_card_manager)
public class ShopCardManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.layout_on_sale_shop_card)
    private RelativeLayout layout_on_sale_shop_card;
    @ViewInject(R.id.tv_on_sale_shop_card)
    private TextView tv_on_sale_shop_card;
    @ViewInject(R.id.view_on_sale_shop_card)
    private View view_on_sale_shop_card;

    @ViewInject(R.id.layout_off_sale_shop_card)
    private RelativeLayout layout_off_sale_shop_card;
    @ViewInject(R.id.tv_off_sale_shop_card)
    private TextView tv_off_sale_shop_card;
    @ViewInject(R.id.view_off_sale_shop_card)
    private View view_off_sale_shop_card;

    @ViewInject(R.id.vp_shop_card)
    private ViewPager vp_shop_card;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter adapter;

    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("会员卡管理");
        initOperator(R.mipmap.ico_addcar);

        fragments = new ArrayList<>();
        // Page index 0 is the on-sale tab and 1 the off-sale tab; the header handlers and
        // onPageScrolled rely on this order.
        fragments.add(ShopCardsFragment.newInstance(1));
        fragments.add(ShopCardsFragment.newInstance(100));
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vp_shop_card.setAdapter(adapter);
        vp_shop_card.addOnPageChangeListener(this);
        // With the limit at Integer.MAX_VALUE, both fragments stay alive while the user switches
        // tabs, so neither page is rebuilt when it comes back.
        vp_shop_card.setOffscreenPageLimit(Integer.MAX_VALUE);
        onPageSelected(0);
    }

    @Event(value = {R.id.layout_on_sale_shop_card})
    private void onSaleShopCard(View view) {
        GrowingUtils.getIntance().track("shop_card_in_show");
        vp_shop_card.setCurrentItem(0);
    }

    @Event(value = {R.id.layout_off_sale_shop_card})
    private void offSaleShopCard(View view) {
        GrowingUtils.getIntance().track("shop_card_no_show");
        vp_shop_card.setCurrentItem(1);
    }

    /**
     * It passes a null map, so ShopCardEditActivity opens with no card to edit.
     */
    public void operator(View view) {
        openActivity(ShopCardEditActivity.class, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tv_on_sale_shop_card.setSelected(position == 0);
        tv_off_sale_shop_card.setSelected(position == 1);
        view_on_sale_shop_card.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        VdsAgent.onSetViewVisibility(view_on_sale_shop_card, position == 0 ? View.VISIBLE : View.INVISIBLE);
        view_off_sale_shop_card.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        VdsAgent.onSetViewVisibility(view_off_sale_shop_card, position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
