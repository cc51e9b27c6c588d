package app.solsano

/**
 * What the prior documentation selection sheet shows: its rows, title, bottom button, optional
 * subtitle, whether it is loading, whether it may be dismissed, and how many items are picked.
 */
data class PrideZaViewState(
    @JvmField val models: List<Any?>,
    @JvmField val titleRes: Int,
    @JvmField val iconVisible: Boolean,
    @JvmField val progressVisible: Boolean,
    @JvmField val buttonViewData: SimpleBottomButtonViewData,
    @JvmField val listVisible: Boolean,
    @JvmField val subtitle: String?,
    @JvmField val subtitleVisible: Boolean,
    @JvmField val dismissible: Boolean,
    @JvmField val selectionType: SelectionCount
) {
    /** The title icon can be tapped whenever it shows. */
    @JvmField val iconClickable: Boolean = iconVisible

    /** How many items the sheet lets the user pick, under the name the fragment reads. */
    val selectionMode: SelectionCount
        get() = selectionType

    /** The bottom button, under the name the generated binding reads. */
    @JvmField val bottomButtonState: SimpleBottomButtonViewData = buttonViewData
}
