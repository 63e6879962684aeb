/*
 * Binds the fragment_marketing_robot_sms_list layout, whose RelativeLayout root holds an included
 * empty-state view, a CustomRecyclerView and a ViewStub. inflate delegates to bind, which resolves
 * those three children in order and throws with the resource name of the first one absent.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

public final class FragmentMarketingRobotSmsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root: bind casts rootView itself rather than looking up an id, so this
   * field and getRoot return one view.
   */
  @NonNull
  public final RelativeLayout constraintLayout;

  @NonNull
  public final IncludeNodataBinding includeEmptyLayout;

  @NonNull
  public final CustomRecyclerView rvMarketingRobotSms;

  /**
   * Holds the stub itself; after ViewStub.inflate the stub leaves the hierarchy, so this field
   * does not follow to the inflated view.
   */
  @NonNull
  public final ViewStub vsErrorStub;

  private FragmentMarketingRobotSmsListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout constraintLayout, @NonNull IncludeNodataBinding includeEmptyLayout,
      @NonNull CustomRecyclerView rvMarketingRobotSms, @NonNull ViewStub vsErrorStub) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.includeEmptyLayout = includeEmptyLayout;
    this.rvMarketingRobotSms = rvMarketingRobotSms;
    this.vsErrorStub = vsErrorStub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketingRobotSmsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketingRobotSmsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_marketing_robot_sms_list, parent, false);
    // Passing true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketingRobotSmsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // No lookup here, so this step cannot break out of the block.
      RelativeLayout constraintLayout = (RelativeLayout) rootView;

      id = R.id.include_empty_layout;
      View includeEmptyLayout = rootView.findViewById(id);
      if (includeEmptyLayout == null) {
        break missingId;
      }
      // Only the include's root is checked here; the view is then handed to
      // IncludeNodataBinding.bind, and the field exposes that nested binding rather than the raw
      // View.
      IncludeNodataBinding binding_includeEmptyLayout = IncludeNodataBinding.bind(includeEmptyLayout);

      id = R.id.rv_marketing_robot_sms;
      CustomRecyclerView rvMarketingRobotSms = rootView.findViewById(id);
      if (rvMarketingRobotSms == null) {
        break missingId;
      }

      id = R.id.vs_error_stub;
      ViewStub vsErrorStub = rootView.findViewById(id);
      if (vsErrorStub == null) {
        break missingId;
      }

      return new FragmentMarketingRobotSmsListBinding((RelativeLayout) rootView, constraintLayout,
          binding_includeEmptyLayout, rvMarketingRobotSms, vsErrorStub);
    }
    // id holds whichever of the three ids failed, e.g. vs_error_stub when only the stub is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
