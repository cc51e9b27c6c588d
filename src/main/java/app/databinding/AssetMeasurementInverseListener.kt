/*
 * Copies text from five FormInputsBinding views back onto the view model's asset, one view and
 * asset property per caseIndex. onChange reads the chosen view's text. For three cases it stores
 * the text as a string; for two it parses it into a Double on the asset's Measurement. The asset
 * is changed only when the new value differs from the current one. It then calls
 * notifyPropertyChanged with that property's id and then updateValidity. A null owner.viewModel
 * makes the call do nothing.
 */
package app.databinding

import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import com.obmevia.sightplanlib.model.asset.Measurement

/**
 * caseIndex selects the view/property pair for the lifetime of the listener; every value other
 * than 0 to 3 goes to the zipInput branch.
 */
class AssetMeasurementInverseListener(@JvmField val owner: FormInputsBinding, @JvmField val caseIndex: Int) : InverseBindingListener {

    override fun onChange() {

        var callbackArg_0: String
        when (caseIndex) {

            0 -> {
                callbackArg_0 = TextViewBindingAdapter.getTextString(owner.subtitleInput)
                val viewModel = owner.viewModel
                if (viewModel != null) {

                    val input = callbackArg_0
                    val glCode = viewModel.asset.glCode

                    // The text is compared and stored as is, with no trimming or parsing.
                    if (glCode != input) {

                        viewModel.asset.glCode = input

                        viewModel.notifyPropertyChanged(8)
                        viewModel.updateValidity()
                    }
                }
            }
            1 -> {
                callbackArg_0 = TextViewBindingAdapter.getTextString(owner.locationInput)
                val viewModel = owner.viewModel
                if (viewModel != null) {

                    val input = callbackArg_0
                    val orderNumber = viewModel.asset.orderNumber

                    if (orderNumber != input) {

                        viewModel.asset.orderNumber = input

                        viewModel.notifyPropertyChanged(14)
                        viewModel.updateValidity()
                    }
                }
            }
            2 -> {
                callbackArg_0 = TextViewBindingAdapter.getTextString(owner.emailInput)
                val viewModel = owner.viewModel
                if (viewModel != null) {

                    val input = callbackArg_0
                    val retailer = viewModel.asset.retailer

                    if (retailer != input) {

                        viewModel.asset.retailer = input

                        viewModel.notifyPropertyChanged(16)
                        viewModel.updateValidity()
                    }
                }
            }
            3 -> {
                callbackArg_0 = TextViewBindingAdapter.getTextString(owner.addressInput)
                val viewModel = owner.viewModel
                if (viewModel != null) {

                    // Example: "3.5" gives 3.5, while "abc" or an empty field gives null.
                    val input = callbackArg_0.toDoubleOrNull()
                    val measurement = viewModel.asset.measurement

                    // A null input with no Measurement compares equal here, so no Measurement is
                    // created for an unparseable value.
                    if (measurement?.wtlbs != input) {

                        if (viewModel.asset.measurement == null) {
                            // A new Measurement receives only wtlbs; its other arguments keep the
                            // constructor's defaults.
                            viewModel.asset.measurement = Measurement(wtlbs = input)
                        } else {
                            viewModel.asset.measurement!!.wtlbs = input
                        }

                        viewModel.notifyPropertyChanged(23)
                        viewModel.updateValidity()
                    }
                }
            }
            else -> {
                callbackArg_0 = TextViewBindingAdapter.getTextString(owner.zipInput)
                val viewModel = owner.viewModel
                if (viewModel != null) {

                    val input = callbackArg_0.toDoubleOrNull()
                    val measurement = viewModel.asset.measurement

                    // As with wtlbs, only dIn is touched; the Measurement's other fields stay as
                    // they were.
                    if (measurement?.dIn != input) {

                        if (viewModel.asset.measurement == null) {
                            viewModel.asset.measurement = Measurement(dIn = input)
                        } else {
                            viewModel.asset.measurement!!.dIn = input
                        }

                        viewModel.notifyPropertyChanged(6)
                        viewModel.updateValidity()
                    }
                }
            }
        }

    }
}
