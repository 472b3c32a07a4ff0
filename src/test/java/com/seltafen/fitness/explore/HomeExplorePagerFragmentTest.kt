/*
 * Checks the explore screen inside HomeActivity against the sample data: its tab bar, pages of
 * sections, search, bookmarks, purchase bar, theme and profile button. Each test seeds the data
 * with AppStart.load, may replace the user's document, builds the activity and idles the main
 * looper. Every later write to the server is followed by another idle, so the screen's listeners
 * update before the asserts run. tearDown restores the default locale and stops Koin, so the next
 * test starts from a fresh dependency context.
 */
package com.seltafen.fitness.explore

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.AppStart
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.adapter.ExplorePagerAdapter
import com.seltafen.fitness.theme.DefaultColors
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.ui.userprofile.UserProfileFragment
import com.seltafen.fitness.ui.workout.WorkoutActivity
import com.seltafen.fitness.views.FDTabBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeExplorePagerFragmentTest {
    /**
     * The locale from before any test changes it; several tests set a different default, and
     * tearDown puts this one back.
     */
    private val locale = Locale.getDefault()
    private lateinit var activity: HomeActivity

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        // Koin's global context is started along with the app and must be stopped, so the next
        // test's application can start it again.
        stopKoin()
    }

    /** The app started from the sample data, the user's document replaced by [user] when given. */
    private fun start(user: Map<String, Any?>? = null) {
        // Seeding comes first and the user is replaced after it, so [user] wins over the sample's
        // users/user1.
        AppStart.load(File("data/sample.json"))
        user?.let { setUser(it) }
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
    }

    private fun setUser(user: Map<String, Any?>) {
        // A plain set replaces the whole document, so any sample field that [user] leaves out is
        // gone.
        FirebaseFirestore.getInstance().document("users/user1").set(user)
        ShadowLooper.idleMainLooper()
    }

    /** [theme] arrives, merged into the trainer's. */
    private fun setTheme(theme: Map<String, Any?>) {
        // Merging leaves the trainer's other fields in place.
        FirebaseFirestore.getInstance().document("trainers/trainer1").set(mapOf("theme" to theme), SetOptions.merge())
        ShadowLooper.idleMainLooper()
    }

    /** The user on plan1 with [tabs], each enabled unless it says otherwise. */
    private fun user(locked: Boolean, vararg tabs: Pair<String, Map<String, Any?>>) = mapOf("profile" to mapOf("name" to "Ada Lovelace"),
        "activePlan" to "plan1", "exploreLocked" to locked, "exploreConfig" to tabs.associate { (key, tab) -> key to mapOf("enabled" to true) + tab })

    /**
     * The !! fails the test at once when no view in the activity has the id.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    /**
     * Collects texts depth first in child order, each trimmed; a blank TextView gives an empty
     * string, which some callers filter out.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString().trim())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tabs() = view<FDTabBar>(R.id.tab_layout)

    private fun selectTab(title: String) {
        // The tab bar's first child is taken as the row of titles, one TextView per tab; first
        // throws when no tab shows [title].
        val row = tabs().getChildAt(0) as ViewGroup
        (0 until row.childCount).map { row.getChildAt(it) as TextView }.first { it.text == title }.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The list of sections of the page shown, all laid out. */
    private fun page(): RecyclerView {
        val pager = view<ViewPager2>(R.id.vp_explore)
        val explore = activity.supportFragmentManager.fragments.filterIsInstance<HomeExplorePagerFragment>().single()
        // Looks up the page fragment under "f" plus the current position, the tag that
        // ViewPager2's FragmentStateAdapter gives a page whose item id is its position. measure(0,
        // 0) is an unspecified measure, so the list lays out all its rows, which the text and view
        // holder lookups need.
        return (explore.childFragmentManager.findFragmentByTag("f${pager.currentItem}")!!.requireView() as RecyclerView)
            .apply { measure(0, 0); layout(0, 0, width, measuredHeight) }
    }

    @Test
    fun tabBarShowsTheTabsLocalizedTitlesAndOneTabHidesIt() {
        // The titles are checked under a German default locale, because tab titles can be read per
        // language.
        Locale.setDefault(Locale.GERMAN)
        start()
        assertEquals(View.VISIBLE, tabs().visibility)
        assertEquals(listOf("Recipes", "Trainings"), texts(tabs()))

        // A user with only one tab hides the bar, since there is nothing to switch between.
        setUser(user(false, "workout" to mapOf("title" to "Workouts")))
        assertEquals(View.GONE, tabs().visibility)
    }

    @Test
    fun selectingATabShowsItsSectionsWithTheirItems() {
        Locale.setDefault(Locale("tr"))
        start()
        assertTrue(texts(page()).containsAll(listOf("Eat well", "Simple recipes for every day.", "Breakfast")))

        selectTab("Workouts")
        assertEquals(1, view<ViewPager2>(R.id.vp_explore).currentItem)
        val shown = texts(page())
        // take(6) compares only the first six texts in layout order; later sections are not
        // checked.
        assertEquals(listOf("Start here", "Full body", "25 min", "Focus", "Strength", "Mobility"), shown.take(6))
        // The pill section in Turkish too, whose "PILL".lowercase() has a dotless i
        val pills = page().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The pill section is the row at position 1, and its list using the flexbox layout manager
        // shows that its type was recognised under this locale.
        assertTrue(pills.layoutManager is com.seltafen.fitness.views.SafeFlexboxLayoutManager)
    }

    @Test
    fun searchShowsForAnUnlockedTabThatAllowsItAndBookmarkWhileUnlocked() {
        // Search is allowed on nutrition but turned off on workout by "search_disabled". The first
        // tab is the one selected at start, so search opens for nutrition.
        start(user(false, "nutrition" to mapOf("title" to "Recipes"), "workout" to mapOf("title" to "Workouts", "search_disabled" to true)))
        assertEquals(View.VISIBLE, view<View>(R.id.iv_search).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.iv_bookmark).visibility)
        view<View>(R.id.iv_search).performClick()
        // nextStartedActivity removes the latest started intent as it returns it, so each call
        // sees a newer one.
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(ExploreSearchActivity::class.java.name, search.component!!.className)
        assertEquals("nutrition", search.getStringExtra("search_type"))

        selectTab("Workouts")
        assertEquals(View.GONE, view<View>(R.id.iv_search).visibility)

        // Locking explore hides search with GONE but bookmark with INVISIBLE, which keeps the
        // bookmark's space in the toolbar.
        setUser(user(true, "nutrition" to mapOf("title" to "Recipes")))
        assertEquals(View.GONE, view<View>(R.id.iv_search).visibility)
        assertEquals(View.INVISIBLE, view<View>(R.id.iv_bookmark).visibility)
    }

    @Test
    fun purchaseBarShowsForALockedUserAndOpensPlanPurchase() {
        start()
        val bar = view<View>(R.id.layout_purchase)
        // The sample user is expected to be unlocked, so the bar starts hidden.
        assertEquals(View.GONE, bar.visibility)

        setUser(user(true, "workout" to mapOf("title" to "Workouts")))
        assertEquals(View.VISIBLE, bar.visibility)
        view<View>(R.id.btn_purchase).performClick()
        assertEquals(PlanPurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The colour of the text [text] shown on screen. */
    private fun colorOf(text: String) = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        .map { it as TextView }.first { it.text.toString().trim() == text }.currentTextColor

    /**
     * Native graphics mode lays text out for real, which lineCount and the drawn colours need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun exploreTakesTheTrainerArrivingAfterItItsAvatarTheUserArrivingAfterThatAndOpensTheProfile() {
        val tabs = arrayOf("nutrition" to mapOf<String, Any?>("title" to "Recipes"), "workout" to mapOf<String, Any?>("title" to "Workouts"))
        // Without "profile" the user has no name yet, so the avatar starts with no initials.
        start(user(false, *tabs) - "profile")
        // The dark appearance and the explore title arrive only after the screen exists; the
        // checks below show they are applied then.
        FirebaseFirestore.getInstance().document("trainers/trainer1").set(mapOf("theme" to mapOf("appearance" to "dark"),
            "appConfig" to mapOf("strings_config" to mapOf("exploreTitle" to "Classes"))), SetOptions.merge())
        ShadowLooper.idleMainLooper()
        val explore = activity.supportFragmentManager.fragments.filterIsInstance<HomeExplorePagerFragment>().single()
        assertEquals(DefaultColors.blackBg, (explore.requireView().background as ColorDrawable).color)
        // The header must read the new title on a single line.
        assertEquals("Classes" to 1, view<TextView>(R.id.tv_header_text).let { it.text.toString() to it.lineCount })
        // page() lays the list out before the colours are read; under the dark appearance all four
        // texts are the default white.
        assertEquals(List(4) { DefaultColors.white }, page().let { listOf("Classes", "Recipes", "Eat well", "Breakfast").map(::colorOf) })
        assertEquals("", view<TextView>(R.id.tv_profile).text.toString())
        setUser(user(false, *tabs))
        // Once the profile arrives, the avatar shows the name's initials.
        assertEquals("AL", view<TextView>(R.id.tv_profile).text.toString())
        // Turning on the toolbar logo swaps the header title for the logo.
        setTheme(mapOf("layout" to mapOf("explore_toolbar_logo" to true)))
        assertEquals(View.VISIBLE, view<View>(R.id.iv_logo).visibility)
        assertEquals(View.GONE, view<View>(R.id.tv_header_text).visibility)
        view<View>(R.id.mc_profile).performClick()
        ShadowLooper.idleMainLooper()
        // The profile opens as a fragment in the overlay container, not as a new activity.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) is UserProfileFragment)
    }

    @Test
    fun tabWithNoSectionsShowsEmpty() {
        start(user(false, "resources" to mapOf("title" to "Resources"), "workout" to mapOf("title" to "Workouts")))
        // A tab with no sections gives an empty list; the workout tab of the sample has three
        // sections.
        assertEquals(0, page().adapter!!.itemCount)
        selectTab("Workouts")
        assertEquals(3, page().adapter!!.itemCount)
    }

    @Test
    fun urlItemOpensTheBrowserAndAWorkoutItsScreen() {
        start()
        // item() climbs from the matching text up to its row, so the click reaches the row's own
        // handler.
        page().item("See meal plans").performClick()
        val browser = shadowOf(activity).nextStartedActivity
        // A url item opens with ACTION_VIEW and its link as the data.
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/meals", browser.dataString)

        selectTab("Workouts")
        page().item("Full body").performClick()
        val workout = shadowOf(activity).nextStartedActivity
        assertEquals(WorkoutActivity::class.java.name, workout.component!!.className)
        // A workout item passes its id in WorkoutActivity.KEY_WORKOUT_ID.
        assertEquals("wo2", workout.getStringExtra(WorkoutActivity.KEY_WORKOUT_ID))
    }

    /** The titles that search finds for [query] in the tabs of [type]. */
    private fun search(type: String, query: String): List<String> {
        // Starts the search screen directly, with the same type extra the explore search button
        // sends.
        val intent = Intent(activity, ExploreSearchActivity::class.java).putExtra("search_type", type)
        val search = Robolectric.buildActivity(ExploreSearchActivity::class.java, intent).setup().get()
        search.findViewById<EditText>(R.id.et_search)!!.setText(query)
        // Setting the text triggers the search, and the idle lets its results reach the list.
        ShadowLooper.idleMainLooper()
        return texts(search.findViewById(R.id.recycler_view)!!).filter { it.isNotEmpty() }
    }

    @Test
    fun searchFindsTheItemsOfTheTabsOfItsTypeByTitle() {
        start()
        // The upper-case query "GUIDE" finds "Warm-up guide", so matching ignores case and accepts
        // part of a title.
        assertEquals(listOf("Warm-up guide"), search("workout", "GUIDE"))
    }

    @Test
    fun tabsDisabledOrExcludedByTheActivePlansPackShowNeitherInExploreNorInSearch() {
        // Each tab's map is laid over "enabled" true, so nutrition's own false wins. Workout's
        // packs include all plans except plan1, the user's active plan. Only resources remains.
        start(user(false, "nutrition" to mapOf("title" to "Recipes", "enabled" to false),
            "resources" to mapOf("title" to "Resources"), "workout" to mapOf("title" to "Workouts", "packs" to mapOf("all" to true, "plan1" to false))))
        val pager = view<ViewPager2>(R.id.vp_explore).adapter as ExplorePagerAdapter
        // getPagerItem gives the tab at each pager position; a position with no tab would show up
        // as null.
        assertEquals(listOf("resources"), List(pager.itemCount) { pager.getPagerItem(it)?.key })
        // A query that finds items while its tab is shown finds nothing once that tab type is
        // excluded.
        assertEquals(emptyList<String>(), search("nutrition", "OATS") + search("workout", "GUIDE"))
    }

    @Test
    fun aSectionsTitleOpensItsItemsInAListUnderItEachOpeningAsInExplore() {
        start()
        selectTab("Workouts")
        (page().item("Start here") as ViewGroup).findViewById<View>(R.id.tv_title_container)!!.performClick()
        // Tapping the section's title container, not one of its items, opens the sheet.
        ShadowLooper.idleMainLooper()
        // The sheet is a dialog, so its views live in the dialog's window and not in the
        // activity's.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The sheet repeats the section title above its items.
        assertEquals(listOf("Start here", "Full body", "25 min"), texts(sheet).filter { it.isNotEmpty() })
        sheet.item("Full body").performClick()
        assertEquals("wo2", shadowOf(activity).nextStartedActivity.getStringExtra(WorkoutActivity.KEY_WORKOUT_ID))
    }

    @Test
    fun bookmarksListTheUsersBookmarkedItemsEachOpeningAsInExploreAndTheTitleAloneWithNone() {
        start()
        view<View>(R.id.iv_bookmark).performClick()
        // Robolectric only records started intents, so the bookmark button's intent is built into
        // a new ExploreFavoriteActivity here.
        val bookmarks = Robolectric.buildActivity(ExploreFavoriteActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = bookmarks.findViewById<View>(android.R.id.content)!!
        assertEquals(listOf("Bookmarks", "Overnight oats", "Full body"), texts(list).filter { it.isNotEmpty() })
        val rows = bookmarks.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Every bookmark row starts at the same left offset, dimen_15.
        assertEquals(List(2) { bookmarks.resources.getDimensionPixelSize(R.dimen.dimen_15) }, (0 until rows.childCount).map { rows.getChildAt(it).left })
        list.item("Full body").performClick()
        assertEquals("wo2", shadowOf(bookmarks).nextStartedActivity.getStringExtra(WorkoutActivity.KEY_WORKOUT_ID))

        // An empty bookmarks document leaves only the title on screen.
        FirebaseFirestore.getInstance().document("users/user1/explore/bookmarks").set(emptyMap())
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Bookmarks"), texts(list).filter { it.isNotEmpty() })
    }

    /** The item that shows [text], in a section's list. */
    private fun View.item(text: String): View {
        val found = ArrayList<View>()
        // findViewsWithText matches case-insensitively on any part of a text, so the first match
        // is used.
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        var item = found.first()
        // Stops at the view whose parent has the id recycler_view, so the result is a row of a
        // section's list.
        while ((item.parent as View).id != R.id.recycler_view) item = item.parent as View
        return item
    }

    @Test
    fun eachRowOfAVerticalGridStartsAtTheEdge() {
        // Builds the nutrition page from scratch: two vertical grids with two columns each, one
        // per item layout, each holding three url items.
        AppStart.load(File("data/sample.json"))
        val items = (1..3).map { mapOf("id" to "g$it", "type" to "url", "title" to "Guide $it") }
        FirebaseFirestore.getInstance().document("users/user1/explore/nutrition").set(mapOf("sections" to listOf("text_below_image", "text_over_image").map {
            mapOf("direction" to "vertical", "columns" to mapOf("mobile" to 2), "common_item_config" to mapOf("type" to it), "items" to items)
        }))
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // edge is the outer margin at the row's start; gap is the margin before the second column.
        val (edge, gap) = listOf(R.dimen.dimen_15, R.dimen.dimen_12).map { activity.resources.getDimensionPixelSize(it) }
        val sections = page()
        (0 until 2).map { sections.getChildAt(it).findViewById<RecyclerView>(R.id.recycler_view)!! }.forEach { grid ->
            val margins = (0 until 3).map { (grid.getChildAt(it).findViewById<View>(R.id.layout_parent)!!.layoutParams as ViewGroup.MarginLayoutParams).leftMargin }
            // With two columns, items 0 and 2 start rows and take the edge margin, while item 1
            // sits in the second column and takes the gap.
            assertEquals(listOf(edge, gap, edge), margins)
        }
    }
}
