/*
 * Shows one permission group passed in as the "rules" extra, titled with its name, and passes it
 * on to the password setup page.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Rules;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 权限设置详情页
 */

@ContentView(R.layout.activity_por_set)
public class PorSetActivity extends BaseActivity {

    private Rules rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化核心控件
     */
    private void initView() {
        // This is null if the caller passed no extra, and the title is then left unset.
        rules = (Rules) getIntent().getSerializableExtra("rules");
        if(rules != null) {
            initTitle(rules.getName());
        }
    }


    @Event(value = {R.id.rl_set_pas})
    private void toActivtiy(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.rl_set_pas://跳转到密码设置页面
                HashMap<String, Object> map = new HashMap<>();
                map.put("rules", rules);
                map.put("type", "init");
                openActivity(PwdSetActivity.class,map);
                // finish removes this page, so backing out of PwdSetActivity does not return here.
                finish();
                break;
        }
    }

}
