/*
 * Holds the biometrics toggle state for the settings screen and writes changes through the update
 * use case on the io scheduler. It publishes the outcome as a ToggleState that the fragment
 * observes.
 */
package app.settings

import app.biometrics.ToggleState
import app.events.DisposableViewModel
import app.observable.ObservableLiveData
import biometrics.usecase.BiometricsEnabledRequestValues
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.biometrics.domain.GetUserBiometricsStateUseCase
import com.obmevia.sightplanmobile.biometrics.domain.UpdateUserBiometricsStateUseCase
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * ViewModel for managing the biometrics settings.
 */
class BiometricsSettingsViewModel(
  val updateUseCase: UpdateUserBiometricsStateUseCase,
  val getUseCase: GetUserBiometricsStateUseCase,
  val activeSession: ActiveUserSession
) : DisposableViewModel() {

  /**
   * Written only with postValue, so updates from the background subscription reach observers on
   * the main thread.
   */
  val pendingState = ObservableLiveData<ToggleState>()

  val biometricsState: ObservableLiveData<ToggleState>
    get() = pendingState

  /**
   * Example: enabled true posts ENABLED when the write completes and DISABLED when it errors, so
   * observers fall back to the opposite of the requested state on failure. The subscription is
   * kept in compositeDisposable.
   */
  fun setBiometricsEnabled(enabled: Boolean) {
    val id = activeSession.currentUserCredentials.userId!!
    val valueRequest = BiometricsEnabledRequestValues(id, enabled)
    compositeDisposable.add(
      updateUseCase.updateUserBiometricsState(valueRequest)
        .subscribeOn(Schedulers.io())
        .subscribe(
          {
            pendingState.postValue(
              if (valueRequest.biometricsEnabled) ToggleState.ENABLED else ToggleState.DISABLED
            )
          },
          { error ->
            Timber.e(error)
            pendingState.postValue(
              if (valueRequest.biometricsEnabled) ToggleState.DISABLED else ToggleState.ENABLED
            )
          }
        )
    )
  }
}
