package app.melnevel

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import accessbutton.AccessStateController
import app.cytetia.MelneVelNoteData
import app.cytetia.MelneVelRatingCaptureData
import app.databinding.ListWithToolbarBinding
import app.event.StandardTaskListItemClickEvent
import app.filtering.PendingQueue
import app.kind.MelneVelErrorEvent
import app.melnevel.list.MelneVelAdapter
import app.solsano.models.PrideZaUtils
import app.sync.StorageComponentImpl
import app.ui.ContextColorResolver
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelCountMapper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.base.BaseDateTime

/**
 * The rapid-completion list of a project's tasks (opened by NavigationFactory.melneVelScreen and
 * ModalTaskDetailActivity.onMelneVel). Arguments: BRIBEREX_BUNDLE_KEY_PARENT_DOC_ID (the project
 * doc id), BRIBEREX_BUNDLE_KEY_INITIAL_TASK_COUNT and BRIBEREX_BUNDLE_START_TIME (millis).
 *
 * The rows come from the view model's worker: its row list is mapped by MelneVelCountMapper and
 * posted through StateUpdateConsumer, and the fragment's DetailObserver kinds render each stream.
 */
class MelneVelFragment : Fragment() {

    lateinit var binding: ListWithToolbarBinding
    lateinit var viewModel: MelneVelViewModel
    lateinit var adapter: MelneVelAdapter

    /** Drives the bottom button; set once the view exists. */
    var resultNotifier: AccessStateController? = null

    /** The list filter state shared with the worker, which listens on it. */
    lateinit var backHandler: PendingQueue

    var progressDialog: ProgressDialog? = null
    var listLoaded = false

    lateinit var parentDocId: String
    var initialTaskCount = 0
    lateinit var startTime: BaseDateTime

    val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Without a project id there is nothing to show; the missing argument throws here.
        parentDocId = args.getString("BRIBEREX_BUNDLE_KEY_PARENT_DOC_ID")!!
        initialTaskCount = args.getInt("BRIBEREX_BUNDLE_KEY_INITIAL_TASK_COUNT", 0)
        // A missing start time counts from now.
        startTime = DateTime(args.getLong("BRIBEREX_BUNDLE_START_TIME", System.currentTimeMillis()))

        val factory = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).createViewModelMap()
        viewModel = ViewModelProvider(this, factory).get(MelneVelViewModel::class.java)
        val worker = viewModel.repository.listItemBuilder
        worker.projectId = parentDocId
        worker.beginWork()
        backHandler = worker.settingsProvider
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.briberex_fragment_root, container, false)

        val toolbar = binding.toolbarOnlyBinding.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener(TaskDetailButtonClickListener(this, 0))
        toolbar.setOnClickListener(TaskDetailButtonClickListener(this, 2))

        resultNotifier = AccessStateController(binding.bottomButtonBinding)
        binding.bottomButtonBinding.root.setOnClickListener(TaskDetailButtonClickListener(this, 4))

        adapter = MelneVelAdapter(this, this, true)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        setLoadingVisible(false)
        updateTitle()
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val owner = viewLifecycleOwner
        (viewModel.selectedItemLiveData.value as LiveData<Any?>).observe(owner, DetailObserver(this, 0))
        (viewModel.progressEvent.value as LiveData<Any?>).observe(owner, DetailObserver(this, 1))
        (viewModel.listUpdateLiveData.value as LiveData<Any?>).observe(owner, DetailObserver(this, 2))
        (viewModel.updateEvent.value as LiveData<Any?>).observe(owner, DetailObserver(this, 3))
        (viewModel.dialogEvent as LiveData<Any?>).observe(owner, DetailObserver(this, 5))
        viewModel.loadingState.observe(owner, Observer { loading ->
            binding.loadingSpinner.visibility = if (loading == true) View.VISIBLE else View.GONE
        })

        val worker = viewModel.repository.listItemBuilder
        disposables.add(worker.itemsSubject.flatMap(MelneVelCountMapper).subscribe(StateUpdateConsumer(viewModel, 4)))
        disposables.add(worker.rowChangeSubject.subscribe(StateUpdateConsumer(viewModel, 6)))
        // Each search text is stored, then the rows are loaded for it; the first load has no text.
        disposables.add(
            viewModel.searchSubject.startWithItem(viewModel.currentSearchQuery)
                .doOnNext(StateUpdateConsumer(viewModel, 1))
                .subscribe(StateUpdateConsumer(viewModel, 2))
        )
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        disposables.clear()
        progressDialog?.dismiss()
        progressDialog = null
        resultNotifier = null
        super.onDestroyView()
    }

    /**
     * The rating note (request 26) and the rating's captured photos (request 25) go onto their
     * row, which is saved at once, as completeItem saves an active row.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        val worker = viewModel.repository.listItemBuilder
        val newRow = when (requestCode) {
            26 -> {
                val note = data.getParcelableExtra<MelneVelNoteData>("noteResultData") ?: return
                worker.copyRowState(worker.findRowById(note.taskId)).also { it.detailText = note.note }
            }
            25 -> {
                val capture = data.getParcelableExtra<MelneVelRatingCaptureData>("CAPTURE_EVENT_INTENT_KEY") ?: return
                worker.copyRowState(worker.findRowById(capture.taskId)).also {
                    it.choices = ArrayList(capture.dataList)
                    it.valuesByKey = HashMap(capture.changesMap)
                }
            }
            else -> return
        }
        worker.replaceRow(worker.findRowById(newRow.itemId), newRow)
        worker.publishRows(worker.visibleModels)
        worker.pendingHolder.debounce(newRow, false)
        worker.pendingHolder.flushPending()
    }

    /** Shows or hides the image-download banner (art, count and its caption). */
    fun setLoadingVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.art.visibility = visibility
        binding.text1.visibility = visibility
        binding.newUiItemListSelectedSubtext.visibility = visibility
    }

    /** The toolbar shows the project's name. */
    fun updateTitle() {
        val project = ModelProvider.modelForId(parentDocId) as? SPProgressItem
        binding.toolbarOnlyBinding.toolbar.title = project?.name ?: ""
    }

    /** The project's prior-documentation summary document, if it has one. */
    fun priorSummary(): BaseModel? =
        ModelProvider.modelForId(PrideZaUtils.solsaNoSummaryKey(parentDocId)) as? BaseModel

    fun navigateBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /** The bottom button, when active, opens the project itself (as the menu's project item does). */
    fun handleBottomButtonClick(projectId: String) {
        EventBus.getDefault().post(StandardTaskListItemClickEvent(projectId, false, true))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMelneVelErrorEvent(event: MelneVelErrorEvent) {
        ContextColorResolver.make(binding.root, R.string.unexpected_error, Snackbar.LENGTH_SHORT).show()
    }
}
