/*
 * Holds typed references to the nine named views of the
 * fragment_marketing_robot_offical_account_pre layout, whose root is a LinearLayout. Both inflate
 * overloads end in bind, which looks up each view by id under the root and either builds an
 * instance holding them all or throws naming the first id it could not find. Callers keep the
 * instance and reach the views through its final fields, with getRoot returning the layout's top
 * view.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.PromotionPreview;

public final class FragmentMarketingRobotOfficalAccountPreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEditStatus;

  @NonNull
  public final LinearLayout llMarketingInfoPreview;

  @NonNull
  public final PromotionPreview ppPreview;

  @NonNull
  public final RelativeLayout rlMarketingInfo;

  @NonNull
  public final RelativeLayout rlWechatMsgPreview;

  @NonNull
  public final TextView tvEditStatus;

  @NonNull
  public final TextView tvMarketingInfo;

  @NonNull
  public final TextView tvMarketingInfoTitle;

  @NonNull
  public final TextView tvWxServiceTitle;

  /**
   * Private, so every instance comes from bind, which passes only views it has already found
   * non-null.
   */
  private FragmentMarketingRobotOfficalAccountPreBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEditStatus, @NonNull LinearLayout llMarketingInfoPreview,
      @NonNull PromotionPreview ppPreview, @NonNull RelativeLayout rlMarketingInfo,
      @NonNull RelativeLayout rlWechatMsgPreview, @NonNull TextView tvEditStatus,
      @NonNull TextView tvMarketingInfo, @NonNull TextView tvMarketingInfoTitle,
      @NonNull TextView tvWxServiceTitle) {
    this.rootView = rootView;
    this.ivEditStatus = ivEditStatus;
    this.llMarketingInfoPreview = llMarketingInfoPreview;
    this.ppPreview = ppPreview;
    this.rlMarketingInfo = rlMarketingInfo;
    this.rlWechatMsgPreview = rlWechatMsgPreview;
    this.tvEditStatus = tvEditStatus;
    this.tvMarketingInfo = tvMarketingInfo;
    this.tvMarketingInfoTitle = tvMarketingInfoTitle;
    this.tvWxServiceTitle = tvWxServiceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketingRobotOfficalAccountPreBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML have no container to be resolved
    // against, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketingRobotOfficalAccountPreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root by hand below; the parent is still
    // passed so the root's layout params are built from it.
    View root = inflater.inflate(R.layout.fragment_marketing_robot_offical_account_pre, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketingRobotOfficalAccountPreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Lookups run in a fixed order; for example, if iv_edit_status is present but
    // ll_marketing_info_preview is not, the block breaks at the second check and the later seven
    // ids are never tried.
    missingId: {
      id = R.id.iv_edit_status;
      ImageView ivEditStatus = rootView.findViewById(id);
      if (ivEditStatus == null) {
        break missingId;
      }

      id = R.id.ll_marketing_info_preview;
      LinearLayout llMarketingInfoPreview = rootView.findViewById(id);
      if (llMarketingInfoPreview == null) {
        break missingId;
      }

      id = R.id.pp_preview;
      PromotionPreview ppPreview = rootView.findViewById(id);
      if (ppPreview == null) {
        break missingId;
      }

      id = R.id.rl_marketing_info;
      RelativeLayout rlMarketingInfo = rootView.findViewById(id);
      if (rlMarketingInfo == null) {
        break missingId;
      }

      id = R.id.rl_wechat_msg_preview;
      RelativeLayout rlWechatMsgPreview = rootView.findViewById(id);
      if (rlWechatMsgPreview == null) {
        break missingId;
      }

      id = R.id.tv_edit_status;
      TextView tvEditStatus = rootView.findViewById(id);
      if (tvEditStatus == null) {
        break missingId;
      }

      id = R.id.tv_marketing_info;
      TextView tvMarketingInfo = rootView.findViewById(id);
      if (tvMarketingInfo == null) {
        break missingId;
      }

      id = R.id.tv_marketing_info_title;
      TextView tvMarketingInfoTitle = rootView.findViewById(id);
      if (tvMarketingInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_wx_service_title;
      TextView tvWxServiceTitle = rootView.findViewById(id);
      if (tvWxServiceTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast assumes the layout's root
      // is a LinearLayout and throws ClassCastException otherwise.
      return new FragmentMarketingRobotOfficalAccountPreBinding((LinearLayout) rootView,
          ivEditStatus, llMarketingInfoPreview, ppPreview, rlMarketingInfo, rlWechatMsgPreview,
          tvEditStatus, tvMarketingInfo, tvMarketingInfoTitle, tvWxServiceTitle);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, e.g.
    // ending in id/tv_wx_service_title when only that last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
