/*
 * Every Vimeo lookup answers "unavailable" without any network call: config lookups give a
 * Resource.Error, and the URL conversion gives null.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.data.vimeo.VimeoConfig

/** Vimeo's API, which can't be reached here: every lookup answers "not available". */
object VimeoRepository {
    private fun unavailable() = Resource.Error(IllegalStateException("Vimeo is not available"))

    /**
     * Each call returns a new LiveData that already holds the error, so observers receive it at
     * once.
     */
    fun getVimeoConfig(id: String): LiveData<Resource<VimeoConfig>> = MutableLiveData(unavailable())

    suspend fun getPlayableUrlFromSecureUrl(url: String): String? = null

    suspend fun getVimeoPlayableChromecastUrl(id: String): Resource<VimeoConfig> = unavailable()
}
