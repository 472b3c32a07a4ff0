/*
 * Wraps the explore page layout, whose root is itself the RecyclerView, so recyclerView and
 * getRoot refer to the same view. inflate builds the list from fragment_explore_page and hands it
 * to bind.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seltafen.fitness.R;

/**
 * Binding for the fragment_explore_page layout, whose root is the list of sections.
 */
public final class FragmentExplorePageBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both arguments are the same object when built by bind.
   */
  private FragmentExplorePageBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExplorePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExplorePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_explore_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExplorePageBinding bind(@NonNull View rootView) {
    // There is no child lookup and no missing-view error: bind only casts, so it throws
    // ClassCastException for any root that is not a RecyclerView.
    return new FragmentExplorePageBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
