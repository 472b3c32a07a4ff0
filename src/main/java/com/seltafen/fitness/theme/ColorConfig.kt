/*
 * Builds the app's colour palette from theme settings. Each colour is looked up by string key in
 * the trainer theme first, then in the app theme, and falls back to DefaultColors when neither has
 * it. The nested Background, Foreground, Stroke, Tints, Common and Bar configs hold FDColor pairs
 * that have a light side and a dark side, and their reset methods refill those pairs from the
 * lookups. The outer reset runs the configs in a fixed order, because Common reads pairs from
 * Foreground and Background and Bar reads pairs from Common. Callers either ask for an explicit
 * Theme.Style through the functions or use the shorthand properties, which return whatever
 * FDColor.color yields.
 */
package com.seltafen.fitness.theme

import android.graphics.Color

class ColorConfig {

    /**
     * Maps each symbolic key to the string used in the theme colour maps. Dark variants follow the
     * convention of the light string plus "Dark" (primary → primaryDark, affirm_accent →
     * affirm_accentDark), and tintValue relies on this when it builds dark keys by concatenation.
     */
    enum class Keys(val value: String) {
        Water("water"),
        Measurement("measurement"),
        Calendar("calendar"),
        BestValue("best_value"),
        StrikeThrough("strike_through"),
        Activity("healthKit"),
        Meal("ml"),
        Workout("wo"),
        AffirmativeAccent("affirm_accent"),
        AffirmativeAccentDark("affirm_accentDark"),
        Primary("primary"),
        PrimaryDark("primaryDark"),
        PrimaryFg("primaryFg"),
        PrimaryFgDark("primaryFgDark"),
        Toolbar("toolbar"),
        ToolbarDark("toolbarDark"),
        OffWhiteBg("offWhiteBg"),
        WhiteBg("whiteBg"),
        BlackBg("blackBg"),
        CardBg("cardBg"),
        BlackCardBg("blackCardBg"),
        ProgressBar("progressBar"),
        ProgressBarDark("progressBarDark"),
        BlackFg("blackFg"),
        DarkFg("darkFg"),
        GrayFg("grayFg"),
        WhiteFg("whiteFg"),
        WhiteFg2("whiteFg2"),
        WhiteFg3("whiteFg3"),
        WorkoutBg("workoutBg");

        companion object {
            /**
             * Scans every entry in order and returns the entry whose string matches exactly,
             * comparing case-sensitively; any unknown string gives null.
             */
            fun find(value: String): Keys? {
                for (k in values())
                    if (k.value == value)
                        return k

                return null;
            }
        }
    }

    companion object {

        /**
         * Takes a raw string so that keys outside the enum can be resolved, such as the "…Dark"
         * strings built by tintValue. The trainer theme wins over the app theme. A missing config,
         * a missing colours map or an absent key at one level falls through to the next level, and
         * null means neither level defines the key.
         */
        fun value(key: String): Int? {
            val trainer = TM.trainerThemeConfig
            if (trainer != null) {
                val c = trainer.colors?.map?.get(key)
                if (c !== null) return c
            }

            val app = TM.appThemeConfig
            if (app != null) {
                val c = app.colors?.map?.get(key)
                if (c !== null) return c
            }

            return null
        }

        fun value(key: Keys): Int? {
            return value(key.value)
        }

        /**
         * def is returned only when both theme levels lack the key.
         */
        fun value(key: Keys, def: Int): Int {
            return value(key) ?: def
        }

        /**
         * When Theme.commonTint is set, every tint key is replaced by Primary/PrimaryDark, so all
         * tinted elements share one colour. Otherwise the dark key is the light string plus
         * "Dark"; for example, Keys.Water looks up "water" and "waterDark".
         */
        fun tintValue(key: Keys, light: Int, dark: Int): TintColor {
            val lightKey = if (Theme.commonTint) Keys.Primary else key
            val darkKey = if (Theme.commonTint) Keys.PrimaryDark.value else key.value + "Dark"
            val l: Int? = value(lightKey)
            val d: Int? = value(darkKey)

            var lc = light
            var dc = dark
            // A themed light colour also stands in for a missing dark one, so a theme that sets
            // only "water" gets that colour in both styles. The dark default is used only when
            // neither key resolves.
            if (l != null) lc = l
            if (d != null) dc = d
            else if (l != null) dc = l

            return TintColor(lc, dc)
        }

        /**
         * Picks keys the same way as the overload above, but takes its defaults from an existing
         * FDColor pair. This lets one resolved pair act as the fallback for another, as Tints does
         * for bestValue.
         */
        fun tintValue(key: Keys, fallback: FDColor): TintColor {
            val lightKey = if (Theme.commonTint) Keys.Primary else key
            val darkKey = if (Theme.commonTint) Keys.PrimaryDark.value else key.value + "Dark"
            val l: Int? = value(lightKey)
            val d: Int? = value(darkKey)

            // The dark value falls back in this order: themed dark, then themed light, then
            // fallback.dark.
            return TintColor(l ?: fallback.light, d ?: l ?: fallback.dark)
        }
    }


    /**
     * Order matters here. bg and fg must be refreshed before common, which reads fg._primary,
     * _primaryInverted, _gray and _dark as well as bg._offPrimary and bg._translucent. common must
     * come before bar, which reads common._primary and common._iconTint. strokes and tints read
     * only theme lookups and defaults.
     */
    fun reset(){
        this.bg.reset()
        this.fg.reset()
        this.strokes.reset()
        this.tints.reset()
        this.common.reset(fg = fg, bg = bg)
        this.bar.reset(common = common, fg = fg)
    }

    // --- Global Palette

    val green = FDColor(DefaultColors.green, DefaultColors.greenDark)
    val yellow = FDColor(DefaultColors.yellow, DefaultColors.yellowDark)
    val red = FDColor(DefaultColors.red, DefaultColors.redDark)
    val blue = FDColor(DefaultColors.blue, DefaultColors.blueDark)
    val purple = FDColor(DefaultColors.purple, DefaultColors.purpleDark)
    /**
     * yellowFlash and badge are plain Ints rather than FDColor pairs, so they do not vary by
     * style. reset updates none of the palette entries here, so theme keys never change them.
     */
    val yellowFlash = DefaultColors.yellowFlash
    val badge = DefaultColors.red


    // --- Sub configs

    class Stroke {

        /**
         * Stroke colours come only from DefaultColors, never from theme keys. Going by the
         * light-then-dark order of FDColor(green, greenDark) above, the constants named dark fill
         * the light slot. The toolbar stroke pairs the prominent dark constant with the regular
         * light one.
         */
        fun reset() {
            _prominent.update(
                DefaultColors.Stroke.darkProminent, DefaultColors.Stroke.lightProminent
            )

            _regular.update(DefaultColors.Stroke.dark, DefaultColors.Stroke.light)

            _toolbar.update(DefaultColors.Stroke.darkProminent, DefaultColors.Stroke.light)
        }

        // Properties

        private val _prominent = FDColor()
        private val _regular = FDColor()
        private val _toolbar = FDColor()

        // Getters

        fun regular(theme: Theme.Style) = _regular.color(theme)
        fun prominent(theme: Theme.Style) = _prominent.color(theme)
        fun toolbar(theme: Theme.Style) = _toolbar.color(theme)

        // Shorthands
        val regular get() = _regular.color
        val prominent get() = _prominent.color
        val toolbar get() = _toolbar.color
    }

    class Tints {

        private val _bestValue = FDColor()

        private val _affirmativeAccent = FDColor()
        private val _activity = FDColor()
        private val _meal = FDColor()
        private val _water = FDColor()
        private val _workout = FDColor()
        private val _measurement = FDColor()
        private val _calendar = FDColor()

        /**
         * Each category pair falls back to a palette default when the theme has no key: activity
         * yellow, meal green, water blue, workout and calendar red, measurement purple.
         */
        fun reset() {
            _activity.update(
                tintValue(
                    Keys.Activity,
                    DefaultColors.yellow,
                    DefaultColors.yellowDark
                )
            )
            _meal.update(tintValue(Keys.Meal, DefaultColors.green, DefaultColors.greenDark))
            _water.update(tintValue(Keys.Water, DefaultColors.blue, DefaultColors.blueDark))
            _workout.update(tintValue(Keys.Workout, DefaultColors.red, DefaultColors.redDark))
            _measurement.update(
                tintValue(
                    Keys.Measurement, DefaultColors.purple,
                    DefaultColors.purpleDark
                )
            )
            _calendar.update(tintValue(Keys.Calendar, DefaultColors.red, DefaultColors.redDark))

            // The accent is read with value rather than tintValue, so Theme.commonTint never
            // replaces it with Primary.
            val accentLight = value(Keys.AffirmativeAccent)
            val accentDark = value(Keys.AffirmativeAccentDark)

            _affirmativeAccent.updatePreferringLight(
                accentLight, accentDark,
                DefaultColors.green, DefaultColors.greenDark
            )
            // This must run after the accent update, because bestValue falls back to the accent
            // pair. A theme without best_value keys therefore shows best values in the accent
            // colour, or in Primary when commonTint is on and Primary is themed.
            _bestValue.update(tintValue(Keys.BestValue, _affirmativeAccent))
        }

        val bestValue get() = _bestValue.color
        val affirmativeAccent get() = _affirmativeAccent.color

        val activity get() = _activity.color
        val meal get() = _meal.color
        val water get() = _water.color
        val workout get() = _workout.color
        val measurement get() = _measurement.color
        val calendar get() = _calendar.color
    }

    class Foreground {

        /**
         * These pairs are public even though they are underscored, because Common.reset reads all
         * four as inputs to its own updates.
         */
        val _primary = FDColor()
        val _primaryInverted = FDColor()
        val _dark = FDColor()
        val _gray = FDColor()

        /**
         * Light-style text uses black, dark and gray, and dark-style text uses white, whiteFg2 and
         * whiteFg3. Each of these can be overridden by its own key before it is paired.
         */
        fun reset() {
            val black = value(Keys.BlackFg) ?: DefaultColors.black
            val dark = value(Keys.DarkFg) ?: DefaultColors.dark
            val gray = value(Keys.GrayFg) ?: DefaultColors.gray

            val white = value(Keys.WhiteFg) ?: DefaultColors.white
            val white2 = value(Keys.WhiteFg2) ?: DefaultColors.whiteDark
            val white3 = value(Keys.WhiteFg3) ?: DefaultColors.whiteGray

            _primary.update(black, white)
            // The inverted pair swaps the two primary inks, so with defaults it is white in the
            // light style and black in the dark style.
            _primaryInverted.update(white, black)
            _dark.update(dark, white2)
            _gray.update(gray, white3)
        }

        fun primary(theme: Theme.Style) = _primary.color(theme)
        fun primaryInverted(theme: Theme.Style) = _primaryInverted.color(theme)

        fun dark(theme: Theme.Style) = _dark.color(theme)
        fun gray(theme: Theme.Style) = _gray.color(theme)

        /**
         * Derived colours are computed on every call from the current gray or primary pair with a
         * fixed alpha. They therefore follow any later reset without storing extra state.
         */
        fun light(theme: Theme.Style) =
            withAlpha(_gray.color(theme), DefaultColors.opacity3)

        fun primaryOpacity2(theme: Theme.Style) =
            withAlpha(_primary.color(theme), DefaultColors.opacity2)

        fun primaryOpacity3(theme: Theme.Style) =
            withAlpha(_primary.color(theme), DefaultColors.opacity3)


        val primary get() = _primary.color
        val primaryInverted get() = _primaryInverted.color

        val dark get() = _dark.color
        val gray get() = _gray.color

        val light get() = withAlpha(_gray.color, DefaultColors.opacity3)

        val primaryOpacity2 get() = withAlpha(_primary.color, DefaultColors.opacity2)
        val primaryOpacity3 get() = withAlpha(_primary.color, DefaultColors.opacity3)

        /**
         * Exposes the FDColor pair itself instead of a resolved colour.
         */
        val rawGray get() = _gray 


    }

    class Common {

        /**
         * These pairs are public because Bar.reset reads _primary and _iconTint from here.
         */
        val _primary = FDColor()
        val _primaryFg = FDColor()
        val _toolbar = FDColor()

        val _toolbarTint = FDColor()
        val _iconTint = FDColor()
        val _iconTintProminent = FDColor()

        val _segmentFg = FDColor()
        val _segmentBg = FDColor()

        val _segmentBgInToolbar = FDColor()


        /**
         * Precondition: fg and bg have already been reset. Each three-argument update gets the
         * possibly-null themed values together with a foreground pair to resolve against, so a
         * stale fg would leak into these colours.
         */
        fun reset(fg: Foreground, bg: Background) {
            val primaryLight = value(Keys.Primary)
            val primaryDark = value(Keys.PrimaryDark)
            val toolbarLight = value(Keys.Toolbar)
            val toolbarDark = value(Keys.ToolbarDark)
            val primaryFgLight = value(Keys.PrimaryFg)
            val primaryFgDark = value(Keys.PrimaryFgDark)

            _primary.update(primaryLight, primaryDark, fg._primary)
            _primaryFg.update(primaryFgLight, primaryFgDark, fg._primaryInverted)

            _toolbar.update(toolbarLight, toolbarDark, fg._primary)
            // This reads _toolbar.light and _toolbar.dark, so it must follow the _toolbar update.
            // The light side uses alpha level L1 and the dark side uses L2.
            _toolbarTint.update(
                withAlpha(
                    _toolbar.light, DefaultColors.translucentOpacityL1
                ),
                withAlpha(_toolbar.dark, DefaultColors.translucentOpacityL2)
            )
            // Icon tints reuse the primary keys instead of keys of their own. Only the foreground
            // pair passed in differs: gray for the regular tint, dark for the prominent one.
            _iconTint.update(primaryLight, primaryDark, fg._gray)
            _iconTintProminent.update(primaryLight, primaryDark, fg._dark)

            // The light style copies the resolved primary foreground. The dark style is always
            // white with alpha factor 0.18f, whatever the theme says.
            _segmentFg.update(_primaryFg.light, withAlpha(Color.WHITE, 0.18f))

            // If the segment foreground equals the light off-primary background, the segment
            // background switches to the translucent pair, so text is not drawn in its own
            // background colour. Only the light side is checked; the dark side always takes
            // bg._offPrimary.dark.
            val sl = if (_primaryFg.light == bg._offPrimary.light) bg._translucent
            else bg._offPrimary

            _segmentBg.update(sl.light, bg._offPrimary.dark)
            _segmentBgInToolbar.update(
                bg._translucent.light, withAlpha(
                    Color.WHITE,
                    DefaultColors.translucentOpacityL1
                )
            )
        }

        fun primary(theme: Theme.Style) = _primary.color(theme)
        fun primaryFg(theme: Theme.Style) = _primaryFg.color(theme)
        fun toolbar(theme: Theme.Style) = _toolbar.color(theme)
        fun iconTint(theme: Theme.Style) = _iconTint.color(theme)
        fun iconTintProminent(theme: Theme.Style) = _iconTintProminent.color(theme)

        fun segmentFg(theme: Theme.Style) = _segmentFg.color(theme)
        fun segmentBgInToolbar(theme: Theme.Style) = _segmentBgInToolbar.color(theme)

        val primary get() = _primary.color
        val primaryFg get() = _primaryFg.color
        val toolbar get() = _toolbar.color

        val toolbarTint get() = _toolbarTint.color
        val iconTint get() = _iconTint.color
        val iconTintProminent get() = _iconTintProminent.color

        val segmentFg get() = _segmentFg.color
        val segmentBg get() = _segmentBg.color
        val segmentBgInToolbar get() = _segmentBgInToolbar.color

        val rawPrimary get() = primary
    }

    class Bar {

        private val _progress = FDColor()
        private val _track = FDColor()
        private val _dot = FDColor()
        private val _line = FDColor()

        /**
         * Track colours are fixed defaults and cannot be themed. They are set first because _line
         * resolves against the track pair. Progress, dot and line share the ProgressBar keys and
         * differ only in the pair they resolve against: common primary, common icon tint, or the
         * track.
         */
        fun reset(common: Common, fg: Foreground) {
            val l = value(Keys.ProgressBar)
            val d = value(Keys.ProgressBarDark)

            val trackD = DefaultColors.Stroke.trackDark
            val trackL = DefaultColors.Stroke.trackLight
            _track.update(trackD, trackL)

            _progress.update(l, d, common._primary)
            _dot.update(l, d, common._iconTint)
            _line.update(l, d, _track)
        }

        fun progress(theme: Theme.Style) = _progress.color(theme)

        fun track(theme: Theme.Style) = _track.color(theme)

        fun dot(theme: Theme.Style) = _dot.color(theme)

        fun line(theme: Theme.Style) = _line.color(theme)

        val progress get() = _progress.color

        val track get() = _track.color

        val dot get() = _dot.color

        val line get() = _line.color
    }

    class Background {

        companion object {
            /**
             * Picks a colour distinct from primary for surfaces over it. If card differs from
             * primary, card is returned. If primary, card and off all coincide, a shade is
             * derived: darker in Light, lighter in Dark. If primary equals card but off differs,
             * off is kept. Example: a white page and white card with an off-white secondary
             * returns the off-white secondary.
             */
            private fun offPrimaryShade(theme: Theme.Style, primary: Int, off: Int, card: Int): Int {
                var off = off
                if (primary != card) {
                    off = card
                } else if (primary == off) {
                    // Derive a distinct shade when primary and off-primary coincide
                    if (theme == Theme.Style.Light)
                        off = darker(primary, DefaultColors.translucentOpacityL1)
                    else
                        off = lighter(primary, DefaultColors.translucentOpacityL2)
                }
                return off
            }
        }

        /**
         * wl/wd hold the whiteBg/blackBg values, and light/dark hold the cardBg/blackCardBg
         * values. _primary must be set before the toolbar copies it. secondary and offPrimary feed
         * the slider and workout pairs further down.
         */
        fun reset() {
            val wl = value(Keys.WhiteBg) ?: DefaultColors.whiteBg
            val wd = value(Keys.BlackBg) ?: DefaultColors.blackBg

            val light = value(Keys.CardBg) ?: DefaultColors.whiteBg
            val dark = value(Keys.BlackCardBg) ?: DefaultColors.offBlackBg

            _default.update(Color.WHITE, Color.BLACK)
            _defaultInverted.update(Color.BLACK, Color.WHITE)

            // Properties for computation
            _card.update(light, dark)
            _cell.update(light, dark)
            _popup.update(light, dark)
            _primary.update(wl, wd)
            _translucent.update(
                withAlpha(Color.BLACK, DefaultColors.translucentOpacityL1),
                withAlpha(Color.WHITE, DefaultColors.translucentOpacityL2)
            )

            // Secondary
            val rawSecondary = value(Keys.OffWhiteBg)
            // Adjust in a color if whitebg/cellbg etc are also white.
            val secondary: Int
            // If the card colour differs from whiteBg, secondary is whiteBg itself and OffWhiteBg
            // is ignored. Otherwise the order is: the OffWhiteBg key, then whiteBg darkened by
            // 0.04f when it is not pure white, then the default. By default both card and whiteBg
            // are DefaultColors.whiteBg, so the first branch is skipped and OffWhiteBg decides.
            secondary =
                if (light != wl) wl else if (rawSecondary != null) rawSecondary else if (wl != Color.WHITE) darker(
                    wl,
                    0.04f
                )
                else DefaultColors.offWhiteBg

            // secondary has no dark key, so the dark style reuses blackBg.
            _secondary.update(secondary, wd)

            val offPrimary = offPrimaryShade(Theme.Style.Light, wl, secondary, light)
            // This call passes blackBg as both primary and off. It returns blackCardBg when that
            // differs from blackBg and a lighter blackBg otherwise, so it never returns off
            // unchanged.
            val offPrimaryD = offPrimaryShade(Theme.Style.Dark, wd, wd, dark)
            _offPrimary.update(offPrimary, offPrimaryD)

            // Toolbar
            _toolbar.update(_primary.color(Theme.Style.Light), _primary.color(Theme.Style.Dark))
            // The elevated toolbar ignores the theme and is always pure white or pure black.
            _toolbarElevated.update(Color.WHITE, Color.BLACK)

            // Slider
            _sliderTrack.update(
                darker(secondary, DefaultColors.trackOpacityBlack),
                lighter(wd, DefaultColors.trackOpacityWhite)
            )

            // Separator
            _separator.update(
                DefaultColors.Stroke.separatorDark,
                DefaultColors.Stroke.separatorLight
            )

            // Background based on cardBg
            _profileHeader.update(dark, wd)
            // Uses blackCardBg in both styles, lightened by L1 for the dark style.
            _onCardDark.update(dark, lighter(dark, DefaultColors.translucentOpacityL1))
            _mediaDetailBg.update(wd, lighter(wd, DefaultColors.translucentOpacityL2))
            _focusPopupBg.update(secondary, dark)
            _focusPopupFg.update(light, lighter(dark, DefaultColors.translucentOpacityL2))

            // Workout
            val rawWo = value(Keys.WorkoutBg)
            // A themed workout background gets its own off shade, computed against whiteBg and the
            // card colour. Without one, the workout pair reuses whiteBg and the off-primary pair.
            // The dark style always uses blackBg and offPrimaryD, since there is no dark workout
            // key.
            val offWorkout = if (rawWo != null) offPrimaryShade(Theme.Style.Light, rawWo, wl, light) else offPrimary

            _workoutBg.update(if (rawWo != null) rawWo else wl, wd)
            _offWorkoutBg.update(offWorkout, offPrimaryD)
        }

        /**
         * These pairs are public because Common.reset reads _offPrimary and _translucent.
         */
        val _card = FDColor()
        val _primary = FDColor()
        val _secondary = FDColor()
        val _translucent = FDColor()
        val _popup = FDColor()
        val _cell = FDColor()
        val _offPrimary = FDColor()

        val _toolbar = FDColor()
        val _toolbarElevated = FDColor()

        val _default = FDColor()
        val _defaultInverted = FDColor()

        val _sliderTrack = FDColor()

        val _profileHeader = FDColor()
        val _onCardDark = FDColor()

        val _mediaDetailBg = FDColor()

        val _workoutBg = FDColor()
        val _offWorkoutBg = FDColor()

        val _separator = FDColor()

        val _focusPopupBg = FDColor()
        val _focusPopupFg = FDColor()

        fun card(theme: Theme.Style) = _card.color(theme)
        fun cell(theme: Theme.Style) = _cell.color(theme)
        fun popup(theme: Theme.Style) = _popup.color(theme)

        fun translucent(theme: Theme.Style) = _translucent.color(theme)

        fun primary(theme: Theme.Style) = _primary.color(theme)
        fun secondary(theme: Theme.Style) = _secondary.color(theme)
        fun offPrimary(theme: Theme.Style) = _offPrimary.color(theme)

        fun toolbar(theme: Theme.Style) = _toolbar.color(theme)
        fun toolbarElevated(theme: Theme.Style) = _toolbarElevated.color(theme)
        fun separator(theme: Theme.Style) = _separator.color(theme)
        fun workout(theme: Theme.Style) = _workoutBg.color(theme)
        fun offWorkout(theme: Theme.Style) = _offWorkoutBg.color(theme)

        val card get() = _card.color
        val cell get() = _cell.color
        val popup get() = _popup.color

        val translucent get() = _translucent.color

        val primary get() = _primary.color
        val secondary get() = _secondary.color
        val offPrimary get() = _offPrimary.color

        val toolbar get() = _toolbar.color

        val toolbarElevated get() = _toolbarElevated.color

        val sliderTrack get() = _sliderTrack.color

        val profileHeader get() = _profileHeader.color

        val onCardDark get() = _onCardDark.color

        val separator get() = _separator.color

        val focusPopupBg get() = _focusPopupBg.color
        val focusPopupFg get() = _focusPopupFg.color

        val mediaDetailBg get() = _mediaDetailBg.color
        val default get() = _default.color
        val defaultInverted get() = _defaultInverted.color

        /**
         * These are plain Ints fixed at construction, and reset never changes them.
         */
        val defaultWhite = Color.WHITE
        val defaultBlack = Color.BLACK
        val translucentGray = DefaultColors.grayLight
    }

    // --- Default configs

    val strokes = Stroke()
    val tints = Tints()
    val bar = Bar()
    val bg = Background()
    val fg = Foreground()
    val common = Common()

    /**
     * This block must stay after the six sub-config properties. Kotlin runs initializers and init
     * blocks in declaration order, so a reset placed earlier would touch fields that are still
     * unset.
     */
    init {
        reset()
    }

}
