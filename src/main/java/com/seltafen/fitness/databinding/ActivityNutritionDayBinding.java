/*
 * Holds typed references to the nutrition day layout's root, its FDTabBar and the separator view
 * under it. bind checks that both children exist, looking up the tab bar first, and reports the
 * first missing one by resource name; inflate builds the view hierarchy and routes it through the
 * same check. The separator is typed only as View, so any view type with that id satisfies the
 * lookup.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDTabBar;

/**
 * Binding for the activity_nutrition_day layout: the tab bar and the line under it, above the
 * tabs' content container (main_content).
 */
public final class ActivityNutritionDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FDTabBar tabsNutrition;

  @NonNull
  public final View tabSeparator;

  private ActivityNutritionDayBinding(@NonNull LinearLayout rootView,
      @NonNull FDTabBar tabsNutrition, @NonNull View tabSeparator) {
    this.rootView = rootView;
    this.tabsNutrition = tabsNutrition;
    this.tabSeparator = tabSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNutritionDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNutritionDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the explicit addView below attaches it only
    // when the caller asks, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_nutrition_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNutritionDayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabs_nutrition;
      FDTabBar tabsNutrition = ViewBindings.findChildViewById(rootView, id);
      if (tabsNutrition == null) {
        break missingId;
      }
      id = R.id.tab_separator;
      View tabSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tabSeparator == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout whose root has another type throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityNutritionDayBinding((LinearLayout) rootView, tabsNutrition, tabSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
