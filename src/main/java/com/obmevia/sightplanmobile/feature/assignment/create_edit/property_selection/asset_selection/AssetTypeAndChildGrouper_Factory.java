/*
 * Dagger factory for AssetTypeAndChildGrouper, a type with no injected dependencies, exposing one
 * shared factory through create() and a fresh grouper from get().
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AssetTypeAndChildGrouper_Factory implements Factory<AssetTypeAndChildGrouper> {

    /**
     * The JVM builds INSTANCE once, on first access to this holder, without explicit locking.
     */
    public static final class InstanceHolder {
        private static final AssetTypeAndChildGrouper_Factory INSTANCE = new AssetTypeAndChildGrouper_Factory();

        private InstanceHolder() {
        }
    }

    public static AssetTypeAndChildGrouper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AssetTypeAndChildGrouper newInstance() {
        return new AssetTypeAndChildGrouper();
    }

    @Override
    public AssetTypeAndChildGrouper get() {
        return newInstance();
    }
}
