/*
 * Binds item_check_ic_selector, a FrameLayout root holding a LinearLayout, an ImageView and a
 * TextView. inflate hands the root to bind, which finds the three children in order. bind throws a
 * NullPointerException naming the first missing child and builds the binding only when all three
 * exist.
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

import com.seltafen.fitness.R;

/**
 * Binding for the item_check_ic_selector layout: a selectable row of a check-in step.
 */
public final class ItemCheckIcSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Must be a LinearLayout in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout clOverlay;

  @NonNull
  public final ImageView ivSelection;

  @NonNull
  public final TextView tvMetric;

  private ItemCheckIcSelectorBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout clOverlay,
      @NonNull ImageView ivSelection, @NonNull TextView tvMetric) {
    this.rootView = rootView;
    this.clOverlay = clOverlay;
    this.ivSelection = ivSelection;
    this.tvMetric = tvMetric;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckIcSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckIcSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is what comes back. Attaching happens by hand below, only
    // when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_check_ic_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckIcSelectorBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so the exception after the block names the view that was
    // missing.
    missingId: {
      id = R.id.cl_overlay;
      LinearLayout clOverlay = ViewBindings.findChildViewById(rootView, id);
      if (clOverlay == null) {
        break missingId;
      }
      id = R.id.iv_selection;
      ImageView ivSelection = ViewBindings.findChildViewById(rootView, id);
      if (ivSelection == null) {
        break missingId;
      }
      id = R.id.tv_metric;
      TextView tvMetric = ViewBindings.findChildViewById(rootView, id);
      if (tvMetric == null) {
        break missingId;
      }
      // All three children were found; the root must be a FrameLayout for this cast.
      return new ItemCheckIcSelectorBinding((FrameLayout) rootView, clOverlay, ivSelection,
          tvMetric);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
