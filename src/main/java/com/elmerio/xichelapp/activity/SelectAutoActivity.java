/*
 * Shows a car-brand picker: all brands in a letter-indexed list with a pinned section header and
 * side bar, plus a grid of hot brands above it, then a sliding panel with the chosen brand's
 * series. Brand and series data arrive through callbacks that post what-codes to mHandler, and
 * each step sends the next code in the chain (2 → 5 and 0 → 1 → 4). The launching extras, above
 * all type, decide what a series tap does. It can open a models screen, look up the cheapest model
 * and open parts, or return brand and series as a result. Type 3 returns the brand on the brand
 * tap.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.ProductCategoryActivity;
import com.elmerio.xichelapp.adapter.AutoSeriesAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.GridViewInScrollView;
import com.elmerio.xichelapp.view.PinnedHeaderListView;
import com.elmerio.xichelapp.view.sidebar.CharacterParser;
import com.elmerio.xichelapp.view.sidebar.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型选择界面
 *
 */
public class SelectAutoActivity extends BaseActivity{

	private TextView tv_title;
	private RelativeLayout layout_main;
	private RelativeLayout layout_load;
	private RelativeLayout layout_fail;
	private ProgressBar progressBar;
	private ListView lv_car_model; //车系列表
	private PinnedHeaderListView lv_car;
	private TextView dialog;
	private SideBar sidrbar;
	private AutoSeriesAdapter autoSeriesAdapter;
	private MyAdapter adapter;
	
	/**
	 * After controlAutoBrand runs, this list is rebuilt in grouped order, section by section.
	 * MyAdapter and the click index in pinyincontrol both rely on that order.
	 */
	private ArrayList<AutoBrandX> autoBrands;
	private ArrayList<AutoSerieX> autoSeries;
	private ArrayList<AutoModelX> autoModels;
	private ArrayList<AutoBrandX> hotAutoBrands;
	/**
	 * Brand whose series are shown and whose row is highlighted; cleared when a touch scroll hides
	 * the series panel.
	 */
	private AutoBrandX currentBrand; 
	
	private CharacterParser characterParser;
	/**
	 * Read only in getPinnedHeaderState, which resets it to -1.
	 */
	private int mLocationPosition = -1;
	/**
	 * Section key to index of that section's first brand in autoBrands; used to jump from a
	 * side-bar letter.
	 */
	private Map<String, Integer> mIndexer;
	/**
	 * Section keys in the order they first appear in the loaded brand list, not sorted; "#"
	 * collects keys that fail FORMAT.
	 */
	private List<String> mSections;
	/**
	 * Section key to the brands in that section, as built in controlAutoBrand.
	 */
	private Map<String, List<Object>> mMap;
	/**
	 * Start index of each section in autoBrands, in mSections order and ascending, so
	 * getSectionForPosition can binary-search it.
	 */
	private List<Integer> mPositions;
	private View hotAutoView;
	private GridViewInScrollView gv_auto_brand;
	private MyGridAdapter gridAdapter;
	
	private Product product;                               //从商品进来的产品
	private Categorie categorie;
	private AutoModelX minAutoModel;                  //车型最小值
	/**
	 * True only after showCarModel's animation ends, false after hideCarModel's ends; decides
	 * whether a brand tap must slide the series panel in.
	 */
	private boolean isShowModel = false;
	private int type; //0、2：进入车型列表 1：按最低价车型进入配件 3：返回所选品牌 4：返回所选品牌和车系
	private UserAuto userAuto;
	private boolean isLoanType = false;
	
	/**
	 * Set to the current instance in onCreate so code outside this class can reach the open
	 * picker.
	 */
	public static Activity selectAutoActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_auto);
		selectAutoActivity = this;
		// Extras are read before initView and getAutoBrandData, because the brand request uses
		// isLoanType and the click handlers read type, product, categorie and userAuto.
		type = getIntent().getIntExtra("type", 0);
		product = (Product) getIntent().getSerializableExtra("product");
		categorie = (Categorie) getIntent().getSerializableExtra("categorie");
		isLoanType = getIntent().getBooleanExtra("isLoanType", false);
		userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
		initView();
		controlView();
		getAutoBrandData();
	}
	
	
	
	private void initView(){
		characterParser = new CharacterParser();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择车型");
		layout_main = (RelativeLayout) findViewById(R.id.layout_main);
		layout_load = (RelativeLayout) findViewById(R.id.layout_load);
		layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		lv_car_model = (ListView) findViewById(R.id.lv_car_model);
		lv_car = (PinnedHeaderListView) findViewById(R.id.lv_car);
		dialog = (TextView) findViewById(R.id.dialog);
		sidrbar = (SideBar) findViewById(R.id.sidrbar);
		
		// The hot-brand grid is added as header view, so it takes list position 0 and every brand
		// row sits one position after its index in autoBrands.
		hotAutoView = View.inflate(this, R.layout.headview_hot_auto_brand, null);
		gv_auto_brand = (GridViewInScrollView) hotAutoView.findViewById(R.id.gv_auto_brand);
		lv_car.addHeaderView(hotAutoView);
		
		layout_fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Retry hides the failure layout and shows the spinner again, then repeats the
				// whole brand request.
				layout_fail.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility((View) layout_fail, View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) progressBar, View.VISIBLE);
				getAutoBrandData();
			}
		});
	}
	
	private void controlView(){
		//车系列表点击事件
		lv_car_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The series list has no header, so the tapped position indexes autoSeries
				// directly.
				final AutoSerieX autoSerie = autoSeries.get(position);
				if(type == 2){
					Intent intent = new Intent(SelectAutoActivity.this, AutoModelsActivity.class);
					intent.putExtra("categorie", categorie);
					intent.putExtra("autoSerie", autoSerie);
					intent.putExtra("autoBrand", currentBrand);
					intent.putExtra("type", 2);
					startActivity(intent);
					AnimUtil.leftOut(SelectAutoActivity.this);
				}else if(type == 1){
					minAutoModel = new AutoModelX();
					final Dialog waitDialog = DialogUtil.getWaitDialog(SelectAutoActivity.this, "数据加载中...");
					waitDialog.show();
					VdsAgent.showDialog(waitDialog);
					minAutoModel.getAutoModels(SelectAutoActivity.this,autoSerie.get_id(), new OnObjectCallBack() {
						
						@Override
						public void onSuccess(Object object) {
							waitDialog.dismiss();
							// Picks the series' lowest list price. It starts from the first model
							// and only replaces it with a cheaper model whose series id matches.
							// Example: prices 320000 and 280000 give 280000.
							autoModels = (ArrayList<AutoModelX>)object;
							minAutoModel = autoModels.get(0);
							for(int i = 0;i < autoModels.size();i++){
								if(autoModels.get(i).getSeries_id().equals(autoSerie.get_id())){
									if(minAutoModel.getList_price() > autoModels.get(i).getList_price()){
										minAutoModel = autoModels.get(i);
									}
								}
							}
							
							// With a product name containing the domestic-paint word and a minimum
							// price above 300000, the user must confirm a swap to
							// ProductCategoryActivity.jinkouProduce before going on. Cancel leaves
							// the user here. Otherwise the parts screen opens directly with the
							// original product.
							if(product.getName().contains("国产") && minAutoModel.getList_price() > 300000){
								final Dialog  dialog =  DialogUtil.confirmDialog2(SelectAutoActivity.this, "确认", "车辆价格在30万以上的车不允许使用国产漆，已为您修改为进口漆", "确定", "取消", new DialogUtil.ConfirmDialog() {
									
									@Override
									public void onOKClick() {
										product = ProductCategoryActivity.jinkouProduce;
										Intent intent = new Intent(SelectAutoActivity.this, AutoPartsActivity.class);
										intent.putExtra("categorie", categorie);
										intent.putExtra("product", product);
										intent.putExtra("autoModel", minAutoModel);
										intent.putExtra("autoSerie", autoSerie);
										intent.putExtra("autoBrand", currentBrand);
										intent.putExtra("userAuto", userAuto);
										startActivity(intent);
										AnimUtil.leftOut(SelectAutoActivity.this);
									}
									
									@Override
									public void onCancelClick() {
									}
								});
								
								dialog.show();
								VdsAgent.showDialog(dialog);
							}else{
								Intent intent = new Intent(SelectAutoActivity.this, AutoPartsActivity.class);
								intent.putExtra("categorie", categorie);
								intent.putExtra("product", product);
								intent.putExtra("autoModel", minAutoModel);
								intent.putExtra("autoSerie", autoSerie);
								intent.putExtra("autoBrand", currentBrand);
								intent.putExtra("userAuto", userAuto);
								startActivity(intent);
								AnimUtil.leftOut(SelectAutoActivity.this);
							}
							
						}
						
						@Override
						public void onFailed(String err) {
							
							waitDialog.dismiss();
						}
					});
				}else if(type == 0){
					Intent intent = new Intent(SelectAutoActivity.this, AutoModelsActivity.class);
					intent.putExtra("categorie", categorie);
					intent.putExtra("autoSerie", autoSerie);
					intent.putExtra("autoBrand", currentBrand);
					intent.putExtra("type", 0);
					startActivity(intent);
					AnimUtil.leftOut(SelectAutoActivity.this);
				}else if(type == 4){
					// Type 4 ends the picker and returns both the current brand and the tapped
					// series to the caller.
					Intent intent = new Intent();
					intent.putExtra("autoBrand", currentBrand);
					intent.putExtra("autoSerie", autoSerie);
					setResult(RESULT_OK, intent);
					finish();
					
				}
			}
		});
		
	}
	
	/**
	 * Loads all brands (filtered by isLoanType) and hands the rest to mHandler with message 2. A
	 * failure sends message 3, which shows the failure layout.
	 */
	public void getAutoBrandData() {
		// The callback only stores the list and posts a message, so all view work happens in
		// handleMessage.
		AutoBrandX autoBrandX = new AutoBrandX();
		autoBrandX.getAutoBrands(SelectAutoActivity.this, isLoanType, new OnObjectCallBack() {
			public void onSuccess(Object object) {
				autoBrands = (ArrayList<AutoBrandX>) object;
				mHandler.sendEmptyMessage(2);
			}
			public void onFailed(String err) {
				mHandler.sendEmptyMessage(3);
				
			}
		});
	}

	/**
	 * 以下拼音索引
	 */
	private static final String FORMAT = "^[a-z,A-Z].*$";
	
	/**
	 * Created on the activity's thread, so the data callbacks' messages are handled there. Codes:
	 * 0 builds the brand list, 1 refreshes it and loads series, 2 shows the main layout, 3 shows
	 * failure, 4 shows series, 5 fills the hot grid.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				getAutoSeries();
				break;
			case 2:
				RelativeLayout layout = layout_load;
				layout.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility((View) layout, View.GONE);
				RelativeLayout relativeLayout = layout_main;
				relativeLayout.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) relativeLayout, View.VISIBLE);
				controlAutoBrand();
				break;
			case 3:
				RelativeLayout loadLayout = layout_load;
				loadLayout.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) loadLayout, View.VISIBLE);
				layout_main.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility((View) layout_main, View.GONE);
				layout_fail.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) layout_fail, View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility((View) progressBar, View.GONE);
				break;
			case 4:
				controlAutoSeries();
				break;
			case 5:
				controlHotAutoBrands();
				break;
			case 0:
				pinyincontrol();
				break;
			default:
				break;
			}
			
		};
	};
	
	private void controlAutoBrand(){
		// Hot brands are those with is_hot_brand equal to 1, kept in server order; message 5 fills
		// the grid once this method returns.
		hotAutoBrands = new ArrayList<AutoBrandX>();
		for(int i = 0;i < autoBrands.size();i++){
			if(autoBrands.get(i).getIs_hot_brand() == 1){
				hotAutoBrands.add(autoBrands.get(i));
			}
		}
		mHandler.sendEmptyMessage(5);
		mSections = new ArrayList<String>();
		mMap = new HashMap<String, List<Object>>();
		mPositions = new ArrayList<Integer>();
		mIndexer = new HashMap<String, Integer>();
		// Groups brands by brand_letter. A key matching FORMAT becomes its own section, created
		// when first seen, and any other key goes under "#".
		for (int i = 0; i < autoBrands.size(); i++) {
			String key = autoBrands.get(i).getBrand_letter();
			if (key.matches(FORMAT)) {
				if (mSections.contains(key)) {
					if(key.equals("B")){
						LogUtil.d(key);
						LogUtil.d(autoBrands.get(i).toString());
					}
					mMap.get(key).add(autoBrands.get(i));
				} else {
					mSections.add(key);
					List<Object> list = new ArrayList<Object>();
					list.add(autoBrands.get(i));
					mMap.put(key, list);
				}
			} else {
				if (mSections.contains("#")) {
					mMap.get("#").add(autoBrands.get(i));
				} else {
					mSections.add("#");
					List<Object> list = new ArrayList<Object>();
					list.add(autoBrands.get(i));
					mMap.put("#", list);
				}
			}
		}

		// autoBrands is refilled from the groups, each sorted by ascending sort value, while
		// recording where every section starts. Example: groups A (2 brands), B (1), # (3) give
		// positions 0, 2, 3 and indexer A→0, B→2, #→3.
		autoBrands.clear();
		int section = 0;
		int position = 0;
		for (int i = 0; i < mSections.size(); i++) {
			section = i;
			ArrayList list = (ArrayList) mMap.get(mSections.get(section));
			Collections.sort(list, new Comparator<Object>() {

				@Override
				public int compare(Object lhs, Object rhs) {
					if(((AutoBrandX)lhs).getSort() > ((AutoBrandX)rhs).getSort())
					{
						return 1;
					}
					if(((AutoBrandX)lhs).getSort() < ((AutoBrandX)rhs).getSort())
					{
						return -1;
					}
					return 0;
				}
			});
			autoBrands.addAll(list);
			mIndexer.put(mSections.get(section), position);
			mPositions.add(position);
			// The running position is the sum of the sizes of the earlier sections, so it is the
			// start of the next one.
			position += mMap.get(mSections.get(section)).size();
		}
		// Message 0 runs pinyincontrol, which attaches the adapter only after the sections and
		// positions exist.
		mHandler.sendEmptyMessage(0);
	}
	
	private void controlHotAutoBrands(){
		if (hotAutoBrands!=null&&!hotAutoBrands.isEmpty()) {
			gridAdapter = new MyGridAdapter();
			gv_auto_brand.setAdapter(gridAdapter);
			
			gv_auto_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					VdsAgent.onItemClick(this, parent, view, position, id);
					// Grid positions index hotAutoBrands directly, since the grid has no header.
					currentBrand = hotAutoBrands.get(position);
					if (type==3) {
						Intent intent = new Intent();
						intent.putExtra("autoBrand", currentBrand);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						if(isShowModel == false){
							showCarModel();
						}
						// Message 1 redraws the brand list so the new current brand is
						// highlighted, then requests its series.
						mHandler.sendEmptyMessage(1);
					}
				}
			});
		}
	}

	private void getAutoSeries(){
		AutoSerieX autoSerieX = new AutoSerieX();
		// The brand is captured so that a reply is dropped when the user has meanwhile picked
		// another brand, and only the latest choice fills the series list.
		final AutoBrandX brand = currentBrand;
		autoSerieX.getAutoSeries(SelectAutoActivity.this, isLoanType, brand.get_id(), new OnObjectCallBack() {
			
			@Override
			public void onSuccess(Object object) {
				if(brand != currentBrand){
					return;
				}
				autoSeries = (ArrayList<AutoSerieX>)object;
				mHandler.sendEmptyMessage(4);
			}
			
			@Override
			public void onFailed(String err) {
				if(brand != currentBrand){
					return;
				}
				// On failure the series list is emptied rather than left showing the previous
				// brand's series.
				autoSeries = new ArrayList<AutoSerieX>();
				mHandler.sendEmptyMessage(4);
			}
		});
	}
	private void controlAutoSeries(){
		// The adapter is made once and then refreshed with each new series list.
		if(autoSeriesAdapter == null){
			autoSeriesAdapter = new AutoSeriesAdapter(this,autoSeries);
			lv_car_model.setAdapter(autoSeriesAdapter);
		}else{
			autoSeriesAdapter.refresh(autoSeries);
		}
	}
	
	/**
	 * 拼音索引
	 */
	private void pinyincontrol(){
		sidrbar.setTextView(dialog);
        // 设置右侧触摸监听
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mIndexer.get(s) != null)
				{
					// One is added to skip the hot-brand header; letters with no section are
					// ignored.
					lv_car.setSelection(mIndexer.get(s) + 1);
				}
            }
        });
        
		// listview的itemClick
		lv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				try {
					// Positions are one past the brand index because of the header. A tap on the
					// header gives -1, and the empty catch swallows the out-of-range lookup.
					currentBrand = autoBrands.get(position - 1);
					if (type==3) {
						Intent intent = new Intent();
						intent.putExtra("autoBrand", currentBrand);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						if(isShowModel == false){
							showCarModel();
						}
						mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {

				}
			}
		});

		adapter = new MyAdapter();
		lv_car.setAdapter(adapter);
		// The adapter is also the scroll listener, so it can update the pinned header and hide the
		// series panel.
		lv_car.setOnScrollListener(adapter);
		// The pinned header is a separate inflated view whose catalog text configurePinnedHeader
		// rewrites.
		lv_car.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_car_head, lv_car, false));
	}
	
	public void showCarModel() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_in_6);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel becomes visible only when the slide-in ends; until then isShowModel
				// stays false.
				isShowModel = true;
				ListView listView = lv_car_model;
				listView.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) listView, View.VISIBLE);
			}
		});
		lv_car_model.startAnimation(animation);
	}
	
	public void hideCarModel() {
		ListView listView = lv_car_model;
		// The panel is made visible first so the slide-out can be seen, then set invisible when it
		// ends.
		listView.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility((View) listView, View.VISIBLE);
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_out_6);
		lv_car_model.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isShowModel = false;
				ListView listView = lv_car_model;
				listView.setVisibility(View.INVISIBLE);
				VdsAgent.onSetViewVisibility((View) listView, View.INVISIBLE);
			}
		});
	}
	
	
	/**
	 * Serves the grouped brands. For the section methods, position counts the header view, so
	 * brand index = position − 1; getPositionForSection returns a brand index.
	 */
	private class MyAdapter extends BaseAdapter implements SectionIndexer,
			PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
		@Override
		public int getCount() {
			return autoBrands.size();
		}

		@Override
		public Object getItem(int position) {
			return autoBrands.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectAutoActivity.this)
						.inflate(R.layout.item_car, null);
				holder.carname = (TextView) convertView.findViewById(R.id.tv_name);
				holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AutoBrandX autoBrandX = autoBrands.get(position);
			// Passes position + 1 to match getSectionForPosition's header-counting convention; the
			// catalog letter shows only on the first brand of its section.
			int section = getSectionForPosition(position + 1);
			if (getPositionForSection(section) == position) {
				holder.catalog.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) holder.catalog, View.VISIBLE);
				holder.catalog.setText("" + mSections.get(section));
			} else {
				holder.catalog.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility((View) holder.catalog, View.GONE);
			}
			holder.carname.setText(autoBrandX.getBrand_name());
			// Brands are compared by id, so the highlight does not depend on object identity.
			if(currentBrand != null && currentBrand.get_id().equals(autoBrandX.get_id())){
				holder.carname.setTextColor(getResources().getColor(R.color.col_06c15a));
			}else{
				holder.carname.setTextColor(getResources().getColor(R.color.col_32));
			}
			return convertView;
		}

		@Override
		public Object[] getSections() {
			return mSections.toArray();
		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections give -1; getPinnedHeaderState uses that to tell there is no
			// next section.
			if (section < 0 || section >= mSections.size()) {
				return -1;
			}
			return mPositions.get(section);
		}

		@Override
		public int getSectionForPosition(int position) {
			if (position - 1 < 0 || position - 1 >= getCount()) {
				return -1;
			}
			// An exact hit is a section start. Otherwise the insertion point minus one is the
			// section holding it. Example: starts 0, 2, 3 and position 3 (index 2): exact hit,
			// section 2; index 1 gives -2, so 2 − 2 = 0, section 0.
			int index = Arrays.binarySearch(mPositions.toArray(), position - 1);
			return index >= 0 ? index : -index - 2;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A touch scroll of the brand list while the series panel is shown hides the panel and
			// clears the selection highlight.
			if(isShowModel == true && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
				hideCarModel();
				currentBrand = null;
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The list is told the first visible position so it can place the pinned header using
			// getPinnedHeaderState.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
			}
		}

		// 返回分组头的形式：0 隐藏，1 显示，2 被下一组顶起
		@Override
		public int getPinnedHeaderState(int position) {
			// Position 0 is the hot-brand header, so no pinned header is shown for it. A brand
			// that is the last of its section returns 2, so the next section pushes the header up.
			position = position - 1;
			if (position < 0 || (mLocationPosition != -1&& mLocationPosition == position)) {
				return 0;
			}
			mLocationPosition = -1;

			int section = getSectionForPosition(position + 1);
			int nextSectionPosition = getPositionForSection(section + 1);
			if (nextSectionPosition != -1&& position == nextSectionPosition - 1) {
				return 2;
			}
			return 1;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			// The header-counting position matches getSectionForPosition, so the title is the
			// section of the first visible brand.
			int section = getSectionForPosition(position);
			String title = (String) getSections()[section];
			((TextView) header.findViewById(R.id.catalog)).setText(title);
		}

		final class ViewHolder {
			TextView carname;
			TextView catalog;
		}

	}
	
	/**
	 * 热门品牌adapter
	 *
	 */
	private class MyGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return hotAutoBrands.size();
		}

		@Override
		public Object getItem(int position) {
			return hotAutoBrands.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView  = LayoutInflater.from(SelectAutoActivity.this).inflate(R.layout.item_auto_brand, null);
				holder.iv_auto_brand_logo = (ImageView)convertView.findViewById(R.id.iv_auto_brand_logo);
				holder.tv_auto_brand_name = (TextView) convertView.findViewById(R.id.tv_auto_brand_name);
				holder.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout_item.getLayoutParams();
			// Each cell is a quarter of screen width with height 4/5 of that. Example: 1080 px
			// wide gives 270 × 216.
			lp.width = Utils.getSecreenWidth(SelectAutoActivity.this)/4;
			lp.height = lp.width * 4 /5;
			holder.layout_item.setLayoutParams(lp);
			
			AutoBrandX autoBrandX = hotAutoBrands.get(position);
			// Logos are loaded through the application's shared bitmap utility from the brand_logo
			// value.
			MimiApplication.getBitmapUtils().display(holder.iv_auto_brand_logo, autoBrandX.getBrand_logo());
			holder.tv_auto_brand_name.setText(autoBrandX.getBrand_name());
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_auto_brand_logo;
			TextView tv_auto_brand_name;
			RelativeLayout layout_item;
			
		}
		
	}
	

	public void back(View view) {
		// Called from the layout's back control so it behaves like the system back key.
		onBackPressed();
	}
	

	@Override
	public void onBackPressed() {
		// Back first closes an open series panel; only when it is not visible does it leave the
		// picker with the right-out transition.
		if(lv_car_model.getVisibility() == View.VISIBLE){
			hideCarModel();
		}else{
			finish();
			AnimUtil.rightOut(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
