/*
 * Gives typed access to twenty views under a ConstraintLayout root: two Buttons, two MyCheckBox,
 * two MimiEditText, eleven TextViews and two plain Views, plus the included action bar held as an
 * ActionBarBinding. inflate creates the layout and passes its root to bind, which checks the ids
 * in alphabetical order and stops at the first one not found. The action bar is bound in the
 * middle of that sequence, after line3 and before tv_dealed. Its own failure can therefore preempt
 * reports of later ids.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.MimiEditText;
import com.elmerio.xichelapp.view.MyCheckBox;

public final class ActivityCustomerTemplateSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final MyCheckBox cbDealed;

  @NonNull
  public final MyCheckBox cbPreCustomer;

  @NonNull
  public final MimiEditText edtModelName;

  @NonNull
  public final MimiEditText edtModelTip;

  /**
   * Plain View type; the lookup checks only presence, not class.
   */
  @NonNull
  public final View line3;

  /**
   * Holds a nested ActionBarBinding, so its root view is llTitle.getRoot() and its child views are
   * that binding's fields.
   */
  @NonNull
  public final ActionBarBinding llTitle;

  @NonNull
  public final TextView tvDealed;

  @NonNull
  public final TextView tvModelCustomerType;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView tvModelTip;

  @NonNull
  public final TextView tvModelType;

  @NonNull
  public final TextView tvPreCustomer;

  @NonNull
  public final TextView tvSelectType;

  /**
   * The four tvStar fields are separate lookups and each must exist; a missing tv_star3 is
   * reported even if tv_star4 is also missing.
   */
  @NonNull
  public final TextView tvStar1;

  @NonNull
  public final TextView tvStar2;

  @NonNull
  public final TextView tvStar3;

  @NonNull
  public final TextView tvStar4;

  @NonNull
  public final View view4;

  /**
   * Takes twenty-one arguments in the same order as the lookups in bind. Since many share a type,
   * swapping two TextView arguments would compile but bind the wrong views.
   */
  private ActivityCustomerTemplateSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDelete, @NonNull Button btnSave, @NonNull MyCheckBox cbDealed,
      @NonNull MyCheckBox cbPreCustomer, @NonNull MimiEditText edtModelName,
      @NonNull MimiEditText edtModelTip, @NonNull View line3, @NonNull ActionBarBinding llTitle,
      @NonNull TextView tvDealed, @NonNull TextView tvModelCustomerType,
      @NonNull TextView tvModelName, @NonNull TextView tvModelTip, @NonNull TextView tvModelType,
      @NonNull TextView tvPreCustomer, @NonNull TextView tvSelectType, @NonNull TextView tvStar1,
      @NonNull TextView tvStar2, @NonNull TextView tvStar3, @NonNull TextView tvStar4,
      @NonNull View view4) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.cbDealed = cbDealed;
    this.cbPreCustomer = cbPreCustomer;
    this.edtModelName = edtModelName;
    this.edtModelTip = edtModelTip;
    this.line3 = line3;
    this.llTitle = llTitle;
    this.tvDealed = tvDealed;
    this.tvModelCustomerType = tvModelCustomerType;
    this.tvModelName = tvModelName;
    this.tvModelTip = tvModelTip;
    this.tvModelType = tvModelType;
    this.tvPreCustomer = tvPreCustomer;
    this.tvSelectType = tvSelectType;
    this.tvStar1 = tvStar1;
    this.tvStar2 = tvStar2;
    this.tvStar3 = tvStar3;
    this.tvStar4 = tvStar4;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerTemplateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding; the root has no parent until the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerTemplateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating into parent with attach false gives the root parent-based layout params while
    // keeping root as the layout's own root for bind.
    View root = inflater.inflate(R.layout.activity_customer_template_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerTemplateSettingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cb_dealed;
      MyCheckBox cbDealed = rootView.findViewById(id);
      if (cbDealed == null) {
        break missingId;
      }

      id = R.id.cb_pre_customer;
      MyCheckBox cbPreCustomer = rootView.findViewById(id);
      if (cbPreCustomer == null) {
        break missingId;
      }

      id = R.id.edt_model_name;
      // The assignment casts to MimiEditText. A view of another class with this id throws
      // ClassCastException instead of reaching the missing-id report.
      MimiEditText edtModelName = rootView.findViewById(id);
      if (edtModelName == null) {
        break missingId;
      }

      id = R.id.edt_model_tip;
      MimiEditText edtModelTip = rootView.findViewById(id);
      if (edtModelTip == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.ll_title;
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // If the included bar lacks a child, ActionBarBinding.bind throws naming that child, so
      // tv_dealed and the ids after it are not checked at all.
      ActionBarBinding binding_llTitle = ActionBarBinding.bind(llTitle);

      id = R.id.tv_dealed;
      TextView tvDealed = rootView.findViewById(id);
      if (tvDealed == null) {
        break missingId;
      }

      id = R.id.tv_model_customer_type;
      TextView tvModelCustomerType = rootView.findViewById(id);
      if (tvModelCustomerType == null) {
        break missingId;
      }

      id = R.id.tv_model_name;
      TextView tvModelName = rootView.findViewById(id);
      if (tvModelName == null) {
        break missingId;
      }

      id = R.id.tv_model_tip;
      TextView tvModelTip = rootView.findViewById(id);
      if (tvModelTip == null) {
        break missingId;
      }

      id = R.id.tv_model_type;
      TextView tvModelType = rootView.findViewById(id);
      if (tvModelType == null) {
        break missingId;
      }

      id = R.id.tv_pre_customer;
      TextView tvPreCustomer = rootView.findViewById(id);
      if (tvPreCustomer == null) {
        break missingId;
      }

      id = R.id.tv_select_type;
      TextView tvSelectType = rootView.findViewById(id);
      if (tvSelectType == null) {
        break missingId;
      }

      id = R.id.tv_star1;
      TextView tvStar1 = rootView.findViewById(id);
      if (tvStar1 == null) {
        break missingId;
      }

      id = R.id.tv_star2;
      TextView tvStar2 = rootView.findViewById(id);
      if (tvStar2 == null) {
        break missingId;
      }

      id = R.id.tv_star3;
      TextView tvStar3 = rootView.findViewById(id);
      if (tvStar3 == null) {
        break missingId;
      }

      id = R.id.tv_star4;
      TextView tvStar4 = rootView.findViewById(id);
      if (tvStar4 == null) {
        break missingId;
      }

      id = R.id.view4;
      // view4 is the last lookup and is checked only after every earlier id, including the action
      // bar's own children, has been found.
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; otherwise ClassCastException is thrown here,
      // after all lookups have passed.
      return new ActivityCustomerTemplateSettingBinding((ConstraintLayout) rootView, btnDelete,
          btnSave, cbDealed, cbPreCustomer, edtModelName, edtModelTip, line3, binding_llTitle,
          tvDealed, tvModelCustomerType, tvModelName, tvModelTip, tvModelType, tvPreCustomer,
          tvSelectType, tvStar1, tvStar2, tvStar3, tvStar4, view4);
    }
    // With tv_model_tip and view4 both absent, the break at tv_model_tip leaves id on
    // R.id.tv_model_tip, so the message ends in :id/tv_model_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
