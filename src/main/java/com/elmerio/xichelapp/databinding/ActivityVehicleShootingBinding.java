/*
 * Binds the activity_vehicle_shooting layout, with a ConstraintLayout root, to an action bar
 * binding, a text button and a map view. inflate builds the tree and calls bind, which resolves
 * the three children by id. Either all three are found and stored in final fields, or bind throws
 * a NullPointerException for the first one that is missing.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.CustomBgTextView;

/**
 * Fields are final and set once, so each binding holds the views of a single inflated tree.
 */
public final class ActivityVehicleShootingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final CustomBgTextView cbtVehicleShoot;

  /**
   * MapView comes from the com.baidu.mapapi map library, and this field holds the instance from
   * the layout.
   */
  @NonNull
  public final MapView mapVehicleShoot;

  private ActivityVehicleShootingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull CustomBgTextView cbtVehicleShoot,
      @NonNull MapView mapVehicleShoot) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.cbtVehicleShoot = cbtVehicleShoot;
    this.mapVehicleShoot = mapVehicleShoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVehicleShootingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root's layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVehicleShootingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; the addView call below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vehicle_shooting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks action_bar, cbt_vehicle_shoot and map_vehicle_shoot in that order. The first one
   * missing is named in the NullPointerException, for example
   * "com.elmerio.xichelapp:id/map_vehicle_shoot".
   */
  @NonNull
  public static ActivityVehicleShootingBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so the error path can name the id that failed.
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      // Only the nested binding is kept for the action bar.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.cbt_vehicle_shoot;
      CustomBgTextView cbtVehicleShoot = rootView.findViewById(id);
      if (cbtVehicleShoot == null) {
        break missingId;
      }

      id = R.id.map_vehicle_shoot;
      MapView mapVehicleShoot = rootView.findViewById(id);
      if (mapVehicleShoot == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityVehicleShootingBinding((ConstraintLayout) rootView, binding_actionBar,
          cbtVehicleShoot, mapVehicleShoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
