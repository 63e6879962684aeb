/*
 * Wraps the action bar layout's root LinearLayout and its four child views in final fields, so
 * callers reach them without repeated lookups. Both inflate overloads build the layout and hand
 * its root to bind. bind finds each child by id and either builds the object or throws, naming the
 * first id it could not find. Other bindings in this package call bind directly on an included
 * action bar view.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.TouchAlphaAwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

public final class ActionBarBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the passed view to LinearLayout, so a root of any other
   * class throws ClassCastException, but only after all four children have been found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TouchAlphaImageView ivOperator;

  @NonNull
  public final TouchAlphaAwsomeTextView tatBackView;

  @NonNull
  public final TouchAlphaTextView tvOperator;

  @NonNull
  public final TextView tvTitle;

  private ActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull TouchAlphaImageView ivOperator, @NonNull TouchAlphaAwsomeTextView tatBackView,
      @NonNull TouchAlphaTextView tvOperator, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivOperator = ivOperator;
    this.tatBackView = tatBackView;
    this.tvOperator = tvOperator;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent without attaching leaves the root detached, with no parent to build
    // its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root rather than parent, and that
    // root is what bind needs to search and cast. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.action_bar, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.iv_operator;
      TouchAlphaImageView ivOperator = rootView.findViewById(id);
      if (ivOperator == null) {
        break missingId;
      }

      id = R.id.tat_back_view;
      TouchAlphaAwsomeTextView tatBackView = rootView.findViewById(id);
      if (tatBackView == null) {
        break missingId;
      }

      id = R.id.tv_operator;
      TouchAlphaTextView tvOperator = rootView.findViewById(id);
      if (tvOperator == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActionBarBinding((LinearLayout) rootView, ivOperator, tatBackView, tvOperator,
          tvTitle);
    }
    // If both tv_operator and tv_title are absent, the break at the tv_operator check leaves id at
    // R.id.tv_operator, so the message ends in :id/tv_operator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
