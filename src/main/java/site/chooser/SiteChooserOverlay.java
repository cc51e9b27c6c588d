/*
 * A stateless marker value: every instance equals every other, hashes to 1, and prints
 * showOverlay=true.
 */
package site.chooser;

public final class SiteChooserOverlay {

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SiteChooserOverlay)) {
            return false;
        }
        SiteChooserOverlay siteChooserOverlay = (SiteChooserOverlay) obj;
        siteChooserOverlay.getClass();
        return true;
    }

    public final int hashCode() {
        return 1;
    }

    public final String toString() {
        return "SiteChooserOverlay(showOverlay=" + "true" + ")";
    }
}
