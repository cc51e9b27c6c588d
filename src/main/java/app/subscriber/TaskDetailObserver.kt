/*
 * Observes LiveData for the task detail container, handling one of three event kinds chosen by
 * eventType. Kind 0 adds an incoming Int to the item's file-attachment count for the Files tab.
 * Kind 1 pushes a fresh resource snapshot into the detail page. Any other kind handles resource
 * events, but only while the host activity is a TaskResourceEnhancementDelegate reporting one of
 * four titles. Within that, DetailsTabHolder hands the snapshot to the enhancement screen, and
 * ViewResourceClicked either opens the resource or resets its fetch state and shows a snackbar.
 */
package app.subscriber

import app.ui.ContextColorResolver
import androidx.lifecycle.Observer
import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState
import app.assignment.state.ResourceViewState
import app.assignment.state.ResourceViewIntentData as ViewIntentData
import app.bindings.ActivityLifecycleHandler
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.feature.assignment.details.detail.resource_enhancement.TaskResourceEnhancementDelegate
import timber.log.Timber

class TaskDetailObserver(
    private val fragment: TaskDetailContainerFragment,
    private val eventType: Int,
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (eventType) {
            0 -> {
                @Suppress("NAME_SHADOWING") val t: Int = t as Int
                // The total comes from the emitted count plus the progress item's attachment
                // blocks. For example, 2 plus 3 blocks gives 5, which getPageTitle uses for the
                // Files label. progressItem must be non-null.
                val newCount: Int = t + fragment.progressItem?.allFileAttachmentBlocks!!.size
                fragment.pagerAdapter!!.attachmentCount = newCount
                fragment.pagerAdapter!!.notifyDataSetChanged()
            }
            1 -> {
                val t: UnitHolder = t as UnitHolder
                if (t is UnitHolder) {
                    // The tag is not read by the detail page.
                    fragment.taskDetailFragment.onResourceStateChanged(
                        fragment.viewModel!!.taskDetailResourceHandler!!.snapshotViewModel(
                            true
                        ),
                        ""
                    )
                }
            }
            else -> {
                val t: ResourceEvent = t as ResourceEvent
                if (fragment.activity is TaskResourceEnhancementDelegate) {
                    // The event is ignored unless the enhancement title is one of these four keys.
                    // A host that is not a TaskResourceEnhancementDelegate is also ignored.
                    if ((fragment.activity as TaskResourceEnhancementDelegate?)
                            ?.getEnhancementTitle() != "KEY_PROJECT_TASK_DETAILS" && (fragment.activity as TaskResourceEnhancementDelegate?)
                            ?.getEnhancementTitle() != "KEY_TASK_DETAILS" && (fragment.activity as TaskResourceEnhancementDelegate?)
                            ?.getEnhancementTitle() != "taskDetailContainerFragment" && (fragment.activity as TaskResourceEnhancementDelegate?)
                            ?.getEnhancementTitle() != "taskDetailProjectTaskFragment"
                    ) {
                        return
                    }
                } else {
                    return
                }
                // This branch passes the current resource snapshot, the task id and this
                // fragment's tag to setEnhancement. It returns early so the event is not also
                // checked as ViewResourceClicked.
                if (t is DetailsTabHolder) {
                    val taskIdArg: String = fragment.progressItem!!.docId()!!
                    val resourceViewState: ResourceViewState =
                        fragment.viewModel!!.taskDetailResourceHandler!!.snapshotViewModel(true)
                    if (fragment.activity is TaskResourceEnhancementDelegate) {
                        Timber.d("Navigating to ForceViewResourceFragment from TaskDetailContainerFragment.")
                        (fragment.activity as TaskResourceEnhancementDelegate?)?.setEnhancement(
                            resourceViewState, taskIdArg, fragment.tag
                        )
                    }
                    return
                }
                if (t is ViewResourceClicked) {
                    val viewIntentData: ViewIntentData =
                        t.viewIntentData
                    // When an app can open the file, the biometrics skip event is posted before
                    // leaving for the external viewer. The resource is then marked VIEWED and
                    // FETCHED ahead of the launch.
                    if (viewIntentData.canHandleIntent) {
                        ActivityLifecycleHandler.getInstance().postBiometricsScreenSkipEvent()
                        fragment.viewModel!!.taskDetailResourceHandler!!.updateStates(
                            ResourceReviewState.VIEWED, FetchState.FETCHED
                        )
                        fragment.startActivity(viewIntentData.intent)
                    } else {
                        // When no app can open the file, the fetch state goes back to NOT_FETCHED.
                        // The snackbar appears only while the fragment is attached, since it needs
                        // rootView.
                        fragment.viewModel!!.taskDetailResourceHandler!!.updateFetchState(
                            FetchState.NOT_FETCHED, false
                        )
                        if (!fragment.fragmentIsDetached()) {
                            ContextColorResolver.makeSnackbar(
                                fragment.rootView,
                                Snackbar.LENGTH_SHORT,
                                "Could not find application to handle this file type."
                            ).show()
                        }
                    }
                }
            }
        }
    }
}
