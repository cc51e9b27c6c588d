/*
 * Handles events that a WebView's JavaScript posts as JSON strings, acting through the purchasing
 * fragment and its view model. The payload's type either starts a purchasing token request for the
 * task id in the fragment's arguments, finishes the host activity, or posts a DispatchRunnable to
 * the UI thread.
 */
package app.placeholder

import android.webkit.JavascriptInterface
import app.auth.MobilePurchasingFragment
import app.auth.RxResultConsumer
import app.auth.TaskIdHolder
import app.auth.TokenRequestKind
import app.purchasing.usecase.GetMobilePurchasingTokenRequestValues
import app.scan.ScanResultConsumer
import app.timetracking.DispatchRunnable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class JsEventBridge(private val eventListener: MobilePurchasingFragment) {

    @Suppress("unused")
    @JavascriptInterface
    fun onEvent(eventPayload: String) {
        // A payload that is not a JSON object is logged and yields a null type; a missing type
        // field yields an empty string, and both fall to the last branch.
        val type = try {
            JSONObject(eventPayload).optString("type")
        } catch (exception: JSONException) {
            Timber.e(exception, "Failed to parse web event type for string: $eventPayload")
            null
        }

        if (type == "requestPurchasingApiToken") {
            val tokenKindValue = eventListener.viewModel
            val bundleData = eventListener.arguments?.getParcelable<TaskIdHolder>("bundleData")
            val taskId = bundleData?.taskId

            // Without a task id no request is made and the view model's errorState becomes
            // TOKEN_FETCH.
            if (taskId == null) {
                tokenKindValue.errorState.value = TokenRequestKind.TOKEN_FETCH
            } else {
                val scanResultBundle = GetMobilePurchasingTokenRequestValues(taskId)
                // JavaScript interface calls arrive off the main thread, so the use case runs on
                // the io scheduler while its success and error consumers run on the main thread;
                // the subscription is held in the view model's composite.
                tokenKindValue.compositeDisposable.add(
                    tokenKindValue.getMobilePurchasingTokenUseCase
                        .execute(scanResultBundle)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RxResultConsumer(0, taskId, tokenKindValue),
                                   ScanResultConsumer(tokenKindValue, 2)))
            }
        } else if (type == "endPurchasingSession") {
            eventListener.requireActivity().finish()
        } else {
            eventListener.requireActivity().runOnUiThread(
                    DispatchRunnable(
                            eventListener,
                            8
                    )
            )
        }
    }
}
