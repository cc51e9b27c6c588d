package app.mediapreview

/**
 * The preview's toolbar menu: shown or not, with the titles of its first and second items.
 */
data class MenuState(
    val firstItemTitle: Int,
    val secondItemTitle: Int,
    val showMenu: Boolean,
    val showSecondItem: Boolean
) : CameraViewBinding()
