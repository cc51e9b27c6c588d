/*
 * Builds display names, sort names and initials for an SPUser through chains of fallbacks. Each
 * name method first picks a preferred field based on the resident flag. A null result drops to
 * firstAndLast, which in turn falls back to a localized placeholder. All members are stateless and
 * @JvmStatic so Java callers can use them directly.
 */
package com.obmevia.sightplanlib.model.user

import android.content.Context
import com.obmevia.sightplanlib.R
import java.util.Locale

class UserNameHelper {
    companion object {

        @JvmStatic
        fun getSafeSortName(user: SPUser, asResident: Boolean, context: Context): String {
            return if (asResident) {
                user.lastName // If as resident we just want last name.
            } else {
                user.displayName ?: user.lastName // User displayName or last name if displayName is nil
            } ?: firstAndLast(user, context)
        }

        @JvmStatic
        fun getUserOrResidentDisplayName(user: SPUser?, context: Context): String {
            // A null user is treated as a non-resident.
            val asResident = user?.isResident ?: false
            return getSafeUserName(user, asResident, context)
        }

        @JvmStatic
        fun getSafeUserName(user: SPUser?, asResident: Boolean, context: Context): String {
            return if (asResident) {
                user?.unsafeFullName
            } else {
                user?.displayName // User displayName or full name if displayName is nil
                    ?: user?.unsafeFullName
            } ?: firstAndLast(user, context)
        }

        @JvmStatic
        private fun firstAndLast(user: SPUser?, context: Context): String {
            val first = user?.firstName ?: ""
            val last = user?.lastName ?: ""
            if (first.isEmpty()) {
                return if (last.isEmpty()) {
                    if (user?.resident == true) context.getString(R.string.this_resident) else context.getString(R.string.this_user)
                } else {
                    last
                }
            }
            return if (last.isEmpty()) {
                first
            } else String.format(Locale.ENGLISH, "%s %s", first, last)
        }

        @JvmStatic
        fun userInitials(user: SPUser): String {
            val first = user.firstName
            val last = user.lastName
            val firstInvalid = first == null || first.isEmpty()
            val lastInvalid = last == null || last.isEmpty()
            if (firstInvalid && lastInvalid) return "N/A"
            val builder = StringBuilder()
            if (!firstInvalid) builder.append(first!!.uppercase(Locale.getDefault())[0])
            if (!lastInvalid) builder.append(last!!.uppercase(Locale.getDefault())[0])
            return when (builder.length) {
                0 -> "N/A"
                1 -> builder.append(".").toString()
                2 -> builder.toString()
                else -> "N/A"
            }
        }
    }
}
