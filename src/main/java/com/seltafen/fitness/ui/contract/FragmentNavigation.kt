package com.seltafen.fitness.ui.contract

/** Marks a screen that takes part in the app's fragment navigation. */
interface FragmentNavigation
