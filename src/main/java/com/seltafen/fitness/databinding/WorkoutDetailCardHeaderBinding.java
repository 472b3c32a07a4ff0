/*
 * Binds the header layout of a workout detail card, whose root is a ConstraintLayout holding an
 * action icon, two reps text views, a type label, a bar view and a dot image. inflate builds the
 * tree from workout_detail_card_header and delegates to bind. bind finds all six children under
 * the root and constructs the holder only once every one is present. Fields are final and assigned
 * once in the private constructor, so a binding never changes which views it points to.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

public final class WorkoutDetailCardHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCta;

  @NonNull
  public final AppCompatTextView tvRepsCount;

  @NonNull
  public final AppCompatTextView tvRepsText;

  @NonNull
  public final AppCompatTextView tvType;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vBar;

  @NonNull
  public final AppCompatImageView workoutDarkDot;

  private WorkoutDetailCardHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCta, @NonNull AppCompatTextView tvRepsCount,
      @NonNull AppCompatTextView tvRepsText, @NonNull AppCompatTextView tvType, @NonNull View vBar,
      @NonNull AppCompatImageView workoutDarkDot) {
    this.rootView = rootView;
    this.ivCta = ivCta;
    this.tvRepsCount = tvRepsCount;
    this.tvRepsText = tvRepsText;
    this.tvType = tvType;
    this.vBar = vBar;
    this.workoutDarkDot = workoutDarkDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutDetailCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutDetailCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so its layout parameters apply, but attaching happens separately below;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.workout_detail_card_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutDetailCardHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Six lookups run in order, ivCta first and workout_dark_dot last, and the first null stores
    // its ID and breaks out, so later views are never looked up. For example, if tvType is
    // missing, ivCta, tvRepsCount and tvRepsText are found, then the break skips vBar and the dot.
    missingId: {
      AppCompatImageView ivCta = ViewBindings.findChildViewById(rootView, R.id.ivCta);
      if (ivCta == null) {
        id = R.id.ivCta;
        break missingId;
      }

      AppCompatTextView tvRepsCount = ViewBindings.findChildViewById(rootView, R.id.tvRepsCount);
      if (tvRepsCount == null) {
        id = R.id.tvRepsCount;
        break missingId;
      }

      AppCompatTextView tvRepsText = ViewBindings.findChildViewById(rootView, R.id.tvRepsText);
      if (tvRepsText == null) {
        id = R.id.tvRepsText;
        break missingId;
      }

      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, R.id.tvType);
      if (tvType == null) {
        id = R.id.tvType;
        break missingId;
      }

      View vBar = ViewBindings.findChildViewById(rootView, R.id.vBar);
      if (vBar == null) {
        id = R.id.vBar;
        break missingId;
      }

      AppCompatImageView workoutDarkDot = ViewBindings.findChildViewById(rootView, R.id.workout_dark_dot);
      if (workoutDarkDot == null) {
        id = R.id.workout_dark_dot;
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new WorkoutDetailCardHeaderBinding((ConstraintLayout) rootView, ivCta, tvRepsCount,
          tvRepsText, tvType, vBar, workoutDarkDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
