/*
 * Shows a set of pictures as swipeable pages, one PreviewPictureFragment per PictureSelect from
 * the "list" extra, opening at the "selected" page. A counter such as "3/5" follows the current
 * page through the page-change listener.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.FragmentAdapter;
import com.elmerio.xichelapp.entity.PictureSelect;
import com.elmerio.xichelapp.fragment3.PreviewPictureFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_preview_picture)
public class PreviewPictureActivity extends BaseActivity {

    @ViewInject(R.id.vp_pic)
    ViewPager vp_pic;
    @ViewInject(R.id.tv_index)
    TextView tv_index;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<PictureSelect> list;
    private int selected, index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = (ArrayList<PictureSelect>) getIntent().getSerializableExtra("list");
        // index only feeds the title, which shows it one-based; with the default of 1 the title
        // reads "套图2".
        index = getIntent().getIntExtra("index", 1);
        selected = getIntent().getIntExtra("selected", 0);
        initView();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        initTitle("套图" + (index + 1));
        mFragmentList.clear();
        for(int i = 0; i < list.size(); i++) {
            PreviewPictureFragment previewPictureFragment = PreviewPictureFragment.newInstance(list.get(i).getUrl(), list.get(i).getMaterial_id());
            mFragmentList.add(previewPictureFragment);
        }
        vp_pic.setAdapter(new FragmentAdapter(getSupportFragmentManager(),mFragmentList));
        // selected is zero-based; for example, selected 2 in a list of 5 opens the third picture
        // and the counter shows "3/5".
        vp_pic.setCurrentItem(selected);
        // Set here because the listener is attached only after setCurrentItem, so it never reports
        // the starting page.
        tv_index.setText((selected + 1) + "/" + list.size());
        vp_pic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_index.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
