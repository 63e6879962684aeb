/*
 * Keeps typed references to the views of the activity_marketing_robot_info_edit layout so an
 * activity can use them without its own lookups. Both inflate overloads build the view tree and
 * hand its root to bind, and bind also accepts a tree inflated elsewhere. bind finds every
 * required view by ID and passes them all to the private constructor. All fields are final and set
 * once, so an instance keeps pointing at the one view tree it was bound to.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.CountEditText;

public final class ActivityMarketingRobotInfoEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final Button btnMarketingRobotMsgPreview;

  @NonNull
  public final CountEditText edtMarketingCardText;

  @NonNull
  public final CountEditText edtMarketingMsdText;

  @NonNull
  public final CountEditText edtMarketingMsdTextSms;

  @NonNull
  public final TextView tvMarketingCardTitle;

  @NonNull
  public final TextView tvMarketingMsdTitle;

  @NonNull
  public final TextView tvScriptDemo;

  @NonNull
  public final TextView tvWarnTip;

  private ActivityMarketingRobotInfoEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull Button btnMarketingRobotMsgPreview,
      @NonNull CountEditText edtMarketingCardText, @NonNull CountEditText edtMarketingMsdText,
      @NonNull CountEditText edtMarketingMsdTextSms, @NonNull TextView tvMarketingCardTitle,
      @NonNull TextView tvMarketingMsdTitle, @NonNull TextView tvScriptDemo,
      @NonNull TextView tvWarnTip) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnMarketingRobotMsgPreview = btnMarketingRobotMsgPreview;
    this.edtMarketingCardText = edtMarketingCardText;
    this.edtMarketingMsdText = edtMarketingMsdText;
    this.edtMarketingMsdTextSms = edtMarketingMsdTextSms;
    this.tvMarketingCardTitle = tvMarketingCardTitle;
    this.tvMarketingMsdTitle = tvMarketingMsdTitle;
    this.tvScriptDemo = tvScriptDemo;
    this.tvWarnTip = tvWarnTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketingRobotInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached, so the
    // caller must attach it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketingRobotInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. A non-null parent still supplies the root's layout params,
    // but attaching here would make inflate return the parent instead of the new root that bind
    // needs. A true attachToParent requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_marketing_robot_info_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketingRobotInfoEditBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before the lookup. A break out of this labeled block skips
    // the return and reaches the throw, with id naming the first view, in this order, that was not
    // found.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.btn_marketing_robot_msg_preview;
      Button btnMarketingRobotMsgPreview = rootView.findViewById(id);
      if (btnMarketingRobotMsgPreview == null) {
        break missingId;
      }

      id = R.id.edt_marketing_card_text;
      CountEditText edtMarketingCardText = rootView.findViewById(id);
      if (edtMarketingCardText == null) {
        break missingId;
      }

      id = R.id.edt_marketing_msd_text;
      CountEditText edtMarketingMsdText = rootView.findViewById(id);
      if (edtMarketingMsdText == null) {
        break missingId;
      }

      id = R.id.edt_marketing_msd_text_sms;
      CountEditText edtMarketingMsdTextSms = rootView.findViewById(id);
      if (edtMarketingMsdTextSms == null) {
        break missingId;
      }

      id = R.id.tv_marketing_card_title;
      TextView tvMarketingCardTitle = rootView.findViewById(id);
      if (tvMarketingCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_marketing_msd_title;
      TextView tvMarketingMsdTitle = rootView.findViewById(id);
      if (tvMarketingMsdTitle == null) {
        break missingId;
      }

      id = R.id.tv_script_demo;
      TextView tvScriptDemo = rootView.findViewById(id);
      if (tvScriptDemo == null) {
        break missingId;
      }

      id = R.id.tv_warn_tip;
      TextView tvWarnTip = rootView.findViewById(id);
      if (tvWarnTip == null) {
        break missingId;
      }

      return new ActivityMarketingRobotInfoEditBinding((RelativeLayout) rootView, binding_actionBar,
          btnMarketingRobotMsgPreview, edtMarketingCardText, edtMarketingMsdText,
          edtMarketingMsdTextSms, tvMarketingCardTitle, tvMarketingMsdTitle, tvScriptDemo,
          tvWarnTip);
    }
    // For example, if only the preview button is absent, id holds
    // R.id.btn_marketing_robot_msg_preview and the message ends with its full resource name, of
    // the form package:id/btn_marketing_robot_msg_preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
