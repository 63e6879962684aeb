/*
 * Shows a swipeable five-tab pager: the first tab is a card page and the other four are business
 * pages created with type codes 1, 2, 3 and 100. Tab setup is deferred: onCreate posts message 0,
 * and the handler later runs initViewPage, which builds the adapter, tabs and indicator. The
 * "more" menu either sets the static isShowhiden flag and notifies every page (action 2), or
 * enters edit mode (action 1). Edit mode swaps the title bar, locks swiping and notifies the
 * current page until close is pressed. showFragment is shared by both paths and tracks the visible
 * page.
 */
package com.elmerio.xichelapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.fragment.businessdisplay.BusinessDisplayFragment;
import com.elmerio.xichelapp.fragment.businessdisplay.ShopCardFragment;
import com.elmerio.xichelapp.view.popujar.PopuItem;
import com.elmerio.xichelapp.view.popujar.PopuJar;
import com.elmerio.xichelapp.view.viewpagerindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

/**
 * 共用展示类
 */
public class ShopDisplayActivity extends FragmentActivity {
    //标题
    private TextView tv_title;
    //退出编辑
    private TextView tv_close;
    //更多
    private TextView tv_more;

    //Fragment适配器
    private MyFragmentAdapter adapter;
    /**
     * Pages come from adapter; the indicator draws the tab strip once initViewPage links it to the
     * pager.
     */
    private ViewPager pager;
    private TabPageIndicator indicator;

    //标题布局
    private RelativeLayout layout_title;
    //编辑标题布局
    private RelativeLayout layout_edit;
    //标题组
    private String[] title = {"洗车卡", "洗车", "美容", "保养", "其他"};
    // 处理展示的数据：
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled; any other message code is ignored.
            switch (msg.what) {
                case 0:
                    initViewPage();
                    break;
            }
        }
    };
    //显示隐藏项目标志
    public static boolean isShowhiden = false;
    //当前fragment
    private Fragment showFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_display);
        // The flag is static, so it outlives any one instance; resetting it here stops an earlier
        // visit's show-hidden choice from carrying over.
        isShowhiden = false;
        initView();
        // Only posts a message, so the pager is filled after onCreate returns, on a later pass of
        // the main looper.
        getBusinessData();
    }

    private void initView() {
        tv_more = (TextView) findViewById(R.id.tv_more);
        pager = (ViewPager) findViewById(R.id.pager);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_edit = (RelativeLayout) findViewById(R.id.layout_edit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_close = (TextView) findViewById(R.id.tv_close);

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // Kept hidden until initViewPage has added the tabs and attached the pager.
        indicator.setVisibility(View.GONE);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                PopuItem userItem = new PopuItem(1, "编辑");
                PopuItem grounpItem = new PopuItem(2, "显示隐藏项目");
                final PopuJar mPopu = new PopuJar(ShopDisplayActivity.this, 1);
                mPopu.addPopuItem(userItem);
                mPopu.addPopuItem(grounpItem);
                mPopu.show(view);
                mPopu.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {
                    @Override
                    public void onItemClick(PopuJar source, int pos, int actionId) {
                        // actionId is the id given to the PopuItem above: 2 is show-hidden and 1
                        // is edit, which goes to the else branch.
                        if (actionId == 2) {
                            //显示隐藏项目
                            isShowhiden = true;
                            // Every page is cast to OnEditChoiseListener, so each fragment added
                            // in initViewPage must implement it or a ClassCastException is thrown.
                            for (int i = 0; i < adapter.getCount(); i++) {
                                ((OnEditChoiseListener) adapter.getItem(i)).onEditChoise(i, actionId);
                            }
                        } else {
                            //编辑
                            layout_title.setVisibility(View.GONE);
                            layout_edit.setVisibility(View.VISIBLE);
                            // The current page index picks the tab title, for example page 2 gives
                            // "编辑美容"; the five titles line up with the five tabs added in
                            // initViewPage.
                            tv_title.setText("编辑" + title[pager.getCurrentItem()]);
                            // Returning true consumes every touch, so the user cannot swipe to
                            // another page while editing.
                            pager.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });
                            // The close listener is reinstalled each time edit mode starts; it
                            // sends action 0 to the current page and then restores the normal
                            // title bar.
                            tv_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    ((OnEditChoiseListener) showFragment).onEditChoise(pager.getCurrentItem(), 0);
                                    layout_title.setVisibility(View.VISIBLE);
                                    layout_edit.setVisibility(View.GONE);
                                    pager.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            // Returning false hands touches back to the ViewPager,
                                            // so swiping works again.
                                            return false;
                                        }
                                    });
                                }
                            });
                            ((OnEditChoiseListener) showFragment).onEditChoise(pager.getCurrentItem(), actionId);
                        }

                    }
                });

            }
        });

    }


    /**
     * 通知初始化展示页面
     */
    public void getBusinessData() {
        // The Handler was created on the main thread without an explicit looper, so message 0 is
        // queued there and handled by initViewPage.
        handler.sendEmptyMessage(0);
    }

    private void initViewPage() {
        // The adapter receives the title array for its tab labels, so tabs must be added in the
        // same order as the titles.
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), title);
        pager.setAdapter(adapter);
        // The card fragment becomes index 0, matching title[0].
        adapter.addTab(new ShopCardFragment());//洗车卡
        // The listener below only fires on page changes, so the first page is recorded here by
        // hand.
        showFragment = adapter.getItem(0);
        // Maps i = 0..3 to types 1, 2, 3 and 100, giving tabs 1 to 4 for 洗车, 美容, 保养 and 其他; for
        // example, i = 3 produces BusinessDisplayFragment(100).
        for (int i = 0; i < 4; i++) {
            // This default is always overwritten, since the switch covers every value of i.
            int type = 100;
            switch (i) {
                case 0:
                    type = 1;
                    break;
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = 3;
                    break;
                case 3:
                    type = 100;// 100:其他
                    break;
            }
            adapter.addTab(new BusinessDisplayFragment(type));
        }

        // Linked only after all five tabs exist, so the indicator builds its full tab strip.
        indicator.setVisibility(View.VISIBLE);
        indicator.setViewPager(pager);
        // Page changes are observed through the indicator, which is attached to the pager.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps showFragment in step with the visible page, so the edit and close actions
                // reach the right fragment.
                showFragment = adapter.getItem(i);
                OnFragmentInteractionListener listener = (OnFragmentInteractionListener) adapter.getItem(i);
                // Every selected page is cast to OnFragmentInteractionListener and told its own
                // index, for example 3 for 保养.
                listener.onFragmentInteraction(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    //布局点击回调
    public interface OnEditChoiseListener {
        /**
         * currentNum is the pager index; actionId is 0 when edit mode closes, 1 for edit and 2 for
         * show-hidden.
         */
        void onEditChoise(int currentNum, int actionId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so Umeng counts the time this screen is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
