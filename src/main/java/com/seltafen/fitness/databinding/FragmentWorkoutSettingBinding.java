/*
 * Holds typed references to the views of the fragment_workout_setting layout: a close button, a
 * scroll view, a card, a tab bar, text views and several SwitchCompat toggles. The inflate methods
 * build the layout and pass its root to bind. bind looks up each child by id and throws on the
 * first one it cannot find, and only then calls the private constructor. The root doubles as the
 * cvWorkoutSetting field, so both names refer to one view.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDTabBar;
import com.google.android.material.card.MaterialCardView;

public final class FragmentWorkoutSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView advanceModeTabsContainer;

  /**
   * Filled by casting the root, not by an id lookup, so it is always the same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout cvWorkoutSetting;

  @NonNull
  public final FDButton ivClose;

  @NonNull
  public final NestedScrollView nsvWoSetting;

  @NonNull
  public final SwitchCompat switchAutoJump;

  @NonNull
  public final SwitchCompat switchExerciseDing;

  @NonNull
  public final SwitchCompat switchExercisePrepTime;

  @NonNull
  public final SwitchCompat switchLog;

  @NonNull
  public final SwitchCompat switchMuteVideo;

  @NonNull
  public final SwitchCompat switchShowVideo;

  @NonNull
  public final SwitchCompat switchSpeechAssistance;

  @NonNull
  public final FDTabBar tabAdvanceMode;

  @NonNull
  public final View topEmptySpace;

  @NonNull
  public final AppCompatTextView tvModeDetail;

  @NonNull
  public final AppCompatTextView tvSettingsText;

  /**
   * Seven SwitchCompat parameters sit next to each other here. Reordering the arguments in bind
   * would still compile but would attach each switch field to the wrong toggle.
   */
  private FragmentWorkoutSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView advanceModeTabsContainer,
      @NonNull ConstraintLayout cvWorkoutSetting, @NonNull FDButton ivClose,
      @NonNull NestedScrollView nsvWoSetting, @NonNull SwitchCompat switchAutoJump,
      @NonNull SwitchCompat switchExerciseDing, @NonNull SwitchCompat switchExercisePrepTime,
      @NonNull SwitchCompat switchLog, @NonNull SwitchCompat switchMuteVideo,
      @NonNull SwitchCompat switchShowVideo, @NonNull SwitchCompat switchSpeechAssistance,
      @NonNull FDTabBar tabAdvanceMode, @NonNull View topEmptySpace,
      @NonNull AppCompatTextView tvModeDetail, @NonNull AppCompatTextView tvSettingsText) {
    this.rootView = rootView;
    this.advanceModeTabsContainer = advanceModeTabsContainer;
    this.cvWorkoutSetting = cvWorkoutSetting;
    this.ivClose = ivClose;
    this.nsvWoSetting = nsvWoSetting;
    this.switchAutoJump = switchAutoJump;
    this.switchExerciseDing = switchExerciseDing;
    this.switchExercisePrepTime = switchExercisePrepTime;
    this.switchLog = switchLog;
    this.switchMuteVideo = switchMuteVideo;
    this.switchShowVideo = switchShowVideo;
    this.switchSpeechAssistance = switchSpeechAssistance;
    this.tabAdvanceMode = tabAdvanceMode;
    this.topEmptySpace = topEmptySpace;
    this.tvModeDetail = tvModeDetail;
    this.tvSettingsText = tvSettingsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved, so the caller supplies
    // LayoutParams when attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the returned view is the layout root rather than the
    // parent. The parent is still passed so the root gets LayoutParams matching that parent.
    View root = inflater.inflate(R.layout.fragment_workout_setting, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutSettingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    // Each id is stored before its lookup, so a break reports the view that failed. For example,
    // if switchLog is absent, the error names switchLog's id.
    missingId: {
      id = R.id.advanceModeTabsContainer;
      MaterialCardView advanceModeTabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (advanceModeTabsContainer == null) {
        break missingId;
      }

      // No id is set here, so id still holds R.id.advanceModeTabsContainer. A root that is not a
      // ConstraintLayout fails with ClassCastException at this cast.
      ConstraintLayout cvWorkoutSetting = (ConstraintLayout) rootView;

      id = R.id.ivClose;
      FDButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.nsvWoSetting;
      NestedScrollView nsvWoSetting = ViewBindings.findChildViewById(rootView, id);
      if (nsvWoSetting == null) {
        break missingId;
      }

      id = R.id.switchAutoJump;
      SwitchCompat switchAutoJump = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoJump == null) {
        break missingId;
      }

      id = R.id.switchExerciseDing;
      SwitchCompat switchExerciseDing = ViewBindings.findChildViewById(rootView, id);
      if (switchExerciseDing == null) {
        break missingId;
      }

      id = R.id.switchExercisePrepTime;
      SwitchCompat switchExercisePrepTime = ViewBindings.findChildViewById(rootView, id);
      if (switchExercisePrepTime == null) {
        break missingId;
      }

      id = R.id.switchLog;
      SwitchCompat switchLog = ViewBindings.findChildViewById(rootView, id);
      if (switchLog == null) {
        break missingId;
      }

      id = R.id.switchMuteVideo;
      SwitchCompat switchMuteVideo = ViewBindings.findChildViewById(rootView, id);
      if (switchMuteVideo == null) {
        break missingId;
      }

      id = R.id.switchShowVideo;
      SwitchCompat switchShowVideo = ViewBindings.findChildViewById(rootView, id);
      if (switchShowVideo == null) {
        break missingId;
      }

      id = R.id.switchSpeechAssistance;
      SwitchCompat switchSpeechAssistance = ViewBindings.findChildViewById(rootView, id);
      if (switchSpeechAssistance == null) {
        break missingId;
      }

      id = R.id.tabAdvanceMode;
      FDTabBar tabAdvanceMode = ViewBindings.findChildViewById(rootView, id);
      if (tabAdvanceMode == null) {
        break missingId;
      }

      id = R.id.topEmptySpace;
      View topEmptySpace = ViewBindings.findChildViewById(rootView, id);
      if (topEmptySpace == null) {
        break missingId;
      }

      id = R.id.tvModeDetail;
      AppCompatTextView tvModeDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvModeDetail == null) {
        break missingId;
      }

      id = R.id.tvSettingsText;
      AppCompatTextView tvSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsText == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so all non-null fields are filled.
      return new FragmentWorkoutSettingBinding((ConstraintLayout) rootView,
          advanceModeTabsContainer, cvWorkoutSetting, ivClose, nsvWoSetting, switchAutoJump,
          switchExerciseDing, switchExercisePrepTime, switchLog, switchMuteVideo, switchShowVideo,
          switchSpeechAssistance, tabAdvanceMode, topEmptySpace, tvModeDetail, tvSettingsText);
    }
    // Converts the last stored id into its package:type/entry resource name, so the message
    // identifies the failing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
