/*
 * Lets the shop owner edit the contact name, email and customer service phone kept in the cached
 * shop record. controlView fills the three fields from Variable.getShop(). operator checks the
 * edited values and posts them to the shop-info endpoint. On success, the same cached Shop and
 * User objects are updated and the screen is closed.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_set_shop_mes)
public class SetShopMesActivity extends BaseActivity {

	private Context context;
	@ViewInject(R.id.et_user_name)
	private ClearEditText et_user_name;
	@ViewInject(R.id.et_user_email)
	private ClearEditText et_user_email;
	@ViewInject(R.id.et_user_phone)
	private ClearEditText et_user_phone;
	@ViewInject(R.id.tbtn_update_mes)
	private TouchImageButton tbtn_update_mes;
	private User user;
	private String customer_tel_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		controlView();
	}
	
	private void controlView(){
		initTitle("修改信息");
		Shop shop=Variable.getShop();
		user=shop.getUser();
		// Fields are filled only when the shop has a user, and blank stored values leave the field
		// empty. The phone is read from the shop, not from the user.
		if(user!=null){
			if(StringUtils.isNotBlank(user.getName())){
				et_user_name.setText(user.getName());
			}
			if(StringUtils.isNotBlank(user.getEmail())){
				et_user_email.setText(user.getEmail());
			}
			if(StringUtils.isNotBlank(shop.getCustomer_tel_1())){
				et_user_phone.setText(shop.getCustomer_tel_1());
			}
		}
	}
	
	/**
	 * Checks run in order: name, email present, email format, phone present. The first failure
	 * shows a toast and returns without a request; the phone is only required to be non-blank. The
	 * values are final so the callback can write them into the cache after the server accepts
	 * them.
	 */
	public void operator(View view){
		final String name=et_user_name.getText().toString();
		final String email=et_user_email.getText().toString();
		final String phone=et_user_phone.getText().toString();
		if(StringUtils.isBlank(name)){
			ToastUtil.showShort(context, "联系人不能为空");
		}else if(StringUtils.isBlank(email)){
			ToastUtil.showShort(context, "邮箱不能为空");
		}else if(!Matcher.verifyEmail(email)){
			ToastUtil.showShort(context, "邮箱格式不正确");
		}else if(StringUtils.isBlank(phone)){
			ToastUtil.showShort(context, "客服电话不能为空");
		}else{
			HashMap<String, String> headers=new HashMap<>();
			headers.put("appid", Constants.appid);
			HashMap<String, Object> params=new HashMap<>();
			params.put("user_name", name);
			params.put("user_email",email);
			params.put("customer_tel_1", phone);
			HttpUtils.post(context,"/api/shops/edit_basic_info",headers,params,new HttpRequestCallBack() {
				
				@Override
				public void onSuccess(Object object) {
					ToastUtil.showShort(context, "修改成功");
					// Re-reads the shop from Variable instead of reusing the user field, so the
					// objects updated are the ones cached when the response arrives. The response
					// body itself is ignored.
					User shopUser=Variable.getShop().getUser();
					if(shopUser!=null){
						shopUser.setName(name);
						shopUser.setEmail(email);
					}
					// The phone is stored on the shop even when the shop has no user, which
					// matches where controlView reads it from.
					Variable.getShop().setCustomer_tel_1(phone);
					onBackPressed();
				}
				
				@Override
				public void onFailure(int statusCode, String content) {
					ToastUtil.showShort(context, "修改失败");
				}
			});
		}
	}

}
