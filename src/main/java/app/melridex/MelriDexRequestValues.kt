/*
 * Wraps the MelriDex response whose blockMobileSync map the persister reads.
 */
package app.melridex

import com.obmevia.sightplanmobile.sites.data.UpdatedMelriDexResponse

data class MelriDexRequestValues(val response: UpdatedMelriDexResponse) {
    override fun toString(): String = "RequestValues(response=$response)"
}
