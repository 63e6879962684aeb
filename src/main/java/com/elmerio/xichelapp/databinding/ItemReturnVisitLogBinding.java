/*
 * Binds the item_return_visit_log layout, whose root is a LinearLayout, to sixteen typed, final
 * child-view fields so callers can reach them without their own lookups. Both inflate overloads
 * inflate the layout and pass the resulting root to bind, and bind is the only caller of the
 * private constructor. bind looks up each child by id in a fixed order. It either returns a
 * binding with every field non-null or throws a NullPointerException naming the first id it could
 * not find. The fields are never reassigned, so one binding stays tied to one inflated view tree.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.CustomBgTextView;
import com.elmerio.xichelapp.view.DrawableTextView;

public final class ItemReturnVisitLogBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which returns this same object for the life of the
     * binding.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clTopInfo;

    @NonNull
    public final ImageView ivAutoBrandLogo;

    @NonNull
    public final ImageView ivChecker;

    /**
     * Although the name starts with iv, this holds an AppCompatTextView, matching the cast in
     * bind; changing the view's class in the layout requires changing that cast too.
     */
    @NonNull
    public final AppCompatTextView ivNewCustomer;

    @NonNull
    public final AppCompatTextView ivRegularCustomer;

    @NonNull
    public final ImageView ivSignCoupon;

    @NonNull
    public final ImageView ivSignPhone;

    @NonNull
    public final ImageView ivSignWx;

    @NonNull
    public final RelativeLayout rlReservationDate;

    @NonNull
    public final DrawableTextView tvAutoLicense;

    @NonNull
    public final CustomBgTextView tvDateDesc;

    @NonNull
    public final TextView tvLastMarketingLog;

    @NonNull
    public final DrawableTextView tvRebate;

    @NonNull
    public final TextView tvReservationTime;

    @NonNull
    public final AppCompatTextView tvSignUserCard;

    @NonNull
    public final TextView tvUserName;

    /**
     * Does no checks of its own: it relies on bind having already rejected every null lookup
     * before calling it.
     */
    private ItemReturnVisitLogBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clTopInfo,
            @NonNull ImageView ivAutoBrandLogo, @NonNull ImageView ivChecker,
            @NonNull AppCompatTextView ivNewCustomer, @NonNull AppCompatTextView ivRegularCustomer,
            @NonNull ImageView ivSignCoupon, @NonNull ImageView ivSignPhone, @NonNull ImageView ivSignWx,
            @NonNull RelativeLayout rlReservationDate, @NonNull DrawableTextView tvAutoLicense,
            @NonNull CustomBgTextView tvDateDesc, @NonNull TextView tvLastMarketingLog,
            @NonNull DrawableTextView tvRebate, @NonNull TextView tvReservationTime,
            @NonNull AppCompatTextView tvSignUserCard, @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.clTopInfo = clTopInfo;
        this.ivAutoBrandLogo = ivAutoBrandLogo;
        this.ivChecker = ivChecker;
        this.ivNewCustomer = ivNewCustomer;
        this.ivRegularCustomer = ivRegularCustomer;
        this.ivSignCoupon = ivSignCoupon;
        this.ivSignPhone = ivSignPhone;
        this.ivSignWx = ivSignWx;
        this.rlReservationDate = rlReservationDate;
        this.tvAutoLicense = tvAutoLicense;
        this.tvDateDesc = tvDateDesc;
        this.tvLastMarketingLog = tvLastMarketingLog;
        this.tvRebate = tvRebate;
        this.tvReservationTime = tvReservationTime;
        this.tvSignUserCard = tvSignUserCard;
        this.tvUserName = tvUserName;
    }

    /**
     * The covariant LinearLayout return type lets callers use layout-specific methods on the root
     * without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent-derived layout params and is not
     * attached; the caller must add it to a hierarchy.
     */
    @NonNull
    public static ItemReturnVisitLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReturnVisitLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // the parent, and bind can take it directly; the parent, when given, only supplies layout
        // params.
        View root = inflater.inflate(R.layout.item_return_visit_log, parent, false);
        // parent is dereferenced only in this branch, so a null parent is accepted whenever
        // attachToParent is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated view whose subtree has these ids, but the final cast requires
     * rootView itself to be a LinearLayout, or a ClassCastException follows after all lookups
     * succeed.
     */
    @NonNull
    public static ItemReturnVisitLogBinding bind(@NonNull View rootView) {
        // Assigned just before each lookup, so after a break it still holds the id that was not
        // found; for example, if only tv_rebate is absent, the first twelve lookups pass and id
        // equals R.id.tv_rebate at the break.
        int id;
        // A break leaves this labeled block and skips the return, landing on the error path; the
        // only other way out is the successful return at the end of the block.
        missingId: {
            id = R.id.cl_top_info;
            // findViewById searches rootView and its descendants; if a view with this id exists
            // but has another class, the cast throws ClassCastException instead of reaching the
            // missing-id error.
            ConstraintLayout clTopInfo = (ConstraintLayout) rootView.findViewById(id);
            if (clTopInfo == null) {
                break missingId;
            }

            id = R.id.iv_auto_brand_logo;
            ImageView ivAutoBrandLogo = (ImageView) rootView.findViewById(id);
            if (ivAutoBrandLogo == null) {
                break missingId;
            }

            id = R.id.iv_checker;
            ImageView ivChecker = (ImageView) rootView.findViewById(id);
            if (ivChecker == null) {
                break missingId;
            }

            id = R.id.iv_new_customer;
            AppCompatTextView ivNewCustomer = (AppCompatTextView) rootView.findViewById(id);
            if (ivNewCustomer == null) {
                break missingId;
            }

            id = R.id.iv_regular_customer;
            AppCompatTextView ivRegularCustomer = (AppCompatTextView) rootView.findViewById(id);
            if (ivRegularCustomer == null) {
                break missingId;
            }

            id = R.id.iv_sign_coupon;
            ImageView ivSignCoupon = (ImageView) rootView.findViewById(id);
            if (ivSignCoupon == null) {
                break missingId;
            }

            id = R.id.iv_sign_phone;
            ImageView ivSignPhone = (ImageView) rootView.findViewById(id);
            if (ivSignPhone == null) {
                break missingId;
            }

            id = R.id.iv_sign_wx;
            ImageView ivSignWx = (ImageView) rootView.findViewById(id);
            if (ivSignWx == null) {
                break missingId;
            }

            id = R.id.rl_reservation_date;
            RelativeLayout rlReservationDate = (RelativeLayout) rootView.findViewById(id);
            if (rlReservationDate == null) {
                break missingId;
            }

            id = R.id.tv_auto_license;
            DrawableTextView tvAutoLicense = (DrawableTextView) rootView.findViewById(id);
            if (tvAutoLicense == null) {
                break missingId;
            }

            id = R.id.tv_date_desc;
            CustomBgTextView tvDateDesc = (CustomBgTextView) rootView.findViewById(id);
            if (tvDateDesc == null) {
                break missingId;
            }

            id = R.id.tv_last_marketing_log;
            TextView tvLastMarketingLog = (TextView) rootView.findViewById(id);
            if (tvLastMarketingLog == null) {
                break missingId;
            }

            id = R.id.tv_rebate;
            DrawableTextView tvRebate = (DrawableTextView) rootView.findViewById(id);
            if (tvRebate == null) {
                break missingId;
            }

            id = R.id.tv_reservation_time;
            TextView tvReservationTime = (TextView) rootView.findViewById(id);
            if (tvReservationTime == null) {
                break missingId;
            }

            id = R.id.tv_sign_user_card;
            AppCompatTextView tvSignUserCard = (AppCompatTextView) rootView.findViewById(id);
            if (tvSignUserCard == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = (TextView) rootView.findViewById(id);
            if (tvUserName == null) {
                break missingId;
            }

            // Reached only when none of the sixteen checks broke out, so every constructor
            // argument is non-null.
            return new ItemReturnVisitLogBinding((LinearLayout) rootView, clTopInfo, ivAutoBrandLogo, ivChecker,
                    ivNewCustomer, ivRegularCustomer, ivSignCoupon, ivSignPhone, ivSignWx, rlReservationDate,
                    tvAutoLicense, tvDateDesc, tvLastMarketingLog, tvRebate, tvReservationTime, tvSignUserCard,
                    tvUserName);
        }
        // getResourceName turns the numeric id back into its full package:type/entry name so the
        // message identifies the missing view by name.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned for a layout that lacks any required child, so callers never
        // receive a binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
