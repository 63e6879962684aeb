/*
 * Holds typed references to the views of the activity_marketing_robot_detail_edit layout, so
 * callers read fields instead of calling findViewById themselves. Control enters through one of
 * the two inflate methods, which inflate the layout and pass its root to bind, or through bind
 * directly when the view tree already exists. bind looks up each ID in a fixed order inside one
 * labeled block. It either calls the private constructor with all the results or, at the first
 * miss, throws with that ID's resource name. After construction no reference changes, and getRoot
 * always returns the same root LinearLayout.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.CustomBgTextView;
import com.elmerio.xichelapp.view.FixedHeightViewPager;
import com.elmerio.xichelapp.view.SwitchButton;

/**
 * Meets the ViewBinding contract by returning the root LinearLayout from getRoot. Instances come
 * only from bind, because the constructor is private, so every object of this class has passed all
 * of bind's null checks.
 */
public final class ActivityMarketingRobotDetailEditBinding implements ViewBinding {
    /**
     * Private because ViewBinding exposes the root through getRoot. It is typed LinearLayout
     * because bind casts the root it receives to that class, so the layout's top element must be a
     * LinearLayout or a subclass, or bind fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Stores the nested binding built from the view with ID action_bar, not that view itself, so
     * callers reach the included layout's children through the nested binding's own members.
     */
    @NonNull
    public final ActionBarBinding actionBar;

    /**
     * Each FrameLayout field is filled by findViewById with the matching fl_ ID. bind assigns the
     * generic result to a FrameLayout variable, which adds a runtime cast, so an element of
     * another class under that ID throws ClassCastException before the missing-ID path is reached.
     */
    @NonNull
    public final FrameLayout flAgeValue;

    @NonNull
    public final FrameLayout flCardCustomer;

    @NonNull
    public final FrameLayout flEnergyType;

    @NonNull
    public final FrameLayout flEnterTimes;

    @NonNull
    public final FrameLayout flMinIntervalDay;

    @NonNull
    public final FrameLayout flNoticeTime;

    @NonNull
    public final FrameLayout flPurchasePrice;

    @NonNull
    public final FrameLayout flSinceLastTime;

    /**
     * The ImageView fields follow the same rule: the element under iv_icon_tip or
     * iv_marketing_robot_download must be an ImageView or a subclass of it.
     */
    @NonNull
    public final ImageView ivIconTip;

    @NonNull
    public final ImageView ivMarketingRobotDownload;

    /**
     * The line fields are typed as plain View, so any element class satisfies these lookups, and
     * only a missing ID makes bind fail for them.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final View line11;

    @NonNull
    public final View line2;

    @NonNull
    public final View line3;

    @NonNull
    public final View lineCard;

    @NonNull
    public final View lineLast;

    /**
     * The LinearLayout fields are cast at assignment in bind, so changing one of these elements in
     * the XML to another layout class also means changing the field type, the constructor
     * parameter and the local in bind.
     */
    @NonNull
    public final LinearLayout llCustomerCharacteristic;

    @NonNull
    public final LinearLayout llPreVp;

    @NonNull
    public final LinearLayout llPromotionalPictureDownload;

    @NonNull
    public final LinearLayout llSendWay;

    @NonNull
    public final LinearLayout llSetCouponsForEditting;

    @NonNull
    public final LinearLayout llSmsRegion;

    /**
     * Declared as RelativeLayout even though it shares a prefix with the LinearLayout fields, so
     * the element with ID ll_switch must be a RelativeLayout for the cast in bind to pass.
     */
    @NonNull
    public final RelativeLayout llSwitch;

    @NonNull
    public final LinearLayout llWxRegion;

    @NonNull
    public final RelativeLayout rlBaseSetting;

    @NonNull
    public final RelativeLayout rlCouponInfo;

    @NonNull
    public final RelativeLayout rlMarketingRobotActivityEditTip;

    @NonNull
    public final RelativeLayout rlMore;

    @NonNull
    public final RelativeLayout rlPromotionalPicture;

    @NonNull
    public final RelativeLayout rlSendWay;

    /**
     * bind only looks this RecyclerView up and attaches nothing to it, so any adapter setup is
     * left to the code that holds this binding.
     */
    @NonNull
    public final RecyclerView rvCoupons;

    /**
     * Typed as the project's own SwitchButton class, so callers can use that class's methods
     * without casting. The element under sb_do_open must be that class or a subclass.
     */
    @NonNull
    public final SwitchButton sbDoOpen;

    @NonNull
    public final TextView tvAutoAgeValue;

    @NonNull
    public final TextView tvBaseSettingTitle;

    @NonNull
    public final TextView tvCardCustomerValue;

    @NonNull
    public final TextView tvCouponInfoTitle;

    @NonNull
    public final TextView tvCouponTip;

    @NonNull
    public final TextView tvDoOpen;

    @NonNull
    public final TextView tvEnergyTypeValue;

    @NonNull
    public final TextView tvEnterTimesValue;

    @NonNull
    public final TextView tvMarketingDownTip;

    @NonNull
    public final TextView tvMarketingRobotDownload;

    @NonNull
    public final TextView tvMinInterval;

    @NonNull
    public final TextView tvNoFollowDetail;

    @NonNull
    public final TextView tvNoticeTimeValue;

    /**
     * Typed as CustomBgTextView rather than TextView, so the element under tv_official_account
     * must be that class. The same holds for tvSms.
     */
    @NonNull
    public final CustomBgTextView tvOfficialAccount;

    @NonNull
    public final TextView tvOpenClose;

    @NonNull
    public final TextView tvPromotionalPictureTitle;

    @NonNull
    public final TextView tvPurchasePriceValue;

    @NonNull
    public final TextView tvSendWayTitle;

    @NonNull
    public final TextView tvSinceLastTimeValue;

    @NonNull
    public final CustomBgTextView tvSms;

    @NonNull
    public final TextView tvSmsTitle;

    @NonNull
    public final TextView tvTitleNoFollow;

    @NonNull
    public final TextView tvVipRelationTip;

    @NonNull
    public final TextView tvWithoutCoupon;

    @NonNull
    public final TextView tvWxTitle;

    @NonNull
    public final View vSmsLine;

    @NonNull
    public final View vWxLine;

    /**
     * Typed as FixedHeightViewPager, so the element under vp_marketing_msg_preview must be that
     * class. Like rvCoupons, it gets no adapter from this binding.
     */
    @NonNull
    public final FixedHeightViewPager vpMarketingMsgPreview;

    /**
     * Private, so bind is the only caller, and bind passes nothing here until every lookup has
     * returned non-null. Adding or removing a view means editing four places in step: the field
     * list, this signature, these assignments and the argument list in bind.
     */
    private ActivityMarketingRobotDetailEditBinding(@NonNull LinearLayout rootView,
            @NonNull ActionBarBinding actionBar, @NonNull FrameLayout flAgeValue,
            @NonNull FrameLayout flCardCustomer, @NonNull FrameLayout flEnergyType,
            @NonNull FrameLayout flEnterTimes, @NonNull FrameLayout flMinIntervalDay,
            @NonNull FrameLayout flNoticeTime, @NonNull FrameLayout flPurchasePrice,
            @NonNull FrameLayout flSinceLastTime, @NonNull ImageView ivIconTip,
            @NonNull ImageView ivMarketingRobotDownload, @NonNull View line1, @NonNull View line11,
            @NonNull View line2, @NonNull View line3, @NonNull View lineCard,
            @NonNull View lineLast, @NonNull LinearLayout llCustomerCharacteristic,
            @NonNull LinearLayout llPreVp, @NonNull LinearLayout llPromotionalPictureDownload,
            @NonNull LinearLayout llSendWay, @NonNull LinearLayout llSetCouponsForEditting,
            @NonNull LinearLayout llSmsRegion, @NonNull RelativeLayout llSwitch,
            @NonNull LinearLayout llWxRegion, @NonNull RelativeLayout rlBaseSetting,
            @NonNull RelativeLayout rlCouponInfo, @NonNull RelativeLayout rlMarketingRobotActivityEditTip,
            @NonNull RelativeLayout rlMore, @NonNull RelativeLayout rlPromotionalPicture,
            @NonNull RelativeLayout rlSendWay, @NonNull RecyclerView rvCoupons,
            @NonNull SwitchButton sbDoOpen, @NonNull TextView tvAutoAgeValue,
            @NonNull TextView tvBaseSettingTitle, @NonNull TextView tvCardCustomerValue,
            @NonNull TextView tvCouponInfoTitle, @NonNull TextView tvCouponTip,
            @NonNull TextView tvDoOpen, @NonNull TextView tvEnergyTypeValue,
            @NonNull TextView tvEnterTimesValue, @NonNull TextView tvMarketingDownTip,
            @NonNull TextView tvMarketingRobotDownload, @NonNull TextView tvMinInterval,
            @NonNull TextView tvNoFollowDetail, @NonNull TextView tvNoticeTimeValue,
            @NonNull CustomBgTextView tvOfficialAccount, @NonNull TextView tvOpenClose,
            @NonNull TextView tvPromotionalPictureTitle, @NonNull TextView tvPurchasePriceValue,
            @NonNull TextView tvSendWayTitle, @NonNull TextView tvSinceLastTimeValue,
            @NonNull CustomBgTextView tvSms, @NonNull TextView tvSmsTitle,
            @NonNull TextView tvTitleNoFollow, @NonNull TextView tvVipRelationTip,
            @NonNull TextView tvWithoutCoupon, @NonNull TextView tvWxTitle, @NonNull View vSmsLine,
            @NonNull View vWxLine, @NonNull FixedHeightViewPager vpMarketingMsgPreview) {
        // These are plain assignments with no checks. The @NonNull promise on each field rests
        // entirely on bind having rejected every null before this call.
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.flAgeValue = flAgeValue;
        this.flCardCustomer = flCardCustomer;
        this.flEnergyType = flEnergyType;
        this.flEnterTimes = flEnterTimes;
        this.flMinIntervalDay = flMinIntervalDay;
        this.flNoticeTime = flNoticeTime;
        this.flPurchasePrice = flPurchasePrice;
        this.flSinceLastTime = flSinceLastTime;
        this.ivIconTip = ivIconTip;
        this.ivMarketingRobotDownload = ivMarketingRobotDownload;
        this.line1 = line1;
        this.line11 = line11;
        this.line2 = line2;
        this.line3 = line3;
        this.lineCard = lineCard;
        this.lineLast = lineLast;
        this.llCustomerCharacteristic = llCustomerCharacteristic;
        this.llPreVp = llPreVp;
        this.llPromotionalPictureDownload = llPromotionalPictureDownload;
        this.llSendWay = llSendWay;
        this.llSetCouponsForEditting = llSetCouponsForEditting;
        this.llSmsRegion = llSmsRegion;
        this.llSwitch = llSwitch;
        this.llWxRegion = llWxRegion;
        this.rlBaseSetting = rlBaseSetting;
        this.rlCouponInfo = rlCouponInfo;
        this.rlMarketingRobotActivityEditTip = rlMarketingRobotActivityEditTip;
        this.rlMore = rlMore;
        this.rlPromotionalPicture = rlPromotionalPicture;
        this.rlSendWay = rlSendWay;
        this.rvCoupons = rvCoupons;
        this.sbDoOpen = sbDoOpen;
        this.tvAutoAgeValue = tvAutoAgeValue;
        this.tvBaseSettingTitle = tvBaseSettingTitle;
        this.tvCardCustomerValue = tvCardCustomerValue;
        this.tvCouponInfoTitle = tvCouponInfoTitle;
        this.tvCouponTip = tvCouponTip;
        this.tvDoOpen = tvDoOpen;
        this.tvEnergyTypeValue = tvEnergyTypeValue;
        this.tvEnterTimesValue = tvEnterTimesValue;
        this.tvMarketingDownTip = tvMarketingDownTip;
        this.tvMarketingRobotDownload = tvMarketingRobotDownload;
        this.tvMinInterval = tvMinInterval;
        this.tvNoFollowDetail = tvNoFollowDetail;
        this.tvNoticeTimeValue = tvNoticeTimeValue;
        this.tvOfficialAccount = tvOfficialAccount;
        this.tvOpenClose = tvOpenClose;
        this.tvPromotionalPictureTitle = tvPromotionalPictureTitle;
        this.tvPurchasePriceValue = tvPurchasePriceValue;
        this.tvSendWayTitle = tvSendWayTitle;
        this.tvSinceLastTimeValue = tvSinceLastTimeValue;
        this.tvSms = tvSms;
        this.tvSmsTitle = tvSmsTitle;
        this.tvTitleNoFollow = tvTitleNoFollow;
        this.tvVipRelationTip = tvVipRelationTip;
        this.tvWithoutCoupon = tvWithoutCoupon;
        this.tvWxTitle = tvWxTitle;
        this.vSmsLine = vSmsLine;
        this.vWxLine = vWxLine;
        this.vpMarketingMsgPreview = vpMarketingMsgPreview;
    }

    /**
     * Required by ViewBinding. This is the view a caller shows, for example by passing it to
     * setContentView or by adding it to a parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the exact view that bind received, now viewed as a LinearLayout, so identity
        // checks against the inflated root hold.
        return rootView;
    }

    /**
     * Shorthand for inflate with no parent and no attaching. With a null parent the inflater has
     * no parent from which to build layout params for the root, and nothing is added to any view
     * group.
     */
    @NonNull
    public static ActivityMarketingRobotDetailEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates and binds in one call. When attachToParent is true, parent must not be null,
     * because the method calls parent.addView on it.
     */
    @NonNull
    public static ActivityMarketingRobotDetailEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when the caller asks to attach. The parent only
        // supplies layout params for the root, and inflate returns the layout's own root rather
        // than the parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.activity_marketing_robot_detail_edit, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation keeps root equal to the layout root while still
            // honouring attachToParent. With attachToParent true and a null parent, this line
            // throws NullPointerException.
            parent.addView(root);
        }
        // bind runs after any addView, so if an ID is missing, the exception comes after the root
        // has already been added to parent.
        return bind(root);
    }

    /**
     * Builds the binding from any existing view tree, not only one made by inflate. The root must
     * be a LinearLayout, and every listed ID must appear somewhere at or below it.
     */
    @NonNull
    public static ActivityMarketingRobotDetailEditBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A labeled block used as a forward jump. Each failed lookup breaks out to the error path
        // below with id still set, while a full run returns from inside the block. So the code
        // after the block runs only on a miss.
        missingId: {
            // Checked first, so when several IDs are missing the message names action_bar.
            // findViewById checks rootView itself and then its descendants, child by child, and
            // returns the first match.
            id = R.id.action_bar;
            View actionBar = rootView.findViewById(id);
            if (actionBar == null) {
                break missingId;
            }
            // Reached only after the null check, so ActionBarBinding.bind never receives null from
            // this path.
            ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

            // From here each step has the same three parts: set id, look the view up, break on
            // null. id must be assigned before the lookup, or a miss would report the previous
            // view's name instead.
            id = R.id.fl_age_value;
            FrameLayout flAgeValue = rootView.findViewById(id);
            if (flAgeValue == null) {
                break missingId;
            }

            // For example, if fl_age_value is found but fl_card_customer is not, id equals
            // R.id.fl_card_customer when the break runs, so the thrown message names
            // fl_card_customer, and no later ID is looked up.
            id = R.id.fl_card_customer;
            FrameLayout flCardCustomer = rootView.findViewById(id);
            if (flCardCustomer == null) {
                break missingId;
            }

            id = R.id.fl_energy_type;
            FrameLayout flEnergyType = rootView.findViewById(id);
            if (flEnergyType == null) {
                break missingId;
            }

            id = R.id.fl_enter_times;
            FrameLayout flEnterTimes = rootView.findViewById(id);
            if (flEnterTimes == null) {
                break missingId;
            }

            id = R.id.fl_min_interval_day;
            FrameLayout flMinIntervalDay = rootView.findViewById(id);
            if (flMinIntervalDay == null) {
                break missingId;
            }

            id = R.id.fl_notice_time;
            FrameLayout flNoticeTime = rootView.findViewById(id);
            if (flNoticeTime == null) {
                break missingId;
            }

            id = R.id.fl_purchase_price;
            FrameLayout flPurchasePrice = rootView.findViewById(id);
            if (flPurchasePrice == null) {
                break missingId;
            }

            id = R.id.fl_since_last_time;
            FrameLayout flSinceLastTime = rootView.findViewById(id);
            if (flSinceLastTime == null) {
                break missingId;
            }

            id = R.id.iv_icon_tip;
            ImageView ivIconTip = rootView.findViewById(id);
            if (ivIconTip == null) {
                break missingId;
            }

            id = R.id.iv_marketing_robot_download;
            ImageView ivMarketingRobotDownload = rootView.findViewById(id);
            if (ivMarketingRobotDownload == null) {
                break missingId;
            }

            // Typed as View, so this lookup fails only when the ID is absent, never because of the
            // element's class.
            id = R.id.line_1;
            View line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line_11;
            View line11 = rootView.findViewById(id);
            if (line11 == null) {
                break missingId;
            }

            id = R.id.line_2;
            View line2 = rootView.findViewById(id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line_3;
            View line3 = rootView.findViewById(id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.line_card;
            View lineCard = rootView.findViewById(id);
            if (lineCard == null) {
                break missingId;
            }

            id = R.id.line_last;
            View lineLast = rootView.findViewById(id);
            if (lineLast == null) {
                break missingId;
            }

            id = R.id.ll_customer_characteristic;
            LinearLayout llCustomerCharacteristic = rootView.findViewById(id);
            if (llCustomerCharacteristic == null) {
                break missingId;
            }

            id = R.id.ll_pre_vp;
            LinearLayout llPreVp = rootView.findViewById(id);
            if (llPreVp == null) {
                break missingId;
            }

            id = R.id.ll_promotional_picture_download;
            LinearLayout llPromotionalPictureDownload = rootView.findViewById(id);
            if (llPromotionalPictureDownload == null) {
                break missingId;
            }

            id = R.id.ll_send_way;
            LinearLayout llSendWay = rootView.findViewById(id);
            if (llSendWay == null) {
                break missingId;
            }

            id = R.id.ll_set_coupons_for_editting;
            LinearLayout llSetCouponsForEditting = rootView.findViewById(id);
            if (llSetCouponsForEditting == null) {
                break missingId;
            }

            id = R.id.ll_sms_region;
            LinearLayout llSmsRegion = rootView.findViewById(id);
            if (llSmsRegion == null) {
                break missingId;
            }

            // The assignment to RelativeLayout checks the class at runtime. A LinearLayout under
            // this ID would throw ClassCastException here rather than reach the missing-ID
            // message.
            id = R.id.ll_switch;
            RelativeLayout llSwitch = rootView.findViewById(id);
            if (llSwitch == null) {
                break missingId;
            }

            id = R.id.ll_wx_region;
            LinearLayout llWxRegion = rootView.findViewById(id);
            if (llWxRegion == null) {
                break missingId;
            }

            id = R.id.rl_base_setting;
            RelativeLayout rlBaseSetting = rootView.findViewById(id);
            if (rlBaseSetting == null) {
                break missingId;
            }

            id = R.id.rl_coupon_info;
            RelativeLayout rlCouponInfo = rootView.findViewById(id);
            if (rlCouponInfo == null) {
                break missingId;
            }

            id = R.id.rl_marketing_robot_activity_edit_tip;
            RelativeLayout rlMarketingRobotActivityEditTip = rootView.findViewById(id);
            if (rlMarketingRobotActivityEditTip == null) {
                break missingId;
            }

            id = R.id.rl_more;
            RelativeLayout rlMore = rootView.findViewById(id);
            if (rlMore == null) {
                break missingId;
            }

            id = R.id.rl_promotional_picture;
            RelativeLayout rlPromotionalPicture = rootView.findViewById(id);
            if (rlPromotionalPicture == null) {
                break missingId;
            }

            id = R.id.rl_send_way;
            RelativeLayout rlSendWay = rootView.findViewById(id);
            if (rlSendWay == null) {
                break missingId;
            }

            // Duplicate IDs are not detected. findViewById returns the first match in traversal
            // order, and any later view with the same ID cannot be reached through this binding.
            id = R.id.rv_coupons;
            RecyclerView rvCoupons = rootView.findViewById(id);
            if (rvCoupons == null) {
                break missingId;
            }

            // The result of findViewById is cast to SwitchButton on assignment, so an element of
            // another class under sb_do_open throws ClassCastException here.
            id = R.id.sb_do_open;
            SwitchButton sbDoOpen = rootView.findViewById(id);
            if (sbDoOpen == null) {
                break missingId;
            }

            id = R.id.tv_auto_age_value;
            TextView tvAutoAgeValue = rootView.findViewById(id);
            if (tvAutoAgeValue == null) {
                break missingId;
            }

            id = R.id.tv_base_setting_title;
            TextView tvBaseSettingTitle = rootView.findViewById(id);
            if (tvBaseSettingTitle == null) {
                break missingId;
            }

            id = R.id.tv_card_customer_value;
            TextView tvCardCustomerValue = rootView.findViewById(id);
            if (tvCardCustomerValue == null) {
                break missingId;
            }

            id = R.id.tv_coupon_info_title;
            TextView tvCouponInfoTitle = rootView.findViewById(id);
            if (tvCouponInfoTitle == null) {
                break missingId;
            }

            id = R.id.tv_coupon_tip;
            TextView tvCouponTip = rootView.findViewById(id);
            if (tvCouponTip == null) {
                break missingId;
            }

            id = R.id.tv_do_open;
            TextView tvDoOpen = rootView.findViewById(id);
            if (tvDoOpen == null) {
                break missingId;
            }

            id = R.id.tv_energy_type_value;
            TextView tvEnergyTypeValue = rootView.findViewById(id);
            if (tvEnergyTypeValue == null) {
                break missingId;
            }

            id = R.id.tv_enter_times_value;
            TextView tvEnterTimesValue = rootView.findViewById(id);
            if (tvEnterTimesValue == null) {
                break missingId;
            }

            id = R.id.tv_marketing_down_tip;
            TextView tvMarketingDownTip = rootView.findViewById(id);
            if (tvMarketingDownTip == null) {
                break missingId;
            }

            id = R.id.tv_marketing_robot_download;
            TextView tvMarketingRobotDownload = rootView.findViewById(id);
            if (tvMarketingRobotDownload == null) {
                break missingId;
            }

            id = R.id.tv_min_interval;
            TextView tvMinInterval = rootView.findViewById(id);
            if (tvMinInterval == null) {
                break missingId;
            }

            id = R.id.tv_no_follow_detail;
            TextView tvNoFollowDetail = rootView.findViewById(id);
            if (tvNoFollowDetail == null) {
                break missingId;
            }

            id = R.id.tv_notice_time_value;
            TextView tvNoticeTimeValue = rootView.findViewById(id);
            if (tvNoticeTimeValue == null) {
                break missingId;
            }

            // Cast to CustomBgTextView on assignment. A plain TextView under tv_official_account
            // would pass as a view but fail this cast with ClassCastException.
            id = R.id.tv_official_account;
            CustomBgTextView tvOfficialAccount = rootView.findViewById(id);
            if (tvOfficialAccount == null) {
                break missingId;
            }

            id = R.id.tv_open_close;
            TextView tvOpenClose = rootView.findViewById(id);
            if (tvOpenClose == null) {
                break missingId;
            }

            id = R.id.tv_promotional_picture_title;
            TextView tvPromotionalPictureTitle = rootView.findViewById(id);
            if (tvPromotionalPictureTitle == null) {
                break missingId;
            }

            id = R.id.tv_purchase_price_value;
            TextView tvPurchasePriceValue = rootView.findViewById(id);
            if (tvPurchasePriceValue == null) {
                break missingId;
            }

            id = R.id.tv_send_way_title;
            TextView tvSendWayTitle = rootView.findViewById(id);
            if (tvSendWayTitle == null) {
                break missingId;
            }

            id = R.id.tv_since_last_time_value;
            TextView tvSinceLastTimeValue = rootView.findViewById(id);
            if (tvSinceLastTimeValue == null) {
                break missingId;
            }

            id = R.id.tv_sms;
            CustomBgTextView tvSms = rootView.findViewById(id);
            if (tvSms == null) {
                break missingId;
            }

            id = R.id.tv_sms_title;
            TextView tvSmsTitle = rootView.findViewById(id);
            if (tvSmsTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_no_follow;
            TextView tvTitleNoFollow = rootView.findViewById(id);
            if (tvTitleNoFollow == null) {
                break missingId;
            }

            id = R.id.tv_vip_relation_tip;
            TextView tvVipRelationTip = rootView.findViewById(id);
            if (tvVipRelationTip == null) {
                break missingId;
            }

            id = R.id.tv_without_coupon;
            TextView tvWithoutCoupon = rootView.findViewById(id);
            if (tvWithoutCoupon == null) {
                break missingId;
            }

            id = R.id.tv_wx_title;
            TextView tvWxTitle = rootView.findViewById(id);
            if (tvWxTitle == null) {
                break missingId;
            }

            id = R.id.v_sms_line;
            View vSmsLine = rootView.findViewById(id);
            if (vSmsLine == null) {
                break missingId;
            }

            id = R.id.v_wx_line;
            View vWxLine = rootView.findViewById(id);
            if (vWxLine == null) {
                break missingId;
            }

            // This is the final lookup. Only when it succeeds does control reach the constructor
            // call, so every reference passed there is non-null.
            id = R.id.vp_marketing_msg_preview;
            FixedHeightViewPager vpMarketingMsgPreview = rootView.findViewById(id);
            if (vpMarketingMsgPreview == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout, and a different root class throws
            // ClassCastException here, after every lookup has succeeded. The arguments must follow
            // the constructor's parameter order exactly. Many share a type such as TextView or
            // View, so a swapped pair would still compile and silently bind the wrong fields.
            return new ActivityMarketingRobotDetailEditBinding((LinearLayout) rootView, binding_actionBar,
                    flAgeValue, flCardCustomer, flEnergyType, flEnterTimes, flMinIntervalDay,
                    flNoticeTime, flPurchasePrice, flSinceLastTime, ivIconTip,
                    ivMarketingRobotDownload, line1, line11, line2, line3, lineCard, lineLast,
                    llCustomerCharacteristic, llPreVp, llPromotionalPictureDownload, llSendWay,
                    llSetCouponsForEditting, llSmsRegion, llSwitch, llWxRegion, rlBaseSetting,
                    rlCouponInfo, rlMarketingRobotActivityEditTip, rlMore, rlPromotionalPicture,
                    rlSendWay, rvCoupons, sbDoOpen, tvAutoAgeValue, tvBaseSettingTitle,
                    tvCardCustomerValue, tvCouponInfoTitle, tvCouponTip, tvDoOpen, tvEnergyTypeValue,
                    tvEnterTimesValue, tvMarketingDownTip, tvMarketingRobotDownload, tvMinInterval,
                    tvNoFollowDetail, tvNoticeTimeValue, tvOfficialAccount, tvOpenClose,
                    tvPromotionalPictureTitle, tvPurchasePriceValue, tvSendWayTitle,
                    tvSinceLastTimeValue, tvSms, tvSmsTitle, tvTitleNoFollow, tvVipRelationTip,
                    tvWithoutCoupon, tvWxTitle, vSmsLine, vWxLine, vpMarketingMsgPreview);
        }
        // getResourceName gives the full "package:type/entry" form. For example, if the first
        // FrameLayout is absent the message ends in "com.elmerio.xichelapp:id/fl_age_value", so it
        // names the exact R entry that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so bind either yields a fully populated binding or
        // fails. Callers never receive a partly bound object, and the inflate methods pass the
        // same exception on to their callers.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
