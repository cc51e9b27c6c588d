/*
 * Observer for a preview fragment's live state: kind 0 copies a HeaderState title into the header
 * text, and any other kind rebuilds or clears the toolbar menu from a MenuState.
 */
package app.mediapreview

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import app.timetracking2.DispatchingListener as MenuItemClickAction
import com.obmevia.sightplanmobile.R

/**
 * A value that does not match the type its kind expects fails the cast.
 */
class BindingObserver(val owner: EditableNotePreviewFragment, val kind: Int): Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val b = t as HeaderState
                val dispatcher: CostPreviewFragment = owner
                val field = dispatcher.fragmentBinding.headerText
                field.text = b.title
            }
            else -> {
                val b = t as MenuState
                val dispatcher: CostPreviewFragment = owner
                if (b.showMenu) {
                    val toolbar: Toolbar = dispatcher.fragmentBinding.toolbarBinding.toolbar
                    // The menu is cleared before inflating so that repeated emissions do not stack
                    // duplicate menu items.
                    toolbar.menu.clear()
                    toolbar.inflateMenu(R.menu.binding_observer_inflate_menu)
                    toolbar.setOnMenuItemClickListener(MenuItemClickAction(dispatcher, 13))
                } else {
                    dispatcher.fragmentBinding.toolbarBinding.toolbar.menu.clear()
                }
            }
        }
    }
}
