/*
 * Dagger factory for AssetSelectionInnerNavFilterer, which has a no-argument constructor; the
 * factory is kept as a single instance in a nested holder class.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AssetSelectionInnerNavFilterer_Factory implements Factory<AssetSelectionInnerNavFilterer> {

    public static final class InstanceHolder {
        /**
         * Initialized when InstanceHolder is first loaded, which happens on the first create()
         * call.
         */
        private static final AssetSelectionInnerNavFilterer_Factory INSTANCE = new AssetSelectionInnerNavFilterer_Factory();

        private InstanceHolder() {
        }
    }

    public static AssetSelectionInnerNavFilterer_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Not cached: each call, including each get(), constructs a new filterer.
     */
    public static AssetSelectionInnerNavFilterer newInstance() {
        return new AssetSelectionInnerNavFilterer();
    }

    @Override
    public AssetSelectionInnerNavFilterer get() {
        return newInstance();
    }
}
