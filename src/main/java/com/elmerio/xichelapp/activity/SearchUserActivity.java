/*
 * Shows a searchable, paged list of users and opens a follow-up screen for the tapped user.
 * Queries run on background threads: getData calls the synchronized searchUser, which collects
 * results in the searchUser list and posts handler messages. Message 0 binds the results to the
 * adapter, 2 shows the progress bar and 1 starts a new search from offset 0. Typing triggers a
 * delayed search, the keyboard search action triggers one at once, and pulling up at the list end
 * loads the next page. The intent extra "type" decides whether a tap opens ConfirmTradeActivity
 * with the business or UserShopCardActivity.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.UserAdapter;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;

/**
 * @ClassName SearchUserActivity.java
 * @Description 查询用户的界面
 */
public class SearchUserActivity extends BaseActivity {
	private PullToRefreshListView ptlv_user;
	/**
	 * Shown in place of the list when a query returns nothing.
	 */
	private TextView tv_warn;
	// 上拉加载更多一次显示的数目
	private int pageNum = 30;
	private ListView listview;
	// 查询到的用户数据
	private ArrayList<User> searchUser;
	// 查询用户的数据适配器
	private UserAdapter adapter;
	// 查询条件
	private String searchSs = "";
	private EditText filter_edit;
	private ProgressBar progress_search;

	// 进入这个界面的类型，1就是用来给商户交易使用的，
	private int type;
	// 商户信息，商户交易时才使用
	private Business business;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user);
		// 得到进入这个界面的类型
		type = getIntent().getIntExtra("type", 0);
		// The business extra is read only for type 1, which is also the only case that uses it on
		// tap.
		if (type == 1) {
			// 如果进入这个界面的类型是1，就得到商户交易界面传过来的商户信息
			business = (Business) getIntent().getSerializableExtra("business");
		}
		initView();
		controlView();
		// The first load uses the empty keyword set in controlView.
		getData(0, pageNum, searchSs);
	}

	private void initView() {
		progress_search = (ProgressBar) findViewById(R.id.progress_search);
		// 查询条件的输入
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		ptlv_user = (PullToRefreshListView) findViewById(R.id.ptlv_user);
		// Only pulling from the end is enabled, so the refresh gesture serves as load-more.
		ptlv_user.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview = ptlv_user.getRefreshableView();

		ptlv_user
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Before the first results arrive there is no adapter, so the pull simply
						// ends.
						if (adapter == null) {
							ptlv_user.onRefreshComplete();
						} else {
							// 得到数据
							getData(adapter.getCount(), pageNum, searchSs);
						}
					}
				});
		tv_warn = (TextView) findViewById(R.id.tv_warn);
		filter_edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(final CharSequence s,
					int start, int before, int count) {
				// Each keystroke starts a thread that waits inputTime and then compares the
				// captured length with the field's current length. Only the last edit before a
				// pause searches: typing "ab" then "abc" within 600 ms makes the first thread see
				// 2 vs 3 and do nothing. Blank text and text shorter than two characters are
				// skipped.
				new Thread() {
					public void run() {
						try {
							int len = s.toString().length();
							Thread.sleep(inputTime);
							if (len == filter_edit.getText().length()
									&& !StringUtils.isBlank(s
											.toString())
									&& s.toString().length() >= 2) {
								// 得到输入键盘的内容
								searchSs = s.toString();
								// 得到数据
								handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
						}
						super.run();
					}
				}.start();

			}

			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Subtracts one because the pull-to-refresh list counts a header row before
					// the adapter's items.
					User user = (User) adapter.getItem(position - 1);
					if (type == 1 && business != null) {
						// 如果是商户交易界面过来的数据，就直接进入交易界面
						Intent intent = new Intent(SearchUserActivity.this,
								ConfirmTradeActivity.class);
						intent.putExtra("user", user);
						intent.putExtra("business", business);
						startActivity(intent);
						AnimUtil.leftOut(SearchUserActivity.this);
					} else {
						// 如果不是进入详情
						Intent intent = new Intent(SearchUserActivity.this,
								UserShopCardActivity.class);
						// Type 3 reaches the card screen as type 1; other types pass no type
						// extra.
						if (type == 3) {
							intent.putExtra("type", 1);

						}
						intent.putExtra("physicalId", user.getPhysical_card()
								.getPhysical_id());
						startActivity(intent);
						AnimUtil.leftOut(SearchUserActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Delay in milliseconds the typing threads wait before checking whether input has settled.
	 */
	private long inputTime = 600;
	/**
	 * 进行查询操作成功之后的回调，进行适配器的添加和刷新
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 进行适配器的添加和刷新
			case 0:
				// 如果有数据
				if (searchUser != null && !searchUser.isEmpty()) {
					listview.setVisibility(View.VISIBLE);
					tv_warn.setVisibility(View.GONE);
					// The adapter is created once; later result lists go through refresh.
					if (adapter == null) {
						adapter = new UserAdapter(SearchUserActivity.this,
								searchUser);
						listview.setAdapter(adapter);
					} else {
						adapter.refresh(searchUser);
					}
				} else {
					// 如果没有数据
					listview.setVisibility(View.GONE);
					tv_warn.setVisibility(View.VISIBLE);
				}
				// 结束刷新
				if (ptlv_user.isRefreshing()) {
					ptlv_user.onRefreshComplete();
				}
				progress_search.setVisibility(View.GONE);
				break;
			// 查询的时候就显示进度条
			case 2:
				progress_search.setVisibility(View.VISIBLE);
				break;
				// 查询
			case 1:
				getData(0, pageNum, searchSs);
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 操作事件
	 */
	private void controlView() {
		// Resets the keyword that later searches and page loads reuse.
		searchSs = "";
		filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Utils.hideSoftInput(filter_edit);
					// Unlike the typing path, this accepts any trimmed text, including one
					// character or an empty string.
					searchSs = v.getText().toString().trim();
					// 得到数据
					new Thread() {
						public void run() {
							handler.sendEmptyMessage(1);
							super.run();
						}
					}.start();
				}
				// Returning false leaves the editor's own handling of the action in place.
				return false;
			}
		});
	}

	/**
	 * 得到数据
	 * @param from 开始查询的位置
	 * @param count 持续数目
	 * @param ss 关键字
	 */
	public void getData(final int from, final int count, final String ss) {
		new Thread() {
			public void run() {
				// Makes sure the list exists even before searchUser replaces it for an offset-0
				// query.
				if (searchUser == null) {
					searchUser = new ArrayList<User>();
				}
				searchUser(from, count, ss);
			}
		}.start();
	}

	/**
	 * 进行查询操作
	 * @param from 开始查询的位置
	 * @param count 持续数目
	 * @param ss 关键字
	 */
	public synchronized void searchUser(int from, int count, String ss) {
		// The method is synchronized, so overlapping background threads run their queries one
		// after another.
		try {
			handler.sendEmptyMessage(2);
			ArrayList<User> list = new User().searchUser(ss, from, count);
			// A query from offset 0 replaces earlier results; later pages are appended.
			if (from == 0) {
				searchUser = new ArrayList<User>();
			}
			if (list != null && !list.isEmpty()) {
				searchUser.addAll(list);
			}
			// Posted even when nothing matched, so the handler can show the empty-result warning.
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击左上角的返回按钮
	 */
	public void back(View v) {
		// Hides the keyboard before the screen closes.
		Utils.hideSoftInput(filter_edit);
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		finish();
	}
}
