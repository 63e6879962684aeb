/*
 * Shows a paged customer list of 15 rows per page, with pull-down reload, pull-up append and a
 * search box. getData fetches a page through User.getUsers and posts to the handler, which fades
 * the list in and lets controlData bind users to the single UserAdapter. Searches of three or more
 * characters run on a background thread, and a sequence number stops an outdated result from
 * replacing a newer one. A tap opens the customer's record, and a long press offers to issue an
 * extra card through the RFID reader screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.UserAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UserDataActivity extends BaseActivity {

	private TextView tv_title;
	private RelativeLayout load;
	private ProgressBar progressBar;
	private TextView tv_error;
	private PullToRefreshListView ptlv_user;
	private ListView listView;
	/**
	 * Loaded pages; searchUser holds the last accepted search result, and the adapter shows one
	 * list or the other.
	 */
	private ArrayList<User> users;
	private ArrayList<User> searchUser;
	private UserAdapter adapter;
	private ClearEditText filter_edit;
	/**
	 * Bumped on every text change; a search result is shown only if its number still matches when
	 * it arrives.
	 */
	private int searchSeq;
	private int pageNum = 15;
	private int from;
	private int count;
	private int total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_data);
		initView();
		controlView();
		getData(0, pageNum);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("客户资料");
		load = (RelativeLayout) findViewById(R.id.load);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tv_error = (TextView) findViewById(R.id.tv_error);
		ptlv_user = (PullToRefreshListView) findViewById(R.id.ptlv_user);
		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
	}

	private void controlView() {
		// Retry after a failed first load: hide the error text, show the progress bar again and
		// request page 0.
		tv_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				tv_error.setVisibility(View.GONE);
				getData(0, pageNum);
			}
		});
		ptlv_user.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the first page.
				getData(0, pageNum);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (adapter != null) {
					// The next page starts at the number of rows the adapter shows, e.g. 30 after
					// two full pages of 15.
					getData(adapter.getCount(), pageNum);
				}
			}
		});
		ptlv_user.setMode(PullToRefreshBase.Mode.BOTH);
		listView = ptlv_user.getRefreshableView();

		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text shorter than three characters shows the full list again, and bumping
				// searchSeq discards any search still running.
				if (StringUtils.isBlank(s.toString())
						|| s.toString().length() < 3) {
					searchSeq++;
					controlData();
				} else {
					// A search asks for every match (count Integer.MAX_VALUE) off the main thread;
					// the result comes back as message 3 with its sequence number in arg1.
					final int seq = ++searchSeq;
					new Thread(new Runnable() {
						@Override
						public void run() {
							ArrayList<User> result = new User().searchUser(s.toString(), 0, Integer.MAX_VALUE);
							handler.obtainMessage(3, seq, 0, result).sendToTarget();
						}
					}).start();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// List positions are one ahead of adapter indexes, so position 1 is item 0.
					// Any exception, such as a user without a physical card, is caught and
					// printed.
					User user = (User) adapter.getItem(position - 1);
					Intent intent = new Intent(UserDataActivity.this,
							DealUserActivity.class);
					// The user is reloaded by physical card id before being passed as the "user"
					// extra.
					user = user.getUserByPhysicalId(user.getPhysical_card()
							.getPhysical_id());
					intent.putExtra("user", user);
					startActivity(intent);
					AnimUtil.leftOut(UserDataActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					final User user = (User) UserDataActivity.this.adapter
							.getItem(position - 1);
					// Only OK opens the RFID reader screen, passing 4 and this user's physical
					// card id.
					DialogUtil.confirmDialog(
							UserDataActivity.this,
							"确定要为该用户办理一张附属卡吗?",
							"确定",
							"取消",
							new DialogUtil.ConfirmDialog() {
								@Override
								public void onOKClick() {
									IntentUtil
											.intentToRFIDReader(
													UserDataActivity.this,
													4,
													null,
													null,
													null,
													user.getPhysical_card()
															.getPhysical_id(),
													null);
								}

								@Override
								public void onCancelClick() {

								}
							}).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true marks the long press as consumed.
				return true;
			}
		});
	}

	public void getData(final int from, int count) {
		new User().getUsers(from, count, new OnObjectCallBack() {
			@Override
			public void onSuccess(Object data) {
				System.out.println("UserDataActivity.onSuccess" + data.toString());
				// Page 0 or an empty list replaces users, and later pages are appended; from and
				// count record the last request.
				if (from == 0 || users == null || users.isEmpty()) {
					users = (ArrayList<User>) data;
				} else {
					users.addAll((ArrayList<User>) data);
				}
				UserDataActivity.this.from = from;
				UserDataActivity.this.count = count;
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailed(String msg) {
				// Every failure leads to message 0; before any page has loaded it shows the retry view,
				// otherwise it is handled like the end of the list.
				handler.sendEmptyMessageDelayed(0, 500);
			}
		});
	}

	private void controlData() {
		if (users != null) {
			if (adapter == null) {
				adapter = new UserAdapter(UserDataActivity.this, users);
				listView.setAdapter(adapter);
			} else {
				adapter.refresh(users);
			}
		}
	}

	/**
	 * Runs on the main thread. Message 0 ends the refresh and shows the error view if nothing has
	 * ever loaded; otherwise it shows the no-more toast. Message 1 ends the refresh, fades the
	 * list in and the loading overlay out, then binds users. Message 3 applies a search result
	 * only if it is current.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ptlv_user.onRefreshComplete();
				if (users == null) {
					progressBar.setVisibility(View.GONE);
					tv_error.setVisibility(View.VISIBLE);
					break;
				}
				ToastUtil.showShort(UserDataActivity.this, "没有更多了!");
				break;
			case 1:
				if (ptlv_user.isRefreshing()) {
					ptlv_user.onRefreshComplete();
				}
				AnimUtil.showViewAlpha(UserDataActivity.this, ptlv_user);
				AnimUtil.hideViewAlpha(UserDataActivity.this, load);
				controlData();
				break;
			case 2:
				ptlv_user.onRefreshComplete();
				break;
			case 3:
				// Example: typing abc starts search 1 and abcd starts search 2; if search 1
				// finishes last, 1 != 2 and its result is dropped.
				if (msg.arg1 != searchSeq) {
					break;
				}
				searchUser = (ArrayList<User>) msg.obj;
				// Search results go into the same adapter and replace the list until the text is
				// cleared or shortened.
				if (adapter == null) {
					adapter = new UserAdapter(UserDataActivity.this,
							searchUser);
					listView.setAdapter(adapter);
				} else {
					adapter.refresh(searchUser);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onResume() {
		// Clearing the filter fires onTextChanged with blank text, which drops any search view
		// before page 0 is fetched again.
		filter_edit.setText("");
		getData(0, pageNum);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(View v) {
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation runs after the default back handling.
		AnimUtil.rightOut(this);
	}
}
