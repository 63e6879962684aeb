/*
 * Gives typed access to sixteen views under a ConstraintLayout root: an included action bar held
 * as its own binding, plus fifteen direct views. The direct views include a TouchImageButton, an
 * EditText, ImageViews, LinearLayouts, a RecyclerView, a RecordingView, TextViews and a
 * VoicePlayView. inflate creates the layout and passes its root to bind, which resolves each id in
 * fixed alphabetical order and returns a binding only when all are found. Fields are final and set
 * once in the private constructor, so a binding never changes which views it refers to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.RecordingView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.VoicePlayView;

public final class ActivityCreateBusinessFollowRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final TouchImageButton btRecord;

  @NonNull
  public final EditText etRecordContent;

  @NonNull
  public final RelativeLayout flRecordContent;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEditFocusFlag;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final LinearLayout llContentCount;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final RecyclerView rvIntentList;

  @NonNull
  public final RecordingView rvRecording;

  @NonNull
  public final TextView tvActualWordCount;

  @NonNull
  public final TextView tvFollowRecord;

  @NonNull
  public final TextView tvIntentTitle;

  /**
   * Typed as plain View, so a view of any class with id v_gray_line passes; only its presence is
   * checked.
   */
  @NonNull
  public final View vGrayLine;

  @NonNull
  public final VoicePlayView vpvRecoding;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityCreateBusinessFollowRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull TouchImageButton btRecord,
      @NonNull EditText etRecordContent, @NonNull RelativeLayout flRecordContent,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEditFocusFlag, @NonNull ImageView ivSave,
      @NonNull LinearLayout llContentCount, @NonNull LinearLayout llMenu,
      @NonNull RecyclerView rvIntentList, @NonNull RecordingView rvRecording,
      @NonNull TextView tvActualWordCount, @NonNull TextView tvFollowRecord,
      @NonNull TextView tvIntentTitle, @NonNull View vGrayLine,
      @NonNull VoicePlayView vpvRecoding) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btRecord = btRecord;
    this.etRecordContent = etRecordContent;
    this.flRecordContent = flRecordContent;
    this.ivDelete = ivDelete;
    this.ivEditFocusFlag = ivEditFocusFlag;
    this.ivSave = ivSave;
    this.llContentCount = llContentCount;
    this.llMenu = llMenu;
    this.rvIntentList = rvIntentList;
    this.rvRecording = rvRecording;
    this.tvActualWordCount = tvActualWordCount;
    this.tvFollowRecord = tvFollowRecord;
    this.tvIntentTitle = tvIntentTitle;
    this.vGrayLine = vGrayLine;
    this.vpvRecoding = vpvRecoding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateBusinessFollowRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // A binding from this overload is detached; the caller must attach getRoot() itself, for
    // example by passing it to an Activity's setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateBusinessFollowRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root itself. With true it would return
    // parent, and bind would then search parent and cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_create_business_follow_record, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this call throws
      // NullPointerException before any binding exists.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateBusinessFollowRecordBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      // A failure inside the action bar's own lookups throws from ActionBarBinding.bind with one
      // of its ids, such as tv_title, so that id rather than action_bar appears in the message.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.bt_record;
      // The generic findViewById result is cast to TouchImageButton on assignment. A view of
      // another class with this id throws ClassCastException, which this block neither catches nor
      // reports as missing.
      TouchImageButton btRecord = rootView.findViewById(id);
      if (btRecord == null) {
        break missingId;
      }

      id = R.id.et_record_content;
      EditText etRecordContent = rootView.findViewById(id);
      if (etRecordContent == null) {
        break missingId;
      }

      id = R.id.fl_record_content;
      RelativeLayout flRecordContent = rootView.findViewById(id);
      if (flRecordContent == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit_focus_flag;
      ImageView ivEditFocusFlag = rootView.findViewById(id);
      if (ivEditFocusFlag == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = rootView.findViewById(id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ll_content_count;
      LinearLayout llContentCount = rootView.findViewById(id);
      if (llContentCount == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = rootView.findViewById(id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.rv_intent_list;
      // Typed as the base RecyclerView, so any RecyclerView subclass under this id is accepted.
      RecyclerView rvIntentList = rootView.findViewById(id);
      if (rvIntentList == null) {
        break missingId;
      }

      id = R.id.rv_recording;
      RecordingView rvRecording = rootView.findViewById(id);
      if (rvRecording == null) {
        break missingId;
      }

      id = R.id.tv_actual_word_count;
      TextView tvActualWordCount = rootView.findViewById(id);
      if (tvActualWordCount == null) {
        break missingId;
      }

      id = R.id.tv_follow_record;
      TextView tvFollowRecord = rootView.findViewById(id);
      if (tvFollowRecord == null) {
        break missingId;
      }

      id = R.id.tv_intent_title;
      TextView tvIntentTitle = rootView.findViewById(id);
      if (tvIntentTitle == null) {
        break missingId;
      }

      id = R.id.v_gray_line;
      View vGrayLine = rootView.findViewById(id);
      if (vGrayLine == null) {
        break missingId;
      }

      id = R.id.vpv_recoding;
      VoicePlayView vpvRecoding = rootView.findViewById(id);
      if (vpvRecoding == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. A root of any other class throws
      // ClassCastException here, only after all sixteen lookups succeed.
      return new ActivityCreateBusinessFollowRecordBinding((ConstraintLayout) rootView,
          binding_actionBar, btRecord, etRecordContent, flRecordContent, ivDelete, ivEditFocusFlag,
          ivSave, llContentCount, llMenu, rvIntentList, rvRecording, tvActualWordCount,
          tvFollowRecord, tvIntentTitle, vGrayLine, vpvRecoding);
    }
    // If only iv_save and tv_intent_title are absent, the break at iv_save stops the search. The
    // message then ends in :id/iv_save, and tv_intent_title goes unreported until iv_save exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
