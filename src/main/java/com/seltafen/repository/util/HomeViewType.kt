package com.seltafen.repository.util

/** The kinds of progress the home and progress screens sum up. */
enum class HomeViewType {
    WORKOUT
}
