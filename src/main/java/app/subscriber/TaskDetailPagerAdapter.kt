/*
 * Supplies the task detail pager, whose tab layout is fixed at construction from the progress
 * item. pageTypes maps each position to a TabType, and getCount, getItem and getPageTitle all read
 * it. fragments tracks the page instances currently alive by position: instantiateItem adds them
 * and destroyItem drops them, so other classes can reach a live page such as Files.
 * attachmentCount is set from outside and changes only the Files title. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package app.subscriber

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.assignment.files.FileListFragment
import app.emitters.ProjectTaskDetailFragment
import app.timetracking.TimeTrackingFragment
import app.webview.TaskActivityFeedFragment
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment
import org.joda.time.DateTime

class TaskDetailPagerAdapter(
    fm: FragmentManager,
    private val context: FragmentActivity,
    private val startTime: DateTime,
    private val progressItem: SPProgressItem,
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Zero keeps the plain Files title, and any other value selects the counted title.
     */
    var attachmentCount = 0
    val pageTypes: SparseArray<TabType> = SparseArray()
    val fragments = SparseArray<Fragment>()

    init {
        // A project gets Details, Tasks, Files, optional Time tracking, then Activity, which is 5
        // or 4 pages. A plain task drops Tasks, giving 4 or 3. Keys always run from 0 with no
        // gaps, so a key is also the page position.
        if (progressItem.isProject) {
            pageTypes.append(0, TabType.DETAILS)
            pageTypes.append(1, TabType.TASKS)
            pageTypes.append(2, TabType.FILES)
            if (progressItem.shouldShowTimeTracking()) {
                pageTypes.append(3, TabType.TIMETRACKING)
                pageTypes.append(4, TabType.ACTIVITY)
            } else {
                pageTypes.append(3, TabType.ACTIVITY)
            }

        } else {
            pageTypes.append(0, TabType.DETAILS)
            pageTypes.append(1, TabType.FILES)
            if (progressItem.shouldShowTimeTracking()) {
                pageTypes.append(2, TabType.TIMETRACKING)
                pageTypes.append(3, TabType.ACTIVITY)
            } else {
                pageTypes.append(2, TabType.ACTIVITY)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The entry is removed before the page is torn down, so fragments never offers a page the
        // pager has destroyed.
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    override fun getCount(): Int {
        return pageTypes.size()
    }

    override fun getItem(position: Int): Fragment {
        // The progress item must have a document. Its id is the only task reference handed to
        // every page.
        val document = progressItem.document!!
        val documentId = document.id
        // Inside the pages' apply blocks a bare startTime would be the page's own property.
        val startTime = this.startTime
        // DETAILS has no case of its own and falls to the else branch, as would a position with no
        // TabType.
        return when (pageTypes[position]) {
            TabType.FILES -> {
                FileListFragment().apply {
                    val args = Bundle()
                    args.putString("taskId", documentId)
                    arguments = args
                }
            }
            TabType.TIMETRACKING -> {
                TimeTrackingFragment().apply {
                    val args = Bundle()
                    args.putString("taskId", documentId)
                    args.putSerializable("start_time", startTime)
                    arguments = args
                }
            }
            TabType.ACTIVITY -> {
                TaskActivityFeedFragment().apply {
                    val args = Bundle()
                    args.putString("PROGRESS_ITEM_ID", documentId)
                    arguments = args
                }
            }
            TabType.TASKS -> {
                ProjectTaskDetailFragment().apply {
                    val args = Bundle()
                    args.putString("projectId", documentId)
                    arguments = args
                }
            }
            else -> {
                TaskDetailFragment().apply {
                    // A freshly built fragment has no arguments, so a new Bundle is made. This
                    // page reads PROGRESS_ITEM_ID and START_TIME, unlike the lowercase taskId keys
                    // used above.
                    val args = (arguments ?: Bundle())
                    args.putString("PROGRESS_ITEM_ID", documentId)
                    args.putSerializable("START_TIME", startTime)
                    arguments = args
                }
            }
        }

    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (pageTypes[position]) {
            TabType.DETAILS -> context.getString(R.string.view_task_detail_tab_overview)
            // For example, a count of 0 shows the plain Files label, and 5 is formatted into the
            // counted label.
            TabType.FILES -> if (attachmentCount == 0) {
                context.getString(R.string.view_task_detail_tab_files)
            } else {
                context.getString(R.string.view_task_detail_tab_files_count,
                    attachmentCount)
            }
            TabType.TIMETRACKING -> context.getString(R.string.view_task_detail_tab_timetracking)
            TabType.ACTIVITY -> context.getString(R.string.view_task_detail_tab_activity)
            TabType.TASKS -> context.getString(R.string.view_task_detail_tab_tasks)
            else -> ""
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // FragmentPagerAdapter may return a fragment the FragmentManager already holds instead of
        // calling getItem. Recording it here keeps fragments pointing at the instance actually on
        // screen.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }
}
