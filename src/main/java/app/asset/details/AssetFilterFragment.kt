/*
 * Supplies the asset list's filter screens as a stack of adapters. onCreateView first takes the
 * filter settings and update listener from filterEmitter and stores them, then hands view creation
 * to FilterStackFragment. onCreate builds FilterSettingsViewModel through the storage component's
 * factory. createRootFilterAdapter builds the top-level category list, and
 * configureAndProvideAdapter builds the adapter for whichever screen type a category tap asks for.
 * Every category reads and writes the same filterSettings object, and the builders dereference it
 * with !!, so they depend on onCreateView having run first.
 */
package app.asset.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.assets.filter2.AssetFilterCategory
import app.assets.filter2.AssetFilterSettings
import app.assets.filter2.AssetIdCategoryAdapter
import app.assets.filter2.AssetIdModeFilterCategory
import app.assets.filter2.AssetStatusCategoryFilter
import app.assets.filter2.AssetTypeCategory
import app.assets.filter2.AssetTypeIndex
import app.assets.filter2.FilterScreenType as FilterCategory
import app.assets.filter2.FilterStackFragment
import app.assets.filter2.OpenTaskCategory
import app.assets.filter2.OpenTaskTypeCategory
import app.assets.filter2.StatusFilterCategory
import app.assets.filter2.AssetFormBinding as TemplateChoiceCategory
import app.di2.AppSession
import app.di2.ViewModelProviderFactory
import app.filter.places.PlaceFilterCategory
import app.sync.StorageComponentImpl
import app.viewmodel.FilterSettingsViewModel
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagTableParser
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.shared.filtering.FilterItemDecoration
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import timber.log.Timber

class AssetFilterFragment : FilterStackFragment<AssetFilterSettings, FilterCategory>() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both casts assume the emitter carries asset settings; any other settings type fails here
        // with a ClassCastException.
        val filterSettings = filterEmitter!!.filterSettings as AssetFilterSettings
        val filterSettingsUpdateListener =
            filterEmitter!!.filterSettingsUpdateListener as FilterSettingsUpdateListener<AssetFilterSettings>
        this.filterSettings = filterSettings
        this.filterSettingsUpdateListener = filterSettingsUpdateListener

        // Delegating only after the two assignments means both fields are already set while the
        // parent builds its view.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    /**
     * One parser instance is shared by the root status category and both status sub-screens.
     */
    private val tagTableParser = AssetStatusTagTableParser()

    lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var viewModel: FilterSettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory comes from the activity's storage component, cast to StorageComponentImpl,
        // and the ViewModel is scoped to this fragment.
        viewModelFactory =
            (AppAccess.getDataStorageComponent(requireActivity()) as StorageComponentImpl).createViewModelMap()
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(FilterSettingsViewModel::class.java)
    }

    /**
     * Built once per fragment on first access, from the session location's docId at that moment,
     * and shared by the root AssetFilterCategory and the TYPE screen. Access requires a session
     * location, since a null one makes !! throw.
     */
    private val typeFilterValue = lazy {
        AssetTypeIndex(AppSession.getInstance().location?.docId()!!)
    }

    override fun createRootFilterAdapter(
        group: ViewGroup?,
        context: Context?
    ): FilterAdapter {
        // The user and location come from the session.
        val user = AppSession.getInstance().user
        val location = AppSession.getInstance().location
        val locationId = location?.docId()

        // userPerm is null when either the user or the location id is missing, which sends the
        // code to the shorter list below.
        val userPerm = user?.let {
            locationId?.let {
                user.getCurrentPermissions(it)
            }
        }

        // Open tasks are offered only with at least one of the three view-assignment permissions.
        // For example, a user with just viewReportedAssignment gets four root categories, while a
        // user with none of the three gets three, without OpenTaskCategory.
        val rootData = if (user != null
            && location != null
            && locationId != null
            && userPerm != null
            && (userPerm.viewOtherAssignment
                    || userPerm.viewAssignedAssignment
                    || userPerm.viewReportedAssignment)
        ) {
            listOf(
                AssetStatusCategoryFilter(group, this.filterSettings!!, tagTableParser),
                AssetIdCategoryAdapter(group, this.filterSettings!!),
                OpenTaskCategory(group, this.filterSettings!!),
                AssetFilterCategory(group, this.filterSettings!!, typeFilterValue.value)
            )
        } else {
            listOf(
                AssetStatusCategoryFilter(group, this.filterSettings!!, tagTableParser),
                AssetIdCategoryAdapter(group, this.filterSettings!!),
                AssetFilterCategory(group, this.filterSettings!!, typeFilterValue.value)
            )
        }

        // The fragment itself goes in as the adapter's second argument, the same as for every
        // sub-screen adapter below.
        return FilterAdapter(rootData, this)
    }

    override fun configureAndProvideAdapter(
        newScreenType: FilterCategory,
        locationId: String?,
        parentId: String?
    ): FilterAdapter? {

        // Local helper that sets a FilterItemDecoration built from the adapter and returns that
        // same adapter, so each branch can chain it.
        fun FilterAdapter.addItemDecoration() = apply {
            itemDecoration = FilterItemDecoration(this)
        }

        // A null from any branch, either because context is missing or because the type has no
        // screen here, falls through to the logging block at the end.
        return when (newScreenType) {

            // context?.let yields null when the fragment has no context, which leads to the log
            // and a null return.
            FilterCategory.TYPE -> context?.let { c ->
                FilterAdapter(
                    listOf(
                        AssetTypeCategory(
                            c,
                            this.filterSettings!!,
                            locationId,
                            typeFilterValue.value
                        )
                    ),
                    this
                ).addItemDecoration()
            }

            FilterCategory.ASSET_ID -> context?.let { c ->
                FilterAdapter(
                    listOf(
                        AssetIdModeFilterCategory(
                            c,
                            this.filterSettings!!
                        )
                    ),
                    this
                ).addItemDecoration()
            }

            // Active and inactive status screens share StatusFilterCategory, which gets the screen
            // type to tell them apart; this branch uses requireContext instead of the context
            // check.
            FilterCategory.ACTIVE_STATUSES, FilterCategory.INACTIVE_STATUSES -> {
                FilterAdapter(
                    listOf(
                        StatusFilterCategory(
                            requireContext(),
                            this.filterSettings!!,
                            newScreenType,
                            tagTableParser
                        )
                    ),
                    this
                ).addItemDecoration()
            }

            FilterCategory.CONDITION -> context?.let { c ->
                FilterAdapter(
                    listOf(
                        TemplateChoiceCategory(
                            c,
                            this.filterSettings!!,
                            locationId
                        )
                    ),
                    this
                ).addItemDecoration()
            }

            // filterSettings is passed here without !!, unlike the other categories.
            FilterCategory.PLACES -> context?.let { c ->
                FilterAdapter(
                    listOf(
                        PlaceFilterCategory(
                            c,
                            this.filterSettings,
                            locationId
                        )
                    ),
                    this
                ).addItemDecoration()
            }

            FilterCategory.OPEN_TASKS -> {
                FilterAdapter(
                    listOf(
                        OpenTaskTypeCategory(
                            requireContext(),
                            this.filterSettings!!
                        )
                    ),
                    this
                ).addItemDecoration()
            }

            else -> null
        } ?: run {
            // Logs the screen type's name and returns null for the caller to handle.
            Timber.e("Cannot move forward on filter category tap - no adapter for screenType [%s]", newScreenType.name)
            null
        }
    }
}
