package com.seltafen.fitness.ui.cell

/** An item of a list screen, drawn by the adapter delegate for its type. */
interface Cell
