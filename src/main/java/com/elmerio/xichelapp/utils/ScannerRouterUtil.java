/*
 * Routes a scanned QR string to the screen it asks for, and chains the two server calls that check
 * a reward code. A code starting with "pay_for_user/" becomes an Orders opened in the pay screen.
 * A code starting with "artificial_offer/" becomes a vehicle plus a category opened in the offer
 * screen. Any other code is ignored. Both routes close the calling activity. In verifyReward, the
 * first DPUtils call turns the scanned text into a verification id, and verifyAward then checks
 * that id. The result or failure goes to the caller's callback, which may be null.
 */
package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elmerio.xichelapp.activity.InsuranceArtificialOfferActivity;
import com.elmerio.xichelapp.activity.InsuranceOrderPayActivity;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Orders;

public class ScannerRouterUtil
{
	public static void dealSPQrCode(final Activity activity, final String qrCode)
	{
		// Only these two prefixes are handled; any other code returns at once with no screen
		// opened.
		if(!qrCode.startsWith("pay_for_user/") && !qrCode.startsWith("artificial_offer/"))
		{
			return;
		}
		StringBuilder builder = new StringBuilder(qrCode);
		// "#type" is five characters, so start + 6 skips the tag and one separator and reads
		// exactly one character: "#type=3" gives "3", while "#type=12" gives only "1".
		int start = builder.indexOf("#type");
		String type = String.valueOf(builder.subSequence(start + 6, start + 7));
		int start2 = builder.indexOf("#from");
		// "#from" is also five characters; the same single-character read gives the sender code
		// that later decides whether a violation service type is added.
		String fromUser = String.valueOf(builder.subSequence(start2 + 6, start2 + 7));
		int start3;
		int service_type = 0;
		if(fromUser.equals("2"))
		{
			// "#violation_service_type" is 23 characters, so start3 + 24 skips the tag and one
			// separator. The value is only read when from is "2"; otherwise service_type stays 0.
			if((start3 = builder.indexOf("#violation_service_type")) != -1)
			{
				service_type = Integer.valueOf(String.valueOf(builder.subSequence(start3 + 24, start3 + 25)));
			}
		}
		if(qrCode.startsWith("pay_for_user/"))
		{
			// String.replace removes every occurrence of the prefix. The #type and #from segments
			// left in the string match none of the keys in parsePayParams, so they are skipped
			// there.
			String replaceStr = qrCode.replace("pay_for_user/", "");
			Orders orders = parsePayParams(replaceStr);
			Intent intent = new Intent(activity, InsuranceOrderPayActivity.class);
			intent.putExtra("order", orders);
			// Integer.valueOf throws NumberFormatException if the character read for type or from
			// is not a digit.
			intent.putExtra("type", Integer.valueOf(type));
			intent.putExtra("from", Integer.valueOf(fromUser));
			if(fromUser.equals("2"))
			{
				intent.putExtra("violation_service_type", service_type);
			}
			activity.startActivity(intent);
			// Finishing after the start removes the scanning screen, so going back does not return
			// to it.
			activity.finish();
		}
		else if(qrCode.startsWith("artificial_offer/"))
		{
			String replaceStr = qrCode.replace("artificial_offer/", "");
			dealOfferEvent(activity, replaceStr);
		}
	}

	/**
	 * Splits on '#' and treats each segment as key=value, with the value being everything after
	 * the first '='. Keys are matched by prefix, and unknown keys are skipped. For example,
	 * "order_id=a1#pay_sum=9.5" sets the id to "a1" and pay_sum to 9.5, and leaves every other
	 * field at its Orders default.
	 */
	private static Orders parsePayParams(final String payParams)
	{
		String[] params = payParams.split("#");
		Orders orders = new Orders();
		for(String param : params)
		{
			// Skips the empty segment that split produces when the string begins with '#'.
			if(TextUtils.isEmpty(param))
			{
				continue;
			}
			// With no '=', indexOf returns -1, so the whole segment becomes the value.
			String value = param.substring(param.indexOf("=") + 1, param.length());
			if(param.startsWith("order_id"))
			{
				orders.set_id(value);
			}
			else if(param.startsWith("pay_sum"))
			{
				orders.setPay_sum(Float.valueOf(value));
			}
			else if(param.startsWith("pay_amount"))
			{
				orders.setPaid_amount(Float.valueOf(value));
			}
			else if(param.startsWith("service_category"))
			{
				orders.setService_category(Integer.valueOf(value));
			}
			else if(param.startsWith("orig_trade_sum"))
			{
				orders.setOrig_trade_sum(Float.valueOf(value));
			}
			else if(param.startsWith("payment_status"))
			{
				orders.setPayment_status(Integer.valueOf(value));
			}
		}
		return orders;
	}

	/**
	 * Same key=value parsing as parsePayParams. auto_province and auto_num fill the licence, and
	 * list_style and category_id fill the category. Both are then sent to the offer screen.
	 */
	public static void dealOfferEvent(final Activity activity, final String offerParams)
	{
		String[] params = offerParams.split("#");
		Auto auto = new Auto();
		AutoLicense autoLicense = new AutoLicense();
		Categorie categorie = new Categorie();
		for(String param : params)
		{
			if(TextUtils.isEmpty(param))
			{
				continue;
			}
			String value = param.substring(param.indexOf("=") + 1, param.length());
			if(param.startsWith("auto_province"))
			{
				autoLicense.setProvince(value);
			}
			else if(param.startsWith("auto_num"))
			{
				autoLicense.setNumber(value);
			}
			else if(param.startsWith("list_style"))
			{
				categorie.setList_style(Integer.valueOf(value));
			}
			else if(param.startsWith("category_id"))
			{
				categorie.set_id(value);
			}
		}
		// The licence display string is the province followed by the number, joined with no
		// separator.
		autoLicense.setString(autoLicense.getProvince() + autoLicense.getNumber());
		auto.setAuto_license(autoLicense);

		Intent intent = new Intent(activity, InsuranceArtificialOfferActivity.class);
		intent.putExtra("categorie", categorie);
		intent.putExtra("auto", auto);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * On the first call's success, its result is turned into a string and passed to verifyAward. A
	 * failure at either step reaches callBack, but only if callBack is not null.
	 */
	public static void verifyReward(final Context context, final String qrCode, final DataCallBack callBack)
	{
		DPUtils.getVerificationId(context, qrCode, new DataCallBack()
		{
			@Override
			public void onSuccess(Object data)
			{
				String verificationCode = data.toString();
				verifyAward(context, verificationCode,callBack);
			}

			@Override
			public void onFailure(int code, String err)
			{
				if(callBack != null)
				{
					callBack.onFailure(code, err);
				}
			}
		});
	}

	/**
	 * 校验奖励码
	 *
	 * @param context
	 * @param verificationCode
	 */
	private static void verifyAward(final Context context, final String verificationCode, final DataCallBack callBack)
	{
		DPUtils.verifyReawardCode(context, verificationCode, new DataCallBack()
		{
			@Override
			public void onSuccess(Object data)
			{
				if(callBack != null)
				{
					callBack.onSuccess(data);
				}
			}

			@Override
			public void onFailure(int code, String err)
			{
				if(callBack != null)
				{
					callBack.onFailure(code, err);
				}
			}
		});
	}
}
