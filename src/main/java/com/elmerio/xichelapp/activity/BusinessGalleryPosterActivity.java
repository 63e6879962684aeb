/*
 * Builds a poster screen for one business gallery and lets the user save or share it. onCreate
 * reads the gallery from the launching intent, and initView binds every view before controlView
 * fills them. The same shop name, cover image, share code and business or category text are
 * written into each of four poster layouts. The poster thumbnails switch which layout is visible
 * and record the choice in selPositon. The save and share buttons all capture the enclosing
 * layout_poster, so whichever single layout is visible is what gets saved or shared.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.BusinessGallerySaleCategory2Adapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.SaleCategory;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;

import java.util.ArrayList;

public class BusinessGalleryPosterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title bar text, set to a fixed caption in initView.
     */
    private TextView tv_title;

    /**
     * Tappable thumbnails for the four poster styles; onClick gives the tapped one a green
     * background and clears the other three.
     */
    private ImageView iv_index_poster1;
    private ImageView iv_index_poster2;
    private ImageView iv_index_poster3;
    private ImageView iv_index_poster4;

    /**
     * Parent of the four poster layouts; save and share take a shot of this view rather than of
     * one numbered layout.
     */
    private RelativeLayout layout_poster;
    private LinearLayout layout_poster1;
    private LinearLayout layout_poster2;
    private RelativeLayout layout_poster3;
    private RelativeLayout layout_poster4;

    private TextView tv_shop_name1;
    private TextView tv_shop_name2;
    private TextView tv_shop_name3;
    private TextView tv_shop_name4;

    /**
     * Numbered views belong to the matching numbered poster layout, while iv_gallery_coversub gets
     * the same cover image as the other four.
     */
    private ImageView iv_gallery_cover1;
    private ImageView iv_gallery_cover2;
    private ImageView iv_gallery_cover3;
    private ImageView iv_gallery_cover4;
    private ImageView iv_share_qrcode1;
    private ImageView iv_share_qrcode2;
    private ImageView iv_share_qrcode3;
    private ImageView iv_share_qrcode4;
    private ImageView iv_gallery_coversub;

    private TextView tv_business_name1;
    private TextView tv_business_name2;
    private TextView tv_business_name3;
    private TextView tv_business_name4;
    private TextView tv_category_name1;
    private TextView tv_category_name2;
    private TextView tv_category_name3;
    private TextView tv_category_name4;
    private TextView tv_category_price1;
    private TextView tv_category_price2;
    private TextView tv_category_price3;
    private TextView tv_category_price4;

    private GridView gv_sale_category;
    private TextView tv_poster;
    private TextView tv_wx_friend;
    private TextView tv_wx_pyq;

    /**
     * Gallery passed in under the intent extra "gallery"; controlView reads it without a null
     * check, so the caller must always supply it.
     */
    private BusinessGallery gallery;
    /**
     * Same list the adapter shows; the item click handler changes the selected flags on it in
     * place.
     */
    private ArrayList<SaleCategory> saleCategories;
    private BusinessGallerySaleCategory2Adapter adapter;

    /**
     * Number of the chosen poster style, 1 to 4. It starts at 1 and goes into the saved file name,
     * so saving before any thumbnail tap names the file as style 1.
     */
    private int selPositon = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_gallery_poster);
        // Must run before initView, because initView ends in controlView, which reads gallery.
        gallery = (BusinessGallery) getIntent().getSerializableExtra("gallery");
        initView();
    }

    /**
     * Binds all views and registers this activity as the click handler for the four thumbnails and
     * the three action buttons, which onClick tells apart by view id. It then fills the content
     * through controlView.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("生成海报");

        iv_index_poster1 = (ImageView) findViewById(R.id.iv_index_poster1);
        iv_index_poster2 = (ImageView) findViewById(R.id.iv_index_poster2);
        iv_index_poster3 = (ImageView) findViewById(R.id.iv_index_poster3);
        iv_index_poster4 = (ImageView) findViewById(R.id.iv_index_poster4);

        layout_poster = (RelativeLayout) findViewById(R.id.layout_poster);
        layout_poster1 = (LinearLayout) findViewById(R.id.layout_poster1);
        layout_poster2 = (LinearLayout) findViewById(R.id.layout_poster2);
        layout_poster3 = (RelativeLayout) findViewById(R.id.layout_poster3);
        layout_poster4 = (RelativeLayout) findViewById(R.id.layout_poster4);

        tv_shop_name1 = (TextView) findViewById(R.id.tv_shop_name1);
        tv_shop_name2 = (TextView) findViewById(R.id.tv_shop_name2);
        tv_shop_name3 = (TextView) findViewById(R.id.tv_shop_name3);
        tv_shop_name4 = (TextView) findViewById(R.id.tv_shop_name4);

        iv_gallery_cover1 = (ImageView) findViewById(R.id.iv_gallery_cover1);
        iv_gallery_cover2 = (ImageView) findViewById(R.id.iv_gallery_cover2);
        iv_gallery_cover3 = (ImageView) findViewById(R.id.iv_gallery_cover3);
        iv_gallery_cover4 = (ImageView) findViewById(R.id.iv_gallery_cover4);
        iv_share_qrcode1 = (ImageView) findViewById(R.id.iv_share_qrcode1);
        iv_share_qrcode2 = (ImageView) findViewById(R.id.iv_share_qrcode2);
        iv_share_qrcode3 = (ImageView) findViewById(R.id.iv_share_qrcode3);
        iv_share_qrcode4 = (ImageView) findViewById(R.id.iv_share_qrcode4);
        iv_gallery_coversub = (ImageView) findViewById(R.id.iv_gallery_coversub);

        tv_business_name1 = (TextView) findViewById(R.id.tv_business_name1);
        tv_business_name2 = (TextView) findViewById(R.id.tv_business_name2);
        tv_business_name3 = (TextView) findViewById(R.id.tv_business_name3);
        tv_business_name4 = (TextView) findViewById(R.id.tv_business_name4);
        tv_category_name1 = (TextView) findViewById(R.id.tv_category_name1);
        tv_category_name2 = (TextView) findViewById(R.id.tv_category_name2);
        tv_category_name3 = (TextView) findViewById(R.id.tv_category_name3);
        tv_category_name4 = (TextView) findViewById(R.id.tv_category_name4);
        tv_category_price1 = (TextView) findViewById(R.id.tv_category_price1);
        tv_category_price2 = (TextView) findViewById(R.id.tv_category_price2);
        tv_category_price3 = (TextView) findViewById(R.id.tv_category_price3);
        tv_category_price4 = (TextView) findViewById(R.id.tv_category_price4);

        gv_sale_category = (GridView) findViewById(R.id.gv_sale_category);
        tv_poster = (TextView) findViewById(R.id.tv_poster);
        tv_wx_friend = (TextView) findViewById(R.id.tv_wx_friend);
        tv_wx_pyq = (TextView) findViewById(R.id.tv_wx_pyq);

        iv_index_poster1.setOnClickListener(this);
        iv_index_poster2.setOnClickListener(this);
        iv_index_poster3.setOnClickListener(this);
        iv_index_poster4.setOnClickListener(this);
        tv_poster.setOnClickListener(this);
        tv_wx_friend.setOnClickListener(this);
        tv_wx_pyq.setOnClickListener(this);

        controlView();
    }

    /**
     * Fills all four posters with the same data. The category name and price labels first get the
     * business name and price as a fallback. controlCategoryView, called last, then overwrites
     * them with the selected sale category whenever one exists.
     */
    private void controlView() {
        // Falls back to an empty string so all four shop name labels are still set when Variable
        // has no shop.
        String shop_name = "";
        if (Variable.getShop() != null)
            shop_name = Variable.getShop().getName();
        tv_shop_name1.setText(shop_name);
        tv_shop_name2.setText(shop_name);
        tv_shop_name3.setText(shop_name);
        tv_shop_name4.setText(shop_name);

        // The cover is drawn only when the gallery has one; otherwise the five cover views keep
        // whatever the layout gives them.
        if (gallery.getImage_cover() != null) {
            Image image = gallery.getImage_cover();
            MimiApplication.getBitmapUtils().display(iv_gallery_cover1, image);
            MimiApplication.getBitmapUtils().display(iv_gallery_cover2, image);
            MimiApplication.getBitmapUtils().display(iv_gallery_cover3, image);
            MimiApplication.getBitmapUtils().display(iv_gallery_cover4, image);
            MimiApplication.getBitmapUtils().display(iv_gallery_coversub, image);
        }
        // Any exception from building the codes is printed and swallowed, so the labels and
        // category grid below are still filled even if no code image is set.
        try {
            // Page address for this gallery built from the WX host and the gallery id; the same
            // string goes into all four code images.
            String url = Constants.WX_HOST + "/wx/shop_pages/shop_business_gallery/" + gallery.get_id();
            // Each call passes the url, the decoded pic_wx drawable and a 300 by 300 size, and is
            // repeated for each numbered code view.
            iv_share_qrcode1.setImageBitmap(BitmapUtil.create2DCode(
                    url,
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.pic_wx), 300, 300));
            iv_share_qrcode2.setImageBitmap(BitmapUtil.create2DCode(
                    url,
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.pic_wx), 300, 300));
            iv_share_qrcode3.setImageBitmap(BitmapUtil.create2DCode(
                    url,
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.pic_wx), 300, 300));
            iv_share_qrcode4.setImageBitmap(BitmapUtil.create2DCode(
                    url,
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.pic_wx), 300, 300));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_business_name1.setText(gallery.getShop_business().getName());
        tv_business_name2.setText(gallery.getShop_business().getName());
        tv_business_name3.setText(gallery.getShop_business().getName());
        tv_business_name4.setText(gallery.getShop_business().getName());
        // Placeholder text only; controlCategory replaces it when a sale category is selected.
        tv_category_name1.setText(gallery.getShop_business().getName());
        tv_category_name2.setText(gallery.getShop_business().getName());
        tv_category_name3.setText(gallery.getShop_business().getName());
        tv_category_name4.setText(gallery.getShop_business().getName());
        // Price gets a yen sign prefix; a price of 25 would show as "¥25".
        tv_category_price1.setText("¥" + gallery.getShop_business().getPrice());
        tv_category_price2.setText("¥" + gallery.getShop_business().getPrice());
        tv_category_price3.setText("¥" + gallery.getShop_business().getPrice());
        tv_category_price4.setText("¥" + gallery.getShop_business().getPrice());
        controlCategoryView();
    }

    /**
     * Copies the first selected sale category's name and price into all four posters. If none is
     * selected, for example when the list is empty, the labels keep the business name and price
     * set by controlView.
     */
    private void controlCategory() {
        SaleCategory category = null;
        for (int i = 0; i < saleCategories.size(); i++) {
            if (saleCategories.get(i).isSelected()) {
                category = saleCategories.get(i);
                break;
            }
        }
        if (category != null) {
            tv_category_name1.setText(category.getName());
            tv_category_name2.setText(category.getName());
            tv_category_name3.setText(category.getName());
            tv_category_name4.setText(category.getName());
            tv_category_price1.setText("¥" + category.getPrice());
            tv_category_price2.setText("¥" + category.getPrice());
            tv_category_price3.setText("¥" + category.getPrice());
            tv_category_price4.setText("¥" + category.getPrice());
        }
    }

    /**
     * Loads the gallery's sale categories into the grid, marks the first one selected and shows it
     * on the posters. A null list becomes an empty list, so the grid and the click handler never
     * see null.
     */
    private void controlCategoryView() {
        saleCategories = gallery.getSale_categorys();
        if (saleCategories == null)
            saleCategories = new ArrayList<>();
        if (!saleCategories.isEmpty()) {
            // Only index 0 is marked here and other flags are left untouched; controlCategory
            // stops at the first selected entry, so index 0 is the one shown.
            saleCategories.get(0).setSelected(true);
        }
        // Creates the adapter on the first call and reuses it with refresh on later calls, so the
        // grid is not given a new adapter each time.
        if (adapter == null) {
            adapter = new BusinessGallerySaleCategory2Adapter(this, saleCategories);
            gv_sale_category.setAdapter(adapter);
        } else {
            adapter.refresh(saleCategories);
        }
        controlCategory();
        // On tap, only the tapped position is left selected and the posters are redrawn. For
        // example, tapping position 2 of three items sets the flags to false, false, true, and
        // controlCategory then shows item 2.
        gv_sale_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the tap to the GrowingIO SDK before the selection changes.
                VdsAgent.onItemClick(this, parent, view, position, id);
                for (int i = 0; i < saleCategories.size(); i++) {
                    saleCategories.get(i).setSelected((i == position));
                    adapter.refresh(saleCategories);
                }
                controlCategory();
            }
        });
    }

    /**
     * Thumbnail taps select a poster style and the three action buttons save or share the current
     * poster. Each thumbnail case does three things: it sets selPositon, gives only the tapped
     * thumbnail the green background, and shows only its layout. Every visibility change is also
     * reported to VdsAgent.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_index_poster1:
                selPositon = 1;
                iv_index_poster1.setBackgroundResource(R.drawable.bac_empty_green);
                // A resource id of 0 removes the background, clearing the highlight from the
                // unselected thumbnails.
                iv_index_poster2.setBackgroundResource(0);
                iv_index_poster3.setBackgroundResource(0);
                iv_index_poster4.setBackgroundResource(0);
                layout_poster1.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_poster1, View.VISIBLE);
                layout_poster2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster2, View.GONE);
                layout_poster3.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster3, View.GONE);
                layout_poster4.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster4, View.GONE);
                break;
            case R.id.iv_index_poster2:
                selPositon = 2;
                iv_index_poster1.setBackgroundResource(0);
                iv_index_poster2.setBackgroundResource(R.drawable.bac_empty_green);
                iv_index_poster3.setBackgroundResource(0);
                iv_index_poster4.setBackgroundResource(0);
                layout_poster1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster1, View.GONE);
                layout_poster2.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_poster2, View.VISIBLE);
                layout_poster3.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster3, View.GONE);
                layout_poster4.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster4, View.GONE);
                break;
            case R.id.iv_index_poster3:
                selPositon = 3;
                iv_index_poster1.setBackgroundResource(0);
                iv_index_poster2.setBackgroundResource(0);
                iv_index_poster3.setBackgroundResource(R.drawable.bac_empty_green);
                iv_index_poster4.setBackgroundResource(0);
                layout_poster1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster1, View.GONE);
                layout_poster2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster2, View.GONE);
                layout_poster3.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_poster3, View.VISIBLE);
                layout_poster4.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster4, View.GONE);
                break;
            case R.id.iv_index_poster4:
                selPositon = 4;
                iv_index_poster1.setBackgroundResource(0);
                iv_index_poster2.setBackgroundResource(0);
                iv_index_poster3.setBackgroundResource(0);
                iv_index_poster4.setBackgroundResource(R.drawable.bac_empty_green);
                layout_poster1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster1, View.GONE);
                layout_poster2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster2, View.GONE);
                layout_poster3.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_poster3, View.GONE);
                layout_poster4.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_poster4, View.VISIBLE);
                break;
            case R.id.tv_poster:
                // Saves a shot of layout_poster under a name made from "/", the business name,
                // selPositon and ".jpg". For example, business "Wash" with style 2 gives
                // "/Wash2.jpg", so saving the same style twice reuses the same name.
                String path = FileUtil.saveFile(this,
                        BitmapUtil.takeViewShot(this, layout_poster),
                        "/" + gallery.getShop_business().getName() + selPositon + ".jpg");
                // Shows the path returned by FileUtil.saveFile in a long toast.
                ToastUtil.showLong(this, "海报已保存至" + path);
                break;
            case R.id.tv_wx_friend:
                // Shares a fresh shot of layout_poster to WeChat friends; tv_wx_pyq shares one to
                // Moments through shareBitmapPyq.
                WxUtils.shareBitmap(BitmapUtil.takeViewShot(this, layout_poster));
                break;
            case R.id.tv_wx_pyq:
                WxUtils.shareBitmapPyq(BitmapUtil.takeViewShot(this, layout_poster));
                break;
        }
    }

    /**
     * Takes a View so it matches the click handler signature; it ignores the view and goes through
     * onBackPressed so the exit animation runs.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the right-out transition applies to the activity as it finishes.
        AnimUtil.rightOut(this);
    }

    /**
     * Both overrides only call super and add no behavior.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
