/*
 * Gives typed, final access to the views of the item_business_follow_up_layout layout, whose root
 * must be a CustomBgLinearLayout. Callers either inflate the layout, which passes the new root to
 * bind, or call bind on a view that was inflated elsewhere. bind looks up eleven child views by
 * resource ID in a fixed order. It builds an instance only when every one of them is found, so
 * each public field is set once and is never null afterwards. getRoot returns the stored root so
 * the caller can place the whole item in a container.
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
import com.elmerio.xichelapp.view.CustomBgLinearLayout;

public final class ItemBusinessFollowUpLayoutBinding implements ViewBinding {
  /**
   * Private and typed as CustomBgLinearLayout so that getRoot can return the concrete root type
   * instead of plain View.
   */
  @NonNull
  private final CustomBgLinearLayout rootView;

  @NonNull
  public final ImageView ivItemTitleIcon;

  @NonNull
  public final LinearLayout llNumberArea1;

  @NonNull
  public final LinearLayout llNumberArea2;

  @NonNull
  public final RelativeLayout rlBusinessFollowTitle;

  @NonNull
  public final TextView tvFocusFollowUpNum;

  @NonNull
  public final TextView tvFocusFollowUpNumTitle;

  @NonNull
  public final TextView tvFocusFollowUpPhoneNumTitle;

  @NonNull
  public final TextView tvFollowUpNum;

  @NonNull
  public final TextView tvFollowUpNumTitle;

  @NonNull
  public final TextView tvFollowUpPhoneNumTitle;

  @NonNull
  public final TextView tvItemTypeTitle;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null. Many arguments share the TextView type, so swapping two of them would still
   * compile but would wire a field to the wrong view.
   */
  private ItemBusinessFollowUpLayoutBinding(@NonNull CustomBgLinearLayout rootView,
      @NonNull ImageView ivItemTitleIcon, @NonNull LinearLayout llNumberArea1,
      @NonNull LinearLayout llNumberArea2, @NonNull RelativeLayout rlBusinessFollowTitle,
      @NonNull TextView tvFocusFollowUpNum, @NonNull TextView tvFocusFollowUpNumTitle,
      @NonNull TextView tvFocusFollowUpPhoneNumTitle, @NonNull TextView tvFollowUpNum,
      @NonNull TextView tvFollowUpNumTitle, @NonNull TextView tvFollowUpPhoneNumTitle,
      @NonNull TextView tvItemTypeTitle) {
    this.rootView = rootView;
    this.ivItemTitleIcon = ivItemTitleIcon;
    this.llNumberArea1 = llNumberArea1;
    this.llNumberArea2 = llNumberArea2;
    this.rlBusinessFollowTitle = rlBusinessFollowTitle;
    this.tvFocusFollowUpNum = tvFocusFollowUpNum;
    this.tvFocusFollowUpNumTitle = tvFocusFollowUpNumTitle;
    this.tvFocusFollowUpPhoneNumTitle = tvFocusFollowUpPhoneNumTitle;
    this.tvFollowUpNum = tvFollowUpNum;
    this.tvFollowUpNumTitle = tvFollowUpNumTitle;
    this.tvFollowUpPhoneNumTitle = tvFollowUpPhoneNumTitle;
    this.tvItemTypeTitle = tvItemTypeTitle;
  }

  @Override
  @NonNull
  public CustomBgLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBusinessFollowUpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have nothing to resolve against, so the
    // returned root carries default layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBusinessFollowUpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that layout params are built from the root element's attributes.
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, because bind needs that root.
    View root = inflater.inflate(R.layout.item_business_follow_up_layout, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBusinessFollowUpLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before calling findViewById. When a lookup returns null and the break
    // leaves the block, id therefore still names the first missing view, and no later views are
    // searched. findViewById matches the root itself as well as any of its descendants.
    missingId: {
      id = R.id.iv_item_title_icon;
      ImageView ivItemTitleIcon = rootView.findViewById(id);
      if (ivItemTitleIcon == null) {
        break missingId;
      }

      id = R.id.ll_number_area1;
      LinearLayout llNumberArea1 = rootView.findViewById(id);
      if (llNumberArea1 == null) {
        break missingId;
      }

      id = R.id.ll_number_area2;
      LinearLayout llNumberArea2 = rootView.findViewById(id);
      if (llNumberArea2 == null) {
        break missingId;
      }

      id = R.id.rl_business_follow_title;
      RelativeLayout rlBusinessFollowTitle = rootView.findViewById(id);
      if (rlBusinessFollowTitle == null) {
        break missingId;
      }

      id = R.id.tv_focus_follow_up_num;
      TextView tvFocusFollowUpNum = rootView.findViewById(id);
      if (tvFocusFollowUpNum == null) {
        break missingId;
      }

      id = R.id.tv_focus_follow_up_num_title;
      TextView tvFocusFollowUpNumTitle = rootView.findViewById(id);
      if (tvFocusFollowUpNumTitle == null) {
        break missingId;
      }

      id = R.id.tv_focus_follow_up_phone_num_title;
      TextView tvFocusFollowUpPhoneNumTitle = rootView.findViewById(id);
      if (tvFocusFollowUpPhoneNumTitle == null) {
        break missingId;
      }

      id = R.id.tv_follow_up_num;
      TextView tvFollowUpNum = rootView.findViewById(id);
      if (tvFollowUpNum == null) {
        break missingId;
      }

      id = R.id.tv_follow_up_num_title;
      TextView tvFollowUpNumTitle = rootView.findViewById(id);
      if (tvFollowUpNumTitle == null) {
        break missingId;
      }

      id = R.id.tv_follow_up_phone_num_title;
      TextView tvFollowUpPhoneNumTitle = rootView.findViewById(id);
      if (tvFollowUpPhoneNumTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_type_title;
      TextView tvItemTypeTitle = rootView.findViewById(id);
      if (tvItemTypeTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast throws ClassCastException if
      // rootView is not a CustomBgLinearLayout, even when every ID is present under it.
      return new ItemBusinessFollowUpLayoutBinding((CustomBgLinearLayout) rootView, ivItemTitleIcon,
          llNumberArea1, llNumberArea2, rlBusinessFollowTitle, tvFocusFollowUpNum,
          tvFocusFollowUpNumTitle, tvFocusFollowUpPhoneNumTitle, tvFollowUpNum, tvFollowUpNumTitle,
          tvFollowUpPhoneNumTitle, tvItemTypeTitle);
    }
    // Reached only through a break. For example, if the icon and ll_number_area1 are found but
    // ll_number_area2 is absent, id holds R.id.ll_number_area2, and the message ends with its
    // resource name in package:id/ll_number_area2 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
