/*
 * Feeds a paged task list into an Epoxy-built RecyclerView and supplies sticky group headers for
 * it. startController subscribes to a stream of page controllers. For the current page controller,
 * throttled page results are stored as a snapshot and passed to setData, which runs buildModels,
 * while section info updates totalAvailableRows. An interceptor keeps each built model list, and
 * the header methods and the scroll check index that list by adapter position. Attaching to a
 * RecyclerView adds a drag helper and a scroll subscription that asks for the next page near the
 * end; startController must run before attaching.
 */
package com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.airbnb.epoxy.TypedEpoxyController
import com.jakewharton.rxbinding4.recyclerview.RecyclerViewScrollEvent
import com.jakewharton.rxbinding4.recyclerview.scrollEvents
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SortingEnums.SortMode
import com.obmevia.sightplanlib.model.task.Status
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.R
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.obmevia.sightplanmobile.application.sync.DataStorageComponent
import app.filtering.TaskFilterHolder as PeopleDetailContext
import app.status.RowState
import app.headers.GroupViewHolder
import app.headers.SubtaskGroupHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import ui.loading.LoadingModel
import app.paging.PageController
import app.paging.PageResult
import app.paging.SectionInfo
import app.listeners.TaskListDragCallback
import app.listeners.TaskListRowModel
import app.tasks.AssetItem
import app.tasks.TaskListProvider
import app.ui.ContextColorResolver
import timber.log.Timber

class EpoxyTaskListController : TypedEpoxyController<PageResult>(), StickyRecyclerHeadersAdapter<GroupViewHolder>, OnModelBuildFinishedListener {

    // Models of the latest build, captured by the interceptor.
    private var epoxyModelList: List<EpoxyModel<*>>? = null
    // With paging, the list of items is ar a variety of unknown states, this fields gives us a snapshot of the last we know.
    var currentModelsReference: List<AssetItem>? = null

    /**
     * Wraps the application context in the given style so the attributes below resolve to that
     * style's values, once, when the controller is built.
     */
    private val themeContext: Context =
        ContextColorResolver.themedContext(ObmeViaMobileApp.appContext, R.style.EmitterDispatcherContextThemeWrapper)

    /**
     * Created by startController; it holds the results subscription and, once attached, the scroll
     * subscription.
     */
    var compositeDisposable: CompositeDisposable? = null

    @JvmField
    var onModelFinishedLoading: (() -> Unit)? = null
    /**
     * Comes from the section info stream, which is separate from the page results, so it can
     * differ from the number of items currently built.
     */
    var totalAvailableRows = 0
        private set

    /**
     * Three shared row styles whose resources are resolved once; header binding overwrites their
     * label, so a returned RowState holds the right label only until the next header lookup.
     */
    private val reusableUrgentInfo: RowState =
        RowState().also {
            it.textRes = ContextColorResolver.resolveAttribute(themeContext, R.attr.source_emitter_sync_status_for_display)
            it.badgeRes = ContextColorResolver.resolveAttribute(themeContext, R.attr.time_tracking_upload_function_resolve_attribute)
        }
    private val reusablePastDue: RowState =
        RowState().also {
            it.textRes = ContextColorResolver.resolveAttribute(themeContext, R.attr.task_row_builder_glow_radius_2)
            it.badgeRes = ContextColorResolver.resolveAttribute(themeContext, R.attr.pride_za_selection_fragment_resolve_attribute)
        }
    private val reusableStandardInfo: RowState =
        RowState().also {
            it.textRes = ContextColorResolver.resolveAttribute(themeContext, R.attr.emitter_dispatcher_resolve_attribute)
            it.badgeRes = ContextColorResolver.resolveAttribute(themeContext, R.attr.subcategory_filter_adapter_resolve_attribute)
        }

    val taskListAdapterProvider = TaskListProvider()
    /**
     * Settings are read on every header and reorder check, so changes to sort mode, grouping or
     * completion filter apply at the next lookup.
     */
    private val filterSettingsProvider: PeopleDetailContext

    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Kept apart from the composite so that detaching can end just this subscription.
     */
    private var scrollDisposable: Disposable? = null

    init {
        val dataComponent = AppAccess.dataStorageComponent(ObmeViaMobileApp.appContext)

        filterSettingsProvider = dataComponent.peopleDetailPresenter

        // Runs after buildModels and before the diff, so epoxyModelList matches what the adapter
        // is about to show, including the trailing spinner model.
        addInterceptor { models -> this.epoxyModelList = models }
    }

    public override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (itemTouchHelper == null) {
            itemTouchHelper = vendTouchHelper()
        }

        itemTouchHelper!!.attachToRecyclerView(recyclerView)

        // Needs startController to have run first, because the scroll subscription is added to
        // compositeDisposable.
        addScrollDisposable(
            compositeDisposable!!,
            recyclerView.layoutManager as LinearLayoutManager?,
            recyclerView
        )
    }

    public override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Ends only the drag helper and the scroll subscription; the results subscription runs
        // until stopController, and a later attach creates a new scroll subscription and reuses
        // the helper.
        itemTouchHelper?.attachToRecyclerView(null)
        scrollDisposable?.let {
            compositeDisposable?.remove(it)
            it.dispose()
        }
        scrollDisposable = null
    }

    public override fun onModelBuildFinished(diffResult: DiffResult) {
        // Epoxy calls this after each build's diff is dispatched; it is registered only between
        // startController and stopController.
        if (onModelFinishedLoading != null) {
            onModelFinishedLoading!!.invoke()
        }
    }

    // MARK: External entry points

    fun startController() {
        compositeDisposable = CompositeDisposable()

        // Subscribes to the page controller stream on a computation thread; switchMap drops the
        // previous controller's subscriptions whenever a new controller arrives, and an error is
        // only logged, which ends the stream.
        addResultsDisposable(compositeDisposable!!)
        taskListAdapterProvider.beginWork()
        addModelBuildListener(this)
    }

    fun stopController() {
        if (compositeDisposable != null) {
            compositeDisposable!!.dispose()
        }
        taskListAdapterProvider.destroyBase()
        removeModelBuildListener(this)
    }

    fun filter(filterText: CharSequence?) {
        val pageContext: PageController? = taskListAdapterProvider.pageController

        val filterTextString: String? = filterText?.toString()

        // Does nothing when there is no page controller yet; null text is passed on as null.
        pageContext?.setFilterText(filterTextString)
    }

    /**
     * Linear scan of the last page result snapshot, returning -1 for a null id, no snapshot yet or
     * no match. Because buildModels adds one row per item in the same order, the index is also the
     * adapter position; e.g. items [a, b, c] and id c give 2.
     */
    fun getAdapterItemPosition(taskId: String?): Int {
        if (taskId == null) {
            return -1
        }
        if (currentModelsReference == null) {
            return -1
        }
        var idx = 0
        while (idx < currentModelsReference!!.size) {
            val assetItem: AssetItem
            try {
                assetItem = currentModelsReference!![idx]
            } catch (e: IndexOutOfBoundsException) {
                // We don't want an exception here, but it happens from time to time due to
                // asynchronous chicanery.
                Timber.e("Concurrency error; reached OOB exception, dropping and returning NO_POSITION")
                return -1
            }
            if (assetItem.id == taskId) {
                Timber.v("Found taskId %s at position %d", taskId, idx)
                return idx
            }
            idx++
        }
        Timber.e("TaskId %s not found!", taskId)
        return -1
    }

    private fun logResultsObserveError(error: Throwable?) {
        Timber.e(error, "Failed to observe new source controller")
    }

    private fun updateTotalAvailableRows(sectionInfo: SectionInfo) {
        totalAvailableRows = sectionInfo.rows.size
    }

    // MARK: Observable Providers

    private fun addResultsDisposable(compositeDisposable: CompositeDisposable) {
        // Each new page controller gets its own load and query subscriptions while it is the current one.
        compositeDisposable.add(
            AppAccess.dataStorageComponent(ObmeViaMobileApp.appContext).peopleListPresenter
                .pageControllerUpdates
                .switchMap { pageController: PageController -> observeSource(pageController) }
                .subscribeOn(Schedulers.computation())
                .subscribe(
                    { pageController: Any? -> logNewSourceReceived(pageController) }
                ) { error: Throwable? -> logResultsObserveError(error) })
    }

    private fun observeSource(pageController: PageController): ObservableSource<PageController> {
        // The created observable runs emitSource on subscription and never completes, so the
        // controller's load and query subscriptions stay live until switchMap moves to the next
        // controller or the results subscription is disposed.
        return Observable.create<PageController> { emitter -> emitSource(pageController, emitter) }
    }

    private fun emitSource(pageController: PageController, emitter: ObservableEmitter<PageController>) {
        val disposables = arrayOf(
            loadDisposableForSource(pageController),
            queryDisposableForSource(pageController)
        )
        // Registering both before onNext means disposing the emitter cancels the load and query
        // subscriptions together.
        emitter.setDisposable(CompositeDisposable(*disposables))
        emitter.onNext(pageController)
    }

    private fun logNewSourceReceived(pageController: Any?) {
        Timber.v("New source controller received")
    }

    private fun queryDisposableForSource(pageController: PageController): Disposable {
        // Not throttled, so every section info emission updates totalAvailableRows on the main
        // thread.
        return pageController.sectionInfoFlow
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { sectionInfo -> updateTotalAvailableRows(sectionInfo as SectionInfo) }
            ) { error -> logNoPageResultsError(error as Throwable?) }
    }

    private fun loadDisposableForSource(pageController: PageController): Disposable {
        // throttleLast keeps only the newest result in each 500 ms window; e.g. results at 100,
        // 200 and 400 ms give a single setData with the 400 ms one, delivered at the window's end
        // on the main thread.
        return pageController.pageResultFlow
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onPageResult(result as PageResult) }
            ) { error -> logPageResultsError(error as Throwable) }
    }

    private fun onPageResult(result: PageResult) {
        // Invalidated results are dropped, leaving the previous snapshot and models in place.
        if (result.invalidated) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        currentModelsReference = result.items as List<AssetItem>
        // The snapshot is set before setData so position lookups see the same items the rebuild
        // shows.
        setData(result)
    }

    /**
     * The subscription goes into the given composite and is also kept in scrollDisposable; each
     * event runs the near-end check with the layout manager captured at attach time.
     */
    private fun addScrollDisposable(
        compositeDisposable: CompositeDisposable,
        linearLayoutManager: LinearLayoutManager?,
        recyclerView: RecyclerView
    ) {
        // RxBinding requires subscribing on the main thread. The near-end check also runs on the
        // main thread, where the layout manager and model list are updated.
        compositeDisposable.add(recyclerView.scrollEvents()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { recyclerViewScrollEvent: RecyclerViewScrollEvent ->
                    this.onScrolledNearEnd(
                        linearLayoutManager,
                        recyclerViewScrollEvent
                    )
                }
            ) { error: Throwable -> logScrollError(error) }.also { scrollDisposable = it })
    }

    private fun logPageResultsError(error: Throwable) {
        Timber.e(error, "Failed to receive page results")
    }

    private fun logNoPageResultsError(error: Throwable?) {
        Timber.e("Failed to receive no page results")
    }

    private fun logScrollError(error: Throwable) {
        Timber.e(error, "Failed in scroll observable.")
    }

    private fun onScrolledNearEnd(
        linearLayoutManager: LinearLayoutManager?,
        scrollEvent: RecyclerViewScrollEvent
    ) {
        // No build has happened yet, so there is no model count to compare against.
        if (epoxyModelList == null) {
            return
        }

        val lastVisibleItemIndex: Int

        // Guard against the layout manager being detached and unable to give us a last visible item pos.
        try {
            // A null layout manager fails the !! and lands in the catch too, so the check is
            // skipped for this event.
            lastVisibleItemIndex = linearLayoutManager!!.findLastVisibleItemPosition()
        } catch (e: Exception) {
            Timber.e("RecyclerView layoutManager failed to get visible list item.")
            return
        }

        // Same as last + 50 >= size; with 100 models, last visible 50 gives 75 >= 75 and requests
        // a page, while 49 gives 74 >= 75 and does not. The count includes the spinner, and lists
        // under 50 models pass on every scroll event.
        val nearEnd = (lastVisibleItemIndex + 25f) >= (epoxyModelList!!.size - 25f)

        if (nearEnd) {
            val pageContext: PageController? =
                taskListAdapterProvider.pageController

            // Sent for each scroll event that passes the check; skipped when no page controller
            // exists yet.
            pageContext?.requestNextPage()
        }
    }

    // MARK: Model construction
    public override fun buildModels(result: PageResult) {
        // Row order follows result.items exactly, which keeps adapter positions equal to snapshot
        // indexes for getAdapterItemPosition.
        for (assetItem in result.items as List<AssetItem>) {
            // The id must _always_ be specified as the first thing in the chain.
            TaskListRowModel(assetItem).id(assetItem.id).addTo(this)
        }
        // If it's loading more or failed, we want to indicate
        // there's something happening to the user, and so we display a spinner.
        if (result.loading || result.failed) {
            // Added after all rows, so it sits last and, not being a TaskListRowModel, gets no
            // header.
            LoadingModel(1).addTo(this)
        }
    }

    // MARK: RecyclerHeaders

    private fun shouldAddGroupLabels(): Boolean {
        return filterSettingsProvider.settings.labeledGroups
    }

    /**
     * Rows sharing a schedule group share a header id and so sit under one header; NO_ID comes
     * back before the first build, with grouping off, or for the spinner.
     */
    override fun getHeaderId(position: Int): Long {
        if (epoxyModelList == null) {
            return RecyclerView.NO_ID
        }

        if (!shouldAddGroupLabels()) {
            return RecyclerView.NO_ID
        }

        val item: EpoxyModel<*> = epoxyModelList!![position]
        if (item is TaskListRowModel) {
            return item.task.scheduleGroup.toLong()
        }

        return RecyclerView.NO_ID
    }

    override fun getItemCount(): Int {
        // Counts the latest build's models, spinner included; 0 before the first build.
        val epoxyModelList = this.epoxyModelList ?: return 0
        return epoxyModelList.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): GroupViewHolder {
        return SubtaskGroupHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.material_row_section_header, parent, false)
        )
            .createViewHolder()
    }

    override fun onBindHeaderViewHolder(holder: GroupViewHolder, position: Int) {
        if (epoxyModelList == null) {
            return
        }

        if (!shouldAddGroupLabels()) {
            return
        }

        val item: EpoxyModel<*> = epoxyModelList!![position]

        if (item is TaskListRowModel) {
            // Only row models are bound; for the spinner, or with grouping off, the holder is left
            // as it was.
            val sectionInfo = sectionInfoForTarget(item)

            holder.holder.bindGroupInfo(sectionInfo, false)
        }
    }

    private fun sectionInfoForTarget(target: TaskListRowModel): RowState {
        // Place sorts get the standard style; schedule ascending and every other mode use the
        // schedule-based urgent, past-due or standard style.
        when (currentSortMode) {
            SortMode.PLACE_DESCENDING, SortMode.PLACE_ASSCENDING -> return placeSectionInfoForTarget(
                target
            )
            SortMode.SCHEDULE_ASCENDING -> return scheduleSectionInfoForTarget(target)
            else -> return scheduleSectionInfoForTarget(target)
        }
    }

    private val currentSortMode: SortMode
        get() {
            return filterSettingsProvider.settings.sortMode
        }

    private fun placeSectionInfoForTarget(target: TaskListRowModel): RowState {
        val sectionInfo = reusableStandardInfo

        sectionInfo.label = target.task.groupLabel

        return sectionInfo
    }

    /**
     * Urgent and past-due styles apply only to tasks not taken off site; e.g. a task whose
     * scheduleGroup equals Urgent.ordinal gets the urgent style, but with takenOffSite true it
     * gets the standard one.
     */
    private fun scheduleSectionInfoForTarget(target: TaskListRowModel): RowState {
        val task = target.task
        val isDeferred = task.takenOffSite
        val isUrgent = task.scheduleGroup == SPOpenScheduleGroup.Urgent.ordinal
        val isPastDue = task.scheduleGroup == SPOpenScheduleGroup.PastDue.ordinal

        if (!isDeferred && isUrgent) {
            val sectionInfo = reusableUrgentInfo
            sectionInfo.label = task.groupLabel
            return sectionInfo
        }

        if (!isDeferred && isPastDue) {
            val sectionInfo = reusablePastDue
            sectionInfo.label = task.groupLabel
            return sectionInfo
        }

        val sectionInfo = reusableStandardInfo
        sectionInfo.label = task.groupLabel
        return sectionInfo
    }

    // MARK: Prioritization

    private fun canPrioritize(model: TaskListRowModel): Boolean {
        // Prioritization should not be active if the task list isn't in a position to let users reorder
        // the list.
        val currentSettings = filterSettingsProvider.settings
        val options = model.boundHolder
        // Reordering needs schedule ascending sort, a completion filter other than COMPLETED, and
        // a row with no bound holder or a holder that is not opened; e.g. a closed row under
        // schedule ascending sort qualifies, but the same row under place sort does not.
        val allowsReorder = (currentSettings.sortMode == SortMode.SCHEDULE_ASCENDING) && (
                currentSettings.completionStatus != Status.COMPLETED) &&
                (options == null || !options.opened)

        return allowsReorder
    }

    // MARK: Drag and Drop Vending

    private fun vendTouchHelper(): ItemTouchHelper {
        // The drag helper built here is attached in onAttachedToRecyclerView and detached in
        // onDetachedFromRecyclerView.
        return ItemTouchHelper(
            TaskListDragCallback(
                this,
                this
            )
        )
    }

    /**
     * The static forms that app.paging's LoggingConsumer (5 to 9), MappingFunction (3) and
     * app.listeners.TaskListConsumer call for this class's subscription callbacks.
     */
    companion object {
        /** A new page controller's subscriptions (SourceEmitter kind 11, the observeSource emitter). */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun subscribePageResults(controller: EpoxyTaskListController, pageController: PageController, emitter: ObservableEmitter<*>) =
            controller.emitSource(pageController, emitter as ObservableEmitter<PageController>)

        /** The list's near-end paging check (RxResultConsumer TASK_LIST_HIT_BOTTOM). */
        @JvmStatic
        fun onScrolledNearEnd(
            controller: EpoxyTaskListController,
            layoutManager: LinearLayoutManager?,
            scrollEvent: RecyclerViewScrollEvent
        ) = controller.onScrolledNearEnd(layoutManager, scrollEvent)

        /**
         * Logs the same message and throwable as logPageResultsError.
         */
        @JvmStatic
        fun logLoadError(error: Throwable) = Timber.e(error, "Failed to receive page results")

        @JvmStatic
        fun handleUpdate(value: Any?) = Timber.v("New source controller received")

        @JvmStatic
        fun logStreamError(error: Throwable) = Timber.e("Failed to receive no page results")

        @JvmStatic
        fun logUpdateError(error: Throwable) = Timber.e(error, "Failed to observe new source controller")

        @JvmStatic
        fun logSubscriptionError(error: Throwable) = Timber.e(error, "Failed in scroll observable.")

        /**
         * Forwards to observeSource, the function the switchMap step applies.
         */
        @JvmStatic
        fun mapPageController(controller: EpoxyTaskListController, pageController: PageController): ObservableSource<PageController> =
            controller.observeSource(pageController)

        /**
         * Forwards to onPageResult, so invalidated results are still skipped and the snapshot is
         * set before setData.
         */
        @JvmStatic
        fun onPageResult(controller: EpoxyTaskListController, result: PageResult) = controller.onPageResult(result)

        @JvmStatic
        fun onTotalAvailableRowsUpdate(controller: EpoxyTaskListController, sectionInfo: SectionInfo) =
            controller.updateTotalAvailableRows(sectionInfo)
    }
}
