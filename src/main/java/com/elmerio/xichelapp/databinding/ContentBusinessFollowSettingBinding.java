/*
 * Wraps the content_business_follow_setting layout in a binding that holds only its
 * ConstraintLayout root and no child views.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

public final class ContentBusinessFollowSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentBusinessFollowSettingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBusinessFollowSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentBusinessFollowSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own root; attaching to parent, which must then be non-null,
    // happens on the next line.
    View root = inflater.inflate(R.layout.content_business_follow_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentBusinessFollowSettingBinding bind(@NonNull View rootView) {
    // The null test is the only check, since there are no child ids to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root of a type other than ConstraintLayout fails here with ClassCastException.
    return new ContentBusinessFollowSettingBinding((ConstraintLayout) rootView);
  }
}
