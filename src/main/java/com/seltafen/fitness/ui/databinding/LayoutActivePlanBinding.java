/*
 * Binds the views of the active plan layout: the card inside the root, and text views for the
 * active-plan label, expiry, plan name and plan type. inflate builds the layout and passes its
 * root to bind. bind finds each child by id and throws naming the first missing one.
 */
package com.seltafen.fitness.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.ui.R;

/**
 * Binding for the layout_active_plan layout: the active plan's card.
 */
public final class LayoutActivePlanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The card nested in the layout, not the root; getRoot returns the enclosing FrameLayout.
   */
  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final TextView tvActivePlan;

  @NonNull
  public final TextView tvPlanExpiry;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanType;

  private LayoutActivePlanBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView container, @NonNull TextView tvActivePlan,
      @NonNull TextView tvPlanExpiry, @NonNull TextView tvPlanName, @NonNull TextView tvPlanType) {
    this.rootView = rootView;
    this.container = container;
    this.tvActivePlan = tvActivePlan;
    this.tvPlanExpiry = tvPlanExpiry;
    this.tvPlanName = tvPlanName;
    this.tvPlanType = tvPlanType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added to the parent only when attachToParent is
    // set, so a parent is then required.
    View root = inflater.inflate(R.layout.layout_active_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivePlanBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the error path can name the missing view.
    int id;
    // Any break jumps to the error path below. The return is reached only if all five lookups
    // succeed.
    missingId: {
      id = R.id.container;
      MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.tv_active_plan;
      TextView tvActivePlan = ViewBindings.findChildViewById(rootView, id);
      if (tvActivePlan == null) {
        break missingId;
      }
      id = R.id.tv_plan_expiry;
      TextView tvPlanExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanExpiry == null) {
        break missingId;
      }
      id = R.id.tv_plan_name;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }
      id = R.id.tv_plan_type;
      TextView tvPlanType = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanType == null) {
        break missingId;
      }
      // The cast expects the root to be the layout's FrameLayout.
      return new LayoutActivePlanBinding((FrameLayout) rootView, container, tvActivePlan,
          tvPlanExpiry, tvPlanName, tvPlanType);
    }
    // Turns the failed id into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
