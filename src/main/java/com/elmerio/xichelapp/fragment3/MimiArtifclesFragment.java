/*
 * Shows a pull-to-refresh list of articles, filtered by an optional groupId, with a looping banner
 * ViewPager as list header when no groupId is set. Banner articles are fetched once in
 * controlHeadView. Both success and failure post message 1 to the handler, which builds the banner
 * pages in controlMimiArtifcle. List pages come from getData, called by the pull listeners, the
 * retry button and onFragmentInteraction; offset 0 replaces the articles and other offsets append,
 * and each non-empty result builds a new adapter. controlView must run before controlHeadView
 * because the header is added to the listView obtained there.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter.LoopViewPagerAdapter;
import com.elmerio.xichelapp.adapter3.MimiArtifcleAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.entity.MimiArticle;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mimi_artifcles)
public class MimiArtifclesFragment extends BaseLoadFragment implements OnFragmentInteractionListener{

	@ViewInject(R.id.lv_mimi_artifcles)
	private PullToRefreshListView lv_mimi_artifcles;
	private String groupId;
	private ArrayList<View> views;
	private LoopViewPagerAdapter viewPagerAdapter;
	private ArrayList<MimiArticle> articles;
	private MimiArtifcleAdapter adapter;
	private ListView listView;
	/**
	 * Despite its name this is the page size passed to getData, 30 articles per request.
	 */
	private int pageNum = 30;
	private ViewPager vp_mimi_artifcle;
	/**
	 * Message code for a finished banner request; it must match case 1 in the handler.
	 */
	private final int MIMI_ARTIFCLE_BANNER_SUCCESS = 1;
	
	private ArrayList<MimiArticle> articlesBanner;

	public MimiArtifclesFragment() {
		// Required empty public constructor
	}

	public static MimiArtifclesFragment newInstance(String groupId) {
		Bundle args = new Bundle();
		args.putString("groupId", groupId);
		MimiArtifclesFragment fragment = new MimiArtifclesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null){
			groupId = bundle.getString("groupId");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		controlView();
		controlHeadView();
	}

	private void controlHeadView() {
		// Grouped lists get no banner header, which is why item clicks subtract a different offset
		// for them.
		if(!StringUtils.isBlank(groupId)){
			//有分组时不添加头部
			return;
		}
		View headerView = View.inflate(getActivity(), R.layout.headview_mimi_artificle, null);
		listView.addHeaderView(headerView);
		vp_mimi_artifcle = (ViewPager)headerView.findViewById(R.id.vp_mimi_artifcle);
		// Requests type 1 articles from offset 0 with Integer.MAX_VALUE as the count, so all
		// banner articles come back in one call.
		DPUtils.getMimiArticles(getActivity(), 1, null, null, 0, Integer.MAX_VALUE, new DataCallBack() {
			
			@Override
			public void onSuccess(Object data) {
				articlesBanner = (ArrayList<MimiArticle>) data;
				handler.sendEmptyMessage(MIMI_ARTIFCLE_BANNER_SUCCESS);
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A failed banner request still posts the message, so the header falls back to the
				// placeholder image instead of staying empty.
				handler.sendEmptyMessage(MIMI_ARTIFCLE_BANNER_SUCCESS);
			}
		});
	}

	private void controlMimiArtifcle() {
		views = new ArrayList<View>();
		// With no banner data a single placeholder page is shown, and the looping setup below is
		// skipped because views has one entry.
		if (articlesBanner == null || articlesBanner.isEmpty()) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
			ImageView iv = (ImageView)view.findViewById(R.id.imageView);
			iv.setImageResource(R.drawable.pic_shop_bac);
			views.add(view);
		} else {
			if(articlesBanner.size() == 1){
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
				ImageView iv = (ImageView)view.findViewById(R.id.imageView);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				MimiApplication.getBitmapUtils();
				BitmapUtils.display(iv, articlesBanner.get(0).getBanner_image_url(), R.drawable.pic_banner_default,R.drawable.pic_banner_default);
				if(!StringUtils.isBlank(articlesBanner.get(0).getArticle_url())){
					iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							Intent intent = new Intent(getActivity(), WebViewActivity.class);
							intent.putExtra("title", "文章详情");
							intent.putExtra("url", articlesBanner.get(0).getArticle_url());
							intent.putExtra("mimiArticle", articlesBanner.get(0));
							startActivity(intent);
						}
					});
				}
				views.add(view);
			} else {
				// For n banners, n + 2 pages are built: page 0 copies the last banner, pages 1 to
				// n are the real ones, and page n + 1 copies the first. For example, banners A, B,
				// C give pages C, A, B, C, A.
				for (int i = 0; i < articlesBanner.size() + 2; i++) {
					final MimiArticle h = i == 0 ? articlesBanner.get(articlesBanner.size() - 1) : i == articlesBanner.size() + 1 ? articlesBanner.get(0)
							: articlesBanner.get(i - 1);
							View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
							ImageView iv = (ImageView)view.findViewById(R.id.imageView);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							MimiApplication.getBitmapUtils();
							BitmapUtils.display(iv, h.getBanner_image_url(), R.drawable.pic_banner_default,R.drawable.pic_banner_default);
							if(!StringUtils.isBlank(h.getArticle_url())){
								iv.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										Intent intent = new Intent(getActivity(), WebViewActivity.class);
										intent.putExtra("title", "文章详情");
										intent.putExtra("url", h.getArticle_url());
										intent.putExtra("mimiArticle", h);
										startActivity(intent);
									}
								});
							}
							views.add(view);
				}
			}
		}
		viewPagerAdapter = new LoopViewPagerAdapter(views);
		vp_mimi_artifcle.setAdapter(viewPagerAdapter);
		if (views.size() > 1) {
			// Starts on page 1, the first real banner, so swiping backwards reaches the copy on
			// page 0.
			vp_mimi_artifcle.setCurrentItem(1);
			vp_mimi_artifcle.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageSelected(int arg0) {
					int position = arg0;
					Message msg = new Message();
					msg.what = 6;
					msg.obj = position;
					// The wrap-around jump is delayed 400 ms so it happens after the swipe
					// animation settles.
					handler.sendMessageDelayed(msg, 400);
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}
	
	/**
	 * Runs on the thread that created the fragment. Code 1 builds the banner, code 6 wraps from a
	 * copy page to its real page, and code 7 advances one page while on a real page.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The banner callback can arrive after the fragment is detached, when getActivity
				// is null and inflating would fail.
				if (getActivity() != null) {
					controlMimiArtifcle();
				}
				break;
			case 6:
				int position = (Integer) msg.obj;
				// With three banners the count is 5: landing on page 0 jumps to page 3 (the real
				// last banner), and landing on page 4 jumps to page 1 (the real first), both
				// without animation.
				if (position == 0) {// 第一个广告
					vp_mimi_artifcle.setCurrentItem(viewPagerAdapter.getCount() - 2, false);// 去最后广告
				} else if (position == viewPagerAdapter.getCount() - 1) {
					vp_mimi_artifcle.setCurrentItem(1, false);// 去第一个广告
				}
				break;
			case 7:
				int cur = vp_mimi_artifcle.getCurrentItem();
				if (cur > 0 && cur < viewPagerAdapter.getCount() - 1) {
					vp_mimi_artifcle.setCurrentItem(vp_mimi_artifcle.getCurrentItem() + 1);
				}
				break;
			default:
				break;
			}
		};
	};

	private void controlView() {
		lv_mimi_artifcles.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData(0,pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(adapter != null){
					// The adapter's item count is the next offset, so a pull-up appends after the
					// articles already loaded; before any adapter exists the pull does nothing.
					getData(adapter.getCount(),pageNum);
				}
			}
		});
		lv_mimi_artifcles.setMode(PullToRefreshBase.Mode.BOTH);
		listView = lv_mimi_artifcles.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				try {
					MimiArticle article = null;
					if(StringUtils.isBlank(groupId)){
						// List positions include header rows ahead of the articles; without
						// groupId the banner header adds one more, hence 2 rather than 1. A click
						// on a header gives a bad index or null article, which the catch swallows.
						article = adapter.getItem(position - 2);
					}else{
						article = adapter.getItem(position - 1);
					}
					if (StringUtils.isNotBlank(article.getArticle_url())) {
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("title", "文章详情");
						intent.putExtra("url", article.getArticle_url());
						intent.putExtra("mimiArticle", article);
						startActivity(intent);
						AnimUtil.leftOut(getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		loading();
	}
	
	public void getData(final int from, int pageSize) {
		// The full loading page appears only when no articles are shown yet.
		if (articles == null || articles.isEmpty()) {
			loading();
		}
		DPUtils.getMimiArticles(getActivity(), 0, groupId, null, from, pageSize, new DataCallBack() {
			
			@Override
			public void onSuccess(Object data) {
				// An offset of 0, or an empty current list, replaces the articles with the
				// response instead of appending.
				if(from == 0 || articles == null || articles.isEmpty()){
					articles = (ArrayList<MimiArticle>) data;
				}else{
					articles.addAll((ArrayList<MimiArticle>) data);
				}
				// Checked after merging, so an empty first page shows the empty state while an
				// empty later page leaves the list as it is.
				if (articles.isEmpty()) {
					loadFail("数据为空", "没有查到该类型的文章", null, null);
				} else {
					controlData();
				}
				try {
					lv_mimi_artifcles.onRefreshComplete();
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Only a failed first page shows the error page with retry; later pages just stop
				// the pull indicator.
				if(from == 0){
					loadFail("加载失败", "数据加载失败，请重试", "重试", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							getData(0,pageNum);
						}
					});
				}
				try {
					lv_mimi_artifcles.onRefreshComplete();
				} catch (Exception e) {
				}
			}
		});
	}

	private void controlData() {
		if (articles == null) {
			return;
		}
		loadSuccess();
		// A new adapter is created on every successful load instead of updating the existing one.
		adapter = new MimiArtifcleAdapter(getActivity(), articles);
		listView.setAdapter(adapter);
	}

	@Override
	public void onFragmentInteraction(int i) {
		getData(0,pageNum);
	}
}
