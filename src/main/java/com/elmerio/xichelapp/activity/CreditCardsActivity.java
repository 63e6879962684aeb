/*
 * Lists credit card products of category 13. onCreate finds the views and calls requestData, which
 * shows the progress bar and asks DPUtil for the products. On success the results are appended to
 * mList, the error and progress views are hidden, and bindingData sorts the list and creates or
 * notifies the adapter. On failure the error stub is inflated the first time it is needed; tapping
 * it hides it and requests again.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.CreditCardAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 信用卡列表页；
 */
public class CreditCardsActivity extends BaseActivity {

    private Context mContext;

    /**
     * This same list instance is handed to the adapter, so in-place sorting and appending is what
     * notifyDataSetChanged displays. It is set to null in onDestroy.
     */
    private List<Product_item> mList = new ArrayList<>();

    private CreditCardAdapter mAdapter;

    private ProgressBar mLoading;
    private ViewStub mErrorStub;
    /**
     * Stays null until the stub is first inflated. A ViewStub can be inflated only once, so the
     * inflated view is kept and reused.
     */
    private View mErrorLayout;
    private ListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_cards);
        mContext = this;
        initView();
        requestData();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvRight = (TextView) findViewById(R.id.textView3);
        mLoading = (ProgressBar) findViewById(R.id.progressbar_credit_card_loading);
        mErrorStub = (ViewStub) findViewById(R.id.vb_error_stub);
        mListView = (ListView) findViewById(R.id.ll_credit_card_list);
        TextPaint tp = tvTitle.getPaint();
        tp.setFakeBoldText(true);
        tvTitle.setText("信用卡列表");
        tvRight.setText("");
        float textSize = Utils.px2dip(this, getResources().getDimension(R.dimen.textsize_18sp));
        tvTitle.setTextSize(textSize);
    }

    private void bindingData() {
        Collections.sort(mList, new Comparator<Product_item>() {
            @Override
            public int compare(Product_item lhs, Product_item rhs) {
                // Sorts ascending by sort_num; sort numbers 3, 1, 2 come out as 1, 2, 3. Equal
                // values compare as 0, and Collections.sort is stable, so ties keep their received
                // order.
                return ((lhs.getSort_num() > rhs.getSort_num()) ? 1 : ((lhs.getSort_num() < rhs.getSort_num()) ? -1 : 0));
            }
        });
        if (mAdapter == null) {
            mAdapter = new CreditCardAdapter(mContext, mList, R.layout.item_credit_card_list_layout);
            mListView.setAdapter(mAdapter);
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showErrorLayout () {
        if (mErrorLayout == null) {
            // Inflates the stub and attaches the retry click listener only on the first error.
            mErrorLayout = mErrorStub.inflate();
            mErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hideErrorLayout();
                    requestData();
                }
            });
        }
        if (mErrorLayout.getVisibility() != View.VISIBLE) {
            mErrorLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);
        }
        // The progress bar is hidden on both the error path and the success path.
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoading, View.GONE);
        }
    }
    private void hideErrorLayout() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.GONE);
        }
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoading, View.GONE);
        }
    }

    private void requestData() {
        mLoading.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mLoading, View.VISIBLE);
        DPUtil.getProductsByCategory(mContext, 13, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // mList is null only after onDestroy, so a response arriving later is dropped.
                // Results are appended to what the list already holds rather than replacing it.
                if (mList != null) {
                    mList.addAll((Collection<? extends Product_item>) obj);
                    hideErrorLayout();
                    bindingData();
                }
            }
            @Override
            public void onFailed(String message) {
                showErrorLayout();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list also empties the adapter's data, since the adapter holds the same
        // instance.
        mErrorLayout = null;
        mList.clear();
        mList = null;
    }

    public void back(View view) {
        finish();
    }

}
