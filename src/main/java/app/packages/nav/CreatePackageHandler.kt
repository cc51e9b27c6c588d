/*
 * Serves as a callback for the package creation screen: it either goes back, or closes or keeps
 * the screen depending on the creation result.
 */
package app.packages.nav

import android.widget.Toast
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.receive_package.CreatePackageActivity

// whatHandler 0 reacts to a navigation event, anything else to the create result
class CreatePackageHandler(
    private val activity: CreatePackageActivity,
    private val whatHandler: Int) : (Any) -> Unit {
    override fun invoke(which: Any) {
        when (whatHandler) {
            0 -> { activity.navigateUp() }
            else -> {
                // A value that is not a Boolean throws a ClassCastException here.
                val result = which as Boolean
                if (result) {
                    activity.finish()
                } else {
                    // On failure the activity stays open and only a short toast is shown.
                    Toast.makeText(activity, R.string.fail_create_package, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
