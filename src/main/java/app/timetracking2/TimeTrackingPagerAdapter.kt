/*
 * Serves one of two page sets, chosen by which constructor ran. Mode 0 (task id, start time,
 * optional event) shows a single time entry page. Mode 1 (context, asset id, location id) shows a
 * photo page and a scan page. The untyped fields contextOrStartTime and eventOrLocation hold the
 * per-mode values and are cast back in getItem and getPageTitle, so they must match mode.
 * instantiateItem and destroyItem keep fragments matching the pages currently created, for
 * getFragment.
 */
package app.timetracking2

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.scan.AssetCaptureMode
import app.scan.AssetScanFragmentArgs
import com.obmevia.sightplanlib.model.time_tracking.WebTimeTrackingEvent
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.assets.creation.photo_scan.CreateEditAssetScanFragment
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment
import org.joda.time.DateTime

class TimeTrackingPagerAdapter : FragmentPagerAdapter {

    val taskId: String?
    private val contextOrStartTime: Any
    /**
     * Holds a WebTimeTrackingEvent, or null, in mode 0, and the location id String in mode 1.
     */
    private val eventOrLocation: Any?
    val mode: Int
    /**
     * Maps position to its live fragment, and getFragment returns null for any page not currently
     * created.
     */
    val fragments = SparseArray<Fragment>()

    /**
     * Stores assetId in taskId, and this constructor uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
     * so only the visible page is resumed, while the mode 0 constructor keeps the default
     * behaviour.
     */
    constructor(fm: FragmentManager, context: Context, assetId: String?, locationId: String) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        contextOrStartTime = context
        eventOrLocation = locationId
        this.taskId = assetId
        mode = 1
    }

    constructor(taskId: String, startTime: DateTime, event: WebTimeTrackingEvent?, fragmentManager: FragmentManager) : super(fragmentManager) {
        this.taskId = taskId
        contextOrStartTime = startTime
        eventOrLocation = event
        mode = 0
    }

    fun getFragment(position: Int): Fragment? {
        return fragments[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Drops the entry so that getFragment no longer returns a page being destroyed.
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Mode 0 has one page, and any other mode has two.
     */
    override fun getCount(): Int {
        return when (mode) {
            0 -> {
                1
            }
            else -> {
                2
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        val event = eventOrLocation
        val taskId = taskId
        return when (mode) {
            0 -> {
                when (position) {
                    0 -> {
                        val startTime = contextOrStartTime as DateTime

                        TimeEntryFragment()
                            .apply {
                                this@apply.arguments = Bundle().apply {
                                    putString("taskId", taskId)
                                    // event may be null here, and the time entry page then
                                    // receives no event.
                                    putParcelable("webTimeEvent", event as WebTimeTrackingEvent?)
                                    putSerializable("startTime", startTime)

                                }
                            }
                    }
                    1 -> {
                        Fragment()
                    }
                    else -> Fragment()
                }
            }
            else -> {
                when (position) {
                    0 -> {
                        // A null or empty asset id opens the photo page in create mode, while
                        // otherwise the edit flag and the asset id are passed.
                        if (taskId.isNullOrEmpty()) {
                            //create mode
                            TaskCompletionPhotoFragment()
                                .apply {
                                    arguments = Bundle().apply {
                                        putBoolean("assetMode", true)
                                    }
                                }
                        } else {
                            //edit mode
                            TaskCompletionPhotoFragment()
                                .apply {
                                    arguments = Bundle().apply {
                                        putBoolean("assetMode", true)
                                        putBoolean("IS_IN_EDIT_MODE_KEY", true)
                                        putString("assetId", taskId)
                                    }
                                }
                        }
                    }
                    else -> {
                        // In mode 1 eventOrLocation holds the location id, so the String cast
                        // yields it, and taskId, which may be null, is passed as it stands.
                        val args = AssetScanFragmentArgs(taskId, AssetCaptureMode.PHOTO_SCAN, event as String, false)
                        CreateEditAssetScanFragment()
                            .apply {
                                arguments = Bundle().apply {
                                    putParcelable("bundleArgs", args)
                                }
                            }
                    }

                }
            }
        }
    }

    /**
     * Mode 0 titles come from the application instance and mode 1 titles from the stored Context,
     * where position 0 is the photo title and any other position the scans title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (mode) {
            0 -> {
                when (position) {
                    0 -> {
                        ObmeViaMobileApp.instance.getString(R.string.time_entry)
                    }
                    1 -> {
                        ObmeViaMobileApp.instance.getString(R.string.add_photo)
                    }
                    else -> ""
                }
            }
            else -> {
                (contextOrStartTime as Context).getString(if (position == 0) R.string.photo else R.string.scans)

            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super either reuses a fragment already held by the FragmentManager or creates one
        // through getItem, and either way it is recorded so getFragment can reach it.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }
}
