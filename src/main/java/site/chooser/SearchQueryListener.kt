/*
 * Feeds search box text into the site chooser loader. Each change stores the text, with null
 * becoming an empty string, and emits it on reloadSubject. Submit is reported as handled and does
 * nothing else.
 */
package site.chooser

import androidx.appcompat.widget.SearchView
import com.obmevia.sightplanmobile.sites.SiteChooserView

class SearchQueryListener(val chooser: SiteChooserView) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?) = true

    override fun onQueryTextChange(newText: String?): Boolean {
        chooser.siteChooserLoader.filterText = newText?:""
        chooser.siteChooserLoader.reloadSubject.onNext(chooser.siteChooserLoader.filterText)
        return true
    }
}
