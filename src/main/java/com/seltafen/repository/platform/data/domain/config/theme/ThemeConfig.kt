/*
 * Builds a theme configuration in one of two ways. The first takes a map of colors and a map of
 * gradients and fixes every other setting to a default. The second takes one nested settings map
 * that can also set appearance, template, layout and images. That map-based path resolves
 * appearance first, because an auto alternate appearance copies it. Template, Layout and Images
 * are nested types, and Layout and Images each read their own sub-map. Missing sub-maps leave
 * colors and gradients null, make layout fall back to Layout(), and give Images a null map.
 */
package com.seltafen.repository.platform.data.domain.config.theme

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.stringify

class ThemeConfig {

    var appearance: String
    val woAppearance: String
    val commonTint: Boolean
    val commonGradient: Boolean
    var colors: Colors? = null
    var gradients: Gradients? = null
    val template: Template
    val layout: Layout
    val images: Images

    /**
     * In this constructor, colors and gradients are always assigned. Appearance is fixed to
     * "light" and the alternate appearance to "dark".
     */
    constructor(cMap: Map<String, String>, gMap: Map<String, Any?>) {
        appearance = "light"
        woAppearance = "dark"
        commonTint = false
        commonGradient = false
        template = Template.Default
        layout = Layout()
        colors = Colors(cMap.entries.associate {
            // Each value gets a '#' prefix before parsing, so an entry "primary" to "FF0000" is
            // parsed as "#FF0000".
            it.key to safeParse("#${it.value}")
        })
        gradients = Gradients.parse(gMap)
        images = Images(null)
    }

    constructor(map: Map<String, Any?>, selectedTheme: String? = null) {
        val value = map["appearance"].stringify(ThemeValues.LIGHT.value)?:ThemeValues.LIGHT.value
        // An auto appearance is replaced by the caller's selectedTheme. For example, with
        // selectedTheme "dark" it becomes "dark", and with selectedTheme null it stays the auto
        // value.
        appearance = if (value == ThemeValues.AUTO.value) selectedTheme?:value else value
        val woValue = map["wo_appearance"].stringify(ThemeValues.DARK.value)?:ThemeValues.DARK.value
        // This must come after appearance, because an auto value here copies the already resolved
        // appearance, including any selectedTheme substitution.
        woAppearance = if (woValue == ThemeValues.AUTO.value) appearance else woValue

        commonTint = map["common_tint"].boolify(false)?:false
        commonGradient = map["common_gradient"].boolify(false)?:false
        (map["colors"] as? Map<String, Any?>)?.let {
            colors = Colors(it.entries.associate {
                it.key to safeParse("#${it.value as String}")
            })
        }

        (map["gradient"] as? Map<String, Any?>)?.let {
            gradients = Gradients.parse(it)
        }

        // Any value that equals neither the Silbe key nor the Golu key selects Default.
        template = if (map["template"].stringify("default") == Template.Silbe.key) {
            Template.Silbe
        } else if (map["template"].stringify("default") == Template.Golu.key) {
            Template.Golu
        } else {
            Template.Default
        }

        // A missing or non-map "layout" entry gives the no-argument defaults.
        layout = (map["layout"] as? Map<String, Any?>)?.let {
            Layout(it)
        } ?: Layout()

        images = Images(map["images"] as? Map<String, Any?>)
    }

    /**
     * Templates are a closed set of objects, each identified by its key string, and isLogoCentered
     * is true only for Silbe.
     */
    sealed class Template(val key: String) {
        object Default: Template("default")

        object Silbe: Template("silbe")

        object Golu: Template("golu")

        fun isLogoCentered(): Boolean {
            return key == Silbe.key
        }
    }

    /**
     * Holds the toolbar image values for normal and dark modes, read from the "toolbar" and
     * "toolbarDark" keys. A null map gives both lookups a null input.
     */
    class Images {
        val toolbarImage: String?
        val toolbarImageDark: String?

        constructor(map: Map<String, Any?>?) {
            toolbarImage = map?.get("toolbar").stringify(null)
            toolbarImageDark = map?.get("toolbarDark").stringify(null)
        }
    }

    /**
     * Holds the theme's layout switches. The no-argument constructor defines the defaults: only
     * cardShadow is on, and cardCorner is unset.
     */
    class Layout {
        val lightBlurButton: Boolean
        val homeLogoEnabled: Boolean
        val exploreLogoEnabled: Boolean
        val showsProfileInExplore: Boolean
        val tintAllPayOptions: Boolean
        val tintOnColoredBg: Boolean
        val prominentSelectionPills: Boolean
        val cardShadow: Boolean
        val darkCardShadow: Boolean
        val cardCorner: Double?

        constructor() {
            lightBlurButton = false
            homeLogoEnabled = false
            exploreLogoEnabled = false
            showsProfileInExplore = false
            tintAllPayOptions = false
            tintOnColoredBg = false
            prominentSelectionPills = false
            cardShadow = true
            darkCardShadow = false
            cardCorner = null
        }

        // Values missing from the map fall back to the defaults of Layout()
        constructor(map: Map<String, Any?>) {
            val defaults = Layout()
            lightBlurButton = map["bb_light"].boolify(null)?:defaults.lightBlurButton
            homeLogoEnabled = map["home_toolbar_logo"].boolify(null)?:defaults.homeLogoEnabled
            exploreLogoEnabled = map["explore_toolbar_logo"].boolify(null)?:defaults.exploreLogoEnabled
            showsProfileInExplore = map["profile_explore"].boolify(null)?:defaults.showsProfileInExplore
            tintAllPayOptions = map["tint_all_pay_options"].boolify(null)?:defaults.tintAllPayOptions
            tintOnColoredBg = map["tint_on_bg"].boolify(null)?:defaults.tintOnColoredBg
            prominentSelectionPills = map["prominent_selection_pills"].boolify(null)?:defaults.prominentSelectionPills
            // The map keys mix naming styles; for example, "blackCardShadow" feeds darkCardShadow.
            cardShadow = map["cardShadow"].boolify(null)?:defaults.cardShadow
            darkCardShadow = map["blackCardShadow"].boolify(null)?:defaults.darkCardShadow
            // When no value is parsed, cardCorner falls back to the default, which is null.
            cardCorner = map["cardCorner"].doublify(null)?:defaults.cardCorner
        }


    }
}
