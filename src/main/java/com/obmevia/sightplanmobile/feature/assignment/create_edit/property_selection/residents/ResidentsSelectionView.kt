/*
 * Shows residents grouped by status in a list where one status group can be selected. getInstance
 * creates the view, adds a section header decoration to its recycler view and passes the
 * string-keyed resident map to initViewData. initViewData turns each key into a
 * PriorProjectResident.Status and hands the result to setViewDateBinding. That method builds a
 * ResidentSelectionProvider, whose update listener forwards each new list to a
 * SingleSelectionSubnavAdapter, and installs that adapter on the recycler view. Loading and
 * no-resident states go through a ResidentSelectionStateView that shares the same binding.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import app.databinding.PageBaseBinding
import app.status.SectionHeaderDecoration

import com.hannesdorfmann.adaptercommands.command.AdapterCommand
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.SingleSelectionSubnavAdapter

class ResidentsSelectionView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleInt: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleInt) {

    companion object {
        fun getInstance(
                context: Context,
                residents: Map<String, List<String>>,
                currentSelectedGroup: String
        ): ResidentsSelectionView = ResidentsSelectionView(context).apply {
            this.binding.recyclerView.addItemDecoration(SectionHeaderDecoration())
            this.initViewData(residents, currentSelectedGroup)
        }
    }

    private lateinit var provider: ResidentSelectionProvider
    private lateinit var adapter: SingleSelectionSubnavAdapter<ResidentSelectionItem, ResidentSelectionProvider>
    /**
     * Inflated with attachToRoot true, so the page_base layout becomes this view's child as soon
     * as the property is initialised.
     */
    private val binding: PageBaseBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.page_base,
            this,
            true
    )

    /**
     * Reads the lateinit adapter, so the provider must not deliver a list before
     * setViewDateBinding has assigned adapter.
     */
    private fun doOnNewList(items: List<ResidentSelectionItem>?, commands: List<AdapterCommand>?) {
        adapter.onNewList(items, commands)
    }

    private fun initViewData(locationResidents: Map<String, List<String>>, selectedGroup: String) {
        // Keys are only converted, not reordered; a key getStatus cannot resolve makes the !!
        // throw a NullPointerException, and two keys resolving to the same status keep the later
        // entry's list.
        val sortedResidents = locationResidents
                .mapKeys { it ->
                    PriorProjectResident.Status.getStatus(it.key)!!
                }
        // Unlike the keys, an unresolvable selected group is allowed here and passes on as null.
        this.setViewDateBinding(sortedResidents, PriorProjectResident.Status.getStatus(selectedGroup))
    }

    private fun setProvider(
            residents: Map<PriorProjectResident.Status, List<String>>,
            selectedGroup: PriorProjectResident.Status?
    ): ResidentSelectionProvider {
        val updateListener = object : RecyclerViewAdapterBaseProvider.UpdateListener<ResidentSelectionItem?> {
            // Empty results are ignored; the state view changes only through the public methods
            // below.
            override fun onNoItemsToDisplay() {
            }

            // The list of nullable items is cast to non-null items so the adapter can take it;
            // commands pass through unchanged.
            override fun onNewList(
                    items: List<ResidentSelectionItem?>?,
                    commands: List<AdapterCommand>?
            ) = this@ResidentsSelectionView.doOnNewList(items as List<ResidentSelectionItem>?, commands)

        }
        return ResidentSelectionProvider(
                updateListener,
                context,
                residents
        ).apply {
            // The selected group is applied before setViewDateBinding wraps this provider in a new
            // adapter.
            selectCurrentSelectedGroup(selectedGroup)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the adapter when the view leaves the window; setViewDateBinding must run again
        // before the list shows data.
        binding.recyclerView.adapter = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.recyclerView.addItemDecoration(SectionHeaderDecoration())
    }

    /**
     * Declared after binding because property initialisers run in order, and this one needs
     * binding to be set.
     */
    private val residentSelectionStateView = ResidentSelectionStateView(binding, context)

    fun resetLoadingViewState() {
        residentSelectionStateView.resetResidentViewState()
    }

    fun setNoResidentFoundStateView(placeShortName: String?) {
        residentSelectionStateView.setNoResidentFoundStateView(placeShortName)
    }

    fun setViewDateBinding(
            residents: Map<PriorProjectResident.Status, List<String>>,
            currentSelectedGroup: PriorProjectResident.Status?
    ) {
        // Each call replaces both the provider and the adapter; the provider is built first
        // because the adapter wraps it.
        provider = setProvider(residents, currentSelectedGroup)
        adapter = SingleSelectionSubnavAdapter(provider)
        binding.recyclerView.adapter = adapter
    }
}
