/*
 * Binds the item_business_follow_up_setting_layout layout, whose root must be a RelativeLayout, to
 * one ImageView and two TextViews. Both inflate overloads end in bind. bind resolves the three IDs
 * one after another and then either builds the instance with all three views or throws a
 * NullPointerException that names the first absent view. The fields are final, so a binding always
 * refers to the same views for its whole life.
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

public final class ItemBusinessFollowUpSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBusinessFollowSort;

  @NonNull
  public final TextView tvBusinessFollowItemOpenCloseState;

  @NonNull
  public final TextView tvBusinessFollowItemTitle;

  private ItemBusinessFollowUpSettingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBusinessFollowSort,
      @NonNull TextView tvBusinessFollowItemOpenCloseState,
      @NonNull TextView tvBusinessFollowItemTitle) {
    this.rootView = rootView;
    this.ivBusinessFollowSort = ivBusinessFollowSort;
    this.tvBusinessFollowItemOpenCloseState = tvBusinessFollowItemOpenCloseState;
    this.tvBusinessFollowItemTitle = tvBusinessFollowItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBusinessFollowUpSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so default layout params apply and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBusinessFollowUpSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root bind expects; the
    // parent only contributes layout params.
    View root = inflater.inflate(R.layout.item_business_follow_up_setting_layout, parent, false);
    // parent must be non-null on this path, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBusinessFollowUpSettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If the image lookup succeeds but tv_business_follow_item_open_close_state is missing, id
    // still holds that second ID when the block is left, so the exception names it and the title
    // lookup never runs.
    missingId: {
      id = R.id.iv_business_follow_sort;
      ImageView ivBusinessFollowSort = rootView.findViewById(id);
      if (ivBusinessFollowSort == null) {
        break missingId;
      }

      id = R.id.tv_business_follow_item_open_close_state;
      TextView tvBusinessFollowItemOpenCloseState = rootView.findViewById(id);
      if (tvBusinessFollowItemOpenCloseState == null) {
        break missingId;
      }

      id = R.id.tv_business_follow_item_title;
      TextView tvBusinessFollowItemTitle = rootView.findViewById(id);
      if (tvBusinessFollowItemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a RelativeLayout.
      return new ItemBusinessFollowUpSettingLayoutBinding((RelativeLayout) rootView,
          ivBusinessFollowSort, tvBusinessFollowItemOpenCloseState, tvBusinessFollowItemTitle);
    }
    // Resources.getResourceName turns the numeric id into its package:type/entry name so that the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
