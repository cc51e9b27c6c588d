/*
 * Handles a row click by passing the view's Activity and the map's "id" value to
 * CompletionActivity.toggleCompletion; nothing happens when the view's context is not an Activity.
 */
package app.packages.list

import android.app.Activity
import android.view.View

import com.obmevia.sightplanmobile.feature.assignment.completion.CompletionActivity

class ItemIdClickListener (val valueMap: HashMap<String, Any?>, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode == 0) {
            true -> {
                if (v.context is Activity) {
                    // An "id" that is missing or not a String is passed as null.
                    CompletionActivity.toggleCompletion(v.context as Activity, valueMap["id"] as? String)
                }
            }
            false -> {
                if (v.context is Activity) {
                    CompletionActivity.toggleCompletion(v.context as Activity, valueMap["id"] as? String)
                }
            }
        }
    }
}
