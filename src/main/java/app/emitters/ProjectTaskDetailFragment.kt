package app.emitters

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.bottomaction.PropertyRating
import accessbutton.AccessStateController
import app.databinding.ProgressListBinding
import app.di2.AppSession
import app.di2.ViewModelProviderFactory
import app.ui.ContextColorResolver
import app.sync.StorageComponentImpl
import app.task2.CloseUpdate
import app.task2.ProgressHolder
import app.task2.ProjectCompletionCombiner
import app.task2.ProjectSource
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditRequestCodes
import com.obmevia.sightplanmobile.feature.assignment.details.TaskFragmentOnActivityResult
import com.obmevia.sightplanmobile.feature.assignment.details.detail.StatusTagsSelectionDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.HeaderClickListener
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.TaskDetailProjectTaskListController
import com.obmevia.sightplanmobile.shared.bottombutton.BottomActionButtonHelper
import com.obmevia.sightplanmobile.shared.bottombutton.NewBottomActionButtonListener
import com.obmevia.sightplanmobile.sharedui.ConfirmationDialogFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Fragment that lists the tasks of one project item in a recycler view with sticky headers and
 * drives a bottom action button. It listens to several ViewModel streams, keeps a task-list
 * subscription alive only between onResume and onPause, and handles results from confirmation
 * dialogs, status-tag dialogs and edit screens.
 */
public class ProjectTaskDetailFragment : Fragment(), HeaderClickListener, BottomActionButtonHelper.ActionListener,
    NewBottomActionButtonListener, ConfirmationDialogFragment.Listener, StickyHeaderHandler,
    StatusTagsSelectionDialogFragment.StatusTagSelectionInterface, TaskFragmentOnActivityResult {
    /**
     * Filled in onCreate from the storage component and used right away to build the ViewModel.
     */
    lateinit var viewModelFactory: ViewModelProviderFactory
    /**
     * Its adapter feeds the recycler view, and its models are what getAdapterData returns to the
     * sticky header layout manager.
     */
    val taskListController = TaskDetailProjectTaskListController(this)
    lateinit var viewModel: TaskListViewModel
    /**
     * Set in onCreateView by looking up the project id from the arguments; the non-null cast fails
     * if the lookup returns null or another type.
     */
    lateinit var progressItem: SPProgressItem
    lateinit var bottomButtonStateController: AccessStateController
    lateinit var bottomActionButtonHelper: PropertyRating
    lateinit var binding: ProgressListBinding
    /**
     * Kept apart from the rest of compositeDisposable so onPause can drop only the task-list
     * stream while the bottom button stream keeps running.
     */
    private var taskListDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ObmeViaMobileApp.instance
        viewModelFactory =
            (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).viewModelFactory()
        // Scoped to this fragment, so the same ViewModel and its compositeDisposable outlive view
        // recreation.
        viewModel = ViewModelProvider(this, viewModelFactory).get(TaskListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProgressListBinding.inflate(inflater)
        bottomButtonStateController = AccessStateController(binding.bottomButton)
        bottomActionButtonHelper = PropertyRating(this)
        // The root and both buttons each get a TaskClickListener with a different index, so one
        // listener class serves all three.
        binding.bottomButton.root.setOnClickListener(TaskClickListener(this, 0))
        binding.bottomButton.primaryButton.setOnClickListener(TaskClickListener(this, 1))
        binding.bottomButton.secondaryButton.setOnClickListener(TaskClickListener(this, 2))
        // The layout manager gets this fragment as StickyHeaderHandler, which it queries through
        // getAdapterData.
        binding.recyclerView.layoutManager = StickyLayoutManager(requireContext(), this)
        binding.recyclerView.adapter = taskListController.adapter
        progressItem = ModelProvider.modelForId(arguments?.let { ProjectIdExtractor.getProjectId(it) }) as SPProgressItem
        // All four observers are bound to viewLifecycleOwner, so they stop when the view is
        // destroyed, not when the fragment is.
        viewModel.listLiveData.observe(viewLifecycleOwner, StateChangeObserver(this, 0))
        viewModel.trackingHelper.observe(viewLifecycleOwner, StateChangeObserver(this, 1))
        viewModel.eventHelper.observe(viewLifecycleOwner, StateChangeObserver(this, 2))
        viewModel.updateLiveData.observe(
            viewLifecycleOwner,
            StateChangeObserver(this, 3)
        )
        val args = arguments
        val projectId = if (args != null) ProjectIdExtractor.getProjectId(args) else ""
        // Both non-null assertions throw if no user is signed in or the user has no document id.
        val userId =
            AppSession.getInstance().user!!.docId()!!
        // combineLatest emits only after both the project and the user change streams have
        // emitted, then recomputes through ProjectCompletionCombiner on every later change of
        // either model.
        viewModel.bottomButtonStateUpdate = Observable.combineLatest(
            ProvidedModelChangeObservable.fromIds(
                listOf(
                    projectId
                ), true
            ),
            ProvidedModelChangeObservable.fromIds(
                listOf(
                    userId
                ), true
            ),
            ProjectCompletionCombiner(
                projectId,
                userId,
                viewModel.repository.bottomButtonUpdateDataSource
            )
        )
        // Runs on the io scheduler and pushes each result into the ViewModel through
        // LiveDataConsumer index 1; errors go to the bottom button error handler.
        viewModel.compositeDisposable.add(viewModel.bottomButtonStateUpdate.subscribeOn(Schedulers.io())
            .subscribe(LiveDataConsumer(viewModel, 1), ErrorLogConsumer.BOTTOM_BUTTON_ERROR_HANDLER))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Unlike onCreateView, missing arguments here throw at once instead of falling back.
        val projectId = ProjectIdExtractor.getProjectId(
            arguments ?: throw IllegalStateException("Project Id is null! We are in a bad state!")
        )
        // switchMap drops the previous inner stream whenever ProjectSource emits again, so only
        // the latest project data reaches the two TaskListMapper stages; the result lands in
        // LiveDataConsumer index 0.
        viewModel.compositeDisposable.add(
            Observable.create(ProjectSource(projectId, 0))
                .switchMap(ProjectTaskMapper(viewModel.repository.projectDataSource, 25))
                .flatMap(TaskListMapper(viewModel.repository, 0) as io.reactivex.rxjava3.functions.Function<Any, ObservableSource<Any>>)
                .flatMap(TaskListMapper(viewModel.repository, 1) as io.reactivex.rxjava3.functions.Function<Any, ObservableSource<Any>>)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    LiveDataConsumer(viewModel, 0),
                    ErrorLogConsumer.TASK_LIST_ERROR_HANDLER,
                    LoggingAction(0)
                ).also { taskListDisposable = it }
        )
        // Applies the close update only while ProgressHolder is disabled and the button is in
        // neither the count state nor the active state.
        if (!ProgressHolder.enabled
            && bottomButtonStateController.currentState != bottomButtonStateController.countState && bottomButtonStateController.currentState != bottomButtonStateController.activeState
        ) {
            bottomButtonStateController.applyUpdate(
                CloseUpdate(viewModel.repository.bottomButtonUpdateDataSource.progress)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // CompositeDisposable.remove also disposes the subscription, so the stream stops here and
        // onResume builds a new one.
        taskListDisposable?.let { viewModel.compositeDisposable.remove(it) }
        taskListDisposable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // ProgressHolder.enabled is a shared flag; it is turned back on only when the parent
        // manager holds no fragments, undoing what onActivityResult switched off.
        if (parentFragmentManager.fragments.size == 0) {
            ProgressHolder.enabled = true
        }
    }

    public override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Listeners are wired at attach time, so dialogs recreated after a configuration change
        // still report back to this fragment.
        if (childFragment is ConfirmationDialogFragment) {
            childFragment.listener = this
        }
        if (childFragment is StatusTagsSelectionDialogFragment) {
            childFragment.setListener(this)
        }
    }

    /**
     * The primary action only shows a toast.
     */
    override fun onPrimaryAction() {
        Toast.makeText(requireContext(), R.string.under_development, Toast.LENGTH_SHORT).show()
    }

    /**
     * For either tag, a false result or a thrown exception (logged, leaving handled false) resets
     * eventHelper; any other tag is ignored.
     */
    override fun onConfirmed(tag: String, data: String) {
        if (tag == "completionDialog") {
            var handled = false
            try {
                handled = viewModel.repository.checkmarkCompletionHandler.closeProgressItem(data)
            } catch (e: Exception) {
                Timber.e(e)
            }
            if (!handled) {
                viewModel.eventHelper.reset()
            }
        } else if (tag == "reopenDialog") {
            var handled = false
            try {
                handled = viewModel.repository.reopenCompletionHandler.reopenTask(data)
            } catch (e: Exception) {
                Timber.e(e)
            }
            if (!handled) {
                viewModel.eventHelper.reset()
            }
        }
    }

    /**
     * Any button simply dismisses the dialog.
     */
    override fun onButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        dialogInterface.dismiss()
    }

    /**
     * The resolved completion state goes into trackingHelper, which the observer with index 1
     * watches.
     */
    override fun onActionTriggered(docId: String) {
        val update = TaskDetailRepository.resolveCompletionState(docId)
        viewModel.trackingHelper.value = update
    }

    /**
     * Returns a copy of the adapter models, so the sticky header logic cannot change the adapter's
     * list.
     */
    override fun getAdapterData(): List<*> {
        return taskListController.adapter.copyOfModels
    }

    /**
     * A group counts as expanded if it is in expandedIds, or if it is expanded by default and not
     * in collapsedIds. Example: default-expanded group 5 in neither set falls into the else branch
     * and is collapsed; the next tap finds it in collapsedIds and expands it.
     */
    override fun onHeaderClick(groupId: Long) {
        val groupHandler = viewModel.repository.groupHandler
        val groupState = groupHandler.state
        val collapsed = groupState.collapsedIds.contains(groupId)
        val expandedIds = groupState.expandedIds
        val expanded = expandedIds.contains(groupId)
        val expandedByDefault = groupState.defaultExpandedIds.contains(groupId)
        val collapsedIds = groupState.collapsedIds
        // Expand a collapsed group, otherwise collapse it
        if (!expanded && (!expandedByDefault || collapsed)) {
            expandedIds.add(groupId)
            // allExpanded holds only when every group is explicitly expanded, judged by comparing
            // the set size with groupCount.
            groupState.allExpanded = expandedIds.size == groupState.groupCount
            collapsedIds.remove(groupId)
        } else {
            expandedIds.remove(groupId)
            collapsedIds.add(groupId)
            groupState.allExpanded = false
        }
        // Emitting the mutated state makes the list rebuild with the new grouping.
        groupHandler.stateSubject.onNext(groupState)
    }

    override fun onStatusTagSelected(statusTagId: String, added: Boolean) {
        // Returns quietly when the project model cannot be found, unlike the non-null cast in
        // onCreateView.
        val item = ModelProvider.modelForId(arguments?.let { ProjectIdExtractor.getProjectId(it) }) as SPProgressItem?
            ?: return
        val statusTagHelper = item.statusTagHelper
        // The tag found by id and the added flag are handed to SourceEmitter together with the
        // item's status tag helper.
        SourceEmitter(2, bottomActionButtonHelper, item).onStatusTagSelected(
            item.statusTagHelper,
            statusTagHelper.getStatusTagWithId(statusTagId, added)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 999 disables ProgressHolder and, unless the button already shows the
        // count state, applies the close update with the current progress.
        if (resultCode == 999) {
            ProgressHolder.enabled = false
            if (bottomButtonStateController.currentState != bottomButtonStateController.countState) {
                bottomButtonStateController.applyUpdate(
                    CloseUpdate(viewModel.repository.bottomButtonUpdateDataSource.progress)
                )
            }
        }
    }

    /**
     * Only edit request codes with RESULT_OK and a "message" extra show anything; other results
     * are ignored.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
        if (TaskEditRequestCodes.codeIsForEdit(requestCode) && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getStringExtra("message") != null) {
                val message = data.getStringExtra("message")
                val snackbar = Snackbar.make(requireView(), message!!, Snackbar.LENGTH_SHORT)
                // The anchor keeps the snackbar above the bottom button rather than covering it.
                snackbar.anchorView = binding.bottomButton.root
                snackbar.view.setBackgroundColor(
                    ContextColorResolver.getColor(
                        requireContext(),
                        R.color.completion_background_green
                    )
                )
                snackbar.show()
                return
            }
        }
    }
}
