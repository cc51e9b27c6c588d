/*
 * Builds the ordered list of phone numbers for a user. The one-argument overload takes the user's
 * primary number and then the entries of the additionalPhoneNumbers array in the user's document.
 * It drops entries marked phoneConfirmedWrong, entries without a number, and repeats. It returns
 * an empty list when the user's single location has an excluded role. The four-argument overload
 * puts a preferred callback number and an IVR caller id first, each typed and given the default
 * country code, then appends any of the user's own numbers not already present.
 */
package com.obmevia.sightplanlib.model.user

import com.obmevia.sightplanlib.model.misc.PhoneNumber

object UserPhoneNumberHelper {

    fun getAllPhoneNumbers(
        user: SPUser
    ): List<PhoneNumber> {
        val excluded = listOf("Answering Service", "System Service", "ObmeVia Help")
        // The role is read only when there is exactly one location, so which entry the iterator
        // returns first does not matter; with zero or several locations no role is checked.
        val locationRole = if (user.locations.size == 1) {
            val entry = (user.locations as Map<*, *>).entries.iterator().next()
            if (entry.value is Map<*, *> && (entry.value as Map<*, *>)["role"] is String) {
                (entry.value as Map<*, *>)["role"] as String
            } else {
                null
            }
        } else {
            null
        }
        // a user whose only location has an excluded role gets no numbers
        if (locationRole != null && excluded.contains(locationRole)) {
            return ArrayList()
        }
        // This is null when the user has no document or the document has no such array, and then
        // only the primary number is considered.
        val additionalPhoneNumbers: List<Any?>? =
            user.document?.getArray("additionalPhoneNumbers")?.toList()
        // This only sizes the list's capacity. For example, a valid primary number plus two
        // additional entries gives 3, even if some of those entries are later skipped.
        val grandListSize = (if (user.phoneNumber != null && user.phoneNumber.isNotEmpty() && !user.phoneConfirmedWrong) 1 else 0) + (additionalPhoneNumbers?.size ?: 0)
        val grandList = ArrayList<PhoneNumber>(grandListSize)
        if (user.phoneNumber != null && user.phoneNumber.isNotEmpty() && !user.phoneConfirmedWrong) {
            grandList.add(
                PhoneNumber(
                    user.phoneNumber,
                    user.phoneNumberCountryCode
                )
            )
        }
        if (additionalPhoneNumbers != null) {
            for (i in additionalPhoneNumbers) {
                // Each array element must be a map; any other element fails this cast and throws.
                val pn = PhoneNumber(i as Map<String, Any?>)
                // Whether an entry is a repeat is decided by PhoneNumber equality against
                // everything added so far, including the primary number.
                if (!pn.phoneConfirmedWrong && pn.hasPhoneNumber && !grandList.contains(pn)) {
                    grandList.add(pn)
                }
            }
        }
        return grandList
    }

    /**
     * The result order is preferred callback number, then IVR caller id, then the user's own
     * numbers. A null argument simply skips that slot.
     */
    fun getAllPhoneNumbers(
        user: SPUser,
        preferredCallbackNumber: String?,
        ivrCallerId: String?,
        defaultCountryCode: String?
    ): List<PhoneNumber> {
        val grandList = mutableListOf<PhoneNumber>()

        // add preferred callback number first
        preferredCallbackNumber?.let { number ->
            grandList.add(
                PhoneNumber(
                    number,
                    defaultCountryCode,
                    PhoneNumber.Type.PREFERRED
                )
            )
        }

        // add IVR caller id second
        ivrCallerId?.let { number ->
            val pn = PhoneNumber(
                number,
                defaultCountryCode,
                PhoneNumber.Type.IVR
            )
            if (!grandList.contains(pn)) {
                grandList.add(pn)
            }

        }
        // The excluded-role rule applies only inside this inner call, so a user with an excluded
        // role still gets the preferred and IVR numbers.
        getAllPhoneNumbers(user).let { otherNumbers ->
            for (otherNumber in otherNumbers) {
                if (!grandList.contains(otherNumber)) {
                    grandList.add(otherNumber)
                }
            }
        }
        return grandList
    }
}
