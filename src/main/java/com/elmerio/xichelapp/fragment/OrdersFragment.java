/*
 * Loads a paged, searchable list of orders into a pull-to-refresh recycler list and turns taps on
 * each row's buttons into detail screens, payment dialogs, cancellations, tracking-number uploads
 * and insurance payment shares. Requests go through DPUtil.getOrders, whose callbacks only change
 * the shared orders list and then post a status code to EventHandler, which updates the loading,
 * failure and list views. The first successful result creates the adapter and later ones refresh
 * it. The loading flag, set by load() and cleared after every handled message, keeps full-screen
 * reloads from overlapping. Row actions pick a dialog or screen from fields such as service
 * category, payment status and payment method.
 */
package com.elmerio.xichelapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.GroupBuy4SPaySuccessActivity;
import com.elmerio.xichelapp.activity.InsuranceOrderSuccessActivity;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activity.ProductSuccessToUserActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity.WeiZhangPaySuccessActivity;
import com.elmerio.xichelapp.activity3.AnnualInspectionFillOrderActivity;
import com.elmerio.xichelapp.activity3.AnnualOrderPaySuccessActivity;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.OrdersRecyclerAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.AnnualInspectDate;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.utils.helpers.OrderHelper;
import com.elmerio.xichelapp.utils.helpers.OrderInsuranceHelper;
import com.elmerio.xichelapp.utils.helpers.OrderOperateHelper;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity can also trigger a reload or pull-to-refresh through onFragmentInteraction.
 * The search text is read from a view that the host activity's own layout must contain.
 */
public class OrdersFragment extends Fragment implements OnFragmentInteractionListener {

    /**
     * Set in onAttach by casting the attached context to Activity. It is used for dialogs, toasts,
     * intents and finding the host's search box.
     */
    private Activity mContext;
    private View rootView;
    /**
     * Shared with the adapter and replaced or extended in the getData callback. A response at
     * offset 0 replaces it, and later pages are appended to it.
     */
    private ArrayList<Orders> orders;
    /**
     * Only stored and returned by getListStyle and setListStyle.
     */
    private int listStyle;
    /**
     * Passed unchanged to DPUtil.getOrders as the category filter. It stays null when the
     * no-argument constructor is used.
     */
    private String category_id;
    /**
     * The last search text sent to the server. getData compares it with the current text to decide
     * whether to restart from the full-screen loading state.
     */
    private String searchText;
    /**
     * Both ids get the same value in initView: the current time in milliseconds followed by the
     * device id.
     */
    private String device_request_id;
    private String device_data_id;
    private OrdersRecyclerAdapter mAdapter;
    /**
     * Passed by the subscribe button to openWebPage, which compares against it to pick the follow
     * page URL and title.
     */
    private final int DESTNATION_GD_PICC = 26; // 用于跳转到页面
    private View fl_empty_view;
    private CustomRecyclerView clv_order_list;
    private RelativeLayout load;
    private ProgressBar progressBar;
    private RelativeLayout layout_fail;
    /**
     * Set once the view is destroyed. controlData and EventHandler then skip all view work.
     */
    private boolean mHasDestroy;
    /**
     * Page size for both refresh and load-more. With 30 rows shown, load-more asks for offset 30
     * and limit 30.
     */
    private int pageNum = 30;
    /**
     * True while a full-screen load started by load() is running. EventHandler resets it after
     * every message, whether the load succeeded or failed.
     */
    private boolean loading = false;
    private Dialog mOrderPayDialog;
    /**
     * Kept in a field so that payByClient can dismiss the previous selection dialog before
     * building a new one.
     */
    private Dialog mCustomerPayDialog;
    private Dialog mConfirmDialog;
    private Dialog mSmsDialog;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment. Request callbacks post codes here instead of touching views themselves.
     */
    private EventHandler mHandler = new EventHandler(this);

    /**
     * Android re-creates fragments through a public no-argument constructor. That path leaves
     * category_id null.
     */
    public OrdersFragment() {
    }

    public OrdersFragment(String category_id) {
        this.category_id = category_id;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the fragment is attached to an Activity.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again. It is removed from
        // any earlier parent first, because a view attached to a parent cannot be added to another
        // one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_orders, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wires up the views only after the host activity exists, since later data loads read the
        // search box from that activity.
        initView();
    }

    private void initView() {
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) rootView.findViewById(R.id.layout_fail);
        fl_empty_view = rootView.findViewById(R.id.fl_empty_view);
        // Both ids share one value, fixed when the view is set up.
        device_data_id = device_request_id = System.currentTimeMillis() + Utils.getDeviceId(mContext);
        clv_order_list = (CustomRecyclerView) rootView.findViewById(R.id.clv_order_list);
        clv_order_list.setEnableRefresh(true);
        clv_order_list.setEnableLoadMore(true);
        LinearLayoutManager layoutManager = (LinearLayoutManager) clv_order_list.getLayoutManager();
        if (layoutManager != null) {
            // Lets the recycler's children go back to the recycled view pool when the RecyclerView
            // is detached from its window.
            layoutManager.setRecycleChildrenOnDetach(true);
        }
        clv_order_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at offset 0 with isRefresh true, so a failure shows
                // the refresh-failed toast instead of the failure layout.
                getData(0, pageNum, true);
            }

            @Override
            public void onLoadMore() {
                if (mAdapter != null) {
                    // The next page starts at the current item count, for example offset 60 after
                    // two pages of 30. Nothing is requested before the adapter exists.
                    getData(mAdapter.getItemCount(), pageNum, false);
                }
            }
        });
        TextView tv_empty_text = (TextView) rootView.findViewById(R.id.tv_empty_text);
        tv_empty_text.setText("没有发现订单数据");

        // 页面错误点击事件  重新加载
        layout_fail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                load();
            }
        });
    }

    /**
     * Reads the host's search box and fetches one page of orders. On failure it posts a code: -1
     * for a first load, -3 for a refresh and -2 for load-more. Success always posts 0. The
     * exception catch around the search-text check swallows any failure there, for example when
     * the loading view is still null, and the request then goes ahead.
     */
    public void getData(int from, int pageSize, final boolean isRefresh) {
        String searchText = ((EditText) mContext.findViewById(R.id.et_selector_text)).getText().toString()
                .trim();
        LogUtil.d("searchText:" + searchText);
        try {
            // A changed search text switches to the full-screen loading layout and reloads from
            // offset 0. The new text is stored first, so the nested getData call does not recurse
            // again, and this call then returns without a second request.
            if (!searchText.equals(this.searchText)) {
                load.setVisibility(View.VISIBLE);
                // If a full-screen load is already running, the loading layout is still shown, but
                // the request goes out straight away with the new text.
                if (!loading) {
                    this.searchText = searchText;
                    load();
                    return;
                }
            }
        } catch (Exception e) {

        }
        // Recorded here as well, so an unchanged search does not trigger the reload path on the
        // next call.
        this.searchText = searchText;
        DPUtil.getOrders(getActivity(), category_id, from, pageSize, null,
                null, null, null, searchText, new DPUtil.GetArryDataCallBack() {
                    @Override
                    public void onSuccess(Object data, int offset, int limit, int total) {
                        // A first page of 30 replaces the list, and a page at offset 30 is
                        // appended to make 60. A non-zero offset into an empty or null list also
                        // replaces it.
                        if (offset == 0 || orders == null || orders.isEmpty()) {
                            orders = (ArrayList<Orders>) data;
                        } else {
                            orders.addAll((ArrayList<Orders>) data);
                        }
                        // The list is changed here, but the view update happens only when
                        // EventHandler handles code 0.
                        getHandler().sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailed(String error) {
                        // from is the offset this call asked for, so any failed page after the
                        // first counts as a load-more failure (-2).
                        if (from == 0) {
                            if (isRefresh) {
                                getHandler().sendEmptyMessage(-3);
                            } else {
                                getHandler().sendEmptyMessage(-1);
                            }
                        } else {
                            getHandler().sendEmptyMessage(-2);
                        }
                    }
                });
    }

    /**
     * 数据控制
     */
    private void controlData() {
        // Skips the update once the view has been destroyed, so a late response does not touch
        // released views.
        if (mHasDestroy) {
            return;
        }
        // The adapter is created once, holding the current list, and gets the empty view. Later
        // results go through refreshData with the list reference, which may be a new object after
        // an offset-0 response.
        if (mAdapter == null) {
            mAdapter = new OrdersRecyclerAdapter(getContext(), orders, clv_order_list);
            clv_order_list.setAdapter(mAdapter);
            clv_order_list.setEmptyView(fl_empty_view);
            // Clicks on the row background and the five action buttons come back with the row
            // position and the clicked view id.
            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int id) {
                    onItemViewClick(id, position);
                }
            }, R.id.layout_order_bac, R.id.btn_order_pay, R.id.btn_order_cancle, R.id.btn_send_pay_sms, R.id.btn_order_upload_code, R.id.btn_subscribe_gd_picc);
        } else {
            mAdapter.refreshData(orders);
        }
    }

    /**
     * Looks up the order by adapter position in the shared list. The int view id is widened to
     * long for the comparisons.
     */
    private void onItemViewClick(long resourceId, int position) {
        Orders order = orders.get(position);
        if (resourceId == R.id.layout_order_bac) {
            // 订单详情
            openNewOrderDetailActivity(position);
        } else if (resourceId == R.id.btn_order_pay) {
            // 付款
            payEvent(order);
        } else if (resourceId == R.id.btn_order_cancle) {
            // 取消
            cancel(position);
        } else if (resourceId == R.id.btn_send_pay_sms) {
            // 发送微信推送
            payForAutomaticInsurance(order);
        } else if (resourceId == R.id.btn_order_upload_code) {
            // 上传快递单号
            expressCodeEvent(order);
        } else if (resourceId == R.id.btn_subscribe_gd_picc) {
            // 关注公众号
            openWebPage(position, DESTNATION_GD_PICC);
        }
    }

    /**
     * Category 6 with annual-check state 100 leads to a reinspection request. Category 4 with the
     * total-price flag shows the insurance-company payment dialog only once a payment code exists.
     * Every other order goes by OrderHelper.needToPay.
     */
    private void payEvent(Orders order) {
        int category = order.getService_category();
        if (category == 6
                && order.getIs_annual_check_success() == 100) {
            // 申请复检
            applyReinspect(order);
        } else if (category == 4 && order.getIs_payment_total_price() == 1) {
            if (StringUtils.isNotBlank(order.getPayment_code_to_insurance_company())) {
                Dialog dialog = DialogUtil.insuranceCompanyPayDialog(mContext, order);
                dialog.show();
            } else {
                ToastUtil.showShort(mContext, "核价中，请稍后");
            }
        } else {
            // 0 means nothing to pay. 2 and 3 let the user choose who pays. Any other value, for
            // example 1, goes straight to merchant payment. Where default sits in the switch does
            // not change this matching.
            switch (OrderHelper.needToPay(order)) {
                case 0:
                    // 不需要支付；
                    break;
                default:
                    // 商户代付
                    payByOtherWay(order);
                    break;
                case 2:
                case 3:
                    // 客户支付
                    payByClient(order);
                    break;
            }
        }
    }

    private void payByClient(Orders order) {
        // Dismisses and drops any earlier dialog so only one payer-selection dialog is held at a
        // time.
        if (mCustomerPayDialog != null) {
            mCustomerPayDialog.dismiss();
            mCustomerPayDialog = null;
        }

        // Choice 0 pays on the customer's behalf. Choice 1 shows a QR code whose URL depends on
        // the category: 6 is annual check, 7 is violation, 18 is group buying, and anything else
        // is the insurance payment page.
        mCustomerPayDialog = DialogUtil.singleSeleteDialog(mContext, "支付", new String[]{"商户代付", "客户支付"}, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                if (position == 0) {
                    payByOtherWay(order);
                } else {
                    String url;
                    if (order.getService_category() == 6) {
                        url = Constants.WX_HOST + "/wx/wechat/pay_annual_check?order_id=" + order.get_id() + "&auto_pay=1";
                    } else if (order.getService_category() == 7) {
                        // Categories 7 and the fallback also need the current shop id, so
                        // Variable.getShop() must return a shop here.
                        url = Constants.WX_HOST + "/wx/wechat/pay_saas_auto_violation?order_id=" + order.get_id() + "&shop_id=" + Variable.getShop().get_id();
                    } else if (order.getService_category() == 18) {
                        url = Constants.WX_HOST + "/wx/wechat/pay_group_buying_order?order_id=" + order.get_id() + "&auto_pay=1";
                    } else {
                        url = Constants.WX_HOST + "/wx/orders/pay_insurance?order_id=" + order.get_id() + "&shop_id=" + Variable.getShop().get_id();
                    }
                    Dialog dialog = DialogUtil.qrcordShow(mContext, "客户支付", url);
                    dialog.show();
                }
            }
        });
        mCustomerPayDialog.show();
    }

    /**
     * The static refresh flag on OrdersFragmentActivity is set as soon as the payment dialog is
     * opened, whatever the payment outcome.
     */
    private void payByOtherWay(final Orders order) {
        payForUser(order);
        OrdersFragmentActivity.needrefresh = true;
    }

    /**
     * On success the dialog passes back an Orders object, which picks the success screen. A cast
     * or navigation exception is only printed, and failures are ignored.
     */
    private void payForUser(final Orders order) {
        Dialog dialog = DialogView.payDialog(getActivity(), order, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    payForUserResult((Orders) o);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
        dialog.show();

    }

    /**
     * The success screen depends on the category: 6 annual check, 7 violation (also gets the
     * service provider), 4 insurance, 18 group buying, and any other is the generic product screen
     * with hideQrcode set to 1. Every screen receives the order.
     */
    private void payForUserResult(Orders orders) {
        Intent intent = new Intent();
        Class<?> destination;
        int category = orders.getService_category();
        if (category == 6) {
            destination = AnnualOrderPaySuccessActivity.class;
        } else if (category == 7) {
            destination = WeiZhangPaySuccessActivity.class;
            intent.putExtra("violation_type", orders.getService_provider());
        } else if (category == 4) {
            destination = InsuranceOrderSuccessActivity.class;
        } else if (category == 18) {
            destination = GroupBuy4SPaySuccessActivity.class;
        } else {
            destination = ProductSuccessToUserActivity.class;
            intent.putExtra("hideQrcode", 1);
        }
        intent.setClass(mContext, destination);
        intent.putExtra("order", orders);
        startActivity(intent);
        AnimUtil.leftOut(mContext);
        ToastUtil.showShort(mContext, "支付成功");
    }

    private void payByWx(final Orders order, final float rechargeNum) {
        WxUtils.wxPay(mContext, device_data_id, device_request_id, rechargeNum, 1, new WxPayCallBack() {
            @Override
            public void onSuccess(Object o) {
                // 微信支付成功
                payForUser(order);
            }

            @Override
            public void onFailed(int code) {
                if (code == 1) {
                    // 微信支付被取消
                } else {
                    // 微信支付失败
                    showWxPayFailDialog(order, rechargeNum);
                }
            }
        });
    }

    /**
     * 微信支付失败
     *
     * @param order
     * @param rechargeNum
     */
    private void showWxPayFailDialog(final Orders order, final float rechargeNum) {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
        mConfirmDialog = DialogUtil.confirmDialog(mContext, "支付失败,您还可以选择扫码支付,是否进入扫码支付？",
                "确定", "取消", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        payByWx(order, rechargeNum);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        mConfirmDialog.show();
    }

    /**
     * 申请复检
     *
     * @param order
     */
    private void applyReinspect(Orders order) {
        // Each optional extra is added only when its source is present. Only the first product
        // item is passed. apply_inspect marks the screen as a reinspection.
        Intent intent = new Intent(mContext, AnnualInspectionFillOrderActivity.class);
        ServiceTimeSection timeSection = order.getService_time_section();
        if (timeSection != null) {
            intent.putExtra("category", timeSection.getCategory());
        }
        ArrayList<Product_item> items = order.getProduct_items();
        if (items != null && !items.isEmpty()) {
            intent.putExtra("product_item", items.get(0));
        }
        AutoLicense autoLicense = order.getCollect_license();
        if (autoLicense != null) {
            intent.putExtra("auto_license_province", autoLicense.getProvince());
            intent.putExtra("auto_license_num", autoLicense.getNumber());
        }
        AnnualInspectDate data = order.getAnnual_data();
        if (data != null) {
            long registerDate = data.getRegister_date();
            long allowDate = data.getNext_force_start_date();
            intent.putExtra("register_date", registerDate);
            intent.putExtra("force_insurance_expire_date", allowDate);
        }
        intent.putExtra("apply_inspect", true);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    /**
     * 上传 顺丰 的快递单号
     *
     * @param order
     */
    private void expressCodeEvent(Orders order) {
        // Orders from this provider upload their tracking number in a dialog. All other orders
        // open the detail screen with their barcode.
        if (order.getService_provider() == Orders.SERVICE_PROVIDER_SHENXING) {
            uploadExpressCode(order);
        } else {
            Intent intent = new Intent(mContext, OrderDetailNewActivity.class);
            intent.putExtra(OrderDetailNewActivity.PARAM_ORDER, order);
            intent.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE, order.getBarcode());
            mContext.startActivity(intent);
            AnimUtil.leftOut(mContext);
        }
    }

    /**
     * 上传寄件单号
     */
    private void uploadExpressCode(final Orders order) {
        // The input must be between 0 and 20 characters of plain text before it is submitted.
        Dialog dialog = DialogUtil.inputConfirmDialog(mContext, "寄件单号", "请使用顺丰快递到付方式", "",
                "请输入寄件单号", "确定", 0, 20, InputType.TYPE_CLASS_TEXT, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(final String content) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appid", Constants.appid);
                        map.put("order_id", order.get_id());
                        map.put("express_number", content + "");
                        final Dialog dialog = DialogUtil.getWaitDialog(mContext, "提交中");
                        dialog.show();
                        HttpUtils.get(mContext, Constants.API_SET_ORDER_EXPRESS_NUMBER, map, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                try {
                                    // Updates the local order so the row shows the new number. A
                                    // missing address throws, which is swallowed, and the list is
                                    // refreshed anyway.
                                    order.getCollect_address().setExpress_code(content);
                                } catch (Exception localException) {
                                }
                                mAdapter.refreshData(orders);
                                dialog.dismiss();
                                ToastUtil.showShort(mContext, "上传成功");
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                dialog.dismiss();
                                ToastUtil.showShort(mContext, "上传失败");
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        dialog.show();
    }

    /**
     * 支付保险公司保费
     *
     * @param order
     */
    private void payForAutomaticInsurance(final Orders order) {
        final ArrayList<String> options = new ArrayList<>();
        final String optionShowQrcode = "出示二维码支付";
        final String optionShareQrcode = "微信分享支付二维码图片";
        final String optionShareLink = "微信分享支付链接";
        final String optionShowSignPayed = "标记已支付";
        // The panoramic QR URL gates the three share options. The insurance-company payment code
        // gates the mark-as-paid option.
        String qr_code_url = order.getQj_code_url();
        String payment_code_to_insurance_company = order.getPayment_code_to_insurance_company();
        // An automatic-insurance order without a QR URL stops here with a toast, even if it would
        // qualify for mark-as-paid.
        if (order.getIs_automatic_insurance() == 1 && StringUtils.isBlank(qr_code_url)) {
            ToastUtil.showShort(mContext, "全景码获取失败");
            return;
        }

        if (order.getIs_automatic_insurance() == 1 && StringUtils.isNotBlank(qr_code_url)) {
            options.add(optionShowQrcode);
            options.add(optionShareQrcode);
            options.add(optionShareLink);
        }

        // With both conditions true, the sheet lists four options. With neither, the method
        // returns without a dialog.
        if (order.getIs_payment_total_price() == 1 && StringUtils.isNotBlank(payment_code_to_insurance_company)) {
            options.add(optionShowSignPayed);
        }

        if (options.isEmpty()) {
            return;
        }

        Dialog dialog = DialogUtil.bottomListSelectDialog(mContext, options, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                // Options are matched by their label text, because the list's positions change
                // depending on which options were added.
                String content = options.get(position);
                if (optionShowQrcode.equals(content)) {
                    showQrCodePayDialog(order.getQj_code_url());
                } else if (optionShareQrcode.equals(content)) {
                    shareWxInsurancePayPicture(order);
                } else if (optionShareLink.equals(content)) {
                    shareWxInsurancePayUrl(order);
                } else if (optionShowSignPayed.equals(content)) {
                    markPayedForAutomaticOrder(order);
                }
            }
        });
        dialog.show();
    }

    /**
     * 分享支付二维码图片和文字描述到微信群
     *
     * @param order
     */
    private void shareWxInsurancePayPicture(final Orders order) {
        if (checkWxInstall()) {
            // 生成保险报价分享图片
            String qrCodeUrl = order.getQj_code_url();
            // Only runs when WeChat is installed. The picture is built from the order and its QR
            // URL.
            OrderInsuranceHelper.generatePicture(mContext, order, qrCodeUrl);
        }
    }

    private void shareWxInsurancePayUrl(final Orders order) {
        if (checkWxInstall()) {
            // 生成保险报价自动支付分享链接
            String url = Constants.WX_HOST + "/wx/shop_pages/share_pay_link/" + order.get_id();
            OrderOperateHelper.shareInsuranceOrderPay(order, url);
        }
    }

    private void showQrCodePayDialog(String qrCodeUrl) {
        Dialog dialog = DialogUtil.qrcordShow(mContext, "客户支付", "微信扫码支付", qrCodeUrl, true);
        dialog.show();
    }

    /**
     * Shows a toast and returns false when WeChat is missing, so the share calls above do nothing.
     */
    private boolean checkWxInstall() {
        if (!WxUtils.isWxInstalled()) {
            ToastUtil.showShort(mContext, "该设备尚未安装微信");
            return false;
        }
        return true;
    }

    /**
     * 发送客户报价事件
     *
     * @param status 0=失败，1=成功
     */
    private void sendOrderToCustomer(int status, String tip, final String content, final Orders order) {
        if (mSmsDialog != null && mSmsDialog.isShowing()) {
            mSmsDialog.dismiss();
        }
        mSmsDialog = DialogView.smsStatusDialog(mContext, status, tip, content, "重新发送", new CommonCallback() {
            @Override
            public void onCallback(Object o) {
                sendAutomaticInsuranceResult(order);
            }
        });
        mSmsDialog.show();
    }

    /**
     * 标记已支付
     *
     * @param order
     */
    private void markPayedForAutomaticOrder(final Orders order) {
        // Tells the server that the order's premium was paid to the insurance company. Only
        // success gives feedback, and the local order is not changed.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("order_id", order.get_id());
        paramsMap.put("is_pay_to_insurance_company", "1");
        HttpUtils.get(mContext, Constants.API_SIGN_INSURANCE_ORDER_PAY, paramsMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.showShort(mContext, "标记成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, "操作中");
    }

    /**
     * 发送快捷报价
     */
    private void sendAutomaticInsuranceResult(final Orders order) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("order_id", order.get_id());
        HttpUtils.post(mContext, "/api/insurances/send_pay_url", null, paramsMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                int sendStatus = 0;
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    sendStatus = jsonObject.optInt("send_status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String tip = sendStatus == 1 ? "发送成功" : "发送失败";
                String content = sendStatus == 1 ? "请等待客户支付订单" : "";
                sendOrderToCustomer(sendStatus, tip, content, order);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                sendOrderToCustomer(0, "发送失败", "", order);
            }
        }, "发送中..");
    }

    /**
     * 取消
     *
     * @param position
     */
    private void cancel(int position) {
        // Orders with payment status 1 or payment method 10 only need a confirmation and send an
        // empty reason. Other orders must give text that is sent as the refund reason.
        final Orders order = orders.get(position);
        if (order.getPayment_status() == 1 || order.getPaymethod() == 10) {
            // 正常取消
            Dialog dialog = DialogUtil.confirmDialog(mContext, "确定要取消订单吗？", "确定", "取消",
                    new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            cancelOrder(order, "");
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
            dialog.show();
        } else {
            String optionText;
            // A category-18 order in status 20 becomes a refund request that needs a phone number
            // of exactly 11 characters. Any other order asks for a reason of up to 100 characters,
            // which may be empty.
            if (order.getService_category() == 18
                    && order.getStatus() == 20) {
                optionText = "申请退款";
            } else {
                optionText = "订单取消";
            }
            final String title = optionText;
            String hint = title.equals("申请退款") ? "请输入手机号" : "退款原因";
            String content = title.equals("申请退款") ? "该订单已经完成支付，取消订单订单金额会原路返回您的账户，请输入联系方式！" : "该订单已经完成支付，取消订单订单金额会原路返回您的账户，请说明您的退款原因！";

            int minLength = title.equals("申请退款") ? 11 : 0;
            int maxLength = title.equals("申请退款") ? 11 : 100;
            int inputType = title.equals("申请退款") ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT;
            // 订单退款 ：手机号  退款原因
            Dialog dialog = DialogUtil.inputConfirmDialog(mContext, title, content, "", hint, "确定", minLength, maxLength, inputType, new DialogUtil.InputCallBack() {
                @Override
                public void onOKClick(String editText) {
                    cancelOrder(order, editText);
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final Orders order, String reason) {
        // The reason is always sent, as an empty string when none was asked for, together with the
        // order's payment method.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appid", Constants.appid);
        paramsMap.put("order_id", order.get_id());
        paramsMap.put("paymethod", order.getPaymethod() + "");
        paramsMap.put("refund_reason", reason);
        HttpUtils.get(mContext, Constants.API_CANCEL_ORDER, paramsMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                // After success, payment status 1 or 3 marks the order status 100, and any other
                // status marks refund status 1. The change is made on the shared list object, then
                // the adapter is refreshed.
                if (order.getPayment_status() == 1 || order.getPayment_status() == 3) {
                    order.setStatus(100);
                } else {
                    order.setRefund_status(1);
                }
                mAdapter.refreshData(orders);
                ToastUtil.showShort(mContext, "订单取消成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showShort(mContext, "订单取消失败");
            }
        }, "订单取消中..");
    }

    /**
     * 打开网页
     *
     * @param position
     * @param destination
     */
    private void openWebPage(int position, int destination) {
        // Only the subscribe destination sets a URL, title and picture extra. Any other
        // destination opens the web view with an empty URL and title.
        Orders order = orders.get(position);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("order_id", order.get_id());
        String url = "";
        String title = "";
        if (destination == DESTNATION_GD_PICC) {
            url = Constants.WX_HOST + "/wx/orders/follow_rb/" + order.get_id();
            intent.putExtra("picc_picture_url", order.getPicc_public_number_picture());
            title = "扫码关注";
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        AnimUtil.leftOut(mContext);
    }

    /**
     * 打开新的订单详情页面
     *
     * @param position
     */
    private void openNewOrderDetailActivity(int position) {
        // Opens the detail screen with just the order. Unlike the express-code path, it passes no
        // barcode and plays no transition animation.
        Orders order = orders.get(position);
        Intent intent = new Intent(mContext, OrderDetailNewActivity.class);
        intent.putExtra(OrderDetailNewActivity.PARAM_ORDER, order);
        mContext.startActivity(intent);  // 使用新的订单详情页面
    }

    // 页面错误时重新加载
    public void load() {
        // Does nothing unless the full-screen loading layout is visible and no load is running. It
        // asks for the first page as a non-refresh, so a failure shows the retry layout (code -1).
        if (load.getVisibility() == View.VISIBLE && !loading) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            getData(0, pageNum, false);
        }
    }

    @Override
    public void onFragmentInteraction(int position) {
        // Position -1 while the list is shown and idle does a pull refresh. Every other case goes
        // to load(), which only acts while the loading layout is visible and idle.
        if (position == -1 && load.getVisibility() == View.GONE && !loading) {
            // 如果消息列表页没有发生错误，则下拉刷新数据
            getData(0, pageNum, true);
        } else {
            // 如果消息列表页已经发生错误，加载页面显示，下拉刷新也无效
            load();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is kept for reuse, but this flag stops controlData and EventHandler from
        // updating views from now on.
        mHasDestroy = true;
    }

    public int getListStyle() {
        return listStyle;
    }

    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
    }

    private EventHandler getHandler() {
        // Re-creates the handler if the field is ever null, so callbacks always have a target.
        if (mHandler == null) {
            mHandler = new EventHandler(this);
        }
        return mHandler;
    }

    /**
     * Static, and holds the fragment only through a SoftReference, so pending messages do not keep
     * a strong reference to the fragment.
     */
    private static class EventHandler extends Handler {

        SoftReference<OrdersFragment> ref;

        private EventHandler(OrdersFragment fragment) {
            this.ref = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref == null || ref.get() == null) {
                return;
            }
            // Skips messages for a fragment that is being removed, detached or whose view was
            // destroyed. In these cases loading is not reset.
            if (ref.get().isRemoving() || ref.get().isDetached() || ref.get().mHasDestroy) {
                return;
            }
            OrdersFragment fragment = ref.get();
            switch (msg.what) {
                // 0: ends the list's spinners, hides the loading layout and shows the data. -1:
                // swaps the progress bar for the retry layout. -2 and -3: end the spinners and
                // show a failure toast.
                case 0:
                    fragment.clv_order_list.loadComplete();
                    fragment.clv_order_list.refreshComplete();
                    fragment.load.setVisibility(View.GONE);
                    fragment.controlData();
                    break;
                case -1:
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.layout_fail.setVisibility(View.VISIBLE);
                    break;
                case -2:
                    fragment.clv_order_list.loadComplete();
                    fragment.clv_order_list.refreshComplete();
                    ToastUtil.showShort(fragment.getActivity(), "加载失败");
                    break;
                case -3:
                    fragment.clv_order_list.loadComplete();
                    fragment.clv_order_list.refreshComplete();
                    ToastUtil.showShort(fragment.getActivity(), "刷新失败");
                    break;
            }
            // Cleared after every message that gets past the checks above, including unknown
            // codes, so load() can run again.
            fragment.loading = false;
            super.handleMessage(msg);
        }
    }
}
