/*
 * Sends every click to the activity's back-press handling. Mode 0 and all other modes take the
 * same path.
 */
package app.asset

import android.view.View
import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity

class EditAssetClickListener(
    private val activity: EditAssetActivity,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> activity.handleBackPress()
            else -> activity.handleBackPress()
        }
    }
}
