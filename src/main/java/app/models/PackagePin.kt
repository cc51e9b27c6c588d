/*
 * Pin identified by its packageId alone: equality and hash use only that id, so two pins for the
 * same package match as set members or map keys.
 */
package app.models

class PackagePin(val packageId: String): Pin() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackagePin) return false

        if (packageId != other.packageId) return false

        return true
    }

    override fun hashCode(): Int {
        return packageId.hashCode()
    }

    override fun toString(): String {
        return "PackagePin(packageId=$packageId)"
    }


}
