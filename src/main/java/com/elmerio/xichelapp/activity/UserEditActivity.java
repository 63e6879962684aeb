/*
 * Lets the user edit a customer record passed in the launching intent under "user": name, phone,
 * car brand, model, license plate and remark. onCreate splits the stored plate, clears the "car"
 * preference and then fills the form. Brand picking goes through SelectAutoActivity:
 * onActivityResult stores the result in that preference, and onResume reads it back and rebuilds
 * the model list. operator validates the form, copies it into the User and posts it to the edit
 * endpoint; on success it saves the user and leaves the screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UserEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the brand picker; onActivityResult acts only on results carrying it.
	 */
	private static final int BRAND_REQUEST_CODE = 1;

	private TextView iv_title;
	private Button iv_add;
	private ClearEditText et_phone;
	private ClearEditText et_name;
	private TextView tv_carname;
	private TextView tv_cartype;
	private ClearEditText et_carnum;
	private TextView tv_province;
	private User user;
	/**
	 * Entries from the cars string array; onResume matches them against the picked brand to find
	 * its models.
	 */
	private String[] cars;
	/**
	 * Model names for the picked brand, rebuilt on each onResume. It stays empty until a brand is
	 * picked in this screen, so tapping the model field before that only shows a toast.
	 */
	private  ArrayList<String> types;
	private EditText et_remark;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit);
		// The code below dereferences user with no null check, so the launching intent has to
		// carry it.
		user = (User) getIntent().getSerializableExtra("user");
		controlUser();
		// Clearing the preference keeps onResume, which runs after onCreate, from applying a brand
		// picked on an earlier visit to this screen.
		SPUtil.put(UserEditActivity.this, "car", "");
		initView();

	}
	
	/**
	 * 对车牌数据的分割
	 */
	private void controlUser() {
		// A fresh AutoLicense is stored even when the plate is blank, so the later
		// getAuto_license() calls in initView and operator have an object to read and write.
		AutoLicense autoLicense = new AutoLicense();
		if(!StringUtils.isBlank(user.getAutoLicense())){
			autoLicense.setString(user.getAutoLicense());
			// The first character becomes the province and the rest the number: a 7-character
			// plate gives a 1-character province and a 6-character number.
			autoLicense.setProvince(user.getAutoLicense().substring(0, 1));
			autoLicense.setNumber(user.getAutoLicense().substring(1, user.getAutoLicense().length()));
		}
		user.setAuto_license(autoLicense);
	}

	private void initView() {
		cars = getResources().getStringArray(R.array.cars);
		// Created once here; operator shows it before the request and both callbacks dismiss it.
		dialog=DialogUtil.getWaitDialog(this,"修改中");
		iv_title = (TextView) findViewById(R.id.tv_title);
		iv_title.setText("编辑用户信息");
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_name = (ClearEditText) findViewById(R.id.et_name);
		tv_carname = (TextView) findViewById(R.id.tv_carname);
		tv_cartype = (TextView) findViewById(R.id.tv_cartype);
		et_carnum = (ClearEditText) findViewById(R.id.et_carnum);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_province.setText(StringUtils.getAutoLicenseProvince());
		iv_add = (Button) findViewById(R.id.iv_add);
		et_remark = (EditText) findViewById(R.id.et_remark);
		iv_add.setVisibility(View.VISIBLE);
		iv_add.setText("修改");
		// Name prefers the name field, falls back to username, then to empty.
		if (StringUtils.isBlank(user.getName())) {
			if (StringUtils.isBlank(user.getUsername())) {
				et_name.setText("");
			} else {
				et_name.setText(user.getUsername() + "");
			}
		} else {
			et_name.setText(user.getName() + "");
		}
		// Phone prefers the active mobile, falls back to mobile, then to empty.
		if (StringUtils.isBlank(user.getActive_mobile())) {
			if (StringUtils.isBlank(user.getMobile())) {
				et_phone.setText("");
			} else {
				et_phone.setText(user.getMobile() + "");
			}
		} else {
			et_phone.setText(user.getActive_mobile() + "");
		}
		tv_carname.setText(user.getAuto_brand() == null ? "" : user.getAuto_brand());
		tv_cartype.setText(user.getAuto_model() == null ? "" : user.getAuto_model());
		et_remark.setText(user.getRemark() == null ? "" : user.getRemark());
		// Tests the raw plate string that controlUser split, so a blank plate keeps the default
		// province and leaves the number empty.
		if (StringUtils.isBlank(user.getAutoLicense())) {
			tv_province.setText(StringUtils.getAutoLicenseProvince());
		} else {
			tv_province.setText(user.getAuto_license().getProvince());
			et_carnum.setText(user.getAuto_license().getNumber());
		}
		tv_province.setOnClickListener(this);
		tv_carname.setOnClickListener(this);
		tv_cartype.setOnClickListener(this);
		// The plate number is entered through the license keyboard dialog opened in onClick, so
		// the system soft keyboard is hidden for this field.
		Utils.hideSystemSoftInput(this, et_carnum);
		et_carnum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_province:
			DialogUtil.provinceDialog(UserEditActivity.this, new DialogUtil.InputCallBack() {
				
				@Override
				public void onOKClick(String content) {
					tv_province.setText(content);
				}
				
				@Override
				public void onCancelClick() {
				}
			}).show();
			break;
		case R.id.et_carnum:
			// Clears the number before opening the plate keyboard, which gets the current
			// province, the number field and the province view.
			String province =tv_province.getText().toString().trim();
			et_carnum.setText("");
			DialogUtil.autoLicensekeyBoardDialog(UserEditActivity.this, province, (EditText)v	, tv_province, false, null).show();
			break;
		case R.id.tv_carname:
			Intent intent = new Intent(this, SelectAutoActivity.class);
			intent.putExtra("type", 3);
			// The chosen brand comes back to onActivityResult under BRAND_REQUEST_CODE.
			startActivityForResult(intent, BRAND_REQUEST_CODE);
			break;
		case R.id.tv_cartype:
			if(types!=null&&!types.isEmpty()){
				// The list is copied into an array for the single-choice dialog, which opens with
				// the first model checked; the chosen position indexes the same list.
				String[] ss=new String[types.size()];
				for (int i = 0; i < types.size(); i++) {
					ss[i]=types.get(i);
				}
				DialogUtil.singleSeleteDialog(UserEditActivity.this, "请选择车辆型号", ss, 0, new DialogUtil.PositionCallBack() {
					
					@Override
					public void onChoice(int position) {
						tv_cartype.setText(types.get(position));
					}
				}).show();
				
			}else{
				ToastUtil.showShort(this, "请先选择汽车品牌");
			}
			break;
		default:
			break;
		}
	}


	

	public void operator(View view) {
		String phone = et_phone.getText().toString().trim();
		String name = et_name.getText().toString().trim();
		String carname = tv_carname.getText().toString().trim();
		String cartype = tv_cartype.getText().toString().trim();
		String province = tv_province.getText().toString().trim();
		String number = et_carnum.getText().toString().trim();
		String remark=et_remark.getText().toString().trim();
		// A province without a number is dropped, so the plate sent is either empty or province
		// followed by number.
		if(StringUtils.isBlank(number)){
			province="";
		}
		// At least one of name and phone is required, and a phone that is given must pass
		// verifyPhoneNumber; a name alone is accepted.
		if (StringUtils.isBlank(phone) && StringUtils.isBlank(name)) {
			ToastUtil.showShort(this, "姓名,手机号至少填一项");
			return;
		}else if(!StringUtils.isBlank(phone)&&!Matcher.verifyPhoneNumber(phone)){
			ToastUtil.showShort(this, "请输入正确的手机号!");
			return;
		}
		// The User is changed before the request is sent, so after a failure this object still
		// holds the edits, although saveUser runs only on success.
		user.setName(name);
		user.setActive_mobile(phone);
		user.setAuto_brand(carname);
		user.setAuto_model(cartype);
		user.setRemark(remark);
		user.setAutoLicense(province+number);
		user.getAuto_license().setNumber(number);
		user.getAuto_license().setProvince(province);
		user.getAuto_license().setString(province+number);
		dialog.show();
		// params3 identifies the card and user being edited, and params4 carries the edited fields
		// read back from the User.
		HashMap<String, String> params3=new HashMap<String, String>();
		params3.put("appid", Constants.appid);
		params3.put("card_id",user.getPhysical_card().getCard_id());
		params3.put("physical_id", user.getPhysical_card().getPhysical_id());
		params3.put("user_id",user.get_id());
		AjaxParams params4=new AjaxParams();
		params4.put("mobile", user.getActive_mobile());
		params4.put("name", user.getName());
		params4.put("auto_brand", user.getAuto_brand());
		params4.put("auto_model", user.getAuto_model());
		params4.put("auto_license_province", user.getAuto_license().getProvince());
		params4.put("auto_license_number", user.getAuto_license().getNumber());
		params4.put("remark", user.getRemark());
		HttpUtil.post(this, Constants.API_EDIT_USER, params3, params4, false, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				dialog.dismiss();
				// Persists the edited user, then closes the screen through onBackPressed with its
				// slide-out animation.
				user.saveUser(user);
				ToastUtil.showShort(UserEditActivity.this, "修改成功!");
				onBackPressed();
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				ToastUtil.showShort(UserEditActivity.this, "修改失败,请重试!");
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked brand goes to the "car" preference, which onResume, run next, reads.
		if (requestCode == BRAND_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			SPUtil.put(this, "car", ((AutoBrandX) data.getSerializableExtra("autoBrand")).getBrand_name());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// types is reset on every resume and refilled only when a brand is stored. The model text
		// is cleared because it belonged to the earlier brand.
		types = new ArrayList<String>();
		String car=(String) SPUtil.get(UserEditActivity.this, "car", "");
		if(!StringUtils.isBlank(car)){
			tv_carname.setText(car+"");
			tv_cartype.setText("");
			// Each cars entry that contains the brand name as a substring adds its second
			// hyphen-separated part: an entry "Brand-Model" adds "Model".
			for(int i=0;i<cars.length;i++){
				if(cars[i].contains(car)){
					types.add(cars[i].split("-")[1]);
				}
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 返回
	 */
	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed, so the exit transition runs as the activity finishes.
		AnimUtil.rightOut(this);
	}

	
}
