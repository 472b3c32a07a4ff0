/*
 * Wraps an item made of a single Spinner, which is both the root and the spinner field. inflate
 * builds the view and passes it to bind, which casts it without searching for children.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seltafen.fitness.R;

/** Binding for item_log_edit_title: the editor's exercise picker. */
public final class ItemLogEditTitleBinding implements ViewBinding {
  @NonNull
  private final Spinner rootView;

  @NonNull
  public final Spinner spinner;

  private ItemLogEditTitleBinding(@NonNull Spinner rootView, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogEditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the new Spinner detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogEditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_log_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogEditTitleBinding bind(@NonNull View rootView) {
    // A root of any other type throws ClassCastException.
    return new ItemLogEditTitleBinding((Spinner) rootView, (Spinner) rootView);
  }
}
