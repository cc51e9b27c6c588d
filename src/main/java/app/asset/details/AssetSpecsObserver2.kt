/*
 * Observes LiveData values for an AssetSpecsFragment, with kind choosing how each value is read.
 * Kind 0 takes AssetDetailViewStateData and shows its items, or a single AssetListFooterItem when
 * the list is empty, then clears the loading state. Any other kind takes an AssetFetchResult. For
 * Database results it turns the SPFullAsset's fields into SpecRowItem labels in a fixed order and
 * posts them to the view model's displayLiveData.
 */
package app.asset.details

import androidx.lifecycle.Observer
import app.asset.view.AssetDetailViewStateData
import app.asset.view.AssetListFooterItem
import app.asset.view.SpecRowItem
import app.viewmodel.DateLabelViewModel
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanmobile.R
import java.text.DecimalFormat
import timber.log.Timber

class AssetSpecsObserver2(
    private val fragment: AssetSpecsFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                (data as AssetDetailViewStateData).let {
                    if (it.listItems.isNotEmpty()) {
                        fragment.epoxyController.setData(it.listItems)
                    } else {
                        // An empty list is replaced by one footer row, so the controller is never
                        // handed zero items on this path.
                        fragment.epoxyController.setData(listOf(AssetListFooterItem()))
                    }
                    fragment.setLoading(false)
                }
            }
            else -> {
                (data as AssetFetchResult?).let {
                    if (it != null) {
                        val viewModel = fragment.viewModel

                        // Grouped whole-number format, used for life expectancy. For example, 1234
                        // gives "1,234" in an English locale, and a fraction is rounded away.
                        val numberFormat =
                            DecimalFormat("#,###");
                        // Grouping with up to three fraction digits, trailing zeros dropped and
                        // HALF_EVEN rounding, used for measurements. For example, 12.50 gives
                        // "12.5" and 1234.5678 gives "1,234.568".
                        val decimalFmt = DecimalFormat("#,###.###");
                        // Only full (database) loads produce spec rows. Other load types post nothing.
                        when (it.resultType) {
                            AssetFetchResultType.Database -> {
                                // A Database result is assumed to carry an SPFullAsset; any other
                                // asset type throws ClassCastException here.
                                val fullAsset = it.asset as SPFullAsset
                                // Rows are appended in the order below, and each one only when its
                                // source field passes its check. The posted list can therefore
                                // hold anywhere from zero rows to all of them.
                                val specsDisplayItems = arrayListOf<SpecRowItem>()

                                // Size is shown exactly as stored; null and empty strings produce
                                // no row.
                                if (!fullAsset.size.isNullOrEmpty()) {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.buildDisplayLabel(
                                            R.string.spec_size,
                                            fullAsset.size!!
                                        )
                                    )
                                }
                                // Measurement rows only check for null, so a zero measurement
                                // still shows as "0". A width of 36.25 shows as "36.25".
                                if (fullAsset.measurement?.wIn != null) {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.buildDisplayLabel(
                                            R.string.spec_width_in,
                                            decimalFmt.format(
                                                fullAsset.measurement?.wIn ?: 0
                                            )
                                        )
                                    )
                                }
                                if (fullAsset.measurement?.hIn != null) {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.buildDisplayLabel(
                                            R.string.spec_height_in,
                                            decimalFmt.format(fullAsset.measurement?.hIn ?: 0)
                                        )
                                    )
                                }
                                if (fullAsset.measurement?.dIn != null) {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.buildDisplayLabel(
                                            R.string.spec_depth_in,
                                            decimalFmt.format(fullAsset.measurement?.dIn ?: 0)
                                        )
                                    )
                                }
                                if (fullAsset.measurement?.wtlbs != null) {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.buildDisplayLabel(
                                            R.string.spec_weight_lbs,
                                            decimalFmt.format(fullAsset.measurement?.wtlbs ?: 0)
                                        )
                                    )
                                }
                                // Retailer, order number and GL code use the same non-empty test
                                // as size and are shown unformatted.
                                if (!fullAsset?.retailer.isNullOrEmpty()) {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.buildDisplayLabel(
                                            R.string.spec_retailer,
                                            fullAsset?.retailer ?: ""
                                        )
                                    )
                                }
                                // Purchase price is skipped when it is null or exactly 0 cents.
                                // Every other amount, negative included, is formatted by the view
                                // model's currencyHelper.
                                if (fullAsset.purchaseCents != null && fullAsset.purchaseCents != 0) {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.buildDisplayLabel(
                                            R.string.spec_purchase_price,
                                            viewModel.currencyHelper.formatCents(fullAsset.purchaseCents ?: 0)
                                        )
                                    )
                                }
                                // Date rows go through formatDateLabel instead of
                                // buildDisplayLabel, and only for non-empty strings; the empty if
                                // branch is the skip case.
                                if (fullAsset?.purchaseDate.isNullOrEmpty()) {
                                } else {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.formatDateLabel(
                                            R.string.spec_purchase_date,
                                            fullAsset?.purchaseDate
                                        )
                                    )
                                }
                                if (!fullAsset.orderNumber.isNullOrEmpty()) {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.buildDisplayLabel(
                                            R.string.spec_order_num,
                                            fullAsset?.orderNumber ?: ""
                                        )
                                    )
                                }
                                if (!fullAsset?.glCode.isNullOrEmpty()) {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.buildDisplayLabel(
                                            R.string.spec_gl_code,
                                            fullAsset?.glCode ?: ""
                                        )
                                    )
                                }
                                if (fullAsset?.manufactureDate.isNullOrEmpty()) {
                                } else {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.formatDateLabel(
                                            R.string.spec_manufacture_date,
                                            fullAsset?.manufactureDate
                                        )
                                    )
                                }
                                if (fullAsset?.installationDate.isNullOrEmpty()) {
                                } else {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.formatDateLabel(
                                            R.string.spec_install_date,
                                            fullAsset?.installationDate
                                        )
                                    )
                                }
                                // Life expectancy only needs to be non-null, so 0 still shows as
                                // "0"; it uses the whole-number format.
                                if (fullAsset.lifeExpectancy != null) {
                                    specsDisplayItems.add(
                                        DateLabelViewModel.buildDisplayLabel(
                                            R.string.spec_expected_lifespan,
                                            numberFormat.format(fullAsset.lifeExpectancy ?: 0)
                                        )
                                    )

                                }
                                // No remaining-life row is added when
                                // remainingLifeExpectancyInMonths returns null or a negative
                                // number; zero months is kept.
                                fullAsset?.remainingLifeExpectancyInMonths()
                                    ?.let { remainingMonths ->
                                        if (remainingMonths >= 0) {
                                            // Months are split into whole years and leftover
                                            // months. For example, 27 gives 2 and 3, shown as "2
                                            // years, 3 months". 24 shows as "2 years", 5 as "5
                                            // months" and 0 as "0 months".
                                            val years = remainingMonths / 12
                                            val months = remainingMonths % 12
                                            specsDisplayItems
                                                .add(
                                                    DateLabelViewModel.buildDisplayLabel(
                                                        R.string.spec_estimated_remaining_life,
                                                        if (years > 0 && months > 0) {
                                                            "$years years, $months months"
                                                        } else if (years > 0) {
                                                            "$years years"
                                                        } else {
                                                            "$months months"
                                                        }
                                                    )
                                                )
                                        }
                                    }
                                // postValue hands the list to the main thread, possibly after this
                                // method returns. The list is posted even when no row was added.
                                viewModel.displayLiveData.postValue(
                                    AssetDetailViewStateData(
                                        specsDisplayItems
                                    )
                                )
                            }
                            else -> {}
                        }
                    } else {
                        // A null fetch result only logs the fragment's assetId, and nothing is
                        // posted.
                        Timber.e("Failed to fetch Asset Detail Specs. assetID: " + fragment.assetId)
                    }
                }
            }
        }
    }
}
