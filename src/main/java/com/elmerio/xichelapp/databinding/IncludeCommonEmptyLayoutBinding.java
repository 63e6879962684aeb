/*
 * Binds the include_common_empty_layout layout: a RelativeLayout root with a background image, a
 * TouchImageButton and two text views. The inflate overloads delegate to bind, which finds the
 * four children by id and either returns an instance holding them or throws naming the first
 * missing id.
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
import com.elmerio.xichelapp.view.TouchImageButton;

public final class IncludeCommonEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEmptyBg;

  /**
   * Assigned straight from findViewById, so the view under tib_empty_event must be a
   * TouchImageButton or the lookup throws ClassCastException.
   */
  @NonNull
  public final TouchImageButton tibEmptyEvent;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptyDesc;

  /**
   * Private, so every instance comes from bind with all four views non-null.
   */
  private IncludeCommonEmptyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivEmptyBg, @NonNull TouchImageButton tibEmptyEvent,
      @NonNull TextView tvEmpty, @NonNull TextView tvEmptyDesc) {
    this.rootView = rootView;
    this.ivEmptyBg = ivEmptyBg;
    this.tibEmptyEvent = tibEmptyEvent;
    this.tvEmpty = tvEmpty;
    this.tvEmptyDesc = tvEmptyDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCommonEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCommonEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_common_empty_layout, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCommonEmptyLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Checks iv_empty_bg, tib_empty_event, tv_empty, tv_empty_desc in that order and stops at the
    // first absent one.
    missingId: {
      id = R.id.iv_empty_bg;
      ImageView ivEmptyBg = rootView.findViewById(id);
      if (ivEmptyBg == null) {
        break missingId;
      }

      id = R.id.tib_empty_event;
      TouchImageButton tibEmptyEvent = rootView.findViewById(id);
      if (tibEmptyEvent == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView tvEmptyDesc = rootView.findViewById(id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      return new IncludeCommonEmptyLayoutBinding((RelativeLayout) rootView, ivEmptyBg, tibEmptyEvent,
          tvEmpty, tvEmptyDesc);
    }
    // For example, with only tv_empty_desc missing, id holds that id and the message ends in
    // id/tv_empty_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
