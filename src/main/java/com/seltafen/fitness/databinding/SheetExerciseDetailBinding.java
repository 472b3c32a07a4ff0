/*
 * Binds an exercise detail row's LinearLayout root to its ShapeableImageView icon and two texts.
 * inflate inflates the layout and calls bind, which looks up the three children in order and hands
 * them to the private constructor.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.seltafen.fitness.R;

/** Binding for sheet_exercise_detail: an exercise's thumbnail, name and side. */
public final class SheetExerciseDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSide;

  private SheetExerciseDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivIcon, @NonNull TextView tvName, @NonNull TextView tvSide) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvSide = tvSide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetExerciseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetExerciseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachToParent true adds the view afterwards and needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.sheet_exercise_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetExerciseDetailBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that, after a break, it names the child that was missing;
    // for example, a missing tvSide leaves id as R.id.tvSide.
    missingId: {
      id = R.id.ivIcon;
      // The view with ivIcon must be a ShapeableImageView; a plain ImageView with that id throws
      // ClassCastException at this assignment.
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tvSide;
      TextView tvSide = ViewBindings.findChildViewById(rootView, id);
      if (tvSide == null) {
        break missingId;
      }
      // Runs only when all three are found; the root must be a LinearLayout.
      return new SheetExerciseDetailBinding((LinearLayout) rootView, ivIcon, tvName, tvSide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
