/*
 * Holds typed references to the cardio duration card's root row, its vertical bar, the minutes
 * text and the suffix text. inflate builds the views from cardio_card_duration and passes the root
 * to bind, which requires all three children and throws with the first missing one's resource
 * name; the constructor is private, so bind is the only way to get an instance.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/** Binding for cardio_card_duration: the connector bar, the duration and its suffix. */
public final class CardioCardDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View vVerticalBar;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvSuffix;

  private CardioCardDurationBinding(@NonNull LinearLayout rootView, @NonNull View vVerticalBar,
      @NonNull TextView tvMinutes, @NonNull TextView tvSuffix) {
    this.rootView = rootView;
    this.vVerticalBar = vVerticalBar;
    this.tvMinutes = tvMinutes;
    this.tvSuffix = tvSuffix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardioCardDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardioCardDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cardio_card_duration, parent, false);
    // attachToParent true needs a non-null parent, since the view is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardioCardDurationBinding bind(@NonNull View rootView) {
    int id;
    // The checks run bar, minutes, suffix; if tvMinutes is absent, the lookup of tvSuffix never
    // runs and the message names tvMinutes.
    missingId: {
      id = R.id.vVerticalBar;
      View vVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (vVerticalBar == null) {
        break missingId;
      }
      id = R.id.tvMinutes;
      TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutes == null) {
        break missingId;
      }
      id = R.id.tvSuffix;
      TextView tvSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvSuffix == null) {
        break missingId;
      }
      // The root is cast to LinearLayout; any other root type throws ClassCastException instead of
      // the missing-view error.
      return new CardioCardDurationBinding((LinearLayout) rootView, vVerticalBar, tvMinutes,
          tvSuffix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
