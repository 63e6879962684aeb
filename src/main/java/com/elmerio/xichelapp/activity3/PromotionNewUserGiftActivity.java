/*
 * The add path opens CouponTemplateListActivity with from=1 for a result. It reads the chosen
 * coupon from PARAM_COUPON, puts it first in the list and sends the add request. The delete path
 * starts from a tap on a row and a bottom dialog, and sends the delete request. Both paths go
 * through controlData, which rereads the list from the shop and switches between the list and the
 * loading/failure overlay. This activity drives that overlay itself through its own loading,
 * loadFail and loadSuccess.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.CouponListAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Edits the shop's new-user gift coupons held in Variable.getShop(). The local list is changed
 * first. The server request follows, and the local change is undone if the request fails.
 */
@ContentView(R.layout.activity_promotion_new_user_gift)
public class PromotionNewUserGiftActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_more)
    private TextView tv_more;
    @ViewInject(R.id.lv_new_gift_coupon)
    private ListView lv_new_gift_coupon;
    /* 加载 */
    @ViewInject(R.id.rl_load)
    private RelativeLayout rl_load;
    @ViewInject(R.id.load_loading)
    private GifImageView load_loading;

    /* 加载错误信息 */
    @ViewInject(R.id.rl_fail)
    private LinearLayout rl_fail;
    @ViewInject(R.id.tv_load_fail_text1)
    private TextView tv_load_fail_text1;
    @ViewInject(R.id.tv_load_fail_text2)
    private TextView tv_load_fail_text2;
    @ViewInject(R.id.tv_load_fail_button)
    private TextView tv_load_fail_button;

    /**
     * Extra key under which the picker's result carries the chosen CouponTemplate.
     */
    public static final String PARAM_COUPON = "couponTemplate";
    /**
     * Request code passed to startActivityForResult in operator and matched in onActivityResult.
     */
    private final int REQUEST_COUPON = 1;

    /**
     * After controlData this is the shop's own list when the shop provides one. Otherwise it is a
     * local list, so edits here and in the shop stay in step.
     */
    private ArrayList<CouponTemplate> couponTemplates;
    private CouponListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        controlData();
    }

    private void initView() {
        tv_title.setText("新手礼包设置");
        tv_more.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tv_more, View.VISIBLE);
        tv_more.setText("添加");
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                operator(v);
            }
        });
        lv_new_gift_coupon.setOnItemClickListener(this);
    }

    private void controlData() {
        loading();

        try {
            // If the shop or its promotion activities are missing, the call chain throws. The
            // catch then keeps whatever list couponTemplates already held, so a local list
            // survives later controlData calls.
            couponTemplates = Variable.getShop().getPromotion_activities().getNew_user_gift_coupons();
        } catch (Exception e) { }

        if (couponTemplates == null || couponTemplates.isEmpty()) {
            // An empty or missing list is replaced by a fresh one so later adds have a list to
            // insert into. The placeholder's button opens the coupon picker through operator.
            couponTemplates = new ArrayList<>();
            loadFail("暂无数据", "您还没有添加优惠券", "立即添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    operator(v);
                }
            });
        } else {
            loadSuccess();
            // The adapter is built once; later calls pass the current list to refresh.
            if (mAdapter == null) {
                mAdapter = new CouponListAdapter(this, couponTemplates, R.layout.item_coupon_list_layout);
                lv_new_gift_coupon.setAdapter(mAdapter);
            } else mAdapter.refresh(couponTemplates);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without extras are ignored entirely, and super.onActivityResult is only reached
        // inside this branch.
        if (data != null && data.getExtras() != null) {
            switch (requestCode) {
                case REQUEST_COUPON:
                    try {
                        final CouponTemplate coupon = (CouponTemplate) data.getExtras().getSerializable(PARAM_COUPON);

                        if (coupon == null) return;

                        // Index 0 puts the new coupon at the top of the list.
                        couponTemplates.add(0, coupon);
                        // Storing the list back on the shop makes controlData's reread include the
                        // new coupon, even when the shop held no list before.
                        if (Variable.getShop() != null && Variable.getShop().getPromotion_activities() != null)
                            Variable.getShop().getPromotion_activities().setNew_user_gift_coupons(couponTemplates);
                        controlData();

                        // A failed request takes the coupon back out of the local list.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("appid", Constants.appid);
                        // The server identifies the coupon by its _id, sent as ctid together with
                        // the app id.
                        params.put("ctid", coupon.get_id());
                        HttpUtils.get(this, Constants.API_ADD_NEW_USER_GIFT_COUPONS, params, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object result) {

                            }

                            @Override
                            public void onFailure(int errcode, String errdesc) {
                                // remove(Object) drops the first element equal to the added
                                // coupon, then the view is rebuilt from the shop.
                                couponTemplates.remove(coupon);
                                controlData();
                                ToastUtil.showShort(PromotionNewUserGiftActivity.this, "添加失败");
                            }
                        });
                    } catch (Exception e) {
                        // A failed cast or any other exception in this branch is only logged; the
                        // list is left as it was when the exception occurred.
                        e.printStackTrace();
                    }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void operator(View operator) {
        Intent intent = new Intent(this, CouponTemplateListActivity.class);
        intent.putExtra("from", 1);
        // The picker is started with from=1; its result comes back to onActivityResult under
        // REQUEST_COUPON.
        startActivityForResult(intent, REQUEST_COUPON);
        AnimUtil.leftOut(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The coupon at the tapped row is captured here so the dialog callback can remove or
        // restore that same object.
        final CouponTemplate couponTemplate = mAdapter.getItem(position);
        ArrayList<String> elements = new ArrayList<>();
        elements.add("删除");

        Dialog dialog = DialogUtil.bottomListSelectDialog(this, elements, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                switch (position) {
                    case 0:     // 删除
                        // The removal is made on couponTemplates, the shop's list when the shop has
                        // one, because controlData rereads from the shop. An empty result then
                        // switches to the "add" placeholder.
                        final ArrayList<CouponTemplate> list = couponTemplates;
                        // The position is recorded before removal so a failed request can put the
                        // coupon back where it was.
                        final int index = list.indexOf(couponTemplate);
                        list.remove(couponTemplate);
                        controlData();

                        // As with adding, a failed request puts the coupon back in the local list.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("appid", Constants.appid);
                        params.put("ctid", couponTemplate.get_id());
                        HttpUtils.get(PromotionNewUserGiftActivity.this, Constants.API_DEL_NEW_USER_GIFT_COUPONS, params, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object result) {

                            }

                            @Override
                            public void onFailure(int errcode, String errdesc) {
                                // The index is clamped into the list's current range. For example,
                                // -1 (coupon not found) becomes 0, and 5 with only 3 rows left
                                // becomes 3, the end.
                                list.add(Math.min(Math.max(index, 0), list.size()), couponTemplate);
                                // couponTemplates may have been replaced by controlData since the
                                // removal, so it is pointed back at the list that was edited
                                // before rebuilding.
                                couponTemplates = list;
                                controlData();
                                ToastUtil.showShort(PromotionNewUserGiftActivity.this, "删除失败");
                            }
                        });

                        break;
                }
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    @Override
    public void back(View back) {
        // Goes through onBackPressed so the closing animation also runs for the title bar's back
        // button.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after the activity finishes.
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

    public void loading() {
        rl_load.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_load, View.VISIBLE);
        load_loading.setVisibility(View.VISIBLE);
        rl_fail.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rl_fail, View.GONE);
        // A clickable overlay takes taps, so views under the loading layer do not react while it
        // is shown.
        rl_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    /**
     * Each text line and the button are hidden when their string is blank and shown with the text
     * otherwise. For example, a null button hides it.
     */
    public void loadFail(String text1, String text2, String button, View.OnClickListener operator) {
        rl_load.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_load, View.VISIBLE);
        load_loading.setVisibility(View.GONE);
        rl_fail.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_fail, View.VISIBLE);

        if (StringUtils.isBlank(text1)) {
            tv_load_fail_text1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text1, View.GONE);
        } else {
            tv_load_fail_text1.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text1, View.VISIBLE);
            tv_load_fail_text1.setText(text1);
        }
        if (StringUtils.isBlank(text2)) {
            tv_load_fail_text2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text2, View.GONE);
        } else {
            tv_load_fail_text2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_load_fail_text2, View.VISIBLE);
            tv_load_fail_text2.setText(text2);
        }
        if (StringUtils.isBlank(button)) {
            tv_load_fail_button.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_load_fail_button, View.GONE);
        } else {
            tv_load_fail_button.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_load_fail_button, View.VISIBLE);
            tv_load_fail_button.setText(button);
        }

        // A null listener leaves whatever listener the button had before; it does not clear it.
        if (operator != null) tv_load_fail_button.setOnClickListener(operator);
    }

    public void loadSuccess() {
        // Hiding rl_load hides both the loading animation and the failure block inside it.
        rl_load.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rl_load, View.GONE);
    }
}
