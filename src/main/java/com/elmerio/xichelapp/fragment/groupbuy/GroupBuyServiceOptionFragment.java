/*
 * Lists the service options of group-purchase entries and relays selections and reload requests to
 * the hosting activity. onAttach checks that the host implements OnSelectListener. Data arrives
 * through bindingData(list), and the private bindingData builds or refreshes the adapter. It then
 * shows either the list or an error layout inflated from a ViewStub; clicking that layout asks the
 * host to reload. Selections from the adapter reach the host through onSelect.
 */
package com.elmerio.xichelapp.fragment.groupbuy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.GroupBuy4SAdapter;
import com.elmerio.xichelapp.entity.GroupPurchase;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GroupBuyServiceOptionFragment//#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GroupBuyServiceOptionFragment extends Fragment implements GroupBuy4SAdapter.OnSelectCallback{

	private View mContentView;
	private View mErrLayout;
	private View mLoadingView;
	private ListView mListView;
	private GroupBuy4SAdapter mAdapter;
	private ViewStub mErrStub;
	private List<GroupPurchase> mList;
	private Context mContext;

	/**
	 * Implemented by the host: onSelected receives the chosen position, and reload is called from
	 * the error layout.
	 */
	public interface OnSelectListener{
		void onSelected(int position);
		void reload();
	}

	public OnSelectListener mOnSelectListener;

	public GroupBuyServiceOptionFragment() {

		}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		if (context instanceof OnSelectListener){
			mOnSelectListener = (OnSelectListener) context;
		}else{
			// Attaching to a host that does not implement OnSelectListener fails immediately.
			throw new RuntimeException(context.toString()+"you must implement OnSelectListener");
		}
	}

	public static GroupBuyServiceOptionFragment newInstance(){
		return new GroupBuyServiceOptionFragment();
	}


	public void bindingData(List<GroupPurchase> list){
		mList = list;
		// Binds at once only while attached; otherwise onCreateView binds the stored list.
		if (mContext != null) bindingData(); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_group_buy_service_option, container, false);
		initView();
		bindingData();
		return mContentView;
	}

	private void initView(){
		mListView = (ListView) mContentView.findViewById(R.id.ll_group_service_product);
		mLoadingView = mContentView.findViewById(R.id.include_loading);
		mErrStub = (ViewStub) mContentView.findViewById(R.id.vb_group_buy_error);
	}

	private void bindingData(){
		// The adapter is built on the list held at the first bind; later binds only notify it of
		// changes.
		if (mAdapter == null){
			mAdapter = new GroupBuy4SAdapter(mContext,mList,R.layout.item_group_buy_service_option);
			mAdapter.setOnSelectCallback(this);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		mLoadingView.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
		// A null or empty list shows the error layout in place of the list.
		if (mList != null && mList.size() > 0 )  {
			hideErrLayout();
		}else{
			loadErrLayout();
		}
	}

	private void loadErrLayout(){
		// A ViewStub can be inflated only once, so the inflated layout is kept and reused.
		if (mErrLayout == null){
			mErrLayout = mErrStub.inflate();
			TextView tv = (TextView) mErrLayout.findViewById(R.id.tv_error_desc);
			tv.setText("数据加载失败了");
			mErrLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (mOnSelectListener != null) mOnSelectListener.reload();
				}
			});
		}
		mListView.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(mListView, View.GONE);
		if (mErrLayout.getVisibility() != View.VISIBLE) {
			mErrLayout.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mErrLayout, View.VISIBLE);
		}
	}

	private void hideErrLayout(){
		if (mErrLayout != null ){
			mErrLayout.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mErrLayout, View.GONE);
		}
		mListView.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(mListView, View.VISIBLE);
		mLoadingView.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
	}


	@Override
	public void onSelect(int position) {
		if (mOnSelectListener != null) mOnSelectListener.onSelected(position) ;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference makes the next loadErrLayout inflate from the stub found by the
		// next initView.
		mErrLayout = null;
	}
}
