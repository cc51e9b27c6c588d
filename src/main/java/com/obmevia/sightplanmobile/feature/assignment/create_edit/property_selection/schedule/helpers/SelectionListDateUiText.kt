/*
 * Builds the label for one schedule-choice row. The display name comes from a string resource, and
 * it may be followed by " / " and the formatted date, tinted with a theme color that depends on
 * whether the row is selected.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import androidx.annotation.StringRes
import app.status.DisplayText
import com.obmevia.sightplanmobile.R

data class SelectionListDateUiText(
    val shouldAppendDate: Boolean,
    @StringRes val displayNameId: Int,
    val presumedDateFormatted: CharSequence?,
    val isSelected: Boolean
) : DisplayText()
{
    override fun forDisplay(context: Context): CharSequence
    {
        var text = SpannableStringBuilder(context.getString(displayNameId))

        // Resolve the theme color attribute for the selected / unselected state
        val color = if (isSelected)
        {
            val typedValue = TypedValue()
            // The resolved data is used directly as the span color, so this attribute, like the
            // unselected one below, must resolve to a color value.
            context.theme.resolveAttribute(R.attr.success_action_resolve_attribute, typedValue, true)
            typedValue.data
        }
        else
        {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.source_emitter_set_title_style_attr, typedValue, true)
            typedValue.data
        }

        val textToAppend = SpannableStringBuilder(" / $presumedDateFormatted")
        val length = textToAppend.length
        if (length != 0)
        {
            // The span covers the separator as well as the date, so " / " is shown in the state
            // color too.
            textToAppend.setSpan(ForegroundColorSpan(color), 0, length, 0)
        }
        // The colored segment is always built, but it is only joined when shouldAppendDate is
        // true; otherwise the plain name is returned.
        if (shouldAppendDate)
        {
            text = text.append(textToAppend)
        }

        return text
    }
}
