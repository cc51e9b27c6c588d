/*
 * Enumerates association states for a user, from resident through deleted_location, plus a final
 * UNKNOWN constant.
 */
package com.obmevia.sightplanlib.model.user;

public enum AssociationState {
    resident,
    pendingInvite,
    invited,
    accepted,
    active,
    uninvited,
    access_requested,
    declined,
    locked,
    moved_out,
    disabled,
    deactivated,
    deleted_location,
    UNKNOWN
}
