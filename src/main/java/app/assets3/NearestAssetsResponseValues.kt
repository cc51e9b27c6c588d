/*
 * Wraps the list of nearest assets as a response value; toString prints it under the name
 * ResponseValues.
 */
package app.assets3

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

public data class NearestAssetsResponseValues(public val nearestAssets: List<SPSlimAsset>) {
    override fun toString(): String = "ResponseValues(nearestAssets=$nearestAssets)"
}
