/*
 * Shows a list of project templates with header rows mixed in, picking each row's layout by
 * isHeader. The layout id itself is the view type, so createBinding can inflate it directly.
 * Template rows get tap listeners once, when the binding is created, and these forward the
 * template id to onItemClick. bind then fills each template row from the model, plus a workspace
 * thumbnail and name looked up in the current session location. The diff callback treats rows as
 * the same by header flag, header title and template id, and compares their contents with data
 * class equality.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection

import app.scaling.ScaleType
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.LocaleListCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import app.databinding.TemplateHeaderBinding
import app.databinding.TemplateItemBindingBase
import app.di2.AppSession
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanmobile.R
import org.guideposts.r2q.shared.DataBoundListAdapter
import java.util.Locale

class ProjectCreationSearchableAdapter : DataBoundListAdapter<ProjectTemplateUIModel, ViewDataBinding>(diffUtilCallback) {

    /**
     * Defaults to a no-op, so taps are ignored until a caller assigns it. The id passed in is null
     * when the tapped row has no template.
     */
    var onItemClick: (String?) -> Unit = { }

    /**
     * A tap on a template row's root or radio (also SearchableClickListener, both kinds): reports
     * the row's template id.
     */
    fun onTemplateClicked(binding: TemplateItemBindingBase) {
        onItemClick.invoke(binding.template?.projectTemplate?.id)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as ProjectTemplateUIModel
        // isHeader is nullable, and both null and false give a template row.
        return if (item.isHeader == true) {
            R.layout.item_project_template_header
        } else {
            R.layout.item_project_template
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is a layout id from getItemViewType, so this inflates either the header or the
        // item layout. It passes false because the RecyclerView attaches the view itself.
        return DataBindingUtil.inflate<ViewDataBinding>(inflater, viewType, parent, false)
            .also { binding ->
                if (binding is TemplateItemBindingBase) {
                    // The listener reads binding.template only at tap time, so it reports the item
                    // most recently bound to this recycled view.
                    binding.root.setOnClickListener { onTemplateClicked(binding) }

                    binding.selectRadio.setOnClickListener { onTemplateClicked(binding) }
                }
            }
    }

    override fun bind(binding: ViewDataBinding, item: ProjectTemplateUIModel, position: Int) {
        if (binding is TemplateItemBindingBase) {
            binding.setTemplate(item)

            val userSession = AppSession.getInstance()

            // With no location in the session, workspaceType and the icon table id are null, so
            // fetch gets null ids and the name text is set to null.
            val location = userSession.location

            val workspaceType = location?.workSpaces?.getWorkspaceForId(item.projectTemplate?.workspace)
            val locationIconTableId = location?.iconTableId
            val imageRequestBuilder = ImageRequestBuilder().apply {
                fetch(workspaceType?.iconId, locationIconTableId)
                scaleType = ScaleType.THUMBNAIL
                // Only the resource placeholder below is set.
                placeholderDrawable = null
                placeholderDrawableId = R.drawable.workspace_global_placeholder_tiny
            }
            binding.thumbnail.applyAttachment(imageRequestBuilder)

            // Display name follows the first preferred locale, English if none is set
            binding.nameText.text = workspaceType?.getDisplayNameForWorkspaceType(
                (LocaleListCompat.getDefault()[0] ?: Locale.ENGLISH).language
            )
        } else if (binding is TemplateHeaderBinding) {
            binding.setTemplate(item)
        }
    }

    companion object {
        private val diffUtilCallback = object : DiffUtil.ItemCallback<ProjectTemplateUIModel>() {
            override fun areItemsTheSame(oldItem: ProjectTemplateUIModel, newItem: ProjectTemplateUIModel): Boolean {
                // Two headers with the same title and no template count as one item. A template
                // row whose isSelected flips stays the same item but fails areContentsTheSame, so
                // it is rebound in place.
                return oldItem.isHeader == newItem.isHeader && oldItem.headerTitleResId == newItem.headerTitleResId && oldItem.projectTemplate?.id == newItem.projectTemplate?.id
            }

            override fun areContentsTheSame(oldItem: ProjectTemplateUIModel, newItem: ProjectTemplateUIModel): Boolean {
                // Data class equality covers all five fields, including isSelected and topOffset.
                return oldItem == newItem
            }
        }
    }
}
