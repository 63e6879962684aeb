/*
 * Shows a list of promotion objects passed in through the constructor and does no loading of its
 * own. Once the activity is created, the views are looked up and controlData either shows the
 * empty-state overlay or binds the list to the adapter, and then sets the item click listener.
 * Clicking an item that has a user looks up that user's physical id and, when one is found, opens
 * UserShopCardActivity with it.
 */
package com.elmerio.xichelapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.UserShopCardActivity;
import com.elmerio.xichelapp.adapter.PromotionObjectAdapter;
import com.elmerio.xichelapp.entity.PromotionObject;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;

import java.util.ArrayList;

public class PromotionObjectFragment extends Fragment {
	private PromotionObjectAdapter adpter;
	private ArrayList<PromotionObject> promotionObjects;
	private View rootView;
	private ListView listView;
	private RelativeLayout load;
	private RelativeLayout layout_fail;
	private ProgressBar progressBar;
	
	public PromotionObjectFragment() {
		super();
	}
	
	/**
	 * The list is held only in this field, not in fragment arguments, so a fragment recreated by
	 * the system through the empty constructor has no data and shows the overlay.
	 */
	public PromotionObjectFragment(ArrayList<PromotionObject> promotionObjects) {
		this.promotionObjects = promotionObjects;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused across view recreation and must be detached from its old
		// parent before it can be returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_promotion_object, container, false);
		}
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		load = (RelativeLayout) rootView.findViewById(R.id.load);
		layout_fail = (RelativeLayout) rootView.findViewById(R.id.layout_fail);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		listView = (ListView) rootView.findViewById(R.id.lv_promotion);
		controlData();
	}
	
	private void controlData() {

		// A null or empty list shows the load overlay, which serves as the empty state here since
		// nothing is fetched.
		if (promotionObjects == null || promotionObjects.isEmpty()) {
			load.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(load, View.VISIBLE);
		} else {
			load.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(load, View.GONE);
			if (adpter == null) {
				adpter = new PromotionObjectAdapter(getActivity(), promotionObjects);
				listView.setAdapter(adpter);
			} else {
				adpter.refresh(promotionObjects);
			}
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				
				// position is used directly as the adapter index.
				PromotionObject promotionObject = (PromotionObject) adpter.getItem(position);
				if (promotionObject.getUser() != null) {
					try {
						Intent intent = new Intent(getActivity(), UserShopCardActivity.class);
						// The id lookup runs inside the try, so any exception from it silently
						// cancels the navigation; a null result also opens nothing.
						String physiceString = new User().getPhysicalIdByUserId(promotionObject.getUser().get_id());
						if (physiceString != null) {
							intent.putExtra("physicalId", physiceString);
							startActivity(intent);
							AnimUtil.leftOut(getActivity());
						}
					} catch (Exception e) {
					}
				}
			
			}
			
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
