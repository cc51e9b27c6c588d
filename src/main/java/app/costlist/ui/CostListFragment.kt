package app.costlist.ui

import app.ui.ContextColorResolver
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.cost.CostInputFragmentListener
import com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy.CostListItemController
import com.obmevia.sightplanmobile.feature.assignment.cost.list.CostListResultListener
import com.obmevia.sightplanmobile.shared.lifecycle_component.TabletAwareDialogFragment
import app.costedit.CostEditLaunchData
import app.costedit.EditCostFragment
import app.click.CostDialogFragment
import app.click.MenuItemClickHandler
import app.costs.CostListLoader
import app.databinding.CostListBinding
import app.di2.ViewModelProviderFactory
import app.status.AlertMessageDialogFragment
import app.sync.StorageComponentImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import app.cost.TextValue
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Cost list dialog that shows the cost rows, applies quantity and selection changes from row
 * callbacks to the shared list data source, opens the cost editor or info dialogs, and hands the
 * saved selection back to lifecycleListener before closing.
 */
class CostListFragment() : TabletAwareDialogFragment(),
    CostListItemController.ListItemListener, CostInputFragmentListener,
    OnModelBuildFinishedListener {

    /**
     * Built in onCreate from the storage component and used in onCreateView, so onCreate has to
     * run before the view is created, which the Fragment lifecycle guarantees.
     */
    private lateinit var viewModelFactory: ViewModelProviderFactory

    /**
     * Assigned in onCreateView; the row callbacks and onSaveInstanceState read it, so they depend
     * on the view having been created at least once.
     */
    lateinit var viewModel: CostListViewModel

    private lateinit var binding: CostListBinding

    /**
     * A new controller is made on each view creation and its adapter is attached to the
     * RecyclerView, so every setData call is diffed into the visible list.
     */
    private lateinit var controller: CostListItemController

    /**
     * When true, the next finished model build scrolls to the end of the list and resets this flag
     * to false.
     */
    var pendingScroll = false

    /** The screen that receives the saved cost selection (the rating completion screens). */
    var lifecycleListener: CostListResultListener? = null

    /**
     * Resolved from the application context when the fragment is constructed, so it is available
     * before the fragment is attached. It is the message of the busy dialog and the title of the
     * more-info dialog.
     */
    private val titleText = AppAccess.getAppContext().getString(R.string.android_string_is_not_typical_part_of_the_cost_list_message)

    private val positiveButtonText = AppAccess.getAppContext().getString(R.string.android_string_close)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = AppAccess.getDataStorageComponent(requireContext())
        // The cast is unchecked, so any other component implementation throws ClassCastException
        // here.
        viewModelFactory = (appComponent as StorageComponentImpl).createViewModelMap()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ViewModel is scoped to this fragment and outlives configuration changes, which is
        // what lets the itemsState null check further down skip reloading after a rotation.
        viewModel = ViewModelProvider(this, viewModelFactory).get(CostListViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater, R.layout.cost_list, container, false)
        controller = CostListItemController(this)
        // Registering here makes onModelBuildFinished run after each diff that setData triggers.
        controller.addModelBuildListener(this)

        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.apply {
            setHasFixedSize(true)
            setLayoutManager(layoutManager)
            adapter = controller.adapter
        }
        binding.recyclerView.isEnabled = true
        // The floating button and the toolbar navigation share one listener type and differ only
        // by the second constructor argument.
        binding.fab.setOnClickListener(CostClickListener(this, 0))
        binding.fab.show()
        // mutate() gives this drawable its own state, so the black tint does not carry over to
        // other users of the same resource.
        val wrapDrawable: Drawable = ContextColorResolver.getDrawable(
            requireContext(), R.drawable.ic_arrow_back_24dp
        ).mutate()
        DrawableCompat.setTint(
            wrapDrawable, ContextCompat.getColor(
                requireContext(), R.color.black
            )
        )
        binding.toolbar.navigationIcon = wrapDrawable
        binding.toolbar.setNavigationOnClickListener(
            CostClickListener(this, 1)
        )

        val m = binding.toolbar.menu

        // A missing arguments bundle or a missing toolbarTitle skips this whole block and reaches
        // the IllegalStateException at the end of the method.
        val args = arguments
        if (args != null) {
            val toolbarTitle = args.getString("toolbarTitle")
            if (toolbarTitle != null) {
                binding.toolbar.title = toolbarTitle
                // costSummary menu item
                val add = m.add(0, 30, 0, getString(R.string.android_string_cost_summary))
                add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                add.setOnMenuItemClickListener(
                    MenuItemClickHandler(this, 1)
                )
                val costSumItem = binding.toolbar.menu.findItem(30)
                if (costSumItem != null) {
                    costSumItem.isEnabled = true
                    // Both spans cover the whole text, making the title black and 18
                    // density-independent pixels tall. The isNotEmpty checks keep spans off an
                    // empty string.
                    val colorWrapper = SpannableStringBuilder(getString(R.string.android_string_cost_summary))
                    if (colorWrapper.isNotEmpty()) {
                        colorWrapper.setSpan(
                            ForegroundColorSpan(
                                ContextColorResolver.resolveColor(requireContext(), R.color.black)
                            ), 0, colorWrapper.length, 0
                        )
                    }
                    if (colorWrapper.isNotEmpty()) {
                        colorWrapper.setSpan(
                            AbsoluteSizeSpan(
                                18,
                                true
                            ), 0, colorWrapper.length, 0
                        )
                    }
                    costSumItem.title = colorWrapper
                }
                // Every new item list goes to the controller, which rebuilds its models and then
                // calls onModelBuildFinished.
                viewModel.itemsState.observe(this, Observer { items ->
                    controller.setData(items)
                })
                // Raised when a row that cannot be edited is tapped.
                viewModel.busyState.observe(this, Observer { busy ->
                    if (busy) {
                        // The title argument is empty, so only titleText appears as the message.
                        // Setting busyState back to false stops the dialog from appearing again
                        // when the value is redelivered to a new observer.
                        showInfoMessageDialog(titleText, positiveButtonText, "")
                        viewModel.busyState.value = false
                    }
                })
                // The tag check keeps a second editor from opening if a launch value arrives while
                // one is already shown, for example after a double tap or when the value is
                // redelivered.
                viewModel.viewModelLaunch.observe(this, Observer { launchData ->
                    if (childFragmentManager.findFragmentByTag("editCostFragment") == null) {
                        EditCostFragment.newInstance(launchData).show(childFragmentManager, "editCostFragment")
                    }
                })
                // itemCount is one past the last position, and scrolling to it ends at the bottom
                // of the list. While the list is moving, the scroll is deferred to
                // onModelBuildFinished instead of starting a second scroll.
                // The saved selection (MenuItemClickHandler 1) goes to the screen that opened the
                // list, as the id of the costs document it can load, and the list closes.
                viewModel.selectionState.observe(this, Observer { saved ->
                    val taskId = arguments?.getString("taskId") ?: ""
                    // A missing taskId and a null text both become empty strings. The cast throws
                    // if selectionState holds anything other than a TextValue.
                    lifecycleListener?.onSelectionChanged(taskId, (saved as TextValue).text ?: "")
                    dismiss()
                })

                // Only the first creation loads data. After recreation the ViewModel still holds
                // items, and both subscriptions already live in its compositeDisposable.
                if (viewModel.itemsState.value == null) {
                    val repo = viewModel.repository
                    val jobCostItem = repo.listModelDataSource
                    val taskId = arguments?.getString("taskId")
                    // A missing isForm argument, or missing arguments, counts as false.
                    val isForm = arguments?.getBoolean("isForm", false) ?: false
                    val dataFormFieldId = arguments?.getString("formFieldId")

                    // CostListLoader runs on a computation thread. Once it has loaded,
                    // pendingModels is pushed to the subject on the main thread. The list is then
                    // built back on computation, so postValue is used to reach the LiveData.
                    viewModel.compositeDisposable.add(
                        Single.create(CostListLoader(taskId!!, isForm,
                            dataFormFieldId, jobCostItem))
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doAfterSuccess { _ ->
                                jobCostItem.subject.onNext(
                                    jobCostItem.pendingModels)
                            }
                            .observeOn(Schedulers.computation())
                            .flatMap { _ ->
                                CostListMapper(repo, 0).apply(jobCostItem.pendingModels) as SingleSource<Any>
                            }
                            .subscribeOn(Schedulers.computation())
                            .subscribe(CostListConsumer(viewModel, 0), CostListConsumer(viewModel, 1))
                    )
                    // Every emission of the subject, whether from the initial load or from a row
                    // callback, is mapped by CostListMapper. flatMapSingle subscribes to each
                    // mapped Single without waiting for the previous one to finish.
                    viewModel.compositeDisposable.add(
                        repo.listModelDataSource.subject
                            .flatMapSingle { models ->
                                CostListMapper(repo, 1).apply(models) as SingleSource<Any>
                            }
                            .subscribe(CostListConsumer(viewModel, 2), CostListConsumer(viewModel, 3))
                    )
                }

                return binding.root
            }
        }
        throw IllegalStateException("Must pass toolbar title into this fragment!")
    }

    /**
     * Runs for each child that is attached, including children restored after recreation, so
     * restored dialogs are linked back to this fragment again.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is CostDialogFragment) {
            childFragment.dialogHelper = this
        }
        if (childFragment is EditCostFragment) {
            childFragment.viewModelHolder = this
        }
    }

    /**
     * Under the data source lock, findIndexByJournalId returns the model and its index. The entry
     * at that index is replaced with a decremented copy and the whole list is emitted to the
     * subject. An unknown journalId changes nothing.
     */
    override fun onMinusClick(journalId: String) {
        SoftKeyboardHelper.hideKeyboard(view)
        val repo = viewModel.repository
        val jobCostItem = repo.listModelDataSource
        synchronized(jobCostItem.lock) {
            jobCostItem.findIndexByJournalId(journalId)?.let {
                val newModel = it.first.decrementQuantity()
                jobCostItem.pendingModels[it.second] = newModel
                jobCostItem.subject.onNext(jobCostItem.pendingModels)
            }
        }
    }

    /**
     * Same steps as onMinusClick, but the replacement copy has its quantity incremented.
     */
    override fun onPlusClick(journalId: String) {
        SoftKeyboardHelper.hideKeyboard(view)
        val repo = viewModel.repository
        val jobCostItem = repo.listModelDataSource
        synchronized(jobCostItem.lock) {
            jobCostItem.findIndexByJournalId(journalId)?.let {
                val newModel = it.first.incrementQuantity()
                jobCostItem.pendingModels[it.second] = newModel
                jobCostItem.subject.onNext(jobCostItem.pendingModels)
            }
        }
    }

    /**
     * Unlike the click handlers, this one leaves the keyboard open. Text that is not an integer,
     * such as "" or "abc", is logged and treated as 0.
     */
    override fun onQuantityChanged(journalId: String, newQty: String) {
        val repo = viewModel.repository
        var qtyInt = 0
        try {
            qtyInt = newQty.toInt()
        } catch (e: Exception) {
            Timber.e("New Quantity String for cost list could not toInt()!")
        }

        val jobCostItem = repo.listModelDataSource
        synchronized(jobCostItem.lock) {
            jobCostItem.findIndexByJournalId(journalId)?.let {
                // Emitting only when the quantity really differs avoids a rebuild when the field
                // reports the value the row already shows; "5" on a row with quantity 5 does
                // nothing.
                if (it.first.getQuantity() != qtyInt) {
                    val newModel = it.first.updateQuantity(qtyInt)
                    jobCostItem.pendingModels[it.second] = newModel
                    jobCostItem.subject.onNext(jobCostItem.pendingModels)
                }
            }
        }
    }

    /**
     * Replaces the row with the result of updateSelectionState and emits the list under the lock,
     * like the quantity handlers.
     */
    override fun onEditClick(journalId: String) {
        SoftKeyboardHelper.hideKeyboard(view)
        val repo = viewModel.repository
        val jobCostItem = repo.listModelDataSource
        synchronized(jobCostItem.lock) {
            jobCostItem.findIndexByJournalId(journalId)?.let {
                val newModel = it.first.updateSelectionState()
                jobCostItem.pendingModels[it.second] = newModel
                jobCostItem.subject.onNext(jobCostItem.pendingModels)
            }
        }
    }

    override fun onMoreInfoClick(journalId: String) {
        SoftKeyboardHelper.hideKeyboard(view)
        val repo = viewModel.repository
        val jobCostItem = repo.listModelDataSource
        // The lookup runs without taking the lock. An unknown id or a null description shows the
        // "could not be loaded" text instead.
        val message = jobCostItem.findByJournalId(journalId)?.getDescription()
            ?: AppAccess.getAppContext().getString(R.string.android_string_the_message_could_not_be_loaded)
        showInfoMessageDialog(message, positiveButtonText, titleText)
    }

    /**
     * The values travel to AlertMessageDialogFragment as arguments under the keys message,
     * positiveButtonText and title. Both the busy dialog and the more-info dialog use the same
     * tag.
     */
    private fun showInfoMessageDialog(
        message: String, positiveButtonText: String,
        title: String
    ) {
        val alertDialog = AlertMessageDialogFragment()
        val msgBundle =
            bundleOf(
                "message" to message,
                "positiveButtonText" to positiveButtonText,
                "title" to title
            )
        alertDialog.arguments = msgBundle
        alertDialog.show(
            childFragmentManager, "moreInfoFragment"
        )
    }

    /**
     * Rows that pass isValidForEdit post launch data (title, unit cents, journal id) to
     * viewModelLaunch, whose observer opens the editor. Any other row, or an unknown id, sets
     * busyState, whose observer shows the info dialog.
     */
    override fun onTitleClick(journalId: String) {
        val repo = viewModel.repository
        val jobCostItem = repo.listModelDataSource
        val selectedCostItem = jobCostItem.findByJournalId(journalId)
        if (selectedCostItem?.isValidForEdit() == true) {
            viewModel.viewModelLaunch.postValue(
                CostEditLaunchData(
                    selectedCostItem.getTitle(), selectedCostItem.getUnitCents(), selectedCostItem.getJournalId()
                )
            )
        } else {
            viewModel.busyState.setValue(true)
        }
    }

    // Scrolls to the end of the list once a requested scroll waited for the model build
    override fun onModelBuildFinished(result: DiffResult) {
        // The flag is cleared before scrolling, so each request gives exactly one scroll even
        // though this callback runs after every build.
        if (pendingScroll) {
            pendingScroll = false
            binding.recyclerView.smoothScrollToPosition(
                controller.adapter.itemCount
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val taskId = arguments?.getString("taskId")
        val dataFormFieldId = arguments?.getString("formFieldId")
        val isForm = arguments?.getBoolean("isForm", false) ?: false
        // The repository persists the current list on every state save, using the same argument
        // keys as the initial load; absent taskId or formFieldId values are passed as null.
        viewModel.repository.persistCostList(
                taskId, dataFormFieldId, isForm)
    }
}
