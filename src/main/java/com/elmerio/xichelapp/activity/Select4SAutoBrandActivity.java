/*
 * Shows the car brands in an alphabetical list with pinned section headers and a side letter bar
 * for jumping between sections. The screen then either opens a shop list for the chosen brand or
 * returns the brand to its caller. Loading is driven through mHandler. The DPUtil callback posts 1
 * when the result is empty or the request fails, and 2 when brands arrived. Message 2 starts a
 * background thread that sorts the brands and builds the section tables, and that thread posts 0.
 * Message 0 wires up the list, the side bar and the adapter. The adapter depends on the brand
 * list, the sections and their start positions staying aligned, which controlData guarantees.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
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

public class Select4SAutoBrandActivity extends BaseActivity {
    private PinnedHeaderListView lv_car;
    /**
     * Maps a section key to the brands in it. A key is a brand letter, or "#" for brands whose
     * letter does not match FORMAT.
     */
    private Map<String, List<Object>> mMap;
    /**
     * Section keys in display order. Because the brands are sorted first, every "#" entry comes
     * after every letter section.
     */
    private List<String> mSections;
    /**
     * Start row of each section, by section index. It rises strictly, which is what the binary
     * search in getSectionForPosition relies on.
     */
    private List<Integer> mPositions;
    /**
     * Maps a section key to its start row, for the side bar to jump to.
     */
    private Map<String, Integer> mIndexer;
    private MyAdapter adapter;
    //汽车品牌列表
    private ArrayList<AutoBrandX> autoBrands;
    private SideBar sidrbar;
    private TextView dialog;
    private CharacterParser characterParser;//汉字转拼音工具类
    private RelativeLayout load;
    /**
     * -1 means no location is set. The shown code only ever resets it to -1.
     */
    private int mLocationPosition = -1;
    private ProgressBar progressBar;
    private RelativeLayout layout_fail;
    //参数判断
    private boolean mNeedSelectShop = true;
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select4_sauto_brand);
        // Defaults to true when the caller leaves out the extra.
        mNeedSelectShop = getIntent().getBooleanExtra("need_select_shop",true);

        initView();
        getData();
    }
    /**
     * 0是控制拼音
     * 1是数据拉取失败
     * 2是获取数据
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pinyincontrol();
                    break;
                case 1:
                    load.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(load, View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_fail, View.VISIBLE);
                    break;
                case 2:
                    controlData();
                    break;
            }
        }
    };
    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy.
     */
    public static  Activity  activity;
    private void initView() {
        activity = this;
        characterParser = new CharacterParser();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("汽车品牌");

        lv_car = (PinnedHeaderListView) findViewById(R.id.lv_car);
        dialog = (TextView) findViewById(R.id.dialog);
        sidrbar = (SideBar) findViewById(R.id.sidrbar);
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Tapping the failure panel retries the whole load.
                getData();
            }
        });
    }
    public void getData() {
        load.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(load, View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
        layout_fail.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layout_fail, View.GONE);

        DPUtil.getClaims4SAutoBrand(Select4SAutoBrandActivity.this, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    // A non-null result is assumed to be the brand list. An empty list is treated
                    // the same as a failed request.
                    autoBrands = (ArrayList<AutoBrandX>) object;
                    if (autoBrands == null || autoBrands.isEmpty()) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
            @Override
            public void onFailed(String message) {
                mHandler.sendEmptyMessage(1);
            }
        });
    }
    /**
     * 对选中汽车品牌进行控制的方法
     */
    private void controlData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Brands whose letter matches FORMAT sort before all others. Within each group
                // they are ordered by plain String compareTo, which is case-sensitive.
                Collections.sort(autoBrands, new Comparator<AutoBrandX>() {
                    @Override
                    public int compare(AutoBrandX lhs, AutoBrandX rhs) {
                        boolean lhsLetter = lhs.getBrand_letter().matches(FORMAT);
                        boolean rhsLetter = rhs.getBrand_letter().matches(FORMAT);
                        if (lhsLetter != rhsLetter) {
                            return lhsLetter ? -1 : 1;
                        }
                        return  lhs.getBrand_letter().compareTo(rhs.getBrand_letter());
                    }
                });

                mSections = new ArrayList<String>();
                mMap = new HashMap<>();
                mPositions = new ArrayList<>();
                mIndexer = new HashMap<>();
                // Since equal letters are already adjacent after sorting, each section's brands
                // form one unbroken run in autoBrands, and that keeps list rows and section
                // positions aligned.
                for (int i = 0; i < autoBrands.size(); i++) {
                    String firstPinyin = autoBrands.get(i).getBrand_letter();
                    if (firstPinyin.matches(FORMAT)) { // 首字母
                        if (mSections.contains(firstPinyin)) {
                            mMap.get(firstPinyin).add(autoBrands.get(i));
                        } else {
                            mSections.add(firstPinyin);
                            List<Object> list = new ArrayList<>();
                            list.add(autoBrands.get(i));
                            mMap.put(firstPinyin, list);
                        }
                    } else { // 特殊符号
                        if (mSections.contains("#")) {
                            mMap.get("#").add(autoBrands.get(i));
                        } else {
                            mSections.add("#");
                            List<Object> list = new ArrayList<>();
                            list.add(autoBrands.get(i));
                            mMap.put("#", list);
                        }
                    }
                }

                // Start rows are running totals of section sizes. For example, sections A with 3
                // brands, B with 2 and # with 1 give mPositions [0, 3, 5], and mIndexer maps A to
                // 0, B to 3 and # to 5.
                int position = 0;
                for (int i = 0; i < mSections.size(); i++) {
                    mIndexer.put(mSections.get(i), position);// 存入map中，key为首字母字符串，value为首字母在listview中位置
                    mPositions.add(position);// 首字母在listview中位置，存入list中
                    position += mMap.get(mSections.get(i)).size();// 计算下一个首字母在listview的位置
                }

                // The tables are complete before the UI thread is told to build the adapter, so
                // the adapter never sees them half-filled.
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }
    /**
     * 汽车首字母的控制
     */
    private static final String FORMAT = "^[a-z,A-Z].*$";
    private void pinyincontrol() {
        load.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(load, View.GONE);
        sidrbar.setTextView(dialog);

        // 设置右侧[A-Z]快速导航栏触摸监听
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters with no section are ignored, so the list does not move.
                if (mIndexer.get(s) != null) {
                    lv_car.setSelection(mIndexer.get(s));
                }
            }
        });

        // 选中单项结果
        lv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                VdsAgent.onItemClick(this, arg0, arg1, arg2, arg3);
                // The clicked row index is used directly as the index into autoBrands.
                AutoBrandX brand = autoBrands.get(arg2);
                if(mNeedSelectShop){
                    Intent intent = new Intent(Select4SAutoBrandActivity.this, Select4SShopActivity.class);
                    intent.putExtra("autoBrandX", brand);
                    startActivity(intent);
                    AnimUtil.leftOut(Select4SAutoBrandActivity.this);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("auto_brand",brand);
                    // Returns result code 100 with the brand under "auto_brand" and closes this
                    // screen.
                    setResult(100,intent);
                    finish();
                }
            }
        });
        adapter = new MyAdapter();
        lv_car.setAdapter(adapter);
        // The adapter also serves as the scroll listener, so it can update the pinned header on
        // every scroll.
        lv_car.setOnScrollListener(adapter);
        lv_car.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_car_head, lv_car, false));
    }
    public void back(View view) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // Finishes directly and plays the right-out animation without calling the superclass
        // handler.
        finish();
        AnimUtil.rightOut(Select4SAutoBrandActivity.this);
    }
    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points to this instance, so a newer instance's
        // reference is not wiped out.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
    private class MyAdapter extends BaseAdapter implements SectionIndexer,PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener{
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
          ViewHolder holder;
          if (convertView == null) {
             holder = new ViewHolder();
             convertView = LayoutInflater.from(Select4SAutoBrandActivity.this).inflate(R.layout.item_car, null);
             holder.carname = (TextView) convertView.findViewById(R.id.tv_name);
             holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
             convertView.setTag(holder);
          } else {
             holder = (ViewHolder) convertView.getTag();
         }
            AutoBrandX brand = autoBrands.get(position);
            // Row positions are passed with 1 added because getSectionForPosition subtracts 1.
            // With mPositions [0, 3, 5], row 3 falls in section 1 and is that section's start, so
            // the "B" header shows. Row 4 is also in section 1, but its start is 3, so the header
            // is hidden.
            int section = getSectionForPosition(position+1);
            if (getPositionForSection(section) == position) {
                holder.catalog.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.catalog, View.VISIBLE);
                holder.catalog.setText("" + mSections.get(section));
            } else {
                holder.catalog.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.catalog, View.GONE);
            }
          holder.carname.setText(brand.getBrand_name());
          return convertView;
       }
        @Override
        public Object[] getSections() {
            return mSections.toArray();
        }

        @Override
        public int getPositionForSection(int section) {
            // Section indexes out of range, including the -1 from getSectionForPosition, return
            // -1.
            if (section < 0 || section >= mSections.size()) {
                return -1;
            }

            return mPositions.get(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Expects a position 1 higher than the row. A row outside the brand list returns -1.
            int realPosition = position - 1;
            if (realPosition < 0 || realPosition >= getCount() ) {
                return -1;
            }
            int index = Arrays.binarySearch(mPositions.toArray(), realPosition);
            // An exact hit is the start of a section. Otherwise the insertion point minus one
            // gives the section that contains the row. For example, row 4 in [0, 3, 5] gives
            // binarySearch -3 and index 1.
            return index >= 0 ? index : -index - 2;
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
            }
        }
        // 返回值：0 不显示标题头，1 显示标题头，2 标题头被下一个分组推上
        @Override
        public int getPinnedHeaderState(int pos) {
            // Returns 2 on the last row of a section, so the next header can push the pinned one
            // up. With [0, 3, 5], row 2 gives 2 because the next section starts at 3. In the last
            // section there is no next start, so it returns 1.
            int realPos = pos;
            if (realPos < 0 || (mLocationPosition != -1 && mLocationPosition == realPos)) {
                return 0;
            }
            mLocationPosition = -1;
            int nextSectionPosition = getPositionForSection(getSectionForPosition(realPos + 1) + 1);
            if (nextSectionPosition != -1 && realPos == nextSectionPosition - 1) {
                return 2;
            }
            return 1;
        }
        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            int realPosition = position;
            // Uses the same 1-added position convention to find the section title for the pinned
            // header.
            int section = getSectionForPosition(realPosition + 1);
            String title = (String) getSections()[section];
            ((TextView) header.findViewById(R.id.catalog)).setText(title);
        }
        class ViewHolder {
            TextView catalog;
            TextView carname;
        }
    }
}
