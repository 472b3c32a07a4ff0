/*
 * Backs a screen for editing the per-set log values of one exercise in one workout group of a day
 * record, with optional switching between that exercise and its alternates. setUp resolves the
 * exercise. initDayWise then gets the day record, either from the repository's local copy during a
 * live workout or from an observed repository lookup. onDayWiseWrap copies that record into
 * savedDayWiseState and builds the editable log list, held in localExerciseLogState under the key
 * from logKey; the edit methods change that list and postUpdate turns it into UI cells. save
 * merges the list back into the copied record and passes it to the repositories, so setUp must run
 * before anything else has effect.
 */
package com.seltafen.fitness.ui.workout

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.SaveTracksCell
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.MAX_REPS
import com.seltafen.fitness.modules.workout.RepWeightEditCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.ExerciseData
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutDayWise
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.data.WorkoutSetType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RepWeightEditViewModel(val app: Application) : BaseScopeViewModel(app) {

    /**
     * The exercise being edited, pairing its group meta with its cached exercise data; most
     * methods return early while it is null.
     */
    internal var primaryExerciseData: ExerciseData? = null
    /**
     * Working copy of the day record, whose log map is detached from the source by a JSON round
     * trip; save writes into and persists this object.
     */
    private var savedDayWiseState: WorkoutDayWiseWrap? = null

    private var selectedGroupIndex: Int? = null
    private var isDuringLiveWorkout = false

    /**
     * Which occurrence of the selected exercise within its group is meant, counted among group
     * entries with the same refPath; 0 also keeps the log key free of a suffix.
     */
    private var selectedExerciseIndex: Int = 0
    private var workout: Workout? = null
    private var dayId: String? = null
    private val DEFAULT_REP = 10
    private val DEFAULT_DURATION = 5 * 60
    private val DEFAULT_WEIGHT = 10.0
    private val stateCells = ArrayList<Cell>()

    /**
     * Log key paired with the mutable set list being edited; built once by initLocalState and then
     * reused, so edits survive later calls.
     */
    private var localExerciseLogState: Pair<String, MutableList<WorkoutLog>>? = null

    /**
     * Picker choice shown in the title cell: the primary exercise, one alternate, or
     * differentAltSpinnerCell when sets use mixed exercises.
     */
    private var localAltPickerState: LogExerciseSpinnerCell? = null
    /**
     * Exercises the sets may be logged as, filled in setUp and onDayWiseWrap; empty means no
     * picker is shown.
     */
    internal val alternateExercises = mutableListOf<ExerciseData>()
    /**
     * Zero-based set index chosen for deletion, or -1 when none is marked.
     */
    private var indexSelectedForDeletion = -1
    /**
     * Single shared instance, so postUpdate can detect the mixed-exercise choice by comparing
     * against it.
     */
    private val differentAltSpinnerCell = LogExerciseSpinnerCell(
        "different_exercises", app.getString(R.string.differentAlternates)
    )

    /**
     * Holds the repository lookup as a source so its result callback runs while this LiveData is
     * observed.
     */
    val dayMediatorLiveData = MediatorLiveData<WorkoutDayWiseWrap>()
    val exerciseNameLiveData = MediatorLiveData<String>()
    val dayWiseLiveData = MutableLiveData<WorkoutDayWiseWrap>()
    val stateCellsLiveData = MutableLiveData<List<Cell>>()

    /**
     * Builds the log map key for this exercise slot, e.g. refPath "ex/a", group 2, index 0 gives
     * "ex/a:group2", and index 1 gives "ex/a:group2:1".
     */
    private fun logKey(): String {
        var key = primaryExerciseData?.exMeta?.refPath + ":group" + selectedGroupIndex
        if (selectedExerciseIndex > 0)
            key += ":" + selectedExerciseIndex
        return key
    }

    /**
     * Stores the selection and resolves the exercise meta and cached exercise data, returning
     * early without building anything when either cannot be found.
     */
    fun setUp(
        wo: Workout,
        dayId: String?,
        selectedExercise: String,
        selectedGroupIndex: Int,
        exIndexInGroup: Int,
        isDuringLiveWorkout: Boolean
    ) {
        this.selectedGroupIndex = selectedGroupIndex
        this.selectedExerciseIndex = exIndexInGroup
        workout = wo
        this.dayId = dayId
        this.isDuringLiveWorkout = isDuringLiveWorkout

        // The group entries are filtered by refPath before indexing, so exIndexInGroup picks among
        // repeats of this exercise, not a position in the whole group.
        val exerciseMeta = wo.wOGroups?.getOrNull(selectedGroupIndex)
            ?.exerciseMetaList?.filter { it.refPath == selectedExercise }
            ?.getOrNull(selectedExerciseIndex) ?: return
        val exerciseWrap = ExerciseRepository.getCachedData(selectedExercise) ?: return

        primaryExerciseData = ExerciseData(exerciseMeta, exerciseWrap)

        launch(Dispatchers.Main) {
            // The exercise and its alternates, the exercise first, that the sets can be logged as
            if (!exerciseMeta.alternatesList.isNullOrEmpty()) alternateExercises.addAll(ExerciseRepository.getAlternates(exerciseMeta, exerciseWrap, true))
            // Runs after the alternates are added so onDayWiseWrap sees them when it merges
            // alternates found in the log.
            initDayWise(wo)
        }
    }

    /**
     * Chooses where the day record comes from and forwards it to onDayWiseWrap; the record id
     * joins day id, workout id, workout type and plan id, with "free" when no plan is active.
     */
    internal fun initDayWise(workout: Workout) {

        val planId = PlanRepository.getActivePlan()?.id ?: "free"
        val dayWiseId =
            "${dayId}:${workout.id}:${HomeDataUtils.WorkoutTypes.WORKOUT.value}:${planId}"

        // During a live workout the repository's local copy is used directly, and nothing happens
        // if there is none.
        if (isDuringLiveWorkout) {
            val wrap = WorkoutDayWiseRepository.getLocalCopy()
            if (wrap != null)
                onDayWiseWrap(planId, wrap.id, wrap.remotePath, wrap.dayWise)
        } else {
            dayMediatorLiveData.addSource(
                WorkoutDayWiseRepository.getWorkoutDayWiseById(
                    dayWiseId
                )
            ) { res ->
                if (res.isSuccessful) {
                    val wrapSuccess = res.data()
                    if (wrapSuccess != null)
                        onDayWiseWrap(
                            planId,
                            wrapSuccess.id,
                            wrapSuccess.remotePath,
                            wrapSuccess.dayWise
                        )
                } else {
                    // A failed lookup falls back to a fresh empty record with the same id, so
                    // editing can still proceed and save creates it.
                    val wrap =
                        WorkoutDayWiseWrap.make(
                            dayWiseId
                        )
                    onDayWiseWrap(planId, wrap.id, wrap.remotePath, wrap.dayWise)
                }
                // Published after every lookup result, success or not.
                dayWiseLiveData.postValue(WorkoutDayWiseRepository.getLocalCopy())
            }
        }

    }

    /**
     * Prepares savedDayWiseState from the given record, then on a coroutine merges alternates seen
     * in the log, builds the local set list and posts the cells.
     */
    internal fun onDayWiseWrap(
        planId: String,
        dayWiseId: String?,
        path: String?,
        dayWise: WorkoutDayWise
    ) {
        dump("onDayWiseWrap called $dayWiseId $path")
        val primaryEx = primaryExerciseData ?: return

        // Serialising the log to JSON and parsing it back gives new WorkoutLog objects, so edits
        // to the working copy do not alter the passed record's log.
        val type = object : TypeToken<HashMap<String, ArrayList<WorkoutLog>>>() {}.type
        val map = Gson().fromJson<HashMap<String, ArrayList<WorkoutLog>>>(
            Gson().toJson(dayWise.log), type
        )

        savedDayWiseState = WorkoutDayWiseWrap(dayWiseId, path, dayWise.copy().apply {
            log = map
        })
        // Identity fields are overwritten so the saved record always carries this day, workout,
        // plan and type.
        savedDayWiseState!!.dayWise.workoutId = "${dayId}:${workout?.id}"
        savedDayWiseState!!.dayWise.plan_id = planId
        savedDayWiseState!!.dayWise.type = HomeDataUtils.WorkoutTypes.WORKOUT.value

        launch {
            val key = logKey()
            // Exercise ids already logged under this slot other than the primary one; they are the
            // alternates a previous save used.
            val altList = dayWise.log?.get(key)?.mapNotNull {
                it.eid
            }?.filter { it != primaryEx.exWrap.id } ?: emptyList()

            // Only ids missing from the known alternates are fetched, so alternates from setUp are
            // not added twice.
            val exIds = altList.toSet() - alternateExercises.map { it.exWrap.id }.toSet()
            val copy = mutableListOf<ExerciseData>()

            // Any id not in the exercise cache sets loadDataLD to true, and it is set back to
            // false after the fetch loop.
            if (!ExerciseRepository.areExIdsCached(exIds.toList())) {
                loadDataLD.postValue(true)
            }


            exIds.forEach { eid ->
                ExerciseRepository.getDocument(eid) { exerciseWrap ->
                    if (exerciseWrap != null)
                        // Fetched alternates reuse the primary exercise's group meta, since they
                        // fill the same slot in the group.
                        copy.add(ExerciseData(primaryEx.exMeta, exerciseWrap))
                }
            }


            loadDataLD.postValue(false)
            // Alternates found only in the log follow the exercise, as with an alternates list
            if (alternateExercises.isEmpty() && copy.isNotEmpty()) alternateExercises.add(primaryEx)
            alternateExercises.addAll(copy)
            initLocalState()
            postUpdate()
        }

    }

    /**
     * Start value of the primary tracker for a set, e.g. a stored 0 becomes the tracker's local
     * default, and the result is converted to the server unit when the tracker has a converter.
     */
    private fun primaryValue(exMeta: ExerciseMeta, exId: String, index: Int = 0): Double {
        val exTracker = ExTracker.getExTrackerPrimary(app, exMeta)
        val v = exTracker.getPrimaryValue(exId, index, logKey())
        var startValue = v.ifZero { exTracker.getLocalDefaultValue() }

        // 9999 is a placeholder rep count; replace it with the tracker's local default
        if (exTracker is ExTracker.Reps && startValue == MAX_REPS) {
            startValue = exTracker.getLocalDefaultValue()
        }
        return exTracker.toServerValue?.let { it(startValue) } ?: startValue
    }

    /**
     * Same as primaryValue for the secondary tracker; an exercise without one yields 0.0.
     */
    private fun secondaryValue(exMeta: ExerciseMeta, exId: String, index: Int = 0): Double {
        val exTracker = ExTracker.getExTrackerSecondary(app, exMeta)
        val v = exTracker?.getSecondaryValue(exId, index, logKey())
        val d = v.ifZero { exTracker?.getLocalDefaultValue() ?: 0.0 }

        return exTracker?.toServerValue?.let { it(d) } ?: d
    }

    /**
     * One completed log per set, each seeded with that set's start values; set numbers passed to
     * the trackers start at 1.
     */
    private fun defaultWorkoutLogs(exData: ExerciseData, setCount: Int): java.util.ArrayList<WorkoutLog> {
        val exMeta = exData.exMeta

        val array = arrayListOf<WorkoutLog>()
        for (k in 0 until setCount) {
            //value1 -> primary
            //value2 -> secondary
            val startValue = primaryValue(exMeta, exData.exWrap.id, k + 1)
            val secondValue = secondaryValue(exMeta, exData.exWrap.id, k + 1)

            array.add(
                WorkoutLog(
                    completed = true,
                    ref_type = ExTracker.getLogTrackerKey(exMeta),
                    value1 = startValue,
                    value2 = secondValue,
                    eid = exData.exWrap.id,
                    name = exData.exWrap.exDetail.nameLocalized
                )
            )
        }
        return array
    }

    /**
     * Builds the editable set list once from the saved log, seeds default sets when it is empty,
     * and chooses the picker state from which exercises the sets use.
     */
    private fun initLocalState() {
        val primaryEx = primaryExerciseData ?: return
        val groupIndex = selectedGroupIndex ?: return
        val group = workout?.wOGroups
            ?.getOrNull(groupIndex) ?: return

        // An AMRAP group always gets one set; a non-AMRAP group without a set count stops the
        // setup here.
        val setCount = if (group.type == WorkoutSetType.AMRAP.value) 1
        else group.sets() ?: return

        if (localExerciseLogState == null) {
            val key = logKey()

            val list = savedDayWiseState?.dayWise?.log?.get(key)?.toMutableList() ?: arrayListOf()
            //indexed logs need to populate defaults before ui
            list.forEachIndexed { index, it ->
                val refType = it.ref_type?.split("_w_") ?: return@forEachIndexed
                val v1Id = refType.getOrNull(0) ?: return@forEachIndexed
                val v2Id = refType.getOrNull(1)

                val primary = ExTracker.getTrackerType(app, v1Id, primaryEx.exMeta)
                val secondary = v2Id?.let { ExTracker.getTrackerType(app, it, primaryEx.exMeta) }

                val v1 = it.value1 ?: 0.0
                val v2 = it.value2 ?: 0.0

                // A zero value1 falls back to the older duration or value fields; only if that is
                // still zero is the tracker asked for a stored value.
                var primaryValue = if (v1 == 0.0) {
                    if (primary is ExTracker.Duration) it.duration else it.value.toDouble()
                } else v1

                // The weight field is the fallback for a zero value2; value2 is refilled only when
                // the ref_type names a secondary tracker.
                var secondaryValue = if (v2 == 0.0) it.weight else v2

                if (primaryValue == 0.0) {
                    it.value1 = primary.getPrimaryValue(it.eid, index + 1, logKey())?.let { v -> primary.toServerValue?.invoke(v) ?: v }
                }
                if (secondaryValue == 0.0 && v2Id != null) {
                    it.value2 = secondary?.getSecondaryValue(it.eid, index + 1, logKey())?.let { v -> secondary?.toServerValue?.invoke(v) ?: v }
                }
            }

            localExerciseLogState = Pair(
                logKey(),
                list
            )
        }

        // Set ids are collected before defaults are added, so an empty log yields no ids and the
        // picker shows the primary exercise.
        val loggedExerciseList = localExerciseLogState?.second ?: return

        //get unique exercise ids
        val ids = loggedExerciseList.map { it.eid ?: primaryEx.exWrap.id }.toSet()

        if (loggedExerciseList.isEmpty()) {
            //add default sets based on exercise info
            val defaultLogs = defaultWorkoutLogs(primaryEx, setCount)
            localExerciseLogState?.second?.clear()
            localExerciseLogState?.second?.addAll(defaultLogs)
        }

        // No alternates means no picker cell, and localAltPickerState keeps its previous value.
        val logExercisePickerCell = if (alternateExercises.isEmpty()) null else {
            if (ids.isEmpty() || ids.size == 1 && ids.first() == primaryEx.exWrap.id) {
                LogExerciseSpinnerCell(
                    primaryEx.exWrap.id,
                    primaryEx.exWrap.exDetail.nameLocalized ?: "N/A"
                )
            } else if (ids.size == 1) {
                val id = ids.first()
                val altEx = alternateExercises.firstOrNull { it.exWrap.id == id }
                LogExerciseSpinnerCell(
                    id,
                    altEx?.exWrap?.exDetail?.nameLocalized ?: "N/A"
                )
            } else {
                // Several different exercises across the sets show the mixed choice.
                differentAltSpinnerCell
            }
        }

        if (logExercisePickerCell != null) localAltPickerState = logExercisePickerCell
    }

    /**
     * Writes one edited cell back into its log, converting local values to server values; setIndex
     * is 1-based, and no repost is made.
     */
    private fun updateStateValues(cell: RepWeightEditCell) {
        val workoutLogs = localExerciseLogState?.second ?: return

        val workoutLog = workoutLogs.getOrNull(cell.setIndex - 1) ?: return

        workoutLog.apply {
            value1 = cell.primaryToServerValue?.let { it(cell.primaryValue) } ?: cell.primaryValue
            value2 = cell.secondaryToServerValue?.let { it(cell.secondaryValue) } ?: cell.secondaryValue
        }
    }

    /**
     * Switches one set to the alternate chosen on its cell and resets its values to that
     * alternate's start values for that set number.
     */
    private fun setLogWithSelectedAlt(cell: RepWeightEditCell) {
        val altSelected = cell.selectedAltExercise!!

        val workoutLogs = localExerciseLogState?.second ?: return

        val log = workoutLogs[cell.setIndex - 1]

        log.run {
            value1 = primaryValue(altSelected.exMeta, altSelected.exWrap.id, cell.setIndex)
            value2 = secondaryValue(altSelected.exMeta, altSelected.exWrap.id, cell.setIndex)
            eid = altSelected.exWrap.id
            name = altSelected.exWrap.exDetail.nameLocalized
            ref_type = ExTracker.getLogTrackerKey(altSelected.exMeta)
        }
    }

    /**
     * Rebuilds the whole cell list from the current set list: an optional title picker, one row
     * per set, then the add-set and save cells, all carrying the deletion flag.
     */
    private fun postUpdate() {
        val primaryEx = primaryExerciseData ?: return
        val workoutLogs = localExerciseLogState?.second ?: return
        val groupIndex = selectedGroupIndex ?: return
        val currentGroupType = workout?.wOGroups?.getOrNull(groupIndex)?.type

        if (alternateExercises.isNotEmpty()) {
            // With alternates the title is generic, since sets may use different exercises.
            exerciseNameLiveData.postValue(app.getString(R.string.exerciseLogTitle))
        } else {
            exerciseNameLiveData.postValue(primaryEx.exWrap.exDetail.nameLocalized)
        }

        val markedForDeletion = indexSelectedForDeletion > -1
        stateCells.clear()

        // The picker options are every alternate followed by the mixed choice.
        if (localAltPickerState != null && alternateExercises.isNotEmpty()) {
            val alternatePickers = alternateExercises.map {
                LogExerciseSpinnerCell(
                    it.exWrap.id, it.exWrap.exDetail.nameLocalized ?: "N/A"
                )
            }.toMutableList()

            if (alternatePickers.isNotEmpty())
                alternatePickers.add(differentAltSpinnerCell)

            stateCells.add(
                RepWeightExerciseTitleCell(
                    alternatePickers, localAltPickerState ?: alternatePickers.first(), markedForDeletion
                )
            )
        }

        // Logs without a ref_type produce no row, but rows keep the index of their log so setIndex
        // still matches the list position plus one.
        stateCells.addAll(workoutLogs.mapIndexedNotNull { index, log ->

            val refType = log.ref_type ?: return@mapIndexedNotNull null
            val v1Id = refType.split("_w_").getOrNull(0) ?: return@mapIndexedNotNull null
            val v2Id = refType.split("_w_").getOrNull(1)

            val primary = ExTracker.getTrackerType(app, v1Id)
            val secondary = v2Id?.let { ExTracker.getTrackerType(app, it) }

            val v1 = log.value1 ?: 0.0
            val v2 = log.value2 ?: 0.0

            var primaryValue = if (v1 == 0.0) {
                if (primary is ExTracker.Duration) log.duration else log.value.toDouble()
            } else v1

            //Convert to local before setting to editText
            primaryValue = primary.converter?.let { it(primaryValue) } ?: primaryValue

            var secondaryValue = if (v2 == 0.0) log.weight else v2

            //Convert to local before setting to editText
            secondaryValue = secondary?.converter?.let { it(secondaryValue) } ?: secondaryValue

            RepWeightEditCell(
                //key may be stored in ex meta and should be used
                refType = log.ref_type ?: primaryEx.exMeta.ref_type!!,
                groupType = currentGroupType,
                setIndex = index + 1,
                primaryValue,
                primary.trackerInputType,
                primary.unit,
                primaryToServerValue = primary.toServerValue,
                primaryFormatter = primary.formatter,
                primaryNumberInput = Pair(primary.valueNumberInput, primary.subValueNumberInput),
                secondaryValue,
                secondary?.trackerInputType,
                secondary?.unit,
                secondaryToServerValue = secondary?.toServerValue,
                secondaryFormatter = secondary?.formatter,
                secondaryNumberInput = Pair(secondary?.valueNumberInput, secondary?.subValueNumberInput),
                localAltPickerState == differentAltSpinnerCell,
                alternateExercises,
                //fall back to the first alternate if the logged exercise is not found
                selectedAltExercise = alternateExercises.firstOrNull { it.exWrap.id == log.eid }
                    ?: alternateExercises.firstOrNull(),
                markedForDeletion = indexSelectedForDeletion == index, markedForDeletion
            )
        })

        // The add-set cell and the save cell always come last, after all set rows.
        stateCells.add(
            ExerciseRepsAddNewCell(markedForDeletion)
        )

        stateCells.add(SaveTracksCell(markedForDeletion))

        // stateCells is cleared and refilled on each call, and that same list object is posted.
        stateCellsLiveData.postValue(stateCells)
    }

    /**
     * Appends a set for the exercise currently chosen in the picker, or the primary exercise when
     * the choice is the mixed option or matches no alternate.
     */
    fun onAddSet() {
        var primaryEx = primaryExerciseData ?: return

        localAltPickerState?.apply {
            if(localAltPickerState?.id != primaryEx.exWrap.id) {
                val alternate =
                    alternateExercises.firstOrNull { it.exWrap.id == localAltPickerState?.id }
                if (alternate != null) {
                    primaryEx = alternate
                }
            }

        }

        val workoutLogs = localExerciseLogState?.second ?: return

        // The new set's number is the list size plus one, e.g. three sets give defaults for set 4.
        val v1 = primaryValue(primaryEx.exMeta, primaryEx.exWrap.id, workoutLogs.size + 1)
        val v2= secondaryValue(primaryEx.exMeta,primaryEx.exWrap.id,workoutLogs.size+1)

        workoutLogs.add(
            WorkoutLog(
                completed = true,
                ref_type = ExTracker.getLogTrackerKey(primaryEx.exMeta),
                value1 = v1,
                value2 = v2,
                eid = primaryEx.exWrap.id,
                name = primaryEx.exWrap.exDetail.nameLocalized
            )
        )
        postUpdate()
    }

    /**
     * Recomputes the record's completed count, e.g. an AMRAP group with 2 of 3 logs completed
     * counts 1, while a normal group counts 2.
     */
    private fun syncCompleted(dayWiseWrap: WorkoutDayWiseWrap) {
        val dayLog = dayWiseWrap.dayWise.log ?: return
        var completed = 0
        dayLog.forEach { (key, logs) ->
            completed += run {
                if (groupOf(key)?.type == WorkoutSetType.AMRAP.value) {
                    if (logs.any { it.completed }) 1 else 0
                } else {
                    logs.count { it.completed }
                }
            }
        }
        dayWiseWrap.dayWise.completed = completed
    }

    /**
     * Maps a log key to its group, e.g. "ex/a:group2:1" gives "group2", then 2; a non-number gives
     * -1 and so no group.
     */
    private fun groupOf(key: String): WOGroup? {
        return key.split(":")[1].replace("group", "")
            .toSafeInt(-1).let { if (it == -1) null else workout?.wOGroups?.getOrNull(it) }
    }

    /**
     * Stores a copy of the edited set list under its key in the working record, then persists the
     * record and any aggregate built from it.
     */
    fun save() {

        val wrapState = savedDayWiseState ?: return
        val exerciseLogState = localExerciseLogState ?: return

        if (wrapState.dayWise.log == null) {
            wrapState.dayWise.log = HashMap()
        }
        wrapState.dayWise.log?.put(exerciseLogState.first, ArrayList<WorkoutLog>().apply {
            addAll(exerciseLogState.second)
        })

        // Only a live workout refreshes the completed count and replaces the repository's local
        // copy.
        if(isDuringLiveWorkout) {
            syncCompleted(wrapState)
            WorkoutDayWiseRepository.setLocalCopy(wrapState)
        }

        WorkoutDayWiseRepository.updateDayWise(wrapState)
        WorkoutDayWiseRepository.updateAppInfo(wrapState)
        val aggregateWrap = WorkoutUtils.populateExerciseAggregate(app, wrapState)
        if (aggregateWrap != null) {
            AggregateRepository.update(aggregateWrap)
        }
    }

    /**
     * Applies a picker choice to all sets: the mixed choice resets sets to the primary exercise,
     * any other choice to that alternate, each with fresh defaults.
     */
    fun onAltChangeDefault(cell: RepWeightExerciseTitleCell) {
        if (localAltPickerState == cell.selectedAlt) return

        // The choice is stored before the early returns below, so it is kept even when the sets
        // are not rebuilt.
        localAltPickerState = cell.selectedAlt

        val selectedId = if (cell.selectedAlt.id == differentAltSpinnerCell.id) {
            val primaryEx = primaryExerciseData ?: return
            primaryEx.exWrap.id
        } else cell.selectedAlt.id

        val groupIndex = selectedGroupIndex ?: return
        val setCount = workout?.wOGroups
            ?.getOrNull(groupIndex)?.run {
                if (type == WorkoutSetType.AMRAP.value) 1 else sets()
            } ?: return

        val selected = alternateExercises.firstOrNull { it.exWrap.id == selectedId }
        if (selected != null) {
            val defaultLogs = defaultWorkoutLogs(selected, setCount)
            localExerciseLogState?.second?.clear()
            localExerciseLogState?.second?.addAll(defaultLogs)
            postUpdate()
        }
    }

    /**
     * Removes the set marked by onSetDelete, then clears the mark and reposts the cells.
     */
    fun deleteSet() {
        val workoutLogs = localExerciseLogState?.second ?: return
        workoutLogs.removeAt(indexSelectedForDeletion)
        unMarkDeletion()
    }

    fun isMarkedForDeletion(): Boolean {
        return indexSelectedForDeletion > -1
    }

    fun unMarkDeletion() {
        indexSelectedForDeletion = -1
        postUpdate()
    }

    fun onAltChangePerSet(cell: RepWeightEditCell) {
        setLogWithSelectedAlt(cell)
        postUpdate()
    }

    fun onLogValueChange(cell: RepWeightEditCell) {
        updateStateValues(cell)
    }

    /**
     * Only marks the set; deleteSet or unMarkDeletion must follow to remove it or cancel.
     */
    fun onSetDelete(cell: RepWeightEditCell) {
        indexSelectedForDeletion = cell.setIndex - 1
        postUpdate()
    }
}
