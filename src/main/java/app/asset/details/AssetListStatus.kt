package app.asset.details

/** The asset list states that carry no data. */
class AssetListStatus private constructor(private val name: String) : AssetListState() {

    override fun toString(): String = name

    companion object {
        @JvmField
        val LOADING = AssetListStatus("LOADING")

        @JvmField
        val EMPTY = AssetListStatus("EMPTY")

        @JvmField
        val NO_ASSETS = AssetListStatus("NO_ASSETS")

        @JvmField
        val NO_SEARCH_RESULTS = AssetListStatus("NO_SEARCH_RESULTS")

        @JvmField
        val ERROR = AssetListStatus("ERROR")

        @JvmField
        val FAILED = AssetListStatus("FAILED")
    }
}
