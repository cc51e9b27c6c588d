/*
 * Builds the fragment for each navigation target and pairs it with a fixed string key in a
 * FragmentBundle. Each method reads ids and a payload from a reference or state object. It creates
 * the fragment directly or through its newInstance factory, sets its argument Bundle and returns
 * the pair. No method keeps state between calls, so they can be called in any order.
 */
package app.nav

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.asset.details.AssetLocationArgs
import app.asset.details.BundleArgs
import app.packagedetails.PackageDetailsFragment
import app.packages2.PackageListFragment
import app.melnevel.MelneVelFragment
import app.subscriber.TaskDetailContainerFragment
import app.taskresource.ResourceFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment
import com.obmevia.sightplanmobile.fragments.CommentsFragment
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleDetailContainerFragment
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleListFragment

object NavigationFactory {

    /**
     * Expects payload to hold the location id as a String; any other type makes the cast throw.
     * The asset id, location id and flag travel together as one parcelable under the bundleArgs
     * key.
     */
    fun assetDetailsScreen(stateMaster: AssetLocationRef): FragmentBundle {
        val assetId = stateMaster.documentId
        val locationId = stateMaster.payload as String

        val fragment: Fragment = AssetTabsFragment()
        
        val bundle = Bundle().apply {
            putParcelable(
                "bundleArgs", 
                AssetLocationArgs(
                    assetId,
                    locationId,
                    stateMaster.flag
                )
            )
        }
        // Arguments are set before the pair is returned, so the fragment already carries them when
        // it is shown.
        fragment.arguments = bundle

        return FragmentBundle(
            fragment = fragment,
            key = "KEY_ASSET_DETAILS"
        )
    }

    /**
     * Unlike the details screen, only the location id is sent, wrapped in BundleArgs under the
     * same bundleArgs key.
     */
    fun assetListScreen(state: AssetListState): FragmentBundle {
        val locationId = state.locationId

        val fragment: Fragment = AssetListFragment()
        
        val bundle = Bundle().apply {
            putParcelable(
                "bundleArgs",
                BundleArgs(locationId)
            )
        }
        fragment.arguments = bundle

        return FragmentBundle(
            fragment = fragment,
            key = "KEY_ASSET_LIST"
        )
    }

    fun commentsScreen(stateMaster: RootTaskRef): FragmentBundle {
        return FragmentBundle(
            fragment = CommentsFragment.newInstance(stateMaster.rootTaskId, stateMaster.flag),
            key = "KEY_COMMENTS"
        )
    }

    /**
     * The package id is passed as a plain string argument rather than through a newInstance
     * factory.
     */
    fun packageDetailsScreen(stateMaster: ProjectTaskRef): FragmentBundle {
        val fragment: Fragment = PackageDetailsFragment()
        
        val bundle = Bundle().apply {
            putString("PACKAGE_DETAIL_PACKAGE_ID", stateMaster.packageId)
        }
        fragment.arguments = bundle

        return FragmentBundle(
            fragment = fragment,
            key = "KEY_PACKAGE_DETAILS"
        )
    }

    fun packageListScreen(): FragmentBundle {
        val fragment: Fragment = PackageListFragment()
        
        val bundle = Bundle().apply {
            // The list always starts with its search view closed.
            putBoolean("SearchViewOpen", false)
        }
        fragment.arguments = bundle

        return FragmentBundle(
            fragment = fragment,
            key = "KEY_PACKAGE_LIST"
        )
    }

    fun peopleDetailScreen(stateMaster: TagRef): FragmentBundle {
        return FragmentBundle(
            fragment = PeopleDetailContainerFragment.newInstance(
                stateMaster.tag,
                stateMaster.payload as String
            ),
            key = "KEY_PEOPLE_DETAIL"
        )
    }

    /**
     * The request argument is not read; every call yields a new list fragment built by its factory
     * with no extra data.
     */
    fun peopleListScreen(stateMaster: PeopleListRequest): FragmentBundle {
        return FragmentBundle(
            fragment = PeopleListFragment.newInstance(),
            key = "KEY_PEOPLE_LIST"
        )
    }

    /**
     * Reuses the task detail container, passing the package id where taskDetailsScreen passes the
     * root task id; both pass false as the second argument.
     */
    fun projectTaskDetailsScreen(stateMaster: ProjectTaskRef): FragmentBundle {
        return FragmentBundle(
            fragment = TaskDetailContainerFragment.newInstance(stateMaster.packageId, false),
            key = "KEY_PROJECT_TASK_DETAILS"
        )
    }

    /**
     * Reads documentId as the parent document id and payload as an optional start time.
     */
    fun melneVelScreen(stateMaster: AssetLocationRef): FragmentBundle {
        val fragment: Fragment = MelneVelFragment()
        val bundle = Bundle().apply {
            putString(
                "BRIBEREX_BUNDLE_KEY_PARENT_DOC_ID",
                stateMaster.documentId
            )
            // The initial task count is always zero.
            putInt("BRIBEREX_BUNDLE_KEY_INITIAL_TASK_COUNT", 0)
            (stateMaster.payload as Long?)?.let {
                putLong("BRIBEREX_BUNDLE_START_TIME", it)
            }
        }
        fragment.arguments = bundle

        return FragmentBundle(
            fragment = fragment,
            key = "KEY_BRIBEREX"
        )
    }

    fun taskDetailsScreen(stateMaster: RootTaskRef): FragmentBundle {
        return FragmentBundle(
            fragment = TaskDetailContainerFragment.newInstance(stateMaster.rootTaskId, false),
            key = "KEY_TASK_DETAILS"
        )
    }

    /**
     * Passes the task id, the parcelable payload and the opener's fragment tag as three separate
     * arguments.
     */
    fun resourceEnhancementScreen(stateMaster: TaskFragmentRef): FragmentBundle {
        val taskId = stateMaster.taskId
        val fragment: Fragment = ResourceFragment()

        val bundle = Bundle().apply {
            putString("task_id", taskId)
            putParcelable("resource_viewmodel", stateMaster.payload)
            putString("opener_fragment_tag", stateMaster.fragmentTag)
        }
        fragment.arguments = bundle

        return FragmentBundle(
            fragment = fragment,
            key = "KEY_RESOURCE_ENHANCEMENT"
        )
    }
}
