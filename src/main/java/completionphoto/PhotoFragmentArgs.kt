package completionphoto

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The navigation arguments of the completion photo screen: where it was opened from (a task, or
 * the package creation). Both default to false.
 */
class PhotoFragmentArgs(val fromTask: Boolean = false, val fromPackageCreate: Boolean = false) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putBoolean("fromTask", fromTask)
        putBoolean("fromPackageCreate", fromPackageCreate)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoFragmentArgs {
            bundle.classLoader = PhotoFragmentArgs::class.java.classLoader
            return PhotoFragmentArgs(
                bundle.getBoolean("fromTask", false),
                bundle.getBoolean("fromPackageCreate", false),
            )
        }
    }
}
