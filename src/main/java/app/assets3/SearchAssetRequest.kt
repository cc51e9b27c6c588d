package app.assets3

class SearchAssetRequest(val query: String, val allAssets: ArrayList<BaseAsset>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is SearchAssetRequest) return false;

        if (allAssets != other.allAssets) return false;
        if (query != other.query) return false;

        return true;
    }

    override fun hashCode(): Int {
        // Hashes allAssets first, then query, the same order that equals checks them.
        var result = allAssets.hashCode();
        result = 31 * result + query.hashCode();
        return result;
    }

    override fun toString(): String {
        return StringBuilder("RequestValues(allAssets=").append(allAssets)
            .append(", query=").append(query).append(")").toString();
    }
}
