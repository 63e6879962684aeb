/*
 * Binds the two views of the fragment_marketing_robot_list layout, a TouchImageButton and a
 * RecyclerView under a ConstraintLayout root, to final fields. inflate builds the tree and passes
 * it to bind, which finds both views by id, throws for the first one missing, and only then
 * creates the binding.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.TouchImageButton;

public final class FragmentMarketingRobotListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TouchImageButton btnAddTemplate;

  @NonNull
  public final RecyclerView rvMarketingRobot;

  private FragmentMarketingRobotListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TouchImageButton btnAddTemplate, @NonNull RecyclerView rvMarketingRobot) {
    this.rootView = rootView;
    this.btnAddTemplate = btnAddTemplate;
    this.rvMarketingRobot = rvMarketingRobot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketingRobotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketingRobotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the inflated root for bind;
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_marketing_robot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketingRobotListBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_add_template;
      TouchImageButton btnAddTemplate = rootView.findViewById(id);
      if (btnAddTemplate == null) {
        break missingId;
      }

      id = R.id.rv_marketing_robot;
      RecyclerView rvMarketingRobot = rootView.findViewById(id);
      if (rvMarketingRobot == null) {
        break missingId;
      }

      // Reached only when both views were found, and the cast requires the root to be a
      // ConstraintLayout; the RecyclerView is handed over as found, with no adapter or layout
      // manager set here.
      return new FragmentMarketingRobotListBinding((ConstraintLayout) rootView, btnAddTemplate,
          rvMarketingRobot);
    }
    // If btn_add_template is missing, rv_marketing_robot is never looked up and the message names
    // btn_add_template.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
