/*
 * Shows the pending task's tags as a single row. When attached to a RecyclerView, the adapter
 * subscribes to taskCreationHandler.handler and fills the row from the current pending model. Each
 * later onChanged call rebuilds that row. The rebuilt model goes through updateThreadManager to
 * the main thread, together with an item-changed command for position 0 when it differs from the
 * shown row, or a no-op command when it does not. Detaching unsubscribes, so attach must come
 * before detach.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag

import android.content.Context
import android.view.ViewGroup
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adaptercommands.command.AdapterCommand
import com.obmevia.sightplanlib.model.tags.getTagItems
import com.obmevia.sightplanlib.util.observation.Subscriber
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.BaseCreationAdapter
import diff.ItemChangedCommand
import observation.SubscriptionHandle
import java.util.Locale

class TagsAdapterComponent(context: Context, taskCreationHandler: TaskCreationHandler) :
    BaseCreationAdapter<TagsViewHolder, TagsViewModel>(context, taskCreationHandler),
    RecyclerViewAdapterBaseProvider.UpdateListener<TagsViewModel>, Subscriber<TaskCreationPendingTaskModel> {

    /**
     * Set in onAttachedToRecyclerView and released in onDetachedFromRecyclerView; being lateinit,
     * it must be assigned before detach reads it.
     */
    private lateinit var subscription: SubscriptionHandle

    /**
     * The comparison uses TagsViewModel.equals, which ignores topOffset, so a model with the same
     * header and the same sorted tags yields only the no-op command.
     */
    private fun reloadRow(pendingModel:TaskCreationPendingTaskModel?) {
        val newModel = generateViewModel(this.context, pendingModel)
        val commands = if (newModel != this.currentViewModels.firstOrNull())
            listOf(ItemChangedCommand(0))
        else
            listOf(noOpAdapterCommand())
        this.onNewList(listOf(newModel), commands)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.subscription = this.taskCreationHandler.handler.subscribe(this)
        // Fills the row right away instead of waiting for the first change notification.
        this.reloadRow(this.taskCreationHandler.currentPendingModel())
    }

    override fun onBindViewHolder(rowHolder: RecyclerView.ViewHolder, pos: Int) {
        val holder = this.castHolder(rowHolder)
        // Every list this adapter supplies has one element, so pos is 0.
        val model = this.currentViewModels[pos]
        holder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TagsViewHolder.create(parent)

    /**
     * Claims only the tags_no_toolbar type, which getItemViewType returns for every position and
     * TagsViewHolder.create inflates.
     */
    override fun displaysViewType(viewType: Int) = viewType == R.layout.tags_no_toolbar

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Unsubscribing first stops onChanged from reloading the row after detachment.
        subscription.unsubscribe()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemViewType(position: Int) = R.layout.tags_no_toolbar

    override fun onNewList(newList: List<TagsViewModel>?, updateCommands: List<AdapterCommand>?) {
        // The third argument is passed as null.
        this.updateThreadManager.postOnMainThread(newList, updateCommands, null)
    }

    /**
     * Leaves the adapter unchanged.
     */
    override fun onNoItemsToDisplay() {

    }

    /**
     * A null pending model, null properties or null tags gives an empty tagItems list, not a
     * missing row; topOffset stays null.
     */
    private fun generateViewModel(context: Context, pendingTaskModel:TaskCreationPendingTaskModel?):TagsViewModel {
        val model = TagsViewModel()
        model.headerText = context.getString(R.string.tags_supertitle)
        // Sorted by display name in the first default locale's language, falling back to English
        model.tagItems = pendingTaskModel?.properties?.tags?.getTagItems()?.
            sortedBy{ it.getDisplayName(LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language) } ?: listOf()
        return model
    }

    /**
     * Called through the subscription made on attach; a null model produces a row with no tags.
     */
    override fun onChanged(changeResult: TaskCreationPendingTaskModel?) {
        this.reloadRow(changeResult)
    }
}
