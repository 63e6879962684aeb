/*
 * Binds the fragment_business_follow_first layout. inflate builds the view tree and passes its
 * root to bind, which looks up seven required child views by ID in a fixed order. bind either
 * hands them to the private constructor or throws NullPointerException naming the first ID not
 * found. The root must be a RelativeLayout and is returned by getRoot, and the final public fields
 * are non-null once an instance exists.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.TouchAlphaAwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

public final class FragmentBusinessFollowFirstBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddBusinessFollow;

  @NonNull
  public final TouchAlphaImageView ivOperator;

  @NonNull
  public final RecyclerView rvBusinessFollowSetting;

  @NonNull
  public final TouchAlphaAwsomeTextView tatBackView;

  /**
   * Found by ID like the other children; the root itself has no public field here and is reached
   * only through getRoot.
   */
  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TouchAlphaTextView tvOperator;

  @NonNull
  public final TextView tvTitle;

  private FragmentBusinessFollowFirstBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAddBusinessFollow, @NonNull TouchAlphaImageView ivOperator,
      @NonNull RecyclerView rvBusinessFollowSetting,
      @NonNull TouchAlphaAwsomeTextView tatBackView, @NonNull RelativeLayout top,
      @NonNull TouchAlphaTextView tvOperator, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddBusinessFollow = btnAddBusinessFollow;
    this.ivOperator = ivOperator;
    this.rvBusinessFollowSetting = rvBusinessFollowSetting;
    this.tatBackView = tatBackView;
    this.top = top;
    this.tvOperator = tvOperator;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessFollowFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessFollowFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout root; parent only supplies layout parameters and
    // must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_business_follow_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessFollowFirstBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id still set to it, so this order decides which ID
    // is reported when several are absent.
    missingId: {
      id = R.id.btn_add_business_follow;
      Button btnAddBusinessFollow = rootView.findViewById(id);
      if (btnAddBusinessFollow == null) {
        break missingId;
      }

      id = R.id.iv_operator;
      TouchAlphaImageView ivOperator = rootView.findViewById(id);
      if (ivOperator == null) {
        break missingId;
      }

      id = R.id.rv_business_follow_setting;
      RecyclerView rvBusinessFollowSetting = rootView.findViewById(id);
      if (rvBusinessFollowSetting == null) {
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

      // The root is cast only after all seven lookups succeed, and a root that is not a
      // RelativeLayout throws ClassCastException here instead of the missing-view exception.
      return new FragmentBusinessFollowFirstBinding((RelativeLayout) rootView, btnAddBusinessFollow,
          ivOperator, rvBusinessFollowSetting, tatBackView, top, tvOperator, tvTitle);
    }
    // Converts the failed numeric ID to its resource name for the message; an ID with no resource
    // name would instead make getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
