/*
 * Holds typed references to the views of the fragment_business_follow_second layout so that
 * callers need not look them up by id. Control runs from inflate, which builds the view tree from
 * the layout resource, into bind. bind finds each of 35 child views by id under the root and, only
 * when all of them are found, passes them to the private constructor, which stores them in final
 * fields. A caller may also call bind directly on a view tree it already has. Instances share no
 * state, and each binding keeps only the references it was given.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.SwitchButton;
import com.elmerio.xichelapp.view.TouchAlphaAwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

/**
 * Instances come only from bind because the constructor is private, so every instance has passed
 * the null check for each of its 35 views.
 */
public final class FragmentBusinessFollowSecondBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and handed out only through getRoot; bind casts it to
   * ConstraintLayout, so a layout whose top element is another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once by the constructor from the lookups in bind, so
   * none is null or changes for the life of the binding; field names are the view ids in camel
   * case, as btn_business_setting_sure becomes btnBusinessSettingSure.
   */
  @NonNull
  public final Button btnBusinessSettingSure;

  @NonNull
  public final ConstraintLayout clNotifyDaySetting;

  @NonNull
  public final EditText edtAdvanceDaySetting;

  @NonNull
  public final EditText edtBusinessName;

  @NonNull
  public final EditText edtDeadlineSetting;

  @NonNull
  public final FrameLayout flAgeValue;

  @NonNull
  public final FrameLayout flEnterTimes;

  @NonNull
  public final FrameLayout flPurchasePrice;

  @NonNull
  public final TouchAlphaImageView ivOperator;

  /**
   * The four line fields are typed only as View, so callers get no widget methods beyond those of
   * View, yet they are still required and a missing one fails bind like any other.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View lineLast;

  @NonNull
  public final LinearLayout llCustomerCharacteristic;

  @NonNull
  public final SwitchButton swBusinessService;

  @NonNull
  public final TouchAlphaAwsomeTextView tatBackView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TextView tvAutoAgeValue;

  @NonNull
  public final TextView tvBusinessSettingCustomTip;

  @NonNull
  public final TextView tvBusinessSettingDemo;

  @NonNull
  public final TextView tvEnterTimesValue;

  @NonNull
  public final TextView tvNotifySettingTip;

  @NonNull
  public final TouchAlphaTextView tvOperator;

  @NonNull
  public final TextView tvPotentialCustomers;

  @NonNull
  public final TextView tvPurchasePriceValue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the root first and then the 35 views in the order bind passes them; many parameters
   * share the TextView type, so two swapped arguments would still compile and mix up the fields.
   */
  private FragmentBusinessFollowSecondBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBusinessSettingSure, @NonNull ConstraintLayout clNotifyDaySetting,
      @NonNull EditText edtAdvanceDaySetting, @NonNull EditText edtBusinessName,
      @NonNull EditText edtDeadlineSetting, @NonNull FrameLayout flAgeValue,
      @NonNull FrameLayout flEnterTimes, @NonNull FrameLayout flPurchasePrice,
      @NonNull TouchAlphaImageView ivOperator, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull View lineLast, @NonNull LinearLayout llCustomerCharacteristic,
      @NonNull SwitchButton swBusinessService, @NonNull TouchAlphaAwsomeTextView tatBackView,
      @NonNull TextView textView10, @NonNull TextView textView13, @NonNull TextView textView16,
      @NonNull TextView textView17, @NonNull TextView textView20, @NonNull TextView textView22,
      @NonNull TextView textView23, @NonNull TextView textView24, @NonNull TextView textView4,
      @NonNull RelativeLayout top, @NonNull TextView tvAutoAgeValue,
      @NonNull TextView tvBusinessSettingCustomTip, @NonNull TextView tvBusinessSettingDemo,
      @NonNull TextView tvEnterTimesValue, @NonNull TextView tvNotifySettingTip,
      @NonNull TouchAlphaTextView tvOperator, @NonNull TextView tvPotentialCustomers,
      @NonNull TextView tvPurchasePriceValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBusinessSettingSure = btnBusinessSettingSure;
    this.clNotifyDaySetting = clNotifyDaySetting;
    this.edtAdvanceDaySetting = edtAdvanceDaySetting;
    this.edtBusinessName = edtBusinessName;
    this.edtDeadlineSetting = edtDeadlineSetting;
    this.flAgeValue = flAgeValue;
    this.flEnterTimes = flEnterTimes;
    this.flPurchasePrice = flPurchasePrice;
    this.ivOperator = ivOperator;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.lineLast = lineLast;
    this.llCustomerCharacteristic = llCustomerCharacteristic;
    this.swBusinessService = swBusinessService;
    this.tatBackView = tatBackView;
    this.textView10 = textView10;
    this.textView13 = textView13;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView20 = textView20;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView4 = textView4;
    this.top = top;
    this.tvAutoAgeValue = tvAutoAgeValue;
    this.tvBusinessSettingCustomTip = tvBusinessSettingCustomTip;
    this.tvBusinessSettingDemo = tvBusinessSettingDemo;
    this.tvEnterTimesValue = tvEnterTimesValue;
    this.tvNotifySettingTip = tvNotifySettingTip;
    this.tvOperator = tvOperator;
    this.tvPotentialCustomers = tvPotentialCustomers;
    this.tvPurchasePriceValue = tvPurchasePriceValue;
    this.tvTitle = tvTitle;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
   * the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build the root's layout params from, so the
   * root's layout_ attributes from the resource are dropped; use the three-argument form when a
   * parent is known.
   */
  @NonNull
  public static FragmentBusinessFollowSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so that the root gets layout params from it, and
   * attaching is done by hand afterwards; attachToParent true needs a non-null parent, or the
   * addView call throws NullPointerException.
   */
  @NonNull
  public static FragmentBusinessFollowSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true LayoutInflater would return the parent instead of
    // the inflated root, and bind would then search from and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_business_follow_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout holding all 35 ids, whether it came
   * from inflate or elsewhere; findViewById searches the root and its descendants and returns the
   * first match, so a duplicated id binds whichever view is found first.
   */
  @NonNull
  public static FragmentBusinessFollowSecondBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one leaves the block with its id.
    int id;
    // The return at the end of this block is reached only when every lookup found a view; any miss
    // skips straight to the exception code below.
    missingId: {
      id = R.id.btn_business_setting_sure;
      Button btnBusinessSettingSure = rootView.findViewById(id);
      if (btnBusinessSettingSure == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so if both cl_notify_day_setting and edt_business_name are
      // missing, only cl_notify_day_setting is reported and the later ids are never tried.
      id = R.id.cl_notify_day_setting;
      ConstraintLayout clNotifyDaySetting = rootView.findViewById(id);
      if (clNotifyDaySetting == null) {
        break missingId;
      }

      id = R.id.edt_advance_day_setting;
      EditText edtAdvanceDaySetting = rootView.findViewById(id);
      if (edtAdvanceDaySetting == null) {
        break missingId;
      }

      id = R.id.edt_business_name;
      EditText edtBusinessName = rootView.findViewById(id);
      if (edtBusinessName == null) {
        break missingId;
      }

      id = R.id.edt_deadline_setting;
      EditText edtDeadlineSetting = rootView.findViewById(id);
      if (edtDeadlineSetting == null) {
        break missingId;
      }

      id = R.id.fl_age_value;
      FrameLayout flAgeValue = rootView.findViewById(id);
      if (flAgeValue == null) {
        break missingId;
      }

      id = R.id.fl_enter_times;
      FrameLayout flEnterTimes = rootView.findViewById(id);
      if (flEnterTimes == null) {
        break missingId;
      }

      id = R.id.fl_purchase_price;
      FrameLayout flPurchasePrice = rootView.findViewById(id);
      if (flPurchasePrice == null) {
        break missingId;
      }

      id = R.id.iv_operator;
      TouchAlphaImageView ivOperator = rootView.findViewById(id);
      if (ivOperator == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line_3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line_last;
      View lineLast = rootView.findViewById(id);
      if (lineLast == null) {
        break missingId;
      }

      id = R.id.ll_customer_characteristic;
      LinearLayout llCustomerCharacteristic = rootView.findViewById(id);
      if (llCustomerCharacteristic == null) {
        break missingId;
      }

      id = R.id.sw_business_service;
      SwitchButton swBusinessService = rootView.findViewById(id);
      if (swBusinessService == null) {
        break missingId;
      }

      id = R.id.tat_back_view;
      TouchAlphaAwsomeTextView tatBackView = rootView.findViewById(id);
      if (tatBackView == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = rootView.findViewById(id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = rootView.findViewById(id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = rootView.findViewById(id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = rootView.findViewById(id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = rootView.findViewById(id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = rootView.findViewById(id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_auto_age_value;
      TextView tvAutoAgeValue = rootView.findViewById(id);
      if (tvAutoAgeValue == null) {
        break missingId;
      }

      id = R.id.tv_business_setting_custom_tip;
      TextView tvBusinessSettingCustomTip = rootView.findViewById(id);
      if (tvBusinessSettingCustomTip == null) {
        break missingId;
      }

      id = R.id.tv_business_setting_demo;
      TextView tvBusinessSettingDemo = rootView.findViewById(id);
      if (tvBusinessSettingDemo == null) {
        break missingId;
      }

      id = R.id.tv_enter_times_value;
      TextView tvEnterTimesValue = rootView.findViewById(id);
      if (tvEnterTimesValue == null) {
        break missingId;
      }

      id = R.id.tv_notify_setting_tip;
      TextView tvNotifySettingTip = rootView.findViewById(id);
      if (tvNotifySettingTip == null) {
        break missingId;
      }

      id = R.id.tv_operator;
      TouchAlphaTextView tvOperator = rootView.findViewById(id);
      if (tvOperator == null) {
        break missingId;
      }

      id = R.id.tv_potential_customers;
      TextView tvPotentialCustomers = rootView.findViewById(id);
      if (tvPotentialCustomers == null) {
        break missingId;
      }

      id = R.id.tv_purchase_price_value;
      TextView tvPurchasePriceValue = rootView.findViewById(id);
      if (tvPurchasePriceValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all 35 lookups succeed, so a layout with every id present but a
      // non-ConstraintLayout root throws ClassCastException instead of the missing-view error.
      return new FragmentBusinessFollowSecondBinding((ConstraintLayout) rootView,
          btnBusinessSettingSure, clNotifyDaySetting, edtAdvanceDaySetting, edtBusinessName,
          edtDeadlineSetting, flAgeValue, flEnterTimes, flPurchasePrice, ivOperator, line1, line2,
          line3, lineLast, llCustomerCharacteristic, swBusinessService, tatBackView, textView10,
          textView13, textView16, textView17, textView20, textView22, textView23, textView24,
          textView4, top, tvAutoAgeValue, tvBusinessSettingCustomTip, tvBusinessSettingDemo,
          tvEnterTimesValue, tvNotifySettingTip, tvOperator, tvPotentialCustomers,
          tvPurchasePriceValue, tvTitle);
    }
    // getResourceName turns the numeric id left by the failed lookup back into its
    // package:type/entry name, so a missing tv_title gives a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException that bind does not declare, and no binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
