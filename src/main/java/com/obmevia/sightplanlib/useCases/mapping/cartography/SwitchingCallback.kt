/*
 * Routes callbacks from many unrelated listener, result and Rx emitter interfaces into one object
 * that acts on a fixed target chosen at construction. Most methods cast target to the type they
 * expect and hand it, with the callback's arguments, to a static helper on that type. Where one
 * interface serves several uses, the integer kind picks the branch. A kind or interface paired
 * with the wrong target type fails with ClassCastException when the callback fires. The Rx
 * subscribe methods fill the emitter they are given, the preference callbacks open mail,
 * diagnostics or time-zone UI, and CheckBoxGroupHost lets the change listener keep a
 * one-checked-box rule.
 */
package com.obmevia.sightplanlib.useCases.mapping.cartography

import actions.DebugCommand
import actions.DiagnosticsHandler
import app.attachment.video.DialogClickListener
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.preference.Preference
import app.session2.AppSession
import app.di2.AppSession as SessionManager
import app.filetransfer.store.UploadStatus
import app.mobileaction.MobileActionHandler
import app.settings.ModelChangeListener
import app.util.AppHelpers
import com.mapbox.mapboxsdk.style.layers.Layer
import com.obmevia.sightplanmobile.R
import okhttp3.Call as HttpCall
import okhttp3.Callback as HttpCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response as HttpResponse
import java.io.IOException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mapbox.mapboxsdk.maps.Style
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPLinkAttachment
import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModel
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.multiStores.CBLDataStore
import com.obmevia.sightplanlib.useCases.mapping.offline.OfflineMapManager
import com.obmevia.sightplanlib.util.ui.FlashSettings
import com.obmevia.sightplanlib.util.ui.DiagnosticsInfoView
import com.obmevia.sightplanmobile.authentication.domain.BuildForgotPasswordRequestBodyUseCase
import com.obmevia.sightplanmobile.authentication.domain.BuildForgotPasswordRequestBodyUseCaseImpl
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationActivityResultCallback
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationMediaCaptureController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationScanController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleValidationException
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.capture.MelneVelRatingCaptureActivity
import com.obmevia.sightplanmobile.sites.data.LocationServices
import app.media2.AppDate
import app.donotdisturb.AuthenticationNetworking
import app.donotdisturb.DoNotDisturbRepository
import app.filetransfer.FileTransferUploadEvent
import app.holder.TaggedHolder
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import kotlinx.coroutines.CompletableDeferred
import app.assignment.files2.GetViewIntentForLinkRequestValues
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.utils.FilteredDataSourceList
import ly.img.android.pesdk.ui.widgets.EditorRootView
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel
import app.network.RestApiClient
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import com.obmevia.sightplanmobile.feature.assignment.details.detail.ApiResponseEmitter as SettingsResponseCallback
import retrofit2.Call
import app.settings.DiagnosticsSettingsFragment
import app.settings.GeneralSettingsFragment
import app.settings.TimeZonePickerDialogFragment
import app.status.TwoButtonDialogParams
import app.settings.preferences.SupportSettingsFragment
import timber.log.Timber
import attachment.upload.AttachmentTransferManager
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared callback that forwards each interface call to the behaviour selected by [kind],
 * acting on [target].
 */
class SwitchingCallback(val target: Any, val kind: Int) :
    LayerBundle.LayerFunctor,
    SingleOnSubscribe<Any>,
    FlowableOnSubscribe<Any>,
    ActivityResultCallback<Any?>,
    TaskCreationActivityResultCallback,
    ImageAnalysis.Analyzer,
    ObservableOnSubscribe<Any>,
    OnCompleteListener<Any?>,
    ProgressState.OnResultSaveProgress,
    FilteredDataSourceList.Filter,
    OnApplyWindowInsetsListener,
    DataSourceListAdapter.OnItemClickListener,
    OfflineMapManager.OnDeletionComplete,
    Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener,
    CompletableOnSubscribe {

    /**
     * The target must itself implement the progress listener; each progress value is passed
     * through unchanged.
     */
    override fun onResultSaveProgress(progress: Float) {
        (target as ProgressState.OnResultSaveProgress).onResultSaveProgress(progress)
    }

    /**
     * The target AtomicBoolean is the only signal here that the offline deletion finished; nothing
     * else is notified.
     */
    override fun onDeletionComplete() {
        (target as AtomicBoolean).set(true)
    }

    /**
     * Photos picked through the task-creation result callback always go to the media capture
     * controller, whatever kind is.
     */
    override fun onActivityResult(result: List<Uri>) {
        TaskCreationMediaCaptureController.onPhotosPicked(target as TaskCreationMediaCaptureController, result)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        // kind decides which type target is cast to. A kind paired with the wrong target type
        // throws ClassCastException. Any kind other than 3 expects a
        // MelneVelRatingCaptureActivity. (Kind 9, Intercom's sheet activity result, is left out:
        // the Intercom stand-in has no such activity and nothing builds that kind.)
        when (kind) {
            // The cast to List<Uri> is unchecked at runtime because of erasure, so only the list
            // type itself is verified here.
            3 -> TaskCreationActivity.onItemsPicked(target as TaskCreationActivity, result as List<Uri>)
            else -> {
                // The result must be a non-null list: casting null to the non-null List type
                // throws.
                val list = result as List<Uri>
                val activity = target as MelneVelRatingCaptureActivity
                activity.cameraViewBinding.cameraView.onActivityResultReceived(list)
            }
        }
    }

    /**
     * Every analysed camera frame is handed to the scan controller; this method does not close the
     * ImageProxy itself.
     */
    override fun analyze(image: ImageProxy) {
        TaskCreationScanController.onImageProxyAnalyzed(target as TaskCreationScanController, image)
    }

    /**
     * Passes the clicked item along with the target panel and does nothing else.
     */
    override fun onItemClick(item: DataSourceInterface) {
        SpriteDurationToolPanel.d(target as SpriteDurationToolPanel, item)
    }

    /**
     * A null item is allowed and passed on as null; a non-null item that is not an OptionItem
     * throws on the cast.
     */
    override fun itemShouldBeInList(item: Any?): Boolean {
        return MenuToolPanel.k(target as MenuToolPanel, item as OptionItem?)
    }

    /**
     * The target Style is the one the layers are added to.
     */
    override fun withLayersDo(layers: MutableCollection<MutableList<Layer>>) {
        PlaceCartographer.addLayersToStyle(target as Style, layers)
    }

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(emitter: SingleEmitter<Any>) {
        // Kinds 1, 6 and 11 have their own branches; every other kind is taken as a link-opening
        // request.
        when (kind) {
            // Kind 1: the forgot-password request values build the request and emit it through
            // this emitter.
            1 -> BuildForgotPasswordRequestBodyUseCaseImpl.emitForgotPasswordRequest(target as BuildForgotPasswordRequestBodyUseCase.RequestValues, emitter)
            // Kind 6: the target is a Retrofit call; the type argument is unchecked, so any Call
            // passes the cast.
            6 -> LocationServices.executeSiteInvitationCall(target as Call<Any>, emitter)
            11 -> {
                // Kind 11 prepares an upload from the event's file path and mime type.
                val event = target as FileTransferUploadEvent
                val file = File(event.filePath)
                if (!file.exists()) {
                    // A missing file ends the Single with an error and no upload body is built.
                    emitter.onError(NullPointerException("File does not exist. Aborting upload"))
                } else if (!emitter.isDisposed) {
                    val mimeType = event.mimeType
                    // toMediaTypeOrNull gives null for a null or unparsable mime type, and the
                    // body is then built with no content type; the Triple still carries the raw
                    // mime type string.
                    val contentType = mimeType?.toMediaTypeOrNull()
                    val body = file.asRequestBody(contentType)
                    emitter.onSuccess(Triple(mimeType, body, file))
                }
            }
            else -> {
                // Default branch: resolves the link stored for the base attachment into a VIEW
                // intent.
                val requestValues = target as GetViewIntentForLinkRequestValues
                val attachmentId = requestValues.baseAttachmentId
                // Each !! on this path throws inside subscribe if the id, the variant or its link
                // is missing; Single.create passes an exception thrown there to the emitter as an
                // error.
                val originalVariantForBaseId = SPLinkAttachment.getOriginalVariantForBaseId(attachmentId!!)
                var linkUri = originalVariantForBaseId?.linkUri
                linkUri!!
                val scheme = linkUri.scheme
                // Links saved without a scheme are opened as plain web links
                if (scheme == null || scheme.isEmpty()) {
                    linkUri = linkUri.buildUpon().scheme("http").build()!!
                }
                // The intent carries the link, with the http scheme added if it had none.
                emitter.onSuccess(Intent("android.intent.action.VIEW", linkUri))
            }
        }
    }

    /**
     * In Flowable.create, a ScheduleValidationException thrown while saving reaches the subscriber
     * as an error.
     */
    @Throws(ScheduleValidationException::class)
    override fun subscribe(emitter: FlowableEmitter<Any>) {
        TaskCreationHandler.emitSavedPendingTask(target as TaskCreationHandler, emitter)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The returned insets are whatever the editor view's helper returns.
        return EditorRootView.a(target as EditorRootView, v, insets)
    }

    /**
     * Re-enqueues attachment transfers whose stored state is failed upload and completes once
     * every row has been examined.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        val manager = target as AttachmentTransferManager
        val results = manager.transferDataSource.queryTransfers()
        if (results == null) {
            // Without query results nothing is enqueued and the Completable ends in error.
            emitter.onError(NullPointerException("QueryEnumerator is null! Failed to recover attachments"))
        } else {
            for (row in results) {
                // The state is compared as a string against the enum constant's toString, so rows
                // in any other state are skipped.
                if (row.getString("transferState") == UploadStatus.FAILED_UPLOAD.toString()) {
                    val map = row.toMap()
                    val transfer = AttachmentTransfer.fromMap(map)
                    val targetDocId = transfer.targetDocId
                    val rowId = row.getString("id")!!
                    // The owning document is loaded by id; rows whose model is neither a
                    // completion nor a progress item are skipped without logging.
                    val model = ModelProvider.modelForId(targetDocId)
                    if (model is SPItemCompletion) {
                        val fullAttachmentId = transfer.fullAttachmentId
                        if (fullAttachmentId == null) {
                            Timber.e("Failed to recover attachment for task: " + model.docId() + ". Attachment Id is null!")
                            continue
                        }
                        // The lookup key is "type:uuid", rebuilt from the full attachment id, and
                        // is searched for in the completion's form results.
                        val formFieldId = AttachmentTransferManager.findFieldIdForAttachment(
                            AttachmentFactory.getAttachmentTypeFromId(fullAttachmentId) + ":" +
                                AttachmentFactory.getUUIDFromId(fullAttachmentId),
                            model.formResults
                        )
                        // Transfers the manager rejects are skipped without a log line.
                        if (!manager.isTransferValid(transfer)) {
                            continue
                        }
                        // If type or revision id is null, the !! throws, the Completable ends in
                        // error and later rows are not processed; transfers already enqueued stay
                        // enqueued.
                        val type = model.type!!
                        val revisionId = model.revisionId()!!
                        // Completion uploads carry the form field id and the "completion" label;
                        // rowId ties the new transfer to the stored row.
                        manager.enqueueTransfer(fullAttachmentId, transfer, type, formFieldId, "completion", revisionId, rowId)
                        continue
                    }
                    if (model is SPProgressItem) {
                        val fullAttachmentId = transfer.fullAttachmentId
                        if (fullAttachmentId == null) {
                            Timber.e("Failed to recover attachment for task: " + model.docId() + ". Attachment Id is null!")
                            continue
                        }
                        if (!manager.isTransferValid(transfer)) {
                            continue
                        }
                        val type = model.type!!
                        val revisionId = model.revisionId()!!
                        // Progress items have no form field, so null is passed with the
                        // "objective" label.
                        manager.enqueueTransfer(fullAttachmentId, transfer, type, null, "objective", revisionId, rowId)
                    }
                }
            }
            // The Completable completes even when no row matched.
            emitter.onComplete()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        // Every kind expects a CompletableDeferred. (Kind 10, Intercom's FCM token task, is left
        // out: the Intercom stand-in has no messenger service and nothing builds that kind.)
        completeDeferred(target as CompletableDeferred<Any?>, task)
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Kinds 7, 8, 18, 19, 25 and 26 have branches; any other kind registers a model-change
        // listener.
        when (kind) {
            // Kind 7 fetches summaries from the network; kind 8 emits the ones cached in the data
            // store.
            7 -> LocationServices.fetchNetworkSummaries(target as LocationServices, emitter)
            8 -> LocationServices.emitCachedSummaries(target as CBLDataStore, emitter)
            18 -> {
                // Kind 18 emits the site's navigator at most once and never completes, so the
                // stream stays open after the value.
                val location = target as SPLocation
                val placeNavigator = location.site?.placeNavigator
                if (placeNavigator != null) {
                    emitter.onNext(placeNavigator)
                } else {
                    Timber.e("No site navigator for location = $location")
                }
            }
            19 -> {
                val appSession = target as AppSession
                // Kind 19: the as? cast yields null when the id names no model or a model that is
                // not a location, and then nothing is emitted; the stream never completes here.
                val location = ModelProvider.modelForId(appSession.lastLocationId) as? SPLocation
                if (location != null) {
                    emitter.onNext(location)
                }
            }
            25 -> {
                // Kind 25 PUTs the do-not-disturb settings as JSON for the current user.
                var userId: String? = null
                val currentUser = SessionManager.getInstance().currentUser
                if (currentUser != null) {
                    userId = currentUser.docId()
                }
                val client = RestApiClient.getInstance()
                // The path is appended with no separator, so the base URL must end in a slash: a
                // base ending in "/" with user id "u1" gives ".../api/v1/dnd/users/u1".
                val builder = RestApiClient.requestBuilder(client.config.baseUrl() + "api/v1/dnd/users/" + userId)
                val json = (target as DoNotDisturbSettingsModel).toJSONString().toString()
                val body = json.toRequestBody("application/json".toMediaTypeOrNull())
                builder.method("PUT", body)
                val request = builder.build()
                val call = client.config.httpClient.newCall(request)
                // The call runs asynchronously. A successful response is emitted as true (the
                // saved flag that the fragment's consumer reads) and completes the stream; a failed
                // call or an unsuccessful status ends it with an error.
                call.enqueue(object : HttpCallback {
                    override fun onFailure(call: HttpCall, e: IOException) {
                        // tryOnError drops the error if the subscriber has already disposed
                        // instead of sending it to the global error handler.
                        emitter.tryOnError(e)
                    }

                    override fun onResponse(call: HttpCall, response: HttpResponse) {
                        // use closes the response whichever branch runs.
                        response.use {
                            if (it.isSuccessful) {
                                emitter.onNext(true)
                                emitter.onComplete()
                            } else {
                                emitter.tryOnError(IOException("Do not disturb update failed: HTTP " + it.code))
                            }
                        }
                    }
                })
            }
            26 -> {
                val networking = target as AuthenticationNetworking
                // Kind 26: the id must be set or !! throws; the response is relayed by
                // SettingsResponseCallback, which wraps this emitter.
                RestApiClient.getInstance().getDoNotDisturb(networking.id!!, SettingsResponseCallback(emitter))
            }
            else -> {
                // Default: the listener built from this emitter is kept on the repository and
                // registered for user changes; values reach the stream only through that listener.
                val repository = target as DoNotDisturbRepository
                val observer = ModelChangeListener(emitter, 1)
                repository.state = observer
                SessionManager.addUserListener(observer)
            }
        }
    }

    /**
     * Always returns true, marking the click handled whatever branch ran.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            20 -> {
                val fragment = target as SupportSettingsFragment
                // Kind 20: SENDTO with mailto data resolves only to mail apps, with the recipient
                // prefilled.
                val intent = Intent("android.intent.action.SENDTO")
                intent.data = Uri.parse("mailto:")
                intent.putExtra("android.intent.extra.EMAIL", arrayOf("help@support.example"))
                // When no app can handle the intent, a toast is shown instead of starting an
                // activity that would throw ActivityNotFoundException.
                if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                    fragment.requireContext().startActivity(intent)
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.switching_callback, Toast.LENGTH_SHORT).show()
                }
            }
            22 -> {
                val holder = target as TaggedHolder
                // The holder carries the command and the fragment; they are found by type, so
                // the slot order the fragment builds it with does not matter.
                val slots = listOf(holder.first, holder.second, holder.third)
                // first throws NoSuchElementException if no slot holds a DebugCommand; commands
                // other than the two handled below go to DiagnosticsHandler.forceDebugAction with
                // null.
                val command = slots.first { it is DebugCommand } as DebugCommand
                when (command) {
                    DebugCommand.SendDocsByDate -> {
                        val fragment = slots.first { it is DiagnosticsSettingsFragment } as DiagnosticsSettingsFragment
                        fragment.diagnosticsActions = DebugCommand.SendDocsByDate
                        // withMinimumValue on millisOfDay moves to midnight, so at 15:30 GMT on
                        // day N startOfDay is 00:00 GMT on day N-7.
                        val time = DateTime(DateTimeZone.forID("GMT")).minusDays(7)
                        val startOfDay = time.millisOfDay().withMinimumValue()
                        val format: DateFormat = SimpleDateFormat("M/dd/yy", Locale.ENGLISH)
                        // The label uses the default time zone and the format gives an unpadded
                        // month, a two-digit day and a two-digit year.
                        val weekAgo = DateTime().minusDays(7)
                        val dateText = format.format(Date(weekAgo.millis))
                        val title = fragment.getString(R.string.switching_callback_title)
                        val activity = fragment.activity!!
                        val wrapper = ContextThemeWrapper(activity, R.style.RapidCaptureClickListenerContextThemeWrapper)
                        val builder = AlertDialog.Builder(wrapper)
                        // The inflated view is stored on the fragment before setInfo is called on
                        // it.
                        fragment.diagnosticsInfoView = LayoutInflater.from(fragment.activity)
                            .inflate(R.layout.switching_callback_inflate, null) as DiagnosticsInfoView
                        // label is the date line, primaryMode the date picker and secondaryMode the
                        // info listener (both the fragment).
                        val info = FlashSettings()
                        info.label = dateText
                        info.title = title
                        info.primaryMode = fragment
                        info.secondaryMode = fragment
                        fragment.dialogHelper = info
                        // This is set on the same object already stored in dialogHelper, so
                        // setInfo below still sees it.
                        info.timestamp = startOfDay.millis
                        fragment.diagnosticsInfoView.setInfo(fragment.dialogHelper)
                        builder.setView(fragment.diagnosticsInfoView)
                        // The positive button passes the send-debug-log tag to the listener, which
                        // acts on the fragment.
                        builder.setPositiveButton(fragment.getString(R.string.switching_callback_set_positive_button), DialogClickListener(fragment, DialogClickListener.SENDDEBUGLOG_TAG))
                        builder.show()
                    }
                    // Recent documents are sent only when there is an active location; the start
                    // bound is seven days ago as an ISO string.
                    DebugCommand.SendRecentDocs -> {
                        val sessionManager = SessionManager.getInstance()
                        val currentModel = sessionManager.activeLocation
                        if (currentModel != null) {
                            MobileActionHandler.INSTANCE.performMobileInitiatedDebugAction(
                                command,
                                sessionManager.currentUser,
                                currentModel.docId(),
                                AppDate(DateTime().minusDays(7).millis).formatIso()
                            )
                        }
                    }
                    else -> DiagnosticsHandler.forceDebugAction(command, null)
                }
            }
            else -> {
                // Default: opens the time-zone picker, passing the dialog parameters and the
                // current zone label under the argument keys the picker reads.
                val fragment = target as GeneralSettingsFragment
                val dialogParams = TwoButtonDialogParams(R.string.switching_callback_two_button_dialog_params_2, null, R.string.switching_callback_two_button_dialog_params, R.string.multi_callback_handler_neutral_res_id, R.style.SwitchingCallbackTwoButtonDialogParams)
                val currentTimeZoneId = AppHelpers.getTimeZoneLabel(fragment.requireActivity())
                val dialog = TimeZonePickerDialogFragment()
                val bundle = Bundle()
                bundle.putParcelable("dialogInfo", dialogParams)
                bundle.putString("selectedTimeZoneId", currentTimeZoneId)
                dialog.arguments = bundle
                // The dialog is shown in the fragment's child manager under a fixed tag.
                dialog.show(fragment.childFragmentManager, "configurePreferredTimeZone")
            }
        }
        return true
    }

    /**
     * Returning true lets the preference store the new value; returning false rejects it. Checking
     * a box unchecks all boxes first and then accepts, so the clicked one ends up as the only
     * checked box.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val fragment = target as CheckBoxGroupHost
        // newValue must be a Boolean; null or another type throws on the cast.
        val booleanValue = newValue as Boolean
        var accepted = false
        // Once a box has been checked, unchecking is refused
        if (booleanValue || !fragment.hasSelection) {
            if (booleanValue) {
                for (checkBox in fragment.checkBoxPreferences) {
                    checkBox.isChecked = false
                }
                fragment.hasSelection = true
            }
            fragment.selected = booleanValue
            accepted = true
        }
        return accepted
    }

    /**
     * Completes the deferred with the task's outcome: its exception, a cancellation, or its
     * result (the play-services Task to coroutine bridge).
     */
    private fun completeDeferred(deferred: CompletableDeferred<Any?>, task: Task<Any?>) {
        // The exception is checked first, so a failed task completes the deferred exceptionally
        // before cancellation or a result is considered.
        val exception = task.exception
        when {
            exception != null -> deferred.completeExceptionally(exception)
            task.isCanceled -> deferred.cancel()
            else -> deferred.complete(task.result)
        }
    }
}

/**
 * A settings screen holding a group of check boxes of which at most one may be checked; the
 * preference change listener above keeps that rule for it.
 */
interface CheckBoxGroupHost {
    /** Set once a box has been checked; unchecking is refused from then on. */
    var hasSelection: Boolean
    /**
     * Every box in this list is unchecked before a newly checked box is accepted.
     */
    val checkBoxPreferences: List<androidx.preference.CheckBoxPreference>
    /** The last accepted value. */
    var selected: Boolean
}
