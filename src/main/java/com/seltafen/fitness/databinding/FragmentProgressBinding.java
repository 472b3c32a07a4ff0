/*
 * Binds the fragment_progress layout, whose root is a NestedScrollView, to typed references for
 * its RecyclerView, LineChart and CombinedChart. The inflate overloads inflate the layout and pass
 * the root to bind. bind looks up the three children in order and throws a NullPointerException
 * naming the first one missing; otherwise it builds the binding through the private constructor.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.seltafen.fitness.R;

/**
 * Binding for the fragment_progress layout: the progress list above its two charts.
 */
public final class FragmentProgressBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvProgress;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final CombinedChart combinedChart;

  private FragmentProgressBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvProgress, @NonNull LineChart lineChart,
      @NonNull CombinedChart combinedChart) {
    this.rootView = rootView;
    this.rvProgress = rvProgress;
    this.lineChart = lineChart;
    this.combinedChart = combinedChart;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout root. It is
    // added to parent only when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path reports the ID that failed; for example, it
    // reports rv_progress if the list is absent, even when both charts exist.
    int id;
    missingId: {
      id = R.id.rv_progress;
      RecyclerView rvProgress = ViewBindings.findChildViewById(rootView, id);
      if (rvProgress == null) {
        break missingId;
      }
      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }
      id = R.id.combined_chart;
      CombinedChart combinedChart = ViewBindings.findChildViewById(rootView, id);
      if (combinedChart == null) {
        break missingId;
      }
      // The root cast fails with ClassCastException unless bind received a NestedScrollView.
      return new FragmentProgressBinding((NestedScrollView) rootView, rvProgress, lineChart,
          combinedChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
