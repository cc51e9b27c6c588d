package app.costlist.ui

import android.view.View
import app.click.CostDialogFragment

/**
 * Kind 0 is the add button: it opens the dialog for a new custom cost, which adds its entry to
 * this list (MenuItemClickHandler 0). Any other kind is the toolbar's close button.
 */
class CostClickListener(private val fragment: CostListFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> CostDialogFragment().show(fragment.childFragmentManager, "costDialogFragment")
            else -> fragment.dismiss()
        }
    }
}
