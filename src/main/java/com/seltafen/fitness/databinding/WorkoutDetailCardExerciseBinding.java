/*
 * Binds an exercise card's FrameLayout root to fifteen child views covering its selection
 * backgrounds, top and bottom bars, image holder and thumbnail, texts, divider, selection icon,
 * icon container, FDButton and info icon. inflate creates the tree and calls bind, which resolves
 * the fifteen children in declaration order and stops at the first one absent. The private
 * constructor only stores the references, so once a binding exists every public field is non-null
 * and points at a view under this root.
 */
package com.seltafen.fitness.databinding;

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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/** Binding for workout_detail_card_exercise: an exercise card with its connectors, thumbnail, texts and actions. */
public final class WorkoutDetailCardExerciseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * selectedBg and vSelectedBg are two distinct views, each found by its own id.
   */
  @NonNull
  public final View selectedBg;

  @NonNull
  public final View vSelectedBg;

  @NonNull
  public final LinearLayout clExerciseLayout;

  /**
   * tVerticalBar and bVerticalBar are typed as plain View, so any view class with these ids is
   * accepted.
   */
  @NonNull
  public final View tVerticalBar;

  @NonNull
  public final View bVerticalBar;

  @NonNull
  public final MaterialCardView holderImage;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvExerciseName;

  @NonNull
  public final TextView tvExerciseReps;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivSelectedIcon;

  @NonNull
  public final LinearLayout iconContainer;

  /**
   * Looked up by the id altCTA exactly as written; resource ids are case-sensitive, so the layout
   * must match it.
   */
  @NonNull
  public final FDButton altCTA;

  @NonNull
  public final ImageView infoIcon;

  private WorkoutDetailCardExerciseBinding(@NonNull FrameLayout rootView, @NonNull View selectedBg,
      @NonNull View vSelectedBg, @NonNull LinearLayout clExerciseLayout, @NonNull View tVerticalBar,
      @NonNull View bVerticalBar, @NonNull MaterialCardView holderImage,
      @NonNull ShapeableImageView ivIcon, @NonNull TextView tvLabel,
      @NonNull TextView tvExerciseName, @NonNull TextView tvExerciseReps, @NonNull View divider,
      @NonNull ImageView ivSelectedIcon, @NonNull LinearLayout iconContainer,
      @NonNull FDButton altCTA, @NonNull ImageView infoIcon) {
    this.rootView = rootView;
    this.selectedBg = selectedBg;
    this.vSelectedBg = vSelectedBg;
    this.clExerciseLayout = clExerciseLayout;
    this.tVerticalBar = tVerticalBar;
    this.bVerticalBar = bVerticalBar;
    this.holderImage = holderImage;
    this.ivIcon = ivIcon;
    this.tvLabel = tvLabel;
    this.tvExerciseName = tvExerciseName;
    this.tvExerciseReps = tvExerciseReps;
    this.divider = divider;
    this.ivSelectedIcon = ivSelectedIcon;
    this.iconContainer = iconContainer;
    this.altCTA = altCTA;
    this.infoIcon = infoIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutDetailCardExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes that need a container are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutDetailCardExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below attaches, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.workout_detail_card_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutDetailCardExerciseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, then breaks out on null, so id always names the first
    // missing child when the throw below runs.
    missingId: {
      id = R.id.selectedBg;
      View selectedBg = ViewBindings.findChildViewById(rootView, id);
      if (selectedBg == null) {
        break missingId;
      }
      id = R.id.vSelectedBg;
      View vSelectedBg = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedBg == null) {
        break missingId;
      }
      id = R.id.clExerciseLayout;
      // Typed as LinearLayout; a view with this id of another class fails with ClassCastException
      // at this assignment.
      LinearLayout clExerciseLayout = ViewBindings.findChildViewById(rootView, id);
      if (clExerciseLayout == null) {
        break missingId;
      }
      id = R.id.tVerticalBar;
      View tVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (tVerticalBar == null) {
        break missingId;
      }
      id = R.id.bVerticalBar;
      View bVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (bVerticalBar == null) {
        break missingId;
      }
      id = R.id.holderImage;
      MaterialCardView holderImage = ViewBindings.findChildViewById(rootView, id);
      if (holderImage == null) {
        break missingId;
      }
      id = R.id.ivIcon;
      // Must be a ShapeableImageView in the layout, not only an ImageView.
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }
      id = R.id.tvExerciseName;
      TextView tvExerciseName = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseName == null) {
        break missingId;
      }
      id = R.id.tvExerciseReps;
      TextView tvExerciseReps = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseReps == null) {
        break missingId;
      }
      id = R.id.divider;
      // divider is typed as View, so only its presence is checked.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.ivSelectedIcon;
      ImageView ivSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedIcon == null) {
        break missingId;
      }
      id = R.id.iconContainer;
      LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }
      id = R.id.altCTA;
      FDButton altCTA = ViewBindings.findChildViewById(rootView, id);
      if (altCTA == null) {
        break missingId;
      }
      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }
      // Reached only when all fifteen lookups succeed; the FrameLayout cast throws
      // ClassCastException for any other root type.
      return new WorkoutDetailCardExerciseBinding((FrameLayout) rootView, selectedBg, vSelectedBg,
          clExerciseLayout, tVerticalBar, bVerticalBar, holderImage, ivIcon, tvLabel,
          tvExerciseName, tvExerciseReps, divider, ivSelectedIcon, iconContainer, altCTA, infoIcon);
    }
    // Example: if only infoIcon, the fifteenth lookup, is absent, the first fourteen succeed and
    // the message names infoIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
