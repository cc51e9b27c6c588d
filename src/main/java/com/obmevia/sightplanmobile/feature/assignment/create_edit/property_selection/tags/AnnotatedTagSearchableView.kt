package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.obmevia.sightplanlib.model.tags.tagEndsWithColon
import com.obmevia.sightplanlib.model.user.SPUserManager
import com.obmevia.sightplanmobile.R

/**
 * Row in the tag search list, driven by a pair whose first value is the tag id and whose second is
 * the tag name.
 */
@ModelView
class AnnotatedTagSearchableView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleInt: Int = 0,
): ConstraintLayout(context, attributeSet, defStyleInt) {

    private lateinit var root: View
    private lateinit var name: TextView

    /** Finds views in the inflated layout. */
    override fun onFinishInflate() {
        super.onFinishInflate()
        name = findViewById(R.id.annotated_tag_searchable_name)
        root = findViewById(R.id.annotated_tag_searchable_root)
    }

    @ModelProp
    fun setClickListener(clickListener: OnClickListener?) {
        setOnClickListener(clickListener)
    }

    // A tag without an id is a search term that has no matching tag yet.
    @ModelProp
    fun setName(nameAndId: Pair<String, String>) {
        name.text = if (nameAndId.first != null) {
            nameAndId.second
        } else if (SPUserManager.getPermissions()?.tagCreate == true) {
            context.getString(R.string.create_tag_name_prefix, nameAndId.second)
        } else {
            context.getString(R.string.no_matching_tags_found)
        }
    }

    @ModelProp
    fun setVisibility(nameAndId: Pair<String, String>) {
        if (nameAndId.first == null) {
            // A search term ending in a colon is hidden. Rows with an id are always shown.
            visibility = if (tagEndsWithColon(nameAndId.second)) View.GONE else View.VISIBLE
        } else {
            visibility = View.VISIBLE
        }
    }
}
