package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.FormData;
import com.elmerio.xichelapp.entity.ShopMissionAward;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.entity.VehicleServicePlatform;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each call one backend endpoint through HttpUtils, parse the JSON reply with
 * Gson and report through a callback. Network failures pass the status code and message through
 * unchanged. Parse failures are reported with code 0 or -1 instead.
 */
public class DPUtils {

	private static Gson gson = new Gson();

	/**
	 * 获取洗车点
	 */
	public static void getBusinesses(Context mContext,HashMap<String, String> params ,
									 final DataCallBack callBack){
		HttpUtils.get(mContext,"/api/shops/businesses", params,new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {
					String resultData = data.toString();
					JSONObject jsonObject = new JSONObject(resultData);
					ArrayList<Business> businesses = new Gson().fromJson(jsonObject.getJSONArray("businesses").toString(),
							new TypeToken<ArrayList<Business>>() {}.getType());
					// Guards against a null Gson result so the filter and save below always work
					// on a list. A missing "businesses" key throws earlier and is reported as
					// onFailure(0, "").
					if (businesses == null) {
						businesses = new ArrayList<Business>();
					}

					// Keeps only businesses whose status is exactly 1. The i-- is needed because
					// remove(i) shifts the next element into index i, which would otherwise be
					// skipped.
					for (int i = 0; i < businesses.size(); i++) {
						if (businesses.get(i).getStatus()!=1){
							businesses.remove(i);
							i--;
						}
					}

					// The list saved through _save holds only the status-1 entries left after
					// filtering.
					ArrayList<Business> businessArrayList = new ArrayList<Business>();
					businessArrayList.addAll(businesses);
					Business business = new Business();
					//保存洗车点信息
					business._save(businessArrayList);
					if (callBack!=null){
						callBack.onSuccess(businesses);
					}
				} catch (Exception e) {
					if (callBack!=null){
						callBack.onFailure(0,"");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (callBack!=null){
					callBack.onFailure(statusCode,error_msg);
				}
			}
		});
	}



	/**
	 * 分页获取洗车点
	 */
	public static void getBusinessesPaging(Context mContext,HashMap<String, String> params ,
										   final DataCallBack callBack){
		HttpUtils.get(mContext,"/api/shops/businesses", params,new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {
					String resultData = data.toString();
					JSONObject jsonObject = new JSONObject(resultData);
					ArrayList<Business> businesses = new Gson().fromJson(jsonObject.getJSONArray("businesses").toString(),
							new TypeToken<ArrayList<Business>>() {}.getType());
					if (businesses == null) {
						businesses = new ArrayList<Business>();
					}

					// Same status filter as getBusinesses. This variant never calls _save, so
					// paged results are only handed to the callback.
					for (int i = 0; i < businesses.size(); i++) {
						if (businesses.get(i).getStatus()!=1){
							businesses.remove(i);
							i--;
						}
					}
					if (callBack!=null){
						callBack.onSuccess(businesses);
					}
				} catch (Exception e) {
					if (callBack!=null){
						callBack.onFailure(0,"");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (callBack!=null){
					callBack.onFailure(statusCode,error_msg);
				}
			}
		});
	}

	/** 退出登录 */
	public static void logOut(Context mContext,final DataCallBack callBack){

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		HttpUtils.get(mContext, Constants.API_LOGOUT, params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				if(callBack != null)
					callBack.onSuccess(data);
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(callBack != null)
					callBack.onFailure(statusCode,error_msg);
			}
		});
	}

	/**
	 * 取消推送cid
	 * @param mContext
	 * @param dataCallBack
	 */
	public static void cancelPushCid(Context mContext,final DataCallBack dataCallBack) {
		HashMap<String,String> params=new HashMap<String,String>();
		// The push provider name is fixed here, and the cid comes from Variable.
		params.put("provider","igetui");
		params.put("cid", Variable.getCid());
		HttpUtils.get(mContext, "/api/basic/cancel_push_cid", params, new HttpRequestCallBack() {
			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (dataCallBack!=null){
					dataCallBack.onFailure(statusCode,error_msg);
				}
			}

			@Override
			public void onSuccess(Object data) {
				if (dataCallBack!=null){
					dataCallBack.onSuccess(data);
				}
			}

		});
	}

	/** 获取更新日志 */
	@SuppressWarnings("unchecked")
	public static void getUpdateLogs(final Context context, final int from, final int count,
			final DPUtil.GetArryDataCallBack callBack) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("type", MimiApplication.APP_TYPE + "");
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, "/api/basic/update_log", params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {
					String resultData = data.toString();
					JSONObject jsonObject = new JSONObject(resultData);

					ArrayList<UpdateInfo> updateInfos = new Gson().fromJson(
							jsonObject.getJSONArray("logs").toString(), new TypeToken<ArrayList<UpdateInfo>>() {
							}.getType());
					// from and count are echoed back to the callback so the caller can place this
					// page of logs. The fourth argument is always 0.
					callBack.onSuccess(updateInfos, from, count, 0);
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

	/** 获取安装包下载地址 */
	@SuppressWarnings("unchecked")
	public static void checkForUpdate(final Context context, final DataCallBack callBack) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("build", Utils.getVersionCode() + "");
		params.put("type", MimiApplication.APP_TYPE + "");
		HttpUtils.get(context, "/api/basic/check_for_update", params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {
					String resultData = data.toString();
					JSONObject jsonObject = new JSONObject(resultData);

					// A reply that is not a JSON object throws in the line above and is reported
					// as onFailure(0, ""). Only a parsed result is saved before onSuccess is
					// called.
					UpdateInfo updateInfo = new Gson().fromJson(jsonObject.toString(), UpdateInfo.class);
					if (updateInfo == null) {
						callBack.onFailure(0, "");
					} else {
						updateInfo.saveUpdateInfo(context, updateInfo);
						callBack.onSuccess(updateInfo);
					}
				} catch (Exception e) {
					callBack.onFailure(0, "");
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				callBack.onFailure(statusCode, error_msg);
			}
		});
	}

	public static void getDataAutoList(Context mContext,String find_type,int from,int count,
									   int month_number,final DataCallBack callBack){
		HashMap<String,String> map=new HashMap<>();
		map.put("type", find_type);
		map.put("from", String.valueOf(from));
		map.put("count", String.valueOf(count));
		// month_number is only meaningful for the "lost_user" type and is left out for every other
		// type.
		if ("lost_user".equals(find_type)){
			map.put("month_number", month_number+"");
		}
		HttpUtils.get(mContext,"/api/shops/user_data_list",map,new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				if(callBack != null) {
					Gson gson = new Gson();
					try {
						JSONObject jo = new JSONObject(data.toString());
						ArrayList<UserAuto> uas = gson.fromJson(jo.getJSONArray("user_autos").toString(),
								new TypeToken<ArrayList<UserAuto>>(){}.getType());
						// An empty list is still a success; only a null Gson result is reported as
						// onFailure(0, "empty").
						if(uas != null) {
							callBack.onSuccess(uas);
						} else {
							callBack.onFailure(0,"empty");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.onFailure(-1,"解析错误");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(callBack != null){
					callBack.onFailure(statusCode,error_msg);
				}
			}
		});
	}

	public static void getPromotionAutoSelected(Context mContext,HashMap<String,String> map,final DataCallBack callBack){
		HttpUtils.get(mContext, "/api/autos/get_user_auto", map, new HttpRequestCallBack() {

			@Override
			public void onSuccess(final Object data) {
				// Parsing runs on a new background thread, so the callback fires on that thread,
				// not on the thread that delivered the response. Callers that touch views must
				// switch threads themselves.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
							JSONObject jo = new JSONObject(data.toString());
							// optJSONArray returns null when "user_autos" is missing. The toString
							// call below then throws, which ends in onFailure(-1, ...).
							JSONArray array = jo.optJSONArray("user_autos");
							Gson gson = new Gson();
							ArrayList<UserAuto> uas = gson.fromJson(array.toString(),
									new TypeToken<ArrayList<UserAuto>>() {}.getType());
							if (callBack != null) {
								callBack.onSuccess(uas);
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (callBack != null) {
								callBack.onFailure(-1, "数据解析错误！");
							}
						}
					}
				}).start();
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (callBack != null) {
					callBack.onFailure(statusCode, error_msg);
				}
			}
		});
	}


	/** 获取提现记录 **/
	public static void getWithdrawApplies(final Context context, final int from, final int count,
			final DataCallBack callBack) {


		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("from", from + "");
		params.put("count", count + "");

		HttpUtils.get(context, "/api/shops/withdraw_applies", params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {

					// 解析返回的数据
					Gson gson = new Gson();
					ArrayList<Withdraw_applies> datas = new ArrayList<Withdraw_applies>();
					JSONObject jsonObject = new JSONObject(data.toString());
					JSONArray array = jsonObject.getJSONArray("withdraw_applies");
					if (array != null) {
						datas = gson.fromJson(array.toString(), new TypeToken<ArrayList<Withdraw_applies>>() {
						}.getType());
						if (datas != null) {
							for (int i = 0; i < datas.size(); i++) {
								
								// Each record's time objects are flattened into plain second
								// values via getSec. Records with a null time keep the flat field
								// unset.
								if (datas.get(i).getTransfer_time() != null)
									datas.get(i).setTransferTime(datas.get(i).getTransfer_time().getSec());

								if (datas.get(i).getCreated() != null)
									datas.get(i).setCreatedTime(datas.get(i).getCreated().getSec());

							}
						}
					} 
					callBack.onSuccess(datas);
				} catch (Exception e) {
					callBack.onFailure(0, "");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				callBack.onFailure(statusCode, error_msg);
			}
		});

	}

	/**
	 *编辑用户车辆信息
	 * @param tag 发起页面的标识
	 * @param userAuto 编辑的车辆信息
	 * @param isEncryption 是否加密
	 * @param callBack 结果回调
	 */
	public static void editUserAuto(final Context context,String tag,final UserAuto userAuto,
									boolean isEncryption,final DataCallBack callBack){
		final HashMap<String,String> map=new HashMap<>();
		// userAuto must be non-null, and get_id is always sent. The fields below are sent only
		// when their source object is present.
		map.put("user_auto_id",userAuto.get_id());
		map.put("energy_type",userAuto.getEnergy_type()+"");
		if (userAuto.getAuto_license()!=null){
			map.put("auto_license_province",userAuto.getAuto_license().getProvince());
			map.put("auto_license_number",userAuto.getAuto_license().getNumber());
		}
		if (userAuto.getAuto_brand()!=null){
			map.put("auto_brand_id",userAuto.getAuto_brand().get_id());
		}
		if (userAuto.getAuto_series()!=null){
			map.put("auto_series_id",userAuto.getAuto_series().get_id());
		}
		if (userAuto.getAuto_model()!=null){
			map.put("auto_model_id",userAuto.getAuto_model().get_id());
		}

		// The name, mobile, cert_no and remark fields, and the is_encryption flag, are sent only
		// when userinfo is present. The text fields are sent only when they are also non-blank, so
		// a blank value leaves the server copy untouched rather than clearing it.
		if(userAuto.getUserinfo()!=null){
			if (StringUtils.isNotBlank(userAuto.getUserinfo().getName())){
				map.put("name",userAuto.getUserinfo().getName());
			}
			if (StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())){
				map.put("mobile",userAuto.getUserinfo().getMobile());
			}
			if (StringUtils.isNotBlank(userAuto.getCert_no())){
				map.put("cert_no",userAuto.getCert_no());
				LogUtil.d("身份证");
			}

			if (StringUtils.isNotBlank(userAuto.getUserinfo().getRemark())){
				map.put("remark",userAuto.getUserinfo().getRemark());
			}
			map.put("is_encryption",isEncryption?"1":"0");
		}

		HashMap<String, Object> remarkKey = new HashMap<>();
		remarkKey.put("remark", "");
		HttpUtils.post(context,"/api/autos/edit_user_auto",map,remarkKey,new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				// The local copy is updated with the same object that was sent, not with anything
				// from the response body. The callback receives that object too.
				Variable.updateUserAuto(context, userAuto);
				if (callBack!=null){
					callBack.onSuccess(userAuto);
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (callBack!=null){
					callBack.onFailure(statusCode,error_msg);
				}
			}
		},tag);

	}

	public static void getUserCardDetail(Context context,String user_card_id,final DataCallBack cb) {
		HashMap<String, String> params = new HashMap<>();
		params.put("user_card_id", user_card_id);
		HttpUtils.get(context, "/api/shops/user_card_details", params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(final Object data) {
				new AsyncTask<String, String, Object>() {

					@Override
					protected Object doInBackground(String... params) {
						Object result = null;
						try {
							// The response object is cast directly instead of being re-parsed from
							// text. Any other type throws here, leaves result null, and is
							// reported as onFailure(0, "").
							JSONObject jo = (JSONObject) data;
							User_cards user_card = new Gson().fromJson(jo.getJSONObject("user_card").toString(),
									User_cards.class);
							result = user_card;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return result;
					}

					@Override
					protected void onPostExecute(Object result) {
						if (result != null) {
							cb.onSuccess(result);
						} else {
							cb.onFailure(0, "");
						}
						super.onPostExecute(result);
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				//获取失败的情况处理
				if (cb != null) {
					cb.onFailure(statusCode, error_msg);
				}
			}
		});
	}

	/**
	 * 获取平台列表
	 * @param context
	 * @param cb
	 */
	public static void getVehicleServicePlatform(Context context,int cityId,final DataCallBack cb){
		HashMap<String,String> params = new HashMap<>();
		params.put("city",cityId+"");
		HttpUtils.get(context, "/api/auto_loan_logs/get_support_service_platforms", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(data.toString());
					List<VehicleServicePlatform> list = gson.fromJson(jsonObject.getJSONArray("support_service_platforms").toString(),
							new TypeToken<ArrayList<VehicleServicePlatform>>(){}.getType());
					if (cb != null) {
						if (list != null) {
							cb.onSuccess(list);
						} else {
							// A null list becomes onFailure(0, "empty data"), while an empty list
							// is still passed to onSuccess.
							cb.onFailure(0, "empty data");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (cb != null) {
						cb.onFailure(-1, "data parse error");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (cb != null) {
					cb.onFailure(statusCode, error_msg);
				}
			}
		});
	}


	/**
	 * 店铺获取任务奖励列表
	 * @param context
	 * @param dataCallBack
	 */
	public static void getShopawardList(Context context, final DataCallBack dataCallBack) {
		HttpUtils.get(context, "/api/promotion_activitie/shop_user_card_award_list", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try{
					JSONObject jsonObject = (JSONObject) data;
					Gson gson = new Gson();
					// A missing "aaData" array throws JSONException and is reported as
					// onFailure(-1, "data parse error").
					List<ShopMissionAward> aawardList = gson.fromJson(jsonObject.getJSONArray("aaData").toString(),
							new TypeToken<ArrayList<ShopMissionAward>>() {}.getType());
					if(dataCallBack != null){
						dataCallBack.onSuccess(aawardList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (dataCallBack != null) {
						dataCallBack.onFailure(-1, "data parse error");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(dataCallBack != null){
					dataCallBack.onFailure(statusCode, error_msg);
				}
			}
		});
	}

	/**
	 * 获取店铺任务中奖收益
	 * @param context
	 * @param dataCallBack
	 */
	public static void getShopawardinfo(Context context, final DataCallBack dataCallBack) {
		HttpUtils.get(context, "/api/promotion_activitie/shop_user_card_award_info", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try{
					JSONObject jsonObject = (JSONObject) data;
					Gson gson = new Gson();
					ShopMissionAward aawardInfo;

					// The mission-award red tip is 1 exactly when "aaData" is a JSON object and 0
					// otherwise, including when the key is missing.
					JSONObject jo = jsonObject.optJSONObject("aaData");
					if (jo != null) {
						Variable.getControlRedtip().setMisawardTip(1);
					} else {
						Variable.getControlRedtip().setMisawardTip(0);

					}

					// The object returned by getControlRedtip was changed in place above and is
					// handed back through setControlRedtip.
					Variable.setControlRedtip(Variable.getControlRedtip());

					if (jo != null) {
						aawardInfo = gson.fromJson(jo.toString(), ShopMissionAward.class);
					} else {
						aawardInfo = null;
					}

					// When there is no "aaData" object, onSuccess is still called, with null, so
					// callers must treat a null result on success as "no award".
					if(dataCallBack != null){
						dataCallBack.onSuccess(aawardInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (dataCallBack != null) {
						dataCallBack.onFailure(-1, "data parse error");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(dataCallBack != null){
					dataCallBack.onFailure(statusCode, error_msg);
				}
			}
		});
	}

	/**
	 * 获取店铺问卷调查权限
	 * @param context
	 * @param dataCallBack
	 */
	public static void getQuestionNaires(Context context, final DataCallBack dataCallBack) {
		HttpUtils.get(context, "/api/shops/get_questionnaires", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try{
					JSONObject jsonObject = (JSONObject) data;
					Gson gson = new Gson();
					String forUrl;

					List<FormData> forData= gson.fromJson(jsonObject.getJSONArray("formData").toString(),
							new TypeToken<ArrayList<FormData>>() {}.getType());

					// Only the first form decides the tips. Type 2 turns on the
					// questionnaire-award tip and turns off the settings tip; any other type does
					// the opposite. The shop tip is on whenever at least one form exists.
					if (forData != null &&forData.size()>0) {
						forUrl = forData.get(0).getUrl();
						if (forData.get(0).getType() == 2) {
							Variable.getControlRedtip().setQesawardTip(1);
							Variable.getControlRedtip().setSettingTip(0);
						} else {
							Variable.getControlRedtip().setQesawardTip(0);
							Variable.getControlRedtip().setSettingTip(1);
						}

						Variable.getControlRedtip().setShopTip(1);

					} else {
						Variable.getControlRedtip().setQesawardTip(0);
						Variable.getControlRedtip().setShopTip(0);
						Variable.getControlRedtip().setSettingTip(0);
						forUrl = "";

					}

					Variable.setControlRedtip(Variable.getControlRedtip());

					if(dataCallBack != null){
						dataCallBack.onSuccess(forUrl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (dataCallBack != null) {
						dataCallBack.onFailure(-1, "data parse error");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(dataCallBack != null){
					dataCallBack.onFailure(statusCode, error_msg);
				}
			}
		});
	}
	/**
	 * 保险信息
	 * @param context
	 */
	public static void getInsuranceGiftPackage(Context context, final DataCallBack dataCallBack) {
		HttpUtils.get(context, "/api/shops/get_insurance_gift_package", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try {
					JSONObject jsonObject = new JSONObject(data.toString());
					// "shop_cards" is passed on as a raw JSONObject. If it is absent or not an
					// object, the result is onFailure(0, "data is empty").
					JSONObject jo = jsonObject.optJSONObject("shop_cards");
					if (dataCallBack != null) {
						if (jo != null) {
							dataCallBack.onSuccess(jo);
						} else {
							dataCallBack.onFailure(0, "data is empty");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (dataCallBack != null) {
						dataCallBack.onFailure(-1, "data parse error");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (dataCallBack != null) {
					dataCallBack.onFailure(statusCode, error_msg);
				}
			}
		});
	}

	/**
	 * 更新设备的MAC信息
	 */
	public static void updateDeviceMac(Context context) {
		String appId = Variable.getAppid();
		String appSecret = Variable.getAppsecret();
		// Without an appid and app secret, no request is made at all. The request result is
		// ignored either way.
		if (StringUtils.isBlank(appId) || StringUtils.isBlank(appSecret)) return;

		// 生成参数
		HashMap<String,String> params = new HashMap<>();
		// Both device values travel in the map passed as the fourth argument of HttpUtils.post;
		// params stays empty.
		HashMap<String, Object> remarkKey = new HashMap<>();
		remarkKey.put("unique_id", Utils.getDeviceId(context));
		remarkKey.put("mac", DeviceUtil.getMac(context));
		HttpUtils.post(context, "/api/basic/update_device_mac", params, remarkKey, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {

			}

			@Override
			public void onFailure(int statusCode, String error_msg) {

			}
		});

	}
	/**上传页面访问日志*/
	public static void addPageView(Context context, String userAutoId, String conttoller, String action) {
		HashMap<String,String> params = new HashMap<>();
		if (StringUtils.isNotBlank(userAutoId)) {
			params.put("user_auto_id",userAutoId);
		}
		if (StringUtils.isNotBlank(conttoller)) {
			params.put("controller",conttoller);
		}
		if (StringUtils.isNotBlank(action)) {
			params.put("action",action);
		}
		// Fire-and-forget: a null callback is passed, and blank arguments are simply left out of
		// the query.
		HttpUtils.get(context, "/api/decisions/upload_decision_log", params, null);
	}

	/**
	 * 获取用户详情
	 */
	public static void getUserInfo(Context context, String pycardId, String userId,
								   String tag, final DataCallBack cb) {
		HashMap<String, String> params = new HashMap<>();
		// Either or both identifiers may be sent. If both are blank, the request goes out with no
		// identifier.
		if (!StringUtils.isBlank(pycardId)) {
			params.put("physical_card_id", pycardId);
		}
		if (!StringUtils.isBlank(userId)) {
			params.put("user_id", userId);
		}
		HttpUtils.get(context, Constants.API_USERINFO, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try {
					JSONObject jo = new JSONObject(data.toString());
					User user = new Gson().fromJson(jo.getJSONObject("user").toString(), User.class);
					if (cb != null) {
						cb.onSuccess(user);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (cb != null) {
						cb.onFailure(0,"");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (cb != null) {
					cb.onFailure(statusCode, error_msg);
				}
			}
		}, tag);
	}

}
