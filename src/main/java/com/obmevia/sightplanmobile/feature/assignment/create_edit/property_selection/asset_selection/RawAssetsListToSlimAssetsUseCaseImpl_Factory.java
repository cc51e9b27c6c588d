/*
 * Dagger factory that creates RawAssetsListToSlimAssetsUseCaseImpl from an SPSlimAssetFactory and
 * an AssetTypeCollectionIdRetriever. get() resolves both providers and passes them to newInstance,
 * which calls the implementation's constructor directly.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import app.assets.filter.AssetTypeCollectionIdRetriever;

import com.obmevia.sightplanlib.model.asset.SPSlimAssetFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RawAssetsListToSlimAssetsUseCaseImpl_Factory implements Factory<RawAssetsListToSlimAssetsUseCaseImpl> {
    private final Provider<AssetTypeCollectionIdRetriever> assetTypeCollectionIdRetrieverProvider;
    private final Provider<SPSlimAssetFactory> slimAssetFactoryProvider;

    /**
     * Takes the slim-asset factory first and the collection-id retriever second, the reverse of
     * the field declaration order; create and newInstance use the same order.
     */
    public RawAssetsListToSlimAssetsUseCaseImpl_Factory(Provider<SPSlimAssetFactory> provider, Provider<AssetTypeCollectionIdRetriever> provider2) {
        this.slimAssetFactoryProvider = provider;
        this.assetTypeCollectionIdRetrieverProvider = provider2;
    }

    public static RawAssetsListToSlimAssetsUseCaseImpl_Factory create(Provider<SPSlimAssetFactory> provider, Provider<AssetTypeCollectionIdRetriever> provider2) {
        return new RawAssetsListToSlimAssetsUseCaseImpl_Factory(provider, provider2);
    }

    public static RawAssetsListToSlimAssetsUseCaseImpl newInstance(SPSlimAssetFactory sPSlimAssetFactory, AssetTypeCollectionIdRetriever assetTypeCollectionIdRetriever) {
        return new RawAssetsListToSlimAssetsUseCaseImpl(sPSlimAssetFactory, assetTypeCollectionIdRetriever);
    }

    @Override
    public RawAssetsListToSlimAssetsUseCaseImpl get() {
        // Both providers are queried on every call, so each get() yields a new use case instance.
        return newInstance(this.slimAssetFactoryProvider.get(), this.assetTypeCollectionIdRetrieverProvider.get());
    }
}
