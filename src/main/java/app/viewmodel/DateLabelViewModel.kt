/*
 * Builds themed spec-row labels for dates, next to a view model that holds the specs tab's display
 * data. formatDateLabel parses an ISO-style date string with Joda-Time and prints it with the full
 * month name, an unpadded day and the year, then hands the text to buildDisplayLabel. That method
 * themes the application context and resolves the row's text color, falling back to a default
 * attribute.
 */
package app.viewmodel

import app.asset.view.AssetDetailViewStateData
import androidx.annotation.AttrRes
import android.view.ContextThemeWrapper
import androidx.lifecycle.MutableLiveData
import app.asset.view.SpecRowItem
import app.cost.CurrencyHelper
import app.ui.ContextColorResolver
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import app.events.DisposableViewModel
import com.obmevia.sightplanmobile.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DateLabelViewModel(
    val currencyHelper: CurrencyHelper
) : DisposableViewModel() {

    /** The specs tab's rows, posted and read back as one list. */
    val displayLiveData: MutableLiveData<AssetDetailViewStateData> = MutableLiveData()

    companion object {
        @JvmStatic
        fun formatDateLabel(@AttrRes complianceTextColor: Int, dateStr: String?): SpecRowItem {
            return if (dateStr != null) {
                // Input Joda-Time cannot parse throws IllegalArgumentException, which is not
                // caught here.
                val parsed = DateTime.parse(dateStr)
                val formatter = DateTimeFormat.forPattern("MMMM d, yyyy")
                buildDisplayLabel(complianceTextColor, formatter.print(parsed))
            } else {
                // A missing date still gives a row with the requested color, just with empty text.
                buildDisplayLabel(complianceTextColor, "")
            }
        }

        @JvmStatic
        fun buildDisplayLabel(complianceTextColor: Int, formattedDate: String): SpecRowItem {
            val app = ObmeViaMobileApp.getInstance()
            // The application context is wrapped in a theme so color attributes resolve without an
            // Activity.
            val contextWrapper: ContextThemeWrapper = ContextColorResolver.themed(app, R.style.EmitterDispatcherContextThemeWrapper)
            // Fallback color attribute resource
            val primary = ContextColorResolver.resolveThemeColor(contextWrapper, complianceTextColor, R.attr.emitter_dispatcher_label_text)
            return SpecRowItem(primary, ContextColorResolver.styleText(contextWrapper, formattedDate))
        }
    }
}
