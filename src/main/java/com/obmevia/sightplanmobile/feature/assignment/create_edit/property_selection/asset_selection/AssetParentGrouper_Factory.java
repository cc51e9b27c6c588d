/*
 * Dagger factory for the dependency-free AssetParentGrouper; the factory itself is a lazily
 * created singleton, but every get() or newInstance() call yields a separate grouper.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AssetParentGrouper_Factory implements Factory<AssetParentGrouper> {

    public static final class InstanceHolder {
        private static final AssetParentGrouper_Factory INSTANCE = new AssetParentGrouper_Factory();

        private InstanceHolder() {
        }
    }

    /**
     * Returns the one holder-held factory, so repeated calls give the same object.
     */
    public static AssetParentGrouper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AssetParentGrouper newInstance() {
        return new AssetParentGrouper();
    }

    @Override
    public AssetParentGrouper get() {
        return newInstance();
    }
}
