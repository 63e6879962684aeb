/*
 * Shows a shop's card count for the current month against a ladder of gift-package tiers, and pops
 * up a mission award dialog when award data arrives. onCreate takes the items of the promotion
 * with alias "shop_user_card_promotion" from Variable, sorts them by item_index, hands them to the
 * list adapter and requests basic info. However that request ends, a SUCCESS message makes
 * controlData read the shop's offline and online monthly summaries from Variable and fill the
 * progress views. Each onResume separately fetches award info, stores it in shopMissionAward and
 * posts AWARDSUCCESS to show the dialog, so all view updates run through the handler.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ShopTaskPackageAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.PromotionActivityItem;
import com.elmerio.xichelapp.entity.ShopMissionAward;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.NodeProgressView;
import com.elmerio.xichelapp.view.SportProgressView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_task_user_card)
public class ShopTaskUserCardActivity extends BaseActivity {

    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.tv_operator)
    private TouchAlphaTextView tv_operator;
    @ViewInject(R.id.spv_currect_progress)
    private SportProgressView spv_currect_progress;
    @ViewInject(R.id.tv_current_task_des)
    private TextView tv_current_task_des;
    @ViewInject(R.id.tv_current_task_name)
    private TextView tv_current_task_name;
    @ViewInject(R.id.tv_finish_task_des)
    private TextView tv_finish_task_des;
    @ViewInject(R.id.lsv_task_packages)
    private ListView lsv_task_packages;
    @ViewInject(R.id.tv_total_recharge_des)
    private TextView tv_total_recharge_des;
    @ViewInject(R.id.npv_user_card_cnt)
    private NodeProgressView npv_user_card_cnt;

    /**
     * Sum of this month's offline and online recharge counts; it is set only in controlData.
     */
    private int rechargeCnt = 0;
    /**
     * Tier list sorted by item_index, shared by the adapter and controlData; it stays null when no
     * promotion has the alias.
     */
    private ArrayList<PromotionActivityItem> items;
    /**
     * Written by the award callback and read later by controlDialog on the handler's thread.
     */
    private ShopMissionAward shopMissionAward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up the window draws its own status bar background so the fixed colour and
        // dark status-bar icons take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.col_fe624d));
        }
        lsv_task_packages.setFocusable(false);
        // The loop does not stop at a match, so if several promotions share the alias the last one
        // wins.
        for (int i = 0; i < Variable.getPromotionActivities().size(); i++) {
            if (Variable.getPromotionActivities().get(i).getAlias().equals("shop_user_card_promotion")) {
                items = Variable.getPromotionActivities().get(i).getItem();
            }
        }
        if (items != null){
            // Sorts ascending by item_index, so controlData can walk the tiers in that order and
            // treat the previous list entry as the tier before.
            Collections.sort(items, new Comparator<PromotionActivityItem>() {
                @Override
                public int compare(PromotionActivityItem item1, PromotionActivityItem item2) {
                    if (item1.getItem_index() > item2.getItem_index()){
                        return 1;
                    }
                    if (item1.getItem_index() < item2.getItem_index()){
                        return -1;
                    }
                    return 0;
                }
            });
        }
        // The adapter is given items even when it is null.
        lsv_task_packages.setAdapter(new ShopTaskPackageAdapter(this, items));
        getData();
    }

    public void getData() {
        // Both outcomes post SUCCESS, so progress is still drawn from whatever shop data Variable
        // already holds when the refresh fails.
        DPUtils.getBasicInfo(this, "1", new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                handler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                handler.sendEmptyMessage(SUCCESS);
            }
        });
    }

    private void controlData(){
        Account offline = new Account();
        Account online = new Account();
        // A missing summary for the current month leaves the count at zero
        try {
            JSONObject jsonObject = new JSONObject(Variable.getShop().getOffline_summary().toString());
            JSONObject monthObject = jsonObject.getJSONObject("month");
            // The month entry is looked up by the current system time formatted as yyyyMM, so only
            // this calendar month's figures count.
            JSONObject currentObject = monthObject.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM"));
            Gson gson = new Gson();
            offline = gson.fromJson(currentObject.toString(), Account.class);
        }catch (Exception e){

        }
        try {
            JSONObject jsonObject = new JSONObject(Variable.getShop().getOnline_summary().toString());
            JSONObject monthObject = jsonObject.getJSONObject("month");
            JSONObject currentObject = monthObject.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM"));
            Gson gson = new Gson();
            online = gson.fromJson(currentObject.toString(), Account.class);
        }catch (Exception e){

        }

        // Either Account may still be the empty default from above if its summary could not be
        // parsed.
        rechargeCnt = offline.getRecharge_cnt() + online.getRecharge_cnt();

        // With no tiers the count is computed but no view is touched.
        if (items == null || items.isEmpty()) {
            return;
        }

        PromotionActivityItem currentItem = null;
        // Picks the first tier whose threshold is still above the count, so reaching a threshold
        // exactly counts as done; with thresholds 5, 10, 20 and a count of 10, the 20 tier is
        // current.
        for (int i = 0; i < items.size(); i++){
            if (rechargeCnt < items.get(i).getUser_card_min_cnt()){
                currentItem = items.get(i);
                break;
            }
        }
        // No tier is above the count, so every tier is reached and the last one is shown as
        // earned.
        if (currentItem == null){
            currentItem = items.get(items.size() - 1);
            tv_total_recharge_des.setText("本月办卡数" + rechargeCnt + "张，您已获得" + currentItem.getItem_name());
            tv_finish_task_des.setText("已完成所有礼包任务");
            tv_finish_task_des.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_finish_task_des, View.VISIBLE);
            tv_current_task_des.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_current_task_des, View.GONE);
            spv_currect_progress.setMax(currentItem.getUser_card_min_cnt());
            // Progress is the count as a percentage of the last threshold, so 12 cards against 10
            // gives 120.
            spv_currect_progress.setProgress(rechargeCnt * 100f / currentItem.getUser_card_min_cnt());
        }else{
            // For example, 3 cards against a threshold of 5 gives "再办2张", and setProgress below sets
            // progress to 60.
            tv_total_recharge_des.setText("本月办卡数" + rechargeCnt + "张，再办" + (currentItem.getUser_card_min_cnt() - rechargeCnt) + "张卡获得" + currentItem.getItem_name());
            tv_current_task_des.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_current_task_des, View.VISIBLE);
            tv_current_task_des.setText("再办" + (currentItem.getUser_card_min_cnt() - rechargeCnt) + "张卡即可完成" + currentItem.getItem_name() + "任务");
            // When the current tier is the first, no earlier tier has been completed, so the
            // finished line is hidden.
            if (items.indexOf(currentItem) == 0){
                tv_finish_task_des.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_finish_task_des, View.GONE);
            }else {
                tv_finish_task_des.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_finish_task_des, View.VISIBLE);
                // Names the tier just before the current one in sorted order as completed; in the
                // 5, 10, 20 example that is the 10 tier.
                tv_finish_task_des.setText("已完成" + items.get(items.indexOf(currentItem) - 1).getItem_name() + "任务");
            }
            spv_currect_progress.setMax(currentItem.getUser_card_min_cnt());
            spv_currect_progress.setProgress(rechargeCnt * 100f / currentItem.getUser_card_min_cnt());
        }
        tv_current_task_name.setText(currentItem.getItem_name() + "任务");
        // The node view gets the raw card count rather than a percentage.
        npv_user_card_cnt.setProgress(rechargeCnt);
    }

    public void operator(View view) {
        openActivity(ShopMissionAwardListActivity.class, null);
    }

    /**
     * Message codes: SUCCESS redraws progress, AWARDSUCCESS shows the award dialog.
     */
    private final int SUCCESS = 1;
    private final int AWARDSUCCESS = 2;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * messages posted from the network callbacks run controlData and controlDialog on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    controlData();
                    break;
                case AWARDSUCCESS:
                    controlDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void controlDialog(){
        // Uses the award stored by the latest successful fetch.
        Dialog dialog = DialogView.showMissionAward(this, shopMissionAward);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Award info is fetched on every resume, so the dialog can appear again each time the
        // screen returns to the foreground.
        getAwardData();
    }

    public void getAwardData() {
        DPUtils.getShopawardinfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A null result posts nothing, so no dialog is shown.
                shopMissionAward = (ShopMissionAward) obj;
                if (null != shopMissionAward) {
                    handler.sendEmptyMessage(AWARDSUCCESS);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }
}
