package app.asset.view;

import app.cost.ProviderSwitchFactory;
import app.di2.ConstantFactory;
import app.di2.ServiceFactory2;
import dagger.internal.Factory;

/**
 * Builds one of two asset row builders from the same four fetchers (properties, permissions,
 * thumbnail, status icon), chosen by variant: 0 the list rows' transformer, else the detail's.
 */
public final class ItemProviderFactory implements Factory {
    public final int variant;
    public final ConstantFactory firstDependency;
    public final Factory secondDependency;
    public final ProviderSwitchFactory thirdDependency;
    public final ServiceFactory2 fourthDependency;

    public ItemProviderFactory(ConstantFactory itemsSourceProvider, Factory httpResponseProvider, ProviderSwitchFactory formFieldRequestHandlerProvider, ServiceFactory2 ratingUpdateProvider, int variant) {
        this.variant = variant;
        firstDependency = itemsSourceProvider;
        secondDependency = httpResponseProvider;
        thirdDependency = formFieldRequestHandlerProvider;
        fourthDependency = ratingUpdateProvider;
    }

    /**
     * Each call pulls fresh values from all four providers and returns a new instance. Nothing
     * is cached between calls.
     */
    @Override
    public final Object get() {
        // Only 0 selects the list transformer. Any other value, not just 1, gives the detail fetchers.
        switch (this.variant) {
            case 0: {
                // Each cast throws ClassCastException if a provider yields an unexpected type.
                SpAssetPropertiesFetcher itemsSource = (SpAssetPropertiesFetcher)firstDependency.get();
                SpAssetPermissionPropertiesFetcher httpResponse = (SpAssetPermissionPropertiesFetcher)secondDependency.get();
                SpAssetThumbnailImageParamsFetcher formFieldRequestHandler = (SpAssetThumbnailImageParamsFetcher)thirdDependency.get();
                SpAssetStatusIconFetcher ratingUpdate = (SpAssetStatusIconFetcher)fourthDependency.get();
                return new SlimAssetToAssetListItemTransformer(itemsSource, httpResponse, formFieldRequestHandler, ratingUpdate);
            }
            case 1:
            default: {
                SpAssetPropertiesFetcher itemsSource = (SpAssetPropertiesFetcher)firstDependency.get();
                SpAssetPermissionPropertiesFetcher httpResponse = (SpAssetPermissionPropertiesFetcher)secondDependency.get();
                SpAssetThumbnailImageParamsFetcher formFieldRequestHandler = (SpAssetThumbnailImageParamsFetcher)thirdDependency.get();
                SpAssetStatusIconFetcher ratingUpdate = (SpAssetStatusIconFetcher)fourthDependency.get();
                return new AssetDetailFetchers(itemsSource, httpResponse, formFieldRequestHandler, ratingUpdate);
            }
        }
    }
}
