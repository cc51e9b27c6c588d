/*
 * Event carrying the id of a tapped package row.
 */
package app.packages.list;

public final class PackageClickEvent {
    public final String packageId;

    public PackageClickEvent(String packageId) {
        this.packageId = packageId;
    }
}
