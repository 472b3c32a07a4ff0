/*
 * Checks NutritionDayActivity as the home screen's nutrition choice opens it: the week and day it
 * is given, the tab it starts on, each tab's fragment and foods, the tab bar's layout and the
 * category mapping. Before each test the sample data is seeded and plan1's start date is set to
 * today. open() takes the intent from HomeActivity's bottom navigation, adds extras, and builds a
 * new activity from it. Writes merge, so the sample's other fields remain.
 */
package com.seltafen.fitness.nutrition

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.AppStart
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.HomeExplorePagerFragment
import com.seltafen.fitness.nutrition.activities.NutritionDayActivity
import com.seltafen.fitness.nutrition.fragments.BrowseRecipeFragment
import com.seltafen.fitness.nutrition.fragments.MealPlanFragment
import com.seltafen.fitness.nutrition.fragments.NutritionDayFragment
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.data.ExploreNavigationType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NutritionDayActivityTest {
    private val db = FirebaseFirestore.getInstance()
    private lateinit var controller: ActivityController<NutritionDayActivity>
    private val activity get() = controller.get()

    @Before
    fun start() {
        AppStart.load(File("data/sample.json"))
        startPlanDaysAgo(0)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The date [daysAgo] days before today as yyyy-MM-dd with US digits, the form used here for
     * both the plan start and the day documents.
     */
    private fun day(daysAgo: Int): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }.time)

    private fun startPlanDaysAgo(days: Int) = merge("plans/plan1", mapOf("start_date" to day(days)))

    private fun merge(path: String, data: Map<String, Any?>) = db.document(path).set(data, SetOptions.merge())

    /** Chooses nutrition in the home screen's bottom navigation and returns the screen it starts. */
    private fun homeNutritionIntent(): Intent {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Selecting the nutrition item starts the activity; after the idle, the intent is read
        // from the recorded starts.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.navigation_nutrition
        ShadowLooper.idleMainLooper()
        return shadowOf(home).nextStartedActivity
    }

    private fun open(extras: Intent.() -> Unit = {}): NutritionDayActivity {
        // Every call builds a new activity, so merges made before it are read when it starts.
        controller = Robolectric.buildActivity(NutritionDayActivity::class.java, homeNutritionIntent().apply(extras)).setup()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * single fails when more than one fragment is visible, so switching tabs must hide the
     * previous one.
     */
    private fun shown() = activity.supportFragmentManager.fragments.single { it.isVisible }

    /**
     * The tab bar's first child is the row of titles, one TextView per tab.
     */
    private fun tabs() = (activity.findViewById<ViewGroup>(R.id.tabs_nutrition)!!.getChildAt(0) as ViewGroup)
        .let { row -> List(row.childCount) { row.getChildAt(it) as TextView } }

    private fun tap(title: String) {
        tabs().single { it.text == title }.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * By default reads the visible fragment's view; callers drop its first text and compare the
     * rest.
     */
    private fun texts(view: View? = shown().view): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> List(view.childCount) { texts(view.getChildAt(it)) }.flatten()
        else -> emptyList()
    }

    @Test
    fun todayIsCountedInWeeksFromThePlanStart() {
        // Nine days after the start, weeks counted from 0 give week 1 (days 7 to 13) and day index
        // 2 (9 minus 7).
        startPlanDaysAgo(9)
        val intent = homeNutritionIntent()
        assertEquals("plans/plan1/weeks/1", intent.getStringExtra("weekDocReference"))
        assertEquals(2, intent.getIntExtra("dayIndex", -1))
        assertEquals(day(0), intent.getStringExtra("selectedDate"))
    }

    @Test
    fun opensOnTheMealPlanWhenPreferredOrACategoryIsGivenElseOnTheDiary() {
        open()
        // With the sample config the four tabs show in this order, and the meal plan opens first.
        assertEquals(listOf("Diary", "Meal plan", "Supplements", "Recipes"), tabs().map { it.text })
        assertTrue(shown() is MealPlanFragment)

        // Turning prefers_meal off makes the diary the first tab shown.
        merge("trainers/trainer1", mapOf("appConfig" to mapOf("nutrition" to mapOf("prefers_meal" to false))))
        open()
        assertTrue(shown() is NutritionDayFragment)

        // A category extra still opens the meal plan, listing only that category's foods.
        open { putExtra(NutritionDayActivity.KeySelectedCategory, "snack") }
        assertTrue(shown() is MealPlanFragment)
        assertEquals(listOf("Banana", "1 piece"), texts().drop(1))

        open { putExtra(NutritionDayActivity.KeySelectedTab, NutritionTabTypes.SUPPLEMENT.value) }
        assertEquals(listOf("Vitamin D", "1 capsule"), texts().drop(1))
    }

    @Test
    fun switchingTabsShowsEachFragmentWithItsFoods() {
        // With in_nutrition off, the Recipes tab is expected to show BrowseRecipeFragment rather
        // than explore.
        merge("users/user1", mapOf("exploreConfig" to mapOf("nutrition" to mapOf("in_nutrition" to false))))
        // Today's diary holds one food of 250 ml, whose name is expected capitalised on screen.
        db.document("users/user1/dayWise/${day(0)}").set(mapOf("foods" to listOf(mapOf(
            "food" to mapOf("name" to "green tea", "serving_type" to "ml"),
            "serving_size" to 250, "serving_unit" to "ml", "selected_type" to "serving_size"
        ))))
        open()

        tap("Diary")
        assertTrue(shown() is NutritionDayFragment)
        assertEquals(listOf("Green tea", "250 ml"), texts().drop(1))
        tap("Supplements")
        assertTrue(shown() is MealPlanFragment)
        assertEquals(listOf("Vitamin D", "1 capsule"), texts().drop(1))
        tap("Recipes")
        assertTrue(shown() is BrowseRecipeFragment)
        assertEquals(listOf("Overnight oats", "2 cups  •  160 g"), texts().drop(1))
        tap("Meal plan")
        assertTrue(shown() is MealPlanFragment)
        // Coming back to a tab reuses its fragment, so four tabs leave four fragments.
        assertEquals(4, activity.supportFragmentManager.fragments.size)
    }

    /**
     * A 320dp-wide screen, where the tab titles overflow the bar and it has to scroll.
     */
    @Test
    @Config(qualifiers = "w320dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyTabTitleReadsWholeAndTheSelectedTabScrollsIntoView() {
        open()
        assertTrue(tabs().all { it.lineCount == 1 })
        tap("Recipes")
        val bar = activity.findViewById<View>(R.id.tabs_nutrition)!!
        // Once Recipes is selected, the last tab's right edge minus the bar's scroll lies within
        // the bar's width.
        assertTrue(tabs().last().right - bar.scrollX <= bar.width)

        // A 411dp-wide screen is checked again with a newly opened activity.
        RuntimeEnvironment.setQualifiers("w411dp")
        open()
        assertTrue(tabs().all { it.lineCount == 1 })
    }

    @Test
    fun mealPlanListsTheServingsInMetricAndImperialUnits() {
        open()
        assertEquals(listOf("Overnight oats", "2 cups  •  160 g", "Banana", "1 piece"), texts().drop(1))

        // Imperial weight shows 160 g as 5.64 oz, since 160 / 28.35 is about 5.64.
        merge("users/user1", mapOf("units" to mapOf("weight" to "imperial")))
        open()
        assertEquals(listOf("Overnight oats", "2 cups  •  5.64 oz", "Banana", "1 piece"), texts().drop(1))
    }

    @Test
    fun recipesTabShowsExploreInRecipesModeWhenTheConfigurationHasNutritionTabs() {
        open()
        tap("Recipes")
        val explore = shown() as HomeExplorePagerFragment
        // In recipes mode the explore view model's navigation type is RECIPES, and a back arrow
        // shows.
        assertEquals(ExploreNavigationType.RECIPES, explore.viewModel.mExploreNavigationType)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_back)!!.visibility)
    }

    @Test
    fun aSingleTabHidesTheTabBar() {
        // Turning recipes off is expected to leave a single tab, which hides the bar and shows the
        // diary.
        merge("trainers/trainer1", mapOf("appConfig" to mapOf("nutrition" to mapOf("recipes" to false))))
        startPlanDaysAgo(1)
        open()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tabs_nutrition)!!.visibility)
        assertTrue(shown() is NutritionDayFragment)
    }

    @Test
    fun leavingClearsTheCategoryMapping() {
        open()
        // categoryMapping is a static map filled while the screen is open, and it has to be
        // emptied so it does not outlive the screen.
        assertEquals(setOf("breakfast", "snack"), FoodRecipeRepository.categoryMapping.keys)

        // Destroy is reached only through pause and stop, in lifecycle order.
        controller.pause().stop().destroy()
        assertTrue(FoodRecipeRepository.categoryMapping.isEmpty())
    }
}
