/*
 * Supplies the two pages of the person detail pager, the overview and the task list, and their tab
 * titles. Both pages receive the same user and location ids.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.AppAccess
import timber.log.Timber

const val POSITION_USER_DETAILS = 0
const val POSITION_USER_TASK_LIST = 1

const val ITEM_COUNT = 2

class PeopleDetailContainerAdapter(
        private val userId: String?,
        private val locationId: String?,
        fragmentManager: FragmentManager
): FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Paging asks only for positions 0 and 1, so the else branches below cover unexpected
     * positions only.
     */
    override fun getCount(): Int = ITEM_COUNT

    override fun getItem(position: Int): Fragment {
        return when (position) {
            POSITION_USER_DETAILS -> PeopleDetailFragment.newInstance(userId, locationId)
            POSITION_USER_TASK_LIST -> PeopleDetailTaskListFragment.newInstance(userId, locationId)
            else -> {
                Timber.e("Was not able to find a fragment for position: $position, defaulting to the detail fragment")
                // This fallback page is created without arguments, so it carries neither userId
                // nor locationId.
                PeopleDetailFragment()
            }
        }
    }

    /**
     * Tab titles are read from the application context, not from a fragment context, so they are
     * available even before the pages are attached.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        val context = AppAccess.getAppContext()
        return when(position) {
            POSITION_USER_DETAILS -> context.getString(R.string.overview_tab_title)
            POSITION_USER_TASK_LIST -> context.getString(R.string.tasks_tab_title)
            else -> {
                Timber.e("Was not able to get a page title for position: $position, defaulting to blank string")
                ""
            }
        }
    }
}
