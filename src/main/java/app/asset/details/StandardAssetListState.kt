/*
 * Asset list state holding a count and an asset list, compared on both. hashCode folds them as 31
 * times the list hash plus the count, which keeps it consistent with equals.
 */
package app.asset.details

import java.util.ArrayList

class StandardAssetListState constructor(val assetCount: Int, val assets: ArrayList<Any>): AssetListState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StandardAssetListState) return false

        if (this.assets != other.assets) return false
        if (this.assetCount != other.assetCount) return false

        return true
    }

    override fun hashCode(): Int {
        var res = assets.hashCode();
        // For example, a list hash of 10 and a count of 3 give 313.
        res = 31 * res + assetCount.hashCode();
        return res;
    }

    override fun toString(): String {
        return "Standard(assets=${this.assets}" + ", assetCount=" + this.assetCount + ")";
    }
}
