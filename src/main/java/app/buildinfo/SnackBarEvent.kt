/*
 * Describes a snackbar by message string resource, background and optional text color resources,
 * and duration.
 */
package app.buildinfo

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

data class SnackBarEvent(
    @StringRes val messageStringId: Int,
    @ColorRes val backgroundColorRes: Int,
    val snackbarEventLength: SnackDuration,
    @ColorRes val textColorRes: Int?
)
