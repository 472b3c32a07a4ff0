/*
 * Extension functions that turn a GroceryFoodCell into display text. getServingString builds a
 * serving description from quantity, serving name and a locally converted serving size. It records
 * each number it inserts, then gives those numbers a semibold font and dark text color in the
 * returned SpannableString.
 */
package com.seltafen.fitness.modules.grocery

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.res.ResourcesCompat

import com.seltafen.fitness.support.extension.addSeparator
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.utils.CustomTypefaceSpan
import com.seltafen.fitness.ui.R
import com.seltafen.repository.components.getUnitSystem
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.UnitSystem
import com.seltafen.repository.data.ConsumptionType

fun GroceryFoodCell.getTitle(): String {
    return food.name.trim().capitalize()
}

fun GroceryFoodCell.getServingString(context: Context): SpannableString {
    var (quantityIndex, quantityText, separator) = Triple(-1, "", "")
    val bullet: String = context.resources.getString(R.string.bullet)
    val serVal = mutableListOf<String>()
    // The quantity part appears only when quantity is positive and the selected type is not the
    // serving-size type. For example, quantity 2 with serving "cup" gives the formatted number, a
    // space and "cup".
    val servingQty = if (((quantity ?: 0.0) > 0) && (selectedType != ConsumptionType.SERVING_SIZE.value)) {
        val quantityString = quantity?.format(2)?.localeDouble()?.addSeparator()
        serVal.add(quantityString.toString())
        "$quantityString $serving"
    } else {
        ""
    }
    // A null servingSize gives 0.0, which leaves out the unit part below.
    val amount = servingSize?.localUnit(food.servingType ?: "") ?: 0.0
    val serUnit = if ((amount > 0) && (servingUnit != null)) {
        // The bullet separator is added only when a quantity part comes before the unit.
        separator = if (servingQty.isNotEmpty()) " $bullet " else ""
        val unit = (servingUnit?.localUnit()?.let { getUnitSystem(it) }).let {
            // Metric units show one decimal. Any other result, including an unit that could not be
            // resolved, shows two.
            if (it == UnitSystem.METRIC) {
                serVal.add(amount.format(1).localeDouble().addSeparator())
                amount.format(1).localeDouble().addSeparator()
            } else {
                serVal.add(amount.format(2).localeDouble().addSeparator())
                amount.format(2).localeDouble().addSeparator()
            }
        }
        "$servingQty$separator$unit ${servingUnit?.localUnit()}"
    } else {
        servingQty
    }

    quantityText =
        if (serUnit.isEmpty() && !serving.isNullOrEmpty()) {
            val quantityString = quantity?.format(2)?.localeDouble()?.addSeparator()
            quantityString?.let { serVal.add(it) }
            listOfNotNull(quantityString, serving).joinToString(" ")
        } else {
            serUnit
        }

    val spannable = SpannableString(quantityText)
    // If the font cannot be loaded, no spans are applied and the text stays plain.
    ResourcesCompat.getFont(context, R.font.semibold)?.let { font ->
        serVal.map { servingValue ->
            quantityIndex = quantityText.indexOf(servingValue)
            if (quantityIndex != -1) spannable.setSpan(CustomTypefaceSpan("", font), quantityIndex, quantityIndex + servingValue.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (quantityIndex != -1) spannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.text_dark)), quantityIndex, quantityIndex + servingValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return spannable
}
