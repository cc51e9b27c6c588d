package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.obmevia.sightplanmobile.R

/**
 * Access controls response item.
 *
 * @property id The ID.
 * @property place The place.
 * @property subType The sub type.
 * @property details The details.
 */
@Keep
data class AccessControlsResponseItem(
    /** The ID. */
    val id: String,
    /** The place. */
    val place: String,
    /** The sub type. */
    val subType: String?,
    /** The details. */
    val details: AccessControlValue,
) {
    /** Returns the string res for this item's name. */
    @StringRes
    fun displayNameRes(): Int = when (subType) {
        // Matching is exact and case-sensitive. A null or unrecognised subType gets the
        // unspecified name.
        SUBTYPE_ALARM_CODE -> R.string.access_control_sub_type_alarm_name
        SUBTYPE_COMBINATION_LOCK -> R.string.access_control_sub_type_combo_lock_name
        SUBTYPE_KEYPAD -> R.string.access_control_sub_type_keypad_name
        SUBTYPE_KEY -> R.string.access_control_sub_type_key_name
        SUBTYPE_KEY_CARD -> R.string.access_control_sub_type_key_card_name
        SUBTYPE_KEY_FOB -> R.string.access_control_sub_type_key_fob_name
        SUBTYPE_OTHER -> R.string.access_control_sub_type_other_name
        SUBTYPE_REMOTE_CONTROL -> R.string.access_control_sub_type_remote_control_name
        else -> R.string.access_control_sub_type_unspecified_name
    }

    /**
     * Has subtype with displayable code.
     */
    fun hasSubtypeWithDisplayableCode(): Boolean {
        // Key, key-card, key-fob, remote-control, null and unknown subtypes report no displayable
        // code.
        return subtypesWithDisplayableCodes.contains(subType)
    }

    /** The companion. */
    companion object {
        /**
         * A new subtype needs a branch in displayNameRes, and an entry in
         * subtypesWithDisplayableCodes if its code should be shown.
         */
        private const val SUBTYPE_ALARM_CODE = "alarm-code"
        private const val SUBTYPE_KEYPAD = "keypad"
        private const val SUBTYPE_KEY_FOB = "key-fob"
        private const val SUBTYPE_COMBINATION_LOCK = "combination-lock"
        private const val SUBTYPE_KEY = "key"
        private const val SUBTYPE_KEY_CARD = "key-card"
        private const val SUBTYPE_OTHER = "other"
        private const val SUBTYPE_REMOTE_CONTROL = "remote-control"

        private val subtypesWithDisplayableCodes = listOf(
            SUBTYPE_ALARM_CODE,
            SUBTYPE_KEYPAD,
            SUBTYPE_COMBINATION_LOCK,
            SUBTYPE_OTHER,
        )
    }
}
