/*
 * Binds the views of the mini-program preview layout: a name region, a content region with six
 * numbered title and value text pairs, a description, a bottom bar and a divider. inflate loads
 * include_wx_service_preview and passes its root to bind, and bind can also be used on an
 * already-inflated tree. bind resolves all twenty children before creating the object, so a
 * returned binding never has a null field. Any missing child aborts the bind with a
 * NullPointerException that names it.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

/** 小程序预览 view*/
public final class IncludeWxServicePreviewBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot; it is the same object passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContentRegion;

  @NonNull
  public final LinearLayout llNameRegion;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvMiniProgram;

  @NonNull
  public final TextView tvPreviewTitle;

  @NonNull
  public final TextView tvPromotionDesc;

  /**
   * Titles 1 through 6 pair with values 1 through 6 by number. They are separate fields rather
   * than an array, so code that fills them by index must map each index to its field itself.
   */
  @NonNull
  public final TextView tvPromotionTitle1;

  @NonNull
  public final TextView tvPromotionTitle2;

  @NonNull
  public final TextView tvPromotionTitle3;

  @NonNull
  public final TextView tvPromotionTitle4;

  @NonNull
  public final TextView tvPromotionTitle5;

  @NonNull
  public final TextView tvPromotionTitle6;

  @NonNull
  public final TextView tvPromotionValue1;

  @NonNull
  public final TextView tvPromotionValue2;

  @NonNull
  public final TextView tvPromotionValue3;

  @NonNull
  public final TextView tvPromotionValue4;

  @NonNull
  public final TextView tvPromotionValue5;

  @NonNull
  public final TextView tvPromotionValue6;

  @NonNull
  public final TextView tvServiceTitle;

  @NonNull
  public final View vLine;

  private IncludeWxServicePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContentRegion, @NonNull LinearLayout llNameRegion,
      @NonNull RelativeLayout rlBottom, @NonNull TextView tvMiniProgram,
      @NonNull TextView tvPreviewTitle, @NonNull TextView tvPromotionDesc,
      @NonNull TextView tvPromotionTitle1, @NonNull TextView tvPromotionTitle2,
      @NonNull TextView tvPromotionTitle3, @NonNull TextView tvPromotionTitle4,
      @NonNull TextView tvPromotionTitle5, @NonNull TextView tvPromotionTitle6,
      @NonNull TextView tvPromotionValue1, @NonNull TextView tvPromotionValue2,
      @NonNull TextView tvPromotionValue3, @NonNull TextView tvPromotionValue4,
      @NonNull TextView tvPromotionValue5, @NonNull TextView tvPromotionValue6,
      @NonNull TextView tvServiceTitle, @NonNull View vLine) {
    // Stores references only. Because the constructor is private, bind is the one way to get an
    // instance, which ensures every field has passed its null check.
    this.rootView = rootView;
    this.llContentRegion = llContentRegion;
    this.llNameRegion = llNameRegion;
    this.rlBottom = rlBottom;
    this.tvMiniProgram = tvMiniProgram;
    this.tvPreviewTitle = tvPreviewTitle;
    this.tvPromotionDesc = tvPromotionDesc;
    this.tvPromotionTitle1 = tvPromotionTitle1;
    this.tvPromotionTitle2 = tvPromotionTitle2;
    this.tvPromotionTitle3 = tvPromotionTitle3;
    this.tvPromotionTitle4 = tvPromotionTitle4;
    this.tvPromotionTitle5 = tvPromotionTitle5;
    this.tvPromotionTitle6 = tvPromotionTitle6;
    this.tvPromotionValue1 = tvPromotionValue1;
    this.tvPromotionValue2 = tvPromotionValue2;
    this.tvPromotionValue3 = tvPromotionValue3;
    this.tvPromotionValue4 = tvPromotionValue4;
    this.tvPromotionValue5 = tvPromotionValue5;
    this.tvPromotionValue6 = tvPromotionValue6;
    this.tvServiceTitle = tvServiceTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWxServicePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params for the root, so the root's
    // layout attributes take effect only once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWxServicePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment so the inflater returns the inflated root rather than the
    // parent. The root is added to the parent by hand afterwards, which requires parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_wx_service_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWxServicePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID in id before looking it up, and the whole search is one labeled
    // block so any miss leaves through a single break. With twenty lookups, a miss on
    // tv_promotion_value4, for instance, means the first fifteen succeeded and the last four are
    // never searched.
    missingId: {
      id = R.id.ll_content_region;
      LinearLayout llContentRegion = rootView.findViewById(id);
      if (llContentRegion == null) {
        break missingId;
      }

      id = R.id.ll_name_region;
      LinearLayout llNameRegion = rootView.findViewById(id);
      if (llNameRegion == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tv_mini_program;
      TextView tvMiniProgram = rootView.findViewById(id);
      if (tvMiniProgram == null) {
        break missingId;
      }

      id = R.id.tv_preview_title;
      // findViewById searches the root and all its descendants, so if this ID appears more than
      // once in the tree, only one of those views is bound.
      TextView tvPreviewTitle = rootView.findViewById(id);
      if (tvPreviewTitle == null) {
        break missingId;
      }

      id = R.id.tv_promotion_desc;
      TextView tvPromotionDesc = rootView.findViewById(id);
      if (tvPromotionDesc == null) {
        break missingId;
      }

      id = R.id.tv_promotion_title1;
      TextView tvPromotionTitle1 = rootView.findViewById(id);
      if (tvPromotionTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_title2;
      TextView tvPromotionTitle2 = rootView.findViewById(id);
      if (tvPromotionTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_title3;
      TextView tvPromotionTitle3 = rootView.findViewById(id);
      if (tvPromotionTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_title4;
      TextView tvPromotionTitle4 = rootView.findViewById(id);
      if (tvPromotionTitle4 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_title5;
      TextView tvPromotionTitle5 = rootView.findViewById(id);
      if (tvPromotionTitle5 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_title6;
      TextView tvPromotionTitle6 = rootView.findViewById(id);
      if (tvPromotionTitle6 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_value1;
      TextView tvPromotionValue1 = rootView.findViewById(id);
      if (tvPromotionValue1 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_value2;
      TextView tvPromotionValue2 = rootView.findViewById(id);
      if (tvPromotionValue2 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_value3;
      TextView tvPromotionValue3 = rootView.findViewById(id);
      if (tvPromotionValue3 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_value4;
      TextView tvPromotionValue4 = rootView.findViewById(id);
      if (tvPromotionValue4 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_value5;
      TextView tvPromotionValue5 = rootView.findViewById(id);
      if (tvPromotionValue5 == null) {
        break missingId;
      }

      id = R.id.tv_promotion_value6;
      TextView tvPromotionValue6 = rootView.findViewById(id);
      if (tvPromotionValue6 == null) {
        break missingId;
      }

      id = R.id.tv_service_title;
      TextView tvServiceTitle = rootView.findViewById(id);
      if (tvServiceTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new IncludeWxServicePreviewBinding((LinearLayout) rootView, llContentRegion,
          llNameRegion, rlBottom, tvMiniProgram, tvPreviewTitle, tvPromotionDesc, tvPromotionTitle1,
          tvPromotionTitle2, tvPromotionTitle3, tvPromotionTitle4, tvPromotionTitle5,
          tvPromotionTitle6, tvPromotionValue1, tvPromotionValue2, tvPromotionValue3,
          tvPromotionValue4, tvPromotionValue5, tvPromotionValue6, tvServiceTitle, vLine);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. This
    // line is reached only after a break, so id always holds the ID that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
