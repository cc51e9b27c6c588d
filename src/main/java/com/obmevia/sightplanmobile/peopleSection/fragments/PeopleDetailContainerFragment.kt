/*
 * Hosts a person's detail screen: a toolbar with a back button, and tabs over a ViewPager whose
 * pages come from PeopleDetailContainerAdapter. The ids are passed through the arguments bundle in
 * newInstance and read back in onCreate. They are then given to the adapter and to the toolbar
 * title stream in onCreateView. The title follows changes to the user model.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.toolbar.NavigationItem
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarTitleConfig

private const val USER_ID_KEY = "USER_ID_KEY"
private const val LOCATION_ID_KEY = "LOCATION_ID_KEY"

class PeopleDetailContainerFragment : ToolbarFragment() {
    companion object {
        @JvmStatic
        fun newInstance(userId: String?, locationId: String?): PeopleDetailContainerFragment {
            val fragment = PeopleDetailContainerFragment()
            val bundle = Bundle()

            bundle.putString(USER_ID_KEY, userId)
            bundle.putString(LOCATION_ID_KEY, locationId)

            fragment.arguments = bundle

            return fragment
        }

        /** The toolbar navigation button's click (PeopleClickListener 2). */
        @JvmStatic
        fun onButtonClick(fragment: PeopleDetailContainerFragment, view: View) {
            fragment.navigateBack()
        }
    }

    private var userId: String? = null
    private var locationId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both ids must be read here, before onCreateView passes them to the adapter and the title
        // query.
        userId = arguments?.getString(USER_ID_KEY)
        locationId = arguments?.getString(LOCATION_ID_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_people_detail_container, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)

        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        val adapter = PeopleDetailContainerAdapter(userId, locationId, childFragmentManager)
        viewPager.adapter = adapter

        // Tab labels come from the adapter's getPageTitle.
        tabs.setupWithViewPager(viewPager)

        setupToolbar(toolbar)

        return view
    }

    private fun setupToolbar(toolbar: Toolbar) {
        val config = ToolbarConfig(navigationItem = NavigationItem(R.drawable.ic_arrow_back_white) { navigateBack() })

        // Emits a change set each time the user document changes; switchMap drops the previous
        // inner observable, so only the latest title is used.
        val toolbarTitleConfig = ProvidedModelChangeObservable.fromIds(listOf(userId), true)
            .switchMap { changeSet ->
                Observable.create<ToolbarTitleConfig> {
                    val user = changeSet.changedModel as? SPUser
                    // A missing user or a model of another type yields an empty title rather than
                    // an error.
                    val title = user?.unsafeFullName ?: ""

                    it.onNext( ToolbarTitleConfig(title) )
                }
            }
            .subscribeOn(Schedulers.io())

        // The binder is stored in toolbarController before it is subscribed.
        ToolbarBinder(toolbar, Observable.just(config), toolbarTitleConfig).also { toolbarController = it }.subscribe()
    }
}
