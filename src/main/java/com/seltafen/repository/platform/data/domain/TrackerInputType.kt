package com.seltafen.repository.platform.data.domain

import java.text.DecimalFormatSymbols

/** How a tracked value is entered: a whole number, a decimal (whole and fraction parts) or minutes and seconds. */
sealed class TrackerInputType {
    /** The default locale's decimal separator, which joins a decimal's whole and fraction parts. */
    val separator: Char
        get() = DecimalFormatSymbols.getInstance().decimalSeparator

    object Whole : TrackerInputType()

    object Decimal : TrackerInputType()

    object Duration : TrackerInputType()
}
