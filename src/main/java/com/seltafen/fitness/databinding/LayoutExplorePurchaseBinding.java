/*
 * Binds the purchase bar's LinearLayout root, its separator view and its FDButton. inflate creates
 * the views and calls bind, which looks up the separator and then the button before storing them
 * through the private constructor.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * Binding for the layout_explore_purchase layout: the explore purchase bar, its separator and button.
 */
public final class LayoutExplorePurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any view class with this id is accepted.
   */
  @NonNull
  public final View topSeparator;

  @NonNull
  public final FDButton btnPurchase;

  private LayoutExplorePurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull View topSeparator,
      @NonNull FDButton btnPurchase) {
    this.rootView = rootView;
    this.topSeparator = topSeparator;
    this.btnPurchase = btnPurchase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExplorePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExplorePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching; when attachToParent is true, addView does it,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_explore_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExplorePurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: if both views are absent, only top_separator is reported,
    // since the first break ends the search.
    missingId: {
      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }
      id = R.id.btn_purchase;
      FDButton btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }
      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new LayoutExplorePurchaseBinding((LinearLayout) rootView, topSeparator, btnPurchase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
