package com.obmevia.sightplanmobile.sharedui.camera.enhanced.galleryPreview

/**
 * The camera's gallery preview strip (ui.gallery.GalleryThumbnailAdapter); its item clicks
 * reach the GalleryPreviewAdapterListener.
 */
object GalleryPreviewAdapter {
    /**
     * Interface for the adapter item click
     */
    interface GalleryPreviewAdapterListener {

        /**
         * MANDATORY implementation
         */
        fun onGalleryPreviewClick(position: Int)
    }
}
