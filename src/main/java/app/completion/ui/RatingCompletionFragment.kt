/*
 * Hosts the rating completion screen: it binds RatingViewModel's LiveData to CompletionObserver,
 * loads the initial data on the computation scheduler, and routes the user's choice, note, photo
 * and cost edits into the repository's shared dataSource. Child fragments for photos, notes, costs
 * and confirmation report back through the listener interfaces this class implements, and
 * onAttachFragment sets those listeners whenever a child attaches. Choice changes rebuild the
 * choice list off the main thread through RatingSubscriber, while note and cost changes post to
 * LiveData directly and then call publishEnabled. Submit builds a RatingCompletionData for the
 * completion handler, and a back press either discards at once or asks for confirmation first.
 */
package app.completion.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.assignment.files2.DispatchingFunction
import app.cost.CurrencyHelper
import app.costlist.ui.CostListFragment
import app.di2.ViewModelProviderFactory
import app.emitters.EmitterDispatcher
import app.sync.StorageComponentImpl
import app.taskedit.CompletableEditFragment
import app.taskedit.CompletionMode
import com.obmevia.sightplanlib.model.completions.RatingCompletionData
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompleteListener
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompletionTextListener
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment
import com.obmevia.sightplanmobile.feature.assignment.cost.list.CostListResultListener
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.DispatchRunnable
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import com.obmevia.sightplanmobile.sharedui.ConfirmationDialogFragment
import completion.note.FragmentType
import completion.note.NoteCompletionFragment
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

class RatingCompletionFragment : CompletionFragment(), OnBackPressedListener,
    TaskEditCompleteListener, TaskEditCompletionTextListener, ConfirmationDialogFragment.Listener,
    CostListResultListener {

    /**
     * Taken from the data storage component after casting it to StorageComponentImpl; the cast
     * throws ClassCastException if the component is any other type.
     */
    lateinit var viewModelFactory: ViewModelProviderFactory
    /**
     * Scoped to this fragment by ViewModelProvider(this, ...), so it outlives configuration
     * changes together with its repository and dataSource.
     */
    lateinit var viewModel: RatingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = (AppAccess.getDataStorageComponent(requireContext()) as
                StorageComponentImpl).viewModelFactory()
        viewModel = ViewModelProvider(this, viewModelFactory)[
                RatingViewModel::class.java
        ]
        val activity = this.requireActivity()
        // Registers for back presses only when the host activity supports them; onDestroy removes
        // the same listener.
        if (activity is OnBackPressedEmitter) {
            activity.addOnBackPressedListener(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var rootView: View?
        super.onCreateView(inflater, container, savedInstanceState)
        // Each LiveData gets its own CompletionObserver index from 0 to 7, tied to
        // viewLifecycleOwner, so observation ends with the view and is not duplicated when the
        // view is recreated.
        viewModel.statusLiveData.observe(viewLifecycleOwner, CompletionObserver(this, 0))
        viewModel.taskIdLiveData.observe(viewLifecycleOwner, CompletionObserver(this, 1))
        viewModel.noteLiveData.observe(viewLifecycleOwner, CompletionObserver(this, 2))
        viewModel.assigneeLiveData.observe(viewLifecycleOwner, CompletionObserver(this, 3))
        viewModel.completionLiveData.observe(viewLifecycleOwner, CompletionObserver(this, 4))
        viewModel.enabledLiveData.observe(viewLifecycleOwner, CompletionObserver(this, 5))
        viewModel.dataStore.observe(viewLifecycleOwner, CompletionObserver(this, 6))
        viewModel.dueDateLiveData.observe(viewLifecycleOwner, CompletionObserver(this, 7))
        // Build the initial rating data, taking the saved state into account
        val taskId = this.wrappedArguments().getString("taskId")
        val repository = viewModel.repository
        // EmitterDispatcher's result is passed through DispatchingFunction on the computation
        // scheduler; RatingUpdateConsumer kind 0 receives the success and kind 1 the error, and
        // the disposable is kept in the view model's composite.
        viewModel.compositeDisposable.add(
            Single.create(EmitterDispatcher(taskId, 25, repository, savedInstanceState))
                .flatMap { DispatchingFunction(repository, 5).apply(it) as SingleSource<Any> }
                .subscribeOn(Schedulers.computation())
                .subscribe(RatingUpdateConsumer(viewModel, 0), RatingUpdateConsumer(viewModel, 1))
        )
        rootView = getBinding().root
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = this.activity
        if (activity is OnBackPressedEmitter) {
            activity.removeOnBackPressedListener(this)
        }
    }

    /**
     * No JSON form is given for rating completions; results go through onSubmitClick and the
     * completion handler instead.
     */
    override fun toJson(): JSONObject? {
        return null;
    }

    override fun getPhotoCount(): Int {
        // This and the checks below read a fresh toRatingData() snapshot on every call.
        return viewModel.repository.dataSource.toRatingData().mediaList.size
    }

    override fun isCostChecked(): Boolean {
        // -1 is the no-cost marker, and sumCostCents returns it only for null or empty entry
        // lists, so a real total of 0 cents still counts as checked.
        return viewModel.repository.dataSource.toRatingData().costCents != -1
    }

    override fun isNoteChecked(): Boolean {
        // Null, empty and whitespace-only notes count as unchecked; for example, "  " gives false.
        return viewModel.repository.dataSource.toRatingData().note?.isNotBlank() == true
    }

    override fun isPhotoChecked(): Boolean {
        return viewModel.repository.dataSource.toRatingData().mediaList.isNotEmpty()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val ratingData = viewModel.repository.dataSource.toRatingData()
        // Saves the choice id, note and photos for the next EmitterDispatcher run, which receives
        // savedInstanceState; loadRating leaves all three alone when any of them was restored.
        outState.putString("choiceId", ratingData.choice?.choiceId)
        outState.putString("completionText", ratingData.note)
        outState.putParcelableArrayList("mediaList", ratingData.mediaList)
    }

    override fun onCostClick() {
        // The model is looked up only for its name; a missing task id, or a model that is not an
        // SPProgressItem, falls back to the generic costs title.
        val taskModel = this.wrappedArguments().getString("taskId")?.let { ModelProvider.modelForId(it) }
        val title = (taskModel as? SPProgressItem)?.name
        val string: String
        string = if (title != null) {
            getString(R.string.project_cost_for_task_format, title)
        } else {
            getString(R.string.activity_rating_completion_costs)
        }

        val taskId = this.wrappedArguments().getString("taskId")
        val costListFragment = CostListFragment()
        val bundle = Bundle()
        bundle.putString("taskId", taskId)
        bundle.putString("toolbarTitle", string)
        costListFragment.arguments = bundle
        // Shown in childFragmentManager, so onAttachFragment makes this fragment its
        // lifecycleListener; onSelectionChanged then applies a chosen cost document by its key.
        costListFragment.show(this.childFragmentManager, "costListFragment")
    }

    override fun onPhotoClick() {
        val taskCompletionPhotoFragment = TaskCompletionPhotoFragment()
        val ratingData = viewModel.repository.dataSource.toRatingData()
        taskCompletionPhotoFragment.wrappedArguments().putString("TASK_ID_KEY", ratingData.taskId)
        taskCompletionPhotoFragment.wrappedArguments()
            .putSerializable("EDIT_TRACKER_MAP_KEY", ratingData.changesMap)
        taskCompletionPhotoFragment.taskEditCompleteListener = this
        taskCompletionPhotoFragment.wrappedArguments().putBoolean("IS_RATING_PHOTO", true)
        val mediaList = ratingData.mediaList
        // The edit-mode flag and the existing list are passed only when photos already exist; with
        // an empty list, the photo screen opens in its default mode.
        if (mediaList.isNotEmpty()) {
            taskCompletionPhotoFragment.wrappedArguments().putBoolean("IS_IN_EDIT_MODE_KEY", true)
            taskCompletionPhotoFragment.mediaDataList = mediaList
        }
        showChildFragment(taskCompletionPhotoFragment)
    }

    override fun onNoteClick() {
        val ratingData = viewModel.repository.dataSource.toRatingData()
        // The note editor starts from the current note, and this fragment acts as both its
        // completion listener and its completionHelper.
        NoteCompletionFragment()
            .apply {
                setEditMode(CompletionMode.EditDocumentation)
                setFragmentType(FragmentType.RATING)
                wrappedArguments().putString(
                    "INITIAL_TEXT_ARGUMENT_KEY",
                    ratingData.note
                )
                taskEditCompleteListener = this@RatingCompletionFragment
                completionHelper = this@RatingCompletionFragment
                showChildFragment(this)
            }
    }

    override fun taskEditCancelled(fragment: CompletableEditFragment) {
        // Clears the container frame and pops the child's back-stack entry, so the rating screen
        // shows again.
        getBinding().containerFrame.removeAllViews()
        childFragmentManager.popBackStack()
    }

    override fun taskEditComplete(fragment: CompletableEditFragment) {
        if (fragment is TaskCompletionPhotoFragment) {
            // Photo results go to DispatchRunnable kind 23 on the UI thread; if the fragment has
            // no activity, nothing runs.
            this.activity?.runOnUiThread(DispatchRunnable(23, this, fragment))
        } else if (fragment is NoteCompletionFragment) {
            // A finished note editor only needs closing; any other fragment type is ignored.
            getBinding().containerFrame.removeAllViews()
            childFragmentManager.popBackStack()
        }
    }

    override fun taskEditError(e: Throwable) {}
    override fun onChoiceClick(view: View, ratingChoice: SelectionChoice) {
        // The cast throws if the view is not a ToggleButton; a checked button passes the choice
        // id, and an unchecked one passes null to getChoice.
        val choiceId = if ((view as ToggleButton).isChecked) ratingChoice.choiceId else null
        val viewModel = this.viewModel
        val repository = viewModel.repository
        val dataSource = repository.dataSource
        // dataSource is updated before the rebuild is subscribed, so RatingSubscriber reads the
        // new choice.
        dataSource.choice = dataSource.selectionTemplate.getChoice(choiceId)
        // Kind 2 goes to the else branch of RatingUpdateConsumer. The rebuilt choice list is
        // posted on assigneeLiveData, then the enabled state is rechecked.
        viewModel.compositeDisposable.add(
            Single.create(RatingSubscriber(repository))
                .subscribeOn(Schedulers.computation())
                .subscribe(RatingUpdateConsumer(viewModel, 2), ErrorLogConsumer.selectionErrorHandler)
        )
    }

    override fun onCompletionTextChanged(text: String?) {
        val viewModel = this.viewModel
        // The note is stored before publishEnabled, so the enabled state reflects the new text;
        // the text is also posted on taskIdLiveData.
        viewModel.repository.dataSource.note = text
        viewModel.taskIdLiveData.postValue(text)
        viewModel.publishEnabled()
    }

    override fun onSelectionChanged(taskId: String, docKey: String) {
        val viewModel = this.viewModel
        val repository = viewModel.repository
        // A missing document, or one with no entries, resets the cost to -1 with no doc id;
        // otherwise the entries are summed and the key is kept as costDocId. For example, entries
        // of 250 and 1000 cents give 1250.
        val entries = repository.localTaskCostEntryDocumentStore.loadCostsByKey(docKey)
        val dataSource = repository.dataSource
        if (entries != null) {
            val costEntries = entries.listOfCostEntries
            if (costEntries.isEmpty()) {
                dataSource.costCents = -1
                dataSource.costDocId = null
            } else {
                dataSource.costCents = RatingRepository.sumCostCents(costEntries)
                dataSource.costDocId = docKey!!
            }
        } else {
            dataSource.costCents = -1
            dataSource.costDocId = null
        }
        val costCents = dataSource.toRatingData().costCents
        // The -1 marker posts null rather than a formatted amount; any other value is formatted by
        // CurrencyHelper.
        val cost = if (costCents == -1) null else CurrencyHelper.formatCents(costCents)
        viewModel.statusLiveData.postValue(cost)
        viewModel.publishEnabled()
    }

    override fun onCostUpdated(taskId: String, formFieldId: String, value: String) {
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Sets the matching listeners on each known child type as it attaches, which also covers
        // children restored by the fragment manager rather than created in the click handlers.
        if (childFragment is TaskCompletionPhotoFragment) {
            childFragment.taskEditCompleteListener = this
        } else if (childFragment is NoteCompletionFragment) {
            childFragment.completionHelper = this
            childFragment.taskEditCompleteListener = this
        } else if (childFragment is CostListFragment) {
            childFragment.lifecycleListener = this
        } else if (childFragment is ConfirmationDialogFragment) {
            childFragment.listener = this
        }
    }

    override fun onSubmitClick() {
        val viewModel = this.viewModel
        val repository = viewModel.repository
        val dataSource = viewModel.repository.dataSource
        // Stays false if editRating throws, or if the choice or the template doc id is null,
        // because the !! throws inside the try and the catch discards it. For example, submitting
        // with no choice sets dataStore to true and reports taskEditError.
        var isEditComplete = false
        try {
            val completionHandler = repository.completionHandler
            val taskId = dataSource.toRatingData().taskId
            isEditComplete = completionHandler.editRating(
                taskId,
                RatingCompletionData(
                    dataSource.note,
                    dataSource.choice!!.choiceId,
                    dataSource.mediaList,
                    dataSource.changesMap,
                    dataSource.selectionTemplate.docId()!!,
                    dataSource.costDocId
                )
            )
        } catch (e: Exception) { }

        if (!isEditComplete) {
            // setValue sets the flag synchronously and must run on the main thread; the load's
            // error path sets the same flag with postValue instead.
            viewModel.dataStore.setValue(true)
        }
        if (isEditComplete) {
            this.taskEditCompleteListener?.taskEditComplete(this as CompletableEditFragment)
        } else {
            this.taskEditCompleteListener?.taskEditError(java.lang.IllegalStateException("Failed to perform completion"))
        }
    }

    override fun onBackPressed(): Boolean {
        val ratingData = viewModel.repository.dataSource
        // With no task loaded or no choice selected, the completion is discarded without asking;
        // otherwise showDiscardDialog asks first and onConfirmed discards. Both paths return true,
        // which consumes the back press.
        if (ratingData.taskId == null || ratingData.toRatingData().choice == null) {
            viewModel.discardCompletion()
            return true
        }
        showDiscardDialog()
        return true
    }

    override fun onConfirmed(requestKey: String, fragmentResultKey: String) {
        // discardCompletion deletes any attached cost document before it posts the discard event.
        viewModel.discardCompletion()
    }
}
