package app.asset.view;

import app.cost.ProviderSwitchFactory;
import app.di2.ConstantFactory;
import app.di2.ServiceFactory2;
import app.sync.ProviderFactory;
import dagger.internal.Factory;

/**
 * Builds one of two view models from the same four providers, chosen by variant.
 */
public final class ItemProviderFactory implements Factory {
    public final int variant;
    public final ConstantFactory firstDependency;
    public final ProviderFactory secondDependency;
    public final ProviderSwitchFactory thirdDependency;
    public final ServiceFactory2 fourthDependency;

    public ItemProviderFactory(ConstantFactory itemsSourceProvider, ProviderFactory httpResponseProvider, ProviderSwitchFactory formFieldRequestHandlerProvider, ServiceFactory2 ratingUpdateProvider, int variant) {
        this.variant = variant;
        firstDependency = itemsSourceProvider;
        secondDependency = httpResponseProvider;
        thirdDependency = formFieldRequestHandlerProvider;
        fourthDependency = ratingUpdateProvider;
    }

    /**
     * Each call pulls fresh values from all four providers and returns a new view model. Nothing
     * is cached between calls.
     */
    @Override
    public final Object get() {
        // Only 0 selects the list model. Any other value, not just 1, gives the detail model.
        switch (this.variant) {
            case 0: {
                // Each cast throws ClassCastException if a provider yields an unexpected type.
                ItemsSource itemsSource = (ItemsSource)firstDependency.get();
                HttpResponse httpResponse = (HttpResponse)secondDependency.get();
                FormFieldViewHolder formFieldRequestHandler = (FormFieldViewHolder)thirdDependency.get();
                RatingUpdate ratingUpdate = (RatingUpdate)fourthDependency.get();
                return new AssetListViewModel(itemsSource, httpResponse, formFieldRequestHandler, ratingUpdate);
            }
            case 1:
            default: {
                ItemsSource itemsSource = (ItemsSource)firstDependency.get();
                HttpResponse httpResponse = (HttpResponse)secondDependency.get();
                FormFieldViewHolder formFieldRequestHandler = (FormFieldViewHolder)thirdDependency.get();
                RatingUpdate ratingUpdate = (RatingUpdate)fourthDependency.get();
                return new AssetDetailViewModel(itemsSource, httpResponse, formFieldRequestHandler, ratingUpdate);
            }
        }
    }
}
