/*
 * Builds one of two asset-list objects, chosen by the kind fixed at construction. Every get() call
 * makes a fresh ModelRepository, takes an AssetTypeRepositoryImpl from the repository factory and
 * a Context from the provider, and passes all three to the chosen constructor. Nothing is cached,
 * so each call returns a new object.
 */
package app.assets.list;

import android.content.Context;

import app.database2.ModelRepository;
import javax.inject.Provider;

import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl;
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl_Factory;

import dagger.internal.Factory;

/**
 * One factory class serves two products: kind 0 builds the asset list row factory, and every other
 * kind builds the asset list item transformer.
 */
public final class AssetTypeFactory implements Factory {

    /**
     * Compared only against 0. Any other value, negatives included, selects
     * AssetListItemTransformer.
     */
    public final int kind;

    public final AssetTypeRepositoryImpl_Factory repositoryFactory;

    public final Provider contextProvider;

    public AssetTypeFactory(AssetTypeRepositoryImpl_Factory assetTypeRepositoryImplFactory, Provider appSessionProvider, int kind) {
        this.kind = kind;
        this.repositoryFactory = assetTypeRepositoryImplFactory;
        this.contextProvider = appSessionProvider;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Provider appSessionProvider = this.contextProvider;
        AssetTypeRepositoryImpl_Factory assetTypeRepositoryImplFactory = this.repositoryFactory;
        // Both branches read the same two providers in the same order. Only the class constructed
        // differs.
        switch (kind) {
            case 0:
                ModelRepository modelRepository = new ModelRepository();
                AssetTypeRepositoryImpl assetTypeRepositoryImpl1 = assetTypeRepositoryImplFactory.get();
                Object contextObj = appSessionProvider.get();
                // Throws ClassCastException if the provider yields something that is not a
                // Context.
                Context context = (Context) contextObj;
                return new AssetListItemFactory(modelRepository, assetTypeRepositoryImpl1, context);

            default:
                ModelRepository modelRepository1 = new ModelRepository();
                AssetTypeRepositoryImpl assetTypeRepositoryImpl = assetTypeRepositoryImplFactory.get();
                Object contextObj1 = appSessionProvider.get();
                Context context1 = (Context) contextObj1;
                return new AssetListItemTransformer(modelRepository1, assetTypeRepositoryImpl, context1);
        }
    }
}
