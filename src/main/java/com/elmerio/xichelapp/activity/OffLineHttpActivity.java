/*
 * Shows the locally queued HTTP requests (HttpParams records) in a list and replays them, one at a
 * time from a tap popup, or all at once by starting HttpAsyncService. Every asynchronous result is
 * posted to the handler as a code and handled on the main thread: 0 means nothing was found, 1
 * means the list loaded, 2 means a sync succeeded and the list reloads, and 3 means a sync failed.
 * A replayed request that succeeds is deleted from FinalDb, so it drops out of the next reload.
 * While resumed, the activity registers itself with HttpAsyncService, and each progress report
 * from the service reloads the list.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.HttpParams;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.service.HttpAsyncService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.popujar.PopuItem;
import com.elmerio.xichelapp.view.popujar.PopuJar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class OffLineHttpActivity extends BaseActivity implements HttpAsyncService.SycnCallBack,AdapterView.OnItemClickListener{

    private TextView tv_title;
    private ListView lv_offline_data;
    private Button iv_add;
    /**
     * Wait dialog for loading the list; dialog2 is the separate wait dialog for syncing, so each
     * outcome code dismisses only its own dialog.
     */
    private Dialog dialog;
    private Dialog dialog2;
    /**
     * The list from the last successful load. It stays null until message 1 arrives, and MyAdapter
     * reads this field directly rather than keeping its own copy.
     */
    private ArrayList<HttpParams> httpParamses;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line_http);

        initView();
        intitData(true);
    }

    private void initView() {
        dialog = DialogUtil.getWaitDialog(this,"查找中");
        dialog2 = DialogUtil.getWaitDialog(this,"同步中");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("离线数据");
        lv_offline_data = (ListView) findViewById(R.id.lv_offline_data);
        iv_add = (Button) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("同步");
        lv_offline_data.setOnItemClickListener(this);
    }

    /**
     * The wait dialog shows only on the first load; reloads after a sync or a service progress
     * report pass false, so no second lookup dialog appears. Results are posted to the handler
     * instead of touching views inside the callback.
     */
    private void intitData(boolean isShowDialog) {
        if (isShowDialog) {
            if (dialog instanceof Dialog){
                VdsAgent.showDialog(dialog);
            }else {
                dialog.show();
            }
        }
        HttpParams.getHttpParams(new GetArryDataCallBack() {
            @Override
            public void onSuccess(Object data, int from, int count, int total) {
                handler.sendMessage(handler.obtainMessage(1, data));

            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so its messages are handled there;
     * the codes are also sent from doGetAndPost's callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Load failed, or there is no offline data; the previous list, if any, stays on
                // screen.
                case 0:
                    ToastUtil.showShort(OffLineHttpActivity.this, "没有查找到离线数据");
                    dialog.dismiss();
                    break;
                case 1:
                    dialog.dismiss();
                    httpParamses = (ArrayList<HttpParams>) msg.obj;
                    controlData();
                    break;
                // After a replay the record is already deleted, so reloading removes it from the
                // list.
                case 2:
                    intitData(false);
                    ToastUtil.showShort(OffLineHttpActivity.this, "同步成功");
                    dialog2.dismiss();
                    break;

                case 3:
                    ToastUtil.showShort(OffLineHttpActivity.this, "同步失败");
                    dialog2.dismiss();
                    break;

            }
            super.handleMessage(msg);
        }
    };
    /**
     * The adapter is created once, on the first load. Later loads replace httpParamses and only
     * need a notify, because the adapter always reads the current field.
     */
    private void controlData() {
        if (adapter == null) {
            adapter = new MyAdapter();
            lv_offline_data.setAdapter(adapter);
        } else {
            adapter.refresh();
        }
    }

    /**
     * Hands every queued request to HttpAsyncService; its progress comes back through onProgress
     * only while this activity is resumed.
     */
    public void operator(View view){
        Intent intservice = new Intent(this, HttpAsyncService.class);
        startService(intservice);
    }
    /**
     * Built only after message 1 has set httpParamses, so getCount never runs before the first
     * load.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return httpParamses.size();
        }
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return httpParamses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(OffLineHttpActivity.this).inflate(R.layout.item_offline_data, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            HttpParams httpParams = httpParamses.get(position);
            viewHolder.tv_name.setText(httpParams.getDes());
            // postTime is held as text holding epoch milliseconds; Long.valueOf throws
            // NumberFormatException on anything non-numeric.
            viewHolder.tv_time.setText(DateUtil.timeToString(Long.valueOf(httpParams.getPostTime())));

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_time;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The record is captured here so the popup callback acts on the row tapped, even if the
        // list reloads before an item is chosen.
        final HttpParams httpParams = (HttpParams)adapter.getItem(position);
        PopuItem userItem = new PopuItem(1, "同步");
        PopuItem grounpItem = new PopuItem(2, "详情");
        PopuJar mPopu = new PopuJar(OffLineHttpActivity.this, 0);
        mPopu.setIsTop(true);
        mPopu.addPopuItem(userItem);
        mPopu.addPopuItem(grounpItem);
        mPopu.show(view);
        mPopu.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {
            @Override
            public void onItemClick(PopuJar source, int pos, int actionId) {
                // pos is the item index in insertion order: 0 is "同步" (replay now); any other item
                // shows the record's toString in a text dialog.
                if (pos == 0){
                        doGetAndPost(httpParams);
                } else {
                    Dialog dialog = DialogUtil.getTextShowDialog(OffLineHttpActivity.this,0,httpParams.toString());
                    if (dialog instanceof Dialog){
                        VdsAgent.showDialog(dialog);
                    }else {
                        dialog.show();
                    }
                }
            }
        });
    }
    /**
     * Replays one stored request. Its GET parameters are stored as a JSON map string and its POST
     * parameters as serialized AjaxParams. requestMode 0 sends a GET; any other value sends a POST
     * with both sets. Success deletes the record and posts 2. A failure whose message is
     * "dataerror" also deletes the record and posts 2, so that request is dropped for good. Any
     * other failure keeps the record and posts 3.
     */
    private void doGetAndPost(HttpParams currectHttp) {
        if (dialog2 instanceof Dialog){
            VdsAgent.showDialog(dialog2);
        }else {
            dialog2.show();
        }
        final FinalDb db = MimiApplication.getDb();
        Gson gson = new Gson();
        HashMap<String, String> getParams = (HashMap<String, String>) gson.fromJson(""+currectHttp.getGetParams(),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        AjaxParams postParams = gson.fromJson(currectHttp.getPostParams(), AjaxParams.class);
        if (currectHttp.getRequestMode() == 0) {
            /**本地离线卡号替换为已同步的线上卡号*/
            if (currectHttp.isHasLocal() && (currectHttp.getUrl().equals(Constants.API_RECHARGE) || currectHttp.getUrl().equals(Constants.API_TRADE) || currectHttp.getUrl().equals(Constants.API_TRADE_OTHERS))) {
                // SPUtil maps a local card id to its online id; that entry is written below when a
                // recharge of a locally created card syncs. So a local card's recharge must sync
                // before its trades can; if the mapping is missing, the record is kept and sync
                // fails.
                String user_card_id = SPUtil.get(MimiApplication.getInstance(), getParams.get("user_card_id"), "").toString();
                if (StringUtils.isBlank(user_card_id)) {
                    ToastUtil.showShort(this, "洗车卡查询失败");
                    handler.sendEmptyMessage(3);
                    return;
                }
                getParams.put("user_card_id", user_card_id);
            }
            HttpUtil.get(OffLineHttpActivity.this, currectHttp.getUrl(), getParams, true, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // The delete comes before parsing the response, so a parse error below cannot
                    // cause an already accepted request to be sent again.
                    db.delete(currectHttp);
                    try {
                        // Only a recharge made on a locally created card carries local_id. Its
                        // response holds user_card and trade_log: the local card rows are moved to
                        // the network id, the mapping is saved for later trades, and the trade log
                        // is stored. Parse errors are only printed and success is still reported.
                        if (currectHttp.getUrl().equals(Constants.API_RECHARGE) && !StringUtils.isBlank(currectHttp.getLocal_id())) {
                            JSONObject resule = new JSONObject(data.toString());
                            User_cards userCard_net = gson.fromJson(resule.getJSONObject("user_card").toString(), User_cards.class);
                            userCard_net.updateUserCardLocToNet(userCard_net.get_id(), currectHttp.getLocal_id());
                            SPUtil.put(MimiApplication.getInstance(), currectHttp.getLocal_id(), userCard_net.get_id());
                            TradeLog tradeLog = gson.fromJson(resule.getJSONObject("trade_log").toString(), TradeLog.class);
                            tradeLog.save(tradeLog, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(2);
                    super.onSuccess(data);
                }
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // The string "dataerror" is treated as final: the record is removed and the
                    // sync reported as successful rather than retried.
                    if ("dataerror".equals(strMsg)) {
                        db.delete(currectHttp);
                        handler.sendEmptyMessage(2);
                    }else {
                        handler.sendEmptyMessage(3);
                    }
                    super.onFailure(t, errorNo, strMsg);
                }
            });

        } else {
            HttpUtil.post(OffLineHttpActivity.this, currectHttp.getUrl(), getParams, postParams, true, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    db.delete(currectHttp);
                    // Activating a physical card returns user_id, which is used to pull that
                    // user's data. Any failure there is printed and does not affect the success
                    // message.
                    if (currectHttp.getUrl().equals(Constants.API_ACTIVE_PHYSICAL_CARD)) {
                        try {
                            JSONObject result = new JSONObject(data.toString());
                            User user = new User();
                            user.set_id(result.getString("user_id"));
                            user.syncUserData(OffLineHttpActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    handler.sendEmptyMessage(2);
                    super.onSuccess(data);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    if ("dataerror".equals(strMsg)) {
                        db.delete(currectHttp);
                        handler.sendEmptyMessage(2);
                    }else {
                        handler.sendEmptyMessage(3);
                    }
                    super.onFailure(t, errorNo, strMsg);
                }
            });

        }
    }
    public void back(View view) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        // Registered before super.onResume and cleared in onPause, so the service reports progress
        // only to a visible activity.
        HttpAsyncService.setSycCallBack(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        HttpAsyncService.setSycCallBack(null);
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onProgress(int state, int currect) {
        intitData(false);
    }
}
