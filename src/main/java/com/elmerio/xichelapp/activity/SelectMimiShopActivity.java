/*
 * Lets the user pick a repair shop from a list sorted by distance and returns it to the calling
 * activity. onCreate builds the views and calls getData. getData shows the loading panel and
 * requests all shops from DPUtil. Its callback posts message 0 for a non-empty list, or 1
 * otherwise, to handler. controlData then computes distances, sorts and binds through
 * controlDataAdapter. Row taps update selPosition and shop and rebind the adapter so it can mark
 * the row. The confirm button sends shop back with RESULT_OK, or shows a toast while nothing is
 * chosen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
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
import com.elmerio.xichelapp.adapter.MimiShopAdapter;
import com.elmerio.xichelapp.dao.MyLocationListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectMimiShopActivity extends BaseActivity {
    private ProgressBar progressBar;
    private TextView tv_title;
    private ListView lv_mimi_shop;
    private RelativeLayout load;
    private RelativeLayout layout_fail;
    private ArrayList<Shop> shops;
    private MimiShopAdapter adapter;
    private TouchImageButton iv_add;   // 完成按钮
    /**
     * The selected shop; it stays null until a row is tapped, and the confirm button will not
     * return while it is null.
     */
    private Shop shop;
    /**
     * -1 means no row is selected. It is passed to the adapter on every bind so the adapter can
     * mark the chosen row.
     */
    private int selPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Baidu map SDK with the application context before the layout is inflated
        // and before DistanceUtil is used in controlData.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_select_mimi_shop);
        initView();
        getData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择修理厂");

        lv_mimi_shop = (ListView) findViewById(R.id.lv_mimi_shop);
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        iv_add = (TouchImageButton) findViewById(R.id.iv_add);
        // Tapping the failure panel repeats the fetch; getData first puts the panels back into
        // their loading state.
        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getData();
            }
        });

        // 完成
        iv_add.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_add, View.VISIBLE);
        // The header's add button is shown and relabelled so it serves as the confirm button for
        // this screen.
        iv_add.setText("确定");
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // No row tapped yet: the user gets a short toast and the screen stays open.
                if (shop == null) {
                    ToastUtil.showShort(SelectMimiShopActivity.this, "请选择钣喷厂");
                } else {
                    Intent intent = new Intent();
                    // The caller receives the chosen shop under the "shop" extra together with
                    // RESULT_OK.
                    intent.putExtra("shop", shop);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    // Plays the same slide-out that onBackPressed uses, but this path sets a
                    // result first.
                    AnimUtil.rightOut(SelectMimiShopActivity.this);
                }
            }
        });

        lv_mimi_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The order is: record the position, rebind so the adapter marks that row, then
                // take the shop from the adapter at that position.
                selPosition = position;
                controlDataAdapter();
                shop = (Shop) adapter.getItem(position);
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
        // Unlike the 4S list, this request takes no brand filter; the callback only posts a
        // message for handler.
        DPUtil.getMimiShopLists(this, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    handler.sendEmptyMessage(1);
                } else {
                    // The result replaces any list from an earlier attempt; the cast is unchecked.
                    shops = (ArrayList<Shop>) object;
                    if (shops == null || shops.isEmpty()) {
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
        for (int i = 0; i < shops.size(); i++) {
            if (shops.get(i).getLocation() == null) {
                // Shops without coordinates get 10000000, so the ascending sort places them behind
                // every shop whose computed distance is smaller.
                shops.get(i).setDistance(10000000);
            } else {
                // Distance from the last fix held in MyLocationListener.location to the shop's
                // Baidu coordinates, as computed by DistanceUtil.
                distance = DistanceUtil.getDistance(new LatLng(MyLocationListener.location.getLatitude(),
                        MyLocationListener.location.getLongitude()), new LatLng(shops.get(i).getLocation().getBaidu_latitude(),
                        shops.get(i).getLocation().getBaidu_longitude()));
                shops.get(i).setDistance(distance);
            }
        }
        // Sorts in place by distance, smallest first; for example 850.0 comes before 2300.5, and
        // unlocated shops come last.
        Collections.sort(shops, new Comparator<Shop>() {
            @Override
            public int compare(Shop o1, Shop o2) {
                return Double.compare(o1.getDistance(), o2.getDistance());
            }
        });
        // Binding goes through controlDataAdapter, so the new list and the current selPosition
        // always reach the adapter together.
        controlDataAdapter();
    }

    /**
     * Serves both a finished load and every row tap. The first call creates the adapter and sets
     * it on the list; later calls pass the current list and selection to refresh.
     */
    private void controlDataAdapter() {
        if (adapter == null) {
            adapter = new MimiShopAdapter(this, shops, selPosition);
            lv_mimi_shop.setAdapter(adapter);
        } else {
            adapter.refresh(shops, selPosition);
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * Default back handling plus the right-out slide; leaving this way sets no result.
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
