/*
 * Shows a pageable, pull-to-refresh list of products, optionally limited to a category passed in
 * the starting intent, and opens a product's detail or vehicle-selection screen on tap. Network
 * callbacks from DPUtil and Product_item only store results in fields and post a message code to
 * the shared handler, which then updates the views. Initial loading goes onCreate → load → getData
 * → handler code 0 → controlData. The category dialog, the keyword search and pull-down all reload
 * from offset 0, and pull-up appends. The cart badge is fetched only after a loaded list shows its
 * first product in service category 1.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.ProductAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtil.GetArryDataCallBack;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;

@SuppressLint({"InlinedApi", "ClickableViewAccessibility", "WrongConstant"})
public class ProductsActivity extends BaseActivity implements OnClickListener {

    // Runs in Mode.BOTH: pulling down reloads the first page and pulling up fetches the page after
    // the rows the adapter already holds.
    private PullToRefreshListView ptlv_user;
    private ListView listView;
    private ProductAdapter adpter;
    private RelativeLayout main;
    private RelativeLayout load;
    private ProgressBar progressBar;
    private RelativeLayout layout_fail;
    private EditText filter_edit;
    private TextView tv_title;
    private EditText filter_search;
    private TextView tv_search;
    private RelativeLayout layout_actionbar_operator;
    // Every page loaded since the last first-page reload, in server order; the adapter is given
    // this whole list each time.
    private ArrayList<Product> products;
    // Page size for every request; a pull-up after 30 rows asks for 30 more starting at offset 30.
    private int pageNum = 30;
    private String category_id;
    // Taken only from the starting category and handed to the category dialog; choosing another
    // category in the dialog does not change it.
    private String p_id = "";
    private Dialog dialogCategory;
    // Parent whose child categories become the product filter in getData; starts as the intent's
    // category and is replaced by the dialog choice.
    private Categorie currentParentCategorie;
    private ArrayList<Categorie> categories;
    private String keywords;
    private Categorie categorie;
    private RelativeLayout layout_fab;
    private TextView tv_shopingcart_num;
    private ImageView fab;
    private int shopingcartCount = 0;
    // Static, so it outlives this screen and is readable from other classes; set on taps of
    // service-category-2 products.
    public static Product jinkouProduce;
    // Stays false until a loaded list starts with a service-category-1 product, so earlier
    // getShopCart calls (such as from onResume) do nothing.
    private boolean needShopCart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        // May be null when the screen is opened without a category; initView and the later
        // navigation extras cope with that.
        categorie = (Categorie) this.getIntent().getSerializableExtra("categorie");
        initView();
        // Must follow initView, because load reads the overlay views and getData reads
        // currentParentCategorie, both set there.
        load();
        new SystemSetting().controlCategorieHint(ProductsActivity.this, categorie);
    }

    private void initView() {
        load = (RelativeLayout) findViewById(R.id.load);
        main = (RelativeLayout) findViewById(R.id.main);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        ptlv_user = (PullToRefreshListView) findViewById(R.id.ptlv_user);
        filter_edit = (EditText) findViewById(R.id.filter_edit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Without a category, the title stays generic and both category_id and
        // currentParentCategorie stay null until the dialog sets them.
        if (categorie == null) {
            tv_title.setText("商品");
        } else {
            currentParentCategorie = categorie;
            category_id = categorie.get_id();
            p_id = category_id;
            tv_title.setText(categorie.getName());
        }
        layout_actionbar_operator = (RelativeLayout) findViewById(R.id.layout_actionbar_operator);
        layout_actionbar_operator.setVisibility(View.VISIBLE);
        filter_search = (EditText) findViewById(R.id.filter_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        layout_fab = (RelativeLayout) findViewById(R.id.layout_fab);
        tv_shopingcart_num = (TextView) findViewById(R.id.tv_shopingcart_num);
        fab = (ImageView) findViewById(R.id.fab);
        // Sets a padding of 28 dp, converted to pixels for this screen's density, on every side of
        // the cart button.
        int dp14 = Utils.dip2px(this, 28.0f);
        fab.setPadding(dp14, dp14, dp14, dp14);
        filter_edit.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        fab.setOnClickListener(this);
        controlView();
    }

    private void controlView() {
        // Tapping the failure panel retries the first-page load; load only fetches while the load
        // overlay is visible.
        layout_fail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                load();
            }
        });
        ptlv_user.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(0, pageNum, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter is created on the first successful load, so pull-ups before that
                // send no request.
                if (adpter != null) {
                    getData(adpter.getCount(), pageNum, false);
                }
            }
        });
        layout_actionbar_operator.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cleared before the request, so the dialog only opens after a non-null result
                // arrives and the handler runs code 1; a failure is ignored.
                categories = new ArrayList<Categorie>();
                DPUtil.getCategories(ProductsActivity.this, new OnObjectCallBack() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object arg0) {
                        if (arg0 != null) {
                            categories = (ArrayList<Categorie>) arg0;
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }
        });
        ptlv_user.setMode(Mode.BOTH);
        listView = ptlv_user.getRefreshableView();
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // The list position is shifted down by one before the lookup, so position 1
                    // maps to adapter item 0. A bad position or a null adapter throws, and the
                    // exception is only logged.
                    Product product = (Product) adpter.getItem(arg2 - 1);
                    if (product.getService_category() == 2) {
                        // 附加服务
                        for (int i = 0; i < products.size(); i++) {
                            if (products.get(i).getName().contains("进口")) {
                                jinkouProduce = products.get(i);
                            }
                        }
                        Intent intent = new Intent(ProductsActivity.this, SelectAutoActivity.class);
                        intent.putExtra("categorie", categorie);
                        intent.putExtra("type", 1);
                        intent.putExtra("product", product);
                        startActivity(intent);
                        AnimUtil.leftOut(ProductsActivity.this);
                    } else {
                        Intent intent = new Intent(ProductsActivity.this, ProductsDetailActivity.class);
                        intent.putExtra("categorie", categorie);
                        intent.putExtra("product", product);
                        startActivity(intent);
                        AnimUtil.leftOut(ProductsActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Runs on the handler's thread after categories load and does nothing if none came back. A new
    // dialog is built only when none is already showing, so repeated taps do not stack dialogs.
    private void controlCategory() {
        if (categories == null || categories.isEmpty()) {
            return;
        }
        if (dialogCategory == null || !dialogCategory.isShowing()) {
            // The chosen category updates the title and filter, then setRefreshing starts a
            // pull-down, which reloads from offset 0 with isrefresh true.
            dialogCategory = DialogUtil.topListSelectDialog(ProductsActivity.this, p_id, categories, filter_edit, new OnObjectCallBack() {

                @Override
                public void onSuccess(Object arg0) {
                    Categorie parentCategorie = (Categorie) arg0;
                    currentParentCategorie = parentCategorie;
                    category_id = parentCategorie.get_id();
                    tv_title.setText(parentCategorie.getName());
                    ptlv_user.setRefreshing();
                }

                @Override
                public void onFailed(String errorMsg) {
                }
            });
            dialogCategory.show();
        }
    }

    // Filters by the IDs of the children of currentParentCategorie plus the current keywords, and
    // passes the results or failures to the handler. The failure code depends on the request:
    // offset 0 with refresh gives -3 (toast), offset 0 without refresh gives -1 (failure panel),
    // and any later offset gives -2 (toast).
    public void getData(final int start, int num, final boolean isrefresh) {
        // Shadows the categories field; this list comes from the parent category, not from the
        // dialog request.
        ArrayList<Categorie> categories = new Categorie().getCategorieListByParentId(currentParentCategorie);
        ArrayList<String> cids = new ArrayList<String>();
        for (int i = 0; i < categories.size(); i++) {
            cids.add(categories.get(i).get_id());
        }
        DPUtil.getProducts(ProductsActivity.this,
                start,
                num,
                keywords,
                cids,
                new GetArryDataCallBack() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object arrayData, int total, int code, int totalPages) {
                        // The list is replaced when the first page is requested, the server reports
                        // total 0 or nothing is held yet. Otherwise the new page is appended to the
                        // current list, which the adapter then receives whole.
                        if (start == 0 || total == 0 || products == null || products.isEmpty()) {
                            products = (ArrayList<Product>) arrayData;
                        } else {
                            products.addAll((ArrayList<Product>) arrayData);
                        }
                        // The list is only touched on the network thread; the views update later,
                        // when the handler handles code 0.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (start == 0) {
                            if (isrefresh) {
                                handler.sendEmptyMessage(-3);
                            } else {
                                handler.sendEmptyMessage(-1);
                            }
                        } else {
                            handler.sendEmptyMessage(-2);
                        }
                    }
                });
    }

    // Runs on the thread that created the activity. Codes: -3, -2, -1 and 0 report getData
    // results, 1 opens the category dialog, and 2 updates the cart badge.
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -3:
                    ptlv_user.onRefreshComplete();
                    ToastUtil.showShort(ProductsActivity.this, "刷新失败");
                    break;
                case -2:
                    ptlv_user.onRefreshComplete();
                    ToastUtil.showShort(ProductsActivity.this, "加载失败");
                    break;
                case -1:
                    // Used only for a failed initial load: the spinner gives way to the failure
                    // panel while the load overlay stays up, so tapping the panel retries.
                    progressBar.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    // Ends any pull gesture in progress before the list is redrawn; it is also
                    // called after the initial load, when no pull is running.
                    ptlv_user.onRefreshComplete();
                    controlData();
                    break;
                case 1:
                    controlCategory();
                    break;
                case 2:
                    // A count of zero or less hides the whole cart button group rather than
                    // showing "0".
                    if (shopingcartCount <= 0) {
                        layout_fab.setVisibility(View.GONE);
                    } else {
                        layout_fab.setVisibility(View.VISIBLE);
                        tv_shopingcart_num.setText(shopingcartCount + "");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // An empty result shows the failure panel over the list, which also makes load's visibility
    // check pass for a retry. Otherwise the adapter is created once and refreshed after that.
    private void controlData() {
        if (products == null || products.isEmpty()) {
            load.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            layout_fail.setVisibility(View.VISIBLE);
        } else {
            load.setVisibility(View.GONE);
            if (adpter == null) {
                adpter = new ProductAdapter(ProductsActivity.this, products);
                listView.setAdapter(adpter);
            } else {
                adpter.refresh(products);
            }
            // A single result skips the list and opens that product's screen directly. This runs
            // on every successful load that yields one product, refreshes included, with the same
            // targets and extras as a tap.
            if (products.size() == 1) {
                if (products.get(0).getService_category() == 2) {
                    Intent intent = new Intent(ProductsActivity.this, SelectAutoActivity.class);
                    intent.putExtra("categorie", categorie);
                    intent.putExtra("type", 1);
                    intent.putExtra("product", products.get(0));
                    startActivity(intent);
                    AnimUtil.leftOut(ProductsActivity.this);
                } else {
                    Intent intent = new Intent(this, ProductsDetailActivity.class);
                    intent.putExtra("categorie", categorie);
                    intent.putExtra("product", products.get(0));
                    startActivity(intent);
                    AnimUtil.leftOut(ProductsActivity.this);
                }
            }
            // Only the first product's service category decides whether the cart is used. Once
            // set, needShopCart stays true, so each onResume refreshes the badge after this.
            if (products.get(0).getService_category() == 1) {
                needShopCart = true;
                getShopCart();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                Intent intent = new Intent(ProductsActivity.this, ShopingCartActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(ProductsActivity.this);
                break;
            case R.id.filter_edit:
                // Swaps the read-only filter field for the editable search field and its button,
                // then focuses it and opens the keyboard.
                filter_edit.setVisibility(View.INVISIBLE);
                filter_search.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.VISIBLE);
                filter_search.setFocusable(true);
                filter_search.setFocusableInTouchMode(true);
                filter_search.requestFocus();
                Utils.showSoftInput(this);
                break;
            case R.id.tv_search:
                filter_edit.setVisibility(View.VISIBLE);
                filter_search.setVisibility(View.GONE);
                // Copies the typed text back to the visible field, then reads keywords from that
                // field, so both hold the same search.
                filter_edit.setText(filter_search.getText());
                tv_search.setVisibility(View.GONE);
                Utils.hideSoftInput(filter_search);
                keywords = filter_edit.getText().toString();
                // Starts a pull-down reload from offset 0, so the new keywords replace the list
                // rather than filter the loaded rows.
                ptlv_user.setRefreshing();
                break;
            default:
                break;
        }
    }

    public void load() {
        // Does nothing once the overlay is hidden after a successful load; reloads after that go
        // through pull-down instead.
        if (load.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            getData(0, pageNum, false);
        }
    }

    public void getShopCart() {
        if (needShopCart) {
            Product_item product_item = new Product_item();
            product_item.getShopCartProductItemCount(new OnObjectCallBack() {

                @Override
                public void onSuccess(Object count) {
                    // The callback value is cast straight to Integer and shown via handler code 2;
                    // failures leave the badge unchanged.
                    shopingcartCount = (Integer) count;
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onFailed(String errorMsg) {
                }
            });
        }
    }

    // Click handler taking a View, so the layout can bind its back button to it; it goes through
    // the same path as the system back key.
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Applies the slide-out animation after finish, then lets the superclass handle back as
        // well.
        finish();
        AnimUtil.rightOut(ProductsActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Refreshes the cart count when returning from another screen, such as the cart, but only
        // once needShopCart is set.
        getShopCart();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
