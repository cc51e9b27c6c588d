/*
 * Serves a single header row type in the task creation details list, with rows supplied by a
 * MainDetailsProvider. init builds the provider with a default transformer bundle drawn from the
 * handler's database and current site. Attaching to a RecyclerView starts the provider, and
 * detaching destroys it, so its work follows the attachment. The provider sends new lists through
 * onNewList. View holders write the edited name and description straight into the handler's
 * current pending model.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adaptercommands.command.AdapterCommand
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.BaseCreationAdapter

class MainDetailsAdapterComponent(
    context: Context?,
    private val handler: TaskCreationHandler,
    private val taskAssignmentOpenMode: AssignmentOpenMode,
    private val onNameChanged: (() -> Unit)? = null) : BaseCreationAdapter<MainDetailsViewHolder, CreationDetailsInputRowModel>(context, handler), RecyclerViewAdapterBaseProvider.UpdateListener<CreationDetailsInputRowModel>
{
    private val mainDetailsProvider: MainDetailsProvider

    init
    {
        // RecyclerView.Adapter only allows setHasStableIds while no observers are registered, and
        // that holds during init.
        setHasStableIds(true)

        mainDetailsProvider = MainDetailsProvider(
            this,
            context,
            "MainDetailsProvider",
            handler,
            MainDetailsTransformerBundle.createDefault(handler.database, handler.currentSite, handler, context),
            taskAssignmentOpenMode)
    }

    /**
     * Every position reports the same layout id, and displaysViewType accepts only that id.
     */
    override fun getItemViewType(position: Int): Int = R.layout.creation_details_image_header
    override fun displaysViewType(viewType: Int): Boolean = viewType == R.layout.creation_details_image_header

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView)

        mainDetailsProvider.beginWork()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // Both !! throw if castHolder returns null or the slot in currentViewModels is null.
        val mainDetailsViewHolder = castHolder(holder)!!
        val mainDetailsRowModel = currentViewModels[position]!!
        mainDetailsViewHolder.bind(mainDetailsRowModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        return MainDetailsViewHolder.create(parent).apply {
            // These callbacks are set once at creation, not on bind. Each edit goes to whatever
            // currentPendingModel() returns at that moment, whichever row the holder shows.
            onDescriptionChanged = { handler.currentPendingModel().properties.projectTemplate.objectiveText = it }
            // Inside apply, a plain onNameChanged means the holder property being set here. The
            // this@ qualifier reaches the adapter's constructor callback instead.
            onNameChanged = {
                handler.currentPendingModel().properties.projectTemplate.name = it
                this@MainDetailsAdapterComponent.onNameChanged?.invoke() }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView)
    {
        // The provider is destroyed before the base class runs its own detach.
        mainDetailsProvider.destroyBase()

        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onNewList(newList: List<CreationDetailsInputRowModel>, updateCommands: List<AdapterCommand>)
    {
        // Passes the new list and its adapter commands to updateThreadManager, which applies them
        // on the main thread.
        updateThreadManager.postOnMainThread(newList, updateCommands, null)
    }

    /**
     * Nothing happens when the provider reports no items.
     */
    override fun onNoItemsToDisplay()
    {

    }
}
