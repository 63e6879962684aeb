/*
 * Shows the available reward-task entries according to two integer intent flags, supportcard and
 * supportplan. When both are 0, only the no-data panel is visible. Otherwise, each entry is
 * visible exactly when its flag is 1. Clicking an entry opens the shop card task screen or a web
 * page for the plan.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe:奖励任务
 */
@ContentView(R.layout.activity_award_task)
public class AwardTaskActivity extends BaseActivity {
    @ViewInject(R.id.rl_card_task)
    RelativeLayout rl_card_task;
    @ViewInject(R.id.rl_excellent_plan)
    RelativeLayout rl_excellent_plan;
    @ViewInject(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    /**
     * Both default to 0 when the extra is absent, which leads to the no-data panel.
     */
    private int supportcard=0,supportplan=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportcard = getIntent().getIntExtra("supportcard", 0);
        supportplan = getIntent().getIntExtra("supportplan", 0);
        initView();
    }

    private void initView() {
        initTitle("奖励任务");
        if (supportcard == 0 && supportplan == 0) {
            rl_nodata.setVisibility(View.VISIBLE);
            // Each visibility change is mirrored to the GrowingIO tracking agent.
            VdsAgent.onSetViewVisibility(rl_nodata, View.VISIBLE);
        } else {
            rl_nodata.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_nodata, View.GONE);
            // A flag other than 0 or 1, such as 2, hides both the no-data panel and that entry.
            rl_card_task.setVisibility(supportcard==1?View.VISIBLE:View.GONE);
            VdsAgent.onSetViewVisibility(rl_card_task, supportcard==1?View.VISIBLE:View.GONE);
            rl_excellent_plan.setVisibility(supportplan==1?View.VISIBLE:View.GONE);
            VdsAgent.onSetViewVisibility(rl_excellent_plan, supportplan==1?View.VISIBLE:View.GONE);
        }
    }

    @Event(value = R.id.rl_card_task)
    private void toCardTask(View view){
        openActivity(ShopTaskUserCardActivity.class,null);
    }

    @Event(value = R.id.rl_excellent_plan)
    private void toExcellentPlan(View view){
        // The web screen receives the page address, built on Constants.WX_HOST, and its title
        // through the parameter map.
        String url = Constants.WX_HOST+"/pages/plan-introduce";
        HashMap<String, Object> param = new HashMap<>();
        param.put("url", url);
        param.put("title","优才计划");
        openActivity(QuestionnairesWebActivity.class, param);
    }
}
