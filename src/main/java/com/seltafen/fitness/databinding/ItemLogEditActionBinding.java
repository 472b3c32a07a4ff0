/*
 * Wraps an item whose whole layout is one FDButton, exposing it as both the root and the button
 * field. inflate leads to bind, which only casts the view and so looks up no children.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/** Binding for item_log_edit_action: the editor's add or save button. */
public final class ItemLogEditActionBinding implements ViewBinding {
  @NonNull
  private final FDButton rootView;

  @NonNull
  public final FDButton button;

  /**
   * Both arguments are the same view, as bind passes it twice.
   */
  private ItemLogEditActionBinding(@NonNull FDButton rootView, @NonNull FDButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FDButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogEditActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogEditActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is left to addView below.
    View root = inflater.inflate(R.layout.item_log_edit_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogEditActionBinding bind(@NonNull View rootView) {
    // No missing-id check exists here; a root that is not an FDButton throws ClassCastException
    // instead.
    return new ItemLogEditActionBinding((FDButton) rootView, (FDButton) rootView);
  }
}
