/*
 * The four ways the assignment screen can open, plus the bundle key used to pass the mode.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit;

public enum AssignmentOpenMode {
    Task_Create,
    Task_Edit,
    Project_Create_Template,
    Asset_Create;
    public static final String BUNDLE_KEY_MODE = "taskCreationMode";
}
