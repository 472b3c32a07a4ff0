/*
 * Binds item_check_in_detail, a LinearLayout root, to thirteen required views: connector views
 * around a dot, two labels, and a card holding a header, status texts, an edit control and a
 * details container. inflate passes the root to bind, which searches for each child in a fixed
 * order. bind stops at the first absent child with a NullPointerException naming it. The private
 * constructor assigns the final fields only after every lookup succeeds, so a returned binding
 * never holds a null view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/**
 * Binding for the item_check_in_detail layout: a check-in on the timeline, its connector and dot beside its labels and card.
 */
public final class ItemCheckInDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View, like viewProgress and viewProgressBottom: bind accepts any widget type for these
   * IDs, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewProgressTop;

  @NonNull
  public final View viewProgress;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final View viewProgressBottom;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final CardView cvCheck;

  /**
   * Must be a LinearLayout in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout clCheckInHeader;

  @NonNull
  public final TextView tvCheckIn;

  @NonNull
  public final TextView tvDueIn;

  @NonNull
  public final TextView tvOverdue;

  /**
   * Kept as a plain View, like clCheckDetails, so a widget of any type with this ID binds, and
   * callers needing a specific type must cast.
   */
  @NonNull
  public final View btnEditCheckin;

  @NonNull
  public final View clCheckDetails;

  /**
   * Private: instances come only from bind, after all thirteen lookups succeeded.
   */
  private ItemCheckInDetailBinding(@NonNull LinearLayout rootView, @NonNull View viewProgressTop,
      @NonNull View viewProgress, @NonNull ImageView ivDot, @NonNull View viewProgressBottom,
      @NonNull TextView tvWeek, @NonNull TextView tvDate, @NonNull CardView cvCheck,
      @NonNull LinearLayout clCheckInHeader, @NonNull TextView tvCheckIn, @NonNull TextView tvDueIn,
      @NonNull TextView tvOverdue, @NonNull View btnEditCheckin, @NonNull View clCheckDetails) {
    this.rootView = rootView;
    this.viewProgressTop = viewProgressTop;
    this.viewProgress = viewProgress;
    this.ivDot = ivDot;
    this.viewProgressBottom = viewProgressBottom;
    this.tvWeek = tvWeek;
    this.tvDate = tvDate;
    this.cvCheck = cvCheck;
    this.clCheckInHeader = clCheckInHeader;
    this.tvCheckIn = tvCheckIn;
    this.tvDueIn = tvDueIn;
    this.tvOverdue = tvOverdue;
    this.btnEditCheckin = btnEditCheckin;
    this.clCheckDetails = clCheckDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckInDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckInDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root is returned. attachToParent true adds it to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_check_in_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckInDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns any null lookup into a jump to the error path with id still naming
    // that view. For example, a layout with no tv_overdue reports tv_overdue even though the ten
    // views before it were found.
    missingId: {
      id = R.id.view_progress_top;
      View viewProgressTop = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressTop == null) {
        break missingId;
      }
      id = R.id.view_progress;
      View viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }
      id = R.id.iv_dot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }
      id = R.id.view_progress_bottom;
      View viewProgressBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressBottom == null) {
        break missingId;
      }
      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }
      id = R.id.cv_check;
      CardView cvCheck = ViewBindings.findChildViewById(rootView, id);
      if (cvCheck == null) {
        break missingId;
      }
      id = R.id.cl_check_in_header;
      LinearLayout clCheckInHeader = ViewBindings.findChildViewById(rootView, id);
      if (clCheckInHeader == null) {
        break missingId;
      }
      id = R.id.tv_check_in;
      TextView tvCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckIn == null) {
        break missingId;
      }
      id = R.id.tv_due_in;
      TextView tvDueIn = ViewBindings.findChildViewById(rootView, id);
      if (tvDueIn == null) {
        break missingId;
      }
      id = R.id.tv_overdue;
      TextView tvOverdue = ViewBindings.findChildViewById(rootView, id);
      if (tvOverdue == null) {
        break missingId;
      }
      id = R.id.btn_edit_checkin;
      View btnEditCheckin = ViewBindings.findChildViewById(rootView, id);
      if (btnEditCheckin == null) {
        break missingId;
      }
      id = R.id.cl_check_details;
      View clCheckDetails = ViewBindings.findChildViewById(rootView, id);
      if (clCheckDetails == null) {
        break missingId;
      }
      // The cast requires bind's root to be a LinearLayout; a root of another type throws
      // ClassCastException here.
      return new ItemCheckInDetailBinding((LinearLayout) rootView, viewProgressTop, viewProgress,
          ivDot, viewProgressBottom, tvWeek, tvDate, cvCheck, clCheckInHeader, tvCheckIn, tvDueIn,
          tvOverdue, btnEditCheckin, clCheckDetails);
    }
    // getResourceName expands the int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
