/*
 * Binds item_explore_grid, whose ConstraintLayout root is exposed both by getRoot and by the
 * layoutParent field. bind looks up the accent view, title container, title and RecyclerView in
 * that order, throwing a NullPointerException naming the first absent one. The root itself is
 * never looked up, because it is the view passed in. The inflate overloads only inflate the layout
 * and delegate to bind.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * Binding for the item_explore_grid layout: a section's title, accent and items; its root is
 * layoutParent.
 */
public final class ItemExploreGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind passes the cast root for both, so changes made through either
   * reference affect one view.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final View viewAccent;

  @NonNull
  public final FrameLayout tvTitleContainer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemExploreGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutParent,
      @NonNull View viewAccent,
      @NonNull FrameLayout tvTitleContainer,
      @NonNull TextView tvTitle,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.viewAccent = viewAccent;
    this.tvTitleContainer = tvTitleContainer;
    this.tvTitle = tvTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so the returned view is the root. addView attaches it when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_explore_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreGridBinding bind(@NonNull View rootView) {
    int id;
    // Failed lookups break here with id set, so the message names the first missing child; for
    // example, tv_title when the accent and container exist.
    missingId: {
      id = R.id.view_accent;
      View viewAccent = ViewBindings.findChildViewById(rootView, id);
      if (viewAccent == null) {
        break missingId;
      }
      id = R.id.tv_title_container;
      FrameLayout tvTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContainer == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout once per field; a root of another type throws
      // ClassCastException.
      return new ItemExploreGridBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView,
          viewAccent, tvTitleContainer, tvTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
