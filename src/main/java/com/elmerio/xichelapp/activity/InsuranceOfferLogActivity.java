/*
 * Shows quote records on two swipeable pages, system quotes first and manual quotes second, each
 * with a header tab and an indicator view. Tapping a tab moves the ViewPager. Once a page settles,
 * onPageScrolled notifies that page's fragment and moves the indicator. The "categorie" extra goes
 * to both fragments, and the "from_artificial" extra makes onAttachFragment switch to the second
 * page.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.fragment.ArtificialInsuranceOfferLogFragment;
import com.elmerio.xichelapp.fragment.InsuranceOfferLogFragment;
import com.elmerio.xichelapp.utils.AnimUtil;

public class InsuranceOfferLogActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private LinearLayout layout_offer_system;
    private LinearLayout layout_offer_rengong;
    private View view_offer_system;
    private View view_offer_rengong;

    private ViewPager viewpager;
    private MyFragmentAdapter adapter;
    private FragmentManager fm;

    private Categorie categorie;
    /**
     * Read from the from_artificial extra; false when absent, since the field's default is the
     * fallback.
     */
    private boolean mFromArtificial;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_offer_log);
        Intent intent = getIntent();
        categorie = (Categorie) intent.getSerializableExtra("categorie");
        mFromArtificial = getIntent().getBooleanExtra("from_artificial", mFromArtificial);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("报价记录");
        layout_offer_system = (LinearLayout) findViewById(R.id.layout_offer_system);
        layout_offer_rengong = (LinearLayout) findViewById(R.id.layout_offer_rengong);
        view_offer_system = findViewById(R.id.view_offer_system);
        view_offer_rengong = findViewById(R.id.view_offer_rengong);
        layout_offer_system.setOnClickListener(this);
        layout_offer_rengong.setOnClickListener(this);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        fm = getSupportFragmentManager();
        adapter = new MyFragmentAdapter(fm, null);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(this);

        // Tab order sets page indexes: 0 is InsuranceOfferLogFragment and 1 the artificial one.
        // These match the indexes used in onClick, onPageScrolled and onAttachFragment.
        adapter.addTab(InsuranceOfferLogFragment.newInstance(categorie));
        adapter.addTab(ArtificialInsuranceOfferLogFragment.newInstance(categorie));

        // Starts with the first indicator shown, matching page 0.
        view_offer_system.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(view_offer_system, View.VISIBLE);
        view_offer_rengong.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(view_offer_rengong, View.INVISIBLE);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both offsets are zero only when a page sits fully in place, so the fragment call and
        // indicator swap happen when scrolling settles, not on every frame.
        if (positionOffset == 0 && positionOffsetPixels == 0) {
            try {
                ((OnFragmentInteractionListener) adapter.getItem(position)).onFragmentInteraction(position);
                if (position == 0) {
                    view_offer_system.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_offer_system, View.VISIBLE);
                    view_offer_rengong.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(view_offer_rengong, View.INVISIBLE);
                } else {
                    view_offer_system.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(view_offer_system, View.INVISIBLE);
                    view_offer_rengong.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_offer_rengong, View.VISIBLE);
                }
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Tab taps only move the pager; the indicators follow through onPageScrolled.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_offer_system:
                viewpager.setCurrentItem(0);
                break;
            case R.id.layout_offer_rengong:
                viewpager.setCurrentItem(1);
                break;
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Plays the right-out animation after the activity starts finishing.
     */
    @Override
    public void onBackPressed() {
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

    /**
     * Runs for each attached fragment. Restored fragments can attach during super.onCreate, before
     * viewpager is set, and the null check skips those calls.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (mFromArtificial && viewpager != null) {
            viewpager.setCurrentItem(1);
        }
    }
}
