/*
 * Builds a warranty detail row for an asset. createWarrantyListItem parses the warranty end string
 * with Joda-Time, reformats it for display, and falls back to an empty date text on failure.
 * buildWarrantyListItem then pairs the asset id with a header colored from the app theme and the
 * date detail.
 */
package app.assets3

import android.content.Context
import android.view.ContextThemeWrapper
import app.asset.view.AssetWarrantyDetailItem
import app.asset.view.AttachmentIconFactory
import app.assets.filter.AssetSyncDependencies
import app.ui.ContextColorResolver
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.usecase.BuildAssetWarrantyListItemsUseCase
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class BuildAssetWarrantyListItemsInteractor(val warrantyListUpdateDataSource: AssetSyncDependencies, val transformer: AttachmentIconFactory, val context: Context) : BuildAssetWarrantyListItemsUseCase {

    fun createWarrantyListItem(masterResourceId: Int, assetId: String, warrantyEndStr: String): AssetWarrantyDetailItem {
        val detail = try {
            val warrantyEndDate = DateTime.parse(warrantyEndStr)
            // The pattern gives the full month name, an unpadded day and a four-digit year; month
            // names follow Joda's default locale.
            val formattedDate = DateTimeFormat.forPattern("MMMM d, yyyy").print(warrantyEndDate)
            buildWarrantyListItem(assetId, masterResourceId, formattedDate)
        } catch (ignored: Throwable) {
            buildWarrantyListItem(assetId, masterResourceId, "")
        }
        return detail
    }

    fun buildWarrantyListItem(assetId: String, masterResourceId: Int, warrantyEnd: String): AssetWarrantyDetailItem {
        // A new themed wrapper is made on each call, so the header and detail colors come from
        // Theme_App rather than from the theme the plain context carries.
        val colorContext: ContextThemeWrapper = ContextColorResolver.createThemedContext(context, R.style.Theme_App)
        return AssetWarrantyDetailItem(assetId,
                ContextColorResolver.resolveHeader(colorContext, masterResourceId, R.attr.colorControlActivated),
                ContextColorResolver.resolveDetail(colorContext, warrantyEnd),
                false)
    }
}
