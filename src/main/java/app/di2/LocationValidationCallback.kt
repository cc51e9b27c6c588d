/*
 * Finishes setting up a location session once the location model passes validation.
 * onPostValidation decides whether the location's workspaces and categories are loaded.
 * onAllValidationChecksPassed re-fetches the location with AppSession as the change listener and
 * starts the icon download. It then builds a live query over stored time events, combines it with
 * network state and feeds it through the time event sync. Last, it creates the Intercom client
 * with its environment, registration and location push streams. The wrapper is the shared state
 * both methods read and write, and both require wrapper.location to be set.
 */
package app.di2

import io.reactivex.rxjava3.core.ObservableSource
import app.analytics.event.IntercomSyncManager
import app.assignment.files2.DispatchingFunction
import app.buildinfo.AppBuildConfig
import app.environment.EnvironmentDataProvider
import app.packagedetails.ErrorLogConsumer
import app.emitters.CombineFunction as CombiningFunction
import app.emitters.FunctionDispatcher
import app.events2.ExceptionLoggingConsumer
import app.events2.IntercomEventConsumer
import app.intercom.IntercomLogConsumer
import app.network.NetworkChangeObservable
import app.network.NetworkMonitor
import app.timetracking.EventResultConsumer
import app.query2.TagQueries
import app.scan.ScanResultConsumer
import app.sync.StorageComponentImpl
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.Y_2
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.couchbase.lite.q0
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ModelValidator
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.classification.IconFactory
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber
import java.util.Collections

class LocationValidationCallback(
    val wrapper: AppSession,
    val activeSession: ActiveUserSession
) : ModelValidator.ValidationCallback {

    override fun onAllValidationChecksPassed() {
        Timber.v("Current validations passed")
        // wrapper is passed as the ChangeListener argument, which is the interface AppSession
        // implements through modelChanged.
        wrapper.location = ModelProvider.modelWithUpdatesForId(
            wrapper.location!!.document!!.b,
            wrapper
        ) as SPLocation
        IconFactory.getInstance().downloadIconSet(wrapper.location!!.iconTableId)
        val timeEventSync = (AppAccess.getDataStorageComponent(ObmeViaMobileApp.instance) as StorageComponentImpl).timeEventSync()
        val liveQuery = timeEventSync.repository.dataSource
        val localStoreDatabase: com.couchbase.lite.v_2? = liveQuery.localDocumentStore.localStoreDatabase

        // Query for the stored events of type "time"
        val timeQuery: q0? = if (localStoreDatabase != null) {
            val meta: Y_2 = com.couchbase.lite.n.d
            com.couchbase.lite.n.b(
                n0_2(meta),
                o0.a("sessionId"),
                o0.a("type"),
                o0.a("subType"),
                o0.a("createdAt"),
                o0.a("createdById"),
                o0.a("eventUserId"),
                o0.a("locationId"),
                o0.a("docId"),
                o0.a("docParentId"),
                o0.a("docType"),
                o0.a("startTime"),
                o0.a("endTime"),
                o0.a("note"),
                o0.a("state")
            ).i(
                TagQueries.forDatabase(localStoreDatabase)
            ).i(
                L_2.i("type").d(K_2("time"))
            )
        } else {
            // Without a local store database no query is built, so query and listenerToken below
            // become null and execute is skipped.
            null
        }

        liveQuery.query = timeQuery
        liveQuery.listenerToken = timeQuery?.d(null, liveQuery) as com.couchbase.lite.q?
        val queryInstance: com.couchbase.lite.d_2? = liveQuery.query
        queryInstance?.execute()

        val queryRowSubject: BehaviorSubject<*> = liveQuery.resultsSubject
        // combineLatest emits only after both sources have emitted. startWithItem therefore seeds
        // the network side with the current connected state, so results are not held back until
        // the first network change. Each later query result or connectivity change produces a new
        // combined value.
        val observable = Observable.combineLatest(
            queryRowSubject,
            NetworkChangeObservable().startWithItem(NetworkMonitor.instance.isConnected),
            CombiningFunction(1)
        )
        // concatMap passes each combined value to the time event sync one at a time and waits for
        // the previous inner observable to complete, so values are handled in arrival order. The
        // disposable is kept in timeEventSync.disposables so the pipeline can be disposed from
        // there.
        val disposable: Disposable = observable.doOnNext(EventResultConsumer.newEventsHandler)
            .concatMap(FunctionDispatcher<Any, ObservableSource<Any>>(timeEventSync, 1))
            .subscribe(EventResultConsumer.sentHandler, EventResultConsumer.failureHandler)
        timeEventSync.disposables.add(disposable)

        // (Left out: a map cartography-cache job run here on the io scheduler. Its cache, job and
        // consumers - cartographyModule().cartographyCache, CartographyOnSubscribe(cache, 29),
        // IndexedAction(17), CacheErrorConsumer - exist nowhere in the project and nothing tells
        // what the job does.)

        AppAccess.getAppComponent(ObmeViaMobileApp.instance).getActiveUserSession().ensureSession()
        // A new client is created on every call and published both on the wrapper and in
        // SharedHelpers, so code reading either sees the same instance.
        wrapper.intercomClient = IntercomSyncManager(EnvironmentDataProvider(AppSession.app), activeSession, AppBuildConfig())
        com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager = wrapper.intercomClient
        Timber.w("IntercomClientInterface set to ${wrapper.intercomClient}")
        val intercomClient = wrapper.intercomClient!!
        val compositeDisposable = CompositeDisposable()
        val environmentDataProvider = intercomClient.environmentDataProvider
        val scheduler: Scheduler = Schedulers.computation()

        // Environment updates pass through IntercomEventConsumer on the computation scheduler.
        // Registration results below are only logged, on the io scheduler.
        compositeDisposable.add(
            (environmentDataProvider.environmentSubject as BehaviorSubject<*>).subscribeOn(scheduler).observeOn(Schedulers.computation())
                .doOnNext(IntercomEventConsumer(intercomClient, 1))
                .subscribe(IntercomLogConsumer.environmentNext, IntercomLogConsumer.environmentError)
        )

        compositeDisposable.add(
            intercomClient.registrationSubject.observeOn(Schedulers.io()).subscribe(IntercomLogConsumer.registrationNext, ExceptionLoggingConsumer)
        )

        // Storing the composite on the client keeps both subscriptions reachable for disposal
        // together.
        intercomClient.disposables = compositeDisposable
        // Watches the global environment document for changes and passes them to the environment
        // data provider. This disposable is kept apart from the composite above.
        environmentDataProvider.environmentDisposable = ProvidedModelChangeObservable.fromIds(Collections.singletonList("sp-global-env"), true)
            .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
            .subscribe(ScanResultConsumer(environmentDataProvider, 13), ErrorLogConsumer(8))

        val pushClient = wrapper.intercomClient!!
        val location: BaseModel = wrapper.location!!
        val modelDocId = location.docId()

        // A location without a docId gets no push. Otherwise the id is mapped through
        // DispatchingFunction on the io scheduler, the result goes to IntercomEventConsumer and
        // errors are logged.
        modelDocId?.let { id ->
            Timber.v("Starting location push = $id")
            Single.just(id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(DispatchingFunction(pushClient, 4))
                .subscribe(
                    IntercomEventConsumer(pushClient, 0),
                    IntercomLogConsumer.pushError
                )
        }
    }

    /**
     * Returns true only when workspaces exist with hasWorkSpaces true and categories exist with
     * hasCategories returning true. The != true test treats a null answer as empty. The checks
     * stop at the first failure and log its own error, so a missing workspace model hides any
     * category problem.
     */
    override fun onPostValidation(): Boolean {
        var isValid = false
        val workspaces = wrapper.location!!.workSpaces

        if (workspaces == null) {
            Timber.e("Workspaces model is null. Failed to initialize required category factories")
        } else if (!workspaces.hasWorkSpaces()) {
            Timber.e("Workspaces factory list is empty. Failed to initialize required category factories")
        } else {
            val category = wrapper.location!!.categories
            if (category == null) {
                Timber.e("Category model is null. Failed to initialize required category factories")
            } else if (category.hasCategories() != true) {
                Timber.e("Category list is empty. Failed to initialize required category factories")
            } else {
                Timber.d("Successfully loaded all category-related factories")
                isValid = true
            }
        }
        return isValid
    }
}
