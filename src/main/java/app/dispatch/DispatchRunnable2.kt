package app.dispatch

import android.content.Context
import android.view.View
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.SessionConfig
import androidx.camera.video.VideoCapture
import androidx.camera.video.internal.AudioSource
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.room.QueryInterceptorDatabase
import androidx.work.WorkRequest
import androidx.work.impl.Processor
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.WorkerWrapper
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.crashlytics.internal.common.Utils
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.useCases.mapping.displayNodes.PlaceDisplayNode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.EditResultCallback
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionView
import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.MoreActionDialogFragment
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import app.taskfilter.SubFilterScreen
import app.serialization.CallHolder
import app.task3.ProgressItemHelper
import app.task3.TaskReopener
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one action chosen by opcode. target, arg1 and arg2 are cast to the types that opcode
 * expects, so a wrong pairing fails with ClassCastException only when run, not when built.
 */
class DispatchRunnable2(
    val target: Any?,
    val opcode: Int,
    val arg1: Any?,
    val arg2: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val fragment = target as BaseFilterFragment<*, *>
                val screenType = arg2 as SubFilterScreenType
                // The event is dropped with a verbose log when the fragment is detached or no
                // adapter was given.
                if (!fragment.fragmentIsDetached()) {
                    val adapter = arg1 as FilterAdapter?
                    if (adapter != null) {
                        val isAssignee = screenType == SubFilterScreen.Assignee
                        val adapterStack = fragment.adapterStack
                        // Read before anything is pushed, so the saved layout state is attached to
                        // the adapter being covered, not the new one.
                        val current = adapterStack.peek()
                        val recyclerViewStack = fragment.recyclerViewStack
                        val layoutManager = recyclerViewStack.peek().layoutManager
                        // Remember the scroll state of the list being covered
                        current.layoutState = layoutManager?.onSaveInstanceState()
                        val topView = recyclerViewStack.peek()
                        // Alternate between the two recycler views
                        if (topView === fragment.secondRecyclerView) {
                            recyclerViewStack.push(fragment.firstRecyclerView)
                        } else {
                            recyclerViewStack.push(fragment.secondRecyclerView)
                        }
                        recyclerViewStack.peek().swapAdapter(adapter, false)
                        adapter.itemDecoration?.let { recyclerViewStack.peek().addItemDecoration(it) }
                        // Peeked before the push below, so this is still the outgoing adapter.
                        // Swapping these two steps would chain the new adapter to itself.
                        val previous = adapterStack.peek()
                        val popAction = adapter.popAction
                        // The adapter's own pop action is wrapped together with the previous
                        // adapter so that popping can return to it.
                        adapter.popAction = ChainedRunnable(popAction, previous, 0)
                        adapterStack.push(adapter)
                        val listener = LayoutDispatchListener(fragment, 0)
                        // pushNewView is deferred until the swapped view has laid out. The
                        // listener removes itself on its first call.
                        recyclerViewStack.peek().viewTreeObserver.addOnGlobalLayoutListener(listener)
                        if (isAssignee) {
                            // Only the assignee screen gets an item animator.
                            recyclerViewStack.peek().itemAnimator = DefaultItemAnimator()
                        }
                        return
                    }
                }
                Timber.v("Dropping event; ui is detached")
            }
            1 -> {
                val fragment = target as MoreActionDialogFragment
                val progressItem = arg1 as SPProgressItem
                val listener = fragment.listener
                val user = arg2 as SPUser?
                listener.onUserItemAction(user!!, progressItem)
            }
            // Opcodes 2 to 18 pass the three values, in order and only cast, to the named method.
            2 -> VideoCapture.b(
                target as AtomicBoolean?,
                arg1 as SessionConfig.Builder?,
                arg2 as CameraCaptureCallback?
            )
            3 -> AudioSource.b(
                target as AudioSource?,
                arg1 as Executor?,
                arg2 as AudioSource.AudioSourceCallback?
            )
            4 -> Util.c(
                target as ListenableFuture<Any?>?,
                arg1 as SettableFuture<Any?>?,
                arg2 as AsyncFunction<Any?, Any?>?
            )
            5 -> Util.a(
                target as SettableFuture<Any?>?,
                arg1 as Runnable?,
                arg2
            )
            6 -> AudioRendererEventListener.EventDispatcher.h(
                target as AudioRendererEventListener.EventDispatcher?,
                arg1 as Format?,
                arg2 as DecoderReuseEvaluation?
            )
            7 -> DrmSessionEventListener.EventDispatcher.e(
                target as DrmSessionEventListener.EventDispatcher?,
                arg1 as DrmSessionEventListener?,
                arg2 as Exception?
            )
            8 -> BasePreloadManager.c(
                target as BasePreloadManager<*, *>?,
                arg1 as PreloadException?,
                arg2 as MediaSource?
            )
            9 -> QueryInterceptorDatabase.j(
                target as QueryInterceptorDatabase?,
                arg1 as String?,
                arg2 as Array<Any?>?
            )
            10 -> QueryInterceptorDatabase.c(
                target as QueryInterceptorDatabase?,
                arg1 as String?,
                arg2 as ArrayList<Any?>?
            )
            11 -> Processor.c(
                target as Processor?,
                arg1 as ListenableFuture<Any?>?,
                arg2 as WorkerWrapper?
            )
            12 -> WorkerUpdater.b(
                target as androidx.work.impl.utils.futures.SettableFuture<Any?>?,
                arg1 as WorkManagerImpl?,
                arg2 as WorkRequest?
            )
            13 -> Utils.e(
                target as Callable<Any?>?,
                arg1 as Executor?,
                arg2 as TaskCompletionSource<Any?>?
            )
            14 -> SPProgressItem.applyTaskUrgencyToggle(
                target as SPProgressItem?,
                arg1 as SPUser?,
                arg2 as SPLocation?
            )
            15 -> TaskEditHelper.handlePendingAppointment(
                target as TaskEditHelper?,
                arg1 as EditResultCallback?,
                arg2 as PendingAppointmentPreference?
            )
            16 -> TaskEditHelper.saveEdits(
                target as TaskEditHelper?,
                arg1 as MutableMap<Any?, Any?>?,
                arg2 as EditResultCallback?
            )
            17 -> PlaceSelectionView.drawSelectedNodes(
                target as PlaceSelectionView?,
                arg1 as PlaceDisplayNode?,
                arg2 as PlaceDisplayNode?
            )
            18 -> AbstractToolPanel.c(
                target as AbstractToolPanel?,
                arg1 as View?,
                arg2 as Context?
            )
            19 -> {
                target as TaskReopener
                val completionAttachmentIds = arg1 as List<Any?>
                val progressItem = arg2 as SPProgressItem
                // Attachments are deleted and the item reset first, so save persists the reset
                // state.
                ProgressItemHelper.deleteAttachments(completionAttachmentIds)
                ProgressItemHelper.resetProgressItem(progressItem)
                progressItem.save()
            }
            20 -> {
                val call = (target as CallHolder).call as retrofit2.k<Any?>
                // A call canceled before delivery is reported through onFailure with
                // IOException("Canceled"), and the response is never handed over.
                val canceled = call.b.isCanceled
                val callback = arg1 as Callback<Any?>
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, arg2 as Response<Any?>)
                }
            }
            else -> {
                // Every opcode above 20 is treated as a failed call. arg2 must be the Throwable
                // passed to onFailure.
                val call = (target as CallHolder).call as retrofit2.k<Any?>
                val error = arg2 as Throwable
                (arg1 as Callback<Any?>).onFailure(call, error)
            }
        }
    }
}
