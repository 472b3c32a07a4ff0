package com.seltafen.fitness.modules.profile.utils

import android.content.Context
import androidx.annotation.StringRes
import com.seltafen.fitness.extension.keyToString as trainerString

/** The same as [com.seltafen.fitness.extension.keyToString]. */
fun keyToString(context: Context, key: String, @StringRes res: Int = 0): String = context.trainerString(key, res)
