/*
 * Exposes a fixed file provider authority; the constructor arguments do not affect it.
 */
package files

import android.content.Context
import app.buildinfo.AppBuildConfig

class FileProviderConfig(val context: Context, appBuildConfig: AppBuildConfig) {
    val authority: String = "com.obmevia.sightplanmobile.fileprovider"
}
