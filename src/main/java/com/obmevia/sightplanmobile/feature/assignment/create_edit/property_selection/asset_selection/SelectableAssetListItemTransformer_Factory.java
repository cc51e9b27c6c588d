/*
 * Dagger factory that builds a SelectableAssetListItemTransformer from four dependencies: a
 * SelectableAssetTypeListItemTransformer, an AssetReplaceItemBuilder, an AssetListItemFactory and
 * an AssetTypeCollectionIdRetriever. get() pulls one instance from each provider and hands them,
 * in that order, to newInstance, which forwards them to the transformer's constructor.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import app.assets.list.AssetListItemFactory;

import app.assets.filter.AssetTypeCollectionIdRetriever;

import app.assets.viewmodel.AssetReplaceItemBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SelectableAssetListItemTransformer_Factory implements Factory<SelectableAssetListItemTransformer> {
    /**
     * Holds the AssetListItemFactory provider, passed third to the transformer as
     * childAssetListItemTransformer.
     */
    private final Provider<AssetListItemFactory> childAssetListItemTransformerProvider;
    private final Provider<AssetTypeCollectionIdRetriever> assetTypeCollectionIdRetrieverProvider;
    private final Provider<SelectableAssetTypeListItemTransformer> assetTypeListItemTransformerProvider;
    /**
     * Holds the AssetReplaceItemBuilder provider, passed second as parentAssetListItemTransformer.
     */
    private final Provider<AssetReplaceItemBuilder> parentAssetListItemTransformerProvider;

    /**
     * Wiring is positional: type-list transformer, replace-item builder, list-item factory, id
     * retriever; create and newInstance keep the same order.
     */
    public SelectableAssetListItemTransformer_Factory(Provider<SelectableAssetTypeListItemTransformer> assetTypeListItemTransformer, Provider<AssetReplaceItemBuilder> parentAssetListItemTransformer, Provider<AssetListItemFactory> childAssetListItemTransformer, Provider<AssetTypeCollectionIdRetriever> assetTypeCollectionIdRetriever) {
        this.assetTypeListItemTransformerProvider = assetTypeListItemTransformer;
        this.parentAssetListItemTransformerProvider = parentAssetListItemTransformer;
        this.childAssetListItemTransformerProvider = childAssetListItemTransformer;
        this.assetTypeCollectionIdRetrieverProvider = assetTypeCollectionIdRetriever;
    }

    public static SelectableAssetListItemTransformer_Factory create(Provider<SelectableAssetTypeListItemTransformer> assetTypeListItemTransformer, Provider<AssetReplaceItemBuilder> parentAssetListItemTransformer, Provider<AssetListItemFactory> childAssetListItemTransformer, Provider<AssetTypeCollectionIdRetriever> assetTypeCollectionIdRetriever) {
        return new SelectableAssetListItemTransformer_Factory(assetTypeListItemTransformer, parentAssetListItemTransformer, childAssetListItemTransformer, assetTypeCollectionIdRetriever);
    }

    /**
     * Lets callers build the transformer from ready instances, bypassing the providers.
     */
    public static SelectableAssetListItemTransformer newInstance(SelectableAssetTypeListItemTransformer assetTypeListItemTransformer, AssetReplaceItemBuilder parentAssetListItemTransformer, AssetListItemFactory childAssetListItemTransformer, AssetTypeCollectionIdRetriever assetTypeCollectionIdRetriever) {
        return new SelectableAssetListItemTransformer(assetTypeListItemTransformer, parentAssetListItemTransformer, childAssetListItemTransformer, assetTypeCollectionIdRetriever);
    }

    @Override
    public SelectableAssetListItemTransformer get() {
        // Every call resolves all four providers afresh and returns a new transformer; no instance
        // is kept.
        return newInstance(this.assetTypeListItemTransformerProvider.get(), this.parentAssetListItemTransformerProvider.get(), this.childAssetListItemTransformerProvider.get(), this.assetTypeCollectionIdRetrieverProvider.get());
    }
}
