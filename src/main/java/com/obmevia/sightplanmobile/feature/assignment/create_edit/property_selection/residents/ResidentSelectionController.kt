/*
 * Shows a screen for choosing a resident group for the place of a task, reached with a task id
 * packed in Args. onCreateView injects the view model, starts it with the task id, observes its
 * events and returns a view built from whatever map and group are held at that moment. Each
 * ResidentsForPlaceReceived event stores the map and rebinds the view with status-keyed data. A
 * tapped row arrives over EventBus as a ResidentSelectionItem, and its rowId and the stored map go
 * to the view model before the screen closes. The EventBus subscription lasts from the constructor
 * until onDestroy.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.getObmeViaMobileComponent
import app.lifecycle.ConductorLifecycleOwner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.task2.ProgressHolder
import timber.log.Timber
import javax.inject.Inject
import kotlinx.parcelize.Parcelize

class ResidentSelectionController : BaseSearchController, LifecycleOwner {

    /**
     * Backs the lifecycle property and scopes the view model event observer to this controller.
     */
    private val controllerLifecycleOwner = ConductorLifecycleOwner(this)

    private lateinit var context: Context

    /**
     * Holds the last received map of status name to resident names. It stays empty until an event
     * arrives and is handed back to the view model on selection.
     */
    var locationResidents: MutableMap<String, List<String>> = mutableMapOf()

    lateinit var residentSelectionView: ResidentsSelectionView

    @Inject
    lateinit var viewModel : ResidentSelectionViewModel


    /**
     * Registering here, not on attach, keeps the subscription for the whole controller life until
     * onDestroy. RETAIN_DETACH keeps the view across detach.
     */
    constructor(bundle: Bundle) : super(bundle) {
        EventBus.getDefault().register(this)
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }


    private fun getBundleArgs(): Args {
        // The !! throws if the bundle lacks this key, so the controller must be built through
        // newInstance.
        return args.getParcelable<Args>(BUNDLE_ARGS_KEY)!!
    }

    private fun getResidentViewSelection(): ResidentsSelectionView {
        // The view returned below is built from the values held at return time. Later events
        // refresh it through initResidentViewData, which needs residentSelectionView to be already
        // assigned.
        var currentSelectedResidentGroupName = ""

        viewModel.event.observe(controllerLifecycleOwner){
            when(it){
                is ResidentSelectionEvent.ResidentsForPlaceReceived -> {
                    locationResidents = it.residents as MutableMap<String, List<String>>
                    currentSelectedResidentGroupName = it.currentSelectedGroup ?: ""
                    initResidentViewData(locationResidents)
                }
                else -> {
                    // Any other event, which here can only be ResidentsForPlaceError, is just
                    // logged and the view is left as it is.
                    Timber.e("Error occurred when fetching residents from the doc")
                }

            }

        }
        return initResidentSelectionView(locationResidents, currentSelectedResidentGroupName)
    }

    private fun initResidentSelectionView(
        locationResidents: Map<String, List<String>>,
        currentSelectedGroup: String
    ) : ResidentsSelectionView {
        residentSelectionView = ResidentsSelectionView.getInstance(
            context,
            locationResidents,
            currentSelectedGroup
        )

        val typedValue = TypedValue()
        // Passing true resolves references, so data holds the final surface color and not a
        // reference id.
        context.theme.resolveAttribute(R.attr.colorSurface, typedValue, true)
        residentSelectionView.setBackgroundColor(typedValue.data)
        return residentSelectionView
    }    

    private fun initResidentViewData(locationResidents: Map<String, List<String>>) {
        val spPlace = viewModel.progressItem as SPProject

        val currentSelectedResidentGroup =
            viewModel.getCurrentSelectedResidentGroup(locationResidents)

        // Each key must name a PriorProjectResident.Status, or the !! throws. If two keys map to
        // one status, mapKeys keeps the later entry.
        val transformedMap = locationResidents.mapKeys { item ->
            PriorProjectResident.Status.getStatus(item.key)!!
        }

        // An empty map means no residents. The activity result is set to 999, ProgressHolder is
        // disabled and the view shows the short name of the place.
        if (transformedMap.isEmpty()) {
            // Every link in this chain must be non-null, or the !! throws.
            val na = spPlace.locationRoot!!.site!!.sitePlaceNames!!.shortNameForPlace(spPlace.placeId)
            setActivityResult()
            ProgressHolder.enabled = false
            residentSelectionView.setNoResidentFoundStateView(na)
        } else {
            residentSelectionView.resetLoadingViewState()
        }

        // Binding runs in both branches, so an empty map is still bound after the no-resident
        // state is shown.
        residentSelectionView.setViewDateBinding(transformedMap, currentSelectedResidentGroup)
    }

    private fun initViewModel() {
        viewModel.initViewModel(getBundleArgs().taskId)
    }

    private fun setActivityResult() = activity?.setResult(999)

    override val lifecycle: Lifecycle
        get() = controllerLifecycleOwner.registry

    override fun onConfigureToolbar(toolbar: Toolbar) {
        super.onConfigureToolbar(toolbar)

        // The !! assumes the controller is attached to an activity when the toolbar is set up.
        val title = activity!!.getString(R.string.title_prior_documentations)
        val font: Typeface? = ResourcesCompat.getFont(activity!!, R.font.sf_pro_bold)
        toolbarHelper.setTitle(title, font)

        this.setToolbarAsBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Must be set before getResidentViewSelection, because initResidentSelectionView reads
        // this context.
        context = container.context

        val component =
            ObmeViaMobileApp.getInstance().getObmeViaMobileComponent(activity!!)
        // Injection must come before initViewModel, since viewModel is lateinit.
        component.inject(this)

        initViewModel();

        return getResidentViewSelection().rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Runs on the main thread for any ResidentSelectionItem posted to the default bus while the
     * controller is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResidentsForPlaceSelectionEvent(selectionEvent: ResidentSelectionItem) {
        val residentViewSelectedGroupName = selectionEvent.rowId
        viewModel.setNewResidentGroup(
            locationResidents,
            residentViewSelectedGroupName
        )
        // Leaves the screen once the new group has been passed on.
        dispatchBackEvent()
    }

    /**
     * Parcelable so it can travel in the controller bundle under BUNDLE_ARGS_KEY.
     */
    @Parcelize
    data class Args(val taskId: String) : Parcelable {}

    companion object {
        private const val BUNDLE_ARGS_KEY = "bundleArgs"
        @JvmStatic
        fun newInstance(args: Args): ResidentSelectionController =
            ResidentSelectionController(bundleOf(BUNDLE_ARGS_KEY to args))
    }
}
