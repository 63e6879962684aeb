/*
 * Holds the views of the business follow log layout under a ConstraintLayout root: a nested action
 * bar binding, a nested empty-state binding, a CustomRecyclerView and a TextView. inflate creates
 * the layout and passes its root to bind. bind resolves each id in turn and turns the two included
 * views into their own bindings as they are found. It throws NullPointerException with the
 * resource name of the first id not found.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

public final class ActivityBusinessFollowLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  /**
   * Built from the view with id include_empty by IncludeCommonEmptyLayoutBinding.bind.
   */
  @NonNull
  public final IncludeCommonEmptyLayoutBinding includeEmpty;

  @NonNull
  public final CustomRecyclerView rvRecordLogs;

  @NonNull
  public final TextView tvFollowBusinessLogTitle;

  private ActivityBusinessFollowLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull IncludeCommonEmptyLayoutBinding includeEmpty,
      @NonNull CustomRecyclerView rvRecordLogs, @NonNull TextView tvFollowBusinessLogTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.includeEmpty = includeEmpty;
    this.rvRecordLogs = rvRecordLogs;
    this.tvFollowBusinessLogTitle = tvFollowBusinessLogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessFollowLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessFollowLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_business_follow_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessFollowLogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      // The action bar is bound before include_empty is even searched. A fault inside the action
      // bar therefore surfaces first, even when later ids are also absent.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.include_empty;
      View includeEmpty = rootView.findViewById(id);
      if (includeEmpty == null) {
        break missingId;
      }
      // The included view is passed as a plain View; any check of its class or children is left to
      // IncludeCommonEmptyLayoutBinding.bind.
      IncludeCommonEmptyLayoutBinding binding_includeEmpty = IncludeCommonEmptyLayoutBinding.bind(includeEmpty);

      id = R.id.rv_record_logs;
      CustomRecyclerView rvRecordLogs = rootView.findViewById(id);
      if (rvRecordLogs == null) {
        break missingId;
      }

      id = R.id.tv_follow_business_log_title;
      TextView tvFollowBusinessLogTitle = rootView.findViewById(id);
      if (tvFollowBusinessLogTitle == null) {
        break missingId;
      }

      // The cast needs the passed root to be a ConstraintLayout. A root of another class throws
      // ClassCastException here, after every lookup has succeeded.
      return new ActivityBusinessFollowLogBinding((ConstraintLayout) rootView, binding_actionBar,
          binding_includeEmpty, rvRecordLogs, tvFollowBusinessLogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
