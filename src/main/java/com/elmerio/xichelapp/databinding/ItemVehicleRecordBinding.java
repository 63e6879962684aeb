/*
 * Binds the item_vehicle_record layout, whose root is a LinearLayout, to two image views and two
 * text views held in final fields. inflate produces the root and delegates to bind. bind finds
 * each child by id in order and throws a NullPointerException naming the first missing one, so a
 * returned binding never has a null field.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

public final class ItemVehicleRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCarLogo;

    @NonNull
    public final ImageView ivPhoneLogo;

    /**
     * Bound here as a plain TextView; ItemReturnVisitLogBinding casts the same id to
     * DrawableTextView, which works because each lookup is confined to its own layout's tree.
     */
    @NonNull
    public final TextView tvAutoLicense;

    @NonNull
    public final TextView tvShootingTime;

    private ItemVehicleRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCarLogo,
            @NonNull ImageView ivPhoneLogo, @NonNull TextView tvAutoLicense,
            @NonNull TextView tvShootingTime) {
        this.rootView = rootView;
        this.ivCarLogo = ivCarLogo;
        this.ivPhoneLogo = ivPhoneLogo;
        this.tvAutoLicense = tvAutoLicense;
        this.tvShootingTime = tvShootingTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVehicleRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVehicleRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so the inflater returns this layout's root; attachment, if
        // requested, happens through addView below.
        View root = inflater.inflate(R.layout.item_vehicle_record, parent, false);
        // parent is dereferenced only when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVehicleRecordBinding bind(@NonNull View rootView) {
        // Set before each lookup so a break leaves it at the missing view's id; for example, with
        // tv_shooting_time absent, the first three lookups succeed and the message names
        // tv_shooting_time.
        int id;
        missingId: {
            id = R.id.iv_car_logo;
            ImageView ivCarLogo = (ImageView) rootView.findViewById(id);
            if (ivCarLogo == null) {
                break missingId;
            }

            id = R.id.iv_phone_logo;
            ImageView ivPhoneLogo = (ImageView) rootView.findViewById(id);
            if (ivPhoneLogo == null) {
                break missingId;
            }

            id = R.id.tv_auto_license;
            TextView tvAutoLicense = (TextView) rootView.findViewById(id);
            if (tvAutoLicense == null) {
                break missingId;
            }

            id = R.id.tv_shooting_time;
            TextView tvShootingTime = (TextView) rootView.findViewById(id);
            if (tvShootingTime == null) {
                break missingId;
            }

            // The LinearLayout cast here means a root of another class is rejected with
            // ClassCastException only after all four lookups succeed.
            return new ItemVehicleRecordBinding((LinearLayout) rootView, ivCarLogo, ivPhoneLogo, tvAutoLicense,
                    tvShootingTime);
        }
        // Turns the numeric id into its resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
