/*
 * Runs one deferred UI or housekeeping action chosen by an integer kind, so a single Runnable
 * class can be posted or scheduled for many owners. Each branch casts target to the type that its
 * kind expects, so a mismatched target and kind throws ClassCastException. Any kind without its
 * own branch, including the kinds not kept, falls to the else branch and is treated as a
 * SubcategoryFilterAdapter. The filter kinds share one pattern: they decide whether every option
 * is selected and set the right menu item's state and listener to match.
 */
package app.query

import app.buildinfo.BaseWorker
import app.filtering.ScreenStateA as AllSelectedState
import app.filtering.ScreenStateF as PartiallySelectedState
import app.log.PageStateBus
import app.media2.Throttler
import com.obmevia.sightplanmobile.R
import taskfilter2.AppointmentPreferenceCategory
import taskfilter2.ResidentRatingSection
import taskfilter2.StatusFilterSection
import taskfilter2.SubcategoryFilterAdapter
import taskfilter2.TaskFilterReporterSection
import taskfilter2.TaskStatusFilterAdapter
import taskfilter2.ViewModeCategory
import app.tasklist.TaskListContainerFragment
import app.tasklist.TaskListFragment
import app.ui.ringimage.RingBitmapDrawable
import app.webview.WebBridge
import pagecontroller.BaseListFragment
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.AudioPlayerView
import com.obmevia.sightplanlib.util.ui.CameraPreviewView
import com.obmevia.sightplanlib.util.ui.DiagnosticsInfoView
import com.obmevia.sightplanlib.util.ui.ExpandedListView
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanlib.util.ui.ViewAnimatorUpdateListener
import com.obmevia.sightplanmobile.activities.CallOutPinNumberActivity
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.fragments.CommentsView
import com.obmevia.sightplanmobile.packages.receive_package.search_resident.SearchResidentView
import com.obmevia.sightplanlib.model.misc.SPDeployment
import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import timber.log.Timber
import java.util.ArrayList
import java.util.Locale
import java.util.logging.Level
import com.facebook.drawee.components.DeferredReleaser

/**
 * Runnable whose action on [target] is selected by [caseId]. Kinds 2, 7, 16 and 19 (library
 * lambdas merged here: a stop flag, sticky-header elevation, zoom fling, OkHttp's task runner)
 * are not kept: no project code builds them and their libraries run their own.
 */
class DeferredActionRunnable(
    val target: Any,
    val caseId: Int
) : Runnable {
    override fun run() {
        when (caseId) {
            // Kind 0 records the online URL before loading it, so networkWentOnline can later tell
            // it apart from the offline page. A null URL loads nothing.
            0 -> {
                val self = target as BaseWebViewFragment
                self.url = self.getOnlineUrl()
                self.url?.let { self.webView.loadUrl(it) }
            }
            // Kind 1 detaches and reattaches the adapter to rebind the list. If a first load had
            // finished, it resets the flag, removes the empty view only if that view is still a
            // child of the container, and shows the loading state.
            1 -> {
                val listFragment = target as BaseListFragment<*>
                listFragment.detachAdapter()
                listFragment.attachAdapter()
                if (listFragment.initialLoadDone) {
                    listFragment.initialLoadDone = false
                    listFragment.emptyView?.apply {
                        if (listFragment.container.indexOfChild(this) != -1) {
                            listFragment.container.removeView(listFragment.emptyView)
                        }
                    }
                    listFragment.setLoadingState(true)
                }
            }
            // Kind 3 builds a javascript: URL that calls setHeaderInfo on the page's window object
            // with four device header values, each placed inside single quotes.
            3 -> {
                val bridge = target as WebBridge
                bridge.webView.apply {
                    val locale = Locale.ENGLISH
                    val osInfo = Device.osInfoString()
                    val deploymentId = SPDeployment.appDeploymentId
                    val vendorId = Device.getUUID().toString()
                    val hardwareHeader = Device.spHardwareHeaderString()
                    loadUrl("javascript:" + ("(function() {window.ObmeViaWindowObject.setHeaderInfo({'x-sposinfo' : '" + osInfo + "','x-spdeployid' : '" + deploymentId + "','x-spvendorid' : '" + vendorId + "','x-sphardware' : '" + hardwareHeader + "'})})();"))
                }
            }
            4 -> {
                val fragment = target as TaskListFragment
                fragment.stickyDecoration.apply {
                    // Both the cached header views and the header bounds are cleared before
                    // invalidating, so headers are rebuilt from scratch.
                    headerProvider.headerViews.clear()
                    headerRects.clear()
                }
                // The cleared caches are rebuilt on the next pass, when the list redraws its
                // decorations.
                fragment.recyclerView.invalidateItemDecorations()
            }
            // Kind 5 does nothing while the fragment is detached. Once its state has been saved,
            // the refresh is only marked pending rather than run.
            5 -> {
                val container = target as TaskListContainerFragment
                if (!container.fragmentIsDetached()) {
                    if (container.stateSaved) {
                        container.refreshPending = true
                    } else {
                        container.refreshContainer()
                    }
                }
            }
            // Kind 6 readies the throttler for another pass: it copies thresholdX into thresholdY
            // and clears both the cancelled and finished flags.
            6 -> {
                val throttler = target as Throttler
                throttler.thresholdY = throttler.thresholdX
                throttler.cancelled = false
                throttler.finished = false
            }
            // Kind 8 builds a ring drawable sized to the icon, with a radius of half its width. A
            // 48-pixel-wide icon gives a radius of 24, and integer division drops the half for odd
            // widths, so 49 also gives 24.
            8 -> {
                val view = target as AudioPlayerView
                val context = view.context
                val width = view.icon.width
                val height = view.icon.height
                val radius = (view.icon.width / 2).toFloat()
                view.ringDrawable = RingBitmapDrawable(context, width, height, radius).also { ringDrawable ->
                    ringDrawable.hasRing = true
                    ringDrawable.innerInset = 2
                    val backgroundValue = TypedValue()
                    view.context.theme.resolveAttribute(R.attr.status_buttons_resolve_attribute, backgroundValue, true)
                    ringDrawable.backgroundPaint.setColor(backgroundValue.data)
                    val fillValue = TypedValue()
                    view.context.theme.resolveAttribute(R.attr.status_buttons_resolve_attribute, fillValue, true)
                    ringDrawable.fillPaint.setColor(fillValue.data)
                    ringDrawable.hasRing = true
                    ringDrawable.progressPaint.setColor(view.progressBorderColor)
                    // Stroke widths are given in dp and converted to pixels: 3 dp for the progress
                    // ring and 2.7 dp for the border.
                    ringDrawable.progressPaint.setStrokeWidth(Device.dpToPx(3).toFloat())
                    ringDrawable.strokePaint.setColor(view.borderColor)
                    ringDrawable.strokePaint.setStrokeWidth(Device.dpToPx(2.7).toFloat())
                    view.icon.setImageDrawable(ringDrawable)
                }
            }
            9 -> (target as CameraPreviewView).updatePreviewSize()
            10 -> {
                val view = target as DiagnosticsInfoView
                // Kind 10 touches the views only while attached and when info is set. The label
                // goes to the primary text and the title to the secondary text.
                if (view.attached) {
                    view.info?.apply {
                        view.primaryText.setText(label)
                        view.secondaryText.setText(title)
                        view.primaryContainer.setOnClickListener(primaryMode)
                        view.secondaryContainer.setOnClickListener(secondaryMode)
                    }
                }
            }
            // Kind 11 animates from the current height to a target. The target is the default
            // height when there is no adapter, no items, or an adapter that cannot measure itself;
            // otherwise it is the adapter's measured content height.
            11 -> {
                val listView = target as ExpandedListView
                val height = listView.defaultHeight
                val adapter = listView.adapter
                val measuredHeight = if (adapter == null || adapter.getItemCount() <= 0) {
                    height
                } else {
                    if (adapter !is ExpandedListView.ExpandedListMeasure) {
                        height
                    } else {
                        (adapter as ExpandedListView.ExpandedListMeasure).measureContentHeight(listView, listView.layoutManager as LinearLayoutManager)
                    }
                }
                // The running animator is stored in heightAnimator, and each frame goes to a
                // ViewAnimatorUpdateListener for this list view.
                ValueAnimator.ofInt(listView.height, measuredHeight).apply {
                    listView.heightAnimator = this
                    addUpdateListener(ViewAnimatorUpdateListener(listView, 0))
                    start()
                }
            }
            // Kinds 12 to 15 each make one call on the target: finish the activity, hide the
            // urgency button, or show or focus the keyboard for a field.
            12 -> (target as CallOutPinNumberActivity).finish()
            13 -> (target as TaskDetailFragment).hideUrgencyButton()
            14 -> SoftKeyboardHelper.showKeyboard((target as CommentsView).commentInput)
            15 -> SoftKeyboardHelper.requestKeyboardFocus((target as SearchResidentView).searchBarHelper.searchField)
            // Kind 17 accepts any View as target and re-enables it.
            17 -> (target as View).setEnabled(true)
            18 -> {
                // Kind 18 logs the worker's name first, then releases the worker.
                val worker = target as BaseWorker
                Timber.v("Running posted tear down of worker = %s", BaseWorker.workerNameOf(worker))
                worker.releaseWorker()
            }
            20 -> {
                val stateBus = target as PageStateBus
                // Swap the pending and releasing lists under the lock, then release outside it.
                val temp = synchronized(stateBus.lock) {
                    val releasables = stateBus.releasing as ArrayList<*>
                    val pending = stateBus.pending as ArrayList<*>
                    stateBus.releasing = pending
                    stateBus.pending = releasables
                    pending
                }
                // After the swap, releasing and temp are the same list, the former pending one. It
                // is walked by index with each entry released, then cleared, so the next swap
                // hands back an empty list as pending.
                for (releasable in 0 until temp.size) {
                    ((stateBus.releasing as ArrayList<*>).get(releasable) as DeferredReleaser.Releasable).release()
                }
                (stateBus.releasing as ArrayList<*>).clear()
            }
            // Kind 21 reports all selected only when both yes and no are on. If either one is off,
            // it reports partially selected with the no listener.
            21 -> {
                val category = target as AppointmentPreferenceCategory
                if ((category.filterSettings as TaskFilterSettings).appointmentPreferenceYes && (category.filterSettings as TaskFilterSettings).appointmentPreferenceNo) {
                    category.onRightMenuItemChanged(AllSelectedState(), category.yesClickListener)
                } else {
                    category.onRightMenuItemChanged(PartiallySelectedState(), category.noClickListener)
                }
            }
            // Kinds 22 and 25 only forward to the section's own filterSettingsChanged.
            22 -> (target as ViewModeCategory).filterSettingsChanged()
            23 -> {
                // Kind 23 compares counts only. It reports all selected when as many reporter ids
                // are selected as there are items, for example 3 of 3; 2 of 3 gives partially
                // selected.
                val reporterSection = target as TaskFilterReporterSection
                if ((reporterSection.filterSettings as TaskFilterSettings).reportersDocumentIds.size == reporterSection.items.size) {
                    reporterSection.onRightMenuItemChanged(AllSelectedState(), reporterSection.resetListener)
                } else {
                    reporterSection.onRightMenuItemChanged(PartiallySelectedState(), reporterSection.clearListener)
                }
            }
            24 -> {
                // Kind 24 reports all selected only when all three ratings, good, bad and none,
                // are on.
                val residentRatingSection = target as ResidentRatingSection
                if ((residentRatingSection.filterSettings as TaskFilterSettings).residentRatingGood && (residentRatingSection.filterSettings as TaskFilterSettings).residentRatingBad && (residentRatingSection.filterSettings as TaskFilterSettings).residentRatingNone) {
                    residentRatingSection.onRightMenuItemChanged(AllSelectedState(), residentRatingSection.clearRatingsListener)
                } else {
                    residentRatingSection.onRightMenuItemChanged(PartiallySelectedState(), residentRatingSection.selectRatingsListener)
                }
            }
            25 -> (target as StatusFilterSection).filterSettingsChanged()
            // Kind 26 scans the status tags in order and stops at the first one whose tagId is not
            // selected, which gives partially selected. Reaching the end, including when there are
            // no tags, gives all selected. With tags A and B and only A selected, the scan stops
            // at B.
            26 -> {
                val statusAdapter = target as TaskStatusFilterAdapter
                val allStatusTags = statusAdapter.statusTags
                val size = allStatusTags.size
                var i = 0
                while (true) {
                    if (i < size) {
                        if (!(statusAdapter.filterSettings as TaskFilterSettings).selectedStatusIds.contains(allStatusTags.get(i).tagId)) {
                            statusAdapter.onRightMenuItemChanged(PartiallySelectedState(), statusAdapter.closedStatusRunnable)
                            break
                        }
                        i++
                    } else {
                        statusAdapter.onRightMenuItemChanged(AllSelectedState(), statusAdapter.openStatusRunnable)
                        break
                    }
                }
            }
            else -> {
                // Any other kind uses the adapter's own allSubcategoriesSelected to choose between
                // the two states.
                val adapter = target as SubcategoryFilterAdapter
                if (!adapter.allSubcategoriesSelected()) {
                    adapter.onRightMenuItemChanged(PartiallySelectedState(), adapter.clearAllMenuListener)
                } else {
                    adapter.onRightMenuItemChanged(AllSelectedState(), adapter.selectAllMenuListener)
                }
            }
        }
    }
}
