/*
 * Shows the detail of one coupon distribution record: a card built from coupon template data, and
 * two tabs listing used and unused coupons for that record. Both the record and the template
 * arrive as Serializable Intent extras, as sent by the distribution log screen, and the screen
 * closes if either is missing. bindingTemplateInfo fills the card mainly from the passed template
 * but takes the usage rule and platform badge from the template embedded in the record.
 * bindingFragment then gives two CouponSendStatusDetailFragment pages to the ViewPager already
 * linked to the tabs.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MarketingFragmentAdapter;
import com.elmerio.xichelapp.entity.BranchCompany;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponLimitFrequency;
import com.elmerio.xichelapp.entity.CouponPromotionLog;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.fragment3.CouponSendStatusDetailFragment;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_coupon_send_detail)
public class CouponSendDetailActivity extends BaseActivity {
    @ViewInject(R.id.rl_root)
    View rl_root;
    @ViewInject(R.id.tab_layout)
    TabLayout tab_layout;
    @ViewInject(R.id.vp_log_detail_pager)
    ViewPager viewPager;
    @ViewInject(R.id.iv_coupon_logo)
    ImageView iv_coupon_logo;
    @ViewInject(R.id.iv_use_for_wx)
    ImageView iv_use_for_wx;
    @ViewInject(R.id.tv_coupon_shop_name)
    TextView tv_coupon_shop_name;
    @ViewInject(R.id.tv_coupon_limit_time)
    TextView tv_coupon_limit_time;
    @ViewInject(R.id.tv_coupon_name)
    TextView tv_coupon_name;
    @ViewInject(R.id.tv_usage_append)
    TextView tv_usage_append;
    @ViewInject(R.id.tv_coupon_usage)
    TextView tv_coupon_usage;
    @ViewInject(R.id.tv_coupon_usage_limit)
    TextView tv_coupon_usage_limit;
    @ViewInject(R.id.tv_coupon_use_rule)
    TextView tv_use_rule;
    public static final String PARAM_COUPON_TEMPLATE = "coupon_template";
    public static final String PARAM_SHOP_PROMOTION = "shop_promotion";


    /**
     * Tab titles, in the same order as the fragments added in bindingFragment: used first, then
     * unused.
     */
    private String[] mTitles = {"已使用", "未使用"};
    private CouponTemplate mCouponTemplate;
    private Context mContext;
    private CouponPromotionLog mPromotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("派发详情");
        mContext = this;
        // Linking the tabs before the adapter exists lets them pick up their titles from the
        // adapter once it is set.
        tab_layout.setupWithViewPager(viewPager);
        mPromotion = (CouponPromotionLog) getIntent().getSerializableExtra(PARAM_SHOP_PROMOTION);
        mCouponTemplate = (CouponTemplate) getIntent().getSerializableExtra(PARAM_COUPON_TEMPLATE);
        // finish only ends the Activity after onCreate returns, so the toast still shows; the
        // return keeps the binding code from running on null data.
        if (mPromotion == null || mCouponTemplate == null) {
            finish();
            ToastUtil.showShort(mContext, "参数错误");
            return;
        }
        bindingTemplateInfo(mCouponTemplate);
        bindingFragment();
    }

    private void bindingTemplateInfo(CouponTemplate template) {
        // Stays empty when the template has no suitable shop or the shop's name is empty.
        String suitableShopName = "";
        if (template.getSuitable_shop() != null) {
            if (!TextUtils.isEmpty(template.getSuitable_shop().getName())) {
                suitableShopName = template.getSuitable_shop().getName();
            }
        }
        // The validity text is the unit's value followed by the unit word from
        // StringUtils.yearMonthSeason, with "有效期" in front.
        String timeRange = template.getExpires_in_unit().getValue() + StringUtils.yearMonthSeason(template.getExpires_in_unit().getUnit());
        String validTime = "有效期" + timeRange;
        tv_coupon_shop_name.setText(suitableShopName);
        tv_coupon_limit_time.setText(validTime);
        // IncludeViewUtil.bindCouponTemplate supplies the display name, the summary lines, and the
        // background and icon resources used below.
        CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(template);
        tv_coupon_name.setText(couponHelperBean.getName());
        tv_usage_append.setText(couponHelperBean.getSummaryAppend());
        tv_coupon_usage.setText(couponHelperBean.getSummary());
        // This is the template embedded in the record, not the one passed separately. When it is
        // null, frequency is passed on as null and this code never shows the badge.
        CouponTemplate couponTemplate = mPromotion.getCoupon_template();
        List<CouponLimitFrequency> frequency = couponTemplate != null ? couponTemplate.getLimit_frequency() : null;

        String description = CouponLimitFrequency._getComposeDescription(frequency);
        tv_use_rule.setText(description);
        // A blank description hides the rule row entirely.
        tv_use_rule.setVisibility(StringUtils.isBlank(description) ? View.GONE : View.VISIBLE);

        BranchCompany branchCompany = couponTemplate != null ? couponTemplate.getBranch_company() : null;
        // Any branch company on the record's template shows the platform-only badge; nothing here
        // hides it, so its default comes from the layout.
        if (branchCompany != null) {
            iv_use_for_wx.setVisibility(View.VISIBLE);
            iv_use_for_wx.setBackgroundResource(R.mipmap.icon_insure_platform_only);
        }
        rl_root.setBackgroundResource(couponHelperBean.getRootRes());
        // An icon resource of 0 means no icon, so the logo view is hidden.
        if (couponHelperBean.getIconRes() != 0) {
            iv_coupon_logo.setVisibility(View.VISIBLE);
            iv_coupon_logo.setBackgroundResource(couponHelperBean.getIconRes());
        } else {
            iv_coupon_logo.setVisibility(View.GONE);
        }
    }

    private void bindingFragment() {
        List<Fragment> fragments = new ArrayList<>();
        // true builds the used-coupon page and false the unused one, both for the same record.
        fragments.add(CouponSendStatusDetailFragment.newInstance(true, mPromotion));
        fragments.add(CouponSendStatusDetailFragment.newInstance(false, mPromotion));
        MarketingFragmentAdapter adapter = new MarketingFragmentAdapter(getSupportFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(adapter);
    }
}
