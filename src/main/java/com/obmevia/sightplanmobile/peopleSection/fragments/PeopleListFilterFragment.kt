/*
 * Builds the People List filter screen on top of the shared filter fragment base. In onCreate it
 * injects a view model factory from the storage component and gets a PeopleListFilterViewModel
 * scoped to this fragment. It then copies that view model's update listener and editable settings
 * into the base class fields. The root adapter shows one status section over those settings, wired
 * to the toolbar and the right menu item.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.peopleSection.filtering.PeopleListFilterStatusSection
import com.obmevia.sightplanmobile.shared.filtering.AbstractFilterFragment
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import app.di2.ViewModelProviderFactory
import javax.inject.Inject
import app.packages2.PeopleFilterSettings
import app.sync.StorageComponentImpl

/** Displays and allows configuring of the People List view's filter.
 *
 */
class PeopleListFilterFragment : AbstractFilterFragment<PeopleFilterSettings, SubFilterScreenType>() {
    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory
    private lateinit var viewModel: PeopleListFilterViewModel

    override fun createRootFilterAdapter(parent: ViewGroup, context: Context?): FilterAdapter {
        val filterSections = listOf(
            PeopleListFilterStatusSection(parent, filterSettings)
        )
        return FilterAdapter(
            filterSections, this,
            toolbar, rightMenuItem
        )
    }

    override fun configureAndProvideAdapter(
        newScreenType: SubFilterScreenType?,
        newFilterID: String?,
        newViewTitle: String?
    ): FilterAdapter? {
        // There are no sub-filter screens here: every screen type, filter ID and title yields a
        // null adapter.
        return null
    }

    override fun getBaseName(): String {
        return getString(R.string.title_people)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val injection = AppAccess.getDataStorageComponent(requireActivity()) as StorageComponentImpl
        // viewModelFactory is lateinit, so it has to be injected before the ViewModelProvider
        // below reads it, or that access throws.
        PeopleListFilterFragment_MembersInjector.injectViewModelFactory(
            this,
            injection.createViewModelMap()
        )
        viewModel =
            ViewModelProvider(this, viewModelFactory)
                .get(PeopleListFilterViewModel::class.java)
        // Both come from the view model, so the settings being edited outlive recreation of this
        // fragment; createRootFilterAdapter reads filterSettings.
        updateListener = viewModel.updateListener
        filterSettings = viewModel.settingsFilter
    }

}
