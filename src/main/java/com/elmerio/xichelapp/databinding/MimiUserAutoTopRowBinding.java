/*
 * Binds the mimi_user_auto_top_row layout, whose root is a ConstraintLayout, to ten typed
 * child-view fields. These are the same ids, cast to the same classes, that
 * ItemReturnVisitLogBinding binds inside its larger layout. inflate inflates the layout and hands
 * the root to bind. bind looks up each child in a fixed order and either returns a binding with
 * all fields non-null or throws a NullPointerException naming the first id that was not found.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.DrawableTextView;

public final class MimiUserAutoTopRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivAutoBrandLogo;

    /**
     * Although the name starts with iv, this holds an AppCompatTextView, matching the cast in
     * bind.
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
    public final DrawableTextView tvAutoLicense;

    @NonNull
    public final DrawableTextView tvRebate;

    @NonNull
    public final AppCompatTextView tvSignUserCard;

    @NonNull
    public final TextView tvUserName;

    /**
     * Private and called only from bind, after all ten lookups have succeeded.
     */
    private MimiUserAutoTopRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAutoBrandLogo,
            @NonNull AppCompatTextView ivNewCustomer, @NonNull AppCompatTextView ivRegularCustomer,
            @NonNull ImageView ivSignCoupon, @NonNull ImageView ivSignPhone,
            @NonNull ImageView ivSignWx, @NonNull DrawableTextView tvAutoLicense,
            @NonNull DrawableTextView tvRebate, @NonNull AppCompatTextView tvSignUserCard,
            @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.ivAutoBrandLogo = ivAutoBrandLogo;
        this.ivNewCustomer = ivNewCustomer;
        this.ivRegularCustomer = ivRegularCustomer;
        this.ivSignCoupon = ivSignCoupon;
        this.ivSignPhone = ivSignPhone;
        this.ivSignWx = ivSignWx;
        this.tvAutoLicense = tvAutoLicense;
        this.tvRebate = tvRebate;
        this.tvSignUserCard = tvSignUserCard;
        this.tvUserName = tvUserName;
    }

    /**
     * Returns the ConstraintLayout root handed to the constructor, unchanged for the life of the
     * binding.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the caller must place the returned root into a
     * hierarchy.
     */
    @NonNull
    public static MimiUserAutoTopRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MimiUserAutoTopRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root itself rather than the
        // parent; attachment is handled just below.
        View root = inflater.inflate(R.layout.mimi_user_auto_top_row, parent, false);
        // parent is dereferenced only in this branch, so it may be null when attachToParent is
        // false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes any already-inflated view, but the final cast requires rootView to be a
     * ConstraintLayout.
     */
    @NonNull
    public static MimiUserAutoTopRowBinding bind(@NonNull View rootView) {
        // Assigned before every lookup so a break leaves the failing id here; for example, with
        // iv_sign_wx missing, the first five lookups pass and the message names iv_sign_wx.
        int id;
        // A break jumps past the return below to the error path; the block otherwise ends only by
        // returning.
        missingId: {
            id = R.id.iv_auto_brand_logo;
            // Searches rootView and its descendants; an existing view of the wrong class throws
            // ClassCastException instead of the missing-id error.
            ImageView ivAutoBrandLogo = (ImageView) rootView.findViewById(id);
            if (ivAutoBrandLogo == null) {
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

            id = R.id.tv_auto_license;
            DrawableTextView tvAutoLicense = (DrawableTextView) rootView.findViewById(id);
            if (tvAutoLicense == null) {
                break missingId;
            }

            id = R.id.tv_rebate;
            DrawableTextView tvRebate = (DrawableTextView) rootView.findViewById(id);
            if (tvRebate == null) {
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

            // Reached only when none of the ten checks broke out, so every constructor argument is
            // non-null.
            return new MimiUserAutoTopRowBinding((ConstraintLayout) rootView, ivAutoBrandLogo, ivNewCustomer,
                    ivRegularCustomer, ivSignCoupon, ivSignPhone, ivSignWx, tvAutoLicense, tvRebate, tvSignUserCard,
                    tvUserName);
        }
        // Converts the numeric id back to its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
