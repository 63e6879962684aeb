/*
 * Lists credit awards in a drag-sortable list and writes the new order back to the server when an
 * item is dropped. The host selects a category through onFragmentInteraction, which stores it in
 * position, toggles the preview button and loads awards via getData. onResume reloads the same
 * category but does nothing until one has been chosen. Load results come back as messages to
 * handler, which swaps between the progress, empty and list views and calls controlData to sort by
 * ascending priority and fill the adapter. The drop listener reorders the shared creditAwards list
 * in place, renumbers priorities and redraws before posting them.
 */
package com.elmerio.xichelapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.CreditPointAddEditActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter.CreditAwardAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.CreditAward;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class CreditPointFragment extends Fragment implements OnFragmentInteractionListener, View.OnClickListener {

    private View rootView;
    private DragSortListView lv_credit_products;
    private ProgressBar progressBar;
    private LinearLayout layout_empty;
    private CreditAwardAdapter credit_awards;
    private RelativeLayout layout_add_credit_product;
    private CreditAwardAdapter adapter;
    private ArrayList<CreditAward> creditAwards;
    private Button btn_preview;
    /**
     * -1 means no category has been chosen yet, and getData returns early on it.
     */
    private int position = -1;
    /**
     * Message codes that the load callbacks send to handler.
     */
    private final int HANDLER_SUCCESS = 1;
    private final int HANDLER_FAIL = 2;
    private int type;

    public CreditPointFragment(int type) {
        super();
        this.type = type;
    }

    public CreditPointFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached so the found views and adapter survive the fragment's view
        // being recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_credit_point, container, false);
        }

        // A cached view may still belong to its previous parent and must be detached, because a
        // View can have only one parent.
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
        lv_credit_products = (DragSortListView) rootView.findViewById(R.id.lv_credit_products);
        layout_empty = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        layout_add_credit_product = (RelativeLayout) rootView.findViewById(R.id.layout_add_credit_product);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        btn_preview = (Button) rootView.findViewById(R.id.btn_preview);

        layout_add_credit_product.setOnClickListener(this);
        lv_credit_products.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Example: awards [A, B, C] with drop(0, 2): A is removed, giving [B, C], then
                // inserted at index 2, giving [B, C, A]; remove(Object) takes out the first
                // element equal to it.
                CreditAward creditProduct = creditAwards.get(from);
                creditAwards.remove(creditProduct);
                creditAwards.add(to, creditProduct);

                Map<String, String> params = new HashMap<String, String>();
                params.put("appid", Constants.appid);

                Map<String, String> file = new HashMap<>();

                // The new list order becomes each award's priority
                for (int i = 0; i < creditAwards.size(); i++) {
                    // Both fields are keyed by the award id, so each award gets its own pair;
                    // continuing the example, B, C and A are sent priorities 0, 1 and 2.
                    file.put("credit_award[" + creditAwards.get(i).get_id() + "][_id]", creditAwards.get(i).get_id());
                    file.put("credit_award[" + creditAwards.get(i).get_id() + "][priority]", "" + i);
                    // Setting the same priorities locally keeps the ascending sort in controlData
                    // from undoing the dragged order.
                    creditAwards.get(i).setPriority(i);
                }

                // The redraw happens before the request and the callbacks are empty, so the list
                // shows the new order whatever the server replies.
                controlData();
                HttpUtils.post(getActivity(), Constants.API_EDIT_CREDIT_AWARDS_PRIORITY, params, file, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object msg) {

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });
            }
        });

        btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Opens the shop's credit exchange page on WX_HOST inside WebViewActivity, with a
                // fixed title.
                intent.putExtra("url", Constants.WX_HOST + "/wx/shop_pages/shop_credits_exchange_webview");
                intent.putExtra("title", "积分商城");
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
            }
        });

        lv_credit_products.setFocusable(false);
    }

    @Override
    public void onFragmentInteraction(int type) {
        // The category argument is named type but is kept in position, not in the type field.
        position = type;
        // Only category 0 shows the preview button.
        if (type == 0) {
            btn_preview.setVisibility(View.VISIBLE);
        } else {
            btn_preview.setVisibility(View.GONE);
        }
        getData(type);
    }

    @Override
    public void onClick(View v) {
        int curId = v.getId();
        switch (curId) {
            case R.id.layout_add_credit_product:
                Intent intent = new Intent(getActivity(), CreditPointAddEditActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
                break;

        }
    }

    @Override
    public void onResume() {
        // Reloads the current category each time the fragment resumes, such as on returning from
        // the add/edit screen; position -1 makes this do nothing before the first selection.
        getData(position);
        super.onResume();
    }

    /**
     * Built with the no-argument constructor, it handles messages on the looper of the thread that
     * created the fragment, and the load callbacks' view changes are applied there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    layout_empty.setVisibility(View.GONE);
                    lv_credit_products.setVisibility(View.VISIBLE);

                    controlData();
                    break;
                case HANDLER_FAIL:
                    progressBar.setVisibility(View.GONE);
                    layout_empty.setVisibility(View.VISIBLE);
                    lv_credit_products.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public void getData(int type) {
        if (type == -1) {
            return;
        }
        // The progress bar is shown only when coming from the empty state; a list that is already
        // visible stays on screen during the reload.
        if (layout_empty.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
            lv_credit_products.setVisibility(View.GONE);
        }
        // DPUtil is given type + 1, so category 0 is requested as 1.
        DPUtil.getCreditAwards(getActivity(), type + 1, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                creditAwards = (ArrayList<CreditAward>) o;
                // An empty result is handled the same way as a failure and shows the empty view.
                if (creditAwards == null || creditAwards.isEmpty()) {
                    handler.sendEmptyMessage(HANDLER_FAIL);
                    return;
                }

                handler.sendEmptyMessage(HANDLER_SUCCESS);
            }

            @Override
            public void onFailed(String message) {
                handler.sendEmptyMessage(HANDLER_FAIL);
            }
        });
    }

    /**
     * Example: priorities 2, 0, 1 sort to 0, 1, 2; after a drop the priorities already match the
     * list order, so the sort leaves it unchanged.
     */
    private void controlData() {
        // Lowest priority first
        Collections.sort(creditAwards, new Comparator<CreditAward>() {
            @Override
            public int compare(CreditAward o1, CreditAward o2) {
                return Integer.compare(o1.getPriority(), o2.getPriority());
            }
        });

        if (adapter == null) {
            // The position == 0 flag is fixed when the adapter is first built, since refresh
            // passes only the list.
            adapter = new CreditAwardAdapter(getActivity(), creditAwards, position == 0);
            lv_credit_products.setAdapter(adapter);
        } else {
            adapter.refresh(creditAwards);
        }
    }
}
