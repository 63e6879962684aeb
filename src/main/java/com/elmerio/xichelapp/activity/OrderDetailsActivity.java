/*
 * Shows one order and lets the shop act on it: the order comes from the launch Intent, or is
 * fetched by barcode when absent. getData hands the result to a main-thread Handler, and message 1
 * runs controlData. controlData builds the list of extra actions from service_category, status and
 * payment codes, toggles sections, and delegates category blocks to complyOrderDitails,
 * complyInsuranceOrderDitails and controlInsurancePic. Status 0 orders are totalled locally
 * (controlhaocao) and submitted by controlOrderAndPay; other orders are paid from the shop balance
 * by payforUser. When the balance is short, WxUtils.wxPay charges the gap and the onSuccess
 * callback re-enters one of those two paths.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.OrderPicAddAdapter;
import com.elmerio.xichelapp.adapter.OrderProductAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Gift;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Region;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.VerticalProgressBar;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity implements
		View.OnClickListener, WxPayCallBack, OrderPicAddAdapter.onSelectPic {
	/**
	 * Most fields below are view references bound once in initView; controlData and the helpers
	 * only change their text and visibility.
	 */
	private TextView tv_title;
	private TextView tv_more;
	private TextView tv_time;
	private TextView tv_pay_method;
	private TextView tv_transport_sum;
	private TextView textView101;
	private TextView textView50;
	private ListViewInScrollView lv_product_item;
	private RelativeLayout layout_loading;
	private ArrayList<Product_item> product_items;
	private ProgressBar progress_product;
	private TextView tv_warn_products;
	private Orders order;
	private View view_barcord;
	private TextView tv_status;
	private LinearLayout layout_order_refund_status;
	private TextView tv_order_refund_status;// 退款状态
	private TextView tv_barcord;
	private LinearLayout layout_order_receiveing_car;
	private TextView tv_receiveing_car_sum;// 接车服务金额
	private RelativeLayout relativeLayout;
	private LinearLayout layout_paymethod;
	private RelativeLayout layout_order_barcord;// 下单成功后的条形码
	private TextView tv_all_tradesun;// 总共金额
	private TouchImageButton btn_order;
	private LinearLayout layout_order_head;// 下单后的head
	private LinearLayout layout_order_foot;
	private RelativeLayout layout_paymethod_foot;
	private TextView tv_product_quantity;// 共多少件商品
	private RelativeLayout layout_pay_mimi;// 米米余额
	private RelativeLayout layout_pay_huodao;// 货到付款
	private ImageView tv_paymethod_foo;// 货到付款支付方式状态
	private ImageView tv_paymethod;// 米米余额支付方式状态
	private TextView tv_product_allcost;// 商品总共多少钱
	private RelativeLayout layout_exchange_coupon;// 兑换优惠券
	private TextView tv_exchange_coupon;// 兑换状态判断
	private AwsomeTextView ast_edit;
	private ImageView iv_coupon_delete;
	private LinearLayout layout_promations;// 优惠活动
	private TextView tv_promation_name;// 活动名称
	private TextView tv_promation_price;// 活动价格
	private TextView tv_orig_trade_sum;
	private TextView tv_trade_sum;
	private RelativeLayout layout_pay;
	private RelativeLayout layout_trade_sum;
	private RelativeLayout layout_orig_trade_sum;
	private Button btn_pay_orig_sum;
	private TextView tv_lack_of_balance_hite;
	private RelativeLayout layout_qrcord;
	private ImageView iv_qrcord;
	private TextView tv_qrcord_hite;
	private TextView tv_qrcore_show_hite;
	private LinearLayout layout_auto_license_show;
	private RelativeLayout layout_consumable_remark;// 门店耗材备注
	private TextView tv_consumable_remark;
	private AwsomeTextView ast_consumable_remark;// 门店耗材备注编辑
	private LinearLayout layout_show_order_details;
	private LinearLayout layout_order_details;
	private LinearLayout layout_order_details_other;// 其他服务的订单详情
	private TextView tv_delivery_type_mes;
	private TextView tv_delivery_type;// 送车方式
	private LinearLayout layout_delivery_details;
	private TextView tv_delivery_driver;
	private TextView tv_delivery_time;
	private RelativeLayout layout_delivery_user;
	private AwsomeTextView tv_delivery_phone;
	private LinearLayout layout_collect_details;
	private TextView collect_type;// 取车方式
	private LinearLayout layout_order_contact_mobile;// 联系方式
	private TextView tv_contact_mobile;// 联系方式
	private TextView tv_collect_driver;
	private TextView tv_collect_time;
	private RelativeLayout layout_collect_user;
	private AwsomeTextView tv_collect_phone;
	private LinearLayout layout_order_user;
	private TextView tv_order_user_name;
	private TextView tv_order_user_phone;
	private TextView tv_order_user_address;
	private LinearLayout layout_insurance;
	private TextView tv_insurance_supportted;
	private LinearLayout layout_order_guarantees;// 保险是否质保
	private TextView tv_order_guarantees_status;// 保险质保状态
	private TextView tv_order_auto_msg;
	private LinearLayout layout_auto_mileage;
	private TextView tv_order_auto_mileage;
	private RelativeLayout layout_auto_license;
	private TextView tv_order_auto_license;
	private TextView tv_order_remark;// 订单备注信息
	private AwsomeTextView atv_edit_remark;
	private RelativeLayout layout_commision_sum;
	private TextView tv_commision_sum;
	private LinearLayout layout_assessment_loss_sum;
	private TextView tv_assessment_loss_sum;
	private LinearLayout layout_explain;// 定损描述
	private TextView tv_explain;// 定损描述
	private LinearLayout layout_auto_claim_4s;
	private TextView tv_order_claim_4s;
	private LinearLayout layout_auto_claim_4s_address;
	private TextView tv_order_claim_4s_address;
	private LinearLayout layout_order_insurance;
	private TextView tv_order_insurance_name;// 被保人姓名
	private TextView tv_order_insurance_cert_type;// 被保人证件类型
	private TextView tv_order_insurance_cert_no;// 证件号码
	private RelativeLayout layout_pic_1;// 修改证件照片
	private RelativeLayout layout_pic_2;
	private ImageView iv_cert_1;// 证件的照片
	private ImageView iv_cert_2;
	private VerticalProgressBar pb_cert_1;// 进度
	private VerticalProgressBar pb_cert_2;
	private LinearLayout layout_cert_pic_1;// 证件照片修改
	private LinearLayout layout_cert_pic_2;
	private TextView tv_cert_pic_status;// 证件照片上传状态
	private LinearLayout layout_order_other_pic;// 其他照片
	private LinearLayout layout_order_pic;// 请上传相应的图片
	private ListViewInScrollView lv_insurance_pics;// 显示上传图片列表
	private String image_alias;
	private OrderPicAddAdapter orderPicAddAdapter;
	private LinearLayout layout_package;// 赠送权益包
	private TextView tv_package_name;// 权益包名称
	private TextView tv_package_price;// 权益包价格
	private Button btn_package_buy;// 购买权益包
	private TextView tv_package_gifts;// 权益包赠品
	private TextView tv_promation_text;
	private LinearLayout layout_insurance_price_msg;// 保险费用明细
	private LinearLayout layout_insurance_business;
	private TextView tv_business_price_title;
	private TextView tv_business_price;// 商业险折扣金额
	private LinearLayout layout_insurance_deposits_msg;
	private TextView tv_insurance_deposits_price;
	private LinearLayout layout_insurance_force_msg;
	private TextView tv_insurance_force_price;// 强制险折扣金额
	private LinearLayout layout_insurance_tax_msg;
	private TextView tv_insurance_tax_price;// 车船税金额
	/**
	 * Footer labels for the two payment choices.
	 */
	private String[] paymethods = { "米米余额", "货到付款(运费10元)" };
	private View include_insurance;
	private View include_insurance_e_img;// 保险公司电子保单
	public static final int REQUEST_PIC_ADD = 3;
	/**
	 * Payment method code sent to the purchase API: 3 when layout_pay_mimi is chosen, 10 when
	 * layout_pay_huodao is chosen. It starts at 3 to match the tv_paymethod selection made in
	 * initView.
	 */
	private int paymethod = 3;
	private LinearLayout layout_order_e_invoice;// 电子发票
	/**
	 * Goods subtotal, the sum of price × sale over product items. It is computed only for status 0
	 * orders and also passed to the coupon exchange dialog.
	 */
	private float tradeSum;
	/**
	 * Freight set by controlhaocao, either 10 or 0; it feeds the footer total and the balance
	 * check for btn_order.
	 */
	private float transport_sum = 0.00f;
	/**
	 * Runs on the thread that built the activity, so callbacks that post here can update views.
	 * Message codes: 0 load failed, 1 render order, 2 coupon changed, 3 start the pending photo
	 * upload.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				layout_loading.setVisibility(View.VISIBLE);
				progress_product.setVisibility(View.GONE);
				tv_warn_products.setText("订单加载失败！");
				break;
			case 1:
				controlData();
				layout_loading.setVisibility(View.GONE);
				break;
			case 2:
				controlCoupon();
				break;
			case 3:
				// The photo chosen through onSelectPic may no longer be in uploadPhotos; a result
				// of -1 skips the upload entirely.
				int index = uploadPhotos.indexOf(currenUpLoadPhoto);
				if (index >= 0) {
					controlImageUpload(index);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Labels of the actions offered under tv_more. The same strings are the case keys in
	 * controMoreOperator, so any text change must be made in both places.
	 */
	private ArrayList<String> moreOperate;
	/**
	 * Value of the applied exchange coupon, 0 when none; subtracted from the footer total and from
	 * the btn_order balance check.
	 */
	private float coupon_sum = 0.00f;
	/**
	 * Coupon picked in the exchange dialog, reset to null when the user cancels it; its id is
	 * posted with the purchase.
	 */
	private Coupon coupon;
	private OrderProductAdapter adapter;
	private String message_id;
	private String barcode;
	/**
	 * Upload entries for the insurance photo list: two cert entries first, then any entries the
	 * order carries.
	 */
	private ArrayList<UploadPhoto> uploadPhotos;
	/**
	 * Entry the adapter last reported through onSelectPic; controlImageUpload uploads against its
	 * alias and sort.
	 */
	private UploadPhoto currenUpLoadPhoto;
	/**
	 * uploadPhotos grouped by alias, one inner list per alias, fed to OrderPicAddAdapter.
	 */
	private ArrayList<ArrayList<UploadPhoto>> upLoadArrayLists;
	/**
	 * Local path of the picture picked in onActivityResult, uploaded by controlImageUpload.
	 */
	private String path;
	/**
	 * Current millis followed by the device id. The same value is used as device_request_id and
	 * sent with both purchase and wxPay.
	 */
	private String device_data_id;
	private String device_request_id;
	/**
	 * Shortfall between the amount due and the shop's available balance, rounded up by DataUtil.
	 * It is read by the confirm texts, wxPay and rechargeQrcode.
	 */
	private float rechargeSum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		// May be null when the screen is opened with only a barcode; getData then fetches the
		// order.
		order = (Orders) getIntent().getSerializableExtra("order");
		barcode = getIntent().getStringExtra("barcode");
		message_id = getIntent().getStringExtra("message_id");
		// Opened from a message: marks that message as read by its id.
		if (!StringUtils.isBlank(message_id)) {
			new com.elmerio.xichelapp.entity.Message().readMessageById(this,
					message_id);
		}
		// initView must run first, because every handler message touches the bound views.
		initView();
		getData();
	}

	private void initView() {
		// Built once per screen, so repeated pay attempts from this screen reuse the same ids.
		device_data_id = System.currentTimeMillis() + Utils.getDeviceId(this);
		device_request_id = device_data_id;
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_pay_method = (TextView) findViewById(R.id.tv_pay_method);
		tv_transport_sum = (TextView) findViewById(R.id.tv_transport_sum);
		textView101 = (TextView) findViewById(R.id.textView101);
		textView50 = (TextView) findViewById(R.id.textView50);
		lv_product_item = (ListViewInScrollView) findViewById(R.id.lv_product_item);
		include_insurance = findViewById(R.id.include_insurance);
		include_insurance_e_img = findViewById(R.id.include_insurance_e_img);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		progress_product = (ProgressBar) findViewById(R.id.progress_product);
		tv_warn_products = (TextView) findViewById(R.id.tv_warn_products);
		view_barcord = findViewById(R.id.view_barcord);
		tv_status = (TextView) findViewById(R.id.tv_status);// 订单状态
		layout_order_refund_status = (LinearLayout) findViewById(R.id.layout_order_refund_status);
		tv_order_refund_status = (TextView) findViewById(R.id.tv_order_refund_status);
		layout_order_e_invoice = (LinearLayout) findViewById(R.id.layout_order_e_invoice);
		tv_barcord = (TextView) findViewById(R.id.tv_barcord);
		layout_order_receiveing_car = (LinearLayout) findViewById(R.id.layout_order_receiveing_car);
		tv_receiveing_car_sum = (TextView) findViewById(R.id.tv_receiveing_car_sum);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		layout_paymethod = (LinearLayout) findViewById(R.id.layout_paymethod);
		layout_order_barcord = (RelativeLayout) findViewById(R.id.layout_order_barcord);
		tv_all_tradesun = (TextView) findViewById(R.id.tv_all_tradesun);
		btn_order = (TouchImageButton) findViewById(R.id.btn_order);
		layout_order_head = (LinearLayout) findViewById(R.id.layout_order_head);
		layout_order_foot = (LinearLayout) findViewById(R.id.layout_order_foot);
		tv_product_quantity = (TextView) findViewById(R.id.tv_product_quantity);
		layout_pay_mimi = (RelativeLayout) findViewById(R.id.layout_pay_mimi);
		layout_pay_huodao = (RelativeLayout) findViewById(R.id.layout_pay_huodao);
		tv_paymethod_foo = (ImageView) findViewById(R.id.tv_paymethod_foo);
		tv_paymethod = (ImageView) findViewById(R.id.tv_paymethod);
		tv_product_allcost = (TextView) findViewById(R.id.tv_product_allcost);
		layout_paymethod_foot = (RelativeLayout) findViewById(R.id.layout_paymethod_foot);
		layout_exchange_coupon = (RelativeLayout) findViewById(R.id.layout_exchange_coupon);
		tv_exchange_coupon = (TextView) findViewById(R.id.tv_exchange_coupon);
		ast_edit = (AwsomeTextView) findViewById(R.id.ast_edit);
		iv_coupon_delete = (ImageView) findViewById(R.id.iv_coupon_delete);
		tv_orig_trade_sum = (TextView) findViewById(R.id.tv_orig_trade_sum);
		tv_trade_sum = (TextView) findViewById(R.id.tv_trade_sum);
		layout_pay = (RelativeLayout) findViewById(R.id.layout_pay);
		layout_trade_sum = (RelativeLayout) findViewById(R.id.layout_trade_sum);
		layout_orig_trade_sum = (RelativeLayout) findViewById(R.id.layout_orig_trade_sum);
		btn_pay_orig_sum = (Button) findViewById(R.id.btn_pay_orig_sum);
		tv_lack_of_balance_hite = (TextView) findViewById(R.id.tv_lack_of_balance_hite);
		layout_qrcord = (RelativeLayout) findViewById(R.id.layout_qrcord);
		iv_qrcord = (ImageView) findViewById(R.id.iv_qrcord);
		tv_qrcord_hite = (TextView) findViewById(R.id.tv_qrcord_hite);
		tv_qrcore_show_hite = (TextView) findViewById(R.id.tv_qrcore_show_hite);
		layout_auto_license_show = (LinearLayout) findViewById(R.id.layout_auto_license_show);
		layout_consumable_remark = (RelativeLayout) findViewById(R.id.layout_consumable_remark);
		tv_consumable_remark = (TextView) findViewById(R.id.tv_consumable_remark);
		ast_consumable_remark = (AwsomeTextView) findViewById(R.id.ast_consumable_remark);
		layout_show_order_details = (LinearLayout) findViewById(R.id.layout_show_order_details);
		layout_order_details = (LinearLayout) findViewById(R.id.layout_order_details);
		layout_order_details_other = (LinearLayout) findViewById(R.id.layout_order_details_other);
		tv_delivery_type_mes = (TextView) findViewById(R.id.tv_delivery_type_mes);
		tv_delivery_type = (TextView) findViewById(R.id.tv_delivery_type);
		layout_delivery_details = (LinearLayout) findViewById(R.id.layout_delivery_details);
		tv_delivery_driver = (TextView) findViewById(R.id.tv_delivery_driver);
		tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);
		layout_delivery_user = (RelativeLayout) findViewById(R.id.layout_delivery_user);
		tv_delivery_phone = (AwsomeTextView) findViewById(R.id.tv_delivery_phone);
		layout_collect_details = (LinearLayout) findViewById(R.id.layout_collect_details);
		collect_type = (TextView) findViewById(R.id.collect_type);
		layout_order_contact_mobile = (LinearLayout) findViewById(R.id.layout_order_contact_mobile);
		tv_contact_mobile = (TextView) findViewById(R.id.tv_contact_mobile);
		tv_collect_driver = (TextView) findViewById(R.id.tv_collect_driver);
		tv_collect_time = (TextView) findViewById(R.id.tv_collect_time);
		layout_collect_user = (RelativeLayout) findViewById(R.id.layout_collect_user);
		tv_collect_phone = (AwsomeTextView) findViewById(R.id.tv_collect_phone);
		layout_order_user = (LinearLayout) findViewById(R.id.layout_order_user);
		tv_order_user_name = (TextView) findViewById(R.id.tv_order_user_name);
		tv_order_user_phone = (TextView) findViewById(R.id.tv_order_user_phone);
		tv_order_user_address = (TextView) findViewById(R.id.tv_order_user_address);
		layout_insurance = (LinearLayout) findViewById(R.id.layout_insurance);
		tv_insurance_supportted = (TextView) findViewById(R.id.tv_insurance_supportted);
		layout_order_guarantees = (LinearLayout) findViewById(R.id.layout_order_guarantees);
		tv_order_guarantees_status = (TextView) findViewById(R.id.tv_order_guarantees_status);
		tv_order_auto_msg = (TextView) findViewById(R.id.tv_order_auto_msg);
		layout_auto_mileage = (LinearLayout) findViewById(R.id.layout_auto_mileage);
		tv_order_auto_mileage = (TextView) findViewById(R.id.tv_order_auto_mileage);
		layout_auto_license = (RelativeLayout) findViewById(R.id.layout_auto_license);
		tv_order_auto_license = (TextView) findViewById(R.id.tv_order_auto_license);
		tv_order_remark = (TextView) findViewById(R.id.tv_order_remark);
		atv_edit_remark = (AwsomeTextView) findViewById(R.id.atv_edit_remark);
		layout_commision_sum = (RelativeLayout) findViewById(R.id.layout_commision_sum);
		tv_commision_sum = (TextView) findViewById(R.id.tv_commision_sum);
		layout_assessment_loss_sum = (LinearLayout) findViewById(R.id.layout_assessment_loss_sum);
		tv_assessment_loss_sum = (TextView) findViewById(R.id.tv_assessment_loss_sum);
		layout_explain = (LinearLayout) findViewById(R.id.layout_explain);
		tv_explain = (TextView) findViewById(R.id.tv_explain);
		layout_auto_claim_4s = (LinearLayout) findViewById(R.id.layout_auto_claim_4s);
		tv_order_claim_4s = (TextView) findViewById(R.id.tv_order_claim_4s);
		layout_auto_claim_4s_address = (LinearLayout) findViewById(R.id.layout_auto_claim_4s_address);
		tv_order_claim_4s_address = (TextView) findViewById(R.id.tv_order_claim_4s_address);
		layout_order_insurance = (LinearLayout) findViewById(R.id.layout_order_insurance);
		tv_order_insurance_name = (TextView) findViewById(R.id.tv_order_insurance_name);
		tv_order_insurance_cert_type = (TextView) findViewById(R.id.tv_order_insurance_cert_type);
		tv_order_insurance_cert_no = (TextView) findViewById(R.id.tv_order_insurance_cert_no);
		layout_pic_1 = (RelativeLayout) findViewById(R.id.layout_pic_1);
		layout_pic_2 = (RelativeLayout) findViewById(R.id.layout_pic_2);
		iv_cert_1 = (ImageView) findViewById(R.id.iv_cert_1);
		iv_cert_2 = (ImageView) findViewById(R.id.iv_cert_2);
		pb_cert_1 = (VerticalProgressBar) findViewById(R.id.pb_cert_1);
		pb_cert_2 = (VerticalProgressBar) findViewById(R.id.pb_cert_2);
		layout_cert_pic_1 = (LinearLayout) findViewById(R.id.layout_cert_pic_1);
		layout_cert_pic_2 = (LinearLayout) findViewById(R.id.layout_cert_pic_2);
		tv_cert_pic_status = (TextView) findViewById(R.id.tv_cert_pic_status);
		layout_order_other_pic = (LinearLayout) findViewById(R.id.layout_order_other_pic);
		layout_order_pic = (LinearLayout) findViewById(R.id.layout_order_pic);
		lv_insurance_pics = (ListViewInScrollView) findViewById(R.id.lv_insurance_pics);
		layout_package = (LinearLayout) findViewById(R.id.layout_package);
		tv_package_name = (TextView) findViewById(R.id.tv_package_name);
		tv_package_price = (TextView) findViewById(R.id.tv_package_price);
		btn_package_buy = (Button) findViewById(R.id.btn_package_buy);
		tv_package_gifts = (TextView) findViewById(R.id.tv_package_gifts);
		layout_promations = (LinearLayout) findViewById(R.id.layout_promations);
		tv_promation_name = (TextView) findViewById(R.id.tv_promation_name);
		tv_promation_price = (TextView) findViewById(R.id.tv_promation_price);
		tv_promation_text = (TextView) findViewById(R.id.tv_promation_text);
		layout_insurance_price_msg = (LinearLayout) findViewById(R.id.layout_insurance_price_msg);
		layout_insurance_business = (LinearLayout) findViewById(R.id.layout_insurance_business);
		tv_business_price_title = (TextView) findViewById(R.id.tv_business_price_title);
		tv_business_price = (TextView) findViewById(R.id.tv_business_price);
		layout_insurance_deposits_msg = (LinearLayout) findViewById(R.id.layout_insurance_deposits_msg);
		tv_insurance_deposits_price = (TextView) findViewById(R.id.tv_insurance_deposits_price);
		layout_insurance_force_msg = (LinearLayout) findViewById(R.id.layout_insurance_force_msg);
		tv_insurance_force_price = (TextView) findViewById(R.id.tv_insurance_force_price);
		layout_insurance_tax_msg = (LinearLayout) findViewById(R.id.layout_insurance_tax_msg);
		tv_insurance_tax_price = (TextView) findViewById(R.id.tv_insurance_tax_price);
		// Preselects the balance option so the UI agrees with the initial paymethod of 3.
		tv_paymethod.setSelected(true);
		tv_paymethod_foo.setSelected(false);
		tv_title.setText("订单详情");
		// Placeholder only; controlData either hides tv_more or renames it to "更多" depending on
		// whether any action exists.
		tv_more.setText("取消订单");
		btn_order.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		layout_paymethod_foot.setOnClickListener(this);
		layout_pay_mimi.setOnClickListener(this);
		layout_pay_huodao.setOnClickListener(this);
		layout_exchange_coupon.setOnClickListener(this);
		btn_pay_orig_sum.setOnClickListener(this);
		tv_qrcore_show_hite.setOnClickListener(this);
		layout_show_order_details.setOnClickListener(this);
		atv_edit_remark.setOnClickListener(this);
		// Both lists sit inside a scroll view; turning off their focus stops them from taking
		// focus away from the page.
		lv_product_item.setFocusable(false);
		iv_qrcord.setOnClickListener(this);
		layout_pic_1.setOnClickListener(this);
		layout_pic_2.setOnClickListener(this);
		layout_order_other_pic.setOnClickListener(this);
		layout_collect_user.setOnClickListener(this);
		layout_delivery_user.setOnClickListener(this);
		lv_insurance_pics.setFocusable(false);
		layout_consumable_remark.setOnClickListener(this);
	}

	/**
	 * Both branches end in a handler message, so rendering always happens in handleMessage and
	 * never inside the network callback.
	 */
	public void getData() {
		if (order == null) {
			DPUtil.getOrderDetails(this, barcode, new OnObjectCallBack() {

				@Override
				public void onSuccess(Object o) {
					// A null result is treated the same as a failure: the loading layer stays
					// visible with an error text.
					if (o != null) {
						order = (Orders) o;
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				}

				@Override
				public void onFailed(String msg) {
					handler.sendEmptyMessage(0);
				}
			});
		} else {
			// The order passed in the Intent is shown as is, without a refresh from the server.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Renders the whole screen from order. It runs through handler message 1 and may run again, so
	 * it resets moreOperate each time and reuses the list adapter.
	 */
	private void controlData() {
		// The created timestamp is formatted by DateUtil.interceptDateStrPhp with the given
		// pattern.
		tv_time.setText(DateUtil.interceptDateStrPhp(order.getCreated(),
				"yyyy.MM.dd HH:mm:ss"));
		// Category 4 orders in status 20 or 29 without uploaded photos show "需上传资料" instead of the
		// status name mapped by BussDataControl.
		if ((order.getStatus() == 20 || order.getStatus() == 29)
				&& order.getIs_photos_uploaded() == 0
				&& order.getService_category() == 4) {
			tv_status.setText("需上传资料");
		} else {
			tv_status.setText(BussDataControl.getOrderStatus(order.getStatus()));
		}
		// Payment status 3 or 4 appends its name in parentheses after the status text, giving
		// "status(payment)".
		if (order.getPayment_status() == 3 || order.getPayment_status() == 4) {
			tv_status.setText(tv_status.getText() + "("
					+ BussDataControl.getPaymentStatus(order.getPayment_status())
					+ ")");
		}
		if (order.getRefund_status() == 0) {
			layout_order_refund_status.setVisibility(View.GONE);
		} else {
			layout_order_refund_status.setVisibility(View.VISIBLE);
			tv_order_refund_status.setText(BussDataControl
					.getRefundStatus(order.getRefund_status()));
		}
		// Swaps the embedded category for the locally stored one with the same id. The
		// is_shop_pay_order flag checked below is read from that stored copy.
		if (order.getMain_product_category() != null) {
			order.setMain_product_category(new Categorie()
					.getCategoryById(order.getMain_product_category().get_id()));
		}
		moreOperate = new ArrayList<>();
		// Resets the flag on every render, so the "客户扫码关注订单" checks below pass unless category 4
		// sets it back to 1.
		order.setIs_user_followed(0);
		// Each service category adds its own actions. Cancel is offered only in early statuses (1,
		// 2, 20, plus 3 for category 1), and shop payment only when the category allows shop-paid
		// orders and payment_status is 1.
		switch (order.getService_category()) {
		case 1:
			if (order.getStatus() == 1 || order.getStatus() == 2
					|| order.getStatus() == 3 || order.getStatus() == 20) {
				moreOperate.add("取消订单");
			}
			break;
		case 2:
			if (order.getStatus() == 1 || order.getStatus() == 2
					|| order.getStatus() == 20) {
				moreOperate.add("取消订单");
			}
			// Category 2 shop payment also requires status 24 or 25, a positive pay_sum and
			// delivery_type 1.
			if ((order.getStatus() == 24 || order.getStatus() == 25)
					&& order.getPay_sum() > 0
					&& order.getDelivery_type() == 1
					&& order.getPayment_status() == 1
					&& order.getMain_product_category() != null
					&& order.getMain_product_category().getIs_shop_pay_order() == 1) {
				moreOperate.add("商户代付");
			}
			if (order.getIs_user_followed() != 1) {
				moreOperate.add("客户扫码关注订单");
			}
			break;
		case 3:
			if (order.getStatus() == 1 || order.getStatus() == 2
					|| order.getStatus() == 20) {
				moreOperate.add("取消订单");
			}
			// Category 3 offers shop payment in two cases: status 1 without delivery_type 1, or
			// status 5 with delivery_type 1.
			if (order.getStatus() == 1 && order.getDelivery_type() != 1
					&& order.getPayment_status() == 1
					&& order.getMain_product_category() != null
					&& order.getMain_product_category().getIs_shop_pay_order() == 1) {
				moreOperate.add("商户代付");
			} else if (order.getStatus() == 5 && order.getDelivery_type() == 1
					&& order.getPayment_status() == 1
					&& order.getMain_product_category() != null
					&& order.getMain_product_category().getIs_shop_pay_order() == 1) {
				moreOperate.add("商户代付");
			}
			if (order.getIs_user_followed() != 1) {
				moreOperate.add("客户扫码关注订单");
			}
			break;
		case 4:
			if (order.getStatus() == 1 || order.getStatus() == 2
					|| order.getStatus() == 2 || order.getStatus() == 20) {
				moreOperate.add("取消订单");
			}
			// Category 4 offers customer payment and shop payment together whenever the status is
			// not 100 and the order is unpaid in a shop-pay category.
			if (order.getStatus() != 100
					&& order.getPayment_status() == 1
					&& order.getMain_product_category() != null
					&& order.getMain_product_category().getIs_shop_pay_order() == 1) {
				moreOperate.add("客户支付");
				moreOperate.add("商户代付");
			}
			// Offering customer payment replaces the follow QR. Otherwise the follow QR is shown
			// unless the status is 100, 10 or 28.
			if (moreOperate.contains("客户支付")) {
				order.setIs_user_followed(1);
			} else {
				if (order.getIs_user_followed() != 1) {
					if (order.getStatus() != 100 && order.getStatus() != 10
							&& order.getStatus() != 28) {
						moreOperate.add("客户扫码关注订单");
					}
				}
			}
			break;
		case 5:
			if (order.getStatus() == 1 || order.getStatus() == 2
					|| order.getStatus() == 20) {
				moreOperate.add("取消订单");
			}
			if ((order.getStatus() == 24 || order.getStatus() == 25)
					&& order.getDelivery_type() == 1
					&& order.getPayment_status() == 1
					&& order.getMain_product_category() != null
					&& order.getMain_product_category().getIs_shop_pay_order() == 1) {
				moreOperate.add("商户代付");
			}
			if (order.getIs_user_followed() != 1) {
				moreOperate.add("客户扫码关注订单");
			}
			break;
		}
		// Cancel survives only for orders with a blank source or a source containing "api"; orders
		// from any other source lose it.
		if (StringUtils.isBlank(order.getSource())
				|| order.getSource().contains("api")) {

		} else {
			moreOperate.remove("取消订单");
		}
		// With no actions, tv_more is hidden; otherwise its text becomes "更多" and tapping it opens
		// the action dialog.
		if (moreOperate.isEmpty()) {
			tv_more.setVisibility(View.GONE);
		} else {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText("更多");
		}
		layout_promations = (LinearLayout) findViewById(R.id.layout_promations);
		tv_promation_name = (TextView) findViewById(R.id.tv_promation_name);
		tv_promation_price = (TextView) findViewById(R.id.tv_promation_price);
		// A coupon with a zero sum shows its title and the fixed text "减免一块" only in category 2
		// and is hidden elsewhere. A non-zero sum shows "-¥" plus DataUtil.getIntFloat of the sum
		// and the title followed by "一张".
		if (order.getCoupon() != null) {
			if (order.getCoupon_sum() == 0) {
				if (order.getService_category() == 2) {
					layout_promations.setVisibility(View.VISIBLE);
					tv_promation_price.setText("减免一块");
					tv_promation_text.setText(order.getCoupon().getTitle() + "");
				} else {
					layout_promations.setVisibility(View.GONE);
				}
			} else {
				layout_promations.setVisibility(View.VISIBLE);
				tv_promation_price.setText("-¥"
						+ DataUtil.getIntFloat(order.getCoupon_sum()));
				tv_promation_text.setText(order.getCoupon().getTitle() + "一张");
			}
		} else {
			layout_promations.setVisibility(View.GONE);
		}
		// Status 0 orders are settled on this screen: the footer shows a local total and payment
		// choices, and btn_order submits them.
		if (order.getStatus() == 0) {
			layout_order_details.setVisibility(View.GONE);
			layout_show_order_details.setVisibility(View.GONE);
			layout_order_foot.setVisibility(View.VISIBLE);
			layout_order_head.setVisibility(View.GONE);
			controlhaocao();
			view_barcord.setVisibility(View.GONE);
			layout_order_barcord.setVisibility(View.GONE);
			relativeLayout.setVisibility(View.VISIBLE);
			layout_trade_sum.setVisibility(View.GONE);
			layout_orig_trade_sum.setVisibility(View.GONE);
			layout_pay.setVisibility(View.GONE);
			layout_paymethod.setOnClickListener(this);
			product_items = order.getProduct_items();
			// Subtotal example: items priced 30 × 2 and 50 × 1 give tradeSum 110. A null item list
			// leaves it at 0.
			tradeSum = 0;
			if (product_items != null) {
				for (int i = 0; i < product_items.size(); i++) {
					tradeSum = tradeSum
							+ (product_items.get(i).getPrice() * product_items
									.get(i).getSale());
				}
			}
			// Counts item lines, not units: the two lines above read "共2件商品" even though three
			// units were sold.
			tv_product_quantity.setText("共" + (product_items != null ? product_items.size() : 0) + "件商品,合计：");
			tv_product_allcost.setText("¥" + tradeSum);
			controlhaocao();
		} else {
			// Shows the price of the first item whose product alias is receiving_car_service. If
			// none matches, the row stays visible with its earlier text.
			if (order.getIs_receiving_car_service() == 1) {
				layout_order_receiveing_car.setVisibility(View.VISIBLE);
				if (order.getProduct_items() != null) {
					for (int i = 0; i < order.getProduct_items().size(); i++) {
						Product_item product_item = order.getProduct_items()
								.get(i);
						if (product_item != null
								&& product_item.getProduct() != null
								&& "receiving_car_service"
										.equals(product_item.getProduct()
												.getAlias())) {
							tv_receiveing_car_sum.setText("¥"
									+ product_item.getPrice());
							break;
						}
					}
				}
			} else {
				layout_order_receiveing_car.setVisibility(View.GONE);
			}
			// The same button serves three purposes; its click handler chooses the path by
			// category and coupon, not by this label.
			if (order.getIs_insurance_supportted() == 1) {
				btn_pay_orig_sum.setText("确认验车完毕");
			} else {
				if (order.getService_category() == 4) {
					btn_pay_orig_sum.setText("支付订单金额");
				} else {
					btn_pay_orig_sum.setText("支付结算金额");
				}
			}
			layout_order_foot.setVisibility(View.GONE);
			layout_order_head.setVisibility(View.VISIBLE);
			layout_order_barcord.setVisibility(View.VISIBLE);
			view_barcord.setVisibility(View.VISIBLE);
			relativeLayout.setVisibility(View.GONE);
			// Hidden-price orders show "待确定" in both amounts instead of the figures.
			if (order.getIs_hide_price() == 1) {
				tv_trade_sum.setText("待确定");
				tv_orig_trade_sum.setText("待确定");
			} else {
				tv_trade_sum.setText("¥"
						+ DataUtil.getIntFloat(order.getTrade_sum()));
				// Category 1 shows pay_sum in the original-amount slot; the other categories show
				// orig_trade_sum.
				if (order.getService_category() == 1) {
					tv_orig_trade_sum.setText("¥"
							+ DataUtil.getIntFloat(order.getPay_sum()));
				} else {
					tv_orig_trade_sum.setText("¥"
							+ DataUtil.getIntFloat(order.getOrig_trade_sum()));
				}
			}
			tv_barcord.setText(order.getBarcode());
			// The QR hint row follows whatever moreOperate decided above.
			if (!moreOperate.contains("客户扫码关注订单")) {
				tv_qrcore_show_hite.setVisibility(View.GONE);
			} else {
				tv_qrcore_show_hite.setVisibility(View.VISIBLE);
			}
			// For category 1 orders using method 10 and not in status 200, payment_status is
			// locally set to 2, which hides the pay layout just below.
			if (order.getService_category() == 1) {
				if (order.getPaymethod() == 10 && order.getStatus() != 200) {
					order.setPayment_status(2);
				}
				layout_qrcord.setVisibility(View.GONE);
				if (order.getPayment_status() == 1)
					layout_pay.setVisibility(View.VISIBLE);
				else
					layout_pay.setVisibility(View.GONE);
				if (order.getStatus() == 0)
					layout_paymethod.setVisibility(View.GONE);
				else
					layout_paymethod.setVisibility(View.VISIBLE);
				// The freight hint compares trade_sum with 100. For example, 120 shows the
				// free-freight text and 80 shows the 10-yuan text.
				if (order.getPaymethod() == 3) {
					if (order.getTrade_sum() >= 100) {
						tv_pay_method.setText("余额付款（满¥100免运费）");
					} else {
						tv_pay_method.setText("余额付款（运费10元）");
					}
				} else {
					if (order.getTrade_sum() >= 100) {
						tv_pay_method.setText("货到付款（满¥100免运费）");
					} else {
						tv_pay_method.setText("货到付款（运费10元）");
					}
				}
				controlhaocao();
				layout_order_details.setVisibility(View.VISIBLE);
				layout_order_details_other.setVisibility(View.GONE);
				layout_show_order_details.setVisibility(View.GONE);
			} else if (order.getService_category() == 2) {
				layout_auto_license_show.setVisibility(View.VISIBLE);
				layout_paymethod.setVisibility(View.GONE);
				// Same conditions that added "商户代付" for category 2, so the pay layout and the menu
				// action appear together.
				if ((order.getStatus() == 24 || order.getStatus() == 25)
						&& order.getPay_sum() > 0
						&& order.getDelivery_type() == 1
						&& order.getPayment_status() == 1
						&& order.getMain_product_category() != null
						&& order.getMain_product_category()
								.getIs_shop_pay_order() == 1) {
					layout_qrcord.setVisibility(View.GONE);
					layout_pay.setVisibility(View.VISIBLE);
				} else {
					layout_pay.setVisibility(View.GONE);
				}
				layout_order_details.setVisibility(View.GONE);
				layout_show_order_details.setVisibility(View.VISIBLE);
				layout_insurance.setVisibility(View.VISIBLE);
				if (order.getUser_privilege() != null) {
					tv_insurance_supportted.setText(order.getUser_privilege()
							.getTitle());
				} else {
					tv_insurance_supportted.setText("自费");
				}
				layout_order_guarantees.setVisibility(View.VISIBLE);
				if (order.getIs_not_guarantees() == 1) {
					tv_order_guarantees_status.setText("不质保");
				} else {
					tv_order_guarantees_status.setText("质保");
				}
				complyOrderDitails();
			} else if (order.getService_category() == 3) {
				layout_paymethod.setVisibility(View.GONE);
				// Category 3: status 1 without in-store delivery shows the customer QR and the pay
				// layout; status 5 with in-store delivery shows only the pay layout.
				if (order.getStatus() == 1 && order.getDelivery_type() != 1
						&& order.getPayment_status() == 1
						&& order.getMain_product_category() != null
						&& order.getMain_product_category()
								.getIs_shop_pay_order() == 1) {
					layout_qrcord.setVisibility(View.VISIBLE);
					layout_pay.setVisibility(View.VISIBLE);
				} else if (order.getStatus() == 5
						&& order.getDelivery_type() == 1
						&& order.getPayment_status() == 1
						&& order.getMain_product_category() != null
						&& order.getMain_product_category()
								.getIs_shop_pay_order() == 1) {
					layout_qrcord.setVisibility(View.GONE);
					layout_pay.setVisibility(View.VISIBLE);
				} else {
					layout_qrcord.setVisibility(View.GONE);
					layout_pay.setVisibility(View.GONE);
				}
				layout_order_details.setVisibility(View.GONE);
				layout_show_order_details.setVisibility(View.VISIBLE);
				complyOrderDitails();
			} else if (order.getService_category() == 4) {
				layout_paymethod.setVisibility(View.GONE);
				// Category 4 shows the QR and the pay layout under the same conditions that added
				// the two payment actions.
				if (order.getStatus() != 100
						&& order.getPayment_status() == 1
						&& order.getMain_product_category() != null
						&& order.getMain_product_category()
								.getIs_shop_pay_order() == 1) {
					layout_qrcord.setVisibility(View.VISIBLE);
					layout_pay.setVisibility(View.VISIBLE);
				} else {
					layout_qrcord.setVisibility(View.GONE);
					layout_pay.setVisibility(View.GONE);
				}
				layout_order_details.setVisibility(View.VISIBLE);
				layout_show_order_details.setVisibility(View.GONE);
				layout_order_insurance.setVisibility(View.VISIBLE);
				layout_order_details_other.setVisibility(View.GONE);
				complyInsuranceOrderDitails();
				controlInsurancePic();
			} else if (order.getService_category() == 5) {
				layout_auto_license_show.setVisibility(View.VISIBLE);
				layout_order_details.setVisibility(View.GONE);
				layout_show_order_details.setVisibility(View.VISIBLE);
				layout_order_user.setVisibility(View.VISIBLE);
				layout_paymethod.setVisibility(View.GONE);
				if ((order.getStatus() == 24 || order.getStatus() == 25)
						&& order.getDelivery_type() == 1
						&& order.getPayment_status() == 1
						&& order.getMain_product_category() != null
						&& order.getMain_product_category()
								.getIs_shop_pay_order() == 1) {
					layout_qrcord.setVisibility(View.GONE);
					layout_pay.setVisibility(View.VISIBLE);
				} else {
					layout_pay.setVisibility(View.GONE);
				}
				layout_order_guarantees.setVisibility(View.VISIBLE);
				if (order.getIs_not_guarantees() == 1) {
					tv_order_guarantees_status.setText("不质保");
				} else {
					tv_order_guarantees_status.setText("质保");
				}
				complyOrderDitails();
			}
			// Available balance is balance minus frozen. For balance 500, frozen 100 and
			// orig_trade_sum 450, available is 400, so the else branch rounds up the 50 gap and
			// shows it in the hint.
			if (Constants.shop != null
					&& DataUtil.floatMinusFloat(Constants.shop
							.getOnline_account().getBalance(), Constants.shop
							.getOnline_account().getFrozen_balance()) >= order
							.getOrig_trade_sum()) {
				tv_lack_of_balance_hite.setText("");
			} else {
				// When Constants.shop is null the condition above is false, and reading its
				// account here throws; the catch then shows the hint without an amount.
				try {
					rechargeSum = DataUtil.getRoundUpFloat(order
							.getOrig_trade_sum()
							- (Constants.shop.getOnline_account().getBalance() - Constants.shop
									.getOnline_account().getFrozen_balance()));
					tv_lack_of_balance_hite.setText("提示：米米余额不足,需额外支付"
							+ rechargeSum + "元");
				} catch (Exception e) {
					tv_lack_of_balance_hite.setText("提示：米米余额不足");
				}
			}
			// 生成二维码
			try {
				// 保险订单
				if (order.getService_category() == 4) {
					iv_qrcord.setBackgroundResource(R.color.white);
					iv_qrcord.setImageBitmap(BitmapUtil.create2DCode(
							Constants.WX_HOST + "/wx/orders/pay_insurance?order_id="
									+ order.get_id() + "&shop_id="
									+ Constants.shop_id, null,
							Utils.getSecreenWidth(this) / 3,
							Utils.getSecreenWidth(this) / 3));
				} else {
					iv_qrcord.setBackgroundResource(R.color.white);
					iv_qrcord.setImageBitmap(BitmapUtil.create2DCode(
							Constants.WX_HOST + "/wx/orders/follow/"
									+ order.getBarcode(), null,
							Utils.getSecreenWidth(this) / 3,
							Utils.getSecreenWidth(this) / 3));
				}
			} catch (Exception e) {
				// A failed QR build only logs the error, and the image view keeps its white
				// background.
				e.printStackTrace();
			}
		}
		// Runs for every status. The adapter is built on the first render, and later renders only
		// refresh its data.
		product_items = order.getProduct_items();
		if (adapter == null) {
			adapter = new OrderProductAdapter(this, product_items);
			lv_product_item.setAdapter(adapter);
		} else {
			adapter.refresh(product_items);
		}
	}

	/**
	 * Recomputes freight and the footer total from tradeSum and coupon_sum, and resets the remark
	 * text. It is rerun whenever the coupon or the payment choice changes.
	 */
	private void controlhaocao() {
		// The base rule charges 10 up to and including 100, so tradeSum 100 pays freight and
		// 100.01 does not.
		if (tradeSum <= 100) {
			transport_sum = 10.00f;
		} else {
			transport_sum = 0.00f;
		}
		// The system threshold can waive freight below 100. For example, free_freight_sum 50 with
		// tradeSum 80 sets freight to 0.
		if (Constants.systemSetting != null&&tradeSum >= Constants.systemSetting.getFree_freight_sum()) {
			transport_sum = 0.00f;
		}
		tv_transport_sum.setText("¥" + transport_sum);
		// Total = subtotal + freight - coupon, for example 80 + 10 - 15 = 75. Nothing stops it
		// from going below zero.
		tv_all_tradesun.setText("合计：¥"
				+ (tradeSum + transport_sum - coupon_sum));
		// The labels depend only on whether freight ended up at zero, not on which rule waived it.
		if (transport_sum == 0.00f) {
			textView50.setText("余额付款（满¥100免运费）");
			textView101.setText("货到付款（满¥100免运费）");
		} else {
			textView50.setText("余额付款（运费10元）");
			textView101.setText("货到付款（运费10元）");
		}
		if (order != null && !StringUtils.isBlank(order.getRemark())){
			tv_order_remark.setText(order.getRemark());
		}else{
			tv_order_remark.setText("无");
		}
	}

	/**
	 * Fills the pickup, return and contact block for categories 2, 3, 4 and 5. The needDeliver
	 * flag decides whether the address rows show the delivery address or the collect address.
	 */
	private void complyOrderDitails() {
		// Becomes true for door-to-door return or express delivery, which selects
		// order.getDelivery() at the end of this method.
		boolean needDeliver = false;
		layout_order_user.setVisibility(View.GONE);
		if (order.getService_category() == 2) {
			layout_collect_details.setVisibility(View.VISIBLE);
			layout_order_contact_mobile.setVisibility(View.GONE);
			tv_delivery_type_mes.setText("还车方式");
			if (order.getDelivery_type() == 1) {
				tv_delivery_type.setText("到店还车");
			} else {
				tv_delivery_type.setText("上门还车");
				layout_order_user.setVisibility(View.VISIBLE);
				needDeliver = true;
			}
			// The catch covers a missing delivery time or time section; the rows then keep
			// whatever they showed before.
			try {
				if (order.getDelivery() != null && order.getDelivery().getDriver()!=null&&order.getDelivery().getDriver().getUser() != null) {
					layout_delivery_details.setVisibility(View.VISIBLE);
					tv_delivery_driver.setText(order.getDelivery().getDriver()
							.getUser().getName());
					tv_delivery_time.setText(DateUtil.interceptDateStrPhp(
							order.getDelivery().getTime().getSec(),
							"MM月dd日 "
									+ order.getDelivery()
											.getService_time_section()
											.getSection_name()));
				} else {
					layout_delivery_details.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			// A collect type other than 1 is door pickup, which also reveals the address rows,
			// though needDeliver is left unchanged.
			if (order.getCollect_type() == 1) {
				collect_type.setText("到店取车");
			} else {
				collect_type.setText("上门取车");
				layout_order_user.setVisibility(View.VISIBLE);
			}
			// With no assigned driver, the name reads "待分配" and the call icon is hidden, so the
			// collect row has nothing to dial.
			if (order.getDriver() != null && order.getDriver().getUser() != null) {
				tv_collect_driver
						.setText(order.getDriver().getUser().getName());
				tv_collect_phone.setVisibility(View.VISIBLE);
			} else {
				tv_collect_driver.setText("待分配");
				tv_collect_phone.setVisibility(View.GONE);
			}
			// Uses the section name when it has one. Otherwise collect_noon 1 appends "上午" and any
			// other value appends "下午" after the month and day.
			try {
				if (order.getService_time_section() != null&&!StringUtils.isBlank(order.getService_time_section().getSection_name())) {
					tv_collect_time.setText(DateUtil.interceptDateStrPhp(
							order.getCollect_time().getSec(),
							"MM月dd日 "
									+ order.getService_time_section().getSection_name()));
				} else {
					if (order.getCollect_noon() == 1) {
						tv_collect_time
								.setText(DateUtil.interceptDateStrPhp(order
										.getCollect_time().getSec(), "MM月dd日 上午"));
					} else {
						tv_collect_time
								.setText(DateUtil.interceptDateStrPhp(order
										.getCollect_time().getSec(), "MM月dd日 下午"));
					}
				}
			} catch (Exception e) {}
		} else if (order.getService_category() == 3) {
			layout_collect_details.setVisibility(View.GONE);
			tv_delivery_type_mes.setText("送货方式");
			if (order.getDelivery_type() == 1) {
				tv_delivery_type.setText("送货到店");
				layout_order_contact_mobile.setVisibility(View.VISIBLE);
			} else {
				tv_delivery_type.setText("快递上门");
				layout_order_user.setVisibility(View.VISIBLE);
				layout_order_contact_mobile.setVisibility(View.GONE);
				needDeliver = true;
			}
		} else if (order.getService_category() == 4) {
			layout_collect_details.setVisibility(View.GONE);
			tv_delivery_type_mes.setText("配送方式");
			tv_delivery_type.setText("快递上门");
			layout_order_user.setVisibility(View.VISIBLE);
			layout_order_contact_mobile.setVisibility(View.GONE);
			needDeliver = true;
		} else if (order.getService_category() == 5) {
			layout_order_user.setVisibility(View.VISIBLE);
			layout_collect_details.setVisibility(View.VISIBLE);
			layout_order_contact_mobile.setVisibility(View.GONE);
			layout_order_receiveing_car.setVisibility(View.GONE);
			layout_paymethod.setVisibility(View.GONE);
			layout_orig_trade_sum.setVisibility(View.GONE);
			layout_commision_sum.setVisibility(View.VISIBLE);
			tv_commision_sum.setText("¥"
					+ DataUtil.getIntFloat(order.getCommision_sum()));
			layout_assessment_loss_sum.setVisibility(View.VISIBLE);
			tv_assessment_loss_sum.setText("¥"
					+ DataUtil.getIntFloat(order.getAssessment_loss_sum()));
			tv_delivery_type_mes.setText("还车方式");
			layout_explain.setVisibility(View.VISIBLE);
			// Without a dealer, both dealer rows are hidden. With a dealer but no region, the
			// address row is shown with its previous text.
			if (order.getAuthorized_dealer() == null) {
				layout_auto_claim_4s.setVisibility(View.GONE);
				layout_auto_claim_4s_address.setVisibility(View.GONE);
			} else {
				layout_auto_claim_4s.setVisibility(View.VISIBLE);
				tv_order_claim_4s.setText(order.getAuthorized_dealer().getName());
				layout_auto_claim_4s_address.setVisibility(View.VISIBLE);
				if (order.getAuthorized_dealer().getRegion() != null) {
					Region region = order.getAuthorized_dealer().getRegion();
					// The address is the province, city, district and street concatenated with no
					// separators.
					tv_order_claim_4s_address.setText(region.getProvince_name()
							+ region.getCity_name() + region.getDistrict_name()
							+ region.getAddress());
				}
			}
			try {
				if (order.getDelivery() != null && order.getDelivery().getDriver()!=null&&order.getDelivery().getDriver().getUser() != null) {
					layout_delivery_details.setVisibility(View.VISIBLE);
					tv_delivery_driver.setText(order.getDelivery().getDriver()
							.getUser().getName());
					tv_delivery_time.setText(DateUtil.interceptDateStrPhp(
							order.getDelivery().getTime().getSec(),
							"MM月dd日 "
									+ order.getDelivery()
											.getService_time_section()
											.getSection_name()));
				} else {
					layout_delivery_details.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			if (StringUtils.isBlank(order.getExplain())) {
				tv_explain.setText("无");
			} else {
				tv_explain.setText(order.getExplain());
			}
			if (order.getDelivery_type() == 1) {
				tv_delivery_type.setText("到店还车");
			} else {
				tv_delivery_type.setText("上门还车");
				layout_order_user.setVisibility(View.VISIBLE);
				needDeliver = true;
			}
			if (order.getCollect_type() == 1) {
				collect_type.setText("到店取车");
			} else {
				collect_type.setText("上门取车");
				layout_order_user.setVisibility(View.VISIBLE);
			}
			if (order.getDriver() != null && order.getDriver().getUser() != null) {
				tv_collect_driver
						.setText(order.getDriver().getUser().getName());
				tv_collect_phone.setVisibility(View.VISIBLE);
			} else {
				tv_collect_driver.setText("待分配");
				tv_collect_phone.setVisibility(View.GONE);
			}
			try {
				if (order.getService_time_section() != null&&!StringUtils.isBlank(order.getService_time_section().getSection_name())) {
					tv_collect_time.setText(DateUtil.interceptDateStrPhp(
							order.getCollect_time().getSec(),
							"MM月dd日 "
									+ order.getService_time_section().getSection_name()));
				} else {
					if (order.getCollect_noon() == 1) {
						tv_collect_time
								.setText(DateUtil.interceptDateStrPhp(order
										.getCollect_time().getSec(), "MM月dd日 上午"));
					} else {
						tv_collect_time
								.setText(DateUtil.interceptDateStrPhp(order
										.getCollect_time().getSec(), "MM月dd日 下午"));
					}
				}
			} catch (Exception e) {
			}
		}
		// 车型信息可能缺少品牌、车系、车型名称，缺少的补为空串
		if (order.getAuto_model() != null) {
			if (order.getAuto_model().getBrand_name() == null) {
				order.getAuto_model().setBrand_name("");
			}
			if (order.getAuto_model().getSeries_name() == null) {
				order.getAuto_model().setSeries_name("");
			}
			if (order.getAuto_model().getModel_name() == null) {
				order.getAuto_model().setModel_name("");
			}
			// Only brand and series are shown. If both are empty, the label falls back to "无".
			tv_order_auto_msg.setText(order.getAuto_model().getBrand_name()
					+ order.getAuto_model().getSeries_name());
			if (StringUtils.isBlank(tv_order_auto_msg.getText().toString())) {
				tv_order_auto_msg.setText("无");
			}
		} else {
			tv_order_auto_msg.setText("无");
		}
		// Mileage is shown only for category 2, as the number followed by "公里".
		if (order.getService_category() == 2) {
			layout_auto_mileage.setVisibility(View.VISIBLE);
			tv_order_auto_mileage.setText(order.getMileage() + "公里");
		} else {
			layout_auto_mileage.setVisibility(View.GONE);
		}
		Delivery delivery;
		if (needDeliver) {
			delivery = order.getDelivery();
		} else {
			delivery = order.getCollect_address();
		}
		// A missing address or region stops at the first failing line; later rows keep their old
		// text.
		try {
			tv_order_user_name.setText(delivery.getConsignee());
			tv_order_user_phone.setText(delivery.getMobile());
			tv_order_user_address.setText(delivery.getRegion().getProvince()
					+ delivery.getRegion().getCity()
					+ delivery.getRegion().getDistrict()
					+ delivery.getRegion().getAddress());
		} catch (Exception e) {
		}
		//车牌号
		if (order.getCollect_license() != null
				&& !StringUtils.isBlank(order.getCollect_license().getNumber())) {
			tv_order_auto_license.setText(order.getCollect_license()
					.getProvince()
					+ order.getCollect_license().getNumber());
		} else {
			tv_order_auto_license.setText("无");
		}
		//备注信息
		if (StringUtils.isBlank(order.getRemark())) {
			tv_order_remark.setText("无");
		} else {
			tv_order_remark.setText(order.getRemark());
		}
		//联系方式
		if (!StringUtils.isBlank(order.getContact_mobile())) {
			tv_contact_mobile.setText("" + order.getContact_mobile());
		} else {
			tv_contact_mobile.setText("无");
		}
	}

	/**
	 * 填装保险订单信息
	 */
	private void complyInsuranceOrderDitails() {
		// The insurance layout replaces the product list; the include views are filled by
		// IncludeViewUtil.
		layout_insurance_price_msg.setVisibility(View.VISIBLE);
		lv_product_item.setVisibility(View.GONE);
		include_insurance.setVisibility(View.VISIBLE);
		IncludeViewUtil.insuranceView(include_insurance, order);
		IncludeViewUtil.depositView(this, order);
		// The electronic policy section stays hidden only when all seven policy, mark and invoice
		// fields are blank; any one of them shows it.
		if (StringUtils.isBlank(order.getForce_insurance_policy_1())
				&& StringUtils.isBlank(order.getForce_insurance_policy_2())
				&& StringUtils.isBlank(order.getForce_insurance_mark_1())
				&& StringUtils.isBlank(order.getForce_insurance_mark_2())
				&& StringUtils.isBlank(order.getE_force_invoice())
				&& StringUtils.isBlank(order.getE_business_invoice())
				&& StringUtils.isBlank(order.getBusiness_insurance_policy_1())) {
			include_insurance_e_img.setVisibility(View.GONE);
		} else {
			include_insurance_e_img.setVisibility(View.VISIBLE);
			IncludeViewUtil.insuranceEImageView(this, include_insurance_e_img,
					order);
		}
		// Prefers the modified name and certificate over the original ones in
		// insurance_precise_price, and passes them through the masking helpers. A missing price
		// record leaves the rows unchanged.
		try {
			if (StringUtils.isBlank(order.getModified_insurance_name())) {
				tv_order_insurance_name.setText(StringUtils
						.hideNamePartString(order.getInsurance_precise_price()
								.getAuto().getName()));
			} else {
				tv_order_insurance_name.setText(StringUtils
						.hideNamePartString(order.getModified_insurance_name()));
			}
			// Certificate type and number are taken from the same source, so a modified number is
			// never paired with the original type.
			if (StringUtils.isBlank(order.getModified_insurance_cert_no())) {
				tv_order_insurance_cert_type.setText(BussDataControl
						.getCertType(order.getInsurance_precise_price()
								.getAuto().getCert_type()));
				tv_order_insurance_cert_no.setText(StringUtils
						.hidePartString(order.getInsurance_precise_price()
								.getAuto().getCert_no()));
			} else {
				tv_order_insurance_cert_type.setText(BussDataControl.getCertType(order.getModified_insurance_cert_type()));
				tv_order_insurance_cert_no.setText(StringUtils.hidePartString(order.getModified_insurance_cert_no()));
			}
		} catch (Exception e){}
		// Statuses 1, 20 and 29 show the photo upload list; every other status shows only the
		// certificate row with its upload state.
		if (order.getStatus() != 1 && order.getStatus() != 20
				&& order.getStatus() != 29) {
			layout_cert_pic_1.setVisibility(View.VISIBLE);
			layout_order_pic.setVisibility(View.GONE);
		} else {
			layout_cert_pic_1.setVisibility(View.GONE);
			layout_order_pic.setVisibility(View.VISIBLE);
		}
		// Reads "已上传" if either certificate photo is set, and "未上传" only when both are blank.
		if (StringUtils.isBlank(order.getCert_photo_1())
				&& StringUtils.isBlank(order.getCert_photo_2())) {
			tv_cert_pic_status.setText("未上传");
		} else {
			tv_cert_pic_status.setText("已上传");
		}
		//备注信息
		if (StringUtils.isBlank(order.getRemark())) {
			tv_order_remark.setText("无");
		} else {
			tv_order_remark.setText(order.getRemark());
		}
		//赠送权益包
		btn_package_buy.setOnClickListener(this);
		if (order.getGift_package() != null) {
			layout_package.setVisibility(View.VISIBLE);
			tv_package_name.setText(order.getGift_package().getName());
			tv_package_price.setText("¥" + order.getGift_package().getPrice());
			ArrayList<Gift> gifts = order.getGift_package().getGifts();
			String gifts1 = "";
			if (gifts != null) {
				// Drops only the first gift whose title is exactly "免费店内洗车0次", removing it from
				// the order's own gift list.
				for (int i = 0; i < gifts.size(); i++) {
					if (gifts.get(i).getTitle().equals("免费店内洗车0次")) {
						gifts.remove(i);
						break;
					}
				}
				// Builds HTML lines separated by <br>. For gifts A (quantity 1) and B (quantity 3)
				// it produces numberToString(1)+"A<br>"+numberToString(2)+"Bx3". Quantities -1 and
				// 1 get no suffix.
				for (int i = 0; i < gifts.size(); i++) {
					Gift gift = gifts.get(i);
					gifts1 = gifts1 + StringUtils.numberToString(i + 1)
							+ gift.getTitle();
					if (gift.getQuantity() == -1 || gift.getQuantity() == 1) {
					} else {
						gifts1 = gifts1 + "x" + gift.getQuantity();
					}
					if (i != gifts.size() - 1) {
						gifts1 = gifts1 + "<br>";
					}
				}
			}
			tv_package_gifts.setText(Html.fromHtml(gifts1));
		}
		// 商户佣金
		long jiezhishijian = DateUtil.stringTolongTim("20160905", "yyyyMMdd")/1000L;
		if (order.getInsurance_precise_price() != null
				&& (order.getCreated() < jiezhishijian || order
						.getInsurance_precise_price().getIs_commision_confirmed() == 1.00f)) {
			layout_commision_sum.setVisibility(View.VISIBLE);
			tv_commision_sum.setText("¥"
					+ DataUtil.getIntFloat(order.getInsurance_precise_price()
							.getShop_commision()));
		} else {
			layout_commision_sum.setVisibility(View.GONE);
		}
		//费用明细信息
		Insurance insurance = order.getInsurance_precise_price();
		if (insurance != null) {
			// force_tax 0 shows only the business row, 1 shows business, force and tax, and 2
			// shows force and tax. Any other value leaves the rows as they were.
			switch (insurance.getForce_tax()) {
			case 0:
				layout_insurance_business.setVisibility(View.VISIBLE);
				layout_insurance_force_msg.setVisibility(View.GONE);
				layout_insurance_tax_msg.setVisibility(View.GONE);
				break;
			case 1:
				layout_insurance_business.setVisibility(View.VISIBLE);
				layout_insurance_force_msg.setVisibility(View.VISIBLE);
				layout_insurance_tax_msg.setVisibility(View.VISIBLE);
				break;
			case 2:
				layout_insurance_business.setVisibility(View.GONE);
				layout_insurance_force_msg.setVisibility(View.VISIBLE);
				layout_insurance_tax_msg.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			// Without a price record the fee amounts below are not filled.
			return;
		}
		// The deposit row is shown only for price_request_type 1; both branches set the same
		// business title.
		if (insurance.getPrice_request_type() == 1) {
			layout_insurance_deposits_msg.setVisibility(View.VISIBLE);
			tv_business_price_title.setText("商业险折扣金额");
		} else {
			layout_insurance_deposits_msg.setVisibility(View.GONE);
			tv_business_price_title.setText("商业险折扣金额");
		}
		// Business amount = trade_sum - (tax + force). For example, 3000 - (300 + 950) shows 1750.
		tv_business_price
				.setText("¥"
						+ DataUtil.getIntFloat(insurance.getTrade_sum()
								- (insurance.getTax_price() + insurance
										.getForce_insurance_price())));
		tv_insurance_deposits_price
				.setText("¥" + DataUtil.getIntFloat(insurance.getDeposit_sum()));
		tv_insurance_force_price.setText("¥"
				+ DataUtil.getIntFloat(insurance.getForce_insurance_price()));
		tv_insurance_tax_price
				.setText("¥" + DataUtil.getIntFloat(insurance.getTax_price()));
	}

	/**
	 * 控制列表界面
	 */
	private void controlInsurancePic() {
		
		if (order.getIs_need_upload_photos() == 1 && order.getUpload_photos() != null) {
			uploadPhotos = order.getUpload_photos();
		} else {
			uploadPhotos = new ArrayList<>();
		}
		UploadPhoto uploadPhotoCert1 = new UploadPhoto("cert_photo",
				"被保险人证件正、反面照片",
				"drawable://2130838032",
				"", order.getCert_photo_1(), 1);
		UploadPhoto uploadPhotoCert2 = new UploadPhoto("cert_photo",
				"被保险人证件正、反面照片",
				"drawable://2130838020",
				"", order.getCert_photo_2(), 2);
		// Inserting cert 2 at index 0 and then cert 1 at index 0 leaves cert 1 first and cert 2
		// second. Their sort values 1 and 2 later map to cert_photo_1 and cert_photo_2.
		uploadPhotos.add(0, uploadPhotoCert2);
		uploadPhotos.add(0, uploadPhotoCert1);
		controlInsurancePicAdapter();
	}

	/**
	 * 控制adapter
	 */
	private void controlInsurancePicAdapter() {
		if (uploadPhotos != null || !uploadPhotos.isEmpty()) {
			// Groups entries by alias in order of first appearance. Aliases [cert_photo,
			// cert_photo, x, y, x] become [[cert, cert], [x, x], [y]]. Each group is created
			// holding one entry, so get(0) below is always valid.
			upLoadArrayLists = new ArrayList<>();
			for (int i = 0; i < uploadPhotos.size(); i++) {
				boolean has = false;
				for (int j = 0; j < upLoadArrayLists.size(); j++) {
					if (upLoadArrayLists.get(j).get(0).getAlias()
							.equals(uploadPhotos.get(i).getAlias())) {
						upLoadArrayLists.get(j).add(uploadPhotos.get(i));
						has = true;
						break;
					}
				}
				if (!has) {
					ArrayList<UploadPhoto> uploadPhotos1 = new ArrayList<>();
					uploadPhotos1.add(uploadPhotos.get(i));
					upLoadArrayLists.add(uploadPhotos1);
				}
			}
			// The adapter is created once with this activity as its selection listener; later
			// calls only refresh it with the new groups.
			if (orderPicAddAdapter == null) {
				orderPicAddAdapter = new OrderPicAddAdapter(this,
						upLoadArrayLists, this);
				lv_insurance_pics.setAdapter(orderPicAddAdapter);

			} else {
				orderPicAddAdapter.refresh(upLoadArrayLists);
			}
		}
	}

	/**
	 * Uploads path for the entry at index, showing the new file at once. The old file is kept so
	 * that a failed upload can restore it.
	 */
	private void controlImageUpload(final int index) {
		uploadPhotos.get(index).setOld_upload_file(
				uploadPhotos.get(index).getUpload_file());
		uploadPhotos.get(index).setUpload_file(path);
		// Progress counts down to 0, and 0 means no upload in flight. Setting 90 marks the entry
		// busy before the first callback.
		uploadPhotos.get(index).setProgress(90);
		controlInsurancePicAdapter();
		String alise = currenUpLoadPhoto.getAlias();
		// Both certificate entries share the alias cert_photo, so sort 1 is sent as cert_photo_1
		// and any other sort as cert_photo_2.
		if (alise.equals("cert_photo")) {
			if (currenUpLoadPhoto.getSort() == 1) {
				alise = "cert_photo_1";
			} else {
				alise = "cert_photo_2";
			}
		}
		DPUtil.uploadImage(this, path, "order", order.get_id(), alise,
				currenUpLoadPhoto.getSort(),
				new DPUtil.GetDataProgressCallBack() {
					@Override
					public void onSuccess(Object o) {
						// On success the new file stays and progress returns to 0, which ends the
						// busy state.
						uploadPhotos.get(index).setProgress(0);
						controlInsurancePicAdapter();
					}
					
					@Override
					public void onProgress(long count, long current) {
						// Shows the remaining share, for example count 2000 and current 500 give
						// 100 - 25 = 75.
						uploadPhotos.get(index).setProgress(
								100 - (int) (current * 100 / count));
						controlInsurancePicAdapter();
					}

					@Override
					public void onFailed(String msg) {
						// On failure the earlier file is restored and progress is cleared.
						uploadPhotos.get(index).setUpload_file(
								uploadPhotos.get(index).getOld_upload_file());
						uploadPhotos.get(index).setProgress(0);
						controlInsurancePicAdapter();
					}
				});
	}

	/**
	 * Adapter callback fired before the picker opens. Handler message 3 looks up this entry when
	 * the picked image arrives.
	 */
	@Override
	public void onSelectPic(UploadPhoto uploadPhoto) {
		this.currenUpLoadPhoto = uploadPhoto;
	}

	/**
	 * Applies or clears the coupon, then reruns controlhaocao so the total reflects it. A value of
	 * 15 shows "已抵用¥15.0", because a float is concatenated.
	 */
	private void controlCoupon() {
		if (coupon != null) {
			coupon_sum = coupon.getValue();
			tv_exchange_coupon.setText("已抵用¥" + coupon_sum);
			ast_edit.setVisibility(View.INVISIBLE);
			iv_coupon_delete.setVisibility(View.VISIBLE);
		} else {
			coupon_sum = 0;
			tv_exchange_coupon.setText("输入兑换码");
			ast_edit.setVisibility(View.VISIBLE);
			iv_coupon_delete.setVisibility(View.GONE);
		}
		controlhaocao();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// Reports the click to the VdsAgent analytics hook before handling it.
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.tv_more:
			// Copies the labels into an array; the chosen position is mapped back to its label,
			// which controMoreOperator switches on.
			final String[] ss = new String[moreOperate.size()];
			for (int i = 0; i < moreOperate.size(); i++) {
				ss[i] = moreOperate.get(i);
			}
			Dialog dialog = DialogUtil.singleSeleteDialog(this, "更多操作", ss, 0,
					new DialogUtil.PositionCallBack() {
						@Override
						public void onChoice(int position) {
							controMoreOperator(ss[position]);
						}
					});
			// For any non-null dialog this routes display through VdsAgent.showDialog; the same
			// pattern repeats for every dialog in this class.
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			// The static refresh flag is raised as soon as the dialog opens, whether or not an
			// action is then taken.
			OrdersFragmentActivity.needrefresh = true;
			break;
		case R.id.btn_order:// 结算订单
			// Only the balance method (3) is checked. Cash on delivery and any exception leave
			// isBalanceFull true.
			boolean isBalanceFull = true;
			try {
				if (paymethod == 3
						&& Constants.shop != null
						&& (tradeSum + transport_sum - coupon_sum) > DataUtil
								.floatMinusFloat(Constants.shop
										.getOnline_account().getBalance(),
										Constants.shop.getOnline_account()
												.getFrozen_balance())) {
					// Example: subtotal 110, freight 0 and coupon 10 make 100 due. With 60
					// available, rechargeSum becomes 40 and the confirm text names that amount.
					rechargeSum = DataUtil.getRoundUpFloat(tradeSum
							+ transport_sum - coupon_sum
							- (Constants.shop.getOnline_account().getBalance() - Constants.shop
									.getOnline_account().getFrozen_balance()));
					isBalanceFull = false;
				}
			} catch (Exception e) {
			}
			String title ;
			if (isBalanceFull ) {
				title = "确定结算该订单吗？";
			} else {
				title = "米米余额不足，您需要额外支付" + rechargeSum + "元,确定结算该订单吗？";
			}
			// Copied into an effectively final local so the anonymous confirm callback can read
			// it.
			boolean finalIsBalanceFull = isBalanceFull;
			dialog = DialogUtil.confirmDialog(this, title, "确定", "取消",
					new DialogUtil.ConfirmDialog() {
						@Override
						public void onOKClick() {
							// With enough balance the purchase is posted directly. Otherwise wxPay
							// charges rechargeSum, and its onSuccess reaches controlOrderAndPay
							// because the status is still 0.
							if (finalIsBalanceFull) {
								// 货到付款或余额付款
								controlOrderAndPay();
							} else {
								// 微信支付充值
								WxUtils.wxPay(OrderDetailsActivity.this, device_data_id, device_request_id, rechargeSum, 1, OrderDetailsActivity.this);
							}
						}

						@Override
						public void onCancelClick() {
						}
					});
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			OrdersFragmentActivity.needrefresh = true;
			break;
		case R.id.iv_qrcord:// 客户扫码关注订单
			// Same two URLs as the QR built in controlData, shown enlarged in a dialog.
			if (order.getService_category() == 4) {
				iv_qrcord.setBackgroundResource(R.color.white);
				dialog = DialogUtil.qrcordShow(
						this,
						"客户扫码关注订单",
						Constants.WX_HOST + "/wx/orders/pay_insurance?order_id="
								+ order.get_id() + "&shop_id="
								+ Constants.shop_id);
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
			} else {
				iv_qrcord.setBackgroundResource(R.color.white);
				dialog = DialogUtil.qrcordShow(this, "客户扫码关注订单",
						Constants.WX_HOST + "/wx/orders/follow/"
								+ order.getBarcode());
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
			}
			
			break;
		case R.id.layout_delivery_user:
			// Acts only when the return driver has a mobile number. If the driver's user or name
			// is missing, the dialog shows just the number.
			if (order.getDelivery() != null && order.getDelivery().getDriver()!=null&&!StringUtils.isBlank(order.getDelivery().getDriver().getMobile())) {
				String content = "";
				try {
					content = order.getDelivery().getDriver().getUser()
							.getName()
							+ ":" + order.getDelivery().getDriver().getMobile();
				} catch (Exception e) {
					content = order.getDelivery().getDriver().getMobile();
					e.printStackTrace();
				}
				dialog = DialogUtil.confirmDialog2(this, "还车司机", content, "拨打",
						"取消", new DialogUtil.ConfirmDialog() {
							@Override
							public void onOKClick() {
								Utils.callPhone(OrderDetailsActivity.this,
										order.getDelivery().getDriver()
												.getMobile());
							}

							@Override
							public void onCancelClick() {
							}
						});
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
			}
			break;
		case R.id.layout_collect_user:
			// Same flow for the pickup driver: the dialog shows name and mobile, and the OK button
			// dials the mobile.
			if (order.getDriver() != null && !StringUtils.isBlank(order.getDriver().getMobile())) {
				String content = "";
				try {
					content = order.getDriver().getUser().getName() + ":"
							+ order.getDriver().getMobile();
				} catch (Exception e) {
					content = order.getDriver().getMobile();
					e.printStackTrace();
				}
				dialog = DialogUtil.confirmDialog2(this, "取车司机", content, "拨打",
						"取消", new DialogUtil.ConfirmDialog() {
							@Override
							public void onOKClick() {
								Utils.callPhone(OrderDetailsActivity.this, order.getDriver().getMobile());
							}

							@Override
							public void onCancelClick() {
							}
						});
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
			}
			break;
		case R.id.atv_edit_remark:
			// The new remark is saved to the server by controlRemark; the local text changes only
			// after that request succeeds.
			dialog = DialogUtil.inputDialog(this, "请输入备注信息", order.getRemark(),
					0, 50, 1, new DialogUtil.InputCallBack() {
						@Override
						public void onOKClick(String content) {
							controlRemark(content);
						}

						@Override
						public void onCancelClick() {
						}
					});
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			OrdersFragmentActivity.needrefresh = true;
			break;
		// Expands the collapsed details; nothing collapses them again on this screen.
		case R.id.layout_show_order_details:
			layout_show_order_details.setVisibility(View.GONE);
			layout_order_details.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_pic_1:
			// A non-zero progress means an upload is in flight, so the picker is refused with a
			// toast.
			if (pb_cert_1.getProgress() == 0) {
				// The shared static selection list is emptied first, because onActivityResult
				// appends to it and uploads its first element.
				if (MultiImageSelActivity.mSelectedImage == null) {
					MultiImageSelActivity.mSelectedImage = new LinkedList<>();
				} else {
					MultiImageSelActivity.mSelectedImage.clear();
				}
				image_alias = "cert_photo_1";
				DialogUtil.getPicDialog(this, null, 1);
			} else {
				ToastUtil.showShort(this, "图片上传中");
			}
			break;
		case R.id.layout_pic_2:
			if (pb_cert_2.getProgress() == 0) {
				if (MultiImageSelActivity.mSelectedImage == null) {
					MultiImageSelActivity.mSelectedImage = new LinkedList<>();
				} else {
					MultiImageSelActivity.mSelectedImage.clear();
				}
				image_alias = "cert_photo_2";
				DialogUtil.getPicDialog(this, null, 1);
			} else {
				ToastUtil.showShort(this, "图片上传中");
			}
			break;
		case R.id.layout_order_other_pic:// 上传其他照片
			// The picture screen gets the order and may return an updated copy under
			// REQUEST_PIC_ADD, which replaces order in onActivityResult.
			Intent picAddIntent = new Intent(this, OrderPicAddActivity.class);
			picAddIntent.putExtra("order", order);
			startActivityForResult(picAddIntent, REQUEST_PIC_ADD);
			AnimUtil.leftOut(this);
			break;
		case R.id.btn_package_buy:
			Intent intentpackage = new Intent(this,
					UserPrivilegeOrderActivity.class);
			intentpackage.putExtra("order", order);
			startActivity(intentpackage);
			AnimUtil.leftOut(this);
			break;
		// Categories other than 2 and 3, and any order with a coupon, are checked against the
		// local balance. Categories 2 and 3 without a coupon use orderPayDialog, which returns the
		// updated order and the shortfall.
		case R.id.btn_pay_orig_sum:
			// 确定验车完毕也是这个
			if ((order.getService_category() != 3 && order.getService_category() != 2)||order.getCoupon()!=null) {
				isBalanceFull = true;
				try {
					// The balance check uses orig_trade_sum. For 450 due and 400 available,
					// rechargeSum is 50.
					if (Constants.shop != null
							&& order.getOrig_trade_sum() > DataUtil
									.floatMinusFloat(Constants.shop
											.getOnline_account().getBalance(),
											Constants.shop.getOnline_account()
													.getFrozen_balance())) {
						rechargeSum = DataUtil.getRoundUpFloat(order.getOrig_trade_sum()
								- (Constants.shop.getOnline_account()
										.getBalance() - Constants.shop
										.getOnline_account().getFrozen_balance()));
						isBalanceFull = false;
					}
				} catch (Exception e) {
				}
				if (isBalanceFull) {
					title = "确定使用米米余额为客户代付保单金额" + "¥"
							+ order.getOrig_trade_sum() + "？";
				} else {
					title = "米米余额不足，您需要额外支付" + rechargeSum + "元,确定结算该订单吗？";
				}
				// A short balance on a category 4 order opens OrderPayActivity instead of charging
				// the gap here.
				if (!isBalanceFull && order.getService_category() == 4) {
					Intent intent = new Intent(this, OrderPayActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
					AnimUtil.leftOut(this);
				} else {
					boolean finalIsBalanceFulla = isBalanceFull;
					dialog = DialogUtil.confirmDialog(this, title, "确定",
							"取消", new DialogUtil.ConfirmDialog() {
								@Override
								public void onOKClick() {
									if (finalIsBalanceFulla) {
										payforUser();
									} else {
										// 微信支付充值
										WxUtils.wxPay(OrderDetailsActivity.this, device_data_id, device_request_id, rechargeSum, 1, OrderDetailsActivity.this);
									}
								}

								@Override
								public void onCancelClick() {
								}
							});
					if (!(dialog instanceof Dialog)) {
						dialog.show();
					} else {
						VdsAgent.showDialog(dialog);
					}
				}
			} else {
				dialog = DialogUtil.orderPayDialog(this, order,
						new DialogUtil.OnOrderPayCallBack() {

							@Override
							public void onSuccess(Orders orders,boolean isBalanceFull, float rechargeSum, Coupon coupon) {
								// The order and shortfall from the dialog replace the local ones
								// before paying, so payforUser and wxPay see the dialog's result.
								order=orders;
								OrderDetailsActivity.this.rechargeSum=rechargeSum;
								if(isBalanceFull){
									payforUser();
								}
								else {
									// 微信支付充值
									WxUtils.wxPay(OrderDetailsActivity.this, device_data_id, device_request_id, rechargeSum, 1, OrderDetailsActivity.this);
								}
							}
						});
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
			}
			OrdersFragmentActivity.needrefresh = true;
			break;
		case R.id.tv_qrcore_show_hite :
			dialog = DialogUtil.qrcordShow(this, "客户扫码关注订单",
					Constants.WX_HOST + "/wx/orders/follow/"
							+ order.getBarcode());
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			break;
		case R.id.layout_exchange_coupon: // 兑换优惠券
			// With no coupon, the exchange dialog validates a code against tradeSum. A coupon that
			// is already applied can only be removed. Both paths end in handler message 2.
			if (coupon == null) {
				dialog = DialogUtil.couponExchangeDialog(this, tradeSum,
						new OnObjectCallBack() {
							@Override
							public void onSuccess(Object o) {
								coupon = (Coupon) o;
								handler.sendEmptyMessage(2);
							}

							@Override
							public void onFailed(String msg) {
							}
						});
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
			} else {
				dialog = DialogUtil.confirmDialog(this, "确定要取消优惠券的使用吗？",
						"确定", "取消", new DialogUtil.ConfirmDialog() {
							@Override
							public void onOKClick() {
								coupon = null;
								handler.sendEmptyMessage(2);
							}

							@Override
							public void onCancelClick() {
							}
						});
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
			}
			OrdersFragmentActivity.needrefresh = true;
			break;
		case R.id.layout_consumable_remark:
			// The consumable remark lives only in this TextView until controlOrderAndPay sends it
			// as the remark parameter.
			dialog = DialogUtil.inputConfirmDialog(this, "输入备注",
					"请输入备注信息",
					tv_consumable_remark.getText().toString(), "请输入备注",
					"确定", 0, 50, 1, new DialogUtil.InputCallBack() {
						@Override
						public void onOKClick(String content) {
							tv_consumable_remark.setText(content);
						}

						@Override
						public void onCancelClick() {
						}
					});
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			break;
		case R.id.layout_pay_mimi:// 米米余额
			// Switching the method reruns controlhaocao, though its freight rule reads only
			// tradeSum and the system setting.
			paymethod = 3;
			tv_paymethod.setSelected(true);
			tv_paymethod_foo.setSelected(false);
			controlhaocao();
			break;
		case R.id.layout_pay_huodao:// 货到付款
			paymethod = 10;
			tv_paymethod.setSelected(false);
			tv_paymethod_foo.setSelected(true);
			controlhaocao();
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches a chosen action by its label; the labels must match those added to moreOperate in
	 * controlData.
	 */
	private void controMoreOperator(String moreOperator) {
		Dialog dialog;
		switch (moreOperator) {
		case "取消订单":
			// A paid order (payment_status 2) not using method 10 asks for a refund reason of up
			// to 100 characters. Every other cancel just confirms and sends an empty reason.
			if (order.getPayment_status() == 2 && order.getPaymethod() != 10) {
				dialog = DialogUtil.inputConfirmDialog(this, "订单取消",
						"该订单已经完成支付，取消订单订单金额会原路返回您的账户，请说明您的退款原因！", "", "退款原因",
						"确定", 0, 100, 1, new DialogUtil.InputCallBack() {
							@Override
							public void onOKClick(String content) {
								cancleOrder(content);
							}

							@Override
							public void onCancelClick() {
							}
						});
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
			} else {
				dialog = DialogUtil.confirmDialog(this, "确定要取消订单吗？", "确定",
						"取消", new DialogUtil.ConfirmDialog() {
							@Override
							public void onOKClick() {
								cancleOrder("");
							}

							@Override
							public void onCancelClick() {
							}
						});
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
			}
			break;
		case "客户支付":
			dialog = DialogUtil.qrcordShow(this, "客户支付",
					Constants.WX_HOST + "/wx/orders/pay_insurance?order_id="
							+ order.get_id() + "&shop_id="
							+ Constants.shop_id);
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			break;
		case "商户代付"://客户支付单独进行，不包括商户代付里面
			// Reuses the btn_pay_orig_sum branch of onClick, so menu-triggered shop payment
			// follows exactly the same checks.
			onClick(btn_pay_orig_sum);
			break;
		case "客户扫码关注订单":
			dialog = DialogUtil.qrcordShow(this, "客户扫码关注订单",
					Constants.WX_HOST + "/wx/orders/follow/"
							+ order.getBarcode());
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			break;
		}
	}

	/**
	 * 更新订单和支付
	 */
	private void controlOrderAndPay() {
		HashMap<String, String> params = new HashMap<>();
		// Query parameters carry appid and the optional consumable remark; everything else goes in
		// the form body.
		params.put("appid", Constants.appid);
		String remark = tv_consumable_remark.getText().toString().trim();
		if (!StringUtils.isBlank(remark)) {
			params.put("remark", remark);
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("paymethod", "" + paymethod);
		ajaxParams.put("device_data_id", device_data_id);
		ajaxParams.put("device_request_id", device_request_id);
		if (coupon != null) {
			ajaxParams.put("coupon_id", coupon.get_id());
		}
		final ArrayList<Product_item> product_items = order.getProduct_items();
		// With a null item list nothing is posted and no wait dialog appears.
		if (product_items != null) {
			for (int i = 0; i < product_items.size(); i++) {
				Product_item product_item = product_items.get(i);
				// Keys use each item's id. An item with id a1 and sale 2 adds
				// product_items[a1][_id]=a1 and product_items[a1][quantity]=2.
				ajaxParams.put("product_items[" + product_item.get_id()
						+ "][_id]", product_item.get_id());
				ajaxParams.put("product_items[" + product_item.get_id()
						+ "][quantity]", "" + product_item.getSale());
			}
			final Dialog dialog = DialogUtil.getWaitDialog(this, "支付中");
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			HttpUtil.post(this, Constants.API_PURCHASE, params, ajaxParams,
					false, new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object o) {
							try {
								Gson gson = new Gson();
								JSONObject result = new JSONObject(
										o.toString());
								Orders orders = gson.fromJson(
										result.toString(), Orders.class);
								// The reply's items are replaced with the list that was sent
								// before it is handed to the success screen.
								orders.setProduct_items(product_items);
								Intent intent = new Intent(
										OrderDetailsActivity.this,
										ProductOrderSuccessActivity.class);
								intent.putExtra("order", orders);
								startActivity(intent);
								AnimUtil.leftOut(OrderDetailsActivity.this);
								ToastUtil.showShort(OrderDetailsActivity.this,
										"交易成功");
								// After success, each purchased item is deleted from local storage
								// by id.
								for (int i = 0; i < product_items.size(); i++) {
									new Product_item()
											.deleteById(product_items.get(i)
													.get_id());
								}
								finish();
							} catch (Exception e) {
								ToastUtil.showShort(OrderDetailsActivity.this,
										"交易失败");
								e.printStackTrace();
							}
							dialog.dismiss();
							super.onSuccess(o);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							dialog.dismiss();
							ToastUtil.showShort(OrderDetailsActivity.this,
									"交易失败");
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
	}

	/**
	 * Saves the remark on the server, then updates order and the label. A failure only closes the
	 * wait dialog, so the old text stays.
	 */
	private void controlRemark(final String content) {
		final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog(dialog);
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("order_id", order.get_id());
		AjaxParams postParams = new AjaxParams();
		postParams.put("remark", content);
		HttpUtil.post(this, Constants.API_EDIT_ORDER, params, postParams,
				false, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						dialog.dismiss();
						order.setRemark(content);
						tv_order_remark.setText(content);
						super.onSuccess(o);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dialog.dismiss();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * 选择配件
	 */
	@SuppressWarnings("unused")
	private void controlInAutoParts() {
		String product_id = "";
		try {
			// Any missing link in the chain leaves product_id empty, and the request is still
			// sent.
			product_id = order.getProduct_items().get(0).getProduct().get_id();
		} catch (Exception e) {
		}
		final Dialog dialog = DialogUtil.getWaitDialog(this, "商品获取中");
		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog(dialog);
		}
		DPUtil.getProductDetails(this, product_id, new OnObjectCallBack() {
			@Override
			public void onSuccess(Object o) {
				dialog.dismiss();
				if (o != null) {
					Product product = (Product) o;
					order.getAuto_model().set_id(
							order.getAuto_model().get_id());
					AutoModelX autoModel = order.getAuto_model();
					AutoSerieX autoSerie = new AutoSerieX();
					autoSerie.set_id(autoModel.getSeries_id());
					autoSerie.setSeries_name(autoModel.getSeries_name());
					AutoBrandX autoBrand = new AutoBrandX();
					autoBrand.set_id(autoModel.getBrand_id());
					autoBrand.setBrand_name(autoModel.getBrand_name());
					Intent intent = new Intent(OrderDetailsActivity.this,
							AutoPartsActivity.class);
					intent.putExtra("order", order);
					intent.putExtra("product", product);
					intent.putExtra("autoModel", autoModel);
					intent.putExtra("autoSerie", autoSerie);
					intent.putExtra("autoBrand", autoBrand);
					startActivity(intent);
					AnimUtil.leftOut(OrderDetailsActivity.this);
				} else {
					ToastUtil.showShort(OrderDetailsActivity.this, "商品获取失败");
				}
			}

			@Override
			public void onFailed(String msg) {
				ToastUtil.showShort(OrderDetailsActivity.this, "商品获取失败");
				dialog.dismiss();
			}
		});
	}

	/**
	 * WxUtils payment callback after the shortfall is charged: status 0 orders resume the
	 * purchase, and every other status resumes shop payment.
	 */
	@Override
	public void onSuccess(Object o) {
		if (order.getStatus() == 0) {
			controlOrderAndPay();
		} else {
			payforUser();
		}
	}

	@Override
	public void onFailed(int errCode) {
		// Error code 1 ends silently. Any other code offers rechargeQrcode for the same
		// rechargeSum, with this activity again as callback.
		if (errCode != 1) {
			Dialog dialog = DialogUtil.confirmDialog(this,
					"支付失败,您还可以选择扫码支付,是否进入扫码支付？", "确定", "取消", new DialogUtil.ConfirmDialog() {
						@Override
						public void onOKClick() {
							WxUtils.rechargeQrcode(OrderDetailsActivity.this, rechargeSum, 1, OrderDetailsActivity.this);
						}

						@Override
						public void onCancelClick() {
						}
					});
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		}
	}

	/**
	 * 使用米米余额为客户代付订单
	 */
	private void payforUser() {
		final Dialog dialog = DialogUtil.getWaitDialog(this, "支付中");
		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog(dialog);
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("order_id", order.get_id());
		params.put("paymethod", "3");
		HttpUtil.get(this, Constants.API_PAY, params, false,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						try {
							Gson gson = new Gson();
							JSONObject result = new JSONObject(o.toString());
							Orders orders = gson.fromJson(result.toString(),
									Orders.class);
							// Category 4 goes to InsuranceOrderSuccessActivity. Every other
							// category goes to ProductSuccessToUserActivity with hideQrcode set to
							// 1.
							if(orders.getService_category()==4){
								Intent intent = new Intent(OrderDetailsActivity.this,
										InsuranceOrderSuccessActivity.class);
								intent.putExtra("order", orders);
								startActivity(intent);
								AnimUtil.leftOut(OrderDetailsActivity.this);
								ToastUtil.showShort(OrderDetailsActivity.this,
										"支付成功");
								finish();
							}
							else{
								Intent intent = new Intent(OrderDetailsActivity.this,
										ProductSuccessToUserActivity.class);
								intent.putExtra("hideQrcode", 1);
								intent.putExtra("order", orders);
								startActivity(intent);
								AnimUtil.leftOut(OrderDetailsActivity.this);
								ToastUtil.showShort(OrderDetailsActivity.this,
										"支付成功");
								finish();
							}
						} catch (Exception e) {
							ToastUtil.showShort(OrderDetailsActivity.this,
									"支付失败");
							e.printStackTrace();
						}
						dialog.dismiss();
						super.onSuccess(o);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dialog.dismiss();
						ToastUtil.showShort(OrderDetailsActivity.this, "支付失败");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Cancels with the order's own paymethod and the given reason, which is empty for unpaid
	 * orders. On success the screen closes through onBackPressed.
	 */
	private void cancleOrder(final String refund_reason) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("order_id", order.get_id());
		params.put("paymethod", order.getPaymethod() + "");
		params.put("refund_reason", refund_reason);
		final Dialog dialog = DialogUtil.getWaitDialog(this, "订单取消中");
		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog(dialog);
		}
		HttpUtil.get(this, Constants.API_CANCEL_ORDER, params, false,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						dialog.dismiss();
						ToastUtil.showShort(OrderDetailsActivity.this, "订单取消成功");
						onBackPressed();
						super.onSuccess(o);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dialog.dismiss();
						ToastUtil.showShort(OrderDetailsActivity.this, "订单取消失败");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and super is called only in that case. Any exception, such as
		// missing extras or an empty selection, is swallowed.
		if (resultCode == RESULT_OK) {
			try {
				OrdersFragmentActivity.needrefresh = true;
				if (requestCode == REQUEST_PIC_ADD) {
					Bundle bundle = data.getExtras();
					// This local shadows the field and is copied into this.order only when
					// non-null. The screen is not re-rendered here.
					Orders order = (Orders) bundle.getSerializable("order");
					if (order != null) {
						this.order = order;
					}
				} else {
					// Request 1 brings a list of picked paths and request 2 adds the camera file.
					// In both cases only the first selected path is uploaded.
					if (requestCode == 1) {
						String[] ss = data
								.getStringArrayExtra("mSelectedImage");
						for (int i = 0; i < ss.length; i++) {
							MultiImageSelActivity.mSelectedImage.add(ss[i]);
						}
					} else if (requestCode == 2) {
						MultiImageSelActivity.mSelectedImage
								.add(Constants.cameraUrl);
					}
					path = MultiImageSelActivity.mSelectedImage.get(0);
					if (!StringUtils.isBlank(path)) {
						// Message 3 starts the upload for currenUpLoadPhoto, so onSelectPic must
						// have run before the picker opened.
						handler.sendEmptyMessage(3);
					}
				}
			} catch (Exception e) {
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void back(View view) {
		onBackPressed();
	}

	/**
	 * finish is called before the exit animation is applied, then the platform back handling runs.
	 */
	@Override
	public void onBackPressed() {
		finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}

	/**
	 * Clears the notification with id 11 and pairs MobclickAgent.onResume here with onPause below.
	 */
	@Override
	protected void onResume() {
		NotificationUtil.deleteById(11);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
