/*
 * Exception whose message embeds the UpdatedMelriDex request, in its string form, and the response
 * code.
 */
package com.obmevia.sightplanmobile.sites.data

class FailedUserUpdate(userUpdatedMelriDex: UpdatedMelriDex, errorCode: Int) : Exception() {
    override val message: String = "Could not update user for request=${userUpdatedMelriDex}, responseCode=${errorCode}"
}
