/*
 * Binds the six views of the fragment_business_setting_webview_instance layout, whose root is a
 * LinearLayout, to typed final fields. inflate builds the tree from the resource and passes it to
 * bind, which finds each view by id and only then calls the private constructor. A caller may also
 * call bind on a tree it already has.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.TouchAlphaAwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;
import com.elmerio.xichelapp.view.X5WebView;

public final class FragmentBusinessSettingWebviewInstanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TouchAlphaImageView ivOperator;

  @NonNull
  public final TouchAlphaAwsomeTextView tatBackView;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TouchAlphaTextView tvOperator;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as X5WebView, so the view with id wv_business_setting_demo must be that class or a
   * subclass; any other class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final X5WebView wvBusinessSettingDemo;

  private FragmentBusinessSettingWebviewInstanceBinding(@NonNull LinearLayout rootView,
      @NonNull TouchAlphaImageView ivOperator, @NonNull TouchAlphaAwsomeTextView tatBackView,
      @NonNull RelativeLayout top, @NonNull TouchAlphaTextView tvOperator,
      @NonNull TextView tvTitle, @NonNull X5WebView wvBusinessSettingDemo) {
    this.rootView = rootView;
    this.ivOperator = ivOperator;
    this.tatBackView = tatBackView;
    this.top = top;
    this.tvOperator = tvOperator;
    this.tvTitle = tvTitle;
    this.wvBusinessSettingDemo = wvBusinessSettingDemo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessSettingWebviewInstanceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessSettingWebviewInstanceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false because LayoutInflater
    // would otherwise return the parent rather than the inflated root that bind needs.
    View root = inflater.inflate(R.layout.fragment_business_setting_webview_instance, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessSettingWebviewInstanceBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one leaves the block with its id.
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

      id = R.id.top;
      RelativeLayout top = rootView.findViewById(id);
      if (top == null) {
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

      id = R.id.wv_business_setting_demo;
      X5WebView wvBusinessSettingDemo = rootView.findViewById(id);
      if (wvBusinessSettingDemo == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; the cast then requires the root to be a
      // LinearLayout.
      return new FragmentBusinessSettingWebviewInstanceBinding((LinearLayout) rootView, ivOperator,
          tatBackView, top, tvOperator, tvTitle, wvBusinessSettingDemo);
    }
    // Maps the id left by the failed lookup to its resource name, so when iv_operator is found but
    // tat_back_view is not, the message ends in id/tat_back_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
