/*
 * Checks how ColorConfig picks each colour from the app and trainer ThemeConfig maps passed to
 * TM.update: a trainer value beats the app's, an unset colour falls back to DefaultColors, a
 * missing dark colour takes the light one, and common_tint makes every tint the primary of the
 * current appearance. Each test calls the update first and builds ColorConfig after it, and
 * tearDown passes null for both and stops Koin so nothing carries into the next test.
 */
package com.seltafen.fitness.theme

import android.graphics.Color
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorConfigTest {
    /**
     * Colours go in as hex without the leading hash, since the asserts compare them with
     * parseColor of the same digits behind a #.
     */
    private fun theme(vararg colors: Pair<String, String>, appearance: String = "light", commonTint: Boolean = false) =
        ThemeConfig(mapOf("appearance" to appearance, "colors" to mapOf(*colors), "common_tint" to commonTint))

    @After
    fun tearDown() {
        TM.update(null, null)
        stopKoin()
    }

    @Test
    fun trainerColourWinsOverTheAppsAndDefaultsFillTheRest() {
        TM.update(app = theme("primary" to "112233", "wo" to "445566"), trainer = theme("primary" to "AA0000"))
        val colors = ColorConfig()

        assertEquals(Color.parseColor("#AA0000"), colors.common.primary)
        assertEquals(Color.parseColor("#445566"), colors.tints.workout)
        assertEquals(DefaultColors.blue, colors.tints.water)
    }

    @Test
    fun missingDarkColourTakesTheLightOne() {
        TM.update(null, theme("wo" to "00AA00", "mlDark" to "003300", appearance = "dark"))
        val colors = ColorConfig()

        assertEquals(Theme.Style.Dark, Theme.style)
        assertEquals(Color.parseColor("#00AA00"), colors.tints.workout)
        assertEquals(Color.parseColor("#003300"), colors.tints.meal)
    }

    @Test
    fun commonTintTurnsEveryTintIntoThePrimary() {
        val colors = listOf("primary" to "0000AA", "primaryDark" to "000055", "wo" to "00AA00").toTypedArray()
        TM.update(null, theme(*colors, commonTint = true))
        val light = ColorConfig()
        assertEquals(Color.parseColor("#0000AA"), light.tints.workout)
        assertEquals(Color.parseColor("#0000AA"), light.tints.water)

        TM.update(null, theme(*colors, appearance = "dark", commonTint = true))
        // With dark appearance the tint follows primaryDark, 000055, instead of primary.
        assertEquals(Color.parseColor("#000055"), ColorConfig().tints.workout)
    }
}
