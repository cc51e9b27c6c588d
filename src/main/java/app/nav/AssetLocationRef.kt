package app.nav

class AssetLocationRef : NavigationRef {
    @JvmField
    val assetId: String

    /**
     * Holds a String from the first constructor or a nullable Long from the root task constructor,
     * so readers must check the type.
     */
    @JvmField
    val locationId: Any?

    @JvmField
    val allBundles: Boolean

    constructor(assetId: String, locationId: String, allBundles: Boolean) : super() {
        this.assetId = assetId
        this.locationId = locationId
        this.allBundles = allBundles
    }

    // Root task form: the id holds the root task and the second value an optional number
    constructor(rootTaskId: String, allBundles: Boolean, value: Long?) : super() {
        this.assetId = rootTaskId
        this.allBundles = allBundles
        this.locationId = value
    }

    /** The names the navigation factory reads: the asset (or root task) id, the location id or number, the flag. */
    val documentId: String
        get() = assetId
    val payload: Any?
        get() = locationId
    val flag: Boolean
        get() = allBundles
}
