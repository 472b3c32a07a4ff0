package com.seltafen.repository.platform.data.domain

/** What an EMOM group's minute covers: one exercise, or a whole set of its exercises. */
enum class EMOM_TYPE {
    PER_EX,
    PER_SET
}
