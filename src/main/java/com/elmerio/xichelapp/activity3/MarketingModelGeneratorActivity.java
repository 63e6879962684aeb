/*
 * Shows a marketing poster preview built from a MarketingTemplate passed in the Intent. When the
 * generate button is pressed, it creates the promotion on the server, or reuses the id from the
 * Intent in edit mode. It then draws a QR code for that id, screenshots the poster container to a
 * temporary file, uploads the file, and sends the uploaded URL in an edit request before opening
 * MarketingPosterActivity. The promotionId and mPosterUrl fields carry state between these
 * asynchronous steps. The QR code must be drawn before the screenshot, because the screenshot
 * captures whatever the poster view shows at that moment.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_marketing_model_editor)
public class MarketingModelGeneratorActivity extends BaseActivity {
	// 是否是编辑模式
	public static final String PARAM_IS_EDIT = "is_edit";
	// 活动id
	public static final String PARAM_PROMOTION_ID = "promotion_id";
	// 传递的模版信息
	public static final String PARAM_TEMPLATE = "template";
	// 展示活动模版信息视图
	@ViewInject(R.id.fl_screenshot_view)
	FrameLayout fl_screenshot_view; // 保存海报照片用
	@ViewInject(R.id.iv_model_background)
	ImageView iv_model_background;
	@ViewInject(R.id.iv_model_pic)
	ImageView iv_model_pic;
	@ViewInject(R.id.tv_marketing_explain)
	TextView tv_marketing_explain;
	@ViewInject(R.id.tv_activity_date_range)
	TextView tv_activity_date_range;
	@ViewInject(R.id.ll_variable_view_area)
	LinearLayout ll_variable_view_area;
	@ViewInject(R.id.iv_qr_code)
	ImageView iv_qr_code;
	@ViewInject(R.id.tv_scan_qr_code_desc)
	TextView tv_scan_qr_code_desc;
	@ViewInject(R.id.tv_contact_desc)
	TextView tv_contact_desc;
	@ViewInject(R.id.tv_contact_phone)
	TextView tv_contact_phone;
	@ViewInject(R.id.tv_activity_content)
	TextView tv_activity_content;

	/**
	 * Kept as an Activity because the HTTP, upload, dialog and toast helpers below all take it as
	 * their context.
	 */
	private Activity mContext;
	private MarketingTemplate mTemplate; // 接受的模版信息
	private Dialog mLoadingDialog; // 加载框
	/**
	 * Holds the value returned by saveAndGenerateFile; it is both the file passed to the upload
	 * and the "bitmap_path" handed to the next screen.
	 */
	private String mPosterUrl; // 生成的海报图片Url
	/**
	 * Taken from the Intent in edit mode, or from the create response otherwise; used in the QR
	 * code content and as p_id in the edit request.
	 */
	private String promotionId; // 生成的活动ID
	private boolean mIsEdit; // 是否是编辑进来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("预览");
		mContext = this;
		Intent intent = getIntent();
		// If no template is passed, initData returns at once and the preview stays empty.
		mTemplate = (MarketingTemplate) intent.getSerializableExtra(PARAM_TEMPLATE);

		mIsEdit = intent.getBooleanExtra(PARAM_IS_EDIT, false);
		if (mIsEdit) {
			// Only in edit mode does the id come from the Intent; in create mode it stays null
			// until generateCampaign's response sets it.
			promotionId = intent.getStringExtra(PARAM_PROMOTION_ID);
		}
		initData();
	}

	private void initData() {
		if (mTemplate == null)
			return;

		// 初始化营销文字说明部分
		MarketingTemplate.Data explain = mTemplate.getExplain();
		// The defaults apply only when explain is missing, in which case the explain view keeps
		// its layout appearance.
		String markContent = "";
		String markColor = "#000000";
		String markBackgroundColor = "#000000";
		// 边框粗细
		int markStrokeWidth = (int) getResources().getDimension(R.dimen.size_0_5);
		// 圆角
		int markRadius = (int) getResources().getDimension(R.dimen.size_8dp);
		if (explain != null) {
			markContent = explain.getValue() + "";
			markColor = TextUtils.isEmpty(explain.getText_color()) ? "#000000" : explain.getText_color();
			markBackgroundColor = TextUtils.isEmpty(explain.getBack_ground_color()) ? "#000000" : explain.getBack_ground_color();

			// 构建
			GradientDrawable builder = MimiDrawableBuilder.ofRectangle()
					.setCorner(markRadius)
					.setStrokeWidth(markStrokeWidth)
					.setStrokeColor(Color.parseColor(markBackgroundColor))
					.build();

			tv_marketing_explain.setText(markContent);
			tv_marketing_explain.setTextColor(Color.parseColor(markColor));
			tv_marketing_explain.setBackground(builder);
		}

		// 调整背景图片与海报图片大小
		int bWidth = Utils.dip2px(mContext, 360);
		int bHeight = Utils.dip2px(mContext, 536);
		// 设置背景宽高
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_model_background.getLayoutParams();
		// The cast needs the background image to sit directly inside a FrameLayout; both views get
		// the same size so the screenshot matches the background.
		if (layoutParams != null) {
			layoutParams.height = bHeight;
			layoutParams.width = bWidth;
			iv_model_background.setLayoutParams(layoutParams);
		}

		ViewGroup.LayoutParams viewLayoutParams = fl_screenshot_view.getLayoutParams();
		if (viewLayoutParams != null) {
			viewLayoutParams.height = bHeight;
			viewLayoutParams.width = bWidth;
			fl_screenshot_view.setLayoutParams(viewLayoutParams);
		}

		String bgUrl = mTemplate.getBack_ground_img_url();
		String actUrl = mTemplate.getView_img_url();

		BitmapUtils.display(iv_model_background, bgUrl, R.color.col_ffcd, R.color.col_ffcd);
		BitmapUtils.display(iv_model_pic, actUrl, R.color.col_ffcd, R.color.col_ffcd);

		// 设置活动起始时间
		String timeRange = "";
		MarketingTemplate.Date date = mTemplate.getTime();
		if (date != null) {
			Created begin = date.getBegin_time();
			Created end = date.getEnd_time();
			// A missing begin or end time becomes 0 and prints as an empty side, so only a begin
			// time gives text ending in "-".
			long beginSec = (begin == null) ? 0 : begin.getSec();
			long endSec = (end == null) ? 0 : end.getSec();

			timeRange = "活动时间：" + (beginSec > 0 ? DateUtil.interceptDateStrPhp(beginSec, "yyyy年MM月dd日") : "") + "-" + (endSec > 0 ? DateUtil.interceptDateStrPhp(endSec, "yyyy年MM月dd日") : "");
			String timeTextColor = date.getText_color();
			// Color.parseColor throws IllegalArgumentException for a non-empty string it cannot
			// parse.
			int tColor = TextUtils.isEmpty(timeTextColor) ? Color.BLACK : Color.parseColor(timeTextColor);
			tv_activity_date_range.setTextColor(tColor);
		}
		tv_activity_date_range.setText(timeRange);

		// 联系固话
		MarketingTemplate.Data tel = mTemplate.getTel();
		String telPhone = "";
		if (tel != null) {
			telPhone += tel.getValue();
			String telPhoneColor = tel.getText_color();
			int tphoneColor = TextUtils.isEmpty(telPhoneColor) ? Color.BLACK : Color.parseColor(telPhoneColor);
			tv_contact_phone.setTextColor(tphoneColor);
		} else {
			// Without a tel entry both the label and the number are hidden, not just emptied.
			tv_contact_desc.setVisibility(View.GONE);
			tv_contact_phone.setVisibility(View.GONE);
		}
		tv_contact_phone.setText(telPhone);

		// 二维码下面信息提醒
		MarketingTemplate.Data remind = mTemplate.getRemind();
		String remin = "";
		if (remind != null) {
			remin += remind.getValue();
			String reminColor = remind.getText_color();
			int rColor = TextUtils.isEmpty(reminColor) ? Color.BLACK : Color.parseColor(reminColor);
			tv_scan_qr_code_desc.setTextColor(rColor);
		}
		tv_scan_qr_code_desc.setText(remin);

		// 活动内容介绍
		MarketingTemplate.Data service_detail = mTemplate.getService_detail();
		String serviceDetail = "";
		int serviceColor = Color.BLACK;
		if (service_detail != null) {
			// A value equal to the literal text "null" is treated the same as an empty one.
			serviceDetail = TextUtils.isEmpty(service_detail.getValue()) || service_detail.getValue().equals("null") ? "" : service_detail.getValue();
			String serviceTextColor = service_detail.getText_color();
			serviceColor = TextUtils.isEmpty(serviceTextColor) ? Color.BLACK : Color.parseColor(serviceTextColor);
			tv_activity_content.setTextColor(serviceColor);
		}
		// Each \r or \n is replaced separately, so a CRLF line break becomes six tabs.
		tv_activity_content.setText(serviceDetail.replaceAll("\r|\n", "\t\t\t"));

		try {
			dealVariableData();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	// 处理该模板下的变量文字说明
	private void dealVariableData() throws CloneNotSupportedException {
		// Merging runs on the clone's list; getPostParam reads mTemplate.getPrice_text() on its
		// own.
		MarketingTemplate clone = mTemplate.clone();
		ArrayList<MarketingTemplate.PriceInfo> infos = clone.getPrice_text();
		if (infos == null)
			infos = new ArrayList<>();

		ll_variable_view_area.removeAllViews();
		// 数字文本后紧跟普通文本时，将两者合并为一条
		for (int i = 0; i < infos.size(); i++) {
			// A type 2 (number) item absorbs only the single type 1 item right after it. For
			// example, ["99"(2), "元"(1), "起"(1)] becomes ["99元"(2), "起"(1)]. The removal shifts
			// "起" to index 1, where it is skipped as type 1. The merged item keeps type 2, so it
			// still gets the badge background.
			if (infos.get(i).getData_type() == 2) {
				MarketingTemplate.PriceInfo curInfo = infos.get(i);
				String curStr = curInfo.getContent();
				int nextInt = i + 1;

				// 判断是否有下一条数据
				if (nextInt <= infos.size() - 1 && infos.get(nextInt).getData_type() == 1) {
					// 取出合并信息，删除原有数据，将信息保存在容器中间去
					MarketingTemplate.PriceInfo info = curInfo;
					MarketingTemplate.PriceInfo remove = infos.get(nextInt);
					info.setContent(curStr + remove.getContent());

					// 删除栏目
					infos.remove(remove);
				}
			}
		}

		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (MarketingTemplate.PriceInfo info : infos) {
			// Inflated with no root, so the layout's root must itself be a TextView for the cast
			// to work.
			View viewText = inflater.inflate(R.layout.template_marketing_title_layout, null);
			TextView textV = (TextView) viewText;
			// Added before bindingText so the view receives LinearLayout.LayoutParams from its
			// parent; bindingText casts and edits those params.
			ll_variable_view_area.addView(viewText);
			bindingText(textV, info);
		}
	}

	// 绑定变量文字信息
	private void bindingText(TextView textV, MarketingTemplate.PriceInfo info) {
		int type = info.getData_type();
		textV.setText(info.getContent());
		// Colour strings pass through getColor, so embedded spaces are removed and an empty colour
		// falls back to black.
		textV.setTextColor(getColor(info.getText_color(), Color.BLACK));
		int isLine = info.getIs_line();
		// 文字上加横线
		textV.getPaint().setFlags(isLine == 1 ? Paint.STRIKE_THRU_TEXT_FLAG : 0);
		// 颜色
		String back_ground_color = info.getBack_ground_color();

		// 判断控件背景颜色是否为空
		if (type == 2 && !TextUtils.isEmpty(back_ground_color)) {
			int bgColor = getColor(back_ground_color, Color.TRANSPARENT);

			GradientDrawable builder = MimiDrawableBuilder.ofRectangle()
					.setCorner(15)
					.setBackgroundColor(bgColor)
					.build();
			if (builder != null) {
				textV.setPadding(10, 3, 10, 3);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textV.getLayoutParams();
				layoutParams.setMargins(10, 0, 10, 0);
				textV.setLayoutParams(layoutParams);
				textV.setBackground(builder);
			}
		}

		textV.getPaint().setAntiAlias(true);
	}

	// 获取对应的颜色值
	private int getColor(String colorStr, int defaultColor) {
		// For example, "#FF 00 00" becomes "#FF0000"; a null or empty string goes straight to
		// defaultColor.
		String color = TextUtils.isEmpty(colorStr) ? colorStr : (colorStr.contains(" ") ? colorStr.replace(" ", "") : colorStr);
		return TextUtils.isEmpty(color) ? defaultColor : Color.parseColor(color);
	}

	// 开始上传海报
	private void uploadPoster() {
		// The dialog stays open on success, because modifyCampaign hides it when the edit request
		// finishes.
		showLoading("海报上传中..");
		DPUtil.uploadImage(
				mContext,
				mPosterUrl,
				"promotion",
				"",
				"",
				0,
				new DPUtil.GetDataProgressCallBack() {
					@Override
					public void onProgress(long num, long total) {
					}

					@Override
					public void onSuccess(Object object) {
						// 上传后的url
						String imageUrl = object.toString();
						// The callback's result object is taken as the uploaded image URL through
						// toString().
						modifyCampaign(imageUrl);
					}

					@Override
					public void onFailed(String errorMessage) {
						hideLoading();
						ToastUtil.showShort(mContext, "海报上传失败，请重试！");
					}
				}
		);
	}

	// 生成营销活动
	private void generateCampaign() {
		showLoading("活动创建中..");
		HashMap<String, String> pathMap = new HashMap<>();
		// The template id goes into the path map, not into the post body.
		pathMap.put("temp_id", mTemplate.get_id());

		// A create request carries no poster_img_url; that is only sent later through
		// modifyCampaign.
		HashMap<String, Object> postParam = getPostParam(false, "");
		HttpUtils.post(mContext, "/api/promotion_activitie/shop_create_promotion_by_template", pathMap, postParam, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				try {
					JSONObject object = new JSONObject(obj.toString());
					// op 1 means created and 0 means failed; any other value is reported as the
					// template's usage limit being reached.
					int op = object.optInt("op");
					// The id is stored before op is checked, so it is set even when creation did
					// not succeed.
					promotionId = object.optString("promotion_id");

					if (op == 1) {
						// 生成二维码
						generateQrCode();
						// 通知服务器，活动生成
						notifyServer();
					} else if (op == 0) {
						hideLoading();
						ToastUtil.showShort(mContext, "活动创建失败");
					} else {
						hideLoading();
						ToastUtil.showShort(mContext, "该模版使用次数已达上限");
					}
				} catch (JSONException e) {
					// A malformed response closes the dialog without any message to the user.
					e.printStackTrace();
					hideLoading();
				}
			}

			@Override
			public void onFailure(int error, String message) {
				hideLoading();
			}
		});
	}

	// 修改营销活动
	private void modifyCampaign(String inputPosterUrl) {
		HashMap<String, String> pathMap = new HashMap<>();
		// Uses promotionId as set earlier, from the Intent in edit mode or from the create
		// response.
		pathMap.put("p_id", promotionId);

		HashMap<String, Object> postParam = getPostParam(true, inputPosterUrl);

		HttpUtils.post(mContext, "/api/promotion_activitie/shop_edit_promotion_by_template", pathMap, postParam, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				// Any successful HTTP response moves on; the response body is not inspected.
				hideLoading();
				// 跳转至下一页
				toNextPage();
			}

			@Override
			public void onFailure(int error, String message) {
				hideLoading();
			}
		});
	}

	// 获取网络请求的参数
	private HashMap<String, Object> getPostParam(boolean isModify, String inputPosterUrl) {
		// Missing time, begin_time, end_time, tel or service_detail entries are sent as 0 or an
		// empty string, as initData tolerates each of them being missing.
		MarketingTemplate.Date date = mTemplate.getTime();
		// Each of time, begin_time and end_time may be missing, and each gap ends up as 0 below.
		Created begin = (date == null) ? null : date.getBegin_time();
		Created end = (date == null) ? null : date.getEnd_time();
		// 开始时间
		long beginSec = (begin == null) ? 0 : begin.getSec();
		// 截至时间
		long endSec = (end == null) ? 0 : end.getSec();
		// 电话
		String telPhone = (mTemplate.getTel() == null) ? "" : mTemplate.getTel().getValue();
		// 活动描述
		String serVAlue = (mTemplate.getService_detail() == null) ? "" : mTemplate.getService_detail().getValue();
		HashMap<String, Object> postParam = new HashMap<>();
		postParam.put("promotion_name", mTemplate.getName());
		// Times are sent as strings of the same second values shown in the preview.
		postParam.put("begin_time", String.valueOf(beginSec));
		postParam.put("end_time", String.valueOf(endSec));
		postParam.put("tel", telPhone);
		postParam.put("service_detail", serVAlue);

		// Only the edit request includes the uploaded poster URL.
		if (isModify)
			postParam.put("poster_img_url", inputPosterUrl);

		ArrayList<MarketingTemplate.PriceInfo> priceInfos = mTemplate.getPrice_text();
		if (priceInfos != null) {
			int size = priceInfos.size();
			for (int i = 0; i < size; i++) {
				MarketingTemplate.PriceInfo priceInfo = priceInfos.get(i);
				//价格文本类型 1普通文本 2数字文本
				int dataType = priceInfo.getData_type();
				//非数字类型---所填写的文字内容---如3元
				String ps_content = priceInfo.getContent();
				//现价描述
				String ps_explain = priceInfo.getExplain();
				//划线价    0不带划线，1带划线
				int crossPrice = priceInfo.getIs_line();
				//字体颜色
				String ps_text_color = priceInfo.getText_color();
				//文字背景颜色
				String back_ground_color = priceInfo.getBack_ground_color();

				// Keys take an indexed form such as "price_text[0][content]", one group per item
				// of the unmerged list, in list order.
				postParam.put("price_text[" + i + "][data_type]", dataType);
				postParam.put("price_text[" + i + "][content]", ps_content);
				postParam.put("price_text[" + i + "][explain]", ps_explain);
				postParam.put("price_text[" + i + "][is_line]", crossPrice);
				postParam.put("price_text[" + i + "][text_color]", ps_text_color);
				postParam.put("price_text[" + i + "][back_ground_color]", back_ground_color);
			}
		}

		return postParam;
	}

	// 生成二维码
	private void generateQrCode() {
		int qrSize = (int) getResources().getDimension(R.dimen.size_82dp);

		// 绘制二维码
		int logoId = R.mipmap.logo_wx_qrcode;
		String templateAlias = mTemplate.getAlias();
		// Any alias containing this text switches the logo drawn into the QR code.
		if (!TextUtils.isEmpty(templateAlias) && templateAlias.contains("sev_hun_sev_promotion")) {
			logoId = R.mipmap.icon_717_logo;
		}

		// The QR content is the WeChat host plus a fixed path plus promotionId, so the id must be
		// set before this runs.
		Bitmap mBitmap = BitmapUtil.create2DCode(Constants.WX_HOST + "/wx/wechat/activity_appointment/" + promotionId, logoId, qrSize, qrSize);
		// Clears the placeholder background so only the generated bitmap shows.
		iv_qr_code.setBackground(null);
		iv_qr_code.setImageBitmap(mBitmap);
	}

	// 通知服务器，活动生成
	private void notifyServer() {
		// 保存到文件
		mPosterUrl = saveAndGenerateFile();

		// 进行图片上传
		if (!TextUtils.isEmpty(mPosterUrl)) {
			uploadPoster();
		} else {
			hideLoading();
			ToastUtil.showShort(mContext, "海报生成失败");
		}
	}

	// 开始跳转至下个界面
	private void toNextPage() {
		HashMap<String, Object> bundle = new HashMap<>();
		String preview = mTemplate.getPreview_img_url();
		// These keys are what MarketingPosterActivity receives; the preview image comes from the
		// template, not from the upload.
		bundle.put("preview_image", preview);
		// 海报地址
		bundle.put("bitmap_path", mPosterUrl);
		// 模版id
		bundle.put("template_id", mTemplate.get_id());

		// 跳转至海报界面
		openActivity(MarketingPosterActivity.class, bundle);
	}

	// 截取海报视图并保存为临时文件，返回文件路径
	private String saveAndGenerateFile() {
		// The millisecond timestamp gives each generated poster a different file name.
		String luCa = "marketing_poster" + System.currentTimeMillis() + ".jpg";
		Bitmap bitmap = BitmapUtil.takeViewShot(mContext, fl_screenshot_view);
		return FileUtil.saveTmpFile(mContext, bitmap, luCa);
	}

	// 显示加载进度条
	private void showLoading(String contentStr) {
		// Dismisses any earlier dialog first; otherwise its reference would be overwritten while
		// it stayed on screen.
		hideLoading();
		mLoadingDialog = DialogView.loadingDialog(mContext, contentStr);
		mLoadingDialog.show();
	}

	// 隐藏加载弹框
	private void hideLoading() {
		// The reference is kept after dismissal, so later calls just dismiss the same dialog
		// again.
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}

	/**
	 * xUtils binds clicks on both ids to this method.
	 */
	@Event({R.id.btv_back, R.id.bt_generate_poster})
	private void onEvent(View v) {
		switch (v.getId()) {
			case R.id.bt_generate_poster:
				// 生成海报
				if (mIsEdit) {
					// 编辑修改模式
					generateQrCode();
					notifyServer();
				} else {
					// 生成海报
					generateCampaign();
				}
				break;

			case R.id.btv_back:
				// Handled by BaseActivity's back method.
				back(v);
				break;

			default:
				break;
		}
	}
}
