package com.obmevia.sightplanmobile.authentication.domain

import app.display.StringValueChecker
import javax.inject.Inject

private const val MAX_ORG_CHARS = 64
private const val MIN_ORG_CHARS = 2

class SingleSignOnLookupInputValidator @Inject constructor(
        private val stringValueChecker: StringValueChecker
) {

    /**
     * Valid input for a SSO Lookup is block of text with at least 2 characters and at most 64 characters
     */
    fun inputIsValid(input: CharSequence?): Boolean {
        if (stringValueChecker.nullOrBlank(input)) {
            return false
        }
        // Bounds are inclusive: 2 and 64 characters pass, 1 and 65 fail. Surrounding whitespace
        // counts toward the length.
        val inputLength = input?.length ?: 0
        return MIN_ORG_CHARS <= inputLength && inputLength <= MAX_ORG_CHARS
    }

}
