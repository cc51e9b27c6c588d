/*
 * Adapts a picked date to one AssetFormViewModel setter: showDate 0 or 1 selects the manufacture
 * date, 2 or 3 the purchase date, and any other value the installation date.
 */
package app.assets

import app.asset.AssetFormViewModel

// showDate selects the view model date setter this reference is bound to
class DateSetterReference(private val viewModel: AssetFormViewModel,
                          private val showDate: Int) : ((Int, Int, Int) -> Unit) {
    override fun invoke(year: Int, month: Int, day: Int) {
        when(showDate) {
            0 -> viewModel.setManufactureDate(year, month, day)
            1 -> viewModel.setManufactureDate(year, month, day)
            2 -> viewModel.setPurchaseDate(year, month, day)
            3 -> viewModel.setPurchaseDate(year, month, day)
            else -> viewModel.setInstallationDate(year, month, day)
        }
    }
}
