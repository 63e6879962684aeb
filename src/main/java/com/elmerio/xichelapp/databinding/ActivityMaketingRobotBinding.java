/*
 * Binds the marketing robot activity layout to typed fields. Both inflate overloads funnel into
 * bind, which looks up the action bar include, the tab layout and the view pager by ID and wraps
 * them with the root LinearLayout. Any missing view aborts binding with an exception naming that
 * view's ID.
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

public final class ActivityMaketingRobotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final XTabLayout tabMarketRobot;

  @NonNull
  public final ViewPager vpMarketRobot;

  private ActivityMaketingRobotBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull XTabLayout tabMarketRobot,
      @NonNull ViewPager vpMarketRobot) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.tabMarketRobot = tabMarketRobot;
    this.vpMarketRobot = vpMarketRobot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaketingRobotBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaketingRobotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_maketing_robot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaketingRobotBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to that view's ID,
    // skipping construction.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.tab_market_robot;
      XTabLayout tabMarketRobot = rootView.findViewById(id);
      if (tabMarketRobot == null) {
        break missingId;
      }

      id = R.id.vp_market_robot;
      ViewPager vpMarketRobot = rootView.findViewById(id);
      if (vpMarketRobot == null) {
        break missingId;
      }

      return new ActivityMaketingRobotBinding((LinearLayout) rootView, binding_actionBar,
          tabMarketRobot, vpMarketRobot);
    }
    // For example, if the view pager is absent, id is still R.id.vp_market_robot, so its resource
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
