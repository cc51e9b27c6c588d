/*
 * Shows a searchable list of project templates and opens a details screen for the one the user
 * taps. onCreateView injects the repository from the host activity, builds a fresh view model and
 * binding, and starts observing it: a TemplatesReceived event makes the view model build UI
 * models, which arrive through displayedTemplatesModels and go to the adapter. Search text comes
 * in as EventBus TextHolder events, and connectivity changes are observed from onAttach to show a
 * snackbar and start the first load. EventBus registration in onCreateView is undone in
 * onDestroyView, so the two must stay paired.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.databinding.TemplateSearchResultsBinding
import app.event.TextHolder
import app.lifecycle.ConductorLifecycleOwner

import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateRepository
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsController

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own LifecycleOwner by handing out the lifecycle of a ConductorLifecycleOwner, so the
 * binding and LiveData observers follow this controller.
 */
class ProjectCreationFromTemplateSearchableController(bundle : Bundle) : BaseSearchController(bundle), LifecycleOwner
{

    companion object
    {
        // getInstance stores the caller's value under this key, and onConfigureToolbar reads it
        // back to pick the toolbar style.
        private const val OPENED_FROM = "opened_from"
        const val OPENED_FROM_SUMMARY = "from_summary"
        const val OPENED_FROM_TASK_LIST = "from_task_list"
        // Router tag given to the details controller pushed when a template is tapped.
        const val SUMMARY_CONTROLLER = "project_creation_controller_summary"

        fun getInstance(openedFrom : String) : ProjectCreationFromTemplateSearchableController
        {
            val b = Bundle()
            b.putString(OPENED_FROM,openedFrom)
            return ProjectCreationFromTemplateSearchableController(b)
        }
    }

    // Filled by the inject call at the start of onCreateView, which must run before the view model
    // is built from it.
    @Inject
    lateinit var repository : ProjectCreationFromTemplateRepository
    // Rebuilt in every onCreateView, so a new view starts with a new view model and none of the
    // previous search query or loaded state.
    private lateinit var viewModel : ProjectCreationFromTemplateSearchableViewModel


    private lateinit var binding : TemplateSearchResultsBinding
    private lateinit var adapter: ProjectCreationSearchableAdapter

    private val lifecycleOwner = ConductorLifecycleOwner(this)

    // Made on its first use for each view (Snackbar needs the view in its window), and dropped in
    // onCreateView. One indefinite snackbar instance per view is shown and dismissed as
    // connectivity changes.
    private var noNetworkSnackbar : Snackbar? = null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View
    {
        (activity as ProjectCreationFromTemplateActivity).acquireFrom().inject(this)
        viewModel = ProjectCreationFromTemplateSearchableViewModel(
            repository = repository,
        )

        binding = DataBindingUtil.inflate(inflater,R.layout.template_search_results,container,false)
        // A snackbar made for an earlier view belongs to that view's hierarchy, so it is dropped
        // here and made again on demand.
        noNetworkSnackbar = null
        binding.lifecycleOwner = lifecycleOwner
        binding.setViewModel(viewModel)
        adapter = ProjectCreationSearchableAdapter().apply {
            // Records the tapped id, builds the details controller from the matching template and
            // sets this controller as its target before pushing it under SUMMARY_CONTROLLER.
            onItemClick = {
                viewModel.currentlySelectedProjectId.value = it
                val detailsController = ProjectCreationFromTemplateDetailsController.getInstance(viewModel.getTemplateById(it))
                detailsController.targetController = this@ProjectCreationFromTemplateSearchableController
                withRouterDebouncePush(router, RouterTransaction.with(detailsController).tag(SUMMARY_CONTROLLER))
            }
        }
        binding.list.adapter = adapter
        viewModel.event.observe(lifecycleOwner) { handleViewModelEvent(it) }
        viewModel.displayedTemplatesModels.observe(lifecycleOwner) { submitTemplates(it) }

        // greenrobot EventBus throws if the same subscriber registers twice, so this must stay
        // matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onAttach(view: View)
    {
        super.onAttach(view)
        // The network observer is added on attach, not on view creation.
        viewModel.networkChangeEvent.observe(lifecycleOwner) { handleNetworkChange(it) }
    }

    // The three observers (also TemplateSelectionObserver kinds 0, 1 and the rest).

    fun handleViewModelEvent(event: ProjectCreationFromTemplateSearchableViewModel.Event) {
        when (event)
        {
            ProjectCreationFromTemplateSearchableViewModel.Event.TemplatesReceived ->
            {
                viewModel.createTemplateModels()
            }
            ProjectCreationFromTemplateSearchableViewModel.Event.TemplatesReceivedWithError -> {}
        }
    }

    fun submitTemplates(templates: ArrayList<ProjectTemplateUIModel>) {
        adapter.submitList(templates)
    }

    fun handleNetworkChange(connected: Boolean) {
        // When offline, an existing snackbar is shown again; otherwise one is made, kept and
        // shown.
        if (!connected)
        {
            (noNetworkSnackbar ?: Snackbar.make(binding.root,R.string.error_no_internet, Snackbar.LENGTH_INDEFINITE)
                .also { noNetworkSnackbar = it }).show()
        }
        if (connected)
        {
            noNetworkSnackbar?.dismiss()
            // A view opened offline loads its templates once the connection comes back, but only
            // if no load has happened yet.
            if (!viewModel.firstLoadHappened)
            {
                viewModel.getTemplates()
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleOwner.lifecycle

    // MAIN thread mode lets the handler touch the view model and its LiveData directly.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(event : TextHolder)
    {
        // Skips the rebuild only when both the stored query and the new text are empty; for
        // example, a stored "abc" and new "" clears the query and rebuilds the list.
        if (viewModel.searchedQuery != "" || event.text.toString() != "")
        {
            viewModel.searchedQuery = event.text.toString()
            viewModel.createTemplateModels()
        }
    }

    override fun onDestroyView(view: View)
    {
        // Unregistering first stops search events from reaching a view model that is being torn
        // down.
        EventBus.getDefault().unregister(this)
        viewModel.onDestroy()
        super.onDestroyView(view)
    }

    override fun onConfigureToolbar(toolbar: Toolbar)
    {
        super.onConfigureToolbar(toolbar)
        toolbarHelper.setTitle(
            resources?.getString(R.string.assignments_creation_from_template_control_title),
            ResourcesCompat.getFont(toolbar!!.context, R.font.noto_sans_semibold)
        )
        toolbar.context.apply {
            // The hint is colored with the theme's colorTextBody; resolving with references
            // followed leaves the color value in TypedValue.data.
            SpannableStringBuilder(getString(R.string.assignment_creation_from_template_template_test_search_query_hint))
                .apply {
                    val textColor = TypedValue().also { value ->
                        theme.resolveAttribute(R.attr.colorTextBody, value, true)
                    }.data
                    // An empty hint gets no span.
                    if (length != 0)
                    {
                        setSpan(
                            ForegroundColorSpan(textColor),
                            0,
                            length,
                            0
                        )
                    }
                    setSearchQueryHint(this)

                }
        }
    // Only OPENED_FROM_SUMMARY gives a back toolbar; any other value, including a missing one,
    // gives a modal toolbar.
    when(args.getString(OPENED_FROM))
    {
        OPENED_FROM_SUMMARY -> setToolbarAsBack()
        else-> setToolbarAsModal()
    }
        activateSearch()


    }
}
