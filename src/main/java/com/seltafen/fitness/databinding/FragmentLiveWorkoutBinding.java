/*
 * Holds typed references to the views of the fragment_live_workout layout, so callers reach them
 * as fields instead of looking up ids again and again. Both inflate methods build the layout from
 * a LayoutInflater and pass its root to bind. bind looks up each required child by id and throws
 * on the first one it cannot find. Only bind calls the private constructor, so an instance exists
 * only after every lookup has succeeded. All fields are final and set once, so the binding never
 * searches the hierarchy again after it is built.
 */
package com.seltafen.fitness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDButton;
import com.seltafen.fitness.views.FDProgressBar;
import com.github.mmin18.widget.RealtimeBlurView;

/**
 * Implements ViewBinding, so code that only needs getRoot() can take this type without knowing the
 * layout's children.
 */
public final class FragmentLiveWorkoutBinding implements ViewBinding {
  /**
   * The layout root given to bind. It is exposed only through getRoot() and is the same object as
   * the public constraintLayout field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout advanceModeContainer;

  @NonNull
  public final ConstraintLayout amrapContainer;

  @NonNull
  public final AppCompatImageView blurImageBg;

  @NonNull
  public final RealtimeBlurView blurImageBgView;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final Chronometer chronometer;

  /**
   * bind does not look this up by id; it fills it by casting the root. It is therefore always the
   * same view as getRoot(), and changing either one changes that single view.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View dividerLineView;

  @NonNull
  public final AppCompatTextView dotView;

  @NonNull
  public final FrameLayout exPickerContainer;

  @NonNull
  public final ViewPager2 footerView;

  @NonNull
  public final View headerView;

  @NonNull
  public final AppCompatImageView headerViewBg;

  @NonNull
  public final FDButton ivEdit;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final FDButton ivListMenu;

  @NonNull
  public final View lineView;

  @NonNull
  public final FrameLayout loggingContainer;

  @NonNull
  public final AppCompatTextView nextExercise;

  @NonNull
  public final FDButton nextExerciseBtn;

  @NonNull
  public final AppCompatTextView nextExerciseRepsCount;

  @NonNull
  public final AppCompatTextView nextExerciseRepsText;

  @NonNull
  public final ConstraintLayout nextExerciseView;

  @NonNull
  public final AppCompatTextView nextFakeText;

  @NonNull
  public final AppCompatTextView nextRepCount;

  @NonNull
  public final AppCompatTextView nextRepText;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final FDButton pause;

  @NonNull
  public final View pbInitView;

  @NonNull
  public final AppCompatImageView prevExerciseBtn;

  @NonNull
  public final AppCompatTextView primaryNextWt;

  @NonNull
  public final AppCompatTextView secondaryNextWt;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space spaceHeader;

  @NonNull
  public final AppCompatTextView tvAmrap;

  @NonNull
  public final AppCompatTextView tvAmrapTime;

  @NonNull
  public final AppCompatTextView tvCompleteText;

  @NonNull
  public final FDProgressBar videoProgress;

  @NonNull
  public final ViewPager2 workoutPager;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * is non-null. Argument order must match this parameter list exactly, because many parameters
   * share a type. Swapping two AppCompatTextView or FDButton arguments would still compile but
   * would wire the wrong views to the fields.
   */
  private FragmentLiveWorkoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout advanceModeContainer, @NonNull ConstraintLayout amrapContainer,
      @NonNull AppCompatImageView blurImageBg, @NonNull RealtimeBlurView blurImageBgView,
      @NonNull Barrier bottomBarrier, @NonNull Chronometer chronometer,
      @NonNull ConstraintLayout constraintLayout, @NonNull View dividerLineView,
      @NonNull AppCompatTextView dotView, @NonNull FrameLayout exPickerContainer,
      @NonNull ViewPager2 footerView, @NonNull View headerView, @NonNull AppCompatImageView headerViewBg,
      @NonNull FDButton ivEdit, @NonNull AppCompatImageView ivInfo, @NonNull FDButton ivListMenu,
      @NonNull View lineView, @NonNull FrameLayout loggingContainer,
      @NonNull AppCompatTextView nextExercise, @NonNull FDButton nextExerciseBtn,
      @NonNull AppCompatTextView nextExerciseRepsCount,
      @NonNull AppCompatTextView nextExerciseRepsText,
      @NonNull ConstraintLayout nextExerciseView, @NonNull AppCompatTextView nextFakeText,
      @NonNull AppCompatTextView nextRepCount, @NonNull AppCompatTextView nextRepText,
      @NonNull FrameLayout overlayContainer, @NonNull FDButton pause, @NonNull View pbInitView,
      @NonNull AppCompatImageView prevExerciseBtn, @NonNull AppCompatTextView primaryNextWt,
      @NonNull AppCompatTextView secondaryNextWt, @NonNull Space space1, @NonNull Space spaceHeader,
      @NonNull AppCompatTextView tvAmrap, @NonNull AppCompatTextView tvAmrapTime,
      @NonNull AppCompatTextView tvCompleteText, @NonNull FDProgressBar videoProgress,
      @NonNull ViewPager2 workoutPager) {
    this.rootView = rootView;
    this.advanceModeContainer = advanceModeContainer;
    this.amrapContainer = amrapContainer;
    this.blurImageBg = blurImageBg;
    this.blurImageBgView = blurImageBgView;
    this.bottomBarrier = bottomBarrier;
    this.chronometer = chronometer;
    this.constraintLayout = constraintLayout;
    this.dividerLineView = dividerLineView;
    this.dotView = dotView;
    this.exPickerContainer = exPickerContainer;
    this.footerView = footerView;
    this.headerView = headerView;
    this.headerViewBg = headerViewBg;
    this.ivEdit = ivEdit;
    this.ivInfo = ivInfo;
    this.ivListMenu = ivListMenu;
    this.lineView = lineView;
    this.loggingContainer = loggingContainer;
    this.nextExercise = nextExercise;
    this.nextExerciseBtn = nextExerciseBtn;
    this.nextExerciseRepsCount = nextExerciseRepsCount;
    this.nextExerciseRepsText = nextExerciseRepsText;
    this.nextExerciseView = nextExerciseView;
    this.nextFakeText = nextFakeText;
    this.nextRepCount = nextRepCount;
    this.nextRepText = nextRepText;
    this.overlayContainer = overlayContainer;
    this.pause = pause;
    this.pbInitView = pbInitView;
    this.prevExerciseBtn = prevExerciseBtn;
    this.primaryNextWt = primaryNextWt;
    this.secondaryNextWt = secondaryNextWt;
    this.space1 = space1;
    this.spaceHeader = spaceHeader;
    this.tvAmrap = tvAmrap;
    this.tvAmrapTime = tvAmrapTime;
    this.tvCompleteText = tvCompleteText;
    this.videoProgress = videoProgress;
    this.workoutPager = workoutPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root handed to bind. When called through inflate, this is the view the inflater
    // created, whether or not it was attached to a parent.
    return rootView;
  }

  @NonNull
  public static FragmentLiveWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes have no parent to resolve against.
    // The caller must give the root suitable LayoutParams when adding it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. With true,
    // LayoutInflater would return the parent instead of the layout root, and bind would then
    // search and cast the wrong view. Passing the parent still lets the root get LayoutParams
    // generated for that parent's type.
    View root = inflater.inflate(R.layout.fragment_live_workout, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveWorkoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    // id must be set before each lookup, because the throw after this block reads whatever id was
    // stored last. For example, if dotView is absent, id still holds R.id.dotView when the break
    // reaches the error.
    missingId: {
      id = R.id.advanceModeContainer;
      // findChildViewById returns null when no view with this id exists under rootView. The target
      // type comes from the assignment, so a view of another class with this id fails here with
      // ClassCastException, not with the missing-view error.
      FrameLayout advanceModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (advanceModeContainer == null) {
        break missingId;
      }

      id = R.id.amrapContainer;
      ConstraintLayout amrapContainer = ViewBindings.findChildViewById(rootView, id);
      if (amrapContainer == null) {
        break missingId;
      }

      id = R.id.blurImageBg;
      AppCompatImageView blurImageBg = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBg == null) {
        break missingId;
      }

      id = R.id.blurImageBgView;
      RealtimeBlurView blurImageBgView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageBgView == null) {
        break missingId;
      }

      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      // Not a lookup, so id stays at R.id.chronometer. A root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.dividerLineView;
      View dividerLineView = ViewBindings.findChildViewById(rootView, id);
      if (dividerLineView == null) {
        break missingId;
      }

      id = R.id.dotView;
      AppCompatTextView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.exPickerContainer;
      FrameLayout exPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (exPickerContainer == null) {
        break missingId;
      }

      id = R.id.footerView;
      ViewPager2 footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The resource id is header_view while the field is headerView, so renaming the id in the
      // layout means changing this lookup as well.
      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.headerViewBg;
      AppCompatImageView headerViewBg = ViewBindings.findChildViewById(rootView, id);
      if (headerViewBg == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      FDButton ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.ivListMenu;
      FDButton ivListMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivListMenu == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // As with header_view, the id logging_container differs in form from the loggingContainer
      // field it fills.
      id = R.id.logging_container;
      FrameLayout loggingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggingContainer == null) {
        break missingId;
      }

      id = R.id.nextExercise;
      AppCompatTextView nextExercise = ViewBindings.findChildViewById(rootView, id);
      if (nextExercise == null) {
        break missingId;
      }

      id = R.id.nextExerciseBtn;
      FDButton nextExerciseBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseBtn == null) {
        break missingId;
      }

      id = R.id.nextExerciseRepsCount;
      AppCompatTextView nextExerciseRepsCount = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseRepsCount == null) {
        break missingId;
      }

      id = R.id.nextExerciseRepsText;
      AppCompatTextView nextExerciseRepsText = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseRepsText == null) {
        break missingId;
      }

      id = R.id.nextExerciseView;
      ConstraintLayout nextExerciseView = ViewBindings.findChildViewById(rootView, id);
      if (nextExerciseView == null) {
        break missingId;
      }

      id = R.id.nextFakeText;
      AppCompatTextView nextFakeText = ViewBindings.findChildViewById(rootView, id);
      if (nextFakeText == null) {
        break missingId;
      }

      id = R.id.nextRepCount;
      AppCompatTextView nextRepCount = ViewBindings.findChildViewById(rootView, id);
      if (nextRepCount == null) {
        break missingId;
      }

      id = R.id.nextRepText;
      AppCompatTextView nextRepText = ViewBindings.findChildViewById(rootView, id);
      if (nextRepText == null) {
        break missingId;
      }

      id = R.id.overlayContainer;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.pause;
      FDButton pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.pbInitView;
      View pbInitView = ViewBindings.findChildViewById(rootView, id);
      if (pbInitView == null) {
        break missingId;
      }

      id = R.id.prevExerciseBtn;
      AppCompatImageView prevExerciseBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevExerciseBtn == null) {
        break missingId;
      }

      id = R.id.primaryNextWt;
      AppCompatTextView primaryNextWt = ViewBindings.findChildViewById(rootView, id);
      if (primaryNextWt == null) {
        break missingId;
      }

      id = R.id.secondaryNextWt;
      AppCompatTextView secondaryNextWt = ViewBindings.findChildViewById(rootView, id);
      if (secondaryNextWt == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.spaceHeader;
      Space spaceHeader = ViewBindings.findChildViewById(rootView, id);
      if (spaceHeader == null) {
        break missingId;
      }

      id = R.id.tvAmrap;
      AppCompatTextView tvAmrap = ViewBindings.findChildViewById(rootView, id);
      if (tvAmrap == null) {
        break missingId;
      }

      id = R.id.tvAmrapTime;
      AppCompatTextView tvAmrapTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAmrapTime == null) {
        break missingId;
      }

      id = R.id.tvCompleteText;
      AppCompatTextView tvCompleteText = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteText == null) {
        break missingId;
      }

      id = R.id.videoProgress;
      FDProgressBar videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      id = R.id.workoutPager;
      ViewPager2 workoutPager = ViewBindings.findChildViewById(rootView, id);
      if (workoutPager == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The cast here repeats the one made for
      // constraintLayout, so the first argument and the constraintLayout argument are the same
      // object.
      return new FragmentLiveWorkoutBinding((ConstraintLayout) rootView, advanceModeContainer,
          amrapContainer, blurImageBg, blurImageBgView, bottomBarrier, chronometer,
          constraintLayout, dividerLineView, dotView, exPickerContainer, footerView, headerView,
          headerViewBg, ivEdit, ivInfo, ivListMenu, lineView, loggingContainer, nextExercise,
          nextExerciseBtn, nextExerciseRepsCount, nextExerciseRepsText, nextExerciseView,
          nextFakeText, nextRepCount, nextRepText, overlayContainer, pause, pbInitView,
          prevExerciseBtn, primaryNextWt, secondaryNextWt, space1, spaceHeader, tvAmrap,
          tvAmrapTime, tvCompleteText, videoProgress, workoutPager);
    }
    // Runs only after a break. getResourceName turns the stored int into a package:type/entry
    // name, so a missing workoutPager produces a message ending in id/workoutPager.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing in this class catches the exception, so callers of either inflate method receive it
    // directly from bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
