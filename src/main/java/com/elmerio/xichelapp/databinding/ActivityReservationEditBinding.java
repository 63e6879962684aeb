/*
 * Ties the views of the activity_reservation_edit layout, whose root is a ConstraintLayout, to
 * final fields. These include an included action bar, a CalendarWheelView, a CheckBox, two
 * CustomBgRelativeLayout views, two ImageViews, two CustomBgTextViews, a LinearLayout and four
 * TextViews. The inflate overloads create the tree and hand its root to bind, which looks up each
 * ID in turn and throws on the first one missing. llRoot is the only child field not found by ID:
 * it is the root itself, so llRoot and getRoot return the same object.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.CalendarWheelView;
import com.elmerio.xichelapp.view.CustomBgRelativeLayout;
import com.elmerio.xichelapp.view.CustomBgTextView;

public final class ActivityReservationEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final CalendarWheelView calendarWheel;

  @NonNull
  public final CheckBox cbCalendarSysChecker;

  @NonNull
  public final CustomBgRelativeLayout flSettingNextWeek;

  @NonNull
  public final CustomBgRelativeLayout flSettingTomorrow;

  @NonNull
  public final ImageView ivNextWeekChecker;

  @NonNull
  public final ImageView ivTomorrowChecker;

  /**
   * Never looked up by ID, so it can never be the cause of a missing-view error. A root of any
   * other type makes the cast in bind fail.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final LinearLayout llTopTitle;

  @NonNull
  public final TextView tvLastAppointTime;

  @NonNull
  public final CustomBgTextView tvNextWeek;

  @NonNull
  public final TextView tvReservationTitle;

  @NonNull
  public final TextView tvSettingTitle;

  @NonNull
  public final TextView tvSysCalendarTitle;

  @NonNull
  public final CustomBgTextView tvTomorrow;

  private ActivityReservationEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull CalendarWheelView calendarWheel,
      @NonNull CheckBox cbCalendarSysChecker, @NonNull CustomBgRelativeLayout flSettingNextWeek,
      @NonNull CustomBgRelativeLayout flSettingTomorrow, @NonNull ImageView ivNextWeekChecker,
      @NonNull ImageView ivTomorrowChecker, @NonNull ConstraintLayout llRoot,
      @NonNull LinearLayout llTopTitle, @NonNull TextView tvLastAppointTime,
      @NonNull CustomBgTextView tvNextWeek, @NonNull TextView tvReservationTitle,
      @NonNull TextView tvSettingTitle, @NonNull TextView tvSysCalendarTitle,
      @NonNull CustomBgTextView tvTomorrow) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.calendarWheel = calendarWheel;
    this.cbCalendarSysChecker = cbCalendarSysChecker;
    this.flSettingNextWeek = flSettingNextWeek;
    this.flSettingTomorrow = flSettingTomorrow;
    this.ivNextWeekChecker = ivNextWeekChecker;
    this.ivTomorrowChecker = ivTomorrowChecker;
    this.llRoot = llRoot;
    this.llTopTitle = llTopTitle;
    this.tvLastAppointTime = tvLastAppointTime;
    this.tvNextWeek = tvNextWeek;
    this.tvReservationTitle = tvReservationTitle;
    this.tvSettingTitle = tvSettingTitle;
    this.tvSysCalendarTitle = tvSysCalendarTitle;
    this.tvTomorrow = tvTomorrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReservationEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root carries no container layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReservationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the new root for bind. When a parent is given it
    // still supplies the root's layout params. Attaching then happens through addView, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_reservation_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReservationEditBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break jumps past the constructor to the throw with id
    // naming the missing view. Checks run in the order written, and only the first miss is
    // reported.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.calendar_wheel;
      CalendarWheelView calendarWheel = rootView.findViewById(id);
      if (calendarWheel == null) {
        break missingId;
      }

      id = R.id.cb_calendar_sys_checker;
      CheckBox cbCalendarSysChecker = rootView.findViewById(id);
      if (cbCalendarSysChecker == null) {
        break missingId;
      }

      id = R.id.fl_setting_next_week;
      CustomBgRelativeLayout flSettingNextWeek = rootView.findViewById(id);
      if (flSettingNextWeek == null) {
        break missingId;
      }

      id = R.id.fl_setting_tomorrow;
      CustomBgRelativeLayout flSettingTomorrow = rootView.findViewById(id);
      if (flSettingTomorrow == null) {
        break missingId;
      }

      id = R.id.iv_next_week_checker;
      ImageView ivNextWeekChecker = rootView.findViewById(id);
      if (ivNextWeekChecker == null) {
        break missingId;
      }

      id = R.id.iv_tomorrow_checker;
      ImageView ivTomorrowChecker = rootView.findViewById(id);
      if (ivTomorrowChecker == null) {
        break missingId;
      }

      // The root view itself is the ll_root layout
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

      // id is not changed for llRoot. If the cast just above fails, a ClassCastException is thrown
      // before any later lookup, rather than the missing-ID error.
      id = R.id.ll_top_title;
      LinearLayout llTopTitle = rootView.findViewById(id);
      if (llTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_last_appoint_time;
      TextView tvLastAppointTime = rootView.findViewById(id);
      if (tvLastAppointTime == null) {
        break missingId;
      }

      id = R.id.tv_next_week;
      CustomBgTextView tvNextWeek = rootView.findViewById(id);
      if (tvNextWeek == null) {
        break missingId;
      }

      id = R.id.tv_reservation_title;
      TextView tvReservationTitle = rootView.findViewById(id);
      if (tvReservationTitle == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = rootView.findViewById(id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      id = R.id.tv_sys_calendar_title;
      TextView tvSysCalendarTitle = rootView.findViewById(id);
      if (tvSysCalendarTitle == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow;
      CustomBgTextView tvTomorrow = rootView.findViewById(id);
      if (tvTomorrow == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. rootView is cast again here and passed
      // twice, once as the root and once as llRoot.
      return new ActivityReservationEditBinding((ConstraintLayout) rootView, binding_actionBar,
          calendarWheel, cbCalendarSysChecker, flSettingNextWeek, flSettingTomorrow,
          ivNextWeekChecker, ivTomorrowChecker, llRoot, llTopTitle, tvLastAppointTime, tvNextWeek,
          tvReservationTitle, tvSettingTitle, tvSysCalendarTitle, tvTomorrow);
    }
    // Example: if tv_last_appoint_time is absent but every earlier view exists, id holds
    // R.id.tv_last_appoint_time and the message ends with package:id/tv_last_appoint_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
