/*
 * Hosts a tabbed pager of media-capture screens for task creation, configured by an Args object
 * read from the controller's bundle. onCreateView inflates the layout, builds the adapter from the
 * walk-and-talk and asset flags, links the tabs to the pager and marks the starting tab as
 * pending. onAttach posts that selection to the pager, and onDetach cancels it if it has not run
 * yet. Each page change records the position, refreshes the adapter's visibility states and hides
 * the keyboard. onNextButtonClick ends capture and resets the adapter to a photo tab only.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationRootController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationTab
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui.TaskCreationTalkController
import app.databinding.TabPagerBinding
import kotlinx.parcelize.Parcelize
import app.ui.ContextColorResolver

internal class TaskCreationPhotoScanTabController(args: Bundle) : BaseSearchController(args) {

    /**
     * Set only in onCreateView, so taskCreationStartMode, selectStartingTab and the tab-pager
     * methods throw if they are used before the view exists.
     */
    lateinit var adapter: TaskCreationPhotoScanPagerAdapter
        private set

    private lateinit var binding: TabPagerBinding

    /**
     * Starts at 0 and changes only through onPageSelected, so it holds the last page the listener
     * reported.
     */
    private var position = 0

    /** True until the starting tab has been selected. */
    private var startingTabPending = false

    /**
     * Kept as one instance so that onDetach can remove exactly the runnable that onAttach posted.
     */
    private val selectStartingTabRunnable = Runnable {
        startingTabPending = false
        selectStartingTab()
    }

    /**
     * Read from the bundle on every access; the !! throws unless the bundle was built by
     * newInstance under the same key.
     */
    private val bundleArgs: Args
        get() = args.getParcelable("bundleArgs")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = TabPagerBinding.inflate(inflater, container, false)
        adapter =
            TaskCreationPhotoScanPagerAdapter(this, bundleArgs.isWalkAndTalkEnabled, bundleArgs.isAssetEnabled)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(pageChangeListener)
        // Keeps up to two pages on each side of the current one alive instead of letting the pager
        // destroy them.
        binding.viewPager.offscreenPageLimit = 2
        // Select the starting tab once the pager has been laid out
        startingTabPending = true
        return binding.root
    }

    private fun selectStartingTab() {
        // Position 0 is the pager's initial item, so setting currentItem to it is not a page
        // change, and visibility states are applied here instead.
        val position = positionForMode(bundleArgs.startingTab)
        if (position == 0) {
            adapter.updateControllersVisibilityStates(position)
        }
        binding.viewPager.currentItem = position
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        updateToolbarTitle()
        if (startingTabPending) {
            // Posting defers the selection to the pager's message queue, which lets the pager lay
            // out its pages first.
            binding.viewPager.post(selectStartingTabRunnable)
        }
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Drops the starting-tab selection if it is still pending; onAttach posts it again.
        binding.viewPager.removeCallbacks(selectStartingTabRunnable)
    }

    override fun shouldClearToolbarOnAttach() = false

    /**
     * Any controller at the current position that is neither a scan nor a talk controller is
     * reported as PHOTO.
     */
    val taskCreationStartMode: TaskCreationTab
        get() = adapter.getControllerForPosition(position).let {
            when (it) {
                is TaskCreationScanController -> TaskCreationTab.SCAN
                is TaskCreationTalkController -> TaskCreationTab.TALK
                else -> TaskCreationTab.PHOTO
            }
        }

    val currentPosition: Int
        get() = position

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            this@TaskCreationPhotoScanTabController.position = position

            adapter.updateControllersVisibilityStates(position)

            // The non-null cast throws if the controller has no activity when a page is selected.
            SoftKeyboardHelper.hideSoftKeyboard(activity as AppCompatActivity)
        }

        override fun onPageScrollStateChanged(state: Int) = Unit

    }

    fun onNextButtonClick() {
        (activity as? TaskCreationActivity)?.storeTaskCreationStartMode()
        (adapter.getTaskCreationRootController() as? TaskCreationRootController)?.onMediaCaptureComplete()
        hideTabPager()
        toolbar?.menu?.clear()
        // The adapter is detached before resetToPhotoTabOnly and set again afterwards, so the
        // pager rebuilds its pages from the reduced set. Because the listener is removed last,
        // later page changes no longer update position or hide the keyboard.
        binding.viewPager.adapter = null
        adapter.resetToPhotoTabOnly()
        binding.viewPager.adapter = adapter
        binding.viewPager.removeOnPageChangeListener(pageChangeListener)
    }

    private fun updateToolbarTitle() {
        if (toolbarInitialized()) {
            val title = resources!!.getString(R.string.view_tasks_action_item)
            toolbarHelper.setTitle(title, ResourcesCompat.getFont(activity!!, R.font.muli_extra_bold))
        }
    }

    fun disableTabPager() {
        // Dims the tab text to light blue and disables the tab strip and every tab view in it; the
        // cast throws if the layout's first child is not a LinearLayout.
        binding.tabLayout.setTabTextColors(ColorStateList.valueOf(ContextColorResolver.getColor(activity!!, R.color.appLightBlue)))
        binding.tabLayout.getChildAt(0).let {
            (it as LinearLayout).apply {
                isEnabled = false
                children.forEach { view ->
                    view.isClickable = false
                    view.isEnabled = false
                }
            }
        }
    }

    fun enableTabPager() {
        // Reverses disableTabPager by restoring the primary text colour and making the tab strip
        // and each tab view enabled and clickable again.
        binding.tabLayout.setTabTextColors(ColorStateList.valueOf(ContextColorResolver.getColor(activity!!, R.color.colorPrimary)))
        binding.tabLayout.getChildAt(0).let {
            (it as LinearLayout).apply {
                isEnabled = true
                children.forEach { view ->
                    view.isClickable = true
                    view.isEnabled = true
                }
            }
        }
    }

    fun hideTabPager() {
        binding.tabLayout.visibility = View.GONE
    }

    /**
     * Although the parameter is nullable, a null tab throws at the !!; Args.startingTab is
     * non-null, so calls from selectStartingTab pass.
     */
    private fun positionForMode(tab: TaskCreationTab?): Int = adapter.getPositionForTab(tab!!)

    /**
     * Parcelized so that it can be stored in the controller's args bundle and read back through
     * bundleArgs.
     */
    @Parcelize
    data class Args(
        val startingTab: TaskCreationTab,
        val isWalkAndTalkEnabled: Boolean,
        val isAssetEnabled: Boolean
    ) : Parcelable

    /**
     * The static selectStartingTab lets outside callers reach the private instance method without
     * going through the runnable.
     */
    companion object {

        /**
         * Creates a new instance of TaskCreationPhotoScanTabController.
         *
         * @return A new instance of TaskCreationPhotoScanTabController.
         */
        @JvmStatic
        fun newInstance(args: Args): TaskCreationPhotoScanTabController =
            TaskCreationPhotoScanTabController(bundleOf("bundleArgs" to args))

        /** The pager's posted start-tab selection (preload DispatchRunnable kind 15). */
        @JvmStatic
        fun selectStartingTab(controller: TaskCreationPhotoScanTabController) = controller.selectStartingTab()
    }
}
