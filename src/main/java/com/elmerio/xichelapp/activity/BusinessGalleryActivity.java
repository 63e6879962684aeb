/*
 * Shows the user's business galleries split into a displayed tab and a hidden tab, along with
 * summed view, sale and clue figures for the last week. Each onResume calls getData, which starts
 * two asynchronous requests through DPUtil. Their callbacks only store the result in a field and
 * post a message id to handler, which then runs controlData or controlAccount to update the views.
 * controlData also publishes the highest priority among displayed galleries in the static
 * maxGalleryProperty and passes each list to its tab's fragment. The tab headers switch pages, and
 * the clue badge and data panel open other activities.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionObjectListener;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.BusinessGalleryAccount;
import com.elmerio.xichelapp.fragment.BusinessGalleryFragment;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;

import java.util.ArrayList;

public class BusinessGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Highest gallery priority among displayed businesses, reset to 0 on every controlData. It
     * stays 0 when nothing is displayed or when every priority is 0 or lower. Being static, it can
     * be read from other classes after this activity updates it.
     */
    public static int maxGalleryProperty;
    private RelativeLayout layout_actionbar_gallery_cule;
    private TextView tv_cule_num, tv_title;
    private RelativeLayout layout_gallery_online, layout_gallery_offline;
    private TextView tv_gallery_online, tv_gallery_offline;
    private View view_gallery_online, view_gallery_offline;
    private ViewPager viewpager;
    private LinearLayout layout_gallery_data;
    private TextView tv_page_view_cnt, tv_sale_cnt, tv_sale_price, tv_sale_clue_cnt;
    private BusinessGalleryAccount account;
    private MyFragmentAdapter adapter;
    private FragmentManager fm;
    private ArrayList<Business> businesses;
    /**
     * Message ids that handler dispatches on. The callbacks post the literals 1 and 2, so these
     * values must stay in step with them.
     */
    private final int DATASUCCESS = 1;
    private final int ACCOUNTSUCCESS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks inside it.
        setContentView(R.layout.activity_business_gallery);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("促销业务");
        layout_actionbar_gallery_cule = (RelativeLayout) findViewById(R.id.layout_actionbar_gallery_cule);
        layout_actionbar_gallery_cule.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(layout_actionbar_gallery_cule, View.VISIBLE);
        tv_cule_num = (TextView) findViewById(R.id.tv_cule_num);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        layout_gallery_online = (RelativeLayout) findViewById(R.id.layout_gallery_online);
        tv_gallery_online = (TextView) findViewById(R.id.tv_gallery_online);
        view_gallery_online = findViewById(R.id.view_gallery_online);
        layout_gallery_offline = (RelativeLayout) findViewById(R.id.layout_gallery_offline);
        tv_gallery_offline = (TextView) findViewById(R.id.tv_gallery_offline);
        view_gallery_offline = findViewById(R.id.view_gallery_offline);

        layout_gallery_data = (LinearLayout) findViewById(R.id.layout_gallery_data);
        tv_page_view_cnt = (TextView) findViewById(R.id.tv_page_view_cnt);
        tv_sale_cnt = (TextView) findViewById(R.id.tv_sale_cnt);
        tv_sale_price = (TextView) findViewById(R.id.tv_sale_price);
        tv_sale_clue_cnt = (TextView) findViewById(R.id.tv_sale_clue_cnt);


        layout_actionbar_gallery_cule.setOnClickListener(this);

        layout_gallery_online.setOnClickListener(this);
        layout_gallery_offline.setOnClickListener(this);
        layout_gallery_data.setOnClickListener(this);

        fm = getSupportFragmentManager();
        adapter = new MyFragmentAdapter(fm, null);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);

        // Tabs are added in order, so index 0 holds the displayed list and index 1 the hidden one.
        // controlData and onClick both rely on these indexes.
        adapter.addTab(new BusinessGalleryFragment(0));
        adapter.addTab(new BusinessGalleryFragment(1));
    }

    public void getData() {
        DPUtil.getBusinessGalleriesByBusiness(this, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object data, int pageNo, int pageSize, int totalCount) {
                businesses = (ArrayList<Business>) data;
                // This may run on whatever thread DPUtil calls back on, so the view work is left
                // to handler.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String msg) {
                // A failure still triggers controlData, which then redraws from the previous
                // businesses list. If nothing has loaded yet, it draws empty lists with zero
                // counts.
                handler.sendEmptyMessage(1);
            }
        });
        // Both requests run at once and may finish in either order; each one updates only its own
        // views.
        getAccountData();
    }

    private void getAccountData() {
        // accounts of the last 7 days (604800 seconds)
        DPUtil.getBusinessGalleryAccounts(this, "", (System.currentTimeMillis() / 1000) - 604800, System.currentTimeMillis() / 1000, 0, new OnMultiObjectCallBack() {
            @Override
            public void onSuccess(Object... data) {
                account = (BusinessGalleryAccount) data[0];
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    private void controlData() {
        ArrayList<Business> businesses_online = new ArrayList<>();
        ArrayList<Business> businesses_offline = new ArrayList<>();
        maxGalleryProperty = 0;
        if (businesses != null && !businesses.isEmpty()) {
            for (int i = 0; i < businesses.size(); i++) {
                // A business counts as displayed only if it has a gallery, the gallery object is
                // present and its status is 1; anything else goes to the hidden list. For example,
                // displayed priorities 3, 5 and 2 leave maxGalleryProperty at 5.
                if (businesses.get(i).isHas_gallery() && businesses.get(i).getBusiness_gallery() != null && businesses.get(i).getBusiness_gallery().getStatus() == 1) {
                    if (businesses.get(i).getBusiness_gallery().getPriority() > maxGalleryProperty) {
                        maxGalleryProperty = businesses.get(i).getBusiness_gallery().getPriority();
                    }
                    businesses_online.add(businesses.get(i));
                } else {
                    businesses_offline.add(businesses.get(i));
                }
            }

        }
        // The tab labels show each list's size. The lists are then cast-passed to the two
        // fragments as OnFragmentInteractionObjectListener, so each adapter item must implement
        // that interface.
        tv_gallery_online.setText("展示中（" + businesses_online.size() + "）");
        tv_gallery_offline.setText("未展示（" + businesses_offline.size() + "）");

        ((OnFragmentInteractionObjectListener) adapter.getItem(0)).onFragmentInteraction(businesses_online);
        ((OnFragmentInteractionObjectListener) adapter.getItem(1)).onFragmentInteraction(businesses_offline);

        // The badge total adds saas and wx unread clue counts over displayed galleries only.
        // getBusiness_gallery cannot be null here because of the filter above. For example, counts
        // 2+1 and 0+4 give 7.
        int cule_cnt = 0;
        for (int i = 0; i < businesses_online.size(); i++) {
            cule_cnt += businesses_online.get(i).getBusiness_gallery().getSaas_unread_sale_clues_cnt() + businesses_online.get(i).getBusiness_gallery().getWx_unread_sale_clues_cnt();
        }
        // A zero total hides the badge instead of showing 0.
        if (cule_cnt == 0) {
            tv_cule_num.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_cule_num, View.GONE);
        } else {
            tv_cule_num.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_cule_num, View.VISIBLE);
            tv_cule_num.setText(cule_cnt+"");
        }
    }

    private void controlAccount() {
        // Each figure is the saas value plus the wx value. A null account leaves the previous text
        // in place.
        if (account != null) {
            tv_page_view_cnt.setText((account.getSaas_view_cnt() + account.getWx_view_cnt()) + "");
            tv_sale_cnt.setText((account.getSaas_sale_cnt() + account.getWx_sale_cnt()) + "");
            tv_sale_price.setText((account.getSaas_sale_price() + account.getWx_sale_price()) + "");
            tv_sale_clue_cnt.setText((account.getSaas_sale_clues_cnt() + account.getWx_sale_clues_cnt()) + "");
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // The clue badge and the data panel each open their own screen with a slide animation,
            // while the two tab headers only move the pager.
            case R.id.layout_actionbar_gallery_cule:
                startActivity(new Intent(this, BusinessGallerySaleCluesActivity.class));
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_gallery_online:
                viewpager.setCurrentItem(0);
                break;
            case R.id.layout_gallery_offline:
                viewpager.setCurrentItem(1);
                break;
            case R.id.layout_gallery_data:
                startActivity(new Intent(this,BusinessGalleryAccountActivity.class));
                AnimUtil.leftOut(this);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both offsets are zero only when the pager rests exactly on a page, so the underline
        // switches then and not during a drag. Any position other than 0 is treated as the hidden
        // tab.
        if (positionOffset == 0 && positionOffsetPixels == 0) {
            try {
                if (position == 0) {
                    view_gallery_online.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_gallery_online, View.VISIBLE);
                    view_gallery_offline.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view_gallery_offline, View.GONE);
                } else {
                    view_gallery_online.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view_gallery_online, View.GONE);
                    view_gallery_offline.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_gallery_offline, View.VISIBLE);
                }
            } catch (Exception ingroe) {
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
     * Takes a View to fit a click-handler signature, and routes to onBackPressed so both ways out
     * play the same animation.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish and AnimUtil.rightOut run before the default back handling, so back always closes
        // this screen with that transition.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Data is reloaded on every resume, so returning from the clue or account screens
        // refreshes both the lists and the figures.
        getData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Created without an explicit Looper while the activity is being constructed, so it is bound
     * to the main thread. Every view update below therefore runs there, whichever thread the
     * DPUtil callbacks use.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATASUCCESS:
                    controlData();
                    break;
                case ACCOUNTSUCCESS:
                    controlAccount();
                    break;
            }
        }
    };

}
