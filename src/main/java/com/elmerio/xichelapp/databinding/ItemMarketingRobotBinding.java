/*
 * Binds the item_marketing_robot layout, whose root must be a RelativeLayout, to three TextViews.
 * The two inflate overloads create the root and hand it to bind, and bind can also be called on a
 * view the caller already holds. bind checks the IDs in a fixed order and fails with a
 * NullPointerException naming the first one it cannot find, so a binding never holds a null view.
 * getRoot gives back the same root that was passed to bind.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

public final class ItemMarketingRobotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvItemMarketingRobotArrow;

  @NonNull
  public final TextView tvItemMarketingRobotRemark;

  @NonNull
  public final TextView tvItemMarketingRobotTitle;

  private ItemMarketingRobotBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvItemMarketingRobotArrow, @NonNull TextView tvItemMarketingRobotRemark,
      @NonNull TextView tvItemMarketingRobotTitle) {
    this.rootView = rootView;
    this.tvItemMarketingRobotArrow = tvItemMarketingRobotArrow;
    this.tvItemMarketingRobotRemark = tvItemMarketingRobotRemark;
    this.tvItemMarketingRobotTitle = tvItemMarketingRobotTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketingRobotBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root uses default layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketingRobotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the root comes back directly; attaching, if requested, happens
    // next through addView.
    View root = inflater.inflate(R.layout.item_marketing_robot, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketingRobotBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the exception code, with id already set to
    // the ID that was just searched.
    missingId: {
      id = R.id.tv_item_marketing_robot_arrow;
      TextView tvItemMarketingRobotArrow = rootView.findViewById(id);
      if (tvItemMarketingRobotArrow == null) {
        break missingId;
      }

      id = R.id.tv_item_marketing_robot_remark;
      TextView tvItemMarketingRobotRemark = rootView.findViewById(id);
      if (tvItemMarketingRobotRemark == null) {
        break missingId;
      }

      id = R.id.tv_item_marketing_robot_title;
      TextView tvItemMarketingRobotTitle = rootView.findViewById(id);
      if (tvItemMarketingRobotTitle == null) {
        break missingId;
      }

      // Runs only after all three TextViews are found; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ItemMarketingRobotBinding((RelativeLayout) rootView, tvItemMarketingRobotArrow,
          tvItemMarketingRobotRemark, tvItemMarketingRobotTitle);
    }
    // Example: if the arrow and remark views exist but tv_item_marketing_robot_title does not, the
    // message ends with the resource name of that title ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
