/*
 * Runs a fullscreen, three-page image carousel with a dot indicator and a start button. initView
 * finds the pager, indicator and button and styles the dots; control then inflates one image page
 * per drawable, sets the adapter, binds the indicator to the pager and installs the button
 * handler, so initView must run first. The page-change listener is registered on the indicator. On
 * the last page it shows the start button and hides the dots, and it does the reverse on any other
 * page. Tapping start saves a preference value, opens MimiSaasActivity and closes this screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.view.ParallaxViewPager;
import com.elmerio.xichelapp.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class LeadShowActivity extends BaseActivity {
	private ParallaxViewPager viewpager;
	private CirclePageIndicator circlePageIndicator;
	/**
	 * Pages owned by the activity and read by MyAdapter by position; filled once in control before
	 * the adapter is attached, because getCount returns its size.
	 */
	private ArrayList<View> views;
	private MyAdapter adapter;
	private TextView btn_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView, so the first layout already has no
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lead_show);
		initView();

		control();
	}

	private void initView() {
		viewpager = (ParallaxViewPager) findViewById(R.id.viewpager);
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circlePageIndicator);
		btn_start = (TextView) this.findViewById(R.id.btn_start);

		// Converts the 3dp dot radius to pixels, e.g. a density of 2.0 gives a 6px radius.
		final float density = getResources().getDisplayMetrics().density;
		circlePageIndicator.setRadius(3 * density);

		// A transparent page colour leaves the unselected dots as white outlines only, while the
		// selected dot is filled white.
		circlePageIndicator.setPageColor(getResources().getColor(
				R.color.transparent));
		circlePageIndicator.setFillColor(getResources().getColor(
				R.color.white));
		circlePageIndicator.setStrokeColor(getResources()
				.getColor(R.color.white));
	}

	private void control() {
		views = new ArrayList<View>();

		// Inflated with a null parent, so each page stays detached until instantiateItem adds it
		// to the pager.
		View view1 = LayoutInflater.from(this).inflate(
				R.layout.item_imageview, null);
		((ImageView) view1.findViewById(R.id.imageView))
				.setImageResource(R.drawable.pic_lead_1);

		View view2 = LayoutInflater.from(this).inflate(
				R.layout.item_imageview, null);
		((ImageView) view2.findViewById(R.id.imageView))
				.setImageResource(R.drawable.pic_lead_2);

		View view3 = LayoutInflater.from(this).inflate(
				R.layout.item_imageview, null);
		((ImageView) view3.findViewById(R.id.imageView))
				.setImageResource(R.drawable.pic_lead_3);

		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Stores "lead" under this key before leaving, so the choice is saved even though
				// this activity is then finished.
				SPUtil.put(LeadShowActivity.this, "key_leader_show_jxc", "lead");
				Intent intent = new Intent(LeadShowActivity.this, MimiSaasActivity.class);
				startActivity(intent);
				AnimUtil.leftOut(LeadShowActivity.this);

				// Finishing removes the carousel from the back stack, so Back from the next screen
				// does not return here.
				finish();
			}
		});

		// The order of these adds is the page order, and the last one is the page that reveals the
		// start button.
		views.add(view1);
		views.add(view2);
		views.add(view3);

		adapter = new MyAdapter();
		viewpager.setAdapter(adapter);

		circlePageIndicator.setViewPager(viewpager);

		circlePageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// With three pages the last index is 2. The listener fires only on page
						// changes, so the button and dot visibility on first display comes from
						// the layout.
						if (position == adapter.getCount() - 1) {
							btn_start.setVisibility(View.VISIBLE);
							VdsAgent.onSetViewVisibility(btn_start, View.VISIBLE);
							circlePageIndicator.setVisibility(View.GONE);
							VdsAgent.onSetViewVisibility(circlePageIndicator, View.GONE);
						} else {
							btn_start.setVisibility(View.GONE);
							VdsAgent.onSetViewVisibility(btn_start, View.GONE);
							circlePageIndicator.setVisibility(View.VISIBLE);
							VdsAgent.onSetViewVisibility(circlePageIndicator, View.VISIBLE);
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Serves the prebuilt views directly: instantiateItem adds the view for a position and returns
	 * that same view as the page key, so isViewFromObject can compare by identity, and destroyItem
	 * removes it by position. No page state is saved or restored.
	 */
	public class MyAdapter extends PagerAdapter {


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Added at child index 0; the returned object must be this same view for the identity
			// check in isViewFromObject to match.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, and restoreState ignores its input, so the adapter keeps
			// nothing across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public int getCount() {
			return views.size();
		}
	}
}
