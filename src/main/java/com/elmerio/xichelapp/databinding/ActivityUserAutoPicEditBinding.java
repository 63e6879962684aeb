/*
 * Binds the activity_user_auto_pic_edit layout, with a RelativeLayout root, to typed fields for a
 * front and back picture area and a reupload button. inflate builds the tree from the layout
 * resource and hands the root to bind. bind resolves twelve children by id, then builds the
 * binding. The ll_title_pic_edit view is stored as an ActionBarBinding. If any id has no view,
 * bind throws a NullPointerException naming that id.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.TouchImageButton;

/**
 * All fields are final and filled once, so the binding cannot be pointed at a different tree.
 */
public final class ActivityUserAutoPicEditBinding implements ViewBinding {
  /**
   * Exposed only through getRoot and typed RelativeLayout because of the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TouchImageButton cbtReuploadPicture;

  @NonNull
  public final FrameLayout flPicEditBack;

  @NonNull
  public final FrameLayout flPicEditFront;

  @NonNull
  public final ImageView ivCertificatesBack;

  @NonNull
  public final ImageView ivCertificatesBackTakePhoto;

  @NonNull
  public final ImageView ivCertificatesFontTakePhoto;

  @NonNull
  public final ImageView ivCertificatesFront;

  /**
   * Nested binding built from the ll_title_pic_edit view; the raw View is not kept.
   */
  @NonNull
  public final ActionBarBinding llTitlePicEdit;

  @NonNull
  public final TextView tvCertificatesBack;

  @NonNull
  public final TextView tvCertificatesFront;

  @NonNull
  public final View vCertificatesBackMask;

  @NonNull
  public final View vCertificatesFontMask;

  /**
   * Private; bind is the only caller, and it passes views that have already been checked as
   * non-null.
   */
  private ActivityUserAutoPicEditBinding(@NonNull RelativeLayout rootView,
      @NonNull TouchImageButton cbtReuploadPicture, @NonNull FrameLayout flPicEditBack,
      @NonNull FrameLayout flPicEditFront, @NonNull ImageView ivCertificatesBack,
      @NonNull ImageView ivCertificatesBackTakePhoto,
      @NonNull ImageView ivCertificatesFontTakePhoto, @NonNull ImageView ivCertificatesFront,
      @NonNull ActionBarBinding llTitlePicEdit, @NonNull TextView tvCertificatesBack,
      @NonNull TextView tvCertificatesFront, @NonNull View vCertificatesBackMask,
      @NonNull View vCertificatesFontMask) {
    this.rootView = rootView;
    this.cbtReuploadPicture = cbtReuploadPicture;
    this.flPicEditBack = flPicEditBack;
    this.flPicEditFront = flPicEditFront;
    this.ivCertificatesBack = ivCertificatesBack;
    this.ivCertificatesBackTakePhoto = ivCertificatesBackTakePhoto;
    this.ivCertificatesFontTakePhoto = ivCertificatesFontTakePhoto;
    this.ivCertificatesFront = ivCertificatesFront;
    this.llTitlePicEdit = llTitlePicEdit;
    this.tvCertificatesBack = tvCertificatesBack;
    this.tvCertificatesFront = tvCertificatesFront;
    this.vCertificatesBackMask = vCertificatesBackMask;
    this.vCertificatesFontMask = vCertificatesFontMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAutoPicEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAutoPicEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, when given, only shapes the root's LayoutParams. A
    // true attachToParent with a null parent makes the addView call below throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_user_auto_pic_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind comes after the optional addView, so a failure still leaves the root attached.
    return bind(root);
  }

  @NonNull
  public static ActivityUserAutoPicEditBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it holds the id that failed.
    int id;
    // A break from any null check skips the return and reaches the exception code after the block.
    missingId: {
      id = R.id.cbt_reupload_picture;
      // findViewById searches rootView and its whole subtree, and the assignment casts the view to
      // TouchImageButton, throwing ClassCastException on a mismatch.
      TouchImageButton cbtReuploadPicture = rootView.findViewById(id);
      if (cbtReuploadPicture == null) {
        break missingId;
      }

      id = R.id.fl_pic_edit_back;
      FrameLayout flPicEditBack = rootView.findViewById(id);
      if (flPicEditBack == null) {
        break missingId;
      }

      id = R.id.fl_pic_edit_front;
      FrameLayout flPicEditFront = rootView.findViewById(id);
      if (flPicEditFront == null) {
        break missingId;
      }

      id = R.id.iv_certificates_back;
      ImageView ivCertificatesBack = rootView.findViewById(id);
      if (ivCertificatesBack == null) {
        break missingId;
      }

      id = R.id.iv_certificates_back_take_photo;
      ImageView ivCertificatesBackTakePhoto = rootView.findViewById(id);
      if (ivCertificatesBackTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_certificates_font_take_photo;
      ImageView ivCertificatesFontTakePhoto = rootView.findViewById(id);
      if (ivCertificatesFontTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_certificates_front;
      ImageView ivCertificatesFront = rootView.findViewById(id);
      if (ivCertificatesFront == null) {
        break missingId;
      }

      id = R.id.ll_title_pic_edit;
      View llTitlePicEdit = rootView.findViewById(id);
      if (llTitlePicEdit == null) {
        break missingId;
      }
      // ActionBarBinding.bind is given the found view, and only its result is passed on to the
      // constructor.
      ActionBarBinding binding_llTitlePicEdit = ActionBarBinding.bind(llTitlePicEdit);

      id = R.id.tv_certificates_back;
      TextView tvCertificatesBack = rootView.findViewById(id);
      if (tvCertificatesBack == null) {
        break missingId;
      }

      id = R.id.tv_certificates_front;
      TextView tvCertificatesFront = rootView.findViewById(id);
      if (tvCertificatesFront == null) {
        break missingId;
      }

      id = R.id.v_certificates_back_mask;
      View vCertificatesBackMask = rootView.findViewById(id);
      if (vCertificatesBackMask == null) {
        break missingId;
      }

      id = R.id.v_certificates_font_mask;
      View vCertificatesFontMask = rootView.findViewById(id);
      if (vCertificatesFontMask == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException after all the
      // lookups have succeeded.
      return new ActivityUserAutoPicEditBinding((RelativeLayout) rootView, cbtReuploadPicture,
          flPicEditBack, flPicEditFront, ivCertificatesBack, ivCertificatesBackTakePhoto,
          ivCertificatesFontTakePhoto, ivCertificatesFront, binding_llTitlePicEdit,
          tvCertificatesBack, tvCertificatesFront, vCertificatesBackMask, vCertificatesFontMask);
    }
    // The message uses the full resource name, for example
    // "com.elmerio.xichelapp:id/v_certificates_font_mask".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
