package app.assets

import app.asset.AssetFormViewModel

// showDate selects the view model date setter this reference is bound to
class DateSetterReference(private val viewModel: AssetFormViewModel,
                          private val showDate: Int) : ((Int, Int, Int) -> Unit) {
    /**
     * Codes 0 and 1 set the manufacture date, 2 and 3 the purchase date, anything else the
     * installation date.
     */
    override fun invoke(p1: Int, p2: Int, p3: Int) {
        when(showDate) {
            0 -> viewModel.setManufactureDate(p1, p2, p3)
            1 -> viewModel.setManufactureDate(p1, p2, p3)
            2 -> viewModel.setPurchaseDate(p1, p2, p3)
            3 -> viewModel.setPurchaseDate(p1, p2, p3)
            else -> viewModel.setInstallationDate(p1, p2, p3)
        }
    }
}
