package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import app.remotefetch.ImageRequestBuilder
import app.rows.BaseRowItem
import app.rows.RowBuilderResults
import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import java.util.Locale
import ui.tags.model.AnnotatedTagsModel

/**
 * The task detail's tags section: one row listing the item's tag names under the tag icon, as the
 * asset detail shows its tags. No tags (or no item) give an empty section.
 */
class TaskDetailTagsSection(
    val context: Context,
    val onRowClicked: (Intent) -> Void?
) : BaseRowItem("tags") {

    fun buildRows(tags: Collection<*>, progressItem: SPProgressItem?): RowBuilderResults {
        val language = LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language
        val names = tags.filterIsInstance<SPTag>().mapNotNull { it.getDisplayName(language) }.distinct()
        if (progressItem == null || names.isEmpty()) {
            return RowBuilderResults(rowKey, emptyList<Any>())
        }
        val image = ImageRequestBuilder()
        image.localDrawable = ContextCompat.getDrawable(context, R.drawable.ic_tag_multiple)
        val model = AnnotatedTagsModel().apply {
            assignId("tagRow")
            list_List = names
            // The list is supplied, as addTo checks.
            setFlags.set(1)
            image_Params = image
        }
        return RowBuilderResults(rowKey, listOf(model))
    }
}
