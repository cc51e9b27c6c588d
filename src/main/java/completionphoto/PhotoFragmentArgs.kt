package completionphoto

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The navigation arguments of the completion photo screen, as the add-photo action
 * (OpenAddPhotoDirections) and the graph pass them: isReceivePackage (fromTask: the photo goes back
 * to the package being received) and isPreviousPhoto (fromPackageCreate: its photo is shown again).
 * Both default to false.
 */
class PhotoFragmentArgs(val fromTask: Boolean = false, val fromPackageCreate: Boolean = false) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putBoolean("isReceivePackage", fromTask)
        putBoolean("isPreviousPhoto", fromPackageCreate)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoFragmentArgs {
            bundle.classLoader = PhotoFragmentArgs::class.java.classLoader
            return PhotoFragmentArgs(
                bundle.getBoolean("isReceivePackage", false),
                bundle.getBoolean("isPreviousPhoto", false),
            )
        }
    }
}
