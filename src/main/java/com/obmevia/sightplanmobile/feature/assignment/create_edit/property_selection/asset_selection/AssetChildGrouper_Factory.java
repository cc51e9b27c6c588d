/*
 * Dagger factory for AssetChildGrouper, which takes no dependencies, so one shared factory
 * instance serves all callers while get() still returns a new grouper each time.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AssetChildGrouper_Factory implements Factory<AssetChildGrouper> {

    /**
     * INSTANCE is created only when create() first touches this holder, and JVM class
     * initialization makes that lazy creation thread-safe.
     */
    public static final class InstanceHolder {
        private static final AssetChildGrouper_Factory INSTANCE = new AssetChildGrouper_Factory();

        private InstanceHolder() {
        }
    }

    public static AssetChildGrouper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AssetChildGrouper newInstance() {
        return new AssetChildGrouper();
    }

    @Override
    public AssetChildGrouper get() {
        return newInstance();
    }
}
