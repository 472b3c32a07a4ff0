/*
 * Binds the icon-update sheet's FrameLayout root to its card, icon, title, description and
 * FDButton. inflate produces the view tree and passes it to bind; bind resolves five children by
 * id in a fixed order and stops at the first one absent. The private constructor only stores the
 * found references, so every public field is non-null once a binding exists.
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
import com.seltafen.fitness.views.FDButton;

/**
 * Binding for the layout_update_app_icon layout: the sheet's card with the icon, title, description
 * and the OK button.
 */
public final class LayoutUpdateAppIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final FDButton cta1;

  private LayoutUpdateAppIconBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView ivIcon, @NonNull TextView titleText,
      @NonNull TextView descTv, @NonNull FDButton cta1) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivIcon = ivIcon;
    this.titleText = titleText;
    this.descTv = descTv;
    this.cta1 = cta1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdateAppIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation drops the root's layout attributes that need a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdateAppIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; an attachToParent of true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.layout_update_app_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdateAppIconBinding bind(@NonNull View rootView) {
    int id;
    // Example: if card_view is present but iv_icon is not, the second break leaves id as
    // R.id.iv_icon and the three later lookups never run.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }
      id = R.id.cta1;
      FDButton cta1 = ViewBindings.findChildViewById(rootView, id);
      if (cta1 == null) {
        break missingId;
      }
      // Reached only when all five lookups succeed; the root cast throws ClassCastException for a
      // non-FrameLayout.
      return new LayoutUpdateAppIconBinding((FrameLayout) rootView, cardView, ivIcon, titleText,
          descTv, cta1);
    }
    // The resource name makes the NullPointerException message readable rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
