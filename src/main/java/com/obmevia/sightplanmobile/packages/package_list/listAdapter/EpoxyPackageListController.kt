/*
 * Builds Epoxy rows for a package list from PageResult data and serves sticky group headers keyed
 * by each row's sort index. startController subscribes to the storage component's package stream,
 * and switchMap turns each PageController into an Observable whose page-result and section-info
 * flows feed PackageListConsumer on the main thread, so only the newest controller stays
 * subscribed. Scroll events, added when the RecyclerView attaches, ask the worker's cached state
 * for the next page near the list end. startController must run before attach, because
 * onAttachedToRecyclerView dereferences compositeDisposable with !!, and stopController disposes
 * everything and destroys the worker.
 */
package com.obmevia.sightplanmobile.packages.package_list.listAdapter

import emptystate.AddCommentModel
import app.emptystate.EmptyListState as EmptyStateModel
import app.headers.GroupViewHolder
import app.headers.SubtaskGroupHolder
import app.packagedetails.ErrorLogConsumer
import app.packages.list.PackageListConsumer
import app.packages.list.PackageListInterceptor
import app.packages.list.PackageListItem
import app.packages.list.PackageListWorker
import app.packages.list.PackageRowModel
import app.filtering.PackageFilterHolder
import ui.loading.LoadingModel
import app.paging.PageController
import app.paging.PageResult
import app.status.RowState
import app.sync.StorageComponentImpl
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.TypedEpoxyController
import com.jakewharton.rxbinding4.recyclerview.scrollEvents
import com.obmevia.sightplanlib.model.Status
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.packages.NotifiedState
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class EpoxyPackageListController(private val context: Context, location: SPLocation, val packagesSearchListener: PackagesSearchListener) :
    TypedEpoxyController<PageResult>(), StickyRecyclerHeadersAdapter<GroupViewHolder> {
    /**
     * Created in init; its cachedState receives filter text from filter() and next-page requests
     * from the scroll subscription.
     */
    private val packageListAdapterProvider: PackageListWorker
    private val filterSettingsProvider: PackageFilterHolder
    /**
     * Text and badge colours are resolved from theme attributes once in init; only the label
     * changes per header bind.
     */
    private val reusableStandardInfo: RowState
    /**
     * Header count, header ids, header binding and the scroll threshold all read this list, and
     * null is treated as zero rows.
     */
    var epoxyModelList: List<EpoxyModel<*>>? = null

    var totalAvailableRows = 0
    /**
     * getAdapterItemPosition returns an index into this list as the adapter position, so its order
     * must match the built rows.
     */
    var currentModelsReference: List<PackageListItem>? = null
    /**
     * Null until startController runs; it then holds the package-stream subscription and, after
     * attach, the scroll subscription.
     */
    private var compositeDisposable: CompositeDisposable? = null

    init {
        reusableStandardInfo = RowState().apply {
            val textTypedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.primaryTextColor, textTypedValue, true)
            textRes = textTypedValue.resourceId

            val badgeTypedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.statusBadgeNeutral, badgeTypedValue, true)
            badgeRes = badgeTypedValue.resourceId
        }


        // The cast throws ClassCastException if the storage component is another implementation;
        // settings.packageStatus later picks the empty-state text.
        filterSettingsProvider = (AppAccess.getDataStorageComponent(context) as StorageComponentImpl).peopleDetailRepository
        packageListAdapterProvider = PackageListWorker(context, packagesSearchListener)
        // Epoxy runs interceptors after buildModels and before diffing, and this one is handed the
        // controller itself.
        addInterceptor(PackageListInterceptor(this))
    }

    /**
     * Linear scan that returns the first matching index; a null id, a null list or no match all
     * give NO_POSITION.
     */
    fun getAdapterItemPosition(packageId: String?): Int {
        if (packageId == null) {
            return RecyclerView.NO_POSITION
        }

        val modelsList = currentModelsReference ?: return RecyclerView.NO_POSITION

        // The range is fixed from the size read once, so if the list shrinks during the loop, get
        // throws and the catch below gives up.
        for (index in 0 until modelsList.size) {
            val item = try {
                modelsList[index]
            } catch (e: IndexOutOfBoundsException) {
                Timber.e("Concurrency error; reached OOB exception, dropping and returning NO_POSITION")
                return RecyclerView.NO_POSITION
            }
            if (item.packageId == packageId) {
                Timber.v("Found packageId %s at position %d", packageId, index)
                return index
            }
        }

        Timber.e("PackageId %s not found!", packageId)
        return RecyclerView.NO_POSITION
    }

    override fun getItemCount(): Int = epoxyModelList?.size ?: 0
    /**
     * Rows share a header while their sortIndex is equal: sortIndex values 0, 0, 1 give ids 0, 0,
     * 1, which means two headers. Loading and empty-state models get NO_ID.
     */
    override fun getHeaderId(position: Int): Long {
        val models = epoxyModelList ?: return RecyclerView.NO_ID
        return when (val model = models[position]) {
            is PackageRowModel -> model.item.sortIndex.toLong()
            else -> RecyclerView.NO_ID
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): GroupViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.item_group, parent, false).let {
            SubtaskGroupHolder(it).createViewHolder()
        }

    /**
     * Non-row models leave the holder as it was; rows get the shared RowState labelled for their
     * sort index.
     */
    override fun onBindHeaderViewHolder(holder: GroupViewHolder, position: Int) {
        val models = epoxyModelList ?: return
        when (val model = models[position]) {
            is PackageRowModel -> holder.holder.bindGroupInfo(sectionInfoForTarget(model.item), false)
        }
    }


    /**
     * Only stores the query in the worker's cached state; the filtered list comes back through the
     * page controller flows.
     */
    fun filter(query: String) {
        packageListAdapterProvider.cachedState.setFilterText(query)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Throws NullPointerException if startController has not run yet.
        addScrollDisposable(compositeDisposable!!, recyclerView.layoutManager as LinearLayoutManager, recyclerView)
    }

    /**
     * The scroll subscription is not removed here; it lives until stopController disposes the
     * composite.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * A fresh composite each time, filled before the worker begins producing data.
     */
    fun startController() {
        compositeDisposable = CompositeDisposable().also {
            it.addControllerDisposable()
        }
        packageListAdapterProvider.beginWork()
    }

    fun stopController() {
        compositeDisposable?.dispose()
        packageListAdapterProvider.destroyBase()
    }

    /**
     * switchMap disposes the previous inner Observable when a new PageController arrives, and that
     * drops the old controller's result subscriptions through the emitter's disposable.
     */
    private fun CompositeDisposable.addControllerDisposable() {
        add(
            (AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext) as StorageComponentImpl).peopleListRepository
                .packages
                .switchMap { pageController -> createModelObservable(this@EpoxyPackageListController, pageController as PageController) }
                .subscribeOn(Schedulers.computation())
                .subscribe({ controllerReceived() }, { controllerReceiveError(it) })
        )
    }

    /**
     * Exhausted data is checked first, so it shows a single LoadingModel(0) even if items exist;
     * otherwise an empty, unfailed page shows an empty state, and anything else lists rows.
     */
    override fun buildModels(data: PageResult) {
        when {
            data.exhausted ->  {
                LoadingModel(0).addTo(this)
            }

            data.items.isEmpty() && !data.failed -> {
                val title: String
                val description: String

                // A RECEIVED status filter gets the hint text instead of the plain empty-list
                // message.
                if(filterSettingsProvider.settings.packageStatus == Status.RECEIVED) {
                    title = context.getString(R.string.full_info_packages_hint_title)
                    description = context.getString(R.string.full_info_packages_hint_description)
                } else {
                    title = context.getString(R.string.package_list_empty_title)
                    description = context.getString(R.string.package_list_empty_message)
                }

                AddCommentModel(
                    EmptyStateModel(
                        title,
                        description,
                        R.drawable.empty_state_background,
                        0,
                        0,
                        0
                    )
                ).addTo(this)
            }

            else -> {
                data.items.forEach {
                    // Each item is cast, so a non-PackageListItem entry throws ClassCastException
                    // during the build.
                    PackageRowModel(it as PackageListItem).addTo(this)
                }
                // A trailing loading row follows the items while loading or after a failure, so 3
                // items that are still loading give 4 models.
                if(data.loading || data.failed) LoadingModel(1).addTo(this)
            }

        }

    }

    /**
     * Section info is subscribed on a computation thread and delivered on the main thread, where
     * errors go to ErrorLogConsumer.
     */
    private fun addQueryResultDisposable(builderResult: PageController): Disposable {
        return builderResult.sectionInfoFlow
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PackageListConsumer(this, 1), ErrorLogConsumer(5))
    }

    /**
     * throttleLast keeps only the newest result in each 500 ms window, so a burst of page updates
     * causes at most about two rebuilds per second.
     */
    private fun addResultsDisposable(builderResult: PageController): Disposable {
        return builderResult.pageResultFlow
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PackageListConsumer(this, 0), ErrorLogConsumer(4))
    }

    private fun addScrollDisposable(
        compositeDisposable: CompositeDisposable,
        layoutManager: LinearLayoutManager,
        recyclerView: RecyclerView
    ) {
        // Scroll events come from the main thread and are handled on the main thread:
        // near the end of the built rows the current page controller loads its next page.
        compositeDisposable.add(
            recyclerView.scrollEvents()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    val rowCount = epoxyModelList?.size ?: 0
                    // Equivalent to lastVisible >= rowCount - 50: with 100 rows, position 50 gives
                    // 75 >= 75 and requests a page. Every scroll event past that point requests
                    // again.
                    if (lastVisible + PRELOAD_ROWS >= rowCount - PRELOAD_ROWS) {
                        packageListAdapterProvider.cachedState?.requestNextPage()
                    }
                }, ErrorLogConsumer(6))
        )
    }

    // A single RowState instance is reused for every section header
    private fun sectionInfoForTarget(item: PackageListItem): RowState {
        // Sort indexes 0, 1 and 2 map to RECEIVED, NOTIFIED and COMPLETED; any other index gets
        // the error string.
        when (item.sortIndex) {
            0 -> reusableStandardInfo.label = NotifiedState.RECEIVED.displayString(context.resources)
            1 -> reusableStandardInfo.label = NotifiedState.NOTIFIED.displayString(context.resources)
            2 -> reusableStandardInfo.label = NotifiedState.COMPLETED.displayString(context.resources)
            else -> reusableStandardInfo.label = context.getString(R.string.error)
        }

        // The returned object is overwritten by the next call, so callers must use it before
        // binding another header.
        return reusableStandardInfo
    }

    companion object {
        /** Rows before the end of the list at which the next page is requested. */
        private const val PRELOAD_ROWS = 25


        /** A page controller update reached the list (the value itself is not read). */
        @JvmStatic
        fun handleUpdate(value: Any?) = controllerReceived()

        /**
         * Forwards to the same error log the package-stream subscription uses.
         */
        @JvmStatic
        fun logUpdateError(throwable: Throwable) = controllerReceiveError(throwable)

        /** The switchMap step: the latest [PageController] with its result subscriptions. */
        @JvmStatic
        fun mapPageController(controller: EpoxyPackageListController, pageController: PageController): ObservableSource<PageController> =
            createModelObservable(controller, pageController)

        private fun controllerReceived() {
            Timber.d("Package List Controller successfully received")
        }

        private fun controllerReceiveError(throwableInstance: Throwable) {
            Timber.e("Error receiving Package List Controller: %s", throwableInstance)
        }

        /**
         * The emitter's disposable is set before onNext, so disposing the emission cancels both
         * flows; the emitter never completes, so they stay active until then.
         */
        private fun subscribeResultsAndEmit(
            controller: EpoxyPackageListController,
            pageController: PageController,
            emitter: ObservableEmitter<PageController>
        ) {
            emitter.setDisposable(
                CompositeDisposable(
                    controller.addResultsDisposable(pageController),
                    controller.addQueryResultDisposable(pageController)
                )
            )
            emitter.onNext(pageController)
        }

        /**
         * Maps the recent [PageController] as [Observable] object. Used with switchMap, so only the
         * latest [PageController] stays subscribed.
         *
         * @param builderResult controller [PageController] whose results are subscribed to
         * @return Observable emitting [builderResult] once its result subscriptions are set up
         */
        private fun createModelObservable(
            controller: EpoxyPackageListController,
            builderResult: PageController
        ): ObservableSource<PageController> {
            // create runs its body on each subscription, so every subscriber starts its own pair
            // of result subscriptions.
            return Observable
                .create { emitter ->
                    subscribeResultsAndEmit(
                        controller,
                        builderResult,
                        emitter
                    )
                }
        }
    }
}
