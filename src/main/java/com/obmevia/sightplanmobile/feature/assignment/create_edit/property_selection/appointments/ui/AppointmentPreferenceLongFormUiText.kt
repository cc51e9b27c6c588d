/*
 * Formats an appointment preference as the full date with year, then a comma and the timeframe
 * string, all tinted one theme color. It is a DisplayText, so the text is built only when
 * forDisplay gets a Context.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import app.status.DisplayText
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

data class AppointmentPreferenceLongFormUiText(
    @StringRes val timeframeResId: Int,
    val date: DateTime,
    @AttrRes val color: Int
) : DisplayText() {

    /**
     * Abbreviated month, unpadded day and four-digit year. Joda formatters are immutable, so each
     * instance keeps and reuses one.
     */
    private val formatter: DateTimeFormatter = DateTimeFormat.forPattern("MMM d, yyyy")

    override fun forDisplay(context: Context): CharSequence {
        val dateFormatted = formatter.print(date)

        val spannable = SpannableStringBuilder(dateFormatted)
        spannable.append(", ")
        spannable.append(context.getString(timeframeResId))

        // The span runs to the end of the whole text, so the date, the separator and the timeframe
        // share one color.
        val end = spannable.length

        // Resolve the theme attribute to an actual color value
        val typedValue = TypedValue()
        // The color is stored as a theme attribute, not a color value. The attribute must be
        // resolved against the Context's theme before the color is known.
        context.theme.resolveAttribute(color, typedValue, true)
        if (end != 0) {
            spannable.setSpan(ForegroundColorSpan(typedValue.data), 0, end, 0)
        }

        return spannable
    }
}
