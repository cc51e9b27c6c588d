/*
 * Bundles a search query, the id of the asset to replace and the candidate assets as a value
 * object; equality covers all three fields.
 */
package app.assets3

import com.obmevia.sightplanlib.model.asset.SPSlimAsset as SPImageResult

class ReplaceAssetRequest(val query: String, val idOfAssetToReplace: String?, val assets: ArrayList<SPImageResult>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is ReplaceAssetRequest) return false;

        if (query != other.query) return false;
        if (assets != other.assets) return false;
        if (idOfAssetToReplace != other.idOfAssetToReplace) return false;

        return true;
    }

    /**
     * Folds fields in the order query, assets, id, each step computing 31 * result + next hash; a
     * null id adds 0.
     */
    override fun hashCode(): Int {
        var result = query.hashCode();
        result = 31 * result + assets.hashCode();
        result = 31 * result + (idOfAssetToReplace?.hashCode() ?: 0);
        return result;
    }

    override fun toString(): String {
        return StringBuilder("RequestValues(query=").append(query).
        append(", assets=").append(assets).append(", idOfAssetToReplace=")
            .append(idOfAssetToReplace).append(")").toString();
    }
}
