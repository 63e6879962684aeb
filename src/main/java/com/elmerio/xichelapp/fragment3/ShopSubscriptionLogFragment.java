/*
 * Shows a paged list of a shop's subscription packages inside a refreshable RecyclerView, filtered
 * by the ShopService passed in through the fragment arguments. Initial load, pull-to-refresh and
 * load-more all go through requestPackages, which asks DPUtils for one page and hands the result
 * to parsePackages. parsePackages writes a display title and a time/price label into each package.
 * bindingAdapter then shows the accumulated logList in the adapter and switches between the list
 * and the empty layout. logList is the shared state: it is replaced on a first page and appended
 * to on later pages.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.SubscriptionLogAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.ExpiresInUnit;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ProductItemProduct;
import com.elmerio.xichelapp.entity.ProductPackage;
import com.elmerio.xichelapp.entity.ProductShopPackage;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shop_scription_log)
public class ShopSubscriptionLogFragment extends BaseFragment{
    /**
     * Bundle key for the serialized ShopService; newInstance writes it and onCreate reads it back.
     */
    public static final String PARAM_TAG = "service_tag";
    @ViewInject(R.id.rv_subscriptions_log)
    CustomRecyclerView rv_subscriptions_log;
    @ViewInject(R.id.include_empty_layout)
    View include_empty_layout;
    /**
     * Rows loaded so far across pages; it decides whether bindingAdapter shows the list or the
     * empty layout.
     */
    ArrayList<ProductShopPackage> logList = new ArrayList<>();
    private Context mContext;
    /**
     * Service filter for requests and item matching; it stays null when no arguments were set, and
     * the code then falls back to an empty id and type 0.
     */
    private ShopService tag;
    private SubscriptionLogAdapter logAdapter;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    public static ShopSubscriptionLogFragment newInstance(ShopService tag) {
        ShopSubscriptionLogFragment fragment = new ShopSubscriptionLogFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Restores the ShopService from the arguments, so newInstance must be used for tag to
            // be set.
            tag = (ShopService) args.getSerializable(PARAM_TAG);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_subscriptions_log.setEnableRefresh(true);
        rv_subscriptions_log.setEnableLoadMore(true);
        // Hides the description and the action inside the empty layout, so only the rest of that
        // layout shows when there are no records.
        View tv_empty = include_empty_layout.findViewById(R.id.tv_empty_desc);
        tv_empty.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_empty, View.GONE);
        View tv_empty_event = include_empty_layout.findViewById(R.id.tib_empty_event);
        tv_empty_event.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_empty_event, View.GONE);
        rv_subscriptions_log.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                requestPackages(0);
            }

            @Override
            public void onLoadMore() {
                // The next page starts at the number of rows already shown. For example, after two
                // full pages of 20 the request uses from=40.
                int itemCount = logAdapter.getItemCount();
                requestPackages(itemCount);
            }
        });
        requestPackages(0);
    }
    private void requestPackages(int from){
        HashMap<String, String> details = new HashMap<>();
        // Fixed page size of 20, and the offset is sent as a decimal string.
        details.put("service_category", "1");
        details.put("shop_service_id", tag!=null?tag.get_id():"");
        details.put("from", from + "");
        details.put("count", "20");
        DPUtils.getProductShopPackages(mContext, details, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback result is cast to a package list, which may be null. Labels are
                // filled in before the list is stored so that every stored row is already
                // formatted.
                ArrayList<ProductShopPackage> productList = (ArrayList<ProductShopPackage>) data;
                parsePackages(productList);
                // An offset of 0 or less means a first page, so the result replaces logList, even
                // with null, which then shows the empty layout. Later pages are appended only when
                // they are non-empty.
                if (from <= 0) {
                    logList = productList;
                } else {
                    if (productList != null && !productList.isEmpty()) {
                        logList.addAll(productList);
                    }
                }
                bindingAdapter(logList);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the adapter is given null, while logList is left unchanged and still
                // decides which view is visible.
                bindingAdapter(null);
            }
        });
    }
    /**
     * Modifies each package in place by setting its title, its time/price label and, for paid
     * orders, the matched product item. A null or empty list is skipped.
     */
    private void parsePackages( ArrayList<ProductShopPackage> productList){
        if (productList == null || productList.isEmpty()){
            return;
        }
        int shopServiceType = tag!=null? tag.getType():0;
        for (ProductShopPackage psp : productList){
            String packageName = psp.getTitle();
            Orders ord = psp.getOrder();
            int isFree = psp.getIs_free();
            ProductPackage pp = psp.getProduct_package();
            ArrayList<Product_item> pil = ord!=null? ord.getProduct_items():null;
            String title;
            String packageTimePrice = null;
            if (StringUtils.isBlank(packageName)){
                title = "";
            }else {
                // Keeps the name up to the first full-width opening parenthesis. For example,
                // "Gold（annual）" becomes "Gold", and a name without one is kept whole.
                int end = packageName.indexOf("（");
                title = end >= 0 ? packageName.substring(0, end) : packageName;
            }
            // Expiry defaults to 0 with an empty unit when the package or its expiry is missing.
            // An unknown unit then gives a label with no unit text.
            ExpiresInUnit exp = pp != null? pp.getExpires():null;
            int expValue = exp!=null?exp.getValue():0;
            String expUnit = (exp!=null && exp.getUnit()!=null)? exp.getUnit():"";
            if (isFree == 1) {
                String unitName = "";
                if ("day".equals(expUnit)){
                    unitName = isFree==0?"天（体验）":"天（赠送）";
                }else if ("month".equals(expUnit)){
                    unitName = isFree==0?"个月（体验）":"个月（赠送）";
                }else if ("year".equals(expUnit)){
                    unitName = isFree==0?"年（体验）":"年（赠送）";
                }
                // Free packages get a label of the expiry value followed by the localized unit,
                // such as 3 with "month" giving 3 plus the month suffix.
                packageTimePrice = expValue + unitName;
            }else {
                // Paid packages that have an order take their label from the order's items. Paid
                // packages without an order fall back to the plain expiry value and unit.
                if (ord != null){
                    String productAlias = "";
                    if (!StringUtils.isBlank(psp.getAlias())) {
                        productAlias = psp.getAlias();
                    }
                    if (pil == null) pil = new ArrayList<>();
                    for (Product_item pi : pil) {
                        ProductItemProduct pip = pi.getProduct();
                        // A product item with no product stops the scan, so later items are not
                        // checked.
                        if (pip == null) break;
                        String alias = pip.getAlias();
                        // pick the item matching the service type or the package alias
                        if (!("voice".equals(alias) && shopServiceType == 2)
                                && !("shop_vip".equals(alias) && shopServiceType == 1)
                                && !(productAlias.startsWith("voice_vip") && "voice_vip".equals(alias))
                                && !(productAlias.startsWith("shop_vip") && "shop_vip".equals(alias))){
                            continue;
                        }
                        // The first item that passes the alias filter supplies the label: its
                        // first metadata value, or "-" when there is none, followed by the yen
                        // price in parentheses when the price is above 0, or by the gift label
                        // otherwise.
                        float price = pi.getChannel_price();
                        ArrayList<Metadata> metadatas = pi.getMetadata();
                        Metadata metadata = metadatas != null&& !metadatas.isEmpty()? metadatas.get(0):null;
                        String value = metadata != null? metadata.getValue():"-";
                        packageTimePrice = value + (price>0? "(￥"+DataUtil.getIntFloatWithoutPoint(price) +")":"（赠送）");
                        // Stores the matched item on the package for the adapter's use; only the
                        // first match is kept because of the break.
                        psp.setProduct_item(pi);
                        break;
                    }
                }else if ("day".equals(expUnit)){
                    packageTimePrice = expValue + "天";
                }else if ("month".equals(expUnit)){
                    packageTimePrice = expValue + "个月";
                }else if ("year".equals(expUnit)){
                    packageTimePrice = expValue + "年";
                }
            }
            // The title and label are always written back, and the label stays null when nothing
            // matched.
            psp.setTitle(title);
            psp.setPackageTimePrice(packageTimePrice);
        }
    }

    /**
     * 数据绑定
     */
    private void bindingAdapter(List<ProductShopPackage> itemList) {
        // The adapter and its 10dp divider are created only once, and later calls just refresh the
        // data, so the decoration is not added twice.
        if (logAdapter == null) {
            logAdapter = new SubscriptionLogAdapter(mContext, itemList, rv_subscriptions_log);
            rv_subscriptions_log.setAdapter(logAdapter);
            int dividerHeight = Utils.dip2px(mContext, 10);
            int color = getResources().getColor(R.color.windowsBackground);
            rv_subscriptions_log.addItemDecoration(new RecyclerViewDivider(mContext, 0, dividerHeight, color));
        } else {
            logAdapter.refreshData(itemList);
        }
        // Ends both the load-more and the refresh indicators, whichever one started this request.
        rv_subscriptions_log.loadComplete();
        rv_subscriptions_log.refreshComplete();
        // Visibility follows logList rather than itemList, so the list and the empty layout are
        // always opposite each other.
        int emptyVisibility = logList!= null && !logList.isEmpty() ? View.GONE : View.VISIBLE;
        include_empty_layout.setVisibility(emptyVisibility);
        VdsAgent.onSetViewVisibility(include_empty_layout, emptyVisibility);
        int listVisibility = logList != null && !logList.isEmpty() ? View.VISIBLE : View.GONE;
        rv_subscriptions_log.setVisibility(listVisibility);
        VdsAgent.onSetViewVisibility(rv_subscriptions_log, listVisibility);
    }

}
