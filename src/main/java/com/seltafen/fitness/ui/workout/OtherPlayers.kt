package com.seltafen.fitness.ui.workout

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.seltafen.repository.prefs.AppPreference

/** The cardio player, not part of this app: the settings sheet's parent when it hosts it; nothing plays. */
class LiveCardioFragment : Fragment() {
    fun onResumeExercise() {}
}

/** The cardio player's view model, not part of this app: the shared workout settings only. */
class LiveCardioViewModel(app: Application, appPreference: AppPreference) : BaseWorkoutViewModel(app, appPreference) {
    class PrefViewModelFactory(private val mApplication: Application, private val appPreference: AppPreference) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LiveCardioViewModel(mApplication, appPreference) as T
    }
}

/** The single-video player, not part of this app: the settings sheet's parent when it hosts it; nothing plays. */
class SingleVideoFragment : Fragment() {
    fun requestResume() {}
}
