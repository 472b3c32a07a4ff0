package com.seltafen.fitness.ui.sequencelayout

import com.seltafen.fitness.support.extension.dpToPixels

/** These dp in pixels. */
fun Int.toPx(): Int = dpToPixels()
