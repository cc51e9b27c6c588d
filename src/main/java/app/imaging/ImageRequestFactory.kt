package app.imaging

import app.remotefetch.ImageRequestBuilder

/** New image requests, set to the default options before the caller fills them in. */
object ImageRequestFactory {

    @JvmStatic
    fun newRequest(): ImageRequestBuilder = ImageRequestBuilder().useDefaultOptions()

    @JvmStatic
    fun newBuilder(): ImageRequestBuilder = newRequest()

    @JvmStatic
    fun createInitHelper(): ImageRequestBuilder = newRequest()
}
