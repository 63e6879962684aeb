/*
 * Hosts a two-page ViewPager: Tab5Fragment at position 0 and UserAutoLogsFragment at position 1.
 * Two header layouts act as tabs that jump to a page, and onPageSelected marks the matching header
 * and underline view. While the pager scrolls, the page at the reported position has its
 * onFragmentInteraction called, which is how those pages load data. This fragment's own getData
 * and controlView have empty bodies.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;

/**
 * The pager adapter's tab order fixes the positions that the click and page-selection handlers
 * rely on.
 */
@Instrumented
public class UserAutoFragment extends Fragment implements OnFragmentInteractionListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    private View rootView;                        //填充视图
    /**
     * Holds the pages in the order they are added; each index is the pager position.
     */
    private MyFragmentAdapter adapter;            //自由滑动适配器
    private ViewPager vp_user_auto;            //自由滑动主视图
    private LinearLayout layout_percent_user_auto, layout_user_auto_log;
    private View view_present, view_leave;
    /**
     * Manager handed to the adapter that owns the page fragments.
     */
    private FragmentManager fm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {// 判断布局是否为空
            rootView = inflater.inflate(R.layout.fragment_user_auto, container, false);
        }//声明布局填充

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然rootView对象会发生冲突
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vp_user_auto = (ViewPager) rootView.findViewById(R.id.vp_user_auto);
        layout_percent_user_auto = (LinearLayout) rootView.findViewById(R.id.layout_percent_user_auto);
        layout_user_auto_log = (LinearLayout) rootView.findViewById(R.id.layout_user_auto_log);
        view_present = rootView.findViewById(R.id.view_present);
        view_leave = rootView.findViewById(R.id.view_leave);
        fm = getFragmentManager();
        // The adapter is attached to the pager before its tabs are added.
        adapter = new MyFragmentAdapter(fm, null);
        vp_user_auto.setAdapter(adapter);
        vp_user_auto.addOnPageChangeListener(this);
        // Tab5Fragment is position 0 and the logs fragment is position 1; onClick and
        // onPageSelected assume this order.
        adapter.addTab(new Tab5Fragment());
        adapter.addTab(new UserAutoLogsFragment());
        layout_percent_user_auto.setOnClickListener(this);
        layout_user_auto_log.setOnClickListener(this);
        controlView();
    }

    /**
     * 控制页面
     */
    private void controlView() {

    }

    public void getData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Header taps jump straight to a page; onPageSelected then updates the indicators.
            case R.id.layout_percent_user_auto:
                // 在场车辆和离场车辆切换
                vp_user_auto.setCurrentItem(0);
                break;
            case R.id.layout_user_auto_log:
                vp_user_auto.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onFragmentInteraction(int positon) {
        // getData has an empty body, so this call has no effect here.
        getData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Runs on every scroll step with the leftmost visible position. Each call casts that page to
     * OnFragmentInteractionListener, so every page must implement it. The call invokes the page's
     * onFragmentInteraction, which for Tab5Fragment clears notification 2 and reloads.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((OnFragmentInteractionListener) adapter.getItem(position)).onFragmentInteraction(position);

    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one header is selected and one underline is visible. Position 0 shows
        // view_present, and any other position shows view_leave.
        layout_percent_user_auto.setSelected(position == 0);
        layout_user_auto_log.setSelected(position == 1);
        if (position == 0) {
            view_present.setVisibility(View.VISIBLE);
            view_leave.setVisibility(View.INVISIBLE);
        } else {
            view_present.setVisibility(View.INVISIBLE);
            view_leave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
