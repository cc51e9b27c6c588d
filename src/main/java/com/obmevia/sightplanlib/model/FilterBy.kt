/*
 * Lists how tag filters match, with each value tied to a string resource for its display name.
 */
package com.obmevia.sightplanlib.model

import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.obmevia.sightplanlib.R

@Keep
enum class FilterBy(@StringRes val displayNameId: Int) {
    ANY_OF_THESE_TAGS(R.string.any_of_these_tags),
    ALL_OF_THESE_TAGS(R.string.all_of_these_tags),
}
