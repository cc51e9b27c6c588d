/*
 * Immutable update carrying one flag, whether access controls can be viewed, for task detail
 * access controls; equals, hashCode and toString all derive from that flag alone, so two instances
 * with the same flag are interchangeable.
 */
package accesscontrol;

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlsUpdate;

public final class PermissionsUpdate implements TaskDetailAccessControlsUpdate {
    public final boolean canViewAccessControls;

    public PermissionsUpdate(boolean canViewAccessControls) {
        this.canViewAccessControls = canViewAccessControls;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof PermissionsUpdate) && this.canViewAccessControls == ((PermissionsUpdate) other).canViewAccessControls;
        }
        return true;
    }

    /**
     * Yields 1 for true and 0 for false, so instances that are equal get equal hashes.
     */
    public final int hashCode() {
        boolean canView = this.canViewAccessControls;
        if (canView) {
            return 1;
        }
        return canView ? 1 : 0;
    }

    public final String toString() {
        boolean canView = this.canViewAccessControls;
        return "PermissionsUpdate(canViewAccessControls=" + canView + ")";
    }
}
