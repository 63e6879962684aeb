/*
 * Lists shop cards of one status and reloads them on every resume. Shop_card._getAll hands the
 * result to a callback that stores it and posts SUCCESS to a Handler. controlData then runs from
 * that message and either shows an empty state or sorts the cards and binds them. Tapping a row
 * opens ShopCardEditActivity with that card.
 */
package com.elmerio.xichelapp.fragment3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.ShopCardEditActivity;
import com.elmerio.xichelapp.activity3.ShopCardManagerActivity;
import com.elmerio.xichelapp.adapter3.ShopCardAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Shop_card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shop_cards)
public class ShopCardsFragment extends BaseLoadFragment {

    private int status;
    private ShopCardAdapter adapter;

    @ViewInject(R.id.lv_shop_card)
    private ListView lv_shop_card;

    private static final int SUCCESS = 1;
    private ArrayList<Shop_card> shopCards;
    /**
     * Handler() uses the Looper of the thread that creates the fragment, so controlData runs
     * there, not on the data callback's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    controlData();
                    break;
            }
        }
    };


    /**
     * Status goes into the arguments bundle and is read back in onCreate.
     */
    public static ShopCardsFragment newInstance(int status) {
        ShopCardsFragment fragment = new ShopCardsFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from ShopCardEditActivity reloads the list.
        getData();
        super.onResume();
    }

    private void getData() {
        // The spinner appears only when nothing is shown yet, so a reload keeps the current list
        // visible.
        if (shopCards == null || shopCards.isEmpty()) {
            loading();
        }
        new Shop_card()._getAll(status, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Replaces the list reference; controlData reads it when the message arrives.
                shopCards = (ArrayList<Shop_card>) data;
                handler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Only a load with nothing on screen shows the retry state. A failed reload keeps
                // the current list.
                if (shopCards == null || shopCards.isEmpty()) {
                    loadFail("加载失败", "数据加载失败，请重试", "重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            getData();
                        }
                    });
                }
            }
        });
    }

    private void controlData() {
        if (shopCards.isEmpty()) {
            // For status 1 the empty state offers an add button that calls the host
            // ShopCardManagerActivity's operator. Other statuses show only a message.
            if (status == 1) {
                loadFail("暂无数据", "您还没有添加会员卡", "立即添加", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ((ShopCardManagerActivity) getActivity()).operator(v);
                    }
                });
            } else {
                loadFail("暂无数据", "您没有下架的会员卡", null, null);
            }

            return;
        }
        Collections.sort(shopCards, new Comparator<Shop_card>() {
            @Override
            public int compare(Shop_card lhs, Shop_card rhs) {
                // Negating compareTo sorts by _id in descending order, so for ids "a" and "b" the
                // card with "b" comes first.
                return -lhs.get_id().compareTo(rhs.get_id());
            }
        });
        loadSuccess();
        // The first successful load creates the adapter; later loads pass the new list to refresh.
        if (adapter == null) {
            adapter = new ShopCardAdapter(getActivity(), shopCards);
            lv_shop_card.setAdapter(adapter);
        } else {
            adapter.refresh(shopCards);
        }
    }

    @Event(value = R.id.lv_shop_card, type = AdapterView.OnItemClickListener.class)
    private void shopCardItem(AdapterView<?> parent, View view, int position, long id) {
        // Reads the card from the adapter, which holds the sorted order, so the position matches
        // the row tapped.
        Shop_card card = (Shop_card) adapter.getItem(position);
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopCard", card);
        ((BaseActivity) getActivity()).openActivity(ShopCardEditActivity.class, map);
    }


}
