/*
 * Drives one screen for four stock operations chosen by the "type" extra: plain inbound (1),
 * outbound (2), stock count (3), and inbound against a purchase order (4). onCreate reads the
 * extras and calls initView. initView sets labels per mode, builds the category choices, attaches
 * a StockInAndPutAdapter over the shared item list, applies defaults through setValue and then
 * fetches the warehouse. Picker screens return staff, goods, supplier and purchase order through
 * onActivityResult. Row taps come back from the adapter through onclickStock and dialog, which
 * edit the ShopProduct objects in place. Saving runs save, handleStock and getParam in that order,
 * each able to stop with a toast, and getParam builds a flat form map and submits it through
 * DPUtils.appendShopProducts.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.StockInAndPutAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.ShopPurchase;
import com.elmerio.xichelapp.entity.StockCategory;
import com.elmerio.xichelapp.entity.Store;
import com.elmerio.xichelapp.entity.Suppliers;
import com.elmerio.xichelapp.eventbus.StockItemClick;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_storck_in_put)
public class StockInAndOutActivity extends BaseActivity implements StockItemClick {
    @ViewInject(R.id.add_shop)
    TextView addShop;
    @ViewInject(R.id.stock_list)
    RecyclerView stockList;
    @ViewInject(R.id.delete)
    TextView delete;
    @ViewInject(R.id.price)
    TextView price;
    @ViewInject(R.id.default_num)
    TextView default_num;
    @ViewInject(R.id.num)
    TextView num;
    @ViewInject(R.id.btn_cancle)
    TextView btn_cancle;
    @ViewInject(R.id.btn_save)
    TextView btn_save;
    @ViewInject(R.id.stack_title)
    TextView stackTitle;
    @ViewInject(R.id.first_name)
    TextView stockName;
    @ViewInject(R.id.first_value)
    TextView stockNameValue;
    @ViewInject(R.id.tv_first_value)
    TextView tv_stockNameValue;
    @ViewInject(R.id.second_name)
    TextView secondName;
    @ViewInject(R.id.second_value)
    TextView timeValue;
    @ViewInject(R.id.three_name)
    TextView threeName;
    @ViewInject(R.id.three_value)
    TextView threeValue;
    @ViewInject(R.id.ll_purchase)
    LinearLayout llPurchase;
    @ViewInject(R.id.purchase_name)
    TextView purchaseName;
    @ViewInject(R.id.purchase_value)
    TextView purchaseValue;
    @ViewInject(R.id.four_name)
    TextView fourName;
    @ViewInject(R.id.four_value)
    TextView fourValue;
    @ViewInject(R.id.ll_four)
    LinearLayout llFour;
    @ViewInject(R.id.five_name)
    TextView fiveName;
    @ViewInject(R.id.five_value)
    TextView fiveValue;
    @ViewInject(R.id.ll_five)
    LinearLayout llFive;
    @ViewInject(R.id.remarks_name)
    TextView remarks_name;
    @ViewInject(R.id.remarks_value)
    EditText remarks_value;
    @ViewInject(R.id.remarks)
    LinearLayout remarks;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.six_name)
    TextView sixName;
    @ViewInject(R.id.six_value)
    EditText sixValue;
    @ViewInject(R.id.right_icon)
    AwsomeTextView rightIcon;
    @ViewInject(R.id.scroll)
    ScrollView scroll;
    @ViewInject(R.id.ll_bac)
    LinearLayout ll_bac;
    /**
     * Mode 4 is also inbound, but initView preloads its items from the "purchase" extra; most
     * branches below switch on this value.
     */
    private int type;//1是入库、2是出库，多商品，3是盘点
    private StockInAndPutAdapter adapter;
    /**
     * Items shown by the adapter and submitted by getParam; the adapter is built on this same
     * instance, so in-place edits appear after notifyDataSetChanged.
     */
    private List<ShopProduct> list = new ArrayList<>();
    private Intent intent;
    /**
     * Optional single product from the "bean" extra; it becomes the first row, and in mode 1 its
     * presence makes setValue preselect the category at index 1 and hide the purchase row.
     */
    private ShopProduct bean;
    /**
     * Filled only by the getStock callback; handleStock refuses to submit while it is null or has
     * a blank id.
     */
    private Store store;
    /**
     * Business date as yyyy-MM-dd, set to today by setValue and replaced through the date dialog;
     * sent as log_date.
     */
    private String time;
    /**
     * Ids of items already in the list, consulted by removeDuplicate to skip incoming products
     * with the same id.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Choices offered by the category dialog, built by setCategoryData for the current mode.
     */
    private List<StockCategory> stockCategoryList = new ArrayList<>();
    private Employees employees = null;
    private Suppliers suppliers = null;
    /**
     * Chosen category; stays null in mode 3 because setCategoryData adds nothing for that mode,
     * and save skips the category check there.
     */
    private StockCategory stockCategory = null;
    /**
     * Parallel to categorysIn by index: index 0 pairs type 1 with the first label and index 1
     * pairs type 101 with the second. Each pair of arrays must keep equal length, since
     * setCategoryData indexes the label array with the type array's length.
     */
    private int[] typesIn = {1, 101};
    /**
     * Parallel to categorysOut; setValue picks index 1 (type 201) as the mode 2 default.
     */
    private int[] typesOut = {2, 201, 202, 203, 204};
    private String[] categorysIn = {"采购入库", "其他入库"};
    private String[] categorysOut = {"销售出库", "领料出库", "采购退货出库", "报损出库", "其他出库"};
    /**
     * Purchase order whose items are being received. Once set, getCategory and add_shop refuse
     * changes, getParam sends each item's product_item id, quantity and cost, and the dialog caps
     * quantities by the ordered amount.
     */
    private ShopPurchase shopPurchase = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent the screen falls back to mode 1 with no preset product.
        intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            bean = (ShopProduct) intent.getSerializableExtra("bean");
        } else {
            type = 1;
        }
        // Added before initView so the adapter, created there, starts with this row.
        if (bean != null)
            list.add(bean);
        initView();
    }

    /**
     * Fetches the warehouse asynchronously and shows its name on success. A failure is ignored and
     * leaves store as it was, so a later save reports the missing warehouse and the user can tap
     * the warehouse row to retry.
     */
    private void getStock() {
        DPUtils.getStocksInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                store = (Store) object;
                tv_stockNameValue.setText(store.getName());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    private void initView() {
        // Each case sets only mode-specific labels and column visibility; the shared labels and
        // the list setup follow the switch.
        switch (type) {
            case 1:
                initTitle("入库");
                secondName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>入库日期"));
                btn_save.setText("立即入库");
                stackTitle.setText("入库商品");
                threeName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>入库人员"));
                purchaseName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>采购源单"));
                price.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                default_num.setVisibility(View.GONE);
                initOperator("记录");
                setCategoryData(type);//init data
                num.setText("  数量  ");
                break;
            case 2:
                initTitle("出库");
                secondName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>出库日期"));
                btn_save.setText("立即出库");
                stackTitle.setText("出库商品");
                threeName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>出库人员"));
                price.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                default_num.setVisibility(View.GONE);
                setCategoryData(type);
                // In mode 2 the price column is relabelled to show current stock.
                price.setText("当前库存");
                num.setText("  数量  ");
                initOperator("记录");
                break;
            // Mode 3 does not call setCategoryData, so the category list stays empty and
            // stockCategory stays null in this mode.
            case 3:
                initTitle("库存盘点");
                threeName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>盘点人员"));
                secondName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>盘点日期"));
                btn_save.setText("确定提交");
                stackTitle.setText("盘点商品");
                price.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                default_num.setVisibility(View.VISIBLE);
                num.setText("盘点数量");
                price.setText("当前库存");
                default_num.setText("订单锁定");
                delete.setText("  操作  ");
                initOperator("盘点记录");
                break;
            case 4:
                // The order's items are appended after any "bean" product, and the order object is
                // also handed to the adapter below.
                shopPurchase = (ShopPurchase) getIntent().getSerializableExtra("purchase");
                if (shopPurchase != null) {
                    list.addAll(shopPurchase.getProduct_items());
                }
                initTitle("入库");
                secondName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>入库日期"));
                btn_save.setText("立即入库");
                stackTitle.setText("入库商品");
                threeName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>入库人员"));
                purchaseName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>采购源单"));
                price.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                default_num.setVisibility(View.GONE);
                initOperator("记录");
                setCategoryData(type);//init data
                num.setText("  数量  ");
                break;
        }
        btn_cancle.setVisibility(View.GONE);
        stockName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>仓库"));
        fourName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>类别"));
        fiveName.setText("供货商");
        remarks_name.setText("备注");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        stockList.setHasFixedSize(true);
        stockList.setNestedScrollingEnabled(false);
        stockList.setLayoutManager(linearLayoutManager);
        // The activity passes itself as the StockItemClick listener, so row taps reach
        // onclickStock.
        adapter = new StockInAndPutAdapter(this, list, type, shopPurchase, this);
        stockList.setAdapter(adapter);
        // setValue runs before getStock, so store is still null here and the warehouse field shows
        // its hint until the fetch returns.
        setValue();
        getStock();

    }


    /**
     * Rebuilds stockCategoryList from the parallel arrays: modes 1 and 4 get the two inbound
     * entries and mode 2 gets the five outbound ones. Any other mode leaves the list empty.
     */
    private void setCategoryData(int type) {
        // Cleared first so the rebuild in getCategory does not duplicate entries.
        stockCategoryList.clear();
        switch (type) {
            case 1:
            case 4:
                for (int i = 0; i < typesIn.length; i++) {
                    StockCategory stockCategory = new StockCategory();
                    stockCategory.setName(categorysIn[i]);
                    stockCategory.setType(typesIn[i]);
                    stockCategoryList.add(stockCategory);
                }
                break;
            case 2:
                for (int i = 0; i < typesOut.length; i++) {
                    StockCategory stockCategory = new StockCategory();
                    stockCategory.setName(categorysOut[i]);
                    stockCategory.setType(typesOut[i]);
                    stockCategoryList.add(stockCategory);
                }
                break;
        }


    }

    /**
     * Resets the form for the current mode: row visibility, hints, supplier and barcode from an
     * attached order, the default category, today's date and the remark, then redraws the list. It
     * also runs after a purchase order is picked and after a successful submit.
     */
    private void setValue() {
        stockNameValue.setVisibility(View.GONE);
        tv_stockNameValue.setVisibility(View.VISIBLE);
        llPurchase.setVisibility(View.GONE);
        llFive.setVisibility(View.GONE);
        if (type == 2) {
            llPurchase.setVisibility(View.GONE);
            remarks.setVisibility(View.VISIBLE);
            llFour.setVisibility(View.VISIBLE);
            threeValue.setText("");
            threeValue.setHint("请选择出库人员");
        } else if (type == 1) {
            llPurchase.setVisibility(View.VISIBLE);
            remarks.setVisibility(View.VISIBLE);
            llFour.setVisibility(View.VISIBLE);
            // With an order attached, the supplier and order barcode come from it, and the staff
            // hint is left unset.
            if (shopPurchase != null) {
                suppliers = shopPurchase.getShop_supplier();
                fiveValue.setText(suppliers.getSupplier_name());
                purchaseValue.setText(shopPurchase.getBarcode());
            } else {
                fiveValue.setHint("请选择供货商");
                threeValue.setText("");
                threeValue.setHint("请选择入库人员");
                purchaseValue.setHint("请选择采购源单");
            }
        } else if (type == 3) {
            llPurchase.setVisibility(View.GONE);
            remarks.setVisibility(View.VISIBLE);
            llFour.setVisibility(View.GONE);
            threeValue.setText("");
            threeValue.setHint("请选择盘点人员");
        } else if (type == 4) {
            llPurchase.setVisibility(View.VISIBLE);
            remarks.setVisibility(View.VISIBLE);
            llFour.setVisibility(View.VISIBLE);
            if (shopPurchase != null) {
                suppliers = shopPurchase.getShop_supplier();
                fiveValue.setText(suppliers.getSupplier_name());
                purchaseValue.setText(shopPurchase.getBarcode());
            } else {
                fiveValue.setHint("请选择供货商");
                threeValue.setText("");
                threeValue.setHint("请选择入库人员");
                purchaseValue.setHint("请选择采购源单");
            }

        }

        // store holds a value only after getStock has completed; on the first call from initView
        // the hint is shown instead.
        if (store != null) {
            tv_stockNameValue.setText(store.getName());
        } else {
            tv_stockNameValue.setHint("默认仓库");
        }
        tv_stockNameValue.setTextColor(getResources().getColor(R.color.col_86899A));
        // Default category index per mode: mode 1 uses index 1 (type 101) when launched with a
        // single product and index 0 (type 1) otherwise, mode 2 uses index 1 (type 201), and mode
        // 4 uses index 0. These indexes rely on setCategoryData having filled the list for the
        // mode.
        if (type == 1) {
            if (bean != null) {
                fourValue.setText("其他入库");
                fiveValue.setText("");
                stockCategory = stockCategoryList.get(1);
                llPurchase.setVisibility(View.GONE);
            } else {
                fourValue.setText("采购入库");
                fiveValue.setText("");
                stockCategory = stockCategoryList.get(0);
            }
        } else if (type == 2) {
            fourValue.setText("领料出库");
            stockCategory = stockCategoryList.get(1);
        } else if (type == 4) {
            fourValue.setText("采购入库");
            stockCategory = stockCategoryList.get(0);
        }
        // Date defaults to today, in the same format the date dialog produces.
        String startTime = DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyy-MM-dd");
        time = startTime;
        timeValue.setText(startTime);
        if (shopPurchase != null) {
            if (!StringUtils.isBlank(shopPurchase.getRemark())) {
                remarks_value.setText(shopPurchase.getRemark());
            } else {
                remarks_value.setHint("请输入备注信息");
            }
        } else {
            remarks_value.setHint("请输入备注信息");
        }
        if (list.size() == 0) {
            list.clear();
        }
        // The adapter redraw and refreshUi keep the placeholder and the save-button background in
        // step with the list.
        adapter.notifyDataSetChanged();
        refreshUi();
    }

    /**
     * First stage of submitting. It requires at least one item and, outside mode 3, a named
     * category. For modes 1 and 4 with category type 1 it also needs purchase-order text, and
     * handleStock continues the checks.
     */
    @Event(R.id.btn_save)
    private void save(View view) {
        if (list.size() > 0) {
            if (type != 3) {
                if (stockCategory == null ||
                        StringUtils.isBlank(stockCategory.getName())) {
                    ToastUtil.showShort(this, "请选择类别");
                    return;
                }
            }

            // Category type 101 skips the purchase-order requirement; every other path goes
            // straight to handleStock.
            if (type == 1 || type == 4) {
                if (stockCategory.getType() == 1) {
                    if (StringUtils.isBlank(purchaseValue.getText().toString())) {
                        ToastUtil.showShort(this, "请选择采购源单");
                        return;
                    }
                    handleStock();
                } else {
                    handleStock();
                }
            } else {
                handleStock();
            }
        } else {
            ToastUtil.showShort(this, "请选择商品");

        }

    }

    /**
     * Second stage of checks before building the request. In mode 1 every item must have a nonzero
     * cost, read from cost for category type 1 and from last_cost otherwise. Then the warehouse,
     * the date and the staff member must all be set; mode 4 skips the cost check.
     */
    private void handleStock() {
        if (type == 1) {
            if (stockCategory.getType() == 1) {
                for (int i = 0; i < list.size(); i++) {
                    // For three items with costs 5, 0 and 7, the loop stops at the second and the
                    // toast is shown without submitting.
                    if (list.get(i).getCost() == 0) {
                        ToastUtil.showShort(this, "商品成本为0，不能入库");
                        return;
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getLast_cost() == 0) {
                        ToastUtil.showShort(this, "商品成本为0，不能入库");
                        return;
                    }
                }
            }
        }
        if (store == null || StringUtils.isBlank(store.get_id())) {
            ToastUtil.showShort(this, "仓库ID为空,请点击仓库获取仓库");
            return;
        }
        if (time == null || StringUtils.isBlank(time)) {
            ToastUtil.showShort(this, "请选择时间");
            return;
        }
        // The message names the missing role according to the mode; every branch returns before
        // getParam.
        if (employees == null || StringUtils.isBlank(employees.get_id())) {
            switch (type) {
                case 1:
                case 4:
                    ToastUtil.showShort(this, "入库人员为空,请选择入库人员");
                    break;
                case 2:
                    ToastUtil.showShort(this, "出库人员为空,请选择出库人员");
                    break;
                case 3:
                    ToastUtil.showShort(this, "盘点人员为空,请选择盘点人员");
                    break;
            }
            return;
        }
        getParam(type);

    }

    /**
     * Opens the category chooser, refused in mode 4 or whenever a purchase order is attached. An
     * empty list is rebuilt first, though in mode 3 the rebuild yields no entries.
     */
    @Event(R.id.category)
    private void getCategory(View view) {
        if (type == 4||shopPurchase != null) {
            ToastUtil.showShort(this, "采购入库不可更改类别");
            return;
        }
        if (stockCategoryList.size() > 0) {
            openDialogCategory();
        } else {
            setCategoryData(type);
            openDialogCategory();
        }
    }

    /**
     * Shows the picker over stockCategoryList; the chosen entry replaces stockCategory and its
     * name is shown in the category row.
     */
    private void openDialogCategory() {
        Dialog dialog = DialogView.stockCategory(this, stockCategoryList, new DataCallBack() {

            @Override
            public void onSuccess(Object object) {
                stockCategory = (StockCategory) object;
                // Only mode 1 toggles rows here: type 101 hides the supplier and purchase-order
                // rows, and any other inbound type shows both.
                if (type == 1) {
                    if (stockCategory.getType() == 101) {
                        llFive.setVisibility(View.GONE);
                        llPurchase.setVisibility(View.GONE);
                    } else {
                        llFive.setVisibility(View.VISIBLE);
                        llPurchase.setVisibility(View.VISIBLE);
                    }
                }
                fourValue.setText(stockCategory.getName());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
        dialog.show();
    }

    /**
     * Tapping the warehouse row repeats the fetch, which lets a failed first load be retried.
     */
    @Event(R.id.store)
    private void getStock(View view) {
        getStock();
    }

    /**
     * Builds the form map and sends it. The map holds operater_id, an optional shop_supplier_id,
     * per-item keys of the form product_items[i][field], log_date and remark; the warehouse id,
     * purchase id and category go as separate arguments.
     */
    private void getParam(int type) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("operater_id", employees.get_id());
        if (type == 1 || type == 4) {
            // For inbound categories other than 101 the supplier key is always present, as an
            // empty string when none was chosen.
            if (stockCategory.getType() != 101) {//采购入库
                if (suppliers != null && !StringUtils.isBlank(suppliers.get_id())) {
                    maps.put("shop_supplier_id", suppliers.get_id());
                } else {
                    maps.put("shop_supplier_id", "");
                }
            }
        }
        // Mode 3 sends the fixed category 3, since stockCategory is null there.
        int category;
        if (type != 3) {
            category = stockCategory.getType();
        } else {
            category = 3;//盘点是3
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                // Every item needs a nonzero addNum in every mode but the count, which sends the
                // counted stock. Validation runs inside the same loop that fills the map, so one bad
                // item aborts the whole submit.
                if (type != 3 && list.get(i).getAddNum() == 0) {
                    ToastUtil.showShort(this, "商品数量为0");
                    return;
                }
                // Outbound amount may not exceed the unlocked stock: stock 10 with lock 3 allows
                // at most 7, so an amount of 8 is rejected.
                if (type == 2) {
                    if (list.get(i).getAddNum() > list.get(i).getStock() - list.get(i).getLock_stock()) {
                        ToastUtil.showShort(this, list.get(i).getName() + "锁定数量为" + list.get(i).getLock_stock());
                        return;
                    }
                }
                if (category == 101) {
                    if (StringUtils.isBlank(list.get(i).getLast_cost() + "")) {
                        ToastUtil.showShort(this, "商品价格为0");
                        return;
                    }
                } else {
                    if (StringUtils.isBlank(list.get(i).getCost() + "")) {
                        ToastUtil.showShort(this, "商品价格为0");
                        return;
                    }
                }
                if (type == 2 && list.get(i).getStock() < list.get(i).getAddNum()) {
                    ToastUtil.showShort(this, list.get(i).getName() + "库存不足");
                    return;
                }
                // With an attached order each row is identified by its product_item id and sends
                // the ordered quantity as edited in the dialog. Otherwise the product id is sent,
                // with the counted stock in mode 3 or addNum in the other modes.
                if (shopPurchase != null) {//采购入库
                    maps.put("product_items[" + i + "][_id]", list.get(i).getProduct_item().get_id());
                    maps.put("product_items[" + i + "][stock]", list.get(i).getQuantity());
                    maps.put("product_items[" + i + "][cost]", list.get(i).getCost());
                } else {
                    maps.put("product_items[" + i + "][_id]", list.get(i).get_id());
                    if (type == 3) {
                        maps.put("product_items[" + i + "][stock]", list.get(i).getStock());
                    } else {
                        maps.put("product_items[" + i + "][stock]", list.get(i).getAddNum());
                    }

                    // Cost follows the category as in the dialog: last_cost for type 101, cost
                    // otherwise.
                    if (category == 101) {
                        maps.put("product_items[" + i + "][cost]", list.get(i).getLast_cost());
                    } else {
                        maps.put("product_items[" + i + "][cost]", list.get(i).getCost());
                    }
                }

                // Both flags are sent as 0 for every item.
                maps.put("product_items[" + i + "][is_force]", 0);
                maps.put("product_items[" + i + "][need_entry]", 0);
            }
            // With two items and a supplier key, the map holds eight product_items entries, four
            // per index, plus operater_id, shop_supplier_id, log_date and remark.
            maps.put("log_date", time);
            maps.put("remark", remarks_value.getText().toString());
            // Stays empty when no purchase order is attached.
            String purchase = "";
            if (shopPurchase != null) {//采购入库
                purchase = shopPurchase.get_id();
            }
            // The loading dialog is dismissed in both callbacks.
            Dialog dialog = DialogView.loadingDialog(this, "提交中");
            dialog.show();
            int finalCategory = category;
            DPUtils.appendShopProducts(this, store.get_id(), purchase, finalCategory, maps, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    dialog.dismiss();
                    HashMap<String, Object> map = new HashMap<>();
                    // The success screen gets type 6 for the inbound modes, 7 for outbound and 8
                    // for the count. This activity finishes, and the form is reset by setValue.
                    switch (type) {
                        case 1:
                        case 4:
                            map.put("type", 6);
                            openActivityFinish(InventoryPaySuccessActivity.class, map);
                            ToastUtil.showShort(getBaseContext(), "入库成功");
                            break;
                        case 2:
                            map.put("type", 7);
                            openActivityFinish(InventoryPaySuccessActivity.class, map);
                            ToastUtil.showShort(getBaseContext(), "出库成功");
                            break;
                        default:
                            map.put("type", 8);
                            openActivityFinish(InventoryPaySuccessActivity.class, map);
                            ToastUtil.showShort(getBaseContext(), "盘点成功");
                            break;
                    }
                    setValue();
                }


                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // On failure only the loading dialog closes; the form and items stay for
                    // another try.
                    dialog.dismiss();
                }
            });


        } else {
            ToastUtil.showShort(this, "无商品");
        }
    }


    /**
     * Opens the history screen for the mode: StockRecordNewActivity with stockType 2 for modes 1
     * and 4 or 1 for mode 2, and StockCheckRecordActivity for mode 3.
     */
    @Event(R.id.tv_operator)
    private void add(View view) {
        HashMap<String, Object> maps=new HashMap<>();
        switch (type) {
            case 1:
            case 4:
                maps.put("stockType",2);
                openActivity(StockRecordNewActivity.class,maps);
                break;
            case 2:
                maps.put("stockType",1);
                openActivity(StockRecordNewActivity.class,maps);
                break;
            case 3:
                openActivity(StockCheckRecordActivity.class, null);
                break;
        }
    }

    /**
     * Opens staff selection with request code 17; onActivityResult stores the returned Employees,
     * whose id getParam sends as operater_id.
     */
    @Event(R.id.ll_three)
    private void checkStaff(View view) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("isCheckStaff", true);
        switch (type) {
            case 1:
                maps.put("title", "选择入库人员");
                break;
            case 2:
                maps.put("title", "选择出库人员");
                break;
            case 3:
                maps.put("title", "选择盘点人员");
                break;
            case 4:
                maps.put("title", "选择入库人员");
                break;
        }
        openActivityForResult(StaffManageActivity.class, maps, 17);
    }

    /**
     * Opens purchase records in selection mode with request code 25; the chosen order replaces all
     * items.
     */
    @Event(R.id.ll_purchase)
    private void checkPurchase(View view) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("type", 1);
        maps.put("isCheckPurchase", true);
        openActivityForResult(StockPurchaseRecordActivity.class, maps, 25);
    }

    /**
     * Opens the supplier list in selection mode with request code 21; the result fills suppliers
     * and the supplier row.
     */
    @Event(R.id.ll_five)
    private void checkSupplier(View view) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("isCheckSupplier", true);
        openActivityForResult(SupplierActivity.class, maps, 21);
    }

    /**
     * The dialog gets the current time for each of its three time arguments; the chosen Calendar
     * becomes the yyyy-MM-dd date shown and submitted.
     */
    @Event(R.id.ll_second)
    private void checkData(View view) {
        Dialog dialog = DialogView.timeSelectorCurrentDialog(this, "选择时间", System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                Calendar calendar = (Calendar) object;
                time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM-dd");
                timeValue.setText(time);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
        dialog.show();
    }

    /**
     * Opens the goods picker with request code 20, passing the current items when there are any;
     * it is refused in mode 4 or with a purchase order attached.
     */
    @Event(R.id.add_shop)
    private void add_shop(View view) {
        if (type == 4||shopPurchase!=null) {
            ToastUtil.showShort(this, "采购入库不可更改商品");
            return;
        }
        HashMap<String, Object> maps = new HashMap<>();
        // checkType is 2 for modes 1 and 3 and 1 for the others.
        if (type == 1 || type == 3) {
            maps.put("checkType", 2);
        } else {
            maps.put("checkType", 1);
        }
        if (list.size() > 0) {
            maps.put("list", list);
        }
        openActivityForResult(GoodsManageActivity.class, maps, 20);
    }


    /**
     * Dispatches picker results by request code and ignores anything but RESULT_OK. Code 25
     * returns early because setValue already redraws; the others end with refreshUi.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 17) {
            employees = (Employees) data.getSerializableExtra("bean");
            threeValue.setText(employees.getName());
        }
        if (requestCode == 19) {
            ((List) data.getExtras().getSerializable("list")).size();
        }
        if (requestCode == 20) {
            List<ShopProduct> list1 = (List<ShopProduct>) data.getExtras().getSerializable("list");
            // The current items are cleared first, so the returned selection becomes the whole
            // list and the adapter is redrawn.
            list.clear();
            if (list.size() == 0) {
                list.addAll(list1);
                adapter.notifyDataSetChanged();
                refreshUi();
                return;
            } else {
                ids.clear();
                for (ShopProduct shopProduct : list) {
                    ids.add(shopProduct.get_id());
                }
            }
            list = removeDuplicate(list1);
            adapter.refresh(list, shopPurchase);
        }
        if (requestCode == 21) {
            suppliers = (Suppliers) data.getExtras().getSerializable("suppliers");
            fiveValue.setText(suppliers.getSupplier_name());
        }
        // Picking an order replaces every item with the order's product items and hands the order
        // to the adapter. setValue then reruns so the supplier, barcode and remark come from the
        // order.
        if (requestCode == 25) {
            shopPurchase = (ShopPurchase) data.getExtras().getSerializable("shopPurchase");
            list.clear();
            list.addAll(shopPurchase.getProduct_items());
            adapter.refresh(list, shopPurchase);
            setValue();
            return;
        }
        refreshUi();
    }

    /**
     * Sets addNum to 1 on every incoming product and appends to the field list those whose id is
     * not in ids, then returns the field list itself. The parameter shadows the field, so
     * this.list is the target: with ids {a, b} and incoming a, c, only c is added, but both get
     * addNum 1.
     */
    public List removeDuplicate(List<ShopProduct> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setAddNum(1);
            if (!ids.contains(list.get(i).get_id())) {
                this.list.add(list.get(i));
            }
        }
        return this.list;
    }

    /**
     * An empty list shows the ll_bac placeholder and a gray save button; otherwise the placeholder
     * hides and the button gets its selector background.
     */
    private void refreshUi() {
        if (list.size() == 0) {
            ll_bac.setVisibility(View.VISIBLE);
            btn_save.setBackground(getResources().getDrawable(R.drawable.bac_solid_gray2));
        } else {
            ll_bac.setVisibility(View.GONE);
            btn_save.setBackground(getResources().getDrawable(R.drawable.include_selector_btn));
        }
    }

    /**
     * Here type is the adapter's action code and shadows the mode field, which is read as
     * this.type below: 100 deletes the row, 1 edits cost, and any other code edits quantity.
     */
    @Override
    public void onclickStock(View view, int position, int type) {
        switch (type) {
            case 100:
                list.remove(position);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                // The cost shown in the dialog follows the category: last_cost for type 101, cost
                // otherwise.
                if (stockCategory.getType() == 101) {
                    dialog(1, this, "成本金额", DataUtil.getIntFloat(list.get(position).getLast_cost()), (TextView) view, list.get(position));
                } else {
                    dialog(1, this, "成本金额", DataUtil.getIntFloat(list.get(position).getCost()), (TextView) view, list.get(position));
                }
                break;
            default:
                // The quantity prefill matches what getParam sends: counted stock in mode 3, the
                // ordered quantity with an attached order, addNum otherwise.
                dialog(2, this, "商品数量", this.type == 3 ? list.get(position).getStock() + "" : (shopPurchase != null ? list.get(position).getQuantity() + "" : list.get(position).getAddNum() + ""), (TextView) view, list.get(position));
                break;
        }
        // Running after a removal makes the placeholder appear when the last row goes.
        refreshUi();

    }

    /**
     * Opens the numeric input dialog, where type 1 edits cost and 2 edits quantity, with name as
     * the prefilled text. The callback writes to shopProduct, the object held in list, so getParam
     * later reads the edited values.
     */
    private void dialog(int type, Context mContext, String title, String name, TextView textView, ShopProduct shopProduct) {
        HashMap<String, Object> map = new HashMap<>();
        Dialog dialog = DialogView.inputAddAndLessDialog(mContext, title, name, type, -1, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                HashMap<String, Object> map1 = (HashMap<String, Object>) object;
                String value = (String) map1.get("text");
                // This local type is the dialog's edit kind, not the screen mode; the mode is read
                // below through StockInAndOutActivity.this.type.
                int type = (int) map1.get("type");
                if (StringUtils.isBlank(value)) {
                    ToastUtil.showShort(mContext, "输入不能为空");
                    return;
                }

                if (value.length() > 0) {
                    // Any value starting with "0" is refused, for example "0", "05" or "0.5".
                    if (value.startsWith("0")) {
                        if (type == 1) {
                            ToastUtil.showShort(mContext, "金额不能以0开头");
                        } else {
                            ToastUtil.showShort(mContext, "数量不能以0开头");
                        }
                        return;
                    }
                }
                if (type == 1) {
                    // With an order attached the amount goes to cost; otherwise category 101
                    // writes last_cost and other categories write cost, matching what getParam
                    // reads.
                    if (shopPurchase != null ) {
                        shopProduct.setCost(DataUtil.getRoundFloat(Float.valueOf(value)));
                    } else {
                        if (stockCategory.getType() == 101) {
                            shopProduct.setLast_cost(DataUtil.getRoundFloat(Float.valueOf(value)));
                        } else {
                            shopProduct.setCost(DataUtil.getRoundFloat(Float.valueOf(value)));
                        }
                    }
                } else {
                    switch (StockInAndOutActivity.this.type) {
                        case 1:
                            // The accepted value overwrites the order quantity, so the cap
                            // tightens: with 10 ordered, entering 8 stores 8 and a later 9 is
                            // rejected.
                            if (shopPurchase != null) {//采购入库
                                int num = shopProduct.getQuantity();
                                if (Integer.parseInt(value) > num) {
                                    ToastUtil.showShort(mContext, "入库数量不能大于采购数量");
                                    return;
                                } else {
                                    shopProduct.setQuantity(Integer.parseInt(value));
                                }

                            } else {
                                shopProduct.setAddNum(Integer.parseInt(value));
                            }
                            break;
                        case 2:
                            // Same unlocked-stock limit as getParam: stock 10 with lock 3 accepts
                            // at most 7.
                            if (Integer.parseInt(value) > shopProduct.getStock() - shopProduct.getLock_stock()) {
                                ToastUtil.showShort(getBaseContext(), "商品锁定数量为" + shopProduct.getLock_stock());
                                return;
                            } else {
                                shopProduct.setAddNum(Integer.parseInt(value));
                            }
                            break;
                        case 3:
                            // The counted figure replaces stock and may not go below the locked
                            // amount.
                            if (Integer.parseInt(value) < shopProduct.getLock_stock()) {
                                ToastUtil.showShort(mContext, "盘点数量不能小于锁定数量");
                                return;
                            } else {
                                shopProduct.setStock(Integer.parseInt(value));
                            }
                            break;
                        case 4:
                            int num = shopProduct.getQuantity();
                            if (Integer.parseInt(value) > num) {
                                ToastUtil.showShort(mContext, "入库数量不能大于采购数量");
                                return;
                            } else {
                                shopProduct.setQuantity(Integer.parseInt(value));
                            }
                            break;
                    }
                }
                adapter.notifyDataSetChanged();
                // The tapped cell shows the cost formatted through DataUtil.getIntFloat, or the
                // quantity text as typed.
                if (type == 1) {
                    textView.setText(DataUtil.getIntFloat(Float.valueOf(value.trim().toString())));
                } else {
                    textView.setText(value.toString());
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, map);
        dialog.show();
    }


}
