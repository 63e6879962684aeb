/*
 * Binds the activity_return_visit layout, a LinearLayout holding an XTabLayout and a ViewPager, to
 * final fields, with no action bar lookup. inflate builds the tree and passes its root to bind,
 * which returns the binding only if both views exist.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.elmerio.xichelapp.R;

public final class ActivityReturnVisitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XTabLayout tabLayout;

  @NonNull
  public final ViewPager vpPager;

  private ActivityReturnVisitBinding(@NonNull LinearLayout rootView,
      @NonNull XTabLayout tabLayout, @NonNull ViewPager vpPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReturnVisitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReturnVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the new root. With attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.activity_return_visit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReturnVisitBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the two lookups, tab layout first. A break leaves id naming the
    // missing view and falls through to the throw.
    missingId: {
      id = R.id.tab_layout;
      XTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp_pager;
      ViewPager vpPager = rootView.findViewById(id);
      if (vpPager == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; otherwise a
      // ClassCastException is thrown.
      return new ActivityReturnVisitBinding((LinearLayout) rootView, tabLayout, vpPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
