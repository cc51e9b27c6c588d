/*
 * Runs many unrelated asynchronous jobs from one class that RxJava, OkHttp, Play services tasks
 * and the concurrent-futures adapter can all call. The constructor captures up to three arguments
 * and an integer kind, and each entry point casts those arguments to the types its branch needs
 * before doing the work. The two constructor forms share the same four fields. The three-argument
 * short form stores a private marker object in thirdArg, and both subscribe methods test for that
 * marker first, so one kind number can select different work in the short and long forms. Pairing
 * a kind with arguments of the wrong types raises ClassCastException, which the RxJava create
 * operators pass to the emitter as an error.
 */
package app.emitters

import app.rows.RowBuilderResults as AdapterUpdate
import app.headers.StickyHeaderEpoxyModel
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.JobIntentService
import app.base.CodeRequestValues
import app.base.CourierFound
import app.base.CourierLookupUseCase
import app.base.CourierNotFound
import app.bindings.PushNotificationManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.RegistrationIntentService
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Pair
import android.util.TypedValue
import android.webkit.MimeTypeMap
import androidx.appcompat.view.ContextThemeWrapper
import androidx.camera.core.CameraProvider
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.extensions.internal.VersionName
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.asset.details.AssetFetchResult as AssetDetails
import app.asset.details.AssetFetchResultType as AssetDetailsType
import app.assets3.GetAssetForDisplayInteractor as AssetDetailsLoader
import app.assets3.GetAssetForDisplayRequestValues as AssetDetailsRequest
import app.assets3.LocationPlaceTypeRequestValues as AssetFilterParams
import app.assets3.GroupedAssetsMedia
import app.assets3.LocationAssetUpdateEvent as LocationAssetData
import app.assets3.AssetMediaGrouper
import app.assets3.AssetUpdateSources as TempAssetDataSource
import app.assets3.BuildAssetWarrantyListItemsInteractor as WarrantyListBuilder
import app.assets3.BuildAssetWarrantyListItemsRequestValues as WarrantyRequestValues
import app.assets.filter.LocationAssetCache as LocationAssetsStore
import app.assignment.files.RemoteFileListItem as RemoteAttachment
import app.assignment.files.LocalFileListItem as TransferAttachment
import app.models.UserAvatarFactory
import com.airbnb.epoxy.EpoxyModel
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.k0 as Result
import com.couchbase.lite.d0_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.obmevia.sightplanlib.db.local_store.cost.CompletionCostEntry
import com.obmevia.sightplanlib.db.local_store.cost.LocalTaskCostEntries
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.AssetResponse
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.asset.Warranty
import com.obmevia.sightplanlib.model.asset.WarrantyType
import com.obmevia.sightplanlib.model.attachment.ResourceAttachment
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.classification.IconFactory
import com.obmevia.sightplanlib.model.classification.IconSetDownloadState
import com.obmevia.sightplanlib.model.completions.TaskCompletionRatingData
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import com.obmevia.sightplanlib.model.file_attachment.UploadUrlResponse
import com.obmevia.sightplanlib.model.note.SPUserNote
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectListResponse
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingPermissionResponsePayload
import com.obmevia.sightplanlib.model.user.SPUserManager
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.assets.dataSources.LocationAssetQueryResult
import com.obmevia.sightplanmobile.assets.dataSources.LocationAssetUpdate
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskResourcePresenter as AssignmentDetailDataProvider
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.ResourceViewedChecker as MelneVelDataProvider
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView
import app.tasklist2.CommentsPresenter as AssignmentCommentsAdapterSortFilter
import app.tasklist2.ViewAllCommentsModel as CommentCountModel
import app.click.SwitchClickListener
import comments.NoCommentsMessageModel
import app.dispatch.DispatchingOnSubscribe
import app.tasklist2.DeleteDialogClickListener as NoteVisibilityClickListener
import app.tasklist2.CommentOptions as ViewItemSubscriptionValues
import app.imaging.ImageRequestFactory
import app.sort.ItemComparator as ModelComparator
import app.database2.DatabaseManager
import filecopy.FileCopyException
import app.args.RatingArgs as InitialRatingData
import app.subtask.epoxy.HeaderItemData as GroupHeaderModel
import app.status.RowState
import app.remotefetch.ImageRequestBuilder as ImageModel
import app.scaling.ScaleType as ImageScaleType
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import java.util.TreeSet
import kotlin.jvm.internal.Ref
import logging.CblLogger as LogHelper
import app.comments.models.AnnotatedCommentsItemModel as CommentModel
import app.comments.models.AnnotatedCommentsSeparatorModel as DateHeaderModel
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okio.buffer
import okio.sink
import okio.source
import app.jaldetor.PriorProjectListMapper as PriorProjectListBuilder
import app.jaldetor.PrideZaState as PriorProjectListState
import com.couchbase.lite.DataSource as QuerySources
import app.args.RatingRepository as RatingFormController
import app.completion.ui.RatingRepository as RatingDataLoader
import completion.scoring.MoreDetailsCompletionRow as RatingSectionDataSource
import app.solsano.SelectionCount as SelectionMode
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailTagsSection as TagsSectionDataSource
import app.media2.AppDate as SPDate
import time.UriUtils
import timber.log.Timber
import timetracking.PermissionDeniedException
import app.timetracking.TimeTrackingManager as TimeTrackingRepository
import app.timetracking.TimeTrackingUploadRequestData as TimeTrackingRequest
import app.timetracking.UploadParams as TimeTrackingSession
import timezones.TimeZoneHelper
import app.filetransfer.store.UploadStatus as TransferState
import files.StreamUtils as Closeables
import app.ui.ContextColorResolver
import app.assignment.files2.GetUploadUrlUseCaseImpl as UploadUrlHandler
import app.assignment.state.ResourceViewIntentData as VerificationIntentResult
import app.asset.view.AssetWarrantyFileItem as AttachmentRow
import app.asset.view.AssetWarrantyDetailItem as LabelValueRow
import app.asset.view.AssetWarrantyHeaderItem as SectionTitleRow
import com.couchbase.lite.internal.replicator.CBLWebSocket

/**
 * Runs one of several callback bodies, chosen by [kind], over the three captured arguments.
 */
@Suppress("unchecked_cast")
class EmitterDispatcher(
    val firstArg: Any?,
    val kind: Int,
    val secondArg: Any?,
    val thirdArg: Any?,
) : ObservableOnSubscribe<Any>,
    SingleOnSubscribe<Any>,
    CallbackToFutureAdapter.Resolver<Any?>,
    Authenticator,
    OnCompleteListener<String> {

    /**
     * The short form (kind, owner, argument) that use cases and the push manager create; its kinds
     * are its own, apart from the four-argument kinds.
     */
    constructor(kind: Int, owner: Any?, argument: Any?) : this(owner, kind, argument, SHORT_FORM)

    /**
     * Compares by identity with the private SHORT_FORM object, so no value a caller passes to the
     * four-argument constructor can be taken for the marker. Any ordinary thirdArg, including
     * null, gives the long form, and the same kind number then reaches a different branch.
     */
    private val isShortForm: Boolean
        get() = thirdArg === SHORT_FORM

    /**
     * Short kind 15: the push token request finished. A token is kept on the manager and handed
     * with the registration intent (secondArg) to the registration service.
     */
    override fun onComplete(task: Task<String>) {
        val manager = firstArg as PushNotificationManager
        // On failure the error is only logged. The manager's token stays as it was and no
        // registration work is queued, so any retry must come from the caller that started the
        // token request.
        if (!task.isSuccessful) {
            Timber.e(task.exception, "Push token request failed")
            return
        }
        // The result is read only after the success check, because a Play services Task throws
        // when its result is read after a failure.
        val token = task.result
        // The token is stored on the manager before the job is queued, so code reading
        // manager.token sees the new value even if the registration service has not run yet.
        manager.token = token
        // The intent passed in as secondArg is changed in place: after this call the caller's own
        // intent also carries the token extra.
        val intent = secondArg as Intent
        intent.putExtra("FCM_TOKEN", token)
        // Uses job id 1; JobIntentService expects the same id on every enqueue for the same
        // service class. manager.application must already be set, because the !! throws
        // NullPointerException when it is null.
        JobIntentService.enqueueWork(manager.application!!, RegistrationIntentService::class.java, 1, intent)
    }

    /** Whether two dates fall on the same calendar day (the comment day headers are kept one per day). */
    private fun isSameDay(first: Date, second: Date): Boolean {
        // Both calendars use the device's default time zone, so two instants count as one day only
        // if they share year and day-of-year in that zone. For example, the last day of one year
        // (day 365) and the first day of the next (day 1) differ in both fields and compare as
        // different days.
        val a = Calendar.getInstance()
        a.time = first
        val b = Calendar.getInstance()
        b.time = second
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /** The short form's Single kinds. */
    private fun subscribeShort(emitter: SingleEmitter<Any>) {
        // Kinds 3, 4, 14, 19, 20, 22 and 26 each end with exactly one onSuccess or error. Any
        // exception thrown inside a branch, such as a failed cast or a missing file, is passed to
        // the emitter as an error by Single.create.
        when (kind) {
            // A task resource already in the media cache (the task detail's resource presenter,
            // kind 3, and the task list's resource checker, kind 4): the view intent for the cached
            // file, shared through the app's file provider with the type its extension names.
            3, 4 -> {
                // firstArg must be a Uri with a path. The !! on the next line throws for a Uri
                // that has none.
                val cachedUri = firstArg as Uri
                val file = File(cachedUri.path!!)
                val context = ObmeViaMobileApp.appContext
                // The authority string must match a FileProvider declared in the app manifest that
                // covers the file's directory. FileProvider.getUriForFile throws
                // IllegalArgumentException otherwise, and the Single then fails instead of
                // emitting an intent.
                val contentUri = androidx.core.content.FileProvider.getUriForFile(
                    context, "com.obmevia.sightplanmobile.fileprovider", file
                )
                val extension = MimeTypeMap.getFileExtensionFromUrl(file.name)
                // The extension is lowercased with Locale.ROOT before the lookup, so a name such
                // as "scan.PDF" resolves the same way as "scan.pdf", whatever the device locale.
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension?.lowercase(Locale.ROOT)) ?: "*/*"
                // FLAG_GRANT_READ_URI_PERMISSION lets the app that handles the view intent read
                // the content Uri, which it could not open otherwise.
                emitter.onSuccess(
                    Intent(Intent.ACTION_VIEW)
                        .setDataAndType(contentUri, mimeType)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                )
            }
            14 -> {
                // Courier of a scanned code: the local format checks first, then the AfterShip
                // lookup. An empty or missing courier means none was found.
                val useCase = firstArg as CourierLookupUseCase
                // Both detectors are waited on with blockingGet, so this Single blocks whichever
                // thread subscribes to it until each lookup returns.
                val code = (secondArg as CodeRequestValues).code
                var courier = useCase.localCourierDetector.detect(code).blockingGet().courier
                // The remote detector is asked only when the local result is null or empty. A
                // courier found locally never causes a remote call.
                if (courier.isNullOrEmpty()) {
                    courier = useCase.remoteCourierDetector.detect(code).blockingGet().courier
                }
                // For example, a local detector returning "" and a remote detector returning null
                // gives CourierNotFound(code). A remote detector returning a non-empty name gives
                // CourierFound(name, code).
                emitter.onSuccess(if (courier.isNullOrEmpty()) CourierNotFound(code) else CourierFound(courier, code))
            }
            // The task file upload steps (app.assignment.files2): each writes the transfer document
            // the file list shows while the step runs, and hands it on.
            19 -> {
                // Cancelling an upload: a cancel transfer for the upload's attachment, which
                // CancelFileUploadMapper deletes (with the in-progress one) once the server agrees.
                val interactor = firstArg as app.assignment.files2.CancelFileUploadInteractor
                // The transfer is built from the request's own attachment uuid, location, file
                // name and target document, with the cancel-in-progress state and the upload
                // operation.
                val request = secondArg as app.assignment.files2.CancelFileUploadRequest
                val transfer = AttachmentTransfer(
                    request.attachmentUuid,
                    request.targetLocationId,
                    TransferState.IN_PROGRESS_CANCEL.toString(),
                    request.fileName,
                    request.targetDocId,
                    app.filetransfer.store.FileOperation.UPLOAD.toString(),
                    null,
                    null,
                    true,
                    id = app.filetransfer.store.TransferDocType.type()
                )
                // The transfer is saved before it is emitted, so the file list can show the cancel
                // state while the later steps of the chain run. The emitted transfer is the same
                // object that was saved.
                interactor.attachmentTransferRepository.saveTransfer(transfer)
                emitter.onSuccess(transfer)
            }
            20 -> {
                // Deleting a stored file: a delete transfer for its attachment while the server
                // deletes it (ChainedMapperFunction 21).
                val interactor = firstArg as app.assignment.files2.DeleteRemoteFileInteractor
                // Unlike kind 19, the uuid and the original-variant document id are both derived
                // from baseAttachmentId through AttachmentFactory, because the delete request
                // carries only that base id.
                val request = secondArg as app.assignment.files2.DeleteRemoteFileRequest
                val transfer = AttachmentTransfer(
                    AttachmentFactory.getUUIDFromId(request.baseAttachmentId),
                    request.targetLocationId,
                    TransferState.IN_PROGRESS_DELETE.toString(),
                    request.fileName,
                    request.targetDocId,
                    app.filetransfer.store.FileOperation.DELETE.toString(),
                    null,
                    AttachmentFactory.getOriginalVariantDocId(request.baseAttachmentId),
                    true,
                    id = app.filetransfer.store.TransferDocType.type()
                )
                // Saved before emitting, as in kind 19, so the delete state is stored before the
                // server call that follows in the chain.
                interactor.attachmentTransferRepository.saveTransfer(transfer)
                emitter.onSuccess(transfer)
            }
            22 -> {
                // A picked file for a task: its upload transfer (purpose "file", the task's file
                // attachments), starting at the upload-URL step; the upload-URL use case takes it
                // on by its id.
                val useCase = firstArg as app.assignment.files2.PrepareFileForUploadUseCaseImpl
                // Preconditions: the request needs a file, a target, and a file that exists on
                // disk. Each missing piece throws, and Single.create turns the throw into an error
                // on the emitter, so nothing is saved for a bad request.
                val request = secondArg as app.assignment.files2.PrepareFileForUploadRequestValues
                val file = request.file ?: throw IllegalStateException("No file to upload")
                val target = request.target ?: throw IllegalStateException("No task to upload ${file.name} to")
                if (!file.exists()) {
                    throw FileNotFoundException("File to upload does not exist: ${file.path}")
                }
                // Lowercased with Locale.ROOT so that an upper-case extension finds its MIME type
                // in the map.
                val extension = files.FileExtensions.getFileExtension(file.name).lowercase(Locale.ROOT)
                // Extensions that MimeTypeMap does not know fall back to application/octet-stream,
                // so the transfer always carries some MIME type.
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
                // The transfer starts in the upload-URL state with no attachment id yet. Kind 21
                // of the long-form Single later copies attachmentId from the server's upload URL
                // response onto this saved transfer.
                val transfer = AttachmentTransfer(
                    null,
                    target.locationRoot?.docId(),
                    TransferState.UPLOAD_URL.toString(),
                    file.absolutePath,
                    target.docId(),
                    app.filetransfer.store.FileOperation.UPLOAD.toString(),
                    null,
                    null,
                    true,
                    purpose = "file",
                    fileLength = file.length(),
                    mimeType = mimeType,
                    revisionId = target.revisionId(),
                    targetDocType = target.docTypeForAttachmentUpload(),
                    id = app.filetransfer.store.TransferDocType.type()
                )
                useCase.attachmentTransferRepository.saveTransfer(transfer)
                // Only the transfer id travels onward, so the next step must reload the transfer
                // from the repository by that id, as kind 21 does with getTransfer. The !! relies
                // on the id that TransferDocType.type() set when the transfer was built.
                emitter.onSuccess(app.assignment.files2.GetUploadUrlRequestValues(transfer.id!!))
            }
            // Linking a scanned id to an asset (ChainedMapperFunction 8): the asset update request
            // with the id as the asset's client id is SourceEmitter 26's job.
            26 -> if (firstArg is com.obmevia.sightplanlib.model.asset.AssetResponse) {
                // An AssetResponse first argument hands the whole job, with the same kind number
                // and arguments, to SourceEmitter, and that class finishes the emitter.
                SourceEmitter(26, firstArg, secondArg).subscribe(emitter)
            } else if (firstArg is app.melnevel.SearchRequest) {
                // The rapid-completion list search (MelneVelWorker.loadRows): the item rows whose
                // display name holds the query, ignoring case (a blank query keeps every item row).
                val query = firstArg.query.trim()
                // For example, the query " pump " is trimmed to "pump" and keeps a row named "Sump
                // Pump A". Rows of any other type are left out even when the query is blank.
                val matches = ArrayList<Any?>()
                for (row in firstArg.melneVelItemToSearch) {
                    // A ProgressItemRow with a null displayName matches only a blank query,
                    // because the comparison with true fails when contains is not called.
                    if (row is app.melnevel.ProgressItemRow &&
                        (query.isEmpty() || row.displayName?.contains(query, ignoreCase = true) == true)
                    ) {
                        matches.add(row)
                    }
                }
                // The emitted list keeps the source order of the matching rows.
                emitter.onSuccess(app.melnevel.SearchResponse(matches))
            } else {
                emitter.tryOnError(IllegalStateException("EmitterDispatcher short kind 26 for ${firstArg?.javaClass?.name} is not in this build"))
            }
            else -> emitter.tryOnError(IllegalStateException("EmitterDispatcher short kind $kind is not in this build"))
        }
    }

    /**
     * OkHttp calls this after a response that asks for authentication. A returned request is sent
     * as the retry, and null makes OkHttp hand the failing response back to the caller.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        LogHelper.debug(CBLWebSocket.LOG_DOMAIN, "CBLWebSocket authenticated for response $response")
        // Give up after the third attempt
        var responseCount = 1
        // Counts this response plus every earlier response in its priorResponse chain. The first
        // challenge gives 1, the challenge to the first retry gives 2 and the one after that gives
        // 3.
        var priorResponse = response.priorResponse
        while (priorResponse != null) {
            responseCount++
            priorResponse = priorResponse.priorResponse
        }
        // Only counts 1 and 2 get a retry, so at most two credentialed retries follow the first
        // challenge and the third challenge returns null.
        if (responseCount < 3) {
            // Each challenge the server sent is checked in order, and the first one using the
            // Basic scheme is answered.
            val challenges = response.challenges()
            LogHelper.debug(CBLWebSocket.LOG_DOMAIN, "CBLWebSocket received challenges $challenges")
            for (challenge in challenges) {
                // Challenges with any other scheme are skipped. If none is Basic, the method falls
                // through to null and OkHttp stops retrying.
                if ("Basic" == challenge.scheme) {
                    // The user name and password are the second and third constructor arguments,
                    // so this path must not be built with the short form, whose thirdArg is the
                    // marker object and would fail the cast.
                    val username = secondArg as String
                    val password = thirdArg as String
                    // header() replaces any Authorization header already on the request, so a
                    // retry never carries two credentials. The credentials are encoded in
                    // ISO-8859-1 by Credentials.basic.
                    return response.request.newBuilder()
                        .header(
                            "Authorization",
                            Credentials.basic(username, password, StandardCharsets.ISO_8859_1)
                        )
                        .build()
                }
            }
        }
        // Null is also returned once the retry limit is reached, which ends authentication for
        // this call.
        return null
    }

    /**
     * CallbackToFutureAdapter calls this once when the future is created, and ExtensionsManager.b
     * receives the completer together with the three captured arguments. The value returned serves
     * only as the future's debug tag; the future completes when the completer is called.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? =
        ExtensionsManager.b(
            firstArg as VersionName,
            secondArg as Context,
            thirdArg as CameraProvider,
            completer
        )

    /**
     * The Observable entry point. The short form handles kinds 23 and 28. The long form handles
     * kinds 0, 1, 4, 7 and 18, and every other long-form kind builds the tags row.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        if (isShortForm) {
            // Short kind 23 expects an EditProfileImageActivity and a Bitmap. It emits one value
            // and completes.
            if (kind == 23) {
                // The edited profile image (EditProfileImageClickListener 4): the view's snapshot
                // is written as a JPEG over the captured file (deleted once the upload succeeds)
                // and handed on with the signed-in user for the upload (MappingFunction 6).
                val activity = firstArg as com.obmevia.sightplanmobile.activities.profileImage.EditProfileImageActivity
                val bitmap = secondArg as android.graphics.Bitmap
                // A missing signed-in user throws before anything is written, so the image file is
                // left as it was.
                val user = app.di2.AppSession.getInstance().user
                    ?: throw IllegalStateException("No signed-in user for the profile image")
                val file = activity.imageFile
                // use closes the stream even if compress throws. JPEG quality 90 is passed to
                // compress, and the write replaces the activity's imageFile in full.
                FileOutputStream(file).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
                // The bitmap's own width and height go with the file, so the upload step does not
                // need to decode the JPEG again.
                emitter.onNext(app.profileimage.ProfileImageData(user, file, bitmap.width, bitmap.height))
                emitter.onComplete()
                return
            }
            if (kind == 28) {
                // The rating capture's edited photo: written as a JPEG crop file under the cache's
                // temp_files for the camera view's final processing (MelneVelConsumer 2).
                val activity = firstArg as android.content.Context
                val bitmap = secondArg as android.graphics.Bitmap
                val dir = File(activity.cacheDir, "temp_files")
                // mkdirs returns false when the directory already exists, so it is called only
                // when the directory is missing. A failure to create it throws IOException and the
                // Observable ends in an error.
                if (!dir.exists() && !dir.mkdirs()) {
                    throw IOException("Could not create $dir")
                }
                // The file name is built from the current time in milliseconds, so each call
                // writes a new file under temp_files.
                val file = File(dir, "crop_${System.currentTimeMillis()}.jpg")
                FileOutputStream(file).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
                emitter.onNext(file)
                emitter.onComplete()
                return
            }
            // Any other short kind ends the Observable with IllegalStateException. tryOnError does
            // nothing when the subscriber has already disposed.
            emitter.tryOnError(IllegalStateException("EmitterDispatcher short kind $kind is not in this build"))
            return
        }
        when (kind) {
            0 -> {
                // secondArg supplies the collapse states the user has chosen, while thirdArg
                // receives the system collapse marks. These are separate objects in the argument
                // list.
                val data = firstArg as ProjectTaskListItemBuilderData
                val stoppedStateHandler = secondArg as ChangeBus
                val groupStates = thirdArg as GroupExpandCollapseStates
                val rows = ArrayList<Any?>()
                val sortedGroups = data.sortedGroups
                // Groups are visited in the key order of sortedGroups. A key with no entry in
                // groupInfoMap or no item list is skipped and adds no rows.
                for (key in sortedGroups.keys) {
                    val orDefault = data.groupInfoMap[key] as RowState? ?: continue
                    val groupItems = sortedGroups[key] as Collection<Any?>? ?: continue
                    val rowId = orDefault.rowId
                    // When sortGroup equals sortKey the group is recorded as system-collapsed,
                    // otherwise as system-expanded. The icon choice below uses the same
                    // comparison.
                    if (orDefault.sortGroup == orDefault.sortKey) {
                        val set = groupStates.systemCollapsedGroups
                        set.add(rowId)
                        // Recomputed after each add. For example, with groupCount 3 the flag
                        // becomes true only when the third row id enters the collapsed set.
                        groupStates.systemAllGroupsCollapsed = set.size == groupStates.groupCount
                    } else {
                        groupStates.systemExpandedGroups.add(rowId)
                    }
                    // The collapsed decision below reads the ChangeBus's group states. The user's
                    // expanded set overrides a system collapse, and the user's collapsed set
                    // decides everything else.
                    val states = stoppedStateHandler.groupStates
                    // Groups in the first set stay collapsed unless expanded; the rest only when collapsed
                    val collapsed = if (states.systemCollapsedGroups.contains(rowId)) {
                        !states.expandedGroups.contains(rowId)
                    } else if (states.systemExpandedGroups.contains(rowId)) {
                        states.collapsedGroups.contains(rowId)
                    } else {
                        states.collapsedGroups.contains(rowId)
                    }
                    // pinned carries the collapsed result, and the header's expanded flag below is
                    // its negation.
                    orDefault.pinned = collapsed
                    // A header row is built only for a label with text. Groups without one still
                    // get their items through the check at the end of the loop.
                    if (com.facebook.imageutils.UiHelpers.hasText(orDefault.label)) {
                        val context = ObmeViaMobileApp.appContext
                        // The two colour attributes are resolved through a theme wrapper over the
                        // application context, so the header colours come from that style and not
                        // from any activity theme.
                        val wrapper = ContextThemeWrapper(context, R.style.EmitterDispatcherContextThemeWrapper)
                        val value = TypedValue()
                        wrapper.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_3, value, true)
                        val resourceId = value.resourceId
                        val value1 = TypedValue()
                        wrapper.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, value1, true)
                        val resourceId1 = value1.resourceId
                        // The first locale in the default locale list is used to uppercase the
                        // label, so uppercasing follows the user's language rules. The !! assumes
                        // the list is never empty.
                        val locale = LocaleListCompat.getDefault().get(0)!!
                        val label = orDefault.label.uppercase(locale)
                        // sortKey serves as the item count, so a group with sortKey 0 shows no
                        // count and cannot be collapsed.
                        val itemCount = orDefault.sortKey
                        // The group header row: bottom border, count, status icon, collapsible
                        // when it has items, and the chevron from the collapse state.
                        val header = GroupHeaderModel(
                            headerId = rowId.toInt(),
                            label = label,
                            collapsible = itemCount > 0,
                            textColorId = resourceId1,
                            backgroundColorId = resourceId,
                            endClickImageRes = if (itemCount > 0) {
                                // For example, sortGroup 5 with sortKey 5 gets the first drawable
                                // and was marked system-collapsed above. sortGroup 2 with sortKey
                                // 5 gets the second drawable, and sortKey 0 gets the third.
                                if (orDefault.sortGroup == itemCount) R.drawable.emitter_dispatcher else R.drawable.emitter_dispatcher_2
                            } else {
                                R.drawable.emitter_dispatcher_3
                            },
                            secondEndClickImageRes = -1,
                            isInkCollection = false,
                            clickOnlyEndImages = false,
                        )
                        // The bottom border follows the group's selected flag.
                        header.bottomBorderVisible = orDefault.selected
                        // -1 stands for "no count" when the group has no items. Otherwise the
                        // count equals sortKey.
                        header.groupCount = if (itemCount > 0) itemCount else -1
                        header.expanded = !orDefault.pinned
                        rows.add(header)
                    }
                    // A collapsed group whose label is non-empty shows only its header. A group
                    // with a null or empty label has no header to expand, so its items are always
                    // added.
                    if (!collapsed || orDefault.label.isNullOrEmpty()) {
                        rows.addAll(groupItems)
                    }
                }
                // All groups go out as one flat list followed by completion, so each subscription
                // yields one list.
                emitter.onNext(rows)
                emitter.onComplete()
            }
            1 -> {
                // The payload is the server's permission answer; the events are the time-tracking
                // records waiting to be uploaded.
                val payload = firstArg as TimeTrackingPermissionResponsePayload
                val repository = secondArg as TimeTrackingRepository
                val events = thirdArg as TimeTrackingEvents
                // Both token and url must be present, and either one missing is treated as denied
                // permission.
                if (payload.token != null && payload.url != null) {
                    val session = TimeTrackingSession(payload.token!!, payload.url!!)
                    // The session is stored on the repository before the request is emitted, so
                    // later calls through the repository already use the new token.
                    repository.authToken = session
                    emitter.onNext(TimeTrackingRequest(events, session))
                    emitter.onComplete()
                } else {
                    // onError ends the stream without a value, so no upload request is built when
                    // permission is denied.
                    emitter.onError(PermissionDeniedException())
                }
            }
            4 -> {
                // firstArg is the comments presenter, secondArg the query results for the notes,
                // and thirdArg the display options.
                val assignmentCommentsAdapterSortFilter = firstArg as AssignmentCommentsAdapterSortFilter
                val rows = ArrayList<Any?>()
                val results = secondArg as List<*>
                val values = thirdArg as ViewItemSubscriptionValues
                // canAddComment decides both the count row at the top and the empty-state message
                // when there are no comments.
                val recentHeading = values.canAddComment
                val context = assignmentCommentsAdapterSortFilter.context
                // With no comments and recentHeading off, rows stays empty and completeList is
                // not called, but an update is still emitted.
                if (results.isNotEmpty()) {
                    if (recentHeading) {
                        val countModel = CommentCountModel(results.size)
                        // The count row's click goes through SwitchClickListener with kind 18 and
                        // the same presenter.
                        countModel.clickListener = SwitchClickListener(assignmentCommentsAdapterSortFilter, 18)
                        rows.add(countModel)
                    }
                    // Each day's comments sit in a TreeSet ordered by ItemComparator(7). Two
                    // models that comparator ranks as equal keep only the first one added.
                    val dayBuckets = HashMap<String, TreeSet<EpoxyModel<*>>>()
                    // Day headers are ordered by DateHeaderComparator. dayModels therefore lists days
                    // in that order, each followed by its own bucket.
                    val days = TreeSet<Pair<SPDate, String>>(ComparatorWrapper(values, 1))
                    // The day key string groups comments into buckets, and the headers find their
                    // buckets later by formatting the day start with this same format.
                    val dayKeyFormat = assignmentCommentsAdapterSortFilter.dateFormat
                    for (next in results) {
                        val result = next as Result
                        // Rows without a createdAt string are skipped before the model lookup,
                        // because the bucket key and the day header are both derived from that
                        // string.
                        val createdAtText = result.getString("createdAt") ?: continue
                        val resultId = result.getString("id")
                        val baseModelForId = ModelProvider.modelForId(resultId)
                        // The id must resolve to an SPUserNote. Anything else, including null, is
                        // logged and skipped, so one bad row does not stop the list.
                        if (baseModelForId !is SPUserNote) {
                            Timber.e("Null or failed user note model=%s", resultId)
                            continue
                        }
                        val sPUserNote = baseModelForId
                        val createdBy = sPUserNote.createdBy
                        val locationRoot = sPUserNote.locationRoot
                        val createdAt = sPUserNote.createdAt
                        var comment: CommentModel? = null
                        // A comment model is built only when the note has both a creation date and
                        // a location root. Otherwise the note adds nothing to any bucket.
                        if (createdAt != null && locationRoot != null) {
                            val model = CommentModel()
                            model.withId(sPUserNote.docId()!!)
                            // The visibility toggle is offered only on locations that are not
                            // IVR-only, and only for notes whose author is not a resident. On such
                            // a location a null author makes requireNonNull throw, ending the
                            // Observable.
                            val canChangeVisibility = if (!locationRoot.ivrOnly) {
                                Objects.requireNonNull(createdBy)
                                !createdBy!!.isResident
                            } else {
                                false
                            }
                            // The location's timezoneOffset string is used as a time zone id, and
                            // TimeZone.getTimeZone returns GMT for ids it does not recognise.
                            val timeZone = TimeZone.getTimeZone(locationRoot.timezoneOffset)
                            // The two checks decide which shared time format prints the time.
                            // These formats belong to the presenter, and their zones are changed
                            // here for each note.
                            val inAppZone = TimeZone.getTimeZone(TimeZoneHelper.appTimeZoneId(context)) == timeZone
                            val inDeviceZone = TimeZone.getDefault() == timeZone
                            val timeFormat = assignmentCommentsAdapterSortFilter.timeFormat
                            val zoneTimeFormat = assignmentCommentsAdapterSortFilter.zoneTimeFormat
                            // When the location zone matches both the app's zone and the device
                            // zone, zoneTimeFormat formats createdAt directly. Otherwise
                            // timeFormat is set to the location zone and createdAt is first
                            // converted through SPDate.toDateTime.
                            if (inAppZone && inDeviceZone) {
                                zoneTimeFormat.timeZone = timeZone
                            } else {
                                timeFormat.timeZone = timeZone
                            }
                            // The avatar display parameters come from the author through
                            // UserAvatarFactory, using the presenter's context.
                            val avatarUrl = UserAvatarFactory.buildUserStyle(createdBy, context)
                            // requiredSetFlags is marked before each required attribute is
                            // assigned. Bits 3, 5, 7, 4, 1 and 6 are all set for every comment
                            // built here.
                            val attributes = model.requiredSetFlags
                            attributes.set(3)
                            model.userImage_UserDisplayParams = avatarUrl
                            val displayName = UserNameHelper.getUserOrResidentDisplayName(createdBy, context)
                            val nameText = assignmentCommentsAdapterSortFilter.styleText(
                                ContextColorResolver.resolveResourceId(context, R.attr.image_metadata_reader_resolve_attribute),
                                displayName
                            )
                            attributes.set(5)
                            model.userName_StringAttributeData.setValue(nameText)
                            model.canChangeVisibility_Boolean = canChangeVisibility
                            // The date text uses whichever format was given the location zone
                            // above, so the two branches must stay paired with the zone choice.
                            val dateText: String? = if (inAppZone && inDeviceZone) {
                                zoneTimeFormat.format(createdAt)
                            } else {
                                timeFormat.format(SPDate.toDateTime(createdAt).toDate())
                            }
                            attributes.set(7)
                            // A null date text throws IllegalArgumentException inside the loop,
                            // which ends the whole Observable with an error and not just this
                            // comment.
                            if (dateText == null) {
                                throw IllegalArgumentException("date cannot be null")
                            }
                            model.date_StringAttributeData.setValue(dateText)
                            attributes.set(4)
                            model.sourceDate_Date = createdAt
                            // Editable notes get the visibility icon, tinted by whether the note
                            // is visible to residents, and a click listener that receives the
                            // current visibility and the note id. Other notes get an empty image
                            // model and no click listener.
                            if (canChangeVisibility) {
                                val build = ImageModel()
                                build.scaleType = ImageScaleType.FIT_CENTER
                                val uri = ContextColorResolver.drawableUri(R.drawable.emitter_dispatcher_drawable_uri)
                                build.prepare()
                                build.uri = uri
                                // The tint shows the current state only, and the listener is built
                                // with the same isResidentVisible value, so it starts from what
                                // the icon shows.
                                val tint = if (sPUserNote.isResidentVisible) {
                                    ContextColorResolver.resolveResourceId(context, R.attr.success_action_resolve_attribute)
                                } else {
                                    ContextColorResolver.resolveResourceId(context, R.attr.emitter_dispatcher_resolve_resource_id)
                                }
                                build.tintColorStateList = null
                                build.tintResId = tint
                                attributes.set(1)
                                model.residentVisibilityParams_Params = build
                                val residentVisible = sPUserNote.isResidentVisible
                                val noteId = sPUserNote.docId()
                                val listener = NoteVisibilityClickListener(
                                    assignmentCommentsAdapterSortFilter,
                                    residentVisible,
                                    noteId
                                )
                                model.rowTappedCallback_OnClickListener = listener
                            } else {
                                val build = ImageModel()
                                attributes.set(1)
                                model.residentVisibilityParams_Params = build
                            }
                            // Entry-instruction notes get a fixed string resource, a space and
                            // then their text. Other notes show their text alone, styled with the
                            // same colour attribute.
                            if (sPUserNote.isEntryInstructions) {
                                val text = context.getString(R.string.emitter_dispatcher_text) + " " + sPUserNote.text
                                val bodyText = assignmentCommentsAdapterSortFilter.styleText(
                                    ContextColorResolver.resolveResourceId(context, R.attr.image_metadata_reader_resolve_attribute),
                                    text
                                )
                                attributes.set(6)
                                model.message_StringAttributeData.setValue(bodyText)
                            } else {
                                val text = sPUserNote.text
                                val bodyText = assignmentCommentsAdapterSortFilter.styleText(
                                    ContextColorResolver.resolveResourceId(context, R.attr.image_metadata_reader_resolve_attribute),
                                    text
                                )
                                attributes.set(6)
                                model.message_StringAttributeData.setValue(bodyText)
                            }
                            comment = model
                        }
                        if (comment != null) {
                            // The raw createdAt string is parsed again for the day key. A comment
                            // whose string fails to parse is built but never placed in a bucket,
                            // so it is not shown.
                            val createdDate = SPDate.parseDate(createdAtText)
                            if (createdDate != null) {
                                // For example, two notes from the same morning and evening produce
                                // one key and share one bucket, while a note from the next day
                                // starts a new bucket.
                                val dayKey = dayKeyFormat.format(createdDate)
                                if (!dayBuckets.containsKey(dayKey)) {
                                    val bucket = TreeSet<EpoxyModel<*>>(ModelComparator(7))
                                    bucket.add(comment)
                                    dayBuckets[dayKey] = bucket
                                } else {
                                    dayBuckets[dayKey]!!.add(comment)
                                }
                                // The day start is local midnight in the device's default zone,
                                // taken from the note's year, month and day. All later
                                // milliseconds are zeroed, so equal days give equal instants.
                                val noteCalendar = Calendar.getInstance()
                                noteCalendar.time = createdDate
                                val year = noteCalendar.get(Calendar.YEAR)
                                val month = noteCalendar.get(Calendar.MONTH)
                                val day = noteCalendar.get(Calendar.DAY_OF_MONTH)
                                val dayCalendar = Calendar.getInstance()
                                dayCalendar.set(year, month, day)
                                dayCalendar.set(Calendar.HOUR_OF_DAY, 0)
                                dayCalendar.set(Calendar.MINUTE, 0)
                                dayCalendar.set(Calendar.SECOND, 0)
                                dayCalendar.set(Calendar.MILLISECOND, 0)
                                val dayStart = SPDate(dayCalendar.timeInMillis)
                                // A day is added only once, and the pair keeps the timezoneOffset
                                // of the first note seen for that day. That zone later formats the
                                // day's header.
                                if (days.none { isSameDay(it.first, dayStart) }) {
                                    days.add(
                                        Pair.create(dayStart, locationRoot!!.timezoneOffset)
                                    )
                                }
                            }
                        }
                    }
                    // recentCount counts down as comments are picked below, so it is a var.
                    var recentCount = values.mode
                    // A recentCount of -1 shows every comment. Zero or any other non-positive
                    // value adds nothing from dayModels.
                    val limitToRecent = recentCount != -1
                    // dayModels is the flat list of headers and comments that both the full view
                    // and the recent-only trimming read.
                    val dayModels = ArrayList<EpoxyModel<*>>()
                    // Days are visited in the days set's order, and each contributes its header
                    // plus its bucket.
                    for (pair in days) {
                        val dayKey = dayKeyFormat.format(pair.first as Date)
                        val bucket = dayBuckets[dayKey]
                        val timeHeaderBuilder = DateHeaderModel()
                        // The header id combines the day key and the day start in milliseconds, so
                        // each day gets its own stable id.
                        timeHeaderBuilder.id(dayKey, pair.first.time)
                        val first = pair.first
                        // The day and year formats are shared presenter objects, and their zone is
                        // reset to this day's location zone before each header is formatted.
                        val sdfZone = TimeZone.getTimeZone(pair.second)
                        val headerDayFormat = assignmentCommentsAdapterSortFilter.dayFormat
                        headerDayFormat.timeZone = sdfZone
                        val headerYearFormat = assignmentCommentsAdapterSortFilter.yearFormat
                        headerYearFormat.timeZone = sdfZone
                        val todayCalendar = Calendar.getInstance()
                        // Today's day, month and year are read before the next statement moves the
                        // calendar to the day start. Reversing the order would compare the header
                        // day with itself and mark every header as today.
                        val day = todayCalendar.get(Calendar.DAY_OF_MONTH)
                        val month = todayCalendar.get(Calendar.MONTH)
                        val year = todayCalendar.get(Calendar.YEAR)
                        todayCalendar.time = first
                        // A day start equal to today's date gets the "today" string resource,
                        // without any date text.
                        val spannableStringBuilder = if (todayCalendar.get(Calendar.DAY_OF_MONTH) == day &&
                            todayCalendar.get(Calendar.MONTH) == month &&
                            todayCalendar.get(Calendar.YEAR) == year
                        ) {
                            val string = context.getString(R.string.emitter_dispatcher_string)
                            val value = TypedValue()
                            context.theme.resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, value, true)
                            assignmentCommentsAdapterSortFilter.styleText(value.resourceId, string)
                        } else {
                            val yesterdayCalendar = Calendar.getInstance()
                            // The yesterday calendar is moved back one day and its fields are read
                            // before its time is replaced, in the same order as the today check.
                            yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1)
                            val yesterdayDay = yesterdayCalendar.get(Calendar.DAY_OF_MONTH)
                            val yesterdayMonth = yesterdayCalendar.get(Calendar.MONTH)
                            val yesterdayYear = yesterdayCalendar.get(Calendar.YEAR)
                            yesterdayCalendar.time = first
                            if (yesterdayCalendar.get(Calendar.DAY_OF_MONTH) == yesterdayDay &&
                                yesterdayCalendar.get(Calendar.MONTH) == yesterdayMonth &&
                                yesterdayCalendar.get(Calendar.YEAR) == yesterdayYear
                            ) {
                                val string = context.getString(R.string.emitter_dispatcher_string_2)
                                val value = TypedValue()
                                context.theme.resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, value, true)
                                assignmentCommentsAdapterSortFilter.styleText(value.resourceId, string)
                            } else {
                                // Older days get the day format, an ordinal suffix and then the
                                // year format, all in the day's location zone.
                                val headerCalendar = Calendar.getInstance()
                                headerCalendar.time = first
                                val dayOfMonth = headerCalendar.get(Calendar.DAY_OF_MONTH)
                                // For example, day 21 has last digit 1 and tens digit 2, so it
                                // becomes "st". Day 11 has tens digit 1 and stays "th", like 12
                                // and 13. Day 22 gets "nd" and day 3 gets "rd".
                                val lastDigit = dayOfMonth % 10
                                val tensDigit = dayOfMonth / 10 % 10
                                // Ordinal suffix for the day of the month
                                var suffix = "th"
                                if (tensDigit != 1) {
                                    if (lastDigit == 1) {
                                        suffix = "st"
                                    } else if (lastDigit == 2) {
                                        suffix = "nd"
                                    } else if (lastDigit == 3) {
                                        suffix = "rd"
                                    }
                                }
                                // The suffix sits between the two formatted parts, so the day
                                // format must end where the suffix belongs.
                                val text = headerDayFormat.format(first) + suffix + headerYearFormat.format(first)
                                val value = TypedValue()
                                context.theme.resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, value, true)
                                assignmentCommentsAdapterSortFilter.styleText(value.resourceId, text)
                            }
                        }
                        // Marks the header's required attribute before dateTime is set, as the
                        // comment model does for its own attributes.
                        timeHeaderBuilder.requiredSetFlags.set(0)
                        timeHeaderBuilder.dateTime = spannableStringBuilder
                        // The day's bucket is found by formatting the day start with dayKeyFormat.
                        // It must give the same key as the note's own timestamp did when the
                        // bucket was filled, otherwise bucket is null and this throws.
                        bucket!!.add(timeHeaderBuilder)
                        // The header joins its bucket's TreeSet, so its place among that day's
                        // comments is set by ItemComparator(7) and not by insertion order.
                        dayModels.addAll(bucket)
                    }
                    if (limitToRecent) {
                        // Keeps only the newest comments together with the day headers above them
                        var findHeader = true
                        // Keeps the newest recentCount comments plus one day header before them.
                        // For example, with dayModels = [H1, a, b, H2, c, d] and recentCount 2, the
                        // first pass picks H2 and the next passes pick c and then d, so rows
                        // gains H2, c, d.
                        while (recentCount > 0) {
                            // Each pass picks one model: the first pass a day header, and later
                            // passes comments counted from the end of dayModels.
                            val picked: EpoxyModel<*>
                            if (findHeader) {
                                // The list of headers is rebuilt from the current dayModels, which
                                // can shrink as later passes remove headers.
                                val headers = ArrayList<EpoxyModel<*>>()
                                for (model in dayModels) {
                                    if (model is DateHeaderModel) {
                                        headers.add(model)
                                    }
                                }
                                // Finds the last day header that still has at least recentCount
                                // models after it. With [H1, a, b, H2, c] and recentCount 2, only
                                // one model follows H2, so the scan runs past the end.
                                var index = 0
                                while (index < dayModels.size &&
                                    (dayModels[index] !is DateHeaderModel ||
                                        dayModels.size - 1 - index < recentCount ||
                                        dayModels[index] != headers[headers.size - 1])
                                ) {
                                    index++
                                }
                                // When the scan found a header it is picked. When the scan ran off
                                // the end, the header comes from the headers list instead.
                                picked = if (index < dayModels.size) {
                                    dayModels[index]
                                } else {
                                    // FormatUtils.elementFromEnd picks from the headers list with
                                    // offset 1, giving the header when no position in dayModels
                                    // qualified.
                                    androidx.compose.foundation.text.contextmenu.internal.FormatUtils.elementFromEnd(1, headers) as EpoxyModel<*>
                                }
                                // After the header pass every later pass picks comments, so only
                                // one header is taken from the scan.
                                findHeader = false
                            } else {
                                // Takes the model recentCount places from the end. A header found
                                // there is dropped from dayModels without using up the count, and the
                                // index is worked out again on the shorter list.
                                picked = dayModels[dayModels.size - Math.min(dayModels.size, recentCount)]
                                if (picked is DateHeaderModel) {
                                    dayModels.remove(picked)
                                    continue
                                }
                                // Only comments use up the count, so the loop ends after
                                // recentCount comments are picked. Because the index uses
                                // Math.min(size, recentCount), a count larger than the list picks
                                // index 0.
                                recentCount--
                            }
                            // The chosen header can already be in rows, so it is checked before
                            // adding to avoid showing it twice.
                            if (!rows.contains(picked)) {
                                rows.add(picked)
                            }
                        }
                    } else {
                        // With recentCount -1 every header and comment is added in day order with
                        // no trimming.
                        rows.addAll(dayModels)
                    }
                    // The presenter's addCommentRow receives the finished rows and the options
                    // after the comment rows are in place.
                    assignmentCommentsAdapterSortFilter.addCommentRow(rows, values)
                } else if (recentHeading) {
                    // With no comments, the empty-state message depends on the task id resolving
                    // to an SPProgressItem. Otherwise only addCommentRow runs.
                    val baseModelForId2 = ModelProvider.modelForId(assignmentCommentsAdapterSortFilter.taskId)
                    if (baseModelForId2 is SPProgressItem) {
                        val isProject = baseModelForId2.isProject
                        val messageModel = NoCommentsMessageModel()
                        // The message model's isProject ends up as the progress item's own flag,
                        // and its fixed id keeps the same row identity between updates.
                        messageModel.isProject = false
                        messageModel.id("task-detail-no-task-comments")
                        messageModel.isProject = isProject
                        rows.add(messageModel)
                        assignmentCommentsAdapterSortFilter.addCommentRow(rows, values)
                    } else {
                        assignmentCommentsAdapterSortFilter.addCommentRow(rows, values)
                    }
                }
                // The update is keyed by the presenter's commentsKey, so the adapter can tell this
                // list apart from other sections.
                val commentsKey = assignmentCommentsAdapterSortFilter.commentsKey
                val update = AdapterUpdate(commentsKey, rows)
                // The loading header goes to index 0 after completeList has already seen rows.
                if (values.isReadOnly) {
                    // The read-only header goes at index 0 of rows after the update object has
                    // been built around that list.
                    rows.add(0, StickyHeaderEpoxyModel.fromTitle(context.getString(R.string.emitter_dispatcher_from_title)))
                }
                // One update is emitted per subscription, and the no-comments path emits it too,
                // with whatever rows were added.
                emitter.onNext(update)
            }
            7 -> {
                // firstArg carries the warranties and location id, secondArg builds the rows, and
                // thirdArg holds query results for files still being transferred.
                val requestValues = firstArg as WarrantyRequestValues
                val warrantyListBuilder = secondArg as WarrantyListBuilder
                val transferItems = thirdArg as List<*>
                val warranties = requestValues.warranties
                // A null warranty list emits nothing; an empty list emits an empty row list.
                if (warranties != null) {
                    val rows = ArrayList<Any?>()
                    for ((index, warrantyItem) in warranties.withIndex()) {
                        // Numbering starts at 1. For example, the second warranty gets the title
                        // string uppercased, a space and 2.
                        val indexOrder = index + 1
                        val warranty = warrantyItem as Warranty
                        // Every row id is built from the warranty id plus a fixed suffix or
                        // prefix, so rows stay unique across warranties in one list.
                        val headerId = "header:" + warranty.id
                        val context2 = warrantyListBuilder.context
                        val string = context2.resources.getString(R.string.emitter_dispatcher_string_3)
                        val locale = Locale.ROOT
                        val title = string.uppercase(locale) + " " + indexOrder
                        val appContext = ObmeViaMobileApp.appContext
                        val wrapper = ContextThemeWrapper(appContext, R.style.EmitterDispatcherContextThemeWrapper)
                        val value = TypedValue()
                        wrapper.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute, value, true)
                        val resourceId = value.resourceId
                        val appContext1 = ObmeViaMobileApp.appContext
                        val wrapper1 = ContextThemeWrapper(appContext1, R.style.EmitterDispatcherContextThemeWrapper)
                        val value1 = TypedValue()
                        wrapper1.theme.resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, value1, true)
                        val resourceId1 = value1.resourceId
                        val fromBox = SectionTitleRow(headerId, title, resourceId, resourceId1)
                        val typeId = warranty.id + ":type"
                        // An unknown subtype gives null from fromString, and the row then shows
                        // empty text.
                        val fromString = WarrantyType.Companion.fromString(warranty.subType)
                        val typeText = fromString?.toString(context2) ?: ""
                        val access = warrantyListBuilder.buildWarrantyListItem(typeId, R.string.emitter_dispatcher_build_warranty_list_item, typeText)
                        val qr = warrantyListBuilder.buildWarrantyListItem(
                            warranty.id + ":provider",
                            R.string.emitter_dispatcher_2,
                            warranty.provider
                        )
                        // Missing start and end dates become empty strings, so their rows are
                        // still built.
                        val startRow = warrantyListBuilder.createWarrantyListItem(
                            R.string.emitter_dispatcher_3,
                            warranty.id + ":start",
                            warranty.validFrom ?: ""
                        )
                        val endRow = warrantyListBuilder.createWarrantyListItem(
                            R.string.emitter_dispatcher,
                            warranty.id + ":end",
                            warranty.validUntil ?: ""
                        )
                        val coverageId = warranty.id + ":coverage"
                        val coverage = warranty.coverage
                        // The coverage label and value are resolved through a themed context built
                        // from the same style as the other rows.
                        val themedWrapper = ContextColorResolver.themedContext(context2, R.style.EmitterDispatcherContextThemeWrapper)
                        val coverageLabel = ContextColorResolver.resolveHeader(themedWrapper, R.string.emitter_dispatcher_resolve_header, R.attr.emitter_dispatcher_label_text)
                        val coverageValue = ContextColorResolver.resolveDetail(themedWrapper, coverage)
                        // Every warranty gets these six rows in this order before any file rows.
                        val onMutation4 = mutableListOf<Any?>(
                            fromBox,
                            access,
                            qr,
                            startRow,
                            endRow,
                            LabelValueRow(coverageId, coverageLabel, coverageValue, true)
                        )
                        // The files title and file rows are added only when the warranty has
                        // attachments.
                        if (warranty.resourcesAttachments.isNotEmpty()) {
                            val contextThemeWrapper = ContextThemeWrapper(context2, R.style.EmitterDispatcherContextThemeWrapper)
                            val filesId = "files:" + warranty.id
                            val string1 = context2.resources.getString(R.string.emitter_dispatcher_string1)
                            val filesTitle = string1.uppercase(locale)
                            val value2 = TypedValue()
                            contextThemeWrapper.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_2, value2, true)
                            val resourceId2 = value2.resourceId
                            val value3 = TypedValue()
                            contextThemeWrapper.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_5, value3, true)
                            val resourceId3 = value3.resourceId
                            onMutation4.add(SectionTitleRow(filesId, filesTitle, resourceId2, resourceId3))
                            val resourcesAttachments = warranty.resourcesAttachments
                            val requestLocationId = requestValues.locationId
                            val rowBuilder = warrantyListBuilder.transformer
                            val estimates = ArrayList<TransferAttachment>()
                            // Each query row is turned into an AttachmentTransfer. A transfer
                            // missing its state, filename, last path segment, location id or
                            // target document id is skipped.
                            for (item in transferItems) {
                                val transfer = AttachmentTransfer.Companion.fromMap((item as Result).toMap())
                                val transferState = transfer.transferState ?: continue
                                val filename = transfer.filename ?: continue
                                val lastPathSegment = Uri.parse(filename).lastPathSegment ?: continue
                                val locationId = transfer.locationId ?: continue
                                val targetDocId = transfer.targetDocId ?: continue
                                val fullAttachmentId = transfer.fullAttachmentId
                                val downloadUrl = transfer.downloadUrl
                                // The !! relies on getFileExtensionFromUrl returning an empty
                                // string, not null, when it finds no extension.
                                val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(lastPathSegment)!!
                                // Retry without whitespace, which the lookup does not accept
                                val extensionFromUrl: String? = if (fileExtensionFromUrl.isEmpty()) {
                                    MimeTypeMap.getFileExtensionFromUrl(Regex("\\s").replace(lastPathSegment, ""))
                                } else {
                                    fileExtensionFromUrl
                                }
                                // A name whose extension is still unknown gets an empty MIME type,
                                // and the icon parameters are built from that empty type.
                                val mimeTypeFromExtension = MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(extensionFromUrl ?: "") ?: ""
                                val image = rowBuilder.createAttachmentParams(mimeTypeFromExtension, fullAttachmentId, downloadUrl)
                                val id = transfer.id!!
                                val attachmentId = transfer.attachmentId
                                // valueOf throws IllegalArgumentException for a stored state name
                                // that the enum lacks, and the Observable then ends in an error.
                                val state = TransferState.valueOf(transferState)
                                // Pending transfers are shown as editable, because canEditFiles is
                                // true for them.
                                estimates.add(
                                    TransferAttachment(
                                        transferState = state,
                                        iconParams = image,
                                        transferDocId = id,
                                        attachmentUuid = attachmentId,
                                        fileDisplayName = lastPathSegment,
                                        filePath = filename,
                                        mimeType = mimeTypeFromExtension,
                                        locationId = locationId,
                                        targetDocId = targetDocId,
                                        canEditFiles = true,
                                    )
                                )
                            }
                            // Each attachment is matched by uuid against the pending transfers. A
                            // match shows the pending transfer's row in place of the stored
                            // attachment.
                            val attachmentRows = (resourcesAttachments as Iterable<ResourceAttachment>).map { attachment ->
                                val fromId = AttachmentFactory.getUUIDFromId(attachment.attachmentId)
                                val firstOrNull = estimates.firstOrNull { it.attachmentUuid == fromId }
                                if (firstOrNull != null) {
                                    AttachmentRow(firstOrNull)
                                } else {
                                    // The cached path comes from the attachment title through
                                    // UriUtils.fileUri. A title that yields no path counts as not
                                    // downloaded.
                                    val path = UriUtils.fileUri(attachment.title)?.path
                                    // Links come first: a link gets UPLOADED_LINK even when a
                                    // cached path exists. Otherwise a path gives DOWNLOADED and no
                                    // path gives UPLOADED.
                                    val status = if (attachment.isLink) {
                                        TransferState.UPLOADED_LINK
                                    } else if (path != null) {
                                        TransferState.DOWNLOADED
                                    } else {
                                        TransferState.UPLOADED
                                    }
                                    // A stored attachment whose id gives no uuid throws here,
                                    // because the remote row needs one.
                                    val uuid = fromId!!
                                    val image = rowBuilder.createAttachmentParams(
                                        attachment.content_type,
                                        attachment.attachmentId,
                                        attachment.url
                                    )
                                    AttachmentRow(
                                        RemoteAttachment(
                                            transferState = status,
                                            iconParams = image,
                                            attachmentUuid = uuid,
                                            fileDisplayName = attachment.title,
                                            mimeType = attachment.content_type,
                                            baseAttachmentId = attachment.baseId,
                                            targetDocId = "",
                                            locationId = requestLocationId ?: "",
                                            cachedFilePath = path,
                                            canEditFiles = false,
                                        )
                                    )
                                }
                            }
                            // Stored file rows follow the files title in the attachments' own
                            // order.
                            onMutation4.addAll(attachmentRows)
                        }
                        rows.addAll(onMutation4)
                    }
                    // All warranties go out as one list and no completion follows, so subscribers
                    // receive a single value.
                    emitter.onNext(rows)
                }
            }
            18 -> {
                // The cost and score models arrive as Ref.ObjectRef holders, so whatever they hold
                // when this runs is what gets read.
                val costModel = firstArg as Ref.ObjectRef<*>
                val scoreModel = secondArg as Ref.ObjectRef<*>
                val dataSource = thirdArg as RatingSectionDataSource
                val header = StickyHeaderEpoxyModel.fromTitle(
                    ObmeViaMobileApp.appContext.getString(R.string.emitter_dispatcher_4)
                )
                // The header always comes first. The cost and score rows follow only when their
                // holders are non-null. For example, a null cost and a set score give [header,
                // score].
                val rows = arrayListOf<Any?>(header)
                val cost = costModel.element
                if (cost != null) {
                    rows.add(cost)
                }
                val score = scoreModel.element
                if (score != null) {
                    rows.add(score)
                }
                // The rows are keyed by the data source's rowKey.
                emitter.onNext(AdapterUpdate(dataSource.rowKey, rows))
            }
            else -> {
                // The task's tags row: the tags section (feature's TaskDetailTagsSection, which
                // ChainedMapperFunction 19 also calls) builds it from the tags and the task.
                val tags = firstArg as Collection<*>
                // Any long-form Observable kind not listed above lands here and expects a tag
                // collection and the tags section.
                val dataSource = secondArg as TagsSectionDataSource
                // A thirdArg that is not an SPProgressItem, including null, is passed on as null
                // instead of failing the cast.
                emitter.onNext(dataSource.buildRows(tags, thirdArg as? SPProgressItem))
            }
        }
    }

    /**
     * The Single entry point: the short form goes to subscribeShort, and the long form handles
     * kinds 2 through 24, with every other long-form kind taken as the rating load.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        if (isShortForm) {
            // The return keeps the long-form branches from running on a short-form emitter.
            subscribeShort(emitter)
            return
        }
        when (kind) {
            2 -> {
                val store = firstArg as LocationAssetsStore
                val locationAssetsUpdate = secondArg as LocationAssetUpdate
                val groupedAssetsMedia = thirdArg as GroupedAssetsMedia
                // The cache is updated before it is read, so the emitted assets include this
                // update.
                store.updateCache(locationAssetsUpdate, groupedAssetsMedia)
                emitter.onSuccess(store.getAllCachedAssets())
            }
            3 -> {
                val results = firstArg as List<*>
                val locationId = secondArg as String
                val table = ArrayList<LocationAssetQueryResult>()
                for (item in results) {
                    val k0Var = item as Result
                    // A row missing either revisionID or id is dropped, so the update lists only
                    // rows that carry both.
                    val revision = k0Var.getString("revisionID")
                    val id = if (revision != null) k0Var.getString("id") else null
                    val queryResult = if (revision != null && id != null) {
                        // The page index is read from the same row as the id and revision.
                        LocationAssetQueryResult(id, k0Var.getInt("pageIndex"), revision)
                    } else {
                        null
                    }
                    if (queryResult != null) {
                        table.add(queryResult)
                    }
                }
                // The location id from secondArg travels with the table, so the next step knows
                // which location the rows belong to.
                emitter.onSuccess(LocationAssetUpdate(table, locationId))
            }
            6 -> {
                val assetDataSource = firstArg as TempAssetDataSource
                val locationId = secondArg as String
                val locationAssetUpdate = thirdArg as LocationAssetUpdate
                val repository = assetDataSource.assetMediaUpdateSource
                // The local database must be open, because the !! throws when it is null.
                val localDatabase = repository.localDatabaseManager.localDatabase!!
                // The query is built against the local database with a temp-asset-data type check
                // and the location id, ordered by modifiedDate.
                val query = n.b(
                    n0_2(n.d),
                    o0.a("media"),
                    o0.a("assetDocId"),
                    o0.a("tagState"),
                )
                    .i(QuerySources.database(localDatabase))
                    .i(
                        kotlin.collections.QueryAndMapHelpers.propertyEquals("temp-asset-data", L_2.i("type"))
                            .a(L_2.i("locationID").d(K_2(locationId)))
                    )
                    .orderBy(d0_2(L_2.i("modifiedDate")))
                // execute and allResults run synchronously on the subscribing thread and read
                // every matching row at once.
                val results = query.execute().allResults()
                // The location update passes through unchanged, paired with the media that
                // AssetMediaGrouper grouped by asset id.
                emitter.onSuccess(
                    LocationAssetData(locationAssetUpdate, AssetMediaGrouper.groupMediaByAssetId(ArrayList(results)))
                )
            }
            8 -> {
                val loader = firstArg as AssetDetailsLoader
                val requestValues = secondArg as AssetDetailsRequest
                val locationId = thirdArg as String
                val assetId = requestValues.assetId
                var assetResponse: AssetResponse? = null
                try {
                    // The remote fetch blocks, and any exception from it is logged and leaves
                    // assetResponse null, which selects the local fallback below.
                    assetResponse = loader.assetApiService.getAsset(assetId).blockingGet()
                } catch (e: Exception) {
                    Timber.e(e, "Failed to get remote asset for id: $assetId")
                }
                val slimAssetLookup = loader.slimAssetQueryTransformer
                val details = if (assetResponse != null) {
                    val asset = assetResponse.asset
                    val children = LinkedHashSet<SPSlimAsset>()
                    val childAssetIds = asset.childAssetIds
                    if (childAssetIds != null) {
                        // Each remote child id is looked up in the local database under the
                        // parent's location. A child not found locally throws NullPointerException
                        // and the Single ends in an error.
                        for (childId in childAssetIds) {
                            val database = DatabaseManager.getInstance().cbDatabase
                            val childLocationId = asset.locationId!!
                            val child = slimAssetLookup.findSlimAsset(database, childId, childLocationId)!!
                            children.add(child)
                        }
                    }
                    val childList = children.toList()
                    // A remote response produces type Database with the response's warranties. The
                    // fallback produces CachedItem with no warranties.
                    AssetDetails(assetResponse.asset, AssetDetailsType.Database, assetResponse.warranties, null, childList)
                } else {
                    val databaseHolder = loader.databaseHandler
                    // When the remote call failed, the asset must exist locally, or
                    // IllegalStateException ends the Single.
                    val asset = slimAssetLookup.findSlimAsset(databaseHolder.database!!, assetId, locationId)
                        ?: throw IllegalStateException("Failed to get location asset for id: $assetId. We are in a bad state!")
                    val children = LinkedHashSet<SPSlimAsset>()
                    if (asset.isParent()) {
                        var childId: String? = asset.childId
                        // Children are followed through each asset's childId until the id is null
                        // or missing locally. For example, A pointing to B, and B to C, gives [B,
                        // C].
                        while (childId != null) {
                            val child = slimAssetLookup.findSlimAsset(databaseHolder.database!!, childId, asset.locationId!!)
                                ?: break
                            // LinkedHashSet keeps the order found and drops repeated entries.
                            children.add(child)
                            childId = child.childId
                        }
                    }
                    AssetDetails(asset, AssetDetailsType.CachedItem, emptyList<Warranty>(), null, children.toList())
                }
                emitter.onSuccess(details)
            }
            9 -> {
                val results = firstArg as List<*>
                val requestValues = thirdArg as AssetFilterParams
                val matched = ArrayList<Any?>()
                for (item in results) {
                    // Each row holds a dictionary of assets keyed by asset id. Rows without one
                    // are skipped.
                    val assets = (item as Result).getDictionary("assets") ?: continue
                    for (assetId in assets.keys) {
                        val asset = assets.getDictionary(assetId) ?: continue
                        val parentId = asset.getString("pld")
                        val subtype = asset.getString("styp")
                        // Only active assets matching the requested parent and subtypes
                        var matches = false
                        // An asset is kept only if it has a subtype, its state is "active", its
                        // parent matches any requested place id, and its subtype contains one of
                        // the requested subtypes.
                        if (subtype != null) {
                            val status = asset.getDictionary("sta")
                            if (status != null && status.getString("state") == "active") {
                                val requestedParentId = requestValues.placeId
                                // A null placeId accepts any parent, including assets with no
                                // parent id.
                                if (requestedParentId == null || parentId == requestedParentId) {
                                    val subtypes = requestValues.assetSubTypes
                                    // The match uses contains, not equality: a subtype "hvac-unit"
                                    // is kept when "hvac" is requested. A null subtype list
                                    // accepts every active asset.
                                    matches = subtypes == null ||
                                        (subtypes as Iterable<*>).any { subtype.contains(it as String) }
                                }
                            }
                        }
                        if (matches) {
                            matched.add(asset)
                        }
                    }
                }
                // The raw asset dictionaries are emitted, not model objects.
                emitter.onSuccess(matched)
            }
            13 -> {
                val context = firstArg as Context
                val sourceUri = secondArg as Uri
                val file = thirdArg as File
                run {
                    // A file that cannot be opened for writing is logged, and the run block is
                    // left, which leads to the error after it.
                    val outputStream = try {
                        FileOutputStream(file)
                    } catch (e2: FileNotFoundException) {
                        Timber.e(e2, "Could not create output stream to write at path=%s", file)
                        return@run
                    }
                    val sink = outputStream.sink().buffer()
                    // When the input cannot be opened, the sink is closed before leaving the
                    // block, so the output file handle does not stay open.
                    val inputStream = try {
                        context.contentResolver.openInputStream(sourceUri)
                    } catch (e3: FileNotFoundException) {
                        Timber.e(e3, "Could not open input stream for uri=%s", sourceUri)
                        Closeables.closeQuietly(sink)
                        return@run
                    }
                    if (inputStream != null) {
                        val source = inputStream.source()
                        val len = try {
                            // writeAll copies the whole source and returns the byte count, and
                            // flush pushes the buffered bytes to the file before the success path.
                            val written = sink.writeAll(source)
                            sink.flush()
                            written
                        } catch (e: IOException) {
                            // A failed copy closes both ends and leaves the block, which leads to
                            // FileCopyException. The partly written file stays on disk.
                            Timber.e("Copy write failed:: %s -> %s", sourceUri, file)
                            Closeables.closeQuietly(sink, source)
                            return@run
                        }
                        // The size in the log comes from the byte count that writeAll returned.
                        Timber.v(
                            "Wrote " + com.facebook.imagepipeline.nativecode.SharedHelpers.formatMegabytes(len) + " to path=" + file
                        )
                        Closeables.closeQuietly(sink, source)
                        emitter.onSuccess(file)
                        // run is inline, so this return leaves subscribe itself and skips the
                        // error below. The code after the block runs only on the failure paths.
                        return
                    }
                    // openInputStream can return null, which is handled like a failed open.
                    Timber.e("No input stream created for uri=%s", sourceUri)
                    Closeables.closeQuietly(sink)
                }
                // The error is skipped when the subscriber has already disposed.
                if (!emitter.isDisposed) {
                    emitter.onError(FileCopyException(sourceUri.toString(), file))
                }
            }
            // The icon-set metadata write is IconFactory.updateMetaData's own Single (private to
            // it); nothing builds it here.
            14 -> emitter.tryOnError(IllegalStateException("EmitterDispatcher kind 14 is IconFactory.updateMetaData's own"))
            15 -> {
                val intent = firstArg as Intent
                val dataProvider = secondArg as AssignmentDetailDataProvider
                val verificationUrl = thirdArg as String
                // Nothing is queried or emitted once the subscriber has disposed.
                if (!emitter.isDisposed) {
                    // queryIntentActivities with MATCH_DEFAULT_ONLY tells whether any activity can
                    // open the intent.
                    val queryIntentActivities = ObmeViaMobileApp.appContext
                        .packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (queryIntentActivities.isNotEmpty()) {
                        // The view verification is sent only when the intent can be opened, and it
                        // blocks until the server call completes. A failed call throws and ends
                        // the Single with an error.
                        dataProvider.service.sendViewVerification(verificationUrl).blockingAwait()
                        emitter.onSuccess(VerificationIntentResult(intent, true))
                    } else {
                        // No handler means no verification is sent, and the result carries false
                        // so the caller can react.
                        emitter.onSuccess(VerificationIntentResult(intent, false))
                    }
                }
            }
            16 -> {
                val intent = firstArg as Intent
                val dataProvider = secondArg as MelneVelDataProvider
                val verificationUrl = thirdArg as String
                // Same steps as kind 15, except the resource checker's service sends the
                // verification and there is no disposal check first.
                val queryIntentActivities = ObmeViaMobileApp.appContext
                    .packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (queryIntentActivities.isNotEmpty()) {
                    dataProvider.service.sendViewVerification(verificationUrl).blockingAwait()
                    emitter.onSuccess(VerificationIntentResult(intent, true))
                } else {
                    emitter.onSuccess(VerificationIntentResult(intent, false))
                }
            }
            17 -> {
                // BaseCameraView.processCapture receives the emitter and finishes it, so this
                // branch adds no success or error of its own.
                BaseCameraView.processCapture(
                    firstArg as BaseCameraView,
                    secondArg as String?,
                    thirdArg as String?,
                    emitter
                )
            }
            21 -> {
                val uploadUrlHandler = firstArg as UploadUrlHandler
                val transferId = secondArg as String
                val response = thirdArg as UploadUrlResponse
                // The transfer saved by short kind 22 is reloaded by id. A missing transfer throws
                // NullPointerException here.
                val transfer = uploadUrlHandler.attachmentTransferRepository.getTransfer(transferId)!!
                // copy keeps every other field and sets only attachmentId, which the saved
                // transfer lacked until now.
                val updatedTransfer = transfer.copy(attachmentId = response.attachmentId)
                uploadUrlHandler.attachmentTransferRepository.saveTransfer(updatedTransfer)
                // The response passes on unchanged, so the actual upload can use its URL.
                emitter.onSuccess(response)
            }
            // The form rating screen's summary (kind 22) has no caller and no summary class in the
            // tree.
            22 -> emitter.tryOnError(IllegalStateException("EmitterDispatcher kind 22 is not in this build"))
            // The form rating screen's initial load: DispatchingOnSubscribe 23 is the one copy.
            23 -> DispatchingOnSubscribe(
                firstArg as InitialRatingData,
                23,
                secondArg as Bundle?,
                thirdArg as RatingFormController
            ).subscribe(emitter)
            24 -> {
                val response = firstArg as PriorProjectListResponse
                val listBuilder = secondArg as PriorProjectListBuilder
                val currentProjectId = thirdArg as String
                // A response without a project list ends the Single with IllegalStateException
                // before the builder is touched.
                val projects = response.projects
                    ?: throw IllegalStateException("Response has null project list! Failed to build Prior Project List")
                // The builder keeps the response before building the items.
                listBuilder.listResponse = response
                val model = ModelProvider.modelForId(currentProjectId)
                // Only an SPProject can carry a prior selection. Any other model, or none, leaves
                // priorProjectId null.
                val project = if (model is SPProject) model else null
                var priorProjectId: String? = null
                if (project != null) {
                    val priorUserSelection = project.priorUserSelection
                    if (priorUserSelection != null) {
                        priorProjectId = priorUserSelection.projectId
                    }
                }
                val hasPriorSelection = priorProjectId != null
                val items = listBuilder.buildListItems(projects, priorProjectId, response)
                // The state always uses SelectionMode.MULTIPLE. hasPriorSelection is true only
                // when the current project already had a prior selection.
                emitter.onSuccess(
                    PriorProjectListState(
                        items,
                        SelectionMode.MULTIPLE,
                        hasPriorSelection,
                        response.projectTemplateName
                    )
                )
            }
            else -> {
                // In this branch the loader is secondArg and the item id is firstArg; thirdArg is
                // an optional saved-state Bundle.
                val loader = secondArg as RatingDataLoader
                val itemId = firstArg as String
                val model = ModelProvider.modelForId(itemId)
                // The id must resolve to an SPProgressItem. Anything else throws
                // IllegalStateException without a message.
                val item = (if (model is SPProgressItem) model else null) ?: throw IllegalStateException()
                val currentCompletionStep = item.currentCompletionStep
                if (currentCompletionStep != null) {
                    val selectionTemplateId = currentCompletionStep.selectionTemplateId
                    if (selectionTemplateId != null) {
                        // The template must exist for the id, or the !! throws.
                        val byId = SPSelectionTemplate.Companion.getById(selectionTemplateId)!!
                        val bundle = thirdArg as Bundle?
                        if (item.hasPendingCompletion()) {
                            // A pending completion must exist whenever hasPendingCompletion is
                            // true, or IllegalStateException is thrown.
                            val pendingCompletion = item.currentPendingCompletionStep?.pendingCompletion
                                ?: throw IllegalStateException()
                            // Bundle values take priority over the pending completion, so a
                            // restored screen keeps the user's unsaved choice and text.
                            val choiceId = bundle?.getString("choiceId") ?: pendingCompletion.value
                            val choice = byId.getChoice(choiceId) ?: throw IllegalStateException()
                            val completionText = bundle?.getString("completionText") ?: pendingCompletion.comment
                            // With a bundle the media list comes only from it, and is empty when
                            // missing. Without a bundle the pending completion's media is loaded
                            // with blockingGet.
                            val mediaList: List<*> = if (bundle != null) {
                                bundle.getParcelableArrayList<Parcelable>("mediaList") ?: ArrayList<Parcelable>()
                            } else {
                                loader.mediaDataBuilder.attachmentMediaDataForRating(pendingCompletion)
                                    .blockingGet()
                            }
                            val taskId = item.docId()!!
                            val costStore = loader.localTaskCostEntryDocumentStore
                            // Costs already saved locally for the task take priority over the
                            // pending completion's cost entries.
                            val entries = costStore.loadCostsForTarget(taskId)
                            val ratingStore = loader.dataSource
                            if (entries != null) {
                                val savedEntries = entries.listOfCostEntries
                                // An empty saved list is treated like no saved costs, so the
                                // pending completion's entries are parsed instead.
                                if (savedEntries.isNotEmpty()) {
                                    val totalCents = RatingDataLoader.sumCostCents(savedEntries)
                                    val ratingTaskId = item.docId()!!
                                    val media = ArrayList(mediaList)
                                    // The cost document is looked up by the key costs:0: plus the
                                    // task id, and its id is recorded with the rating data.
                                    val document = costStore.getDocument("costs:0:" + item.docId()!!)!!
                                    ratingStore.applyRatingData(
                                        TaskCompletionRatingData.Companion.forRating(
                                            ratingTaskId,
                                            choice,
                                            byId,
                                            media as ArrayList<AttachmentMediaData>,
                                            completionText,
                                            totalCents,
                                            document.id
                                        )
                                    )
                                    // The saved-cost path finishes here and skips saving the
                                    // pending completion's entries.
                                    emitter.onSuccess(item)
                                    return
                                }
                            }
                            val costEntries = pendingCompletion.costEntries
                            // The pending completion's cost entries are parsed into
                            // CompletionCostEntry values for saving and totalling.
                            val parsedEntries = loader.completionCostTransformer.toCompletionCostEntries(costEntries)
                            var savedId: String? = null
                            if (parsedEntries.isNotEmpty()) {
                                // Saving parsed entries requires the pending completion's cost
                                // sheet id, or IllegalStateException is thrown.
                                val costSheetId = pendingCompletion.costSheetId ?: throw IllegalStateException()
                                val targetId = item.docId()
                                // A task without a doc id is only logged; savedId stays null and
                                // the rating data is still applied.
                                if (targetId == null) {
                                    Timber.e("Failed to persist cost list. TaskId is null!")
                                } else {
                                    val persisterStore = loader.persistenceHandler.documentStore
                                    if (parsedEntries.isNotEmpty()) {
                                        savedId = persisterStore.saveTargetCosts(
                                            targetId,
                                            LocalTaskCostEntries(parsedEntries, costSheetId)
                                        )
                                    } else {
                                        persisterStore.deleteDocument("costs:0:$targetId")
                                    }
                                }
                            }
                            // The total is taken from the parsed entries even when nothing was
                            // saved, and savedId is null in that case.
                            ratingStore.applyRatingData(
                                TaskCompletionRatingData.Companion.forRating(
                                    item.docId()!!,
                                    choice,
                                    byId,
                                    ArrayList(mediaList as List<AttachmentMediaData>),
                                    completionText,
                                    RatingDataLoader.sumCostCents(parsedEntries),
                                    savedId
                                )
                            )
                        } else {
                            // Without a bundle the choice id and text are null, and the template's
                            // getChoice receives null.
                            val choice = byId.getChoice(bundle?.getString("choiceId"))
                            val completionText = bundle?.getString("completionText")
                            // The changes map is read but not used for plain ratings
                            if (bundle != null) {
                                bundle.getSerializable("changesMap")
                            }
                            // A missing media list becomes an empty list, so rating data always
                            // carries a list.
                            val mediaList = bundle?.getParcelableArrayList<Parcelable>("mediaList")
                                ?: ArrayList<Parcelable>()
                            val docId = item.docId()
                            val costStore = loader.localTaskCostEntryDocumentStore
                            // The cost document is found by the task's doc id, and its entries are
                            // loaded by that document's id when it exists. Otherwise the total is
                            // computed from a null list.
                            val document = costStore.getDocument("costs:0:$docId")
                            val costDocId = document?.id
                            val entries = costDocId?.let { loader.localTaskCostEntryDocumentStore.loadCostsByKey(it) }
                            val totalCents = RatingDataLoader.sumCostCents(entries?.listOfCostEntries)
                            val data = TaskCompletionRatingData.Companion.forRating(
                                itemId,
                                choice,
                                byId,
                                mediaList as ArrayList<AttachmentMediaData>,
                                completionText,
                                totalCents,
                                costDocId
                            )
                            // This path applies through loader.dataSource directly.
                            loader.dataSource.applyRatingData(data)
                        }
                        // Both rating paths emit the progress item, not the rating data.
                        emitter.onSuccess(item)
                        return
                    }
                }
                // Reached only when the item has no current completion step or the step has no
                // selection template id.
                throw IllegalStateException("SelectionTemplateId is null")
            }
        }
    }

    /**
     * Private, so only the short constructor can put the marker into thirdArg.
     */
    private companion object {
        /** Marks the short form in thirdArg. */
        val SHORT_FORM = Any()
    }
}
