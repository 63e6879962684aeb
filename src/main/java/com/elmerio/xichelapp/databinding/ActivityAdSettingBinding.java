/*
 * Binds the ad-setting screen's root LinearLayout, a SwitchButton and an included action bar as
 * final fields. inflate builds the layout and passes its root to bind. bind looks up the switch,
 * then the title bar view, and wraps that view with ActionBarBinding.bind so its children are
 * reached as titleBar's fields.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.SwitchButton;

public final class ActivityAdSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton sbAdArticle;

  /**
   * Holds a nested binding rather than a view; the underlying view is titleBar.getRoot().
   */
  @NonNull
  public final ActionBarBinding titleBar;

  private ActivityAdSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton sbAdArticle, @NonNull ActionBarBinding titleBar) {
    this.rootView = rootView;
    this.sbAdArticle = sbAdArticle;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps root pointing at the inflated layout, not at parent. Attaching happens
    // below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_ad_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdSettingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.sb_ad_article;
      SwitchButton sbAdArticle = rootView.findViewById(id);
      if (sbAdArticle == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // If the title bar lacks one of its own children, ActionBarBinding.bind throws with that
      // child's id rather than title_bar, and the report below is never reached.
      ActionBarBinding binding_titleBar = ActionBarBinding.bind(titleBar);

      return new ActivityAdSettingBinding((LinearLayout) rootView, sbAdArticle, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
