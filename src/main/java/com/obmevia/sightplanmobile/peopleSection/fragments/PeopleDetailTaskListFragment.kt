/*
 * Shows a user's tasks at a location as a paged Epoxy list. onCreate reads the user and location
 * ids from the arguments, builds the view model through the storage component's factory and
 * observes page results and errors. onResume asks for the first page on every resume, and the
 * controller calls back through onLoadMoreTasks for later pages. Each page result replaces the
 * controller's data, and each error event shows a generic message.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.airbnb.epoxy.EpoxyRecyclerView
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_ProvidePeopleDetailTaskListDataSourceFactory
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionModule_ProvidePeopleDetailTaskListRepositoryFactory
import com.obmevia.sightplanmobile.peopleSection.epoxyControllers.EpoxyPeopleDetailTaskListController
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailTaskListViewModel

import app.di2.ViewModelProviderFactory
import app.observable.EventState
import app.paging.PageResult
import app.sync.StorageComponentImpl
import app.ui.ContextColorResolver

import javax.inject.Inject

/**
 * Acts as the controller's listener so that the list can ask for more tasks.
 */
class PeopleDetailTaskListFragment :
    Fragment(), EpoxyPeopleDetailTaskListController.ControllerEventListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory

    @Inject
    lateinit var viewModel: PeopleDetailTaskListViewModel

    lateinit var rootLayout: FrameLayout
    lateinit var taskList: EpoxyRecyclerView
    /**
     * Created when the fragment is constructed, with this fragment as its listener, so it exists
     * before any observer fires.
     */
    val controller = EpoxyPeopleDetailTaskListController(this)

    /**
     * Filled from the arguments in onCreate, and left null when there are no arguments or a key is
     * missing.
     */
    private var userId: String? = null
    private var locationId: String? = null

    /**
     * Bound to the fragment lifecycle, so delivery waits until the fragment is started, after
     * onCreateView has set rootLayout.
     */
    private fun handleViewModelSubscriptions() {
        viewModel.taskPageResults.observe(this, { taskPageResults ->
            controller.setData(taskPageResults)
        })

        viewModel.errorEvents.observe(this, {
            showError()
        })
    }

    private fun showError() {
        ContextColorResolver.make(rootLayout, R.string.app_generic_error, 0)
            .show()
    }

    companion object {
        @JvmStatic
        fun newInstance(userId: String?, locationId: String?): PeopleDetailTaskListFragment {
            val fragment = PeopleDetailTaskListFragment()
            val args = Bundle()
            args.putString(USER_ID_KEY, userId)
            args.putString(LOCATION_ID_KEY, locationId)

            fragment.arguments = args

            return fragment
        }

        // The targets of TaskListObserver (0 task page, else error event).
        @JvmStatic
        fun onPageResultChanged(fragment: PeopleDetailTaskListFragment, taskPageResults: PageResult) {
            fragment.controller.setData(taskPageResults)
        }

        /**
         * Ignores the state value; every emission shows the same error.
         */
        @JvmStatic
        fun onEventStateChanged(fragment: PeopleDetailTaskListFragment, state: EventState?) {
            fragment.showError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arguments ->
            userId = arguments.getString(USER_ID_KEY)
            locationId = arguments.getString(LOCATION_ID_KEY)
        }
        val storageComponent = AppAccess.getDataStorageComponent(requireContext())
        viewModelFactory = (storageComponent as StorageComponentImpl).viewModelProviderFactory()

        viewModel = PeopleDetailTaskListViewModel(
            PeopleSectionModule_ProvidePeopleDetailTaskListRepositoryFactory.providePeopleDetailTaskListRepository(
                storageComponent.peopleModule,
                PeopleSectionModule_ProvidePeopleDetailTaskListDataSourceFactory.providePeopleDetailTaskListDataSource(
                    storageComponent.peopleModule,
                    storageComponent.databaseManagerProvider.get()
                )
            )
        )

        // The fragment-scoped provider instance outlives configuration changes.
        viewModel = ViewModelProvider(
            this, viewModelFactory
        )
            .get(PeopleDetailTaskListViewModel::class.java)

        handleViewModelSubscriptions()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.people_section_detail_task_list, container, false)
        rootLayout = view.findViewById(R.id.rootLayout)
        taskList = view.findViewById(R.id.taskList)
        taskList.setController(controller)

        return view
    }

    /**
     * Runs on every resume, so coming back to this screen loads the task list again from its first
     * page.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onLoadTaskList(userId, locationId)
    }

    /**
     * Called by the controller, which decides when the next page is needed; the view model keeps
     * the paging position.
     */
    override fun onLoadMoreTasks() {
        viewModel.onLoadMoreTasks()
    }
}

/**
 * File-private keys; newInstance writes them, and onCreate reads them back under the same names.
 */
private const val LOCATION_ID_KEY = "LOCATION_ID_KEY"
private const val USER_ID_KEY = "USER_ID_KEY"
private const val TASK_LIST_MODE_KEY = "TASK_LIST_MODE_KEY"
