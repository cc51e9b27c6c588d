/*
 * Holds session state for the UI: it saves the user's biometrics preference, runs a repeating
 * session validity check, and exposes the drawer's sync status through LiveData. After each
 * successful check, the next one runs once sessionHeartbeatSeconds have passed. On an error,
 * SessionValidityFunction either forces re-authentication and ends the stream with that error, or
 * retries after the same interval. The biometrics update subscription goes into
 * compositeDisposable. The validity check is kept in sessionChecks instead, so it can be replaced
 * on restart and disposed in onCleared.
 */
package app.session

import app.asset.DispatchAction
import app.auth.RxResultConsumer
import app.emitters.LoggingAction
import app.events.DisposableViewModel
import app.observable.ObservableLiveData
import app.sync2.GetSyncStatusForDisplay
import app.sync2.SyncStatusForDisplay
import app.voice.DisconnectVoiceServiceCallUseCase
import app.voice.VoiceStatusUseCase
import biometrics.usecase.BiometricsEnabledRequestValues

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.authentication.domain.CheckUserSessionValidityUseCase
import com.obmevia.sightplanmobile.authentication.domain.ForceUserReAuthUseCase
import com.obmevia.sightplanmobile.biometrics.domain.GetUserBiometricsStateUseCase
import com.obmevia.sightplanmobile.biometrics.domain.UpdateUserBiometricsStateUseCase
import com.obmevia.sightplanmobile.biometrics.ui.UserBiometricsStateUpdateResult

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class SessionViewModel(val getUserBiometricsStateUseCase: GetUserBiometricsStateUseCase,
                       private val updateUserBiometricsStateUseCase: UpdateUserBiometricsStateUseCase,
                       val activeUserSession: ActiveUserSession,
                       private val checkUserSessionValidityUseCase: CheckUserSessionValidityUseCase,
                       val forceUserReAuthUseCase: ForceUserReAuthUseCase,
                       val getSyncStatusForDisplay: GetSyncStatusForDisplay,
                       val getVoiceServiceStateUseCase: VoiceStatusUseCase,
                       val disconnectVoiceServiceCallUseCase: DisconnectVoiceServiceCallUseCase) :
    DisposableViewModel() {

    var reauthPending = false
    var pendingIntent: Intent? = null

    val sessionEvents = ObservableLiveData<UserBiometricsStateUpdateResult>()

    /**
     * Same object as sessionEvents, exposed under a second name.
     */
    val sessionEventSource = sessionEvents

    val liveData = MutableLiveData<Nothing>()

    /**
     * The sync status the drawer shows: ResultConsumer kind 18 sets it from the sync status
     * stream, and DrawerContentFragment observes it as status.
     */
    @JvmField
    val syncStatusLiveData = MutableLiveData<SyncStatusForDisplay>()

    /**
     * Same object as syncStatusLiveData, typed as read-only LiveData so observers cannot set
     * values through it.
     */
    @JvmField
    val status: LiveData<SyncStatusForDisplay> = syncStatusLiveData

    /**
     * Holds only the latest validity-check subscription.
     */
    private var sessionChecks: Disposable? = null

    fun submitCredentialsRequest(biometricsActive: Boolean) {
        // The !! throws if the current credentials have no userId, before anything is subscribed.
        val credentials = BiometricsEnabledRequestValues(
            activeUserSession.getCurrentUserCredentials().userId!!,
            biometricsActive
        )
        // Runs the update on the io scheduler; success goes to DispatchAction kind 10 and errors
        // to RxResultConsumer kind 7, both holding the request values and this view model.
        compositeDisposable.add(updateUserBiometricsStateUseCase.updateUserBiometricsState(credentials).subscribeOn(Schedulers.io())
            .subscribe(
                DispatchAction(10, credentials, this),
                RxResultConsumer(7, credentials, this)
            )
        )
    }

    fun startSessionValidityChecks(){
        val currentUserCredentials = activeUserSession.getCurrentUserCredentials()

        //The checks only run when the legacy sync credentials are not both present
        if(currentUserCredentials.syncPass.isNullOrEmpty() || currentUserCredentials.syncUser.isNullOrEmpty()){
            Timber.v("Starting User Session validity checks")
            // Disposing the earlier subscription first stops repeated calls from running two check
            // loops at once.
            sessionChecks?.dispose()
            // The delay reads sessionHeartbeatSeconds from the credentials on every cycle, so a
            // changed value applies to the next wait; with 60, each successful check is followed
            // by another 60 seconds later.
            sessionChecks =
                checkUserSessionValidityUseCase.invoke()
                    .repeatWhen {
                        //Run the check again after the configured interval
                        it.delay(
                            activeUserSession.getCurrentUserCredentials().sessionHeartbeatSeconds.toLong(),
                            TimeUnit.SECONDS
                        )
                    }
                    .retryWhen(SessionValidityFunction(this))
                    .doOnDispose(LoggingAction(13))
                    .subscribeOn(Schedulers.io())
                    .subscribe(LoggingAction(14), LogThrowableConsumer)
        }else{
            Timber.v("We are using legacy sync credentials. We will not run the user session validity checks")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // sessionChecks is not in compositeDisposable, so it is disposed here explicitly to stop
        // the check loop.
        sessionChecks?.dispose()
        getVoiceServiceStateUseCase.stopListening()
    }
}
