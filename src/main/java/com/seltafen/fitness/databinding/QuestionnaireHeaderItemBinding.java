/*
 * Binds the profile header's ConstraintLayout root to thirteen children: name and detail texts,
 * BMI texts and card, a Group and an FDButton. inflate creates the tree and calls bind, which
 * resolves the children one by one in declaration order and quits at the first absent one. The
 * private constructor runs only after all thirteen are found and just stores the references, so
 * each public field refers to a view found under this root.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;

/**
 * Binding for the questionnaire_header_item layout: the profile header's name, details, BMI and
 * "complete profile" button.
 */
public final class QuestionnaireHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvHeightNotation;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeightNotation;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvBmiLabel;

  @NonNull
  public final TextView tvBmiValue;

  /**
   * cardBmiIndicator and tvBmiIndicator are looked up independently; nesting between them is not
   * checked.
   */
  @NonNull
  public final MaterialCardView cardBmiIndicator;

  @NonNull
  public final TextView tvBmiIndicator;

  /**
   * A ConstraintLayout Group, a helper whose visibility settings are applied to the views it
   * references; bind does not inspect which views those are.
   */
  @NonNull
  public final Group groupBmi;

  @NonNull
  public final FDButton btnCompleteProfile;

  private QuestionnaireHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvName, @NonNull TextView tvHeight, @NonNull TextView tvHeightNotation,
      @NonNull TextView tvWeight, @NonNull TextView tvWeightNotation, @NonNull TextView tvAge,
      @NonNull TextView tvGender, @NonNull TextView tvBmiLabel, @NonNull TextView tvBmiValue,
      @NonNull MaterialCardView cardBmiIndicator, @NonNull TextView tvBmiIndicator,
      @NonNull Group groupBmi, @NonNull FDButton btnCompleteProfile) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvHeight = tvHeight;
    this.tvHeightNotation = tvHeightNotation;
    this.tvWeight = tvWeight;
    this.tvWeightNotation = tvWeightNotation;
    this.tvAge = tvAge;
    this.tvGender = tvGender;
    this.tvBmiLabel = tvBmiLabel;
    this.tvBmiValue = tvBmiValue;
    this.cardBmiIndicator = cardBmiIndicator;
    this.tvBmiIndicator = tvBmiIndicator;
    this.groupBmi = groupBmi;
    this.btnCompleteProfile = btnCompleteProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so a caller that needs container layout params should use
    // the three-argument inflate.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnaireHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching; the parent, if any, only supplies layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.questionnaire_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnaireHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id set to that lookup's id, so later lookups are skipped
    // and only the first missing view is reported.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_height;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }
      id = R.id.tv_height_notation;
      TextView tvHeightNotation = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightNotation == null) {
        break missingId;
      }
      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }
      id = R.id.tv_weight_notation;
      TextView tvWeightNotation = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightNotation == null) {
        break missingId;
      }
      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }
      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }
      id = R.id.tv_bmi_label;
      TextView tvBmiLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBmiLabel == null) {
        break missingId;
      }
      id = R.id.tv_bmi_value;
      TextView tvBmiValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBmiValue == null) {
        break missingId;
      }
      id = R.id.card_bmi_indicator;
      MaterialCardView cardBmiIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cardBmiIndicator == null) {
        break missingId;
      }
      id = R.id.tv_bmi_indicator;
      TextView tvBmiIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvBmiIndicator == null) {
        break missingId;
      }
      id = R.id.group_bmi;
      // A Group is found by id like any child view, so the layout must give it the id group_bmi.
      Group groupBmi = ViewBindings.findChildViewById(rootView, id);
      if (groupBmi == null) {
        break missingId;
      }
      id = R.id.btn_complete_profile;
      // Last lookup; a missing btn_complete_profile is reported only if the twelve before it were
      // all found.
      FDButton btnCompleteProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnCompleteProfile == null) {
        break missingId;
      }
      // Reached only after all thirteen lookups return non-null; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new QuestionnaireHeaderItemBinding((ConstraintLayout) rootView, tvName, tvHeight,
          tvHeightNotation, tvWeight, tvWeightNotation, tvAge, tvGender, tvBmiLabel, tvBmiValue,
          cardBmiIndicator, tvBmiIndicator, groupBmi, btnCompleteProfile);
    }
    // Example: a layout lacking both tv_age and group_bmi fails at tv_age, the sixth lookup, and
    // the message names only tv_age.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
