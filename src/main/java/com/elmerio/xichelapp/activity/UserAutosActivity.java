/*
 * Shows the user's cars in a list and lets the user add, edit or delete one. onCreate first shows
 * the cars already held in the passed User. onResume then asks the server for a fresh list, which
 * also refreshes the screen after returning from UserAutoEditActivity. controlData switches
 * between the list and the empty view and feeds the adapter. Tapping a car opens a bottom menu
 * whose choice either opens the edit screen or deletes the car on the server and removes it from
 * the local list.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.UserAutoAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 用户爱车列表
 */
public class UserAutosActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private TextView tv_title;
    private TextView tv_more;
    private ListView lv_user_autos;
    private RelativeLayout load;
    private ProgressBar progressBar;
    private RelativeLayout layout_fail;
    private User user;
    /**
     * The list on screen; it starts as the User's own list and is later replaced by the server
     * result or shortened by deletes.
     */
    private ArrayList<UserAuto> userAutos;
    /**
     * Created for the first non-empty list and refreshed after that, so the ListView keeps a
     * single adapter.
     */
    private UserAutoAdapter adapter;
    private TouchImageButton btn_add_employee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_autos);
        user= (User) getIntent().getSerializableExtra("user");
        initView();
        // Runs before onResume, so the list held in the User appears before the network result
        // arrives.
        getData();
    }

    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("车辆管理");
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setText("添加");
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        lv_user_autos = (ListView) findViewById(R.id.lv_user_autos);
        btn_add_employee = (TouchImageButton) findViewById(R.id.btn_add_employee);
        tv_more.setOnClickListener(this);
        lv_user_autos.setOnItemClickListener(this);
        btn_add_employee.setOnClickListener(this);
    }

    public void getData(){
        userAutos=user.getUser_autos();
        controlData();
    }

    public void updateData(){
        DPUtil.getUserAutos(this, user, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The list is replaced only when its text form differs from the fetched one, which
                // skips redrawing when nothing changed; a null list always takes the result.
                if(userAutos==null||!userAutos.toString().equals(o.toString())){
                    userAutos= (ArrayList<UserAuto>) o;
                    controlData();
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure the current list is shown again, which gives the empty view when
                // there is none.
                controlData();
            }
        });
    }

    private void controlData(){
        // Null and empty lists are treated the same: the loading layout is shown with its progress
        // bar hidden and the failure layout visible.
        if(userAutos!=null&&!userAutos.isEmpty()){
            load.setVisibility(View.GONE);
            lv_user_autos.setVisibility(View.VISIBLE);
            if(adapter==null){
                adapter=new UserAutoAdapter(this,userAutos);
                lv_user_autos.setAdapter(adapter);
            }else {
                adapter.refresh(userAutos);
            }
        }else {
            load.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            layout_fail.setVisibility(View.VISIBLE);
            lv_user_autos.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_more:
            // Both the title-bar text and the button open the edit screen without a car, which
            // puts it in add mode; the list is refreshed later in onResume.
            case R.id.btn_add_employee:
                Intent i=new Intent(this, UserAutoEditActivity.class);
                i.putExtra("user",user);
                startActivity(i);
                AnimUtil.leftOut(this);
                break;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        switch (parent.getId()){
            case R.id.lv_user_autos:
                // The car is taken from the adapter, so position refers to the list the adapter
                // currently holds.
                final UserAuto userAuto= (UserAuto) adapter.getItem(position);
                final ArrayList<String> ss = new ArrayList<>();
                ss.add("编辑车辆");
                ss.add("删除车辆");
                ss.add("取消");
                Dialog dialog = DialogUtil.bottomListSelectDialog(this, ss,  new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int choice) {
                        // The choice is matched by its label in ss; the third entry matches no
                        // case, so nothing is done for it.
                        switch(ss.get(choice)) {
                            case "编辑车辆":
                                Intent i=new Intent(UserAutosActivity.this, UserAutoEditActivity.class);
                                i.putExtra("user",user);
                                // Passing the car puts UserAutoEditActivity into edit mode.
                                i.putExtra("userAuto",userAuto);
                                startActivity(i);
                                AnimUtil.leftOut(UserAutosActivity.this);
                                break;
                            case "删除车辆":
                                deleteUserAuto(userAuto,position);
                                break;
                        }
                    }
                });
                if (dialog instanceof Dialog) {
                    VdsAgent.showDialog(dialog);
                } else {
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Removal is sent as a GET with only user_auto_id. On success the item is dropped from the
     * local list by its id instead of reloading.
     */
    private void deleteUserAuto(final UserAuto userAuto, final int position){
        Dialog dialog1= DialogUtil.getWaitDialog(this, "操作中");
        if (dialog1 instanceof Dialog) {
            VdsAgent.showDialog(dialog1);
        } else {
            dialog1.show();
        }
        final Dialog dialog=dialog1;
        HashMap<String,String> params=new HashMap<>();
        params.put("appid",Constants.appid);
        params.put("user_auto_id",userAuto.get_id());
        HttpUtil.get(this, Constants.API_REMOVE_USER_AUTO, params, true, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.showShort(UserAutosActivity.this,"删除成功");
                dialog.dismiss();
                // The list may have been replaced since the click, so the car is found by its id.
                for (int k = 0; userAutos != null && k < userAutos.size(); k++) {
                    if (userAuto.get_id().equals(userAutos.get(k).get_id())) {
                        userAutos.remove(k);
                        break;
                    }
                }
                // When the last car has been removed, this switches to the empty view.
                controlData();
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showShort(UserAutosActivity.this,"删除失败");
                dialog.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        // Fetching here covers both the first display and the return from the edit screen, which
        // is started without asking for a result.
        updateData();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
