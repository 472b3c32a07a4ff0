/*
 * Holds the views of one measurement row: the item layout, its selection icon, its text and the
 * included bottom border. inflate inflates the layout and hands the root to bind. bind looks up
 * each child by id and throws, naming the first one it cannot find. The bottom border is wrapped
 * in its own LayoutBottomBorderBinding, so its separator is reached through bottomBorder.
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
 * Binding for the track_measurement_item layout: a measurement's row and its bottom border.
 */
public final class TrackMeasurementItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clItem;

  @NonNull
  public final ImageView ivSelection;

  @NonNull
  public final TextView tvMeasurementItemText;

  @NonNull
  public final LayoutBottomBorderBinding bottomBorder;

  private TrackMeasurementItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clItem,
      @NonNull ImageView ivSelection, @NonNull TextView tvMeasurementItemText,
      @NonNull LayoutBottomBorderBinding bottomBorder) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivSelection = ivSelection;
    this.tvMeasurementItemText = tvMeasurementItemText;
    this.bottomBorder = bottomBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackMeasurementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackMeasurementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root the parent's layout params. The root is
    // added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.track_measurement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackMeasurementItemBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    // The lookups stop at the first view that is absent.
    int id;
    missingId: {
      id = R.id.cl_item;
      LinearLayout clItem = ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }
      id = R.id.iv_selection;
      ImageView ivSelection = ViewBindings.findChildViewById(rootView, id);
      if (ivSelection == null) {
        break missingId;
      }
      id = R.id.tv_measurement_item_text;
      TextView tvMeasurementItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurementItemText == null) {
        break missingId;
      }
      id = R.id.bottom_border;
      View bottomBorderView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorderView == null) {
        break missingId;
      }
      // The included layout's root is its own separator, so binding it needs no further lookup and
      // cannot fail.
      LayoutBottomBorderBinding bottomBorder = LayoutBottomBorderBinding.bind(bottomBorderView);
      return new TrackMeasurementItemBinding((LinearLayout) rootView, clItem, ivSelection,
          tvMeasurementItemText, bottomBorder);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
