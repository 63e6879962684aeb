/*
 * Shows today's business-opportunity counts, which arrive in the Message passed as the intent
 * extra "message", and opens filtered vehicle lists from them. onCreate reads four integer counts
 * from the message's event params. If all four are zero it shows a failure screen. Otherwise it
 * shows the counts and starts a request whose successful, non-empty result is stored in
 * allInsuranceBusinessStatistics. The three renewal handlers pass that list to
 * MarketingRouterUtil, so they use whatever the request has stored when they are tapped, which may
 * still be nothing.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.entity.ShopFollowBusinessStatistic;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.MarketingRouterUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_bussiness_chances)
public class MessageBussinessChancesActivity extends BaseLoadActivity {

	@ViewInject(R.id.tv_params_huifang)
	private TextView tv_params_huifang;
	@ViewInject(R.id.tv_insurance_expire)
	private TextView tv_insurance_expire;
	@ViewInject(R.id.tv_insurance_expire_jijiang)
	private TextView tv_insurance_expire_jijiang;
	@ViewInject(R.id.tv_insurance_expire_current)
	private TextView tv_insurance_expire_current;
	private Message message;

	/**
	 * Replaced only by a successful, non-empty response, so an empty or failed response keeps the
	 * earlier contents; final, so the handlers and the callback always share this one list.
	 */
	private final List<ShopFollowBusinessStatistic> allInsuranceBusinessStatistics = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		message = (Message) getIntent().getSerializableExtra("message");
		initTitle("今日商机");
		int appoint_count = 0;
		int insurance_expire_count = 0;
		int insurance_renewal_count = 0;
		int insurance_renewal_count_all = 0;
		// Any failure lands in the catch, including a null message, a missing key or a non-integer
		// value; counts read before the failure keep their values and the rest stay 0, e.g. a
		// missing "insurance_expire_count" keeps appoint_count and insurance_renewal_count but
		// leaves the last two at 0.
		try {
			JSONObject params = new JSONObject(message.getEvent_params().toString());
			appoint_count = params.getInt("appoint_count");
			insurance_renewal_count = params.getInt("insurance_renewal_count");
			insurance_expire_count = params.getInt("insurance_expire_count");
			insurance_renewal_count_all = params.getInt("insurance_renewal_count_all");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the case where every count is zero, including when parsing failed on the first key,
		// shows the empty-state screen.
		if (appoint_count == 0 && insurance_renewal_count == 0 && insurance_expire_count == 0 && insurance_renewal_count_all == 0) {
			// The click listener only reports the click to VdsAgent; nothing is retried or
			// reloaded.
			loadFail("我的天啊！今天竟然没有商机出现！", "请加强以下工作，创造商机\n积极收集客户资料，便于营销跟进\n坚持客户回访，维护客户关系，积沙成塔\n\n多一份懈怠 少千次机会", "", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
				}
			});
		} else {
			loadSuccess();
			tv_params_huifang.setText(appoint_count + "");
			tv_insurance_expire.setText(insurance_renewal_count + "");
			tv_insurance_expire_jijiang.setText(insurance_expire_count + "");
			tv_insurance_expire_current.setText(insurance_renewal_count_all + "");
			// The statistics are requested only in this branch, so on the empty-state screen the
			// list is never filled.
			requestFollowBusinessStatistic();
		}
	}

	private void requestFollowBusinessStatistic() {
		DPUtils.requestShopFollowBusinessStatistic(this, new ArrayCallback<ShopFollowBusinessStatistic>() {
			@Override
			public void onSuccess(List<ShopFollowBusinessStatistic> datas, int pages, int total_pages, int total) {
				if (datas != null && !datas.isEmpty()) {
					allInsuranceBusinessStatistics.clear();
					allInsuranceBusinessStatistics.addAll(datas);
				}
			}

			@Override
			public void onFailure(int httpStatusCode, String message) {

			}
		});
	}

	public void huifang(View view) {
		openActivity(ReturnVisitLogManagerActivity.class, null);
	}

	/**
	 * All three renewal handlers pass the same 201 and "renewal_vehicle" and differ only in the
	 * final filter key.
	 */
	public void xubaoqi(View v) {
		//已过保险
		MarketingRouterUtil.navigateToAutoList(this, 201, allInsuranceBusinessStatistics, "renewal_vehicle", "insurance_expired_first_day");
	}

	public void daoqi(View v) {
		//快到期
		MarketingRouterUtil.navigateToAutoList(this, 201, allInsuranceBusinessStatistics, "renewal_vehicle", "about_to_insurance_expired");
	}

	public void currentXubaoqi(View v) {
		//当期已过保险
		MarketingRouterUtil.navigateToAutoList(this, 201, allInsuranceBusinessStatistics, "renewal_vehicle", "insurance_expired_all");
	}

}
