/*
 * Maps the activity_promotion_preview layout onto final fields. Its RelativeLayout root holds an
 * included action bar, two CustomBgButton views, a PromotionPreview and a TextView. inflate
 * creates the tree and defers to bind. bind resolves each ID in turn, stops at the first one not
 * found and throws, and otherwise builds the binding.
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
import com.elmerio.xichelapp.view.CustomBgButton;
import com.elmerio.xichelapp.view.PromotionPreview;

public final class ActivityPromotionPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final CustomBgButton cbBack;

  @NonNull
  public final CustomBgButton cbSubmit;

  @NonNull
  public final PromotionPreview ppPreview;

  @NonNull
  public final TextView tvPreviewTitle;

  private ActivityPromotionPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull CustomBgButton cbBack,
      @NonNull CustomBgButton cbSubmit, @NonNull PromotionPreview ppPreview,
      @NonNull TextView tvPreviewTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.cbBack = cbBack;
    this.cbSubmit = cbSubmit;
    this.ppPreview = ppPreview;
    this.tvPreviewTitle = tvPreviewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromotionPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromotionPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView instead of by the inflater, so the returned value stays the
    // inflated root. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_promotion_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromotionPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a break leaves the block it still names the
    // view that was not found.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.cb_back;
      CustomBgButton cbBack = rootView.findViewById(id);
      if (cbBack == null) {
        break missingId;
      }

      id = R.id.cb_submit;
      CustomBgButton cbSubmit = rootView.findViewById(id);
      if (cbSubmit == null) {
        break missingId;
      }

      id = R.id.pp_preview;
      PromotionPreview ppPreview = rootView.findViewById(id);
      if (ppPreview == null) {
        break missingId;
      }

      id = R.id.tv_preview_title;
      TextView tvPreviewTitle = rootView.findViewById(id);
      if (tvPreviewTitle == null) {
        break missingId;
      }

      // Runs only after all five views are found. The cast requires the bound root to be a
      // RelativeLayout.
      return new ActivityPromotionPreviewBinding((RelativeLayout) rootView, binding_actionBar,
          cbBack, cbSubmit, ppPreview, tvPreviewTitle);
    }
    // For example, a missing pp_preview ends the message with the full name of that ID, of the
    // form package:id/pp_preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
