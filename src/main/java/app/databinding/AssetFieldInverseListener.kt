/*
 * Writes text typed into five FormInputsBinding views back onto the view model's asset, one view
 * and asset property per caseIndex, so a single listener class serves several two-way bindings.
 * onChange reads the text of the view picked by caseIndex and parses it to the property's type. It
 * stores the value only when it differs from the current one. After each store it calls
 * notifyPropertyChanged with that property's id and then updateValidity, in that order. Nothing is
 * written while owner.viewModel is null.
 */
package app.databinding

import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import com.obmevia.sightplanlib.model.asset.Measurement

/**
 * caseIndex is fixed at construction; every value other than 0 to 3 falls into the last branch,
 * which reads cityInput.
 */
class AssetFieldInverseListener(@JvmField val owner: FormInputsBinding, @JvmField val caseIndex: Int) : InverseBindingListener {

    override fun onChange() {

        var callbackArg_0: String
        when (caseIndex) {

            0 -> {
                callbackArg_0 = TextViewBindingAdapter.getTextString(owner.countryInput)
                val viewModel = owner.viewModel
                if (viewModel != null) {

                    // Text that is not a whole number, an empty field included, parses to null, so
                    // clearing the field sets lifeExpectancy to null.
                    val input = callbackArg_0.toIntOrNull()
                    if (viewModel.asset.lifeExpectancy != input) {
                        viewModel.asset.lifeExpectancy = input

                        viewModel.notifyPropertyChanged(10)
                        viewModel.updateValidity()
                    }
                }
            }
            1 -> {
                callbackArg_0 = TextViewBindingAdapter.getTextString(owner.descriptionInput)
                val viewModel = owner.viewModel
                if (viewModel != null) {

                    val input = callbackArg_0.toDoubleOrNull()
                    val measurement = viewModel.asset.measurement

                    // When measurement is null and the input is also null the two compare equal,
                    // so an unparseable field never creates a Measurement.
                    if (measurement?.hIn != input) {

                        if (viewModel.asset.measurement == null) {
                            // A missing Measurement is created with only hIn given; its other
                            // arguments are left to the constructor's defaults.
                            viewModel.asset.measurement = Measurement(hIn = input)
                        } else {
                            viewModel.asset.measurement!!.hIn = input
                        }

                        viewModel.notifyPropertyChanged(9)
                        viewModel.updateValidity()
                    }
                }
            }
            2 -> {
                callbackArg_0 = TextViewBindingAdapter.getTextString(owner.phoneInput)
                val viewModel = owner.viewModel
                if (viewModel != null) {
                    try {
                        // Unparseable or empty text counts as 0, so the stored price becomes 0
                        // cents rather than null.
                        val purchasePrice = callbackArg_0.toFloatOrNull() ?: 0f
                        // Example: "2.5" gives 250; "2.499" gives about 249.9, which toInt cuts to
                        // 249. Float.toInt clamps results outside the Int range.
                        val priceInCents = (purchasePrice * 100).toInt()
                        val price = viewModel.asset.purchaseCents
                        if (price == null || price != priceInCents) {
                            viewModel.asset.purchaseCents = priceInCents
                            viewModel.notifyPropertyChanged(15)
                            viewModel.updateValidity()
                        }
                    } catch (e: Throwable) {
                        // a failed update leaves the price as it was
                    }
                }

            }
            3 -> {
                callbackArg_0 = TextViewBindingAdapter.getTextString(owner.websiteInput)
                val viewModel = owner.viewModel
                if (viewModel != null) {

                    val input = callbackArg_0
                    val size = viewModel.asset.size

                    // Strings compare by content, so the same text arriving again neither stores
                    // nor notifies.
                    if (size != input) {

                        viewModel.asset.size = input

                        viewModel.notifyPropertyChanged(18)
                        viewModel.updateValidity()
                    }
                }
            }
            else -> {
                callbackArg_0 = TextViewBindingAdapter.getTextString(owner.cityInput)
                val viewModel = owner.viewModel
                if (viewModel != null) {
                    val input = callbackArg_0.toDoubleOrNull()
                    val measurement = viewModel.asset.measurement

                    if (measurement?.wIn != input) {

                        if (viewModel.asset.measurement == null) {
                            viewModel.asset.measurement = Measurement(wIn = input)
                        } else {
                            viewModel.asset.measurement!!.wIn = input
                        }

                        viewModel.notifyPropertyChanged(24)
                        viewModel.updateValidity()
                    }
                }
            }
        }

    }
}
