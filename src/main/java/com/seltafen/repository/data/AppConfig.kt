/*
 * Holds app-wide settings read from a Cloud Firestore document, with one field per document key.
 * Each field carries a PropertyName annotation on both its getter and its setter, so reads and
 * writes both use the stored key name rather than the Kotlin property name, for example
 * "alert_days_before_expiry". Every constructor parameter has a default, so Kotlin generates a
 * no-argument constructor, which Firestore needs to create the object before filling in its
 * fields. Nested settings are held as typed objects (RemindersConfig, OBConfig, NutritionConfig,
 * FallBackImages) or as loose String or Any maps.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName

/**
 * When the document lacks a key, the field keeps its constructor default: weekThresholdLimit stays
 * 1, grocery_thres stays 4, planGracePeriod stays 0, and showsHomeCardPattern and customLogo stay
 * true, while most other optional values stay null. The non-null Ints always hold a number, so
 * readers can use them without a null check. shouldUpdateLastCheckInWeight is the only field
 * without a PropertyName annotation, so Firestore maps it under the name taken from its accessor.
 */
data class AppConfig(
    @get:PropertyName("alert_days_before_expiry") @set:PropertyName("alert_days_before_expiry") var alert_days_before_expiry: Int? = null,
    @get:PropertyName("client_chat_file_max_size") @set:PropertyName("client_chat_file_max_size") var client_chat_file_max_size: Double? = null,
    @get:PropertyName("email_login_text") @set:PropertyName("email_login_text") var email_login_text: String? = null,
    @get:PropertyName("shows_home_card_pattern") @set:PropertyName("shows_home_card_pattern") var showsHomeCardPattern: Boolean? = true,
    @get:PropertyName("sc_record") @set:PropertyName("sc_record") var scRecord: Boolean? = false,
    @get:PropertyName("logo_placeholder") @set:PropertyName("logo_placeholder") var logoPlaceholder: Boolean? = false,
    @get:PropertyName("logo_notint") @set:PropertyName("logo_notint") var logoNoTint: Boolean? = false,
    @get:PropertyName("week_threshold_limit") @set:PropertyName("week_threshold_limit") var weekThresholdLimit: Int = 1,
    @get:PropertyName("grocery_thres") @set:PropertyName("grocery_thres") var grocery_thres: Int = 4,
    @get:PropertyName("strings_config") @set:PropertyName("strings_config") var stringsConfig: HashMap<String, String>? = HashMap(),
    @get:PropertyName("reminders_config") @set:PropertyName("reminders_config") var remindersConfig: RemindersConfig? = null,
    @get:PropertyName("ob_config") @set:PropertyName("ob_config") var obConfig: OBConfig? = OBConfig(),
    @get:PropertyName("plan_grace_period") @set:PropertyName("plan_grace_period") var planGracePeriod: Int = 0,
    @get:PropertyName("exclusive_login_limit") @set:PropertyName("exclusive_login_limit") var exclusiveLoginLimit: Int? = null,
    @get:PropertyName("nutrition") @set:PropertyName("nutrition") var nutrition: NutritionConfig? = null,
    @get:PropertyName("progression") @set:PropertyName("progression") var progression: HashMap<String, Any>? = HashMap(),
    @get:PropertyName("spcl_authors") @set:PropertyName("spcl_authors") var spclAuthors: HashMap<String, Any>? = HashMap(),
    @get:PropertyName("activities") @set:PropertyName("activities") var activities: List<String>? = ArrayList(),
    @get:PropertyName("macroAuto") @set:PropertyName("macroAuto") var macroAuto: Boolean? = null,
    @get:PropertyName("woAuto") @set:PropertyName("woAuto") var woAuto: Boolean? = null,
    @get:PropertyName("fallbackImages") @set:PropertyName("fallbackImages") var fallbackImages: FallBackImages? = null,
    @get:PropertyName("app_icon_off") @set:PropertyName("app_icon_off") var appIconOff: Boolean? = null,
    @get:PropertyName("desktop_timeout_interval") @set:PropertyName("desktop_timeout_interval") var desktopTimeoutInterval: Int? = null,
    @get:PropertyName("tags") @set:PropertyName("tags") var tags: HashMap<String, Any>? = null,
    @get:PropertyName("fbApp") @set:PropertyName("fbApp") var fbApp: String? = null,
    @get:PropertyName("ing_mode") @set:PropertyName("ing_mode") var ing_mode: String? = null,
    @get:PropertyName("sqr_img") @set:PropertyName("sqr_img") var sqrImg: Boolean? = null,
    @get:PropertyName("connect_on_plans") @set:PropertyName("connect_on_plans") var connectOnPlans: Boolean? = null,
    @get:PropertyName("staff_authors") @set:PropertyName("staff_authors") var staffAuthors: Boolean? = null,
    @get:PropertyName("show_trial_notification") @set:PropertyName("show_trial_notification") var showTrialNotification: Boolean? = null,
    @get:PropertyName("custom_logo") @set:PropertyName("custom_logo") var customLogo: Boolean? = true,
    var shouldUpdateLastCheckInWeight: Boolean = true
) : Model()
