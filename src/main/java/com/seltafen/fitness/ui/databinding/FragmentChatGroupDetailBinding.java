/*
 * Holds direct references to the views of the chat group detail layout, each found once by id.
 * inflate builds the layout and passes its root to bind. bind looks up each required child in turn
 * and throws with the resource name of the first one that is absent. The fields are final, so a
 * binding stays tied to the one view tree it was made from.
 */
package com.seltafen.fitness.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltafen.fitness.ui.R;

/**
 * Binding for the fragment_chat_group_detail layout: the group picture with the initials in its
 * place, the name, the description and the mute switch.
 */
public final class FragmentChatGroupDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGroupImage;

  @NonNull
  public final TextView placeholderInitials;

  @NonNull
  public final TextView groupNameTv;

  @NonNull
  public final TextView groupDescTv;

  @NonNull
  public final SwitchCompat muteSwitch;

  private FragmentChatGroupDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGroupImage, @NonNull TextView placeholderInitials,
      @NonNull TextView groupNameTv, @NonNull TextView groupDescTv,
      @NonNull SwitchCompat muteSwitch) {
    this.rootView = rootView;
    this.ivGroupImage = ivGroupImage;
    this.placeholderInitials = placeholderInitials;
    this.groupNameTv = groupNameTv;
    this.groupDescTv = groupDescTv;
    this.muteSwitch = muteSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent supplies only the layout params. It is
    // added to the parent below only when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatGroupDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so when the block is left early it names the view that was
    // missing.
    int id;
    // A labelled block: each break skips the return and falls to the error below. Reaching the
    // return means all five views were found.
    missingId: {
      id = R.id.iv_group_image;
      ImageView ivGroupImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupImage == null) {
        break missingId;
      }
      id = R.id.placeholder_initials;
      TextView placeholderInitials = ViewBindings.findChildViewById(rootView, id);
      if (placeholderInitials == null) {
        break missingId;
      }
      id = R.id.group_name_tv;
      TextView groupNameTv = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTv == null) {
        break missingId;
      }
      id = R.id.group_desc_tv;
      TextView groupDescTv = ViewBindings.findChildViewById(rootView, id);
      if (groupDescTv == null) {
        break missingId;
      }
      id = R.id.mute_switch;
      SwitchCompat muteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (muteSwitch == null) {
        break missingId;
      }
      // The cast expects the root passed in to be this layout's LinearLayout.
      return new FragmentChatGroupDetailBinding((LinearLayout) rootView, ivGroupImage,
          placeholderInitials, groupNameTv, groupDescTv, muteSwitch);
    }
    // getResourceName gives the full name of the id, in the form package:id/mute_switch, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
