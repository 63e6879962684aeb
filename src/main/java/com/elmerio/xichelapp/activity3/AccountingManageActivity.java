/*
 * Hosts the bookkeeping screen as two pages, an income and an expense AccountingFragment, behind a
 * tab bar. initView reads an optional TallyLog and an accountType from the intent. In edit mode
 * the record goes to the page that matches its type, and the pager opens on that page. In add mode
 * both pages start empty. The top-right icon opens AccountRecordActivity with request code 1.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter;
import com.elmerio.xichelapp.entity.TallyLog;
import com.elmerio.xichelapp.fragment3.AccountingFragment;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_accounting)
public class AccountingManageActivity extends BaseActivity implements XTabLayout.OnTabSelectedListener {
    @ViewInject(R.id.tl_tab_bar)
    XTabLayout mTabLayout;
    @ViewInject(R.id.vp_pager)
    ViewPager vp_pager;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    private List<Fragment> list = new ArrayList<>();
    private String[] titles = {"收入", "支出"};
    private FragmentPagerAdapter pagerAdapter;
    private Intent intent;
    private TallyLog tallyLog;
    /**
     * 1 means editing an existing record, while 0 (the default when the extra is absent) or any
     * other value means adding.
     */
    private int accountType;  //记帐类型(accountType判断当前是修改记帐还是新增记帐)


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        intent = getIntent();
        if (intent != null) {
            tallyLog = (TallyLog) intent.getSerializableExtra("data");
            accountType = intent.getIntExtra("accountType", 0);
        }

        initTitle("记账");

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Fragments from an earlier build are removed and the removal is run at once, so the
        // FragmentManager holds no stale pages before the new ones are created.
        if (list.size() > 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : list) {
                transaction.remove(fragment);
            }
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }

        list.clear();
        // In edit mode tallyLog is expected to be non-null, because its type is read directly.
        if (accountType == 1) { //编辑记帐
            // Type 1 places the record on the first page, and any other type places it on the
            // second; the other page gets null.
            if (tallyLog.getType() == 1) {
                list.add(AccountingFragment.newInstance(1, tallyLog));
                list.add(AccountingFragment.newInstance(2, null));
            } else {
                list.add(AccountingFragment.newInstance(1, null));
                list.add(AccountingFragment.newInstance(2, tallyLog));
            }

        } else {  //新增记帐
            list.add(AccountingFragment.newInstance(1, null));
            list.add(AccountingFragment.newInstance(2, null));
        }

        pagerAdapter = new FragmentPagerAdapter(fragmentManager, list, titles);
        mTabLayout.setOnTabSelectedListener(this);
        mTabLayout.setxTabDisplayNum(2);   //一屏显示2个item
        vp_pager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(vp_pager);

        pagerAdapter.notifyDataSetChanged();

        // The page index is the type minus one, so a type 1 record opens page 0 and a type 2
        // record opens page 1. A record passed while adding also moves the pager.
        if (tallyLog != null)
            vp_pager.setCurrentItem(tallyLog.getType() - 1);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        vp_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    // 打开记帐界面
    @Event(value = {R.id.iv_operator})
    private void add(View v) {
        openActivityForResult(AccountRecordActivity.class, null, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
