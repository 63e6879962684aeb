/*
 * Binds the views of one follow-up log entry: a decorated point and line, a log content box,
 * record time and time marker texts, and a voice player row with a play button, seek bar, length
 * text and progress text. inflate loads item_business_follow_log and hands the root to bind, which
 * looks up twelve children by ID and reuses the root itself for clRoot. The binding sets no values
 * itself, so progress, text and visibility are left to the code holding these fields.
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
import com.elmerio.xichelapp.view.CustomBgFrameLayout;
import com.elmerio.xichelapp.view.CustomBgRelativeLayout;

/** 跟进日志item
*/
public final class ItemBusinessFollowLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomBgFrameLayout cbfPoint;

  /**
   * Refers to the very same object as rootView, so getRoot() and clRoot are interchangeable; it is
   * not looked up by ID.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final CustomBgRelativeLayout crlLogContent;

  /**
   * Declared as a ConstraintLayout, so the fl_decoration_line view must be a ConstraintLayout for
   * the lookup in bind to succeed.
   */
  @NonNull
  public final ConstraintLayout flDecorationLine;

  @NonNull
  public final ImageView ivPlayerBtn;

  @NonNull
  public final RelativeLayout rlVoicePlayer;

  @NonNull
  public final SeekBar seekBarProgress;

  @NonNull
  public final TextView tvLogContent;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvTimeFlag;

  @NonNull
  public final TextView tvVoiceLength;

  @NonNull
  public final TextView tvVoiceProgress;

  @NonNull
  public final View vLine;

  private ItemBusinessFollowLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomBgFrameLayout cbfPoint, @NonNull ConstraintLayout clRoot,
      @NonNull CustomBgRelativeLayout crlLogContent, @NonNull ConstraintLayout flDecorationLine,
      @NonNull ImageView ivPlayerBtn, @NonNull RelativeLayout rlVoicePlayer,
      @NonNull SeekBar seekBarProgress, @NonNull TextView tvLogContent,
      @NonNull TextView tvRecordTime, @NonNull TextView tvTimeFlag, @NonNull TextView tvVoiceLength,
      @NonNull TextView tvVoiceProgress, @NonNull View vLine) {
    this.rootView = rootView;
    this.cbfPoint = cbfPoint;
    this.clRoot = clRoot;
    this.crlLogContent = crlLogContent;
    this.flDecorationLine = flDecorationLine;
    this.ivPlayerBtn = ivPlayerBtn;
    this.rlVoicePlayer = rlVoicePlayer;
    this.seekBarProgress = seekBarProgress;
    this.tvLogContent = tvLogContent;
    this.tvRecordTime = tvRecordTime;
    this.tvTimeFlag = tvTimeFlag;
    this.tvVoiceLength = tvVoiceLength;
    this.tvVoiceProgress = tvVoiceProgress;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBusinessFollowLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBusinessFollowLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adds to parent only after inflating with attach set to false. This way the value handed to
    // bind is always the row root and not the parent, which keeps the ConstraintLayout cast in
    // bind valid.
    View root = inflater.inflate(R.layout.item_business_follow_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBusinessFollowLogBinding bind(@NonNull View rootView) {
    int id;
    // On a miss, id still holds the ID just looked up. For example, a layout without
    // seek_bar_progress passes the first five lookups, breaks with id set to seek_bar_progress,
    // and the message names that ID.
    missingId: {
      id = R.id.cbf_point;
      CustomBgFrameLayout cbfPoint = rootView.findViewById(id);
      if (cbfPoint == null) {
        break missingId;
      }

      // Taken from the root itself instead of a lookup, so there is no null check. The cast throws
      // a ClassCastException right here if the root is not a ConstraintLayout, before the
      // remaining children are searched.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.crl_log_content;
      CustomBgRelativeLayout crlLogContent = rootView.findViewById(id);
      if (crlLogContent == null) {
        break missingId;
      }

      id = R.id.fl_decoration_line;
      ConstraintLayout flDecorationLine = rootView.findViewById(id);
      if (flDecorationLine == null) {
        break missingId;
      }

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

      id = R.id.tv_time_flag;
      TextView tvTimeFlag = rootView.findViewById(id);
      if (tvTimeFlag == null) {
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

      return new ItemBusinessFollowLogBinding((ConstraintLayout) rootView, cbfPoint, clRoot,
          crlLogContent, flDecorationLine, ivPlayerBtn, rlVoicePlayer, seekBarProgress, tvLogContent,
          tvRecordTime, tvTimeFlag, tvVoiceLength, tvVoiceProgress, vLine);
    }
    // Reached only through a break. getResourceName converts the stored numeric ID into its
    // readable resource name so the exception identifies which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
