/*
 * Binds fragment_rep_weight_edit's LinearLayout root to its title TextView and sets RecyclerView.
 * bind checks tvTitle, then rvSets, and throws a NullPointerException naming the first one
 * missing. The inflate overloads inflate the layout and delegate to bind.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;

/** Binding for fragment_rep_weight_edit: the editor's title and its list of sets. */
public final class FragmentRepWeightEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvSets;

  private FragmentRepWeightEditBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull RecyclerView rvSets) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.rvSets = rvSets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRepWeightEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRepWeightEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent by hand only when asked, so the return value
    // is always this layout's root; attaching then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rep_weight_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRepWeightEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the reported ID: if both views are missing, the message names tvTitle
    // because the search stops there.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.rvSets;
      RecyclerView rvSets = ViewBindings.findChildViewById(rootView, id);
      if (rvSets == null) {
        break missingId;
      }
      // Reached only when both lookups returned non-null; the root must be a LinearLayout for the
      // cast to succeed.
      return new FragmentRepWeightEditBinding((LinearLayout) rootView, tvTitle, rvSets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
