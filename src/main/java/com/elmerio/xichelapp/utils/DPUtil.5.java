package com.elmerio.xichelapp.utils;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.Claims4SShop;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.entity.LotteryTicket;
import com.elmerio.xichelapp.entity.MonthProfitStatistics;
import com.elmerio.xichelapp.entity.PromotionNew39CardObject;
import com.elmerio.xichelapp.entity.PromotionObject;
import com.elmerio.xichelapp.entity.ServiceDemand;
import com.elmerio.xichelapp.entity.ShopPromotion;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UpdateInfo;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Network helpers that each send one GET through HttpUtils and always include the appid parameter.
 * Each result is reported to the caller's callback. Some methods report from a background thread,
 * so the thread a callback runs on differs from method to method.
 */
@Deprecated
public class DPUtil {

	/**
	 * Paged-list callback. from and count describe the page. Some methods fill them from the
	 * response and others echo the request, and total is 0 where the response gives none.
	 */
	public interface GetArryDataCallBack {
		void onSuccess(Object object, int from, int count, int total);

		void onFailed(String message);
	}

	public static void getPromotionDetails(Context context, String shopPromotionId, final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		// Only the first record is requested. The single promotion for this id is expected at
		// index 0.
		params.put("from", "0");
		params.put("count", "1");
		params.put("shop_promotion_id", shopPromotionId);
		HttpUtils.get(context, Constants.API_SHOP_PROMOTION, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							JSONObject jsonObject = new JSONObject(
									object.toString());
							ArrayList<ShopPromotion> shopPromotions = null;
							Gson gson = new Gson();
							shopPromotions = gson.fromJson(jsonObject
											.getJSONArray("records").toString(),
									new TypeToken<ArrayList<ShopPromotion>>() {
									}.getType());
							// No matching promotion is a success with a null result, not a
							// failure.
							if (shopPromotions == null || shopPromotions.isEmpty()) {
								callBack.onSuccess(null);
							} else {
								callBack.onSuccess(shopPromotions.get(0));
							}
						} catch (Exception e) {
							callBack.onFailed("");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	public static void getPromotionsLimit(Context context) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		HttpUtils.get(context, Constants.API_PROMOTION_LIMI, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							JSONObject jsonObject = new JSONObject(
									object.toString());
							// optInt yields 0 when "limit" is absent. Any other parse failure or a
							// network failure keeps the previous value.
							Constants.shopPromotionLimit = jsonObject
									.optInt("limit");
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
					}

				});
	}

	public static void getTradeLogByOrderId(Context context, String order_id,
			final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("order_id", order_id);
		HttpUtils.get(context, Constants.API_TRADE_LOG_BY_ORDER_ID, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						Gson gson = new Gson();
						TradeLog tradeLog = gson.fromJson(object.toString(),
								TradeLog.class);
						// The trade log is stored locally before being handed to the caller.
						tradeLog.save(tradeLog, false);
						callBack.onSuccess(tradeLog);
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});

	}

	public static void getLotteryList(Context context, int from, int count,
			final OnObjectCallBack callBack) {
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", Constants.appid);
		// Requires a current shop in Variable, otherwise get_id() is called on whatever getShop
		// returns.
		map.put("shop_id", Variable.getShop().get_id());
		map.put("from", from + "");
		map.put("count", count + "");

		HttpUtils.get(context, Constants.API_LOTTERY_LIST, map,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							JSONObject jsonObject = new JSONObject(object.toString());
							ArrayList<LotteryTicket> tickets = null;
							Gson gson = new Gson();
							tickets = gson.fromJson(jsonObject
											.getJSONArray("tickets").toString(),
									new TypeToken<ArrayList<LotteryTicket>>() {
									}.getType());
							// An empty ticket list is reported exactly like a parse error, as
							// onFailed("-2"). Callers cannot tell "no tickets" from bad data.
							if (tickets == null || tickets.isEmpty()) {
								callBack.onFailed("-2");
							} else {
								callBack.onSuccess(tickets);
							}
						} catch (Exception e) {
							callBack.onFailed("-2");
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	public static void checkForUpdate(final Context context,
			final com.elmerio.xichelapp.dao.OnObjectCallBack callBack) {
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", Constants.appid);
		map.put("build", Utils.getVersionCode() + "");
		map.put("type", MimiApplication.APP_TYPE + "");
		HttpUtils.get(context, Constants.API_CHECK_FOR_UPDATE, map,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {

						UpdateInfo updateInfo = null;
						try {
							JSONObject jsonObject = new JSONObject(
									object.toString());
							Gson gson = new Gson();
							updateInfo = gson.fromJson(jsonObject.toString(),
									UpdateInfo.class);
							// Internal failures reuse onFailure with code 0 for a null result and
							// -1 for a parse exception. The message is empty in both cases.
							if (updateInfo == null) {
								onFailure(0, "");
							} else {
								// The update info is stored before the caller is notified.
								updateInfo.saveUpdateInfo(context, updateInfo);
								if (callBack != null) {
									callBack.onSuccess(updateInfo);
								}
							}
						} catch (Exception e) {
							onFailure(-1, "");
						}
					}

					@Override
					public void onFailure(int error_code, String msg) {
						if (callBack != null) {
							callBack.onFailed(msg);
						}
					}
				});
	}

	public static void getInsuranceAutoInfo(Context context,
			int is_detail, String auto_license_province,
			String auto_license_number, String name, int cert_type,
			String cert_no, String car_vin, String engine_no,
			int is_last_year_new_car, int price_type,
			final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("auto_license_province", auto_license_province);
		params.put("auto_license_number", auto_license_number);
		params.put("is_detail", is_detail + "");
		// The identity and vehicle fields are sent only for a detail lookup. With any other
		// is_detail value they are left out even if given.
		if (is_detail == 1) {
			params.put("name", name);
			params.put("cert_type", cert_type + "");
			params.put("cert_no", cert_no);
			params.put("car_vin", car_vin);
			params.put("engine_no", engine_no);
			params.put("is_last_year_new_car", is_last_year_new_car + "");
		}
		HttpUtils.get(context, Constants.API_INSURANCE_AUTO_INFO, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						Auto auto = null;
						try {
							JSONObject jsonObject = new JSONObject(
									object.toString());
							Gson gson = new Gson();
							auto = gson.fromJson(jsonObject.toString(),
									Auto.class);
							// A record lacking a VIN or engine number counts as a failure and is
							// reported with the code string "10013".
							if (auto == null
									|| StringUtils.isBlank(auto.getCar_vin())
									|| StringUtils.isBlank(auto.getEngine_no())) {
								callBack.onFailed("10013");
							} else {
								// The caller is notified before the record is saved locally.
								callBack.onSuccess(auto);
								auto.save(auto);
							}
						} catch (Exception e) {
							callBack.onFailed("");
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						// Failures pass the HTTP status code as a string, not the server's
						// message, so callers compare codes.
						callBack.onFailed(statusCode + "");
					}
				});

	}

	public static void getSettlementOrders(Context context, int from,
			int count, final GetArryDataCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, Constants.API_LIST_DEMAND, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						// Parsing runs on a plain Thread, so both onSuccess and onFailed are
						// called off the main thread. Callers must switch threads before touching
						// views.
						new Thread() {
							public void run() {
								try {
									Gson gson = new Gson();
									JSONObject jsonObject = new JSONObject(
											object.toString());
									ArrayList<ServiceDemand> serviceDemands = gson
											.fromJson(
													jsonObject.getJSONArray(
															"service_demands")
															.toString(),
													new TypeToken<ArrayList<ServiceDemand>>() {
													}.getType());
									// These locals shadow the method parameters. The page reported
									// back is the one the server states, not the one requested,
									// and a missing field makes getInt throw and ends in onFailed.
									int from = jsonObject.getInt("from");
									int count = jsonObject.getInt("count");
									int total = jsonObject.getInt("total");
									callBack.onSuccess(serviceDemands, from,
											count, total);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							}

						}.start();
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	public static void getSettlementOrderDetails(final Context context,
			String order_id, final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("_id", order_id);
		HttpUtils.get(context, Constants.API_DEMAND_DETAILS, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {

						// The callback runs on this worker thread, not the main thread.
						new Thread() {
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject(
											object.toString())
											.getJSONObject("service_demand");
									Gson gson = new Gson();
									ServiceDemand serviceDemand = gson
											.fromJson(jsonObject.toString(),
													ServiceDemand.class);
									callBack.onSuccess(serviceDemand);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							}

						}.start();

					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	public static void getSystemSetting(Context context) {

		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);

		HttpUtils.get(context, Constants.API_SYSTEM_SETTINGS, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							Gson gson = new Gson();
							SystemSetting systemSetting = gson.fromJson(
									object.toString(), SystemSetting.class);
							// Failures are ignored, so the previous system setting stays in place.
							Variable.setSystemSetting(systemSetting);
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(int statusCode, String error_msg) {

					}
				});
	}

	public static void getInsuranceOfferList(Context context, int from,
			int count, final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, Constants.API_PRICE_LIST, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						// Unlike the Thread-based methods, onPostExecute delivers the result on
						// the main thread.
						new AsyncTask<Object, Object, Object>() {

							@Override
							protected Object doInBackground(Object... params) {
								ArrayList<InsurancePrice> insurancePrices = null;
								try {
									JSONObject jsonObject = new JSONObject(
											object.toString());
									Gson gson = new Gson();
									insurancePrices = gson
											.fromJson(
													jsonObject.getJSONArray(
															"price_list")
															.toString(),
													new TypeToken<ArrayList<InsurancePrice>>() {
													}.getType());

								} catch (Exception e) {
									e.printStackTrace();
								}
								return insurancePrices;
							}

							@Override
							protected void onPostExecute(Object result) {
								callBack.onSuccess(result);
								super.onPostExecute(result);
							}

						}.execute();

					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	public static void getArtificialOfferList(Context context, int from,
			int count, final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, Constants.API_ARTIFICIAL_OFFER_HISTORY, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							ArrayList<InsurancePrice> list = null;
							Gson gson = new Gson();
							JSONObject jsonObject = new JSONObject(
									object.toString());
							list = gson.fromJson(
									jsonObject.getJSONArray("price_list")
											.toString(),
									new TypeToken<ArrayList<InsurancePrice>>() {
									}.getType());
							callBack.onSuccess(list);
						} catch (Exception e) {
							e.printStackTrace();
							callBack.onFailed("parse error");
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						// Status 10013 from this endpoint is treated as an empty history and
						// reported as onSuccess(null), not as an error.
						if (statusCode == 10013) {
							callBack.onSuccess(null);
						} else {
							callBack.onFailed(error_msg);
						}
					}
				});
	}

	public static void getInsuranceOfferCount(Context context) {

		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);

		HttpUtils.get(context, Constants.API_REQUEST_COUNT, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							Gson gson = new Gson();
							JSONObject jsonObject = new JSONObject(
									object.toString());
							// getInt throws when "count" is missing, so the previous count is kept
							// in that case and on any network failure.
							Constants.insuranceOfferCount = jsonObject
									.getInt("count");
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {

					}
				});

	}

	public static void getUpdateLogs(Context context, final int from,
			final int count, final GetArryDataCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("type", MimiApplication.APP_TYPE + "");
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, Constants.API_UPDATELOGS, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						// Callbacks arrive on a worker thread. from and count are echoed from the
						// request, and total is always 0.
						new Thread() {
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject(
											object.toString());
									ArrayList<UpdateInfo> list = null;
									Gson gson = new Gson();
									list = gson.fromJson(
											jsonObject.getJSONArray("logs")
													.toString(),
											new TypeToken<ArrayList<UpdateInfo>>() {
											}.getType());
									callBack.onSuccess(list, from, count, 0);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							}

						}.start();
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	public static void getUserDiscount(Context context,
			boolean ignore_force_refresh,
			final float insurance_user_discount_0,
			final float insurance_user_discount_1,
			final float insurance_user_discount_2,
			final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		// Unlike the other methods, the appid here comes from Variable rather than Constants.
		params.put("appid", Variable.getAppid());
		if (ignore_force_refresh) {
			params.put("ignore_force_refresh", "1");
		}
		// Floats are sent in Java's default text form, for example 0.85f becomes "0.85".
		params.put("insurance_user_discount_0", insurance_user_discount_0 + "");
		params.put("insurance_user_discount_1", insurance_user_discount_1 + "");
		params.put("insurance_user_discount_2", insurance_user_discount_2 + "");
		HttpUtils.get(context, Constants.API_USER_DISCOUNT, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						// The shop's local discounts change only after the server accepts them, so
						// a failed request leaves them as they were.
						Variable.getShop().setInsurance_user_discount_0(
								insurance_user_discount_0);
						Variable.getShop().setInsurance_user_discount_1(
								insurance_user_discount_1);
						Variable.getShop().setInsurance_user_discount_2(
								insurance_user_discount_2);
						// Sets the updated shop back into Variable so its setter runs with the new
						// discount values.
						Variable.setShop(Variable.getShop());
						callBack.onSuccess(object);
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	/**
	 * When refresh is true, the cached copy is delivered first and the network result is delivered
	 * later, so onSuccess can fire twice for one call.
	 */
	public static void getShopProfitStatistics(Context context, String month,
			boolean refresh, final OnObjectCallBack callBack) {
		final ACache cache = MimiApplication.getCache();
		if (refresh) {
			MonthProfitStatistics monthProfitStatistics = null;
			Gson gson = new Gson();
			try {
				// The cache key is appid plus the endpoint only, not the month. A month requested
				// with refresh can therefore first show figures cached for a different month.
				JSONObject jsonObject = cache.getAsJSONObject(Constants.appid
						+ Constants.API_PROFIT_STATIISTICS);
				monthProfitStatistics = gson.fromJson(jsonObject.toString(),
						MonthProfitStatistics.class);
			} catch (Exception e) {
			}
			if (monthProfitStatistics != null) {
				callBack.onSuccess(monthProfitStatistics);
			}
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("month", month);
		HttpUtils.get(context, Constants.API_PROFIT_STATIISTICS, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						// A response that cannot be parsed still reaches onSuccess, as an empty
						// MonthProfitStatistics rather than onFailed. The cache is overwritten
						// only when parsing succeeds, so a bad response leaves the last good copy
						// in place.
						MonthProfitStatistics monthProfitStatistics = null;
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(object.toString());
							Gson gson = new Gson();
							monthProfitStatistics = gson.fromJson(
									object.toString(),
									MonthProfitStatistics.class);
						} catch (Exception e) {
						}
						if (monthProfitStatistics != null) {
							cache.put(Constants.appid
									+ Constants.API_PROFIT_STATIISTICS,
									jsonObject);
						} else {
							monthProfitStatistics = new MonthProfitStatistics();
						}
						callBack.onSuccess(monthProfitStatistics);
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	public static void getShopPromotionObjectStatistics(Context context,
			String month, String activity, boolean refresh,
			final OnObjectCallBack callBack) {
		final ACache cache = MimiApplication.getCache();
		// Same two-step delivery as getShopProfitStatistics. The cached object goes out first,
		// then the server result follows.
		if (refresh) {
			PromotionNew39CardObject promotionNew39CardObject = null;
			Gson gson = new Gson();
			try {
				// The key includes activity but not month, so each activity keeps one cached entry
				// shared by all months.
				JSONObject jsonObject = cache.getAsJSONObject(Constants.appid
						+ Constants.API_PROMOTION_OBJECT_STATISTICS + activity);
				promotionNew39CardObject = gson.fromJson(jsonObject.toString(),
						PromotionNew39CardObject.class);
			} catch (Exception e) {
			}
			if (promotionNew39CardObject != null) {
				callBack.onSuccess(promotionNew39CardObject);
			}
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("month", month);
		params.put("activity", activity);
		HttpUtils.get(context, Constants.API_PROMOTION_OBJECT_STATISTICS,
				params, new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						PromotionNew39CardObject promotionNew39CardObject = null;
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(object.toString());
							Gson gson = new Gson();
							promotionNew39CardObject = gson.fromJson(
									object.toString(),
									PromotionNew39CardObject.class);
						} catch (Exception e) {
						}
						// Unparseable data yields an empty PromotionNew39CardObject via onSuccess
						// and leaves the cache untouched.
						if (promotionNew39CardObject != null) {
							cache.put(Constants.appid
									+ Constants.API_PROMOTION_OBJECT_STATISTICS
									+ activity, jsonObject);
						} else {
							promotionNew39CardObject = new PromotionNew39CardObject();
						}
						callBack.onSuccess(promotionNew39CardObject);
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	public static void getShopPromotionObjectList(Context context,
			String month, String activity, final int from, final int count,
			final GetArryDataCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("month", month);
		params.put("activity", activity);
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, Constants.API_PROMOTION_OBJECT_LIST, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						// Callbacks arrive on a worker thread. The page is echoed from the request
						// with total 0.
						new Thread() {
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject(
											object.toString());
									ArrayList<PromotionObject> list = null;
									Gson gson = new Gson();
									list = gson
											.fromJson(
													jsonObject
															.getJSONArray(
																	"promotion_objects")
															.toString(),
													new TypeToken<ArrayList<PromotionObject>>() {
													}.getType());
									callBack.onSuccess(list, from, count, 0);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							};

						}.start();
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	public static void cashReprot(Context context) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		HttpUtils.get(context, Constants.API_CASH_ANNUAL_REPORT_DATA, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {

					}

					@Override
					public void onFailure(int statusCode, String error_msg) {

					}

				});
	}

	public static void getClaims4SAutoBrand(Context context,
			final com.elmerio.xichelapp.dao.OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		HttpUtils.get(context, Constants.API_AUTHORIZED_DEALERS_BRAND_LIST,
				params, new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						// Parsing and both callbacks happen on a worker thread.
						new Thread() {
							public void run() {
								try {
									ArrayList<AutoBrandX> list = null;
									Gson gson = new Gson();
									JSONObject jsonObject = new JSONObject(
											object.toString());
									list = gson
											.fromJson(
													jsonObject.getJSONArray(
															"brands")
															.toString(),
													new TypeToken<ArrayList<AutoBrandX>>() {
													}.getType());
									callBack.onSuccess(list);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							}

						}.start();
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});

	}

	public static void getClaims4SShopLists(Context context,
			String brand_id, final com.elmerio.xichelapp.dao.OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("brand_id", brand_id);
		HttpUtils.get(context, Constants.API_AUTHORIZED_DEALERS_DETAIL, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						// Parsing and both callbacks happen on a worker thread.
						new Thread() {
							public void run() {
								try {
									ArrayList<Claims4SShop> list = null;
									Gson gson = new Gson();
									JSONObject jsonObject = new JSONObject(
											object.toString());
									list = gson
											.fromJson(
													jsonObject.getJSONArray(
															"authorized_dealers")
															.toString(),
													new TypeToken<ArrayList<Claims4SShop>>() {
													}.getType());
									callBack.onSuccess(list);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							}

						}.start();
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});

	}
}
