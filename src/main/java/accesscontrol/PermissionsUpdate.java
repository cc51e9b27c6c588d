package accesscontrol;

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlsUpdate;

public final class PermissionsUpdate implements TaskDetailAccessControlsUpdate {
    public final boolean canViewAccessControls;

    public PermissionsUpdate(boolean z) {
        this.canViewAccessControls = z;
    }

    /**
     * Two updates are equal when they carry the same canViewAccessControls flag.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PermissionsUpdate) && this.canViewAccessControls == ((PermissionsUpdate) obj).canViewAccessControls;
        }
        return true;
    }

    /**
     * Consistent with equals: true hashes to 1 and false to 0, so equal updates share a hash.
     */
    public final int hashCode() {
        boolean z = this.canViewAccessControls;
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    public final String toString() {
        boolean z = this.canViewAccessControls;
        return "PermissionsUpdate(canViewAccessControls=" + z + ")";
    }
}
