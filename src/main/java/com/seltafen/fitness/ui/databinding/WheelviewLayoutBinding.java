/*
 * Holds the views of the wheel picker layout: its title, the LoopView wheel and a done button that
 * may be absent. inflate hands the new root to bind. bind requires the title and the wheel and
 * throws, naming the missing id, when either is absent.
 */
package com.seltafen.fitness.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.ui.R;
import com.weigan.loopview.LoopView;

/**
 * Binding for the wheelview_layout layout: the wheel picker's title, wheel and done button.
 */
public final class WheelviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LoopView loopView;

  @Nullable
  public final TextView tvDone;

  private WheelviewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull LoopView loopView, @Nullable TextView tvDone) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.loopView = loopView;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WheelviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WheelviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wheelview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelviewLayoutBinding bind(@NonNull View rootView) {
    // Set before each required lookup, so the thrown message names the lookup that failed.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.loop_view;
      LoopView loopView = ViewBindings.findChildViewById(rootView, id);
      if (loopView == null) {
        break missingId;
      }
      // The done button is looked up without touching id and may be null, so a root without it
      // still binds. Callers must check tvDone before using it.
      TextView tvDone = ViewBindings.findChildViewById(rootView, R.id.tv_done);
      // The root must be a LinearLayout for this cast to succeed.
      return new WheelviewLayoutBinding((LinearLayout) rootView, tvTitle, loopView, tvDone);
    }
    // Reached only by a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
