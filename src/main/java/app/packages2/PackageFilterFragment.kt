/*
 * Shows the package filter screens and edits the package filter settings held by a fragment-scoped
 * view model. onCreate must run first. It builds the view model through the storage component's
 * factory and copies its settings and update listener into the base class fields. The root screen
 * lists the status category and the package category. Tapping into a category asks
 * configureAndProvideAdapter for a sub-screen adapter over the same settings object. While
 * started, the fragment listens on the default EventBus for menu state events and reshapes the
 * toolbar's first menu item to match.
 */
package app.packages2

import android.os.Bundle
import android.view.ViewGroup
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.ViewModelProvider
import app.di2.ViewModelProviderFactory
import app.filtering.MenuItemStateChangeEvent
import app.filtering.ScreenStateF as ActiveMenuState
import app.filtering.ScreenStateB as DisabledMenuState
import app.filtering.ScreenStateA as DoneMenuState
import app.filter.places.PlaceFilterCategory
import app.packagefilter.resident.PackageCarrierFilter
import app.packagefilter.resident.PackageConditionFilter
import app.packagefilter.resident.PackageFilterCategory
import app.packagefilter.resident.PackageFilterResidentSection
import app.packagefilter.resident.PackageFilterRootCategory
import app.packagefilter.resident.PackageTypeFilterCategory
import app.sync.StorageComponentImpl
import com.obmevia.sightplanlib.model.Status as SPPackageStatus
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.AbstractFilterFragment
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.FilterItemDecoration
import com.obmevia.sightplanmobile.shared.filtering.PlaceFilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * A Fragment for configuring package filter settings. The [PackageFilterSettings] edited here and the listener
 * that receives the updates are taken from the [PackageFilterViewModel].
 *
 * @see FilterAdapter
 * @see FilterCategory
 *
 */
class PackageFilterFragment : AbstractFilterFragment<PackageFilterSettings, PackageFilterScreen>() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProviderFactory

    /**
     * The ViewModel providing the filter settings and the update listener.
     */
    lateinit var viewModel: PackageFilterViewModel

    override fun getBaseName(): String {
        return getString(R.string.filter_base_name_package)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the data storage component to be a StorageComponentImpl and throws
        // otherwise.
        viewModelFactory = (AppAccess.getDataStorageComponent(requireActivity()) as StorageComponentImpl).createViewModelMap()

        // Scoped to this fragment, so the same view model, and with it the same settings object,
        // comes back after a configuration change.
        viewModel = ViewModelProvider(this, viewModelFactory).get(PackageFilterViewModel::class.java)

        // Both fields must be set here, before any adapter is built, because every adapter below
        // reads filterSettings.
        filterSettings = viewModel.filterSettings
        // The holder hands out its listener for every settings type; this screen's is the package one.
        @Suppress("UNCHECKED_CAST")
        updateListener = viewModel.updateListener as FilterSettingsUpdateListener<PackageFilterSettings>
    }

    override fun createRootFilterAdapter(parent: ViewGroup, context: Context): FilterAdapter {
        return FilterAdapter(listOf(PackageFilterRootCategory().apply {
            this.context = parent.context
            // Inside apply, this is the category, which has its own filterSettings, so the
            // fragment's settings are named explicitly with this@PackageFilterFragment.
            setUpProperties(parent, this@PackageFilterFragment.filterSettings as PackageFilterSettings, this.context.resources, this.context.theme)
        }, PackageFilterCategory(context, filterSettings as PackageFilterSettings)), this, toolbar, rightMenuItem)
    }

    override fun configureAndProvideAdapter(screenType: SubFilterScreenType?, tag: String?, updateTag: String?): FilterAdapter? {
        var adapter: FilterAdapter? = null
        // Each branch builds an adapter only while the fragment has a context, and each wraps a
        // single category over the shared settings.
        when (screenType as PackageFilterScreen?) {
            PackageFilterScreen.Residents -> context?.let {
                adapter = FilterAdapter(listOf(PackageFilterResidentSection(it, filterSettings as PackageFilterSettings)),
                        this, toolbar, rightMenuItem)
            }
            PackageFilterScreen.Carriers -> context?.let {
                adapter = FilterAdapter(listOf(PackageCarrierFilter(it, filterSettings as PackageFilterSettings)),
                        this, toolbar, rightMenuItem)
            }
            PackageFilterScreen.PackageTypes -> context?.let {
                adapter = FilterAdapter(listOf(PackageTypeFilterCategory(it, filterSettings as PackageFilterSettings)),
                        this, toolbar, rightMenuItem)
            }
            PackageFilterScreen.Conditions -> context?.let {
                adapter = FilterAdapter(listOf(PackageConditionFilter(it, filterSettings as PackageFilterSettings)),
                        this, toolbar, rightMenuItem)
            }
            PackageFilterScreen.Units -> context?.let {
                // The cast requires the package settings object to be a PlaceFilterSettings as
                // well; it throws otherwise.
                adapter = FilterAdapter(listOf(PlaceFilterCategory(it, filterSettings as PlaceFilterSettings, tag)),
                        this, toolbar, rightMenuItem)
            }
            else -> {
            }
        }

        // With a safe-call assignment, the right side is evaluated only when adapter is non-null,
        // so adapter!! does not throw here.
        adapter?.itemDecoration = FilterItemDecoration(adapter!!)
        // Logged when no branch built an adapter, for example on an unknown screen type or when
        // the fragment has no context.
        adapter ?: Timber.e("Cannot move forward on filter category tap - no adapter for screenType [%s]", screenType!!.name)

        return adapter
    }

    /**
     * MAIN delivery is needed because the handler changes the toolbar menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuItemStateChangeEvent(event: MenuItemStateChangeEvent) {

        // Each state only changes the first menu item, and the size check keeps getItem(0) from
        // running on an empty menu. Done and Active both enable the item and attach the event's
        // action, differing only in title. Disabled clears the title and listener. Any other state
        // is ignored.
        if (event.state is DoneMenuState) {

            if (toolbar.menu.size() > 0) {
                val item = toolbar.menu.getItem(0)
                item?.run {
                    isEnabled = true
                    title = getString(R.string.resident_menu_done)
                    setOnMenuItemClickListener(event.action)
                }
            }
        } else if (event.state is ActiveMenuState) {
            if (toolbar.menu.size() > 0) {
                val item = toolbar.menu.getItem(0)
                item?.run {
                    isEnabled = true
                    title = getString(R.string.resident_menu)
                    setOnMenuItemClickListener(event.action)
                }
            }
        } else if (event.state is DisabledMenuState) {
            if (toolbar.menu.size() > 0) {
                val item = toolbar.menu.getItem(0)
                item?.run {
                    title = ""
                    setOnMenuItemClickListener(null)
                    isEnabled = false
                }
            }
        }
    }

    /**
     * statusIndex maps RECEIVED to 0 and RELEASED to 1, and any other status to -1. The three
     * labels are set on the class rather than on this instance, so every root category shares the
     * last values set.
     */
    private fun PackageFilterRootCategory.setUpProperties(parent: ViewGroup, filterSettings: PackageFilterSettings, res: Resources, theme: Resources.Theme) {
        this.filterSettings = filterSettings
        groupReference = WeakReference<ViewGroup>(parent)
        when (filterSettings.packageStatus) {
            SPPackageStatus.RECEIVED -> statusIndex = 0
            SPPackageStatus.RELEASED -> statusIndex = 1
            else -> statusIndex = -1
        }
        selectedIndex = -1
        CATEGORY_VIEW_TYPE = 1
        selectedColor = res.getColor(R.color.filter_blue, theme)
        primaryIcon = getAndMutateDrawable(R.drawable.task_list_filter_fragment_get_and_mutate_drawable_7).apply {
            setTint(res.getColor(R.color.app_gold, theme))
        }
        // The secondary and tertiary icons load the same drawable and differ only in tint, dark
        // grey versus filter blue.
        secondaryIcon = getAndMutateDrawable(R.drawable.ic_folder_filled_24_dp).apply {
            setTint(res.getColor(R.color.darkGrey, theme))
        }
        tertiaryIcon = getAndMutateDrawable(R.drawable.ic_folder_filled_24_dp).apply {
            setTint(res.getColor(R.color.filter_blue, theme))
        }
        PackageFilterRootCategory.receivedLabel = res.getString(R.string.pending_received)
        PackageFilterRootCategory.releasedLabel = res.getString(R.string.pending_released)
        PackageFilterRootCategory.actionNeededLabel = res.getString(R.string.action_needed)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so menu events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
