/*
 * Binds the activity_user_auto_info_confirmation layout, whose root is a RelativeLayout, to typed
 * fields. inflate creates the view tree, and bind looks up sixteen required children by resource
 * id in a fixed order, stopping at the first one that is absent. When every lookup succeeds, the
 * views go into the private constructor and stay fixed for the life of the binding. The ll_title
 * view is wrapped by ActionBarBinding.bind, so callers reach the title bar through that nested
 * binding. A missing id makes bind throw a NullPointerException carrying that id's resource name.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.TouchImageButton;

/**
 * No field can be reassigned after construction, so holding a binding across a new inflate would
 * keep the old views.
 */
public final class ActivityUserAutoInfoConfirmationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TouchImageButton cbtAutoInfoSave;

  @NonNull
  public final TouchImageButton cbtReuploadPicture;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llContentDrivingBook;

  @NonNull
  public final LinearLayout llContentId;

  /**
   * Declared as ActionBarBinding, so code reaches the title bar's children through this nested
   * binding rather than through a raw view.
   */
  @NonNull
  public final ActionBarBinding llTitle;

  @NonNull
  public final TextView tvAutoEngineNum;

  @NonNull
  public final TextView tvAutoFrameNum;

  @NonNull
  public final TextView tvAutoOwnerInfo;

  @NonNull
  public final TextView tvAutoRegistrationDate;

  @NonNull
  public final TextView tvCarBrandModel;

  @NonNull
  public final TextView tvCarNum;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvIdentityCardInfo;

  @NonNull
  public final TextView tvUploadAction;

  @NonNull
  public final TextView tvUploadTip;

  /**
   * Reached only from bind, which passes every argument after a non-null check.
   */
  private ActivityUserAutoInfoConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull TouchImageButton cbtAutoInfoSave, @NonNull TouchImageButton cbtReuploadPicture,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llContentDrivingBook,
      @NonNull LinearLayout llContentId, @NonNull ActionBarBinding llTitle,
      @NonNull TextView tvAutoEngineNum, @NonNull TextView tvAutoFrameNum,
      @NonNull TextView tvAutoOwnerInfo, @NonNull TextView tvAutoRegistrationDate,
      @NonNull TextView tvCarBrandModel, @NonNull TextView tvCarNum,
      @NonNull TextView tvCustomerName, @NonNull TextView tvIdentityCardInfo,
      @NonNull TextView tvUploadAction, @NonNull TextView tvUploadTip) {
    this.rootView = rootView;
    this.cbtAutoInfoSave = cbtAutoInfoSave;
    this.cbtReuploadPicture = cbtReuploadPicture;
    this.llContent = llContent;
    this.llContentDrivingBook = llContentDrivingBook;
    this.llContentId = llContentId;
    this.llTitle = llTitle;
    this.tvAutoEngineNum = tvAutoEngineNum;
    this.tvAutoFrameNum = tvAutoFrameNum;
    this.tvAutoOwnerInfo = tvAutoOwnerInfo;
    this.tvAutoRegistrationDate = tvAutoRegistrationDate;
    this.tvCarBrandModel = tvCarBrandModel;
    this.tvCarNum = tvCarNum;
    this.tvCustomerName = tvCustomerName;
    this.tvIdentityCardInfo = tvIdentityCardInfo;
    this.tvUploadAction = tvUploadAction;
    this.tvUploadTip = tvUploadTip;
  }

  /**
   * Returns the RelativeLayout type directly, which spares callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAutoInfoConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's layout attributes are dropped and the caller
    // places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAutoInfoConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater; the parent only supplies LayoutParams. When
    // attachToParent is true the view is added by addView below, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_user_auto_info_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attach has already happened by this point, so a missing-view exception leaves the root
    // in its parent.
    return bind(root);
  }

  @NonNull
  public static ActivityUserAutoInfoConfirmationBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the value left here after a break is the id of the view that
    // was absent.
    int id;
    // Each null check breaks out of this block to the shared error path; only a complete pass
    // reaches the return inside it.
    missingId: {
      id = R.id.cbt_auto_info_save;
      // The result of findViewById is cast to TouchImageButton on assignment, so a view of another
      // class under this id throws ClassCastException.
      TouchImageButton cbtAutoInfoSave = rootView.findViewById(id);
      if (cbtAutoInfoSave == null) {
        break missingId;
      }

      id = R.id.cbt_reupload_picture;
      TouchImageButton cbtReuploadPicture = rootView.findViewById(id);
      if (cbtReuploadPicture == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_content_driving_book;
      LinearLayout llContentDrivingBook = rootView.findViewById(id);
      if (llContentDrivingBook == null) {
        break missingId;
      }

      id = R.id.ll_content_id;
      LinearLayout llContentId = rootView.findViewById(id);
      if (llContentId == null) {
        break missingId;
      }

      id = R.id.ll_title;
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // Only the binding object made from the ll_title view is kept; the raw View is not stored.
      ActionBarBinding binding_llTitle = ActionBarBinding.bind(llTitle);

      id = R.id.tv_auto_engine_num;
      TextView tvAutoEngineNum = rootView.findViewById(id);
      if (tvAutoEngineNum == null) {
        break missingId;
      }

      id = R.id.tv_auto_frame_num;
      TextView tvAutoFrameNum = rootView.findViewById(id);
      if (tvAutoFrameNum == null) {
        break missingId;
      }

      id = R.id.tv_auto_owner_info;
      TextView tvAutoOwnerInfo = rootView.findViewById(id);
      if (tvAutoOwnerInfo == null) {
        break missingId;
      }

      id = R.id.tv_auto_registration_date;
      TextView tvAutoRegistrationDate = rootView.findViewById(id);
      if (tvAutoRegistrationDate == null) {
        break missingId;
      }

      id = R.id.tv_car_brand_model;
      TextView tvCarBrandModel = rootView.findViewById(id);
      if (tvCarBrandModel == null) {
        break missingId;
      }

      id = R.id.tv_car_num;
      TextView tvCarNum = rootView.findViewById(id);
      if (tvCarNum == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = rootView.findViewById(id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_identity_card_info;
      TextView tvIdentityCardInfo = rootView.findViewById(id);
      if (tvIdentityCardInfo == null) {
        break missingId;
      }

      id = R.id.tv_upload_action;
      TextView tvUploadAction = rootView.findViewById(id);
      if (tvUploadAction == null) {
        break missingId;
      }

      id = R.id.tv_upload_tip;
      TextView tvUploadTip = rootView.findViewById(id);
      if (tvUploadTip == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if bind was handed a root of
      // another class.
      return new ActivityUserAutoInfoConfirmationBinding((RelativeLayout) rootView,
          cbtAutoInfoSave, cbtReuploadPicture, llContent, llContentDrivingBook, llContentId,
          binding_llTitle, tvAutoEngineNum, tvAutoFrameNum, tvAutoOwnerInfo,
          tvAutoRegistrationDate, tvCarBrandModel, tvCarNum, tvCustomerName, tvIdentityCardInfo,
          tvUploadAction, tvUploadTip);
    }
    // The thrown message carries the full resource name, for example
    // "com.elmerio.xichelapp:id/tv_upload_tip".
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat joins the fixed prefix with the resource name looked up above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
