/*
 * Shows membership cards in a list, sorted with UserCardComparator and bound to UserCardAdapter.
 * The list starts empty and this class adds nothing to it. Tapping an item looks up the card by
 * position and returns early when its status is not 1.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.UserCardAdapter;
import com.elmerio.xichelapp.comparator.UserCardComparator;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;

import java.util.ArrayList;
import java.util.Collections;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_card_manage)
public class CardManageActivity extends BaseLoadActivity {

    @ViewInject(R.id.lv_user_card)
    private ListView lv_user_card;

    private UserAuto userAuto;
    /**
     * Initialised to an empty list so that the sort and the adapter creation in initView have a
     * non-null list to work on.
     */
    private ArrayList<User_cards> userCards = new ArrayList<User_cards>();
    private UserCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("会员卡管理");
        // Shows the content state at once, with no loading step.
        loadSuccess();
        Collections.sort(userCards, new UserCardComparator());
        adapter = new UserCardAdapter(this, userCards);
        lv_user_card.setAdapter(adapter);
    }

    @Event(value = R.id.lv_user_card, type = AdapterView.OnItemClickListener.class)
    private void shopCardItem(AdapterView<?> parent, View view, int position, long id) {
        User_cards userCard = (User_cards) adapter.getItem(position);
        // Cards whose status is not 1 stop here; status-1 cards also fall through with no further
        // action.
        if(userCard.getStatus() != 1) {
            return;
        }
    }
}
