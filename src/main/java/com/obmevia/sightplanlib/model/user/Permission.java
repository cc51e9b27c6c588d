/*
 * Holds one boolean flag per app capability, each starting from an initializer default. The map
 * constructor overwrites the flags from snake_case or short keys through
 * ModelValueUtils.safeCastBoolean. The static roleForPermissionHash reads the "role" entry from a
 * map of the same kind. The map's key names do not always match the field names, so the
 * constructor is the only place that ties each key to its flag.
 */
package com.obmevia.sightplanlib.model.user;

import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.ModelValueUtils;

import java.util.Map;

/**
 * The Permission model object defines which functionality of the
 * application a user is allowed to use.
 */
public class Permission {
    /**
     * The initializer defaults, some true and some false, hold for the no-argument constructor and
     * for a null map. A non-null map replaces every field it assigns with safeCastBoolean's result
     * for that key.
     */
    public boolean admin = false;
    public boolean assignAssignment = true;
    public boolean completeAssignment = true;
    public boolean createAssignment = true;
    public boolean createNotes =  true;
    public boolean modifyAssignmentTimeframe = false;
    public boolean prioritizeAssignment = false;
    public boolean reopenCompleteAssignment = false;
    public boolean reassignAssignment = false;
    public boolean viewAssignedAssignment = true;
    public boolean viewOtherAssignment = true;
    public boolean viewReportedAssignment = true;
    public boolean modifySiteAreaList = false;
    public boolean viewResidentContactInformation = false;
    public boolean viewAccessControlCodes = false;

    public boolean managePackages = false;
    public boolean changeTaskStatus = true;
    public boolean viewAllMessages = false;
    public boolean manageTaskFiles = false;

    public boolean viewResidents = false;
    public boolean viewUsers = false;

    public boolean callResidents = false;
    public boolean manageResidents = false;

    public boolean tagView = false;
    public boolean tagCreate = false;
    public boolean tagManage = false;
    public boolean tagModify = false;

    public boolean viewAssets = false;
    public boolean modifyAssets = false;
    public boolean createAssets = false;

    /**
     * Neither constructor assigns this field, so it stays false unless code sets it directly.
     */
    public boolean manageAssetTypes = false;

    public boolean blockMakeCreation = true;

    public Permission(){}

    @Nullable
    public static String roleForPermissionHash(@Nullable Map hash){
        if(hash == null){
            return null;
        }

        return ModelValueUtils.safeCastString(hash.get("role"));
    }

    public Permission(@Nullable Map hash) {
        // Returning here keeps every initializer default, so a null map and the no-argument
        // constructor give the same flags.
        if (hash == null) {
            return;
        }
        this.admin = ModelValueUtils.safeCastBoolean(hash.get("admin"));
        this.createAssignment = ModelValueUtils.safeCastBoolean(hash.get("create_assignment"));
        this.completeAssignment = ModelValueUtils.safeCastBoolean(hash.get("complete_assignment"));
        this.reopenCompleteAssignment = ModelValueUtils.safeCastBoolean(hash.get("reopen_complete_assignment"));
        this.assignAssignment = ModelValueUtils.safeCastBoolean(hash.get("assign_assignment"));
        this.prioritizeAssignment = ModelValueUtils.safeCastBoolean(hash.get("prioritize_assignment"));
        this.modifyAssignmentTimeframe = ModelValueUtils.safeCastBoolean(hash.get("modify_assignment_timeframe"));
        this.reassignAssignment = ModelValueUtils.safeCastBoolean(hash.get("reassign_assignment"));
        this.createNotes = ModelValueUtils.safeCastBoolean(hash.get("create_notes"));
        this.viewOtherAssignment = ModelValueUtils.safeCastBoolean(hash.get("view_other_assignment"));
        this.viewAssignedAssignment = ModelValueUtils.safeCastBoolean(hash.get("view_assigned_assignment"));
        this.viewReportedAssignment = ModelValueUtils.safeCastBoolean(hash.get("view_reported_assignment"));
        this.modifySiteAreaList = ModelValueUtils.safeCastBoolean(hash.get("modify_site_area_list"));
        this.viewResidentContactInformation = ModelValueUtils.safeCastBoolean(hash.get("view_resident_contact_information"));
        this.viewAccessControlCodes = ModelValueUtils.safeCastBoolean(hash.get("view_access_control_codes"));
        // The key is the singular manage_package, while the field name is plural.
        this.managePackages = ModelValueUtils.safeCastBoolean(hash.get("manage_package"));
        this.changeTaskStatus = ModelValueUtils.safeCastBoolean(hash.get("change_task_status"));
        this.manageTaskFiles = ModelValueUtils.safeCastBoolean(hash.get("manage_task_files"));
        this.viewAllMessages = ModelValueUtils.safeCastBoolean(hash.get("view_all_messages"));
        // Reads the same key as viewResidentContactInformation, so after map parsing the two flags
        // always match.
        this.callResidents = ModelValueUtils.safeCastBoolean(hash.get("view_resident_contact_information"));
        this.viewUsers = ModelValueUtils.safeCastBoolean(hash.get("view_users"));
        this.viewResidents = ModelValueUtils.safeCastBoolean(hash.get("view_residents"));
        // manageResidents reads the admin_residents key.
        this.manageResidents = ModelValueUtils.safeCastBoolean(hash.get("admin_residents"));
        // The tag flags use camelCase keys, and tagView reads the tagRead key.
        this.tagView = ModelValueUtils.safeCastBoolean(hash.get("tagRead"));
        this.tagCreate = ModelValueUtils.safeCastBoolean(hash.get("tagCreate"));
        this.tagModify = ModelValueUtils.safeCastBoolean(hash.get("tagModify"));
        this.tagManage = ModelValueUtils.safeCastBoolean(hash.get("tagManage"));
        // Short keys map in order: asstR to viewAssets, asstU to modifyAssets, asstC to
        // createAssets.
        this.viewAssets = ModelValueUtils.safeCastBoolean(hash.get("asstR"));
        this.modifyAssets = ModelValueUtils.safeCastBoolean(hash.get("asstU"));
        this.createAssets = ModelValueUtils.safeCastBoolean(hash.get("asstC"));

        // blockMakeCreation reads block_asset_make_create; its true default survives only when the
        // map is null.
        this.blockMakeCreation = ModelValueUtils.safeCastBoolean(hash.get("block_asset_make_create"));
    }
}
