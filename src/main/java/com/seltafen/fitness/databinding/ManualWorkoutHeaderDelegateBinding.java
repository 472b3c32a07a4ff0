/*
 * Binds the manual workout header's LinearLayout root to nine child views: texts, icons, a
 * placeholder view, an FDProgressBar and the intensity row. inflate creates the view tree and
 * hands it to bind, which resolves each child by id in the order the fields are declared, stopping
 * at the first absent one. Only after all nine are found does the private constructor store them,
 * so a partly found header never yields a binding.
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
import com.seltafen.fitness.views.FDProgressBar;

/** Binding for manual_workout_header_delegate: name, description, time, progress and the RPE row. */
public final class ManualWorkoutHeaderDelegateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvExerciseType;

  @NonNull
  public final TextView tvHeaderDescriptionText;

  @NonNull
  public final ImageView ivTimeIcon;

  @NonNull
  public final TextView tvTime;

  /**
   * Typed as plain View, so the layout may use any view class for it.
   */
  @NonNull
  public final View pbInitView;

  @NonNull
  public final FDProgressBar vWorkoutProgressBar;

  /**
   * llIntensity is looked up separately from ivIntensity and tvIntensity; bind does not check that
   * those two sit inside it.
   */
  @NonNull
  public final LinearLayout llIntensity;

  @NonNull
  public final ImageView ivIntensity;

  @NonNull
  public final TextView tvIntensity;

  private ManualWorkoutHeaderDelegateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvExerciseType, @NonNull TextView tvHeaderDescriptionText,
      @NonNull ImageView ivTimeIcon, @NonNull TextView tvTime, @NonNull View pbInitView,
      @NonNull FDProgressBar vWorkoutProgressBar, @NonNull LinearLayout llIntensity,
      @NonNull ImageView ivIntensity, @NonNull TextView tvIntensity) {
    this.rootView = rootView;
    this.tvExerciseType = tvExerciseType;
    this.tvHeaderDescriptionText = tvHeaderDescriptionText;
    this.ivTimeIcon = ivTimeIcon;
    this.tvTime = tvTime;
    this.pbInitView = pbInitView;
    this.vWorkoutProgressBar = vWorkoutProgressBar;
    this.llIntensity = llIntensity;
    this.ivIntensity = ivIntensity;
    this.tvIntensity = tvIntensity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualWorkoutHeaderDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root without container layout params until a caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualWorkoutHeaderDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given; the parent only shapes layout params, and
    // addView below does any attaching, which needs parent non-null.
    View root = inflater.inflate(R.layout.manual_workout_header_delegate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualWorkoutHeaderDelegateBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before the lookup; a null result breaks to the end of the label, where id
    // still holds the failing id for the message.
    missingId: {
      id = R.id.tvExerciseType;
      TextView tvExerciseType = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseType == null) {
        break missingId;
      }
      id = R.id.tvHeaderDescriptionText;
      TextView tvHeaderDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderDescriptionText == null) {
        break missingId;
      }
      id = R.id.ivTimeIcon;
      ImageView ivTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeIcon == null) {
        break missingId;
      }
      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }
      id = R.id.pbInitView;
      View pbInitView = ViewBindings.findChildViewById(rootView, id);
      if (pbInitView == null) {
        break missingId;
      }
      // The declared type must match the real view class; a view with this id that is not an
      // FDProgressBar fails at this assignment with ClassCastException.
      id = R.id.vWorkoutProgressBar;
      FDProgressBar vWorkoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (vWorkoutProgressBar == null) {
        break missingId;
      }
      id = R.id.llIntensity;
      LinearLayout llIntensity = ViewBindings.findChildViewById(rootView, id);
      if (llIntensity == null) {
        break missingId;
      }
      id = R.id.ivIntensity;
      ImageView ivIntensity = ViewBindings.findChildViewById(rootView, id);
      if (ivIntensity == null) {
        break missingId;
      }
      id = R.id.tvIntensity;
      TextView tvIntensity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntensity == null) {
        break missingId;
      }
      // Reached only when all nine lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ManualWorkoutHeaderDelegateBinding((LinearLayout) rootView, tvExerciseType,
          tvHeaderDescriptionText, ivTimeIcon, tvTime, pbInitView, vWorkoutProgressBar, llIntensity,
          ivIntensity, tvIntensity);
    }
    // Example: a layout missing only tvTime fails at the fourth lookup, so the message names
    // tvTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
