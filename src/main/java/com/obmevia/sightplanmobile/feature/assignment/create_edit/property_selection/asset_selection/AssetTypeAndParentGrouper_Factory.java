/*
 * Dagger factory for AssetTypeAndParentGrouper; since the grouper needs no arguments, a single
 * factory object is shared through a lazily loaded holder class.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AssetTypeAndParentGrouper_Factory implements Factory<AssetTypeAndParentGrouper> {

    public static final class InstanceHolder {
        private static final AssetTypeAndParentGrouper_Factory INSTANCE = new AssetTypeAndParentGrouper_Factory();

        private InstanceHolder() {
        }
    }

    public static AssetTypeAndParentGrouper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AssetTypeAndParentGrouper newInstance() {
        return new AssetTypeAndParentGrouper();
    }

    /**
     * Delegates to newInstance, so every injection point receives its own grouper rather than a
     * shared one.
     */
    @Override
    public AssetTypeAndParentGrouper get() {
        return newInstance();
    }
}
