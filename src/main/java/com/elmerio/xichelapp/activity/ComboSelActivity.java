/*
 * Lists the shop's cards that can be recharged offline so a card can be issued to a user. The
 * user, user_auto_id, type and afterRecharge extras are read in onCreate. The view is filled and
 * the card list is loaded through DPUtil.getShopCards. The callback filters the result and binds
 * it to the list. Tapping a card forwards the same extras, plus the chosen Shop_card, to
 * DredgeComboActivity. A static field keeps the newest instance so other code can reach it.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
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
import com.elmerio.xichelapp.adapter.ShopCardsAdapter;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ComboSelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView tv_title;
    private TextView textView16;
    private ListView gv_card;
    private RelativeLayout load;
    private ProgressBar progressBar;
    private RelativeLayout layout_fail;
    private ArrayList<Shop_card> shop_cards;
    private ShopCardsAdapter adapter;
    /**
     * When the extra is missing this is 0; it is only passed on to DredgeComboActivity.
     */
    private int type;
    /**
     * Set in onCreate to the newest instance. Cleared in onDestroy while it still holds that instance.
     */
    public static Activity comboSelActivity;
    private User user;
    private String user_auto_id;
    /**
     * Defaults to 0 when the extra is absent; it is passed on unchanged with the chosen card.
     */
    private int afterRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_sel);
        afterRecharge = getIntent().getIntExtra("afterRecharge", 0);
        type = getIntent().getIntExtra("type", 0);
        user = (User) getIntent().getSerializableExtra("user");
        user_auto_id = getIntent().getStringExtra("user_auto_id");
        // The extras must be read before initView, because initView fills the user header from
        // user and user_auto_id.
        initView();
        comboSelActivity = this;
        controlTyoe();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        textView16 = (TextView) findViewById(R.id.textView16);
        gv_card = (ListView) findViewById(R.id.gv_card);
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        gv_card.setOnItemClickListener(this);
        tv_title.setText("办理洗车卡");
        textView16.setText("请选择洗车卡");
        IncludeViewUtil.userViewShow(this, user, true, false, false, user_auto_id);
    }


    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        // A row can only be tapped once onSuccess has created the adapter, so adapter is set by
        // the time this runs.
        Shop_card shopCard = (Shop_card) adapter.getItem(i);
        Intent intent = new Intent(ComboSelActivity.this, DredgeComboActivity.class);
        intent.putExtra("afterRecharge", afterRecharge);
        intent.putExtra("type", type);
        intent.putExtra("user", user);
        intent.putExtra("shop_card", shopCard);
        // The extra is added only when it is not blank, so the next screen sees it as absent
        // rather than empty.
        if (!StringUtils.isBlank(user_auto_id)) {
            intent.putExtra("user_auto_id", user_auto_id);
        }
        startActivity(intent);
        AnimUtil.leftOut(ComboSelActivity.this);
    }

    private void controlTyoe() {
        // This empty list is only a placeholder; onSuccess replaces it with the list the callback
        // delivers.
        shop_cards = new ArrayList<>();
        DPUtil.getShopCards(this, true, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The whole loading overlay is hidden, even when the result turns out to be null.
                load.setVisibility(View.GONE);
                // The callback returns an Object, which is expected to be an ArrayList of
                // Shop_card.
                shop_cards = (ArrayList<Shop_card>) object;
                if (shop_cards != null) {
                    for (int i = 0; i < shop_cards.size(); i++) {
                        // A card is dropped when its status is 100, it has no options, or its
                        // options say it cannot be recharged offline. The null check comes before
                        // the method call, so short-circuiting avoids calling a method on null
                        // options.
                        if (shop_cards.get(i).getStatus() == 100
                                || shop_cards.get(i).getOptions() == null
                                || !shop_cards.get(i).getOptions().is_offline_rechargeable()) {
                            shop_cards.remove(i);
                            // After a removal the next element moves into slot i, so i is stepped
                            // back to check that slot again. For example, in [A,B,C], removing A
                            // at i=0 sets i to -1, and the loop then checks B at 0.
                            i--;
                        }
                    }
                    // The first result creates and attaches the adapter; any later result
                    // refreshes the existing one.
                    if (adapter == null) {
                        adapter = new ShopCardsAdapter(ComboSelActivity.this, shop_cards);
                        gv_card.setAdapter(adapter);
                    } else {
                        adapter.refresh(shop_cards);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // Unlike onSuccess, this leaves load visible and swaps only the progress bar for
                // the failure layout.
                progressBar.setVisibility(View.GONE);
                layout_fail.setVisibility(View.VISIBLE);
            }
        });


    }

    public void back(View v) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // This comparison keeps a newer instance registered. If A and then B are created, B is
        // stored, and A's later destruction leaves B in place.
        if (comboSelActivity == this) {
            comboSelActivity = null;
        }
        super.onDestroy();
    }
}
