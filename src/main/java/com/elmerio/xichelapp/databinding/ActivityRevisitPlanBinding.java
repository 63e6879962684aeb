/*
 * Binds the activity_revisit_plan layout to typed fields. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up each required child by resource id
 * and, once all are found, stores them in one immutable object whose root getRoot returns. The
 * action bar and the empty-state include are kept as their own binding objects rather than as raw
 * views. A lookup that finds nothing ends bind with a NullPointerException naming that id, so a
 * caller gets either a complete binding or none.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.CustomBgButton;
import com.elmerio.xichelapp.view.CustomBgRelativeLayout;

/**
 * Every public field is final and set once by the private constructor, so a binding stays tied to
 * the one tree that bind searched; a newly inflated tree needs a new binding.
 */
public final class ActivityRevisitPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final CustomBgButton cbFinishRevisit;

  @NonNull
  public final CustomBgRelativeLayout crlLogContent;

  /**
   * Like actionBar, this keeps the nested binding made from the include_log_empty view.
   */
  @NonNull
  public final IncludeCommonEmptyLayoutBinding includeLogEmpty;

  @NonNull
  public final ImageView ivPlayerBtn;

  @NonNull
  public final RelativeLayout rlVoicePlayer;

  @NonNull
  public final SeekBar seekBarProgress;

  @NonNull
  public final TextView tvFollowLogTitle;

  @NonNull
  public final TextView tvLogContent;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvRevisitTimeTitle;

  @NonNull
  public final TextView tvRevisitTimeValue;

  @NonNull
  public final TextView tvVoiceLength;

  @NonNull
  public final TextView tvVoiceProgress;

  @NonNull
  public final View vLine;

  /**
   * Private, so instances come only from bind, which passes each view here only after checking
   * that it is non-null.
   */
  private ActivityRevisitPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull CustomBgButton cbFinishRevisit,
      @NonNull CustomBgRelativeLayout crlLogContent,
      @NonNull IncludeCommonEmptyLayoutBinding includeLogEmpty, @NonNull ImageView ivPlayerBtn,
      @NonNull RelativeLayout rlVoicePlayer, @NonNull SeekBar seekBarProgress,
      @NonNull TextView tvFollowLogTitle, @NonNull TextView tvLogContent,
      @NonNull TextView tvRecordTime, @NonNull TextView tvRevisitTimeTitle,
      @NonNull TextView tvRevisitTimeValue, @NonNull TextView tvVoiceLength,
      @NonNull TextView tvVoiceProgress, @NonNull View vLine) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.cbFinishRevisit = cbFinishRevisit;
    this.crlLogContent = crlLogContent;
    this.includeLogEmpty = includeLogEmpty;
    this.ivPlayerBtn = ivPlayerBtn;
    this.rlVoicePlayer = rlVoicePlayer;
    this.seekBarProgress = seekBarProgress;
    this.tvFollowLogTitle = tvFollowLogTitle;
    this.tvLogContent = tvLogContent;
    this.tvRecordTime = tvRecordTime;
    this.tvRevisitTimeTitle = tvRevisitTimeTitle;
    this.tvRevisitTimeValue = tvRevisitTimeValue;
    this.tvVoiceLength = tvVoiceLength;
    this.tvVoiceProgress = tvVoiceProgress;
    this.vLine = vLine;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRevisitPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the layout's root layout
    // attributes are not turned into LayoutParams and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRevisitPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is passed only so the root's layout
    // attributes become LayoutParams of the parent's kind. Attaching is left to addView, so
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_revisit_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes after root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRevisitPlanBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it still names the view that was
    // missing.
    int id;
    // The labeled block is one shared exit for every missing view: break jumps to the error code
    // below, while a full pass returns from inside the block.
    missingId: {
      id = R.id.action_bar;
      // findViewById checks rootView itself and all its descendants, so a matching id anywhere in
      // the tree is found.
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.cb_finish_revisit;
      // The assignment casts the found view to CustomBgButton, so a view with this id but of
      // another class throws ClassCastException instead of breaking out.
      CustomBgButton cbFinishRevisit = rootView.findViewById(id);
      if (cbFinishRevisit == null) {
        break missingId;
      }

      id = R.id.crl_log_content;
      CustomBgRelativeLayout crlLogContent = rootView.findViewById(id);
      if (crlLogContent == null) {
        break missingId;
      }

      id = R.id.include_log_empty;
      View includeLogEmpty = rootView.findViewById(id);
      if (includeLogEmpty == null) {
        break missingId;
      }
      IncludeCommonEmptyLayoutBinding binding_includeLogEmpty = IncludeCommonEmptyLayoutBinding.bind(includeLogEmpty);

      id = R.id.iv_player_btn;
      ImageView ivPlayerBtn = rootView.findViewById(id);
      if (ivPlayerBtn == null) {
        break missingId;
      }

      id = R.id.rl_voice_player;
      RelativeLayout rlVoicePlayer = rootView.findViewById(id);
      if (rlVoicePlayer == null) {
        break missingId;
      }

      id = R.id.seek_bar_progress;
      SeekBar seekBarProgress = rootView.findViewById(id);
      if (seekBarProgress == null) {
        break missingId;
      }

      id = R.id.tv_follow_log_title;
      TextView tvFollowLogTitle = rootView.findViewById(id);
      if (tvFollowLogTitle == null) {
        break missingId;
      }

      id = R.id.tv_log_content;
      TextView tvLogContent = rootView.findViewById(id);
      if (tvLogContent == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = rootView.findViewById(id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_revisit_time_title;
      TextView tvRevisitTimeTitle = rootView.findViewById(id);
      if (tvRevisitTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_revisit_time_value;
      TextView tvRevisitTimeValue = rootView.findViewById(id);
      if (tvRevisitTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_voice_length;
      TextView tvVoiceLength = rootView.findViewById(id);
      if (tvVoiceLength == null) {
        break missingId;
      }

      id = R.id.tv_voice_progress;
      TextView tvVoiceProgress = rootView.findViewById(id);
      if (tvVoiceProgress == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root view is not a ConstraintLayout, even if
      // every child was found.
      return new ActivityRevisitPlanBinding((ConstraintLayout) rootView, binding_actionBar,
          cbFinishRevisit, crlLogContent, binding_includeLogEmpty, ivPlayerBtn, rlVoicePlayer,
          seekBarProgress, tvFollowLogTitle, tvLogContent, tvRecordTime, tvRevisitTimeTitle,
          tvRevisitTimeValue, tvVoiceLength, tvVoiceProgress, vLine);
    }
    // getResourceName gives "package:type/entry", so a missing line view reads as
    // "com.elmerio.xichelapp:id/v_line".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull promise on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
