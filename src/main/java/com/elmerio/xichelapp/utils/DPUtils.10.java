package com.elmerio.xichelapp.utils;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.CorporateImageUploadEntity;
import com.elmerio.xichelapp.entity.InstranceSummary;
import com.elmerio.xichelapp.entity.ShopFollowBusiness;
import com.elmerio.xichelapp.entity.ShopMarketingActivityEntity;
import com.elmerio.xichelapp.entity.ShopOpportunityStatistic;
import com.elmerio.xichelapp.entity.TakeAutoDetailEntity;
import com.elmerio.xichelapp.entity.TakeAutoListEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers around HttpUtils for marketing activities, statistics, follow-ups, shooting
 * records and shop settings. Every method tolerates a null DataCallBack, except
 * uploadImageForEleFence, whose progress callback is used without a null check.
 */
public class DPUtils {

 
	/**
	 * 获取营销活动详情
	 * @param context
	 * @param shop_marketing_activity_id
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityDetail(Context context, String shop_marketing_activity_id, final DataCallBack callBack){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("_id", shop_marketing_activity_id);
		HttpUtils.get(context, "/api/shop_marketing_activities/shop_marketing_detail", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					ShopMarketingActivityEntity marketingActivityEntity = null;
					try {
						JSONObject jo = new JSONObject(obj.toString());
						JSONObject jo_activity_detail = jo.optJSONObject("shop_marketing_activity");
						// user_auto_count is read from the top level of the response, not from the
						// activity object. optInt gives 0 when it is absent.
						int user_auto_count = jo.optInt("user_auto_count");
						if (jo_activity_detail != null){
							marketingActivityEntity = new Gson().fromJson(jo_activity_detail.toString(), ShopMarketingActivityEntity.class);
						}
						if (marketingActivityEntity != null) {
							marketingActivityEntity.setUser_auto_count(user_auto_count);
						}
						// onSuccess receives null when "shop_marketing_activity" is missing or not
						// an object.
						callBack.onSuccess(marketingActivityEntity);
					} catch (JSONException e) {
						e.printStackTrace();
						// Calls this anonymous class's own onFailure, so a malformed body reaches
						// the caller as code -1 rather than as a success.
						onFailure(-1, "data parse error");
					}
				}
			}
			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 编辑营销活动
	 * @param context
	 * @param activity_id
	 * @param body
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityEdit(Context context, String activity_id, String body, final DataCallBack callBack){
		HashMap<String,String> params = new HashMap<>();
		params.put("_id", activity_id);
		HttpUtils.post(context, "/api/shop_marketing_activities/edit_shop_marketing_activity", params, body, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 创建营销活动
	 * @param context
	 * @param params
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityCreate(Context context, HashMap<String, Object> params, final DataCallBack callBack){
        // Create has no query parameters; everything is in the body map.
        HttpUtils.post(context, "/api/shop_marketing_activities/create_shop_marketing_activity", null, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 删除营销活动
	 * @param context
	 * @param activity_id
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityDelete(Context context, String activity_id, final DataCallBack callBack){
		HashMap<String,String> params = new HashMap<>();
		params.put("_id", activity_id);
		// Delete sends the id in the query with an empty body.
		HttpUtils.post(context, "/api/shop_marketing_activities/delete_shop_marketing_activity", params, "", new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 编辑营销活动的推送、订阅及优惠券文案
	 * @param context
	 * @param activity_id
	 * @param is_login_subscribe_coupons_examined  审核开关状态
	 * @param push_input
	 * @param msg_input
	 * @param coupon_input
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityMsgEdit(Context context, String
                                                               activity_id, int is_login_subscribe_coupons_examined, String push_input, String msg_input, String coupon_input, final DataCallBack callBack){
		HashMap<String,String> params = new HashMap();
		params.put("shop_marketing_activity_id", activity_id);
		// The switch state goes in the query as its decimal text, while the three copy texts go in
		// the body.
		params.put("is_examined_open", is_login_subscribe_coupons_examined+"");
		LogUtil.d("提交的开关状态"+is_login_subscribe_coupons_examined);
		HashMap<String, Object> params1 = new HashMap<String, Object>();
		params1.put("push_copy",  push_input);
		params1.put("subscribe_copy",  msg_input);
		params1.put("coupon_copy",  coupon_input);

		HttpUtils.post(context, "/api/shop_marketing_activities/edit_shop_marketing_information", params, params1, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 结束未跟进车主列表
	 * @param context
	 * @param activity_id
	 * @param all
	 * @param type
	 * @param auto_owner_ids
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityNoFollowUserListEdit(Context context, String activity_id, int all, int type, List<String> auto_owner_ids, final DataCallBack callBack){
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("is_select_all", all);
		params.put("shop_marketing_activity_id", activity_id);
		params.put("intent", type);
		if (auto_owner_ids != null && !auto_owner_ids.isEmpty()){
			// Ids are sent as indexed keys user_auto_ids[0], user_auto_ids[1], ... A null or empty
			// list sends no ids at all.
			for (int i = 0;i<auto_owner_ids.size();i++){
				params.put("user_auto_ids["+i+"]", auto_owner_ids.get(i));
			}
		}
		HttpUtils.post(context, "/api/shop_marketing_activities/set_end_shop_marketing_activity", null, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 获取机会统计
	 * @param context
	 * @param callBack
	 *
	 */
	public static void requestShopOpportunityStatistic(Context context, final DataCallBack callBack){
		HttpUtils.get(context, "/api/basic/first_statistic", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				// The whole response body is parsed with Gson here, with no wrapping key and no
				// catch.
				ShopOpportunityStatistic statistic = parseJsonObj(obj, ShopOpportunityStatistic.class);
				if (callBack != null) {
					callBack.onSuccess(statistic);
				}
				// 无数据或需要重试时缓存时间较短
				boolean needRetry = statistic == null || statistic.is_need_retry()==1;
				// The cached value may be null. Null or retry-flagged results are kept for 30
				// instead of 180, so the next refresh comes sooner.
				MimiApplication.getCache().put("shop_statistic_cache", statistic, needRetry?30:180);
			}
			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 获取重点追踪车主详情
	 * @param context
	 * @param shopFollowBusinessId
	 * @param shopFollowBusinessAlias
	 * @param callBack
	 *
	 */
	public static void requestShopFollowBusiness(Context context, String shopFollowBusinessId, String shopFollowBusinessAlias, final DataCallBack callBack){
		HashMap<String, String> params = new HashMap<String, String>();
		// The id is sent only when not blank. The alias is always put, even when null.
		if (StringUtils.isNotBlank(shopFollowBusinessId)) {
			params.put("shop_follow_business_id", shopFollowBusinessId);
		}
		params.put("shop_follow_business_alias", shopFollowBusinessAlias);
		HttpUtils.get(context, "/api/follow_businesses/shop_follow_business_detail", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				ShopFollowBusiness shopFollowBusiness = null;
				// A JSON parse error is only logged. The caller still gets onSuccess, with null.
				try {
					shopFollowBusiness = parseJsonObj(obj, ShopFollowBusiness.class, "shop_follow_business");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (callBack != null) {
					callBack.onSuccess(shopFollowBusiness);
				}

			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 修改营销短信模板
	 * @param context
	 * @param record_id
	 * @param status
	 * @param content
	 * @param user_auto_ids
	 * @param callBack
	 *
	 */
	public static void requestMarketingSMSEdit(Context context, String record_id, int status, String content, List<String> user_auto_ids, final DataCallBack callBack){
		HashMap<String,String> p1 = new HashMap<String,String>();
		p1.put("record_id",record_id);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("status", status);
		params.put("sms_copy", content);
		// Same indexed-key form as above. A null or empty list sends no user_auto_ids.
		if (user_auto_ids != null && !user_auto_ids.isEmpty()){
			for (int i = 0;i<user_auto_ids.size();i++){
				String id = user_auto_ids.get(i);
				params.put("user_auto_ids["+i+"]", id);
			}
		}
		HttpUtils.post(context, "/api/shop_marketing_activities/edit_send_record", p1 , params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 获取投保速享资料信息
	 * @param context
	 * @param callBack
	 *
	 */
	public static void requestInstranceDataSummary(Context context, final DataCallBack callBack){
		HttpUtils.get(context, "/api/shops/insurance_data_summary", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				InstranceSummary instranceSummary = null;
				// As above, a parse error or a missing "shop" key yields onSuccess(null), never
				// onFailure.
				try {
					instranceSummary = parseJsonObj(obj, InstranceSummary.class, "shop");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (callBack != null) {
					callBack.onSuccess(instranceSummary);
				}

			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 上传付款凭证
	 * @param context
	 * @param payment_voucher_img_url
	 * @param shop_name
	 * @param callBack
	 *
	 */
	public static void uploadCorporateImage(Context context, final String payment_voucher_img_url, final String shop_name, final DataCallBack callBack){
		// The voucher must already be an uploaded URL. Otherwise no request is made and the caller
		// gets onFailure(0, "").
		if(StringUtils.isUrlString(payment_voucher_img_url)){
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("appid",Constants.appid);

		ArrayList<String> urlList = new ArrayList<String>();
			urlList.add(payment_voucher_img_url);
			CorporateImageUploadEntity entity = new CorporateImageUploadEntity(shop_name, urlList);
			String body = new Gson().toJson(entity);

			HttpUtils.post(context, "/api/products/post_order_payment_vouchers", params, body,
					new HttpRequestCallBack() {
						
						@Override
						public void onSuccess(Object obj) {
							if (callBack != null) {
								callBack.onSuccess(obj);
							}
						}
						
						@Override
						public void onFailure(int code, String msg) {
							if (callBack != null) {
								callBack.onFailure(code, msg);
							}
						
						}
					});
		} else {
			if (callBack != null){
				callBack.onFailure(0, "");
			}
		}
	}

	/**
	 * 车险云电子围栏-获取图片信息
	 * @param context
	 * @param path
	 * @param type
	 * @param getDataProgressCallBack
	 * 
	 */
	public static void uploadImageForEleFence(final Context context, String path, final int type, final DPUtil.GetDataProgressCallBack getDataProgressCallBack){
		LogUtil.d("mimi路径"+path);
		if (StringUtils.isUrlString(path)){
			// A path that is already a URL skips compression and upload. onSuccess then receives
			// the path itself, whereas the upload branch passes the whole response JSON, so
			// callers must handle both shapes.
			getDataProgressCallBack.onSuccess(path);
		} else {
			final HashMap<String,String> param = new HashMap<>();
			// Only types 9, 10 and 11 add a "type" parameter. Any other value uploads without one.
			switch (type){
				case 9:
					param.put("type", "auto_license");
					break;
				case 10:
					param.put("type", "mobile");
					break;
				case 11:
					param.put("type", "vin_code");
					break;
				default:
					break;
			}

			BitmapUtil.compressPicture(context, path, new DataCallBack() {
				@Override
				public void onSuccess(Object obj) {
					// compressPicture reports the compressed file's path as a String.
					String filename = (String) obj;
					final File mFile = new File(filename);
					param.put("appid",Constants.appid);
					HashMap<String,File> params = new HashMap<>();
					params.put("file", mFile);

					HttpUtils.upLoad(context, "/api/take_autos/get_image_content", param, params, new DataProgerssCallBack() {
						@Override
						public void onSuccess(Object obj) {
							try {
								JSONObject jo = new JSONObject(obj.toString());
								// "rt" is compared as a string. getString throws when "rt",
								// "content" or "message" is missing, and the catch below turns
								// that into onFailed("").
								if(jo.getString("rt").equals("1")){
									Gson gson = new Gson();
									// A success flag with a blank "content" is still reported
									// through onFailed, carrying that blank content as the
									// message.
									if(StringUtils.isBlank(jo.getString("content"))){
										getDataProgressCallBack.onFailed(jo.getString("content"));
									}else {
										LogUtil.d("成功获取证件信息"+jo.getString("content"));
										getDataProgressCallBack.onSuccess(obj.toString());
									}

								}else{
									getDataProgressCallBack.onFailed(jo.getString("message"));
								}
							} catch (Exception e) {
								getDataProgressCallBack.onFailed("");
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int error_type, String msg) {
							getDataProgressCallBack.onFailed(msg);
						}

						@Override
						public void onLoading(long count, long progress) {
							// Reported progress lags the real one by a twentieth of the total and
							// is clamped at zero. With count 2000: progress 50 gives 50 - 100 =
							// -50, reported as 0; progress 1000 gives 900. With count below 20,
							// count/20 is 0 and progress passes through unchanged.
							long offset = progress - (count/20);
							if (offset < 0){
								offset = 0;
							}
							getDataProgressCallBack.onProgress(count, offset);
						}
					});

				}

				@Override
				public void onFailure(int errorType, String msg) {
					getDataProgressCallBack.onFailed("图片压缩失败");
				}
			});

		}
	}

	
	/**
	 * 添加拍摄记录
	 * @param context
	 * 
	 * @param callBack
	 * 
	 */
	public static void addShootingRecord(Context context,String car_number,String mobile,String frame_number,String car_img_url,long car_img_date,String mobile_img_url,long mobile_img_date,String frame_img_url,long frame_img_date,String address,double gpsx, double gpsy,final DataCallBack callBack){
		// The license-plate image URL is the one required field. Without it no request is made and
		// the caller gets onFailure(0, "").
		if(StringUtils.isUrlString(car_img_url)){
			HashMap<String,String> params = new HashMap<String,String>();
			
			HashMap<String,Object> params1 = new HashMap<String,Object>();
			params.put("appid",Constants.appid);
			params1.put("auto_license", car_number);
			// Optional fields are omitted entirely when blank, and dates are omitted when not
			// positive, so 0 means "no date".
			if(StringUtils.isNotBlank(mobile)){
				params1.put("mobile", mobile);
			}
			if(StringUtils.isNotBlank(frame_number)){
				params1.put("vin_code", frame_number);
			}
			if(StringUtils.isNotBlank(mobile_img_url)){
				params1.put("mobile_img_url", mobile_img_url);
			}
			if(mobile_img_date>0){
				params1.put("mobile_take_date", mobile_img_date);
			}
			if(StringUtils.isNotBlank(frame_img_url)){
				params1.put("vin_code_img_url", frame_img_url);
			}
			if(frame_img_date>0){
				params1.put("vin_code_take_date", frame_img_date);
			}
			
			params1.put("auto_license_img_url", car_img_url);
			if(car_img_date>0){
				params1.put("auto_license_take_date", car_img_date);
			}
			params1.put("take_address", address);
			// gpsx is sent as latitude and gpsy as longitude.
			params1.put("baidu_latitude", gpsx);
			params1.put("baidu_longitude", gpsy);
			HttpUtils.post(context, "/api/take_autos/add_take_auto", params, params1,
					new HttpRequestCallBack() {
						
						@Override
						public void onSuccess(Object obj) {
							if (callBack != null) {
								callBack.onSuccess(obj);
							}
						}
						
						@Override
						public void onFailure(int code, String msg) {
							if (callBack != null) {
								callBack.onFailure(code, msg);
							}
						
						}
					});
		} else {
			if (callBack != null){
				callBack.onFailure(0, "");
			}
		}
		
	}
	
	/**
	 * 补充拍摄记录
	 * @param context
	 * 
	 * @param callBack
	 * 
	 */
	public static void editShootingRecord(Context context,String take_auto_id,String mobile,String frame_number,String mobile_img_url,long mobile_img_date,String frame_img_url,long frame_img_date,final DataCallBack callBack){
		HashMap<String,String> params = new HashMap<String,String>();
		HashMap<String,Object> params1 = new HashMap<String,Object>();
		params.put("appid",Constants.appid);
		params.put("take_auto_id", take_auto_id);
		// Only non-blank fields and positive dates are sent, so fields not passed are left out of
		// the edit request.
		if(StringUtils.isNotBlank(mobile)){
			params1.put("mobile", mobile);
		}
		if(StringUtils.isNotBlank(frame_number)){
			params1.put("vin_code", frame_number);
		}
		if(StringUtils.isNotBlank(mobile_img_url)){
			params1.put("mobile_img_url", mobile_img_url);
		}
		if(mobile_img_date>0){
			params1.put("mobile_take_date", mobile_img_date);
		}
		if(StringUtils.isNotBlank(frame_img_url)){
			params1.put("vin_code_img_url", frame_img_url);
		}
		if(frame_img_date>0){
			params1.put("vin_code_take_date", frame_img_date);
		}
		HttpUtils.post(context, "/api/take_autos/edit_take_auto", params, params1,
				new HttpRequestCallBack() {
					
					@Override
					public void onSuccess(Object obj) {
						if (callBack != null) {
							callBack.onSuccess(obj);
						}
					}
					
					@Override
					public void onFailure(int code, String msg) {
						if (callBack != null) {
							callBack.onFailure(code, msg);
						}
					
					}
				});
	}


	
	/**
	 * 获取拍摄记录列表
	 * @param context
	 * @param from
	 * @param count
	 * @param start_time
	 * @param end_time
	 * @param car_number
	 * @param callBack
	 * 
	 */
	
	public static void requestTakeAutoList(Context context, final int from, final int count, long start_time, long end_time, String car_number, final ArrayCallback<TakeAutoListEntity> callBack){
		HashMap<String, String> params = new HashMap<>();
		params.put("appid",Constants.appid);
		params.put("from", from + "");
		params.put("count",  count + "");
		// Times of 0 or less leave the range open on that side.
		if (start_time > 0){
			params.put("start_time", start_time+"");
		}
		if (end_time > 0){
			params.put("end_time", end_time+"");
		}
		// Concatenation turns a null car_number into the text "null" rather than omitting the
		// parameter.
		params.put("auto_license", car_number+"");
		HttpUtils.get(context, "/api/take_autos/take_auto_list", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				try {
					JSONObject jo = new JSONObject(obj.toString());
					JSONArray array = jo.optJSONArray("data");

					ArrayList<TakeAutoListEntity> list = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<TakeAutoListEntity>>(){}.getType());
					if (callBack != null) {
						// from and count are echoed back unchanged for paging. total defaults to 0
						// when absent.
						callBack.onSuccess(list, from, count, jo.optInt("total"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse errors reach the caller as onFailure(-1) through this callback's own
					// onFailure.
					onFailure(-1, "data parse error");
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 获取拍照详情
	 * @param context
	 * @param take_auto_id
	 * @param callBack
	 * 
	 */
	
	public static void requestTakeAutoDetail(Context context, String take_auto_id, final DataCallBack callBack){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid",Constants.appid);
		params.put("take_auto_id",take_auto_id);
		HttpUtils.get(context, "/api/take_autos/take_auto_detail", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {

					TakeAutoDetailEntity entity = null;
				try {
					// A parse error or a missing "data" key yields onSuccess(null).
					entity = parseJsonObj(obj, TakeAutoDetailEntity.class, "data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
					if (callBack != null) {
						callBack.onSuccess(entity);
					}

			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 设置小程序支付时是否校验车牌
	 * @param context
	 * @param check
	 * @param callBack
	 * 
	 */

	public static void editMiniprogramPaycheckAutoLicense(Context context, int check, final DataCallBack callBack){
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("is_check", check+"");
		// The setting travels in the query parameters. The body map is always empty.
		HttpUtils.post(context, "/api/shops/set_miniprogram_pay_check_auto_license", params1, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(obj);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	/**
	 * 下载收款码
	 * @param context
	 * @param callBack
	 * 
	 */
	public static void requestPaymentSettingDownloadQRCode(Context context, final DataCallBack callBack){
		HttpUtils.get(context, "/api/shops/download_pay_qrcode", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					// optString gives an empty string, not null, when "qrcode_url" is missing.
					String qrcode_url = jsonObject.optString("qrcode_url");
					if (callBack != null) { callBack.onSuccess(qrcode_url); }
				} catch (JSONException e) { e.printStackTrace(); onFailure(-1, "data parse error"); }
			}
			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) { callBack.onFailure(code, msg); }
			}
		});
	}
	/**
	 * Returns null when key is absent or not an object. Throws JSONException only when the body
	 * itself is not a JSON object.
	 */
	private static <E> E parseJsonObj(Object obj, Class<E> clazz, String key) throws JSONException{
		JSONObject jo = new JSONObject(obj.toString());
		JSONObject jo_data = jo.optJSONObject(key);
		if (jo_data == null){
			return null;
		} else {
			return new Gson().fromJson(jo_data.toString(), clazz);
		}
	}

	private static <E> E parseJsonObj(Object obj, Class<E> clazz){
		return new Gson().fromJson(obj.toString(), clazz);
	}

	/**
	 * Returns an empty list, never null, when the key is missing or the body cannot be parsed.
	 */
	private static <E> ArrayList<E> parseJsonArray(Object obj, String key){
		try {
			JSONObject jo = new JSONObject(obj.toString());
			JSONArray jo_data = jo.optJSONArray(key);
			if (jo_data != null){
				return new Gson().fromJson(jo_data.toString(), new TypeToken<ArrayList<ShopFollowBusiness>>(){}.getType());
			}
		} catch (JSONException e) { e.printStackTrace(); }
		return new ArrayList<>();
	}

}
