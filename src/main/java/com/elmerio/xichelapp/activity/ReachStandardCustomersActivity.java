/*
 * Shows a paged, pull-to-refresh list of game score records for the game id passed in the
 * launching intent. Each request goes through DPUtil with an offset and a fixed page size of 10,
 * and one shared callback handles every response. That callback parses the "score_list" array with
 * Gson, then either replaces the list (pull down) or appends to it (pull up), and binds the result
 * to a single adapter. A failed request or unparsable JSON hides the list and shows an error view
 * inflated from a stub; tapping that view repeats the request. mFrom and isRefresh must be set
 * before requestData, because the callback reads isRefresh only when the response arrives.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.GameSoreSortAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.GameScoreLog;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达标客户
 */
public class ReachStandardCustomersActivity extends BaseActivity {

    private PullToRefreshListView mListView;

    private Context mContext;

    private String gameId;

    /**
     * One callback instance serves every request. It is created lazily in requestData and cleared
     * in onDestroy.
     */
    private DataCallbackEntity mCallback;

    private List<GameScoreLog> mList = new ArrayList<>();

    private GameSoreSortAdapter mAdapter;

    /**
     * Offset of the first record to request: 0 on the first load and on pull-down, and the
     * adapter's item count on pull-up (with 10 items shown, the next request starts at 10).
     */
    private int mFrom;

    private final int mCount = 10;

    /**
     * Stays false for the first load, so the first page is appended to the empty initial list
     * rather than replacing it.
     */
    private boolean isRefresh;

    private ViewStub mErrorStub;

    /**
     * Null until the first failure; the stub can be inflated only once, so this reference is
     * reused afterwards.
     */
    private View mErrorLayout;

    private View vLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reach_standard_customers);
        mContext = this;
        gameId = getIntent().getStringExtra("game_id");
        initView();
        // A missing or empty game id shows a toast and closes the screen before any request is
        // made.
        if (TextUtils.isEmpty(gameId)) {
            ToastUtil.showShort(mContext, "参数异常，请退出重试！");
            finish();
            return;
        }
        requestData();
    }

    private void initView() {
        mListView = findViewById(R.id.lv_customer_list);
        mErrorStub = findViewById(R.id.vs_error_stub);
        vLoadingView = findViewById(R.id.v_loading_view);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView textView3 = (TextView) findViewById(R.id.textView3);
        tvTitle.setText("达标客户");
        textView3.setText("");

        ListView lv = mListView.getRefreshableView();
        lv.setDivider(null);
        lv.setDividerHeight(0);

        // BOTH turns on both pull-down (reload from offset 0) and pull-up (load the next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mFrom = 0;
                isRefresh = true;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up is ignored until the first successful response has created the
                // adapter, since the offset comes from its item count.
                if (mAdapter != null) {
                    mFrom = mAdapter.getCount();
                    isRefresh = false;
                    requestData();
                }
            }
        });
    }

    private void bindingData() {
        if (mAdapter == null) {
            // The adapter is built on the first successful parse; every later bind only refreshes
            // it.
            mAdapter = new GameSoreSortAdapter(mContext, mList, R.layout.item_game_customer);
            mListView.setAdapter(mAdapter);
        } else {
            // The list is passed again because a refresh replaces mList with a new object that the
            // adapter would not otherwise see.
            mAdapter.refresh(mList);
        }

        // Ends the pull animation after both refresh and append.
        mListView.onRefreshComplete();
    }

    private void requestData() {
        if (mCallback == null) {
            mCallback = new DataCallbackEntity();
        }
        DPUtil.getGameSoreUserList(mContext, gameId, mFrom, mCount, mCallback);
    }

    private void parseData(Object obj) throws JSONException {
        JSONObject totalObject = new JSONObject(obj.toString());
        // A response without "score_list" counts as an empty page: a refresh clears the list and
        // an append adds nothing.
        JSONArray array = totalObject.optJSONArray("score_list");
        if (array == null) {
            array = new JSONArray();
        }
        List<GameScoreLog> list = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<GameScoreLog>>() {
        }.getType());
        if (isRefresh) {
            mList.clear();
            // The Gson result becomes the new backing list, so mList no longer refers to the list
            // given to the adapter.
            mList = list;
        } else {
            mList.addAll(list);
        }
        bindingData();
    }

    private class DataCallbackEntity implements DataCallBack {
        @Override
        public void onSuccess(Object object) {
            // The error view is hidden before parsing, so a JSONException can show it again right
            // after.
            hideErrorLayout();
            try {
                parseData(object);
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorLayout();
            }
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            showErrorLayout();
        }
    }

    private void showErrorLayout() {
        mListView.setVisibility(View.GONE);
        vLoadingView.setVisibility(View.GONE);
        if (mErrorLayout == null) {
            mErrorLayout = mErrorStub.inflate();
            mErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry shows the loading view and repeats the last request with the current
                    // mFrom and isRefresh.
                    vLoadingView.setVisibility(View.VISIBLE);
                    requestData();
                }
            });
        }
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    private void hideErrorLayout() {
        mListView.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.GONE);
        if (mErrorLayout != null && mErrorLayout.getVisibility() != View.GONE) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the callback reference; a later requestData call would create a new one.
        mCallback = null;
    }
}
