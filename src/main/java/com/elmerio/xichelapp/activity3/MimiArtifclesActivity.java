/*
 * Shows article groups as ViewPager tabs: a first "全部" tab with a null group id, then one tab per
 * group. getData asks DPUtils for the groups. Both success and failure store a list in groups and
 * post message 1, and the handler then runs controlView. onCreate also calls controlView right
 * after getData; that call returns early unless groups has already been set.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.entity.MimiArticle;
import com.elmerio.xichelapp.fragment3.MimiArtifclesFragment;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.view.viewpagerindicator.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mimi_artifcles)
public class MimiArtifclesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	public static boolean needrefresh = false;

	@ViewInject(R.id.viewpager_tabs)
	private PagerSlidingTabStrip viewpager_tabs;
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;

	private String[] title;

	private ArrayList<MimiArticle.Group> groups;
	private MyFragmentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		getData();
		controlView();
	}

	private void initView() {
		initTitle("米米课堂");
	}


	/**
	 * get mimi articles group list data
	 */
	public void getData() {
		DPUtils.getMimiArticlesGroup(MimiArtifclesActivity.this, null, new DataCallBack() {
			@Override
			public void onSuccess(final Object data) {
				// Unchecked cast: the callback is expected to deliver an ArrayList of
				// MimiArticle.Group.
				groups = (ArrayList<MimiArticle.Group>) data;
				handler.sendEmptyMessage(1);

			}

			@Override
			public void onFailure(int errorType, String result) {
				// On failure an empty list still lets controlView build the pager, showing only
				// the "全部" tab.
				groups = new ArrayList<MimiArticle.Group>();
				handler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * load the viewpager
	 */
	private void controlView() {
		// Null until one of the getData callbacks has run.
		if (groups == null) {
			return;
		}
		// One extra slot for the leading tab, e.g. 3 groups give 4 titles with "全部" at index 0.
		title = new String[groups.size() + 1];
		title[0] = "全部";
		for (int i = 0; i < groups.size(); i++) {
			title[i + 1] = groups.get(i).getName();
		}

		// Fragments are added only when the adapter is first built; later calls only notify it,
		// and add no tabs for groups that appear later.
		if (adapter == null) {
			adapter = new MyFragmentAdapter(getSupportFragmentManager(), title);
			adapter.addTab(MimiArtifclesFragment.newInstance(null));
			for (int i = 0; i < groups.size(); i++) {
				adapter.addTab(MimiArtifclesFragment.newInstance(groups.get(i).get_id()));
			}


			viewpager.setAdapter(adapter);
			viewpager_tabs.setViewPager(viewpager);
			viewpager.addOnPageChangeListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Built with the no-argument constructor during activity construction, so messages are handled
	 * on that thread's looper and controlView runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					controlView();
					break;
				default:
					break;
			}

		}
	};

	@Override
	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Acts only when the pager has settled exactly on a page (offset and pixels both 0);
		// partial scroll frames return at once.
		if (!(positionOffset == 0 && positionOffsetPixels == 0)) {
			return;
		}
		// Notifies the settled page's fragment; a fragment not implementing
		// OnFragmentInteractionListener throws a ClassCastException, which is swallowed.
		try {
			((OnFragmentInteractionListener) adapter.getItem(position)).onFragmentInteraction(position);
		} catch (Exception e) {

		}
	}

	@Override
	public void onPageSelected(int arg0) {

	}


}
