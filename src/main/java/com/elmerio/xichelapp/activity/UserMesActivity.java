/*
 * Shows one user's business actions as a grid of tiles and sends each tapped tile to another
 * screen, gated by a stored permission string. The user comes from the launching intent under
 * "user". On every resume the screen rereads that user and the card status, sets the title, and
 * asks DPUtil for the business list. The success callback splits the fetched items into grid tiles
 * and "other" items, then appends four fixed tiles with ids "4" to "7". The failure callback
 * builds only those four fixed tiles. onItemClick reads the shared businesses, otherBusinesses,
 * status and user fields, so it relies on a load having filled them.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.GridViewAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UserMesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Tiles in grid order, so a clicked position indexes straight into this list.
     */
    private ArrayList<Business> businesses;//业务列表
    /**
     * Fetched items not flagged for the dashboard; when tile "4" is tapped, the whole list goes to
     * SelectDetailActivity.
     */
    private ArrayList<Business> otherBusinesses;//其他业务列表

    private TextView tv_title;
    private LinearLayout iv_back;
    private GridView gridView;
    private GridViewAdapter adapter;

    /**
     * Taken from the user's physical card on resume; 5 selects the "办卡" wording and reader mode 2
     * for tile "7", and any other value selects "附属卡" and mode 4.
     */
    private int status;//卡的状态

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mes);
    }

    @Override
    protected void onResume() {
        // The "user" extra and its physical card must be present, because the next line
        // dereferences both.
        user = (User) getIntent().getSerializableExtra("user");
        status = user.getPhysical_card().getStatus();
        // initView must run first, because both load callbacks use the gridView it looks up.
        initView();
        initBuss();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化标题栏
     */
    private void initView() {
        // Page marker set here and reset to empty in onBackPressed.
        MimiApplication.page = "userMesActivity";
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_title.setText("用户");
        //先显示激活手机号，没有激活手机号则显示姓名，没有姓名，则显示用户名
        if (!StringUtils.isBlank(user.getActive_mobile())) {
            tv_title.setText(user.getActive_mobile() + "");
        } else {
            if (!StringUtils.isBlank(user.getName())) {
                tv_title.setText(user.getName());
            } else {
                tv_title.setText(user.getUsername() + "");
            }
        }
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(UserMesActivity.this);
    }

    /**
     * 初始化业务数据
     */
    private void initBuss() {
        DPUtil.getBussinessData(UserMesActivity.this, true, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (businesses != null && !businesses.isEmpty()) {
                    businesses.clear();
                }
                ArrayList<Business> businessesall = (ArrayList<Business>) data;
                // Fresh lists each time, so tiles from an earlier resume are not duplicated.
                businesses = new ArrayList<Business>();
                otherBusinesses = new ArrayList<Business>();

                if (businessesall != null) {
                    for (int i = 0; i < businessesall.size(); i++) {
                        Business business = businessesall.get(i);
                        // Items with alias "others_without_card" are dropped from both lists;
                        // show_in_dashboard 1 goes to the grid, any other value to
                        // otherBusinesses. Example: three fetched items flagged 1, 0, 1 give two
                        // grid tiles, plus four fixed tiles, six in all.
                        if (!"others_without_card".equals(business.getType().getAlias())) {
                            if (business.getShow_in_dashboard()==1){
                                businesses.add(business);
                            }else {
                                otherBusinesses.add(business);
                            }
                        }
                    }
                }
                // 其他业务
                Business business4 = new Business();
                business4.set_id("4");
                business4.setName("其他业务");
                business4.setDescription("其他类型业务处理");
                businesses.add(business4);
                //查询余额
                Business business5 = new Business();
                business5.set_id("5");
                business5.setName("查询余额");
                business5.setDescription("查询卡内余额和消费明细");
                businesses.add(business5);
                // 办理套餐
                Business business6 = new Business();
                business6.set_id("6");
                business6.setName("套餐充值");
                business6.setDescription("选购指定套餐或续卡");
                businesses.add(business6);
                // 办卡  和附属卡
                Business business7 = new Business();
                business7.set_id("7");
                if (status == 5) {
                    business7.setName("办卡");
                    business7.setDescription("为现有用户开通一张米米卡");
                } else {
                    business7.setName("附属卡");
                    business7.setDescription("开通一张现有米米卡的附属卡");
                }
                businesses.add(business7);
                // The first load creates and attaches the adapter; later resumes hand the new list
                // to the existing adapter.
                if (adapter == null) {
                    adapter = new GridViewAdapter(UserMesActivity.this, businesses);
                    gridView.setAdapter(adapter);
                } else {
                    adapter.refresh(businesses);
                }
            }

            @Override
            public void onFailed(String msg) {
                //如果获取业务失败了，手动生成其他业务、查询余额、套餐充值和办卡的业务数据
                if (businesses == null || businesses.isEmpty()) {
                    businesses = new ArrayList<Business>();
                    // 其他业务
                    Business business4 = new Business();
                    business4.set_id("4");
                    business4.setName("其他业务");
                    business4.setDescription("其他类型业务处理");
                    businesses.add(business4);
                    //查询余额
                    Business business5 = new Business();
                    business5.set_id("5");
                    business5.setName("查询余额");
                    business5.setDescription("查询卡内余额和消费明细");
                    businesses.add(business5);
                    // 办理套餐
                    Business business6 = new Business();
                    business6.set_id("6");
                    business6.setName("套餐充值");
                    business6.setDescription("选购指定套餐或续卡");
                    businesses.add(business6);
                    // 办卡  和附属卡
                    Business business7 = new Business();
                    business7.set_id("7");
                    if (status == 5) {
                        business7.setName("办卡");
                        business7.setDescription("为现有用户开通一张米米卡");
                    } else {
                        business7.setName("附属卡");
                        business7.setDescription("开通一张现有米米卡的附属卡");
                    }
                    businesses.add(business7);

                    // On this path a new adapter is always attached, replacing any previous one.
                    adapter = new GridViewAdapter(UserMesActivity.this, businesses);
                    gridView.setAdapter(adapter);
                }
            }
        });
    }


    /**
     * Goes through onBackPressed so this path also clears the page marker and runs the hide
     * animation.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        MimiApplication.page = "";
        // The exit animation is applied after finish so it covers this screen's close.
        finish();
        AnimUtil.viewHide(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // "全部操作" is the default when nothing is stored and passes every check. Each tile also
        // accepts one narrower value: "仅限交易" for tile 4 and fetched tiles, "仅限查询" for 5, "仅限充值"
        // for 6 and 7.
        String power = (String) SPUtil.get(UserMesActivity.this, "poweroperation", "全部操作");
        if (position < businesses.size()) {
            Business business = businesses.get(position);
            // Any other value shows the same "no permission" toast.
            if ("4".equals(business.get_id())) {//其他业务
                if (power.equals("全部操作") || power.equals("仅限交易")){
                    Intent intent = new Intent(this, SelectDetailActivity.class);
                    intent.putExtra("business", otherBusinesses);
                    intent.putExtra("type", 1);
                    intent.putExtra("user", user);
                    startActivity(intent);
                    AnimUtil.leftOut(this);
                } else {
                    ToastUtil.showShort(UserMesActivity.this, "您没有该权限");
                }
            } else if ("5".equals(business.get_id())) {//查询余额
                if (power.equals("全部操作") || power.equals("仅限查询")){
                    Intent intent = new Intent(this, UserShopCardActivity.class);
                    // The field is replaced by getUserByPhysicalId's result for its own card id,
                    // and that result stays in place for later taps and intents.
                    user = user.getUserByPhysicalId(user.getPhysical_card().getPhysical_id());
                    intent.putExtra("physicalId", user.getPhysical_card().getPhysical_id());
                    startActivity(intent);
                    AnimUtil.leftOut(this);
                } else {
                    ToastUtil.showShort(UserMesActivity.this, "您没有该权限");
                }

            } else if ("6".equals(business.get_id())) {//套餐在线充值
                if (power.equals("全部操作") || power.equals("仅限充值")){
                    // Opens the same screen as tile "5", passing the card id of the current user
                    // without the lookup.
                    Intent intent = new Intent(this, UserShopCardActivity.class);
                    intent.putExtra("physicalId", user.getPhysical_card().getPhysical_id());
                    startActivity(intent);
                    AnimUtil.leftOut(this);
                } else {
                    ToastUtil.showShort(UserMesActivity.this, "您没有该权限");
                }

            } else if ("7".equals(business.get_id())) {//办卡流程
                if (power.equals("全部操作") || power.equals("仅限充值")){
                    if (status == 5) {//办卡
                        // Mode 2 receives only the user; mode 4 below also receives the card's
                        // physical id.
                        IntentUtil.intentToRFIDReader(this, 2, null, null, user, null, null);
                    } else {//附属卡
                        IntentUtil.intentToRFIDReader(this, 4, null, null, user, user.getPhysical_card().getPhysical_id(), null);
                    }
                } else {
                    ToastUtil.showShort(UserMesActivity.this, "您没有该权限");
                }
            } else {
                // Fetched tiles; this alias test matches the filter used when the grid list was
                // built.
                if (!"others_without_card".equals(business.getType().getAlias())) {
                    if (power.equals("全部操作") || power.equals("仅限交易")) {//普通交易业务
                        controlDeal(user, business);
                    } else {
                        ToastUtil.showShort(UserMesActivity.this, "您没有该权限");
                    }

                }
            }
        }
    }

    /**
     * Forwards unchanged to deal.
     */
    public void controlDeal(User user, Business business) {
        deal(user, business);
    }

    private void deal(User user, Business business) {
        // The chosen user and business go to ConfirmTradeActivity as extras.
        Intent intent = new Intent(this, ConfirmTradeActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("business", business);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

}
