/*
 * Displays a list of picture urls as swipeable pages with a position counter. The url array from
 * the intent is the one source for both the pager adapter and the counter. Each page creates an
 * ImageView, loads its url through the application's bitmap loader, and is removed when the pager
 * destroys it.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.utils.AnimUtil;

import org.xutils.view.annotation.ContentView;

/**
 * Shows the pictures of one gallery, one page each: the title comes under "title" and the picture
 * urls under "urls" (a String[] in list order).
 */
@ContentView(R.layout.activity_gallery)
public class GalleryActivity extends BaseActivity {
    private String[] urls;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(getIntent().getStringExtra("title"));
        urls = getIntent().getStringArrayExtra("urls");
        // A missing extra becomes an empty array, so getCount returns 0 and the counter shows 0/0
        // instead of failing.
        if (urls == null) {
            urls = new String[0];
        }
        tv_index = (TextView) findViewById(R.id.tv_index);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The pages are the ImageViews themselves, so the object returned by
                // instantiateItem is the view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                MimiApplication.getBitmap().display(imageView, urls[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view so the container does not keep views for pages the pager
                // has dropped.
                container.removeView((View) object);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected is not called for the starting page, so the counter for page 0 is set
        // here.
        showIndex(0);
    }

    private void showIndex(int position) {
        // Shows the 1-based page against the total; for example, position 2 of 5 urls reads 3/5.
        tv_index.setText(urls.length == 0 ? "0/0" : (position + 1) + "/" + urls.length);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
}
