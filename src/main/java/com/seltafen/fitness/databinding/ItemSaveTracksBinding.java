/*
 * Gives typed access to the save button inside a FrameLayout item. inflate inflates and calls
 * bind; bind finds the button under the root, then the private constructor stores both references.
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

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * Binding for the item_save_tracks layout: the save button under a list.
 */
public final class ItemSaveTracksBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FDButton btnSave;

  private ItemSaveTracksBinding(@NonNull FrameLayout rootView, @NonNull FDButton btnSave) {
    this.rootView = rootView;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSaveTracksBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSaveTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only supplies layout params; adding to it is done separately, so a null
    // parent works when not attaching.
    View root = inflater.inflate(R.layout.item_save_tracks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSaveTracksBinding bind(@NonNull View rootView) {
    int id;
    // If btn_save is absent, the break skips construction and falls through to the exception with
    // id still set to R.id.btn_save.
    missingId: {
      id = R.id.btn_save;
      FDButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a FrameLayout.
      return new ItemSaveTracksBinding((FrameLayout) rootView, btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
