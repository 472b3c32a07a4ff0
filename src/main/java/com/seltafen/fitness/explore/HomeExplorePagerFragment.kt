/*
 * Hosts the explore screen: a ViewPager2 of explore sections with a tab bar, a header that shows
 * either a logo or a title, search, bookmark and back buttons, a profile avatar and a purchase
 * bar. viewInitialization styles the views, wires the click listeners and then starts the
 * observers. Each explore config list the view model publishes goes to setupViewPager, which
 * replaces the adapter, the tabs and the page callback. setupView has to run first, because it
 * sets the navigation type that setupViewPager reads for the title font and the fallback title.
 * The "explore_entry" argument picks the starting tab once and is then removed.
 */
package com.seltafen.fitness.explore

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentHomeExplorePagerBinding
import com.seltafen.fitness.explore.adapter.ExplorePagerAdapter
import com.seltafen.fitness.explore.viewmodel.HomeExplorePagerViewModel
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.initials
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TM
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.loadCircularImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.ui.userprofile.UserProfileFragment
import com.seltafen.fitness.views.FDTab
import com.seltafen.fitness.views.FDTabBar
import com.seltafen.fitness.views.tabbedConfig
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreConfig
import com.seltafen.repository.data.ExploreNavigationType
import com.seltafen.repository.data.needsBackNavigation
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.util.AnalyticsUtils
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.max

class HomeExplorePagerFragment() :
  BaseFragment<HomeExplorePagerViewModel, FragmentHomeExplorePagerBinding>(),
  FragmentNavigation {

  override val viewModel: HomeExplorePagerViewModel by viewModel()
  val activityViewModel: HomeActivityViewModel by sharedViewModel()
  /** The pager's page callback, replaced each time the pager is set up. */
  private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

  /**
   * Ignores the parcel and delegates to the no-argument constructor, so nothing is restored from
   * it.
   */
  constructor(parcel: Parcel) : this()

  companion object {
    const val EXPLORE_NAVIGATION_TYPE = "explore_navigation_entry"
    const val EXPLORE_SUB_TYPE = "explore_sub_type"

    // Any argument may be null; a missing navigation type later falls back to TAB in setupView.
    fun newInstance(
      entryType: String? = null,
      exploreSubType: String? = null,
      exploreNavigationType: ExploreNavigationType? = null
    ): HomeExplorePagerFragment {
      val fragment = HomeExplorePagerFragment()
      val args = Bundle()
      // The entry key is written as a literal; setupViewPager reads it under the same literal and
      // removes it after the first pager build.
      args.putString("explore_entry", entryType)
      args.putString(EXPLORE_SUB_TYPE, exploreSubType)
      args.putSerializable(EXPLORE_NAVIGATION_TYPE, exploreNavigationType)
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * Replaced on every pager rebuild; the search button reads the current page's item from it, so
   * search does nothing until the first config arrives.
   */
  var mPagerAdapter: ExplorePagerAdapter? = null

  override fun getBindingView(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): FragmentHomeExplorePagerBinding {
    return FragmentHomeExplorePagerBinding.inflate(inflater, container, false)
  }

  override fun statusBarParsedColor(): Int? = Colors.bg.default

  override fun navigationBarParsedColor(): Int? = Colors.bg.default

  /**
   * Styling and arguments are applied before the observers start, so the first config emission
   * already sees the navigation type.
   */
  override fun viewInitialization(view: View) {
    super.viewInitialization(view)
    (activity as? HomeActivity)?.showBottomNavigation()
    setupView()
    setupListener()
    setupViewModelObserver()
  }

  /**
   * Can run more than once, since theme changes call it again; it returns without effect once the
   * binding is gone.
   */
  private fun setupView() {
    val binding = _binding ?: return
    binding.root.setBackgroundColor(Colors.bg.primary)
    binding.toolbarDivider.setBackgroundColor(Colors.strokes.regular)
    binding.toolbar.setBackgroundColor(Colors.bg.toolbarElevated)
    // The toolbar's buttons are words in place of their icons, tinted as icons.
    listOf(binding.ivBack, binding.ivSearch, binding.ivBookmark).forEach { it.setTextColor(Colors.iconTint) }

    binding.layoutPurchase.root.setBackgroundColor(Colors.bg.toolbarElevated)
    binding.layoutPurchase.topSeparator.setBackgroundColor(Colors.strokes.regular)
    binding.layoutPurchase.btnPurchase.title =
      context?.keyToString("purchaseButton", R.string.purchaseButton) ?: ""

    val logoEnabled = Theme.layout.exploreLogoEnabled
    val showProfile = Theme.layout.showsProfileInExplore
    if (logoEnabled && !Theme.toolbarImage.isNullOrEmpty())
      Glide.with(this).load(Theme.toolbarImage)
        .placeholder(ColorDrawable())
        .into(binding.ivLogo)
    // Logo and header text are mutually exclusive unless the RECIPES case below overrides them.
    Visibility(!logoEnabled, binding.tvHeaderText)
    Visibility(logoEnabled, binding.ivLogo)
    showProfilePic(showProfile)

    viewModel.setSubType(arguments?.getString(EXPLORE_SUB_TYPE))
    // A missing or non-matching serializable falls back to TAB.
    viewModel.mExploreNavigationType =
      (arguments?.getSerializable(EXPLORE_NAVIGATION_TYPE) as? ExploreNavigationType) ?: ExploreNavigationType.TAB

    Visibility(viewModel.mExploreNavigationType.needsBackNavigation(), binding.ivBack)
    // RECIPES always shows the centred header text, whatever the logo setting says.
    if (viewModel.mExploreNavigationType == ExploreNavigationType.RECIPES) {
      Visibility(true, binding.tvHeaderText)
      Visibility(false, binding.ivLogo)
      binding.tvHeaderText.gravity = Gravity.CENTER
    }
  }

  /**
   * Rebuilds the whole pager for a new config list; the tab bar drives page changes and the page
   * callback keeps the header, search and bookmark in step.
   */
  private fun setupViewPager(tabList: List<ExploreConfig>) {
    val binding = _binding ?: return
    val exploreEntryType = arguments?.getString("explore_entry")
    // Position of the tab whose key matches the entry argument, or -1 when there is no entry or no
    // match; e.g. entry "b" with keys [a, b, c] gives 1.
    val index = with(binding) {
      if (exploreEntryType != null) {
        val type = arguments?.getString("explore_entry")
        val index = tabList.indexOfFirst { it.key == type }
        arguments?.remove("explore_entry")
        index
      } else {
        -1
      }
    }
    binding.vpExplore.apply {
      mPagerAdapter = ExplorePagerAdapter(this@HomeExplorePagerFragment, tabList)
      adapter = mPagerAdapter
      // Two neighbouring pages stay alive, and swiping is disabled, so pages change only through
      // the tab bar.
      offscreenPageLimit = 2
      isUserInputEnabled = false
    }

    // A tab's id is its config key, or blank if the key is null; indexOfFirst maps a selection
    // back to the first page with that id, so duplicate keys all open the first one.
    val tabs = tabList.map { config ->
      FDTab(id = config.key ?: "", config.titleLocalized ?: "")
    }
    binding.tabLayout.setItems(
      tabs,
      tabbedConfig(
        size = FDTabBar.TextSize.Regular,
        selectionStyle = if (Theme.template != ThemeConfig.Template.Silbe)
          FDTabBar.SelectionStyle.RoundedRect else FDTabBar.SelectionStyle.Underline,
        layoutType = FDTabBar.LayoutType.Left
      ),
      max(0, index)
    ) { selected ->
      val pageIndex = tabs.indexOfFirst { it.id == selected.id }
      if (pageIndex >= 0) {
        binding.vpExplore.setCurrentItem(pageIndex, true)
      }
    }

    // Only the TAB navigation type uses the explore title font; other types use the bar title
    // font.
    val exploreFont = if (viewModel.mExploreNavigationType == ExploreNavigationType.TAB)
      Appearance.explore.title.font else Appearance.barTitle
    // The old callback is removed so rebuilds don't pile up callbacks that point at an earlier tab
    // list.
    pageChangeCallback?.let { binding.vpExplore.unregisterOnPageChangeCallback(it) }
    pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val item = tabList.getOrNull(position)
        // Search shows only when the user doesn't get the explore purchase prompt, the page isn't
        // search_disabled and local search is explicitly on; a null item hides it.
        Visibility(
          !(UserRepository.getCurrentUser()?.showExplorePurchase() == true) && item?.search_disabled != true && item?.localSearchEnabled == true,
          binding.ivSearch
        )
        // Bookmark shows when localBookmarkEnabled is null or true and the user is explicitly not
        // locked; a null user hides it. INVISIBLE keeps its space in the toolbar.
        binding.ivBookmark.visibility =
          if (item?.localBookmarkEnabled != false && UserRepository.getCurrentUser()?.isExploreLocked == false)
            View.VISIBLE else View.INVISIBLE
        // The tab's own title wins; otherwise a RECIPES screen with at most one tab shows
        // "recipes", and everything else shows the generic explore title.
        val exploreTabTitle = tabList.getOrNull(position)?.onlyTitleLocalized
          ?: if (tabList.size <= 1 && viewModel.mExploreNavigationType == ExploreNavigationType.RECIPES){
            context?.keyToString("recipes", R.string.recipes)
          } else {
            context?.keyToString("exploreTitle", R.string.exploreTitle)
          }
        binding.tvHeaderText.setContent(TextContent(exploreTabTitle, exploreFont, Colors.fg.primary))
      }
    }.also { binding.vpExplore.registerOnPageChangeCallback(it) }
    Visibility(tabList.size > 1, binding.tabLayout)

    // The header starts from page 0; a later jump to the entry page fires the callback, which
    // replaces it.
    val exploreTabTitle = tabList.getOrNull(0)?.onlyTitleLocalized
      ?: if (tabList.size <= 1 && viewModel.mExploreNavigationType == ExploreNavigationType.RECIPES){
        context?.keyToString("recipes", R.string.recipes)
      } else {
        context?.keyToString("exploreTitle", R.string.exploreTitle)
      }
    binding.tvHeaderText.setContent(TextContent(exploreTabTitle, exploreFont, Colors.fg.primary))
    // Sets up the buttons for the page that is current right after the new adapter is attached.
    val item = tabList.getOrNull(binding.vpExplore.currentItem)
    Visibility(
      !(UserRepository.getCurrentUser()?.showExplorePurchase() == true) && item?.search_disabled != true && item?.localSearchEnabled == true,
      binding.ivSearch
    )
    binding.ivBookmark.visibility =
      if (item?.localBookmarkEnabled != false && UserRepository.getCurrentUser()?.isExploreLocked == false)
        View.VISIBLE else View.INVISIBLE
    if (arguments?.getString("explore_entry") != null) {
      val type = arguments?.getString("explore_entry")
      val entryIndex = tabList.indexOfFirst { it.key == type }
      if (entryIndex != -1)
        binding.vpExplore.currentItem = entryIndex
      arguments?.remove("explore_entry")
    }
    // Jumping to the entry page fires onPageSelected for non-zero positions, so the header and
    // buttons follow that page.
    if (index > -1) {
      binding.vpExplore.currentItem = index
    }
  }

  private fun setupListener() {
    val binding = _binding ?: return
    // Logs the launch and opens plan purchase, flagged as coming from explore.
    binding.layoutPurchase.btnPurchase?.setSafeOnClickListener {
      AnalyticsUtils.logEvent("screen_launched_explore_plans", hashMapOf("source" to "app"))
      startActivity(Intent(requireActivity(), PlanPurchaseActivity::class.java).apply {
        putExtra("planFromExplore", true)
      })
    }
    binding.ivBookmark.setSafeOnClickListener {
      startActivity(Intent(requireContext(), ExploreFavoriteActivity::class.java))
    }
    binding.ivSearch.setSafeOnClickListener {
      // Search is scoped to the current page item's parentKey; without an adapter, an item or a
      // key, the click is ignored.
      mPagerAdapter?.getPagerItem(binding.vpExplore.currentItem)?.parentKey?.let { type ->
        openSearchFor(type)
      }
    }

    binding.ivBack.setSafeOnClickListener {
      activity?.onBackPressed()
    }
  }

  /**
   * Hides the avatar card and stops when disabled; otherwise the initials are always set, and the
   * image view is shown over them only when a profile URL exists.
   */
  private fun showProfilePic(show: Boolean) {
    val binding = _binding ?: return
    Visibility(show, binding.mcProfile)
    if(!show) return
    val user = UserRepository.getCurrentUser()
    val name = user?.user?.profile?.name?.initials(2)
    val url = UserRepository.getCurrentUser()?.user?.profile?.image

    Visibility(!url.isNullOrEmpty(), binding.ivProfile)
    binding.mcProfile.strokeWidth = Theme.sepWidth
    binding.mcProfile.setStrokeColor(Colors.strokes.regular)
    binding.mcProfile.setCardBackgroundColor(Colors.bg.translucent)
    binding.tvProfile.setContent(TextContent(name, Appearance.badge, Colors.fg.primaryOpacity3))
    if (!url.isNullOrEmpty()) {
      // The stored profile path is resolved to a storage reference for the PROFILE source before
      // the circular image is loaded.
      val storageRef = ImageReferenceUtils.getDownloadStorageRef(
        UploadFileSource.PROFILE,
        url,
        false
      )
      binding.ivProfile.loadCircularImage(LocalStorageFile(url, storageRef), null)
    }
    // Assigned again on every call, which replaces the earlier listener. The profile opens as a
    // floating overlay in the content overlay container and is added to the back stack; this
    // assumes the host is a BaseActivity.
    binding.mcProfile.setSafeOnClickListener {
      AnalyticsUtils.logEvent("click_profile_tab")
      (activity as BaseActivity<*, *>).addFragments(
        UserProfileFragment(),
        R.id.fl_content_overlay,
        overlay = true,
        isFloating = true,
        addToBackStack = true
      )
    }
  }

  /**
   * The search screen receives the section key as "search_type".
   */
  private fun openSearchFor(type: String) {
    startActivity(Intent(requireActivity(), ExploreSearchActivity::class.java).apply {
      putExtra("search_type", type)
    })
  }

  private fun setupViewModelObserver() {
    // User and trainer updates are handed to the view model, which can publish a new explore
    // config and purchase status, rebuilding the pager; the avatar follows the user.
    UserRepository.getCurrent().observe(viewLifecycleOwner) {
      viewModel.onUserUpdated()
      showProfilePic(Theme.layout.showsProfileInExplore)
    }
    TrainerRepository.getCurrent()?.observe(viewLifecycleOwner) {
      viewModel.onTrainerUpdated()
    }
    // The trainer's theme can arrive after the view is built: its colours, logo and profile follow it,
    // and the pager is rebuilt in them.
    TM.current.observe(viewLifecycleOwner) {
      setupView()
      viewModel.onTrainerUpdated(isManualRefresh = true)
    }
    // Every emission rebuilds the pager with the new tab list.
    viewModel.mCurrentExploreConfigLive.observe(viewLifecycleOwner) {
      setupViewPager(it)
    }
    // The purchase bar follows the latest purchase status.
    viewModel.mPurchaseStatusLive.observe(viewLifecycleOwner) {
      Visibility(it, _binding?.layoutPurchase?.root)
    }
    // While the no-internet notice is shown the purchase bar stays hidden; once it clears, the
    // last purchase status is restored, and nothing changes if none has been emitted yet.
    activityViewModel.mNoInternetShown.observe(viewLifecycleOwner, EventObserver {
      if (it) {
        Visibility(false, _binding?.layoutPurchase?.root)
      } else {
        viewModel.mPurchaseStatusLive.value?.let { purchaseStatus ->
          Visibility(purchaseStatus, _binding?.layoutPurchase?.root)
        }
      }
    })

  }
}
