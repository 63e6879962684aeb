/*
 * Shows the current month's participating users on two ViewPager pages that are switched by two
 * buttons. onCreate binds the views and calls getData, which asks DPUtil for the whole "all" list
 * in one request and hands the outcome to the handler as message 1 or -1. On success the handler
 * hides the loading overlay and calls controlData, which sorts the entries into the two pages and
 * wires the buttons. On failure a retry layout appears, and tapping it calls getData again. Button
 * taps change the page, and onPageScrolled restyles the buttons once a page comes to rest.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.entity.PromotionObject;
import com.elmerio.xichelapp.fragment.PromotionObjectFragment;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;

/***
 * ***************************************
 *         功能描述：参与用户
 ******************************************
 */

public class PromotionObjectAllActivity extends BaseActivity implements  ViewPager.OnPageChangeListener, View.OnClickListener{

    private TextView tv_title;
    private Button btn_now,btn_old;
    private ViewPager viewpager;//滑动翻页
    private MyFragmentAdapter adapter;
    private FragmentManager fm;

    private RelativeLayout load;
    private ProgressBar progressBar;
    private RelativeLayout layout_fail;

    /**
     * Set by the success callback and never left null there; controlData reads it to build both
     * pages.
     */
    private ArrayList<PromotionObject> promotionObjects;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_object_all);

        initView();
        getData();

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("参与用户");

        btn_now = (Button) findViewById(R.id.btn_now);
        btn_old = (Button) findViewById(R.id.btn_old);

        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);

        viewpager = (ViewPager) findViewById(R.id.viewpager);


        layout_fail.setOnClickListener(this);
    }


    /**
     * Shows the spinner and hides the retry layout before each request, so a retry looks like the
     * first load. The month key is the current time formatted as yyyyMM, and the request asks for
     * offset 0 with size 10000, so everything arrives in one page.
     */
    public void getData() {
        progressBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
        layout_fail.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layout_fail, View.GONE);

        DPUtil.getShopPromotionObjectList(PromotionObjectAllActivity.this, DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM"), "all",0, 10000, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object object, int from, int pageSize, int totalCount) {
                // A null result becomes an empty list, so controlData's loop runs zero times and
                // both pages open empty instead of throwing.
                promotionObjects = (ArrayList<PromotionObject>) object;
                if (promotionObjects == null){
                    promotionObjects = new ArrayList<>();
                }
                // Only a message id is posted; the view changes happen in handleMessage, on the
                // thread the handler was created on.
                handler.sendEmptyMessage(1);
            }


            @Override
            public void onFailed(String errInfo) {
                handler.sendEmptyMessage(-1);
            }
        });
    }


    /**
     * Each call builds a new adapter and two new fragments from the full list; it runs once per
     * successful load.
     */
    private void controlData() {

        ArrayList<PromotionObject> promotionObjectsNow = new ArrayList<>();
        ArrayList<PromotionObject> promotionObjectsOld = new ArrayList<>();
        // Entries are sorted by their activity value: "new39card" goes to the first page and
        // "normal_vip" to the second, and any other value is dropped. For example, three entries
        // with new39card, normal_vip and other give one entry on each page.
        for (int i = 0; i < promotionObjects.size(); i++) {
                if ("normal_vip".equals(promotionObjects.get(i).getActivity())){
                    promotionObjectsOld.add(promotionObjects.get(i));
                }else if ("new39card".equals(promotionObjects.get(i).getActivity())){
                    promotionObjectsNow.add(promotionObjects.get(i));
                }
        }

        // The buttons get their listeners only here, after data has arrived, so taps during
        // loading do nothing.
        btn_now.setOnClickListener(this);
        btn_old.setOnClickListener(this);

        fm = getSupportFragmentManager();
        adapter = new MyFragmentAdapter(fm,null);
        viewpager.setAdapter(adapter);//初始化

        viewpager.setOnPageChangeListener(this);

        // The order of addTab fixes the indexes: 0 is the "now" list and 1 is the "old" list,
        // matching setCurrentItem in onClick and the position test in onPageScrolled.
        adapter.addTab(new PromotionObjectFragment(promotionObjectsNow));
        adapter.addTab(new PromotionObjectFragment(promotionObjectsOld));
        Resources resource =getResources();
        // Starts with btn_now highlighted, because the pager opens on index 0.
        btn_now.setSelected(true);
        btn_old.setSelected(false);
        btn_now.setTextColor(resource.getColor(R.color.col_06c15a));
        btn_old.setTextColor(resource.getColor(R.color.col_32));

    }

    /**
     * Message 1 hides the whole loading overlay. Message -1 leaves the overlay up but swaps the
     * spinner for the retry layout.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    load.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(load, View.GONE);
                    controlData();
                    break;
                case -1:
                    progressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_fail, View.VISIBLE);
                    break;
            }

            super.handleMessage(msg);
        }
    };




    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The retry layout only receives taps while it is visible, which happens after a failure.
        switch (v.getId()) {
            case R.id.layout_fail:
                getData();
                break;
            case R.id.btn_now:
                viewpager.setCurrentItem(0);
                break;
            case R.id.btn_old:
                viewpager.setCurrentItem(1);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        System.out.println("PromotionObjectAllActivity.onPageScrolled" + position + "   " + positionOffset + "   " +  positionOffsetPixels);
        try {
            // Both the offset and the pixels are zero only when a page has settled, so the buttons
            // restyle once per settle. Position 0 highlights btn_now, and any other position
            // highlights btn_old. Any exception here is swallowed.
            if (positionOffset == 0 && positionOffsetPixels == 0) {
                if (position == 0) {
                    btn_now.setSelected(true);
                    btn_old.setSelected(false);
                    Resources resource =getResources();
                    btn_now.setTextColor(resource.getColor(R.color.col_06c15a));
                    btn_old.setTextColor(resource.getColor(R.color.col_32));
                }else {
                    btn_now.setSelected(false);
                    btn_old.setSelected(true);
                    Resources resource =getResources();
                    btn_now.setTextColor(resource.getColor(R.color.col_32));
                    btn_old.setTextColor(resource.getColor(R.color.col_06c15a));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    /**
     * Goes through onBackPressed so it gets the same exit animation.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-out transition is applied after the default back handling has started closing
        // the activity.
        AnimUtil.rightOut(PromotionObjectAllActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
