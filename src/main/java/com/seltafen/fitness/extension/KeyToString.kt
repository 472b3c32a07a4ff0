package com.seltafen.fitness.extension

import android.content.Context
import androidx.annotation.StringRes
import com.seltafen.repository.core.TrainerRepository

/**
 * The text for [key]: the trainer's own (AppConfig `strings_config`) when it has one, else the
 * string [res], else the key itself.
 */
fun Context.keyToString(key: String, @StringRes res: Int = 0): String =
    TrainerRepository.trainer?.trainer?.appConfig?.stringsConfig?.get(key)
        ?: if (res != 0) getString(res) else key

/**
 * Both functions would compile to keyToString(Context, String, int) on the JVM. This name keeps
 * the two signatures apart.
 */
@JvmName("keyToStringFor")
fun keyToString(context: Context, key: String, @StringRes res: Int = 0): String = context.keyToString(key, res)
