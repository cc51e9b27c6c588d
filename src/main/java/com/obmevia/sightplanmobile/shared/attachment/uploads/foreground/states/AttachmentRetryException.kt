/*
 * Exception that carries a transfer document id with an optional message, marked @Keep so code
 * shrinking keeps it.
 */
package com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.states

import androidx.annotation.Keep

@Keep
class AttachmentRetryException(val transferDocId: String,
                               message: String? = null):
  Exception(message)
