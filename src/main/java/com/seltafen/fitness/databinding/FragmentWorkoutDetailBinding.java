/*
 * Binds fragment_workout_detail's LinearLayout root to its title TextView, FDTabBar, RecyclerView
 * and FDButton. bind searches for the children in that order and stops at the first one absent,
 * throwing a NullPointerException with its resource name. The two inflate overloads only inflate
 * the layout and delegate to bind. Fields are final, so a binding reflects the view tree as it
 * stood when bind ran.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDTabBar;

/** Binding for fragment_workout_detail: the workout's name, its tabs, their list and the start button. */
public final class FragmentWorkoutDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * The view with ID tabs must be an FDTabBar, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FDTabBar tabs;

  @NonNull
  public final RecyclerView rvWorkout;

  @NonNull
  public final FDButton btnStart;

  private FragmentWorkoutDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull FDTabBar tabs, @NonNull RecyclerView rvWorkout, @NonNull FDButton btnStart) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tabs = tabs;
    this.rvWorkout = rvWorkout;
    this.btnStart = btnStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root comes back rather than parent. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_workout_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks here with id still set to the failed lookup; for example, it names
    // btnStart when the first three views exist but the button does not.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tabs;
      FDTabBar tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }
      id = R.id.rvWorkout;
      RecyclerView rvWorkout = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkout == null) {
        break missingId;
      }
      id = R.id.btnStart;
      FDButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so bind needs a root of that type.
      return new FragmentWorkoutDetailBinding((LinearLayout) rootView, tvTitle, tabs, rvWorkout,
          btnStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
