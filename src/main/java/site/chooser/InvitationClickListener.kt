/*
 * Handles a button press on an invitation dialog for one list item. Mode 0 accepts the site
 * invitation and any other mode declines it. Both paths get the invitation code for the item's
 * location id from the loader and show an error message if there is none. Otherwise they start a
 * download for the item's model whose commit step is the accept or decline request.
 */
package site.chooser

import android.content.DialogInterface
import com.obmevia.sightplanmobile.R

class InvitationClickListener(
        private val engine: SiteChooserLoader,
        private val model: AnnotatedSiteChooserListItemModel,
        private val mode: Int
) : DialogInterface.OnClickListener {

    // Mode 0 accepts the invitation, any other mode declines it; the numbers are string resource ids
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (mode == 0) {
            val id = model.locationId!!
            val code = engine.getInvitationCode(id)
            if (code == null) {
                engine.onError(R.string.invitation_result_consumer_msg)
            } else {
                val model = engine.findModel(id)
                model?.let {
                    engine.startDownload(
                            selecting = true,
                            model = model,
                            commit = engine.locationServices.acceptSiteInvitation(code)
                    )
                }
            }
        } else {
            val id = this.model.locationId!!
            val code = engine.getInvitationCode(id)
            if (code == null) {
                engine.onError(R.string.invitation_click_listener_on_error)
            } else {
                // Before declining, the id is added to a copy of the loader's locationIds, and
                // ReloadMapper index 2 strips those ids from reloaded summaries and status.
                val ids = engine.locationIds?.toMutableSet() ?: mutableSetOf()
                ids.add(id)
                engine.locationIds = ids
                val model = engine.findModel(id)
                model?.let {
                    engine.startDownload(
                            selecting = false,
                            model = model,
                            commit = engine.locationServices.declineSiteInvitation(code)
                    )
                }
            }
        }
    }

}
