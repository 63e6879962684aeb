package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.fragment3.ServiceFragment;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.ServiceListUtils;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The shop's services, one ServiceFragment tab per main business type after an "全部" tab. The
 * mode is ServiceListUtils' checkType, set by the caller: 0 browses and edits (a tap opens
 * ServiceActivity), any other value picks services, starting from the "list" extra, and the
 * fragment's confirm button returns them as "list". The search box posts its text to the
 * fragments over EventBus.
 */
@ContentView(R.layout.activity_service_manage)
public class ServiceManageActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private static final int REQUEST_EDIT_SERVICE = 1;

    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.tab_layout)
    TabLayout tab_layout;
    @ViewInject(R.id.vp_service)
    ViewPager vp_service;

    private final List<ServiceFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection is shared through ServiceListUtils: it starts from what the caller passed.
        ServiceListUtils.getIntance().getSelectList().clear();
        List<Business> checkList = (List<Business>) getIntent().getSerializableExtra("list");
        if (checkList != null) {
            ServiceListUtils.getIntance().getSelectList().addAll(checkList);
        }
        if (ServiceListUtils.getIntance().getCheckType() == 0) {
            initTitle("服务");
            initOperator("新增");
        } else {
            initTitle("选择服务");
        }
        et_search.setOnEditorActionListener(this);
        addTab(null, "全部");
        DPUtils.getBasicBussinessType(this, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    for (Basic_business_types type : (ArrayList<Basic_business_types>) object) {
                        addTab(type, type.getName());
                    }
                }
                initPager();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                initPager();
            }
        });
    }

    private void addTab(Basic_business_types type, String title) {
        fragments.add(ServiceFragment.newInstance(type, fragments.size()));
        titles.add(title);
    }

    private void initPager() {
        if (isFinishing() || vp_service.getAdapter() != null) {
            return;
        }
        // ServiceFragment registers on EventBus with its view and unregisters only when destroyed: every page keeps its view.
        vp_service.setOffscreenPageLimit(fragments.size());
        vp_service.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tab_layout.setupWithViewPager(vp_service);
        vp_service.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragments.get(position).onFragmentInteraction(position);
            }
        });
        // The fragments load their page when shown; the first one once the pager has laid it out.
        vp_service.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    fragments.get(vp_service.getCurrentItem()).onFragmentInteraction(vp_service.getCurrentItem());
                }
            }
        });
    }

    @Event(R.id.tv_operator)
    private void add(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        map.put("position", vp_service.getCurrentItem());
        openActivityForResult(ServiceActivity.class, map, REQUEST_EDIT_SERVICE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String key = et_search.getText().toString().trim();
            if (key.length() == 0) {
                // An empty search shows the current tab's list again.
                int current = vp_service.getCurrentItem();
                if (current < fragments.size()) {
                    fragments.get(current).onFragmentInteraction(current);
                }
            } else {
                EventBus.getDefault().post(key);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an edit or a 新增 the page in view reloads.
        if (requestCode == REQUEST_EDIT_SERVICE && resultCode == RESULT_OK) {
            fragments.get(vp_service.getCurrentItem()).onFragmentInteraction(vp_service.getCurrentItem());
        }
    }
}
