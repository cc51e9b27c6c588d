package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

import com.obmevia.sightplanlib.model.asset.SPAssetType;

import java.util.function.Function;

/**
 * value is passed unchanged to the helper that action selects: 0 uses labelOf, 1 uses
 * filterLabelOf, anything else uses fallbackLabelOf. Input must be an SPAssetType.
 */
public final class AssetTypeLabelFunction implements Function {
    public final int action;
    public final String value;

    public AssetTypeLabelFunction(String str, int i) {
        this.action = i;
        this.value = str;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.action) {
            case 0:
                return TaskEditCategoryListAdapter.ListLoader.labelOf(this.value, (SPAssetType) obj);
            case 1:
                return TaskEditCategoryListAdapter.ListLoader.filterLabelOf(this.value, (SPAssetType) obj);
            default:
                return TaskEditCategoryListAdapter.ListLoader.fallbackLabelOf(this.value, (SPAssetType) obj);
        }
    }
}
