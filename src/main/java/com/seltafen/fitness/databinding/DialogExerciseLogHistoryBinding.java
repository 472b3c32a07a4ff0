/*
 * Holds typed references to the exercise log history dialog: a LinearLayout root, a header
 * container with a title and an updated-on label and value, and a container for log rows. Unlike
 * the neighbouring bindings, bind looks up all five views before checking any, then throws one
 * message that names the layout but not which view is absent. Only the three-argument inflate
 * exists, so callers must pass a parent and the attach flag, even if null and false.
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

/** Binding for dialog_exercise_log_history: an exercise's last logged sets and when they were logged. */
public final class DialogExerciseLogHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView updatedOnTitle;

  @NonNull
  public final TextView updatedOnTv;

  @NonNull
  public final LinearLayout logsContainer;

  private DialogExerciseLogHistoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerContainer,
      @NonNull TextView titleTv, @NonNull TextView updatedOnTitle, @NonNull TextView updatedOnTv,
      @NonNull LinearLayout logsContainer) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.titleTv = titleTv;
    this.updatedOnTitle = updatedOnTitle;
    this.updatedOnTv = updatedOnTv;
    this.logsContainer = logsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExerciseLogHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exercise_log_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExerciseLogHistoryBinding bind(@NonNull View rootView) {
    // Only the first id is kept in a variable; it is not used in the error, which cannot say which
    // lookup failed.
    int id = R.id.headerContainer;
    LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
    TextView titleTv = ViewBindings.findChildViewById(rootView, R.id.titleTv);
    TextView updatedOnTitle = ViewBindings.findChildViewById(rootView, R.id.updatedOnTitle);
    TextView updatedOnTv = ViewBindings.findChildViewById(rootView, R.id.updatedOnTv);
    LinearLayout logsContainer = ViewBindings.findChildViewById(rootView, R.id.logsContainer);
    // Any single null fails the whole bind; for example, a layout lacking only updatedOnTv still
    // throws.
    if (headerContainer == null || titleTv == null || updatedOnTitle == null || updatedOnTv == null
        || logsContainer == null) {
      throw new NullPointerException("Missing required view in dialog_exercise_log_history");
    }
    return new DialogExerciseLogHistoryBinding((LinearLayout) rootView, headerContainer, titleTv,
        updatedOnTitle, updatedOnTv, logsContainer);
  }
}
