/*
 * Binds the fragment_marketing_robot_sms_pre layout, whose root is a ConstraintLayout holding a
 * PromotionPreview and three TextViews. inflate creates the view tree and passes it to bind, which
 * finds the four children by id in a fixed order and throws on the first absent one; the resulting
 * instance exposes them as final fields.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.PromotionPreview;

public final class FragmentMarketingRobotSmsPreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PromotionPreview pvSmsPreview;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvPreviewTitle;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * Private, so every instance comes from bind with all four views already found.
   */
  private FragmentMarketingRobotSmsPreBinding(@NonNull ConstraintLayout rootView,
      @NonNull PromotionPreview pvSmsPreview, @NonNull TextView tvEdit,
      @NonNull TextView tvPreviewTitle, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.pvSmsPreview = pvSmsPreview;
    this.tvEdit = tvEdit;
    this.tvPreviewTitle = tvPreviewTitle;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketingRobotSmsPreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketingRobotSmsPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_marketing_robot_sms_pre, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketingRobotSmsPreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Order is pv_sms_preview, tv_edit, tv_preview_title, tv_sub_title; only the first missing one
    // is reported.
    missingId: {
      id = R.id.pv_sms_preview;
      PromotionPreview pvSmsPreview = rootView.findViewById(id);
      if (pvSmsPreview == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_preview_title;
      TextView tvPreviewTitle = rootView.findViewById(id);
      if (tvPreviewTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new FragmentMarketingRobotSmsPreBinding((ConstraintLayout) rootView, pvSmsPreview,
          tvEdit, tvPreviewTitle, tvSubTitle);
    }
    // Turns the int id into its package:id/entry name for the message, e.g. ending in id/tv_edit
    // when the second lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
