/*
 * Lets the user mark a car's damaged parts for a product's repair items, on a picture of the car
 * and in a list, then opens OrderDetails2Activity with an order holding the chosen items. onCreate
 * checks that the product has at least 18 items. initView and initAuto then sort the items by the
 * leading number of their metadata value and price them with priceByRules. Each of the first 17
 * items gets one overlay picture, and the last item stands for all parts. Touches on a picture
 * (onTouch), list rows and the select-all text all go through controlProductItemsSelected, which
 * flips item flags, swaps pictures, keeps the last item in step and tells MyAdapter how to draw
 * the list.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.PriceRules;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.ProductItemProduct;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

//受损部位选择界面
public class AutoPartsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private TextView tv_title;
    private TextView tv_auto_name, tv_parts_selected, tv_select_all;
    private RelativeLayout layout_auto_name;
    private ListView lv_auto_part;
    private MyAdapter adapter;
    private TouchImageButton btn_next;
    /**
     * Set to the running instance in onCreate and cleared in onDestroy, but only while it still
     * points to that instance.
     */
    public static Activity autoPartActivity;
    /**
     * imageView is the car picture that initAuto sizes; imageView1 to imageView17 are the part
     * overlays gathered into imageViews.
     */
    private ImageView imageView, imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10, imageView11, imageView12, imageView13, imageView14, imageView15, imageView16, imageView17;
    /**
     * Index i here goes with product_items index i after the sort in initAuto and with bitmaps
     * index i, so the three must keep the same order.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * The 17 parts' pictures in part order, unselected and selected: filled by initAuto the first
     * time (partPictures), as no other screen fills them.
     */
    public static ArrayList<Bitmap> bitmaps, bitmapsSelected;

    private Product product;
    private ArrayList<Product_item> product_items;
    private Orders order;
    private AutoModelX autoModel;
    private AutoSerieX autoSerie;
    private AutoBrandX autoBrand;
    private Categorie categorie;
    private UserAuto userAuto;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_parts);
        autoPartActivity = this;
        product = (Product) getIntent().getSerializableExtra("product");
        autoModel = (AutoModelX) getIntent().getSerializableExtra("autoModel");
        autoSerie = (AutoSerieX) getIntent().getSerializableExtra("autoSerie");
        autoBrand = (AutoBrandX) getIntent().getSerializableExtra("autoBrand");
        order = (Orders) getIntent().getSerializableExtra("order");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        // The intent must carry a product, as it is read here without a check.
        product_items = product.getProduct_items();
        // Seventeen part items plus the last, all-parts item make 18. With fewer, the screen keeps
        // its bare layout and initView never runs, so no listener is set.
        if (product_items == null || product_items.size() < 18) {
            ToastUtil.showShort(this, "商品出问题了");
            return;
        }
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(product.getName());
        layout_auto_name = (RelativeLayout) findViewById(R.id.layout_auto_name);
        tv_auto_name = (TextView) findViewById(R.id.tv_auto_name);
        tv_parts_selected = (TextView) findViewById(R.id.tv_parts_selected);
        btn_next = (TouchImageButton) findViewById(R.id.btn_next);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        lv_auto_part = (ListView) findViewById(R.id.lv_auto_part);
        // autoBrand and autoSerie must be in the intent, as both are read without checks.
        tv_auto_name.setText(autoBrand.getBrand_name() + "  " + autoSerie.getSeries_name());
        layout_auto_name.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // Unselected means the next tap selects all, because onClick reads this flag to choose
        // between -1 and -2.
        tv_select_all.setSelected(false);
        tv_select_all.setOnClickListener(this);
        lv_auto_part.setFocusable(false);
        initAuto();
    }

    private void initAuto() {
        imageView = (ImageView) findViewById(R.id.iv_auto);
        imageView1 = (ImageView) findViewById(R.id.iv_auto1);
        imageView2 = (ImageView) findViewById(R.id.iv_auto2);
        imageView3 = (ImageView) findViewById(R.id.iv_auto3);
        imageView4 = (ImageView) findViewById(R.id.iv_auto4);
        imageView5 = (ImageView) findViewById(R.id.iv_auto5);
        imageView6 = (ImageView) findViewById(R.id.iv_auto6);
        imageView7 = (ImageView) findViewById(R.id.iv_auto7);
        imageView8 = (ImageView) findViewById(R.id.iv_auto8);
        imageView9 = (ImageView) findViewById(R.id.iv_auto9);
        imageView10 = (ImageView) findViewById(R.id.iv_auto10);
        imageView11 = (ImageView) findViewById(R.id.iv_auto11);
        imageView12 = (ImageView) findViewById(R.id.iv_auto12);
        imageView13 = (ImageView) findViewById(R.id.iv_auto13);
        imageView14 = (ImageView) findViewById(R.id.iv_auto14);
        imageView15 = (ImageView) findViewById(R.id.iv_auto15);
        imageView16 = (ImageView) findViewById(R.id.iv_auto16);
        imageView17 = (ImageView) findViewById(R.id.iv_auto17);
        // iv_auto is not added, so imageViews holds only the 17 overlays, with index 0 being
        // iv_auto1.
        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        imageViews.add(imageView4);
        imageViews.add(imageView5);
        imageViews.add(imageView6);
        imageViews.add(imageView7);
        imageViews.add(imageView8);
        imageViews.add(imageView9);
        imageViews.add(imageView10);
        imageViews.add(imageView11);
        imageViews.add(imageView12);
        imageViews.add(imageView13);
        imageViews.add(imageView14);
        imageViews.add(imageView15);
        imageViews.add(imageView16);
        imageViews.add(imageView17);
        //产品排序
        Collections.sort(product_items, new Comparator<Product_item>() {
            @Override
            public int compare(Product_item productItem, Product_item productItem2) {
                int metadataValue = leadingValue(productItem), metadataValue2 = leadingValue(productItem2);
                if (metadataValue > metadataValue2) {
                    return 1;
                } else if (metadataValue < metadataValue2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        //按价格规则定价
        for (int i = 0; i < product_items.size(); i++) {
            product_items.set(i, priceByRules(product_items.get(i)));
        }
        // The pictures are static, so they are built once per process and reused by later
        // instances. They must be built after imageViews is filled, since partPictures makes one
        // per entry.
        if (bitmaps == null) {
            bitmaps = partPictures(R.drawable.bac_solid_gray);
            bitmapsSelected = partPictures(R.drawable.bac_solid_green);
        }
        // Each overlay starts with its unselected picture and gets onTouch, which decides whether
        // a touch hits that part.
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageBitmap(bitmaps.get(i));
            imageViews.get(i).setOnTouchListener(this);
        }
        // The car picture gets the same size as the part pictures, screen width by five sixths of
        // it (for example 1080 by 900), so a touch point means the same spot on each picture.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = Utils.getSecreenWidth(this);
        layoutParams.height = Utils.getSecreenWidth(this) * 5 / 6;
        imageView.setLayoutParams(layoutParams);
        // The adapter starts in state -2, with every row unchecked.
        adapter = new MyAdapter();
        lv_auto_part.setAdapter(adapter);
    }

    // Leading number of the item's metadata value; a value without one sorts after all numbered items.
    private int leadingValue(Product_item item) {
        try {
            // Takes the text before the first "、", so "5、..." gives 5. A null value or a
            // non-numeric head throws and lands in the catch.
            return Integer.valueOf(item.getMetadata_value().split("、")[0]);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * The 17 parts' pictures: each the mark in the middle of the part's own place (six to a row,
     * three rows) on a transparent picture of the car's size (iv_auto's, as initAuto sizes it), so
     * that the pixel under a touch, which onTouch reads, belongs to the part there.
     */
    private ArrayList<Bitmap> partPictures(int mark) {
        // The mark is decoded once and drawn onto each of the 17 pictures.
        Bitmap shape = BitmapFactory.decodeResource(getResources(), mark);
        int width = Utils.getSecreenWidth(this), height = width * 5 / 6;
        ArrayList<Bitmap> pictures = new ArrayList<>();
        for (int i = 0; i < imageViews.size(); i++) {
            // A new ARGB_8888 bitmap starts fully transparent, and everything but the mark stays
            // that way, which onTouch relies on.
            Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Part i sits in column i % 6 and row i / 6, and the mark is centered on that cell.
            // For i = 7 on a 1080 by 900 picture, the center is 3 * 1080 / 12 = 270 across and 3 *
            // 900 / 6 = 450 down. With 17 parts, the third row holds five.
            new Canvas(picture).drawBitmap(shape, (i % 6 * 2 + 1) * width / 12 - shape.getWidth() / 2,
                    (i / 6 * 2 + 1) * height / 6 - shape.getHeight() / 2, null);
            pictures.add(picture);
        }
        return pictures;
    }

    /**
     * 商品选择状态
     *
     * @param position -2全不选  -1全选  其他为单个部位的下标
     */
    private void controlProductItemsSelected(int position) {
        // Select all and clear all touch only the 17 part items and the last item; any item
        // between them keeps its flag.
        if (position == -1) {
            for (int i = 0; i < imageViews.size(); i++) {
                product_items.get(i).setSelected(true);
                imageViews.get(i).setImageBitmap(bitmapsSelected.get(i));
            }
            product_items.get(product_items.size() - 1).setSelected(true);
        } else if (position == -2) {
            for (int i = 0; i < imageViews.size(); i++) {
                product_items.get(i).setSelected(false);
                imageViews.get(i).setImageBitmap(bitmaps.get(i));
            }
            product_items.get(product_items.size() - 1).setSelected(false);
        } else {
            // The picture is chosen from the old flag before the flag flips on the next lines, so
            // this order matters.
            if (product_items.get(position).isSelected()) {
                imageViews.get(position).setImageBitmap(bitmaps.get(position));
            } else {
                imageViews.get(position).setImageBitmap(bitmapsSelected.get(position));
            }
            product_items.get(position).setSelected(!product_items.get(position).isSelected());
        }
        // The count covers every item, the all-parts item included.
        int currentSelectedCount = 0;
        for (int i = 0; i < product_items.size(); i++) {
            if (product_items.get(i).isSelected()) {
                currentSelectedCount += 1;
            }
        }
        // The label leaves out the all-parts item when it is selected. For example, with 18 items
        // after select all, 18 are counted and 17 are shown.
        if (currentSelectedCount == product_items.size()) {
            tv_parts_selected.setText((currentSelectedCount - 1) + "个受损部位");
        } else if (product_items.get(product_items.size() - 1).isSelected()) {
            tv_parts_selected.setText((currentSelectedCount - 1) + "个受损部位");
        } else {
            tv_parts_selected.setText(currentSelectedCount + "个受损部位");
        }
        int listPosition = position;
        //最后一项代表全部部位，与其余部位的选择状态保持一致
        if (product_items.get(product_items.size() - 1).isSelected()) {
            if (currentSelectedCount != product_items.size()) {
                product_items.get(product_items.size() - 1).setSelected(false);
            } else {
                listPosition = -1;
            }
        } else {
            if (currentSelectedCount == (product_items.size() - 1)) {
                product_items.get(product_items.size() - 1).setSelected(true);
                listPosition = -1;
            }
        }
        // -1 shows one checked all-parts row, -2 shows every row unchecked, and any other value
        // shows each row with its own flag.
        adapter.refresh(listPosition);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_auto_name:
                onBackPressed();
                break;
            case R.id.btn_next:
                if (product_items == null) {
                    ToastUtil.showShort(this, "请选择维修部位");
                    return;
                }
                Intent intent = new Intent(AutoPartsActivity.this, OrderDetails2Activity.class);
                // The brand and series ids are copied onto autoModel, which goes on to the next
                // screen.
                autoModel.setBrand_id(autoBrand.get_id());
                autoModel.setSeries_id(autoSerie.get_id());
                Orders orders = new Orders();
                orders.setIs_insurance_supportted(product.getIs_insurance_supportted());
                ArrayList<Product_item> product_items_selected = new ArrayList<>();
                Gson gson = new Gson();
                // 实现对象的深拷贝，同时完成在Product属性中的部分属性排除
                ProductItemProduct productItemProduct = gson.fromJson(gson.toJson(product), ProductItemProduct.class);
                // All selected items share the one copy made above, so later changes to product do
                // not reach them.
                for (int i = 0; i < product_items.size(); i++) {
                    if (product_items.get(i).isSelected()) {
                        product_items.get(i).setProduct(productItemProduct);
                        product_items_selected.add(product_items.get(i));
                    }
                }
                if (product_items_selected.isEmpty()) {
                    ToastUtil.showShort(this, "请选择维修部位");
                    return;
                } else if (product_items_selected.size() >= 17) {
                    product_items_selected.clear();
                    product_items.get(product_items.size() - 1).setSelected(true);
                    product_items.get(product_items.size() - 1).setProduct(productItemProduct);
                    product_items_selected.add(product_items.get(product_items.size() - 1));
                }
                orders.setProduct_items(product_items_selected);
                // Stored in whole seconds since the Unix epoch.
                orders.setCreated(System.currentTimeMillis() / 1000L);
                intent.putExtra("categorie", categorie);
                intent.putExtra("autoModel", autoModel);
                intent.putExtra("order", orders);
                // The order from the intent goes on as oldorder, and the new one as order.
                intent.putExtra("oldorder", order);
                intent.putExtra("userAuto", userAuto);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
            case R.id.tv_select_all:
                if (tv_select_all.isSelected()) {//全不选
                    tv_select_all.setText("全选");
                    controlProductItemsSelected(-2);
                } else {//全选
                    tv_select_all.setText("全不选");
                    controlProductItemsSelected(-1);
                }
                // The flag flips after the call, so its old value chose the branch above.
                tv_select_all.setSelected(!tv_select_all.isSelected());
                break;
        }
    }

    //返回商品的实际价格
    private Product_item priceByRules(Product_item item) {
        // Only list_price rules for this very item apply, and only when the car's list price lies
        // within the rule's range, bounds included. The first match in list order wins; for
        // example, a rule from 100000 to 200000 matches a list price of 200000. With no rules or
        // no match, the item keeps its price.
        ArrayList<PriceRules> price_rules = product.getPrice_rules();
        if (price_rules != null) {
            for (int i = 0; i < price_rules.size(); i++) {
                PriceRules priceRule = price_rules.get(i);
                //如果区块内有满足单价范围的加价方式，则使用该方式定价
                if (priceRule.getProduct_item() != null && priceRule.getProduct_item().get_id().equals(item.get_id())) {
                    if ("list_price".equals(priceRule.getType())) {
                        if (autoModel.getList_price() >= priceRule.getMin_value() && autoModel.getList_price() <= priceRule.getMax_value()) {
                            item.setPrice(priceRule.getPrice());
                            item.setChannel_price(priceRule.getChannel_price());
                            return item;
                        }
                    }
                }
            }
        }
        return item;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // 只响应图片上非透明像素的触摸
            if ((((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap()).getPixel((int) event.getX(), (int) event.getY()) != 0) {
                // True is returned for ACTION_DOWN as well, which Android needs before it sends
                // this view the later ACTION_UP. The toggle happens only on UP, so once per tap.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Finds the touched overlay's index by identity; that index is also the item's
                    // index.
                    for (int i = 0; i < imageViews.size(); i++) {
                        if (v == imageViews.get(i)) {
                            controlProductItemsSelected(i);
                        }
                    }
                }
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference, so only a reference to
        // this instance is cleared.
        if (autoPartActivity == this) {
            autoPartActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Draws product_items in one of three states held in selectedState, which
     * controlProductItemsSelected sets through refresh after each change.
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * -2 shows all items unchecked. -1 shows one checked row for the last, all-parts item. Any
         * other value shows all items, each with its own flag.
         */
        private int selectedState = -2;

        @Override
        public int getCount() {
            // In the -1 state the list shrinks to one row, and getItem maps its position 0 to the
            // last item.
            if (selectedState == -1) {
                return 1;
            }
            return product_items.size();
        }

        public void refresh(int position) {
            this.selectedState = position;
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            if (selectedState == -1) {
                return product_items.get(product_items.size() - 1);
            }
            return product_items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(AutoPartsActivity.this).inflate(R.layout.item_auto_parts, null);
                holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
                holder.tv_parts_name = (TextView) convertView.findViewById(R.id.tv_parts_name);
                holder.tv_product_item_price = (TextView) convertView.findViewById(R.id.tv_product_item_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv_selected.setVisibility(View.VISIBLE);
            Product_item item = (Product_item) getItem(position);
            holder.tv_parts_name.setText(item.getMetadata_value());
            holder.tv_product_item_price.setText("(¥" + item.getPrice() + ")");
            if (selectedState == -2) {
                holder.iv_selected.setSelected(false);
            } else if (selectedState == -1) {
                holder.iv_selected.setSelected(true);
            } else {
                holder.iv_selected.setSelected(item.isSelected());
            }
            // A new listener is set on each bind so it captures this row's position; selectedState
            // is read when the click happens.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping the last row, the all-parts item, selects everything. In the -1
                    // state the only row clears everything. Any other row toggles its item, and
                    // its index is used for the part picture too.
                    if (selectedState == -2) {
                        if (position == (getCount() - 1)) {
                            controlProductItemsSelected(-1);
                        } else {
                            controlProductItemsSelected(position);
                        }
                    } else if (selectedState == -1) {
                        controlProductItemsSelected(-2);
                    } else {
                        if (position == (getCount() - 1)) {
                            controlProductItemsSelected(-1);
                        } else {
                            controlProductItemsSelected(position);
                        }
                    }
                }
            });
            return convertView;
        }

        @SuppressWarnings("all")
        class ViewHolder {
            ImageView iv_selected;
            TextView tv_parts_name;
            TextView tv_product_item_price;
        }
    }
}
