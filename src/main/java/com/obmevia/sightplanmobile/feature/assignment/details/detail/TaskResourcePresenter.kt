/*
 * Works out whether a task's resource attachment must be reviewed, fetches or opens that resource,
 * and publishes each change of review state. A caller first calls bindTask, which stores the view
 * model and watches network changes. checkForResources then finds the task's subcategory or
 * category, and handleAssigneeResources and handleResourceReview pick a state and may ask the
 * service through checkIfResourceViewed. viewResource gets the file through fetchResourceFile. All
 * methods share the mutable resourceViewModel, and every setter pushes a copy of it into
 * stateSubject; subscriptions are added to the inherited secondary container, cast to
 * CompositeDisposable.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.annotation.SuppressLint
import android.net.Uri

import app.assignment.state.AbstractFetchProducer
import app.buildinfo.AppBuildConfig
import app.di2.AppSession
import app.media2.MediaCache
import app.network.NetworkChangeObservable
import app.timetracking.ChainedMapperFunction
import binding.FileNameUtils

import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.SPFileAttachment
import com.obmevia.sightplanlib.model.attachment.factories.SPLinkAttachment
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.video.SPVideoAttachment
import com.obmevia.sightplanlib.model.classification.CategoryType
import com.obmevia.sightplanlib.model.classification.ResourceRequiredFor
import com.obmevia.sightplanlib.model.classification.ResourceReview
import com.obmevia.sightplanlib.model.classification.ViewResourceOn
import com.obmevia.sightplanlib.model.resource.ResourceRequestPayload
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.network.service.TaskResourcesService

import app.emitters.EmitterDispatcher
import app.assignment.state.FetchState
import app.assignment.state.ResourceViewState as ResourceViewModel
import app.assignment.state.ResourceReviewState

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import site.chooser.SyncStateConsumer

import timber.log.Timber

/**
 * The service provides both the file download and the resource-check request; 0 is passed to the
 * AbstractFetchProducer constructor.
 */
class TaskResourcePresenter(
    val service: TaskResourcesService,
    val appBuildConfig: AppBuildConfig
) : AbstractFetchProducer(0) {

    /**
     * lateinit, so any method that reads it before bindTask or updateViewModel throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resourceViewModel: ResourceViewModel

    /**
     * Assigned only at the end of bindTask; viewResource and checkForResources take their own task
     * id as a parameter instead of reading this field.
     */
    var taskId: String? = null

    /**
     * Being a BehaviorSubject, it replays the latest emitted copy to each new subscriber, so a
     * late observer still gets the current state.
     */
    val stateSubject: BehaviorSubject<ResourceViewModel> = BehaviorSubject.create()
    /**
     * Passing true gives a copy(); passing false gives the live instance, so writes through that
     * result change the presenter's state without any emission.
     */
    fun snapshotViewModel(viewed: Boolean): ResourceViewModel {
        return if (viewed) {
            this@TaskResourcePresenter.resourceViewModel.copy()
        } else {
            this@TaskResourcePresenter.resourceViewModel
        }
    }

    /**
     * Optionally sets the fetch state to callingContext first, leaving canOpen as it was because
     * null is passed. A task that is not complete also needs a verification URL, and the fetch
     * result is chained into a further step built from it. A complete task only fetches. Success
     * and error go to ViewStatusConsumer instances with distinct codes.
     */
    @SuppressLint("CheckResult")
    fun viewResource(taskId: String?, callingContext: FetchState, shouldUpdateFetchState: Boolean) {
        if (shouldUpdateFetchState) {
            updateFetchState(callingContext, null)
        }
        // Null is the result both for a missing model and for a model that is not an
        // SPProgressItem.
        val task = ModelProvider.modelForId(taskId) as? SPProgressItem

        if (task == null) {
            Timber.e("Task model is null. Failed to view resource")
            setNotFetched()
            return
        }
        if (!task.isComplete) {
            // The labelled return leaves viewResource itself, not just the run block, after
            // resetting to NOT_FETCHED.
            val verificationUrl = resourceViewModel.verificationUrl ?: run {
                Timber.e("Resource view verification url is null. Failed to view resource")
                setNotFetched()
                return@viewResource
            }
            (secondary as CompositeDisposable).add(fetchResourceFile().flatMap(ChainedMapperFunction(14, this, verificationUrl) as Function<Any, SingleSource<Any>>)
                .subscribeOn(Schedulers.io()).subscribe(
                ViewStatusConsumer(this, 1),
                ViewStatusConsumer(this, 2)
            ))
            return
        }
        (secondary as CompositeDisposable).add(fetchResourceFile().subscribeOn(Schedulers.io())
            .subscribe(ViewStatusConsumer(this, 3),
                ViewStatusConsumer(this, 4)))
        return
    }

    /**
     * Each missing input becomes a Single.error carrying a NullPointerException rather than a
     * thrown exception, so the subscriber's error consumer handles it. Link attachments never
     * download and resolve to a view intent for their URI. Other types are served from MediaCache
     * when a copy exists, and otherwise are downloaded from the remote URI.
     */
    fun fetchResourceFile(): Single<Any> {
        val attachmentId = resourceViewModel.resourceAttachmentId ?: run {
            return Single.error(NullPointerException("Attachment Id id null. Unable to fetch resource."))
        }
        val attachment = findOriginalAttachment(attachmentId)
        val attachmentType = AttachmentFactory.getAttachmentTypeFromId(attachmentId)

        // The type comes from the id, so the link branch is chosen before the attachment model is
        // inspected.
        if (!attachmentType.isNullOrEmpty() && attachmentType == AttachmentType.LINK.modelValue) {
            val linkAttachment = attachment as? SPLinkAttachment ?: run {
                return Single.error(NullPointerException("Link Attachment model. Unable to fetch resource."))
            }
            val linkUri = linkAttachment.linkUri ?: run {
                return Single.error(NullPointerException("Link Uri is null. Unable to fetch resource."))
            }
            // Cast to Any so this branch has the same Single<Any> type as the download path.
            return Single.create(ViewIntentSingleOnSubscribe(linkUri, 0)).cast(Any::class.java)
        }

        // The attachment is null when findOriginalAttachment matched none of its types; that case
        // also fails here.
        val docId = attachment?.docId() ?: run {
            return Single.error(NullPointerException("attachment doc id is null. Unable to fetch resource."))
        }
        val fileName = resourceViewModel.filename
        // An empty filename is rejected in the same way as a null one.
        if (fileName.isNullOrEmpty()) {
            return Single.error(NullPointerException("filename is null. Unable to fetch resource."))
        }
        val mimeType = attachment.contentType ?: run {
            return Single.error(NullPointerException("Mimetype is null. Unable to fetch resource."))
        }
        // The same temp file name is the cache key here and is passed to the download step below.
        val tempFileName = FileNameUtils.buildFileName(fileName, mimeType)
        val cachedUri = MediaCache.lookupUri(tempFileName)

        // A previously downloaded copy is served from the cache
        if (cachedUri != null) {
            return Single.create(EmitterDispatcher(3, cachedUri, this))
        }
        val resourceUrl = attachment.remoteUri.toString()
        // Only an empty string is rejected here; any other text from remoteUri is passed on to
        // downloadFile.
        if (resourceUrl.isEmpty()) {
            return Single.error(NullPointerException("Url is null. Unable to fetch resource."))
        }
        // The downloaded body goes to TempFileDownloadFunction with the temp name and doc id, and
        // then through a ResourceCheckRetryFunction step.
        return service.downloadFile(resourceUrl, mimeType)
            .flatMap(TempFileDownloadFunction(tempFileName, docId, 0))
            .flatMap(ResourceCheckRetryFunction(this, 0) as Function<Any, SingleSource<Any>>)
    }

    /**
     * A complete task is marked VIEWED with no network call. Otherwise the request payload is
     * built from the task revision, the category id and workspace, the parent id when the category
     * is a subcategory, and the revision of the original attachment. The service is called with a
     * retry policy. The result goes to ResourceViewedConsumer, which receives isViewAction, the
     * config and isOptional.
     */
    @SuppressLint("CheckResult")
    private fun checkIfResourceViewed(
        isViewAction: Boolean,
        taskId: String,
        resourceConfig: CategoryType,
        isOptional: Boolean
    ) {
        val task = ModelProvider.modelForId(taskId) as? SPProgressItem
        if (task != null && task.isComplete) {
            setViewState(ResourceReviewState.VIEWED)
            return
        } else if (resourceViewModel.resourceAttachmentId != null) {
            // Null when the attachment cannot be found or is not a BaseModel, which then fails the
            // payload check below.
            val obsPlanVersionId =
                (findOriginalAttachment(resourceViewModel.resourceAttachmentId!!) as? BaseModel)?.revisionId()
            val taskVersionId = task?.revisionId()
            val zoneId = resourceConfig.id
            val zoneVersionId = resourceConfig.workspace
            // Example: type "subcategory" with parent "p1" gives "p1". Any other type gives null
            // whatever its parent is.
            val subCategoryId = if (resourceConfig.type == "subcategory") resourceConfig.parent else null
            // Only a subcategory with no parent is an error here; a plain category with a null
            // subCategoryId is still allowed into the payload.
            val subZoneIdNullError = resourceConfig.type == "subcategory" && subCategoryId == null
            if (subZoneIdNullError) {
                Timber.e("Subcategory Id is null for task with subcategory. Failed to check if resource was viewed")
                setNotFetched()
                return
            }
            // All four values are required; subCategoryId is the only payload field that may be
            // null.
            if (zoneId != null &&
                taskVersionId != null &&
                zoneVersionId != null &&
                obsPlanVersionId != null) {

                val payload =
                    ResourceRequestPayload(taskVersionId, zoneId, zoneVersionId, subCategoryId, obsPlanVersionId)

                (secondary as CompositeDisposable).add(
                    service.requestResource(
                        payload,
                        taskId,
                        resourceViewModel.resourceAttachmentId!!
                    ).retryWhen(ResourceCheckRetryFunction(this, 2) as Function<Flowable<Throwable>, Publisher<*>>)
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                ResourceViewedConsumer(
                                    this,
                                    isViewAction,
                                    resourceConfig,
                                    isOptional
                                ), ViewStatusConsumer(this, 0)
                            )
                )
            } else {
                Timber.e("Insufficient payload data for resource check api call. Failed to check if resource was viewed")
                setNotFetched()
                return
            }
        } else {
            Timber.e("ResourceAttachmentId not set on the view model")
            setNotFetched()
            return
        }
    }

    /**
     * The view model is stored first so that the network consumer and the other methods can read
     * it. distinctUntilChanged drops repeated network values. Updates are delivered on the Android
     * main thread, and errors go to ErrorLogConsumer.
     */
    fun bindTask(
        resourceViewModel: ResourceViewModel,
        taskId: String,
        observeChanges: Boolean
    ) {
        updateViewModel(resourceViewModel)
        (secondary as CompositeDisposable).add(
            NetworkChangeObservable()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SyncStateConsumer(1, this, observeChanges),
                    ErrorLogConsumer.instance
                )
        )
        this.taskId = taskId
    }

    /**
     * Replaces the shared model and emits a copy of it.
     */
    fun updateViewModel(resourceViewModel: ResourceViewModel) {
        this.resourceViewModel = resourceViewModel
        this.stateSubject.onNext(resourceViewModel.copy())
    }

    /**
     * Both fields are written before a single emission, so subscribers never see one changed
     * without the other.
     */
    fun updateStates(viewState: ResourceReviewState, fetchState: FetchState) {
        resourceViewModel.viewState = viewState
        resourceViewModel.fetchState = fetchState
        stateSubject.onNext(resourceViewModel.copy())
    }

    private fun setViewState(viewState: ResourceReviewState) {
        resourceViewModel.viewState = viewState
        stateSubject.onNext(resourceViewModel.copy())
    }

    /**
     * Besides marking the state NOT_FETCHED, this sets canOpen back to true.
     */
    fun setNotFetched() {
        resourceViewModel.fetchState = FetchState.NOT_FETCHED
        resourceViewModel.canOpen = true
        stateSubject.onNext(resourceViewModel.copy())
    }

    /**
     * A null canOpen keeps the current value, and only the fetch state changes.
     */
    fun updateFetchState(fetchState: FetchState, canOpen: Boolean?) {
        resourceViewModel.fetchState = fetchState
        if (canOpen != null) resourceViewModel.canOpen = canOpen
        stateSubject.onNext(resourceViewModel.copy())
    }

    /**
     * Returns true only when handleAssigneeResources returns true, and that happens only through
     * the view-action branch of handleResourceReview. Every lookup failure sets NOT_FETCHED and
     * returns false. A subcategory id takes precedence over a category id.
     */
    fun checkForResources(taskId: String?, isViewAction: Boolean, isOptional: Boolean): Boolean {
        if (taskId == null) {
            Timber.e("Task Id is null. Failed to check for resources")
            setNotFetched()
            return false
        }
        val task = ModelProvider.modelForId(taskId) as? SPProgressItem ?: run {
            Timber.e("Task model is null. Failed to check for resources")
            setNotFetched()
            return false
        }
        // Tasks that use a suggested work type, and projects, are shown as having no resource.
        if (task.shouldUseSuggestedWorkTypeDetail() || task.isProject) {
            updateStates(ResourceReviewState.NO_RESOURCE, FetchState.NOT_FETCHED)
            return false
        }
        val zones = task.locationRoot?.categories ?: run {
            Timber.e("Categories doc is null. Failed to check for resources")
            setNotFetched()
            return false
        }
        val subZoneId = task.getSubCategoryId()
        val zoneId = task.getCategoryId()
        // When a subcategory id exists, the category id is never consulted, even if the
        // subcategory lookup fails.
        if (subZoneId != null) {
            val subZone = zones.getSubCategoryWithId(subZoneId) ?: run {
                Timber.e("Subcategory is null. Failed to check for resources")
                setNotFetched()
                return false
            }
            if (subZone.resources.isNullOrEmpty()
            ) {
                updateStates(ResourceReviewState.NO_RESOURCE, FetchState.NOT_FETCHED)
                return false
            }
            // Checked after the empty-resources test, so a complete task without resources shows
            // NO_RESOURCE rather than VIEWED.
            if (task.isComplete) {
                updateStates(ResourceReviewState.VIEWED, FetchState.NOT_FETCHED)
                return false
            }
            return handleAssigneeResources(subZone, taskId , task.assignedToId, isViewAction, isOptional)
        }
        if (zoneId != null) {
            val zone = zones.getCategoryWithId(zoneId) ?: run {
                Timber.e("Category is null. Failed to check for resources")
                setNotFetched()
                return false
            }
            if (zone.resources.isNullOrEmpty()
            ) {
                updateStates(ResourceReviewState.NO_RESOURCE, FetchState.NOT_FETCHED)
                return false
            }
            if (task.isComplete) {
                updateStates(ResourceReviewState.VIEWED, FetchState.NOT_FETCHED)
                return false
            }
            return handleAssigneeResources(zone, taskId , task.assignedToId, isViewAction, isOptional) }
        // Reached only when the task has neither id.
        Timber.e("CategoryId and SubcategoryId is null. Failed to check for resources")
        setNotFetched()
        return false
    }

    /**
     * Emits PENDING first. When resources are required for the assignee and the current user is
     * someone else, the result is always false: a View-mode config with a review kind checks
     * quietly, as not optional, and any other config is shown as optional. Configs not limited to
     * the assignee are reviewed the same way for every user.
     */
    private fun handleAssigneeResources(
        resourceConfig: CategoryType,
        passedTaskId: String,
        assignedId: String?,
        isViewAction: Boolean,
        isOptional: Boolean
    ): Boolean {
        setViewState(
            ResourceReviewState.PENDING)

        if (resourceConfig.resourceRequiredFor == ResourceRequiredFor.Assignee) {
            val userId = AppSession.getInstance().user?.docId()
            // If both the session user id and assignedId are null, they compare equal and the
            // assignee path is taken.
            if (userId == assignedId) {
                return handleResourceReview(
                    type = resourceConfig,
                    passedTaskId = passedTaskId,
                    isViewAction = isViewAction,
                    shouldAcknowledgeInViewAction = resourceConfig.viewResourceOn == ViewResourceOn.View,
                    isOptional = isOptional
                )
            } else if (resourceConfig.viewResourceOn == ViewResourceOn.View &&
                resourceConfig.resourceReview in listOf(
                    ResourceReview.OneTime,
                    ResourceReview.EveryTime,
                    ResourceReview.EveryTaskView
                )
            ) {
                checkIfResourceViewed(false, passedTaskId, resourceConfig, false)
            } else {
                setViewState(ResourceReviewState.OPTIONAL_URL_NOT_FETCHED)
                checkIfResourceViewed(
                    resourceConfig.viewResourceOn == ViewResourceOn.View,
                    passedTaskId,
                    resourceConfig,
                    true
                )
            }

            return false
        } else {
            return handleResourceReview(
                type = resourceConfig,
                passedTaskId = passedTaskId,
                isViewAction = isViewAction,
                shouldAcknowledgeInViewAction = resourceConfig.viewResourceOn == ViewResourceOn.View,
                isOptional = isOptional
            )
        }
    }

    /**
     * Example: resourceReview OneTime, isViewAction true, shouldAcknowledgeInViewAction true and
     * isOptional false reach the branch that returns true. With isOptional true, the same input
     * emits REVIEW_REQUIRED_ON_VIEW and returns false. A review value not listed here leaves the
     * PENDING state set by handleAssigneeResources.
     */
    private fun handleResourceReview(
        type: CategoryType,
        passedTaskId: String,
        isViewAction: Boolean,
        shouldAcknowledgeInViewAction: Boolean,
        isOptional: Boolean
    ): Boolean {
        when (type.resourceReview) {
            ResourceReview.OneTime,
            ResourceReview.EveryTaskView,
            ResourceReview.EveryTime -> {
                if (isViewAction) {
                    if (!shouldAcknowledgeInViewAction) {
                        checkIfResourceViewed(false, passedTaskId, type, false)
                    } else if (isOptional) {
                        setViewState(ResourceReviewState.REVIEW_REQUIRED_ON_VIEW)
                    }else{
                        // The field is written without emitting, so stateSubject subscribers keep
                        // seeing PENDING until a later setter emits.
                        resourceViewModel.viewState =
                            ResourceReviewState.REVIEW_REQUIRED_ON_VIEW
                        return true
                    }
                } else {
                    checkIfResourceViewed(shouldAcknowledgeInViewAction, passedTaskId, type, false)
                }
            }
            ResourceReview.Null -> {
                setViewState(ResourceReviewState.OPTIONAL_URL_NOT_FETCHED)
                // With no review mode, the resource is checked as optional, after first showing
                // OPTIONAL_URL_NOT_FETCHED.
                checkIfResourceViewed(shouldAcknowledgeInViewAction, passedTaskId, type, true)
            }
            else -> {}
        }

        return false
    }

    companion object {
        /**
         * Chooses a factory from the type encoded in the id and asks it for the original variant;
         * images request the ORIGINAL image type. An empty or unmatched type returns null.
         */
        private fun findOriginalAttachment(
            attachmentId: String
        ): SPAttachment? {
            var outAttachment: SPAttachment? = null
            val attachmentType = AttachmentFactory.getAttachmentTypeFromId(attachmentId)
            if (!attachmentType.isNullOrEmpty()) {
                if (attachmentType == AttachmentType.IMAGE.modelValue) {
                    outAttachment = ImageAttachmentFactory.getBestAttachment(
                        attachmentId,
                        ImageAttachmentType.ORIGINAL
                    )
                } else if (attachmentType == AttachmentType.AUDIO.modelValue) {
                    outAttachment = AudioAttachmentFactory.getOriginalVariantForBaseId(
                        attachmentId
                    )
                } else if (attachmentType == AttachmentType.VIDEO.modelValue) {
                    outAttachment = SPVideoAttachment.getOriginalVariantForBaseId(
                        attachmentId
                    )
                } else if (attachmentType == AttachmentType.FILE.modelValue) {
                    outAttachment = SPFileAttachment.getOriginalVariantForBaseId(
                        attachmentId
                    )
                } else if (attachmentType == AttachmentType.LINK.modelValue) {
                    outAttachment = SPLinkAttachment.getOriginalVariantForBaseId(
                        attachmentId
                    )
                }
            }
            return outAttachment
        }
    }
}
