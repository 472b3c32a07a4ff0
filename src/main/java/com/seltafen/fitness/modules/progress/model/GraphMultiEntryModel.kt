package com.seltafen.fitness.modules.progress.model

/** One point of a chart: its [value], a second value drawn as a bar, and its day ("yyyyMMdd"). */
class GraphMultiEntryModel(val value: Double, val value2: Double?, val date: String?)
