/*
 * Empty marker interface with no members, so implementing it adds no behavior.
 */
package com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.listeners

interface AttachmentUploadStateListener
