/*
 * Builds rows for a list of grocery foods. GroceryFoodCell copies a FoodItem's food and serving
 * fields. GroceryFoodAdapter inflates item_grocery_food for each cell and fills its title and
 * serving views by position from a list fixed at construction.
 */
package com.seltafen.fitness.modules.grocery

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodItem

/** A food of a list with how much of it is taken, as [FoodItem] holds it. */
class GroceryFoodCell(
    val food: Food,
    val quantity: Double?,
    val selectedType: String?,
    val serving: String?,
    val servingSize: Double?,
    val servingUnit: String?
) : Cell {
    /**
     * A FoodItem without a food gets an empty Food(), so the cell's food is never null. The other
     * fields are copied as they are, nulls included.
     */
    constructor(item: FoodItem) :
        this(item.food ?: Food(), item.quantity, item.selectedType, item.serving, item.servingSize, item.servingUnit)
}

/** Lists grocery cells: each food's title over its serving text. */
class GroceryFoodAdapter(private val cells: List<GroceryFoodCell>) : RecyclerView.Adapter<GroceryFoodAdapter.Holder>() {
    /**
     * The holder keeps no view references, so onBindViewHolder looks the views up again on each
     * bind.
     */
    class Holder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_grocery_food, parent, false))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun getItemCount() = cells.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val cell = cells[position]
        // requireViewById throws if the inflated layout lacks the id.
        ViewCompat.requireViewById<TextView>(holder.itemView, R.id.tv_title).setContent(TextContent(cell.getTitle(), Appearance.list.title))
        // The serving text is built with the row's context, and the title with no context.
        ViewCompat.requireViewById<TextView>(holder.itemView, R.id.tv_serving)
            .setContent(TextContent(cell.getServingString(holder.itemView.context), Font.body.info, Colors.fg.gray))
    }
}
