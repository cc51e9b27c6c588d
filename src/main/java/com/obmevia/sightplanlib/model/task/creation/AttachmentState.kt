/*
 * The states an attachment can be tagged with, including PENDING and REMOTE.
 */
package com.obmevia.sightplanlib.model.task.creation

enum class AttachmentState {
    PENDING, REMOTE, IVR, REMOTE_URL
}
