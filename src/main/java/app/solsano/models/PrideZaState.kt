package app.solsano.models

/**
 * The prior documentation section before a summary is shown: hidden (the feature is off for
 * the item), loading, or no prior project selected yet. The other names are the ones some
 * callers use for the same states.
 */
class PrideZaState private constructor(private val label: String) : ProgressRowBase() {

    override fun toString(): String = label

    companion object {
        @JvmField val HIDDEN = PrideZaState("HIDDEN")
        @JvmField val LOADING = PrideZaState("LOADING")
        @JvmField val NONE_SELECTED = PrideZaState("NONE_SELECTED")

        @JvmField val Disabled = HIDDEN
        @JvmField val Pending = LOADING
        @JvmField val NotSelected = NONE_SELECTED
    }
}
