/*
 * Binds a RelativeLayout root holding one FragmentContainerView, its single required child.
 * inflate builds the layout and passes its root to bind. bind finds the container by id and either
 * returns the binding or throws naming that id. The labeled block has only one exit to the error
 * path.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

public final class ActivityBusinessFollowSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only the container view is held here; nothing placed inside it is tracked by this binding.
   */
  @NonNull
  public final FragmentContainerView navHostFragmentContentBusinessFollowSetting;

  private ActivityBusinessFollowSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView navHostFragmentContentBusinessFollowSetting) {
    this.rootView = rootView;
    this.navHostFragmentContentBusinessFollowSetting = navHostFragmentContentBusinessFollowSetting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessFollowSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessFollowSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params, while attach false keeps root as the inflated view
    // that bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_business_follow_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessFollowSettingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.nav_host_fragment_content_business_follow_setting;
      FragmentContainerView navHostFragmentContentBusinessFollowSetting = rootView.findViewById(id);
      if (navHostFragmentContentBusinessFollowSetting == null) {
        break missingId;
      }

      return new ActivityBusinessFollowSettingBinding((RelativeLayout) rootView,
          navHostFragmentContentBusinessFollowSetting);
    }
    // Reached only when the container lookup breaks out, so the message always names
    // nav_host_fragment_content_business_follow_setting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
