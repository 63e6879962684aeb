/*
 * Shows a tab of card businesses in two grids. onFragmentInteraction starts a request for the
 * business list. Its result goes through a Handler to a worker thread, which splits it into
 * dashboard entries and the rest. The Handler then stores the three lists and fills the grids.
 * Message 1 starts the split and message 2 carries the lists back, so the list fields and adapters
 * change only inside handleMessage. A tap on either grid goes to operator, which checks a stored
 * permission string and opens the screen for the tapped entry.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ComboRechargeActivity;
import com.elmerio.xichelapp.activity.RegistMesActivity;
import com.elmerio.xichelapp.activity.SelectDetailActivity;
import com.elmerio.xichelapp.adapter.GridViewAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 发卡
 */

public class Tab2Fragment extends Fragment implements OnFragmentInteractionListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 视图
     */
    private View rootView;
    /**
     * Swapped by showBusiness: load is hidden and main shown once a split result arrives.
     */
    private RelativeLayout load;
    private LinearLayout main;
    private GridView gridView;
    /**
     * 业务
     */
    private ArrayList<Business> businesses, otherTradeBusinesses, otherBusinesses;
    /** The list from the last successful load, before sorting. */
    private ArrayList<Business> loadedBusinesses;
    /**
     * Second grid, bound to otherBusinesses, which always holds the fixed "7" and "9" entries.
     */
    private GridView gridView1;
    /**
     * Each adapter is created on the first result that has its list and refreshed after that, so
     * each grid keeps one adapter once set.
     */
    private GridViewAdapter adapter, adapter1;
    /** The cash tile ("8") of the business grid, handed over by GridViewAdapter when it binds it. */
    public static View showView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and kept across onCreateView calls, so the grids and their
        // adapters are kept when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab2, container, false);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView is already set; because rootView is reused, these
        // lookups return the same view objects each time.
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        main = (LinearLayout) rootView.findViewById(R.id.main);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        gridView1 = (GridView) rootView.findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(this);
        gridView1.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentInteraction(int flag) {
        // The flag is ignored; every interaction reloads the whole list.
        getBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gridView:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's id picks the list that the position indexes, the same list that grid's
        // adapter was built from.
        switch (parent.getId()) {
            case R.id.gridView:
                operator(position, businesses);
                break;
            case R.id.gridView1:
                operator(position, otherBusinesses);
                break;
        }
    }

    /**
     * 点击事件处理
     */
    public void operator(int position, ArrayList<Business> businesses) {
        //权限控制
        String power = (String) SPUtil.get(getActivity(), "poweroperation", "全部操作");
        // Positions past the end are ignored. The power value defaults to 全部操作 when none is
        // stored. Trade entries accept 全部操作 or 仅限交易, the "7" and "9" entries accept 全部操作 or 仅限充值,
        // and any other value blocks every entry with a toast.
        if (position < businesses.size()) {
            Business business = businesses.get(position);
            if ("4".equals(business.get_id())) {    //其他卡业务
                if (!power.equals("全部操作") && !power.equals("仅限交易")) {
                    ToastUtil.showShort(getActivity(), "您没有该权限");
                    return;
                }
                // Entry "4" is the one added by controlBusiness and opens a chooser over the
                // entries moved out of the dashboard, so an empty or not yet loaded list stops
                // here.
                if (otherTradeBusinesses == null || otherTradeBusinesses.isEmpty()) {
                    ToastUtil.showShort(getActivity(), "没有业务");
                    return;
                }
                Intent intent = new Intent(getActivity(), SelectDetailActivity.class);
                intent.putExtra("business", otherTradeBusinesses);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
            } else if ("7".equals(business.get_id())) {     //组合充值
                if (!power.equals("全部操作") && !power.equals("仅限充值")) {
                    ToastUtil.showShort(getActivity(), "您没有该权限");
                    return;
                }
                Intent intent = new Intent(getActivity(), ComboRechargeActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
            } else
            if ("9".equals(business.get_id())) {     //旧卡换新卡
                if (!power.equals("全部操作") && !power.equals("仅限充值")) {
                    ToastUtil.showShort(getActivity(), "您没有该权限");
                    return;
                }
                Intent intent = new Intent(getActivity(), RegistMesActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
            } else {
                // Any other id is a business from the loaded list, passed on its own to the card
                // reader screen with the remaining arguments null.
                if (!power.equals("全部操作") && !power.equals("仅限交易")) {
                    ToastUtil.showShort(getActivity(), "您没有该权限");
                    return;
                }
                //其他如资金类只传入当前业务
                IntentUtil.intentToRFIDReader(getActivity(), 1, business, null, null, null, null);
            }
        }
    }

    /**
     * 获取业务列表
     */
    public void getBusiness() {
        Business business = new Business();
        business.getBusinesses(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Only the reference is stored here; the split starts from handleMessage through
                // message 1.
                loadedBusinesses = (ArrayList<Business>) o;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String error) {
                // A failure still runs the sorting step. It uses the last list that was
                // loaded, which may be null, so loading still ends and the second grid still
                // appears.
                handler.sendEmptyMessage(1);
            }
        });
    }


    /**
     * This no-argument Handler runs handleMessage on the looper of the thread that constructs the
     * fragment, and that is where the list fields and adapters are changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    controlBusiness();
                    break;
                case 2:
                    // The array order is set by controlBusiness: the dashboard list, then the
                    // other-trade list, then the fixed list.
                    Object[] lists = (Object[]) msg.obj;
                    businesses = (ArrayList<Business>) lists[0];
                    otherTradeBusinesses = (ArrayList<Business>) lists[1];
                    otherBusinesses = (ArrayList<Business>) lists[2];
                    showBusiness();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 将业务分类
     */
    private void controlBusiness() {
        // This thread sorts copies of the lists off the main thread. The fields and grids are
        // only changed later, when message 2 reaches the handler.
        new Thread() {
            @Override
            public void run() {
                // The copy lets entries be removed without changing loadedBusinesses, but the
                // Business objects are shared, so the flag set below also stays on the loaded
                // objects.
                ArrayList<Business> businesses = loadedBusinesses == null ? null : new ArrayList<>(loadedBusinesses);
                ArrayList<Business> otherTradeBusinesses = new ArrayList<>();
                if (businesses != null) {
                    for (int i = 0; i < businesses.size(); i++) {
                        Business business = businesses.get(i);
                        try {
                            // If getType or getAlias throws, the empty catch skips the alias
                            // check, and the entry keeps its own dashboard flag.
                            if ("others_without_card".equals(business.getType().getAlias())) {
                                business.setShow_in_dashboard(0);   //用于将所有其他刷卡的类型看板显示关闭
                            }
                        } catch (Exception e) {

                        }
                        // Only flag 1 stays. For example, take A(1), B(0), C(1): at i=0 A stays;
                        // at i=1 B is moved, removed and i drops to 0, so the next pass checks C
                        // at index 1. The result is businesses [A, C] and otherTrade [B].
                        switch (business.getShow_in_dashboard()) {
                            case 1:
                                break;
                            default:
                                otherTradeBusinesses.add(business);
                                businesses.remove(i);
                                i--;
                        }
                    }
                    // The synthetic "4" entry is added only when a list was loaded, and after the
                    // loop, so the loop never moves it.
                    Business business = new Business();
                    business.set_id("4");
                    business.setName("其他刷卡");
                    businesses.add(business);
                }
                // otherBusinesses is rebuilt with the same two entries on every run, whether or
                // not the load succeeded.
                ArrayList<Business> otherBusinesses = new ArrayList<>();
                Business business1 = new Business();
                business1.set_id("7");
                business1.setName("办卡");
                otherBusinesses.add(business1);
                Business business2 = new Business();
                business2.set_id("9");
                business2.setName("旧卡替换");
                otherBusinesses.add(business2);
                handler.obtainMessage(2, new Object[]{businesses, otherTradeBusinesses, otherBusinesses}).sendToTarget();
                super.run();
            }
        }.start();
    }

    /**
     * 展示业务
     */
    private void showBusiness() {
        // Runs on each message 2, even after a failed first load, so the loading view always ends.
        load.setVisibility(View.GONE);
        main.setVisibility(View.VISIBLE);
        // A null list leaves the first grid unchanged, so after a failed first load it has no
        // adapter while the second grid is still filled.
        if (businesses != null) {
            if (adapter == null) {
                adapter = new GridViewAdapter(getActivity(), businesses);
                gridView.setAdapter(adapter);
            } else {
                adapter.refresh(businesses);
            }
        }
        if (otherBusinesses != null) {
            if (adapter1 == null) {
                adapter1 = new GridViewAdapter(getActivity(), otherBusinesses);
                gridView1.setAdapter(adapter1);
            } else {
                adapter1.refresh(otherBusinesses);
            }
        }
    }
}
