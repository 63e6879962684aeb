/*
 * Shows the products of one category received in the intent extra "categorie": a sorted banner, a
 * purchase-limit bar and a paged product list that can be pulled from both ends. onCreate builds
 * the views and requests the first page. getData asks DPUtil for products of the category's child
 * categories. Its callback only fills products and posts a message, so handler ends the pull
 * animation and calls controlData on the main thread to show the list or an empty page. The
 * products field is shared by that callback, the item click listener and controlData, and onResume
 * reloads the action bar cart count whenever the screen comes back.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kelin.banner.BannerEntry;
import com.kelin.banner.view.BannerView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ProductsDetailActivity;
import com.elmerio.xichelapp.activity.SelectAutoActivity;
import com.elmerio.xichelapp.activity.ShopingCartActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter.ProductAdapter;
import com.elmerio.xichelapp.comparator.BannerComparator;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Banner;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_category)
public class ProductCategoryActivity extends BaseLoadActivity {
    @ViewInject(R.id.sv_ptf)
    private PullToRefreshScrollView sv_ptf;
    /**
     * Page size for the first page, each pull-down reload and each pull-up load.
     */
    private final int PAGE_COUNT=30;
    @ViewInject(R.id.bv_category_banner)
    private BannerView bv_category_banner;//BannerView
    @ViewInject(R.id.rl_category_limit)
    private RelativeLayout rl_category_limit;//限购
    @ViewInject(R.id.tv_limit_des)
    private TextView tv_limit_des;//限购描述
    @ViewInject(R.id.tv_limit_currect_des)
    private TextView tv_limit_currect_des;//当前限量
    @ViewInject(R.id.lv_products)
    private ListView lv_products;//ListView
    private ArrayList<Product> products;
    private ProductAdapter adapter;
    private final int HANDLE_SUCCESS = 1;
    private final int HANDLE_FAIL = 2;

    private Categorie categorie;//接收的类目信息
    @ViewInject(R.id.layout_actionbar_shoppingcart)
    private RelativeLayout layout_actionbar_shoppingcart ;//ActionBar购物车
    @ViewInject(R.id.tv_actionbar_num)
    private TextView tv_actionbar_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which reads the title, banners, limits and child
        // categories from it without a null check, so the extra is required.
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        initView();
        // Skip 0 marks this as a replacing load in the success callback.
        getData(0,PAGE_COUNT);
    }

    private void initView() {
        initTitle(categorie.getName());
        //初始化BannerView
        initBanner();
        //初始化限购Bar
        initLimit();
        //初始化Product
        initProduct();
    }



    private void initBanner() {
        ArrayList<Banner> banners = categorie.getBanners();
        // With a null or empty banner list the banner view is hidden instead.
        if(banners!=null&&!banners.isEmpty()) {
            // Sorted before setEntries so the pages appear in BannerComparator order.
            Collections.sort(banners, new BannerComparator());//排序
            bv_category_banner.setVisibility(View.VISIBLE);
            bv_category_banner.setEntries(banners);
            bv_category_banner.setOnPageClickListener(new BannerView.OnPageClickListener() {
                @Override
                public void onPageClick(BannerEntry bannerEntry, int i) {
                    Banner tmp = ((Banner) bannerEntry);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // The banner type picks the target: 1 opens its url in WebViewActivity, 2
                    // opens the linked product's detail page, and 3 opens this same activity for
                    // the linked category. Any other type does nothing.
                    switch (tmp.getType()) {
                        case 1:
                            map.put("title", tmp.getName());
                            map.put("url", tmp.getUrl());
                            openActivity(WebViewActivity.class, map);
                            break;
                        case 2:
                            // An exception while reading the linked product's id is swallowed, and
                            // the click then opens nothing.
                            try {
                                map.put("categorie", categorie);
                                map.put("product_id", tmp.getProduct().get_id());
                                openActivity(ProductsDetailActivity.class, map);
                            } catch (Exception e) {
                            }
                            break;
                        case 3:
                            Categorie selected=null;
                            try {
                                selected = new Categorie()._getCategoryById(tmp.getCategory().get_id());
                            }catch (Exception e){
                            }
                            // If the lookup throws or returns null, no page opens.
                            if(selected!=null){
                                map.put("categorie", selected);
                                openActivity(ProductCategoryActivity.class, map);
                            }
                            break;
                    }
                }
            });
        }else{
            bv_category_banner.setVisibility(View.GONE);
        }
    }

    private void initLimit() {
        //获取该类目的限购信息，依次为本月剩余可购买量、单次购买上限、单次购买下限
        float[] params;
        params = categorie._getLimitParams();
        final float maxLimit = params[1];
        final float minLimit = params[2];
        final float monthRemain = params[0];

        // Values of 0 or less count as unset, and the bar shows if any one of the three is
        // positive.
        if(monthRemain>0||maxLimit>0||minLimit>0) {

            rl_category_limit.setVisibility(View.VISIBLE);
            String content= "";
            // With max set, the text is the prefix, the formatted min, "-", the formatted max and
            // L. With max unset but min 5, it is the formatted min followed by L起. With both unset
            // the text stays empty while the bar still shows because of monthRemain.
            if(maxLimit>0) {
                content = "单次购买限量" + DataUtil.getIntFloatWithoutPoint(minLimit) + "-" + DataUtil.getIntFloatWithoutPoint(maxLimit)+"L";
            }else{
                if(minLimit>0){
                    content = "单次购买限量" + DataUtil.getIntFloatWithoutPoint(minLimit)+"L起";
                }
            }
            tv_limit_des.setText(content);

            // A negative remainder blanks the line, but zero still prints the formatted remainder
            // in red.
            if(monthRemain<0){
                tv_limit_currect_des.setText("");
            }else {
                tv_limit_currect_des.setText(Html.fromHtml("本月还可购买" + "<font color=\"#F02B2B\">" + DataUtil.getIntFloatWithoutPoint(monthRemain) + "</font>" + "升"));
            }
        }else {
            rl_category_limit.setVisibility(View.GONE);
        }
    }

    private void initProduct() {
        products=new ArrayList<>();
        adapter=new ProductAdapter(this, products);
        lv_products.setAdapter(adapter);
        // Pulling down reloads from the start, and pulling up appends the next page.
        sv_ptf.setMode(PullToRefreshBase.Mode.BOTH);
        sv_ptf.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(0,PAGE_COUNT);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Skip is the number of rows already listed, so after one full page of 30 the next
                // request is skip 30, limit 30.
                getData(adapter.getCount(),PAGE_COUNT);
            }
        });
        lv_products.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product produce=(Product) adapter.getItem(position);
                try {
                    // Service category 2 goes through car selection with type 1, carrying the
                    // product. Any other value opens the detail page directly.
                    if(produce.getService_category()==2) {
                        // Scans the whole current list and leaves the static jinkouProduce on the
                        // last product whose name contains 进口. If none match, the field keeps its
                        // earlier value.
                        for (int i = 0; i < products.size();i++){
                            if(products.get(i).getName().contains("进口")){
                                jinkouProduce = products.get(i);
                            }
                        }
                        HashMap<String,Object> map = new HashMap<>();
                        map.put("categorie", categorie);
                        map.put("type", 1);
                        map.put("product",produce);
                        openActivity(SelectAutoActivity.class, map);
                    }else{
                        HashMap<String,Object> map = new HashMap<>();
                        map.put("categorie", categorie);
                        map.put("product",produce);
                        openActivity(ProductsDetailActivity.class, map);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static, so its value outlives this screen and other classes can read it; in this class only
     * the item click above writes it.
     */
    public static Product jinkouProduce;
    //初始化购物车
    private void initShopCart() {
        // A count of 0 or less, or a failed request, hides the cart icon. A positive count shows
        // the icon with that number.
        new Product_item().getShopCartProductItemCount(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                int count= (int) object;

                if(count<=0){
                    layout_actionbar_shoppingcart.setVisibility(View.GONE);
                }else {
                    layout_actionbar_shoppingcart.setVisibility(View.VISIBLE);
                    tv_actionbar_num.setText(count + "");
                }
                // The click listener is set only in the success path, so the icon opens the cart
                // only after a count has come back.
                layout_actionbar_shoppingcart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(ShopingCartActivity.class,null);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                layout_actionbar_shoppingcart.setVisibility(View.GONE);
            }
        });
    }

    private void getData(int skip,int limit) {
        // The full-screen loading view appears only when nothing is listed yet, so a pull refresh
        // over existing rows keeps them visible.
        if(adapter.getCount()==0) {
            loading();
        }

        //获取子类目的ID
        ArrayList<String> categories=new ArrayList<>();
        // Only the ids returned for this category are sent; the category's own id is not added to
        // the list.
        ArrayList<Categorie> categorieArrayList = new Categorie().getCategorieListByParentId(categorie);
        for(int i = 0;i<categorieArrayList.size();i++){
            categories.add(categorieArrayList.get(i).get_id());
        }

        DPUtil.getProducts(this, skip, limit, null, categories, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object object, int total, int totalCount, int limited) {
                // The first page, a total of 0 or an empty current list makes this result replace
                // the list. Otherwise the result is appended.
                if (skip == 0 || total == 0 || products == null || products.isEmpty()) {
                    products = (ArrayList<Product>) object;
                } else {
                    products.addAll((ArrayList<Product>) object);
                }
                // The list is handed over through handler so that the refresh view and adapter are
                // updated on the main thread.
                handler.sendEmptyMessage(HANDLE_SUCCESS);
            }

            @Override
            public void onFailed(String info) {
                handler.sendEmptyMessage(HANDLE_FAIL);
            }
        });
    }

    private void controlData() {
        // An empty list here only follows a replacing load that returned no rows, because
        // appending an empty page to a non-empty list keeps the existing rows.
        if (products.isEmpty()) {
            loadFail("数据为空", "未获取到符合条件的信息", null, null);
        } else {
            loadSuccess();
            // After a replacing load, products may be a different list object from the one the
            // adapter was built with, so it is passed in again.
            adapter.refresh(products);

        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume so the badge picks up cart changes made on other screens.
        initShopCart();
        super.onResume();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_SUCCESS:
                    // Both outcomes end the pull animation before anything else.
                    sv_ptf.onRefreshComplete();
                    controlData();
                    break;
                case HANDLE_FAIL:
                    sv_ptf.onRefreshComplete();
                    // A failure with rows already shown keeps them and shows nothing more. Only an
                    // empty list gets the retry page, whose button reloads from skip 0.
                    if (adapter.getCount() == 0) {
                        loadFail("加载失败", "获取商品失败，请重试", "重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(0,30);
                            }
                        });
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
