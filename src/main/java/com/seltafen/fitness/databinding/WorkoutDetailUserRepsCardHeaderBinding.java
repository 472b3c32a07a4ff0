/*
 * Holds the views of a reps card header: an image, a bar view and three text views under a
 * LinearLayout root. Inflation passes the root to bind, which resolves five ids in a fixed order
 * and constructs the binding only after all are found; any missing one ends the search and throws
 * a NullPointerException carrying that id's resource name.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/** Binding for workout_detail_user_reps_card_header: a group's dot, count, unit and type. */
public final class WorkoutDetailUserRepsCardHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView workoutDarkDot;

  @NonNull
  public final View vBar;

  @NonNull
  public final TextView tvRepsCount;

  @NonNull
  public final TextView tvRepsText;

  @NonNull
  public final TextView tvType;

  private WorkoutDetailUserRepsCardHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView workoutDarkDot, @NonNull View vBar, @NonNull TextView tvRepsCount,
      @NonNull TextView tvRepsText, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.workoutDarkDot = workoutDarkDot;
    this.vBar = vBar;
    this.tvRepsCount = tvRepsCount;
    this.tvRepsText = tvRepsText;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutDetailUserRepsCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutDetailUserRepsCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout parameters but not attached by the inflater; the
    // root is added below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.workout_detail_user_reps_card_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutDetailUserRepsCardHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump past the constructor to the shared error
    // code below, with id left on the failing lookup.
    missingId: {
      id = R.id.workout_dark_dot;
      // findChildViewById is typed by the variable it is assigned to, so a view with this id but
      // another type fails with a ClassCastException, not the missing-id error.
      ImageView workoutDarkDot = ViewBindings.findChildViewById(rootView, id);
      if (workoutDarkDot == null) {
        break missingId;
      }
      id = R.id.vBar;
      View vBar = ViewBindings.findChildViewById(rootView, id);
      if (vBar == null) {
        break missingId;
      }
      id = R.id.tvRepsCount;
      TextView tvRepsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRepsCount == null) {
        break missingId;
      }
      id = R.id.tvRepsText;
      TextView tvRepsText = ViewBindings.findChildViewById(rootView, id);
      if (tvRepsText == null) {
        break missingId;
      }
      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }
      return new WorkoutDetailUserRepsCardHeaderBinding((LinearLayout) rootView, workoutDarkDot,
          vBar, tvRepsCount, tvRepsText, tvType);
    }
    // getResourceName gives the package:type/entry form, so the message names the id as the layout
    // declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
