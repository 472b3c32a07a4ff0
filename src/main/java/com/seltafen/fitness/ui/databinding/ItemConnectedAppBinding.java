/*
 * Binds the views of a connected-app row: the clickable area, icon, name and selection icon, plus
 * a nested binding for the included bottom border. inflate builds the layout and hands its root to
 * bind. bind finds each child by id in order and throws naming the first one that is absent.
 */
package com.seltafen.fitness.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.ui.R;

/**
 * Binding for the item_connected_app layout: a fitness tracker's row and its bottom border.
 */
public final class ItemConnectedAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clickArea;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivSelection;

  /**
   * A nested binding rather than a view, because the border is a layout of its own included in
   * this row.
   */
  @NonNull
  public final LayoutBottomBorderBinding bottomBorder;

  private ItemConnectedAppBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clickArea,
      @NonNull ImageView ivIcon, @NonNull TextView tvName, @NonNull ImageView ivSelection,
      @NonNull LayoutBottomBorderBinding bottomBorder) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.ivSelection = ivSelection;
    this.bottomBorder = bottomBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectedAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, and added to the parent only when attachToParent is
    // set, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_connected_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectedAppBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this labelled block for the error path; falling through to the return
    // means every child was found.
    missingId: {
      id = R.id.click_area;
      LinearLayout clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.iv_selection;
      ImageView ivSelection = ViewBindings.findChildViewById(rootView, id);
      if (ivSelection == null) {
        break missingId;
      }
      id = R.id.bottom_border;
      // Found as a plain View first, because its own binding class then checks that layout's
      // children.
      View bottomBorderView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorderView == null) {
        break missingId;
      }
      // Built before the constructor call, so the binding never exists with an unset field.
      LayoutBottomBorderBinding bottomBorder = LayoutBottomBorderBinding.bind(bottomBorderView);
      return new ItemConnectedAppBinding((LinearLayout) rootView, clickArea, ivIcon, tvName,
          ivSelection, bottomBorder);
    }
    // The id left in id is the one that failed, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
