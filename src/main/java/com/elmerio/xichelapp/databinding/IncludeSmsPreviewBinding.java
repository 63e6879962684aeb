/*
 * Binds the three named views of an SMS preview layout whose root is a ConstraintLayout. inflate
 * builds the view tree and passes its root to bind, and bind can also be called on a tree inflated
 * elsewhere. Every lookup must succeed, otherwise no binding object is created and a
 * NullPointerException naming the missing ID is thrown.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.CustomBgTextView;

/** 短信预览 view*/
public final class IncludeSmsPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomBgTextView ctvSmsContent;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvPreviewTitle;

  private IncludeSmsPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomBgTextView ctvSmsContent, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvPreviewTitle) {
    this.rootView = rootView;
    this.ctvSmsContent = ctvSmsContent;
    this.rlTitle = rlTitle;
    this.tvPreviewTitle = tvPreviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSmsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSmsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_sms_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSmsPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that, after a break, it holds the ID that was not
    // found. For example, if ctv_sms_content is found but rl_title is not, the message names
    // rl_title and tv_preview_title is never searched.
    missingId: {
      id = R.id.ctv_sms_content;
      CustomBgTextView ctvSmsContent = rootView.findViewById(id);
      if (ctvSmsContent == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_preview_title;
      TextView tvPreviewTitle = rootView.findViewById(id);
      if (tvPreviewTitle == null) {
        break missingId;
      }

      // The cast requires the given view itself to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException even when all three children were found.
      return new IncludeSmsPreviewBinding((ConstraintLayout) rootView, ctvSmsContent, rlTitle,
          tvPreviewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
