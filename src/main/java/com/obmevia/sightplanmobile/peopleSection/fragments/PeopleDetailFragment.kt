/*
 * Shows one person's details as an Epoxy list and turns taps on its rows into a dial prompt, an
 * email draft or a full-screen map. The user and location ids travel in the arguments bundle;
 * onCreate reads them, gets the view model, starts loading and observes its results, error and
 * validity streams. onCreateView builds the controller that the results feed, and observers only
 * fire once the fragment is started, after the view exists. Row taps arrive over EventBus, which
 * the fragment listens to only between onStart and onStop.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.airbnb.epoxy.EpoxyRecyclerView
import com.obmevia.sightplanlib.model.misc.PhoneNumber
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.mapping.FullScreenMapActivity
import com.obmevia.sightplanmobile.peopleSection.PeopleDetailEvent
import com.obmevia.sightplanmobile.peopleSection.UserDetailPlaceClickEvent
import com.obmevia.sightplanmobile.peopleSection.epoxyControllers.EpoxyPeopleDetailController
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleDetailViewModel

import app.di2.ViewModelProviderFactory
import app.observable.EventState
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionValidityState
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleDetailListItem
import app.sync.StorageComponentImpl
import app.ui.ContextColorResolver

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Implements the dialog listener so that a confirmed number comes back through launchPhoneIntent.
 */
class PeopleDetailFragment : Fragment(),
    PhoneConfirmationDialogFragment.PhoneConfirmationDialogListener {

    /**
     * Marked for injection, but onCreate assigns it from the storage component before the view
     * model is built.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory
    private lateinit var viewModel: PeopleDetailViewModel

    /**
     * Set only in onCreateView, so the companion helpers and the results observer must not run
     * before the view exists.
     */
    lateinit var controller: EpoxyPeopleDetailController

    private lateinit var rootView: View
    private lateinit var rootLayout: FrameLayout

    private lateinit var recyclerView: EpoxyRecyclerView

    companion object {
        /**
         * Either id may be null, and a null is stored as is; keeping them in arguments lets a
         * recreated fragment read them again.
         */
        @JvmStatic
        fun newInstance(userId: String?, locationId: String?): PeopleDetailFragment {
            val fragment = PeopleDetailFragment()
            val args = Bundle()
            args.putString(USER_ID_KEY, userId)
            args.putString(LOCATION_ID_KEY, locationId)

            fragment.arguments = args

            return fragment
        }

        // The targets of FragmentRunnable 0 and DetailObserver (0-2, in the order of
        // handleViewModelSubscriptions).
        @JvmStatic
        fun closeDetails(fragment: PeopleDetailFragment) {
            (fragment.activity as? NavigationDelegate)?.goBack()
        }

        @JvmStatic
        fun onListChanged(fragment: PeopleDetailFragment, peopleDetailModels: List<PeopleDetailListItem>) {
            fragment.controller.setData(peopleDetailModels)
        }

        /**
         * The state value is not read; any emission shows the generic error.
         */
        @JvmStatic
        fun onEventStateChanged(fragment: PeopleDetailFragment, state: EventState?) {
            fragment.showError()
        }

        @JvmStatic
        fun onValidityStateChanged(fragment: PeopleDetailFragment, state: PeopleSectionValidityState?) {
            fragment.clearAllDetails()
        }
    }

    /**
     * Restored dialogs also attach through here, so a phone dialog that survives recreation is
     * wired back to this fragment.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        if (childFragment is PhoneConfirmationDialogFragment) {
            childFragment.setListener(this)
        }
    }

    private fun clearAllDetails() {
        // Posted rather than called inline, so goBack (placeholder in the detail pane) runs after the current LiveData
        // dispatch returns. If the activity is not a NavigationDelegate, nothing happens.
        Handler(Looper.getMainLooper()).post {
            (activity as? NavigationDelegate)?.goBack()
        }
    }

    private fun handleViewModelSubscriptions() {
        // The observers are bound to the fragment lifecycle, not the view's, so they stay until
        // the fragment is destroyed and only deliver while it is started.
        viewModel.peopleDetailResults.observe(this, { peopleDetailModels ->
            controller.setData(peopleDetailModels)
        })

        viewModel.errorEvents.observe(this, {
            showError()
        })

        // Any validity emission closes the detail, whatever its value.
        viewModel.validityStateEvents.observe(this, {
            clearAllDetails()
        })
    }

    /**
     * Needs rootLayout, so it only works once onCreateView has run.
     */
    private fun showError() {
        ContextColorResolver.make(rootLayout,
            R.string.app_generic_error, 0)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sync = AppAccess.getDataStorageComponent(requireContext())
        // The cast throws ClassCastException if the storage component is some other
        // implementation.
        val dataStorageComponent = sync as StorageComponentImpl
        viewModelFactory = dataStorageComponent.viewModelProviderFactory()

        // The provider gives back the fragment-scoped instance, which survives configuration
        // changes, yet loadDetails below runs again on every onCreate.
        viewModel =
            ViewModelProvider(this,
                viewModelFactory).get(PeopleDetailViewModel::class.java)

        viewModel.loadDetails(
            arguments?.getString(USER_ID_KEY),
            arguments?.getString(LOCATION_ID_KEY)
        )

        handleViewModelSubscriptions()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Not attached here, because the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(R.layout.people_section_detail, container, false)
        rootLayout = rootView.findViewById(R.id.detailRootLayout)
        recyclerView = rootView.findViewById(R.id.detailRecyclerView)
        controller = EpoxyPeopleDetailController(
            requireContext()
        )

        recyclerView.setController(controller)
        // A recreated view gets a new controller; hand it the data already loaded.
        viewModel.peopleDetailResults.value?.let { controller.setData(it) }


        return rootView
    }

    /**
     * Uses childFragmentManager, so onAttachFragment sees the dialog and sets its listener before
     * it is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPeopleDetailPhoneClickEvent(
        phoneClickEvent: PeopleDetailEvent.PeopleDetailPhoneClickEvent
    ) {
        PhoneConfirmationDialogFragment.newInstance(
            phoneClickEvent.number
        ).show(childFragmentManager, "phoneConfirmationDialog")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPeopleDetailEmailClickEvent(
        emailClickEvent: PeopleDetailEvent.PeopleDetailEmailClickEvent
    ) {
        launchEmailIntent(emailClickEvent.email)
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the choice to email apps, and the address goes
     * in EXTRA_EMAIL as an array. Without the resolve check, startActivity would throw
     * ActivityNotFoundException when no app matches.
     */
    private fun launchEmailIntent(email: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            requireContext().startActivity(intent)
        } else {
            Timber.e("Failed to fire email intent")
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
     * query for default-category handlers keeps startActivity from throwing when no dialer exists.
     */
    override fun launchPhoneIntent(phoneNumber: String) {
        val phoneIntent = Intent(
            Intent.ACTION_DIAL, PhoneNumber.dialUri(
                phoneNumber
            )
        )
        val activities = requireActivity().packageManager.queryIntentActivities(
            phoneIntent,
            PackageManager.MATCH_DEFAULT_ONLY
        )

        if (activities.isNotEmpty()) {
            requireContext().startActivity(phoneIntent)
        } else {
            Timber.e("Failed to fire call intent")
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means no click event is handled while the
        // fragment is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistered before super.onStop, so no event is delivered while the stop is in
        // progress.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The location id comes from this fragment's own arguments, not from the event, and is null if
     * none was passed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserPlaceClickEvent(userDetailPlaceClickEvent: UserDetailPlaceClickEvent) {
        val context = requireContext()
        val intent = Intent(context, FullScreenMapActivity::class.java)
        intent.putExtra("EXTRAS_MODEL_ID", userDetailPlaceClickEvent.userId)
        intent.putExtra("EXTRAS_MODEL_TYPE", "EXTRAS_MODEL_TYPE_USER")
        intent.putExtra("EXTRAS_MODEL_TOOLBAR_TITLE", userDetailPlaceClickEvent.shortPlaceName)
        intent.putExtra("PLACE_ID", userDetailPlaceClickEvent.placeId)
        intent.putExtra("EXTRAS_MODEL_LOCATION_ID", arguments?.getString(LOCATION_ID_KEY))
        context.startActivity(intent)
	}
}

/**
 * Private to this file, so the same names in the task-list fragment do not clash.
 */
private const val LOCATION_ID_KEY = "LOCATION_ID_KEY"
private const val USER_ID_KEY = "USER_ID_KEY"
