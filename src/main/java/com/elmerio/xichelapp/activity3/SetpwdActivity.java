/*
 * Changes the shop login password. xUtils binds UpdatePwd to the update button; it checks the
 * three fields and posts the old and new passwords. The forget-password link opens
 * RetrieveActivity instead. On success or failure the method only shows a toast, and the screen
 * stays open.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setpwd)
public class SetpwdActivity extends BaseActivity{

	private Context context;
	@ViewInject(R.id.et_old_pwd)
	private EditText et_old_pwd;
	@ViewInject(R.id.et_new_pwd)
	private EditText et_new_pwd;
	@ViewInject(R.id.et_new_repwd)
	private EditText et_new_repwd;
	@ViewInject(R.id.tiv_update_pwd)
	private TouchImageButton tiv_update_pwd;
	@ViewInject(R.id.tv_forget_pwd)
	private TextView tv_forget_pwd;
	/**
	 * Overwritten from the input fields on each tap, so they hold the last submitted values.
	 */
	private String oldpwd,newpwd,renewpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("修改密码");
		context=this;
	}
	
	@Event(R.id.tiv_update_pwd)
	private  void UpdatePwd(View view){
		oldpwd=et_old_pwd.getText().toString();
		newpwd=et_new_pwd.getText().toString();
		renewpwd=et_new_repwd.getText().toString();
		// Checks stop at the first failure and show its toast; no request is sent unless every
		// check passes.
		if(StringUtils.isBlank(oldpwd)){
			ToastUtil.showShort(context, "请输入原密码");
		}else if(StringUtils.isBlank(newpwd)){
			ToastUtil.showShort(context, "请输入新密码");
		}else if(newpwd.length()<6){
			ToastUtil.showShort(context, "密码不能少于六位");
		}else if(StringUtils.isBlank(renewpwd)){
			ToastUtil.showShort(context, "请再次输入新密码");
		}else if(!newpwd.equals(renewpwd)){
			ToastUtil.showShort(context, "新密码两次输入不一致");
		}else{
			HashMap<String, String> headers=new HashMap<>();
			headers.put("appid", Constants.appid);
			HashMap<String, Object> params=new HashMap<>();
			params.put("orig_password", oldpwd);
			params.put("password", newpwd);
			HttpUtils.post(context,"/api/shops/update_login_password",headers,params,new HttpRequestCallBack() {
				
				@Override
				public void onSuccess(Object object) {
					ToastUtil.showShort(context, "修改成功");
					
				}
				
				@Override
				public void onFailure(int statusCode, String content) {
					ToastUtil.showShort(context, "修改失败");
				}
			});
		}
	}
	
	@Event(R.id.tv_forget_pwd)
	private void toRetrieveActivity(View view){
		openActivity(RetrieveActivity.class,null);
	}
	
}
