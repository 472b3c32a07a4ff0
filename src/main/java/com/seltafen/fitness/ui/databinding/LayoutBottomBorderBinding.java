/*
 * Holds the views of the bottom separator layout so callers can reach them without lookups. Both
 * inflate overloads pass the new view to bind, and bind wraps a view that already exists. The
 * layout's root is itself the separator, so both fields hold the same view.
 */
package com.seltafen.fitness.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seltafen.fitness.ui.R;

/**
 * Binding for the layout_bottom_border layout: a row's bottom separator.
 */
public final class LayoutBottomBorderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View separator;

  private LayoutBottomBorderBinding(@NonNull View rootView, @NonNull View separator) {
    this.rootView = rootView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params, with attach off. The view joins the parent
    // below only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.layout_bottom_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomBorderBinding bind(@NonNull View rootView) {
    View separator = (View) rootView;
    return new LayoutBottomBorderBinding((View) rootView, separator);
  }
}
