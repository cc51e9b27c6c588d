/*
 * Updates the site chooser after each emitted list of sites. It stores the list size, then either
 * shows an empty-state message with an icon for an empty list or hides every empty-state view for
 * a non-empty one. It then refreshes the toolbar title. A BooleanRef, which ReloadFlagConsumer
 * sets when given the same instance, lets one non-empty list post a follow-up task.
 */
package site.chooser

import android.view.View
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sites.SiteChooserView
import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.internal.Ref
import ui.getViewString

class SitesListConsumer(val chooser: SiteChooserView, val flag: Ref.BooleanRef) : Consumer<Any> {
    override fun accept(t: Any) {
        (t as List<*>)
            .run {
                // The size is stored for empty lists too, so a zero count is kept.
                chooser.selectedCount = size
                if (isEmpty()) {
                    val emptyListView = chooser.emptyListView
                    val message = getViewString(chooser, R.string.sites_list_consumer_get_view_string)
                    val details = getViewString(chooser, R.string.sites_list_consumer_get_view_string_2)
                    // Show the "no sites" message with its image
                    emptyListView.progressView.visibility = View.GONE
                    emptyListView.titleView.visibility = View.VISIBLE
                    emptyListView.subtitleView.visibility = View.VISIBLE
                    emptyListView.titleView.text = message
                    emptyListView.subtitleView.text = details
                    emptyListView.primaryIconView.visibility = View.VISIBLE
                    emptyListView.primaryIconView.setImageResource(R.drawable.sites_list_consumer_set_image_resource)
                } else {
                    val emptyListView = chooser.emptyListView
                    emptyListView.primaryIconView.visibility = View.GONE
                    emptyListView.progressView.visibility = View.GONE
                    emptyListView.titleView.visibility = View.GONE
                    emptyListView.subtitleView.visibility = View.GONE
                    // The flag is cleared before posting, so only the first non-empty list after
                    // it was set posts SiteChooserTask kind 2. Empty lists leave the flag set.
                    if (flag.element) {
                        flag.element = false
                        chooser.post(SiteChooserTask(chooser, 2))
                    }
                }
                // Runs for empty and non-empty lists alike.
                chooser.setupToolbarTitle()
            }
    }

}
