/*
 * Gives typed references to the root, an XTabLayout and a ViewPager from the
 * fragment_analysisi_business layout. inflate inflates the layout and hands it to bind, which
 * finds both children by id. bind throws, naming the first id that is missing, and otherwise
 * builds the binding through the private constructor.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.elmerio.xichelapp.R;

public final class FragmentAnalysisiBusinessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XTabLayout tabAnalysisiBusiness;

  @NonNull
  public final ViewPager vpAnalysisiBusiness;

  private FragmentAnalysisiBusinessBinding(@NonNull RelativeLayout rootView,
      @NonNull XTabLayout tabAnalysisiBusiness, @NonNull ViewPager vpAnalysisiBusiness) {
    this.rootView = rootView;
    this.tabAnalysisiBusiness = tabAnalysisiBusiness;
    this.vpAnalysisiBusiness = vpAnalysisiBusiness;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalysisiBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisiBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Follows the same pattern as the other inflate: parent only supplies layout params here, and
    // a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_analysisi_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalysisiBusinessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // If tab_analysisi_business is missing, the ViewPager is never looked up, and the message
    // names the tab id.
    missingId: {
      id = R.id.tab_analysisi_business;
      XTabLayout tabAnalysisiBusiness = rootView.findViewById(id);
      if (tabAnalysisiBusiness == null) {
        break missingId;
      }

      id = R.id.vp_analysisi_business;
      ViewPager vpAnalysisiBusiness = rootView.findViewById(id);
      if (vpAnalysisiBusiness == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException after both
      // lookups have succeeded.
      return new FragmentAnalysisiBusinessBinding((RelativeLayout) rootView, tabAnalysisiBusiness,
          vpAnalysisiBusiness);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
