/*
 * Binds the fragment_return_visit_log layout, a RelativeLayout root with a button, a list, a
 * bottom check region with its texts and image, and an included empty view. inflate builds the
 * tree and hands it to bind, which looks up eight ids in order, wraps the included view in
 * IncludeCommonEmptyViewBinding, and throws naming the first id not found. The included view is
 * bound before the later lookups run, so its own check fails first when both it and a later view
 * are broken.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xiche.base.view.MimiAppCompatTextView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

public final class FragmentReturnVisitLogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btEventVisitOk;

  /**
   * A nested binding over the included layout; its text view is reached as
   * includeEmpty.tvEmptyText.
   */
  @NonNull
  public final IncludeCommonEmptyViewBinding includeEmpty;

  @NonNull
  public final ImageView ivChecker;

  @NonNull
  public final RelativeLayout rlBottomCheckRegion;

  @NonNull
  public final CustomRecyclerView rvReturnVisitLogs;

  /**
   * The lookup assigns to MimiAppCompatTextView, so a view of another class under
   * tv_bottom_data_count would fail with ClassCastException.
   */
  @NonNull
  public final MimiAppCompatTextView tvBottomDataCount;

  @NonNull
  public final TextView tvCheckedCount;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * Private, so instances come only from bind with every view already found.
   */
  private FragmentReturnVisitLogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btEventVisitOk, @NonNull IncludeCommonEmptyViewBinding includeEmpty,
      @NonNull ImageView ivChecker, @NonNull RelativeLayout rlBottomCheckRegion,
      @NonNull CustomRecyclerView rvReturnVisitLogs, @NonNull MimiAppCompatTextView tvBottomDataCount,
      @NonNull TextView tvCheckedCount, @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.btEventVisitOk = btEventVisitOk;
    this.includeEmpty = includeEmpty;
    this.ivChecker = ivChecker;
    this.rlBottomCheckRegion = rlBottomCheckRegion;
    this.rvReturnVisitLogs = rvReturnVisitLogs;
    this.tvBottomDataCount = tvBottomDataCount;
    this.tvCheckedCount = tvCheckedCount;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReturnVisitLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReturnVisitLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_return_visit_log, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReturnVisitLogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Order is bt_event_visit_ok, include_empty, iv_checker, rl_bottom_check_region,
    // rv_return_visit_logs, tv_bottom_data_count, tv_checked_count, tv_select_all; only the first
    // missing one is reported.
    missingId: {
      id = R.id.bt_event_visit_ok;
      Button btEventVisitOk = rootView.findViewById(id);
      if (btEventVisitOk == null) {
        break missingId;
      }

      id = R.id.include_empty;
      View includeEmpty = rootView.findViewById(id);
      if (includeEmpty == null) {
        break missingId;
      }
      // IncludeCommonEmptyViewBinding.bind casts the included view to FrameLayout and requires
      // tv_empty_text inside it; if that is missing it throws with tv_empty_text's name before
      // iv_checker and the rest are tried.
      IncludeCommonEmptyViewBinding binding_includeEmpty = IncludeCommonEmptyViewBinding.bind(includeEmpty);

      id = R.id.iv_checker;
      ImageView ivChecker = rootView.findViewById(id);
      if (ivChecker == null) {
        break missingId;
      }

      id = R.id.rl_bottom_check_region;
      RelativeLayout rlBottomCheckRegion = rootView.findViewById(id);
      if (rlBottomCheckRegion == null) {
        break missingId;
      }

      id = R.id.rv_return_visit_logs;
      CustomRecyclerView rvReturnVisitLogs = rootView.findViewById(id);
      if (rvReturnVisitLogs == null) {
        break missingId;
      }

      id = R.id.tv_bottom_data_count;
      MimiAppCompatTextView tvBottomDataCount = rootView.findViewById(id);
      if (tvBottomDataCount == null) {
        break missingId;
      }

      id = R.id.tv_checked_count;
      TextView tvCheckedCount = rootView.findViewById(id);
      if (tvCheckedCount == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = rootView.findViewById(id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // All eight lookups succeeded; binding_includeEmpty is passed in place of the raw included
      // view.
      return new FragmentReturnVisitLogBinding((RelativeLayout) rootView, btEventVisitOk,
          binding_includeEmpty, ivChecker, rlBottomCheckRegion, rvReturnVisitLogs, tvBottomDataCount,
          tvCheckedCount, tvSelectAll);
    }
    // id still holds the failing lookup, e.g. tv_select_all when only the last view is absent, and
    // becomes its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
