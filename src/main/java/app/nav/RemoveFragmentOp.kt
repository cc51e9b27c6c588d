/*
 * A two-argument function whose meaning depends on opKind. Kinds 0 and 1 treat the arguments as a
 * transaction and a fragment manager and return the transaction with target removed, which is the
 * form runTransaction expects. Any other kind treats them as a flag and a location id, sets search
 * mode on a SiteChooserView target and gives it a new bottom button.
 */
package app.nav

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.epoxy.rows.TaskDispatcher as ClickHandler
import app.status.ActionButtonState
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sites.SiteChooserView
import kotlin.jvm.internal.Lambda

class RemoveFragmentOp(@JvmField val target: Any?, @JvmField val opKind: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (opKind) {
        0 -> {
            p1 as FragmentTransaction
            p2 as FragmentManager
            p1.remove(target as Fragment)
        }
        1 -> {
            p1 as FragmentTransaction
            p2 as FragmentManager
            p1.remove(target as Fragment)
        }
        else -> {
            // This one flag sets both search mode and the button's custom enabled state.
            val isLoading = p1 as Boolean
            val newLocationId = p2 as String
            val siteChooserView = target as SiteChooserView
            siteChooserView.isSearchMode = isLoading
            siteChooserView.updateBottomActionButton(isLoading, ActionButtonState().apply {
                // BottomActionButton draws subtitleResId as the text and titleResId as the
                // background.
                subtitleResId = R.string.remove_fragment_op_subtitle_res_id
                titleResId = R.drawable.pride_za_selection_repository_bottom_button_view_data
                // The click handler is built with the view and this call's location id.
                onClickAction = ClickHandler(8, siteChooserView, newLocationId)
                useCustomEnabled = true
                customEnabled = isLoading
            })
            // This kind returns Unit, so it cannot be passed to runTransaction, which casts the
            // result to a transaction.
            Unit
        }
    }
}
