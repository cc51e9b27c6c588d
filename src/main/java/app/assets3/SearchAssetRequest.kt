/*
 * Holds a search query and the assets to search as a value object; equality and hash cover the
 * list and the query.
 */
package app.assets3

import com.obmevia.sightplanlib.model.asset.SPSlimAsset as BaseAsset

class SearchAssetRequest(val query: String, val allAssets: ArrayList<BaseAsset>) {
    /** The assets searched, as the search step reads them. */
    val assets: ArrayList<BaseAsset>
        get() = allAssets

    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is SearchAssetRequest) return false;

        if (allAssets != other.allAssets) return false;
        if (query != other.query) return false;

        return true;
    }

    /**
     * The hash is 31 * hash(allAssets) + hash(query), so swapping the order of the two steps would
     * change every hash value.
     */
    override fun hashCode(): Int {
        var result = allAssets.hashCode();
        result = 31 * result + query.hashCode();
        return result;
    }

    override fun toString(): String {
        return StringBuilder("RequestValues(allAssets=").append(allAssets)
            .append(", query=").append(query).append(")").toString();
    }
}
