/*
 * Binds the activity_marketing_robot_smslist layout to final fields. Its LinearLayout root holds
 * an included action bar, a TabLayout and a ViewPager. The inflate overloads create the tree and
 * pass its root to bind, which either finds all three children or throws naming the first one
 * missing.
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

import com.google.android.material.tabs.TabLayout;
import com.elmerio.xichelapp.R;

public final class ActivityMarketingRobotSmslistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final TabLayout tabsMarketRobotSms;

  @NonNull
  public final ViewPager vpMarketRobotSms;

  private ActivityMarketingRobotSmslistBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull TabLayout tabsMarketRobotSms,
      @NonNull ViewPager vpMarketRobotSms) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.tabsMarketRobotSms = tabsMarketRobotSms;
    this.vpMarketRobotSms = vpMarketRobotSms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketingRobotSmslistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketingRobotSmslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the new root, not the parent, is returned and bound. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_marketing_robot_smslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketingRobotSmslistBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of the block with id holding its ID, skipping the constructor
    // call. Lookups run action bar, tabs, then pager, so the first one missing is the one
    // reported.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.tabs_market_robot_sms;
      TabLayout tabsMarketRobotSms = rootView.findViewById(id);
      if (tabsMarketRobotSms == null) {
        break missingId;
      }

      id = R.id.vp_market_robot_sms;
      ViewPager vpMarketRobotSms = rootView.findViewById(id);
      if (vpMarketRobotSms == null) {
        break missingId;
      }

      return new ActivityMarketingRobotSmslistBinding((LinearLayout) rootView, binding_actionBar,
          tabsMarketRobotSms, vpMarketRobotSms);
    }
    // getResourceName converts the numeric ID into its full name, so the NullPointerException says
    // which view the layout lacks, for example a name ending in id/vp_market_robot_sms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
