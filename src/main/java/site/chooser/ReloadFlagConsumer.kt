/*
 * For each emitted SiteFilterSettings, sets the flag to true and then rebuilds the chooser's
 * toolbar menu. SitesListConsumer reads and clears the flag when it is given the same BooleanRef.
 */
package site.chooser

import app.sitefilter.SiteFilterSettings
import com.obmevia.sightplanmobile.sites.SiteChooserView
import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.internal.Ref

class ReloadFlagConsumer(val chooser: SiteChooserView, val flag: Ref.BooleanRef) : Consumer<Any> {
    override fun accept(t: Any) {
        (t as SiteFilterSettings)
            .run {
                flag.element = true
                this
            }
            .also {
                chooser.setupToolbarMenu()
            }
    }

}
