package time

import android.net.Uri
import com.obmevia.sightplanmobile.AppAccess
import java.io.File

/**
 * Where downloaded attachment files are found: the file copier keeps them in the cache's
 * temp_files directory under their own name.
 */
object UriUtils {
    /** The uri of the local copy of the file with this name, or null when there is none. */
    @JvmStatic
    fun fileUri(name: String?): Uri? {
        if (name.isNullOrEmpty()) return null
        val file = File(File(AppAccess.getContext().cacheDir, "temp_files"), name)
        return if (file.isFile) Uri.fromFile(file) else null
    }
}
