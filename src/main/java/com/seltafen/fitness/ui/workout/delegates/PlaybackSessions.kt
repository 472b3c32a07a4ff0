package com.seltafen.fitness.ui.workout.delegates

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.repository.components.PlaybackSessionWrap
import com.seltafen.repository.data.PlaybackSessionState
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.CoroutineScope

/** Hears what a remote desktop playback session reports. */
interface IRDPlayerCallback

/** Hears what a Web Video Cast session reports. */
interface IWebVideoCastCallback

/** A workout video played on the user's desktop ("RD playback"). */
interface IRDPlaybackSession {
    fun endRemotePlaybackSession(disconnectWeb: Boolean)
    fun getRDCurrentPosition(): Long
    fun getRDCurrentState(): PlaybackSessionState
    fun getStateLiveData(): MutableLiveData<PlaybackSessionWrap?>
    fun isRDPlaybackRunning(): Boolean
    fun registerCallback(callback: IRDPlayerCallback)
    fun requestRDOnPause()
    fun requestRDOnResume()
    fun requestRDSessionPause()
    fun requestRDSessionPlay()
    fun requestRDSessionSeek(pos: Long)
    fun startRemotePlaybackSession(wrap: PlaybackSessionWrap): LiveData<PlaybackSessionWrap?>
}

/** A workout video cast through the Web Video Cast app. */
interface IWebVideoCastSession {
    fun endWVCSession()
    fun initWVCSession()
    fun isWebVideoCastRunning(): Boolean
    fun registerWVCCallback(callback: IWebVideoCastCallback)
}

/**
 * Stand-in for the remote desktop playback service, which can't be reached here: no session ever
 * connects, so a started session reports nothing and nothing runs.
 */
class RDPlaybackSessionImpl(app: Application, appPreference: AppPreference, scope: CoroutineScope) : IRDPlaybackSession {
    /**
     * The state starts empty and is only ever set back to null.
     */
    private val state = MutableLiveData<PlaybackSessionWrap?>(null)

    /**
     * postValue allows a call from any thread; observers then receive null.
     */
    override fun endRemotePlaybackSession(disconnectWeb: Boolean) = state.postValue(null)
    override fun getRDCurrentPosition(): Long = 0L
    override fun getRDCurrentState(): PlaybackSessionState = PlaybackSessionState.IDLE
    override fun getStateLiveData() = state
    override fun isRDPlaybackRunning(): Boolean = false
    override fun registerCallback(callback: IRDPlayerCallback) {}
    override fun requestRDOnPause() {}
    override fun requestRDOnResume() {}
    override fun requestRDSessionPause() {}
    override fun requestRDSessionPlay() {}
    override fun requestRDSessionSeek(pos: Long) {}
    /**
     * The wrap is ignored. This returns the same live data as getStateLiveData, which holds null.
     */
    override fun startRemotePlaybackSession(wrap: PlaybackSessionWrap): LiveData<PlaybackSessionWrap?> = state
}

/** Stand-in for the Web Video Cast app, which isn't here: never connected. */
class WebVideoCastSessionImpl(
    app: Application, appPreference: AppPreference, scope: CoroutineScope, subject: MutableLiveData<Any?>
) : IWebVideoCastSession {
    override fun endWVCSession() {}
    override fun initWVCSession() {}
    /**
     * Always false, and the other calls do nothing.
     */
    override fun isWebVideoCastRunning(): Boolean = false
    override fun registerWVCCallback(callback: IWebVideoCastCallback) {}
}
