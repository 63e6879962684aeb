/*
 * Shows a list of businesses that is fetched on demand, and drops entries whose type alias is
 * "others_with_card" or "others_without_card" before showing them. The host calls
 * onFragmentInteraction, which starts getData only while the load overlay is visible and no
 * request is in flight. The fetch callback stores the list in the businesses field and posts
 * message 1 on success or 0 on failure to a Handler. The Handler switches the overlay views and,
 * on success, filters the list and binds or refreshes the adapter. The adapter reads the
 * businesses field on every call, so the callback, the filter and the list view all share that one
 * field.
 */
package com.elmerio.xichelapp.fragment.employee;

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
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;

@Instrumented
public class BusinessAwardFragment extends Fragment implements OnFragmentInteractionListener, AdapterView.OnItemClickListener {
    /**
     * Kept across view recreations, so the inflated layout and the views found in it are reused
     * rather than built again.
     */
    private View rootView;
    private ListView lv_business;
    private ArrayList<Business> businesses;
    private RelativeLayout load;
    private RelativeLayout layout_fail;
    private ProgressBar progressBar;
    private MyAdapter adapter;
    /**
     * True from the start of a request until the Handler handles either result, so
     * onFragmentInteraction cannot start a second fetch while one is pending.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call, and later calls return the same tree with its list and
        // adapter still in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_award_business, container, false);
        }
        // A reused view may still be attached to its previous container, and adding a child that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView looks up views in rootView, which onCreateView has already set by this point.
        initView();
    }

    private void initView() {
        lv_business = (ListView) rootView.findViewById(R.id.lv_business);
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        layout_fail = (RelativeLayout) rootView.findViewById(R.id.layout_fail);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    }

    /**
     * The callback only stores the result and posts a message, so every view change happens in
     * handleMessage on the Handler's thread, whichever thread the callback arrives on.
     */
    public void getData() {
        Business business = new Business();
        business.getBusinesses(new OnObjectCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object o) {
                businesses = (ArrayList<Business>) o;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On failure the flag is cleared and the overlay stays visible with the fail
                // layout shown, so the next onFragmentInteraction retries the fetch.
                case 0:
                    loading = false;
                    load.setVisibility(View.VISIBLE);
                    layout_fail.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                // On success the overlay is hidden, and after that onFragmentInteraction never
                // fetches again.
                case 1:
                    loading = false;
                    load.setVisibility(View.GONE);
                    controlData();
                    break;
            }
        }
    };

    private void controlData() {
        for (int i = 0; i < businesses.size(); i++) {
            try {
                // If getType or getAlias throws, the empty catch swallows it, so that entry is
                // kept rather than removed.
                if (businesses.get(i).getType().getAlias().equals("others_with_card") || businesses.get(i).getType().getAlias().equals("others_without_card")) {
                    businesses.remove(i);
                    // Steps back after a removal because the next element shifts into index i. For
                    // example, [X(others), B, C]: X is removed at i=0, i becomes -1, and the loop
                    // increment re-checks index 0, which is now B.
                    i--;
                }
            } catch (Exception e) {

            }
        }
        // The first successful load creates and attaches the adapter, and later loads only notify
        // it, since it reads the field again.
        if (adapter == null) {
            adapter = new MyAdapter();
            lv_business.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
    }

    @Override
    public void onFragmentInteraction(int positon) {
        // load is null until initView has run, so an interaction that arrives earlier is ignored
        // rather than throwing.
        if (load != null && load.getVisibility() == View.VISIBLE) {
            if (!loading) {
                loading = true;
                getData();
            }
        }
    }

    /**
     * Backed directly by the businesses field, so a newly assigned list shows up after
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return businesses.size();
        }

        @Override
        public Object getItem(int position) {
            return businesses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across a reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Only a fresh row inflates and looks up its views; a recycled row gets its holder
            // back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_award_business, null);

                viewHolder.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
                viewHolder.tv_business_price = (TextView) convertView.findViewById(R.id.tv_business_price);
                viewHolder.tv_award_rule = (TextView) convertView.findViewById(R.id.tv_award_rule);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Business business = businesses.get(position);

            viewHolder.tv_business_name.setText(business.getName());
            // Wraps the price from DataUtil.getIntFloat in parentheses with the suffix "元/次" (yuan
            // per use), so a price of 30 shows as "(30元/次)" if the helper returns "30".
            viewHolder.tv_business_price.setText("(" + DataUtil.getIntFloat(business.getPrice()) + "元/次)");

            return convertView;
        }

        class ViewHolder {
            TextView tv_business_name;
            TextView tv_business_price;
            TextView tv_award_rule;
        }
    }

    /**
     * Each lifecycle override here calls super first and then passes the same event to VdsAgent.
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
