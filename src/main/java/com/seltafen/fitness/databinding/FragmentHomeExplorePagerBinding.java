/*
 * Wraps the inflated fragment_home_explore_pager view tree in typed, final references, so callers
 * reach the toolbar controls, tab bar, pager and purchase section without repeated lookups. Both
 * inflate overloads inflate the layout and hand the root to bind. bind resolves each required
 * child by ID in a fixed order and constructs the binding only after every one is found; the first
 * absent view ends the search with a NullPointerException naming its resource. The purchase
 * section is wrapped by LayoutExplorePurchaseBinding.bind, so its own children are checked as
 * well. Fields are assigned once in the private constructor and never change.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.seltafen.fitness.R;
import com.seltafen.fitness.views.FDTabBar;

/**
 * Binding for the fragment_home_explore_pager layout: the explore toolbar (back, logo or header,
 * search, bookmark, profile avatar, tab bar), the pages and the purchase bar.
 */
public final class FragmentHomeExplorePagerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Held as a TextView, like ivSearch and ivBookmark, so only TextView methods apply without a
   * cast; bind requires that type for these IDs.
   */
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvHeaderText;

  @NonNull
  public final TextView ivSearch;

  @NonNull
  public final TextView ivBookmark;

  @NonNull
  public final MaterialCardView mcProfile;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final FDTabBar tabLayout;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final ViewPager2 vpExplore;

  /**
   * A nested binding rather than a raw view: bind wraps the layout_purchase child, and the
   * purchase layout's inner views are reached through this object's fields.
   */
  @NonNull
  public final LayoutExplorePurchaseBinding layoutPurchase;

  /**
   * Private, so instances come only from bind, after all thirteen lookups returned non-null.
   */
  private FragmentHomeExplorePagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toolbar,
      @NonNull TextView ivBack,
      @NonNull ImageView ivLogo,
      @NonNull TextView tvHeaderText,
      @NonNull TextView ivSearch,
      @NonNull TextView ivBookmark,
      @NonNull MaterialCardView mcProfile,
      @NonNull TextView tvProfile,
      @NonNull ImageView ivProfile,
      @NonNull FDTabBar tabLayout,
      @NonNull View toolbarDivider,
      @NonNull ViewPager2 vpExplore,
      @NonNull LayoutExplorePurchaseBinding layoutPurchase) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.tvHeaderText = tvHeaderText;
    this.ivSearch = ivSearch;
    this.ivBookmark = ivBookmark;
    this.mcProfile = mcProfile;
    this.tvProfile = tvProfile;
    this.ivProfile = ivProfile;
    this.tabLayout = tabLayout;
    this.toolbarDivider = toolbarDivider;
    this.vpExplore = vpExplore;
    this.layoutPurchase = layoutPurchase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeExplorePagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-supplied layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeExplorePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false whatever attachToParent says, so the inflater returns the layout root rather
    // than the parent while still using the parent for layout params; attaching is done by hand
    // below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_home_explore_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeExplorePagerBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path, so reaching the return
    // inside means every child exists.
    missingId: {
      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.iv_back;
      TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }
      id = R.id.tv_header_text;
      TextView tvHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderText == null) {
        break missingId;
      }
      id = R.id.iv_search;
      TextView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }
      id = R.id.iv_bookmark;
      TextView ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }
      id = R.id.mc_profile;
      MaterialCardView mcProfile = ViewBindings.findChildViewById(rootView, id);
      if (mcProfile == null) {
        break missingId;
      }
      id = R.id.tv_profile;
      TextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }
      id = R.id.iv_profile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }
      id = R.id.tab_layout;
      FDTabBar tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.toolbar_divider;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }
      id = R.id.vp_explore;
      ViewPager2 vpExplore = ViewBindings.findChildViewById(rootView, id);
      if (vpExplore == null) {
        break missingId;
      }
      id = R.id.layout_purchase;
      View layoutPurchase = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchase == null) {
        break missingId;
      }
      // Can throw on its own if a view inside the purchase layout is missing, even though every
      // outer lookup succeeded.
      LayoutExplorePurchaseBinding binding_layoutPurchase = LayoutExplorePurchaseBinding.bind(layoutPurchase);
      // The cast throws ClassCastException if bind was given a root that is not a LinearLayout.
      return new FragmentHomeExplorePagerBinding((LinearLayout) rootView, toolbar, ivBack, ivLogo,
          tvHeaderText, ivSearch, ivBookmark, mcProfile, tvProfile, ivProfile, tabLayout,
          toolbarDivider, vpExplore, binding_layoutPurchase);
    }
    // Reached only through a break; getResourceName expands the stored int into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
