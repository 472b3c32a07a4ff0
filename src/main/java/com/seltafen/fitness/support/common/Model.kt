package com.seltafen.fitness.support.common

/** Base of the app's server-backed data classes. */
open class Model
