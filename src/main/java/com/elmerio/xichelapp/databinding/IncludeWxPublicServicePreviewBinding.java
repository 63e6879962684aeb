/*
 * Collects the eight named views of the public-account preview layout, a LinearLayout root holding
 * a card cover, logo, card info area, titles and a line. inflate creates the tree from
 * include_wx_public_service_preview and delegates to bind, which fills every field in a fixed
 * order. The binding only holds references and sets no text or images, so callers fill the views
 * after obtaining it.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

/** 公众号预览效果*/
public final class IncludeWxPublicServicePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCardCover;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Declared and looked up as a TextView, so the view with ID iv_mini must be a TextView or a
   * subclass of it, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView ivMini;

  @NonNull
  public final FrameLayout rlCardInfo;

  @NonNull
  public final TextView tvCardInfo;

  @NonNull
  public final TextView tvPreviewTitle;

  @NonNull
  public final TextView tvPromotionContent;

  @NonNull
  public final View vLine;

  private IncludeWxPublicServicePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCardCover, @NonNull ImageView ivLogo, @NonNull TextView ivMini,
      @NonNull FrameLayout rlCardInfo, @NonNull TextView tvCardInfo,
      @NonNull TextView tvPreviewTitle, @NonNull TextView tvPromotionContent, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivCardCover = ivCardCover;
    this.ivLogo = ivLogo;
    this.ivMini = ivMini;
    this.rlCardInfo = rlCardInfo;
    this.tvCardInfo = tvCardInfo;
    this.tvPreviewTitle = tvPreviewTitle;
    this.tvPromotionContent = tvPromotionContent;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWxPublicServicePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWxPublicServicePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards means the value passed on is always
    // the inflated root itself rather than the parent, which is what bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.include_wx_public_service_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWxPublicServicePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from iv_card_cover to v_line and stop at the first miss. The labeled break skips
    // the constructor and goes straight to resolving the resource name of the ID held in id for
    // the exception text.
    missingId: {
      id = R.id.iv_card_cover;
      ImageView ivCardCover = rootView.findViewById(id);
      if (ivCardCover == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_mini;
      TextView ivMini = rootView.findViewById(id);
      if (ivMini == null) {
        break missingId;
      }

      id = R.id.rl_card_info;
      FrameLayout rlCardInfo = rootView.findViewById(id);
      if (rlCardInfo == null) {
        break missingId;
      }

      id = R.id.tv_card_info;
      TextView tvCardInfo = rootView.findViewById(id);
      if (tvCardInfo == null) {
        break missingId;
      }

      id = R.id.tv_preview_title;
      TextView tvPreviewTitle = rootView.findViewById(id);
      if (tvPreviewTitle == null) {
        break missingId;
      }

      id = R.id.tv_promotion_content;
      TextView tvPromotionContent = rootView.findViewById(id);
      if (tvPromotionContent == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new IncludeWxPublicServicePreviewBinding((LinearLayout) rootView, ivCardCover, ivLogo,
          ivMini, rlCardInfo, tvCardInfo, tvPreviewTitle, tvPromotionContent, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
