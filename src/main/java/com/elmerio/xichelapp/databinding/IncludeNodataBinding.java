/*
 * Holds the image and the description text of an empty-state layout whose root is a
 * RelativeLayout. Callers either inflate the layout through inflate, which hands the new view to
 * bind, or call bind on a view already in a hierarchy. bind looks up both children and throws if
 * either is absent, so the final fields, set once in the private constructor, are never null.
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

/** 无数据展示*/
public final class IncludeNodataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNodata;

  @NonNull
  public final TextView tvEmptyDesc;

  private IncludeNodataBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivNodata,
      @NonNull TextView tvEmptyDesc) {
    this.rootView = rootView;
    this.ivNodata = ivNodata;
    this.tvEmptyDesc = tvEmptyDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNodataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params
    // while leaving the actual add to the next step. That next step needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_nodata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNodataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_nodata;
      ImageView ivNodata = rootView.findViewById(id);
      if (ivNodata == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView tvEmptyDesc = rootView.findViewById(id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      return new IncludeNodataBinding((RelativeLayout) rootView, ivNodata, tvEmptyDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
