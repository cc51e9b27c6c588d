package H

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options as LoaderOptions
import coil.key.Keyer

class UriKeyer : Keyer<Uri> {

  override fun key(data: Uri, options: LoaderOptions): String? {
    // Only android.resource URIs get the suffix. For example, a night-mode configuration adds
    // "-32" (UI_MODE_NIGHT_YES), so day and night variants get separate keys.
    return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
      // Include the night mode in the key to handle resource qualifiers.
      data.toString() + "-" + (options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    } else {
      data.toString()
    }
  }

}
