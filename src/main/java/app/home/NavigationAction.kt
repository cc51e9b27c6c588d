/*
 * A callable used as the end callback of expandContent: index 0 shows the error fragment on the
 * owner's detail back stack, and every other index, including any outside 0 to 4, shows the blank
 * fragment.
 */
package app.home

internal class NavigationAction(val owner: PinMapNavigator, private val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> owner.detailBackStack.showErrorFragment()
            1 -> owner.detailBackStack.showBlankFragment()
            2 -> owner.detailBackStack.showBlankFragment()
            3 -> owner.detailBackStack.showBlankFragment()
            4 -> owner.detailBackStack.showBlankFragment()
            else -> owner.detailBackStack.showBlankFragment()
        }
    }
}
