// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk, not served by any
// registry). Intercom is a hosted messenger and sign-in service that can not be had here: a plain
// stand-in with the members this project calls, which keeps what it is told and shows nothing.
package io.intercom.android.sdk.survey

import android.graphics.Color
import io.intercom.android.sdk.survey.model.SurveyCustomization

/** The colours a survey is drawn in, as ARGB ints. */
data class SurveyUiColors(val background: Int, val onBackground: Int, val button: Int, val onButton: Int)

/** Parses the customisation's colours; text on each is black or white, whichever reads better. */
fun SurveyCustomization.toSurveyUiColors(): SurveyUiColors {
    val background = Color.parseColor(backgroundColor)
    val button = Color.parseColor(buttonColor)
    return SurveyUiColors(background, contentColorFor(background), button, contentColorFor(button))
}

private fun contentColorFor(color: Int): Int {
    val luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
    return if (luminance > 0.5) Color.BLACK else Color.WHITE
}
