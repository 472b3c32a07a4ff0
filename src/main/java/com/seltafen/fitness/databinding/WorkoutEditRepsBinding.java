/*
 * Holds the views of one rep editing row: a key label, a spinner, a primary and a secondary group,
 * each with a container, a number field, a notation text and a two-part input, plus a dot and a
 * separator view. Inflation hands the root to bind, which resolves all twelve ids in the order the
 * fields are declared and builds the binding only when every one is found. Callers read the public
 * fields directly; the binding keeps no other state.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.NumberEditText;
import com.seltafen.fitness.views.TwoPartInput;

/** Binding for workout_edit_reps: one set of the editor, its label, alternate and the primary and secondary inputs. */
public final class WorkoutEditRepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvKeyName;

  @NonNull
  public final Spinner altSpinner;

  @NonNull
  public final LinearLayout primaryContainer;

  @NonNull
  public final NumberEditText etPrimaryValue;

  @NonNull
  public final TextView etPrimaryNotation;

  @NonNull
  public final TwoPartInput twoPartPrimary;

  @NonNull
  public final View dot;

  @NonNull
  public final LinearLayout secondaryContainer;

  @NonNull
  public final NumberEditText etSecondaryValue;

  @NonNull
  public final TextView etSecondaryNotation;

  @NonNull
  public final TwoPartInput twoPartSecondary;

  @NonNull
  public final View separator;

  /**
   * The constructor is private, so a binding can only come from inflate or bind, which check every
   * view first; that is what lets every field be non-null.
   */
  private WorkoutEditRepsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKeyName,
      @NonNull Spinner altSpinner, @NonNull LinearLayout primaryContainer,
      @NonNull NumberEditText etPrimaryValue, @NonNull TextView etPrimaryNotation,
      @NonNull TwoPartInput twoPartPrimary, @NonNull View dot,
      @NonNull LinearLayout secondaryContainer, @NonNull NumberEditText etSecondaryValue,
      @NonNull TextView etSecondaryNotation, @NonNull TwoPartInput twoPartSecondary,
      @NonNull View separator) {
    this.rootView = rootView;
    this.tvKeyName = tvKeyName;
    this.altSpinner = altSpinner;
    this.primaryContainer = primaryContainer;
    this.etPrimaryValue = etPrimaryValue;
    this.etPrimaryNotation = etPrimaryNotation;
    this.twoPartPrimary = twoPartPrimary;
    this.dot = dot;
    this.secondaryContainer = secondaryContainer;
    this.etSecondaryValue = etSecondaryValue;
    this.etSecondaryNotation = etSecondaryNotation;
    this.twoPartSecondary = twoPartSecondary;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutEditRepsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root's layout_ attributes and attaches nothing;
    // the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutEditRepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the root is added to it below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.workout_edit_reps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutEditRepsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss; for example, when etPrimaryValue is
    // absent, id still holds R.id.etPrimaryValue, so the exception names that view even if later
    // ones are missing too.
    missingId: {
      id = R.id.tvKeyName;
      TextView tvKeyName = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyName == null) {
        break missingId;
      }
      id = R.id.altSpinner;
      Spinner altSpinner = ViewBindings.findChildViewById(rootView, id);
      if (altSpinner == null) {
        break missingId;
      }
      id = R.id.primaryContainer;
      LinearLayout primaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (primaryContainer == null) {
        break missingId;
      }
      id = R.id.etPrimaryValue;
      // NumberEditText and TwoPartInput are custom view classes; the layout must declare these
      // classes, or subclasses, under these ids, or the assignment fails with a
      // ClassCastException.
      NumberEditText etPrimaryValue = ViewBindings.findChildViewById(rootView, id);
      if (etPrimaryValue == null) {
        break missingId;
      }
      id = R.id.etPrimaryNotation;
      TextView etPrimaryNotation = ViewBindings.findChildViewById(rootView, id);
      if (etPrimaryNotation == null) {
        break missingId;
      }
      id = R.id.twoPartPrimary;
      TwoPartInput twoPartPrimary = ViewBindings.findChildViewById(rootView, id);
      if (twoPartPrimary == null) {
        break missingId;
      }
      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }
      id = R.id.secondaryContainer;
      LinearLayout secondaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContainer == null) {
        break missingId;
      }
      id = R.id.etSecondaryValue;
      NumberEditText etSecondaryValue = ViewBindings.findChildViewById(rootView, id);
      if (etSecondaryValue == null) {
        break missingId;
      }
      id = R.id.etSecondaryNotation;
      TextView etSecondaryNotation = ViewBindings.findChildViewById(rootView, id);
      if (etSecondaryNotation == null) {
        break missingId;
      }
      id = R.id.twoPartSecondary;
      TwoPartInput twoPartSecondary = ViewBindings.findChildViewById(rootView, id);
      if (twoPartSecondary == null) {
        break missingId;
      }
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so the layout's root must be one.
      return new WorkoutEditRepsBinding((LinearLayout) rootView, tvKeyName, altSpinner,
          primaryContainer, etPrimaryValue, etPrimaryNotation, twoPartPrimary, dot,
          secondaryContainer, etSecondaryValue, etSecondaryNotation, twoPartSecondary, separator);
    }
    // Reached only through a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
