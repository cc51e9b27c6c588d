/*
 * Handles two result streams picked by kind, with payload cast to the receiver each one needs.
 * Kind 0 takes a sync flag response for a SiteChooserView. A modified response with result 200 is
 * persisted, the tracked changed flags are cleared and re-emitted, and sign-out follows when flag
 * is set. Any other response hides the overlay and shows an error snackbar. Other kinds take a
 * connection Boolean for a TaskResourcePresenter and update its view model.
 */
package site.chooser

import app.assignment.state.ConnectionState
import app.melridex.MelriDexRequestValues
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskResourcePresenter
import com.obmevia.sightplanmobile.sites.SiteChooserView
import com.obmevia.sightplanmobile.sites.data.UpdatedMelriDexResponse
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class SyncStateConsumer(val kind: Int, val payload: Any, val flag: Boolean) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                var error = false
                (t as UpdatedMelriDexResponse)  // Cast the response to the proper type
                    .run {
                        Timber.d("Sync flag response received || $this")
                        payload as SiteChooserView
                        // A null or non-200 result, or modified not true, counts as an error. For
                        // example, modified true with result 500 goes to the snackbar branch.
                        if (modified == true && result != null && result == 200) {
                            Timber.v("Saving updated sync flags response $this")
                            MelriDexRequestValues(this)
                                .run {
                                    // blockingAwait holds the calling thread until the
                                    // io-scheduled write completes and rethrows any error. So the
                                    // flags are cleared only after the save succeeds.
                                    payload.persistMelriDexResponseUseCase.persist(this)
                                        .subscribeOn(Schedulers.io())
                                        .blockingAwait()
                                }
                                .also {
                                    val tracker = payload.syncFlagTracker
                                    val changedFlags = tracker.items as LinkedHashMap<*, *>
                                    changedFlags.clear()
                                    tracker.itemsSubject.onNext(changedFlags)
                                }
                                .let {
                                    if (flag) {
                                        payload.onSyncChangeRequiresSignOut(this)
                                    }
                                }
                        } else
                            error = true
                    }

                payload as SiteChooserView
                // On success, the overlay stays up when flag is true.
                when (error) {
                    true -> {
                        payload.animateBlockActionsOverlay(false)
                        payload.showSnackbar(R.string.site_chooser_task_show_snackbar)
                    }

                    else -> if (!flag) payload.animateBlockActionsOverlay(false)
                }
            }
            else -> {
                payload as TaskResourcePresenter
                val connectionState = if (t as Boolean) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
                payload.resourceViewModel.connectionState = connectionState
                if (payload.resourceViewModel.connectionState == ConnectionState.CONNECTED) {
                    payload.resourceViewModel.canOpen = false
                    // Example: true with flag false starts checkForResources and returns without
                    // emitting. False stores DISCONNECTED, leaves canOpen unchanged, and emits a
                    // copy.
                    if (!flag) {
                        payload.checkForResources(payload.taskId, flag, true)
                        return
                    }
                }
                payload.stateSubject.onNext(payload.resourceViewModel.copy())
            }
        }
    }


}
