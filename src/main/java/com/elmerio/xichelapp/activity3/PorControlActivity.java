/*
 * Shows the shop's permission groups and sends a tap either to a password check or to the settings
 * page. Each onResume calls initData, which replaces rulesList, fetches the rules over HTTP, keeps
 * only entries that carry at least one rule, and posts SUCCESS, EMPTY or FAIL to the handler. The
 * handler switches the load state and, on SUCCESS, builds the adapter from rulesList. The click
 * listener reads rulesList by the clicked position.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.RulesAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Rules;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 权限管理列表
 */

@ContentView(R.layout.activity_por_control)
public class PorControlActivity extends BaseLoadActivity {

    @ViewInject(R.id.lv_rules)
    private ListView lv_rules;//权限列表展示框
    private RulesAdapter rulesAdapter;//权限列表适配器
    private ArrayList<Rules> rulesList;//权限列表

    private Context context;
    /**
     * Message codes shared by the HTTP callback and the handler below; FAIL messages carry their
     * error text in obj.
     */
    private static final int SUCCESS = 1;
    private static final int EMPTY = 2;
    private static final int FAIL = 3;
    /**
     * Created while the activity is constructed, so it binds to the main looper and the view
     * updates below run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS: // 成功
                    loadSuccess();
                    controlData();
                    break;
                case EMPTY: //没有数据
                    loadFail("没有可管理权限", "您还没有设备可对其进行权限管理", null, null);
                    break;
                case FAIL: //加载失败
                    // obj is a String, either the server's failure message or the parse error text
                    // set in initData.
                    loadFail("加载失败", (String) msg.obj, null, null);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }


    /**
     * 初始化核心控件
     */
    private void initView() {
        initTitle("权限管理");
        //权限列表展示框监听
        lv_rules.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The position indexes rulesList, the same list that was passed to the adapter.
                Rules rules = rulesList.get(position);
                HashMap<String, Object> map = new HashMap<>();
                map.put("rules", rules);
                // A non-blank password means the group must be unlocked in SeleActivity first; a
                // blank password goes straight to PorSetActivity.
                if(StringUtils.isNotBlank(rules.getPassword())) {//当权限已设置密码时，跳转到验证页面
                    openActivity(SeleActivity.class, map);
                } else {
                    openActivity(PorSetActivity.class, map);//当权限没设置密码时，跳转到权限设置详情页面
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the list every time the page comes back to
        // the front.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        loading();
        // A fresh list for each load keeps rows from an earlier load from being appended again.
        rulesList = new ArrayList<>();
        //获取权限信息
        HttpUtils.get(context, "/api/shops/get_rules", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Only the "rules" array of the response is mapped; a missing key throws
                    // JSONException and ends in FAIL.
                    ArrayList<Rules> mmRules = gson.fromJson(jsonObject.getJSONArray("rules").toString(),
                            new TypeToken<ArrayList<Rules>>() {
                            }.getType());//转bean
                    for(int i = 0; i < mmRules.size(); i++) {
                        // Entries whose rule list is null or empty are dropped; for example, three
                        // groups of which one has no rules give two rows.
                        if(mmRules.get(i).getRules() != null && mmRules.get(i).getRules().size() > 0) {//筛选出权限不为空的列表投入权限管理列表
                            rulesList.add(mmRules.get(i));
                        }
                    }
                    //判断列表是否为空，控制页面状态
                    if(rulesList.size() > 0) {
                        handler.sendEmptyMessage(SUCCESS);
                    } else {
                        handler.sendEmptyMessage(EMPTY);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.obtainMessage(FAIL, "数据解析失败").sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                handler.obtainMessage(FAIL, msg).sendToTarget();
            }
        }, "加载中");
    }

    /**
     * 适配列表
     */
    private void controlData() {
        // The adapter is rebuilt on each load, with the list that exists at that time.
        rulesAdapter = new RulesAdapter(context, rulesList);
        lv_rules.setAdapter(rulesAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
