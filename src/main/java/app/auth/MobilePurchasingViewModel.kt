/*
 * Holds the LiveData that MobilePurchasingFragment observes. tokenResult carries the JS scripts
 * that RxResultConsumer posts for GET_JS_TOKEN, and errorResult carries TokenRequestKind errors.
 */
package app.auth

import app.events.DisposableViewModel
import app.observable.ObservableLiveData
import app.placeholder.JSEventScript
import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.usecases.GetMobilePurchasingTokenUseCase
import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.usecases.JSEventToScriptUseCase

class MobilePurchasingViewModel(
    val getMobilePurchasingTokenUseCase: GetMobilePurchasingTokenUseCase,
    val jsEventToScriptUseCase: JSEventToScriptUseCase
) : DisposableViewModel() {
    val tokenState = ObservableLiveData<JSEventScript>()
    /**
     * This is the same object as tokenState, so a write to either one reaches the fragment's
     * observer.
     */
    val tokenResult: ObservableLiveData<JSEventScript> = tokenState
    val errorState = ObservableLiveData<TokenRequestKind>()
    val errorResult: ObservableLiveData<TokenRequestKind> = errorState
}
