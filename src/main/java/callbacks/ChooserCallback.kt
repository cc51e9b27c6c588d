package callbacks

import android.content.DialogInterface
import com.obmevia.sightplanmobile.sites.SiteChooserView

/**
 * Positive button of the site chooser's sync confirmation: once the user agrees, the sync flag
 * update goes ahead as it does when no confirmation is needed.
 */
class ChooserCallback(private val view: SiteChooserView, private val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        view.requestSyncFlagUpdate(false)
    }
}
