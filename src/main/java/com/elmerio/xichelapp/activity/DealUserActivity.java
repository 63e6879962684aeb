/*
 * Lists the businesses a card-holding user can trade in and routes a tapped business to the right
 * entry screen. The user and card come from the intent. The user is reloaded by id when that
 * lookup succeeds, and the card is passed on unchanged. initBuss fetches businesses through
 * DPUtil, drops the without-card alias, and hands the rest to controlBusiness, which sorts them by
 * basic type and fills or refreshes the list adapter. MimiApplication.page is set to
 * "userMesActivity" on resume and cleared only by the on-screen back button.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.BusinessAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DealUserActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lv_business;
    private TextView tv_title;
    private User user;
    private BusinessAdapter adapter;
    private ArrayList<Business> businesses;
    private User_cards userCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_user);
        user = (User) getIntent().getSerializableExtra("user");
        // If the intent carried no user, or the lookup throws, the exception is swallowed and user
        // keeps whatever the intent held, which may be null.
        try {
            user = user.getUserById(user.get_id());
        } catch (Exception e) {

        }
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        initView();
        initBuss();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_business = (ListView) findViewById(R.id.lv_business);
        tv_title.setText("交易");
        lv_business.setOnItemClickListener(this);
    }

    private void initBuss() {
        DPUtil.getBussinessData(DealUserActivity.this, true, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                businesses = new ArrayList<Business>();
                businesses = (ArrayList<Business>) o;
                if (businesses != null) {
                    // Walking backwards means removing index i never shifts an element that has
                    // not been checked yet.
                    for (int i = businesses.size() - 1; i >= 0; i--) {//不显示无卡交易类型
                        if ("others_without_card".equals(businesses.get(i).getType().getAlias()))
                            businesses.remove(i);
                    }
                }
                // controlBusiness sorts and displays whatever list the success callback ended
                // with.
                controlBusiness();
            }

            @Override
            public void onFailed(String msg) {
                // On failure a list that was already loaded is kept; only when nothing is loaded
                // is an empty list shown, so the adapter still gets created.
                if (businesses == null || businesses.isEmpty()) {
                    businesses = new ArrayList<Business>();
                    controlBusiness();
                }
            }
        });
    }

    private void controlBusiness() {
        // Sorts ascending by basic_type; Collections.sort is stable, so businesses with equal
        // basic_type keep the order the fetch returned.
        Collections.sort(businesses, new BussComparator());
        // The adapter is created on the first load and only refreshed on later loads, so the
        // ListView keeps the same adapter instance.
        if (adapter == null) {
            adapter = new BusinessAdapter(this, businesses);
            lv_business.setAdapter(adapter);
        } else {
            adapter.refresh(businesses);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Business business = (Business) adapter.getItem(position);
        // The dashboard flag is checked first: an "others_with_card" business with
        // show_in_dashboard 1 goes to ConfirmTradeActivity, not the type-in screen.
        if (business.getShow_in_dashboard() == 1) {
            Intent intent = new Intent(DealUserActivity.this, ConfirmTradeActivity.class);
            intent.putExtra("userCard", userCard);
            intent.putExtra("user", user);
            intent.putExtra("business", business);
            startActivity(intent);
            AnimUtil.leftOut(DealUserActivity.this);
        } else if ("others_with_card".equals(business.getType().getAlias())) {//其他业务(以下部分的其他业务适用于有卡)
            Intent intent = new Intent(DealUserActivity.this, DealCardinTypeInCostActivity.class);
            intent.putExtra("business", business);
            intent.putExtra("userCard", userCard);
            // Both entry screens get type 1 plus the same business, card and user extras; they
            // differ only in the target activity.
            intent.putExtra("type", 1);
            intent.putExtra("user", user);
            startActivity(intent);
            AnimUtil.leftOut(DealUserActivity.this);
        } else {
            Intent intent = new Intent(DealUserActivity.this, DealCardInCostActivity.class);
            intent.putExtra("business", business);
            intent.putExtra("userCard", userCard);
            intent.putExtra("type", 1);
            intent.putExtra("user", user);
            startActivity(intent);
            AnimUtil.leftOut(DealUserActivity.this);
        }
    }

    public void back(View v) {
        // Clearing page here is tied to the on-screen button; the hardware back key reaches
        // onBackPressed directly and leaves page set.
        MimiApplication.page = "";
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(DealUserActivity.this);
    }

    @Override
    protected void onResume() {
        // page is set before super.onResume, so it is already marked whenever this screen comes
        // back to the front.
        MimiApplication.page = "userMesActivity";
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class BussComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            // Returns -1, 0 or 1 by basic_type; for example basic types 2 and 5 give -1, so the
            // type-2 business is listed first.
            return ((Business) lhs).getType().getBasic_type() < ((Business) rhs).getType().getBasic_type() ? -1
                    : (((Business) lhs).getType().getBasic_type() > ((Business) rhs).getType().getBasic_type() ? 1 : 0);
        }
    }
}
