/*
 * Shows one product's details: picture carousel, titles, prices, sales count and a web-view
 * description, plus a dialog where the buyer picks a spec and quantity and then adds to the cart
 * or buys. The product comes from the intent or is fetched by id in getData, whose callbacks post
 * messages to InnerHandler; message 1 runs controlShopCart and controlData, which fills the views
 * and calls controlMetadata and controlViewPager. Selection state lives in product_item, saleNum
 * and metadataProductList, which onChange, onQuantityChanged, onClick and controlBuy all share.
 * Products with a voice service have its specs and items merged in before display. The static
 * AutoModelsActivity.autoModel is cleared on create and read on resume, in the status refresh and
 * at buy time.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.ProductSubmitActivity;
import com.elmerio.xichelapp.adapter.LoopViewPagerAdapter;
import com.elmerio.xichelapp.adapter.MetadataAdapter;
import com.elmerio.xichelapp.adapter3.MallMetadataProductAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.comparator.MetadataComparator;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Picture;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.ProductItemProduct;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.QuantityView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.X5WebView;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;
import com.elmerio.xichelapp.view.viewpagerindicator.CirclePageIndicator;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own listener for view clicks, spec changes from MetadataAdapter and quantity changes
 * from QuantityView, so all three feed the same selection fields.
 */
public class ProductsDetailActivity extends BaseActivity implements View.OnClickListener, MetadataAdapter.OnMetadataChangeListener, QuantityView.OnQuantityChangeListener {
    /**
     * Product being shown, set from the intent extra or by getData and replaced by each fetched
     * copy; most methods dereference it, so they must run only after one of those has set it.
     */
    private Product product;
    //显示图片轮播viewpager
    private ViewPager viewpager_image;

    private TextView tv_title;

    private TextView tv_price_sale;

    private TextView tv_price_max;

    private TextView tv_sale_count;

    //商品图片list界面
    private ArrayList<View> views;

    //商品图片轮播viewpager的适配器
    private LoopViewPagerAdapter viewPagerAdapter;

    private ListViewInScrollView lv_metadata;

    private MetadataAdapter adapter;

    private QuantityView qv_metadata;

    private TextView btn_metadata_enter;

    /*** 加入购物车*/
    private TextView btn_metadata_shoppingcart;
    /*** 立即购买*/
    private TextView btn_metadata_order;

    /*** 购物车按钮*/
    private TouchImageButton btn_add_shop_cart;

    /*** 车型选择布局*/
    private RelativeLayout layout_auto_model;

    /*** 车型*/
    private TextView tv_auto_model;

    private RecyclerView rv_product_items;

    private TextView tv_metadata;

    private Dialog dialog;

    private RelativeLayout layout_loading;

    private ProgressBar progress_product;

    private TextView tv_warn_products;

    private CirclePageIndicator circlePageIndicator;

    private TextView tv_product_title;
    private TextView tv_promotion_title;
    private String productNum ;

    private X5WebView ysnowswebview;

    /**
     * Currently selected item: set to the first product item by controlData, switched by onChange,
     * and read by pricing, quantity bounds, onClick and controlBuy. It survives a reload and is
     * re-added to metadataProductList by parseProductDetailForVipService.
     */
    private Product_item product_item;
    private TextView tv_right;

    private Categorie categorie;

    private RelativeLayout layout_actionbar_shoppingcart;
    private TextView tv_actionbar_num;
    //显示购物车货品总数量
    private int shopcartquantity = 0;
    private View v_decorator_line;
    //判断是否打开了商品规格
    private boolean showMetdate = false;
    /**
     * Chosen quantity; starts at the product's minimum in controlData, follows onQuantityChanged,
     * and is copied into each item's sale count and cost in onClick.
     */
    private int saleNum;
    private String product_id;
    /**
     * Items listed in the dialog's RecyclerView and placed into the order;
     * MallMetadataProductAdapter receives this same list object, so it is cleared and refilled in
     * place rather than reassigned.
     */
    private final List<Product_item> metadataProductList = new ArrayList<>();
    private final Gson gson = new Gson();
    private MallMetadataProductAdapter metadataProductAdapter;
    private LinearLayout layout_metadata;
    /**
     * Spec groups of the current product, sorted in place by controlMetadata and handed to
     * MetadataAdapter.
     */
    private ArrayList<Metadata> metadatas;

    /**
     * Carries results from the network callbacks back to the UI. It holds the activity only
     * weakly, so a queued message does not keep a closed screen alive, and it drops any message
     * that arrives once the activity is finishing or destroyed.
     */
    private static class InnerHandler extends Handler {

        private final WeakReference<ProductsDetailActivity> reference;

        private InnerHandler(ProductsDetailActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == reference.get() || reference.get().isFinishing() || reference.get().isDestroyed()) {
                return;
            }

            final ProductsDetailActivity activity = reference.get();
            switch (msg.what) {
                // Load failure: if the loading overlay is still up, its spinner is hidden and the
                // failure text shown; nothing changes if a successful render already hid the
                // overlay.
                case 0:
                    if (activity.layout_loading.getVisibility() == View.VISIBLE) {
                        activity.layout_loading.setVisibility(View.VISIBLE);
                        activity.progress_product.setVisibility(View.GONE);
                        activity.tv_warn_products.setText("商品加载失败！");
                    }
                    break;
                // Product ready: asks for the cart count first (its answer comes back later as
                // message 2), then fills every product view. This can run twice for one screen
                // when the product came in the intent.
                case 1:
                    activity.controlShopCart();
                    activity.controlData();
                    //加载完数据隐藏progressbar
                    activity.progress_product.setVisibility(View.GONE);
                    break;
                // Cart count arrived: the badge shows only for service category 1 with a positive
                // count on a product that does not hide the address; every other case hides it.
                case 2:
                    if (activity.product.getService_category() == 1 && activity.shopcartquantity > 0 && !activity.checkIsVipProduct()) {
                        activity.tv_actionbar_num.setText("" + activity.shopcartquantity);
                        activity.layout_actionbar_shoppingcart.setVisibility(View.VISIBLE);
                    } else {
                        activity.layout_actionbar_shoppingcart.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Created while the activity is built, so its messages are handled on the UI thread.
     */
    private final InnerHandler handler = new InnerHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_detail);
        // Either a full product or only its id arrives; getData uses whichever is present.
        product = (Product) getIntent().getSerializableExtra("product");
        product_id = getIntent().getStringExtra("product_id");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        // A passed category wins; otherwise the product's own category is used, and it stays null
        // when neither was passed.
        if (null == categorie && null != product) {
            categorie = product.getCategory();
        }

        //清空车型信息
        AutoModelsActivity.autoModel = null;


        // initSlidMenue has an empty body, so all setup happens in initView, and loading waits for
        // onResume.
        initSlidMenue();
        initView();
    }

    private void initView() {
        // The spec dialog is built first because many of the views looked up below live inside it
        // and not in the activity layout.
        dialog = DialogView.productMenuDialog(this, null);

        productNum = DataUtil.getRandomString(3);
        this.tv_title = (TextView) this.findViewById(R.id.tv_title);

        layout_actionbar_shoppingcart = (RelativeLayout) this.findViewById(R.id.layout_actionbar_shoppingcart);
        tv_actionbar_num = (TextView) this.findViewById(R.id.tv_actionbar_num);

        layout_loading = (RelativeLayout) this.findViewById(R.id.layout_loading);
        progress_product = (ProgressBar) this.findViewById(R.id.progress_product);
        tv_warn_products = (TextView) this.findViewById(R.id.tv_warn_products);
        // 现价
        tv_price_sale = (TextView) this.findViewById(R.id.tv_price_sale);
        // 最高价
        tv_price_max = (TextView) this.findViewById(R.id.tv_price_max);
        // 销售数量
        tv_sale_count = (TextView) this.findViewById(R.id.tv_sale_count);
        // 商品规格列表
        lv_metadata = (ListViewInScrollView) dialog.findViewById(R.id.lv_metadata);

        // 商品描述
        ysnowswebview = (X5WebView) this.findViewById(R.id.ysnowswebview);
        // 商品图片轮播
        viewpager_image = (ViewPager) this.findViewById(R.id.viewpager_image);
        // 当前轮播那一个小圆点
        circlePageIndicator = (CirclePageIndicator) this.findViewById(R.id.circlePageIndicator);
        // 商品名称
        tv_product_title = (TextView) this.findViewById(R.id.tv_product_title);
        // 商品副标题
        tv_promotion_title = (TextView) this.findViewById(R.id.tv_promotion_title);
        // 显示几种规格可选；没有点击加入购物车和购买，显示描述和规格数量你信息；两者都不显示，
        tv_metadata = (TextView) this.findViewById(R.id.tv_metadata);
        // dialog弹出框的数量
        qv_metadata = (QuantityView) dialog.findViewById(R.id.qv_metadata);


        // 点击加入购物车和购买，输入数量的确定按钮
        btn_metadata_enter = (TextView) dialog.findViewById(R.id.btn_metadata_enter);
        //点击左侧商品显示的metadata
        layout_metadata = (LinearLayout) dialog.findViewById(R.id.layout_metadata);

        // 加入购物车按钮
        btn_metadata_shoppingcart = (TextView) dialog.findViewById(R.id.btn_metadata_shoppingcart);

        // 立即购买按钮
        btn_metadata_order = (TextView) dialog.findViewById(R.id.btn_metadata_order);

        // 购物车按钮
        btn_add_shop_cart = (TouchImageButton) this.findViewById(R.id.btn_add_shop_cart);
        // 车型选择
        layout_auto_model = (RelativeLayout) dialog.findViewById(R.id.layout_auto_model);

        tv_auto_model = (TextView) dialog.findViewById(R.id.tv_auto_model);

        rv_product_items = dialog.findViewById(R.id.rv_product_items);
        tv_right = (TextView) this.findViewById(R.id.tv_right);
        v_decorator_line = this.findViewById(R.id.v_decorator_line);

        tv_title.setText("商品详情");
        // Sizes the carousel to the full screen width at a 4:3 ratio; for example a 1080 px wide
        // screen gives a 1080 by 810 px pager.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpager_image.getLayoutParams();
        params.width = Utils.getSecreenWidth(this);
        params.height = Utils.getSecreenWidth(this) * 3 / 4;
        viewpager_image.setLayoutParams(params);
        //设置中划线并加清晰
        tv_price_max.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price_max.getPaint().setAntiAlias(true);
        ysnowswebview.setFocusable(false);

        btn_metadata_enter.setOnClickListener(this);

        btn_metadata_shoppingcart.setOnClickListener(this);
        btn_metadata_order.setOnClickListener(this);
        qv_metadata.setOnQuantityChangeListener(this);
        layout_actionbar_shoppingcart.setOnClickListener(this);
        tv_auto_model.setOnClickListener(this);

        // Once the description page has loaded, the web view is reset to wrap its content so its
        // height follows the page inside the scrolling layout.
        ysnowswebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                ysnowswebview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        });

        // Here product is set only when it came in the intent; otherwise checkIsVipProduct returns
        // false, and controlData repeats the same hiding after loading.
        if (checkIsVipProduct()) {
            btn_add_shop_cart.setVisibility(View.GONE);
            v_decorator_line.setVisibility(View.GONE);
            if (btn_metadata_shoppingcart != null) {
                btn_metadata_shoppingcart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * <p>Description: 获取商品详情</p>
     */
    public void getData() {
        // No product in the intent: nothing is shown until the fetch by product_id answers, and a
        // null result or a failure shows the failure overlay.
        if (null == product) {
            DPUtil.getProductDetails(this, product_id, new OnObjectCallBack() {

                @Override
                public void onSuccess(Object obj) {
                    if (null != obj) {
                        // The fetched product is merged with its voice service before it is
                        // stored, so controlData sees the combined specs.
                        Product product = (Product) obj;
                        parseProductDetailForVipService(product);
                        ProductsDetailActivity.this.product = product;
                        categorie = ProductsDetailActivity.this.product.getCategory();
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailed(String strMsg) {
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            // Renders the passed product at once, then fetches fresh details and renders again
            // with them.
            handler.sendEmptyMessage(1);
            DPUtil.getProductDetails(this, product.get_id(), new OnObjectCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    if (null != obj) {
                        // Alias of the category known before the refresh, kept so a fetched
                        // category without an alias can still pass controlData's off-shelf check
                        // by alias.
                        String alias = categorie != null ? categorie.getAlias() : "";
                        Product product =  (Product) obj;
                        parseProductDetailForVipService(product);
                        ProductsDetailActivity.this.product = product;
                        Categorie category = ProductsDetailActivity.this.product.getCategory();
                        // Only a fetched category with a blank alias replaces the current one, and
                        // it receives the old alias; otherwise the earlier category stays.
                        // setAlias also changes the fetched product's own category, since both
                        // refer to the same object.
                        if(null != category && StringUtils.isBlank(category.getAlias())){
                            categorie = category;
                            categorie.setAlias(alias);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailed(String strMsg) {
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    /**
     * 处理附带服务产品的数据，合并规格与货品
     *
     * @param product
     */
    private void parseProductDetailForVipService(Product product) {
        // Rebuilds metadataProductList and links each item to a detached copy of its product data.
        // For a product with a voice service, the service's spec groups and items are appended to
        // the main product's, and the list ends up holding the first main item followed by the
        // first service item.
        Product voice_service = product.getVoice_service();
        // Cleared first so a repeated load does not stack old entries.
        metadataProductList.clear();
        // product_item is still null on the first load; on a later one the previous selection is
        // re-linked to the new product and listed.
        if (null != product_item) {
            product_item.setProductName(product.getName());
            product_item.setProduct(transferToItemProduct(product));
            product_item.setSale(product.getMin_sells());
            metadataProductList.add(product_item);
        }

        ArrayList<Product_item> product_items = product.getProduct_items();
        if (null == product_items) {
            product_items = new ArrayList<>();
        }
        // Each main item gets the product's minimum quantity and its own copy of the product data.
        for(Product_item product_item : product_items){
            product_item.setSale(product.getMin_sells());
            product_item.setProduct(transferToItemProduct(product));
        }

        ArrayList<Metadata> metadatas = product.getMetadatas();
        if (null == metadatas) {
            metadatas = new ArrayList<>();
        }

        if (null != voice_service) {
            ArrayList<Product_item> voiceItems = voice_service.getProduct_items();
            ArrayList<Metadata> voiceMetadatas = voice_service.getMetadatas();
            // Only the first service spec group is renamed, and the main product's list receives
            // the groups only when the service has some.
            if (null != voiceMetadatas && !voiceMetadatas.isEmpty()) {
                voiceMetadatas.get(0).setKey("订阅方式");
                metadatas.addAll(voiceMetadatas);
                product.setMetadatas(metadatas);
            }
            // A non-null service item list, even an empty one, resets the listing to just the
            // first main item when there is one.
            if (null != voiceItems) {
                if (!product_items.isEmpty()) {
                    product_item = product_items.get(0);
                    product_item.setProductName(product.getName());
                    product_item.setSale(product.getMin_sells());
                    product_item.setProduct(transferToItemProduct(product));
                    metadataProductList.clear();
                    metadataProductList.add(product_item);
                }
                // When the product had an item list, the service items join it, so onChange can
                // select them by value too.
                product_items.addAll(voiceItems);
            }
            // The first service item is tagged with the same label as the renamed spec group and
            // listed after the main item, priced by the service's own minimum quantity.
            if (null != voiceItems && !voiceItems.isEmpty()) {
                Product_item voiceItem = voiceItems.get(0);
                voiceItem.setMetadata_hash("订阅方式");
                voiceItem.setProduct(transferToItemProduct(voice_service));
                voiceItem.setProductName(voice_service.getName());
                voiceItem.setSale(voice_service.getMin_sells());
                metadataProductList.add(voiceItem);
            }
        }
    }

    /**
     * <p>Description: 控制UI数据</p>
     */
    private void controlData() {
        // The unit is forced to 件, which controlMetdate appends after the quantity.
        product.setSku("件");

        String alias = categorie != null ? categorie.getAlias() : "";
        // A status other than 1 counts as off-shelf: the overlay is shown with a notice, made
        // clickable, and the rest of the page is not filled. Categories aliased mimi_device or
        // vip_device are shown whatever their status.
        if (product.getStatus() != 1 && !"mimi_device".equals(alias) && !"vip_device".equals(alias)) {
            tv_warn_products.setText("商品已下架！");
            layout_loading.setVisibility(View.VISIBLE);
            layout_loading.setClickable(true);
            return;
        }
        // 获取多规格；如果只有单个规格；那么它的product——item就是那个规格下的原价和信息
        ArrayList<Product_item> product_items = product.getProduct_items();
        layout_loading.setVisibility(View.GONE);
        // The first item is the default selection; with no items a new empty Product_item is used,
        // so later reads of price and stock have an object to work on.
        if (null != product_items && !product_items.isEmpty()) {
            product_item = product_items.get(0);
        } else {
            product_item = new Product_item();
        }
        // The quantity resets to the product's minimum on every render.
        saleNum = product.getMin_sells();
        tv_product_title.setText(Html.fromHtml(product.getName()));

        //商品副标题
        if (StringUtils.isBlank(product.getPromotion_title())) {
            tv_promotion_title.setVisibility(View.GONE);
        } else {
            tv_promotion_title.setVisibility(View.VISIBLE);
            tv_promotion_title.setText(Html.fromHtml(product.getPromotion_title()));
        }

        // The description field is passed to loadUrl, so it holds an address; a blank value leaves
        // the web view empty.
        if(StringUtils.isNotBlank(product.getHtml_description())){
            ysnowswebview.loadUrl(product.getHtml_description());
        }

        //设置原价格
        tv_price_max.setText("¥" + product_item.getPrice());

        // Service category 1 shows both the right-hand text and the cart button, 2 hides both, and
        // any other value shows only the text.
        if (product.getService_category() == 1) {
            tv_right.setVisibility(View.VISIBLE);
            btn_add_shop_cart.setVisibility(View.VISIBLE);
        } else if (product.getService_category() == 2) {
            tv_right.setVisibility(View.GONE);
            btn_add_shop_cart.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
            btn_add_shop_cart.setVisibility(View.GONE);
        }

        // The car model row appears only when the product's params ask for a model; controlBuy
        // checks the same flag before ordering.
        if (null != product.getProduct_params() && product.getProduct_params().getNeed_car_model() == 1) {
            layout_auto_model.setVisibility(View.VISIBLE);
        } else {
            layout_auto_model.setVisibility(View.GONE);
        }

        // Repeated here because the product may have arrived only now.
        if (checkIsVipProduct()) {
            btn_add_shop_cart.setVisibility(View.GONE);
            v_decorator_line.setVisibility(View.GONE);
            if (btn_metadata_shoppingcart != null) {
                btn_metadata_shoppingcart.setVisibility(View.GONE);
            }
        }

        // 如果多规格；显示多规格选项
        controlMetadata();
        controlViewPager();
    }

    /**
     * A product whose is_hide_address flag is set is treated as VIP: no cart button, no
     * add-to-cart in the dialog, no cart badge, and list-price cost in onClick. A null product
     * counts as not VIP.
     */
    private boolean checkIsVipProduct() {
        if (null!=product && product.isIs_hide_address()) {
            return true;
        }
        return false;
    }

    /**
     * <p>Description: 控制购物车</p>
     */
    private void controlShopCart() {
        // Asks for the cart's item count; the answer is posted as message 2 so the badge changes
        // on the UI thread, and a failure leaves the badge as it was.
        new Product_item().getShopCartProductItemCount(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                shopcartquantity = (Integer) obj;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailed(String strMsg) {
            }
        });

    }

    private void controlMetadata() {
        // Sorting works in place on the product's own list, so the spec groups keep that order
        // wherever they are read later.
        metadatas = product.getMetadatas();
        Collections.sort(metadatas, new MetadataComparator());
        //设置Metadata动态
        if (null == adapter) {
            adapter = new MetadataAdapter(this, 0, metadatas, product_item, this);
            lv_metadata.setAdapter(adapter);
        } else {
            adapter.refresh(metadatas, product_item, this);
        }
        //设置商品价格
        tv_price_sale.setText("¥" + DataUtil.getIntFloatWithoutPoint(product_item.getChannel_price()));
        // The struck-through list price is hidden when it equals the channel price shown as the
        // sale price; for example 99 and 99 hide it, while 129 and 99 show it.
        tv_price_max.setText("￥" + DataUtil.getIntFloatWithoutPoint(product_item.getPrice()));
        tv_price_max.setVisibility(product_item.getPrice() == product_item.getChannel_price() ? View.GONE : View.VISIBLE);
        tv_sale_count.setText("已售" + product.getSale() + "件");

        controlMetdate();

        // The minimum quantity is applied only when there is at most one item; products with
        // several items leave it untouched here.
        if (null == product.getProduct_items() || product.getProduct_items().size() <= 1) {
            //设置最小值
            qv_metadata.setMinQuantity(product.getMin_sells());
        }
        // The upper bound follows the selected item's stock, and the current quantity is reapplied
        // after the bounds change.
        qv_metadata.setMaxQuantity(product_item.getInventory());
        qv_metadata.setQuantity(saleNum);

        refreshMetadataStatus(product_item);
    }

    private void controlMetadataProduct() {
        // Made once; later calls ask the adapter to refresh with the same list object.
        if (null == metadataProductAdapter) {
            metadataProductAdapter = new MallMetadataProductAdapter(metadataProductList, this);
            rv_product_items.setAdapter(metadataProductAdapter);
        } else {
            metadataProductAdapter.refreshData(metadataProductList);
        }
    }

    /**
     * <p>Description: 控制商品图片轮播</p>
     */
    private void controlViewPager() {
        views = new ArrayList<>();
        ArrayList<Picture> pictures = product.getPictures();

        if (null != pictures) {
            int size = pictures.size();
            // One slot fewer than the pictures when there are several, because the first picture
            // is left out; for example 4 pictures give 3 URLs, the second to the fourth, while a
            // single picture is kept.
            String[] imageUrls = new String[size > 1 ? size - 1 : size];
            // 多张图片时去掉第一张
            if(size > 1){
                // This works on a copy without the first picture, so both loops below see the
                // shortened list.
                pictures = new ArrayList<>(pictures.subList(1, size));
            }
            for (int i = 0; i < pictures.size(); i++) {
                imageUrls[i] = pictures.get(i).getSrc();
            }
            //遍历类并创建ImageView
            for (int i = 0; i < pictures.size(); i++) {
                ImageView img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                MimiApplication.getBitmapUtils().display(img, pictures.get(i).getSrc());
                views.add(img);
                // The index is captured per image so the full-screen viewer opens at the tapped
                // picture within the same URL array.
                final int index = i;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProductsDetailActivity.this, ImagePagerActivity.class);
                        intent.putExtra("image_index", index);
                        intent.putExtra("image_urls", imageUrls);
                        intent.putExtra("need_download", false);
                        startActivity(intent);
                    }
                });
            }
        }
        // With zero or one image there is nothing to page through, so the dots are hidden; the
        // adapter is rebuilt each time, so a reload replaces the images.
        if (views.size() <= 1) {
            circlePageIndicator.setVisibility(View.GONE);
        } else {
            circlePageIndicator.setVisibility(View.VISIBLE);
        }
        viewPagerAdapter = new LoopViewPagerAdapter(views);
        viewpager_image.setAdapter(viewPagerAdapter);
        circlePageIndicator.setViewPager(viewpager_image);
    }

    private ProductItemProduct transferToItemProduct(Product product) {
        // Round-trips through JSON with Gson: fields whose names match are copied into a new
        // ProductItemProduct that shares no objects with the product.
        String json = gson.toJson(product);
        return gson.fromJson(json, ProductItemProduct.class);
    }

    @Override
    public void onClick(View v) {
        // Every click first stamps the current quantity and a fresh product copy onto the items,
        // even clicks that only open another screen.
        ProductItemProduct productItemProduct = transferToItemProduct(product);
        if (!metadataProductList.isEmpty()) {
            for (Product_item productItem : metadataProductList) {
                productItem.setSale(saleNum);
            }
        }
        if (null != product_item) {
            product_item.setProduct(productItemProduct);
            product_item.setSale(saleNum);
            // List-price cost, which for non-VIP products the block below overwrites on every item
            // it lists; for example a price of 30 and a quantity of 3 give 90.
            product_item.setCost(product_item.getPrice() * saleNum);
        }
        // For non-VIP products, every item's cost uses its channel price, the listed ones (a
        // selection kept from an earlier load) too. For example, a channel price of 20 and a
        // quantity of 3 give 60.
        if (!product.isIs_hide_address()) {
            ArrayList<Product_item> proList = new ArrayList<>();
            if (null != product.getProduct_items()) {
                proList.addAll(product.getProduct_items());
            }
            proList.addAll(metadataProductList);
            for (Product_item item : proList) {
                item.setCost(item.getChannel_price() * saleNum);
            }
        }

        //点击购物车/立即购买事件
        switch (v.getId()) {
            // The button label, set by shoppingCart, buy or metadata, decides between adding to
            // the cart and buying. The quantity must lie between 1 and the selected item's stock;
            // for example 5 against a stock of 3 shows the stock warning.
            case R.id.btn_metadata_enter:
                if (saleNum > 0 && saleNum <= product_item.getInventory()) {
                    if (btn_metadata_enter.getText().toString().equals("加入购物车")) {//加入购物车
                        dialog.dismiss();
                        product_item.save(product_item);
                        controlShopCart();
                        ToastUtil.showShort(this, "加入购物车成功");
                    } else {//立即购买
                        controlBuy();
                    }
                } else {
                    ToastUtil.showShort(this, "库存不足");
                }
                break;
            // Used by the separate buttons that metadata shows for service category 1.
            case R.id.btn_metadata_shoppingcart:
                if (saleNum > 0 && saleNum <= product_item.getInventory()) {
                    dialog.dismiss();
                    product_item.save(product_item);
                    controlShopCart();
                    ToastUtil.showShort(this, "加入购物车成功");
                } else {
                    ToastUtil.showShort(this, "库存不足");
                }
                break;
            case R.id.btn_metadata_order:
                if (saleNum > 0 && saleNum <= product_item.getInventory()) {
                    controlBuy();
                } else {
                    ToastUtil.showShort(this, "库存不足");
                }
                break;
            case R.id.layout_actionbar_shoppingcart://右侧购物车按钮点击事件
                // Opens the cart, passing the current category along.
                Intent intent = new Intent(ProductsDetailActivity.this, ShopingCartActivity.class);
                intent.putExtra("categorie", categorie);
                startActivity(intent);
                AnimUtil.leftOut(ProductsDetailActivity.this);
                break;
            case R.id.tv_auto_model:
                // Type 0 opens car selection without ordering; the chosen model is read afterwards
                // from AutoModelsActivity.autoModel in onResume, refreshMetadataStatus and
                // controlBuy.
                intent = new Intent(ProductsDetailActivity.this, SelectAutoActivity.class);
                intent.putExtra("type", 0);//不下单
                startActivity(intent);
                AnimUtil.leftOut(ProductsDetailActivity.this);
                break;
        }
    }

    private void controlBuy() {
        // Service category 2 skips the quantity and limit checks and hands the whole product to
        // car selection with type 1.
        if (product.getService_category() == 2) {
            Intent intent = new Intent(ProductsDetailActivity.this, SelectAutoActivity.class);
            intent.putExtra("type", 1);//直接下单
            intent.putExtra("product", product);
            startActivity(intent);
            AnimUtil.leftOut(ProductsDetailActivity.this);
        } else {
            // Refreshes the cart badge before the order is built.
            controlShopCart();
            Orders orders = new Orders();
            ArrayList<Product_item> product_item_list = new ArrayList<>();
            product_item.setAutoModel(AutoModelsActivity.autoModel);
            // Listed items go into the order when there are any; otherwise only the selected item
            // does.
            if (!metadataProductList.isEmpty()) {
                product_item_list.addAll(metadataProductList);
            } else {
                product_item_list.add(product_item);
            }

            orders.setProduct_items(product_item_list);
            // VIP orders carry the voice service as their service product, or the product itself
            // when it has none.
            if (null != product && product.isIs_hide_address()) {// vip产品
                Product service = product.getVoice_service() == null ? product : product.getVoice_service();
                orders.setServiceProduct(service);
            }
            // Creation time in whole seconds since the epoch.
            orders.setCreated(System.currentTimeMillis() / 1000L);
            Intent intent = new Intent();
            intent.putExtra("categorie", categorie);
            if (product.getService_category() == 1) {
                // Limits are compared against pieces times the item's calculate count; for example
                // 3 pieces with a count of 4 give 12.
                int orderNum = product_item.getSale() * product_item.getCalculate_cnt();
                // 限购参数：[0]本月剩余可购买量，[1]最大购买量，[2]最小购买量
                float[] paramMem = null != product.getCategory() ? product.getCategory()._getLimitParams() : new float[3];
                // A positive monthly remainder caps the total: 12 against a remainder of 10 stops
                // the purchase, and the hint shows 10 and 10 divided by the count of 4 as the
                // pieces still allowed.
                if (paramMem[0] > 0 && orderNum > paramMem[0]) {
                    int fill = product_item.getCalculate_cnt();
                    DialogView.hintDialog(ProductsDetailActivity.this,
                            "温馨提示",
                            "您本月最多还可购买" + DataUtil.getIntFloatWithoutPoint(paramMem[0]) + "L，该商品最多再购买"
                                    + DataUtil.getIntFloatWithoutPoint(paramMem[0] / fill) + "件。请重新调整购买数量。",
                            null);
                    return;
                }

                // max stays 0 when no maximum is set, and min defaults to 1; with a maximum of 20
                // and a count of 4, max is 5, and with a minimum of 6, min is the ceiling of 1.5,
                // that is 2.
                int max = 0;
                int min = 1;
                if (paramMem[1] > 0) {
                    max = (int) (paramMem[1] / product_item.getCalculate_cnt());
                }
                if (paramMem[2] > 0) {
                    min = (int) Math.ceil(paramMem[2] / product_item.getCalculate_cnt());
                    if (min < 1) {
                        min = 1;
                    }

                }
                // Both bound checks show the same hint, naming the maximum only when one was
                // derived, and stop the purchase.
                if (paramMem[1] > 0 && orderNum > paramMem[1]) {
                    if (max > 0) {
                        DialogView.hintDialog(ProductsDetailActivity.this,
                                "温馨提示",
                                "最少应买" + min + "件，最多可买" + max + "件",
                                null);
                    } else {
                        DialogView.hintDialog(ProductsDetailActivity.this,
                                "温馨提示",
                                "最少应买" + min + "件", null);

                    }
                    return;
                }

                // With no minimum set the bound is 0, so any positive total passes.
                if (orderNum < paramMem[2]) {
                    if (max > 0) {
                        DialogView.hintDialog(ProductsDetailActivity.this,
                                "温馨提示",
                                "最少应买" + min + "件，最多可买" + max + "件",
                                null);
                    } else {
                        DialogView.hintDialog(ProductsDetailActivity.this,
                                "温馨提示",
                                "最少应买" + min + "件", null);

                    }
                    return;
                }

                // Saved only after every limit check passes; this branch goes on to order
                // submission, while other categories go to the order details screen.
                product_item.save(product_item);
                intent.setClass(ProductsDetailActivity.this, ProductSubmitActivity.class);

            } else {
                intent.setClass(ProductsDetailActivity.this, OrderDetails3Activity.class);
            }


            // A product that needs a car model cannot proceed until one is chosen, whichever
            // screen was picked above.
            if (null != product.getProduct_params()
                    && product.getProduct_params().getNeed_car_model() == 1) {
                if (null == AutoModelsActivity.autoModel) {
                    ToastUtil.showShort(this, "请选择您的车型");
                    return;
                }
            }
            intent.putExtra("order", orders);
            startActivity(intent);
            AnimUtil.leftOut(ProductsDetailActivity.this);
        }
    }

    /**
     * 加入购物车
     *
     * @param v
     */
    public void shoppingCart(View v) {
        // Opening the dialog this way switches the summary to value and quantity, fills the item
        // list, hides the spec section and labels the confirm button for adding to the cart, which
        // onClick reads back.
        showMetdate = true;
        controlMetdate();
        controlMetadataProduct();
        layout_metadata.setVisibility(View.GONE);
        btn_metadata_enter.setVisibility(View.VISIBLE);
        btn_metadata_enter.setText("加入购物车");
        dialog.show();
    }

    /**
     * <p>Description: 立即购买</p>
     *
     * @param v
     */
    public void buy(View v) {
        // Category 2 buys at once without the dialog; the others open it with the confirm button
        // labelled for buying.
        if (product.getService_category() == 2) {
            controlBuy();
        } else {
            controlMetadataProduct();
            showMetdate = true;
            controlMetdate();
            layout_metadata.setVisibility(View.GONE);
            btn_metadata_enter.setVisibility(View.VISIBLE);
            btn_metadata_enter.setText("直接购买");
            dialog.show();
        }
    }

    /**
     * <p>Description: 商品规格</p>
     *
     * @param v
     */
    public void metadata(View v) {
        // The dialog is shown for every category, but category 2 gets no further setup. Category 1
        // shows the spec section with its own cart and order buttons, and the others show only the
        // confirm button labelled for buying.
        dialog.show();
        if (product.getService_category() != 2) {
            showMetdate = true;
            controlMetdate();
            if (product.getService_category() == 1) {
                layout_metadata.setVisibility(View.VISIBLE);
                btn_metadata_enter.setVisibility(View.GONE);
            } else {
                layout_metadata.setVisibility(View.GONE);
                btn_metadata_enter.setVisibility(View.VISIBLE);
                btn_metadata_enter.setText("直接购买");
            }
            controlMetadataProduct();
            dialog.show();
        }
    }

    /**
     * <p>Description: 返回</p>
     *
     * @param view
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    private void initSlidMenue() {
    }

    public void detail(View v) {

    }

    @Override
    protected void onResume() {
        // onCreate clears the car model, so the first resume always loads. With no model chosen
        // the product is reloaded on each resume, which resets the quantity to the minimum; with a
        // model set only the spec panel is refreshed, keeping the current selection and quantity.
        if (AutoModelsActivity.autoModel == null) {
            getData();
        } else {
            controlMetadata();
        }
        super.onResume();
    }

    /**
     * Description: 选择metadata时的回调
     *
     * @param value
     * @see MetadataAdapter.OnMetadataChangeListener#onChange(String, String)
     */
    @Override
    public void onChange(String key, String value) {

        // key is ignored and items are matched by value only. The loop does not stop at a match,
        // so with duplicate values the last item wins, and with no match the previous selection
        // stays.
        ArrayList<Product_item> product_items = product.getProduct_items();

        for (int i = 0; i < product_items.size(); i++) {
            if (value.equals(product_items.get(i).getMetadata_value())) {
                product_item = product_items.get(i);
            }
        }
        refreshMetadataStatus(product_item);
    }

    /**
     * The parameter shadows the field; callers pass the current selection.
     */
    private void refreshMetadataStatus(Product_item product_item) {
        //设置商品价格
        tv_price_sale.setText("¥" + DataUtil.getIntFloatWithoutPoint(product_item.getChannel_price()));
        controlMetdate();
        qv_metadata.setMaxQuantity(product_item.getInventory());
        // A positive quantity survives a spec change; only zero or less falls back to the product
        // minimum.
        saleNum = saleNum > 0 ? saleNum : product.getMin_sells();
        qv_metadata.setQuantity(saleNum);
        // All three action buttons are disabled when the item's status is not 1 or its stock is
        // zero or less, and enabled otherwise.
        if (product_item.getStatus() != 1) {
            btn_metadata_enter.setEnabled(false);
            btn_metadata_shoppingcart.setEnabled(false);//加入购物车按钮不可点击
            btn_metadata_order.setEnabled(false);//立即购买按钮不可点击
        } else {
            btn_metadata_enter.setEnabled(true);
            btn_metadata_shoppingcart.setEnabled(true);//加入购物车按钮可点击
            btn_metadata_order.setEnabled(true);//立即购买按钮可点击
            if ((product_item.getInventory()) <= 0) {
                btn_metadata_enter.setEnabled(false);
                btn_metadata_shoppingcart.setEnabled(false);//加入购物车按钮不可点击
                btn_metadata_order.setEnabled(false);//立即购买按钮不可点击
            }

        }
        // Shows the chosen car model's name, or clears the label when none is set.
        if (AutoModelsActivity.autoModel == null) {
            tv_auto_model.setText("");
        } else
            tv_auto_model.setText(AutoModelsActivity.autoModel.getModel_name());//车型名字

    }

    @Override
    public void onQuantityChanged(int Quantity, boolean isValueChanged) {
        // The new quantity from QuantityView is stored and the summary redrawn.
        this.saleNum = Quantity;
        controlMetdate();
    }

    @Override
    public void onLimitReached() {

    }

    /**
     * 控制商品规格和数量信息；
     */
    public void controlMetdate() {

        // The quantity sits in a font tag so Html.fromHtml draws it in red; for example value L,
        // quantity 2 and unit 件 read as L 2件 with the 2 in red. A blank value leaves only a
        // leading space.
        if (showMetdate) { //设置价格并且输入数量
            String metDateKey = product_item.getMetadata_value();
            metDateKey = StringUtils.isBlank(metDateKey) ? "" : metDateKey;
            String txt = metDateKey + " " + "<font color=\"#FF6464\">" + saleNum + "</font>" + product.getSku();
            tv_metadata.setText(Html.fromHtml(txt));
        } else if (!showMetdate) { //显示几种规格可选
            // Before any dialog has opened, the text counts the product's items, 0 when it has
            // none.
            int size = null == product.getProduct_items() ? 0 : product.getProduct_items().size();
            tv_metadata.setText(size + "种规格可选");
        }
    }

}
