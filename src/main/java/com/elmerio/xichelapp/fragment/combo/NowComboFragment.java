/*
 * List tab that reads the membership cards of one status from the local store and shows them.
 * While loading it shows a progress bar, and when no cards come back it shows an empty-state text.
 * onCreateView binds the views. Each onResume, and each onFragmentInteraction once the list
 * exists, calls getData. getData asks Shop_card._getAll for the status that status() returns,
 * which subclasses override, and its callback fills or refreshes a single ComboAdapter.
 */
package com.elmerio.xichelapp.fragment.combo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.ComboAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.entity.Shop_card;

import java.util.ArrayList;

/**
 * Tab of ComboManagerActivity: 在售套餐：状态 1（正常）的会员卡, read from the local store.
 */
public class NowComboFragment extends Fragment implements OnFragmentInteractionListener {
    private ListView listView;
    private ProgressBar progressBar;
    private TextView tv_empty;
    private ComboAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_combo, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
        return rootView;
    }

    /** The status of the cards this tab lists. */
    protected int status() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made while the tab was hidden.
        getData();
    }

    @Override
    public void onFragmentInteraction(int position) {
        // listView is null until onCreateView has run, and getData touches the views, so an
        // interaction before that is ignored.
        if (listView != null) {
            getData();
        }
    }

    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        new Shop_card()._getAll(status(), new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The callback may arrive after the fragment has left its activity; returning then
                // keeps it from touching views or building an adapter without a context.
                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                ArrayList<Shop_card> cards = (ArrayList<Shop_card>) obj;
                tv_empty.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
                // The adapter is created and attached once; later loads only refresh it with the
                // new list.
                if (adapter == null) {
                    adapter = new ComboAdapter(getActivity(), cards);
                    listView.setAdapter(adapter);
                } else {
                    adapter.refresh(cards);
                }
            }

            @Override
            public void onFailure(int status, String obj) {
                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A failure shows the empty text but leaves any existing adapter and its earlier
                // rows in place.
                tv_empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
