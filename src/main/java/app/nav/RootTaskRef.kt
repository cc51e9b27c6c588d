/*
 * Holds a root task id and an all-bundles flag as a navigation reference, and flag is a read-only
 * alias for the stored flag.
 */
package app.nav

class RootTaskRef(
        kind: Int,
        rootTaskId: String,
        allBundles: Boolean) : NavigationRef() {
    @JvmField
    val rootTaskId: String

    @JvmField
    val allBundles: Boolean

    init {
        // Every kind stores the same values
        when (kind) {
            1 -> {
                this.rootTaskId = rootTaskId
                this.allBundles = allBundles
            }
            else -> {
                this.rootTaskId = rootTaskId
                this.allBundles = allBundles
            }
        }
    }

    val flag: Boolean
        get() = allBundles
}
