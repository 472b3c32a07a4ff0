/*
 * Holds typed references to a row of the child_user_reps layout: a LinearLayout root with the
 * setsValue, tvRepsValue and altName text views. inflate builds the row and passes the root to
 * bind, which requires all three views, searching in that order, and reports the first missing one
 * by resource name. With the constructor private, every instance has passed that check.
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

/** Binding for child_user_reps: one logged set, its number, values and alternate. */
public final class ChildUserRepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView setsValue;

  @NonNull
  public final TextView tvRepsValue;

  @NonNull
  public final TextView altName;

  private ChildUserRepsBinding(@NonNull LinearLayout rootView, @NonNull TextView setsValue,
      @NonNull TextView tvRepsValue, @NonNull TextView altName) {
    this.rootView = rootView;
    this.setsValue = setsValue;
    this.tvRepsValue = tvRepsValue;
    this.altName = altName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildUserRepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildUserRepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root without attaching it; the addView below
    // attaches only on request, and then the parent must not be null.
    View root = inflater.inflate(R.layout.child_user_reps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildUserRepsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.setsValue;
      TextView setsValue = ViewBindings.findChildViewById(rootView, id);
      if (setsValue == null) {
        break missingId;
      }
      id = R.id.tvRepsValue;
      TextView tvRepsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRepsValue == null) {
        break missingId;
      }
      // altName is checked last, so it is reported only when the two value views are present.
      id = R.id.altName;
      TextView altName = ViewBindings.findChildViewById(rootView, id);
      if (altName == null) {
        break missingId;
      }
      return new ChildUserRepsBinding((LinearLayout) rootView, setsValue, tvRepsValue, altName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
