/*
 * Turns any model into a Coil image request that is remembered across recompositions, and returns
 * a value that is already a request as it is. The scaled variant also attaches a size resolver,
 * unless the request already defines one explicitly.
 */
package dallaRix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest as ImageOptions
import coil.request.ImageRequest.Builder as ImageRequestBuilder
import coil.size.SizeResolver

@Composable
fun Any?.toImageRequest(): ImageOptions {
    if (this is ImageOptions) {
        return this
    } else {
        val context = LocalContext.current
        // Keyed on both context and model, so a change in either rebuilds the request; otherwise
        // the same instance comes back.
        return remember(context, this) {
            ImageRequestBuilder(context).data(this@toImageRequest).build()
        }
    }
}

@Composable
fun Any?.rememberScaledImageRequest(scale: ContentScale): ImageOptions {
    // A request whose size resolver was set explicitly is returned unchanged, so the caller's
    // sizing takes precedence over the scale.
    if (this is ImageOptions && defined.sizeResolver != null) {
        return this
    }
    val sizeResolver: SizeResolver = if (scale == ContentScale.None) {
        noneSizeResolver
    } else {
        // Sized from the constraints the image is measured with.
        remember { MultiCallbackHandler(SizeSource(), 0) }
    }
    if (this is ImageOptions) {
        return remember(this, sizeResolver) {
            // size() also resets the builder's resolved values.
            this.newBuilder().size(sizeResolver).build()
        }
    } else {
        val context = LocalContext.current
        return remember(context, this, sizeResolver) {
            ImageRequestBuilder(context).data(this@rememberScaledImageRequest).size(sizeResolver).build()
        }
    }
}
