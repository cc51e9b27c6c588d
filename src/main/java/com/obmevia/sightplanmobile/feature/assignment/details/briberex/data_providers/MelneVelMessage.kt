package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers

import android.text.SpannableStringBuilder

/*
 * wraps a message with start and end offsets into it.
 */
class MelneVelMessage(val message: SpannableStringBuilder, val startOffset: Int, val endOffset: Int)
