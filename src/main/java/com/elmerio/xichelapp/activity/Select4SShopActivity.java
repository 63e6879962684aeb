/*
 * Lists the 4S shops for the car brand passed in under the "autoBrandX" extra, nearest first, and
 * hands the tapped shop to the insurance settlement screen. onCreate reads the brand, builds the
 * views and calls getData. getData shows the loading panel and asks DPUtil for that brand's shops.
 * The callback only posts message 0 (a non-empty list) or 1 (null, empty or failed) to handler,
 * and handler does all view work. controlData then sets each shop's distance from the current
 * location, sorts ascending and binds or refreshes the adapter.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.Claims4SAdapter;
import com.elmerio.xichelapp.dao.MyLocationListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.Claims4SShop;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Select4SShopActivity extends BaseActivity {
    private ProgressBar progressBar;
    private TextView tv_title;
    private ListView lv_4s;
    private RelativeLayout load;
    private RelativeLayout layout_fail;
    private ArrayList<Claims4SShop> claims4SShops;
    private AutoBrandX autoBrandX;
    private Claims4SAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Baidu map SDK with the application context before the layout is inflated
        // and before DistanceUtil is used in controlData.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_select4_sshop);
        Intent intent = getIntent();
        autoBrandX = (AutoBrandX) intent.getSerializableExtra("autoBrandX");
        // Without a brand there is no id to query, so the screen closes at once and the return
        // skips initView and getData.
        if (autoBrandX == null) {
            onBackPressed();
            return;
        }
        initView();
        getData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择4S店");

        lv_4s = (ListView) findViewById(R.id.lv_4s);
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        // Tapping the failure panel repeats the whole fetch; getData first puts the panels back
        // into their loading state.
        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getData();
            }
        });

        lv_4s.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes claims4SShops, which is the same sorted list handed to the
                // adapter, so the tapped row and the shop match.
                Claims4SShop claims4SShop = claims4SShops.get(position);
                claims4SShop.setBrand(autoBrandX);
                // The choice goes out through a static field, not an activity result; the brand is
                // attached first so the receiving screen gets both.
                InsuranceSettlementActivity.claims4SShop = claims4SShop;
                // The brand picker that led here is closed as well if it is still open, so leaving
                // this screen does not land back on it.
                if (Select4SAutoBrandActivity.activity != null) {
                    Select4SAutoBrandActivity.activity.finish();
                }
                finish();
                // After finish, onBackPressed also plays the AnimUtil right-out slide.
                onBackPressed();
            }
        });
    }

    public void getData() {
        load.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(load, View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
        layout_fail.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layout_fail, View.GONE);
        // The request is keyed by the brand's id. The callback only posts a message, and handler
        // makes the view changes.
        DPUtil.getClaims4SShopLists(this, autoBrandX.get_id(), new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    handler.sendEmptyMessage(1);
                } else {
                    // The result replaces any list from an earlier attempt; the cast is unchecked.
                    claims4SShops = (ArrayList<Claims4SShop>) object;
                    if (claims4SShops == null || claims4SShops.isEmpty()) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Built during construction, so it handles messages on the thread that created the activity.
     * What 0 shows the list; 1 keeps the load panel up with the spinner hidden and the tappable
     * failure panel shown.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    controlData();
                    break;
                case 1:
                    load.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(load, View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_fail, View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    private void controlData() {
        load.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(load, View.GONE);
        double distance;
        for (int i = 0; i < claims4SShops.size(); i++) {
            // Shops without coordinates get 10000000, so the ascending sort puts them behind every
            // shop whose computed distance is smaller.
            if (claims4SShops.get(i).getLocation() == null) {
                claims4SShops.get(i).setDistance(10000000);
            } else {
                // Distance from the last fix held in MyLocationListener.location to the shop's
                // Baidu coordinates, as computed by DistanceUtil.
                distance = DistanceUtil.getDistance(new LatLng(MyLocationListener.location.getLatitude(),
                        MyLocationListener.location.getLongitude()), new LatLng(claims4SShops.get(i).getLocation().getBaidu_latitude(),
                        claims4SShops.get(i).getLocation().getBaidu_longitude()));
                claims4SShops.get(i).setDistance(distance);
            }
        }

        // Sorts in place by distance, smallest first; for example 850.0 comes before 2300.5, and
        // unlocated shops at 10000000 come after both.
        Collections.sort(claims4SShops, new Comparator<Claims4SShop>() {
            @Override
            public int compare(Claims4SShop o1, Claims4SShop o2) {
                return Double.compare(o1.getDistance(), o2.getDistance());
            }
        });

        // The first successful load creates the adapter; a retry reuses it and passes it the new
        // list.
        if (adapter == null) {
            adapter = new Claims4SAdapter(this, claims4SShops);
            lv_4s.setAdapter(adapter);
        } else {
            adapter.refresh(claims4SShops);
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * Default back handling plus the right-out slide animation.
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
}
