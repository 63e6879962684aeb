/*
 * Fetches the task and game list from the server using the app id and shows it in a ListView
 * through GameProgressAdapter. One reusable callback handles the result. On success it hides any
 * error view, reads the "games" array with Gson and replaces the list. On failure it hides the
 * list and the loading view and shows an error layout, which is inflated from a ViewStub on the
 * first failure. Tapping that error layout shows the loading view and sends the same request
 * again. The context and callback references are dropped in onDestroy.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.GameProgressAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Game;
import com.elmerio.xichelapp.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务奖励列表
 */
public class MiniGameRewardActivity extends BaseActivity {

	private View loadingView;
	/**
	 * Each successful parse replaces this reference wholesale rather than adding to it. The
	 * adapter is then given the new list.
	 */
	private List<Game> mList = new ArrayList<>();
	private ListView mListView;
	private GameProgressAdapter mAdapter;
	private ViewStub errorStub;
	private View mErrorLayout;
	private Context mContext;
	/**
	 * Created lazily on the first request and reused for every retry.
	 */
	private DataCallbackEntity mCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mini_game_reward);
		mContext = this;
		initView();
		getGameList();
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tvRight = (TextView) findViewById(R.id.textView3);
		tv_title.setText("任务奖励");
		tvRight.setText("");

		mListView = (ListView) findViewById(R.id.lv_progress_list);
		errorStub = (ViewStub) findViewById(R.id.vs_error_stub);
		loadingView = findViewById(R.id.v_loading_view);
	}

	private void parseData(Object o) throws JSONException {
		Gson gson = new Gson();
		// The response text is parsed as a JSON object, and only its "games" array is turned back
		// into a string for Gson to map onto Game objects.
		String json = new JSONObject(o.toString()).optJSONArray("games").toString();
		mList = gson.fromJson(json, new TypeToken<ArrayList<Game>>() {
		}.getType());
		bindingData();
	}

	/**
	 * 绑定数据
	 */
	private void bindingData() {
		// The first success creates the adapter and attaches it. Later successes, such as after a
		// retry, pass the new list to refresh.
		if (mAdapter == null) {
			mAdapter = new GameProgressAdapter(mContext, mList, R.layout.item_game_task_progress);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.refresh(mList);
		}
	}

	private void showErrorLayout() {
		mListView.setVisibility(View.GONE);
		// Each visibility change is also reported to the GrowingIO agent, so the two calls are
		// kept as a pair throughout.
		VdsAgent.onSetViewVisibility(mListView, View.GONE);
		loadingView.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(loadingView, View.GONE);
		// Clearing the rows from an earlier success keeps stale items out of the adapter while the
		// error view is up.
		if (mAdapter != null) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}
		// A ViewStub can be inflated only once, so the inflated layout is cached and its retry
		// listener is attached a single time.
		if (mErrorLayout == null) {
			mErrorLayout = errorStub.inflate();
			mErrorLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The loading view stays visible until the next callback, where
					// hideErrorLayout or showErrorLayout hides it again.
					loadingView.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(loadingView, View.VISIBLE);
					getGameList();
				}
			});
		}
		mErrorLayout.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);
	}

	private void hideErrorLayout() {
		mListView.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(mListView, View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(loadingView, View.GONE);
		// The error layout is hidden only when it has been inflated and is not already gone.
		if (mErrorLayout != null && mErrorLayout.getVisibility() != View.GONE) {
			mErrorLayout.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mErrorLayout, View.GONE);
		}
	}

	public void back(View v) {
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
		// Releases the references this activity holds to itself and to the request callback.
		mContext = null;
		mCallback = null;
	}

	/**
	 * 获取任务列表
	 */
	private void getGameList() {
		if (mCallback == null) {
			mCallback = new DataCallbackEntity();
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		// The result comes back through DataCallbackEntity's onSuccess or onFailure.
		HttpUtils.get(mContext, Constants.API_GET_GAME_LIST, params, mCallback);
	}

	/**
	 * 获取任务列表回调
	 */
	private class DataCallbackEntity implements HttpRequestCallBack {

		@Override
		public void onSuccess(Object o) {
			// The error view is hidden before parsing, so the list is visible again after a
			// successful retry.
			hideErrorLayout();
			try {
				parseData(o);
			} catch (JSONException e) {
				// A parse failure is only logged, and the list keeps its previous contents.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			showErrorLayout();
		}
	}

}
