package com.elmerio.xichelapp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DiscountSetting;
import com.elmerio.xichelapp.entity.InsuranceDiscount;
import com.elmerio.xichelapp.entity.InsuranceDiscountCompose;
import com.elmerio.xichelapp.entity.OtherConfigDiscount;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserConfigDiscount;
import com.elmerio.xichelapp.entity.UserConfigRebate;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogView {

	/**
	 * 编辑用户信息
	 */
	public static Dialog editUserMsg(final Context context, String title, boolean isComplete, final UserAuto userAuto, final Fragment fragment, final CommonCallback callback) {
		// Builds but does not show the dialog. Confirm hands the callback a UserAuto with a User,
		// creating either one when absent.
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_replenish_user_simple_msg, null);
		final EditText et_customer_name = view.findViewById(R.id.et_customer_name);
		final EditText et_customer_mobile = view.findViewById(R.id.et_customer_mobile);
		final EditText et_customer_remark = view.findViewById(R.id.et_customer_remark);
		View tv_replenish_title = view.findViewById(R.id.tv_replenish_title);
		TextView tv_title = view.findViewById(R.id.tv_title);
		View lineView = view.findViewById(R.id.clv_line_1);

		if (StringUtils.isNotBlank(title)) {
			tv_title.setText(title);
		}

		// Only the completion variant shows the replenish header; otherwise the header and its
		// divider are both hidden.
		if (isComplete) {
			tv_replenish_title.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(tv_replenish_title, View.VISIBLE);
		} else {
			tv_replenish_title.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(tv_replenish_title, View.GONE);
			lineView.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(lineView, View.GONE);
		}

		String customerName = "";
		String customerMobile = "";
		String customerRemark = "";

		// Without a userAuto the fields stay empty, and confirm starts from a new UserAuto.
		if (userAuto != null) {
			User user = userAuto.getUserinfo();
			if (user != null) {
				customerName = user.getName();
			}
			if (user != null) {
				customerMobile = user._getMobilByEncryption();
			}
			if (user != null) {
				customerRemark = user.getRemark();
			}

			et_customer_remark.setText(customerRemark);
			et_customer_name.setText(customerName);
			et_customer_mobile.setText(customerMobile);
		}

		view.findViewById(R.id.iv_req_mobil_num).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (PermissionUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
					if (fragment != null) {
						// Request code 0x1a comes back through the fragment's result callback when
						// a fragment is given, otherwise through the activity's.
						Utils.openContact(fragment, 0X1a);
					} else {
						// With no fragment, context must be an Activity here and in the permission
						// request below.
						Utils.openContact((Activity) context, 0X1a);
					}
				} else {
					PermissionUtil.requestPermission((Activity) context, new String[]{Manifest.permission.READ_CONTACTS});
				}
			}
		});
		final Dialog dialog = new Dialog(context, R.style.DialogWait);
		dialog.setContentView(view);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Opens the keyboard once the dialog is visible.
				Utils.showSoftInput(context);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Hiding the keyboard needs an Activity; with any other context it is skipped.
				if (context instanceof Activity) {
					Utils.hideSystemSoftInput((Activity) context, et_customer_name);
				}
			}
		});
		view.findViewById(R.id.tib_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialog.dismiss();
			}
		});
		// Snapshot of the prefilled mobile, read by the confirm handler to tell whether the number
		// was edited.
		final String finalCustomerMobile = customerMobile;
		final String finalCustomerMobile1 = customerMobile;
		view.findViewById(R.id.tib_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				String currentAddress = et_customer_remark.getText().toString().trim();
				String customer_mobile = et_customer_mobile.getText().toString().trim();
				String customer_name = et_customer_name.getText().toString().trim();
				if (StringUtils.isBlank(customer_name)) {
					ToastUtil.showShort(context, "请输入客户姓名");
					return;
				}
				// A prefilled mobile may contain '*'. Such a value is accepted only if it is
				// exactly the prefilled one, so an untouched number still passes while a newly
				// typed '*' is rejected.
				if (StringUtils.isNotBlank(customer_mobile) && customer_mobile.contains("*") && !customer_mobile.equals(finalCustomerMobile)) {
					ToastUtil.showShort(context, "输入的手机号含有非法符号");
					return;
				}
				if (!StringUtils.checkPhoneNum(customer_mobile)) {
					ToastUtil.showShort(context, "请输入正确手机号");
					return;
				}
				if (StringUtils.isBlank(customer_mobile)) {
					customer_mobile = "";
				}
				if (StringUtils.isBlank(currentAddress)) {
					currentAddress = "";
				}
				UserAuto autoBean = userAuto;
				if (autoBean == null) {
					autoBean = new UserAuto();
				}
				User user = autoBean.getUserinfo();
				if (user == null) {
					user = new User();
				}
				// needEncryption starts from the user's is_encryption flag. It is cleared when the
				// flag is 1 and a different non-blank number was typed.
				boolean isInnerEncry = user.getIs_encryption() == 1;
				user.setNeedEncryption(isInnerEncry);
				if (user.getIs_encryption() == 1 && StringUtils.isNotBlank(customer_mobile) && !customer_mobile.equals(finalCustomerMobile1)) {
					user.setNeedEncryption(false);
				}
				user.setName(customer_name);
				user.setMobile(customer_mobile);
				user.setRemark(currentAddress);
				autoBean.setUserinfo(user);
				if (callback != null) {
					callback.onCallback(autoBean);
				}
				dialog.dismiss();
			}
		});

		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			// Width is 80% of the screen, e.g. 1080 px gives 864 px.
			params.width = (int) (Utils.getScreenWidth(context) * 0.8f);
			window.setAttributes(params);
		}
		return dialog;
	}
	/**
	 * Shows one numeric input per entry of inputViewHint. It posts the modified entries, then
	 * mirrors them into the cached shop discount settings.
	 */
	public static Dialog showInputInsuranceDiscountDialog(final Context context, final int versionType,
			final List<InsuranceDiscountCompose> inputViewHint, final boolean isInputRebate, final DataCallBack callBack) {
		final View fl_alart_update = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_discount_input_setting, null);
		// No title bar, and touching outside does not cancel, so a half-filled form survives stray
		// taps.
		final Dialog alartDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
		alartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alartDialog.setCanceledOnTouchOutside(false);
		alartDialog.setContentView(fl_alart_update);
		((TextView) alartDialog.findViewById(R.id.tv_title)).setText(StringUtils.getCompanySimpleName(versionType));
		final LinearLayout ll_input_view_parent = alartDialog.findViewById(R.id.ll_input_view_parent);
		int inputHeight = Utils.dip2px(context, 33);
		for (final InsuranceDiscountCompose i : inputViewHint) {
			View view = View.inflate(context, R.layout.item_input_view, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, inputHeight);
			lp.topMargin = Utils.dip2px(context, 10);
			view.setLayoutParams(lp);
			ll_input_view_parent.addView(view);
			EditText editText = view.findViewById(R.id.et_input_view);
			// Hint shows the allowed range, e.g. a limit of 100.0 reads "(0 ~ 100)".
			editText.setHint(i.getHint() + "，(" + 0 + " ~ " + (int) (i.getLimitMax()) + ")");
		}

		alartDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				alartDialog.dismiss();
			}
		});
		alartDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Child i of the container corresponds to inputViewHint.get(i), because the rows
				// were added in list order.
				int childCount = ll_input_view_parent.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View childAt = ll_input_view_parent.getChildAt(i);
					String numberStr = ((EditText) childAt.findViewById(R.id.et_input_view)).getText().toString().trim();
					InsuranceDiscountCompose insuranceDiscountCompose = inputViewHint.get(i);
					int maxLimit = (int) insuranceDiscountCompose.getLimitMax();
					String insuranceName = insuranceDiscountCompose.getHint();
					// Blank inputs leave their entry unchanged and unmarked.
					if (StringUtils.isNotBlank(numberStr)) {
						int numberInt = Integer.parseInt(numberStr);
						if (numberInt < 0 || numberInt > maxLimit) {
							ToastUtil.showShort(context, "请输入正确的" + insuranceName + "（0~" + maxLimit + ")");
							return;
						}
						if (isInputRebate) {
							insuranceDiscountCompose.setUser_rebate(numberInt);
						} else {
							//100 -  x
							insuranceDiscountCompose.setUser_discount(100 - numberInt);
						}
						// Only modified entries are sent and applied to the local settings below.
						insuranceDiscountCompose.setModified(true);
					}
				}
				Map<String, String> map = new HashMap<String, String>();
				for (InsuranceDiscountCompose in : inputViewHint) {
					if (in.isModified()) {
						String value = in.getUser_alias();
						float user_discount = in.getUser_discount();
						float user_rebate = in.getUser_rebate();
						String param_name = in.getParam_name();
						String param_alias = in.getParam_alias();
						if (isInputRebate) {
							// In rebate mode the rebate is sent under the same key as a discount
							// would be.
							user_discount = user_rebate;
						}
						// Key is param_alias[param_name][user_alias], and the value is the float
						// as text, e.g. "85.0".
						String key = param_alias + "[" + param_name + "][" + value + "]";
						map.put(key, user_discount + "");
					}
				}
				HttpUtils.post(context, "/api/products/edit_insurance_strategy", null,
						map, new HttpRequestCallBack() {
							@Override
							public void onSuccess(Object object) {
								// 获取整个对象
								DiscountSetting discount = Variable.getShop().getSet_discount();
								UserConfigDiscount user_discount = discount.getUser_discount();
								OtherConfigDiscount insurance_other_discount = discount.getJia_yi_xian_discount();
								UserConfigRebate user_rebate = discount.getUser_rebate();
								if (user_discount == null) {
									user_discount = new UserConfigDiscount();
								}
								if (user_rebate == null) {
									user_rebate = new UserConfigRebate();
								}
								List<InsuranceDiscount> insuranceStrategyList = null;
								List<UserConfigRebate.UserRebate> rebeteStrategyList = null;
								// Versions 0, 1 and 2 use their own lists. Any other version
								// builds a list from the forced discount in user_discount_2 and
								// the jia_yi_xian entry.
								if (versionType == 1) {
									insuranceStrategyList = user_discount.getUser_discount_1();
									rebeteStrategyList = user_rebate.getUser_rebate_1();
								} else if (versionType == 0) {
									insuranceStrategyList = user_discount.getUser_discount_0();
									rebeteStrategyList = user_rebate.getUser_rebate_0();
								} else if (versionType == 2) {
									insuranceStrategyList = user_discount.getUser_discount_2();
									rebeteStrategyList = user_rebate.getUser_rebate_2();
								} else {
									List<InsuranceDiscount> user_discount_2 = user_discount.getUser_discount_2();
									List<InsuranceDiscount> car_damage_2 = insurance_other_discount.getJia_yi_xian_discount_2();
									insuranceStrategyList = new ArrayList<>();
									//添加强制险折扣
									if (user_discount_2 != null) {
										for (InsuranceDiscount insuranceDiscount : user_discount_2) {
											if ("INSURANCE_USER_FORCE_DISCOUNT".equals(insuranceDiscount.getAlias())) {
												// The entries added here are the cached objects
												// themselves, so this parent alias and the setValue
												// below are written into the shop settings.
												insuranceDiscount.setParent_alias("fake_other_discount");
												insuranceStrategyList.add(insuranceDiscount);
												break;
											}
										}
									}
									if (car_damage_2 != null) {
										for (InsuranceDiscount insuranceDiscount : car_damage_2) {
											if ("user_jia_yi_xian_discount".equals(insuranceDiscount.getAlias())) {
												insuranceDiscount.setParent_alias("fake_other_discount");
												insuranceStrategyList.add(insuranceDiscount);
												break;
											}
										}
									}
								}
								for (InsuranceDiscountCompose in : inputViewHint) {
									if (in.isModified()) {
										// Appending "" turns a null alias into "null", so equals
										// below cannot throw.
										String value = in.getUser_alias() + "";
										String parent_alias = in.getParent_alias() + "";
										float user_discount2 = in.getUser_discount();
										float user_rebate2 = in.getUser_rebate();
										if (isInputRebate) {
											if (rebeteStrategyList != null && !rebeteStrategyList.isEmpty()) {
												for (UserConfigRebate.UserRebate insuranceStrategy : rebeteStrategyList) {
													String alias = insuranceStrategy.getAlias();
													String parentAlias = insuranceStrategy.getParent_alias();
													boolean isParent = parent_alias.equals(parentAlias);
													boolean isChild = value.equals(alias);
													// 类型2还需要父级别名一致
													if (versionType == 2) {
														isChild = isParent && isChild;
													}
													if (isChild) {
														insuranceStrategy.setValue(user_rebate2);
														break;
													}
												}
											}
										} else {
											if (insuranceStrategyList != null && !insuranceStrategyList.isEmpty()) {
												for (InsuranceDiscount insuranceStrategy : insuranceStrategyList) {
													String alias = insuranceStrategy.getAlias();
													String parentAlias = insuranceStrategy.getParent_alias();
													boolean isParent = parent_alias.equals(parentAlias);
													boolean isChild = value.equals(alias);
													// 类型2和-2还需要父级别名一致
													if (versionType == 2 || versionType == -2) {
														isChild = isParent && isChild;
													}
													if (isChild) {
														insuranceStrategy.setValue(user_discount2 + "");
														break;
													}
												}
											}
										}
									}
								}
								// 隐藏系统键盘
								Utils.hideSoftInput(fl_alart_update);
								if (callBack != null) {
									callBack.onSuccess("");
								}
								alartDialog.dismiss();
							}

							@Override
							public void onFailure(int code, String msg) {
								if (callBack != null) {
									callBack.onFailure(code, msg);
								}
							}
						}, "保存中");
				// The dialog closes as soon as the request is issued. onSuccess still runs the
				// callback and hides the keyboard.
				alartDialog.dismiss();
			}
		});
		Window window = alartDialog.getWindow();
		if (window != null) {
			android.view.WindowManager.LayoutParams params = window.getAttributes();
			params.width = Utils.getScreenWidth(context) * 8 / 10;
			// Above five rows the height is capped at 76% of the screen. Otherwise it is rows ×
			// 45dp plus 182dp, e.g. 3 rows give 317dp.
			if (inputViewHint.size() > 5) {
				params.height = (int) (Utils.getSecreenHeight(context) * 0.76f);
			} else {
				params.height = inputViewHint.size() * Utils.dip2px(context, 45) + Utils.dip2px(context, 182);
			}
		}
		return alartDialog;
	}
}
