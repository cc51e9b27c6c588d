/*
 * Hosts one child fragment under a fixed tag in R.id.container: a single-pane MapFragment when the
 * task filter's view mode is MAP, and a TaskListEntitlementFragment otherwise. It registers with
 * the shared TaskFilterHolder in onCreateView and unregisters in onDestroyView, and when a
 * settings change alters the view mode it posts a DeferredActionRunnable to the main thread. When
 * the location becomes an IVR-only site, it resets the filters to defaults and pushes them back to
 * the holder. Hide and show are forwarded to the child, and the location listener and session
 * reference are held only between onStart and onStop.
 */
package app.tasklist

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di2.AppSession
import app.filtering.TaskFilterHolder
import app.map.MapFragment
import app.nav.PaneMode
import app.query.DeferredActionRunnable
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanlib.model.ProvidedModelWrapper
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.ViewMode
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.application.AppEngine.LocationSwitchListener
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import com.obmevia.sightplanmobile.sharedui.filtering.updateInterfaces.TaskFilterSettingsListener
import java.lang.ref.WeakReference

/**
 * Fragment to decide if the task list should be in a list or map view.
 */
class TaskListContainerFragment : BaseFragment(), TaskFilterSettingsListener, LocationSwitchListener, ProvidedModelWrapper.ChangeListener {

    private var presenter: TaskFilterHolder? = null
    private lateinit var handler: Handler

    private var viewMode: ViewMode? = null
    /**
     * Set in onSaveInstanceState and cleared in onResume; when refreshPending is true at onResume,
     * both flags are reset before refreshContainer runs.
     */
    @Volatile
    var stateSaved: Boolean = false
    @Volatile
    var refreshPending: Boolean = false
    /**
     * Created once so that the same object is added in onStart and removed in onStop.
     */
    private val selfRef = WeakReference<Any>(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigned before this fragment joins the holder's listeners below, so
        // onFilterSettingsChanged finds it initialized when it posts.
        this.handler = Handler(Looper.getMainLooper())

        val holder = AppAccess.dataStorageComponent(requireActivity()).peopleDetailPresenter
        presenter = holder
        holder.listeners.add(this)
        val filterSettings = holder.settings
        // Remembered so onFilterSettingsChanged can tell whether the mode really changed.
        viewMode = filterSettings.viewMode

        val view = inflater.inflate(R.layout.container_layout, container, false) as ViewGroup

        // On first creation the child is added fresh; after a restore the child manager has
        // already recreated the tagged child.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.container, createContainerFragment(filterSettings), "TaskListViewModeContainerFragmentTag")
                    .commit()
        } else {
            childFragmentManager.findFragmentByTag("TaskListViewModeContainerFragmentTag").also { frag ->
                @Suppress("IMPLICIT_CAST_TO_ANY")
                val vm = when(frag) {
                    is MapFragment -> ViewMode.MAP
                    is TaskListEntitlementFragment -> ViewMode.LIST
                    else -> null
                }
                // Replaces the child only when its type disagrees with the current mode, such as a
                // restored MapFragment while the settings say LIST; a missing or unknown child
                // gives a null vm and is left as it is.
                if (vm != null && vm != filterSettings.viewMode) {
                    childFragmentManager.beginTransaction()
                            .replace(R.id.container, createContainerFragment(filterSettings), "TaskListViewModeContainerFragmentTag")
                            .commit()
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the add in onCreateView, so the holder stops calling back into a destroyed
        // view.
        presenter?.also { it.listeners.remove(this) }
    }

    override fun onHidden() {
        super.onHidden()
        // Only a child that is a BaseFragment is told it was hidden.
        childFragmentManager.findFragmentByTag("TaskListViewModeContainerFragmentTag")?.also { frag ->
            if (frag is BaseFragment) {
                frag.onHidden()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A refresh requested earlier runs here, once the fragment is resumed again.
        if (refreshPending) {
            stateSaved = false
            refreshPending = false
            refreshContainer()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        AppSession.addLocationListener(this)
        AppSession.getInstance().addReference(selfRef)
    }

    override fun onStop() {
        AppSession.removeLocationListener(this)
        AppSession.getInstance().removeReference(selfRef)
        super.onStop()
    }

    override fun onVisible() {
        super.onVisible()
        childFragmentManager.findFragmentByTag("TaskListViewModeContainerFragmentTag")?.also { frag ->
            if (frag is BaseFragment) {
                frag.onVisible()
            }
        }
    }

    override fun onLocationSwitched(spLocation: SPLocation?) {
        if (fragmentIsDetached()) return
        // spLocation is asserted non-null; only IVR-only sites change the filters.
        if (spLocation!!.ivrOnly) {
            presenter?.also {

                // If at an IVR site, reset any existing filters to default.
                val filterSettings = it.settings.mutateSettings().apply { resetToDefaultFilterSettings() }
                it.updateSettings(filterSettings)
            }
        }
    }

    override fun onFilterSettingsChanged(filterSettings: FilterSettings<*>) {
        presenter?.also {
            val oldViewMode = viewMode
            viewMode = it.settings.viewMode

            // The replace is posted rather than done inline, and an update that keeps the same
            // mode does nothing.
            if (viewMode != oldViewMode) {
                // only do a replace if the view mode changed
                handler.post(DeferredActionRunnable(this, 5))
            }
        }
    }

    /**
     * The same IVR reset as onLocationSwitched, applied to any model that is an SPLocation; other
     * models are ignored.
     */
    override fun modelChanged(model: BaseModel?) {
        (model as? SPLocation)?.also {
            if (it.ivrOnly) {
                presenter?.also {

                    // If at an IVR site, reset any existing filters to default.
                    val filterSettings = it.settings.mutateSettings().apply { resetToDefaultFilterSettings() }
                    it.updateSettings(filterSettings)
                }
            }
        }
    }

    fun refreshContainer() {
        // Reads the cached viewMode field rather than the holder, so it uses the last value seen
        // by onCreateView or onFilterSettingsChanged; a null mode gives the list.
        val fragment = when (viewMode) {
            ViewMode.MAP -> MapFragment().also { it.setPaneType(PaneMode.SinglePane) }
            else -> TaskListEntitlementFragment()
        }
        childFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, "TaskListViewModeContainerFragmentTag")
                .commit()
    }

    companion object {

        /**
         * The same choice as refreshContainer, but reading the mode from the given settings.
         */
        private fun createContainerFragment(filterSettings: TaskFilterSettings): BaseFragment {
            return when (filterSettings.viewMode) {
                ViewMode.MAP -> MapFragment().also { it.setPaneType(PaneMode.SinglePane) }
                else -> TaskListEntitlementFragment()
            }
        }
    }
}
