/*
 * Shows a single task resource and drives its bottom action button from the presenter's state.
 * onCreate gets the ResourceViewModel from the storage component's factory, and onCreateView binds
 * the layout to it. onViewCreated copies the task id, resource state and opener tag from the
 * arguments, fills in the icon, filename and title, binds the presenter and subscribes to its
 * state and view-intent streams. ResourceUpdateConsumer and ViewResourceConsumer turn those
 * streams into events, and the events observer here reacts to them: Idle hands the resource back
 * to the activity, Updated rebinds the button, and a click starts the viewer activity. The Rx
 * subscriptions last only as long as the view.
 */
package app.taskresource

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState
import app.assignment.state.ResourceViewState
import app.bindings.ActivityLifecycleHandler
import app.databinding.ToolbarBinding3
import app.di2.ViewModelProviderFactory
import app.sync.StorageComponentImpl
import app.ui.ContextColorResolver
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.detail.resource_enhancement.TaskResourceEnhancementDelegate
import com.obmevia.sightplanmobile.feature.assignment.details.resource.ResourceViewModelEvents
import com.obmevia.sightplanmobile.sharedui.BottomActionButton
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class ResourceFragment : Fragment() {

    private lateinit var binding: ToolbarBinding3
    private var events: ResourceViewModelEvents? = null
    private lateinit var viewModelFactory: ViewModelProviderFactory
    private val viewDisposables = CompositeDisposable()
    lateinit var viewModel: ResourceViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ResourceViewModelEvents, or this cast throws
        // ClassCastException when the fragment is attached.
        events = activity as ResourceViewModelEvents
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The data storage component must be a StorageComponentImpl, or the cast throws.
        viewModelFactory = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).viewModelFactory()
        // The view model is scoped to this fragment, so the same ResourceViewModel and its
        // presenter survive configuration changes until the fragment is finally removed.
        viewModel = ViewModelProvider(this, viewModelFactory)[ResourceViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.force_view_resource_fragment, container, false)
        binding.run {
            setViewModel(this@ResourceFragment.viewModel)
            // Bound views follow the view lifecycle rather than the fragment's, so they stop
            // updating after onDestroyView.
            lifecycleOwner = viewLifecycleOwner
            toolbar.setNavigationOnClickListener {
                // The toolbar's navigation arrow pops the parent's back stack instead of finishing
                // the activity.
                parentFragmentManager.popBackStack()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            // The arguments are read again on every view creation and overwrite what the view
            // model held. A missing key gives null.
            taskId = arguments?.getString("task_id")
            resourceViewModel = arguments?.getParcelable<ResourceViewState>("resource_viewmodel")
            openerFragmentTag = arguments?.getString("opener_fragment_tag")
            // If the arguments hold no resource state, no subscriptions start and the button is
            // never bound, but the events observer below is still registered.
            resourceViewModel?.let { viewModelExtras ->
                mutableIconRes.value = taskDetailResourceRepository.getAttachmentIconRes(viewModelExtras.resourceAttachmentId)
                // The filename must not be null here, or a NullPointerException is thrown.
                mutableFilename.value = viewModelExtras.filename!!
                mutableResourceTitle.value =
                    taskDetailResourceRepository.getResourceTitle(taskId, viewModelExtras.resourceAttachmentId) ?: ""

                // Start.
                resourceHandler.bindTask(viewModelExtras, taskId!!, false)

                // Listen to resource state changes.
                val subscription = resourceHandler.stateSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ResourceUpdateConsumer(this),
                        ErrorLogger.updateErrorHandler
                    )

                // Listen to view open intents for resource.
                // The presenter's view intents go out on its primary subject (ViewStatusConsumer 1/3).
                val intentSubject = resourceHandler.primary as BehaviorSubject<app.assignment.state.ResourceViewIntentData>
                // A new view skips the intent that was already sent before it existed.
                val disposable = intentSubject
                    .skip(if (intentSubject.hasValue()) 1L else 0L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ViewResourceConsumer(this),
                        ErrorLogger.intentErrorHandler
                    )

                // These subscriptions are disposed when the view is destroyed.
                viewDisposables.addAll(subscription, disposable)

                // This runs only after both subscriptions are made, so the consumers are already
                // listening when the check starts.
                resourceHandler.checkForResources(taskId, false, true)
            }

            // This resolves to the view model's events LiveData, not the fragment's events field,
            // because with(viewModel) is the nearer receiver. Observing with viewLifecycleOwner
            // removes the observer at onDestroyView.
            events.observe(viewLifecycleOwner) { event ->
                if (event == ResourceViewModelIdle) {
                    // The activity must also implement TaskResourceEnhancementDelegate, or this
                    // cast throws ClassCastException.
                    val delegate = activity as TaskResourceEnhancementDelegate
                    // Passes the latest state, which ResourceUpdateConsumer stored before sending
                    // Idle. A missing opener tag throws IllegalStateException.
                    // removeEnhancement is the delegate's "resource handled" (setEnhancement opened it).
                    delegate.removeEnhancement(
                        this@ResourceFragment.viewModel.resourceViewModel!!,
                        openerFragmentTag ?: throw IllegalStateException("Opener fragment tag is null.")
                    )
                } else if (event is ResourceViewModelUpdated) {
                    (binding.bottomActionButton as BottomActionButton).bind(event.buttonParams)
                } else if (event is ViewResourceClicked) {
                    val intentData = event.viewIntentData
                    // Example: if no installed app can open the file type, canHandleIntent is
                    // false, so the fetch state drops back to NOT_FETCHED and a snackbar is shown
                    // instead of starting an activity.
                    if (intentData.canHandleIntent) {
                        // Tells the lifecycle handler to ignore the next background event, the one
                        // caused by leaving for the viewer app.
                        ActivityLifecycleHandler.getInstance().skipNextBackgroundEvent()
                        startActivity(intentData.intent)
                        // Marks the resource VIEWED and FETCHED. If that state reaches
                        // ResourceUpdateConsumer, VIEWED counts as a done state and leads to an
                        // Idle event.
                        this@ResourceFragment.viewModel.resourceHandler.updateStates(
                            ResourceReviewState.VIEWED,
                            FetchState.FETCHED
                        )
                    } else {
                        this@ResourceFragment.viewModel.resourceHandler.updateFetchState(FetchState.NOT_FETCHED, false)
                        ContextColorResolver.make(binding.root, Snackbar.LENGTH_SHORT, "Could not find application to handle this file type.").show()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // clear disposes the view's subscriptions but keeps the container usable, so a recreated
        // view can add new ones.
        viewDisposables.clear()
        super.onDestroyView()
    }
}
