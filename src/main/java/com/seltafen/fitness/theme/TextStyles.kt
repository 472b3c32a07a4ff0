/*
 * Defines the app's text styles as FontStyle values, grouped into nested objects by screen part,
 * plus TextContent builders for stats cards. Many part entries point at a Font entry, so changing
 * a Font value changes every part that reuses it. Each val is created once, the first time its
 * object is used.
 */
package com.seltafen.fitness.theme

import com.seltafen.fitness.R

/**
 * A font resource of 0 makes FontStyle.getTypeface return Typeface.DEFAULT. The other helpers name
 * font resources that are loaded once and cached by resource id.
 */
private fun regular(size: Float) = FontStyle(0, size)
private fun medium(size: Float) = FontStyle(R.font.medium, size)
private fun heavy(size: Float) = FontStyle(R.font.semibold, size)

/** The app's text styles. */
object Font {
    // The lowercase nested objects act as namespaces, read as Font.title.h20.
    object title {
        val h20 = heavy(20f)
        val h17 = heavy(17f)
        val bh40 = heavy(40f)
    }

    object button {
        val heavy = heavy(16f)
        val normal = medium(15f)
        val small = medium(14f)
        val light = regular(14f)
    }

    object body {
        val regular = regular(15f)
        val regular2 = regular(14f)
        val regularHeavy = heavy(15f)
        val info = regular(13f)
        val infoHeavy = heavy(13f)
    }

    object number {
        val sm = heavy(15f)
        val sm2 = heavy(17f)
        val md3 = heavy(22f)
        val mdUnit = medium(13f)
    }
}

/** The text styles of each kind of screen part. */
object Appearance {
    val badge = heavy(12f)
    val barTitle = Font.title.h17
    val barTitleUnselected = medium(17f)

    object detail {
        val title = Font.title.h20
        val body = Font.body.regular
        val feature = medium(15f)
        val featureNumber = Font.number.md3
        val info = Font.body.info
        val infoHeavy = Font.body.infoHeavy
        val uppercaseTitle = heavy(12f)
    }

    object explore {
        val title = heavy(28f)
    }

    object form {
        val title = Font.title.h17
        val label = Font.body.regular
        val labelHeavy = Font.body.regularHeavy
        val tag = heavy(12f)
        val unit = Font.number.mdUnit
    }

    object list {
        val title = heavy(16f)
        val cta = Font.button.normal
    }

    object plan {
        val subTitleHeavyFont = Font.body.infoHeavy
    }

    object profile {
        val profileInfo = Font.body.regular2
        val profileInfoHeavy = heavy(14f)
        val profileTag = heavy(12f)
        val planNameFont = Font.title.h17
        val planDatesFont = regular(12f)
        val planSubscriptionFont = medium(13f)
    }

    object sheet {
        val title = Font.title.h20
        val detail = Font.body.regular
    }
}

object WorkoutAppearance {
    object summary {
        val number = heavy(28f)
        val number2 = Font.number.md3
        val unit = Font.number.mdUnit
    }
}

object PageStyle {
    val homeSectionTitleFont = Font.title.h20
    val homeSectionTitleColor get() = Colors.fg.primary
}

object ButtonAppearance {
    /**
     * Primary and Floating share the same FontStyle instance.
     */
    enum class ButtonType(private val font: FontStyle) {
        Primary(Font.button.heavy),
        Unselected(Font.button.normal),
        Floating(Font.button.heavy);

        fun getFont() = font
    }
}

/** The stats cards' texts and charts. */
class StatsCardAppearance private constructor() {
    val cardTitleFont = Font.title.h17
    val tagFont = heavy(12f)
    val noDataPlaceholder = Font.body.info

    /**
     * infoAtts and subTitleAtts currently produce identical content.
     */
    fun infoAtts(text: String?) = TextContent(text, Font.body.info, Colors.fg.gray)
    fun subTitleAtts(text: String?) = TextContent(text, Font.body.info, Colors.fg.gray)
    fun subNumberAtts(text: String?) = TextContent(text, Font.number.sm2, Colors.fg.primary)
    fun subUnitAtts(text: String?) = TextContent(text, Font.number.mdUnit, Colors.fg.gray)
    /**
     * Unlike the fields, this builds a new FontStyle on each call; its typeface still comes from
     * the shared cache.
     */
    internal fun numberAtts(text: String?) = TextContent(text, heavy(28f), Colors.fg.primary)
    internal fun unitAtts(text: String?) = TextContent(text, Font.title.h17, Colors.fg.gray)

    companion object {
        val current = StatsCardAppearance()
        val graphLabelFont = regular(11f)
        // These getters read Colors on each access, so they follow theme changes, while
        // graphLabelFont stays fixed.
        val graphLabelColor get() = Colors.fg.gray
        val gridLineColor get() = Colors.strokes.regular
    }
}

/** The stats figure in this string: the part before [separator] as the number, the rest as its unit. */
fun String.getStatsNumberTextContent(separator: String): List<TextContent> {
    // For "72 kg" with separator " ", at is 2, giving the number "72" and the unit " kg", with the
    // separator kept in the unit. Without the separator, the whole string is the number and the
    // unit is empty. An empty separator matches at 0, which makes the whole string the unit.
    val at = indexOf(separator).takeIf { it >= 0 } ?: length
    return listOf(StatsCardAppearance.current.numberAtts(substring(0, at)), StatsCardAppearance.current.unitAtts(substring(at)))
}

/** As [getStatsNumberTextContent], in the smaller sub-figure styles. */
fun String.getStatsNumberSubTextContent(separator: String): List<TextContent> {
    // Splits the same way, so the same edge cases apply.
    val at = indexOf(separator).takeIf { it >= 0 } ?: length
    return listOf(StatsCardAppearance.current.subNumberAtts(substring(0, at)), StatsCardAppearance.current.subUnitAtts(substring(at)))
}
