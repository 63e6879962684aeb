/*
 * Binds the nine views of the fragment_data_new_insurance_business layout, whose root is a
 * LinearLayout, to typed final fields: four ImageViews and five TextViews. inflate builds the tree
 * from the resource and passes it to bind. bind finds all nine views by id, throws for the first
 * one missing, and only then calls the private constructor. Instances hold only these references
 * and share no state.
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

/**
 * The constructor is private and called only from bind after every null check, so each field of an
 * instance refers to a view that exists in its tree.
 */
public final class FragmentDataNewInsuranceBusinessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconLastMonth;

  @NonNull
  public final ImageView ivIconThisMonth;

  @NonNull
  public final ImageView ivIconThisQuarter;

  @NonNull
  public final ImageView ivIconThisYear;

  @NonNull
  public final TextView tvPercentLastMonth;

  @NonNull
  public final TextView tvPercentThisMonth;

  @NonNull
  public final TextView tvPercentThisQuarter;

  @NonNull
  public final TextView tvPercentThisYear;

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * The four ImageView parameters share a type, as do the five TextView parameters, so arguments
   * in the wrong order would still compile; bind passes them in field order.
   */
  private FragmentDataNewInsuranceBusinessBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIconLastMonth, @NonNull ImageView ivIconThisMonth,
      @NonNull ImageView ivIconThisQuarter, @NonNull ImageView ivIconThisYear,
      @NonNull TextView tvPercentLastMonth, @NonNull TextView tvPercentThisMonth,
      @NonNull TextView tvPercentThisQuarter, @NonNull TextView tvPercentThisYear,
      @NonNull TextView tvUpdateTime) {
    this.rootView = rootView;
    this.ivIconLastMonth = ivIconLastMonth;
    this.ivIconThisMonth = ivIconThisMonth;
    this.ivIconThisQuarter = ivIconThisQuarter;
    this.ivIconThisYear = ivIconThisYear;
    this.tvPercentLastMonth = tvPercentLastMonth;
    this.tvPercentThisMonth = tvPercentThisMonth;
    this.tvPercentThisQuarter = tvPercentThisQuarter;
    this.tvPercentThisYear = tvPercentThisYear;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataNewInsuranceBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build the root's layout params from, so the
    // root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataNewInsuranceBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the inflated root, not the parent, is returned and given to
    // bind; the later addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_data_new_insurance_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataNewInsuranceBusinessBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: if both iv_icon_this_month and
      // tv_update_time are missing, the error names iv_icon_this_month and the remaining ids are
      // not tried.
      id = R.id.iv_icon_last_month;
      ImageView ivIconLastMonth = rootView.findViewById(id);
      if (ivIconLastMonth == null) {
        break missingId;
      }

      id = R.id.iv_icon_this_month;
      ImageView ivIconThisMonth = rootView.findViewById(id);
      if (ivIconThisMonth == null) {
        break missingId;
      }

      id = R.id.iv_icon_this_quarter;
      ImageView ivIconThisQuarter = rootView.findViewById(id);
      if (ivIconThisQuarter == null) {
        break missingId;
      }

      id = R.id.iv_icon_this_year;
      ImageView ivIconThisYear = rootView.findViewById(id);
      if (ivIconThisYear == null) {
        break missingId;
      }

      id = R.id.tv_percent_last_month;
      TextView tvPercentLastMonth = rootView.findViewById(id);
      if (tvPercentLastMonth == null) {
        break missingId;
      }

      id = R.id.tv_percent_this_month;
      TextView tvPercentThisMonth = rootView.findViewById(id);
      if (tvPercentThisMonth == null) {
        break missingId;
      }

      id = R.id.tv_percent_this_quarter;
      TextView tvPercentThisQuarter = rootView.findViewById(id);
      if (tvPercentThisQuarter == null) {
        break missingId;
      }

      id = R.id.tv_percent_this_year;
      TextView tvPercentThisYear = rootView.findViewById(id);
      if (tvPercentThisYear == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      return new FragmentDataNewInsuranceBusinessBinding((LinearLayout) rootView, ivIconLastMonth,
          ivIconThisMonth, ivIconThisQuarter, ivIconThisYear, tvPercentLastMonth,
          tvPercentThisMonth, tvPercentThisQuarter, tvPercentThisYear, tvUpdateTime);
    }
    // Turns the failed id into its package:type/entry name for the message, so a missing
    // tv_update_time gives a message ending in id/tv_update_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
