/*
 * Implements every step of a time-tracking upload pipeline in one Function, choosing its behaviour
 * by mode. Mode 0 turns events into request data, reusing the manager's cached authToken or first
 * requesting a token. Mode 1 uploads, then continues with a SourceEmitter observable. Mode 3
 * numbers each attempt from 1 to 3 and hands the result to a mode-2 instance. Mode 2 shows a
 * snackbar, then chooses a 5-second delay or an error. Any other mode handles final failure. The
 * manager is shared state: a 401 in mode 2 clears its authToken.
 */
package app.timetracking

import android.util.TypedValue
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.emitters.CombineFunction
import app.emitters.SourceEmitter
import app.modes.SearchScope
import app.timetracking.results.AddWebTimeTrackingEventsResult
// The auth response without token or url (EmitterDispatcher kind 1) is the "malformed response".
import timetracking.PermissionDeniedException as AppComponents
import com.obmevia.sightplanlib.db.time_tracking.TimeTrackingEvent
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingPermissionRequestPayload
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * mode selects the step; any value outside 0 to 3 falls to the final-failure branch.
 */
class TimeTrackingUploadFunction(manager: TimeTrackingManager, private val mode: Int) :
    Function<Any, Any> {

    private val manager: TimeTrackingManager = manager

    /**
     * Every branch returns an Observable, typed as Any so that one class can act as the mapper for
     * each step. Callers cast the instance to a flatMap function, as modes 0 and 3 do here.
     */
    override fun apply(t1: Any): Any {
        // Inside manager.apply, authToken and service refer to the manager's own properties.
        manager.apply {
            return when (mode) {
                //build tracking events
                0 -> {
                    val timeTrackingEvents = t1 as TimeTrackingEvents
                    //check for existence of cached tracking token
                    if (authToken != null) {
                        Observable.just(TimeTrackingUploadRequestData(timeTrackingEvents, authToken!!))
                    } else {
                        //no existing token, retrieve a new one
                        // and build the request data
                        Timber.d("Time Event token and endpoint are null. Making auth call")
                        service.requestToken(TimeTrackingPermissionRequestPayload())
                            .flatMap(ChainedMapperFunction(0, manager, timeTrackingEvents) as io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.ObservableSource<Any>>)
                    }
                }
                //send the time tracking events to the tracking endpoint
                1 -> {
                    val requestData = t1 as TimeTrackingUploadRequestData
                    // The url and token come from the request data's UploadParams.
                    val completable = service.uploadEvent(
                        requestData.uploadParams.url,
                        requestData.uploadParams.token,
                        requestData.events, SearchScope.LOCAL
                    )

                    val successObservable = Observable.create(
                        SourceEmitter(
                            4,
                            manager,
                            requestData.events
                        )
                    )

                    // The SourceEmitter observable runs only after the upload Completable
                    // completes, so an upload error skips it and goes downstream.
                    completable.andThen(successObservable)
                }
                //handle exceptions
                2 -> {
                    // The upload-failed snackbar is posted for every failure handled here, before
                    // deciding whether to retry.
                    val retryInfo = t1 as RetryInfo
                    val error = retryInfo.error

                    //show Snackbar, styled from attributes of the themed app context
                    val context = AppAccess.getAppContext()
                    val themedContext = androidx.appcompat.view.ContextThemeWrapper(context, R.style.TimeTrackingUploadFunctionContextThemeWrapper)
                    val snackbarEventBus = EventBus.getDefault()
                    val iconValue = TypedValue()
                    themedContext.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute_2, iconValue, true)
                    val iconResId = iconValue.resourceId
                    val colorValue = android.util.TypedValue()
                    themedContext.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, colorValue, true)
                    // The snackbar request goes out on the default EventBus, styled with the icon
                    // and color resolved from the themed context.
                    snackbarEventBus.post(
                        SnackBarEvent(
                            R.string.time_tracking_upload_failed,
                            iconResId,
                            SnackDuration.INDEFINITE,
                            colorValue.resourceId
                        )
                    )

                    // A timer means try again after 5 seconds, and an error stops retrying and
                    // passes the error on. With counts 1 to 3 from mode 3, the third failure ends
                    // retries whatever its type. For example, two 500 errors are retried, but a
                    // third 500 is returned as an error.
                    when {
                        //check retry count and cancel retries if exceeded
                        retryInfo.retryCount == 3 -> Observable.error<Long>(error)
                        //check for an invalid token exception
                        error is HttpException -> {
                            Timber.e("Time Events failed to send with error: ${error.code()}, ${error.message()}")
                            when {
                                // On 401, the shared authToken is cleared, so a later pass through
                                // mode 0 requests a new token before uploading.
                                error.code() == HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                    Timber.e("Time Event token has expired. Attempting to retrieve a new token")
                                    authToken = null
                                    Observable.timer(5, TimeUnit.SECONDS)
                                }
                                error.code() == HttpURLConnection.HTTP_FORBIDDEN -> {
                                    Timber.e("Wrong Permission on Time Event token. Not retrying")
                                    Observable.error<Long>(error)
                                }
                                // A 500 error is logged as non-fatal and then retried.
                                error.code() == HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                                    SPNonFatalExceptionLogger.logException(error)
                                    Observable.timer(5, TimeUnit.SECONDS)
                                }
                                else -> {
                                    Timber.e("Time Tracking call failed with error: $error. Retrying call")
                                    Observable.timer(5, TimeUnit.SECONDS)
                                }
                            }
                        }
                        //check for a malformed response received from the auth capture call
                        error is AppComponents -> {
                            Timber.e("Malformed response received win auth call. Trying auth call again")
                            Observable.timer(5, TimeUnit.SECONDS)
                        }
                        //check for host error
                        error is UnknownHostException -> {
                            Timber.e("Unable to reach host.  Not retrying")
                            Observable.error<Long>(error)
                        }
                        else -> {
                            Timber.e("Time Tracking call failed with error: $error. Retrying call")
                            Observable.timer(5, TimeUnit.SECONDS)
                        }
                    }
                }
                //retry the time event tracking call
                3 -> {
                    // zipWith stops when the shorter source ends, so pairing the attempts with
                    // range(1, 3) handles at most three failures.
                    val attempts = t1 as Observable<Any>
                    val retryCount =
                        Observable.range(1, 3)
                    attempts.zipWith(
                        retryCount, CombineFunction(2)
                    ).flatMap(
                        TimeTrackingUploadFunction(
                            manager,
                            2
                        ) as Function<Any, io.reactivex.rxjava3.core.ObservableSource<Any>>
                    )
                }
                //handle time event capture failure.
                else -> {
                    // Final failure: a 500 error is logged, and a failed result with an empty
                    // event list is posted. A short snackbar is shown, and an empty observable is
                    // returned, so nothing more is emitted.
                    val error = t1 as Throwable

                    //check for 500 error
                    if (error is HttpException && error.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        //log error
                        SPNonFatalExceptionLogger.logException(error)
                    }

                    //post message that time events failed
                    val eventBus = EventBus.getDefault()
                    // Subscribers to AddWebTimeTrackingEventsResult receive false together with no
                    // events.
                    eventBus.post(
                        AddWebTimeTrackingEventsResult(
                            TimeTrackingEvents(
                                ArrayList<TimeTrackingEvent>()
                            ), false
                        )
                    )

                    //show Snackbar, styled from attributes of the themed app context
                    val context = AppAccess.getAppContext()
                    val themedContext = androidx.appcompat.view.ContextThemeWrapper(context, R.style.TimeTrackingUploadFunctionContextThemeWrapper)
                    val snackbarEventBus = EventBus.getDefault()
                    val iconValue = TypedValue()
                    themedContext.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute_2, iconValue, true)
                    val iconResId = iconValue.resourceId
                    val colorValue = android.util.TypedValue()
                    themedContext.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, colorValue, true)
                    snackbarEventBus.post(
                        SnackBarEvent(
                            R.string.time_tracking_send_failed,
                            iconResId,
                            SnackDuration.SHORT,
                            colorValue.resourceId
                        )
                    )

                    //return an empty observable (no retries)
                    Observable.empty<Any>()
                }
            }
        }
    }
}
