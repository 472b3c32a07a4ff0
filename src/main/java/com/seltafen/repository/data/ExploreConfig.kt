/*
 * Holds one explore tab's settings, filled from Firestore documents through the PropertyName
 * mappings, plus key and two local flags that are excluded from mapping and set in code. Localized
 * titles look up the default locale's language and fall back to the plain title. parentKey maps
 * main tab keys to themselves and other keys to parent_type. inNutrition and the pack checks build
 * on these fields. Equality and hashing cover only a subset of the fields.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName
import java.util.HashMap
import java.util.Locale

/**
 * Explore configuration used to create Tabs
 */
data class ExploreConfig(

    @get:PropertyName("title")
    @set:PropertyName("title")
    var title: String? = null,

    @get:PropertyName("title_locales")
    @set:PropertyName("title_locales")
    var title_locales: HashMap<String, String>? = null,

    @get:PropertyName("only_tab_title")
    @set:PropertyName("only_tab_title")
    var only_tab_title: String? = null,

    @get:PropertyName("only_tab_title_locales")
    @set:PropertyName("only_tab_title_locales")
    var only_tab_title_locales: HashMap<String, String>? = null,

    @get:PropertyName("search_disabled")
    @set:PropertyName("search_disabled")
    var search_disabled: Boolean? = false,

    @get:PropertyName("bookmark")
    @set:PropertyName("bookmark")
    var bookmark: Boolean? = true,

    @get:PropertyName("enabled")
    @set:PropertyName("enabled")
    var enabled: Boolean? = false,

    @get:PropertyName("in_profile")
    @set:PropertyName("in_profile")
    var in_profile: Boolean? = false,

    @get:PropertyName("in_nutrition")
    @set:PropertyName("in_nutrition")
    var in_nutrition: Boolean? = null,

    @get:PropertyName("position")
    @set:PropertyName("position")
    var position: Int? = null,

    /**
     * Pack Requirement to check if tab is enabled or Not
     */
    @get:PropertyName("packs")
    @set:PropertyName("packs")
    var packs: HashMap<String, Boolean>? = null,

    /**
     * Parent type, used as parent key when the key is not a main tab
     */
    @get:PropertyName("parent_type")
    @set:PropertyName("parent_type")
    var parent_type: String? = null,

    @get:PropertyName("tab")
    @set:PropertyName("tab")
    var tab: String? = null,

    @Exclude
    var key: String? = null,

    @Exclude
    var localBookmarkEnabled: Boolean = false,

    @Exclude
    var localSearchEnabled: Boolean = false
) : Model() {

    var titleLocalized: String? = ""
        get() {
            // The getter ignores the "" backing value. With language "en" and title_locales
            // {"en":"Home"} it returns "Home"; a missing entry or null map returns title.
            val lang = Locale.getDefault().language
            return title_locales?.get(lang) ?: title
        }

    var onlyTitleLocalized: String? = ""
        get() {
            val lang = Locale.getDefault().language
            return only_tab_title_locales?.get(lang)
                    ?: only_tab_title
        }

    // A key equal to the nutrition, workout or resources tab value returns key itself; any other
    // key, including null, returns parent_type.
    val parentKey: String?
        get() = when (key) {
            ExploreTabType.NUTRITION.value, ExploreTabType.WORKOUT.value, ExploreTabType.RESOURCES.value -> {
                key
            }
            else -> {
                parent_type
            }
        }

    // Only configs whose parentKey is the nutrition tab can be true, and a null in_nutrition then
    // counts as true.
    val inNutrition: Boolean
        get() = if (parentKey == ExploreTabType.NUTRITION.value) {
            in_nutrition ?: true
        } else {
            false
        }

    fun enabledWithPack(packId: String?): Boolean {
        // A null enabled counts as disabled, so the pack check only matters when enabled is
        // explicitly true.
        return (enabled == true) && isConfigEnabledForPack(packId)
    }

    // True only when packs is non-null and non-empty, which is exactly when isConfigEnabledForPack
    // can return false.
    val hasPackRequirement: Boolean
        get() = !(packs == null || packs!!.isEmpty())

    fun isConfigEnabledForPack(packId: String?): Boolean {
        // With packs {"p1":false,"all":true}, "p1" gives false, "p2" falls to "all" and gives
        // true, and a null packId gives true. A null or empty map always gives true.
        return if (packs.isNullOrEmpty()) true else packId?.let { id -> packs?.get(id) ?: packs?.get("all") ?: true } ?: true
    }

    override fun toString(): String {
        return "ExploreConfig(title=$title, title_locales=$title_locales, only_tab_title=$only_tab_title, only_tab_title_locales=$only_tab_title_locales, search_disabled=$search_disabled, bookmark=$bookmark, enabled=$enabled, in_profile=$in_profile, in_nutrition=$in_nutrition, position=$position, packs=$packs, parent_type=$parent_type, tab=$tab, key=$key, localBookmarkEnabled=$localBookmarkEnabled, localSearchEnabled=$localSearchEnabled)"
    }

    // Compares only key, titles, locale maps, search_disabled, enabled and position. Configs
    // differing only in bookmark, in_profile, in_nutrition, packs, parent_type, tab or local flags
    // are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExploreConfig

        if (key != other.key) return false
        if (title != other.title) return false
        if (title_locales != other.title_locales) return false
        if (only_tab_title != other.only_tab_title) return false
        if (only_tab_title_locales != other.only_tab_title_locales) return false
        if (search_disabled != other.search_disabled) return false
        if (enabled != other.enabled) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields as equals, so equal configs get equal hashes.
        var result = key?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (title_locales?.hashCode() ?: 0)
        result = 31 * result + (only_tab_title?.hashCode() ?: 0)
        result = 31 * result + (only_tab_title_locales?.hashCode() ?: 0)
        result = 31 * result + (search_disabled?.hashCode() ?: 0)
        result = 31 * result + (enabled?.hashCode() ?: 0)
        result = 31 * result + (position ?: 0)
        return result
    }


}
