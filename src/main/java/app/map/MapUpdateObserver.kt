package app.map

import app.packagelist.TaskPlacePinInfo
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import app.di2.AppSession
import app.voice.VoiceStatusUseCase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import androidx.lifecycle.MutableLiveData
import com.obmevia.sightplanlib.model.location.SPLocation
import java.util.concurrent.TimeUnit

/**
 * Observes package, task and user data from a [PinSources] to update the map.
 */
class MapUpdateObserver(
  val pinSources: PinSources,
  val voiceStateUseCase: VoiceStatusUseCase
) : LocationMapController() {
  // update actions are called, but if they pile up, the map wont update quickly
  // so this ensures the map is updated with only the most recent data
  private var throttledSubscription: Disposable? = null
  // not throttled, updates immediately
  private var sourceSubscription: Disposable? = null

  // created lazily when first needed
  /** The latest map update (UpdateConsumer kind 1); the fragment rebuilds its list from it. */
  val emptyPinState by lazy { MutableLiveData<MapUpdate>() }
  /** The latest location (UpdateConsumer kind 0). */
  val loadingPinState by lazy { MutableLiveData<SPLocation>() }
  /** The marker the user selected on the map (set by the fragment's map click). */
  val errorPinState by lazy { MutableLiveData<PinSelectionEvent>() }

  /**
   * This will only update the map for one package list, or one task list.
   * Pass in the list to update the map with.
   * If this is called multiple times then it will switch to showing whatever is most recently observed.
   * Pass [ListType.TaskList] to observe a task list.
   * Pass [ListType.PackageList] to observe a package list.
   */
  @Suppress("UNCHECKED_CAST")
  fun observeSource(sourceType: ListType) {
    // Only the throttled stream is replaced on each call; the location subscription below is
    // created once and kept across calls.
    throttledSubscription?.dispose()

    // get new source
    val sourceObservable = when(sourceType) {
      // Any other source type falls through to a single empty pin list with a count of 0.
      ListType.TaskList -> pinSources.taskPinSource.pinStream
      ListType.PackageList -> pinSources.packagePinSource.results as Observable<TaskPlacePinInfo>
      else -> Observable.just(TaskPlacePinInfo(listOf(), 0))
    }

    // watch for changes to the current user
    val taskListItems = AppSession.getInstance().user?.docId()?.let {
      // With no signed-in user, Observable.never() never emits, so combineLatest below never
      // produces a map update.
      ProvidedModelChangeObservable.fromIds(listOf(it), true)
    } ?: Observable.never()


    // Seeding with (null, false) lets combineLatest emit before the subject's first real value.
    val defaultSubject = pinSources.subject.startWithItem(null to false)
    // combine all map changes
    val mapUpdateObservable = Observable.combineLatest(
      sourceObservable, taskListItems, pinSources.locationUpdates as Observable<SPLocation>,
      defaultSubject as Observable<Pair<*, *>>,
      UserPinCombiner)

    // throttle so only the latest update is handled every 250 ms
    throttledSubscription = mapUpdateObservable
      .throttleLast(250, TimeUnit.MILLISECONDS)
      .subscribeOn(Schedulers.computation())
      .subscribe(
        UpdateConsumer(this, 1),
        ErrorLoggingConsumer.mapUpdateErrorLogger
      ).also { compositeDisposable.add(it) }

    // if this is our first subscription, do this one as well
    if (sourceSubscription == null) {
      // observe location updates on their own
      sourceSubscription = pinSources.locationUpdates
        .subscribeOn(Schedulers.computation())
        .subscribe(
          UpdateConsumer(this, 0),
          ErrorLoggingConsumer.mapErrorLogger
        ).also { compositeDisposable.add(it) }
    }
  }

}
