package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

import com.obmevia.sightplanlib.model.asset.SPAssetType;

import java.util.function.Predicate;

/**
 * Holds no state. Any input that is not an SPAssetType fails the cast.
 */
public final class AssetTypeFilterPredicate2 implements Predicate {

    @Override
    public final boolean test(Object assetType) {
        // A top-level type (no parent), as the category list keeps them.
        String parentId = ((SPAssetType) assetType).getParentId();
        return parentId == null || parentId.isEmpty();
    }
}
