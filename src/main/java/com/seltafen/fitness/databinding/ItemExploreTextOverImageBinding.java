/*
 * Holds typed references to the views of one explore item, so callers reach the image, overlay and
 * two texts without repeated lookups. Both inflate methods end in bind, which finds each child,
 * and bind ends in the private constructor, which only stores references. Every field is final and
 * set once.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seltafen.fitness.R;

/**
 * Binding for the item_explore_text_over_image layout: an item's image, overlay and texts; its
 * root is layoutParent.
 */
public final class ItemExploreTextOverImageBinding implements ViewBinding {
  /**
   * The same object as layoutParent, since bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final ShapeableImageView ivOverlay;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubTitle;

  private ItemExploreTextOverImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutParent,
      @NonNull ShapeableImageView ivImage,
      @NonNull ShapeableImageView ivOverlay,
      @NonNull TextView tvTitle,
      @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.ivImage = ivImage;
    this.ivOverlay = ivOverlay;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes have no container to apply to.
   */
  @NonNull
  public static ItemExploreTextOverImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreTextOverImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a given parent only supplies layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_explore_text_over_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreTextOverImageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the first miss breaks out with id naming that view
    // and skips the rest.
    missingId: {
      id = R.id.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }
      id = R.id.iv_overlay;
      ShapeableImageView ivOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlay == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }
      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemExploreTextOverImageBinding((ConstraintLayout) rootView,
          (ConstraintLayout) rootView, ivImage, ivOverlay, tvTitle, tvSubTitle);
    }
    // getResourceName gives a readable name such as package:id/tv_title for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
