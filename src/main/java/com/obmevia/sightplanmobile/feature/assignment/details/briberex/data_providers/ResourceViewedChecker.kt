/*
 * Decides whether a task's category resource has been viewed and reports the outcome to the
 * attached coordinator as a ResourceUpdateEvent. checkResourceViewed picks its path from the
 * category type's review setting. A cached VIEWED and FETCHED state, or a completed task, is
 * reported as VIEWED at once, and missing data is reported as ERROR. Otherwise a payload built
 * from the task, category and attachment revisions goes through the service, and the results go to
 * ResourceViewStatusConsumer instances that hold this checker. publishState and publishError
 * deliver only through view, and each subscription is kept in the inherited disposable container.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers

import app.assignment.state.AbstractFetchProducer
import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState
import app.assignment.state.ResourceViewState
import app.buildinfo.AppBuildConfig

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
import com.obmevia.sightplanlib.model.classification.ResourceReview
import com.obmevia.sightplanlib.model.classification.SPCategory
import com.obmevia.sightplanlib.model.resource.ResourceRequestPayload
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.network.service.TaskResourcesService

import io.reactivex.rxjava3.schedulers.Schedulers

import timber.log.Timber
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function

class ResourceViewedChecker(
  val service: TaskResourcesService,
  val appBuildConfig: AppBuildConfig
): AbstractFetchProducer() {

  /**
   * Receiver of every event from publishState and publishError; while it is null, the safe call
   * drops those events.
   */
  var view: MelneVelResourceCoordinator? = null

  companion object {

    /**
     * Retrieves TaskResource Attachment Based on the given base Id
     */
    fun getAttachmentForId(id: String): SPAttachment? {
      // The type string read from the id picks the factory. A null, empty or unrecognized type
      // returns null, and images resolve to their ORIGINAL variant.
      when(AttachmentFactory.getAttachmentTypeFromId(id)) {
        null, "" -> return null
        AttachmentType.IMAGE.modelValue -> return ImageAttachmentFactory.getBestAttachment(id, ImageAttachmentType.ORIGINAL)
        AttachmentType.AUDIO.modelValue -> return AudioAttachmentFactory.getOriginalVariantForBaseId(id)
        AttachmentType.VIDEO.modelValue -> return SPVideoAttachment.getOriginalVariantForBaseId(id)
        AttachmentType.FILE.modelValue -> return SPFileAttachment.getOriginalVariantForBaseId(id)
        AttachmentType.LINK.modelValue -> return SPLinkAttachment.getOriginalVariantForBaseId(id)
        else -> return null
      }
    }

  }


  /**
   * The view gets the result of copy with only viewState set to reviewState, paired with taskId.
   */
  fun publishState(reviewState: ResourceReviewState, state: ResourceViewState, taskId:String) {
    val newState = state.copy(viewState = reviewState)
    view?.onResourceUpdated(ResourceUpdateEvent(newState, taskId))
  }

  fun checkResourceViewed(catType: CategoryType, category: SPCategory, taskId:String, viewState: ResourceViewState){
    val resourceOptions = catType.resourceReview

    // Only these three review modes query the service. ResourceReview.Null is reported as
    // OPTIONAL_URL_FETCHED, and any other value reports nothing.
    if(resourceOptions == ResourceReview.OneTime || resourceOptions == ResourceReview.EveryTime || resourceOptions == ResourceReview.EveryTaskView){
      //parsed resource id must be valid to make the check on the API
      if (viewState.viewState == ResourceReviewState.VIEWED && viewState.fetchState == FetchState.FETCHED){
        // A state that is already VIEWED and FETCHED is republished without a network call.
        publishState(ResourceReviewState.VIEWED, viewState, taskId)
        return
      }

      val task: SPProgressItem? = ModelProvider.modelForId(taskId) as? SPProgressItem
      val list = catType.resourceList
      if(list.isEmpty()){
        Timber.e("Category resource list is empty. Failed to check if resource was viewed")
        publishError(viewState, taskId)
        return
      }
      // Only the first entry is checked, and later entries are ignored.
      val resourceId = list[0]

      if(resourceId.isNullOrEmpty()){
        Timber.e("Resource Id is null or empty. Failed to check if resource was viewed")
        publishError(viewState, taskId)
        return
      }

      //check to make sure the resource id is in the attachment meta
      category.allTaskResourceAttachmentBlocks.forEach {
        if (it.attachmentId == resourceId) {
          // These writes change the passed-in viewState, so every later publish in this call
          // carries the block's title and the resource id.
          viewState.filename = it.title
          viewState.resourceAttachmentId = resourceId
          val resource = getAttachmentForId(resourceId)
          //resource has already been viewed. Don't need to continue to check
          if (task != null && task.isComplete) {
            // A completed task counts as viewed before any revision id is needed.
            publishState(ResourceReviewState.VIEWED, viewState, taskId)
            return
          }
          val resourceRevisionId = resource?.revisionId()
          val taskRevisionId = task?.revisionId()
          val categoryId = catType.id
          val workspaceId = catType.workspace
          // For example, type "subcategory" with parent "p7" sends "p7" as the payload's id. Any
          // other type sends null, and a subcategory with no parent ends in ERROR below.
          val subCatLogic = catType.type == "subcategory"
          val id = if (subCatLogic) catType.parent else null

          //category markers indicate subcategory logic is applied
          if (subCatLogic && id == null) {
            Timber.e("Subcategory Id is null for task with subcategory. Failed to check if resource was viewed")
            publishError(viewState, taskId)
            return
          }

          // A task missing from ModelProvider, or an id that getAttachmentForId cannot resolve,
          // leaves a revision id null and ends here in ERROR.
          if (categoryId == null || taskRevisionId == null || workspaceId == null || resourceRevisionId == null) {
            Timber.e("Insufficient payload data for resource check api call. Failed to check if resource was viewed")
            publishError(viewState, taskId)
            return
          }

          val payload = ResourceRequestPayload(
            taskRevisionId,
            categoryId,
            workspaceId,
            id,
            resourceRevisionId
          )

          // The request runs on the io scheduler and ResourceCheckFunction governs retries. The
          // consumer built with resourceOptions takes emitted items, and the one without it takes
          // the error.
          val listener = service.requestResource(payload, taskId, resourceId)
            .retryWhen(ResourceCheckFunction(this, 1) as Function<Flowable<Throwable>, Flowable<Any>>)
            .subscribeOn(Schedulers.io())
            .subscribe(
              ResourceViewStatusConsumer(this, viewState, taskId, resourceOptions),
              ResourceViewStatusConsumer(this, viewState, taskId)
            )
          // The subscription is kept in the checker's CompositeDisposable (secondary), and the return stops at the first matching
          // block.
          (secondary as CompositeDisposable).add(listener)
          return
        }
      }
      // This is reached only when no block's attachmentId matches, because the return inside
      // forEach leaves the whole method.
      Timber.e("Category resource id is not in attachmentMeta. Failed to check if resource was viewed")
      publishError(viewState, taskId)
      return


    }else if(resourceOptions == ResourceReview.Null){
      publishState(ResourceReviewState.OPTIONAL_URL_FETCHED, viewState, taskId)
    }
  }

  /**
   * Same delivery as publishState with ERROR. It is used for every failed precondition above.
   */
  fun publishError(state: ResourceViewState, taskId:String) {
    val newState = state.copy(viewState = ResourceReviewState.ERROR)
    view?.onResourceUpdated(ResourceUpdateEvent(newState, taskId))
  }

}
