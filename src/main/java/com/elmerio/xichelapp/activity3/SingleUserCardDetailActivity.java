/*
 * Shows one membership card, passed in as the Serializable extra "userCard", in a ListView through
 * UserCardAdapter with its flag set to true.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.UserCardAdapter;
import com.elmerio.xichelapp.entity.User_cards;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//会员卡详情页
@ContentView(R.layout.activity_single_user_card_detail)
public class SingleUserCardDetailActivity extends BaseActivity{


    @ViewInject(R.id.lv_card)
    ListView lv_card;

    private Context context;
    private User_cards userCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        Intent intent=getIntent();
        userCard= (User_cards) intent.getSerializableExtra("userCard");
        initView();
    }

    private void initView() {
        initTitle("会员卡详情");
        ArrayList<User_cards> userCardsArrayList=new ArrayList<>();
        // Without a card the list is left with no adapter, so the page shows only its title.
        if(userCard!=null){
            userCardsArrayList.add(userCard);
            UserCardAdapter adapter = new UserCardAdapter(context, userCardsArrayList, true);
            lv_card.setAdapter(adapter);
        }
    }

}
