/*
 * Builds the profile screen's and the onboarding step's cell lists from the current user's and
 * trainer's documents, and writes the user's choices back through UserRepository. In init, the
 * user's active plan is switched into a plan observer whose result feeds both the plan field and
 * packLiveData. profileLiveData then rebuilds through buildProfile whenever the pack, the user or
 * the trainer source emits. onboardingLiveData rebuilds through buildOnboarding when the user or
 * the trainer source emits. The measurement cells are built only while trackCells is empty and
 * then kept, so switches made on them survive rebuilds until saveTracks writes them.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.profile.cell.ConnectedAppCell
import com.seltafen.fitness.modules.profile.cell.UserPurchasesCell
import com.seltafen.fitness.modules.profile.cell.profilequestionnairecell.QuestionnaireHeaderItemCell
import com.seltafen.fitness.modules.profile.cell.profilequestionnairecell.UserProfile
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.SaveTracksCell
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.TrackMeasurementItemCell
import com.seltafen.fitness.modules.profile.onboarding.cell.PhotoCell
import com.seltafen.fitness.modules.profile.onboarding.cell.PhotoDataModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.format
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.UnitSystem
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.localUnitSystem
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.PlanDetails
import com.seltafen.repository.data.Profile
import com.seltafen.repository.data.User
import com.seltafen.repository.util.FitnessTracker
import java.text.DecimalFormat
import java.util.Date

/** The profile screen's and its onboarding step's data, from the signed-in user's and trainer's documents. */
class ProfileViewModel(private val app: Application) : BaseScopeViewModel(app) {
    /** The profile's cells: the header, the active plan's card and the fitness trackers. */
    val profileLiveData by lazy(ProfileListLiveDataInitializer)

    /** Whether the user's active plan (pack) has its document on the server; its card shows while true. */
    val packLiveData by lazy(PackLiveDataInitializer)

    /** The onboarding step's cells: the measurements to track, the progress photos and the save button. */
    val onboardingLiveData by lazy(ProfileListLiveDataInitializer)

    /** The measurements, made once, so that the user's switching stays until it is saved. */
    private var trackCells: List<Cell> = CellListInitializer()
    /**
     * The last plan the observer gave. buildProfile uses it only while packLiveData holds
     * Success(true).
     */
    private var plan: PlanDetails? = null

    init {
        // Each new user emission drops the previous plan observer. A null wrap or a user without
        // an active plan yields a LiveData of null, which makes the pack state Success(false).
        val plans = Transformations.switchMap(UserRepository.getCurrent()) { wrap ->
            wrap?.user?.activePlan?.let(PlanRepository::observePlan) ?: MutableLiveData(null)
        }
        packLiveData.addSource(plans) {
            // The plan is stored before the value is set, because setting the value runs
            // buildProfile through profileLiveData's source, and buildProfile reads plan.
            plan = it
            packLiveData.value = DataState.Success(it != null)
        }
        // The state stays Loading until a source fires while a current user exists, because
        // buildProfile returns early without a user.
        profileLiveData.value = DataState.Loading
        // Any of the three sources may fire first, so buildProfile reads each current value itself
        // and ignores the emitted one.
        profileLiveData.addSource(packLiveData) { buildProfile() }
        profileLiveData.addSource(UserRepository.getCurrent()) { buildProfile() }
        profileLiveData.addSource(TrainerRepository.getCurrent()) { buildProfile() }
        onboardingLiveData.addSource(UserRepository.getCurrent()) { buildOnboarding() }
        onboardingLiveData.addSource(TrainerRepository.getCurrent()) { buildOnboarding() }
    }

    /** Stores the measurements switched on as the ones the user tracks. */
    fun saveTracks() {
        // Reads the trackStatus the UI has set on the kept cells: with a on and b off, the result
        // is ["a"].
        val keys = trackCells.filterIsInstance<TrackMeasurementItemCell>().filter { it.trackStatus }.map { it.key }
        // When every measurement is off, an empty list is still written, which showCompleteProfile
        // counts as a choice made, unlike null.
        UserRepository.updateUser(mapOf("trackMeasurements" to keys))
    }

    /** Stores [url] as the slot's photo; null empties the slot. */
    fun setPhoto(cell: PhotoCell, url: String?) {
        // Only this slot's key is sent, inside a nested map, and its value may be null.
        UserRepository.updateUser(mapOf("photos" to mapOf(cell.photoDataModel.key to url)))
    }

    private fun buildProfile() {
        val user = UserRepository.getCurrentUser()?.user ?: return
        // The header always comes first and the two tracker rows always come last, with the plan
        // card between them only when one applies.
        val cells = mutableListOf<Cell>(QuestionnaireHeaderItemCell(userProfile(user.profile), showCompleteProfile(user)))
        plan?.takeIf { (packLiveData.value as? DataState.Success)?.data == true }?.let { cells += planCell(user, it) }
        cells += ConnectedAppCell(FitnessTracker.GOOGLE_FIT, app.getString(R.string.googleFit))
        cells += ConnectedAppCell(FitnessTracker.FITBIT, app.getString(R.string.fitbit))
        profileLiveData.value = DataState.Success(cells)
    }

    private fun userProfile(profile: Profile?): UserProfile {
        // A missing, zero or negative height or weight counts as absent: its text and unit stay
        // empty and no BMI is computed.
        val height = profile?.height?.takeIf { it > 0 }
        val weight = profile?.weight?.takeIf { it > 0 }
        // Height is in cm and weight in kg, and the divisor works left to right. For 180 cm and 81
        // kg, 1.8 × 180 / 100 = 3.24, and 81 / 3.24 = 25.0.
        val bmi = if (height != null && weight != null) weight / (height / 100 * height / 100) else null
        // The first band whose bound exceeds the value wins, so 25.0 is OVERWEIGHT. OBESE's
        // MAX_VALUE catches any larger finite value.
        val band = bmi?.let { value -> BmiBand.values().first { value < it.below } }
        return UserProfile(
            name = profile?.name.orEmpty(),
            height = height?.let { localValue(it, "height", INCHES_PER_CM) }.orEmpty(),
            weight = weight?.let { localValue(it, "weight", POUNDS_PER_KG) }.orEmpty(),
            heightNotation = if (height != null) localUnit("height") else "",
            weightNotation = if (weight != null) localUnit("weight") else "",
            age = profile?.age?.toString().orEmpty(),
            gender = profile?.gender.orEmpty(),
            bmiValue = bmi?.let { DecimalFormat("0.0").format(it) },
            bmiIndicatorColor = band?.color,
            bmiIndicatorColorDark = band?.colorDark,
            bmiResult = band?.let { app.getString(it.label) }
        )
    }

    /** [metric] in the user's unit for [kind], whole or with one decimal. */
    private fun localValue(metric: Double, kind: String, imperialPerMetric: Double): String {
        // The stored metric value is converted only when the user's system for this kind is
        // imperial: 180 cm gives 70.866, which is shown as "70.9", and 70.0 is shown as "70".
        val value = if (localUnitSystem(kind) == UnitSystem.IMPERIAL.value) metric * imperialPerMetric else metric
        return DecimalFormat("0.#").format(value)
    }

    /** While the user has not chosen the measurements to track, or lacks a photo the trainer makes mandatory. */
    private fun showCompleteProfile(user: User): Boolean {
        // Without a trainer or an onboarding config, the button never shows.
        val config = TrainerRepository.getTrainer()?.trainer?.appConfig?.obConfig ?: return false
        // A null trackMeasurements means the user never chose, while an empty list counts as
        // chosen. A photo slot counts when it is mandatory and its url is missing or empty.
        return (!config.measurements.isNullOrEmpty() && user.trackMeasurements == null) ||
            config.photos.orEmpty().any { it.mandatory == true && user.photos?.get(it.key).isNullOrEmpty() }
    }

    private fun planCell(user: User, plan: PlanDetails): UserPurchasesCell {
        val expiry = user.planExpiry
        // The two dates are compared as strings in the same day pattern, so a plan that expires
        // today still counts as active.
        val expired = expiry != null && expiry < Date().format(PlanRepository.DAY_PATTERN)
        return UserPurchasesCell(
            planStatus = app.getString(if (expired) R.string.planExpired else R.string.planActive),
            planExpiry = DateHelper.formatDate(PlanRepository.DAY_PATTERN, "d MMM yyyy", expiry)?.let {
                app.getString(if (expired) R.string.planExpiredOn else R.string.planValidTill, it)
            },
            planName = plan.name,
            planType = plan.type
        )
    }

    private fun buildOnboarding() {
        val user = UserRepository.getCurrentUser()?.user ?: return
        val config = TrainerRepository.getTrainer()?.trainer?.appConfig?.obConfig ?: return
        // The measurement cells are built by the first run that finds both a user and a config.
        // Later user or trainer changes do not rebuild them, which keeps the unsaved switches.
        if (trackCells.isEmpty()) trackCells = config.measurements.orEmpty().mapNotNull { item ->
            val mandatory = item.mandatory == true
            // Items without a key are dropped, and a missing title falls back to the key.
            item.key?.let { key ->
                // Until the user has chosen, every measurement is on; a mandatory one always is.
                TrackMeasurementItemCell(key, item.title ?: key, mandatory, mandatory || user.trackMeasurements?.contains(key) != false)
            }
        }
        // The photo cells are rebuilt on every run, so a url stored by setPhoto shows on the next
        // user emission.
        val photos = config.photos.orEmpty().mapNotNull { item ->
            item.key?.let { key -> PhotoCell(PhotoDataModel(key, item.title ?: key, item.mandatory == true, user.photos?.get(key))) }
        }
        // The save button appears only when there are measurements to save.
        val save = if (trackCells.isEmpty()) emptyList() else listOf(SaveTracksCell())
        // The order is the measurements, then the photos, then the save button.
        onboardingLiveData.value = DataState.Success(trackCells + photos + save)
    }

    /** The BMI bands: below [below], with their label and tag colours (hex, light and dark style). */
    private enum class BmiBand(val below: Double, val label: Int, val color: String, val colorDark: String) {
        /**
         * Each bound is exclusive, so a BMI of exactly 18.5 falls in NORMAL.
         */
        UNDERWEIGHT(18.5, R.string.bmiUnderweight, "007AFF", "0A84FF"),
        NORMAL(25.0, R.string.bmiNormal, "248A3D", "30D158"),
        OVERWEIGHT(30.0, R.string.bmiOverweight, "C93400", "FF9F0A"),
        OBESE(Double.MAX_VALUE, R.string.bmiObese, "D70015", "FF453A")
    }

    private companion object {
        /**
         * Both factors convert a metric value into the imperial one that localValue shows.
         */
        const val INCHES_PER_CM = 1 / 2.54
        const val POUNDS_PER_KG = 2.20462
    }
}
