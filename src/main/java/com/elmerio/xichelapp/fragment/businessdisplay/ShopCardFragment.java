package com.elmerio.xichelapp.fragment.businessdisplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ShopDisplayActivity;
import com.elmerio.xichelapp.adapter.ShopCardShowAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.view.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Lists shop cards in a drag-sortable list. Reordering renumbers the priorities, sends them to the
 * server and, on success, saves each card locally.
 */
@Instrumented
public class ShopCardFragment extends Fragment implements OnFragmentInteractionListener, View.OnClickListener, ShopDisplayActivity.OnEditChoiseListener {
    private View rootView;
    private RelativeLayout shop_card_success;
    private RelativeLayout shop_card_loading;
    private RelativeLayout shop_card_fail;
    private DragSortListView listView;
    private ArrayList<Shop_card> shopCards;
    private ShopCardShowAdapter adapter;
    private boolean isEdit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. It is detached from its previous parent so the
        // container can add it again without an IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shop_card, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view fields are filled here because onResume calls getData after this and reads
        // them.
        initView();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // Every resume reloads with the activity's current hidden-item flag.
        getData(ShopDisplayActivity.isShowhiden);
        super.onResume();
    }

    private void initView() {
        shop_card_success = (RelativeLayout) rootView.findViewById(R.id.shop_card_success);
        shop_card_loading = (RelativeLayout) rootView.findViewById(R.id.shop_card_loading);
        shop_card_fail = (RelativeLayout) rootView.findViewById(R.id.shop_card_fail);
        listView = (DragSortListView) rootView.findViewById(R.id.listView);
        shop_card_fail.setOnClickListener(this);
    }

    /**
     * Message 1 shows the success layout before loading unless it is already visible. getShopCards
     * is called on the caller's thread. Success posts 2 to bind the data and failure posts 0 to
     * show the fail layout.
     */
    public void getData(final boolean isShowHide) {
        if (shop_card_success.getVisibility() != View.VISIBLE) {
            handler.sendEmptyMessage(1);
        }
        new Shop_card().getShopCards(1, isShowHide, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                shopCards = (ArrayList<Shop_card>) o;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void controlData() {
        // A null or empty result leaves the list as it is. If the first load is empty, no adapter
        // is created, and onEditChoise does nothing until a non-empty load arrives.
        if (shopCards != null && !shopCards.isEmpty()) {
            if (adapter == null) {
                adapter = new ShopCardShowAdapter(getActivity(), isEdit, shopCards);
                listView.setAdapter(adapter);
                listView.setDropListener(new DragSortListView.DropListener() {
                    @Override
                    public void drop(int from, int to) {
                        // Moves the dragged card to its drop index. For example, [A,B,C] with
                        // from=2 and to=0 becomes [C,A,B].
                        Shop_card shopCard = shopCards.get(from);
                        shopCards.remove(shopCard);
                        shopCards.add(to, shopCard);
                        adapter.refresh(shopCards, isEdit);
                        changePriority();
                    }
                });
            } else {
                adapter.refresh(shopCards, isEdit);
            }
        }
    }

    /**
     * Each card's priority becomes its list index, sent as parallel ids[i]/priorities[i] pairs.
     * Local copies are written on a background thread only after the server reports success.
     */
    private void changePriority() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        AjaxParams postParams = new AjaxParams();
        for (int i = 0; i < shopCards.size(); i++) {
            Shop_card shopCard = shopCards.get(i);
            if (shopCard.isShow_in_gallery()) {
            }
            shopCard.setPriority(i);
            postParams.put("shop_card_ids[" + i + "]", shopCard.get_id());
            postParams.put("shop_card_priorities[" + i + "]", "" +shopCard.getPriority());
        }
        final ArrayList<Shop_card> savedCards = new ArrayList<>(shopCards);
        HttpUtil.post(getActivity(), Constants.API_EDIT_SHOP_CARDS_PRIORITY, params, postParams, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                new Thread() {
                    @Override
                    public void run() {
                        // The priority is set again from the index in the order sent to the
                        // server, so the stored value matches that order.
                        for (int i = 0; i < savedCards.size(); i++) {
                            Shop_card shopCard = savedCards.get(i);
                            shopCard.setPriority(i);
                            new Shop_card().updataPriority(shopCard);
                        }
                        super.run();
                    }
                }.start();
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                getData(isEdit ? true : ShopDisplayActivity.isShowhiden);
            }
        });
    }

    /**
     * Bound to the creating thread's looper, so the layout changes run there. What: 0 shows the
     * fail layout, 1 shows the success layout, 2 binds the data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://数据请求失败
                    shop_card_success.setVisibility(View.GONE);
                    shop_card_loading.setVisibility(View.GONE);
                    shop_card_fail.setVisibility(View.VISIBLE);
                    break;
                case 1://显示成功布局
                    shop_card_success.setVisibility(View.VISIBLE);
                    shop_card_loading.setVisibility(View.GONE);
                    shop_card_fail.setVisibility(View.GONE);
                    break;
                case 2://数据装配
                    controlData();
                    break;
            }
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.shop_card_fail:
                // Tapping the fail layout retries the load with the activity's current flag.
                getData(ShopDisplayActivity.isShowhiden);
                break;
        }
    }

    @Override
    public void onFragmentInteraction(int positon) {

    }

    /**
     * Does nothing before an adapter exists. State 1 turns on edit mode and includes hidden cards.
     * State 0 turns it off and uses the activity's flag. State 2 reloads and keeps the mode.
     */
    @Override
    public void onEditChoise(int positon, int state) {
        if (adapter != null) {
            if (state == 0) {
                isEdit = false;
                getData(ShopDisplayActivity.isShowhiden);
            } else if (state == 1) {
                    isEdit = true;
                    getData(true);
            } else if (state == 2) {
                getData(ShopDisplayActivity.isShowhiden);
            }
        }
    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    /**
     * Called when the fragment is no longer resumed.  This is generally
     * tied to {@link Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }


    /**
     * Set a hint to the system about whether this fragment's UI is currently visible
     * to the user. This hint defaults to true and is persistent across fragment instance
     * state save and restore.
     * <p/>
     * <p>An app may set this to false to indicate that the fragment's UI is
     * scrolled out of visibility or is otherwise not directly visible to the user.
     * This may be used by the system to prioritize operations such as fragment lifecycle updates
     * or loader ordering behavior.</p>
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user (default),
     *                        false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
