package app.environment

import android.app.Application
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.misc.PhoneNumber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The global environment document ("sp-global-env") as the support screens see it: its latest
 * model, the support phone number taken from it, and the subscription that watches it.
 */
class EnvironmentDataProvider(@JvmField val application: Application?) {

    @JvmField
    val behaviorSubject: BehaviorSubject<SPGlobalEnvironmentData> = BehaviorSubject.create()

    @JvmField
    var phoneNumber: PhoneNumber? = null

    @JvmField
    var subscription: Disposable? = null

    val environmentSubject: Observable<SPGlobalEnvironmentData>
        get() = behaviorSubject

    val envSubject: Observable<SPGlobalEnvironmentData>
        get() = behaviorSubject

    var supportPhoneNumber: PhoneNumber?
        get() = phoneNumber
        set(value) {
            phoneNumber = value
        }

    var environmentDisposable: Disposable?
        get() = subscription
        set(value) {
            subscription = value
        }
}
