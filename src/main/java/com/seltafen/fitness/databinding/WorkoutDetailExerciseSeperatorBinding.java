/*
 * Holds the views of the exercise separator layout: a LinearLayout root, a bar view and a text
 * view. The inflate overloads inflate the layout and pass its root to bind, which finds each child
 * by id in turn and either builds the binding or throws naming the first id it could not find.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/** Binding for workout_detail_exercise_seperator: the connector and the note between exercises. */
public final class WorkoutDetailExerciseSeperatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View vVerticalBar;

  @NonNull
  public final TextView tvExerciseSeparator;

  private WorkoutDetailExerciseSeperatorBinding(@NonNull LinearLayout rootView,
      @NonNull View vVerticalBar, @NonNull TextView tvExerciseSeparator) {
    this.rootView = rootView;
    this.vVerticalBar = vVerticalBar;
    this.tvExerciseSeparator = tvExerciseSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutDetailExerciseSeperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutDetailExerciseSeperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.workout_detail_exercise_seperator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutDetailExerciseSeperatorBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it still holds the id that failed; if
    // vVerticalBar is missing, tvExerciseSeparator is never looked up and the message names
    // vVerticalBar.
    missingId: {
      id = R.id.vVerticalBar;
      View vVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (vVerticalBar == null) {
        break missingId;
      }
      id = R.id.tvExerciseSeparator;
      TextView tvExerciseSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseSeparator == null) {
        break missingId;
      }
      // The root is cast to LinearLayout here, so a layout with a different root type fails with a
      // ClassCastException rather than the missing-id error.
      return new WorkoutDetailExerciseSeperatorBinding((LinearLayout) rootView, vVerticalBar,
          tvExerciseSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
