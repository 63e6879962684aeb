/*
 * Binds the row layout for a follow-intention setting item, a RelativeLayout with a sort icon, a
 * title and an intention text. Rows are created through inflate, which loads
 * item_business_follow_intention_setting and then calls bind, or are bound directly with bind when
 * the view already exists. Every field is required: bind checks the IDs in the order sort icon,
 * intention, title, and throws a NullPointerException naming the first one that is absent.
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

/** 营销意向设置Item*/
public final class ItemBusinessFollowIntentionSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSortIcon;

  @NonNull
  public final TextView tvBusinessIntention;

  @NonNull
  public final TextView tvBusinessTitle;

  private ItemBusinessFollowIntentionSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSortIcon, @NonNull TextView tvBusinessIntention,
      @NonNull TextView tvBusinessTitle) {
    this.rootView = rootView;
    this.ivSortIcon = ivSortIcon;
    this.tvBusinessIntention = tvBusinessIntention;
    this.tvBusinessTitle = tvBusinessTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBusinessFollowIntentionSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBusinessFollowIntentionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the row layout params from that parent,
    // while the flag below decides whether the row is actually added to it.
    View root = inflater.inflate(R.layout.item_business_follow_intention_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBusinessFollowIntentionSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_sort_icon;
      ImageView ivSortIcon = rootView.findViewById(id);
      if (ivSortIcon == null) {
        break missingId;
      }

      id = R.id.tv_business_intention;
      TextView tvBusinessIntention = rootView.findViewById(id);
      if (tvBusinessIntention == null) {
        break missingId;
      }

      id = R.id.tv_business_title;
      TextView tvBusinessTitle = rootView.findViewById(id);
      if (tvBusinessTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException, after all
      // three lookups have already succeeded.
      return new ItemBusinessFollowIntentionSettingBinding((RelativeLayout) rootView, ivSortIcon,
          tvBusinessIntention, tvBusinessTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
