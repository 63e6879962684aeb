/*
 * Lets the user build a list of coupon templates with a quantity for each, then acts on it in one
 * of three modes read from the launching intent. The selected list starts from the passed
 * selections, plus a card's saved templates in card mode. The candidate list is loaded from the
 * server, filtered to status 1 and stripped of anything already selected. Plus and minus taps move
 * templates between the two lists and change quantities, and both adapters are refreshed after
 * each change. The bottom button then dispatches on mEffect: it creates coupons for a customer
 * through an HTTP POST, stores the selection on the card, or returns the selection after checking
 * its count limits.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.SelectCouponTemplateAdapter;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.comparator.CouponTemplateComparator;
import com.elmerio.xichelapp.entity.CouponLimitFrequency;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择优惠券模板。
 * 作用：1、为某个客户派发所选优惠券模板对应的优惠券，张数为所选择项的数量；
 * 2、将所选优惠券模板保存到会员卡；
 * 3、选择优惠券并返回给上个页面。
 */
@ContentView(R.layout.activity_coupon_template_choice)
public class CouponTemplateChoiceActivity extends BaseActivity {

    /**
     * 作为标识参数
     */
    public static final String PARAM_EFFECT = "effect_function";
    /**
     * 派发新优惠券，一种对所选择的优惠券模板创建相应的优惠券并派发
     */
    public static final int F_DISTRIBUTE_NEW_COUPON = 1;
    /**
     * 保存到会员卡，将在卡片上保存选择好的优惠券模板；
     */
    public static final int F_SAVE_TO_CARD = 2;
    /**
     * 选择赠送券
     */
    public static final int F_SELECT_COUPONS = 3;

    /**
     * 底部按钮文字
     */
    public static final String PARAM_EVENT_NAME = "event_name";
    /**
     * 界面标题
     */
    public static final String PARAM_TITLE = "title";
    /**
     * 已选择的优惠券列表
     */
    public static final String PARAM_SELECTED_COUPONS = "selected_coupons";
    /**
     * 优惠券张数上限
     */
    public static final String PARAM_LIMIT_COUPON_MAX = "coupon_limit_max";
    /**
     * 优惠券张数下限
     */
    public static final String PARAM_LIMIT_COUPON_MIN = "coupon_limit_min";

    /**
     * 客户自增ID，派发优惠券功能需要此参数
     */
    public static final String PARAM_USER_AUTO_ID = "user_auto_id";

    /**
     * 会员卡实体
     */
    public static final String PARAM_SHOP_CARD = "shop_card";

    /**
     * 是否需要将此会员卡缓存在本地
     */
    public static final String PARAM_NEED_CACHE_CARD = "need_cache_card";

    /**
     * 返回参数关键字，相应的优惠券集合，用于上个页面的数据处理
     */
    public static final String RETURN_DATA_COUPONS = "return_data_coupons";
    /**
     * 返回参数关键字，相应的会员卡，用于上个页面的数据处理
     */
    public static final String RETURN_DATA_CARD = "return_data_card";
    /**
     * 当创建优惠券成功后，回调到到此Activity
     */
    public static final String EVENT_TAG_BACK_TARGET_ON_COUPON_SUCCESS = "event_tag_back_target_on_coupon_success";
    @ViewInject(R.id.bt_event)
    Button bt_event;
    @ViewInject(R.id.lv_selected_templates)
    RecyclerView lv_selected_templates;
    @ViewInject(R.id.lv_unselected_templates)
    RecyclerView lv_unselected_templates;
    @ViewInject(R.id.include_empty_layout)
    View include_empty_layout;
    @ViewInject(R.id.tv_max_limit)
    TextView tv_max_limit;
    // 当前界面的功能
    private int mEffect;
    /**
     * Set to this in onCreate and used as the context for adapters, dialogs, toasts and requests.
     */
    private Context mContext;
    private Dialog mLoadingDialog;
    /**
     * Holds the chosen templates in display order, each with its own quantity. The same list
     * object backs mAdapterSelected and is what gets sent, saved to the card or returned.
     */
    private final ArrayList<CouponTemplate> mSelectTemplates = new ArrayList<>();
    /**
     * Filled only by plusTemplate and emptied by editSelectedTemplateCount. It stops the same id
     * from being added twice through the plus button.
     */
    private final List<String> mSelectTemplateIds = new ArrayList<>();
    /**
     * Candidate templates not yet selected. The filtered server list replaces it on each load, and
     * it is kept disjoint from mSelectTemplates by the plus and minus paths.
     */
    private List<CouponTemplate> mAllTemplates = new ArrayList<>();
    private final List<CouponTemplate> mInitTemplateList = new ArrayList<>();
    private SelectCouponTemplateAdapter mAdapterSelected;
    private SelectCouponTemplateAdapter mAdapterAll;
    /**
     * 0 or below means no maximum, and limitCouponMin works the same way. Both are only enforced
     * in choiceCouponsReturn.
     */
    private int limitCouponMax;
    private int limitCouponMin;

    /**
     * Request code for CouponAddActivity, matched in onActivityResult to trigger a reload.
     */
    private static final int REQ_CREATE_COUPON_TEMPLATE = 16;

    /**
     * 客户id，派发优惠券时使用
     */
    private String mUserAutoId;
    private Shop_card mShopCard;
    private boolean mNeedCacheCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // 参数获取
        Intent intent = getIntent();
        // -1 is not a valid mode, so a missing extra fails the validation below and the activity
        // finishes.
        this.mEffect = intent.getIntExtra(PARAM_EFFECT, -1);
        String eventName = intent.getStringExtra(PARAM_EVENT_NAME);
        String title = intent.getStringExtra(PARAM_TITLE);
        limitCouponMax = intent.getIntExtra(PARAM_LIMIT_COUPON_MAX, 0);
        limitCouponMin = intent.getIntExtra(PARAM_LIMIT_COUPON_MIN, 0);
        ArrayList<CouponTemplate> selectedCoupons = (ArrayList<CouponTemplate>) intent.getSerializableExtra(PARAM_SELECTED_COUPONS);
        if (selectedCoupons != null) {
            // With keepQuantity false, every incoming quantity is reset and then counts
            // duplicates. For example, ids A, A, B become A with quantity 2 and B with quantity 1.
            filterInitialTemplate(selectedCoupons, false);

            // Kept apart from mSelectTemplates as the record of the initial selections, while
            // mSelectTemplates is used to drop selected templates from the loaded candidate list.
            mInitTemplateList.addAll(selectedCoupons);
            mSelectTemplates.addAll(selectedCoupons);
        }

        // The customer id is read only in distribute mode, and the card and cache flag only in
        // save-to-card mode. The validation below relies on these staying null otherwise.
        if (mEffect == F_DISTRIBUTE_NEW_COUPON) {
            mUserAutoId = intent.getStringExtra(PARAM_USER_AUTO_ID);
        } else if (mEffect == F_SAVE_TO_CARD) {
            mShopCard = (Shop_card) intent.getSerializableExtra(PARAM_SHOP_CARD);
            mNeedCacheCard = intent.getBooleanExtra(PARAM_NEED_CACHE_CARD, false);
        }

        // 界面初始化
        initTitle(title);
        bt_event.setText(eventName);

        // 参数错误判定
        boolean valid = mEffect == F_DISTRIBUTE_NEW_COUPON || mEffect == F_SAVE_TO_CARD || mEffect == F_SELECT_COUPONS;
        // The mode must be one of the three, distribute needs a non-empty customer id, and
        // save-to-card needs a card. The title and button text are already set, but on failure the
        // early return skips initView and initData, so no lists are bound and no request is sent.
        if (valid) {
            valid = mEffect != F_DISTRIBUTE_NEW_COUPON || !TextUtils.isEmpty(mUserAutoId);
        }
        if (valid) {
            valid = mEffect != F_SAVE_TO_CARD || mShopCard != null;
        }
        if (!valid) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }

        initView();
        initData();

    }

    private void initView() {
        // The text view inside the empty layout doubles as the add-coupon entry. onActivityResult
        // reloads the candidates when that screen returns.
        TextView tv = include_empty_layout.findViewById(R.id.tv_create_activity);
        tv.setText("添加优惠券");
        tv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            openActivityForResult(CouponAddActivity.class, null, REQ_CREATE_COUPON_TEMPLATE);
        });

        // Publishes this class name under the success tag; onDestroy posts null and false for the
        // same two tags, so these posts are paired with the teardown.
        EventManager.post(EVENT_TAG_BACK_TARGET_ON_COUPON_SUCCESS, CouponTemplateChoiceActivity.class.getName());
        EventManager.post("tag_hide_distribute_button", true);

        int divideColor = getResources().getColor(R.color.col_f6f6f8);
        int verticalSpaceSM = Utils.dip2px(mContext, 10);
        lv_selected_templates.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayout.HORIZONTAL, verticalSpaceSM, divideColor));
        lv_unselected_templates.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayout.HORIZONTAL, verticalSpaceSM, divideColor));

        // The limit hint is shown only for a positive maximum.
        if (limitCouponMax > 0) {
            tv_max_limit.setText("（最多可添加" + limitCouponMax + "张）");
        }
        // Only in select mode, the top-right operator icon is shown, and its tap reuses the
        // add-coupon click path.
        if (mEffect == F_SELECT_COUPONS) {
            initOperator(R.mipmap.ico_addcar);
            findViewById(R.id.iv_operator).setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                tv.performClick();
            });
        }
    }

    private void initData() {

        // Card templates are merged in before the load below, so parseAllTemplateData also strips
        // them from the candidates. keepQuantity is true: a saved quantity of 3 plus a duplicate
        // entry gives 4, because the duplicate adds 1 and its own quantity is ignored.
        if (mShopCard != null) {
            ArrayList<CouponTemplate> templates = mShopCard.getCoupon_templates();
            if (templates != null) {
                filterInitialTemplate(templates, true);

                mInitTemplateList.addAll(templates);
                mSelectTemplates.addAll(templates);
            }
        }

        // 界面绑定
        bindingSelectTemplates();

        // 加载全部优惠券模板
        loadAllTemplates();
    }

    //如果选择了相同的模版，优惠券的数量累加
    private void filterInitialTemplate(ArrayList<CouponTemplate> selectedCoupons, boolean keepQuantity) {
        // Null or empty input is left untouched.
        if (selectedCoupons == null || selectedCoupons.isEmpty()) {
            return;
        }
        // Keyed by template id. The first occurrence is kept, with its quantity set to 1 (a card's
        // saved quantity is kept when keepQuantity, raised to 1 if below that), and each later
        // duplicate adds 1 to it and is dropped from the list.
        Map<String, CouponTemplate> maps = new HashMap<>();
        for (int i = 0; i < selectedCoupons.size(); i++) {
            CouponTemplate template = selectedCoupons.get(i);
            CouponTemplate t = maps.get(template.get_id());
            if (t == null) {
                if (!keepQuantity || template.getQuantity() < 1) {
                    template.setQuantity(1);
                }
                maps.put(template.get_id(), template);
            } else {
                t.setQuantity(t.getQuantity() + 1);
                selectedCoupons.remove(template);
                // Steps back so the element shifted into slot i after the removal is not skipped.
                i--;
            }
        }
    }

    /**
     * Requests a single page: offset 0 with at most 100 templates, for promotion type 0 and
     * promotion coupons only.
     */
    private void loadAllTemplates() {
        showLoading("加载中..");

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("from", "0");
        headerParams.put("count", "100");
        headerParams.put("promotion_type", "0");
        headerParams.put("is_promotion_coupon", "1");

        DPUtils.getCouponTemplates(mContext, headerParams, new ArrayCallback<CouponTemplate>() {
            @Override
            public void onSuccess(List<CouponTemplate> list, int from, int count, int total) {
                // Positions are numbered over the full loaded list before filtering, so they
                // follow the server order even for entries removed afterwards.
                runOnUiThread(() -> {
                    parseCoupon(list);
                    parseAllTemplateData(list);
                    bindingTemplates(mAllTemplates);
                    hideLoading();
                });
            }

            @Override
            public void onFailure(int what, String info) {
                // On failure only the dialog is closed, and the candidate list keeps whatever it
                // held before.
                hideLoading();
            }
        });
    }

    /**
     * 筛选可用的优惠券模板，并移除已在初始选中列表中的模板。
     */
    private void parseAllTemplateData(List<CouponTemplate> templates) {
        if (templates == null) {
            return;
        }

        for (int index = 0; index < templates.size(); index++) {
            CouponTemplate template = templates.get(index);
            // Only templates with status 1 stay as candidates. index-- keeps the loop on the
            // element shifted into the removed slot.
            if (template.getStatus() != 1) {
                templates.remove(template);
                index--;
            }
        }

        if (mSelectTemplates != null && !mSelectTemplates.isEmpty()) {
            for (int index = 0; index < templates.size(); index++) {
                CouponTemplate template = templates.get(index);
                String templateId = template.get_id() + "";
                for (CouponTemplate anInitTemplate : mSelectTemplates) {
                    // A loaded template that is among the current selections is removed, because
                    // it is already in the selected list.
                    if (templateId.equals(anInitTemplate.get_id())) {
                        templates.remove(template);
                        index--;
                        break;
                    }
                }
            }
        }
        // The filtered list object itself becomes mAllTemplates and is handed to the adapter by
        // the caller.
        mAllTemplates = templates;
    }

    private void parseCoupon(List<CouponTemplate> templates) {
        if (templates == null || templates.isEmpty()) {
            return;
        }
        int position = 0;
        for (CouponTemplate template : templates) {
            template.setPosition(position);
            position++;

            // Derives each template's frequency description from its limit_frequency value.
            template.setCompose_frequency(CouponLimitFrequency._getComposeDescription(template.getLimit_frequency()));
        }
    }

    private void controlEmptyLayout(boolean empty) {
        // When empty, the placeholder is shown and the candidate list is made INVISIBLE, so it
        // keeps its layout space. Otherwise the placeholder is GONE.
        int emptyVisibility = empty ? View.VISIBLE : View.GONE;
        include_empty_layout.setVisibility(emptyVisibility);
        VdsAgent.onSetViewVisibility(include_empty_layout, emptyVisibility);
        int listVisibility = empty ? View.INVISIBLE : View.VISIBLE;
        lv_unselected_templates.setVisibility(listVisibility);
        VdsAgent.onSetViewVisibility(lv_unselected_templates, listVisibility);
    }

    /**
     * 待选模板列表绑定
     */
    private void bindingTemplates(List<CouponTemplate> templates) {
        // The adapter is created on the first load and refreshed with the new list after that. Its
        // only clickable child is atv_plus, which moves the tapped candidate into the selection.
        if (mAdapterAll == null) {
            mAdapterAll = new SelectCouponTemplateAdapter(mContext, templates, lv_unselected_templates, R.layout.item_coupon_template_give_layout, false);
            lv_unselected_templates.setAdapter(mAdapterAll);
            mAdapterAll.setWhenItemClickListener((position, layoutId) -> {
                if (layoutId == R.id.atv_plus) {
                    plusTemplate(position);
                }
            }, R.id.atv_plus);

            boolean b = (templates == null || templates.isEmpty()) && (mSelectTemplates == null || mSelectTemplates.isEmpty());
            controlEmptyLayout(b);
        } else {
            mAdapterAll.refreshData(templates);
        }
        // The placeholder appears only when both the candidates and the selections are empty. If
        // every loaded template is already selected, the list area stays visible.
        boolean b = (templates == null || templates.isEmpty()) && (mSelectTemplates == null || mSelectTemplates.isEmpty());
        controlEmptyLayout(b);
    }

    /**
     * 已选模板列表绑定
     */
    private void bindingSelectTemplates() {
        if (mAdapterSelected == null) {
            // The adapter wraps mSelectTemplates directly. atv_plus raises the quantity of the
            // tapped entry, and atv_minus lowers it or moves the entry back.
            mAdapterSelected = new SelectCouponTemplateAdapter(mContext, mSelectTemplates, lv_selected_templates, R.layout.item_coupon_template_give_layout, true);
            lv_selected_templates.setAdapter(mAdapterSelected);
            mAdapterSelected.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int layoutId) {
                    if (layoutId == R.id.atv_plus) {
                        editSelectedTemplateCount(position, true);
                    } else if (layoutId == R.id.atv_minus) {
                        editSelectedTemplateCount(position, false);
                    }
                }
            }, R.id.atv_plus, R.id.atv_minus);
        } else {
            mAdapterSelected.refreshData(mSelectTemplates);
        }
    }

    /**
     * 将某个优惠券模板移动到已选列表，即上层列表点击加号
     * @param position
     */
    private void plusTemplate(int position) {

        // Out-of-range positions change nothing, but both lists are still rebound below.
        int size = mAllTemplates.size();
        if (position >= 0 && position < size) {
            CouponTemplate template = mAllTemplates.get(position);
            String _id = template.get_id();
            if (!mSelectTemplateIds.contains(_id)) {
                // The moved template starts at quantity 1 whatever it held before. It is removed
                // from the candidates by position, so it appears in only one list.
                template.setQuantity(1);
                mSelectTemplateIds.add(_id);
                mSelectTemplates.add(template);

                mAllTemplates.remove(position);
            }
        }

        bindingTemplates(mAllTemplates);
        bindingSelectTemplates();
    }

    /**
     * 编辑已选中项的数目，即底层列表的加减操作
     * @param position
     */
    private void editSelectedTemplateCount(int position, boolean plus) {

        int size = mSelectTemplates.size();
        if (position >= 0 && position < size) {
            CouponTemplate template = mSelectTemplates.get(position);
            int quantity = template.getQuantity();
            if (plus) {
                template.setQuantity(quantity + 1);
            } else {
                // Minus on quantity 2 gives 1. Minus on quantity 1 removes the entry from the
                // selection and its id from mSelectTemplateIds, then puts it back among the
                // candidates, re-sorted by CouponTemplateComparator.
                if (quantity > 1) {
                    template.setQuantity(quantity - 1);
                } else {
                    String _id = template.get_id();
                    mSelectTemplateIds.remove(_id);
                    mSelectTemplates.remove(position);
                    mAllTemplates.add(template);

                    // 放回待选列表并重新排序
                    Collections.sort(mAllTemplates, CouponTemplateComparator.get());
                }
            }
            // The rebinding happens only for a valid position, unlike plusTemplate, which always
            // rebinds.
            bindingTemplates(mAllTemplates);
            bindingSelectTemplates();
        }
    }

    /**
     * 开始派发优惠券，一种对所选择的优惠券模板创建相应的优惠券并派发
     */
    private void distributeCoupon() {

        // Rechecks the customer id and requires at least one selection before any request is sent.
        if (TextUtils.isEmpty(mUserAutoId)) {
            ToastUtil.showShort(mContext, "参数错误，请退出重试");
            return;
        }

        if (mSelectTemplates == null || mSelectTemplates.isEmpty()) {
            ToastUtil.showShort(mContext, "请选择优惠券");
            return;
        }

        showLoading("派发中");

        HashMap<String, String> pathParams = new HashMap<>();
        pathParams.put("user_auto_id", mUserAutoId);

        // Values are mixed: ids are strings and quantities are ints, hence the Object map.
        HashMap<String, Object> bodyParams = new HashMap<>();
        // The id and the quantity are both read from the same entry of mSelectTemplates. Two
        // templates give the keys coupon_template_ids[0][id], [0][quantity], [1][id] and
        // [1][quantity].
        int size = mSelectTemplates.size();
        for (int index = 0; index < size; index++) {
            bodyParams.put("coupon_template_ids[" + index + "][id]", mSelectTemplates.get(index).get_id());
            bodyParams.put("coupon_template_ids[" + index + "][quantity]", mSelectTemplates.get(index).getQuantity());
        }

        HttpUtils.post(mContext, "/api/coupons/create_many_coupons_by_template", pathParams, bodyParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                sendBroadcastOfCoupon();
                ToastUtil.showShort(mContext, "派发优惠券成功");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int errorType, String des) {
                hideLoading();
            }
        });
    }

    /**
     * 点击保存到会员卡，将在卡片上保存选择好的优惠券模板；
     */
    private void saveToCard() {
        // The card is given the live selection list, and count limits are not checked in this
        // mode. The card is saved locally only when the caller asked for caching, then returned
        // under RETURN_DATA_CARD.
        mShopCard.setCoupon_templates(mSelectTemplates);
        if (mNeedCacheCard) {
            mShopCard._save(mShopCard);
        }

        Intent intent = new Intent();
        intent.putExtra(RETURN_DATA_CARD, mShopCard);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void choiceCouponsReturn() {

        // Limits count the summed quantities, not the entries. With min 2 and max 5, A×3 plus B×3
        // totals 6 and is rejected. A limit of 0 is skipped.
        if (limitCouponMax > 0 || limitCouponMin > 0) {
            int num = 0;
            for (CouponTemplate template : mSelectTemplates) {
                num += template.getQuantity();
            }
            if (num < limitCouponMin && limitCouponMin > 0) {
                ToastUtil.showShort(mContext, "最少选择" + limitCouponMin + "张优惠券");
                return;
            }

            if (num > limitCouponMax && limitCouponMax > 0) {
                ToastUtil.showShort(mContext, "最多选择" + limitCouponMax + "张优惠券");
                return;
            }
        }

        Intent intent = new Intent();
        // The whole selection, quantities included, is returned under RETURN_DATA_COUPONS.
        intent.putExtra(RETURN_DATA_COUPONS, mSelectTemplates);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Event(value = {R.id.bt_event})
    private void onEvent(View view) {
        // An unknown mode cannot reach here, because onCreate already finished in that case.
        switch (mEffect) {
            case F_DISTRIBUTE_NEW_COUPON:
                distributeCoupon();
                break;
            case F_SAVE_TO_CARD:
                saveToCard();
                break;
            case F_SELECT_COUPONS:
                choiceCouponsReturn();
                break;
        }
    }

    /**
     * 加载圈
     */
    private void showLoading(String hintMsg) {
        // Dismisses any earlier dialog before its reference is replaced, so repeated loads leave
        // only one dialog open.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, hintMsg);
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    /**
     * 关闭加载
     */
    private void hideLoading() {
        // The reference is not cleared, so a later call dismisses the same dialog again.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is. The new list is filtered against the current
        // selection and then replaces the candidates.
        if (requestCode == REQ_CREATE_COUPON_TEMPLATE) {
            // 创建新的优惠券，重新加载列表
            loadAllTemplates();
        }
    }

    /**
     * 发送广播更新优惠券数量
     */
    private void sendBroadcastOfCoupon() {
        Intent intent = new Intent();
        intent.setAction("refresh_coupon_count");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // Clears the tag set in initView and turns the hide-distribute flag back off before
        // teardown.
        EventManager.post(EVENT_TAG_BACK_TARGET_ON_COUPON_SUCCESS, null);
        EventManager.post("tag_hide_distribute_button", false);
        super.onDestroy();
    }
}
