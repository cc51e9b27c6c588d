package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

import com.obmevia.sightplanlib.model.asset.SPAssetType;

import java.util.function.Function;

/**
 * The category lists' sort key: the asset type's display name in the language value names (the
 * loader's three sortedBy lambdas, one per list, hence the kinds; all read the same name). Input
 * must be an SPAssetType.
 */
public final class AssetTypeLabelFunction implements Function {
    public final int action;
    public final String value;

    public AssetTypeLabelFunction(String locale, int action) {
        this.action = action;
        this.value = locale;
    }

    @Override
    public final Object apply(Object assetType) {
        switch (this.action) {
            case 0:
                return ((SPAssetType) assetType).getDisplayName(this.value);
            case 1:
                return ((SPAssetType) assetType).getDisplayName(this.value);
            default:
                return ((SPAssetType) assetType).getDisplayName(this.value);
        }
    }
}
