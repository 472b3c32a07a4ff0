/*
 * Holds typed references to the home layout's root frame, its content frame, the overlay frame
 * stacked above it and the bottom navigation bar. inflate builds the views and passes the root to
 * bind, which finds each child by id in a fixed order and throws naming the first one absent, so a
 * constructed binding has all three. The root is cast to FrameLayout, so a layout with another
 * root type fails in bind with a ClassCastException.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seltafen.fitness.R;

/**
 * Binding for the activity_home layout: the content container, the overlay container above it and
 * the bottom navigation.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flContentOverlay;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flContentOverlay, @NonNull BottomNavigationView bottomNavigation) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.flContentOverlay = flContentOverlay;
    this.bottomNavigation = bottomNavigation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run content, overlay, then navigation; if both the overlay and the navigation are
    // absent, only the overlay's id is reported, because the first failed lookup ends the block.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }
      id = R.id.fl_content_overlay;
      FrameLayout flContentOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flContentOverlay == null) {
        break missingId;
      }
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }
      return new ActivityHomeBinding((FrameLayout) rootView, flContent, flContentOverlay,
          bottomNavigation);
    }
    // getResourceName gives the id in package:type/name form, for example ending in
    // id/fl_content_overlay when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
