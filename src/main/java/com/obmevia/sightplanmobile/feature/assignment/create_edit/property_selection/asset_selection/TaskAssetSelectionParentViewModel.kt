/*
 * Loads the assets for a task location and place, filtered by asset types, and publishes them once
 * as a LiveData event. initViewModel stores the ids, then chains the place and type query into the
 * conversion to slim assets on the io scheduler. Results reach onAssetsLoaded and errors go to the
 * non-fatal logger. The subscription is held in compositeDisposable, and stopOngoingOperations
 * calls onCleared.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.obmevia.sightplanmobile.assets.usecase.GetAssetsForPlaceAndTypeUseCase
import app.assets3.AssetMapsResponseValues
import app.assets3.LocationPlaceTypeRequestValues
import app.events.DisposableViewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger

import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

class TaskAssetSelectionParentViewModel @Inject constructor(
  private val getAssetsForPlaceAndTypeUseCase: GetAssetsForPlaceAndTypeUseCase,
  private val rawAssetsListToSlimAssetsUseCaseImpl: RawAssetsListToSlimAssetsUseCaseImpl
) : DisposableViewModel() {

  var locationId: String? = null
    private set

  var placeId: String? = null
    private set

  var selectedAssetDocId: String? = null
    private set

  private val _assetsLoadedEvents = MutableLiveData<TaskAssetSelectionAssetsLoadedEvent>()
  val assetsLoadedEvents: LiveData<TaskAssetSelectionAssetsLoadedEvent> = _assetsLoadedEvents

  /**
   * Flips to true on the first result, so later results for this instance are not posted.
   */
  private var hasLoaded = false

  /** The loaded assets (ScanResultConsumer kind 5). */
  fun onAssetsLoaded(response: RawAssetsListToSlimAssetsUseCase.ResponseValues) = onAssetsLoaded(this, response)

  companion object {
    private fun onAssetsLoaded(
      model: TaskAssetSelectionParentViewModel,
      response: RawAssetsListToSlimAssetsUseCase.ResponseValues
    ) {
      if (!model.hasLoaded) {
        // postValue is used because the subscription callback runs on an io thread, not the main
        // thread.
        model._assetsLoadedEvents.postValue(TaskAssetSelectionAssetsLoadedEvent(response.assets))
      }
      model.hasLoaded = true
    }

    @JvmStatic
    fun logSelectionError(error: Throwable) {
      SPNonFatalExceptionLogger.logException(error)
    }
  }

  fun initViewModel(args: TaskAssetSelectionParentArgs) {

    val taskLocationId = args.taskLocationId
    locationId = taskLocationId
    selectedAssetDocId = args.selectedAssetDocId
    placeId = args.placeId

    // The flatMap casts each query response to AssetMapsResponseValues; a response of another type
    // throws inside the chain and ends in logSelectionError.
    compositeDisposable.add(getAssetsForPlaceAndTypeUseCase.execute(
            LocationPlaceTypeRequestValues(
                taskLocationId,
                args.placeId,
                args.assetTypesToFilterOn))
        .flatMap { response ->
          rawAssetsListToSlimAssetsUseCaseImpl.invoke(
              RawAssetsListToSlimAssetsUseCase.RequestValues(
                  (response as AssetMapsResponseValues).assetMaps, taskLocationId))
        }
        .subscribeOn(Schedulers.io())
        .subscribe({ response -> onAssetsLoaded(this, response) }, { error -> logSelectionError(error) }))
  }

  fun stopOngoingOperations() {
    onCleared()
  }
}
