/*
 * Shows the rules in a Rules object passed in the intent. The user can flip each rule's need_check
 * flag, set a password through PwdSetActivity, or delete the password. Toggles and deletion both
 * go to /api/shops/set_rule through requestUpdata. Type 1 means deletion and closes the screen on
 * success; any other type is a toggle, which changes the local flag only after the server accepts
 * it and then refreshes the list. A password returned by PwdSetActivity is stored in rules, so
 * later toggle requests send it.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.RuleslistAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Rules;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select)
public class SeleActivity extends BaseActivity {
    private Context context;
    private Rules rules;
    private ArrayList<Rules.RulesBean> ruleslist;
    private RuleslistAdapter ruleslistAdapter;
    /**
     * Request code for PwdSetActivity; onActivityResult matches it to accept the returned
     * password.
     */
    private int SETPWD = 1;
    @ViewInject(R.id.rl_set)
    RelativeLayout rl_set;
    @ViewInject(R.id.rl_del)
    RelativeLayout rl_del;
    @ViewInject(R.id.rl_sele)
    RelativeLayout rl_sele;
    @ViewInject(R.id.lv_sele)
    ListView lv_sele;
    /**
     * Last password returned by PwdSetActivity; it is also copied into rules, which the requests
     * read.
     */
    private String password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        initView();
    }

    private void initView() {
        // The "rules" extra is used without a null check, so callers must always supply it.
        rules = (Rules) getIntent().getSerializableExtra("rules");
        ruleslist = rules.getRules();
        initTitle(rules.getName());
        // An empty rule list hides the rl_sele container and leaves ruleslistAdapter null.
        if(ruleslist.size()>0){
            ruleslistAdapter=new RuleslistAdapter(context,ruleslist);
            lv_sele.setAdapter(ruleslistAdapter);
        }else {
            rl_sele.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_sele, View.GONE);
        }
        lv_sele.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Sends the opposite of the rule's current need_check (0 sends "1", anything else
                // sends "0") with the stored password; the local flag is not changed until the
                // request succeeds.
                HashMap hashMap=new HashMap();
                hashMap.put("app_type",""+rules.getType());
                hashMap.put("password",rules.getPassword());
                hashMap.put("controller",ruleslist.get(position).getController());
                hashMap.put("action",ruleslist.get(position).getAction());
                if(ruleslist.get(position).getNeed_check()==0){
                    hashMap.put("need_check",String.valueOf(1));
                }else {
                    hashMap.put("need_check",String.valueOf(0));
                }
                requestUpdata(hashMap,2,position);
            }
        });
    }

    /**
     * Click handler that xUtils binds to the listed view ids; only rl_set and rl_del have cases,
     * so any other id does nothing.
     */
    @Event({2131299876, 2131300082, 2131300067})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_set:
                HashMap<String, Object> hashMap=new HashMap<>();
                hashMap.put("rules",rules);
                hashMap.put("type","set");
                // Opens PwdSetActivity in set mode with the current rules; its result comes back
                // to onActivityResult under SETPWD.
                openActivityForResult(PwdSetActivity.class,hashMap,SETPWD);
                break;
            case R.id.rl_del:
                DialogView.confirmDialog(context, "删除密码", "删除密码后，所有需要密码的功能均不再需要密码", new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        // Deletion sends an empty password plus the app type; type 1 makes
                        // requestUpdata ignore the position argument.
                        HashMap hashMap=new HashMap();
                        hashMap.put("password","");
                        hashMap.put("app_type",String.valueOf(rules.getType()));
                        requestUpdata(hashMap,1,0);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned intent with a non-null password extra updates
        // rules.
        if (requestCode == SETPWD && data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            password = extras.getString("password");
            if (password != null) {
                rules.setPassword(password);
            }
        }
    }
    /**
     * type selects the toasts and the success action: 1 finishes the screen, any other value flips
     * need_check for the rule at position and refreshes the adapter.
     */
    private void requestUpdata(HashMap hashMap,int type,int position){
        HttpUtils.get(context, "/api/shops/set_rule", hashMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                if(type==1){
                    ToastUtil.showShort(context,"密码删除成功");
                    finish();
                }else {
                    ToastUtil.showShort(context,"权限设置成功");
                    // Flips the flag by the same rule used to build the request, so the list
                    // matches the value just sent, e.g. 0 becomes 1.
                    if(ruleslist.get(position).getNeed_check()==0){
                        ruleslist.get(position).setNeed_check(1);
                    }else {
                        ruleslist.get(position).setNeed_check(0);
                    }
                    ruleslistAdapter.refreshlist(ruleslist);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if(type==1){
                    ToastUtil.showShort(context,"密码删除失败");
                }else {
                    ToastUtil.showShort(context,"权限设置失败");
                }

            }
        }, "提交中");
    }
}
