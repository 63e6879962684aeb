/*
 * Shows the product screen for one category: a banner carousel, a grid of hot products, a grid of
 * subcategories and a paged product list inside a pull-to-refresh scroll view, plus a cart-count
 * badge. A load goes from load or a pull gesture to getData. When there are no keywords and the
 * first page or a refresh is wanted, getHotProducts runs first. Its callback posts message 0,
 * which calls getProducts, and that callback posts message 1, which makes controlData fill the
 * adapters. Network callbacks only store results in fields and post codes to the Handler, so view
 * changes happen in handleMessage. The search keywords typed in the editor stay in a field and
 * filter every later load.
 */
package com.elmerio.xichelapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kelin.banner.BannerEntry;
import com.kelin.banner.view.BannerView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.ProductCategoryActivity;
import com.elmerio.xichelapp.adapter.ProductAdapter;
import com.elmerio.xichelapp.adapter.ProductsCategoryAdapter;
import com.elmerio.xichelapp.adapter.ProductsHotAdapter;
import com.elmerio.xichelapp.comparator.BannerComparator;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Banner;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.GridViewInScrollView;
import com.elmerio.xichelapp.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ProductsConsumableActivity extends com.elmerio.xichelapp.activity3.BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Mode BOTH lets a pull down reload from offset 0 and a pull up append the next page.
     */
    private PullToRefreshScrollView prsv_product;
    private TextView tv_title;
    /**
     * Category read from the "categorie" intent extra; when it is null the title falls back to
     * "商品".
     */
    private Categorie categorie;
    /**
     * Only forwarded to SelectAutoActivity when a product needs a vehicle chosen.
     */
    private UserAuto userAuto;
    private ListViewInScrollView lvsv_products;

    /**
     * Loading overlay. load() fetches only while it is visible, controlData hides it once products
     * arrive, and it is shown again with the failure layout when the list is empty.
     */
    private RelativeLayout load;
    private RelativeLayout layout_fail;
    private ProgressBar progressBar;
    private EditText filter_edit;
    private RelativeLayout layout_actionbar_shoppingcart;
    private TextView tv_actionbar_num;
    private BannerView bv_category_banner;

    private GridViewInScrollView gvisv_hotproducts;
    /**
     * 服务分类
     */
    private GridViewInScrollView gvisv_categorys;

    /**
     * Becomes true when the first listed product has service category 1. From then on getShopCart,
     * including the one in onResume, fetches the cart count.
     */
    private boolean needShopCart = false;
    /**
     * Cart item count from the last successful fetch. Message 2 hides the badge when it is zero or
     * less.
     */
    private int shopingcartCount = 0;

    private TextView tv_hot_products;
    /**
     * Search text from the editor. While it is blank, the hot-product and subcategory grids are
     * loaded and shown.
     */
    private String keywords;
    private ProductsHotAdapter productsHotAdapter;
    private ProductsCategoryAdapter productsCategoryAdapter;
    private ProductAdapter productAdapter;
    /**
     * Subcategories of categorie, with the first entry of the loaded list removed in initView. It
     * is sorted in place by level in controlData.
     */
    private ArrayList<Categorie> categories;
    private ArrayList<Product> hotproducts;
    /**
     * Ids of every entry of the loaded category list, taken before the first entry is removed, so
     * the parent's own id is included. It is sent as the filter for both product queries.
     */
    private ArrayList<String> categorieString;
    /**
     * Product list built up across pages: the first page replaces it and later pages are appended
     * by getProducts.
     */
    private ArrayList<Product> products;
    /**
     * Page size, not a page index. Each request asks for 30 items starting at an offset.
     */
    private int pageNum = 30;

    /**
     * Message codes: 0 hot products done, 1 product list ready, 2 cart count ready, -1 first load
     * failed, -2 next page failed, -3 refresh failed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg1, arg2 and obj carry the offset, count and refresh flag of the original
                    // request, so the product query repeats them exactly.
                    getProducts(msg.arg1, msg.arg2, (boolean) msg.obj);
                    break;
                case 1:
                    // The pull indicator is stopped before the views are rebuilt, for the initial
                    // load as well as for pulls.
                    prsv_product.onRefreshComplete();
                    controlData();
                    break;
                case -3:
                    // Only a failed first page from a pull or search refresh comes here; the list
                    // already shown is kept.
                    prsv_product.onRefreshComplete();
                    ToastUtil.showShort(ProductsConsumableActivity.this, "刷新失败");
                    break;
                case -2:
                    // A failed pull-up page keeps the current list and only reports the failure.
                    prsv_product.onRefreshComplete();
                    ToastUtil.showShort(ProductsConsumableActivity.this, "加载失败");
                    break;
                case -1:
                    // The first load failed: the spinner is replaced by the failure layout, and
                    // tapping that layout calls load() again.
                    progressBar.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (shopingcartCount <= 0) {
                        layout_actionbar_shoppingcart.setVisibility(View.GONE);
                    } else {
                        layout_actionbar_shoppingcart.setVisibility(View.VISIBLE);
                        tv_actionbar_num.setText(shopingcartCount + "");
                    }
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_consumable);
        // The extras are read before initView, which needs categorie for the title and the
        // subcategory lookup.
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        initView();
        controlView();
        // The data load starts before initBanner; both depend on the fields set up in initView.
        load();
        initBanner();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (categorie == null) {
            tv_title.setText("商品");
        } else {
            tv_title.setText(categorie.getName());
        }
        layout_actionbar_shoppingcart = (RelativeLayout) this.findViewById(R.id.layout_actionbar_shoppingcart);
        tv_actionbar_num = (TextView) this.findViewById(R.id.tv_actionbar_num);
        load = (RelativeLayout) this.findViewById(R.id.load);
        layout_fail = (RelativeLayout) this.findViewById(R.id.layout_fail);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        filter_edit = (EditText) this.findViewById(R.id.filter_edit);
        filter_edit.setOnEditorActionListener(this);
        prsv_product = ((PullToRefreshScrollView) findViewById(R.id.prsv_product));
        prsv_product.setMode(PullToRefreshBase.Mode.BOTH);
        tv_hot_products = (TextView) findViewById(R.id.tv_hot_products);
        gvisv_hotproducts = (GridViewInScrollView) findViewById(R.id.gvisv_hotproducts);
        gvisv_categorys = (GridViewInScrollView) findViewById(R.id.gvisv_categorys);
        lvsv_products = (ListViewInScrollView) findViewById(R.id.lvsv_products);
        bv_category_banner = (BannerView) findViewById(R.id.bv_category_banner);
        categories = new Categorie().getCategorieListByParentId(categorie);
        categorieString = new ArrayList<>();
        // The ids are collected before remove(0) below, so the query filter covers the parent
        // category as well as its subcategories.
        for (int i = 0; i < categories.size(); i++) {
            categorieString.add(categories.get(i).get_id());
        }
        categories.remove(0); // the list starts with categorie itself (loaded anew, so not equal to it)
        // With exactly one subcategory left, this screen hands off to ProductCategoryActivity for
        // that subcategory through openActivityFinish.
        if (categories != null && categories.size() == 1) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("categorie", categories.get(0));
            openActivityFinish(ProductCategoryActivity.class, map);
        }
        // Without focus the grid and list do not pull the enclosing scroll view to themselves when
        // their content changes.
        gvisv_categorys.setFocusable(false);
        lvsv_products.setFocusable(false);
    }

    private void controlView() {
        layout_fail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                load();
            }
        });
        prsv_product.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // A pull down always restarts at offset 0 with isRefresh true, so with blank
                // keywords the hot products are fetched again too.
                getData(0, pageNum, true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // The adapter's item count is the next offset: after 30 items the request is
                // offset 30, count 30. Nothing is requested before the first list has been shown.
                if (productAdapter != null) {
                    getData(productAdapter.getCount(), pageNum, false);
                }
            }
        });

        gvisv_hotproducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product product = (Product) productsHotAdapter.getItem(position);
                inProductDetail(product);
            }

        });

        gvisv_categorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local variable shadows the field, so the tapped subcategory, not the
                // screen's category, is passed on.
                Categorie categorie = (Categorie) productsCategoryAdapter.getItem(position);
                Intent intent = new Intent(ProductsConsumableActivity.this, ProductCategoryActivity.class);
                intent.putExtra("categorie", categorie);
                startActivity(intent);
                AnimUtil.leftOut(ProductsConsumableActivity.this);
            }

        });

        lvsv_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product product = (Product) productAdapter.getItem(position);
                inProductDetail(product);
            }

        });
        layout_actionbar_shoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge doubles as the way into the shopping cart.
                Intent intent = new Intent(ProductsConsumableActivity.this, ShopingCartActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(ProductsConsumableActivity.this);
            }
        });
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        ArrayList banners = categorie.getBanners();
        if (banners != null && !banners.isEmpty()) {
            // The sorted order is the order in which the BannerView shows its pages.
            Collections.sort(banners, new BannerComparator()); // 排序
            bv_category_banner.setVisibility(View.VISIBLE);
            bv_category_banner.setEntries(banners);
            bv_category_banner.setOnPageClickListener(new BannerView.OnPageClickListener() {
                @Override
                public void onPageClick(BannerEntry entry, int position) {
                    // The cast relies on the entries given to setEntries being Banner objects.
                    Banner banner = (Banner) entry;
                    HashMap<String, Object> map = new HashMap<>();
                    switch (banner.getType()) {
                        case 1: // 外链
                            map.put("title", banner.getName());
                            map.put("url", banner.getUrl());
                            openActivity(WebViewActivity.class, map);
                            break;
                        case 2: // 商品
                            try {
                                // Inside this case, categorie is still the activity's field,
                                // because the local declared in case 3 only comes into scope after
                                // its declaration in the switch block.
                                map.put("categorie", categorie);
                                map.put("product_id", banner.getProduct().get_id());
                                openActivity(ProductsDetailActivity.class, map);
                            } catch (Exception e) {
                            }
                            break;
                        case 3: // 分类
                            Categorie categorie = null;
                            try {
                                // The category is looked up again by id; on an exception or a null
                                // result nothing opens.
                                categorie = new Categorie()._getCategoryById(banner.getCategory().get_id());
                            } catch (Exception e) {
                            }
                            if (categorie != null) {
                                map.put("categorie", categorie);
                                openActivity(ProductCategoryActivity.class, map);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            bv_category_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; other editor actions fall through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideSoftInput(filter_edit);
            keywords = filter_edit.getText().toString();
            // Starting the refresh runs the pull-down listener, which reloads from offset 0 with
            // the new keywords.
            prsv_product.setRefreshing();
        }
        // Returning false leaves the event for the editor's default handling.
        return false;
    }

    public void inProductDetail(Product product) {
        try {
            // Service category 2 needs a vehicle choice first. Every other category opens the
            // product detail screen directly.
            if (product.getService_category() == 2) {
                // The loop does not break, so ProductCategoryActivity.jinkouProduce ends up as the
                // last listed product whose name contains "进口". It keeps its earlier value when
                // none match.
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).getName().contains("进口")) {
                        ProductCategoryActivity.jinkouProduce = products.get(i);
                    }
                }
                Intent intent = new Intent(ProductsConsumableActivity.this, SelectAutoActivity.class);
                intent.putExtra("categorie", categorie);
                intent.putExtra("type", 1);
                intent.putExtra("product", product);
                intent.putExtra("userAuto", userAuto);
                startActivity(intent);
                AnimUtil.leftOut(ProductsConsumableActivity.this);
            } else {
                Intent intent = new Intent(ProductsConsumableActivity.this, ProductsDetailActivity.class);
                intent.putExtra("categorie", categorie);
                intent.putExtra("product", product);
                startActivity(intent);
                AnimUtil.leftOut(ProductsConsumableActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void load() {
        // Runs only while the overlay is visible, so taps on the failure layout work only in that
        // state.
        if (load.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            // isRefresh is false here, so a failure of this first page posts -1 and the failure
            // layout is shown.
            getData(0, pageNum, false);
        }
    }

    private void getData(final int from, int count, final boolean isRefresh) {
        // With blank keywords, offset 0 or a refresh starts with hot products, e.g. (0, 30,
        // false). Keyword searches and pull-up pages such as (30, 30, false) go straight to
        // getProducts.
        if (isRefresh || from == 0) {
            if (StringUtils.isBlank(keywords)) {
                getHotProducts(from, count, isRefresh);
                return;
            }
        }
        getProducts(from, count, isRefresh);
    }

    private void getHotProducts(final int from, final int count, final boolean isrefresh) {
        DPUtil.getHotProducts(this, from, count, "", categorieString, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object object, int currentCount, int totalCount, int skipCount) {
                // The hot list is only stored here; it is shown later by controlData after the
                // product list has loaded.
                hotproducts = (ArrayList<Product>) object;
                Message message = new Message();
                message.what = 0;
                message.arg1 = from;
                message.arg2 = count;
                message.obj = isrefresh;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(String error) {
                // A failed hot-product fetch still goes on to load the product list, with an empty
                // hot list so controlData hides that grid.
                hotproducts = new ArrayList<Product>();
                Message message = new Message();
                message.what = 0;
                message.arg1 = from;
                message.arg2 = count;
                message.obj = isrefresh;
                handler.sendMessage(message);
            }
        });
    }

    private void getProducts(final int from, int count, final boolean isrefresh) {
        DPUtil.getProducts(this, from, count, keywords, categorieString, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object object, int currentCount, int totalCount, int skipCount) {
                // The list is replaced when the callback reports a currentCount of 0 or nothing is
                // stored yet; otherwise the returned page is appended.
                if (currentCount == 0 || products == null || products.isEmpty()) {
                    products = (ArrayList<Product>) object;
                } else {
                    products.addAll((ArrayList<Product>) object);
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String error) {
                // Failure codes: offset 0 from a refresh gives -3, offset 0 from the first load
                // gives -1, and any later offset gives -2.
                if (from == 0) {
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

    private void controlData() {
        // An empty result, from the first load or from a search, brings back the overlay with the
        // failure layout in place of the list.
        if (products == null || products.isEmpty()) {
            load.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            layout_fail.setVisibility(View.VISIBLE);
            return;
        }
        // 如果只有一个服务，直接进去
        if (products.size() == 1) {

            // A single product opens the next screen at once, using the same rule as
            // inProductDetail. This method does not return, so the views below are still filled
            // for when the user comes back.
            if (products.get(0).getService_category() == 2) {
                Intent intent = new Intent(ProductsConsumableActivity.this, SelectAutoActivity.class);
                intent.putExtra("categorie", categorie);
                intent.putExtra("type", 1);
                intent.putExtra("product", products.get(0));
                startActivity(intent);
                AnimUtil.leftOut(ProductsConsumableActivity.this);
            } else {
                Intent intent = new Intent(ProductsConsumableActivity.this, ProductsDetailActivity.class);
                intent.putExtra("categorie", categorie);
                intent.putExtra("product", products.get(0));
                startActivity(intent);
                AnimUtil.leftOut(ProductsConsumableActivity.this);
            }
        }
        load.setVisibility(View.GONE);
        // While searching, both grids are hidden and only the matching products are listed.
        if (StringUtils.isBlank(keywords)) {
            if (hotproducts != null && !hotproducts.isEmpty()) {
                tv_hot_products.setVisibility(View.VISIBLE);
                gvisv_hotproducts.setVisibility(View.VISIBLE);
                if (productsHotAdapter == null) {
                    productsHotAdapter = new ProductsHotAdapter(this, hotproducts);
                    gvisv_hotproducts.setAdapter(productsHotAdapter);
                } else {
                    productsHotAdapter.refresh(hotproducts);
                }
            } else {
                tv_hot_products.setVisibility(View.GONE);
                gvisv_hotproducts.setVisibility(View.GONE);
            }

            if (categories != null && !categories.isEmpty()) {
                gvisv_categorys.setVisibility(View.VISIBLE);
                // Sorts by level in descending order, so a level 3 subcategory comes before a
                // level 1 one; equal levels keep their relative order.
                Collections.sort(categories, new Comparator<Categorie>() {
                    @Override
                    public int compare(Categorie lhs, Categorie rhs) {
                        if (lhs.getLevel() > rhs.getLevel()) {
                            return -1;
                        } else if (lhs.getLevel() < rhs.getLevel()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                // Each adapter is created on the first fill and given new data afterwards, so the
                // attached view keeps the same adapter.
                if (productsCategoryAdapter == null) {
                    productsCategoryAdapter = new ProductsCategoryAdapter(this, categories);
                    gvisv_categorys.setAdapter(productsCategoryAdapter);
                } else {
                    productsCategoryAdapter.refresh(categories);
                }
            } else {
                gvisv_categorys.setVisibility(View.GONE);
            }
        } else {
            tv_hot_products.setVisibility(View.GONE);
            gvisv_hotproducts.setVisibility(View.GONE);
            gvisv_categorys.setVisibility(View.GONE);
        }
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(this, products);
            lvsv_products.setAdapter(productAdapter);
        } else {
            productAdapter.refresh(products);
        }
        // Only the first product's service category decides whether the cart badge is used.
        if (products.get(0).getService_category() == 1) {
            needShopCart = true;
            getShopCart();
        }
    }

    public void getShopCart() {
        // Does nothing until controlData has set needShopCart, so categories without cart products
        // never request a count.
        if (needShopCart) {
            // The count is posted as message 2 so the badge is changed in handleMessage; a failed
            // fetch leaves the badge as it was.
            new Product_item().getShopCartProductItemCount(new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    shopingcartCount = (int) object;
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onFailed(String error) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click routed here does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished and the right-slide animation set before the default back
        // handling runs.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Refreshes the badge each time the screen returns, for example after items are added in
        // the cart or detail screens.
        getShopCart();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
