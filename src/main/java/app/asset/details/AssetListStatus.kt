package app.asset.details

/** The asset list states that carry no data. */
class AssetListStatus private constructor(private val name: String) : AssetListState() {

    override fun toString(): String = name

    companion object {
        @JvmField
        val LOADING = AssetListStatus("LOADING")

        @JvmField
        val NO_ASSETS = AssetListStatus("NO_ASSETS")

        /** The state NO_ASSETS, under the name that the list's loader (AssetListConsumer) posts. */
        @JvmField
        val EMPTY = NO_ASSETS

        @JvmField
        val NO_SEARCH_RESULTS = AssetListStatus("NO_SEARCH_RESULTS")

        @JvmField
        val ERROR = AssetListStatus("ERROR")

        @JvmField
        val FAILED = AssetListStatus("FAILED")
    }
}
