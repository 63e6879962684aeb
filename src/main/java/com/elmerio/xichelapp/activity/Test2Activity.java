/*
 * Shows a swipeable carousel of six full-screen images with a circle indicator, laid out so that
 * swiping wraps around. The first and last pages copy the last and first real images. The pager
 * starts on page 1. Each page selection posts a delayed message, and the handler then jumps
 * without animation from either copy to the matching real page. The adapter serves prebuilt views
 * from the shared views list, and Umeng analytics is told of each resume and pause.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.viewpagerindicator.CirclePageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Test2Activity extends BaseActivity {

	private ViewPager viewpager;
	/**
	 * Pages in display order; the adapter indexes this list by position, so its order is the page
	 * order.
	 */
	private ArrayList<View> views;
	private MyAdapter adapter;
	private CirclePageIndicator circlePageIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test2);
		initView();
		control();
	}

	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circlePageIndicator);
		// The radius scales with screen density, e.g. a density of 2.0 gives a dot radius of 8
		// pixels.
		float density = getResources().getDisplayMetrics().density;
		circlePageIndicator.setRadius(4 * density);
		// Unselected dots get a transparent fill with an outline in the same colour as the
		// selected fill, so they appear as rings.
		circlePageIndicator.setPageColor(getResources().getColor(
				R.color.transparent));
		// 设置填充颜色
		circlePageIndicator.setFillColor(getResources().getColor(
				R.color.col_06c15a));
		circlePageIndicator.setStrokeColor(getResources().getColor(
				R.color.col_06c15a));
	}

	private void control() {
		views = new ArrayList<View>();

		// Index 0 repeats the last real image (pic_lead4, also at index 4), so a left swipe from
		// the first real page has a page to land on before the wrap.
		View view5 = LayoutInflater.from(this).inflate(
				R.layout.item_imageview, null);
		ImageView imageView5 = (ImageView) view5.findViewById(R.id.imageView);
		imageView5.setImageResource(R.drawable.pic_lead4);

		View view0 = LayoutInflater.from(this).inflate(
				R.layout.item_imageview, null);
		ImageView imageView0 = (ImageView) view0.findViewById(R.id.imageView);
		imageView0.setImageResource(R.drawable.pic_lead1);

		
		View view1 = LayoutInflater.from(this).inflate(
				R.layout.item_imageview, null);
		ImageView imageView1 = (ImageView) view1.findViewById(R.id.imageView);
		imageView1.setImageResource(R.drawable.pic_lead2);

		View view2 = LayoutInflater.from(this).inflate(
				R.layout.item_imageview, null);
		ImageView imageView2 = (ImageView) view2.findViewById(R.id.imageView);
		imageView2.setImageResource(R.drawable.pic_lead3);

		View view3 = LayoutInflater.from(this).inflate(
				R.layout.item_imageview, null);
		ImageView imageView3 = (ImageView) view3.findViewById(R.id.imageView);
		imageView3.setImageResource(R.drawable.pic_lead4);
		
		// Index 5 repeats the first real image (index 1) and is the target of a right swipe past
		// the last real page.
		View view4 = LayoutInflater.from(this).inflate(
				R.layout.item_imageview, null);
		ImageView imageView4 = (ImageView) view4.findViewById(R.id.imageView);
		imageView4.setImageResource(R.drawable.pic_lead1);

		views.add(view5);
		views.add(view0);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		adapter = new MyAdapter();
		viewpager.setAdapter(adapter);
		circlePageIndicator.setViewPager(viewpager);
		// Start on the first real page rather than on the leading copy, so both directions have a
		// neighbour.
		viewpager.setCurrentItem(1);
		circlePageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// The page index travels boxed in obj, and the possible jump is made 400
						// ms later rather than inside the page-change callback.
						Message message = new Message();
						message.what = 0;
						message.obj = arg0;
						handler.sendMessageDelayed(message, 400);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}
	
	
	/**
	 * Created as a field, so it is bound to the main thread's looper. Only what 0 is handled:
	 * landing on index 0 jumps to count - 2 (4 of 6), and landing on count - 1 (5) jumps to 1.
	 * Both jumps skip the animation, because the target shows the same image.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				int which = (Integer) msg.obj;
				System.out.println("Test2Activity.handleMessage"+which);
				if(which == 0){
					viewpager.setCurrentItem(
							adapter.getCount() - 2, false);
				}else if(which == adapter.getCount()-1){
					viewpager.setCurrentItem(1, false);
				}
				
				break;
			default:
				break;
			}
			
		};
	};

	/**
	 * Serves the prebuilt views by position instead of inflating new ones; each page object is the
	 * View itself, which is why isViewFromObject compares identity.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached and stays in views, so it can be added again when its page
			// comes back.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The returned view is the key the pager later passes back to destroyItem and
			// isViewFromObject.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves no state, which matches the empty
			// restoreState.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng's onResume and onPause calls are paired in the matching lifecycle callbacks to
		// record page sessions.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
