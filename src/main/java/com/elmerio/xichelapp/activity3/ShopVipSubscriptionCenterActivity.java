/*
 * Shows a shop's subscription services, its device overview, service-related products and an
 * embedded web page, and starts renewals or device purchases from them. onCreate reads which
 * service to expand and shows a loading dialog, then initData fires independent requests that fill
 * three RecyclerView adapters and loads the web page. The service list held by mMainAdapter is
 * shared state: refreshServiceProduct later merges related device products and prices into it. A
 * pay or product click goes checkRelateOrder, then showCheckOrderDialog, then navigateToOtherPage,
 * which opens order search, order submission or product detail. Every return under REQ_BUY_NOW
 * reloads all data.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ProductsDetailActivity;
import com.elmerio.xichelapp.activityMvp.MimiOrderSearchActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.DeviceProductAdapter;
import com.elmerio.xichelapp.adapter3.ShopDeviceOverviewAdapter;
import com.elmerio.xichelapp.adapter3.ShopSubscriptionCenterAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.comparator.SubscriptionItemComparator;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DeviceOverview;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.ProductItemProduct;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.entity.Staff;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 门店服务中心页面
 */
@ContentView(R.layout.activity_shop_vip_subscribtion_center)
public class ShopVipSubscriptionCenterActivity extends BaseActivity {

    @ViewInject(R.id.rv_subscription_list)
    RecyclerView rv_subscription_list;
    @ViewInject(R.id.rv_shop_devices)
    RecyclerView rv_shop_devices;
    @ViewInject(R.id.rv_service_product)
    RecyclerView rv_service_product;
    @ViewInject(R.id.web_contact_info)
    X5WebView web_contact_info;


    /**
     * Set to this activity in onCreate and used as the context for every request, adapter and
     * dialog.
     */
    private Activity mContext;
    /**
     * Created on the first successful subscription response; refreshServiceProduct edits the
     * ShopService objects in its data list in place.
     */
    private ShopSubscriptionCenterAdapter mMainAdapter;
    private ShopDeviceOverviewAdapter mDeviceAdapter;
    private DeviceProductAdapter mProductAdapter;
    /**
     * Used to copy a Product into a ProductItemProduct by serialising it to JSON and parsing it
     * back.
     */
    private final Gson gson = new Gson();

    /**
     * 打开的服务
     */
    public static final String PARAM_OPEN_SERVICE = "open_service_index";
    /**
     * Compared with each service's list position in parseShopServiceData; -1 matches no position,
     * so nothing is expanded when the extra is absent.
     */
    private int openServiceIndex = -1;
    private Dialog loadingDialog;
    /**
     * Only one check dialog is kept; any earlier one is dismissed before a new one is built.
     */
    private Dialog checkDialog;

    /**
     * These action codes travel through checkRelateOrder and the dialog so navigateToOtherPage can
     * choose between renewing a service and buying a device product.
     */
    public static final int ACTION_BUY_SERVICE = 1;
    public static final int ACTION_BUY_PRODUCT = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and later the layout is drawn under a transparent status bar and requests dark
        // status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        mContext = this;
        Intent intent = getIntent();
        openServiceIndex = intent.getIntExtra(PARAM_OPEN_SERVICE, openServiceIndex);
        // Only the subscription request closes this dialog, on success or failure; the other
        // requests do not touch it.
        showLoading();
        initData();
    }

    private void initData() {
        // Exposes WebServiceCallback to the page's JavaScript under the name "quote", so the page
        // can call callPhone.
        web_contact_info.addJavascriptInterface(new WebServiceCallback(this), "quote");
        String url = Constants.WX_HOST + "/wx/shop_pages/app_device_price";
        web_contact_info.loadUrl(url);
        VdsAgent.loadUrl((View) web_contact_info, url);
        // After the page finishes, the view is resized to its content height, so it no longer
        // scrolls on its own. getContentHeight is scaled by dip2px, so content 300 high at density
        // 2 gives 600 px. The cast requires the view's parent to be a LinearLayout.
        web_contact_info.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) web_contact_info.getLayoutParams();
                layoutParams.height = Utils.dip2px(mContext, web_contact_info.getContentHeight());
                web_contact_info.setLayoutParams(layoutParams);
            }
        });

        // On success the list is sorted and default-selected before binding; the related-product
        // requests are sent only after bindingMainAdapter, so refreshServiceProduct finds the
        // adapter filled.
        DPUtils.requestSubscriptionData(mContext, new ArrayCallback<ShopService>() {
            @Override
            public void onSuccess(List<ShopService> shopServices, int total, int page, int total_pages) {
                parseShopServiceData(shopServices);
                bindingMainAdapter(shopServices);
                // The two responses may arrive in either order; each updates only services of its
                // own type.
                requestServiceRelateProduct("shop_vip");
                requestServiceRelateProduct("voice_vip");
                hideLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
            }
        });

        // Device and product requests run independently of the subscription request; on failure
        // the previous lists stay as they were.
        DPUtils.getShopDevices(mContext, new ArrayCallback<DeviceOverview>() {
            @Override
            public void onSuccess(List<DeviceOverview> shopDevices, int total, int page, int total_pages) {
                bindingDeviceAdapter(shopDevices);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

        DPUtils.getServiceProducts(mContext, 2, "", new ArrayCallback<Product>() {
            @Override
            public void onSuccess(List<Product> shopDevices, int total, int page, int total_pages) {
                bindingProductAdapter(shopDevices);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * "shop_vip" is sent with an empty product_type and only "voice_vip" is passed through as-is;
     * the original serviceType still goes to refreshServiceProduct to pick which services to
     * update.
     */
    private void requestServiceRelateProduct(String serviceType) {
        String product_type = "";
        if ("voice_vip".equals(serviceType)) {
            product_type = serviceType;
        }
        DPUtils.requestServiceRelateDeviceProduct(mContext, product_type, new ArrayCallback<Product>() {
            @Override
            public void onSuccess(List<Product> shopDevices, int total, int page, int total_pages) {
                refreshServiceProduct(shopDevices, serviceType);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Merges related device products into matching services and adds their price. For shop_vip
     * only the first type-1 service is updated; for voice_vip every type-2 service whose status is
     * neither 200 nor 201 is. For each product the first item adds channel_price times quantity
     * onto whatever device price the service already holds: first items priced 100 x 2 and 50 x 1
     * add 250. Empty responses and an unbound or empty adapter leave everything unchanged.
     */
    private void refreshServiceProduct(List<Product> shopDevices, String serviceType) {
        if (shopDevices == null || shopDevices.isEmpty()) {
            return;
        }
        if (mMainAdapter == null || mMainAdapter.getItemCount() <= 0) {
            return;
        }
        List<ShopService> serviceList = mMainAdapter.getData();
        for (ShopService service : serviceList) {
            int serviceStatus = service.getStatus();
            if (service.getType() == 1 && "shop_vip".equals(serviceType)) {
                service.setDeviceProducts(shopDevices);
                for (Product product : shopDevices) {
                    Product serviceProduct = service.getProduct();
                    if (serviceProduct != null) {
                        // Set once per product, so the flag left on the service product comes from
                        // the last product in the list.
                        serviceProduct.setIs_waiting_pay_device(product.isIs_waiting_pay_device());
                    }
                    ArrayList<Product_item> items = product.getProduct_items();
                    if (items != null && !items.isEmpty()) {
                        Product_item item = items.get(0);
                        // The item gets a JSON copy of its parent product; mockOrder later adds
                        // these items to the order it builds.
                        item.setProduct(gson.fromJson(gson.toJson(product), ProductItemProduct.class));
                        service.setDevicePrice(service.getDevicePrice() + item.getChannel_price() * item.getQuantity());
                    }
                }
                // Totals are recomputed after the device price changed; the break stops at the
                // first type-1 service.
                ShopSubscriptionCenterAdapter.refreshServiceTotalAmount(service);
                break;
            }
            // No break here, so every matching type-2 service receives the same product list
            // object and the same item objects.
            if (service.getType() == 2 && "voice_vip".equals(serviceType)
                    && serviceStatus != 200 && serviceStatus != 201) {
                service.setDeviceProducts(shopDevices);
                for (Product product : shopDevices) {
                    Product serviceProduct = service.getProduct();
                    if (serviceProduct != null) {
                        serviceProduct.setIs_waiting_pay_device(product.isIs_waiting_pay_device());
                    }
                    ArrayList<Product_item> items = product.getProduct_items();
                    if (items != null && !items.isEmpty()) {
                        Product_item item = items.get(0);
                        item.setProduct(gson.fromJson(gson.toJson(product), ProductItemProduct.class));
                        service.setDevicePrice(service.getDevicePrice() + item.getChannel_price() * item.getQuantity());
                    }
                }
                ShopSubscriptionCenterAdapter.refreshServiceTotalAmount(service);
            }
        }
        // One refresh after all services are updated rather than one per service.
        mMainAdapter.notifyDataSetChanged();
    }

    /**
     * Sorting with SubscriptionItemComparator and then reversing puts the item that comparator
     * ranks highest first, and that item is marked selected. Other items' selected flags are not
     * cleared. loopIndex equals each service's position in the list, which is how openServiceIndex
     * picks the expanded one.
     */
    private void parseShopServiceData(List<ShopService> shopServices) {
        //对各项服务的商品进行排序，默认选中排序后的第一项
        int loopIndex = 0;
        for (ShopService service : shopServices) {
            //默认展开服务
            if (openServiceIndex == loopIndex) {
                service.setOpen(true);
            }
            Product product = service.getProduct();
            ArrayList<Product_item> productItems = product != null ? product.getProduct_items() : null;
            if (productItems != null && !productItems.isEmpty()) {
                Collections.sort(productItems, new SubscriptionItemComparator());
                Collections.reverse(productItems);
                productItems.get(0).setSelected(true);
            }
            ShopSubscriptionCenterAdapter.refreshServiceTotalAmount(service);
            loopIndex += 1;
        }
    }

    /**
     * Removes only the first overview with type 6 and count 0; the break ends the loop straight
     * after removal, so no element is skipped by the shifted indices. A null list is still handed
     * to the adapter.
     */
    private void bindingDeviceAdapter(List<DeviceOverview> overviews) {
        if (overviews != null) {
            for (int i = 0; i < overviews.size(); i++) {
                DeviceOverview overview = overviews.get(i);
                if (overview.getType() == 6 && overview.getCount() == 0) {
                    overviews.remove(overview);
                    break;
                }
            }
        }
        if (mDeviceAdapter == null) {
            mDeviceAdapter = new ShopDeviceOverviewAdapter(overviews, mContext);
            rv_shop_devices.setAdapter(mDeviceAdapter);
        } else {
            mDeviceAdapter.refreshData(overviews);
        }
    }

    /**
     * The divider and click listener are added only when the adapter is first created; later calls
     * only swap data, so decorations do not pile up on reload.
     */
    private void bindingProductAdapter(List<Product> products) {
        if (mProductAdapter == null) {
            mProductAdapter = new DeviceProductAdapter(mContext, products, rv_service_product);
            rv_service_product.setAdapter(mProductAdapter);
            int space = Utils.dip2px(mContext, 5);
            rv_service_product.addItemDecoration(new RecyclerViewDivider(mContext, 2
                    , space, space, space, space, getResources().getColor(R.color.white)));
            mProductAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewId) {
                    // Looks the position up in the adapter's current list.
                    Product product = mProductAdapter.getItem(position);
                    // Product clicks first check for an unpaid related order before opening the
                    // product detail.
                    checkRelateOrder(product.get_id(), ACTION_BUY_PRODUCT, null, product);
                }
            });
        } else {
            mProductAdapter.refreshData(products);
        }
    }

    /**
     * Clicks are routed to whenListClick only from the rl_vip_anim_event and bt_pay views; the
     * divider is 10 dp in col_f7.
     */
    private void bindingMainAdapter(List<ShopService> orders) {
        if (mMainAdapter == null) {
            mMainAdapter = new ShopSubscriptionCenterAdapter(mContext, orders, rv_subscription_list);
            int color = getResources().getColor(R.color.col_f7);
            rv_subscription_list.addItemDecoration(new RecyclerViewDivider(mContext,
                    0, Utils.dip2px(mContext, 10), color));
            rv_subscription_list.setAdapter(mMainAdapter);
            mMainAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewId) {
                    whenListClick(position, viewId);
                }
            }, R.id.rl_vip_anim_event, R.id.bt_pay);
        } else {
            mMainAdapter.refreshData(orders);
        }
    }

    /**
     * xUtils binds these clicks: the usage-log text opens the log page and the device area opens
     * the device list.
     */
    @Event({R.id.cl_shop_device_area, R.id.tv_vip_use_log})
    private void onEvent(View view) {
        if (view.getId() == R.id.tv_vip_use_log) {
            openActivity(ShopSubscriptionLogActivity.class, null);
        } else if (view.getId() == R.id.cl_shop_device_area) {
            openActivity(DeviceActivity.class, null);
        }
    }

    /**
     * The header view toggles the service's expanded state; bt_pay renews only when the service
     * has a product, otherwise the click does nothing.
     */
    private void whenListClick(int position, int viewId) {
        ShopService service = mMainAdapter.getItem(position);
        if (viewId == R.id.rl_vip_anim_event) {
            //点击子项
            mMainAdapter.changeOpenStatus(position);
        } else if (viewId == R.id.bt_pay) {
            //点击续费
            Product serviceProduct = service.getProduct();
            if (serviceProduct != null) {
                checkRelateOrder(serviceProduct.get_id(), ACTION_BUY_SERVICE, service, null);
            }
        }
    }

    /**
     * A successful response's data, as a string, is treated as the unpaid order's bar code. A
     * failure is treated as no such order, so the user still goes on to buy.
     */
    private void checkRelateOrder(String productId, int action, ShopService service, Product product) {
        DPUtils.requestServiceRelatedOrder(mContext, productId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                String barCode = data.toString();
                showCheckOrderDialog(action, barCode, service, product);
            }

            @Override
            public void onFailure(int code, String msg) {
                showCheckOrderDialog(action, null, service, product);
            }
        });
    }

    /**
     * A blank bar code skips the dialog and goes straight on. Otherwise a warning about unpaid
     * device or service orders is shown: onOKClick opens the order search for the bar code, while
     * onCancelClick continues as if no order existed.
     */
    private void showCheckOrderDialog(int action, String barCode, ShopService service, Product product) {
        if (StringUtils.isBlank(barCode)) {
            //没有关联未支付的订单，直接跳转
            navigateToOtherPage(null, action, service, product);
            return;
        }
        String msgText = "";
        String okText = "";
        if (action == ACTION_BUY_PRODUCT) {
            okText = "继续增购";
            msgText = "您还有尚未付款的设备订单，建议您优先为未支付的设备付款，再进行新购";
        } else if (action == ACTION_BUY_SERVICE) {
            okText = "继续支付";
            msgText = "您还有尚未付款的服务订单，建议您优先为未支付的服务付款，再进行续费";
        }

        // Dismissing before replacing keeps repeated clicks from stacking dialogs.
        if (checkDialog != null) {
            checkDialog.dismiss();
            checkDialog = null;
        }
        checkDialog = DialogView.confirmDialog(mContext, "提示", msgText, "查看订单", okText, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                navigateToOtherPage(barCode, action, service, product);
            }

            @Override
            public void onCancelClick() {
                navigateToOtherPage(null, action, service, product);
            }
        });
        checkDialog.show();
        VdsAgent.showDialog(checkDialog);
    }

    /**
     * With a bar code the order search opens pre-filled with it; without one a service renewal
     * builds an order locally and a product purchase opens its detail page. All three screens use
     * REQ_BUY_NOW, so returning triggers a reload.
     */
    private void navigateToOtherPage(String barCode, int action, ShopService service, Product product) {
        HashMap<String, Object> data = new HashMap<>();
        if (StringUtils.isNotBlank(barCode)) {
            //有未支付的关联订单，跳转到查询工单页
            data.put("searchText", barCode);
            openActivityForResult(MimiOrderSearchActivity.class, data, REQ_BUY_NOW);
        } else {
            if (action == ACTION_BUY_SERVICE) {
                //没有未支付的关联订单，直接跳转到下单支付页
                Orders orders = mockOrder(service);
                buyService(service, orders);
            } else if (action == ACTION_BUY_PRODUCT) {
                //跳转到商品详情，然后进行下单
                goToProductDetail(product);
            }
        }
    }

    /**
     * Builds an order locally from the service's selected item, with sale set to the product's
     * min_sells and the service id attached. Every item of every device product is appended, not
     * just the first: a selected item plus two device products with one item each gives three
     * order items. The selected item is changed in place, so the adapter's object carries these
     * values too. Returns null when there is no product or no selected item.
     */
    private Orders mockOrder(ShopService service) {
        Product product = service.getProduct();
        ArrayList<Product_item> items = product != null ? product.getProduct_items() : null;
        int minSells = product != null ? product.getMin_sells() : 0;
        if (items == null) {
            items = new ArrayList<>();
        }
        Product_item currentItem = null;
        for (Product_item item : items) {
            if (item.isSelected()) {
                currentItem = item;
                break;
            }
        }
        if (currentItem == null) {
            return null;
        }
        currentItem.setSale(minSells);
        currentItem.setShopServiceId(service.get_id());
        currentItem.setProduct(gson.fromJson(gson.toJson(product), ProductItemProduct.class));
        ArrayList<Product_item> orderItems = new ArrayList<>();
        orderItems.add(currentItem);

        List<Product> deviceProducts = service.getDeviceProducts();
        if (deviceProducts != null && !deviceProducts.isEmpty()) {
            for (Product deviceProduct : deviceProducts) {
                ArrayList<Product_item> deviceProductItems = deviceProduct.getProduct_items();
                if (deviceProductItems != null) {
                    orderItems.addAll(deviceProductItems);
                }
            }
        }
        Orders order = new Orders();
        order.setServiceProduct(product);
        order.setProduct_items(orderItems);
        return order;
    }

    /**
     * service.getProduct() must be non-null; whenListClick only reaches here after checking it.
     */
    private void buyService(ShopService service, Orders orders) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("categorie", service.getProduct().getCategory());
        data.put("order", orders);
        data.put("shopService", service);
        openActivityForResult(ProductSubmitActivity.class, data, REQ_BUY_NOW);
    }

    /**
     * Sets the hide-address flag on the adapter's own Product object before passing it on.
     */
    private void goToProductDetail(Product product) {
        HashMap<String, Object> data = new HashMap<>();
        product.setIs_hide_address(true);
        data.put("product", product);
        data.put("categorie", product.getCategory());
        openActivityForResult(ProductsDetailActivity.class, data, REQ_BUY_NOW);
    }

    /**
     * Any visible dialog is dismissed first and the single instance is reused, so repeated calls
     * never show two.
     */
    private void showLoading() {
        hideLoading();
        if (loadingDialog == null) {
            loadingDialog = DialogView.loadingDialog(mContext, "加载中...");
        }
        loadingDialog.show();
        VdsAgent.showDialog(loadingDialog);
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both exit paths post the same event, so listeners are notified whichever way the page is
     * left.
     */
    public void onBack(View view) {
        EventManager.post("marketing_robot_vip_pay", null);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventManager.post("marketing_robot_vip_pay", null);
    }

    /**
     * Shared by the order-search, order-submit and product-detail screens, so a return from any of
     * them reloads the page.
     */
    static final int REQ_BUY_NOW = 9;

    /**
     * Reloads whenever the request code matches, whatever the resultCode, and also asks for the
     * shop's subscription services with no callback. The event is posted for every result,
     * including other request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_BUY_NOW) {
            //从下单相关页面返回后，重新刷新页面
            initData();
            DPUtils.requestShopSubscriptionServices(mContext, null);
        }
        EventManager.post("marketing_robot_vip_pay", null);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bridge is removed and the view destroyed after super.onDestroy; the field is then
        // nulled.
        web_contact_info.removeJavascriptInterface("quote");
        web_contact_info.removeAllViews();
        web_contact_info.destroy();
        web_contact_info.clearView();
        web_contact_info = null;
    }

    /**
     * Holds the activity only through a WeakReference, so the JavaScript bridge does not keep a
     * finished activity alive.
     */
    static class WebServiceCallback {

        private WeakReference<ShopVipSubscriptionCenterActivity> ref;
        public WebServiceCallback(ShopVipSubscriptionCenterActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public void callPhone(String param) {
            // Does nothing once the activity is gone or finishing; the param argument is not used.
            if (ref != null && ref.get() != null && !ref.get().isFinishing()) {
                Staff staff = Variable.getShop().getStaff();
                String mechanicPhone = "";
                if (staff != null && StringUtils.isNotBlank(staff.getUsername())) {
                    mechanicPhone = staff.getUsername();
                }
                if (StringUtils.isBlank(mechanicPhone)) {
                    // Android calls JavaScript interface methods off the main thread, so the toast
                    // is posted to a view to run on the UI thread.
                    ref.get().rv_subscription_list.post(() -> ToastUtil.showShort(ref.get(), "未发现维护人员手机号，请联系客服"));
                } else {
                    IntentUtil.launchDial(ref.get(), mechanicPhone);
                }
            }
        }
    }
}
