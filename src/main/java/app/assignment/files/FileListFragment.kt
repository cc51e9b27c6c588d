/*
 * Shows a task's file attachments in an Epoxy list and passes data between that list and
 * FileListViewModel2. onCreate reads the task id from the arguments and gets the view-model
 * factory. onCreateView inflates the binding, creates the view model and controller, and registers
 * a FileListObserver on each LiveData, each with its own integer selector. onResume asks the view
 * model to load the file list and poll upload statuses for the task, and onPause clears the view
 * model's disposables. Item taps go to the view model, and edit results that carry a message are
 * shown in a Snackbar.
 */
package app.assignment.files

import app.packages2.FilterClickListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.databinding.ListFragmentBinding
import com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy.AnnotatedFileAttachmentListItemModel_ as FileAttachmentListItemModel
import app.di2.ViewModelProviderFactory
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.airbnb.epoxy.OnModelClickListener
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditRequestCodes
import com.obmevia.sightplanmobile.feature.assignment.details.TaskFragmentOnActivityResult
import com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy.AnnotatedFileAttachmentListItem
import com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy.EpoxyFileListController
import javax.inject.Inject

/**
 * The fragment is its own item-click listener and model-build listener, so taps and build
 * completion come back to onClick and onModelBuildFinished.
 */
public class FileListFragment : AbstractFileAttachmentFragment(),
  OnModelClickListener<FileAttachmentListItemModel, AnnotatedFileAttachmentListItem>,
  OnModelBuildFinishedListener, TaskFragmentOnActivityResult {

    lateinit var binding: ListFragmentBinding
    lateinit var filesViewModel: FileListViewModel2
    /**
     * Assigned in onCreate, so assignmentId and onResume must not run before it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var taskId: String
    lateinit var controller: EpoxyFileListController
    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory

    override fun onClick(
      model: FileAttachmentListItemModel,
      itemView: AnnotatedFileAttachmentListItem?,
      clickedView: View?,
      position: Int,
    ) {
        // Position and the views are ignored; the view model chooses the action from the item
        // behind the tapped model.
        requireViewModel().handleItemAction(model.backingFileListItem())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or a missing "taskId" string throws here, so the fragment must
        // be created with that argument.
        taskId = arguments?.getString("taskId") ?: throw IllegalStateException()
        // The factory must be set here, before onCreateView reads the lateinit viewModelFactory.
        viewModelFactory = AppAccess.component(requireContext()).createViewModelMap()
    }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
    ): View {
        binding = ListFragmentBinding.inflate(inflater)
        binding.addButton.apply {
            // This is only the starting state; each list update re-derives enabled and visibility
            // from the connectivity state.
            isEnabled = true
            // Opens the upload sheet (FilterClickListener kind 15).
            setOnClickListener(FilterClickListener(this@FileListFragment, 15))
            backgroundTintList =
              ContextCompat.getColorStateList(requireContext(), R.color.dropdown_background_tint)
        }

        // Scoped to this fragment, so a recreated view gets the same view model instance back.
        filesViewModel = ViewModelProvider(this, viewModelFactory).get(FileListViewModel2::class.java)
        controller = EpoxyFileListController(requireContext(), this, this).apply {
            // Lets onModelBuildFinished hide the progress bar once the controller has built its
            // models.
            this.addModelBuildListener(this@FileListFragment)
        }
        binding.recyclerView.setController(controller)

        // Bound to viewLifecycleOwner, so these observers are removed when the view is destroyed
        // and do not pile up each time onCreateView runs.
        with(requireViewModel()) {
            fileErrorStateLive.observe(viewLifecycleOwner, FileListObserver(this@FileListFragment, 3))
            actionErrorLive.observe(viewLifecycleOwner, FileListObserver(this@FileListFragment, 2))
            uploadStatusLive.observe(viewLifecycleOwner, FileListObserver(this@FileListFragment, 1))
            progressStateLive.observe(viewLifecycleOwner, FileListObserver(this@FileListFragment, 5))
            downloadStatusLive.observe(viewLifecycleOwner, FileListObserver(this@FileListFragment, 0))
            viewLinkResultLive.observe(viewLifecycleOwner, FileListObserver(this@FileListFragment, 6))
            updateEventsSource.observe(viewLifecycleOwner, FileListObserver(this@FileListFragment, 4))
        }
        return binding.root
    }

    override fun onModelBuildFinished(result: DiffResult) {
        // This runs after any build, including one for an empty list, so the spinner never stays
        // up once data has arrived.
        binding.progressBar.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        requireViewModel().disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        val vm = requireViewModel()
        // This is a no-op while the view model still holds a subscription, so repeated resumes do
        // not start a second load.
        vm.resolveTaskFileList(taskId)
        requireViewModel().pollUploadStatuses(taskId)
    }

    override val viewModel: FileListViewModel2
        get() = requireViewModel()

    override val assignmentId: String
        get() = taskId

    /**
     * There is no check here; calling this before onCreateView assigns filesViewModel throws for
     * the uninitialized lateinit.
     */
    fun requireViewModel() = filesViewModel

    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes that are not edit codes are ignored.
        if (TaskEditRequestCodes.codeIsForEdit(requestCode)) {
            // The Snackbar needs RESULT_OK and a non-null "message" extra; it is anchored to the
            // add button so it appears above it.
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("message") != null) {
                val toast = Snackbar.make(
                    requireView(), data.getStringExtra("message")!!, Snackbar.LENGTH_SHORT)
                toast.setAnchorView(binding.addButton)
                toast.view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.teal))
                toast.show()
            }
        }
    }
}
