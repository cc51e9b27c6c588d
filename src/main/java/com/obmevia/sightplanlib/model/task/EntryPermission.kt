/*
 * Maps entry-permission strings to enum values and back, and picks the icon for each value;
 * unknown or empty input falls back to NotSet.
 */
package com.obmevia.sightplanlib.model.task

import androidx.annotation.DrawableRes
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.R
import timber.log.Timber

enum class EntryPermission {
    ContactFirst, Anytime, NotSet;

    /**
     * Returns the string that forValue accepts, so ContactFirst and Anytime round-trip through
     * forValue; NotSet gives null.
     */
    fun usableName(): String? {
        return when (this) {
            ContactFirst -> CONTACT_FIRST
            Anytime -> ANY_TIME
            else -> null
        }
    }

    val drawableRes: Int?
        get() = when (this) {
            ContactFirst -> R.drawable.icon_access_contact_first
            Anytime -> R.drawable.icon_access_anytime
            else -> null
        }

    /**
     * Unlike drawableRes, this is never null: NotSet falls back to the contact-first icon.
     */
    @get:DrawableRes
    val entryPermissionTypeResourceID: Int
        get() = when (this) {
            Anytime -> R.drawable.icon_access_anytime
            ContactFirst -> R.drawable.icon_access_contact_first
            NotSet -> R.drawable.icon_access_contact_first
        }

    companion object {
        private const val CONTACT_FIRST = "contactFirst"
        private const val ANY_TIME = "anytime"

        fun forValue(value: String?): EntryPermission {
            return when {
                UiHelpers.hasText(value) -> when (value) {
                    ANY_TIME -> Anytime
                    CONTACT_FIRST -> ContactFirst
                    else -> NotSet
                }
                else -> NotSet
            }
        }

        /**
         * Matches the constant names themselves, case-sensitively, such as "Anytime", not the wire
         * strings; "anytime" logs an error and yields NotSet.
         */
        fun safeValueOf(value: String?): EntryPermission {
            return when {
                UiHelpers.hasText(value) -> try {
                    valueOf(value!!)
                } catch (e: Exception) {
                    Timber.e(e, "Failed to parse '%s'", value)
                    NotSet
                }
                else -> NotSet
            }
        }
    }
}
