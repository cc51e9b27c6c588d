/*
 * Serves as a CompositingAdapter whose only piece is a MainDetailsAdapterComponent. That component
 * receives the context, creation handler, open mode and name-change callback this adapter was
 * constructed with.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.adapter.compositor.CompositingAdapter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsAdapterComponent

class ProjectCreationDetailsAdapter(
    private val context: Context,
    private val taskCreationHandler: TaskCreationHandler,
    private val assignmentOpenMode: AssignmentOpenMode,
    private val onNameChanged: () -> Unit
) : CompositingAdapter() {

    /**
     * The component is added only when the adapter is attached to a RecyclerView, so before
     * attachment the compositor holds nothing.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        compositor.add(
            MainDetailsAdapterComponent(context, taskCreationHandler, assignmentOpenMode, onNameChanged)
        )
    }

}
