/*
 * Receives broadcasts from the push SDK and turns them into app actions. onReceive reads an
 * integer "action" from the extras. It either stores and reports the client id, or acknowledges a
 * message and passes its payload to receiveDataControl. That method parses the payload as JSON and
 * dispatches on the event name in "e". Depending on the event, it clears cached data and refetches
 * it, refreshes or deletes users, fetches trade details to build notifications, or forwards the
 * raw payload to the single static PushMessageCallBack.
 */
package com.elmerio.xichelapp.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.elmerio.xichelapp.activity.DealLogDetailCashActivity;
import com.elmerio.xichelapp.activity.DealLogDetailRechargeActivity;
import com.elmerio.xichelapp.activity.DealLogDetailTradeActivity;
import com.elmerio.xichelapp.activity.OnLineAccountActivity;
import com.elmerio.xichelapp.activity.OrderDetailsActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 用于接收个推消息,以及命令结果
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/**
	 * Static, so the listener registered through setPushMessageReceiver is seen by every instance
	 * of this receiver. Null means no listener is registered, and every use checks for null before
	 * calling onPush.
	 */
	private static PushMessageCallBack pushMessageCallBack;


	/**
	 * Dispatches on the "action" int in the extras. Actions other than the three listed are
	 * ignored.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {
		// Message branch: the receipt is sent back before the payload is examined, so it goes out
		// even when the payload is null.
		case 10001:

			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");

			// The task and message ids identify the delivered message for the feedback call that
			// follows.
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			// The bytes are decoded with the platform default charset, and the resulting text is
			// expected to be a JSON object.
			if (payload != null) {
				String data = new String(payload);
				System.out.println("PushMessageReceiver.onReceivePushConsts.GET_MSG_DATA" + data);
				// 接收的控制数据控制程序
				this.receiveDataControl(context, data);

			}
			break;
		// Client-id branch: the id is kept in Constants.CID for the rest of the app and then
		// reported to the server.
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			System.out.println("PushMessageReceiver.onReceivePushConsts.GET_CLIENTID" + cid);
			// 保存CID
			Constants.CID = cid;
			// 向服务器上传cid
			this.reportPushCid(context, cid);

			break;
		// Feedback results are only logged.
		case 10006:
			System.out.println("PushMessageReceiver.onReceivePushPushConsts.THIRDPART_FEEDBACK");
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops all forwarding of payloads.
	 */
	public static void setPushMessageReceiver(PushMessageCallBack pushReceiver) {

		pushMessageCallBack = pushReceiver;
	}

	/**
	 * Builds the query parameters appid, provider and cid for the report request.
	 */
	private void reportPushCid(final Context context, String cid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("provider", "igetui");
		params.put("cid", cid);

		// Both callbacks only log and defer to the base class, so a failed report is not retried.
		HttpUtil.get(context, Constants.API_REPORT_PUSH_CID, params, false, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				System.out.println("PushMessageReceiver.onSuccess  " + t.toString());
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				System.out.println("PushMessageReceiver.onSuccess  " + strMsg);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	// 接收的控制数据控制程序
	private void receiveDataControl(final Context context, final String data) {

		// Each event reads "eid" as its main argument, whose meaning differs per event: a trade
		// uuid, a user id, an amount, a reason or an award kind. Optional extras live in a
		// "params" object. A missing "e", or a missing "eid" for events that read it with
		// getString, throws JSONException. The outer catch only prints that exception, so the
		// event is dropped.
		try {

			// One cache handle serves all of the invalidation branches below.
			final ACache cache = ACache.get(context);

			// 构造Json对象
			final JSONObject dataJson = new JSONObject(data);

			// 获取事件类型
			String type = dataJson.getString("e");

			// 版本更新
			if ("version_update".equals(type)) {

				// The listener is set after update is started. The listener only caches the
				// version string.
				UmengUpdateAgent.setUpdateOnlyWifi(false);// 非Wi-Fi网络环境下也进行更新提醒
				UmengUpdateAgent.update(context);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						try {
							// A null updateInfo throws and is swallowed by the empty catch, so
							// nothing is cached in that case.
							if (!StringUtils.isBlank(updateInfo.version)) {
								// 本地缓存当前最新版本号
								ACache cache = ACache.get(context);
								cache.put("version", updateInfo.version);
							}
						} catch (Exception e) {
						}
					}
				});

			} else if ("settings_update".equals(type)) {

			}
			// S卡划行信息控制程序
			else if ("slave_cards_update".equals(type)) {

				// 获取S卡划行信息
				DPUtil.getSlaveCards(context, 0, 1000000, new DPUtil.GetArryDataCallBack() {

					// The callbacks are empty, so this receiver ignores the refetched data itself.
					@Override
					public void onSuccess(Object obj, int limit, int skip, int count) {

					}

					@Override
					public void onFailed(String derr) {

					}
				});

			}
			// 基础服务控制程序
			else if ("basic_business_types_update".equals(type)) {

				// The cached entry is removed before the refetch, so a stale copy cannot stand in
				// if the request fails. The callbacks ignore the result.
				cache.remove("businesstype");

				// 请求业务类型
				DPUtil.getBasicBussinessType(context, false, new DPUtil.GetDataCallBack() {

					@Override
					public void onSuccess(Object obj) {

					}

					@Override
					public void onFailed(String msg) {

					}
				});

			}
			// 业务套餐控制程序
			else if ("shop_businesses_update".equals(type)) {

				// Same pattern: the cached business data is dropped, then the business data and
				// the gallery are both re-requested, and both results are ignored here.
				cache.remove("bussdata");

				// 请求业务信息
				DPUtil.getBussinessData(context, false, new DPUtil.GetDataCallBack() {

					@Override
					public void onSuccess(Object obj) {

					}

					@Override
					public void onFailed(String msg) {

					}
				});

				// 请求业务图库
				DPUtil.getBusinessGalleries(context, new DPUtil.GetArryDataCallBack() {

					@Override
					public void onSuccess(Object obj, int limit, int skip, int count) {

					}

					@Override
					public void onFailed(String derr) {

					}
				});

			}
			// 会员开卡控制程序
			else if ("shop_cards_update".equals(type)) {

				// The shop-card cache is cleared, then the cards are re-requested.
				cache.remove("shopcardsdata");

				// 请求商铺会员卡信息
				DPUtil.getShopCards(context, false, new DPUtil.GetDataCallBack() {

					@Override
					public void onSuccess(Object obj) {

					}

					@Override
					public void onFailed(String msg) {

					}
				});

			}
			// 交易记录控制程序
			else if ("new_trade_log".equals(type)) {

				// 获取新交易UUID
				String uuid = dataJson.getString("eid");

				// 被动刷新交易数据
				this.tradeUpdateControl(context, uuid, data);

			}
			// 在线支付控制程序
			else if ("new_online_trade_log".equals(type)) {

				// Online payments are not handled locally; the raw payload goes straight to the
				// listener.
				if (pushMessageCallBack != null) {
					pushMessageCallBack.onPush(data);
				}

			}
			// 用户信息控制程序
			else if ("userinfo_update".equals(type)) {

				// 修改的用户id
				String user_id = dataJson.getString("eid");

				// 查询用户数据
				final User user = new User();
				// Only the id is set before updateUserData. On success the listener gets the
				// payload. On failure syncUserData is called instead, and the listener is not
				// told.
				user.set_id(user_id);
				user.updateUserData(context, new OnObjectCallBack() {

					@Override
					public void onSuccess(Object obj) {

						if (pushMessageCallBack != null) {
							pushMessageCallBack.onPush(data);
						}

					}

					@Override
					public void onFailed(String msg) {

						// 联网同步用户数据
						user.syncUserData(context);

					}
				});
			}
			// 用户删除控制程序
			else if ("user_deleted".equals(type)) {

				// 刷新会员卡列表
				if (pushMessageCallBack != null) {
					// The listener is told before the local delete, so a screen refreshing its
					// list may still see the user.
					pushMessageCallBack.onPush(data);
				}

				// 修改的用户id
				final String user_id = dataJson.getString("eid");
				// merge_to stays "" when "params" or its key is missing, because the inner catch
				// swallows the error. A blank value skips the merge step.
				String merge_to = "";
				try {
					JSONObject objParam = dataJson.getJSONObject("params");
					merge_to = objParam.getString("merge_to");
				} catch (Exception e2) {
				}

				// 删除用户
				new User().deleteUserById(user_id);

				// 是否存在合并用户
				if (!StringUtils.isBlank(merge_to)) {

					// 更新合并后的用户数据
					User user = new User();
					// After the surviving user's data is refreshed, the deleted id is removed a
					// second time. If the refresh fails, only the first delete stands.
					user.set_id(merge_to);
					user.updateUserData(context, new OnObjectCallBack() {

						@Override
						public void onSuccess(Object obj) {

							// 再次删除被合并的用户
							new User().deleteUserById(user_id);

						}

						@Override
						public void onFailed(String msg) {

						}
					});
				}

			}
			// 在线交易提现
			else if ("withdraw_completed".equals(type)) {
				// For this event "eid" holds the withdrawn amount as text, and it is shown as-is
				// in the notification.
				String trade_sum = dataJson.getString("eid");
				// A missing trade_log_uuid leaves uuid blank, and AwardUpdateControl then does
				// nothing.
				String uuid = "";
				try {
					JSONObject objParam = dataJson.getJSONObject("params");
					uuid = objParam.getString("trade_log_uuid");
				} catch (Exception e2) {
				}

				// 在线交易提现已完成
				AwardUpdateControl(context, uuid, trade_sum, data);

			} else if ("withdraw_apply_denied".equals(type)) {
				// Here "eid" is the refusal reason text.
				String refuse_reason = dataJson.getString("eid");

				Intent resultIntent = new Intent(context, OnLineAccountActivity.class);
				PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// This uses notification id 3, the same id AwardUpdateControl uses for completed
				// withdrawals.
				int notification_id = 3;
				NotificationUtil.showNormalNotification(context, notification_id, resultPendingIntent, "示例车服", "您有一笔提现被拒绝",
						"", "原因:" + refuse_reason);

			} else if ("award_is_delivered".equals(type)) {
				// All params default to "", so a missing "params" object still lets the
				// notification run, with an empty amount.
				String uuid = "";
				String award = "";
				String user_id = "";
				String msg = "";
				String refuse_reason = dataJson.getString("eid");
				try {
					JSONObject objParam = dataJson.getJSONObject("params");
					award = objParam.getString("award_amount");
					uuid = objParam.getString("trade_log_uuid");
					user_id = objParam.getString("user_id");
				} catch (Exception e2) {
				}
				// "eid" selects the message text. Any value other than the two known kinds leaves
				// msg empty.
				if ("new_online_user".equals(refuse_reason)) {
					msg = "您有一笔新微信用户绑定奖励已派发";
				} else if ("online_trade".equals(refuse_reason)) {
					msg = "您有一笔新在线交易奖励已派发";
				}
				// At most one notification path runs: a blank uuid gives this generic account
				// notification, and updateWithdrawTrade returns at once for a blank uuid.
				if (StringUtils.isBlank(uuid)) {
					Intent resultIntent = new Intent(context, OnLineAccountActivity.class);
					PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					int notification_id = 1;
					NotificationUtil.showNormalNotification(context, notification_id, resultPendingIntent, "示例车服", msg,
							"", "奖励金额:" + award);

				}
				// For a non-blank uuid, the award is stored on the local trade log and a detail
				// notification follows.
				updateWithdrawTrade(context, uuid, user_id, data, award);
			} else if ("promotion_scene_scaned".equals(type)) {

				if (pushMessageCallBack != null) {
					pushMessageCallBack.onPush(data);
				}

			} else if ("trade_qrcode_scaned".equals(type)) {

				if (pushMessageCallBack != null) {
					pushMessageCallBack.onPush(data);
				}

			}else if ("shop_level_update".equals(type)) {
				// This notification is built with no PendingIntent and shares id 1 with the trade
				// notifications.
				PendingIntent resultPendingIntent = null;
				int notification_id = 1;
				NotificationUtil.showNormalNotification(context, notification_id, resultPendingIntent, "示例车服",
						"您的商户等级发生了变化", "", "您的商户等级发生了变化");

			}

		} catch (Exception e) {
			// This catches JSON errors and any runtime error thrown while dispatching. Nothing is
			// rethrown.
			e.printStackTrace();
		}
	}

	/**
	 * Stores the award, fetches the trade, and posts a notification that opens the matching detail
	 * screen. It only forwards the payload when the fetch returns a non-null trade.
	 */
	private void updateWithdrawTrade(final Context context, String uuid, final String user_id, final String data,
			final String award) {
		if (!StringUtils.isBlank(uuid)) {
			TradeLog tradeLog = new TradeLog();
			// The local award update happens before the network fetch and does not depend on it
			// succeeding.
			tradeLog.updateAward(uuid, award);
			// 查询交易详情
			DPUtil.getLogDetail(context, uuid, new DPUtil.GetDataCallBack() {

				@Override
				public void onSuccess(Object obj) {

					// A null result ends the callback without any notification or forwarding.
					TradeLog objTradeLog = (TradeLog) obj;

					if (objTradeLog != null) {

						Intent resultIntent = null;
						// Routing by trade type: 1 or 2 opens the recharge detail, 3, 4 or 11 the
						// cash detail, and 20 the order detail by barcode. Types 100 and 101 get
						// no intent, and anything else opens the trade detail. For example, type
						// 11 goes to DealLogDetailCashActivity.
						if (objTradeLog.getTrade_type() == 1
								|| objTradeLog.getTrade_type() == 2) {
							resultIntent = new Intent(context, DealLogDetailRechargeActivity.class);
							resultIntent.putExtra("tradeLog", objTradeLog);
						} else if (objTradeLog.getTrade_type() == 3
								|| objTradeLog.getTrade_type() == 4
								|| objTradeLog.getTrade_type() == 11) {
							resultIntent = new Intent(context, DealLogDetailCashActivity.class);
							resultIntent.putExtra("tradeLog", objTradeLog);
						} else if (objTradeLog.getTrade_type() == 20) {

							if (StringUtils.isBlank(objTradeLog
									.getBarcode()) && objTradeLog.getBarcode() != null) {
								objTradeLog.setBarcode(objTradeLog.getOrder().getBarcode());
							}
							resultIntent = new Intent(context, OrderDetailsActivity.class);
							resultIntent.putExtra("barcode", objTradeLog.getBarcode());

						} else if (objTradeLog.getTrade_type() != 100
								&& objTradeLog.getTrade_type() != 101) {
							resultIntent = new Intent(context, DealLogDetailTradeActivity.class);
							resultIntent.putExtra("tradeLog", objTradeLog);
						}

						// For types 100 and 101 the intent is null, so the notification is posted
						// without a PendingIntent.
						PendingIntent resultPendingIntent = resultIntent == null ? null : PendingIntent.getActivity(context, 0, resultIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						int notification_id = 1;
						NotificationUtil.showNormalNotification(context, notification_id, resultPendingIntent,
								"示例车服(" + objTradeLog.getSummary() + ")", "您有一笔新在线交易奖励已派发", "", "奖励金额:" + award);

						// The listener is only called after the notification has been posted.
						if (pushMessageCallBack != null) {
							pushMessageCallBack.onPush(data);
						}

					}
				}

				@Override
				public void onFailed(String msg) {

				}
			});

		}
	}

	// 被动刷新交易数据
	private void tradeUpdateControl(final Context context, final String uuid, final String data) {

		// 是否显示通知(本地没有交易数据就显示通知)
		boolean showNoti = false;
		// The local lookup runs before the fetch. Only a trade not yet stored locally produces a
		// notification; a known uuid just refreshes data.
		if (new TradeLog().getTradeLogByUuid(uuid) == null) {
			showNoti = true;
		}
		// A final copy is required because the anonymous callbacks capture it.
		final boolean finalShowNoti = showNoti;

		// 查询交易数据
		DPUtil.getLogDetail(context, uuid, new DPUtil.GetDataCallBack() {

			@Override
			public void onSuccess(Object obj) {

				// The fetched trade is dereferenced directly; the participating user decides which
				// branch below runs.
				final TradeLog tradeLog = (TradeLog) obj;

				// 获取参与用户
				final User user = tradeLog.getPost_user();

				// 卡信息变更或者交易数据变更
				if (finalShowNoti && user == null
						&& (tradeLog.getTrade_type() == 3
								|| tradeLog.getTrade_type() == 4
								|| tradeLog.getTrade_type() == 11)) {

					// Reached for a new trade with no participating user and type 3, 4 or 11. The
					// amount is shown unsigned, so a trade_sum of -50 reads as 50元.
					Intent resultIntent = null;
					resultIntent = new Intent(context, DealLogDetailCashActivity.class);
					resultIntent.putExtra("tradeLog", tradeLog);

					PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					int notification_id = 1;
					NotificationUtil.showNormalNotification(context, notification_id, resultPendingIntent, "示例车服",
							"您有一条新交易信息", "", tradeLog.getSummary() + "   " + Math.abs(tradeLog.getTrade_sum()) + "元");

				}
				// 更新用户卡信息
				else if (user != null) {

					// The listener is called right after this request is started, not when it
					// finishes. A null user outside the cash case leads to neither a notification
					// nor forwarding.
					user.updateUserData(context, new OnObjectCallBack() {

						@Override
						public void onSuccess(Object obj) {

							// Uses the same type-to-screen routing as updateWithdrawTrade, but
							// only for trades that were not stored locally before.
							if (finalShowNoti) {

								Intent resultIntent = null;
								if (tradeLog.getTrade_type() == 1
										|| tradeLog.getTrade_type() == 2) {
									resultIntent = new Intent(context, DealLogDetailRechargeActivity.class);
									resultIntent.putExtra("tradeLog", tradeLog);
								} else if (tradeLog.getTrade_type() == 3
										|| tradeLog.getTrade_type() == 4
										|| tradeLog.getTrade_type() == 11) {
									resultIntent = new Intent(context, DealLogDetailCashActivity.class);
									resultIntent.putExtra("tradeLog", tradeLog);
								} else if (tradeLog.getTrade_type() == 20) {
									
									if (StringUtils.isBlank(tradeLog
											.getBarcode()) && tradeLog.getBarcode() != null) {
										tradeLog.setBarcode(tradeLog.getOrder().getBarcode());
									}
									resultIntent = new Intent(context, OrderDetailsActivity.class);
									resultIntent.putExtra("barcode", tradeLog.getBarcode());
									
								} else if (tradeLog.getTrade_type() != 100
										&& tradeLog.getTrade_type() != 101) {
									resultIntent = new Intent(context, DealLogDetailTradeActivity.class);
									resultIntent.putExtra("tradeLog", tradeLog);
								}

								PendingIntent resultPendingIntent = resultIntent == null ? null : PendingIntent.getActivity(context, 0, resultIntent,
										PendingIntent.FLAG_UPDATE_CURRENT);
								int notification_id = 1;
								// A card balance that dropped by exactly one and did not go
								// negative is shown as a single use. For example, 5 to 4 gives
								// "1次", while 5 to 3 shows the unsigned amount in 元.
								if (tradeLog.getUser_card() != null && (tradeLog.getUser_card().getBalance_quantity()
										- tradeLog.getUser_card().getBalance_quantity_after()) == 1
										&& tradeLog.getUser_card().getBalance_quantity_after() >= 0) {
									NotificationUtil.showNormalNotification(context, notification_id,
											resultPendingIntent, "示例车服", "您有一条新交易信息", "",
											tradeLog.getSummary() + "   1次");
								} else {
									NotificationUtil.showNormalNotification(context, notification_id,
											resultPendingIntent, "示例车服", "您有一条新交易信息", "",
											tradeLog.getSummary() + "   " + Math.abs(tradeLog.getTrade_sum()) + "元");
								}

							}

						}

						@Override
						public void onFailed(String msg) {

							// 联网同步用户数据
							user.syncUserData(context);

						}
					});

					// This is skipped when the user is null, so cash trades without a user are
					// never forwarded.
					if (pushMessageCallBack != null) {
						pushMessageCallBack.onPush(data);
					}

				}

			}

			@Override
			public void onFailed(String msg) {
			}
		});

	}

	// 在线交易提现已完成
	private void AwardUpdateControl(final Context context, String uuid, final String trade_sum, final String data) {

		// A blank uuid skips both the lookup and the notification.
		if (!StringUtils.isBlank(uuid)) {

			// 查询交易详情
			DPUtil.getLogDetail(context, uuid, new DPUtil.GetDataCallBack() {

				@Override
				public void onSuccess(Object obj) {

					// The fetched detail is not read. A successful lookup only triggers the
					// account notification and the forwarding.
					Intent resultIntent = new Intent(context, OnLineAccountActivity.class);
					PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					int notification_id = 3;
					NotificationUtil.showNormalNotification(context, notification_id, resultPendingIntent, "示例车服", "您有一笔提现已完成",
							"", "提现金额" + trade_sum + "元");

					if (pushMessageCallBack != null) {
						pushMessageCallBack.onPush(data);
					}

				}

				@Override
				public void onFailed(String msg) {
				}
			});

		}
	}

}
