/*
 * Draws one tab of the nutrition day screen: a date header above a food list, where subclasses
 * supply only the foods LiveData. The day is stored as fragment arguments by withDay and read back
 * on every access through the getters. Because of that, the arguments must be set before those
 * getters or onViewCreated run. Each time the foods LiveData emits, the list gets a fresh adapter.
 */
package com.seltafen.fitness.nutrition.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.grocery.GroceryFoodAdapter
import com.seltafen.fitness.modules.grocery.GroceryFoodCell
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.repository.core.PlanRepository

/** A tab of the nutrition day screen: the day's date over a list of foods as grocery cells. */
abstract class NutritionListFragment : Fragment(R.layout.fragment_nutrition_list) {
    /** The foods to list, from the arguments' day. */
    abstract fun foods(): LiveData<List<GroceryFoodCell>>

    /**
     * requireArguments throws when no arguments were set; a missing key gives an empty string.
     */
    val weekDocReference get() = requireArguments().getString(KEY_WEEK).orEmpty()
    val selectedDate get() = requireArguments().getString(KEY_DATE).orEmpty()
    /**
     * getInt returns 0 when the key is absent.
     */
    val dayIndex get() = requireArguments().getInt(KEY_DAY)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Colors.bg.primary)
        // formatDate gives null when selectedDate doesn't match DAY_PATTERN, including an empty
        // date, and the header is then left blank.
        ViewCompat.requireViewById<TextView>(view, R.id.tv_header).setContent(
            TextContent(DateHelper.formatDate(PlanRepository.DAY_PATTERN, "EEEE, d MMMM", selectedDate), Appearance.list.title)
        )
        val list = ViewCompat.requireViewById<RecyclerView>(view, R.id.rv_foods)
        list.layoutManager = LinearLayoutManager(context)
        // Observing through viewLifecycleOwner stops updates once the view is destroyed. In the
        // diary subclass each foods() call builds a new LiveData, so a recreated view loads the
        // foods again.
        foods().observe(viewLifecycleOwner) { list.adapter = GroceryFoodAdapter(it) }
    }

    companion object {
        const val KEY_WEEK = "weekDocReference"
        const val KEY_DATE = "selectedDate"
        const val KEY_DAY = "dayIndex"

        /**
         * The extra pairs are put after the three day keys, so a pair reusing one of those keys
         * replaces its value. apply returns the same fragment, typed as its subclass, for
         * chaining.
         */
        fun <F : Fragment> F.withDay(weekDocReference: String, selectedDate: String, dayIndex: Int, vararg more: Pair<String, Any?>) =
            apply { arguments = bundleOf(KEY_WEEK to weekDocReference, KEY_DATE to selectedDate, KEY_DAY to dayIndex, *more) }
    }
}
