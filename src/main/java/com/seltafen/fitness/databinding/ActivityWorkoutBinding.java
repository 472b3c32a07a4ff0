/*
 * Wraps the workout layout, whose root FrameLayout is itself the workout details container, so the
 * binding holds that one view twice: as the root and as workoutDetails. inflate builds the view
 * and hands it to bind.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seltafen.fitness.R;

/** Binding for activity_workout: the workout screen's container, R.id.workout_details. */
public final class ActivityWorkoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout workoutDetails;

  private ActivityWorkoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout workoutDetails) {
    this.rootView = rootView;
    this.workoutDetails = workoutDetails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkoutBinding bind(@NonNull View rootView) {
    // No child lookup and no missing-view check are made: the root is used for both fields, and a
    // root that is not a FrameLayout fails the cast.
    return new ActivityWorkoutBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
