/*
 * Lets the user pick which businesses belong to a shop card passed in under the "shopCard" extra,
 * then hands the edited card back. getData loads every business and drops those whose type alias
 * is "others_with_card" or "others_without_card". It then posts SUCCESS to the handler, which
 * calls controlView on the thread that created the handler. controlView marks the businesses
 * already on the card and binds them to the list. onBackPressed writes the selected ones back into
 * the card and returns it in the result intent.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ShopCardBusinessEditAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_card_edit_business)
public class ShopCardEditBusinessActivity extends BaseActivity {
    @ViewInject(R.id.lv_business)
    private ListView lv_business;

    private Shop_card shopCard;
    /**
     * Every business from the load, minus the two excluded aliases. After controlView, entries the
     * card already has are the card's own objects, so edits made through the adapter land on them.
     */
    private ArrayList<Business> businesses;

    private ShopCardBusinessEditAdapter adapter;

    private final int SUCCESS = 1;
    /**
     * Created on the UI thread with the default constructor, so SUCCESS is handled on the main
     * looper, where touching the ListView is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    controlView();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopCard = (Shop_card) getIntent().getSerializableExtra("shopCard");
        initView();
        getData();
    }

    private void initView() {
        initTitle("添加卡内业务");
    }

    public void getData() {
        new Business()._getAll(new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                businesses = (ArrayList<Business>) object;
                // Stepping i back after remove makes the element that shifted into slot i get
                // checked too; without it, two excluded businesses in a row would leave the second
                // one in. A business whose type or alias is missing throws, the exception is
                // swallowed, and that business stays.
                for(int i = 0; i < businesses.size(); i++) {
                    try {
                        if(businesses.get(i).getType().getAlias().equals("others_with_card")
                                || businesses.get(i).getType().getAlias().equals("others_without_card")) {
                            businesses.remove(i);
                            i--;
                        }
                    } catch(Exception e) {}
                }
                handler.sendEmptyMessage(SUCCESS);
            }

            // Runs on the loading thread, like onSuccess, so the message is posted to the UI
            // thread.
            @Override
            public void onFailure(int errCode, String errMsg) {
                runOnUiThread(() -> ToastUtil.showShort(ShopCardEditBusinessActivity.this, "业务信息加载失败"));
            }
        });
    }

    private void controlView() {
        ArrayList<Business> busis = shopCard.getBusinesses();
        // A card with no business list is treated as empty, so every business ends up unselected.
        if(busis == null) {
            busis = new ArrayList<>();
        }
        for(int i = 0; i < businesses.size(); i++) {
            // Resetting first makes businesses not on the card show as unselected with zero price
            // and quantity.
            businesses.get(i).setSelected(false);
            businesses.get(i).setPrice(0);
            businesses.get(i).setQuantity(0);
            for(int j = 0; j < busis.size(); j++) {
                if(busis.get(j).get_id().equals(businesses.get(i).get_id())) {
                    // The card's instance replaces the loaded one, so its stored price and
                    // quantity carry over. For example, if the card holds id "a" priced 30 and the
                    // load gave "a" at 0, slot "a" now shows 30, selected.
                    businesses.set(i, busis.get(j));
                    businesses.get(i).setSelected(true);
                    break;
                }
            }
        }
        adapter = new ShopCardBusinessEditAdapter(this, businesses, shopCard.getIs_rechargeable());
        lv_business.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Only selected businesses stay on the card; before the list is shown the card goes back
        // unchanged. The card is returned with RESULT_CANCELED, so the caller reads the extra
        // whatever the result code is.
        if(adapter != null) {
            for(int i = 0; i < businesses.size(); i++) {
                if(!businesses.get(i).isSelected()) {
                    businesses.remove(i);
                    i--;
                }
            }
            shopCard.setBusinesses(businesses);
        }
        Intent intent = new Intent();
        intent.putExtra("shopCard", shopCard);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }
}
