/*
 * Turns the dialog_business_follow layout into an object that holds typed, non-null references to
 * its root and thirty child views. Callers either call inflate, which inflates the layout and
 * passes the result to bind, or call bind directly on a view tree they already have. bind looks up
 * each child by id in a fixed order and stops at the first miss with an exception that names that
 * id. Only when every lookup succeeds does it call the private constructor, so no instance ever
 * holds a null view. All references are final and set once, so the object is a read-only index
 * into one view tree.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.CustomBgEditText;
import com.elmerio.xichelapp.view.CustomBgFrameLayout;
import com.elmerio.xichelapp.view.CustomBgRelativeLayout;
import com.elmerio.xichelapp.view.MultiLineRadioGroup;
import com.elmerio.xichelapp.view.TouchImageButton;

/**
 * Holds the views of exactly one view tree; nothing here looks them up again, so the references
 * belong to the tree that bind was given.
 */
public final class DialogBusinessFollowBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract returns the layout's
   * outermost view with its concrete CustomBgRelativeLayout type.
   */
  @NonNull
  private final CustomBgRelativeLayout rootView;

  @NonNull
  public final TouchImageButton btnCancel;

  @NonNull
  public final TouchImageButton btnSure;

  @NonNull
  public final CustomBgFrameLayout cbfNextFollowTime;

  @NonNull
  public final CustomBgEditText etCurrMileage;

  /**
   * Declared as plain View, so bind accepts whatever view class the layout uses for the line id
   * without needing a narrower type.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout llCommercialInsuranceDeadline;

  @NonNull
  public final RelativeLayout llCompulsorInsuranceDeadline;

  @NonNull
  public final RelativeLayout llInsuranceCompany;

  @NonNull
  public final LinearLayout llMileageInfo;

  @NonNull
  public final MultiLineRadioGroup mrgIntentGroup;

  @NonNull
  public final RadioButton rbFinishFollow;

  @NonNull
  public final RadioButton rbKeepFollow;

  @NonNull
  public final RadioButton rbKeyFollow;

  @NonNull
  public final RadioButton rbStopFollow;

  @NonNull
  public final TextView tvCommercialInsuranceDeadlineTitle;

  @NonNull
  public final TextView tvCommercialInsuranceTimeValue;

  @NonNull
  public final TextView tvCompulsorInsuranceDeadlineTitle;

  @NonNull
  public final TextView tvCompulsorInsuranceTimeValue;

  @NonNull
  public final TextView tvCurrMileage;

  @NonNull
  public final TextView tvHintMsg;

  @NonNull
  public final TextView tvInsuranceCompany;

  @NonNull
  public final TextView tvInsuranceCompanyTitle;

  @NonNull
  public final TextView tvInsuranceDeadlineTitle;

  @NonNull
  public final TextView tvIntent;

  @NonNull
  public final TextView tvLastTimeMileage;

  @NonNull
  public final TextView tvNextDateHint;

  @NonNull
  public final TextView tvNextDateNum;

  @NonNull
  public final TextView tvReplenishInfoHint;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance; it receives views that bind has already
   * checked for null, in the same order as the fields.
   */
  private DialogBusinessFollowBinding(@NonNull CustomBgRelativeLayout rootView,
      @NonNull TouchImageButton btnCancel, @NonNull TouchImageButton btnSure,
      @NonNull CustomBgFrameLayout cbfNextFollowTime, @NonNull CustomBgEditText etCurrMileage,
      @NonNull View line, @NonNull RelativeLayout llCommercialInsuranceDeadline,
      @NonNull RelativeLayout llCompulsorInsuranceDeadline,
      @NonNull RelativeLayout llInsuranceCompany, @NonNull LinearLayout llMileageInfo,
      @NonNull MultiLineRadioGroup mrgIntentGroup, @NonNull RadioButton rbFinishFollow,
      @NonNull RadioButton rbKeepFollow, @NonNull RadioButton rbKeyFollow,
      @NonNull RadioButton rbStopFollow, @NonNull TextView tvCommercialInsuranceDeadlineTitle,
      @NonNull TextView tvCommercialInsuranceTimeValue,
      @NonNull TextView tvCompulsorInsuranceDeadlineTitle,
      @NonNull TextView tvCompulsorInsuranceTimeValue, @NonNull TextView tvCurrMileage,
      @NonNull TextView tvHintMsg, @NonNull TextView tvInsuranceCompany,
      @NonNull TextView tvInsuranceCompanyTitle, @NonNull TextView tvInsuranceDeadlineTitle,
      @NonNull TextView tvIntent, @NonNull TextView tvLastTimeMileage,
      @NonNull TextView tvNextDateHint, @NonNull TextView tvNextDateNum,
      @NonNull TextView tvReplenishInfoHint, @NonNull TextView tvTimeValue,
      @NonNull TextView tvTitle) {
    // Plain assignments; no view is read or changed while the binding is being built.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.cbfNextFollowTime = cbfNextFollowTime;
    this.etCurrMileage = etCurrMileage;
    this.line = line;
    this.llCommercialInsuranceDeadline = llCommercialInsuranceDeadline;
    this.llCompulsorInsuranceDeadline = llCompulsorInsuranceDeadline;
    this.llInsuranceCompany = llInsuranceCompany;
    this.llMileageInfo = llMileageInfo;
    this.mrgIntentGroup = mrgIntentGroup;
    this.rbFinishFollow = rbFinishFollow;
    this.rbKeepFollow = rbKeepFollow;
    this.rbKeyFollow = rbKeyFollow;
    this.rbStopFollow = rbStopFollow;
    this.tvCommercialInsuranceDeadlineTitle = tvCommercialInsuranceDeadlineTitle;
    this.tvCommercialInsuranceTimeValue = tvCommercialInsuranceTimeValue;
    this.tvCompulsorInsuranceDeadlineTitle = tvCompulsorInsuranceDeadlineTitle;
    this.tvCompulsorInsuranceTimeValue = tvCompulsorInsuranceTimeValue;
    this.tvCurrMileage = tvCurrMileage;
    this.tvHintMsg = tvHintMsg;
    this.tvInsuranceCompany = tvInsuranceCompany;
    this.tvInsuranceCompanyTitle = tvInsuranceCompanyTitle;
    this.tvInsuranceDeadlineTitle = tvInsuranceDeadlineTitle;
    this.tvIntent = tvIntent;
    this.tvLastTimeMileage = tvLastTimeMileage;
    this.tvNextDateHint = tvNextDateHint;
    this.tvNextDateNum = tvNextDateNum;
    this.tvReplenishInfoHint = tvReplenishInfoHint;
    this.tvTimeValue = tvTimeValue;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns, on every call, the same root instance that bind received, already narrowed to
   * CustomBgRelativeLayout.
   */
  @Override
  @NonNull
  public CustomBgRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogBusinessFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it; a null
   * parent with false behaves like the one-argument overload.
   */
  @NonNull
  public static DialogBusinessFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so LayoutInflater returns the layout's
    // own root rather than the parent; a non-null parent still supplies layout params for that
    // root.
    View root = inflater.inflate(R.layout.dialog_business_follow, parent, false);
    // Attaching by hand after inflating keeps root pointing at the new view, which bind needs as
    // its search root and cast target.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so the same missing-view check applies whether the caller
    // inflates here or binds an existing tree.
    return bind(root);
  }

  /**
   * rootView must be the layout's outermost view: findViewById searches it and its descendants,
   * and the final cast to CustomBgRelativeLayout throws ClassCastException for any other type,
   * even if every id is found.
   */
  @NonNull
  public static DialogBusinessFollowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // In this labeled block, a break exits with id still set to the lookup that failed; control
    // never falls off the end, because the last statement returns.
    missingId: {
      id = R.id.btn_cancel;
      TouchImageButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        // For example, if btn_cancel is absent, this break skips all later lookups, and the
        // exception names btn_cancel rather than any other missing id.
        break missingId;
      }

      id = R.id.btn_sure;
      TouchImageButton btnSure = rootView.findViewById(id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.cbf_next_follow_time;
      CustomBgFrameLayout cbfNextFollowTime = rootView.findViewById(id);
      if (cbfNextFollowTime == null) {
        break missingId;
      }

      id = R.id.et_curr_mileage;
      CustomBgEditText etCurrMileage = rootView.findViewById(id);
      if (etCurrMileage == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_commercial_insurance_deadline;
      RelativeLayout llCommercialInsuranceDeadline = rootView.findViewById(id);
      if (llCommercialInsuranceDeadline == null) {
        break missingId;
      }

      id = R.id.ll_compulsor_insurance_deadline;
      RelativeLayout llCompulsorInsuranceDeadline = rootView.findViewById(id);
      if (llCompulsorInsuranceDeadline == null) {
        break missingId;
      }

      id = R.id.ll_insurance_company;
      RelativeLayout llInsuranceCompany = rootView.findViewById(id);
      if (llInsuranceCompany == null) {
        break missingId;
      }

      id = R.id.ll_mileage_info;
      LinearLayout llMileageInfo = rootView.findViewById(id);
      if (llMileageInfo == null) {
        break missingId;
      }

      id = R.id.mrg_intent_group;
      MultiLineRadioGroup mrgIntentGroup = rootView.findViewById(id);
      if (mrgIntentGroup == null) {
        break missingId;
      }

      id = R.id.rb_finish_follow;
      RadioButton rbFinishFollow = rootView.findViewById(id);
      if (rbFinishFollow == null) {
        break missingId;
      }

      id = R.id.rb_keep_follow;
      RadioButton rbKeepFollow = rootView.findViewById(id);
      if (rbKeepFollow == null) {
        break missingId;
      }

      id = R.id.rb_key_follow;
      RadioButton rbKeyFollow = rootView.findViewById(id);
      if (rbKeyFollow == null) {
        break missingId;
      }

      id = R.id.rb_stop_follow;
      RadioButton rbStopFollow = rootView.findViewById(id);
      if (rbStopFollow == null) {
        break missingId;
      }

      id = R.id.tv_commercial_insurance_deadline_title;
      TextView tvCommercialInsuranceDeadlineTitle = rootView.findViewById(id);
      if (tvCommercialInsuranceDeadlineTitle == null) {
        break missingId;
      }

      id = R.id.tv_commercial_insurance_time_value;
      TextView tvCommercialInsuranceTimeValue = rootView.findViewById(id);
      if (tvCommercialInsuranceTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_compulsor_insurance_deadline_title;
      TextView tvCompulsorInsuranceDeadlineTitle = rootView.findViewById(id);
      if (tvCompulsorInsuranceDeadlineTitle == null) {
        break missingId;
      }

      id = R.id.tv_compulsor_insurance_time_value;
      TextView tvCompulsorInsuranceTimeValue = rootView.findViewById(id);
      if (tvCompulsorInsuranceTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_curr_mileage;
      TextView tvCurrMileage = rootView.findViewById(id);
      if (tvCurrMileage == null) {
        break missingId;
      }

      id = R.id.tv_hint_msg;
      TextView tvHintMsg = rootView.findViewById(id);
      if (tvHintMsg == null) {
        break missingId;
      }

      id = R.id.tv_insurance_company;
      TextView tvInsuranceCompany = rootView.findViewById(id);
      if (tvInsuranceCompany == null) {
        break missingId;
      }

      id = R.id.tv_insurance_company_title;
      TextView tvInsuranceCompanyTitle = rootView.findViewById(id);
      if (tvInsuranceCompanyTitle == null) {
        break missingId;
      }

      id = R.id.tv_insurance_deadline_title;
      TextView tvInsuranceDeadlineTitle = rootView.findViewById(id);
      if (tvInsuranceDeadlineTitle == null) {
        break missingId;
      }

      id = R.id.tv_intent;
      TextView tvIntent = rootView.findViewById(id);
      if (tvIntent == null) {
        break missingId;
      }

      id = R.id.tv_last_time_mileage;
      TextView tvLastTimeMileage = rootView.findViewById(id);
      if (tvLastTimeMileage == null) {
        break missingId;
      }

      id = R.id.tv_next_date_hint;
      TextView tvNextDateHint = rootView.findViewById(id);
      if (tvNextDateHint == null) {
        break missingId;
      }

      id = R.id.tv_next_date_num;
      TextView tvNextDateNum = rootView.findViewById(id);
      if (tvNextDateNum == null) {
        break missingId;
      }

      id = R.id.tv_replenish_info_hint;
      TextView tvReplenishInfoHint = rootView.findViewById(id);
      if (tvReplenishInfoHint == null) {
        break missingId;
      }

      id = R.id.tv_time_value;
      TextView tvTimeValue = rootView.findViewById(id);
      if (tvTimeValue == null) {
        break missingId;
      }

      // tv_title is the last lookup; if only it is missing, every earlier view was found but
      // nothing is returned, because a binding is built only after all ids succeed.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast is checked only at run time; it is what lets getRoot return
      // CustomBgRelativeLayout instead of a plain View.
      return new DialogBusinessFollowBinding((CustomBgRelativeLayout) rootView, btnCancel, btnSure,
          cbfNextFollowTime, etCurrMileage, line, llCommercialInsuranceDeadline,
          llCompulsorInsuranceDeadline, llInsuranceCompany, llMileageInfo, mrgIntentGroup,
          rbFinishFollow, rbKeepFollow, rbKeyFollow, rbStopFollow,
          tvCommercialInsuranceDeadlineTitle, tvCommercialInsuranceTimeValue,
          tvCompulsorInsuranceDeadlineTitle, tvCompulsorInsuranceTimeValue, tvCurrMileage,
          tvHintMsg, tvInsuranceCompany, tvInsuranceCompanyTitle, tvInsuranceDeadlineTitle,
          tvIntent, tvLastTimeMileage, tvNextDateHint, tvNextDateNum, tvReplenishInfoHint,
          tvTimeValue, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/entry, so the message is readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException with the resource name appended, so no partly
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
