/*
 * Works as a one-argument function that, depending on kind, either puts a new make list into the
 * fragment's adapter or returns the chosen make to the previous screen.
 */
package app.assetcreate.details

import androidx.navigation.fragment.findNavController
import com.obmevia.sightplanmobile.assets.creation.details.MakeSelectionFragment
import kotlin.jvm.internal.Lambda

// kind 0: refreshes the make list, otherwise: hands the selected make back
class MakeSelectionCallback(
    val fragment: MakeSelectionFragment,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val makes = p1 as ArrayList<String>
                // Copies the incoming list so the adapter does not share it with the caller, then
                // redraws every row.
                fragment.makeAdapter.makeList = ArrayList(makes)
                fragment.makeAdapter.notifyDataSetChanged()
            }
            else -> {
                val selectedItem = p1 as String
                // Stores the make under makeSelected for the screen below to read. With no
                // previous entry nothing is stored, but navigateUp still runs.
                fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "makeSelected",
                    selectedItem
                )
                fragment.findNavController().navigateUp()
            }
        }
    }
}
