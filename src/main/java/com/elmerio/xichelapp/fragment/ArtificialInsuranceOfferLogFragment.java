/*
 * Shows a paged, pull-to-refresh list of InsurancePrice records loaded through
 * DPUtil.getArtificialOfferList, with loading, empty and error views. The first request is sent
 * when the host calls onFragmentInteraction, which goes through controlLoad. Later requests come
 * from pulling down, pulling up or tapping reload on the error view. Each of these sets the shared
 * LOAD_START offset before calling requestData, and DataCallback reads that same field to decide
 * whether to replace or extend mList before bindingData updates the adapter. onDestroy nulls the
 * views and the callback, so responses that arrive later are dropped.
 */
package com.elmerio.xichelapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.ArtificialInsuranceOfferAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ArtificialInsuranceOfferLogFragment extends Fragment implements OnFragmentInteractionListener{
    private static final String PARAM_CATEGORIE = "param_category";
    /**
     * Page size sent as the count on every request.
     */
    private static final int LOAD_COUNT = 10;
    private Context mContext;
    private PullToRefreshListView mListView;

    private View mErrorView;
    private View mLoadingView;
    /**
     * Offset of the next request. It is read in DataCallback.onSuccess when the response arrives,
     * not when the request is sent, to choose between replacing and appending.
     */
    private int LOAD_START = 0;

    private ArtificialInsuranceOfferAdapter mAdapter;
    private Categorie mCategorie;
    private DataCallback mDataCallback;
    private List<InsurancePrice> mList = new ArrayList<>();
    /**
     * Set after the first request so that repeated onFragmentInteraction calls do not reload the
     * list.
     */
    private boolean hasInit;
    private ViewStub errorStub;

    public ArtificialInsuranceOfferLogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mCategorie stays null when no arguments were set, and it is passed on to the adapter
            // through setCategory.
            mCategorie = (Categorie) bundle.getSerializable(PARAM_CATEGORIE);
        }
    }

    /**
     * Keeping the Categorie in the arguments bundle lets onCreate read it back, including when the
     * system recreates the fragment.
     */
    public static ArtificialInsuranceOfferLogFragment newInstance(Categorie param) {
        ArtificialInsuranceOfferLogFragment fragment = new ArtificialInsuranceOfferLogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_CATEGORIE, param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artificial_insurance_offer_log, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView = view.findViewById(R.id.ptl_list_view);
        errorStub = view.findViewById(R.id.vbs_error_stub);
        mLoadingView = view.findViewById(R.id.v_loading_view);
        View emptyView = view.findViewById(R.id.v_empty_view);
        // BOTH enables pull-down and pull-up, which reach the two listener methods registered
        // below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listView = this.mListView.getRefreshableView();
        // The ListView shows this view by itself whenever the adapter has zero items.
        listView.setEmptyView(emptyView);
        listView.setDivider(getResources().getDrawable(R.color.col_f5));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.size_3dp));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LOAD_START = 0;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up continues from the number of items already shown. After two full pages
                // the adapter holds 20, so the request asks for 10 items starting at offset 20.
                LOAD_START = mAdapter == null ? 0 : mAdapter.getCount();
                requestData();
            }
        });
    }

    private void showErrorLayout() {
        // Views are null after onDestroy, so a late failure callback does nothing.
        if (mListView == null || mLoadingView == null) return;
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        // Ends the pull indicator, which would otherwise keep spinning after a failed pull.
        mListView.onRefreshComplete();
        // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // failures.
        if (mErrorView == null) {
            mErrorView = errorStub.inflate();
            mErrorView.findViewById(R.id.rl_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reload starts again at offset 0, so its result replaces the list.
                    LOAD_START = 0;
                    mLoadingView.setVisibility(View.VISIBLE);
                    requestData();
                }
            });
        }
        if (mErrorView.getVisibility() != View.VISIBLE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorView() {
        if (mListView == null || mLoadingView == null) return;
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void requestData() {
        if (mDataCallback == null) mDataCallback = new DataCallback();
        DPUtil.getArtificialOfferList(mContext, LOAD_START, LOAD_COUNT, mDataCallback);
    }

    private void bindingData() {
        if (mAdapter == null) {
            // The adapter receives the current mList at creation. Later pages go through refresh
            // because mList is reassigned whenever offset 0 is loaded.
            mAdapter = new ArtificialInsuranceOfferAdapter(mContext,mList,R.layout.item_artificial_insurance_offer_log);
            mAdapter.setCategory(mCategorie);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.refresh(mList);
        }
        mListView.onRefreshComplete();
    }

    private void controlLoad() {
        if (!hasInit){
            requestData();
            hasInit = true;
        }
    }

    @Override
    public void onFragmentInteraction(int position) {
        controlLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListView = null;
        mErrorView = null;
        mLoadingView = null;
        mDataCallback = null;
        mAdapter = null;
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

    private class DataCallback implements OnObjectCallBack{

        @Override
        public void onSuccess(Object obj) {
            // mListView is null after onDestroy, and the response is then ignored.
            if (mListView == null) return;
            hideErrorView();
            if (LOAD_START == 0) {
                // At offset 0 the received list replaces mList. Otherwise a non-null page is
                // appended to it.
                mList = (List<InsurancePrice>) obj;
            } else {
                List list = (List<InsurancePrice>) obj;
                if (list != null) mList.addAll(list);
            }
            bindingData();
        }

        @Override
        public void onFailed(String errInfo) {
            // Any failure, including a load-more, hides the list and shows the error view.
            showErrorLayout();
        }
    }
}
