/*
 * Lists a car owner's expired and voided cards, meaning those whose isValid() is false, taken from
 * either a User or a UserAuto passed in the launch intent. Tapping a card opens a bottom menu to
 * see that card's trade log or to edit it; editing is not offered for cards whose is_free_advance
 * is 1. An edit result comes back through onActivityResult, is passed on to this screen's caller,
 * and closes this screen.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.UserCardAdapter;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// *过期卡片和作废卡片   车主的
@ContentView(R.layout.activity_user_card_list)
public class InvalidUserCardListActivity extends BaseLoadActivity{

    public final static String PARAM_USER = "param_user";
    /**
     * When this boolean extra is true, cards come from the User under PARAM_USER; otherwise from
     * the UserAuto under the "mUserAuto" key.
     */
    public final static String PARAM_CARDS_FROM_USER = "cards_from_user";
    private User mUser;
    private UserAuto mUserAuto;
    private boolean mCardsFromUser;
    @ViewInject(R.id.lv_user_card)
    private ListView lv_user_card;
    private ArrayList<User_cards> userCards; //过期卡和作废卡的集合
    private UserCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("过期卡和作废卡");
        // If the extra is missing it defaults to false, so the UserAuto path is taken.
        mCardsFromUser = getIntent().getBooleanExtra(PARAM_CARDS_FROM_USER,false);
        if(mCardsFromUser) {
            mUser = (User)getIntent().getSerializableExtra(PARAM_USER);
            // Without its source object the screen cannot build the list, so it shows a toast and
            // finishes before initView runs.
            if (mUser == null) {
                ToastUtil.showShort(this, "参数错误");
                finish();
                return;
            }
        }else{
            mUserAuto= (UserAuto)getIntent().getSerializableExtra("mUserAuto");
            if (mUserAuto == null) {
                ToastUtil.showShort(this, "参数错误");
                finish();
                return;
            }
        }
        initView();
    }

    private void initView(){
        if(userCards == null){
            userCards = new ArrayList<>();
        }
        ArrayList<User_cards> cards = null;
        if(mCardsFromUser) {
            cards = mUser.getUser_cards();
        }else{
            cards = mUserAuto.getUser_card();
        }
        if(cards == null){
            cards = new ArrayList<>();
        }
        // Keeps only the invalid cards, in their original order. For example, a source list of
        // [valid, invalid, invalid] leaves two entries in userCards.
        for(int i = 0; i < cards.size(); i++) {
            User_cards user_card = cards.get(i);
            if(user_card.isValid() == false){
                userCards.add(user_card);
            }
        }
        loadSuccess();
        adapter = new UserCardAdapter(this,userCards);
        lv_user_card.setAdapter(adapter);
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_user_card)
    private void shopCardItem(AdapterView<?> parent, View view, int position, long id){
        // Adapter positions match userCards, so position indexes the filtered list, not the
        // owner's full card list.
        User_cards userCard = (User_cards)adapter.getItem(position);
        final ArrayList<String> strings = new ArrayList<>();
        strings.add("本卡交易记录");
        // When is_free_advance is 1 the menu has only the trade-log entry, so which can only be 0.
        if(userCard.getIs_free_advance() != 1) {
            strings.add("编辑");
        }
        Dialog dialog = DialogUtil.bottomListSelectDialog(InvalidUserCardListActivity.this, strings, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int which) {
                // which is the tapped index in strings: 0 is always the trade log and 1 is edit,
                // when edit is present.
                switch(which) {
                    case 0:
                        operatorTradeLog(userCard);
                        break;
                    case 1:
                        operatorEdit(userCard);
                        break;

                }
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void operatorTradeLog(User_cards card){
        HashMap<String,Object> params = new HashMap<>();
        params.put("userCard",card);
        openActivity(TradeLogsActivity.class,params);
    }

    private void operatorEdit(User_cards card){
        HashMap<String,Object> params = new HashMap<>();
        params.put("mUserAuto",mUserAuto);
        params.put("userCard",card);
        // Request code 1 is the one onActivityResult handles to pass the edited card back.
        openActivityForResult(UserCardEditActivity.class,params,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. If data is null, getSerializableExtra throws, the empty catch
        // absorbs it, and the screen stays open without setting a result.
        switch (requestCode){
            case 1:
                try {
                    User_cards card = (User_cards)data.getSerializableExtra("userCard");
                    Intent intent = new Intent();
                    intent.putExtra("userCard",card);
                    setResult(RESULT_OK,intent);
                    finish();
                }catch (Exception e){

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
