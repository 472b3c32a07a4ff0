/*
 * Shows one nutrition day as a tab bar over a content area, switching between diary, meal plan,
 * supplement and recipe fragments. onCreate styles the views, then observes the view model's tab
 * list for the week reference and day index taken from the intent. When that list arrives,
 * onTabLoaded builds the tabs, picks the starting position and routes taps to switchFragment.
 * switchFragment shows one fragment by tag in the main content container and builds it from the
 * same intent extras. onDestroy clears repository-wide category mapping and the local day copy.
 */
package com.seltafen.fitness.nutrition.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityNutritionDayBinding
import com.seltafen.fitness.explore.HomeExplorePagerFragment
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.nutrition.NutritionTabTypes
import com.seltafen.fitness.nutrition.fragments.BrowseRecipeFragment
import com.seltafen.fitness.nutrition.fragments.MealPlanFragment
import com.seltafen.fitness.nutrition.fragments.NutritionDayFragment
import com.seltafen.fitness.nutrition.vms.NutritionCategoryViewModel
import com.seltafen.fitness.nutrition.vms.NutritionDayViewModel
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.views.FDTab
import com.seltafen.fitness.views.FDTabBar
import com.seltafen.fitness.views.tabbedConfig
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ExploreNavigationType
import org.koin.androidx.viewmodel.ext.android.viewModel

class NutritionDayActivity : BaseScopeActivity<NutritionDayViewModel, ActivityNutritionDayBinding>(),
    FragmentNavigation {

    companion object {
        /**
         * Intent extra holding a NutritionTabTypes value string; onTabLoaded uses it to choose the
         * tab that opens first.
         */
        const val KeySelectedTab = "KeySelectedTab"
        /**
         * Intent extra holding a category; when it is non-blank, the meal plan tab opens first and
         * the category is passed on to MealPlanFragment.
         */
        const val KeySelectedCategory = "KeySelectedCategory"
    }

    override val viewModel: NutritionDayViewModel by viewModel()

    private val categoryViewModel: NutritionCategoryViewModel by viewModel()

    /**
     * Tags of every fragment this screen can show; each switch passes this list minus the target's
     * tag to showSingleFragment. The supplement tab reuses MealPlanFragment, so its tag carries a
     * "_S" suffix to stay distinct from the meal plan tag.
     */
    private val fragmentList = listOf(
        NutritionDayFragment::class.java.name,
        MealPlanFragment::class.java.name,
        MealPlanFragment::class.java.name + "_S",
        BrowseRecipeFragment::class.java.name,
        HomeExplorePagerFragment::class.java.name
    )

    override fun statusBarParsedColor() = Colors.bg.default
    override fun navigationBarParsedColor() = Colors.bg.default

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
        setupViewModelObserver()
    }

    private fun setupViewModelObserver() {
        // Missing extras default to an empty week reference and day 0. The fragment factories
        // below use the same defaults, so the tab list and the fragments refer to the same day.
        viewModel.getTabList(intent.getStringExtra("weekDocReference") ?: "",intent.getIntExtra("dayIndex", 0)).observe(this) {
            onTabLoaded(it)
        }
    }

    /**
     * Each label comes from keyToString with a string resource fallback. Because this when is used
     * as an expression, a new NutritionTabTypes value will not compile until it is mapped here.
     */
    private fun getString(tabType: NutritionTabTypes) =
        when (tabType) {
            NutritionTabTypes.DIARY -> keyToString("diaryTitle", R.string.diaryTitle)
            NutritionTabTypes.MEAL_PLAN -> keyToString("mealPlanTitle", R.string.mealPlanTitle)
            NutritionTabTypes.SUPPLEMENT -> keyToString("supplementsTitle", R.string.supplementsTitle)
            NutritionTabTypes.RECIPE -> keyToString("recipes", R.string.recipes)
        }

    private fun onTabLoaded(tabList: List<NutritionTabTypes>?) {
        val binding = _binding ?: return
        // A blank or unknown KeySelectedTab value falls back to DIARY, which leaves the choice below.
        val preSelectedType =
            intent?.getStringExtra(KeySelectedTab)?.takeIf { it.isNotBlank() }?.let { NutritionTabTypes.find(it) }
                ?: NutritionTabTypes.DIARY
        val preSelectedCategory =
            intent?.getStringExtra(KeySelectedCategory)?.takeIf { it.isNotBlank() }
        // A null tab list returns before setItems is called, so the tab bar is not filled.
        if (tabList == null) return
        val fdTabList = tabList.map { FDTab(it.value, getString(it)) }
        // A tab asked for opens first; else meal plan when a category is preselected or the trainer prefers it
        val position = run {
            // Example: the tabs are [DIARY, RECIPE] and KeySelectedTab is the meal plan value.
            // indexOfFirst returns -1, and the takeIf below turns that into position 0.
            if (preSelectedType != NutritionTabTypes.DIARY) fdTabList.indexOfFirst { it.id == preSelectedType.value }
            else if (preSelectedCategory.isNullOrEmpty() && TrainerRepository.trainer?.prefersMealOverDiary() != true)
                fdTabList.indexOfFirst { it.id == NutritionTabTypes.DIARY.value }
            else fdTabList.indexOfFirst { it.id == NutritionTabTypes.MEAL_PLAN.value }

        }.takeIf { it != -1 } ?: 0
        binding.tabsNutrition.setItems(
            fdTabList,
            tabbedConfig(FDTabBar.TextSize.Regular, layoutType = FDTabBar.LayoutType.Auto),
            position
        ) {
            // Tab ids that are null or match no tab type are ignored, so no fragment switch
            // happens for them.
            val id = it.id ?: return@setItems
            val tab = NutritionTabTypes.find(id) ?: return@setItems
            // The intent's category is passed on every tap, so it is applied again each time the
            // meal plan tab is reopened.
            switchFragment(tab, preSelectedCategory)
        }
        // The tab bar is shown only when there is more than one tab.
        Visibility(fdTabList.size > 1, binding.tabsNutrition)
    }

    private fun switchFragment(tab: NutritionTabTypes, selectedCategory: String? = null) {
        _binding ?: return
        when (tab) {
            NutritionTabTypes.DIARY -> {
                showSingleFragment(
                    R.id.main_content, fragmentList.toMutableList().apply {
                        remove(NutritionDayFragment::class.java.name)
                    }, NutritionDayFragment::class.java.name, {
                        // Factory for the diary fragment, built from the day's week reference,
                        // date and index.
                        NutritionDayFragment.newInstance(
                            intent.getStringExtra("weekDocReference")?:"",
                            intent.getStringExtra("selectedDate") ?: "", intent.getIntExtra("dayIndex", 0)
                        )
                    })
            }

            NutritionTabTypes.MEAL_PLAN -> {
                showSingleFragment(
                    R.id.main_content,
                    fragmentList.toMutableList().apply {
                        remove(MealPlanFragment::class.java.name)
                    },
                    MealPlanFragment::class.java.name
                ) {
                    MealPlanFragment.newInstance(
                        intent.getStringExtra("weekDocReference")?:"",
                        intent.getStringExtra("selectedDate")?:"",
                        intent.getIntExtra("dayIndex", 0), isSupplement = false,
                        isFullFragment = true,
                        selectedCategory = selectedCategory
                    )
                }
            }

            NutritionTabTypes.SUPPLEMENT -> {
                showSingleFragment(
                    R.id.main_content,
                    fragmentList.toMutableList().apply {
                        remove(MealPlanFragment::class.java.name + "_S")
                    },
                    MealPlanFragment::class.java.name + "_S"
                ) {
                    // Same fragment class as the meal plan tab, with isSupplement set to true; it
                    // is kept apart from the meal plan fragment by its "_S" tag.
                    MealPlanFragment.newInstance(
                        intent.getStringExtra("weekDocReference")?:"",
                        intent.getStringExtra("selectedDate")?:"", intent.getIntExtra("dayIndex", 0),
                        isSupplement = true,
                        isFullFragment = true
                    )
                }
            }

            NutritionTabTypes.RECIPE -> {
                // The recipe tab shows either the explore pager or BrowseRecipeFragment, depending
                // on the view model. Both tags stay in the list passed as others, whichever one is
                // shown.
                if (viewModel.showExploreInNutrition()) {
                    // The navigation bar colour is set again before the explore pager is shown.
                    initStatusAndNavigationBar(navigationColor = Colors.bg.default)
                    showSingleFragment(
                        R.id.main_content,
                        fragmentList.toMutableList().apply {
                            remove(HomeExplorePagerFragment::class.java.name)
                        },
                        HomeExplorePagerFragment::class.java.name
                    ) {
                        HomeExplorePagerFragment.newInstance(
                            exploreNavigationType = ExploreNavigationType.RECIPES
                        )
                    }
                } else {
                    showSingleFragment(
                        R.id.main_content,
                        fragmentList.toMutableList().apply {
                            remove(BrowseRecipeFragment::class.java.name)

                        },
                        BrowseRecipeFragment::class.java.name
                    ) {
                        BrowseRecipeFragment.newInstance(
                            intent.getStringExtra("weekDocReference")?:"",
                            intent.getStringExtra("selectedDate")?:"", intent.getIntExtra("dayIndex", 0)
                        )
                    }
                }
            }
        }
    }

    private fun setupView() {
        val binding = _binding ?: return
        // The root, the tab bar and the separator each get a theme colour, so the tab bar stands
        // apart from the page.
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.tabsNutrition.setBackgroundColor(Colors.bg.default)
        binding.tabSeparator.setBackgroundColor(Colors.strokes.regular)
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityNutritionDayBinding? {
        return ActivityNutritionDayBinding.inflate(inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment in the support fragment manager receives the result. Each fragment must
        // check requestCode itself to ignore results that are not its own.
        val fragments = supportFragmentManager.fragments
        fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both repositories are cleared here because their state is shared beyond this activity.
        // Without this, category mapping and the day copy would outlive this screen.
        FoodRecipeRepository.clearCategoryMapping()
        DayWiseRepository.setDayWiseLocalCopy(null)
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish so the closing slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
