/*
 * Holds typed references to the workout stats card: a CardView root holding a title, a status,
 * workout counts, a compliance label and value, an FDProgressBar, a divider and two label-value
 * pairs for averages. inflate builds the card from cell_stats_workout and passes the root to bind,
 * which looks up the twelve children in declaration order and stops at the first absent one,
 * throwing with its resource name. Once constructed, all twelve fields are non-null and final, so
 * they refer to the same views for the binding's whole life.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDProgressBar;

/**
 * Binding for the cell_stats_workout layout, whose root view is the card of the workout stats.
 */
public final class CellStatsWorkoutBinding implements ViewBinding {
  /**
   * The root is the card itself, returned by getRoot; it is not looked up by id.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvWorkoutCount;

  @NonNull
  public final TextView tvWorkoutCompleteCount;

  @NonNull
  public final TextView tvWorkoutComplianceLabel;

  @NonNull
  public final TextView tvWorkoutCompliance;

  /**
   * Typed as FDProgressBar, so the view with id pb_workout must be that class or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FDProgressBar pbWorkout;

  /**
   * Typed only as View, so any view carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvWorkoutCalAvg;

  @NonNull
  public final TextView tvWorkoutCalAvgValue;

  @NonNull
  public final TextView tvWorkoutDailyAvg;

  @NonNull
  public final TextView tvWorkoutDailyAvgMin;

  /**
   * Private: instances come only from bind, which has already checked each argument for null.
   */
  private CellStatsWorkoutBinding(@NonNull CardView rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvStatus, @NonNull TextView tvWorkoutCount,
      @NonNull TextView tvWorkoutCompleteCount, @NonNull TextView tvWorkoutComplianceLabel,
      @NonNull TextView tvWorkoutCompliance, @NonNull FDProgressBar pbWorkout, @NonNull View divider,
      @NonNull TextView tvWorkoutCalAvg, @NonNull TextView tvWorkoutCalAvgValue,
      @NonNull TextView tvWorkoutDailyAvg, @NonNull TextView tvWorkoutDailyAvgMin) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvStatus = tvStatus;
    this.tvWorkoutCount = tvWorkoutCount;
    this.tvWorkoutCompleteCount = tvWorkoutCompleteCount;
    this.tvWorkoutComplianceLabel = tvWorkoutComplianceLabel;
    this.tvWorkoutCompliance = tvWorkoutCompliance;
    this.pbWorkout = pbWorkout;
    this.divider = divider;
    this.tvWorkoutCalAvg = tvWorkoutCalAvg;
    this.tvWorkoutCalAvgValue = tvWorkoutCalAvgValue;
    this.tvWorkoutDailyAvg = tvWorkoutDailyAvg;
    this.tvWorkoutDailyAvgMin = tvWorkoutDailyAvgMin;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatsWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatsWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout attributes be resolved against it; attaching is
    // done separately below, and requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_stats_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere as well as one from inflate; the root must be a CardView,
   * since it is cast before construction.
   */
  @NonNull
  public static CellStatsWorkoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view not found;
    // for example, a layout lacking tv_workout_cal_avg gets past the first eight lookups and
    // reports that id, and the remaining three are never searched.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }
      id = R.id.tv_workout_count;
      TextView tvWorkoutCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutCount == null) {
        break missingId;
      }
      id = R.id.tv_workout_complete_count;
      TextView tvWorkoutCompleteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutCompleteCount == null) {
        break missingId;
      }
      id = R.id.tv_workout_compliance_label;
      TextView tvWorkoutComplianceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutComplianceLabel == null) {
        break missingId;
      }
      id = R.id.tv_workout_compliance;
      TextView tvWorkoutCompliance = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutCompliance == null) {
        break missingId;
      }
      id = R.id.pb_workout;
      FDProgressBar pbWorkout = ViewBindings.findChildViewById(rootView, id);
      if (pbWorkout == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.tv_workout_cal_avg;
      TextView tvWorkoutCalAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutCalAvg == null) {
        break missingId;
      }
      id = R.id.tv_workout_cal_avg_value;
      TextView tvWorkoutCalAvgValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutCalAvgValue == null) {
        break missingId;
      }
      id = R.id.tv_workout_daily_avg;
      TextView tvWorkoutDailyAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutDailyAvg == null) {
        break missingId;
      }
      id = R.id.tv_workout_daily_avg_min;
      TextView tvWorkoutDailyAvgMin = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkoutDailyAvgMin == null) {
        break missingId;
      }
      return new CellStatsWorkoutBinding((CardView) rootView, tvTitle, tvStatus, tvWorkoutCount,
          tvWorkoutCompleteCount, tvWorkoutComplianceLabel, tvWorkoutCompliance, pbWorkout, divider,
          tvWorkoutCalAvg, tvWorkoutCalAvgValue, tvWorkoutDailyAvg, tvWorkoutDailyAvgMin);
    }
    // getResourceName turns the numeric id into package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
