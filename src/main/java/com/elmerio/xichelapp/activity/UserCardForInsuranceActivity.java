/*
 * Shows one customer, looked up by the "physicalId" extra, with their privileges and their cards
 * split into usable and expired lists, and opens trade, recharge, card-reader and transaction-log
 * screens. Loading goes through the handler: onResume and onRefresh post message 1, which runs
 * controlData, and controlData fills the user header, the privilege list and both card lists. Push
 * messages are received only between onResume and onPause; they may reload the data or close the
 * screen when the user is deleted. The static activity field exposes the newest instance.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.UserCardsAdapter;
import com.elmerio.xichelapp.adapter.UserPrivilegeAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserPrivilege;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.regex.PowerUtil;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用户卡管理页面
 */
public class UserCardForInsuranceActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, UserCardsAdapter.RefundRefresh, PushMessageCallBack {

	private TextView tv_title;
	private Button iv_add;
	/**
	 * Lists placed inside the scroll view: privileges, usable cards (gl_old_combo) and expired
	 * cards (gl_lose_combo).
	 */
	private ListViewInScrollView gl_user_privileges, gl_old_combo, gl_lose_combo;
	private TouchImageButton btn_trade, btn_new_combo, btn_slave_card, btn_create_card;
	private TextView tv_card_state, tv_balance_all;
	private ArrayList<TradeLog> tradeLogs;
	private ScrollView scrollView;
	private RelativeLayout layout_lose_card;
	private SwitchButton sb_lose_card;

	private User user;
	private UserPrivilegeAdapter userPrivilegeAdapter;
	private ArrayList<UserPrivilege> userPrivileges;
	/**
	 * userCardses holds every card of the user; on each load controlShopCards rebuilds userCards
	 * (usable) and userCardsLose (the rest) from it.
	 */
	private ArrayList<User_cards> userCards, userCardses, userCardsLose;
	private UserCardsAdapter adapter;
	private UserCardsAdapter adapterLose;
	private String physicalId;

	private int type = 0;

	/**
	 * Static reference to the latest instance, set in onCreate and cleared in onDestroy.
	 */
	public static Activity activity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_card_for_insurance);
		activity = this;
		physicalId = this.getIntent().getStringExtra("physicalId");
		type = getIntent().getIntExtra("type", 0);
		initView();
	}

	@Override
	protected void onResume() {
		// Each resume scrolls back to the top; onRefresh and onPush do the same.
		scrollView.smoothScrollTo(0,0);
		// Registers for push messages while visible; onPause unregisters.
		GeTuiIntentService.setPushMessageReceiver(this);
		// Without a physical id nothing is loaded and the screen keeps its empty layout.
		if (StringUtils.isBlank(physicalId)){
			super.onResume();
		}else {
			// Loading is posted to the handler with a 10 ms delay rather than run inline, so
			// controlData runs after onResume has returned.
			handler.sendEmptyMessageDelayed(1, 10);
			super.onResume();
			MobclickAgent.onResume(this);
		}
	}

	private void controlData() {
		try {
			// A failed lookup is treated like a missing user; with null, nothing on screen is
			// updated and the earlier contents stay.
			user = new User().getUserByPhysicalId(physicalId);
		}catch (Exception e){
			user = null;
		}
		if (user != null) {
			IncludeViewUtil.userViewShow(this, user, true, true, true, null);
			controlUserPrivileges();
			controlShopCards();
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("客户信息");
		btn_trade = (TouchImageButton) findViewById(R.id.btn_trade);
		btn_new_combo = (TouchImageButton) findViewById(R.id.btn_new_combo);
		btn_slave_card = (TouchImageButton) findViewById(R.id.btn_slave_card);
		btn_create_card = (TouchImageButton) findViewById(R.id.btn_create_card);
		tv_card_state = (TextView) findViewById(R.id.tv_card_state);
		tv_balance_all = (TextView) findViewById(R.id.tv_balance_all);
		gl_user_privileges = (ListViewInScrollView) findViewById(R.id.gl_user_privileges);
		gl_old_combo = (ListViewInScrollView) findViewById(R.id.gl_old_combo);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		layout_lose_card = (RelativeLayout) findViewById(R.id.layout_lose_card);
		sb_lose_card = (SwitchButton) findViewById(R.id.sb_lose_card);
		// Checked before the listener is attached, so onCheckedChanged isn't called here; the
		// expired list is hidden explicitly below to match the checked state.
		sb_lose_card.setChecked(true);
		gl_lose_combo = (ListViewInScrollView) findViewById(R.id.gl_lose_combo);
		iv_add = (Button) findViewById(R.id.iv_add);
		iv_add.setVisibility(View.VISIBLE);
		iv_add.setText("交易记录");

		gl_lose_combo.setVisibility(View.GONE);

		gl_user_privileges.setOnItemClickListener(this);
		gl_old_combo.setOnItemClickListener(this);
		gl_lose_combo.setOnItemClickListener(this);
		btn_trade.setOnClickListener(this);
		btn_new_combo.setOnClickListener(this);
		btn_slave_card.setOnClickListener(this);
		btn_create_card.setOnClickListener(this);
		sb_lose_card.setOnCheckedChangeListener(this);
		iv_add.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		// Checked hides the expired cards, unchecked shows them.
		if (isChecked) {
			gl_lose_combo.setVisibility(View.GONE);
		} else {
			gl_lose_combo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.iv_add://交易记录
				allLogs();
				break;
			case R.id.btn_trade:
				trade();
				break;
			case R.id.btn_new_combo:
				addCombo();
				break;
			case R.id.btn_slave_card:
				slaceCard();
				break;
			case R.id.btn_create_card:
				createCard();
				break;
		}
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// Clicks in the privilege list match no case and do nothing; both card lists open the log
		// of the clicked card as type 1 with its id.
		switch (parent.getId()) {
			case R.id.gl_old_combo:
				User_cards userCard = (User_cards) adapter.getItem(position);
				Intent intent = new Intent(this, DealLogActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("user_card_id", userCard.get_id());
				startActivity(intent);
				AnimUtil.leftOut(this);
				break;
			case R.id.gl_lose_combo:
				User_cards loseUserCard = (User_cards) adapterLose.getItem(position);
				Intent loseIntent = new Intent(this, DealLogActivity.class);
				loseIntent.putExtra("type", 1);
				loseIntent.putExtra("user_card_id", loseUserCard.get_id());
				startActivity(loseIntent);
				AnimUtil.leftOut(this);
				break;
		}
	}

	private void allLogs() {
		Intent intent = new Intent(this, DealLogActivity.class);
		// Type 2 passes the whole user, while onItemClick passes type 1 and a single card id.
		intent.putExtra("type", 2);
		intent.putExtra("user", user);
		startActivity(intent);
		AnimUtil.leftOut(this);
	}


	private void controlUserPrivileges() {

		userPrivileges = user.getUser_privileges();

		if (userPrivileges != null && !userPrivileges.isEmpty()) {
			gl_user_privileges.setVisibility(View.VISIBLE);
			// The adapter is created on the first load and refreshed on later loads, so the list
			// keeps one adapter across reloads.
			if (userPrivilegeAdapter == null) {
				userPrivilegeAdapter = new UserPrivilegeAdapter(this, userPrivileges);
				gl_user_privileges.setAdapter(userPrivilegeAdapter);
			} else {
				userPrivilegeAdapter.refresh(userPrivileges);
			}
		} else {
			gl_user_privileges.setVisibility(View.GONE);
		}

	}

	/**
	 * Splits cards into usable and expired lists and totals their balances. With no cards at all,
	 * the labels and lists are reset to show zero cards, and userCards is empty, so trade() only
	 * shows a toast.
	 */
	private void controlShopCards() {
		userCardses = user.getUser_cards();
		if (userCardses == null) {
			userCardses = new ArrayList<User_cards>();
		}
		userCards = new ArrayList<User_cards>();
		userCardsLose = new ArrayList<User_cards>();
		if (userCardses != null) {
			float allbalance = 0;
			int quantity = 0;
			int normalcard = 0;
			for (int i = 0; i < userCardses.size(); i++) {
				// A card is usable only when its expiry (seconds, scaled to milliseconds) is still
				// in the future and its status is 1; every other card goes to the expired list,
				// including unexpired cards with another status.
				if (userCardses.get(i).getExpires() * 1000 > System.currentTimeMillis() && userCardses.get(i).getStatus() == 1) {
					// Non-rechargeable shop cards add their remaining uses; rechargeable ones and
					// cards with no shop card add money. Example: usable cards with balance 50 and
					// 3 uses plus one expired card give "2张可用卡1张过期卡" and the money value followed
					// by "+3次".
					if (userCardses.get(i).getShop_card() != null && userCardses.get(i).getShop_card().getIs_rechargeable() == 0) {
						quantity += userCardses.get(i).getBalance_quantity();
					} else {
						allbalance += userCardses.get(i).getBalance();
					}
					normalcard++;
					userCards.add(userCardses.get(i));
				} else {
					userCardsLose.add(userCardses.get(i));
				}
			}

			tv_card_state.setText(normalcard + "张可用卡" + (userCardses.size() - normalcard) + "张过期卡");

			// The label follows the two totals: uses alone when there is no money but there are
			// uses, money alone when there are no uses, both joined by "+" when both are positive;
			// with neither, it shows the zero money value.
			if (allbalance <= 0) {
				if (quantity <= 0) {
					tv_balance_all.setText("¥" + DataUtil.getRoundFloat(allbalance));
				} else {
					tv_balance_all.setText(quantity + "次");
				}
			} else {
				if (quantity <= 0) {
					tv_balance_all.setText("¥" + DataUtil.getRoundFloat(allbalance));
				} else {
					tv_balance_all.setText("¥" + DataUtil.getRoundFloat(allbalance) + "+" + quantity + "次");
				}
			}
			if (adapter == null) {
				adapter = new UserCardsAdapter(this, userCards, user, this);
				gl_old_combo.setAdapter(adapter);
			} else {
				adapter.refresh(userCards, user);
			}

			// The whole expired section is hidden when there are no expired cards, whatever the
			// switch state.
			if (userCardsLose != null && !userCardsLose.isEmpty()) {
				layout_lose_card.setVisibility(View.VISIBLE);
				if (adapterLose == null) {
					adapterLose = new UserCardsAdapter(this, userCardsLose, user, this);
					gl_lose_combo.setAdapter(adapterLose);
				} else {
					adapterLose.refresh(userCardsLose, user);
				}
			} else {
				layout_lose_card.setVisibility(View.GONE);
			}

		}
	}

	public void trade() {
		// Trading needs at least one usable card; the permission check runs only then.
		if (null != userCards && !userCards.isEmpty()) {
			if (PowerUtil.hasTradePower(this)) {
				Intent intent = new Intent(this, DealUserActivity.class);
				intent.putExtra("user", user);
				startActivity(intent);
				AnimUtil.leftOut(this);
			}
		} else {
			ToastUtil.showShort(this, "请先充值");
		}
	}

	public void addCombo() {
		// Recharging needs only the permission, not existing cards.
		if (PowerUtil.hasRechargePower(this)) {
			Intent intent = new Intent(this, ComboSelActivity.class);
			intent.putExtra("user", user);
			startActivity(intent);
			AnimUtil.leftOut(this);
		}
	}

	private void slaceCard() {
		if (user == null) {
			return;
		}
		// Reader mode 4 gets the physical id of the user's physical card; createCard uses mode 2
		// with the user object.
		IntentUtil.intentToRFIDReader(UserCardForInsuranceActivity.this, 4, null, null, null, user.getPhysical_card().getPhysical_id(), null);
	}

	private void createCard() {
		IntentUtil.intentToRFIDReader(UserCardForInsuranceActivity.this, 2, null, null, user, null, null);
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// finish is called directly instead of the base back handling, followed by the exit
		// animation.
		finish();
		AnimUtil.rightOut(this);
	}

	@Override
	public void onRefresh() {
		// Reloads the data and scrolls back to the top without rerunning lifecycle callbacks.
		scrollView.smoothScrollTo(0,0);
		if (!StringUtils.isBlank(physicalId)) {
			handler.sendEmptyMessageDelayed(1, 10);
		}
	}

	@Override
	protected void onPause() {
		GeTuiIntentService.setPushMessageReceiver(null);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points to this instance, so a newer instance that set itself
		// in onCreate keeps its reference.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPush(Object pushed) {
		String result = String.valueOf(pushed);
		try {
			// The payload is parsed as JSON; its "e" field picks the event and "eid" names the
			// affected user. A parse error or missing field is caught at the end and only its
			// stack trace is printed.
			String e = (new JSONObject(result)).getString("e");
			// Updates reload the screen only when they concern the user shown.
			if (e.equals("userinfo_update")) {
				String user_id = (new JSONObject(result)).getString("eid");
				if (user != null) {
					if (user.get_id().equals(user_id)) {
						onRefresh();
					}
				}
			} else if (e.equals("user_deleted")) {
				String user_id = (new JSONObject(result)).getString("eid");
				if (user != null) {
					if (user.get_id().equals(user_id)) {
						// A non-blank params.merge_to means the user was merged into another; when
						// it is missing or blank this is a plain deletion and the screen closes.
						String merge_to = "";
						try {
							merge_to = (new JSONObject(result)).getJSONObject("params").getString("merge_to");
						} catch (Exception e1) {

						}

						if (StringUtils.isBlank(merge_to)) {
							ToastUtil.showShort(this, "该用户已被删除!");
							onBackPressed();
						} else {
							User user1 = new User();
							user1.set_id(merge_to);
							// The merge target is fetched; if that fails, the screen closes as for
							// a plain deletion.
							user1.updateUserData(this, new OnObjectCallBack() {
								@Override
								public void onSuccess(Object o) {
									user = (User) o;
									UserCardForInsuranceActivity.this.onRefresh();
								}

								@Override
								public void onFailed(String msg) {
									ToastUtil.showShort(UserCardForInsuranceActivity.this, "该用户已被删除!");
									onBackPressed();
								}
							});
						}
					}
				}
			} else if (e.equals("new_trade_log")) {
				// Any new trade log reloads the screen, without checking which user it belongs to.
				onRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Built with the activity on the main thread, so its messages run there; message 1 is the only
	 * case handled and it runs controlData.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					controlData();
					break;
			}
			super.handleMessage(msg);
		}
	};

}
