/*
 * Binds the item_marketing_robot_sms_list layout, whose root must be a LinearLayout, to fifteen
 * typed child views: one ImageView, four LinearLayouts and ten TextViews. Callers either inflate
 * the layout, which hands its root to bind, or call bind on an existing view. bind searches for
 * the children one ID at a time in alphabetical order. It builds the instance only after all
 * fifteen are found, and otherwise throws a NullPointerException naming the first missing ID.
 * Every public field is final and non-null once construction succeeds, so holders of the binding
 * can use the views without null checks.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

public final class ItemMarketingRobotSmsListBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so that getRoot can return the concrete root rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSendIm;

  @NonNull
  public final LinearLayout llMarketingSmsBottom;

  @NonNull
  public final LinearLayout llSmsDetail;

  @NonNull
  public final LinearLayout llSmsSend;

  @NonNull
  public final LinearLayout llTitleHistory;

  @NonNull
  public final TextView tvMarketingRecordTitle;

  @NonNull
  public final TextView tvPictureMonth;

  @NonNull
  public final TextView tvRecordCusCharticContent;

  @NonNull
  public final TextView tvRecordCusCharticTitle;

  @NonNull
  public final TextView tvRecordMsgNum;

  @NonNull
  public final TextView tvRecordStatus;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvRecordTriggerConditionContent;

  @NonNull
  public final TextView tvRecordTriggerConditionTitle;

  @NonNull
  public final TextView tvSendIm;

  /**
   * Private, so the only way to get an instance is through bind, which checks every view first.
   * The arguments follow the same order as the fields. Ten of them are TextViews, so passing two
   * in the wrong order would compile yet attach a field to the wrong view.
   */
  private ItemMarketingRobotSmsListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSendIm, @NonNull LinearLayout llMarketingSmsBottom,
      @NonNull LinearLayout llSmsDetail, @NonNull LinearLayout llSmsSend,
      @NonNull LinearLayout llTitleHistory, @NonNull TextView tvMarketingRecordTitle,
      @NonNull TextView tvPictureMonth, @NonNull TextView tvRecordCusCharticContent,
      @NonNull TextView tvRecordCusCharticTitle, @NonNull TextView tvRecordMsgNum,
      @NonNull TextView tvRecordStatus, @NonNull TextView tvRecordTime,
      @NonNull TextView tvRecordTriggerConditionContent,
      @NonNull TextView tvRecordTriggerConditionTitle, @NonNull TextView tvSendIm) {
    this.rootView = rootView;
    this.ivSendIm = ivSendIm;
    this.llMarketingSmsBottom = llMarketingSmsBottom;
    this.llSmsDetail = llSmsDetail;
    this.llSmsSend = llSmsSend;
    this.llTitleHistory = llTitleHistory;
    this.tvMarketingRecordTitle = tvMarketingRecordTitle;
    this.tvPictureMonth = tvPictureMonth;
    this.tvRecordCusCharticContent = tvRecordCusCharticContent;
    this.tvRecordCusCharticTitle = tvRecordCusCharticTitle;
    this.tvRecordMsgNum = tvRecordMsgNum;
    this.tvRecordStatus = tvRecordStatus;
    this.tvRecordTime = tvRecordTime;
    this.tvRecordTriggerConditionContent = tvRecordTriggerConditionContent;
    this.tvRecordTriggerConditionTitle = tvRecordTriggerConditionTitle;
    this.tvSendIm = tvSendIm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the view that was inflated or passed to bind, not the parent it may have been added
    // to.
    return rootView;
  }

  @NonNull
  public static ItemMarketingRobotSmsListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout attributes are not applied against any container
    // and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketingRobotSmsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used to create layout params, while attachToRoot is false so that inflate
    // returns the LinearLayout root itself rather than the parent.
    View root = inflater.inflate(R.layout.item_marketing_robot_sms_list, parent, false);
    // parent must be non-null when this flag is true, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketingRobotSmsListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id pointing at the first view that was not
    // found and skips every lookup after it. With fifteen lookups, a missing tv_send_im is
    // reported only after the fourteen before it succeed.
    missingId: {
      id = R.id.iv_send_im;
      ImageView ivSendIm = rootView.findViewById(id);
      if (ivSendIm == null) {
        break missingId;
      }

      id = R.id.ll_marketing_sms_bottom;
      LinearLayout llMarketingSmsBottom = rootView.findViewById(id);
      if (llMarketingSmsBottom == null) {
        break missingId;
      }

      id = R.id.ll_sms_detail;
      LinearLayout llSmsDetail = rootView.findViewById(id);
      if (llSmsDetail == null) {
        break missingId;
      }

      id = R.id.ll_sms_send;
      LinearLayout llSmsSend = rootView.findViewById(id);
      if (llSmsSend == null) {
        break missingId;
      }

      id = R.id.ll_title_history;
      LinearLayout llTitleHistory = rootView.findViewById(id);
      if (llTitleHistory == null) {
        break missingId;
      }

      id = R.id.tv_marketing_record_title;
      TextView tvMarketingRecordTitle = rootView.findViewById(id);
      if (tvMarketingRecordTitle == null) {
        break missingId;
      }

      id = R.id.tv_picture_month;
      TextView tvPictureMonth = rootView.findViewById(id);
      if (tvPictureMonth == null) {
        break missingId;
      }

      id = R.id.tv_record_cus_chartic_content;
      TextView tvRecordCusCharticContent = rootView.findViewById(id);
      if (tvRecordCusCharticContent == null) {
        break missingId;
      }

      id = R.id.tv_record_cus_chartic_title;
      TextView tvRecordCusCharticTitle = rootView.findViewById(id);
      if (tvRecordCusCharticTitle == null) {
        break missingId;
      }

      id = R.id.tv_record_msg_num;
      TextView tvRecordMsgNum = rootView.findViewById(id);
      if (tvRecordMsgNum == null) {
        break missingId;
      }

      id = R.id.tv_record_status;
      TextView tvRecordStatus = rootView.findViewById(id);
      if (tvRecordStatus == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = rootView.findViewById(id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_record_trigger_condition_content;
      TextView tvRecordTriggerConditionContent = rootView.findViewById(id);
      if (tvRecordTriggerConditionContent == null) {
        break missingId;
      }

      id = R.id.tv_record_trigger_condition_title;
      TextView tvRecordTriggerConditionTitle = rootView.findViewById(id);
      if (tvRecordTriggerConditionTitle == null) {
        break missingId;
      }

      id = R.id.tv_send_im;
      TextView tvSendIm = rootView.findViewById(id);
      if (tvSendIm == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups return non-null views. The cast throws
      // ClassCastException if the root is not a LinearLayout, even when every child ID is present.
      return new ItemMarketingRobotSmsListBinding((LinearLayout) rootView, ivSendIm,
          llMarketingSmsBottom, llSmsDetail, llSmsSend, llTitleHistory, tvMarketingRecordTitle,
          tvPictureMonth, tvRecordCusCharticContent, tvRecordCusCharticTitle, tvRecordMsgNum,
          tvRecordStatus, tvRecordTime, tvRecordTriggerConditionContent,
          tvRecordTriggerConditionTitle, tvSendIm);
    }
    // Example: if ll_sms_detail is the first absent view, id is R.id.ll_sms_detail, and the
    // exception message is the fixed prefix joined to that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
