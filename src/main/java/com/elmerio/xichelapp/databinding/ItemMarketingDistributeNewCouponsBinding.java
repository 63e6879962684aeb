/*
 * Binds the item_marketing_distribute_new_coupons layout, rooted in a RelativeLayout, to two
 * ImageViews and one TextView. inflate creates the root and delegates to bind. bind resolves the
 * three IDs in declaration order and throws instead of returning a binding with any view left
 * empty. The resulting instance only stores references; it sets no text or listeners itself.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

public final class ItemMarketingDistributeNewCouponsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAddCoupons;

  @NonNull
  public final ImageView ivDelCoupons;

  @NonNull
  public final TextView tvCouponNum;

  private ItemMarketingDistributeNewCouponsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAddCoupons, @NonNull ImageView ivDelCoupons,
      @NonNull TextView tvCouponNum) {
    this.rootView = rootView;
    this.ivAddCoupons = ivAddCoupons;
    this.ivDelCoupons = ivDelCoupons;
    this.tvCouponNum = tvCouponNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketingDistributeNewCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets default layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketingDistributeNewCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; because attachToRoot is false, the call
    // returns the inflated root itself.
    View root = inflater.inflate(R.layout.item_marketing_distribute_new_coupons, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketingDistributeNewCouponsBinding bind(@NonNull View rootView) {
    int id;
    // The ID order here sets which view gets reported when several are missing: for example, if
    // both ImageViews are absent, only iv_add_coupons is named.
    missingId: {
      id = R.id.iv_add_coupons;
      ImageView ivAddCoupons = rootView.findViewById(id);
      if (ivAddCoupons == null) {
        break missingId;
      }

      id = R.id.iv_del_coupons;
      ImageView ivDelCoupons = rootView.findViewById(id);
      if (ivDelCoupons == null) {
        break missingId;
      }

      id = R.id.tv_coupon_num;
      TextView tvCouponNum = rootView.findViewById(id);
      if (tvCouponNum == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
      return new ItemMarketingDistributeNewCouponsBinding((RelativeLayout) rootView, ivAddCoupons,
          ivDelCoupons, tvCouponNum);
    }
    // Only a break reaches here, with id left at the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
