/*
 * Handles each observed value according to the action code fixed at construction, first casting
 * the untyped value to the type that code expects. The codes do the following: pass list updates
 * to the result notifier; open a resource viewer or post an error snackbar; refill the adapter and
 * total the pending images; drive a download progress dialog; show the selection dialog; and, for
 * any other code, show a themed snackbar. A value of the wrong type for its code throws a
 * ClassCastException, so each observer must be attached only to the stream that matches its code.
 */
package app.melnevel

import app.assignment.state.ResourceViewIntentData
import app.task2.ListUpdate
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelMessage
import app.bindings.ActivityLifecycleHandler as FileNameUtils
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.solsano.PrideZaSelectionFragment
import app.melnevel.list.MelneVelItemType
import app.melnevel.list.RowItem

@Suppress("UNCHECKED_CAST")
class DetailObserver(private val fragment: MelneVelFragment, private val action: Int) : Observer<Any?> {
    override fun onChanged(`object`: Any?) {
        when (action) {
            0 -> {
                // The !! throws if resultNotifier is still null when an update arrives.
                fragment.resultNotifier!!.applyUpdate(`object` as ListUpdate)
            }
            1 -> {
                val eventData = `object` as ResourceViewIntentData
                // When the intent can't be handled, the activity is not started and an error
                // snackbar event goes through the view model instead.
                if (eventData.canHandleIntent) {
                    FileNameUtils.getInstance().postBiometricsScreenSkipEvent()
                    fragment.startActivity(eventData.intent)
                } else {
                    fragment.viewModel.dialogEvent.postValue(
                        SnackBarEvent(R.string.error_no_viewer, R.color.red_error, SnackDuration.SHORT, null)
                    )
                }
            }
            2 -> {
                val update = `object` as MelneVelListUpdate
                // The adapter's items are replaced wholesale, so notifyDataSetChanged is used
                // rather than item-level notifications.
                fragment.listLoaded = true
                fragment.adapter.apply {
                    items.clear()
                    items.addAll(update.newModels as List<RowItem>)
                    pendingCount = update.itemCount

                    notifyDataSetChanged()

                }
                // Sum the image counts of the rows that still expect images
                var hasImages = false
                var imageCount = 0
                // A StickyProgressItem adds its iconRes only when that is 0 or more. A LIST row
                // adds its count only when iconRes is exactly -1 and the row isn't read-only. For
                // example, a sticky row with iconRes 2 and an open list row with count 3 give 5.
                for (item in update.newModels) {
                    val count: Int
                    if (item is StickyProgressItem) {
                        val request = item.imageRequest ?: continue
                        if (request.iconRes <= -1) {
                            continue
                        }
                        count = request.iconRes
                    } else {
                        if ((item as RowItem).uiType != MelneVelItemType.LIST) {
                            continue
                        }
                        val row = item as ProgressItemRow
                        val request = row.imageRequest ?: continue
                        // A set icon means the row already has its image; read-only rows take none.
                        if (request.iconRes != -1 || row.readOnly) {
                            continue
                        }
                        count = row.count
                    }
                    imageCount += count
                    hasImages = true
                }
                // Visibility depends on hasImages, not on imageCount > 0, so a single matching row
                // whose count is 0 still shows the loading view with the text "0".
                if (hasImages) {
                    fragment.binding.text1.text = imageCount.toString()
                    fragment.setLoadingVisible(true)
                } else {
                    fragment.setLoadingVisible(false)
                }
                fragment.updateTitle()
            }

            3 -> {
                (`object` as MelneVelMessage).run {
                    // The dialog is created once per download, and its maximum is taken from the
                    // first message's endOffset. Later messages only update the progress and the
                    // text.
                    if (fragment.progressDialog == null) {
                        fragment.progressDialog = ProgressDialog(fragment.requireContext()).apply {
                            setCancelable(false)
                            setTitle(R.string.download_in_progress)
                            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                            max = endOffset
                            show()
                        }
                    }
                    fragment.progressDialog!!.progress = startOffset
                    fragment.progressDialog!!.setMessage(message)
                    // Reaching endOffset ends the download; for example, a message at 10 of 10
                    // dismisses the dialog. Clearing the field lets the next download build a
                    // fresh dialog with its own maximum.
                    if (startOffset == endOffset) {
                        fragment.progressDialog!!.dismiss()

                        fragment.progressDialog = null
                    }
                }
            }

            4 -> {
                // Only true shows the dialog. Its arguments carry the parent doc id as projectId
                // and set canCancel to false.
                if (`object` as Boolean) {
                    val projectId = fragment.parentDocId
                    val selectionFragment = PrideZaSelectionFragment()
                    val bundle = Bundle()
                    bundle.putString("projectId", projectId)
                    bundle.putBoolean("canCancel", false)
                    selectionFragment.arguments = bundle
                    selectionFragment.show(fragment.childFragmentManager, "priorSelection")
                }
            }
            else -> {
                val event = `object` as SnackBarEvent
                val snackBar = Snackbar
                        .make(fragment.binding.root, event.messageStringId, event.snackbarEventLength.duration)
                val context: Context = fragment.requireContext()
                val value: TypedValue = android.util.TypedValue()
                // The snackbar background takes the colorPrimary resolved from the fragment's
                // theme.
                context.theme.resolveAttribute(R.attr.colorPrimary, value, true)
                snackBar.setBackgroundTint(value.data)
                snackBar.show()

            }
        }
    }
}
