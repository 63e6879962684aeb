/*
 * Loads the account's devices from "/api/devices/mimi_devices" and shows those flagged as
 * supported in a list. The request callback parses the "devices" array with Gson and hands it to
 * bindingDevicesData, which filters and binds the rows. A network failure, a parse failure or an
 * empty filtered list all go through LoadFail. LoadFail shows a retry view whose button calls
 * initData again, so each retry repeats the whole load and bind cycle.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.DeviceAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Devices;
import com.elmerio.xichelapp.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_device)
public class DeviceActivity extends BaseLoadActivity {

    @ViewInject(R.id.lv_device)
    private ListView lv_device;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity as a Context field so the anonymous callbacks below can pass it to
        // HttpUtils and the adapter.
        context = this;
        initTitle("硬件设备");
        initData();
    }

    private void initData() {
        loading();
        HttpUtils.get(context, "/api/devices/mimi_devices", null, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object data) {
                // The loading state is cleared before parsing, so a later parse failure or an
                // empty result can still replace it with the fail view.
                loadSuccess();
                try {
                    // A response without a "devices" array ends in the catch, which shows the
                    // retry view.
                    ArrayList<Devices> devices = new Gson().fromJson(((JSONObject) data).getJSONArray("devices").toString(), new TypeToken<ArrayList<Devices>>() {
                    }.getType());
                    bindingDevicesData(devices);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadFail("数据加载失败，点击重新加载");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                //请求数据失败
                LoadFail("数据加载失败，点击重新加载");
            }
        });
    }

    private void bindingDevicesData(final ArrayList<Devices> devices) {

        // Only entries with is_support == 1 are kept; for example, server flags 1, 0, 1 give a
        // two-row list.
        final ArrayList<Devices> supDevices = new ArrayList<>();
        // A null list from Gson is treated the same as an empty one and ends in the "no devices"
        // message.
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                Devices device = devices.get(i);
                if (device.getIs_support() == 1) {
                    supDevices.add(device);
                }
            }
        }

        if (!supDevices.isEmpty()) {
            DeviceAdapter adapter = new DeviceAdapter(context, supDevices);
            lv_device.setAdapter(adapter);
            // The listener is set again on every successful bind, replacing the one from any
            // earlier load.
            lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, i, l);
                    // 设备跳转
                    Devices device = supDevices.get(i);
                    String name = device.getAlias();
                    // Only the "saas_device" alias opens a screen; taps on any other device do
                    // nothing.
                    if (name.equals("saas_device")) {
                        openActivity(SettingAboutSaasActivity.class, null);
                    }
                }
            });
        } else {
            //没有支持的设备
            LoadFail("暂无设备信息，可点击重新加载");
        }
    }


    /**
     * 加载失败
     *
     * @param failStr 显示的文字
     */
    private void LoadFail(String failStr) {
        loadFail("空空如也", failStr, "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retrying re-runs initData, which shows the loading state again and issues a
                // fresh request.
                initData();
            }
        });
    }
}
