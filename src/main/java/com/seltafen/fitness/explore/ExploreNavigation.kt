package com.seltafen.fitness.explore

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.seltafen.fitness.modules.explore.ExploreImageItemCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.explore.ExplorePillCell
import com.seltafen.fitness.modules.explore.ExploreSkipCell
import com.seltafen.fitness.ui.workout.WorkoutActivity
import com.seltafen.repository.data.ExploreEntryType

/** Opens what an explore item points at, by its type. */
fun Context.openExploreItem(item: ExploreItemCell) {
    val url = when (item) {
        is ExploreImageItemCell -> item.url
        is ExplorePillCell -> item.url
        is ExploreSkipCell -> item.url
        else -> null
    }
    when (ExploreEntryType.values().firstOrNull { it.value == item.type }) {
        ExploreEntryType.URL -> if (!url.isNullOrEmpty()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        ExploreEntryType.WORKOUTS -> startActivity(WorkoutActivity.intent(this, item.id))
        // The other types have no screen in the app yet.
        else -> Unit
    }
}
