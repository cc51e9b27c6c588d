/*
 * Turns upstream values in RxJava chains into the next step's result, acting as one Function whose
 * apply picks one of many mappings by caseId. Each instance is fixed at construction to a caseId
 * plus two untyped collaborators, receiver and ctx. The chosen branch casts those two values and
 * the incoming value to the types it needs. It then returns an Observable, a Single or whatever a
 * collaborator's method returns. If a caller pairs a caseId with values of other types, apply
 * throws ClassCastException when it runs, not when the instance is built.
 */
package app.timetracking

import app.assets.list.NearbyAssetsViewModel
import app.assets.list.NoAssetFoundGroupedAssets
import app.assets.list.RootRequestValues
import app.assets.viewmodel.SearchRequestValues
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import app.assets.viewmodel.AssetReplaceInnerListRequestValues
import app.assets3.AddAssetIdToAssetRequestValues
import app.assets3.AssetReplaceInnerListInteractor
import app.assets3.AssetUpdateSources
import app.assets3.BuildAssetWarrantyListItemsInteractor
import app.assets3.BuildAssetWarrantyListItemsRequestValues
import app.assets3.GetAssetsForPlaceAndTypeInteractor
import app.assets3.LocationPlaceTypeRequestValues
import app.viewmodel.AssetListViewModel as AssetStatusTagInteractor
import com.obmevia.sightplanmobile.R
import completion.scoring.AnnotatedMoreDetailsViewModel
import completion.scoring.MoreDetailsCompletionRow
import dallaRix.MultiCallbackHandler
import app.resource.models.AnnotatedResourceModel
import app.resource.models.ResourceSectionItem
import app.rows.BaseRowItem
import app.rows.RowBuilderResults
import app.holder.TaggedHolder as DeferredSource
import app.sync.SyncManager
import app.sync.SyncStateSource
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailTagsSection as PrepareUriForUploadUseCase
import app.taskdetail.AccessRowsSource
import app.views.ProgressDescriptionRow
import app.datepicker.TaggedClickListener
import app.packages2.FilterClickListener
import app.assignment.state.FetchState
import app.assignment.state.ResourceViewState
import app.assignment.files.FileListViewModel
import app.assignment.files2.ApplyUploadStatusesRequest
import app.assignment.files2.DeleteRemoteFileInteractor
import app.assignment.files2.PrepareFileForUploadRequestValues
import app.assignment.files2.PrepareUriForUploadRequestValues
import app.assignment.files2.UploadStatusPoller
import app.assignment.files2.UploadUriPreparer
import app.assignment.files2.DeleteRemoteFileRequest
import app.assignment.files2.GetUploadStatusRequestValues
import app.filetransfer.FileListChangeEvent
import app.solsano.PrideZaSelectionRepository
import app.emitters.EmitterDispatcher
import site.chooser.SiteChooserLoader
import site.chooser.SiteSwitch
import com.couchbase.lite.k0
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.AssetFeatureMetricsPayload
import com.obmevia.sightplanlib.model.asset.AssetResponse
import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagHistoryItem
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import com.obmevia.sightplanlib.model.file_attachment.UploadStatusResponse
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectListResponse
import com.obmevia.sightplanlib.model.tags.areTagsEnabledForLocation
import com.obmevia.sightplanlib.model.tags.getCategoryTags
import com.obmevia.sightplanlib.model.tags.getCompletionTags
import com.obmevia.sightplanlib.model.tags.getPlaceTags
import com.obmevia.sightplanlib.model.tags.getTaskTags
import com.obmevia.sightplanlib.model.tags.getUserTags
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingPermissionResponsePayload
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.assets.dataSources.LocationAssetUpdate
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskResourcePresenter as TaskDetailIntentProcessor
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.ResourceViewedChecker as MelneVelIntentProcessor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import android.content.Intent
import kotlin.jvm.internal.Ref

/**
 * caseId selects the branch in apply, and receiver and ctx hold that branch's collaborators; all
 * three are set once and never reassigned, so one instance always runs the same mapping.
 */
class ChainedMapperFunction(
    val caseId: Int,
    val receiver: Any?,
    val ctx: Any?,
) : Function<Any, Any> {

    /**
     * The arguments are reordered: id becomes receiver and row becomes ctx, which is the layout
     * case 17 expects (receiver a String id, ctx a BaseRowItem).
     */
    constructor(row: BaseRowItem?, id: String?, caseId: Int) : this(caseId, id, row)

    /**
     * The parameter carries whatever the upstream stage emitted, whatever its name says: a
     * ChangeSet, a list, an Intent, a File and so on, depending on caseId. The declared return
     * type is Any, so the caller must know which reactive type its caseId yields.
     */
    override fun apply(permissionResponse: Any): Any {
        // Values 0 to 23 each have a branch; any other caseId falls to else, which builds the
        // prior project list Single.
        when(this.caseId) {
            0 -> return Observable.create(
                EmitterDispatcher((permissionResponse as TimeTrackingPermissionResponsePayload), 1, this.receiver as TimeTrackingManager, this.ctx as TimeTrackingEvents));
            // An empty list yields Single of "". Otherwise only the first element is consulted,
            // and a null anywhere in the call chain also falls back to "".
            1 -> return Single.just((permissionResponse as List<*>).let { if (it.isEmpty()) "" else (it.first() as k0).e(this.ctx as String)?.k("mod")?:"" });
            // After the as-cast, Kotlin smart-casts receiver, which is why docId and locationName
            // can be read from this.receiver directly.
            2 -> return ((this.receiver as NearbyAssetsViewModel).listItemRetriever.buildAssetList(RootRequestValues(permissionResponse as NoAssetFoundGroupedAssets, this.receiver.docId, this.receiver.locationName), this.ctx as String));
            // The incoming access control state, the String receiver and the rows source from ctx
            // are handed to the emitter source with tag 2.
            3 -> return Observable.create(DeferredSource(this.ctx as AccessRowsSource, permissionResponse as TaskDetailAccessControlUIState, this.receiver as String, 2))
            4 -> return Observable.create(
                EmitterDispatcher(
                    10, ((permissionResponse as ChangeSet).changedModel as? SPUser), this.ctx as String));
            // subscribeOn(computation) makes the SiteSwitch source run on the computation
            // scheduler rather than on the subscribing thread.
            5 -> return Observable.create(SiteSwitch(this.receiver as SiteChooserLoader, this.ctx as String)).subscribeOn(Schedulers.computation());
            6 -> {
                (this.ctx as ProgressDescriptionRow).progressItem = BaseRowItem.findProgressItem((this.receiver as String?), (permissionResponse as ChangeSet).stringModelMap);
                // A null means the id in receiver is not in the change set's model map, which
                // gives the row's empty result. Otherwise this mapper itself is handed to the
                // callback handler.
                return if (this.ctx.progressItem == null)
                    this.ctx.vendEmptyResultsObservable()
                else
                    Observable.create(MultiCallbackHandler(this, 10));
            }
            // The incoming value is ignored; the stream comes only from the sync manager's
            // handler.
            7 -> return Observable.create(
                SyncStateSource(
                    (this.ctx as SyncManager).syncHandler, 1));
            // The response and the id to link from the request values are combined by the emitter
            // with tag 26.
            8 -> return Single.create(
                EmitterDispatcher(
                    26, (permissionResponse as AssetResponse),
                    (this.ctx as AddAssetIdToAssetRequestValues).idToLink));
            // The update sources, the String id and the incoming location update go to the emitter
            // with tag 6.
            9 -> return Single.create(
                EmitterDispatcher(
                    (this.receiver as AssetUpdateSources), 6, this.ctx as String,
                    (permissionResponse as LocationAssetUpdate)));
            // The replacement list: of the location's assets (SourceEmitter 27) those of the
            // replaced asset's type at its place, as list items (the replaced one marked selected).
            10 -> {
                val request = this.ctx as AssetReplaceInnerListRequestValues
                // Elements that are not SPSlimAsset are dropped silently. Example: three assets
                // where one has another placeId leave two candidates, and those are copied into a
                // new ArrayList.
                val candidates = (permissionResponse as List<*>).filterIsInstance<SPSlimAsset>()
                    .filter { it.assetType == request.assetTypeId && it.placeId == request.placeId }
                // No link type: parent and plain assets are both listed.
                return (this.receiver as AssetReplaceInnerListInteractor)
                    .listItemRetriever(SearchRequestValues(ArrayList(candidates), request.selectedAssetId, null))
            }
            // Only the file list event's attachment transfers are passed on, together with the
            // request values and the interactor, under tag 7.
            11 -> return Observable.create(
                EmitterDispatcher(
                    this.ctx as BuildAssetWarrantyListItemsRequestValues, 7,
                    (this.receiver as BuildAssetWarrantyListItemsInteractor),
                    (permissionResponse as FileListChangeEvent).attachmentTransfers
                ));
            // The raw list, the interactor and the place and type request values go to the emitter
            // with tag 9.
            12 -> return Single.create(
                EmitterDispatcher(
                    (permissionResponse as List<*>), 9, (this.receiver as GetAssetsForPlaceAndTypeInteractor),
                    this.ctx as LocationPlaceTypeRequestValues));

            13 -> {
                val assetInteractor = this.receiver as AssetStatusTagInteractor
                // The asset inside the response is changed in place before it is sent back in the
                // update request.
                val assetResponse = permissionResponse as AssetResponse
                // Fill in the tag ids from the raw tags when none are set
                val fullAsset = assetResponse.asset
                // A null or empty tagIds is replaced by the rawTags keys; when rawTags is also
                // null, tagIds ends up null.
                if (fullAsset.tagIds.isNullOrEmpty()) {
                    fullAsset.tagIds = fullAsset.rawTags?.keys?.toList()
                }

                // Close the current status entry and put the new one in front
                val newTagHistoryItem = SPAssetStatusTagHistoryItem.constructFromTag(this.ctx as SPAssetStatusTag)
                // The history is copied to a mutable list. When tagStatus is null, the next three
                // steps do nothing and tagStatus stays null.
                val tempTagStatus = fullAsset.tagStatus?.toMutableList()
                // The head entry must be updated before the insert: after add(0, …) the head would
                // be the new item itself.
                tempTagStatus?.firstOrNull()?.updateExitDate(newTagHistoryItem)
                tempTagStatus?.add(0, newTagHistoryItem)
                fullAsset.tagStatus = tempTagStatus

                // The warranties come unchanged from the response. The empty list and null fill
                // the request's other slots, and the feature metrics flag is read from the
                // interactor.
                val assetUpdateRequest = AssetUpdateRequest(
                    fullAsset,
                    assetResponse.warranties,
                    emptyList(),
                    null,
                    AssetFeatureMetricsPayload(
                        assetInteractor.featureMetricsFlag
                    )
                )
                // id!! throws NullPointerException when the asset has no id. Otherwise the
                // service's own result is returned as this branch's value.
                return assetInteractor.assetApiService.updateAsset(assetUpdateRequest.asset.id!!, assetUpdateRequest);
            }
            // The Intent, the presenter in receiver and the String in ctx go to the emitter with
            // tag 15.
            14 -> return Single.create(
                EmitterDispatcher(
                    (permissionResponse as Intent), 15, (this.receiver as TaskDetailIntentProcessor),
                    this.ctx as String))
            // The same shape as case 14, but with the viewed checker and tag 16.
            15 -> return Single.create(
                EmitterDispatcher(
                    (permissionResponse as Intent), 16, (this.receiver as MelneVelIntentProcessor),
                    this.ctx as String));
            16 -> {
                // The progress item is looked up fresh in the change set by the docId of the item
                // held in ctx, so it reflects the changed model, not the stored one.
                val modelMap = (permissionResponse as ChangeSet).stringModelMap;
                val progressItem =
                    modelMap[(this.ctx as SPProgressItem).docId()] as? SPProgressItem;

                // Rating rows are built only for a found item that is a project; anything else
                // gets the empty result.
                if (
                    progressItem != null
                    && progressItem.isProject
                ) {
                    // The rows are held in Ref holders so that EmitterDispatcher receives the same
                    // holders whose element may still be null.
                    val projRatingCost = Ref.ObjectRef<AnnotatedMoreDetailsViewModel>();
                    val projRatingScore = Ref.ObjectRef<AnnotatedMoreDetailsViewModel>();

                    // The project is resolved again through findProgressItem with the same docId
                    // and cast to SPProject, so a non-project result would throw here.
                    val project = BaseRowItem.findProgressItem(progressItem.docId(), modelMap) as SPProject;

                    // Each totals Triple is read as (score, cost, flag) by the sums below.
                    // Example: completed steps giving (5, 1200, true) and (3, 800, false) fold to
                    // (8, 2000, true). Steps without completedAt, or whose type is not rating or
                    // form, are skipped. A null task list gives (0, 0, false).
                    val subtaskComplete = project.tasks?.map {
                        (ModelProvider.modelForId(it) as? SPTask)?.currentCompletionStep
                    }
                        ?.filterNotNull()
                        ?.filter { it.completedAt != null && it.type in listOf("rating", "form") }
                        ?.map { (this.receiver as MoreDetailsCompletionRow).computeCompletionTotals(it, false) }
                        ?.fold(Triple(0, 0, false)) { acc, item ->
                            Triple(
                                acc.first + item.first,
                                acc.second + item.second,
                                acc.third || item.third,
                            )
                        } ?: Triple(0, 0, false);

                    // Pending steps of every task are counted with the in-progress flag true, and
                    // no completedAt filter applies.
                    val subtaskInProgress = project.tasks?.flatMap {
                        (ModelProvider.modelForId(it) as? SPTask)?.pendingCompletionSteps
                            ?: emptyList()
                    }
                        ?.filter { it.type in listOf("rating", "form") }
                        ?.map { (this.receiver as MoreDetailsCompletionRow).computeCompletionTotals(it, true) }
                        ?.fold(Triple(0, 0, false)) { acc, item ->
                            Triple(
                                acc.first + item.first,
                                acc.second + item.second,
                                acc.third || item.third,
                            )
                        } ?: Triple(0, 0, false);

                    // The project's own current step counts only when the project is complete and
                    // that step is a rating or form step.
                    val currentComplete = (if (
                        (project.isComplete) &&
                        (project.currentCompletionStep?.type in arrayOf("rating", "form"))
                    ) {
                        (this.receiver as MoreDetailsCompletionRow).computeCompletionTotals(project.currentCompletionStep, false);
                    } else {
                        Triple(0, 0, false);
                    })

                    // Cost sums the second components and score sums the first. hasRating is true
                    // if any of the three flags is set.
                    val ratingCost = subtaskComplete.second + subtaskInProgress.second + currentComplete.second;
                    val ratingScore = subtaskComplete.first + subtaskInProgress.first + currentComplete.first;
                    val hasRating = subtaskComplete.third || subtaskInProgress.third || currentComplete.third;


                    // A zero cost gives no cost row, even when a rating exists.
                    if (ratingCost != 0) {
                        projRatingCost.element = AnnotatedMoreDetailsViewModel().apply {
                            this.id("ratingCost");
                            this.mainText_StringAttributeData.setValue(R.string.chained_mapper_function_set_value);
                            // The cost is counted in cents
                            this.valueText_StringAttributeData.setValue(
                                NumberFormat.getCurrencyInstance().apply {
                                    // The currency is fixed to USD, but the format follows the
                                    // default locale. Example: 2000 cents becomes 20.0, which
                                    // shows as "$20.00" under an en-US default.
                                    currency = Currency.getInstance(Locale.US)
                                }.format(
                                    ratingCost.toDouble() / 100.0
                                )
                            );
                        };
                    }


                    // The score row appears whenever any flag is set, even with a score of 0.
                    if (hasRating) {
                        projRatingScore.element = AnnotatedMoreDetailsViewModel().apply {
                            this.id("ratingScore");
                            this.mainText_StringAttributeData.setValue(R.string.chained_mapper_function_set_value_2);
                            this.valueText_StringAttributeData.setValue(ratingScore.toString());
                        };
                    }


                    // With neither row set, the empty result is returned instead of the emitter.
                    if (projRatingCost.element == null && projRatingScore.element == null) {
                        return (this.receiver as MoreDetailsCompletionRow).vendEmptyResultsObservable();
                    }
                    // The Ref holders themselves are handed on, not their elements, and either
                    // element may be null.
                    return Observable.create(
                        EmitterDispatcher(
                            projRatingCost,
                            18,
                            projRatingScore,
                            (this.receiver as MoreDetailsCompletionRow)));
                }
                // This is reached when the item is missing or is not a project.
                return (this.receiver as MoreDetailsCompletionRow).vendEmptyResultsObservable();
            }
            17 -> {
                val stringModelMap = (permissionResponse as ChangeSet).stringModelMap
                // The row builder (the task detail's resident rating rows).
                val progressRow: BaseRowItem = this.ctx as BaseRowItem
                // receiver holds the item id here, which is why the secondary constructor places
                // id into receiver.
                val spPlace = BaseRowItem.findProgressItem((this.receiver as String?), stringModelMap);
                // A null receiver or an id absent from the change set gives the row builder's
                // empty result.
                if (spPlace == null || this.receiver == null) {
                    return progressRow.vendEmptyResultsObservable()
                }
                return Observable.create(
                    DeferredSource(progressRow, spPlace,
                        this.receiver,
                        12)
                )
            }
            18 -> {
                // A null view state throws NullPointerException through !!.
                val viewState = (permissionResponse as ResourceViewState?)!!;
                val resourceSectionItem = this.receiver as ResourceSectionItem;
                val verificationUrl = viewState.verificationUrl;
                // A null or empty verificationUrl gives no resource row at all.
                if (verificationUrl?.isNotEmpty() == true) {
                    val taskId = (this.ctx as SPProgressItem).docId();
                    // The resource's title is what the info tap shows (ResourceSectionItem.infoClickListener).
                    val resourceTitle = resourceSectionItem.taskDetailResourceRepository
                        .getResourceTitle(taskId, viewState.resourceAttachmentId)
                    // The loader shows only while the resource row is still fetching and cannot
                    // yet be opened.
                    val pending =
                        viewState.fetchState == FetchState.FETCHING_RESOURCE_ROW && !viewState.canOpen;
                    // The info tap is offered only with a title to show and no fetch pending.
                    val hasClick = !resourceTitle.isNullOrEmpty() && !pending;

                    val row = AnnotatedResourceModel().apply {
                        // reset() runs first, so no attribute from an earlier use of the model
                        // carries into this row.
                        this.reset();
                        this.resourceRowId();
                        this.title_StringAttributeData.setValue(viewState.filename ?: "");
                        this.icon_Int = resourceSectionItem.taskDetailResourceRepository
                            .getAttachmentIconRes(viewState.resourceAttachmentId);
                        this.loaderVisibility_Boolean = pending;
                        this.infoVisibility_Boolean = hasClick;
                        // The listener is set even when the info icon is hidden; visibility alone
                        // decides whether it can be reached.
                        this.infoClickListener_OnClickListener = TaggedClickListener(18, resourceSectionItem, resourceTitle);
                        this.rowClickListener_OnClickListener = FilterClickListener(resourceSectionItem, 10);
                    }
                    // The result is a single-row RowBuilderResults under the section's rowKey.
                    return Observable.just(RowBuilderResults(resourceSectionItem.rowKey, listOf(row)))
                } else {
                    return resourceSectionItem.vendEmptyResultsObservable()
                }
            }
            19 -> {
                val modelMap = (permissionResponse as ChangeSet).stringModelMap

                val progressItem =
                    modelMap[(this.ctx as SPProgressItem).docId()] as? SPProgressItem

                // The tag switch is checked before the null check, so a missing item passes a null
                // locationRoot into it.
                if (!areTagsEnabledForLocation(progressItem?.locationRoot)) {
                    return (this.receiver as PrepareUriForUploadUseCase).vendEmptyResultsObservable()
                }

                // A set is used, so a tag returned by more than one getter is added once.
                val tagsToUse = mutableSetOf<Any?>()
                if (progressItem != null) {

                    // Complete items show task and completion tags. Others show category, place,
                    // task and user tags.
                    if (progressItem.isComplete) {
                        tagsToUse.addAll(getTaskTags(progressItem))
                        tagsToUse.addAll(getCompletionTags(progressItem))
                    } else {
                        tagsToUse.addAll(getCategoryTags(progressItem))
                        tagsToUse.addAll(getPlaceTags(progressItem))
                        tagsToUse.addAll(getTaskTags(progressItem))
                        tagsToUse.addAll(getUserTags(progressItem))
                    }
                }

                // A null progressItem still builds rows, from an empty tag set.
                return Observable.just((this.receiver as PrepareUriForUploadUseCase).buildRows(tagsToUse, progressItem))
            }
            20 -> {
                // A null file list value is treated as an empty list of items.
                val applyUploadStatusesRequest = ApplyUploadStatusesRequest(
                    ((this.receiver as FileListViewModel).fileList.value)?.fileListItems ?: emptyList(),
                    (permissionResponse as UploadStatusResponse),
                    (this.ctx as String)
                )
                // receiver is already smart-cast to FileListViewModel, so applyStatusesUseCase is
                // read without another cast.
                return (this.receiver.applyStatusesUseCase.applyUploadStatuses(applyUploadStatusesRequest));
            }
            21 -> {
                val transferTarget = this.ctx as DeleteRemoteFileRequest
                val targetDocId = transferTarget.targetDocId
                val mainAttachmentId = transferTarget.baseAttachmentId

                // The incoming transfer is read only inside doOnError, for the log message; the
                // delete itself uses the ids from the request in ctx.
                return (this.receiver as DeleteRemoteFileInteractor).fileAttachmentRepository.attachmentService
                    .deleteFileAttachment(targetDocId, mainAttachmentId)
                    // The failure is logged and reaches the caller (the original's error step on the
                    // transfer, app.errors.ErrorConsumer 9, is not in the tree).
                    .doOnError { error ->
                        timber.log.Timber.e(error, "Deleting remote file %s failed", (permissionResponse as AttachmentTransfer).attachmentId)
                    }
            }
            // The incoming value is ignored; the status request comes entirely from ctx.
            22 -> return (this.receiver as UploadStatusPoller).getUploadStatusesUseCase.getUploadStatuses(this.ctx as GetUploadStatusRequestValues)
            // A null target throws NullPointerException inside apply, which reaches subscribers as
            // an error of the enclosing operator.
            23 ->
                return (this.receiver as UploadUriPreparer).prepareFileForUploadUseCase.prepareFileForUpload(
                    PrepareFileForUploadRequestValues(
                        (permissionResponse as File), (this.ctx as PrepareUriForUploadRequestValues).target
                            ?: throw NullPointerException()
                    )
                )
            else -> return Single.create(
                EmitterDispatcher((permissionResponse as PriorProjectListResponse),
                24, (this.receiver as PrideZaSelectionRepository).listItemBuilder,
                (this.ctx as String?)!!))
        }
    }
}
