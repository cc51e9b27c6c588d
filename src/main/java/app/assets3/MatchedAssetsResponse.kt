/*
 * Carries the matched slim assets, whose entries may be null; equality and hash follow the list,
 * which compares null entries by position like any other element.
 */
package app.assets3

import com.obmevia.sightplanlib.model.asset.SPSlimAsset as BaseAsset

class MatchedAssetsResponse(val matchedAssets: List<BaseAsset?>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is MatchedAssetsResponse) return false;

        if (matchedAssets != other.matchedAssets) return false;

        return true;
    }

    override fun hashCode(): Int {
        return matchedAssets.hashCode();
    }

    override fun toString(): String {
        return "ResponseValues(matchedAssets=$matchedAssets)"
    }
}
