/*
 * Shows the list of amounts still waiting to be deducted. onCreate sets the title and calls
 * getData, which shows the loading state and asks DPUtils for the logs. On success, controlData
 * either fills the list or shows an empty state; on failure, an error with a retry button calls
 * getData again.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.NuDeductedAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.NuDeductedLog;
import com.elmerio.xichelapp.utils.DPUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_platform_charge_surplus)
public class PlatformChargeSurplusActivity extends BaseLoadActivity {

    @ViewInject(R.id.lv_platform_charge_surplus)
    private ListView lv_platform_charge_surplus;

    private ArrayList<NuDeductedLog> deductedLogs;
    private NuDeductedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        getData();
    }

    private void initView(){
        initTitle("待扣金额");

    }

    private void getData(){
        loading();
        DPUtils.getNudetuctedLogs(this, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback result is cast to a list of NuDeductedLog; a null result leads to
                // the empty state in controlData.
                deductedLogs = (ArrayList<NuDeductedLog>) o;
                controlData();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                loadFail("加载失败", "数据加载失败，点击重试", "重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        getData();
                    }
                });
            }
        });
    }

    private void controlData(){
        if(deductedLogs != null && !deductedLogs.isEmpty()){
            loadSuccess();

            // A new adapter is built on every successful load, so a retry replaces the previous
            // one.
            adapter = new NuDeductedAdapter(this,deductedLogs);
            lv_platform_charge_surplus.setAdapter(adapter);
        }else{
            // No button text or listener is passed, so the empty state offers no retry.
            loadFail("数据为空", "没有需要待扣的订单", null, null);
        }
    }
    
}
