/*
 * Forwards every click to the activity's handleBack, whatever the action code is, since both
 * branches of the when call it.
 */
package app.asset

import android.view.View
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity

internal class AssetActivityClickListener(
    private val activity: CreateAssetActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> activity.handleBack()
            else -> activity.handleBack()
        }
    }
}
