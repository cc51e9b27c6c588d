/*
 * Holds the state of a partner asset-type lookup and exposes it as LiveData. requestValidAssetType
 * fetches valid asset types on an IO thread and stores the result through a type 0 consumer. Then,
 * on the main thread, a type 1 consumer posts that result to validAssetTypeResult, while errors
 * are only logged. The stored response fields are shared with MelteLixResponseConsumer, which
 * writes and reads them between those steps.
 */
package app.meltelix

import androidx.lifecycle.MutableLiveData

import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.MelteLixIntegrationService
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.DataPartnerResponse
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.ValidAssetTypeResponse

import app.events.ObservableModel
import app.observable.ObservableLiveData

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.MediaType

class MelteLixViewModel constructor(val melteLixService: MelteLixIntegrationService): ObservableModel() {

    private val _validAssetTypeResult = MutableLiveData<ValidAssetTypeResponse>()
    val validAssetTypeResult get() = _validAssetTypeResult

    /**
     * Written by a type 0 consumer; dataPartnerResponse below is written by types 2 and 5, and
     * each is read by its publish consumer.
     */
    var validAssetTypeResponse: ValidAssetTypeResponse? = null
    var dataPartnerResponse: DataPartnerResponse? = null

    var isSubmitting = false

    val contentType: MediaType = PartnerImageType.TEXT_PLAIN.value

    val dataPartnerErrorSource = ObservableLiveData<AssetErrorType>()
    val dataPartnerError get() = dataPartnerErrorSource

    val submitSuccessSource = ObservableLiveData<DataPartnerResponse>()
    val submitSuccess get() = submitSuccessSource

    val assetTypeErrorSource = ObservableLiveData<AssetErrorType>()
    val assetTypeError get() = assetTypeErrorSource

    val dataPartnerLoadedSource = ObservableLiveData<DataPartnerResponse>()
    val dataPartnerLoaded get() = dataPartnerLoadedSource

    /**
     * locationId must be non-null: a null throws NullPointerException at the !! before any request
     * starts. The subscription is added to compositeDisposable.
     */
    fun requestValidAssetType(locationId: String?) {
        compositeDisposable.add(
                melteLixService.getValidAssetType(locationId!!)
                        .doOnSuccess(MelteLixResponseConsumer(this, 0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MelteLixResponseConsumer(this, 1), ErrorLogConsumer))
    }
}
