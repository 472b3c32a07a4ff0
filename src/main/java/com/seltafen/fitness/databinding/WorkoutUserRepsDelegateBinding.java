/*
 * Binds the workout_user_reps_delegate layout, a ConstraintLayout root containing an add button,
 * an image card with icons, text views for exercise type and reps, several nested layouts, and
 * plain bar and background views. inflate creates the tree and passes it to bind. bind looks up
 * thirteen children by ID and reuses the root itself as a fourteenth reference before building the
 * holder. A binding is either complete or never constructed, because any missing ID ends in a
 * NullPointerException naming it. The holder only stores references; all visible state lives in
 * the views themselves.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class WorkoutUserRepsDelegateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FDButton addBtn;

  /**
   * Not a separate child, because bind sets this to the root view, so clExerciseLayout and
   * getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout clExerciseLayout;

  @NonNull
  public final ConstraintLayout clRepsLayout;

  /**
   * Typed as LinearLayout, so the view with ID clUserRepsLayout must be a LinearLayout or subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayout clUserRepsLayout;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivSelectedIcon;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final View tVerticalBar;

  @NonNull
  public final AppCompatTextView tvExerciseReps;

  @NonNull
  public final AppCompatTextView tvExerciseType;

  @NonNull
  public final ConstraintLayout tvLayoutInfo;

  @NonNull
  public final View vSelectedBg;

  @NonNull
  public final View vVerticalBar;

  private WorkoutUserRepsDelegateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FDButton addBtn, @NonNull ConstraintLayout clExerciseLayout,
      @NonNull ConstraintLayout clRepsLayout, @NonNull LinearLayout clUserRepsLayout,
      @NonNull MaterialCardView holderImage, @NonNull ShapeableImageView ivIcon,
      @NonNull AppCompatImageView ivSelectedIcon, @NonNull LinearLayout layoutContainer,
      @NonNull View tVerticalBar, @NonNull AppCompatTextView tvExerciseReps,
      @NonNull AppCompatTextView tvExerciseType, @NonNull ConstraintLayout tvLayoutInfo,
      @NonNull View vSelectedBg, @NonNull View vVerticalBar) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.clExerciseLayout = clExerciseLayout;
    this.clRepsLayout = clRepsLayout;
    this.clUserRepsLayout = clUserRepsLayout;
    this.holderImage = holderImage;
    this.ivIcon = ivIcon;
    this.ivSelectedIcon = ivSelectedIcon;
    this.layoutContainer = layoutContainer;
    this.tVerticalBar = tVerticalBar;
    this.tvExerciseReps = tvExerciseReps;
    this.tvExerciseType = tvExerciseType;
    this.tvLayoutInfo = tvLayoutInfo;
    this.vSelectedBg = vSelectedBg;
    this.vVerticalBar = vVerticalBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutUserRepsDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutUserRepsDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only supplies layout parameters; the explicit
    // addView then attaches it, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.workout_user_reps_delegate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutUserRepsDelegateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Thirteen lookups follow in a fixed order, and the first one returning null stores its ID and
    // breaks to the throw below, leaving the rest unchecked. With both ivIcon and vVerticalBar
    // absent, addBtn through holderImage succeed, ivIcon fails, and only ivIcon is reported.
    missingId: {
      FDButton addBtn = ViewBindings.findChildViewById(rootView, R.id.addBtn);
      if (addBtn == null) {
        id = R.id.addBtn;
        break missingId;
      }

      // No lookup happens here: the root itself serves as this layout, and the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clExerciseLayout = (ConstraintLayout) rootView;

      ConstraintLayout clRepsLayout = ViewBindings.findChildViewById(rootView, R.id.clRepsLayout);
      if (clRepsLayout == null) {
        id = R.id.clRepsLayout;
        break missingId;
      }

      LinearLayout clUserRepsLayout = ViewBindings.findChildViewById(rootView, R.id.clUserRepsLayout);
      if (clUserRepsLayout == null) {
        id = R.id.clUserRepsLayout;
        break missingId;
      }

      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, R.id.holderImage);
      if (holderImage == null) {
        id = R.id.holderImage;
        break missingId;
      }

      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.ivIcon);
      if (ivIcon == null) {
        id = R.id.ivIcon;
        break missingId;
      }

      AppCompatImageView ivSelectedIcon = ViewBindings.findChildViewById(rootView, R.id.ivSelectedIcon);
      if (ivSelectedIcon == null) {
        id = R.id.ivSelectedIcon;
        break missingId;
      }

      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, R.id.layoutContainer);
      if (layoutContainer == null) {
        id = R.id.layoutContainer;
        break missingId;
      }

      // tVerticalBar, vSelectedBg and vVerticalBar are plain Views, so any widget type with these
      // IDs is accepted.
      View tVerticalBar = ViewBindings.findChildViewById(rootView, R.id.tVerticalBar);
      if (tVerticalBar == null) {
        id = R.id.tVerticalBar;
        break missingId;
      }

      AppCompatTextView tvExerciseReps = ViewBindings.findChildViewById(rootView, R.id.tvExerciseReps);
      if (tvExerciseReps == null) {
        id = R.id.tvExerciseReps;
        break missingId;
      }

      AppCompatTextView tvExerciseType = ViewBindings.findChildViewById(rootView, R.id.tvExerciseType);
      if (tvExerciseType == null) {
        id = R.id.tvExerciseType;
        break missingId;
      }

      ConstraintLayout tvLayoutInfo = ViewBindings.findChildViewById(rootView, R.id.tvLayoutInfo);
      if (tvLayoutInfo == null) {
        id = R.id.tvLayoutInfo;
        break missingId;
      }

      View vSelectedBg = ViewBindings.findChildViewById(rootView, R.id.vSelectedBg);
      if (vSelectedBg == null) {
        id = R.id.vSelectedBg;
        break missingId;
      }

      View vVerticalBar = ViewBindings.findChildViewById(rootView, R.id.vVerticalBar);
      if (vVerticalBar == null) {
        id = R.id.vVerticalBar;
        break missingId;
      }

      // Argument order must match the constructor parameters exactly; several arguments share a
      // type, so a swap would still compile but would bind the wrong view to a field.
      return new WorkoutUserRepsDelegateBinding((ConstraintLayout) rootView, addBtn,
          clExerciseLayout, clRepsLayout, clUserRepsLayout, holderImage, ivIcon, ivSelectedIcon,
          layoutContainer, tVerticalBar, tvExerciseReps, tvExerciseType, tvLayoutInfo, vSelectedBg,
          vVerticalBar);
    }
    // Reached only through a break, with id set to the missing view; the resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
