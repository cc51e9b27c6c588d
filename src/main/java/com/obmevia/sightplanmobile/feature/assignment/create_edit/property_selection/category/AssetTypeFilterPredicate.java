/*
 * Tests an SPAssetType against the target the instance holds, with the action choosing the test.
 * Action 0 asks the loader whether the type matches its kind. Action 1 matches when the type's
 * parent id equals the target type's id, so a null parent never matches. Any other value asks the
 * list item whether the type matches its category.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

import com.obmevia.sightplanlib.model.asset.SPAssetType;

import java.util.function.Predicate;

public final class AssetTypeFilterPredicate implements Predicate {
    public final int action;
    public final Object target;

    public AssetTypeFilterPredicate(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final boolean test(Object assetType) {
        switch (this.action) {
            case 0:
                return ((TaskEditCategoryListAdapter.ListLoader) this.target).matchesKind((SPAssetType) assetType);
            case 1:
                {
                // A child of the target type, as the category list's has-children check reads it.
                String parentId = ((SPAssetType) assetType).getParentId();
                return parentId != null && parentId.equals(((SPAssetType) this.target).getId());
            }
            default:
                return ((CategoryListItem) this.target).matchesCategory((SPAssetType) assetType);
        }
    }
}
