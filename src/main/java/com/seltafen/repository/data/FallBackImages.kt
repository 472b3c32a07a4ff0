package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model

/** A section of the trainer's AppConfig; the app reads none of its fields yet. */
class FallBackImages : Model()
