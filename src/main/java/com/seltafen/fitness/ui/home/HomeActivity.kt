/*
 * Runs the main screen. It connects the user, trainer and chat repositories, then places one
 * section fragment in fl_content each time a bottom navigation item is chosen. Theme changes
 * repaint the background, the navigation bar tint and the system bars. Each trainer update checks
 * whether the launcher icon matches the trainer's app config. Explore, progress and chat open as
 * fragments, while nutrition starts a separate activity once a coroutine has read today's plan
 * day.
 */
package com.seltafen.fitness.ui.home

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityHomeBinding
import com.seltafen.fitness.explore.HomeExplorePagerFragment
import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.modules.progress.viewmodel.StatsRangeType
import com.seltafen.fitness.nutrition.activities.NutritionDayActivity
import com.seltafen.fitness.support.extension.launcherActivityPath
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TM
import com.seltafen.fitness.ui.chat.ChatGroupDetailFragment
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.ui.progress.ProgressFragment
import com.seltafen.repository.core.ChatRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.AppConfig
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The app's main screen: its sections in the content container, chosen in the bottom navigation. */
class HomeActivity : BaseScopeActivity<HomeActivityViewModel, ActivityHomeBinding>() {
    override val viewModel: HomeActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The signed-in user and their trainer load from the server.
        val preference: AppPreference = get()
        // All three connections happen before super.onCreate and before any observer below is
        // attached. The chat connection uses the user id, not the trainer id.
        UserRepository.connect(preference.getUserId())
        TrainerRepository.connect(preference.getTrainerId())
        ChatRepository.connect(preference.getUserId())
        super.onCreate(savedInstanceState)
        TM.connect(this)
        TM.current.observe(this) { applyTheme() }
        // A null resource or trainer is skipped, so the icon check runs only once a trainer is
        // present.
        TrainerRepository.getCurrent().observe(this) { it?.trainer?.let { trainer -> checkAppIcon(trainer.appConfig) } }
        // The chat data stays live while the home screen runs.
        ChatRepository.groupPartOf.observe(this, GroupPartResourceObserver)
        ChatRepository.groupDetails.observe(this, GroupDetailResourceObserver)
        ChatRepository.groupChats.observe(this, GroupChatsObserver)
        ChatRepository.groupChatsMap.observe(this, GroupChatsMapObserver)
        // The lambda's Boolean decides whether the tapped item becomes selected. Explore and
        // progress return true, chat returns the result of showChat, and nutrition and any unknown
        // item return false.
        _binding?.bottomNavigation?.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_explore -> showExplore()
                R.id.navigation_progress -> showProgress()
                R.id.navigation_nutrition -> showNutrition()
                else -> it.itemId == R.id.navigation_chat && showChat()
            }
        }
        // Explore, the first section, shows on start.
        if (savedInstanceState == null) showExplore()
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityHomeBinding =
        ActivityHomeBinding.inflate(inflater)

    fun showBottomNavigation() {
        _binding?.bottomNavigation?.visibility = View.VISIBLE
    }

    private fun showExplore(): Boolean {
        addFragments(HomeExplorePagerFragment.newInstance(), R.id.fl_content)
        return true
    }

    private fun showProgress(): Boolean {
        addFragments(ProgressFragment.newInstance(StatsRangeType.WEEK), R.id.fl_content)
        return true
    }

    /** Opens the detail of the first chat group the user is part of, when there is one. */
    private fun showChat(): Boolean {
        // groups is read as a map keyed by group id. With no resource, no data or no groups, the
        // method returns false and the chat tab stays unselected.
        val groupId = ChatRepository.groupPartOf.value?.data()?.groups?.keys?.firstOrNull() ?: return false
        addFragments(ChatGroupDetailFragment.newInstance(groupId), R.id.fl_content)
        return true
    }

    /** Opens the nutrition screen on today's day of the active plan; the section shown stays selected. */
    private fun showNutrition(): Boolean {
        // The coroutine suspends on PlanRepository.today() and only then starts the activity. The
        // day's week reference, index and date travel as extras under these three keys.
        launch {
            val day = PlanRepository.today()
            startActivity(Intent(this@HomeActivity, NutritionDayActivity::class.java).apply {
                putExtra("weekDocReference", day.weekDocReference)
                putExtra("dayIndex", day.dayIndex)
                putExtra("selectedDate", day.date)
            })
        }
        return false
    }

    private fun applyTheme() {
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.bottomNavigation.setBackgroundColor(Colors.bg.toolbarElevated)
        // Checked items take the primary colour, and every other state falls through to the empty
        // set and takes gray. The order matters because the first state that matches wins.
        val tint = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(Colors.common.primary, Colors.fg.gray))
        binding.bottomNavigation.itemIconTintList = tint
        binding.bottomNavigation.itemTextColor = tint
        initStatusAndNavigationBar(Colors.bg.toolbar, Colors.bg.toolbarElevated)
    }

    /** Offers the launcher icon the trainer's AppConfig calls for, when another one is in use. */
    private fun checkAppIcon(appConfig: AppConfig?) {
        val trainerId = get<AppPreference>().getTrainerId()
        // The default icon is wanted when the config turns the trainer icon off, or when no mipmap
        // named ic_launcher_<trainerId> exists, since getIdentifier returns 0 for a missing
        // resource.
        val reset = appConfig?.appIconOff == true ||
            resources.getIdentifier("ic_launcher_$trainerId", "mipmap", packageName) == 0
        // For example, launcher path P and trainer id t1 with its icon present give P + "t1". When
        // reset is true, wanted is just P.
        val wanted = launcherActivityPath(this) + if (reset) "" else trainerId
        val inUse = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities
            ?.map { it.name }?.firstOrNull { it.startsWith(launcherActivityPath(this)) }
        // The tag check keeps a second sheet from opening while one is still shown, because this
        // runs on every trainer update.
        if (inUse != null && inUse != wanted && supportFragmentManager.findFragmentByTag(ICON_SHEET) == null)
            UpdateAppIconFragment.newInstance(reset).show(supportFragmentManager, ICON_SHEET)
    }

    private companion object {
        const val ICON_SHEET = "update_app_icon"
    }
}
