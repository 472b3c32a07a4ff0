/*
 * Each invocation returns a new empty ArrayList of cells, typed as List.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import com.seltafen.fitness.ui.cell.Cell

internal object CellListInitializer : Function0<List<Cell>> {
    override fun invoke() = ArrayList<Cell>()
}
