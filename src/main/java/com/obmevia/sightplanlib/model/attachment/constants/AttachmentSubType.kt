package com.obmevia.sightplanlib.model.attachment.constants

/**
 * Marker for use on additional metadata for each type.
 */
interface AttachmentSubType
