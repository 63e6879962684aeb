/*
 * Shows the dealer details of one group-purchase entry: shop name, address, business hours,
 * contact and a picture banner. A host supplies the entries through bindingData, which only stores
 * them. onCreateView then displays entry 0, so data bound before the view is created appears at
 * once. After that, setData(position) can switch to another entry once the views exist.
 */
package com.elmerio.xichelapp.fragment.groupbuy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Banners;
import com.elmerio.xichelapp.entity.Dealer;
import com.elmerio.xichelapp.entity.GroupPurchase;
import com.elmerio.xichelapp.entity.StorePic;
import com.elmerio.xichelapp.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GroupBuy4SShopFragment//#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GroupBuy4SShopFragment extends Fragment {

	private View mContentView;

	private BannerView mBannerView;
	private TextView tvLocation;
	private TextView tvShopMaster;
	private TextView tvOperationTime;
	private TextView tvShopName;
	private List<GroupPurchase> mList;

	public GroupBuy4SShopFragment() {

	}

	public static GroupBuy4SShopFragment newInstance(){
		return new GroupBuy4SShopFragment();
	}


	/**
	 * Stores the list without updating the views; call setData to show it after the view exists.
	 */
	public void bindingData(List<GroupPurchase> data){
		mList = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_group_buy4_sshop, container, false);
		initView();
		setData(0);
		return mContentView;
	}

	private void initView(){
		tvLocation = (TextView) mContentView.findViewById(R.id.tv_shop_location);
		tvShopMaster = (TextView) mContentView.findViewById(R.id.tv_shop_master_info);
		tvOperationTime = (TextView) mContentView.findViewById(R.id.tv_business_hours);
		tvShopName = (TextView) mContentView.findViewById(R.id.tv_4s_shop_name);
		mBannerView  = (BannerView) mContentView.findViewById(R.id.banner_view);
	}

	public void setData(int position){
		// Does nothing for a null or empty list, or for a position at or past the list's size.
		if (mList != null && mList.size() > 0 && position < mList.size()){
			Dealer dealer = mList.get(position).getDealer();
			// This local banner list hides the mList field inside this method.
			List<Banners> mList = new ArrayList<>();
			if (dealer != null){
				tvShopName.setText(!TextUtils.isEmpty(dealer.getName()) ? dealer.getName():"");
				tvLocation.setText(!TextUtils.isEmpty(dealer.getAddress()) ? dealer.getAddress():"");
				tvOperationTime.setText(!TextUtils.isEmpty(dealer.getWork_time()) ? dealer.getWork_time()+"营业":"");
				// With a mobile number the line reads the mobile number and then the principal,
				// separated by a space; otherwise only the principal is shown.
				tvShopMaster.setText(!TextUtils.isEmpty(dealer.getMobile()) ? dealer.getMobile()+" "+dealer.getPrincipal():""+dealer.getPrincipal());
				List<StorePic> data = dealer.getPictures();
				if (data != null && data.size() > 0){
					for (int i = 0,len =data.size(); i < len; i++) {
						StorePic storePic = data.get(i);
						Banners banners = new Banners();
						banners.setImage_url(storePic.getSrc());
						mList.add(banners);
					}
				}else{
					//添加默认图片
					Banners banners = new Banners();
					mList.add(banners);
				}
			}
			// When dealer is null the banner is still bound, but with an empty list.
			mBannerView.setSnapHelper();
			mBannerView.bindingData(mList);
			mBannerView.loadCornerImage(3);
		}
	}
}
