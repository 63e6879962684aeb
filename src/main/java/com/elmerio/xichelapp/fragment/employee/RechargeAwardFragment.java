/*
 * Shows the shop's recharge cards with their sale price, and opens EmployeeAwardSetActivity when
 * any row is tapped. onFragmentInteraction starts getData only while the load overlay is visible
 * and no request is pending. The callback stores the cards in the shopCards field and posts
 * message 1 when the list has entries, or 0 when it is null, empty or the request fails. The
 * Handler switches the overlay views and, on success, binds or refreshes the adapter, which reads
 * shopCards directly. Once a load succeeds the overlay is hidden, and no further fetches are made.
 */
package com.elmerio.xichelapp.fragment.employee;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.EmployeeAwardSetActivity;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;

@Instrumented
public class RechargeAwardFragment extends Fragment implements OnFragmentInteractionListener, AdapterView.OnItemClickListener {
    /**
     * Cached so the view tree, and the adapter attached to it, survive view recreation.
     */
    private View rootView;
    private ListView lv_shop_card;
    private ArrayList<Shop_card> shopCards;
    private RelativeLayout load;
    private RelativeLayout layout_fail;
    private ProgressBar progressBar;
    private MyAdapter adapter;
    /**
     * Guards against overlapping fetches. It is set before getData and cleared by whichever result
     * message arrives.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the first time, then reuses the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_award_recharge, container, false);
        }
        // Detaches the cached view from its previous container, since adding a view that still has
        // a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        lv_shop_card = (ListView) rootView.findViewById(R.id.lv_shop_card);
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        layout_fail = (RelativeLayout) rootView.findViewById(R.id.layout_fail);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // Registers this fragment as the click listener so that onItemClick runs when a row is
        // tapped.
        lv_shop_card.setOnItemClickListener(this);
    }

    public void getData() {
        Shop_card shop_card = new Shop_card();
        shop_card.getShopCards(1, true, new OnObjectCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object o) {
                shopCards = (ArrayList<Shop_card>) o;
                // A null or empty list is reported as failure, so the fail layout shows in place
                // of an empty list and the overlay stays visible for a retry.
                if (shopCards != null && !shopCards.isEmpty()) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Runs the view updates that the fetch callback requests, with 0 for failure and 1 for
     * success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loading = false;
                    // load keeps its current visibility, so a later onFragmentInteraction can
                    // fetch again.
                    layout_fail.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    loading = false;
                    // Hiding load on success ends further fetches, because onFragmentInteraction
                    // requires it to be visible.
                    load.setVisibility(View.GONE);
                    controlData();
                    break;
            }
        }
    };

    private void controlData() {
        // The adapter is created on the first success and only notified after that, since it reads
        // shopCards on each call.
        if (adapter == null) {
            adapter = new MyAdapter();
            lv_shop_card.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

//    查看充值赠送规则
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // position and id are not used, so every row opens the same activity with no extras.
        Intent intent = new Intent(getActivity(), EmployeeAwardSetActivity.class);
        startActivity(intent);
        // AnimUtil.leftOut is called on the activity straight after startActivity.
        AnimUtil.leftOut(getActivity());
    }

    @Override
    public void onFragmentInteraction(int positon) {
        // load is null until initView runs, so an early interaction is ignored.
        if (load != null && load.getVisibility() == View.VISIBLE) {
            if (!loading) {
                loading = true;
                getData();
            }
        }
    }

    /**
     * Backed directly by the shopCards field, which getData replaces on each successful fetch.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shopCards.size();
        }

        @Override
        public Object getItem(int position) {
            return shopCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates and caches the row's views only for a new row, and a recycled row reuses
            // its tagged holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_award_shop_card, null);

                viewHolder.tv_shop_card_name = (TextView) convertView.findViewById(R.id.tv_shop_card_name);
                viewHolder.tv_shop_card_price = (TextView) convertView.findViewById(R.id.tv_shop_card_price);
                viewHolder.tv_award_rule = (TextView) convertView.findViewById(R.id.tv_award_rule);
                viewHolder.tv_award_rule = (TextView) convertView.findViewById(R.id.tv_award_rule);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Shop_card shop_card = shopCards.get(position);

            viewHolder.tv_shop_card_name.setText(shop_card.getName());
            // Labels the default recharge amount as a sale price, giving "(售价:¥" + value + ")",
            // for example "(售价:¥100)" when DataUtil.getIntFloat returns "100".
            viewHolder.tv_shop_card_price.setText("(售价:¥" + DataUtil.getIntFloat(shop_card.getDefault_recharge()) + ")");

            return convertView;
        }

        class ViewHolder {
            TextView tv_shop_card_name;
            TextView tv_shop_card_price;
            TextView tv_award_rule;
        }
    }

    /**
     * These lifecycle overrides call super and then forward the event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
