/*
 * Turns one progress item (a task, subtask or project) into the rows of a RecyclerView detail
 * screen. When attached to a RecyclerView, the controller creates one row builder per section and
 * pairs each with an RxJava observable of RowBuilderResults. These observables are merged, and
 * each emission replaces that section's list in the shared linkedModels map. The combined list is
 * then published on resultsSubject and handed to the main thread, where buildModels adds it.
 * Attaching must come first, because all subscriptions are made there and need the RecyclerView's
 * context. Detaching disposes the subscriptions, unregisters the prior-summary query, clears the
 * audio scrub presenters and posts a DestroyAudioPlayerEvent for the item.
 * onPrideZaSelectionChange feeds selection results back into the prior documentation section.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.appointment.AppointmentPreferenceHandler
import app.assets2.AssetIdsSection
import app.assignment.state.ResourceViewState
import app.completion2.CompletionModelVendor
import app.sync.StorageComponentImpl
import app.costs.list.CompletionCostEntryConverter
import app.customfields.TaskDetailCustomFieldCallback
import app.database2.DatabaseManager
import app.emitters.CombineFunction
import app.emitters.FunctionDispatcher
import app.emitters.LoggingAction
import completion.scoring.MoreDetailsCompletionRow
import app.paging.MappingFunction
import app.preview.DestroyAudioPlayerEvent
import app.solsano.PlaceholderBase
import app.solsano.PlaceholderItem
import app.solsano.SelectionSuccess
import app.solsano.models.PrideZaState
import app.solsano.models.PriorSummaryErrorLogger
import app.solsano.models.PriorSummarySection
import app.query2.TagQueries
import app.rows.RowBuilderResults
import app.di2.AppSession
import app.taskdetail.AccessRowsSource
import app.taskdetail.TaskDetailRowMapper
import app.timetracking.ChainedMapperFunction
import app.timetracking.ResultConsumer
import app.timetracking.SuccessAction
import app.tasklist2.CommentOptions
import app.tasklist2.CommentsPresenter
import app.views.ProgressDescriptionRow
import app.views.WatchedModelObservable
import app.task.residentrating.ResidentRatingRowsModel
import app.resource.models.ResourceSectionItem
import app.assignment.ui.TaskInfoRowsController
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.PendingProjectTasksObservable
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.TaskModelChangeObservable
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary
import com.obmevia.sightplanlib.model.user.SPUserManager
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceUiTextForTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfAppointmentPreferenceFeatureEnabled
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfUserCanCreateTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertAppointmentPreferenceTimeFrameToDisplayableString
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeserializeAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeserializeAppointmentPreferenceTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetLocationIdForTaskId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetPendingAppointmentPreferenceForTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetSyncDocumentForId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ParseDateUTCStringToDateTime
import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubPresenterRegistry
import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubbingAudioPlayerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.LinkedHashMap

/**
 * Epoxy controller for the task detail rows.
 *
 * Every row section has its own builder whose [Observable] emits [RowBuilderResults].
 * All of these observables are merged; each emission replaces the models of its section
 * in [linkedModels], and the models of all sections, in [ORDERED_KEYS] order,
 * become the [currentModels] that [buildModels] adds.
 */
class EpoxyTaskDetailRootAdapterController(
    progressItem: SPProgressItem,
    private val completionCostTransformer: CompletionCostEntryConverter,
    private val resourceRepository: TaskDetailResourceRepository,
    private val infoClickListener: (String) -> Unit,
    private val prideZaInfoClickListener: (String) -> Unit,
    private val prideZaChangeProjectClickListener: (String) -> Unit,
    private val resourceClickListener: () -> Unit,
    private val statusTagClickListener: () -> Unit,
    private val urgencyClickListener: () -> Unit,
    private val onResidentClickListener: (String) -> Unit,
    private val resourceBehaviourSubject: BehaviorSubject<ResourceViewState>,
    private val onRowClicked: (Intent) -> Void?,
    private val onAssetClicked: (String) -> Unit,
    private val onApptPreferenceClickListener: (Intent) -> Void?,
    private val onApptPreferenceUnderswipeClickListener: (String) -> Unit,
) : EpoxyController() {

    // Reference to the model itself; replaced by the cached instance from the ModelProvider on reload.
    private var progressItem = progressItem


    /**
     * The screen order of the sections. linkedModels is filled in exactly this order, and
     * setRowResults concatenates in it. This property must stay declared above linkedModels,
     * because property initializers run top to bottom and linkedModels reads it while
     * initializing. Every builder's publisherKey must be one of these keys, or its results are
     * dropped.
     */
    private val ORDERED_KEYS = arrayOf(
            DESCRIPTION_ROWS,
            INFO_ROWS_KEY,
            TAG_KEY,
            ASSETS_KEY,
            RESOURCE_KEY,
            CUSTOM_FIELD_ROWS_KEY,
            ACCESS_ROWS_KEY,
            APPOINTMENT_PREF_KEY,
            MORE_DETAILS_KEY,
            DOCUMENTATION_ROWS_KEY,
            RESIDENT_RATING_ROWS_KEY,
            PRIOR_DOCUMENTATION_KEY,
            COMMENTS_KEY,
        )

    /**
     * Set in onAttachedToRecyclerView and cleared on detach. If it is null, subscribeToAllChanges
     * returns early and no section is ever subscribed.
     */
    private var context: Context? = null

    /**
     * The builders are recreated on every attach and kept in fields so that detach and
     * onPrideZaSelectionChange can reach them. After creation, only prideZaBuilder and
     * infoRowBuilder are read again in this class.
     */
    private var descriptionRowBuilder: ProgressDescriptionRow? = null
    private var infoRowBuilder: TaskInfoRowsController? = null
    private var resourceRowBuilder: ResourceSectionItem? = null
    private var assetRowBuilder: AssetIdsSection? = null
    private var commentsRowBuilder: CommentsPresenter? = null
    private var customFieldsBuilder: TaskDetailCustomFieldCallback? = null
    private var accessRowBuilder: AccessRowsSource? = null
    private var moreDetailsBuilder: MoreDetailsCompletionRow? = null
    private var documentationRowBuilder: CompletionModelVendor? = null
    private var tagsBuilder: TaskDetailTagsSection? = null
    private var appointmentPrefRowBuilder: AppointmentPreferenceHandler? = null
    private var prideZaBuilder: PriorSummarySection? = null
    private var residentRatingBuilder: ResidentRatingRowsModel? = null

    // The models of each row section, keyed and ordered by section
    private val linkedModels = LinkedHashMap<String, MutableList<EpoxyModel<*>>>().apply {
        // Every key starts with an empty list, so a section that has not emitted yet contributes
        // nothing. For example, if only the comments section has emitted, the combined list holds
        // only comment models.
        ORDERED_KEYS.forEach { put(it, mutableListOf()) }
    }

    /** Emits the models of all sections after every section update. */
    @get:JvmName("resultsSubjectProperty")
    val resultsSubject = PublishSubject.create<List<EpoxyModel<*>>>()

    /** All in-flight data requests, as chained Disposables */
    private var allDisposables: CompositeDisposable? = null

    /**
     * Reloads [progressItem] from the [ModelProvider], caching and returning the current instance,
     * or null if the model can no longer be found.
     **/
    private fun reloadModel() = (ModelProvider.modelForId(progressItem.docId()) as SPProgressItem?)?.also { progressItem = it }

    /**
     * Replaces the models of the emitting section and returns the concatenation of all sections in
     * key order. Say description holds 3 models and comments holds 4, and a "tags" result brings 2
     * models. The returned list is then 3 description, 2 tag and 4 comment models. A fresh list is
     * built on every call, so a list that was already published is not changed by later emissions.
     */
    private fun setRowResults(results: RowBuilderResults): List<EpoxyModel<*>> {
        val list = mutableListOf<EpoxyModel<*>>()
        // Calls can arrive on computation, io or caller threads, depending on which section
        // emitted. The lock makes replacing one section and reading all of them a single step for
        // anyone holding it.
        synchronized(linkedModels) {
            linkedModels[results.publisherKey]?.apply {
                clear()
                // This is an unchecked cast: the results of every builder are assumed to be
                // EpoxyModel instances.
                addAll(results.results as Collection<EpoxyModel<*>>)
                linkedModels.forEach {
                    list += it.value
                }
                // resultsSubject emits on the thread that called this method, not on the main
                // thread.
                resultsSubject.onNext(list)
                // Because apply is inline, this return leaves setRowResults itself, so the error
                // log below runs only when the key is unknown.
                return list
            }
            Timber.e(
                "Could not match key to model list; failing rebuild\n" +
                    "currentMap=%s\nthisKey=%s",
                linkedModels, results.publisherKey
            )
        }
        // Reached only for an unknown key. The empty list still flows through the merged pipeline
        // into onItemsLoaded, so the screen is rebuilt with no rows.
        return list
    }

    /**
     * Creates the row builders of all sections and merges their observables,
     * rebuilding the models every time any section emits.
     */
    private fun subscribeToAllChanges() {
        // A local copy, so the null check below smart-casts and every builder gets the same
        // non-null context.
        val context = context
        // The container is created before the early return, so detach always has a container to
        // dispose.
        allDisposables = CompositeDisposable()
        // reloadModel also replaces the progressItem field with the cached instance, so every
        // section below works on the latest model. If the model is gone, no section is built and
        // the screen stays empty.
        if (reloadModel() == null || context == null) {
            return
        }
        val allObservables = mutableListOf<Observable<RowBuilderResults>>()


        // Description rows
        run {
            DatabaseManager.getInstance()
            val descriptionRowBuilder = ProgressDescriptionRow(
                context,
                urgencyClickListener,
                statusTagClickListener,
                { intent: Intent -> onRowClicked(intent) },
            )
            this.descriptionRowBuilder = descriptionRowBuilder
            // If the item has no docId, the builder's empty-results observable is used instead, so
            // the section still takes part in the merge.
            allObservables.add((
                progressItem.docId()?.let { projectId ->
                    WatchedModelObservable(projectId, 0)
                    .switchMap(ChainedMapperFunction(descriptionRowBuilder, progressItem.docId(), 6) as Function<Any, ObservableSource<Any>>)
                } ?: descriptionRowBuilder.vendEmptyResultsObservable()) as Observable<RowBuilderResults>)
        }

        // Info rows
        run {
            val infoRowBuilder = TaskInfoRowsController(
                context,
                DatabaseManager.getInstance(),
                onResidentClickListener,
                onRowClicked,
            )
            this.infoRowBuilder = infoRowBuilder
            // A local snapshot of the field. The mapper is given exactly this instance.
            val progressItem = progressItem
            val docId = progressItem.docId()
            allObservables.add((
                if (docId == null) {
                    Timber.e("No doc id to find project info")
                    infoRowBuilder.vendEmptyResultsObservable()
                }
                else {
                    // The task observable is subscribed on the computation pool, and the row
                    // mapping runs synchronously inside map on each change.
                    TaskModelChangeObservable(progressItem)
                    .subscribeOn(Schedulers.computation())
                    .map(
                        TaskDetailRowMapper(
                            7,
                            infoRowBuilder,
                            docId
                        )
                    )
                }) as Observable<RowBuilderResults>)
        }

        // Resource row
        run {
            val resourceRowBuilder = ResourceSectionItem(
                resourceRepository,
                infoClickListener,
                resourceClickListener,
                resourceBehaviourSubject,
            )
            this.resourceRowBuilder = resourceRowBuilder

            // The resource section is driven by the caller-supplied BehaviorSubject, which replays
            // its latest state to a new subscriber, so a re-attach rebuilds from the last state.
            // switchMap drops the rows still in progress for an older state.
            allObservables.add((
                resourceBehaviourSubject
                    .subscribeOn(Schedulers.computation())
                    .switchMap(ChainedMapperFunction(18, resourceRowBuilder, progressItem) as Function<Any, ObservableSource<Any>>)) as Observable<RowBuilderResults>)
        }

        // Tag rows, only with the permission to view tags
        run {
            // If permissions are null or tagView is not true, no observable is added at all.
            // TAG_KEY then keeps its empty list and never emits.
            if (SPUserManager.getPermissions()?.tagView == true) {
                val tagsBuilder = TaskDetailTagsSection(context, onRowClicked)
                this.tagsBuilder = tagsBuilder
                val progressItem = progressItem
                // combineLatest emits nothing until the task and its place have both emitted at
                // least once.
                val tagsObservable = Observable.combineLatest(
                    TaskModelChangeObservable(progressItem),
                    ProvidedModelChangeObservable.fromIds(listOf(progressItem.getPlaceId()), true),
                    CombineFunction(9)
                )
                allObservables.add((
                    tagsObservable.switchMap(
                        ChainedMapperFunction(
                            19, tagsBuilder, progressItem
                        ) as Function<Any, ObservableSource<Any>>
                    ).subscribeOn(Schedulers.computation())) as Observable<RowBuilderResults>)
            }
        }

        run {
            // The asset section watches the item's own document. The docId is put into the id list
            // as is, even when it is null.
            val assetRowBuilder = AssetIdsSection(context, onAssetClicked)
            this.assetRowBuilder = assetRowBuilder
            allObservables.add((
                ProvidedModelChangeObservable.fromIds(listOf(progressItem.docId()), true)
                    .switchMap(FunctionDispatcher<Any, Any>(assetRowBuilder, 9) as Function<Any, ObservableSource<Any>>)
                    .subscribeOn(Schedulers.io())) as Observable<RowBuilderResults>)
        }

        run {
            val customFieldsBuilder = TaskDetailCustomFieldCallback(
                progressItem,
                AppSession.getInstance().user,
                progressItem.locationRoot,
                context
            )
            this.customFieldsBuilder = customFieldsBuilder
            // flatMap, unlike the switchMap used elsewhere, keeps every inner observable alive.
            // Rows from an older emission can therefore still arrive after newer ones. doOnNext
            // runs before each flatMap.
            allObservables.add((WatchedModelObservable(customFieldsBuilder, 2)
                .doOnNext(ResultConsumer(customFieldsBuilder, 4))
                .flatMap(FunctionDispatcher<Any, Any>(customFieldsBuilder, 11) as Function<Any, ObservableSource<Any>>)) as Observable<RowBuilderResults>)
        }

        run {
            // The listener receives Any? and casts it to Intent, so any other value throws
            // ClassCastException.
            val accessRowBuilder = AccessRowsSource(context) { intent: Any? -> onRowClicked(intent as Intent) }
            this.accessRowBuilder = accessRowBuilder
            val progressItem = progressItem
            val accessObservable = progressItem.docId()?.let { progressId ->
                    val itemObserver = TaskModelChangeObservable(progressItem)
                        .subscribeOn(Schedulers.computation())
                        .map(TaskDetailRowMapper(
                            0,
                            accessRowBuilder,
                            progressItem
                        ))
                    // The repository is primed synchronously before the combined stream is
                    // subscribed. When the model is not found, the repository reports it (empty state) instead.
                    val repository = accessRowBuilder.repository
                    // Prime the repository with the current task and its location
                    val item = ModelProvider.modelForId(progressId) as? SPProgressItem
                    // When the model is found, its location root and docId must be non-null.
                    // Otherwise the !! below throws NullPointerException during attach.
                    if (item == null) {
                        repository.onItemNotFound()
                    } else {
                        repository.locationId = item.locationRoot?.docId()!!
                        repository.progressItemId = item.docId()!!
                        repository.checkAccessAndLoad(item)
                    }
                    // Rows appear only after both the item stream and the repository state have
                    // emitted. When the merged subscription is disposed on detach, the doOnDispose
                    // action runs on the repository.
                    Observable.combineLatest(
                        itemObserver,
                        repository.stateSubject
                            .switchMap(ChainedMapperFunction(accessRowBuilder, progressId, 3) as Function<Any, ObservableSource<Any>>)
                            .doOnDispose(SuccessAction(repository, 5))
                            .subscribeOn(Schedulers.io()),
                        CombineFunction(3)
                    ).switchMap(MappingFunction(accessRowBuilder, 2) as Function<Any, ObservableSource<Any>>)
                } ?: accessRowBuilder.vendEmptyResultsObservable()

            allObservables.add((accessObservable) as Observable<RowBuilderResults>)
        }

        run {
            val moreDetailsBuilder = MoreDetailsCompletionRow(completionCostTransformer)
            this.moreDetailsBuilder = moreDetailsBuilder
            val progressItem = progressItem
            // Driven by the item's pending project tasks. switchMap drops the rows still being
            // built for an older emission.
            val moreDetailObserver =
                PendingProjectTasksObservable(progressItem)
                    .switchMap(
                        ChainedMapperFunction(16, moreDetailsBuilder, progressItem) as Function<Any, ObservableSource<Any>>
                    )
                    .subscribeOn(Schedulers.computation())
            allObservables.add((moreDetailObserver) as Observable<RowBuilderResults>)
        }

        run {
            // The handler receives its collaborators after construction. The data storage
            // component must be a StorageComponentImpl, or this cast throws ClassCastException.
            val appointmentPrefRowBuilder = AppointmentPreferenceHandler(APPOINTMENT_PREF_KEY).also {
                ObmeViaMobileApp.instance
                val componentHolder = AppAccess.getDataStorageComponent(
                    AppAccess.getAppContext()
                ) as StorageComponentImpl
                it.buildUiText = BuildAppointmentPreferenceUiTextForTask(
                    GetLocationIdForTaskId(GetSyncDocumentForId()),
                    GetPendingAppointmentPreferenceForTask(
                        GetSyncDocumentForId(),
                        DeserializeAppointmentPreference(
                            DeserializeAppointmentPreferenceTimeFrame(),
                            ParseDateUTCStringToDateTime()
                        )
                    ),
                    componentHolder.createConvertDateMillisToDateForLocation(),
                    ConvertAppointmentPreferenceTimeFrameToDisplayableString()
                )
                // The handler gets its own deserializer instance, separate from the one built into
                // buildUiText above.
                it.deserializer = DeserializeAppointmentPreference(
                    DeserializeAppointmentPreferenceTimeFrame(),
                    ParseDateUTCStringToDateTime()
                )
                it.featureEnabledCheck =
                    componentHolder.createCheckIfAppointmentPreferenceFeatureEnabled()
                it.canCreateTask = CheckIfUserCanCreateTask()
            }
            this.appointmentPrefRowBuilder = appointmentPrefRowBuilder

            val progressItem = progressItem
            appointmentPrefRowBuilder.onApptPrefClicked = { intent -> onApptPreferenceClickListener(intent) }
            appointmentPrefRowBuilder.context = context
            // The underswipe callback asserts that the task id is non-null.
            appointmentPrefRowBuilder.onApptPrefUnderswipeClicked = { taskId -> onApptPreferenceUnderswipeClickListener(taskId!!) }
            // An item without a location root throws NullPointerException here, before the feature
            // check runs.
            val locationRootId = progressItem.locationRoot?.docId()!!

            // Rows only when the feature is enabled for the location and the creator is not known to be a non-resident
            allObservables.add((
                if (appointmentPrefRowBuilder.featureEnabledCheck.invoke(
                        CheckIfAppointmentPreferenceFeatureEnabled.RequestValues(locationRootId)
                    )
                    && progressItem.createdByModel?.resident != false) {
                    // The item's document changes are watched on the io pool. Each change switches
                    // to fresh appointment preference rows.
                    ProvidedModelChangeObservable.fromIds(listOf(progressItem.docId()), true)
                        .switchMap(FunctionDispatcher<Any, Any>(appointmentPrefRowBuilder, 8) as Function<Any, ObservableSource<Any>>)
                        .subscribeOn(Schedulers.io())
                }
                else appointmentPrefRowBuilder.vendEmptyResultsObservable()) as Observable<RowBuilderResults>)
        }

        run {
            // This builder, like the appointment, prior documentation and comments builders,
            // receives its section key directly, so its results land under that key.
            val documentationRowBuilder =
                CompletionModelVendor(completionCostTransformer, context, DOCUMENTATION_ROWS_KEY)
            this.documentationRowBuilder = documentationRowBuilder
            allObservables.add((
                progressItem.docId()?.let {
                    ProvidedModelChangeObservable.fromIds(listOf(it), true)
                    .switchMap(
                        TaskDetailRowMapper(
                            2,
                            documentationRowBuilder,
                            it
                        ) as Function<Any, ObservableSource<Any>>
                    )
                } ?: documentationRowBuilder.vendEmptyResultsObservable()) as Observable<RowBuilderResults>)
        }

        run {
            val residentRatingBuilder =
                ResidentRatingRowsModel(context)
            this.residentRatingBuilder = residentRatingBuilder
            // The docId is passed to WatchedModelObservable unchanged, even when it is null.
            val docId = progressItem.docId()
            allObservables.add((
                WatchedModelObservable(docId, 1).switchMap(
                    ChainedMapperFunction(
                        residentRatingBuilder,
                        docId,
                        17
                    ) as Function<Any, ObservableSource<Any>>
                )) as Observable<RowBuilderResults>)
        }

        run {
            val databaseManager = DatabaseManager.getInstance()
            // The change-project callback reads the progressItem field when it is clicked, not the
            // local snapshot declared below it. It throws if that docId is null.
            val prideZaBuilder = PriorSummarySection(
                PRIOR_DOCUMENTATION_KEY,
                context,
                databaseManager,
                completionCostTransformer,
                { itemId -> prideZaInfoClickListener(itemId!!) },
                { _ -> prideZaChangeProjectClickListener(progressItem.docId()!!) },
            )
            this.prideZaBuilder = prideZaBuilder
            val progressItem = progressItem
            // itemId is stored on the builder because onPrideZaSelectionChange later looks the
            // item and its summary up through it.
            prideZaBuilder.itemId = progressItem.docId()
            val stateSubject = prideZaBuilder.stateSubject
            // This observable is not subscribed until the merge at the end of this method. The
            // states pushed below reach it only if stateSubject keeps its latest value for later
            // subscribers.
            val prideZaObservable = stateSubject
                .switchMap(FunctionDispatcher<Any, Any>(prideZaBuilder, 21) as Function<Any, ObservableSource<Any>>)
                .subscribeOn(Schedulers.computation())
            // For an enabled project or subtask, the states follow a fixed order. Without a prior
            // project, it is NONE_SELECTED. With a prior project that needs refreshing, it is
            // LOADING, then LOADING again after the query is registered. With a prior project that
            // needs no refresh, it is LOADING once at the end. Every other item gets HIDDEN.
            if ((progressItem.isProject || progressItem.isSubtask) && PriorSummarySection.isSolsaNoEnabled(progressItem)) {
                val hasPriorProject = PriorSummarySection.hasPriorProject(progressItem)
                if (!hasPriorProject) {
                    stateSubject.onNext(PrideZaState.NONE_SELECTED)
                } else if (PriorSummarySection.shouldRefreshSummary(progressItem, null)) {
                    stateSubject.onNext(PrideZaState.LOADING)
                }
                val database = databaseManager.cbDatabase
                // A subtask is looked up through its parent, so the summary key is always built
                // from a project id. A subtask that is not an SPTask throws ClassCastException.
                val projectId = if (progressItem.isProject) progressItem.docId() else (progressItem as SPTask).parentId
                val priorSummaryId = PriorSummarySection.priorSummaryKey(projectId)
                // Listen for the prior documentation summary document of the project
                val query = n.b(n0_2(n.d), o0.a("solsaNoId"))
                    .i(TagQueries.forDatabase(database))
                    .i(kotlin.collections.QueryAndMapHelpers.propertyEquals("prior-doc-summary", L_2.i("type"))
                        .a(L_2.i("id").d(K_2(priorSummaryId))))
                // The query and the token returned by registering the builder are kept on the
                // builder, so onDetachedFromRecyclerView can pass the token back to the same
                // query.
                prideZaBuilder.query = query
                prideZaBuilder.listenerToken = query.d(null, prideZaBuilder)
                if (hasPriorProject) {
                    stateSubject.onNext(PrideZaState.LOADING)
                }
            } else {
                stateSubject.onNext(PrideZaState.HIDDEN)
            }
            // The disposable is kept on the builder and disposed on detach. Completion goes to
            // LoggingAction, and errors go to PriorSummaryErrorLogger.
            prideZaBuilder.disposable =
                Completable.create(androidx.media3.exoplayer.trackselection.SwitchingCallbackAdapter(prideZaBuilder, 8))
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        LoggingAction(7),
                        PriorSummaryErrorLogger
                    )
            allObservables.add((prideZaObservable) as Observable<RowBuilderResults>)
        }

        run {
            val databaseManager = DatabaseManager.getInstance()
            val docId = progressItem.docId()
            // An item without a location root throws NullPointerException here during attach.
            val locationRootId = progressItem.locationRoot!!.docId()
            progressItem.isProject
            val commentsRowBuilder = CommentsPresenter(
                databaseManager,
                COMMENTS_KEY,
                context,
                docId,
                locationRootId,
            )
            this.commentsRowBuilder = commentsRowBuilder
            allObservables.add((
                commentsRowBuilder.observeComments(CommentOptions(4, true, true))) as Observable<RowBuilderResults>)
        }

        // merge interleaves all sections' emissions. subscribeOn only moves the subscription, so
        // map, and with it setRowResults, runs on whichever thread the emitting section uses. Only
        // observeOn moves the combined list to the main thread. By RxJava rules, the first error
        // from any section ends the whole merged stream: it goes to the error consumer, and after
        // that no section updates.
        allDisposables?.add(
            Observable.merge(allObservables)
                .subscribeOn(Schedulers.computation())
                .map(vendSingleMapFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    vendResultSetConsumer(),
                    vendErrorConsumer(),
                )
        )
    }

    private fun vendErrorConsumer(): Consumer<in Throwable> = ErrorLogConsumer(1)

    /**
     * Written and read only on the main thread. It is null until the first result, so buildModels
     * adds nothing before then.
     */
    private var currentModels: List<EpoxyModel<*>>? = null

    private fun vendResultSetConsumer(): Consumer<List<EpoxyModel<*>>> =
        Consumer { onItemsLoaded(it) }

    /**
     * The merged results' consumer (also app-m's ScanResultConsumer kind 7): keeps the models and
     * rebuilds. Only called on the main thread, where buildModels reads them.
     */
    @Suppress("UNCHECKED_CAST")
    fun onItemsLoaded(items: List<*>?) {
        // This is an unchecked cast. A null list also clears the rows on the next build.
        currentModels = items as List<EpoxyModel<*>>?
        requestModelBuild()
    }

    /**
     * Adapts setRowResults to the RxJava Function used by map in the merged pipeline.
     */
    private fun vendSingleMapFunction(
    ): Function<RowBuilderResults, List<EpoxyModel<*>>> = Function {
        return@Function setRowResults(it)
    }

    /**
     * Epoxy calls this after requestModelBuild. The models are added in the concatenated order
     * produced by setRowResults.
     */
    override fun buildModels() {
        currentModels?.forEach {
            it.addTo(this)
        }
    }

    /**
     * The property getter is renamed through JvmName, so this explicit getter does not clash with
     * it on the JVM.
     */
    fun getResultsSubject(): PublishSubject<List<EpoxyModel<*>>> {
        return resultsSubject
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The context must be set before subscribing, because subscribeToAllChanges returns early
        // without it.
        context = recyclerView.context
        subscribeToAllChanges()
    }

    /** Releases the row subscriptions, the query listener and the audio presenters. */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The prior-summary query listener and work live outside allDisposables, so they are
        // released separately here.
        prideZaBuilder?.run {
            listenerToken?.let { token -> query?.c(token) }
            disposable?.dispose()
        }
        infoRowBuilder?.run {
            disposable?.dispose()
        }
        // Clearing the context means a later subscribeToAllChanges without a new attach builds
        // nothing.
        context = null
        allDisposables?.also {
            // This ends every section's stream, including the doOnDispose action of the access
            // rows.
            it.dispose()
            allDisposables = null
        }

        run {
            ScrubPresenterRegistry.presenters.run {
                // The loop iterates over a copy of the values, so changes to the registry during
                // onViewDetached do not disturb it.
                for (o in this.values.toTypedArray()) {
                    if (o is ScrubbingAudioPlayerView.ScrubControlPresenter) {
                        val presenter = o
                        presenter.clearPendingDetach()
                        presenter.onViewDetached()
                    }
                }
                // Removes every entry, including entries that are not scrub presenters.
                clear()
            }
        }

        // Uses the progressItem field, which may have been replaced by reloadModel during attach.
        EventBus.getDefault().post(DestroyAudioPlayerEvent(progressItem.docId()))
    }

    ///////////////
    // UI Events
    ///////////////

    /**
     * Routes a prior documentation selection result to the prior documentation section, when it exists.
     */
    fun onPrideZaSelectionChange(result: PlaceholderBase) {
        // Does nothing if the controller was never attached, because prideZaBuilder is created
        // only in subscribeToAllChanges.
        prideZaBuilder?.run {
            when (result) {
                PlaceholderItem.first -> stateSubject.onNext(PrideZaState.HIDDEN)
                PlaceholderItem.second -> {
                    (ModelProvider.modelForId(itemId) as SPProgressItem).let {
                        // If either condition holds, the section returns to NONE_SELECTED. If
                        // neither holds, it is hidden.
                        if (PriorSummarySection.isSolsaNoEnabled(it) || PriorSummarySection.hasPriorProject(it))
                            stateSubject.onNext(PrideZaState.NONE_SELECTED)
                        else stateSubject.onNext(PrideZaState.HIDDEN)
                    }
                }
                is SelectionSuccess -> {
                    // The summary is looked up by the key derived from itemId and may be null. It
                    // is published together with the id the user selected.
                    publishState(
                        ModelProvider.modelForId(
                            PriorSummarySection.priorSummaryKey(itemId)
                        ) as? SPPriorSummary,
                        result.selectedId,
                    )
                }
            }
        }
    }

    /**
     * These values must match the publisherKey of each builder's results. A mismatch is only
     * logged by setRowResults.
     */
    companion object {
        private const val DESCRIPTION_ROWS = "description-rows"
        private const val INFO_ROWS_KEY = "info-rows"
        private const val RESOURCE_KEY = "resource"
        private const val ACCESS_ROWS_KEY = "access-rows"
        private const val DOCUMENTATION_ROWS_KEY = "task-documentation-rows"
        private const val CUSTOM_FIELD_ROWS_KEY = "custom-field-rows"
        private const val MORE_DETAILS_KEY = "more-details"
        private const val APPOINTMENT_PREF_KEY = "appointment_pref"
        private const val PRIOR_DOCUMENTATION_KEY = "prior_documentation"
        private const val COMMENTS_KEY = "task-comments"
        private const val ASSETS_KEY = "assetIds"
        private const val TAG_KEY = "tags"
        private const val RESIDENT_RATING_ROWS_KEY = "resident-documentation-rating-rows"
    }
}
