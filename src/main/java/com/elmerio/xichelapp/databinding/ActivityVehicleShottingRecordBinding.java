/*
 * Holds typed references to the views of the activity_vehicle_shotting_record layout. inflate
 * builds the view tree and hands its root to bind, which finds each child by id in a fixed order
 * and passes them to the private constructor. The ids action_bar and include_empty_layout are
 * wrapped in nested bindings of their own rather than stored as raw views, and vs_error_stub is
 * kept as the ViewStub object itself. A missing id stops binding and throws a NullPointerException
 * that names it.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xiche.base.view.MimiAppCompatTextView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

public final class ActivityVehicleShottingRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final EditText cetSearchKey;

  /**
   * Nested binding made by IncludeNodataBinding.bind from the view with id include_empty_layout.
   */
  @NonNull
  public final IncludeNodataBinding includeEmptyLayout;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final LinearLayout llFilterArea;

  @NonNull
  public final RelativeLayout rlFilterLicense;

  @NonNull
  public final RelativeLayout rlFilterTime;

  @NonNull
  public final RelativeLayout rlSearchBar;

  @NonNull
  public final CustomRecyclerView rvVehicleRecord;

  @NonNull
  public final MimiAppCompatTextView tvBottomDataCount;

  @NonNull
  public final TextView tvFilterTextLicense;

  @NonNull
  public final TextView tvFilterTextTime;

  @NonNull
  public final View vLicenseCloseEvent;

  @NonNull
  public final View vTimeCloseEvent;

  /**
   * Reference to the stub object; a ViewStub removes itself from its parent when inflated, so
   * after that this field no longer points into the hierarchy and the inflated content must be
   * reached through the view that inflate() returns.
   */
  @NonNull
  public final ViewStub vsErrorStub;

  private ActivityVehicleShottingRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull EditText cetSearchKey,
      @NonNull IncludeNodataBinding includeEmptyLayout, @NonNull ImageView ivFilter,
      @NonNull LinearLayout llFilterArea, @NonNull RelativeLayout rlFilterLicense,
      @NonNull RelativeLayout rlFilterTime, @NonNull RelativeLayout rlSearchBar,
      @NonNull CustomRecyclerView rvVehicleRecord, @NonNull MimiAppCompatTextView tvBottomDataCount,
      @NonNull TextView tvFilterTextLicense, @NonNull TextView tvFilterTextTime,
      @NonNull View vLicenseCloseEvent, @NonNull View vTimeCloseEvent,
      @NonNull ViewStub vsErrorStub) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.cetSearchKey = cetSearchKey;
    this.includeEmptyLayout = includeEmptyLayout;
    this.ivFilter = ivFilter;
    this.llFilterArea = llFilterArea;
    this.rlFilterLicense = rlFilterLicense;
    this.rlFilterTime = rlFilterTime;
    this.rlSearchBar = rlSearchBar;
    this.rvVehicleRecord = rvVehicleRecord;
    this.tvBottomDataCount = tvBottomDataCount;
    this.tvFilterTextLicense = tvFilterTextLicense;
    this.tvFilterTextTime = tvFilterTextTime;
    this.vLicenseCloseEvent = vLicenseCloseEvent;
    this.vTimeCloseEvent = vTimeCloseEvent;
    this.vsErrorStub = vsErrorStub;
  }

  /**
   * Returns the RelativeLayout that bind cast and stored.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVehicleShottingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVehicleShottingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to LayoutInflater; the root is added to parent below instead,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vehicle_shotting_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first missing id, whose name is then
   * reported.
   */
  @NonNull
  public static ActivityVehicleShottingRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.cet_search_key;
      EditText cetSearchKey = rootView.findViewById(id);
      if (cetSearchKey == null) {
        break missingId;
      }

      id = R.id.include_empty_layout;
      // Fetched as a plain View so that the included layout's root may be of any type before
      // IncludeNodataBinding.bind wraps it.
      View includeEmptyLayout = rootView.findViewById(id);
      if (includeEmptyLayout == null) {
        break missingId;
      }
      IncludeNodataBinding binding_includeEmptyLayout = IncludeNodataBinding.bind(includeEmptyLayout);

      id = R.id.iv_filter;
      ImageView ivFilter = rootView.findViewById(id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.ll_filter_area;
      LinearLayout llFilterArea = rootView.findViewById(id);
      if (llFilterArea == null) {
        break missingId;
      }

      id = R.id.rl_filter_license;
      RelativeLayout rlFilterLicense = rootView.findViewById(id);
      if (rlFilterLicense == null) {
        break missingId;
      }

      id = R.id.rl_filter_time;
      RelativeLayout rlFilterTime = rootView.findViewById(id);
      if (rlFilterTime == null) {
        break missingId;
      }

      id = R.id.rl_search_bar;
      RelativeLayout rlSearchBar = rootView.findViewById(id);
      if (rlSearchBar == null) {
        break missingId;
      }

      id = R.id.rv_vehicle_record;
      CustomRecyclerView rvVehicleRecord = rootView.findViewById(id);
      if (rvVehicleRecord == null) {
        break missingId;
      }

      id = R.id.tv_bottom_data_count;
      MimiAppCompatTextView tvBottomDataCount = rootView.findViewById(id);
      if (tvBottomDataCount == null) {
        break missingId;
      }

      id = R.id.tv_filter_text_license;
      TextView tvFilterTextLicense = rootView.findViewById(id);
      if (tvFilterTextLicense == null) {
        break missingId;
      }

      id = R.id.tv_filter_text_time;
      TextView tvFilterTextTime = rootView.findViewById(id);
      if (tvFilterTextTime == null) {
        break missingId;
      }

      id = R.id.v_license_close_event;
      View vLicenseCloseEvent = rootView.findViewById(id);
      if (vLicenseCloseEvent == null) {
        break missingId;
      }

      id = R.id.v_time_close_event;
      View vTimeCloseEvent = rootView.findViewById(id);
      if (vTimeCloseEvent == null) {
        break missingId;
      }

      id = R.id.vs_error_stub;
      // The stub must still be in the tree when bind runs, since an inflated ViewStub takes itself
      // out of its parent.
      ViewStub vsErrorStub = rootView.findViewById(id);
      if (vsErrorStub == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root type throws ClassCastException after all
      // lookups have succeeded.
      return new ActivityVehicleShottingRecordBinding((RelativeLayout) rootView, binding_actionBar,
          cetSearchKey, binding_includeEmptyLayout, ivFilter, llFilterArea, rlFilterLicense,
          rlFilterTime, rlSearchBar, rvVehicleRecord, tvBottomDataCount, tvFilterTextLicense,
          tvFilterTextTime, vLicenseCloseEvent, vTimeCloseEvent, vsErrorStub);
    }
    // Names the first missing id; a layout lacking rl_filter_time, for example, produces a message
    // ending in that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
