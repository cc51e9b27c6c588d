/*
 * Turns a project's progress items into styled list rows and keeps that list current as models,
 * filters and searches change. Model-change and filter callbacks do not edit rows directly; they
 * queue work with postWork or postWorkDelayed, and that work rebuilds a row with copyRowState,
 * swaps it in with replaceRow, then re-filters with regroupRows or reruns the last search with
 * loadRows. The models and visibleModels lists are guarded by `lock`, and publishRows sends a copy
 * of the list through itemsSubject. A RatingDebouncer holds the pending rating row, which
 * isActiveRow, releasePending and refreshRow consult. destroyAdapterProvider undoes the listener
 * registrations made for the project, its rows and the settings provider, and stops the debouncer.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers

import app.assignment.state.ConnectionState
import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState
import app.auth.RxResultConsumer
import app.di2.AppSession
import app.filtering.PendingQueue
import app.kind.DocumentKind
import app.media2.SpanBuilder
import app.paging.LoggingConsumer
import app.obtaren.SolsaNoInfoBuilder
import app.solsano.models.PrideZaUtils
import app.melnevel.ProgressItemRow
import app.melnevel.ProgressItemStatus
import app.melnevel.MelneVelFilterSettings
import app.melnevel.MelneVelListSearchUseCase2
import app.melnevel.SearchRequest
import app.melnevel.list.MelneVelItemType
import app.melnevel.list.RowItem
import app.melnevel.list.TextRowItem
import app.status.ActionRunnable
import app.text.StringUtils
import app.ui.ContextColorResolver
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelWrapper
import com.obmevia.sightplanlib.model.MelneVelStatus
import com.obmevia.sightplanlib.model.classification.isSubCategoryFeatureFlagEnabled
import com.obmevia.sightplanlib.model.classification.isSubcategoryMissing
import com.obmevia.sightplanlib.model.classification.isSubcategoryRequested
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanlib.util.providers.AdapterBaseProvider
import app.emitters.EmitterDispatcher
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.DispatchRunnable
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.updateInterfaces.MelneVelFilterSettingsListener
import diff.ListDiffer
import grouping.GroupManager
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale
import timber.log.Timber

class MelneVelWorker(
    context: Context,
    listBinder: MelneVelSaveWorker,
    pendingHolder: RatingDebouncer,
    settingsProvider: PendingQueue,
    summaryHelper: SolsaNoInfoBuilder,
    rowUpdater: MelneVelListSearchUseCase2
) : AdapterBaseProvider(
    null,
    context,
    "ProjectMelneVelWorker"
), ProvidedModelWrapper.ChangeListener, MelneVelFilterSettingsListener,
    `MelneVelSaveHandler$MultiRatingResultsListener`, `MelneVelGroupTracker$DefaultHeaderClicks` {

    /* ******** Multi Rating support ******** */
    override fun onRatingProgress(totalRemainingItems: Int, remainingProviderWork: Int, row: ProgressItemRow?) {
        // Progress goes out on rowChangeSubject, a PublishSubject, so only subscribers present at
        // this moment receive it; the message carries the row's secondary text and both remaining
        // counts.
        rowChangeSubject.onNext(MelneVelMessage(row!!.secondaryText, totalRemainingItems, remainingProviderWork))
    }

    /* ******** Filter ********* */
    override fun onMelneVelFilterChanged(filterSettings: MelneVelFilterSettings) {
        // The filter change is not applied on the calling thread; it is wrapped in a
        // DispatchRunnable and queued with postWork, so it runs in order with other queued work.
        postWork(DispatchRunnable(5, this, filterSettings))
    }

    /* ****** Model and Worker Management ******* */
    override fun onFilterSettingsChanged(filterSettings: FilterSettings<*>) {
        // Handled like onMelneVelFilterChanged: queued with postWork rather than applied directly.
        postWork(DispatchRunnable(4, this, filterSettings))
    }

    /**
     * GroupManager gets this worker; regroupRows uses it to filter rows into visibleModels, and
     * onTaskUpdated uses it to reapply group settings and update group completion.
     */
    val groupTracker = GroupManager(this)

    /** Loads the project's subtasks into rows (preload DispatchRunnable kind 17); needs projectId. */
    override fun beginWork() {
        postWork(androidx.media3.exoplayer.source.preload.DispatchRunnable(this, 17))
    }

    /**
     * Teardown order: listeners are removed first so no further model changes arrive, then the
     * save worker is destroyed, the debouncer is detached and stopped, and finally this worker
     * leaves the settings provider's listeners.
     */
    override fun destroyAdapterProvider() {
        //unregister input change callbacks.
        ModelProvider.deregisterListenerFromModel(projectId, this)
        // The project was listened to under two keys, its id and the summary key derived from it,
        // so both are removed.
        ModelProvider.deregisterListenerFromModel(PrideZaUtils.solsaNoSummaryKey(projectId), this)

        //unregister model change callbacks for list items
        val itemCount = models.size
        // Only LIST-typed rows have per-item listeners, so other row types are skipped;
        // snapshotRows keeps the order of models, so index i names the same row in both.
        for (i in 0 until itemCount) {
            if (models[i].uiType !== MelneVelItemType.LIST) {
                continue
            }

            val item = snapshotRows(models)[i]
            ModelProvider.deregisterListenerFromModel(item.itemId, this)

            // sortKey holds the pending completion id that onTaskUpdated subscribed to, so that
            // listener is removed as well.
            val sortKey = item.sortKey
            if (sortKey != null) {
                ModelProvider.deregisterListenerFromModel(sortKey, this)
            }
        }

        //Shutdown the worker
        listBinder.destroyBase()

        // Setting worker to null leaves the debouncer with no worker to hand a completion back to;
        // the timer is then cancelled and purged and any scheduled pending task cancelled and
        // cleared, so nothing runs after teardown.
        val debouncer = pendingHolder
        debouncer.worker = null
        val timer = debouncer.timer
        timer.cancel()
        timer.purge()
        val pendingTask = debouncer.pendingTask
        if (pendingTask != null) {
            pendingTask.cancel()
            debouncer.pendingTask = null
        }

        // Reverses the listeners.add(this) done in init.
        settingsProvider.listeners.remove(this)
    }

    /**
     * Model changes are queued like filter changes, so they run in order with the rest of the
     * work.
     */
    override fun modelChanged(model: BaseModel?) {
        postWork(DispatchRunnable(3, this, model))
    }

    /**
     * A row is active only when it equals the debouncer's pending rating; with nothing pending the
     * result is false.
     */
    fun isActiveRow(row: ProgressItemRow): Boolean {
        val pendingRating = pendingHolder.getPendingRating()
        return pendingRating != null && pendingRating == row
    }

    /**
     * Both drawables come from the current completion step, which must be non-null. The unchecked
     * drawable copies one of them: a complete item shows the complete icon in both states, an open
     * item shows the open icon.
     */
    fun applyIcons(progressItem: SPProgressItem, row: ProgressItemRow) {

        val completionStep = progressItem.currentCompletionStep
        row.checkedDrawable = ContextCompat.getDrawable(
            workerContext,
            completionStep!!.completeMelneVelTypeIconResourceId
        )
        row.iconDrawable = ContextCompat.getDrawable(
            workerContext,
            completionStep!!.openMelneVelTypeIconResourceId
        )


        if (progressItem.isComplete) {
            row.uncheckedDrawable = row.checkedDrawable
        } else {
            row.uncheckedDrawable = row.iconDrawable
        }
    }

    /**
     * Builds a new row keyed by the item's doc id. The primary text is the suggested work type
     * name or the subcategory name, then the category name; the secondary text is the place's
     * short name followed by the objective. Icons and rating or form details are added last.
     */
    fun buildRow(progressItem: SPProgressItem): ProgressItemRow {
        val newRow = ProgressItemRow(progressItem, progressItem.docId())

        // --------------[TOP / PRIMARY]---------------------
        val rowBuilder = SpanBuilder()
        val completionString = SpannableStringBuilder()
        val locationRoot = progressItem.locationRoot
        // The language code comes from the first default locale and falls back to English when
        // that is null; every category and subcategory display name is looked up in it.
        val locale = LocaleListCompat.getDefault().get(0)
        val langCode: String = if (locale == null) {
            Locale.ENGLISH.language
        } else {
            locale.language
        }
        val shouldUseSuggestedWorkTypeDetail = progressItem.shouldUseSuggestedWorkTypeDetail()
        val ctx = workerContext
        // This themed context is used only to resolve the primary text color attribute below.
        val categoryContext: ContextThemeWrapper =
            com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(ctx, "context", ctx, R.style.EmitterDispatcherContextThemeWrapper)

        if (locationRoot != null) {
            val categories = locationRoot.categories
            if (categories != null) {
                val catId = progressItem.getCategoryId()
                val category = categories.getCategoryWithId(catId)

                val subCatId = progressItem.getSubCategoryId()
                val subCategory = categories.getSubCategoryWithId(subCatId)

                val primaryText = newRow.primaryText
                var isWorkType = false
                // The suggested work type takes precedence; the subcategory name is used only when
                // both its id and its lookup are non-null. Otherwise primaryText stays empty and
                // the styling block below is skipped.
                if (shouldUseSuggestedWorkTypeDetail) {
                    primaryText.append(progressItem.suggestedWorkTypeDetailName)
                    isWorkType = true
                } else if (subCatId != null && subCategory != null) {
                    primaryText.append(subCategory.getDisplayNameForCategoryType(langCode))
                }

                // rowBuilder is pointed at the current primary text and its length before the
                // color, size and typeface calls; a work type name gets a different font from a
                // subcategory name.
                if (primaryText.length > 0) {
                    rowBuilder.length = primaryText.length
                    rowBuilder.text = primaryText
                    val foregroundPrimary =
                        com.google.android.datatransport.runtime.StaticHelpers.newTypedValueForWrapper(categoryContext, "context")
                    categoryContext.theme.resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, foregroundPrimary, true)
                    rowBuilder.applyColor(foregroundPrimary.data)
                    rowBuilder.applyAbsoluteSize(14)
                    if (isWorkType) {
                        rowBuilder.applyTypeface(ResourcesCompat.getFont(workerContext, R.font.task_row_builder_apply_typeface_3)!!)
                    } else {
                        rowBuilder.applyTypeface(ResourcesCompat.getFont(workerContext, R.font.image_metadata_reader_typeface)!!)
                    }
                }

                // The category name stands alone, in the resolved attribute color, when no
                // subcategory or work type comes before it. Otherwise it gets a " / " separator,
                // categoryColor and another font; for example, a subcategory "Leak" and a category
                // "Plumbing" give "Leak / Plumbing".
                if (catId != null && category != null) {
                    if (subCategory == null && !shouldUseSuggestedWorkTypeDetail) {
                        category.isSubcategoryRequired
                        completionString.append(category.getDisplayNameForCategoryType(langCode))

                        rowBuilder.length = completionString.length
                        rowBuilder.text = completionString
                        val foregroundPrimary =
                            com.google.android.datatransport.runtime.StaticHelpers.newTypedValueForWrapper(categoryContext, "context")
                        categoryContext.theme.resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, foregroundPrimary, true)
                        rowBuilder.applyColor(foregroundPrimary.data)
                        rowBuilder.applyAbsoluteSize(14)
                        rowBuilder.applyTypeface(ResourcesCompat.getFont(workerContext, R.font.image_metadata_reader_typeface)!!)
                    } else {
                        completionString.append(" / ").append(category.getDisplayNameForCategoryType(langCode))

                        rowBuilder.length = completionString.length
                        rowBuilder.text = completionString
                        rowBuilder.applyColor(categoryColor)
                        rowBuilder.applyAbsoluteSize(14)
                        rowBuilder.applyTypeface(ResourcesCompat.getFont(workerContext, R.font.source_emitter_font)!!)
                    }

                    // Nothing is appended when either the category id or its lookup is null.
                    primaryText.append(completionString)
                }
            }
        }

        // --------------[SECONDARY]---------------------
        val secondaryBuilder = SpanBuilder()
        val placeText = SpannableStringBuilder()
        // When the item has a place, the site is found through locationRoot.siteId, which must be
        // non-null here. The short place name is used, or "" when the site is missing, and two
        // spaces always follow it.
        val place = progressItem.getPlace()
        val secondaryText = newRow.secondaryText
        // Set place for secondary text field.
        if (place != null) {
            val placeRoot = progressItem.locationRoot!!
            val site = ModelProvider.modelForId(placeRoot.siteId) as SPSite?
            placeText.append(
                (if (site != null) site.sitePlaceNames!!.shortNameForPlace(place.docId()) else null) ?: ""
            ).append("  ")
            secondaryBuilder.length = placeText.length
            secondaryBuilder.text = placeText
            secondaryBuilder.applyColor(placeColor)
            secondaryBuilder.applyTypeface(ResourcesCompat.getFont(workerContext, R.font.task_row_builder_apply_typeface_4)!!)
            secondaryBuilder.applyAbsoluteSize(14)
            secondaryText.append(placeText)
        }

        // Set objective for secondary text field.
        val objectiveText = SpannableStringBuilder()
        // Objective text is appended only when non-empty, after any place text.
        if (!TextUtils.isEmpty(progressItem.objectiveText)) {
            objectiveText.append(progressItem.objectiveText)
            secondaryBuilder.length = objectiveText.length
            secondaryBuilder.text = objectiveText
            secondaryBuilder.applyAbsoluteSize(14)
            secondaryBuilder.applyColor(objectiveColor)
            secondaryBuilder.applyTypeface(ResourcesCompat.getFont(workerContext, R.font.source_emitter_font)!!)
            secondaryText.append(objectiveText)
        }

        // --------------[ICONS]---------------------
        applyIcons(progressItem, newRow)

        // --------------[DETAILS / EXTENDED INFO]---------------------
        val step = progressItem.currentCompletionStep

        // Only complete items can open the details view.
        newRow.canOpenDetailsView = progressItem.isComplete

        // A rating step with configuration info gets its selection choices, and a form step gets
        // its score; any other step type adds no detail.
        if (step!!.type == "rating" && step!!.configurationInfo != null) {
            applyRatingSelection(progressItem, newRow)
        } else if (step!!.type == "form") {
            applyFormScore(progressItem, step, newRow)
        }

        return newRow
    }

// --------------[HELPERS]---------------------
    fun releasePending() {
        val debouncer = pendingHolder
        synchronized(debouncer) {
            synchronized(debouncer.lock) {
                if (debouncer.pendingRating != null) {
                    debouncer.cancelPending()
                    debouncer.worker!!.handleRatingCompletion(debouncer.pendingRating!!)
                    debouncer.pendingRating!!.isLoaded = false
                    debouncer.pendingRating = null
                }
            }
        }
    }

    /**
     * findRowById throws when the id is unknown. For a complete item, or one with a pending
     * completion, the active row has its pending state cleared and is enqueued as a NOTE. A row
     * that is not active is enqueued only when hasText reports no text in the active completion's
     * comment.
     */
    fun refreshRow(selectedRowId: String) {
        val selectedRow = findRowById(selectedRowId)
        var forcePersist = false
        val progressItem = selectedRow.progressItem

        if (progressItem.isComplete || progressItem.hasPendingCompletion()) {
            if (isActiveRow(selectedRow)) {
                pendingHolder.clearPending()
                listBinder.enqueueCompletion(selectedRow, DocumentKind.NOTE)
            } else {
                //If the completion has a comment, then we always queue it to persist.
                if (!com.facebook.imageutils.UiHelpers.hasText(getActiveCompletion(progressItem).comment)) {
                    listBinder.enqueueCompletion(selectedRow, DocumentKind.NOTE)
                }
            }
        } else {
            // An open row that is currently pending gets debounced again after the refresh.
            forcePersist = isActiveRow(selectedRow)
        }

        // The rebuilt row keeps its selection and other state through copyRowState, but its
        // save-related fields are reset just below.
        val newRow = copyRowState(selectedRow)
        // Clear values for save transactions.
        newRow.detailText = null
        // isUpdating is false only when the row has no choices and no status text.
        newRow.isUpdating = !(newRow.choices.isEmpty() && newRow.statusText == null)
        newRow.showRating = false

        // The new row is swapped in and published before the debounce call, so the debouncer is
        // handed the row that is now in the list, not the stale one.
        replaceRow(selectedRow, newRow)
        publishRows(visibleModels)

        if (forcePersist) {
            pendingHolder.debounce(newRow, false)
        }
    }

    /**
     * Always a single text row; the message depends on whether the tracker status is
     * SHOW_OPEN_ONLY.
     */
    fun buildEmptyStateRows(): ArrayList<RowItem> {
        val messageRes =
            if (settingsProvider.tracker.status == MelneVelStatus.SHOW_OPEN_ONLY) R.string.melne_vel_worker_2 else R.string.melne_vel_worker
        val emptyRow = TextRowItem(messageRes)
        val rows = ArrayList<RowItem>()
        rows.add(emptyRow)
        return rows
    }

    /**
     * Copies under the lock so callers can iterate without holding it; every entry is cast to
     * ProgressItemRow, so the list passed in must hold only such rows.
     */
    fun snapshotRows(list: List<RowItem>): ArrayList<ProgressItemRow> {
        val rows = ArrayList<ProgressItemRow>()
        synchronized(lock) { for (item in list) rows.add(item as ProgressItemRow) }

        return rows
    }

    fun regroupRows(
        filterSettings: MelneVelFilterSettings,
        additions: ArrayList<RowItem>
    ) {
        // visibleModels is rebuilt from scratch: from additions when it is non-empty, otherwise
        // from the full models list. onTaskUpdated and maybeRefreshSummary pass an empty list to
        // get a full re-filter. The result is published while the lock is still held.
        synchronized(lock) {
            visibleModels.clear()
            if (!additions.isEmpty()) {
                this.groupTracker.filterInto(additions, visibleModels, filterSettings)
            } else {
                this.groupTracker.filterInto(models, visibleModels, filterSettings)
            }
            publishRows(visibleModels)
        }
    }

    /**
     * Scans a snapshot for the first row whose itemId matches. A missing id throws
     * IllegalStateException with the id in brackets; onTaskUpdated catches it, refreshRow does
     * not.
     */
    fun findRowById(selectedRowId: String): ProgressItemRow {
        var selectedRow: ProgressItemRow? = null
        val modelSnapshot = snapshotRows(models)
        val itemCount = modelSnapshot.size
        for (i in 0 until itemCount) {
            val item = modelSnapshot[i]
            if (item.itemId == selectedRowId) {
                selectedRow = item
                break
            }
        }

        if (selectedRow == null) {
            throw IllegalStateException(StringUtils.concat3("Could not find model! [", selectedRowId, "]"))
        }

        return selectedRow
    }

    /**
     * buildRow regenerates the text, icons and details from the item, then the user-facing state
     * is copied over so a rebuild does not lose the selection. The copied uncheckedDrawable
     * replaces the one applyIcons just set. valuesByKey goes into a new HashMap, so the two rows
     * do not share a map, and the old choices are appended to the new row's list.
     */
    fun copyRowState(selectedRow: ProgressItemRow): ProgressItemRow {
        val newRow = buildRow(selectedRow.progressItem)

        // Copy state
        newRow.uncheckedDrawable = selectedRow.uncheckedDrawable

        newRow.selectedChoice = selectedRow.selectedChoice
        newRow.selectedPosition = selectedRow.selectedPosition
        newRow.choices.addAll(selectedRow.choices)

        newRow.valuesByKey = HashMap(selectedRow.valuesByKey)
        newRow.detailText = selectedRow.detailText

        newRow.showRating = selectedRow.showRating
        newRow.hasChanges = selectedRow.hasChanges
        newRow.showChoices = selectedRow.showChoices

        newRow.imageRequest = selectedRow.imageRequest
        newRow.attachment = selectedRow.attachment
        newRow.resourceViewState = selectedRow.resourceViewState
        newRow.enabled = selectedRow.enabled
        newRow.sortKey = selectedRow.sortKey

        return newRow
    }

    /**
     * Leaves the status unchanged when the row has no resourceViewState. Otherwise the first match
     * wins, in this order: loaded gives SAVING; a missing subcategory that is flagged or requested
     * gives SUBCAT_REQ; review-on-close while disconnected, or an error, gives OFFLINE; fetching
     * or pending gives PENDING; review-on-close gives RESOURCE_REQ; required time tracking with no
     * time events gives TIME_TRACKING; anything else gives COMPLETION.
     */
    fun updateRowStatus(newRow: ProgressItemRow) {
        val row = newRow
        val viewState = row.resourceViewState ?: return
        val viewStateState = viewState.viewState
        val fetchState = viewState.fetchState
        val connectionState = viewState.connectionState

        if (row.isLoaded) {
            row.status = ProgressItemStatus.SAVING
        } else {
            val ctx = workerContext
            val locationRoot = row.progressItem.locationRoot!!
            val showSubcat =
                (isSubCategoryFeatureFlagEnabled(ctx, locationRoot) || isSubcategoryRequested(
                    row.progressItem
                )) && isSubcategoryMissing(row.progressItem)
            if (showSubcat) {
                row.status = ProgressItemStatus.SUBCAT_REQ
            } else if ((viewStateState == ResourceReviewState.REVIEW_REQUIRED_ON_CLOSE && connectionState == ConnectionState.DISCONNECTED) || viewStateState == ResourceReviewState.ERROR) {
                row.status = ProgressItemStatus.OFFLINE
            } else if (fetchState === FetchState.FETCHING || viewStateState == ResourceReviewState.PENDING) {
                row.status = ProgressItemStatus.PENDING
            } else if (viewStateState == ResourceReviewState.REVIEW_REQUIRED_ON_CLOSE) {
                row.status = ProgressItemStatus.RESOURCE_REQ
            } else {
                val proga2 = row.progressItem
                if (proga2 != null && !proga2.hasTimeEvents!! && proga2.timeTrackingRequired()) {
                    row.status = ProgressItemStatus.TIME_TRACKING
                } else {
                    row.status = ProgressItemStatus.COMPLETION
                }
            }
        }
    }

    /**
     * The status is computed before the new row is placed anywhere. The row is replaced in its
     * group list (keyed by imageRequest.rowId) and in models and visibleModels, each by the index
     * of the old row. A list that does not contain the old row is left unchanged.
     */
    fun replaceRow(selectedRow: ProgressItemRow, newRow: ProgressItemRow) {
        updateRowStatus(newRow)
        val groupKey = selectedRow.imageRequest
        if (groupKey != null) {
            val groupRows = modelsByGroupKey[groupKey.rowId]
            if (groupRows != null) {
                val rowIndex = groupRows.indexOf(selectedRow)
                if (rowIndex >= 0) {
                    groupRows[rowIndex] = newRow
                }
            }
        }

        synchronized(lock) {
            val sourceIndex = snapshotRows(models).indexOf(selectedRow)
            if (sourceIndex != -1) {
                models[sourceIndex] = newRow
            }

            val visIndex = snapshotRows(visibleModels).indexOf(selectedRow)
            if (visIndex != -1) {
                visibleModels[visIndex] = newRow
            }
        }
    }

    fun onTaskUpdated(progressItem: SPProgressItem) {
        try {
            val originalRow = findRowById(progressItem.docId()!!)

            // A bound, uncancelled row is still held by the UI, so the update is queued again to
            // run 250 ms later, and nothing changes now.
            if (!originalRow.isCancelled && originalRow.isBound) {
                Timber.i("------- Most repost model change event; the UI thread has not caught up -------")
                postWorkDelayed(
                    ActionRunnable(9, this, progressItem),
                    250L
                )
                return
            }

            // The new item is set on the original row first, so the rebuild in copyRowState reads
            // the updated item.
            originalRow.progressItem = progressItem
            val newRow = copyRowState(originalRow)
            applyIcons(newRow.progressItem, newRow)

            // With a pending completion, the row's listener moves from its old sortKey to the
            // pending completion id, subscribed through modelWithUpdatesForId. A null id or model
            // throws, and the catch below logs it. Without a pending completion, sortKey is
            // cleared and its listener removed.
            if (newRow.progressItem.hasPendingCompletion()) {
                val pCompletionId = progressItem.currentPendingCompletionStep!!.completionID
                if (pCompletionId == null) {
                    throw IllegalStateException("Pending Completion Id is null for task that has Pending Completion!")
                }

                val oldKey = newRow.sortKey
                if (oldKey != null) {
                    ModelProvider.deregisterListenerFromModel(oldKey, this)
                }

                val model = ModelProvider.modelWithUpdatesForId(pCompletionId, this) as SPItemCompletion?
                if (model == null) {
                    throw IllegalStateException("Pending Completion model is null for task that has Pending Completion!")
                }
                newRow.sortKey = pCompletionId
            } else {
                val oldKey = newRow.sortKey

                newRow.sortKey = null
                if (oldKey != null) {
                    ModelProvider.deregisterListenerFromModel(oldKey, this)
                }
            }

            // A rating step gets its choices rebuilt from the template. Other steps lose their
            // selection and display flags, and a form step then has its score reapplied.
            val completionStep = progressItem.currentCompletionStep
            if (completionStep!!.type == "rating") {
                newRow.items.clear()
                applyRatingSelection(newRow.progressItem, newRow)
            } else {
                // Clear changes.
                newRow.items.clear()
                newRow.showChoices = false
                newRow.showRating = false

                newRow.hasChanges = false
                newRow.selectedChoice = null
                if (completionStep!!.type == "form") {
                    applyFormScore(newRow.progressItem, completionStep, newRow)
                }
            }

            // The new row reports an error when the original was dirty, and it starts out clean.
            newRow.hasError = originalRow.isDirty
            newRow.isDirty = false
            replaceRow(originalRow, newRow)

            // When the row belongs to a group, the group's settings are reapplied and each row's
            // completion state is pushed to the group tracker.
            val groupKey = newRow.imageRequest
            if (groupKey != null) {
                val rows = modelsByGroupKey[groupKey.rowId]
                groupTracker.applyGroupSettings(rows, settingsProvider.tracker)

                //re-establish the completion state of the group from each row of it.
                for (groupRow in rows!!) {
                    val newKey = groupRow.imageRequest
                    if (newKey == null) {
                        continue
                    }

                    // The group is complete when its completed count (`sortGroup`) equals its size (`sortKey`).
                    groupTracker.updateGroupCompletion(newKey.rowId, newKey.sortGroup == newKey.sortKey)
                }
            }

            // An expanded last search is rerun with the same query; otherwise the full models list
            // is re-filtered.
            val lqry = lastQuery
            if (lqry != null && lastQueryExpanded) {
                loadRows(lqry, lastQueryExpanded)
            } else {
                regroupRows(settingsProvider.tracker, ArrayList())
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to handle Task update event for task: %s !", progressItem.docId())
        }
    }

    /**
     * Returns true only when the summary id has text, the summary is loaded and no per-item info
     * exists yet. It then builds prior info from the summary stored under the project's summary
     * key, links it to the rows and re-filters. If any check fails it returns false and changes
     * nothing.
     */
    fun maybeRefreshSummary(): Boolean {
        val summaryParser = summaryHelper
        if (!com.facebook.imageutils.UiHelpers.hasText(summaryParser.solsaNoId)) {
            return false
        }

        if (!summaryParser.isLoaded) {
            return false
        }

        if (!summaryParser.infoByItem.isEmpty()) {
            return false
        }

        val summary: SPPriorSummary? =
            ModelProvider.modelForId(PrideZaUtils.solsaNoSummaryKey(this.projectId)) as SPPriorSummary?

        summaryParser.buildPriorInfo(summary)
        summaryParser.linkPriorInfo(snapshotRows(this.models))

        regroupRows(settingsProvider.tracker, ArrayList())
        return true
    }

    /**
     * The copy is taken under the lock, so later edits to the source list do not change what
     * subscribers received; the BehaviorSubject replays the latest copy to new subscribers.
     */
    fun publishRows(rows: List<RowItem>) {
        synchronized(lock) {
            val rowsSnapshot: ArrayList<RowItem> = ArrayList<RowItem>(rows)
            itemsSubject.onNext(rowsSnapshot)
        }
    }

    /**
     * The label is set to the template id even when the template cannot be found; in that case the
     * method returns before the row is made visible. With a template, its choices are appended to
     * items and any selection is cleared. For a complete item, or one with a pending completion,
     * the selection, read-only flag and count come from the active completion.
     */
    fun applyRatingSelection(progressItem: SPProgressItem, result: ProgressItemRow) {
        var selTemplate: SPSelectionTemplate? = null
        val selectionTemplateId =
            progressItem.currentCompletionStep!!.configurationInfo!!.get("selectionTemplateId") as String?
        if (selectionTemplateId != null) {
            result.label = selectionTemplateId
            selTemplate = SPSelectionTemplate.getById(selectionTemplateId)
        }

        if (selTemplate == null) {
            return
        }

        result.isVisible = true
        val selectionChoices = result.items
        selectionChoices.addAll(selTemplate.choices!!)

        // Clear changes.
        result.selectedChoice = null
        result.selectedChoiceText = null

        val hasPendingCompletion = progressItem.hasPendingCompletion()
        if (progressItem.isComplete || hasPendingCompletion) {
            //Initialize result as persisted values.
            val completionModel: SPItemCompletion
            if (hasPendingCompletion) {
                completionModel = progressItem.currentPendingCompletionStep!!.pendingCompletion!!
            } else {
                completionModel = progressItem.currentCompletionStep!!.completion!!
            }

            val choice = selTemplate.getChoice(completionModel.value)
            result.selectedChoice = choice
            result.selectedChoiceText = if (choice != null) choice.choiceId else null
            // indexOf gives -1 when the stored value matches no choice in the template.
            result.selectedPosition = selectionChoices.indexOf(choice)
            result.isReadOnly = completionModel.scored!!
            result.count = completionModel.score!!

            val debouncer = pendingHolder
            //Only apply the persisted state when the row is not the pending one.
            if (debouncer.getPendingRating() == null || debouncer.getPendingRating() != result) {
                result.hasChanges = !completionModel.attachmentIds!!.isEmpty()
                result.showRating = !TextUtils.isEmpty(completionModel.comment)
                result.showChoices = !completionModel.costEntries!!.isEmpty()
            }
        }
    }

    /**
     * The query and flag are stored for onTaskUpdated to rerun later. conditional must be
     * non-null. The status is read when the call is made and passed to the result consumer
     * together with this worker, and errors are logged before the result is handed on.
     */
    fun loadRows(conditional: String?, prohibitClear: Boolean) {
        val disposables = CompositeDisposable()

        this.lastQuery = conditional
        this.lastQueryExpanded = prohibitClear

        val status = settingsProvider.tracker.status

        val searchRequest = SearchRequest(conditional!!, models)

        disposables.add(
            Single.create<Any>(
                EmitterDispatcher(
                    26,
                    searchRequest,
                    rowUpdater
                )
            )
                .doOnError(LoggingConsumer(13))
                .subscribe(
                RxResultConsumer(
                    6,
                    this,
                    status
                )
            )
        )
    }

    /**
     * All three colors are resolved once, in init, from the same themed context.
     */
    val categoryColor: Int
    val placeColor: Int
    val objectiveColor: Int

    /**
     * rowChangeSubject carries rating progress messages; itemsSubject carries full row lists and
     * replays the latest one.
     */
    val rowChangeSubject = PublishSubject.create<MelneVelMessage>()
    val itemsSubject: BehaviorSubject<ArrayList<RowItem>> = BehaviorSubject.create()
    /**
     * models holds every row, visibleModels the filtered rows that get published, and
     * modelsByGroupKey the rows of each group keyed by its rowId.
     */
    val models = ArrayList<RowItem>()
    val visibleModels = ArrayList<RowItem>()
    val modelsByGroupKey =
        HashMap<Long, ArrayList<ProgressItemRow>>()

    /**
     * Used as a listener key in destroyAdapterProvider and as the source of the summary key.
     */
    var projectId: String? = null

    /**
     * Set by loadRows; onTaskUpdated reruns the search only when lastQueryExpanded is true.
     */
    var lastQuery: String? = null
    var lastQueryExpanded: Boolean = false

    /**
     * Guards models and visibleModels in snapshotRows, regroupRows, replaceRow and publishRows.
     */
    val lock = Any()

    var suppressUpdates = false
    val settingsProvider: PendingQueue
    val summaryHelper: SolsaNoInfoBuilder
    val rowUpdater: MelneVelListSearchUseCase2

    val listBinder: MelneVelSaveWorker
    val pendingHolder: RatingDebouncer

    init {
        setThreadPriority(Thread.MAX_PRIORITY)

        // A row counts as changed when the new row is not equal to the old one.
        this.diffCommandsCalculator = ListDiffer(
            false
        ) { oldRow: Any?, newRow: Any? -> oldRow != newRow }

        this.settingsProvider = settingsProvider
        // This registration is removed in destroyAdapterProvider.
        settingsProvider.listeners.add(this)

        this.summaryHelper = summaryHelper
        this.rowUpdater = rowUpdater

        val themedContext = ContextColorResolver.createThemeWrapper(context, R.style.EmitterDispatcherContextThemeWrapper)
        categoryColor = ContextColorResolver.resolveColor(themedContext, R.attr.emitter_dispatcher_resolve_attribute_5)
        placeColor = ContextColorResolver.resolveColor(themedContext, R.attr.emitter_dispatcher_resolve_attribute_5)
        objectiveColor = ContextColorResolver.resolveColor(themedContext, R.attr.pride_za_selection_repository_resolve_attribute)

        this.listBinder = listBinder
        this.pendingHolder = pendingHolder

    }

    /* ++++++++++++++++++++ static helpers ++++++++++++++++++++ */
    companion object {
        /**
         * Returns false when there is no signed-in user or no permission set for the item's
         * location. The flags are checked in the order assignment, reopen, view, and only the
         * first true one counts; with all three false the result is false. For assignment, an
         * unassigned item or one assigned to the current user is allowed, and otherwise the
         * completeAssignment permission decides.
         */
        @JvmStatic
        fun canActOnItem(
            progressItem: SPProgressItem?,
            assignment: Boolean, reopen: Boolean, view: Boolean
        ): Boolean {
            val currentUser = AppSession.getInstance().user ?: return false

            val permSet = currentUser.getCurrentPermissions(progressItem!!.locationRoot)

            if (permSet == null) {
                return false
            }

            var allowed = false
            if (assignment) {
                val assignedTo = progressItem.assignedTo
                if (assignedTo == null) {
                    allowed = true
                } else if (assignedTo.docId() == currentUser.docId()) {
                    allowed = true
                } else {
                    allowed = permSet.completeAssignment
                }
            } else if (reopen) {
                allowed = permSet.reopenCompleteAssignment
            } else if (view) {
                allowed = TaskFilterSettings.permissionsAllowUserToSee(
                    permSet, currentUser.docId()!!, progressItem.createdById,
                    progressItem.assignedToId
                )
            }

            return allowed
        }

        /**
         * null maps to -1. Otherwise the key is lowercased with the default locale and its String
         * hashCode is widened to Long, so "Abc" and "ABC" give the same value.
         */
        @JvmStatic
        fun caseInsensitiveHash(key: String?): Long {
            if (key == null) {
                return (-1).toLong()
            }

            return key.lowercase(Locale.getDefault()).hashCode().toLong()
        }

        /**
         * The pending completion takes precedence over the current step's completion; whichever is
         * chosen must be non-null.
         */
        @JvmStatic
        fun getActiveCompletion(item: SPProgressItem): SPItemCompletion {
            if (item.hasPendingCompletion()) {
                return item.currentPendingCompletionStep!!.pendingCompletion!!
            } else {
                return item.currentCompletionStep!!.completion!!
            }
        }

        /**
         * Each missing link (step, template id, template, choice) is logged and gives null rather
         * than throwing; configurationInfo itself must be non-null.
         */
        @JvmStatic
        fun findChoice(item: SPProgressItem, choiceId: String?): SelectionChoice? {
            if (item.currentCompletionStep == null) {
                Timber.e("Current completion step is missing for task with id: %s", item.docId())
                return null
            }
            val templateId = item.currentCompletionStep!!.configurationInfo!!["selectionTemplateId"] as String?
            if (templateId == null) {
                Timber.e("Task configuration info is missing selectionTemplateId = %s", item.docId())
                return null
            }
            val template = SPSelectionTemplate.getById(templateId)
            if (template == null) {
                Timber.e("Could not find selection template with id: %s", templateId)
                return null
            }
            val selectedChoice = template.getChoice(choiceId)
            if (selectedChoice == null) {
                Timber.e("Could not find selection choice with id: %s in template with id: %s", choiceId, templateId)
                return null
            }
            return selectedChoice
        }

        /**
         * Uses the pending completion when there is one, otherwise the step's completion. It runs
         * only for a completed step with form results, or when a completion is pending. It sums
         * the scores of scored rating fields: for example, scored ratings of 3 and 4 plus a text
         * field give a count of 7 and a read-only row. With no scored rating field the row is not
         * read-only and its count is left as it was.
         */
        @JvmStatic
        fun applyFormScore(
            progressItem: SPProgressItem, step: ItemCompletionStep,
            result: ProgressItemRow
        ) {
            val completionModel = if (progressItem.hasPendingCompletion()) {
                progressItem.currentPendingCompletionStep!!.pendingCompletion!!
            } else {
                step.completion
            }
            if ((step.completedAt != null && completionModel.formResults != null) || progressItem.hasPendingCompletion()) {
                var hasRatingField = false
                var count = 0
                val completedForm =
                    completionModel.completedForm
                for (field in completedForm!!.fields) {
                    if (field.inputType == "rating" && field.scored) {
                        count += field.score
                        hasRatingField = true
                    }
                }

                if (hasRatingField) {
                    result.isReadOnly = true
                    result.count = count
                } else {
                    result.isReadOnly = false
                }
            }
        }
    }
}
