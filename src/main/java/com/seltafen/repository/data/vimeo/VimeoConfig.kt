package com.seltafen.repository.data.vimeo

/** A Vimeo video's playback config: its DASH stream url. */
class VimeoConfig(val dash: String?)
