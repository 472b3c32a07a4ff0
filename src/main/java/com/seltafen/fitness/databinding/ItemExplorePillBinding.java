/*
 * Holds typed references to the views of the item_explore_pill layout: a card root and one title
 * text view. Both inflate overloads create the layout and hand it to bind, which looks up the
 * child view and builds the holder. Callers can therefore either inflate fresh views or wrap views
 * that were already inflated.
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

public final class ItemExplorePillBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, because bind assigns the root card to both fields, so changing one
   * changes the other.
   */
  @NonNull
  public final MaterialCardView layoutCard;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemExplorePillBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView layoutCard, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.layoutCard = layoutCard;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExplorePillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExplorePillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout parameters and the addView
    // below does the attaching; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_explore_pill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExplorePillBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    MaterialCardView layoutCard = (MaterialCardView) rootView;

    int id;
    missingId: {
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      return new ItemExplorePillBinding((MaterialCardView) rootView, layoutCard, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
