/*
 * Binds a photo slot's FrameLayout root to its card, photo image, icon, camera text and delete
 * view. inflate builds the views and calls bind, which finds the five children in order and passes
 * them to the private constructor. Since construction needs all five, a binding either holds every
 * view or is never made.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.R;

/**
 * Binding for the photo_delegate layout: a photo slot's card with the photo, the camera prompt
 * and the delete button.
 */
public final class PhotoDelegateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cvPhoto;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCamera;

  /**
   * Typed as TextView, so the view with iv_delete must be a TextView or its lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView ivDelete;

  private PhotoDelegateBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView cvPhoto,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivIcon, @NonNull TextView tvCamera,
      @NonNull TextView ivDelete) {
    this.rootView = rootView;
    this.cvPhoto = cvPhoto;
    this.ivPhoto = ivPhoto;
    this.ivIcon = ivIcon;
    this.tvCamera = tvCamera;
    this.ivDelete = ivDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root's container-dependent layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; addView below does, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.photo_delegate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoDelegateBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only way to reach the throw below, and id then names the
    // child that was not found.
    missingId: {
      id = R.id.cv_photo;
      MaterialCardView cvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cvPhoto == null) {
        break missingId;
      }
      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }
      id = R.id.iv_delete;
      TextView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }
      return new PhotoDelegateBinding((FrameLayout) rootView, cvPhoto, ivPhoto, ivIcon, tvCamera,
          ivDelete);
    }
    // Example: with the card and photo present but no iv_icon, the message ends with the iv_icon
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
