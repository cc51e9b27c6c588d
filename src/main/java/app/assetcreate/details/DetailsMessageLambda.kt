/*
 * Runs one of two actions depending on kind: kind 0 closes the hosting create/edit activity and
 * ignores its argument's value, while any other kind shows a string resource as a long toast.
 */
package app.assetcreate.details

import android.widget.Toast
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate
import com.obmevia.sightplanmobile.assets.creation.details.CreateAssetDetailsMainFragment
import kotlin.jvm.internal.Lambda

class DetailsMessageLambda(
    val fragment: CreateAssetDetailsMainFragment,
    val kind: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (kind) {
            // A - close the create/edit flow
            0 -> {
                val smb = o as String?
                (fragment.requireActivity() as AssetCreateEditNavDelegate).close()
            }
            // B - show a string resource as a long toast
            else -> {
                // Any other kind must receive an Int resource id, or this cast throws
                // ClassCastException.
                val stringRes = o as Int
                Toast.makeText(
                    fragment.requireActivity(), fragment.getString(stringRes), Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
