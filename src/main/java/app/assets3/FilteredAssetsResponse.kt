/*
 * Carries the filtered slim assets as a value object; two instances are equal when their lists
 * match in order and content, and the hash is the list's hash.
 */
package app.assets3

import com.obmevia.sightplanlib.model.asset.SPSlimAsset as BaseAsset

class FilteredAssetsResponse(val filteredAssets: List<BaseAsset>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is FilteredAssetsResponse) return false;

        if (filteredAssets != other.filteredAssets) return false;

        return true;
    }

    override fun hashCode(): Int {
        return filteredAssets.hashCode();
    }

    override fun toString(): String {
        return "ResponseValues(filteredAssets=$filteredAssets)"
    }
}
