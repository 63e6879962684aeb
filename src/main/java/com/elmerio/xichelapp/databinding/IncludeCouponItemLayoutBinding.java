/*
 * Binds the include_coupon_item_layout layout, a RelativeLayout root holding thirteen named views:
 * a line view, two images, an inner RelativeLayout, eight text views and a plain View. inflate
 * builds the tree and passes it to bind, which checks each id in a fixed order and throws on the
 * first one findViewById cannot find. The returned instance keeps all thirteen as final fields.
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
import com.elmerio.xichelapp.view.CustomLineView;

public final class IncludeCouponItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomLineView clvLine;

  @NonNull
  public final ImageView ivCouponLogo;

  @NonNull
  public final ImageView ivUseForWx;

  /**
   * Found by id like the others, not taken from rootView; findViewById also matches the root
   * itself, so if the root carries rl_root this is the same object as getRoot().
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvCouponLimitTime;

  @NonNull
  public final TextView tvCouponName;

  @NonNull
  public final TextView tvCouponShopName;

  @NonNull
  public final TextView tvCouponUsage;

  @NonNull
  public final TextView tvCouponUsageLimit;

  @NonNull
  public final TextView tvCouponUseRule;

  @NonNull
  public final TextView tvUsageAppend;

  @NonNull
  public final TextView tvUsedStatus;

  /**
   * Typed as plain View, so any view class under v_check_box passes the lookup, and callers get no
   * widget-specific methods through this field.
   */
  @NonNull
  public final View vCheckBox;

  /**
   * Private, so instances come only from bind after all thirteen lookups have succeeded.
   */
  private IncludeCouponItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomLineView clvLine, @NonNull ImageView ivCouponLogo,
      @NonNull ImageView ivUseForWx, @NonNull RelativeLayout rlRoot,
      @NonNull TextView tvCouponLimitTime, @NonNull TextView tvCouponName,
      @NonNull TextView tvCouponShopName, @NonNull TextView tvCouponUsage,
      @NonNull TextView tvCouponUsageLimit, @NonNull TextView tvCouponUseRule,
      @NonNull TextView tvUsageAppend, @NonNull TextView tvUsedStatus, @NonNull View vCheckBox) {
    this.rootView = rootView;
    this.clvLine = clvLine;
    this.ivCouponLogo = ivCouponLogo;
    this.ivUseForWx = ivUseForWx;
    this.rlRoot = rlRoot;
    this.tvCouponLimitTime = tvCouponLimitTime;
    this.tvCouponName = tvCouponName;
    this.tvCouponShopName = tvCouponShopName;
    this.tvCouponUsage = tvCouponUsage;
    this.tvCouponUsageLimit = tvCouponUsageLimit;
    this.tvCouponUseRule = tvCouponUseRule;
    this.tvUsageAppend = tvUsageAppend;
    this.tvUsedStatus = tvUsedStatus;
    this.vCheckBox = vCheckBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCouponItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCouponItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_coupon_item_layout, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCouponItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Lookups follow the field order; for example, if clv_line and iv_coupon_logo exist but
    // iv_use_for_wx does not, the block breaks at the third check and the ten ids after it are
    // never tried.
    missingId: {
      id = R.id.clv_line;
      CustomLineView clvLine = rootView.findViewById(id);
      if (clvLine == null) {
        break missingId;
      }

      id = R.id.iv_coupon_logo;
      ImageView ivCouponLogo = rootView.findViewById(id);
      if (ivCouponLogo == null) {
        break missingId;
      }

      id = R.id.iv_use_for_wx;
      ImageView ivUseForWx = rootView.findViewById(id);
      if (ivUseForWx == null) {
        break missingId;
      }

      id = R.id.rl_root;
      RelativeLayout rlRoot = rootView.findViewById(id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.tv_coupon_limit_time;
      TextView tvCouponLimitTime = rootView.findViewById(id);
      if (tvCouponLimitTime == null) {
        break missingId;
      }

      id = R.id.tv_coupon_name;
      TextView tvCouponName = rootView.findViewById(id);
      if (tvCouponName == null) {
        break missingId;
      }

      id = R.id.tv_coupon_shop_name;
      TextView tvCouponShopName = rootView.findViewById(id);
      if (tvCouponShopName == null) {
        break missingId;
      }

      id = R.id.tv_coupon_usage;
      TextView tvCouponUsage = rootView.findViewById(id);
      if (tvCouponUsage == null) {
        break missingId;
      }

      id = R.id.tv_coupon_usage_limit;
      TextView tvCouponUsageLimit = rootView.findViewById(id);
      if (tvCouponUsageLimit == null) {
        break missingId;
      }

      id = R.id.tv_coupon_use_rule;
      TextView tvCouponUseRule = rootView.findViewById(id);
      if (tvCouponUseRule == null) {
        break missingId;
      }

      id = R.id.tv_usage_append;
      TextView tvUsageAppend = rootView.findViewById(id);
      if (tvUsageAppend == null) {
        break missingId;
      }

      id = R.id.tv_used_status;
      TextView tvUsedStatus = rootView.findViewById(id);
      if (tvUsedStatus == null) {
        break missingId;
      }

      // Last of the thirteen checks; getting past it means every id was found.
      id = R.id.v_check_box;
      View vCheckBox = rootView.findViewById(id);
      if (vCheckBox == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout and throws ClassCastException
      // otherwise.
      return new IncludeCouponItemLayoutBinding((RelativeLayout) rootView, clvLine, ivCouponLogo,
          ivUseForWx, rlRoot, tvCouponLimitTime, tvCouponName, tvCouponShopName, tvCouponUsage,
          tvCouponUsageLimit, tvCouponUseRule, tvUsageAppend, tvUsedStatus, vCheckBox);
    }
    // id still holds the failing lookup, so with only v_check_box absent the message ends in
    // id/v_check_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
