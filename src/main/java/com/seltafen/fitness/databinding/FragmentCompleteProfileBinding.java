/*
 * Holds typed references to the complete profile layout: a FrameLayout root and the onboarding
 * RecyclerView inside it. inflate builds the views from fragment_complete_profile and passes the
 * root to bind, which fails with the list's resource name if the list is absent.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * Binding for the fragment_complete_profile layout: the onboarding step's list.
 */
public final class FragmentCompleteProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvOnboarding;

  private FragmentCompleteProfileBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvOnboarding) {
    this.rootView = rootView;
    this.rvOnboarding = rvOnboarding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompleteProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is searched among the root's descendants, not matched against the root itself, so
      // it must be a child of the FrameLayout.
      id = R.id.rv_onboarding;
      RecyclerView rvOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (rvOnboarding == null) {
        break missingId;
      }
      // A root that is not a FrameLayout throws ClassCastException here.
      return new FragmentCompleteProfileBinding((FrameLayout) rootView, rvOnboarding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
