/*
 * Binds a tags_no_toolbar row through data binding. bind stores the model, hands it to the
 * binding, and installs a click listener that posts a TagsSelectionEvent for that model on the
 * default EventBus. getTopOffset gives SimpleOffsetDecoration the model's topOffset, or 0 when it
 * is null.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TagsBindingBase
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.SimpleOffsetDecoration
import org.greenrobot.eventbus.EventBus

class TagsViewHolder(private val binding: TagsBindingBase) : RecyclerView.ViewHolder(binding.root),
    SimpleOffsetDecoration.OffsetMarker {
    /**
     * Read by getTopOffset, so bind must run before the decoration asks for an offset.
     */
    private lateinit var currentModel: TagsViewModel

    fun bind(viewModel: TagsViewModel) {
        this.currentModel = viewModel
        this.binding.viewModel = viewModel
        // The listener is replaced on every bind, so a recycled holder posts only its latest
        // model.
        this.binding.root.setOnClickListener { EventBus.getDefault().post(TagsSelectionEvent(viewModel)) }
    }

    override fun getTopOffset(): Int {
        return this.currentModel.topOffset ?:0
    }

    companion object {
        fun create(parent: ViewGroup): TagsViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView adds the row view itself.
            val binding = DataBindingUtil.inflate<TagsBindingBase>(inflater, R.layout.tags_no_toolbar, parent, false)
            return TagsViewHolder(binding)
        }
    }
}
