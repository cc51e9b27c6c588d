/*
 * Turns a flat list of items into Epoxy models. Header items become HeaderRowModel rows wired to
 * the shared click listener, and every other item becomes a TaskRowModel. Each item is cast
 * according to its isHeader result, so an item whose flag disagrees with its real type fails with
 * ClassCastException.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy

import app.subtask.epoxy.HeaderItemData as ListHeaderItemData
import app.subtask.epoxy.HeaderRowModel
import app.listeners.TaskListRowModel as TaskRowModel

import app.tasks.AssetItem as ProvidedTaskListItemViewModel

import com.airbnb.epoxy.TypedEpoxyController

class TaskDetailProjectTaskListController(private val headerClickListener: HeaderClickListener) :
    TypedEpoxyController<List<TaskListItemInfo>>() {

    override fun buildModels(listItems: List<TaskListItemInfo>) {
        listItems.forEach {
            if (it.isHeader()){
                add(
                    HeaderRowModel(
                        it as ListHeaderItemData,
                        headerClickListener
                    )
                )
            } else {
                val model = TaskRowModel(it as ProvidedTaskListItemViewModel)
                // The project task list sets each row's progressItem (SourceEmitter kind 1); a row
                // without one counts as not a subtask.
                val whichStock = it.progressItem?.isSubtask == true
                // Putting the subtask flag in the id keeps models apart, for example id 7 gives
                // "7_st_true" or "7_st_false".
                model.id("${it.id}_st_${whichStock}")
                add(model)
            }
        }
    }
}
