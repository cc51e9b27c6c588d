package app.nav

/**
 * kind is accepted but not kept; only packageId is stored.
 */
class ProjectTaskRef(packageId: String, kind: Int) : NavigationRef() {
    @JvmField
    val packageId: String

    init {
        // Every kind stores the same id
        when (kind) {
            1 -> this.packageId = packageId
            else -> this.packageId = packageId
        }
    }
}
