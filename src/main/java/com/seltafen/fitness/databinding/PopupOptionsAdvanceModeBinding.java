/*
 * Wraps a card-based popup layout that has four text view options, exposing each as a final field.
 * Either inflate overload builds the view tree from popup_options_advance_mode and passes it to
 * bind. bind resolves every child by ID in a fixed order and either returns a fully populated
 * holder or throws, so callers never see a null field.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.google.android.material.card.MaterialCardView;

public final class PopupOptionsAdvanceModeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView tvAddLogs;

  @NonNull
  public final AppCompatTextView tvAlts;

  @NonNull
  public final AppCompatTextView tvPrevLogs;

  @NonNull
  public final AppCompatTextView tvViewDetails;

  private PopupOptionsAdvanceModeBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView tvAddLogs, @NonNull AppCompatTextView tvAlts,
      @NonNull AppCompatTextView tvPrevLogs, @NonNull AppCompatTextView tvViewDetails) {
    this.rootView = rootView;
    this.tvAddLogs = tvAddLogs;
    this.tvAlts = tvAlts;
    this.tvPrevLogs = tvPrevLogs;
    this.tvViewDetails = tvViewDetails;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOptionsAdvanceModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupOptionsAdvanceModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout parameters while the addView
    // below does the attaching; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_options_advance_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupOptionsAdvanceModeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup records its ID and breaks out of this labeled block, skipping the
    // constructor and falling through to the throw. Lookups run in the order tvAddLogs, tvAlts,
    // tvPrevLogs, tvViewDetails, so if both tvAlts and tvViewDetails are absent, only tvAlts is
    // reported.
    missingId: {
      AppCompatTextView tvAddLogs = ViewBindings.findChildViewById(rootView, R.id.tvAddLogs);
      if (tvAddLogs == null) {
        id = R.id.tvAddLogs;
        break missingId;
      }

      AppCompatTextView tvAlts = ViewBindings.findChildViewById(rootView, R.id.tvAlts);
      if (tvAlts == null) {
        id = R.id.tvAlts;
        break missingId;
      }

      AppCompatTextView tvPrevLogs = ViewBindings.findChildViewById(rootView, R.id.tvPrevLogs);
      if (tvPrevLogs == null) {
        id = R.id.tvPrevLogs;
        break missingId;
      }

      AppCompatTextView tvViewDetails = ViewBindings.findChildViewById(rootView, R.id.tvViewDetails);
      if (tvViewDetails == null) {
        id = R.id.tvViewDetails;
        break missingId;
      }

      return new PopupOptionsAdvanceModeBinding((MaterialCardView) rootView, tvAddLogs, tvAlts,
          tvPrevLogs, tvViewDetails);
    }
    // Turns the numeric ID into its resource name, so the exception message names the missing view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
