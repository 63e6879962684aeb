/*
 * Shows a shop's businesses as gallery entries in a list, in one of two modes chosen by the
 * constructor's type: 0 shows the priority button, and any other value hides it and uses a
 * different empty hint. The host pushes a list of Business objects through onFragmentInteraction,
 * which wraps each one in a BusinessGallery. controlData then switches between the empty view and
 * the list, sorts the entries and feeds the adapter. initView must run (from onActivityCreated)
 * before data arrives, since controlData touches the views it looks up. The add buttons open the
 * add/edit screen, and the priority button hands the current list to the priority screen.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BusinessAddEditActivity;
import com.elmerio.xichelapp.activity.BusinessGalleryPriorityActivity;
import com.elmerio.xichelapp.adapter.BusinessGalleryAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionObjectListener;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.utils.AnimUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BusinessGalleryFragment extends Fragment implements OnFragmentInteractionObjectListener, View.OnClickListener {

    /**
     * Created on the first non-empty data and refreshed afterwards, so the ListView keeps a single
     * adapter.
     */
    private BusinessGalleryAdapter adapter;
    private View rootView;
    private ListView lv_business;
    private LinearLayout layout_empty;
    private TextView tv_emptyHint;
    private Button btn_add_business, btn_add_business1;
    /**
     * Rebuilt on each onFragmentInteraction call and null before the first one, in which case the
     * priority screen is handed a null extra.
     */
    private ArrayList<BusinessGallery> businessGalleries;
    private RelativeLayout layout_loading;

    private LinearLayout layout_bottom_operator;
    private Button btn_change_proprity;
    /**
     * Fixed at construction; the no-argument constructor leaves it at 0.
     */
    private int type;

    public BusinessGalleryFragment(int type) {
        super();

        this.type = type;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    /**
     * Leaves type at 0, so a fragment made this way behaves like the first mode.
     */
    public BusinessGalleryFragment() {
        super();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls so the views found in initView and
        // the adapter stay valid when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_business_gallery, container, false);
        }

        // A cached view may still be attached to its previous parent and must be detached first,
        // because a View can have only one parent and adding it again would throw.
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
        lv_business = (ListView) rootView.findViewById(R.id.lv_business);
        layout_empty = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        tv_emptyHint = (TextView) rootView.findViewById(R.id.tv_emptyHint);
        btn_add_business = (Button) rootView.findViewById(R.id.btn_add_business);
        layout_loading = (RelativeLayout) rootView.findViewById(R.id.layout_loading);
        layout_bottom_operator = (LinearLayout) rootView.findViewById(R.id.layout_bottom_operator);
        btn_add_business1 = (Button) rootView.findViewById(R.id.btn_add_business1);
        btn_change_proprity = (Button) rootView.findViewById(R.id.btn_change_proprity);

        // Only mode 0 offers reordering by priority.
        if (type == 0) {
            tv_emptyHint.setText("当前没有展示中的业务");
            btn_change_proprity.setVisibility(View.VISIBLE);
        } else {
            tv_emptyHint.setText("当前没有未展示的业务");
            btn_change_proprity.setVisibility(View.GONE);
        }

        btn_add_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BusinessAddEditActivity.class);
                getActivity().startActivity(intent);
                AnimUtil.leftOut(getActivity());
            }
        });

        btn_add_business1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BusinessAddEditActivity.class);
                getActivity().startActivity(intent);
                AnimUtil.leftOut(getActivity());
            }
        });
        btn_change_proprity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BusinessGalleryPriorityActivity.class);
                // The ArrayList goes through the Serializable overload of putExtra, so its
                // BusinessGallery elements must be serializable to be delivered; the list is in
                // the order left by the last controlData sort.
                intent.putExtra("businessGalleries", businessGalleries);
                getActivity().startActivity(intent);
                AnimUtil.leftOut(getActivity());
            }
        });
    }

    private void controlData() {
        // The loading view is hidden on both outcomes, and a null or empty list also hides the
        // bottom bar that holds the priority button.
        layout_loading.setVisibility(View.GONE);
        if (businessGalleries == null || businessGalleries.isEmpty()) {
            layout_bottom_operator.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
            lv_business.setVisibility(View.GONE);
            return;
        }
        layout_bottom_operator.setVisibility(View.VISIBLE);
        layout_empty.setVisibility(View.GONE);
        lv_business.setVisibility(View.VISIBLE);
        // Highest priority first
        Collections.sort(businessGalleries, new Comparator<BusinessGallery>() {
            @Override
            public int compare(BusinessGallery lhs, BusinessGallery rhs) {
                // Example: priorities 3, 1, 5 sort to 5, 3, 1; equal priorities compare as 0, and
                // Collections.sort is stable, so they keep their input order.
                return lhs.getPriority() > rhs.getPriority() ? -1 : (lhs.getPriority() < rhs.getPriority() ? 1 : 0);
            }
        });

        // Later calls reuse the adapter and hand it the new list instead of resetting the
        // ListView.
        if (adapter == null) {
            adapter = new BusinessGalleryAdapter(getActivity(), businessGalleries);
            lv_business.setAdapter(adapter);
        } else {
            adapter.refresh(businessGalleries);
        }

    }

    @Override
    public void onFragmentInteraction(Object businesses) {
        ArrayList<Business> businesses1 = (ArrayList<Business>) businesses;
        // A fresh list replaces the old one on each call, so entries never pile up across updates;
        // a null argument yields an empty list and therefore the empty view.
        businessGalleries = new ArrayList<>();
        if (businesses1 != null) {
            BusinessGallery tempBusinessGallery = null;
            for (int i = 0; i < businesses1.size(); i++) {
                // A business with no gallery record gets a new one with status 2 so it still
                // appears in the list; an existing record is reused as it is and only gets its
                // back-reference to the business set.
                if (businesses1.get(i).getBusiness_gallery() == null) {
                    tempBusinessGallery = new BusinessGallery();
                    tempBusinessGallery.setStatus(2);
                    tempBusinessGallery.setShop_business(businesses1.get(i));

                } else {
                    tempBusinessGallery = businesses1.get(i).getBusiness_gallery();
                    tempBusinessGallery.setShop_business(businesses1.get(i));
                }
                businessGalleries.add(tempBusinessGallery);
            }

        }
        // Relies on initView having run, since it dereferences the views found there.
        controlData();
    }

    @Override
    public void onClick(View v) {
        int curId = v.getId();
        switch (curId) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
