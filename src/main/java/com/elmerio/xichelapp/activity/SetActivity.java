/*
 * Builds a device settings screen that shows four shop data sections and a choice of default
 * insurance type. initializeView binds the views and sets the insurance radio buttons from the
 * shared Constants.shop. It then starts four loads, and each load callback posts its list to the
 * handler under a *_SUCCESS code. The handler filters each list and passes it to an initialize*
 * method on the thread that created the activity. The edit icons open sub-screens with request
 * codes DATA_SHOP_CARD to DATA_ADVERTISEMENT, and onActivityResult reloads the matching section
 * whatever the result code. Toggling either insurance radio button writes the new default type
 * into shop and sends it through DPUtil.setAdvertisementTime.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.SettingAutoLabelAdapter;
import com.elmerio.xichelapp.adapter.SettingBusinessAdapter;
import com.elmerio.xichelapp.adapter.SettingCardAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.PromotionActivities;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备设置页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as the Context for adapters, intents and DPUtil calls, because inside the anonymous
     * callbacks and listeners `this` would be the callback object, not the screen.
     */
    private Activity activity;
    /** 主题 */
    private TextView tv_title;
    /** 编辑推荐商品 */
    private ImageView iv_edit_card;
    /** 编辑语音播报方式 */
    private ImageView iv_edit_voice;
    /** 编辑自动标签 */
    private ImageView iv_edit_auto;
    /** 编辑推荐业务 */
    private ImageView iv_edit_business;
    /** 编辑广告 */
    private ImageView iv_edit_advertising;
    /** 业务选择GridView布局 */
    private GridView gv_business;
    /** 会员卡推荐商品选择ListView布局 */
    private ListView lv_shop_card;
    /** 自动标签设置GridView布局 */
    private GridView gv_auto_label;
    /** 广告个数 */
    private TextView tv_count;
    /** 广告轮播时间间隔 */
    private TextView tv_time;
    /** 保险 */
    private RadioButton rb_insurance;
    /** 米蜜保险 */
    private RadioButton rb_mimi_insurance;
    /** 保险活动整体-显隐 */
    private RelativeLayout rl_insurance_activity;
    /** 服务项目-Adapter */
    private SettingBusinessAdapter settingBusinessAdapter;
    /* 会员卡推荐商品数据-Adapter */
    private SettingCardAdapter settingCardAdapter;
    /* 自动标签数据-Adapter */
    private SettingAutoLabelAdapter settingAutoLabelAdapter;
    /** 语音播报方式Text */
    private TextView tv_voice;
    /** 进场暗号 */
    private ImageView iv_edit_pass;

    /**
     * Request codes for startActivityForResult; onActivityResult maps each one back to the load
     * method of its section.
     */
    private static final int DATA_SHOP_CARD = 0;//店铺会员卡推荐商品
    private static final int DATA_BUSINESS = 1;//店铺服务项目
    private static final int DATA_AUTO_LABEL = 2;//自动标签
    private static final int DATA_ADVERTISEMENT = 3;//广告
    /**
     * Message codes for handler messages that carry a loaded list in msg.obj; the handler reacts
     * only to these four codes.
     */
    private static final int DATA_SHOP_CARD_SUCCESS = 4;//店铺会员卡推荐商品
    private static final int DATA_BUSINESS_SUCCESS = 5;//店铺服务项目
    private static final int DATA_AUTO_LABEL_SUCCESS = 6;//自动标签
    private static final int DATA_ADVERTISEMENT_SUCCESS = 7;//广告

    /**
     * Holds the same object as Constants.shop. The insurance listeners change its default type in
     * place, and initializeAdvertisementData reads its interval from it.
     */
    private Shop shop;

    /**
     * Turns a null list into an empty one, so the filter and initialize steps still run and the
     * section shows zero items instead of being skipped.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DATA_SHOP_CARD_SUCCESS:
                    List<Shop_card> shopCardList = (List<Shop_card>) msg.obj;
                    shopCardList = shopCardList == null ? new ArrayList<Shop_card>() : shopCardList;
                    List<Shop_card> selectShopCardList = new ArrayList<Shop_card>();
                    for (Shop_card shopCard : shopCardList) {
                        // Only cards with is_recommend 1 are listed; for example, flags 1, 0, 1
                        // list the first and third card.
                        if (shopCard.getIs_recommend() == 1) {
                            selectShopCardList.add(shopCard);
                        }
                    }
                    initializeCardData(selectShopCardList);
                    break;

                case DATA_BUSINESS_SUCCESS:
                    List<Business> businessList = (List<Business>) msg.obj;
                    businessList = businessList == null ? new ArrayList<Business>() : businessList;
                    List<Business> selectBusinessList = new ArrayList<Business>();
                    for (Business business : businessList) {
                        // Every business needs a non-null type here, because its alias decides
                        // both the forced flag and the exclusion below.
                        String alias = business.getType().getAlias();
                        // These five aliases are marked recommended whatever flag was loaded,
                        // before the filter runs.
                        if ("others_without_card".equals(alias) || "others_with_card".equals(alias)
                                || "system_wash_cars".equals(alias) || "wash_heavy_car".equals(alias)
                                || "wash_normal_car".equals(alias)) {
                            business.setIs_recommend(1);
                        }
                        if (business.getIs_recommend() == 1) {
                            // The two others aliases are marked but still kept out of the grid, so
                            // only the three washing aliases are forced into view. For example,
                            // wash_normal_car loaded with is_recommend 0 is shown, and
                            // others_with_card is never shown.
                            if (!"others_without_card".equals(alias) && !"others_with_card".equals(alias)) {
                                selectBusinessList.add(business);
                            }
                        }
                    }
                    initializeBusinessData(selectBusinessList);
                    break;

                case DATA_AUTO_LABEL_SUCCESS:
                    List<ShopLabel> shopLabelList = (List<ShopLabel>) msg.obj;
                    shopLabelList = shopLabelList == null ? new ArrayList<ShopLabel>() : shopLabelList;
                    List<ShopLabel> selectShopLabelList = new ArrayList<ShopLabel>();
                    for (ShopLabel shopLabel : shopLabelList) {
                        // Only labels with status 1 are passed to the grid.
                        if (shopLabel.getStatus() == 1) {
                            selectShopLabelList.add(shopLabel);
                        }
                    }
                    initializeAutoLabelData(selectShopLabelList);
                    break;

                case DATA_ADVERTISEMENT_SUCCESS:
                    List<Advertisement> shopList = (List<Advertisement>) msg.obj;
                    shopList = shopList == null ? new ArrayList<Advertisement>() : shopList;
                    List<Advertisement> advertisementList = new ArrayList<Advertisement>();
                    for (Advertisement advertisement : shopList) {
                        // Only advertisements with show equal to 1 are counted; the section
                        // displays the count, not the items.
                        if (advertisement.getShow() == 1) {
                            advertisementList.add(advertisement);
                        }
                    }
                    initializeAdvertisementData(advertisementList);
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Must be set before initializeView, which hands activity to adapters and DPUtil.
        activity = this;
        initializeView();
    }

    private void initializeView() {
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_count = (TextView)findViewById(R.id.tv_count);
        iv_edit_card = (ImageView)findViewById(R.id.iv_edit_card);
        iv_edit_auto = (ImageView)findViewById(R.id.iv_edit_auto);
        iv_edit_business = (ImageView)findViewById(R.id.iv_edit_business);
        iv_edit_advertising = (ImageView)findViewById(R.id.iv_edit_advertising);
        gv_business = (GridView)findViewById(R.id.gv_business);
        lv_shop_card = (ListView)findViewById(R.id.lv_shop_card);
        gv_auto_label = (GridView)findViewById(R.id.gv_auto_label);
        rb_insurance = (RadioButton)findViewById(R.id.rb_insurance);
        rb_mimi_insurance = (RadioButton)findViewById(R.id.rb_mimi_insurance);
        rl_insurance_activity = (RelativeLayout)findViewById(R.id.rl_insurance_activity);
        tv_title = (TextView)findViewById(R.id.tv_title);
        iv_edit_voice = (ImageView)findViewById(R.id.iv_edit_voice);
        tv_voice = (TextView)findViewById(R.id.tv_voice);
        iv_edit_pass = (ImageView) findViewById(R.id.iv_edit_pass);
        // When Constants.shop is null, the insurance setup is skipped and the radio buttons keep
        // their layout defaults.
        shop = Constants.shop;
        if(shop!=null){
            PromotionActivities promotion_activities = shop.getPromotion_activities();
            if(promotion_activities!=null) {
                // 0 allows both insurance choices, 1 only rb_insurance, and 2 only
                // rb_mimi_insurance. A default type the mode does not allow is reset to the one
                // option the mode allows.
                switch (promotion_activities.getInsurance_support_type()) {
                    // Shows the insurance block. A stored default of 0 checks rb_insurance and 1
                    // checks rb_mimi_insurance; any other value, such as 5, checks rb_insurance
                    // and stores 0.
                    case 0:
                        rl_insurance_activity.setVisibility(View.VISIBLE);
                        if (shop.getDefault_insurance_type() == 1 || shop.getDefault_insurance_type() == 0) {
                            if (shop.getDefault_insurance_type() == 0) {
                                rb_insurance.setChecked(true);
                            } else {
                                rb_mimi_insurance.setChecked(true);
                            }
                        } else {
                            rb_insurance.setChecked(true);
                            shop.setDefault_insurance_type(0);
                            rb_mimi_insurance.setChecked(false);
                        }
                        break;
                    case 1:
                        if (shop.getDefault_insurance_type() == 1 || shop.getDefault_insurance_type() == 0) {
                            rb_insurance.setChecked(true);
                            shop.setDefault_insurance_type(0);
                            // Disabling the button stops the user from picking the option that
                            // this mode does not allow.
                            rb_mimi_insurance.setEnabled(false);
                            rb_mimi_insurance.setChecked(false);
                        } else {
                            rb_insurance.setChecked(true);
                            shop.setDefault_insurance_type(0);
                            rb_mimi_insurance.setEnabled(false);
                            rb_mimi_insurance.setChecked(false);
                        }
                        break;
                    case 2:
                        if (shop.getDefault_insurance_type() == 1 || shop.getDefault_insurance_type() == 0) {
                            rb_insurance.setChecked(false);
                            // In mode 2 the roles are swapped: rb_insurance is unchecked and
                            // disabled, and 1 is stored.
                            rb_insurance.setEnabled(false);
                            shop.setDefault_insurance_type(1);
                            rb_mimi_insurance.setEnabled(true);
                            rb_mimi_insurance.setChecked(true);
                        } else {
                            rb_insurance.setChecked(false);
                            rb_insurance.setEnabled(false);
                            shop.setDefault_insurance_type(1);
                            rb_mimi_insurance.setEnabled(true);
                            rb_mimi_insurance.setChecked(true);
                        }
                        break;
                }
            }else{
                // Without promotion activities the whole insurance block is hidden.
                rl_insurance_activity.setVisibility(View.GONE);
            }
        }
        // Listeners are attached only after the setChecked calls above, so restoring the saved
        // choice on open does not send an update.
        rb_insurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked maps to the other type, so this listener only ever writes 0 or 1.
                if(isChecked){
                    shop.setDefault_insurance_type(0);
                }else{
                    shop.setDefault_insurance_type(1);
                }
                // Sends the current default type with 0 as the second argument. Both callbacks are
                // empty, so the screen does not react to the outcome.
                DPUtil.setAdvertisementTime(activity, 0, shop.getDefault_insurance_type(), new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {

                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
            }
        });
        rb_mimi_insurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Mirror of the rb_insurance listener: checked means type 1 and unchecked
                    // means type 0.
                    shop.setDefault_insurance_type(1);
                }else{
                    shop.setDefault_insurance_type(0);
                }
                DPUtil.setAdvertisementTime(activity, 0, shop.getDefault_insurance_type(), new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {

                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
            }
        });
        tv_title.setText("设备设置");
        // Each section is updated through its own message code, so the four loads can finish in
        // any order.
        operateControls();
        loadBusinessData();
        loadShopCardData();
        loadAutoLabelData();
        loadAdvertisementData();
    }

    /**
     * 操作控件事件
     */
    private void operateControls(){
        // Every icon routes to onClick, which picks the sub-screen by view id.
        iv_edit_card.setOnClickListener(this);
        iv_edit_auto.setOnClickListener(this);
        iv_edit_business.setOnClickListener(this);
        iv_edit_advertising.setOnClickListener(this);
        iv_edit_voice.setOnClickListener(this);
        iv_edit_pass.setOnClickListener(this);
    }

    /**
     * Creates the adapter on the first data and refreshes it afterwards, so a reload after editing
     * reuses the adapter already attached to the grid.
     */
    private void initializeAutoLabelData(List<ShopLabel> shopLabelList) {
        if (settingAutoLabelAdapter == null) {
            settingAutoLabelAdapter = new SettingAutoLabelAdapter(activity, shopLabelList);
            gv_auto_label.setAdapter(settingAutoLabelAdapter);
        } else {
            settingAutoLabelAdapter.refresh(shopLabelList);
        }
    }

    /**
     * Same create-or-refresh pattern as the auto label grid, for the business grid.
     */
    private void initializeBusinessData(List<Business> businessList) {
        if (settingBusinessAdapter == null) {
            settingBusinessAdapter = new SettingBusinessAdapter(activity, businessList);
            gv_business.setAdapter(settingBusinessAdapter);
        } else {
            settingBusinessAdapter.refresh(businessList);
        }
    }

    /**
     * Same create-or-refresh pattern, for the card list.
     */
    private void initializeCardData(List<Shop_card> shopCardList) {
        if (settingCardAdapter == null) {
            settingCardAdapter = new SettingCardAdapter(activity, shopCardList);
            lv_shop_card.setAdapter(settingCardAdapter);
        } else {
            settingCardAdapter.refresh(shopCardList);
        }
    }

    private void initializeAdvertisementData(List<Advertisement> shopList) {
        // Only the count is shown; the interval comes from shop, or 15 seconds when shop is null.
        tv_count.setText("广告内容：" + shopList.size() + "个");
        if(shop!=null){
            tv_time.setText("轮播间隔时间：" + shop.getAdvertisement_time_interval() + "秒");
        }else {
            tv_time.setText("轮播间隔时间：15秒");
        }
    }

    /**
     * 初始化店铺业务数据
     */
    private void loadBusinessData() {
        // A new Business is created only to call getBusinesses. A failure is ignored, so the grid
        // keeps its previous contents.
        Business business = new Business();
        business.getBusinesses(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                handler.obtainMessage(DATA_BUSINESS_SUCCESS, object).sendToTarget();
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * 初始化会员卡推荐商品数据
     */
    private void loadShopCardData() {
        // A new Shop_card is used only to call getShopCards; the result goes to
        // DATA_SHOP_CARD_SUCCESS and failures are ignored.
        Shop_card shop_card = new Shop_card();
        shop_card.getShopCards(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                handler.obtainMessage(DATA_SHOP_CARD_SUCCESS, object).sendToTarget();
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * 初始化自动标签数据
     */
    private void loadAutoLabelData() {
        // The result goes to DATA_AUTO_LABEL_SUCCESS; onFailure is empty, so the grid keeps its
        // previous contents.
        DPUtil.getShopLabels(activity, new DataCallBack() {
            @Override
            public void onSuccess(final Object object) {
                handler.obtainMessage(DATA_AUTO_LABEL_SUCCESS, object).sendToTarget();
            }

            @Override
            public void onFailure(int status, String error) {

            }
        });
    }

    /**
     * 初始化广告数据
     */
    private void loadAdvertisementData() {
        // The result goes to DATA_ADVERTISEMENT_SUCCESS, where only the count and the interval are
        // displayed.
        DPUtil.getAdvertisements(activity, 3, new OnObjectCallBack() {
            @Override
            public void onSuccess(final Object object) {
                handler.obtainMessage(DATA_ADVERTISEMENT_SUCCESS, object).sendToTarget();
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Stays null for any id without a case, which also skips the transition animation below.
        Intent intent = null;
        switch (view.getId()){
            //编辑商品推荐
            case R.id.iv_edit_card:
                intent = new Intent(activity, RecommendCardActivity.class);
                startActivityForResult(intent, DATA_SHOP_CARD);
                break;

            //编辑自动标签
            case R.id.iv_edit_auto:
                intent = new Intent(activity, AutoLabelActivity.class);
                startActivityForResult(intent, DATA_AUTO_LABEL);
                break;

            //编辑业务
            case R.id.iv_edit_business:
                intent = new Intent(activity, RecommendBusinessActivity.class);
                startActivityForResult(intent, DATA_BUSINESS);
                break;

            //编辑广告
            case R.id.iv_edit_advertising:
                intent = new Intent(activity, AdvertisementActivity.class);
                startActivityForResult(intent, DATA_ADVERTISEMENT);
                break;

            //编辑语音播报方式
            case R.id.iv_edit_voice:
                // Uses the advertisement request code, so returning from the voice screen reloads
                // advertisement data; the voice text itself is refreshed in onResume.
                intent = new Intent(activity, SaasVoiceSetActivity.class);
                startActivityForResult(intent, DATA_ADVERTISEMENT);
                break;
        }
        if (intent!=null) {
            // Plays the leftOut transition after any sub-screen has been started.
            AnimUtil.leftOut(activity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returning request code triggers a fresh load of only its own section, whatever the
        // result code.
        switch (requestCode){
            case DATA_SHOP_CARD:
                loadShopCardData();
                break;

            case DATA_BUSINESS:
                loadBusinessData();
                break;

            case DATA_AUTO_LABEL:
                loadAutoLabelData();
                break;

            case DATA_ADVERTISEMENT:
                loadAdvertisementData();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes back to the front, so the text reflects changes made in
        // the voice screen. Speech_type 0 selects the card promotion text, and any other value
        // selects the custom text.
        if (Variable.getShop() != null) {
            if (Variable.getShop().getSpeech_type() == 0) {
                tv_voice.setText("语音播报方式：洗车卡促销提醒");
            } else {
                tv_voice.setText("语音播报方式：自定义促销提醒");
            }
        }
        super.onResume();
    }

    /**
     * Called from the layout's back control; it follows the same path as the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Plays the rightOut transition as the screen closes.
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

}
