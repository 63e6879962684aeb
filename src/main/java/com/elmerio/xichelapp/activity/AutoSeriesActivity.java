/*
 * Shows the car series of the brand passed in the intent and hands the tapped series back to the
 * calling screen as the "autoSerie" result. onCreate leaves at once when no brand is given.
 * Otherwise getData asks AutoSerieX for the brand's series, and its callback stores the list and
 * sends message 1 to handler, which calls controlData to fill or refresh the list.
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
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.AutoSeriesAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.utils.AnimUtil;

import java.util.ArrayList;

//车系列表界面
public class AutoSeriesActivity extends BaseActivity {
    private TextView tv_title;
    private AutoBrandX autoBrand;
    private ListView lv_car_series;
    private AutoSeriesAdapter autoSeriesAdapter;
    private ArrayList<AutoSerieX> autoSeries;
    /**
     * Made with no looper while the activity is constructed, so it handles messages on that
     * thread. controlData therefore touches the views there, whatever thread the callback runs on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    controlData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_series);
        autoBrand = (AutoBrandX) getIntent().getSerializableExtra("autoBrand");
        // With no brand there is nothing to load, so the screen closes before any view is set up.
        if (autoBrand == null) {
            onBackPressed();
            return;
        }
        initView();
        getData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(autoBrand.getBrand_name());
        lv_car_series = (ListView) findViewById(R.id.lv_car_series);
        lv_car_series.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // autoSeries always holds the newest list given to the adapter, so a row position
                // indexes it directly.
                AutoSerieX autoSerie = autoSeries.get(position);
                Intent intent = new Intent();
                intent.putExtra("autoSerie", autoSerie);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void getData() {
        new AutoSerieX().getAutoSeries(this, false, autoBrand.get_id(), new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Replaces the list wholesale; the views are updated only once handler runs
                // controlData.
                autoSeries = (ArrayList<AutoSerieX>) object;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void controlData() {
        // A null or empty result leaves the list as it was.
        if (autoSeries != null && !autoSeries.isEmpty()) {
            // The adapter is made on the first result; later results go through refresh.
            if (autoSeriesAdapter == null) {
                autoSeriesAdapter = new AutoSeriesAdapter(this, autoSeries);
                lv_car_series.setAdapter(autoSeriesAdapter);
            } else {
                autoSeriesAdapter.refresh(autoSeries);
            }
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult on this path, so a caller waiting for a result gets the
        // default canceled one.
        finish();
        AnimUtil.rightOut(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
