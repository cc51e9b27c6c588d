package app.events

import androidx.lifecycle.MutableLiveData
import app.auth2.AuthViewModel
import app.auth2.ErrorLogger
import app.auth2.SessionEqualityPredicate
import app.auth2.ViewModelConsumer
import app.network.NetworkChangeObservable
import app.network.NetworkMonitor
import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import obmevia.util.adapter.TypedHandler

class ObservationLiveData<T>(
        val listener: TypedHandler
) : MutableLiveData<T>() {

      private var listenersAdded = false

      /**
       * Listeners are added the first time this becomes active and nothing is released on
       * inactive, so they last as long as the view model's composite disposable.
       */
      override fun onActive() {
            if (listenersAdded) return
            listenersAdded = true
            (listener.delegate as AuthViewModel).addListeners()
      }

      override fun onInactive() {
            // Nothing to release here
      }

      private fun AuthViewModel.addListeners() {
            val repository = repository

            // Starts with the current connectivity so the network consumer (ViewModelConsumer 9)
            // gets a state before any change.
            val connectionObservable = NetworkChangeObservable()
                  .startWithItem(NetworkMonitor.hasActiveConnection(AppAccess.getAppContext()))

            getCompositeDisposable().add(connectionObservable
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(ViewModelConsumer(this, 9), ErrorLogger.NETWORK_ERROR_LOGGER)
            )

            // Skips the first session and repeats judged equal, so the session consumer
            // (ViewModelConsumer 8) only sees later changes, on the main thread.
            getCompositeDisposable().add(repository
                  .appSessionRepository
                  .observeSessions()
                  .skip(1)
                  .distinctUntilChanged(SessionEqualityPredicate)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(ViewModelConsumer(this, 8), ErrorLogger.SESSION_ERROR_LOGGER)
            )
      }
}
