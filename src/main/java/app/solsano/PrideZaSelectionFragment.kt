/*
 * Shows a dialog where the user picks a prior project for the project whose id comes in the
 * arguments, and reports the pick to the parent fragment. The view model holds the repository and
 * two LiveData values: the view state, which drives the bound layout and the list, and the
 * selection state, where any posted value closes the dialog. When the view is created, the view
 * state is built on an IO thread. It comes from a response the parent already holds, or from a
 * stored summary, with a remote load when there are several prior projects. Row taps rebuild the
 * view state. The bottom button either saves a multiple-choice selection on the server or settles
 * the result locally.
 */
package app.solsano

import app.solsano.SimpleBottomButtonViewData as BottomButtonViewData
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.BottomButtonSelectionBinding
import app.di2.ViewModelProviderFactory
import app.solsano.SelectionEventConsumer.ConsumerType
import app.solsano.models.PrideZaUtils
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.prior_documentation.ChangePriorProjectRequest
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.PrideZaSelectionResultListener
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.PriorProjectResponseCacheDelegate
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.epoxy.AnnotatedSingleSelectionListener
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.epoxy.PrideZaSelectionController
import com.obmevia.sightplanmobile.shared.lifecycle_component.TabletAwareDialogFragment
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Acts as the list's selection listener and the bottom button's click handler, so both callbacks
 * land here and share one view model.
 */
class PrideZaSelectionFragment :
        TabletAwareDialogFragment(),
        AnnotatedSingleSelectionListener,
        SimpleBottomButtonClickHandler {

    // DI
    @Inject lateinit var viewModelFactory: ViewModelProviderFactory

    // Prop
    lateinit var viewModel: PrideZaSelectionViewModel
    /**
     * Assigned in onCreateView, so reading it or controller before then throws.
     */
    lateinit var binding: BottomButtonSelectionBinding
    lateinit var controller: PrideZaSelectionController

    /**
     * Set in onAttach only when the parent fragment implements the interface. When it stays null,
     * a successful selection still dismisses the dialog but reaches no one.
     */
    var resultListener: PrideZaSelectionResultListener? = null
    /**
     * Gives access to a prior project list response the parent already holds. It is read once in
     * onCreateView so that loading can be skipped.
     */
    private var responseCacheDelegate: PriorProjectResponseCacheDelegate? = null

    // Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A null parent fails both type checks and leaves both fields null. A parent may supply
        // either role, or both.
        parentFragment.let {
            if (it is PrideZaSelectionResultListener) resultListener = it
            if (it is PriorProjectResponseCacheDelegate) responseCacheDelegate = it
        }
    }

    /**
     * Injection must run before the provider call, because the injected factory is what builds the
     * view model. The view model is scoped to this fragment, so it outlives configuration changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get component factory
        ObmeViaMobileApp.instance.getDataStorageComponent(requireContext())
                .inject(this)
        // Set up viewmodel
        viewModel = ViewModelProvider(this, viewModelFactory)[PrideZaSelectionViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both arguments are optional, and canCancel falls back to false when it is missing.
        val projectId = arguments?.getString("projectId")
        val responseCache = responseCacheDelegate?.getPriorProjectListResponse()
        val canCancel = arguments?.getBoolean("canCancel") ?: false

        binding = BottomButtonSelectionBinding.inflate(inflater, container, false)

        // Apply a loading state while we wait for the viewstate to load
        val themedContext = viewModel.repository.viewStateBuilder.context
        // The theme attribute resolves to a resource id that becomes the button's text colour
        // resource in the placeholder below.
        val typedValue = android.util.TypedValue()
        themedContext.theme.resolveAttribute(R.attr.pride_za_selection_fragment_resolve_attribute, typedValue, true)
        // Holds no rows and selection mode NONE, with canCancel from the arguments. The button
        // takes the same drawable and flags that onBottomButtonClick reuses while a save is
        // running.
        binding.item = PrideZaViewState(
                emptyList(),
                R.string.pride_za_selection_fragment_bottom_button_view_data,
                false,
                true,
                BottomButtonViewData(R.string.pride_za_selection_fragment_bottom_button_view_data, R.drawable.pride_za_selection_fragment_bottom_button_view_data, false, typedValue.resourceId, true),
                false,
                null,
                false,
                canCancel,
                SelectionCount.NONE
        )
        binding.clickHandler = this

        // List view
        binding.itemList.layoutManager = LinearLayoutManager(requireContext())
        // Row taps in the controller come back to onSelectionChanged through this fragment.
        controller = PrideZaSelectionController(
                listener = this,
                context = requireContext()
        )
        binding.itemList.adapter = controller.adapter

        // Close button
        binding.iconView.setOnClickListener { dismiss() }

        // The observers are bound to viewLifecycleOwner, so they stop receiving values once the
        // view is destroyed.
        viewModel.apply {
            // Each posted view state replaces the bound item and the list's rows, and sets
            // whether the dialog may be cancelled.
            viewState.observe(viewLifecycleOwner, PrideZaObserver(this@PrideZaSelectionFragment, 0))
            selectionState.observe(
                viewLifecycleOwner,
                Observer {
                    // Only a SelectionSuccess is passed to the listener. Any other value still
                    // falls through to dismiss, so failures and placeholder results close the
                    // dialog without a report.
                    if (it is SelectionSuccess) {
                        resultListener?.onPrideZaSelected(it)
                    }
                    dismiss()
                }
            )
        }

        // Start viewstate building, from the cached response if there is one
        viewModel.apply {
            // The source is picked in this order: the cached response, then the stored summary.
            // With the summary, a priorDocsCount of 3 fetches the list remotely, a count of 1 or 0
            // builds the rows from the summary itself, and a missing summary yields the empty view
            // state.
            val viewStateSource: Single<PrideZaViewState> = if (responseCache != null) {
                repository.listItemBuilder.buildListItemData(projectId!!, responseCache)
                        .flatMap(ViewStateFunction(repository, canCancel))
            } else {
                val priorSummary = ModelProvider.modelForId(
                        PrideZaUtils.solsaNoSummaryKey(projectId)
                ) as? SPPriorSummary
                if (priorSummary == null) {
                    Single.just(repository.viewStateBuilder.buildEmptyViewState(canCancel))
                } else {
                    val priorDocsCount = priorSummary.priorDocsCount
                    if (priorDocsCount != null) {
                        // Single.create defers reading projectId until subscription, so the whole
                        // remote chain, including that read, runs on the IO scheduler.
                        if (priorDocsCount > 1) {
                            // Several prior projects: fetch the list before building the view state
                            Single.create<String> { it.onSuccess(projectId!!) }
                                    .flatMap { repository.remoteDataSource.getPriorProjects(it) }
                                    .flatMap { repository.listItemBuilder.buildListItemData(projectId!!, it) }
                                    .flatMap(ViewStateFunction(repository, canCancel))
                        } else {
                            repository.listItemBuilder.buildListItemData(priorSummary)
                                    .flatMap(ViewStateFunction(repository, canCancel))
                        }
                    } else {
                        // A summary without a count fails the chain on purpose, and the
                        // RELOAD_FAILED consumer then posts the default view state.
                        Single.error(IllegalStateException("Prior Docs count is null!"))
                    }
                }
            }
            // The work is subscribed on the IO scheduler, so results are delivered with postValue.
            // The subscription is kept in the view model's compositeDisposable.
            compositeDisposable.add(
                    viewStateSource
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    // On complete, deliver a new view state
                                    { viewState.postValue(it) },
                                    // On error, log an error and deliver an empty view state
                                    SelectionEventConsumer(this, ConsumerType.RELOAD_FAILED)
                            )
            )
        }

        // Returning the root gives the dialog the inflated layout, and the list fills in once a
        // view state is posted.
        return binding.root
    }

    // User changed prior project selection
    override fun onSelectionChanged(id: String) {
        // canCancel is read again from the arguments because it is not kept in a field.
        val canCancel = arguments?.getBoolean("canCancel") ?: false
        // updateSelection changes the mapper's selected id and emits fresh list data, which is
        // then turned into a new view state. Success posts that state, and failure posts the
        // default view state.
        viewModel.apply {
            // Start selection change
            compositeDisposable.add(
                    // Update data
                    repository.listItemBuilder.updateSelection(id)
                            // Rebuild the viewstate
                            .flatMap(ViewStateFunction(repository, canCancel))
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    SelectionEventConsumer(this, ConsumerType.SELECTION_CHANGED),
                                    SelectionEventConsumer(this, ConsumerType.SELECTION_FAILED)
                            )
            )
        }
    }

    /**
     * How the result is reached depends on the selection mode of the view state currently shown. A
     * null view state counts as no mode.
     */
    override fun onBottomButtonClick(view: View) {
        val projectId = arguments?.getString("projectId")

        viewModel.apply {
            // Get latest viewstate and selection mode
            val currentViewState = viewState.value
            val prevSelectionMode = currentViewState?.selectionMode

            // MULTIPLE is the only mode that needs a server call. Every other mode finishes
            // synchronously on the main thread.
            if (prevSelectionMode == SelectionCount.MULTIPLE) {
                // Tell the user we're doing something
                val buttonViewData = currentViewState!!.buttonViewData
                // setValue is allowed here because click handlers run on the main thread. The
                // button keeps its text and colour but takes the placeholder's drawable and flags.
                viewState.value = currentViewState.copy(
                        buttonViewData = BottomButtonViewData(
                                buttonViewData.textRes,
                                R.drawable.pride_za_selection_fragment_bottom_button_view_data,
                                false,
                                buttonViewData.textColorRes,
                                true
                        )
                )

                // Save the selection
                val changeProject = if (projectId == null) {
                    // A missing id fails the Completable, so the SAVE_FAILED consumer handles it
                    // the same way as a failed request.
                    Completable.error(IllegalStateException("Current Project Id is null! Failed to change Prior Project"))
                } else {
                    val newSelection = repository.listItemBuilder.selectedProjectId
                    if (newSelection == null) {
                        Completable.error(IllegalStateException("Currently selected project id is null. Failed to change Prior Project"))
                    } else {
                        // Sends the mapper's currently selected id as the new prior project of the
                        // current project.
                        repository.remoteDataSource.service.changePriorProject(
                                projectId,
                                ChangePriorProjectRequest(newSelection)
                        )
                    }
                }
                compositeDisposable.add(
                        changeProject
                                .subscribeOn(Schedulers.io())
                                .subscribe(
                                        {
                                            // Runs on the IO thread after the server accepted the
                                            // change. The local record is saved with MULTIPLE mode
                                            // first, and then posting SelectionSuccess reports the
                                            // pick and dismisses the dialog.
                                            repository.saveUserSelection(projectId!!, prevSelectionMode)
                                            selectionState.postValue(
                                                    SelectionSuccess(repository.listItemBuilder.selectedProjectId!!)
                                            )
                                        },
                                        // On error, log an error and report the failure
                                        SelectionEventConsumer(this, ConsumerType.SAVE_FAILED)
                                )
                )
            } else {
                // Result
                var result: PlaceholderBase = PlaceholderItem.first
                // Worked cases: a null mode keeps PlaceholderItem.first, and ONE with no selected
                // id keeps it too. NONE yields PlaceholderItem.second, while ONE with selected id
                // X yields SelectionSuccess(X).
                if (prevSelectionMode != null) {
                    val selectedId = repository.listItemBuilder.selectedProjectId
                    if (selectedId != null || prevSelectionMode != SelectionCount.ONE) {
                        result = when (prevSelectionMode) {
                            SelectionCount.NONE -> PlaceholderItem.second
                            SelectionCount.ONE -> SelectionSuccess(selectedId!!)
                            SelectionCount.MULTIPLE -> SelectionSuccess(selectedId!!)
                        }
                    }
                }
                // Only a success is stored locally. Assigning selectionState then fires the
                // observer, which reports the result and dismisses the dialog.
                if (result is SelectionSuccess) {
                    repository.saveUserSelection(projectId!!, prevSelectionMode)
                }
                selectionState.value = result
            }
        }
    }
}
