/*
 * Entry screen for voice-broadcast settings that routes to BroadCastActivity with a device type.
 * initData fetches the shop's devices in the background, and bindingDevicesData sets
 * isHaveVoiceDevice when a supported device of type 13 is present. clickBtn reads that flag. The
 * speaker row opens type 13 only when the flag is set and otherwise shows a dialog offering to
 * call the staff member. The other row always opens type 3. A tap before the device response
 * arrives sees the flag as false.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Devices;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_broadcast_inter)
public class BroadCastInterActivity extends BaseActivity{
    @ViewInject(R.id.voice_broad)
    private RelativeLayout voice;
    @ViewInject(R.id.shop_pla)
    private RelativeLayout shop;
    /**
     * Stays false until the device request succeeds with a supported type-13 device; errors leave
     * or reset it to false.
     */
    private boolean isHaveVoiceDevice = false;
    private boolean isCanClick = true;
    private Activity mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContent = this;
        initTitle("语音播报");
        initData();
    }

    private void initData(){
        // The response's "devices" array is parsed with Gson into Devices objects.
        HttpUtils.get(this, "/api/devices/mimi_devices", null, new HttpRequestCallBack() {
        @Override
        public void onSuccess(Object result) {
            try {
                ArrayList<Devices> devicesList = new Gson().fromJson(((JSONObject) result).getJSONArray("devices").toString(),
                    new TypeToken<ArrayList<Devices>>() {
                    }.getType());
                bindingDevicesData(devicesList);
            } catch (JSONException e) {
                isHaveVoiceDevice = false;
                e.printStackTrace();
            }
        }
        @Override
        public void onFailure(int code, String msg) {
            isHaveVoiceDevice = false;
        }
    });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Keeps only devices with is_support equal to 1, then sets the flag if any of those has type
     * 13. A null list leaves the flag unchanged.
     */
    private void bindingDevicesData(ArrayList<Devices> devicesList) {
        ArrayList<Devices> suportDevice = new ArrayList<>();
        if (devicesList != null) {
            for (int i = 0; i < devicesList.size(); i++) {
                Devices device = devicesList.get(i);
                if (device.getIs_support() == 1) {
                    suportDevice.add(device);
                }
            }
            for (int j = 0; j < suportDevice.size(); j++) {
                if (suportDevice.get(j).getType() == 13) {
                    isHaveVoiceDevice = true;
                }
            }
        }
    }

    @Event(value = {R.id.shop_pla,R.id.voice_broad})
    private void clickBtn(View view){
        HashMap<String ,Object> params = new HashMap<>();
        params.clear();
        switch (view.getId()){
            case R.id.voice_broad:
                // The "type" entry matches the intent key that BroadCastActivity reads.
                if (isHaveVoiceDevice) {
                    params.put("type",13);
                    openActivity(BroadCastActivity.class,params);
                }else{
                    String name = "";
                    // The staff username is used both in the message and as the number to dial; it
                    // stays empty when there is no staff record or the name is blank.
                    if(Variable.getShop().getStaff() != null && StringUtils.isNotBlank(Variable.getShop().getStaff().getUsername())){
                        name = Variable.getShop().getStaff().getUsername();
                    }
                     final String  staffName = name;
                    String msg = "本店目前暂未配置智能播报音箱，如需开通可联系米米业务人员" + name ;
                    // With no name, the OK label is empty.
                    Dialog confirmDialog = DialogView.confirmDialog(this, "暂无智能播报音箱", msg, StringUtils.isNotBlank(name) ? "拨打电话" : "", "关闭", new ConfirmCallBack() {
                        @Override
                        public void onOKClick() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // staffName is a final copy of name, so the anonymous callback
                                    // can capture it.
                                    IntentUtil.launchDial(mContent, staffName);
                                }
                            });
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    confirmDialog.show();
                    VdsAgent.showDialog(confirmDialog);
                }
                break;
            case R.id.shop_pla:
                // Type 3 opens without any device check.
                params.put("type",3);
                openActivity(BroadCastActivity.class,params);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
