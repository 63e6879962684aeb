/*
 * Hosts two fragments in a ViewPager, WxMpFragment at position 0 and WxAppFragment at position 1,
 * each with a tab label and an underline view. onPageSelected is the one place where tab state
 * follows the page, whether the page changed by swiping or by a tab click handler calling
 * setCurrentItem.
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
import com.elmerio.xichelapp.fragment3.wxmanager.WxAppFragment;
import com.elmerio.xichelapp.fragment3.wxmanager.WxMpFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//微信号
@ContentView(R.layout.activity_wx_manager)
public class WxManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.tv_on_product_card)
    private TextView tv_on_product_card;
    @ViewInject(R.id.tv_off_product_card)
    private TextView tv_off_product_card;
    @ViewInject(R.id.vp_shop_card)
    private ViewPager vp_shop_card;
    @ViewInject(R.id.view_on_product_card)
    private View view_on_product_card;
    @ViewInject(R.id.view_off_product_card)
    private View view_off_product_card;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter adapter;

    public static Activity activity;
    public boolean hasWxMp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("微信管理");
        fragments = new ArrayList<>();

        fragments.add(WxMpFragment.newInstance());
        fragments.add(WxAppFragment.newInstance());

        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vp_shop_card.setAdapter(adapter);
        vp_shop_card.addOnPageChangeListener(this);
        // Integer.MAX_VALUE as the offscreen limit keeps every page alive, so both fragments are
        // created up front and keep their state when switching.
        vp_shop_card.setOffscreenPageLimit(Integer.MAX_VALUE);//设置预加载
        // Called directly so the first tab and its underline are marked before any page change
        // fires the listener.
        onPageSelected(0);
    }

    /**
     * The tab click handlers only move the pager; the resulting page change runs onPageSelected,
     * which updates the tabs.
     */
    @Event(2131298543)
    private void onSaleShopCard(View view) {
        vp_shop_card.setCurrentItem(0);
    }

    @Event(2131298539)
    private void offSaleShopCard(View view) {
        vp_shop_card.setCurrentItem(1);
    }

    public void operator(View view){
        openActivity(ShopCardEditActivity.class, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 selects the first tab and 1 the second; INVISIBLE rather than GONE keeps the
        // hidden underline's space, so the tab row does not shift when switching.
        tv_on_product_card.setSelected(position == 0);
        tv_off_product_card.setSelected(position == 1);
        view_on_product_card.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        VdsAgent.onSetViewVisibility(view_on_product_card, position == 0 ? View.VISIBLE : View.INVISIBLE);
        view_off_product_card.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        VdsAgent.onSetViewVisibility(view_off_product_card, position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
