/*
 * Pins the parsing rules of the data models on hand-built maps: how ThemeConfig resolves
 * appearances, colours, templates and layout; how FDDashStuff and the workout aggregates drop or
 * default bad entries; and how ExploreConfig and ExploreDataItem choose locales, pack rules,
 * equality and display defaults.
 */
package com.seltafen.repository

import com.seltafen.repository.data.*
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateODWorkout
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateODWorkoutMeta
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.platform.data.domain.trainer.FDDashStuff
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ParsingRulesTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun themeConfig() {
        // "auto" takes the second argument, "dark"; hex "FF5722" gains full alpha as 0xFFFF5722,
        // and the bad "zz" keeps its key with a null colour.
        val auto = ThemeConfig(mapOf("appearance" to "auto", "wo_appearance" to "auto", "template" to "silbe",
            "colors" to mapOf("primary" to "FF5722", "bad" to "zz"), "layout" to mapOf("bb_light" to true, "cardCorner" to 8)), "dark")
        assertEquals(listOf("dark", "dark"), listOf(auto.appearance, auto.woAppearance))
        assertEquals(mapOf("primary" to 0xFFFF5722.toInt(), "bad" to null), auto.colors?.map)
        assertTrue(auto.template.isLogoCentered())
        // Only bb_light is given, yet cardShadow still comes out true, and the Int cardCorner 8
        // reads as 8.0.
        assertTrue(auto.layout.lightBlurButton && auto.layout.cardShadow && !auto.layout.homeLogoEnabled)
        assertEquals(8.0, auto.layout.cardCorner)

        // With no second argument "auto" stays as it is, woAppearance defaults to "dark" and an
        // unknown template gives the shared Default.
        val plain = ThemeConfig(mapOf("appearance" to "auto", "template" to "other"))
        assertEquals(listOf("auto", "dark"), listOf(plain.appearance, plain.woAppearance))
        assertSame(ThemeConfig.Template.Default, plain.template)
        assertNull(plain.colors ?: plain.images.toolbarImage ?: plain.layout.cardCorner)

        // The two-map form reads colours from the first map and defaults appearance to "light".
        val raw = ThemeConfig(mapOf("primary" to "000000"), mapOf("header" to listOf("FFFFFF")))
        assertEquals(listOf("light", "dark"), listOf(raw.appearance, raw.woAppearance))
        assertEquals(0xFF000000.toInt(), raw.colors?.map?.get("primary"))
        assertNotNull(raw.gradients)
    }

    @Test
    fun dashStuff() {
        // The id-less first banner comes out as "0" and the typeless one is dropped; forU takes
        // data from "copy" by id, so "gone" is dropped, and the typeless "more" entry yields
        // nothing.
        val dash = FDDashStuff.parse(mapOf(
            "data" to mapOf(
                "banners" to arrayListOf(mapOf("type" to "url", "title" to "B"), mapOf("title" to "no type"), mapOf("id" to "b3", "type" to "url")),
                "foru" to arrayListOf(mapOf("id" to "w1", "type" to "workouts"), mapOf("id" to "gone", "type" to "workouts")),
                "more" to arrayListOf(mapOf("id" to "w1"))),
            "copy" to mapOf("w1" to mapOf("title" to "Run"))))
        assertEquals(listOf("0", "b3"), dash.banners.map { it.id })
        assertEquals("B", dash.banners[0].data["title"])
        assertEquals(listOf("Run"), dash.forU.map { it.data["title"] })
        assertTrue(dash.more.isEmpty())
        assertEquals(FDDashStuff(emptyList(), emptyList(), emptyList()), FDDashStuff.parse("x"))
    }

    @Test
    fun odWorkoutAggregateAndMeta() {
        // Key order is kept, a non-map day becomes an empty map, and non-map input leaves map
        // null.
        val aggregate = FDAggregateODWorkout.parse(linkedMapOf("d2" to mapOf("i1" to mapOf("title" to "Run")), "d1" to "x"))
        assertEquals(listOf("d2", "d1"), aggregate.map?.keys?.toList())
        assertEquals("Run", aggregate.map?.get("d2")?.get("i1")?.get("title"))
        assertEquals(emptyMap<String, Any>(), aggregate.map?.get("d1"))
        assertNull(FDAggregateODWorkout.parse(listOf(1)).map)

        // Id 7 becomes "7", target_area keeps "legs" and "3" but drops the map, and distance "2.5"
        // becomes 2.5.
        val meta = FDAggregateODWorkoutMeta.parse(mapOf("id" to 7, "sub_type" to "hiit", "ref_name" to "r",
            "target_area" to listOf("legs", mapOf("a" to 1), 3), "distance" to "2.5"))
        assertEquals(FDAggregateODWorkoutMeta(0, "7", null, null, "hiit", null, "r", listOf("legs", "3"), null, 2.5, 0), meta)
        assertEquals(FDAggregateODWorkoutMeta(), FDAggregateODWorkoutMeta.parse("x"))
    }

    @Test
    fun exploreConfigLocalePacksAndEquality() {
        val config = ExploreConfig(title = "Workouts", title_locales = hashMapOf("de" to "Trainings"))
        val locale = Locale.getDefault()
        // titleLocalized picks by the default locale's language and falls back to title for "fr";
        // the finally restores the locale for later tests.
        try {
            Locale.setDefault(Locale.GERMANY)
            assertEquals("Trainings", config.titleLocalized)
            Locale.setDefault(Locale.FRANCE)
            assertEquals("Workouts", config.titleLocalized)
        } finally {
            Locale.setDefault(locale)
        }

        // With "all" false, "p1" (true) and a null pack are enabled but the unlisted "p2" is not;
        // with no "all" key the unlisted "p2" is enabled, and enabledWithPack also needs enabled
        // true.
        val packs = ExploreConfig(packs = hashMapOf("all" to false, "p1" to true))
        assertEquals(listOf(true, false, true), listOf("p1", "p2", null).map(packs::isConfigEnabledForPack))
        assertTrue(ExploreConfig(packs = hashMapOf("p1" to false)).isConfigEnabledForPack("p2"))
        assertFalse(packs.enabledWithPack("p1"))
        assertTrue(packs.copy(enabled = true).enabledWithPack("p1") && packs.hasPackRequirement)

        // Equality and hashCode ignore packs, bookmark and localSearchEnabled, but not position.
        val a = ExploreConfig(key = "k", title = "T", packs = hashMapOf("p" to false), bookmark = false, localSearchEnabled = true)
        val b = ExploreConfig(key = "k", title = "T")
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(b, b.copy(position = 2))
    }

    @Test
    fun exploreModelGetters() {
        // "Vertical" maps to VERTICAL; the aspect uses the config's "mobile" 1.5 over the fallback
        // 1, while the columns return the fallback 3.
        val item = ExploreDataItem("Vertical", "with_peek", mapOf("mobile" to null),
            ExploreItemConfig(mapOf("tablet" to 2f, "mobile" to 1.5f), null, "CIRCLE", "right"))
        assertEquals(ExploreGridDirection.VERTICAL, item.getDirectionType())
        assertEquals(ExploreCarousalItemKind.WITH_PEEK, item.getItemKind())
        assertEquals(1.5f, item.getImageAspect(1f))
        assertEquals(3f, item.getColumns(3f))
        assertEquals(ExploreImageShapeType.CIRCLE, item.getImageType())
        assertEquals("right", item.getTextAlignment())

        // With only kind "other", every getter returns its default or the given fallback.
        val blank = ExploreDataItem(kind = "other")
        assertEquals(ExploreGridDirection.HORIZONTAL, blank.getDirectionType())
        assertEquals(ExploreCarousalItemKind.WITH_SPACE, blank.getItemKind())
        assertEquals(ExploreImageShapeType.ROUNDED, blank.getImageType())
        assertEquals("center", blank.getTextAlignment())
        assertTrue(blank.getStroke(true))
        assertEquals(4f, blank.getImageAspect(4f))

        // Key "nutrition" parses and is in nutrition; "vegan" is searchable under "workout" yet
        // not in nutrition despite in_nutrition, and is not bookmarkable under another parent.
        assertTrue(ExploreConfig(key = "nutrition").shouldParseExploreType())
        assertTrue(ExploreConfig(key = "vegan", parent_type = "workout").shouldSearchExploreType())
        assertFalse(ExploreConfig(key = "vegan", parent_type = "other").shouldBookmarkExploreType())
        assertTrue(ExploreConfig(key = "nutrition").inNutrition)
        assertFalse(ExploreConfig(key = "vegan", parent_type = "workout", in_nutrition = true).inNutrition)
    }
}
