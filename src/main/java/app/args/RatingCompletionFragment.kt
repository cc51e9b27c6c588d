/*
 * Runs the rating completion screen. The user picks one choice and can add a note, photos and
 * costs, and each of these is edited in a child fragment that reports back through the listener
 * callbacks here. All edited state lives in the view model's repository data source. The callbacks
 * write to it, then post to LiveData fields that the TaskEditObserver instances registered in
 * onCreateView render by index. Loading and choice-list rebuilds run as Rx Singles, and
 * RatingResultConsumer routes their results by index. toJson turns the current state into the
 * completion payload once a choice is set.
 */
package app.args

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.assignment.files2.DispatchingFunction
import app.attachment.AttachmentJsonConverter
import app.completion.ui.CompletionFragment as SPFragment
import app.costlist.ui.CostListFragment
import app.di2.ViewModelProviderFactory
import app.dispatch.DispatchingOnSubscribe
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import app.taskedit.CompletableEditFragment
import app.taskedit.CompletionMode
import app.timetracking.SuccessAction
import completion.note.FragmentType
import completion.note.NoteCompletionFragment
import com.obmevia.sightplanlib.model.task.MediaEditTracker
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
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class RatingCompletionFragment : SPFragment(), OnBackPressedListener,
    TaskEditCompleteListener,
    TaskEditCompletionTextListener, ConfirmationDialogFragment.Listener,
    CostListResultListener {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProviderFactory

    /**
     * Every callback below reaches the repository through this view model, so none of them may run
     * before onCreate has assigned it.
     */
    lateinit var viewModel: RatingViewModel

    /**
     * Counts the same media list that isPhotoChecked tests, so a count above zero means the photo
     * box is checked.
     */
    override fun getPhotoCount(): Int =
        viewModel.repository.dataSource.ratingData.mediaList.size

    // -1 means no cost has been entered
    override fun isCostChecked(): Boolean =
        viewModel.repository.dataSource.ratingData.costCents != -1

    /**
     * A note counts as checked only when it is neither null nor empty, so "" gives false.
     */
    override fun isNoteChecked(): Boolean {
        val note = viewModel.repository.dataSource.ratingData.note
        return !(note == null || note.isEmpty())
    }

    override fun isPhotoChecked(): Boolean {
        val mediaTracker = viewModel.repository.dataSource.ratingData.mediaList
        return !mediaTracker.isEmpty()
    }

    /**
     * Opens the note editor prefilled with the current note. Both listener fields point back here,
     * so text changes arrive in onCompletionTextChanged and closing arrives in taskEditComplete.
     */
    override fun onNoteClick() {
        val ratingData = viewModel.repository.dataSource.ratingData
        val noteFragment = NoteCompletionFragment()
        noteFragment.setEditMode(CompletionMode.EditDocumentation)
        noteFragment.setFragmentType(FragmentType.RATING)
        noteFragment.wrappedArguments().putString(
            "INITIAL_TEXT_ARGUMENT_KEY",
            ratingData.note
        )
        noteFragment.taskEditCompleteListener = this
        noteFragment.completionHelper = this
        showChildFragment(noteFragment)
    }

    /**
     * Passes the task id and the edit tracker map to the photo editor. The edit flag and the
     * existing media are added only when the media list is non-empty, so with no photos the editor
     * opens without them.
     */
    override fun onPhotoClick() {
        val photoFragment = TaskCompletionPhotoFragment()
        val ratingData = viewModel.repository.dataSource.ratingData
        photoFragment.wrappedArguments().putString(
            "TASK_ID_KEY",
            ratingData.taskId
        )
        photoFragment.wrappedArguments().putSerializable(
            "EDIT_TRACKER_MAP_KEY", ratingData.changesMap
        )
        photoFragment.taskEditCompleteListener = this
        photoFragment.wrappedArguments().putBoolean(
            "IS_RATING_PHOTO",
            true
        )
        if (ratingData.mediaList.isNotEmpty()) {
            photoFragment.wrappedArguments().putBoolean(
                "IS_IN_EDIT_MODE_KEY",
                true
            )
            photoFragment.setMediaDataList(ratingData.mediaList)
        }
        showChildFragment(photoFragment)
    }

    /**
     * The toggle's state decides the choice. A checked button selects choice.choiceId, and an
     * unchecked one passes null to getChoice. The choice list is then rebuilt on the computation
     * scheduler. On success consumer index 2 posts the items and refreshes the enabled state; on
     * failure index 3 falls into the consumer's logging branch.
     */
    override fun onChoiceClick(view: View, choice: SelectionChoice) {
        val toggleButton = view as ToggleButton
        val choiceId = if (toggleButton.isChecked) {
            choice.choiceId
        } else {
            null
        }
        val repository = viewModel.repository
        val dataSource = repository.dataSource
        // Must be set before subscribing, because the Single reads the rating data's choice when
        // it builds the item list.
        dataSource.choice = dataSource.selectionTemplate.getChoice(choiceId)
        viewModel.compositeDisposable.add(
            Single.create(RatingDataOnSubscribe(repository))
                .subscribeOn(Schedulers.computation())
                .subscribe(RatingResultConsumer(viewModel, 2), RatingResultConsumer(viewModel, 3))
        )
    }

    /**
     * Runs the Completable side of RatingDataOnSubscribe on the io scheduler. It saves the edited
     * cost entries, or deletes the stored cost document when there are none. It then runs
     * SuccessAction kind 10, and DeleteCostErrorLogger logs any failure. Neither tag nor value is
     * read.
     */
    override fun onConfirmed(tag: String, value: String) {
        val repository = viewModel.repository
        viewModel.compositeDisposable.add(
            Completable.create(RatingDataOnSubscribe(repository))
                .subscribeOn(Schedulers.io())
                .subscribe(SuccessAction(viewModel, 10), DeleteCostErrorLogger)
        )
    }

    /**
     * Hands this fragment to the parent listener for submission; nothing happens when no listener
     * is set.
     */
    override fun onSubmitClick() {
        if (taskEditCompleteListener != null) {
            taskEditCompleteListener!!.taskEditComplete(this)
        }
    }

    override fun onSelectionChanged(taskId: String, selectionId: String) {

    }

    /**
     * Stores the text, posts it to taskIdLiveData (observer index 1) and recomputes the enabled
     * state, since isEnabled can require a note.
     */
    override fun onCompletionTextChanged(newText: String?) {
        viewModel.repository.dataSource.note = newText
        viewModel.taskIdLiveData.postValue(newText)
        viewModel.publishEnabled()
    }

    /**
     * Recomputes the cost total from the stored cost document named by costDocId. A missing
     * document or an empty entry list resets costCents to -1 and costDocId to null. Otherwise the
     * entries are summed in an Int, so entries of 250 and 1000 cents give costCents 1250 and the
     * document id is kept.
     */
    override fun onCostUpdated(taskId: String, formFieldId: String, costDocId: String) {
        val repository = viewModel.repository
        val costEntries = repository.localTaskCostEntryDocumentStore.loadCostsByKey(costDocId)
        val dataSource = repository.dataSource
        if (costEntries != null) {
            val entryList = costEntries.listOfCostEntries
            if (entryList.isEmpty()) {
                dataSource.costCents = -1
                dataSource.costDocId = null
            } else {
                // sum all cost entries into the total
                var totalCents = 0
                for (entry in entryList) {
                    totalCents += entry.entryCents
                }
                dataSource.costCents = totalCents
                dataSource.costDocId = costDocId!!
            }
        } else {
            dataSource.costCents = -1
            dataSource.costDocId = null
        }
        // -1 posts null so the status clears; any other total is posted as formatted currency
        // text.
        val costCents = dataSource.ratingData.costCents
        val costText = if (costCents == -1) {
            null
        } else {
            repository.ratingUiDataBuilder.currencyHelper.formatCents(costCents)
        }
        viewModel.statusLiveData.postValue(costText)
        viewModel.publishEnabled()
    }

    /**
     * Runs for each child attach, including children the fragment manager restores after
     * re-creation, which lose the listener fields set in onNoteClick and onPhotoClick. Setting
     * them here reconnects each child type to this fragment.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment) {
            is TaskCompletionPhotoFragment -> {
                childFragment.taskEditCompleteListener = this
            }
            is NoteCompletionFragment -> {
                childFragment.completionHelper = this
                childFragment.taskEditCompleteListener = this
            }
            is CostListFragment -> {
                childFragment.lifecycleListener = this
            }
            is ConfirmationDialogFragment -> {
                childFragment.listener = this
            }
        }
    }

    /**
     * Detects unsaved edits by comparing the current choice id, note and media list with the
     * values in the arguments. If those all match, costs decide. With no edited entries, a set
     * cost document id counts as a change. Edited entries without a document id count as a change.
     * With both, the stored entries are loaded and their list is compared with the edited one. Any
     * change shows the discard dialog; otherwise the parent is told the edit was cancelled. The
     * method returns true in both cases, so the back press is always consumed.
     */
    override fun onBackPressed(): Boolean {
        val initialData = RatingArgs.fromBundle(wrappedArguments())
        val repository = viewModel.repository
        val dataSource = repository.dataSource
        val ratingData = dataSource.ratingData
        val hasChanges: Boolean
        if (ratingData.choice?.choiceId == initialData.choiceId &&
            ratingData.note == initialData.note &&
            ratingData.mediaList == initialData.mediaList
        ) {
            val costEntries = dataSource.costEntries
            val currentData = dataSource.ratingData
            val costDocId = currentData.costDocId
            hasChanges = if (costEntries == null) {
                !costDocId.isNullOrEmpty()
            } else if (costEntries != null && costDocId.isNullOrEmpty()) {
                true
            } else {
                // compare the stored cost entries with the ones being edited
                val storedEntries =
                    repository.localTaskCostEntryDocumentStore.loadCostsByKey(currentData.costDocId!!)
                storedEntries?.listOfCostEntries != costEntries?.listOfCostEntries
            }
        } else {
            hasChanges = true
        }
        if (hasChanges) {
            showDiscardDialog()
            return true
        }
        if (taskEditCompleteListener != null) {
            taskEditCompleteListener!!.taskEditCancelled(this)
        }
        return true
    }

    /**
     * Returns without doing anything when the arguments hold no task id.
     */
    override fun onCostClick() {
        val taskId = RatingArgs.fromBundle(wrappedArguments()).taskId
            ?: return

        // Uses the task name in the title only when the model for the id is an SPProgressItem;
        // otherwise it falls back to the fixed label.
        val taskTitle = (ModelProvider.modelForId(taskId) as? SPProgressItem)?.name
        val title = if (taskTitle != null)
            getString(R.string.generic_place_title_x, taskTitle)
        else
            getString(R.string.label_title_de7089303dd977a6f6fdd65703f525f3)
        val formField =
            RatingArgs.fromBundle(wrappedArguments()).formFieldId!!
        val child = CostListFragment()
        val arguments = Bundle()
        arguments.putString("taskId", taskId)
        arguments.putString("toolbarTitle", title)
        arguments.putString("formFieldId", formField)
        arguments.putBoolean("isForm", true)
        child.arguments = arguments
        // Shown as a dialog under this tag; onAttachFragment sets its lifecycleListener to this
        // fragment.
        child.show(childFragmentManager, "costListFragment")
    }

    /**
     * Builds the view model scoped to this fragment through the app component's factory. It
     * registers for back presses when the activity emits them, and onDestroy removes that
     * registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()
        // AppAccess.component throws unless the app component is a StorageComponentImpl.
        viewModelFactory = AppAccess.component(context).viewModelFactory()
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(
                RatingViewModel::class.java
            )
        if (requireActivity() is OnBackPressedEmitter) {
            (requireActivity() as OnBackPressedEmitter).addOnBackPressedListener(this)
        }
    }

    /**
     * The superclass call must come first, because the binding returned at the end comes from it.
     * The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The index tells TaskEditObserver which LiveData it is handling. It must match the
        // order 0 to 7 below.
        viewModel.statusLiveData.observe(viewLifecycleOwner, TaskEditObserver(this, 0))
        viewModel.taskIdLiveData.observe(viewLifecycleOwner, TaskEditObserver(this, 1))
        viewModel.noteLiveData.observe(viewLifecycleOwner, TaskEditObserver(this, 2))
        viewModel.assigneeLiveData.observe(viewLifecycleOwner, TaskEditObserver(this, 3))
        viewModel.completionLiveData.observe(viewLifecycleOwner, TaskEditObserver(this, 4))
        viewModel.enabledLiveData.observe(viewLifecycleOwner, TaskEditObserver(this, 5))
        viewModel.dataStore.observe(viewLifecycleOwner, TaskEditObserver(this, 6))
        viewModel.dueDateLiveData.observe(viewLifecycleOwner, TaskEditObserver(this, 7))
        val initialBundleData = RatingArgs.fromBundle(wrappedArguments())
        val repository = viewModel.repository
        // The initial load starts from the arguments and the saved bundle that onSaveInstanceState
        // fills. It runs as DispatchingOnSubscribe kind 23, is flat-mapped through
        // DispatchingFunction kind 2 on the io scheduler, and goes to consumer 0 on success or
        // consumer 1 on failure, which logs and posts true to dataStore.
        viewModel.compositeDisposable.add(
            Single.create(
                DispatchingOnSubscribe(initialBundleData, 23, savedInstanceState, repository)
            )
                .flatMap(DispatchingFunction(repository, 2) as Function<Any, SingleSource<Any>>)
                .subscribeOn(Schedulers.io())
                .subscribe(RatingResultConsumer(viewModel, 0), RatingResultConsumer(viewModel, 1))
        )
        return binding.root
    }

    /**
     * Removes the back listener added in onCreate, so the activity stops calling a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        val activity = activity
        if (activity != null && activity is OnBackPressedEmitter) {
            activity.removeOnBackPressedListener(this)
        }
    }

    /**
     * Saves the choice id, note and media list only; no cost fields are written to the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val ratingData = viewModel.repository.dataSource.ratingData
        outState.putString("choiceId", ratingData.choice?.choiceId)
        outState.putString("completionText", ratingData.note)
        outState.putParcelableArrayList("mediaList", ratingData.mediaList)
    }

    /**
     * Returns null until a choice is set. Otherwise it builds the rating payload. The comment is
     * included only when the note is non-empty, and the value is the choice id, alongside the cost
     * document id, the selection template id, the image attachments and the serialized edit map.
     */
    override fun toJson(): JSONObject? {
        val dataSource = viewModel.repository.dataSource
        val choice = dataSource.choice
        if (choice == null) {
            return null
        }
        val jsonObject = JSONObject()
        try {
            val note = dataSource.note
            if (note != null && note.isNotEmpty()) {
                jsonObject.put("comment", dataSource.note)
            }
            jsonObject.put("value", dataSource.choice?.choiceId)
            jsonObject.put("subType", "rating")
            jsonObject.put("costsDocId", dataSource.costDocId)
            val completionMeta = HashMap<String, String>()
            completionMeta["selectionTemplateId"] = dataSource.selectionTemplate.document!!.id
            jsonObject.put("completionMeta", completionMeta)
            jsonObject.put(
                "imageAttachments",
                AttachmentJsonConverter.toJsonArray(dataSource.mediaList)
            )
            jsonObject.put(
                "editChangesMap",
                MediaEditTracker(dataSource.changesMap).serializeEditMap()
            )
            return jsonObject
        } catch (e: JSONException) {
            Timber.e(e, "Failed to create completion json for rating")
            return null
        }

    }

    /**
     * Clears the child container and pops the child back stack, which returns to the rating form.
     */
    override fun taskEditCancelled(taskEdit: CompletableEditFragment) {
        binding.containerFrame.removeAllViews()
        childFragmentManager.popBackStack()
    }

    /**
     * A finished photo editor is handled by DispatchRunnable kind 19 on the UI thread, and that
     * step is skipped while the fragment is detached. A finished note editor closes the same way a
     * cancel does, and other editor types are ignored.
     */
    override fun taskEditComplete(taskEdit: CompletableEditFragment) {
        if (taskEdit is TaskCompletionPhotoFragment) {
            if (activity != null) {
                requireActivity().runOnUiThread(
                    DispatchRunnable(
                        19,
                        this,
                        taskEdit
                    )
                )
            }
        } else if (taskEdit is NoteCompletionFragment) {
            binding.containerFrame.removeAllViews()
            childFragmentManager.popBackStack()
        }
    }

    override fun taskEditError(error: Throwable?) {

    }
}
