/*
 * Binds the views of the activity_marketing_robot_sms_detail layout to final fields. The root is a
 * LinearLayout holding an included action bar, a Button, an EditText, a CustomBgRelativeLayout and
 * five TextViews. The inflate overloads create the tree and pass its root to bind. bind looks up
 * each required view, wraps the action bar in its own binding, and calls the private constructor
 * only when nothing is missing.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.CustomBgRelativeLayout;

public final class ActivityMarketingRobotSmsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final Button btnBusinessSettingSure;

  @NonNull
  public final EditText edtSmsNotifyContent;

  @NonNull
  public final CustomBgRelativeLayout rlCustomerSelect;

  @NonNull
  public final TextView tvSelectedCustomer;

  @NonNull
  public final TextView tvSmsCustomers1;

  @NonNull
  public final TextView tvSmsCustomers2;

  @NonNull
  public final TextView tvSmsDown;

  @NonNull
  public final TextView tvSmsNotifyTitle;

  private ActivityMarketingRobotSmsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull Button btnBusinessSettingSure,
      @NonNull EditText edtSmsNotifyContent, @NonNull CustomBgRelativeLayout rlCustomerSelect,
      @NonNull TextView tvSelectedCustomer, @NonNull TextView tvSmsCustomers1,
      @NonNull TextView tvSmsCustomers2, @NonNull TextView tvSmsDown,
      @NonNull TextView tvSmsNotifyTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnBusinessSettingSure = btnBusinessSettingSure;
    this.edtSmsNotifyContent = edtSmsNotifyContent;
    this.rlCustomerSelect = rlCustomerSelect;
    this.tvSelectedCustomer = tvSelectedCustomer;
    this.tvSmsCustomers1 = tvSmsCustomers1;
    this.tvSmsCustomers2 = tvSmsCustomers2;
    this.tvSmsDown = tvSmsDown;
    this.tvSmsNotifyTitle = tvSmsNotifyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketingRobotSmsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, so the returned root has no container
    // layout params until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketingRobotSmsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Attaching is left to
    // addView below, so bind always receives the inflated root rather than the parent. Calling
    // with attachToParent true and a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_marketing_robot_sms_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketingRobotSmsDetailBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the ID just tried, and the
    // code after the block turns that ID into an error. A view checked later is never reported
    // while an earlier one is missing.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.btn_business_setting_sure;
      Button btnBusinessSettingSure = rootView.findViewById(id);
      if (btnBusinessSettingSure == null) {
        break missingId;
      }

      id = R.id.edt_sms_notify_content;
      EditText edtSmsNotifyContent = rootView.findViewById(id);
      if (edtSmsNotifyContent == null) {
        break missingId;
      }

      id = R.id.rl_customer_select;
      CustomBgRelativeLayout rlCustomerSelect = rootView.findViewById(id);
      if (rlCustomerSelect == null) {
        break missingId;
      }

      id = R.id.tv_selected_customer;
      TextView tvSelectedCustomer = rootView.findViewById(id);
      if (tvSelectedCustomer == null) {
        break missingId;
      }

      id = R.id.tv_sms_customers1;
      TextView tvSmsCustomers1 = rootView.findViewById(id);
      if (tvSmsCustomers1 == null) {
        break missingId;
      }

      id = R.id.tv_sms_customers2;
      TextView tvSmsCustomers2 = rootView.findViewById(id);
      if (tvSmsCustomers2 == null) {
        break missingId;
      }

      id = R.id.tv_sms_down;
      TextView tvSmsDown = rootView.findViewById(id);
      if (tvSmsDown == null) {
        break missingId;
      }

      id = R.id.tv_sms_notify_title;
      TextView tvSmsNotifyTitle = rootView.findViewById(id);
      if (tvSmsNotifyTitle == null) {
        break missingId;
      }

      // Reached only if all nine lookups found a view. The LinearLayout cast throws
      // ClassCastException if bind was given a view of another type.
      return new ActivityMarketingRobotSmsDetailBinding((LinearLayout) rootView, binding_actionBar,
          btnBusinessSettingSure, edtSmsNotifyContent, rlCustomerSelect, tvSelectedCustomer,
          tvSmsCustomers1, tvSmsCustomers2, tvSmsDown, tvSmsNotifyTitle);
    }
    // Example: a layout lacking only tv_sms_down fails with a message ending in that ID's full
    // resource name, of the form package:id/tv_sms_down.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
