/*
 * Edits the shop's payout bank account. Fields are prefilled from the BankAccount passed as the
 * "bankAccount" extra, and the account number is regrouped with spaces as the user types. operator
 * posts the account, holder name and bank name with the appid to the edit-account endpoint.
 * Success shows a toast and returns to the previous screen; failure shows a toast and keeps the
 * form open.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.BankAccount;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

public class ShopBankEditActivity extends BaseActivity {

	private TextView tv_title;
	private ClearEditText et_name, et_account_num, et_bank_name;
	/**
	 * May be null, in which case the form starts empty.
	 */
	private BankAccount bankAccount;
	private TouchImageButton iv_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_bank_edit);

		bankAccount = (BankAccount) getIntent().getSerializableExtra("bankAccount");

		initView();
		controlView();
	}

	@SuppressLint("RestrictedApi")
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_add = (TouchImageButton) findViewById(R.id.iv_add);
		et_account_num = (ClearEditText) findViewById(R.id.et_account_num);
		et_name = (ClearEditText) findViewById(R.id.et_name);
		et_bank_name = (ClearEditText) findViewById(R.id.et_bank_name);
		tv_title.setText("修改商户收款账户");

		iv_add.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(iv_add, View.VISIBLE);
		iv_add.setText("提交");

	}
	
	private void controlView() {

		if (bankAccount != null) {
			if (!StringUtils.isBlank(bankAccount.getAccount())) {
				// The stored account is shown grouped by spaces, in the same format the watcher
				// keeps while editing.
				et_account_num.setText(StringUtils.separateBySpace(bankAccount.getAccount()));
			}

			if (!StringUtils.isBlank(bankAccount.getName())) {
				et_name.setText(bankAccount.getName());
			}

			if (!StringUtils.isBlank(bankAccount.getBank())) {
				et_bank_name.setText(bankAccount.getBank());
			}
		}

		et_account_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher removes itself before setText because setText would fire
				// afterTextChanged again and recurse, and it re-adds itself afterwards. Spaces are
				// stripped first so regrouping starts from the bare characters, and the cursor is
				// moved to the end because setText resets it.
				et_account_num.removeTextChangedListener(this);
				et_account_num.setText(StringUtils.separateBySpace(et_account_num.getText().toString().replace(" ", "")));
				et_account_num.setSelection(et_account_num.getText().toString().length());
				et_account_num.addTextChangedListener(this);
			}
		});

	}

	/**
	 * Sends the form without local checks: an empty account field is sent as an empty string, and
	 * the display spaces are removed before posting.
	 */
	public void operator(View view) {

		//第一步  dialog
		final Dialog d = DialogUtil.getWaitDialog(this, "操作中");
		d.show();
		VdsAgent.showDialog(d);
		String account;
		if (!TextUtils.isEmpty(et_account_num.getText())) {
			 account = et_account_num.getText().toString().replace(" ", "");
		}else{
			account = "";
		}
		

		//第二步
		String name = et_name.getText().toString().trim();
		String bank = et_bank_name.getText().toString().trim();
		// The appid goes in its own map, separate from the account fields in the second map.
		HashMap<String, String> params1 = new HashMap<>();
		params1.put("appid", Constants.appid);
		HashMap<String, Object> params2 = new HashMap<>();
		params2.put("account", account);
		params2.put("name", name);
		params2.put("bank", bank);

		HttpUtils.post(ShopBankEditActivity.this, Constants.API_EDIT_BANK_ACCOUNT, params1, params2, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(Object object) {
				d.dismiss();
				ToastUtil.showShort(ShopBankEditActivity.this, "修改成功");
				// Leaving through onBackPressed finishes the screen after the success toast.
				onBackPressed();
			}

			@Override
			public void onFailure(int status, String message) {
				d.dismiss();
				ToastUtil.showShort(ShopBankEditActivity.this, "修改失败");
			}

		});

	}

	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Finishes the activity, then runs the default back handling.
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
