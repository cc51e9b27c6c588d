/*
 * Holds the inputs for picking an asset within a location as a value object; equality compares all
 * five stored fields, while hash and text form also keep slots for placeId and assetTypeList,
 * which the class does not store.
 */
package app.assets3

import com.obmevia.sightplanlib.model.asset.SPSlimAsset as BaseAsset

import app.assets.viewmodel.AssetLinkType

class AssetSelectionRequest(val selectedAssetId: String?, val assetType: String?, val assetSelectedType: AssetLinkType?, val assets: List<BaseAsset>, val locationId: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is AssetSelectionRequest) return false;

        if (selectedAssetId != other.selectedAssetId) return false;
        if (assetType != other.assetType) return false;
        if (assetSelectedType != other.assetSelectedType) return false;
        if (assets != other.assets) return false;
        if (locationId != other.locationId) return false;

        return true;
    }

    override fun hashCode(): Int {
        // A null optional field contributes 0, so a request whose three optional fields are all
        // null hashes from assets and locationId alone.
        var result = selectedAssetId?.hashCode() ?: 0;
        result = 31 * result + (assetType?.hashCode() ?: 0);
        result = 31 * result + (assetSelectedType?.hashCode() ?: 0);
        // placeId and assetTypeList are always null and hash to 0
        result = 31 * result;
        result = 31 * result + assets.hashCode();
        result = 31 * result + locationId.hashCode();
        // This second empty slot follows locationId, keeping the seven-field layout that the text
        // form below also prints.
        result = 31 * result;
        return result;
    }

    override fun toString(): String {
        // placeId and assetTypeList are written as the literal null, so the text shows seven
        // fields although only five exist.
        return StringBuilder("RequestValues(selectedAssetId=").append(selectedAssetId)
            .append(", assetType=").append(assetType).append(", assetSelectedType=")
            .append(assetSelectedType).append(", placeId=null")
            .append(", assets=").append(assets).append(", locationId=").append(locationId)
            .append(", assetTypeList=null").append(")").toString();
    }
}
