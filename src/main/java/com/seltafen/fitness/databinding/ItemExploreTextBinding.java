/*
 * Binds item_explore_text, whose root view is itself the TextView exposed as tvTitle, so this
 * binding has no child lookup and no missing-ID error.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seltafen.fitness.R;

/**
 * Binding for the item_explore_text layout, whose root is the text itself.
 */
public final class ItemExploreTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private ItemExploreTextBinding(@NonNull TextView rootView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the TextView root is returned; attachToParent true then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_explore_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreTextBinding bind(@NonNull View rootView) {
    // The root is cast to TextView and stored in both fields, with no lookup at all. A root of
    // another type throws ClassCastException.
    return new ItemExploreTextBinding((TextView) rootView, (TextView) rootView);
  }
}
