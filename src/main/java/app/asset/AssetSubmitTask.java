/*
 * Submits a new asset to the server using the shared asset form state. The constructor posts null
 * to the asset live data so the form starts empty, and isEditing reports false. refreshUi builds
 * the create request from the inherited form helpers and sends it through the API service on the
 * IO scheduler. The subscription is held in the inherited composite disposable.
 */
package app.asset;

import app.assets.filter.AssetMediaRepositoryImpl;
import io.reactivex.rxjava3.core.Completable;
import app.timetracking.SuccessAction;
import asset.media.AttachmentDependencies;

import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl;
import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest;
import com.obmevia.sightplanlib.model.tags.TagRequestData;
import com.obmevia.sightplanlib.network.service.AssetApiService;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public final class AssetSubmitTask extends AssetFormViewModel {
    @Override
    public final boolean isEditing() {
        return false;
    }

    @Override
    public final void refreshUi() {
        TagRequestData mergedTagsResult = mergeTags();
        List trimWarranties = trimWarranties();
        resetEmptyAssetIds();
        CompositeDisposable compositeDisposable = getCompositeDisposable();
        // On success, AssetUpdateConsumer kind 0 runs first, then DispatchAction with the returned
        // asset, then SuccessAction. Any error goes to AssetUpdateConsumer kind 1.
        compositeDisposable.add(getApiService().createAsset(new AssetUpdateRequest(getAsset(), trimWarranties, mergedTagsResult.getRequests(), null, null, getPartnerAppliance())).doOnSuccess(new AssetUpdateConsumer(this, 0)).flatMapCompletable(response -> Completable.fromAction(new DispatchAction(0, this, response.getAsset()))).subscribeOn(Schedulers.io()).subscribe(new SuccessAction(this, 2), new AssetUpdateConsumer(this, 1)));
    }

    public AssetSubmitTask(AssetMediaRepositoryImpl assetMediaRepositoryImpl, AttachmentDependencies attachmentDependencies, AssetApiService assetApiService, AssetTypeRepositoryImpl assetTypeRepositoryImpl) {
        super(assetMediaRepositoryImpl, attachmentDependencies, assetApiService, assetTypeRepositoryImpl);
        getAssetLiveData().postValue(null);
    }
}
