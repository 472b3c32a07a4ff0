/*
 * Holds typed references to the check-in step layout: a LinearLayout root with a title, a photo, a
 * metrics text, an item list and an FDButton for sharing. inflate builds it from
 * fragment_check_in_step and passes the root to bind, which requires all five children in that
 * order and throws naming the first one missing. Every field is therefore present in each
 * instance, so screens that use only some of these views still need all five in the layout.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * Binding for the fragment_check_in_step layout: a check-in step's title above its list; the share
 * step's photo, metrics and share button.
 */
public final class FragmentCheckInStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final TextView tvMetrics;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * btnShare must be an FDButton in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FDButton btnShare;

  private FragmentCheckInStepBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull ImageView ivPhoto, @NonNull TextView tvMetrics, @NonNull RecyclerView rvItems,
      @NonNull FDButton btnShare) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.ivPhoto = ivPhoto;
    this.tvMetrics = tvMetrics;
    this.rvItems = rvItems;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckInStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckInStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_check_in_step, parent, false);
    // attachToParent true adds the root to the parent here, so the parent must be non-null in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckInStepBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup so a break reports the right view; for instance, with
    // tv_title and iv_photo found but tv_metrics absent, the message names tv_metrics, and
    // rv_items and btn_share are not searched.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }
      id = R.id.tv_metrics;
      TextView tvMetrics = ViewBindings.findChildViewById(rootView, id);
      if (tvMetrics == null) {
        break missingId;
      }
      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }
      id = R.id.btn_share;
      FDButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }
      return new FragmentCheckInStepBinding((LinearLayout) rootView, tvTitle, ivPhoto, tvMetrics, rvItems,
          btnShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
