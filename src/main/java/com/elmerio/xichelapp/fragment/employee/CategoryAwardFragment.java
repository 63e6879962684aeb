/*
 * Shows service categories fetched through DPUtil.getBoardCategories, sorted by ascending
 * priority, with a thumbnail and a name on each row. onFragmentInteraction starts getData only
 * while the load overlay is visible and no request is pending. The callback stores the result in
 * the categories field and posts message 1 on success or 0 on failure to a Handler. The Handler
 * switches the overlay and, on success, sorts the list and binds or refreshes the adapter. The
 * adapter reads the categories field directly, so sorting it in place changes the order the list
 * shows.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@Instrumented
public class CategoryAwardFragment extends Fragment implements OnFragmentInteractionListener, AdapterView.OnItemClickListener {
    /**
     * Cached so that onCreateView reuses one inflated tree and keeps its list state.
     */
    private View rootView;
    private ListView lv_category;
    private ArrayList<Categorie> categories;
    private RelativeLayout load;
    private RelativeLayout layout_fail;
    private ProgressBar progressBar;
    private MyAdapter adapter;
    /**
     * Set when a fetch starts and cleared when either result message is handled, which blocks
     * duplicate requests.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once, and later calls return the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_award_category, container, false);
        }
        // Removes the cached view from any previous parent, because attaching a view that already
        // has a parent throws IllegalStateException.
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
        lv_category = (ListView) rootView.findViewById(R.id.lv_category);
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        layout_fail = (RelativeLayout) rootView.findViewById(R.id.layout_fail);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    }

    /**
     * The callback only stores the result and posts a message, so all view updates run in
     * handleMessage on the Handler's thread.
     */
    public void getData() {
        DPUtil.getBoardCategories(getActivity(), 1, new OnObjectCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object o) {
                categories = (ArrayList<Categorie>) o;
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
                case 0:
                    // load is left as it is here; it is hidden only on success, so after a failure
                    // it stays visible and onFragmentInteraction can fetch again.
                    loading = false;
                    layout_fail.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    // Hiding load on success stops all later fetches, because
                    // onFragmentInteraction requires it to be visible.
                    loading = false;
                    load.setVisibility(View.GONE);
                    controlData();
                    break;
            }
        }
    };

    private void controlData() {
        // A null result becomes an empty list, so the sort and getCount work on zero items instead
        // of throwing.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        // Sorts in place by ascending priority, for example priorities 3, 1, 2 become 1, 2, 3.
        // Collections.sort is stable, so equal priorities keep the order the server sent.
        Collections.sort(categories, new Comparator<Categorie>() {
            @Override
            public int compare(Categorie lhs, Categorie rhs) {
                // Comparing with > and < instead of subtracting avoids overflow when the
                // priorities are far apart.
                return lhs.getPriority() > rhs.getPriority() ? 1 : (lhs.getPriority() < rhs.getPriority() ? -1 : 0);
            }
        });
        // The adapter is created and attached on the first success and only notified after that.
        if (adapter == null) {
            adapter = new MyAdapter();
            lv_category.setAdapter(adapter);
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
        // load stays null until initView runs, so an interaction before then does nothing.
        if (load != null && load.getVisibility() == View.VISIBLE) {
            if (!loading) {
                loading = true;
                getData();
            }
        }
    }

    /**
     * Reads the categories field on every call, so it always reflects the list that was last
     * sorted.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids change when the order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A fresh row is inflated and its views are cached in a ViewHolder stored as the tag,
            // and a recycled row reads them back.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_award_category, null);

                viewHolder.iv_category_thumb = (ImageView) convertView.findViewById(R.id.iv_category_thumb);
                viewHolder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
                viewHolder.tv_award_rule = (TextView) convertView.findViewById(R.id.tv_award_rule);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Categorie categorie = categories.get(position);

            // A blank image URL skips the image load for that row and clears any recycled thumbnail.
            if (!StringUtils.isBlank(categorie.getImage_url())) {
                MimiApplication.getBitmapUtils().display(viewHolder.iv_category_thumb, categorie.getImage_url());
            } else {
                viewHolder.iv_category_thumb.setImageDrawable(null);
            }
            viewHolder.tv_category_name.setText(categorie.getName());

            return convertView;
        }

        class ViewHolder {
            ImageView iv_category_thumb;
            TextView tv_category_name;
            TextView tv_award_rule;
        }
    }

    /**
     * These lifecycle overrides call super and then report the same event to VdsAgent.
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
