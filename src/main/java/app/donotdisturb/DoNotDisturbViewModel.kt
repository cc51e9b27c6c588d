/*
 * Holds the do-not-disturb screen's state and the settings model being edited, and exposes both as
 * LiveData. On creation it combines a connectivity stream, mapped through the repository, with a
 * stream of the current user. It sends each combined result to DoNotDisturbConsumer, which fills
 * in the state and the saved and edited models. The UI listeners and setCustomTimes change
 * currentModel and then call updateDirty, which compares currentModel with savedModel.
 * toggleSnooze changes the state optimistically, then runs the snooze request in the background.
 * Subscriptions live in one CompositeDisposable that is cleared in onCleared.
 */
package app.donotdisturb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import app.emitters.CombineFunction
import app.events.Event
import app.network.NetworkChangeObservable
import app.network.NetworkMonitor
import app.di2.AppSession
import com.obmevia.sightplanlib.model.doNotDisturb.CustomSchedule
import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModel
import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModelBuilder
import com.obmevia.sightplanlib.model.doNotDisturb.ScheduleType
import com.obmevia.sightplanlib.useCases.mapping.cartography.SwitchingCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import timber.log.Timber

class DoNotDisturbViewModel(val repository: DoNotDisturbRepository) : ViewModel() {
    val disposables = CompositeDisposable()
    /**
     * Edited, unsaved settings. savedModel holds the last copy received from the repository.
     */
    var currentModel: DoNotDisturbSettingsModel? = null
    val dirty: LiveData<Boolean>
    val dirtyFlag: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val mutableState: MutableLiveData<DoNotDisturbState> = MutableLiveData<DoNotDisturbState>()
    val resultSource: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
    val result: LiveData<Event<Boolean>> = resultSource
    val state: LiveData<DoNotDisturbState> = mutableState
    val timesSource: MutableLiveData<Event<Any>> = MutableLiveData<Event<Any>>()
    val times: LiveData<Event<Any>> = timesSource
    var savedModel: DoNotDisturbSettingsModel? = null

    init {
        dirtyFlag.value = false
        // Observers are told only when the dirty value actually changes.
        dirty = dirtyFlag.distinctUntilChanged()
        val rec = NetworkChangeObservable()
        val initNet = NetworkMonitor.instance.isConnected()
        // The stream starts with the connectivity at this moment. switchMap drops the repository
        // work for the previous connectivity state each time it changes.
        val netStream = rec.startWith(Observable.just(initNet)).switchMap(DndStateMapper(repository, 1))
        val creator = Observable.create(SwitchingCallback(repository, 27))
        // Requires a signed-in user, otherwise the !! throws.
        val initUser = AppSession.getInstance().user!!
        val usrStream = creator.startWith(Observable.just(initUser)).distinctUntilChanged()
        // Both sources start with a value, so combineLatest emits right away and then on every
        // change.
        val combined = Observable.combineLatest(
            netStream,
            usrStream,
            CombineFunction(10)
        )
        val d = combined.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DoNotDisturbConsumer(this, 2), DoNotDisturbConsumer(this, 3))
        disposables.add(d)
    }

    fun setCustomTimes(times: TimeRange) {
        // Requires state to be loaded already.
        val cur = mutableState.value!!
        val newState = DoNotDisturbState(
            cur.snoozed, cur.snoozeEnabled, cur.scheduleEnabled, cur.locationEnabled, cur.customEnabled,
            cur.locationSelected, cur.customSelected, cur.messageResId, times)
        mutableState.postValue(newState)
        val model = currentModel
        if (model != null) {
            val builder = DoNotDisturbSettingsModelBuilder().setId(model.id).setCas(model.cas)
                .setCurrentlySnoozed(model.currentlySnoozed)
                .setCustomSchedule(CustomSchedule(
                    String.format(Locale.ENGLISH, "%02d:%02d", times.startHour, times.startMinute),
                    String.format(Locale.ENGLISH, "%02d:%02d", times.endHour, times.endMinute)
                ))
                .setOnCallStatus(model.onCallStatus).setOverRideTimer(model.overRideTimer)
                .setScheduleEnabled(true).setScheduleType(ScheduleType.Custom)
            currentModel = builder.createDoNotDisturbSettingsModel()
        }
        updateDirty()
    }

    /**
     * A positive duration turns snooze on, and zero or less turns it off. A request that would not
     * change the current snooze state is dropped.
     */
    fun toggleSnooze(duration: Int, deviceName: String?) {
        val cur = mutableState.value
        if (duration > 0 && cur != null && cur.snoozed) {
            Timber.w("Snooze already enabled; dropping callback")
            return
        }
        if (duration <= 0) {
            val cur2 = mutableState.value
            if (cur2 != null) {
                if (!cur2.snoozed) {
                    Timber.w("Snooze already enabled; dropping callback")
                    return
                }
            }
        }
        val s = mutableState.value!!
        val newState = DoNotDisturbState(
            duration > 0, s.snoozeEnabled, s.scheduleEnabled, s.locationEnabled,
            s.customEnabled, s.locationSelected, s.customSelected, s.messageResId, s.times)
        // The state changes before the request runs. Errors from the request go to branch 4, which
        // resets the state.
        mutableState.value = newState
        val observable = Observable.create(SnoozeOnSubscribe(duration, duration > 0))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
        val d = observable.subscribe(SnoozeResultConsumer(this, deviceName), DoNotDisturbConsumer(this, 4))
        disposables.add(d)
    }

    fun updateDirty() {
        val currentModel = this.currentModel
        val s2 = savedModel
        // True only when an edited model exists and is not equal to the saved one. For example,
        // both null gives false, and edited but nothing saved gives true.
        dirtyFlag.value = (currentModel != null && !(currentModel == s2))
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the repository's user listener and cancels all pending streams so that none
        // call back into this cleared view model.
        AppSession.removeUserListener(repository.state)
        disposables.dispose()
    }
}
