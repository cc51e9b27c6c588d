package com.obmevia.sightplanmobile.sharedui.camera.enhanced.galleryPreview

/**
 * Interface for the adapter item click
 */
interface GalleryPreviewAdapterListener {

    /**
     * MANDATORY implementation
     */
    fun onGalleryPreviewClick(position: Int)
}
