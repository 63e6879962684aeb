/*
 * Lists the services a membership card can pay for and forwards the chosen one to
 * UserCardTradeActivity. onCreate reads the vehicle and card from the intent and sets up the
 * search box. getData then builds the card's own business list, and when the card's options allow
 * it, it also fetches the other visible businesses through a callback. Results reach the lists
 * through the handler: SUCCESS fills the card's list and SUCCESSOTHER fills the searchable list of
 * other businesses. Picking an entry may first show an input dialog, and controlTrade checks the
 * balance before opening the confirmation screen.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.BusinessAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_card_trade_business)
public class UserCardTradeBusinessActivity extends BaseLoadActivity {

    @ViewInject(R.id.lv_business)
    private ListView lv_business;
    @ViewInject(R.id.lv_other_business)
    private ListView lv_other_business;
    private User_cards userCard;
    private BusinessAdapter adapter;
    private BusinessAdapter adapterOther;
    private ArrayList<Business> businesses;
    /**
     * The other businesses, minus those already on the card. Filled by the fetch callback and
     * filtered by the search text in controlOtherData.
     */
    private ArrayList<Business> businessesOhter;
    private UserAuto userAuto;
    @ViewInject(R.id.rl_open_other_business)
    private RelativeLayout rl_open_other_business;
    @ViewInject(R.id.tv_business_des)
    private TextView tv_business_des;
    @ViewInject(R.id.tv_business_open)
    private TextView tv_business_open;
    @ViewInject(R.id.app_bar)
    private AppBarLayout app_bar;
    @ViewInject(R.id.layout_search_bar)
    private LinearLayout layout_search_bar;
    @ViewInject(R.id.et_selector_text)
    private EditText et_selector_text;
    @ViewInject(R.id.coordinator)
    private CoordinatorLayout coordinator;

    private static final int SUCCESS = 1;
    private static final int SUCCESSOTHER = 2;
    /**
     * Created with the looper of the thread that constructs the activity. Callbacks post messages
     * here, and the list adapters are updated when those messages are handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    controlData();
                    break;
                case SUCCESSOTHER:
                    controlOtherData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        initView();
        getData();
    }

    private void initView() {
        if (userAuto != null && userAuto.getAuto_license() != null) {
            // When a vehicle was passed, its plate text becomes the title; otherwise a generic
            // title is used.
            initTitle(userAuto.getAuto_license().getString());
        } else {
            initTitle("选择业务");
        }
        et_selector_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Collapsing the app bar on finger-up gives the list more room while searching.
                // Returning false lets the EditText still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    app_bar.setExpanded(false);
                }
                return false;
            }
        });
        et_selector_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters the other-business list from businessesOhter.
                controlOtherData();
            }
        });
    }

    public void getData() {
       loading();
        try {
            // A missing shop card leaves businesses null. It is then replaced by an empty list, so
            // the adapter and the loops below always get a list.
            businesses = userCard.getShop_card().getBusinesses();
        } catch (Exception e) {
        }
        if (businesses == null) {
            businesses = new ArrayList<Business>();
        }
        // Only an explicit false from is_permit_other_businesses hides the section. If the card or
        // its options are missing, the section stays shown and the fetch still runs.
        if (userCard.getShop_card() != null && userCard.getShop_card().getOptions() != null && userCard.getShop_card().getOptions().is_permit_other_businesses() == false) {
            rl_open_other_business.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_open_other_business, View.GONE);
        } else {
            rl_open_other_business.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rl_open_other_business, View.VISIBLE);
            businessesOhter = new ArrayList<>();
            new Business()._getVisibleBusiness(new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (data == null) {
                        return;
                    }
                    businessesOhter = (ArrayList<Business>) data;
                    // Removes entries whose _id is already among the card's businesses. i is
                    // stepped back after each removal because the next element shifts into index
                    // i. E.g. with [X,Y] both on the card, X is removed at 0, i goes to -1 and
                    // then 0, and Y is checked and removed.
                    for (int i = 0; i < businessesOhter.size(); i++) {
                        boolean is_exist = false;
                        for (int j = 0; j < businesses.size(); j++) {
                            if (businessesOhter.get(i).get_id().equals(businesses.get(j).get_id())) {
                                is_exist = true;
                            }
                        }
                        if (is_exist) {
                            businessesOhter.remove(i);
                            i--;
                        }
                    }
                    handler.sendEmptyMessage(SUCCESSOTHER);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {

                }
            });
        }
        // Sent right after the fetch is started, so the card's own list shows without waiting for
        // the other businesses.
        handler.sendEmptyMessage(SUCCESS);
    }

    private void controlData() {
        // loadSuccess ends the loading state that getData started. The adapter is created once and
        // only refreshed after that.
        loadSuccess();
        if (adapter == null) {
            adapter = new BusinessAdapter(this, businesses);
            lv_business.setAdapter(adapter);
        } else {
            adapter.refresh(businesses);
        }
    }

    private void controlOtherData() {
        String searchText = et_selector_text.getText().toString().trim();
        ArrayList<Business> businesses1 = new ArrayList<>();
        for (int i = 0; i < businessesOhter.size(); i++) {
            // A blank search keeps every entry. Otherwise a name must contain the trimmed text,
            // matched case-sensitively as String.contains does.
            if (StringUtils.isBlank(searchText) || businessesOhter.get(i).getName().contains(searchText)) {
                businesses1.add(businessesOhter.get(i));
            }
        }
        // The entry from _getOthersWithCard is added after filtering, so it stays listed whatever
        // the search text is.
        Business business = new Business()._getOthersWithCard();
        if (business != null) {
            businesses1.add(business);
        }

        if (adapterOther == null) {
            adapterOther = new BusinessAdapter(this, businesses1);
            lv_other_business.setAdapter(adapterOther);
        } else {
            adapterOther.refresh(businesses1);
        }
    }

    @Event(R.id.rl_open_other_business)
    private void openOther(View view) {
        // The list and the search bar are toggled together. The label and the angle icon switch
        // between the expanded and collapsed states.
        if (lv_other_business.getVisibility() == View.VISIBLE) {
            lv_other_business.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lv_other_business, View.GONE);
            layout_search_bar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_search_bar, View.GONE);
            tv_business_des.setText("展开");
            tv_business_open.setText(getResources().getString(R.string.fa_angle_right));
        } else {
            lv_other_business.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lv_other_business, View.VISIBLE);
            layout_search_bar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_search_bar, View.VISIBLE);
            tv_business_des.setText("收起");
            tv_business_open.setText(getResources().getString(R.string.fa_angle_down));
        }
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_business)
    private void shopCardItem(AdapterView<?> parent, View view, int position, long id) {
        final Business business = (Business) adapter.getItem(position);
        // Card businesses of type others_with_card need input in a dialog before continuing. Other
        // types go straight to the balance check.
        if (business.getType() != null && business.getType().getAlias().equals("others_with_card")) {
            Dialog dialog = DialogView.businessInputDialog(UserCardTradeBusinessActivity.this, business, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    controlTrade(business);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {

                }
            });
            dialog.show();
            VdsAgent.showDialog(dialog);
        } else {
            controlTrade(business);
        }

    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_other_business)
    private void businessOtherItem(AdapterView<?> parent, View view, int position, long id) {
        final Business business = (Business) adapterOther.getItem(position);
        // Every entry in the other list goes through the input dialog before the balance check.
        Dialog dialog = DialogView.businessInputDialog(this, business, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                controlTrade(business);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);

    }

    private void controlTrade(Business business) {
        // Compares the price with the card's money balance. E.g. price 30 against balance 20 stops
        // with the low-balance toast, while equal amounts pass.
        if (business.getPrice() > userCard.getBalance()) {
            ToastUtil.showShort(UserCardTradeBusinessActivity.this, "会员卡余额不足");
            return;
        }
        // The three keys match the extras that UserCardTradeActivity.onCreate reads. userAuto may
        // be null, in which case that screen picks a vehicle from the card.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("userAuto", userAuto);
        data.put("business", business);
        data.put("userCard", userCard);
        openActivity(UserCardTradeActivity.class, data);
    }


}
