/*
 * Pairs an image request with its full-screen fetch params and a parent-photo flag.
 */
package app.viewmodel

import app.remotefetch.ImageRequestBuilder
import app.remotefetch.SlimRemoteFetchParams

data class ImageData(
    val params: ImageRequestBuilder,
    val fullScreenImageParams: SlimRemoteFetchParams,
    val isParentPhoto: Boolean,
)
