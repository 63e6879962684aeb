/*
 * Binds the item_user_car_detail_business layout, whose root is a ConstraintLayout, to nine typed
 * child-view fields: text views, image views, a DrawableTextView and a FrameLayout. inflate
 * creates the layout and passes the root to bind, which resolves each child by id in declaration
 * order. bind then either returns a fully populated binding or throws a NullPointerException
 * naming the first id it could not find. The fields are final and non-null, so a binding is fixed
 * to one view tree.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.DrawableTextView;

public final class ItemUserCarDetailBusinessBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DrawableTextView dtvInsuranceTitle;

    /**
     * Cast to FrameLayout in bind; if the layout changes this view's class, that cast fails with
     * ClassCastException.
     */
    @NonNull
    public final FrameLayout glVipMarkLayer;

    @NonNull
    public final ImageView ivInsuranceLock;

    @NonNull
    public final ImageView ivUserCarDetailInsuranceEdit;

    @NonNull
    public final TextView tvBusinessExpiredValue;

    @NonNull
    public final TextView tvBusinessTitle;

    @NonNull
    public final TextView tvForceExpiredValue;

    @NonNull
    public final TextView tvForceTitle;

    @NonNull
    public final TextView tvUserCarDetailItemStatus;

    /**
     * Private and called only from bind, after every lookup has succeeded, so no null checks are
     * repeated here.
     */
    private ItemUserCarDetailBusinessBinding(@NonNull ConstraintLayout rootView,
            @NonNull DrawableTextView dtvInsuranceTitle, @NonNull FrameLayout glVipMarkLayer,
            @NonNull ImageView ivInsuranceLock, @NonNull ImageView ivUserCarDetailInsuranceEdit,
            @NonNull TextView tvBusinessExpiredValue, @NonNull TextView tvBusinessTitle,
            @NonNull TextView tvForceExpiredValue, @NonNull TextView tvForceTitle,
            @NonNull TextView tvUserCarDetailItemStatus) {
        this.rootView = rootView;
        this.dtvInsuranceTitle = dtvInsuranceTitle;
        this.glVipMarkLayer = glVipMarkLayer;
        this.ivInsuranceLock = ivInsuranceLock;
        this.ivUserCarDetailInsuranceEdit = ivUserCarDetailInsuranceEdit;
        this.tvBusinessExpiredValue = tvBusinessExpiredValue;
        this.tvBusinessTitle = tvBusinessTitle;
        this.tvForceExpiredValue = tvForceExpiredValue;
        this.tvForceTitle = tvForceTitle;
        this.tvUserCarDetailItemStatus = tvUserCarDetailItemStatus;
    }

    /**
     * Returns the ConstraintLayout that bind received and cast; it is the same object on every
     * call.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent and no attachment, so the root carries no parent-derived
     * layout params until the caller adds it somewhere.
     */
    @NonNull
    public static ItemUserCarDetailBusinessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserCarDetailBusinessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root itself; attaching
        // through addView afterwards keeps bind working on that root and not on the parent.
        View root = inflater.inflate(R.layout.item_user_car_detail_business, parent, false);
        // parent is used only in this branch, so a null parent is accepted when attachToParent is
        // false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view, but the cast before construction requires rootView to be a
     * ConstraintLayout.
     */
    @NonNull
    public static ItemUserCarDetailBusinessBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress so the error path can name exactly the missing
        // view; for example, if only iv_insurance_lock is absent, the first two lookups pass and
        // id equals R.id.iv_insurance_lock when the break happens.
        int id;
        missingId: {
            id = R.id.dtv_insurance_title;
            // Searches rootView and its subtree; a view with this id but of another class makes
            // the cast throw ClassCastException.
            DrawableTextView dtvInsuranceTitle = (DrawableTextView) rootView.findViewById(id);
            if (dtvInsuranceTitle == null) {
                break missingId;
            }

            id = R.id.gl_vip_mark_layer;
            FrameLayout glVipMarkLayer = (FrameLayout) rootView.findViewById(id);
            if (glVipMarkLayer == null) {
                break missingId;
            }

            id = R.id.iv_insurance_lock;
            ImageView ivInsuranceLock = (ImageView) rootView.findViewById(id);
            if (ivInsuranceLock == null) {
                break missingId;
            }

            id = R.id.iv_user_car_detail_insurance_edit;
            ImageView ivUserCarDetailInsuranceEdit = (ImageView) rootView.findViewById(id);
            if (ivUserCarDetailInsuranceEdit == null) {
                break missingId;
            }

            id = R.id.tv_business_expired_value;
            TextView tvBusinessExpiredValue = (TextView) rootView.findViewById(id);
            if (tvBusinessExpiredValue == null) {
                break missingId;
            }

            id = R.id.tv_business_title;
            TextView tvBusinessTitle = (TextView) rootView.findViewById(id);
            if (tvBusinessTitle == null) {
                break missingId;
            }

            id = R.id.tv_force_expired_value;
            TextView tvForceExpiredValue = (TextView) rootView.findViewById(id);
            if (tvForceExpiredValue == null) {
                break missingId;
            }

            id = R.id.tv_force_title;
            TextView tvForceTitle = (TextView) rootView.findViewById(id);
            if (tvForceTitle == null) {
                break missingId;
            }

            id = R.id.tv_user_car_detail_item_status;
            TextView tvUserCarDetailItemStatus = (TextView) rootView.findViewById(id);
            if (tvUserCarDetailItemStatus == null) {
                break missingId;
            }

            // Only reachable when all nine checks passed, so every argument is non-null.
            return new ItemUserCarDetailBusinessBinding((ConstraintLayout) rootView, dtvInsuranceTitle, glVipMarkLayer,
                    ivInsuranceLock, ivUserCarDetailInsuranceEdit, tvBusinessExpiredValue, tvBusinessTitle,
                    tvForceExpiredValue, tvForceTitle, tvUserCarDetailItemStatus);
        }
        // Converts the numeric id back to its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning, so callers never get a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
