/*
 * Exception carrying only a message; @Keep stops code shrinkers from removing or renaming it.
 */
package com.obmevia.sightplanlib.repository.file

import androidx.annotation.Keep

@Keep
class AttachmentTransferGeneratorException(msg: String) : Exception(msg)
