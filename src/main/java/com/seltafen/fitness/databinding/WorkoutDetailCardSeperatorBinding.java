/*
 * Holds the views of the card separator layout: a FrameLayout root and one required child view.
 * Either inflate overload builds the layout and hands its root to bind, which looks the child up
 * by id and throws a NullPointerException naming the id when it is absent, so a binding exists
 * only when every view was found.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/** Binding for workout_detail_card_seperator: the blank space between cards. */
public final class WorkoutDetailCardSeperatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View vCardSeparator;

  private WorkoutDetailCardSeperatorBinding(@NonNull FrameLayout rootView,
      @NonNull View vCardSeparator) {
    this.rootView = rootView;
    this.vCardSeparator = vCardSeparator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutDetailCardSeperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutDetailCardSeperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are made for it, but the inflater does
    // not attach it; the next lines add the root only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.workout_detail_card_seperator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutDetailCardSeperatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vCardSeparator;
      View vCardSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vCardSeparator == null) {
        break missingId;
      }
      return new WorkoutDetailCardSeperatorBinding((FrameLayout) rootView, vCardSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
