/*
 * Runs one of several unrelated follow-up steps as an RxJava Action, picking the step from the
 * integer op given at construction and casting the two stored arguments to whatever types that
 * step expects. The caller must pair each op with matching argument types, because a mismatch only
 * shows up as a cast failure when run() executes. The steps cover reconciling an asset's photo
 * attachments after a save, persisting sync credentials from a response, choosing an image or
 * audio attachment before a database batch, delegating to authentication use cases, posting UI
 * success events, and writing biometrics preferences. The steps share no state; each reads only
 * the first and second values it was built with.
 */
package app.asset

import app.assignment.files2.DeleteLocalFileInteractor
import app.assignment.files2.DeleteLocalFileRequest
import app.assignment.files2.DeleteRemoteFileInteractor
import app.assignment.ui.TaskInfoRowsController
import app.biometrics.ToggleState
import app.biometrics.state.BiometricsStateSuccess
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.dispatch.DispatchRunnable
import app.media2.AttachmentStorage
import app.media2.MediaCache
import app.mediapreview.PreviewRepository
import app.models.RemoteUrlPhotos
import app.network2.ResponseParser
import app.session.SessionViewModel
import app.settings.BiometricsSettingsViewModel
import app.melridex.MelriDexPersister
import app.melridex.MelriDexRequestValues
import app.text.StringUtils
import asset.media.AttachmentDeleteRequestData
import biometrics.usecase.BiometricsEnabledRequestValues
import biometrics.usecase.UpdateUserBiometricsStateUseCaseImpl
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.attachment.AttachmentVariant
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.authentication.data.SessionHeartbeatEvents
import com.obmevia.sightplanmobile.authentication.domain.ForceUserReAuthUseCase
import com.obmevia.sightplanmobile.authentication.domain.ForceUserReAuthUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.InvalidAuthenticationResponseException
import com.obmevia.sightplanmobile.authentication.domain.PersistAuthenticationResponseUseCase
import com.obmevia.sightplanmobile.authentication.domain.PersistAuthenticationResponseUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.ValidateAuthenticationResponseUseCase
import com.obmevia.sightplanmobile.authentication.domain.ValidateAuthenticationResponseUseCaseImpl
import com.obmevia.sightplanmobile.biometrics.data.SharedPreferencesSaveException
import io.reactivex.rxjava3.functions.Action
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * second is declared nullable, but every branch casts it to a non-null type, so passing null fails
 * as soon as run() reaches that cast.
 */
internal class DispatchAction(private val op: Int, private val first: Any, private val second: Any?) : Action {

    @Throws(InvalidAuthenticationResponseException::class, SharedPreferencesSaveException::class)
    override fun run() {
        when (op) {
            0 -> {
                // The asset form's media after a save: its loaded photos against the ones now
                // attached (AssetFormViewModel: noPhotos / photos).
                var viewModel = this@DispatchAction.first as AssetFormViewModel
                var asset = this@DispatchAction.second as SPFullAsset
                var deps = viewModel.mediaUpdateHandler
                var previousSet = viewModel.noPhotos
                var newSet = viewModel.photos
                var idsToDelete = mutableListOf<AttachmentDeleteRequestData>()
                var i = 0
                // The size is read once before the loop, and i serves both as the list index and
                // as the index into asset.attachmentsMeta below.
                val size = previousSet.size
                // Remote attachments that no longer appear in the new list are deleted
                while (i < size) {
                    var previousSetItem = previousSet.get(i).photo
                    if (previousSetItem.state == AttachmentState.REMOTE_URL) {
                        var matchFound = false
                        for (newData in newSet) {
                            var newSetItem = newData.photo
                            var same = false
                            // An old and a new entry count as the same only if both are REMOTE_URL
                            // and equal under RemoteUrlPhotos equality, so a pending new photo
                            // never keeps an old remote one alive.
                            if (newSetItem.state == AttachmentState.REMOTE_URL &&
                                previousSetItem.state == AttachmentState.REMOTE_URL) {
                                    val remoteUrlOld = previousSetItem as RemoteUrlPhotos
                                    val remoteUrlNew = newSetItem as RemoteUrlPhotos
                                    same = remoteUrlOld == remoteUrlNew
                            }
                            if (!same) continue
                            matchFound = true
                            break
                        }
                        if (!matchFound) {
                            // The attachment id is read from the metadata at the same position i,
                            // so attachmentsMeta must stay aligned with noPhotos. For example, if
                            // old item 1 is remote and absent from photos,
                            // attachmentsMeta[1]["attachmentId"] is used. A missing or non-String
                            // id skips that deletion silently.
                            val attachmentIdValue = asset.attachmentsMeta?.get(i)?.get("attachmentId")
                            val attachmentId: String? = if (attachmentIdValue is String) attachmentIdValue else null
                            if (attachmentId != null) {
                                idsToDelete.add(AttachmentDeleteRequestData(docId = asset.id!!, attachmentId = attachmentId))
                            }
                        }
                    }
                    i++
                }
                // Deletions run one at a time with blockingAwait, so run() blocks its thread. A
                // failed delete propagates out of run() and stops the caching and uploads that
                // follow.
                for (request in idsToDelete) {
                    deps.attachmentApiService.deleteFileAttachment(request.docId, request.attachmentId).blockingAwait()
                }
                // Each pending photo is registered with AttachmentStorage and cached under the
                // FULL and THUMBNAIL keys built from its attachmentUuid. This happens before any
                // upload is queued, and it also happens when the upload is later skipped for
                // missing ids.
                for (files in newSet) {
                    var attachment = files.photo
                    if (attachment is PendingAttachmentPhotos) {
                        AttachmentStorage.instance.addAttachment(attachment.fullQualityPath!!)
                        val fullQualityCacheKey =
                            ResponseParser.attachmentKey(files.attachmentUuid, AttachmentVariant.FULL)
                        val thumbnailCacheKey = ResponseParser.attachmentKey(files.attachmentUuid, AttachmentVariant.THUMBNAIL)
                        val fullQualityPath = attachment.fullQualityPath!!
                        MediaCache.addFile(fullQualityCacheKey, fullQualityPath, false)
                        val thumbnailQualityPath: String = attachment.thumbnailQualityPath!!
                        MediaCache.addFile(thumbnailCacheKey, thumbnailQualityPath, false)
                    }
                }

                var attachmentUploadManager = deps.attachmentUploadManager
                var docId = asset.id
                var locationId = asset.locationId

                // Without both docId and locationId, nothing is enqueued and only a non-fatal
                // error is logged, but the deletions and caching above have already taken effect.
                if (docId == null || locationId == null)
                {
                    var errorToLog = IllegalStateException(
                        StringUtils.concat4("Missing required info to upload attachments! Failing out of attachment upload! Failing out of attachment upload! docId=", docId, ", locationId=", locationId)
                    )
                    SPNonFatalExceptionLogger.logException(errorToLog)
                }
                else
                {
                    val uploader = attachmentUploadManager.repository
                    for (media in newSet) {
                        val photo = media.photo
                        // Only PENDING items are queued. The purpose string sent with each one is
                        // "serial" for partner photos and "photo" otherwise.
                        if (photo.state == AttachmentState.PENDING) {
                            // Partner photos are uploaded with the "serial" purpose
                            if (media.isPartnerPhoto == true) {
                                uploader.enqueuePendingPhoto(photo as PendingAttachmentPhotos, media.attachmentUuid, "serial", docId, locationId)
                                continue
                            }
                            uploader.enqueuePendingPhoto(photo as PendingAttachmentPhotos, media.attachmentUuid, "photo", docId, locationId)
                        }
                    }
                }

                return
            }
            1 -> {
                val requestValues = this@DispatchAction.first as MelriDexRequestValues
                val persister = this@DispatchAction.second as MelriDexPersister
                val response = requestValues.response

                val baseUrl = response.apiBase
                val syncSession = response.syncSession
                val syncParams = response.sync
                val syncSessionChanged = response.syncSessionChanged

                // The stored REST base URL is replaced only when the response carries non-blank
                // text. Otherwise the previous URL stays in use.
                if (com.facebook.imageutils.UiHelpers.hasText(baseUrl)) {
                    persister.okHttpClientWrapper.restApiUrl = baseUrl!!
                } else {
                    Timber.w("No baseApi to set, will not persist updated base url")
                }

                val restartSyncSessionUseCase = persister.restartSyncSessionUseCase
                val bus = persister.eventBus
                val credsAccess = persister.userCredentialsRepository
                // The response selects one of two credential shapes: legacy user/password when
                // there is no syncSession, or a cookie session. Whichever is saved clears the
                // fields of the other.
                if (syncSession == null) {
                    // The legacy path needs sync params and either flag set. For example,
                    // syncSession null, syncSessionChanged false and modified true still persists
                    // the user and password, while both flags false returns with nothing changed.
                    if (syncParams == null || (syncSessionChanged != true && response.modified != true)) {
                        return
                    }

                    val syncUser = syncParams.syncUser
                    if (syncUser != null) {
                        // A sync user without a password throws before anything is saved, and sync
                        // params without a user throw below.
                        val password = syncParams.syncPassword ?: throw IllegalStateException("Sync Password is null!")
                        val currentCredentials = credsAccess.loadCredentials()
                        credsAccess.saveCredentials(
                            currentCredentials.copy(syncSessionId = null, syncCookieName = null, syncUser = syncUser, syncPass = password)
                        )
                        Timber.v("Persisted sync credentials - legacy")
                        // The legacy path stops the heartbeat, while the session path starts it.
                        // Both then restart the sync session and block until that completes.
                        bus.post(SessionHeartbeatEvents.StopHeartbeatEvent)
                        restartSyncSessionUseCase.invoke().blockingAwait()
                        return
                    }
                    throw IllegalStateException("Sync User is null!")
                }

                // Once a syncSession is present, only syncSessionChanged triggers a save, and
                // modified alone is ignored.
                if (syncSessionChanged != true) {
                    return
                }

                // A missing cookie name or id throws before the stored credentials are touched.
                val cookieName = syncSession.cookie ?: throw IllegalStateException("Sync Session cookie name is null!")
                val cookieValue = syncSession.id ?: throw IllegalStateException("Sync Session id is null!")
                val currentCredentials = credsAccess.loadCredentials()
                credsAccess.saveCredentials(
                    currentCredentials.copy(syncSessionId = cookieValue, syncCookieName = cookieName, syncUser = null, syncPass = null)
                )
                Timber.v("Persisted sync credentials - new")
                bus.post(SessionHeartbeatEvents.StartHeartbeatEvent)
                restartSyncSessionUseCase.invoke().blockingAwait()
                return
            }
            2 -> {
                val repository = this@DispatchAction.first as PreviewRepository
                val handler = repository.deleteHandler
                // The id must resolve to an SPProgressItem, or the cast fails.
                val model = ModelProvider.modelForId(this@DispatchAction.second as String) as SPProgressItem
                val attachmentsByUuid = model.objectiveAttachmentBlocksGroupedByUuid()

                var imageUuid: String? = null
                // This picks the first uuid whose group holds exactly one block, of type "image"
                // at displayIndex 0. If several qualify, the key iteration order of the grouped
                // map decides which one wins.
                for (uuid in attachmentsByUuid.keys) {
                    val blocks = attachmentsByUuid[uuid]
                    if (blocks?.size == 1) {
                        val block = blocks[0]
                        if (block?.discreteType == "image" && block.displayIndex == 0) {
                            imageUuid = uuid
                            break
                        }
                    }
                }

                var audioUuid: String? = null
                // An audio uuid is chosen only when no image qualified. imageUuid itself is not
                // passed on, so a qualifying image simply leaves audioUuid null.
                for (uuid in attachmentsByUuid.keys) {
                    val blocks = attachmentsByUuid[uuid]
                    if (blocks?.size == 1) {
                        val block = blocks[0]
                        if (block?.discreteType == "audio" && block.displayIndex == 0 && imageUuid == null) {
                            audioUuid = uuid
                            break
                        }
                    }
                }

                // The grouped blocks, the chosen audio uuid, the model and the handler go to
                // DispatchRunnable, which the handler's database runs as a single batch.
                val dispatchRunnable = DispatchRunnable(attachmentsByUuid, audioUuid, model, handler)
                handler.database.runBatch(dispatchRunnable)
                return
            }
            // Ops 3 to 5 each pass second straight to one authentication use case method, and any
            // exception it throws leaves run() unchanged.
            3 -> {
                ((this@DispatchAction.first as ForceUserReAuthUseCaseImpl).clearSessionAndReAuth(this@DispatchAction.second as ForceUserReAuthUseCase.RequestValues))
            }
            4 -> {
                ((this@DispatchAction.first as PersistAuthenticationResponseUseCaseImpl).persistResponse(this@DispatchAction.second as PersistAuthenticationResponseUseCase.RequestValues))
            }
            5 -> {
                ((this@DispatchAction.first as ValidateAuthenticationResponseUseCaseImpl).validateResponse(this@DispatchAction.second as ValidateAuthenticationResponseUseCase.RequestValues))
            }
            6 -> {
                val controller = this@DispatchAction.first as TaskInfoRowsController
                val task = this@DispatchAction.second as SPProgressItem
                Timber.d("Successfully removed Resident Chargeback from task with id: %s", task.docId())
                val bus = EventBus.getDefault()
                val context = controller.context
                // The success colour attribute is resolved through the current theme with
                // references followed, and its resourceId becomes the snackbar's colour argument.
                var typedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                context.getTheme()
                    .resolveAttribute(R.attr.color_success, typedValue, true)
                // The snackbar is posted on the default EventBus, so it reaches only subscribers
                // registered there.
                bus.post(
                    SnackBarEvent(
                        R.string.control_point_palatable_message,
                        typedValue.resourceId,
                        SnackDuration.SHORT,
                        null
                    )
                )
                return
            }
            7 -> {
                val useCase = this@DispatchAction.first as UpdateUserBiometricsStateUseCaseImpl
                val requestValues = this@DispatchAction.second as BiometricsEnabledRequestValues
                val biometricsEnabled = requestValues.biometricsEnabled
                val newState =
                    if (biometricsEnabled) ToggleState.ENABLED else ToggleState.DISABLED
                val biometricsDataSource = useCase.dataSource
                val userId = requestValues.userId
                // The per-user ToggleState is stored under the userId key with a synchronous
                // commit. If the commit reports failure, the exception stops the global boolean
                // below from being written.
                if (!biometricsDataSource.preferences.edit().putString(userId, newState.serializedValue).commit()) {
                    throw SharedPreferencesSaveException("Failed to update UserBiometricState: $newState for $userId")
                }
                // The app-wide biometrics flag mirrors the choice of the user just updated. It is
                // written only after the per-user value was committed.
                useCase.defaultSharedPreferences.edit()
                    .putBoolean(useCase.context.getString(R.string.pref_biometrics_state_key), biometricsEnabled).commit()
                return
            }
            8 -> {
                val interactor = this@DispatchAction.first as DeleteLocalFileInteractor
                // The request must carry an attachmentTransferId, since a null id throws before
                // the repository is called.
                interactor.attachmentTransferRepository.deleteTransferDoc((this@DispatchAction.second as DeleteLocalFileRequest).attachmentTransferId!!)
                return
            }
            9 -> {
                var interactor = this@DispatchAction.first as DeleteRemoteFileInteractor
                // Op 9 does the same with the transfer's own id, which must also be non-null.
                interactor.attachmentTransferRepository.deleteTransferDoc((this@DispatchAction.second as AttachmentTransfer).id!!)
                return
            }
            10 -> {
                val requestValues = this@DispatchAction.first as BiometricsEnabledRequestValues
                val biometricsEnabled = requestValues.biometricsEnabled
                // Ops 10 and the fallback both log the new state. Op 10 then posts a
                // BiometricsStateSuccess event to the session view model, while the fallback posts
                // a ToggleState to the settings screen.
                Timber.v("Successfully updated biometrics state to $biometricsEnabled for user " + requestValues.userId)
                (this@DispatchAction.second as SessionViewModel).sessionEvents.postValue(BiometricsStateSuccess(biometricsEnabled))
                return
            }
            else -> {
                // Any op outside 0 to 10, including negative values, lands here and expects
                // BiometricsEnabledRequestValues and a BiometricsSettingsViewModel.
                val requestValues = this@DispatchAction.first as BiometricsEnabledRequestValues
                val biometricsEnabled: Boolean = requestValues.biometricsEnabled
                Timber.v("Successfully updated biometrics state to $biometricsEnabled for user " + requestValues.userId)
                (this@DispatchAction.second as BiometricsSettingsViewModel).pendingState.postValue(if (biometricsEnabled) ToggleState.ENABLED else ToggleState.DISABLED)
                return
            }
        }
    }
}
