/*
 * Holds typed references to the views of the activity_vehicle_shooting_detail layout, so callers
 * reach them without their own lookups. A caller gets an instance from an inflate overload, which
 * inflates the layout and hands its root to bind, or from bind directly on a root it already has.
 * bind finds each child by id in a fixed order, wraps the action_bar view in a nested
 * ActionBarBinding, and passes everything to the private constructor. If any id is not found, no
 * binding is created and a NullPointerException naming that id is thrown instead.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.CustomBgTextView;

public final class ActivityVehicleShootingDetailBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot; bind casts the view it receives to RelativeLayout
   * before it is stored here.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding built by ActionBarBinding.bind from the view with id action_bar, not the raw
   * view itself.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final CustomBgTextView cbtConfirmUsePicture;

  @NonNull
  public final CustomBgTextView cbtRetryTakePicture;

  @NonNull
  public final EditText edtFrameNumValue;

  @NonNull
  public final EditText edtPhoneNumValue;

  @NonNull
  public final ImageView ivScanFrame;

  @NonNull
  public final ImageView ivScanPhone;

  @NonNull
  public final LinearLayout llShootingRecord;

  @NonNull
  public final LinearLayout llShootingRecordTitle;

  @NonNull
  public final LinearLayout llTopCarDetail;

  @NonNull
  public final RelativeLayout rlFrame;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final RelativeLayout rlTabOne;

  @NonNull
  public final RelativeLayout rlTabThree;

  @NonNull
  public final RelativeLayout rlTabTwo;

  @NonNull
  public final TextView tvFrameNum;

  @NonNull
  public final TextView tvLicense;

  @NonNull
  public final TextView tvPhoneNum;

  @NonNull
  public final TextView tvTabLookOne;

  @NonNull
  public final TextView tvTabLookThree;

  @NonNull
  public final TextView tvTabLookTwo;

  @NonNull
  public final TextView tvTabPositionOne;

  @NonNull
  public final TextView tvTabPositionThree;

  @NonNull
  public final TextView tvTabPositionTwo;

  @NonNull
  public final TextView tvTabTitleOne;

  @NonNull
  public final TextView tvTabTitleThree;

  @NonNull
  public final TextView tvTabTitleTwo;

  /**
   * Private so that instances come only through bind, which has already tested every argument
   * against null before calling it.
   */
  private ActivityVehicleShootingDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull CustomBgTextView cbtConfirmUsePicture,
      @NonNull CustomBgTextView cbtRetryTakePicture, @NonNull EditText edtFrameNumValue,
      @NonNull EditText edtPhoneNumValue, @NonNull ImageView ivScanFrame,
      @NonNull ImageView ivScanPhone, @NonNull LinearLayout llShootingRecord,
      @NonNull LinearLayout llShootingRecordTitle, @NonNull LinearLayout llTopCarDetail,
      @NonNull RelativeLayout rlFrame, @NonNull RelativeLayout rlPhone,
      @NonNull RelativeLayout rlTabOne, @NonNull RelativeLayout rlTabThree,
      @NonNull RelativeLayout rlTabTwo, @NonNull TextView tvFrameNum, @NonNull TextView tvLicense,
      @NonNull TextView tvPhoneNum, @NonNull TextView tvTabLookOne, @NonNull TextView tvTabLookThree,
      @NonNull TextView tvTabLookTwo, @NonNull TextView tvTabPositionOne,
      @NonNull TextView tvTabPositionThree, @NonNull TextView tvTabPositionTwo,
      @NonNull TextView tvTabTitleOne, @NonNull TextView tvTabTitleThree,
      @NonNull TextView tvTabTitleTwo) {
    // Plain assignments with no checks; the fields are final, so the references stay fixed once
    // bind returns.
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.cbtConfirmUsePicture = cbtConfirmUsePicture;
    this.cbtRetryTakePicture = cbtRetryTakePicture;
    this.edtFrameNumValue = edtFrameNumValue;
    this.edtPhoneNumValue = edtPhoneNumValue;
    this.ivScanFrame = ivScanFrame;
    this.ivScanPhone = ivScanPhone;
    this.llShootingRecord = llShootingRecord;
    this.llShootingRecordTitle = llShootingRecordTitle;
    this.llTopCarDetail = llTopCarDetail;
    this.rlFrame = rlFrame;
    this.rlPhone = rlPhone;
    this.rlTabOne = rlTabOne;
    this.rlTabThree = rlTabThree;
    this.rlTabTwo = rlTabTwo;
    this.tvFrameNum = tvFrameNum;
    this.tvLicense = tvLicense;
    this.tvPhoneNum = tvPhoneNum;
    this.tvTabLookOne = tvTabLookOne;
    this.tvTabLookThree = tvTabLookThree;
    this.tvTabLookTwo = tvTabLookTwo;
    this.tvTabPositionOne = tvTabPositionOne;
    this.tvTabPositionThree = tvTabPositionThree;
    this.tvTabPositionTwo = tvTabPositionTwo;
    this.tvTabTitleOne = tvTabTitleOne;
    this.tvTabTitleThree = tvTabTitleThree;
    this.tvTabTitleTwo = tvTabTitleTwo;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent supplies layout parameters and the root is
   * attached to nothing.
   */
  @NonNull
  public static ActivityVehicleShootingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is then dereferenced for
   * addView.
   */
  @NonNull
  public static ActivityVehicleShootingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to LayoutInflater, so the inflater uses parent only for the root's
    // layout parameters and returns the layout's own root rather than parent; attaching is done by
    // hand below, which keeps root pointing at the view that bind expects.
    View root = inflater.inflate(R.layout.activity_vehicle_shooting_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids, since findViewById searches rootView and its
   * descendants; the layout does not have to have been inflated through this class.
   */
  @NonNull
  public static ActivityVehicleShootingDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labelled block: every break jumps past the return to the error path below, so the block only
    // ends normally through the return.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      // Reached only with a non-null action_bar view, since the null case has already broken out.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      // Each remaining lookup repeats the pattern of set id, find, break on null. Because checks
      // run in this order, only the first missing view is reported; for example, with both
      // tv_license and tv_tab_title_two absent, the message names tv_license.
      id = R.id.cbt_confirm_use_picture;
      CustomBgTextView cbtConfirmUsePicture = rootView.findViewById(id);
      if (cbtConfirmUsePicture == null) {
        break missingId;
      }

      id = R.id.cbt_retry_take_picture;
      CustomBgTextView cbtRetryTakePicture = rootView.findViewById(id);
      if (cbtRetryTakePicture == null) {
        break missingId;
      }

      id = R.id.edt_frame_num_value;
      EditText edtFrameNumValue = rootView.findViewById(id);
      if (edtFrameNumValue == null) {
        break missingId;
      }

      id = R.id.edt_phone_num_value;
      EditText edtPhoneNumValue = rootView.findViewById(id);
      if (edtPhoneNumValue == null) {
        break missingId;
      }

      id = R.id.iv_scan_frame;
      ImageView ivScanFrame = rootView.findViewById(id);
      if (ivScanFrame == null) {
        break missingId;
      }

      id = R.id.iv_scan_phone;
      ImageView ivScanPhone = rootView.findViewById(id);
      if (ivScanPhone == null) {
        break missingId;
      }

      id = R.id.ll_shooting_record;
      LinearLayout llShootingRecord = rootView.findViewById(id);
      if (llShootingRecord == null) {
        break missingId;
      }

      id = R.id.ll_shooting_record_title;
      LinearLayout llShootingRecordTitle = rootView.findViewById(id);
      if (llShootingRecordTitle == null) {
        break missingId;
      }

      id = R.id.ll_top_car_detail;
      LinearLayout llTopCarDetail = rootView.findViewById(id);
      if (llTopCarDetail == null) {
        break missingId;
      }

      id = R.id.rl_frame;
      RelativeLayout rlFrame = rootView.findViewById(id);
      if (rlFrame == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = rootView.findViewById(id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rl_tab_one;
      RelativeLayout rlTabOne = rootView.findViewById(id);
      if (rlTabOne == null) {
        break missingId;
      }

      id = R.id.rl_tab_three;
      RelativeLayout rlTabThree = rootView.findViewById(id);
      if (rlTabThree == null) {
        break missingId;
      }

      id = R.id.rl_tab_two;
      RelativeLayout rlTabTwo = rootView.findViewById(id);
      if (rlTabTwo == null) {
        break missingId;
      }

      id = R.id.tv_frame_num;
      TextView tvFrameNum = rootView.findViewById(id);
      if (tvFrameNum == null) {
        break missingId;
      }

      id = R.id.tv_license;
      TextView tvLicense = rootView.findViewById(id);
      if (tvLicense == null) {
        break missingId;
      }

      id = R.id.tv_phone_num;
      TextView tvPhoneNum = rootView.findViewById(id);
      if (tvPhoneNum == null) {
        break missingId;
      }

      id = R.id.tv_tab_look_one;
      TextView tvTabLookOne = rootView.findViewById(id);
      if (tvTabLookOne == null) {
        break missingId;
      }

      id = R.id.tv_tab_look_three;
      TextView tvTabLookThree = rootView.findViewById(id);
      if (tvTabLookThree == null) {
        break missingId;
      }

      id = R.id.tv_tab_look_two;
      TextView tvTabLookTwo = rootView.findViewById(id);
      if (tvTabLookTwo == null) {
        break missingId;
      }

      id = R.id.tv_tab_position_one;
      TextView tvTabPositionOne = rootView.findViewById(id);
      if (tvTabPositionOne == null) {
        break missingId;
      }

      id = R.id.tv_tab_position_three;
      TextView tvTabPositionThree = rootView.findViewById(id);
      if (tvTabPositionThree == null) {
        break missingId;
      }

      id = R.id.tv_tab_position_two;
      TextView tvTabPositionTwo = rootView.findViewById(id);
      if (tvTabPositionTwo == null) {
        break missingId;
      }

      id = R.id.tv_tab_title_one;
      TextView tvTabTitleOne = rootView.findViewById(id);
      if (tvTabTitleOne == null) {
        break missingId;
      }

      id = R.id.tv_tab_title_three;
      TextView tvTabTitleThree = rootView.findViewById(id);
      if (tvTabTitleThree == null) {
        break missingId;
      }

      id = R.id.tv_tab_title_two;
      TextView tvTabTitleTwo = rootView.findViewById(id);
      if (tvTabTitleTwo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a root of any other type throws
      // ClassCastException here even though every child was found.
      return new ActivityVehicleShootingDetailBinding((RelativeLayout) rootView, binding_actionBar,
          cbtConfirmUsePicture, cbtRetryTakePicture, edtFrameNumValue, edtPhoneNumValue, ivScanFrame,
          ivScanPhone, llShootingRecord, llShootingRecordTitle, llTopCarDetail, rlFrame, rlPhone,
          rlTabOne, rlTabThree, rlTabTwo, tvFrameNum, tvLicense, tvPhoneNum, tvTabLookOne,
          tvTabLookThree, tvTabLookTwo, tvTabPositionOne, tvTabPositionThree, tvTabPositionTwo,
          tvTabTitleOne, tvTabTitleThree, tvTabTitleTwo);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // this local may share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to catch it; no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
