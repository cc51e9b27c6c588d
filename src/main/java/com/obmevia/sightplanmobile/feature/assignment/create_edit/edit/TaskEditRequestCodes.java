/*
 * Defines the request codes for each editable task property, 1 through 18, and lets callers ask
 * whether a returned code is one of them.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import java.util.Arrays;
import java.util.List;

public class TaskEditRequestCodes {
    public static final int TASK_EDIT_OBJECTIVE = 1;
    public static final int TASK_EDIT_CATEGORY = 2;
    public static final int TASK_EDIT_SUBCATEGORY = 3;
    public static final int TASK_EDIT_ASSIGNEE = 4;
    public static final int TASK_EDIT_SCHEDULE_START = 5;
    public static final int TASK_EDIT_PLACE = 6;
    public static final int TASK_EDIT_OBJECTIVE_MEDIA = 7;
    public static final int TASK_EDIT_DOCUMENTATION = 8;
    public static final int TASK_EDIT_TAGS = 9;
    public static final int TASK_EDIT_PTE = 10;
    public static final int TASK_EDIT_WORKSPACE = 11;
    public static final int TASK_EDIT_SCHEDULE_DUE = 12;
    public static final int TASK_EDIT_SCHEDULE_ROOT = 13;
    public static final int TASK_EDIT_SCHEDULE_REMINDER_START = 14;
    public static final int TASK_EDIT_SCHEDULE_REMINDER_DUE = 15;
    public static final int TASK_EDIT_ASSET = 16;
    public static final int TASK_EDIT_PROJECT_RESIDENT = 17;
    public static final int TASK_EDIT_APPOINTMENT_PREFERENCES = 18;

    /**
     * Lists every constant above, so a new code must be added here too or codeIsForEdit will
     * reject it. Arrays.asList gives a fixed-size list, so it cannot grow at runtime.
     */
    private static final List<Integer> codes = Arrays.asList(
            TASK_EDIT_OBJECTIVE,
            TASK_EDIT_CATEGORY,
            TASK_EDIT_SUBCATEGORY,
            TASK_EDIT_ASSIGNEE,
            TASK_EDIT_SCHEDULE_START,
            TASK_EDIT_PLACE,
            TASK_EDIT_OBJECTIVE_MEDIA,
            TASK_EDIT_DOCUMENTATION,
            TASK_EDIT_TAGS,
            TASK_EDIT_PTE,
            TASK_EDIT_WORKSPACE,
            TASK_EDIT_SCHEDULE_DUE,
            TASK_EDIT_SCHEDULE_ROOT,
            TASK_EDIT_SCHEDULE_REMINDER_START,
            TASK_EDIT_SCHEDULE_REMINDER_DUE,
            TASK_EDIT_ASSET,
            TASK_EDIT_PROJECT_RESIDENT,
            TASK_EDIT_APPOINTMENT_PREFERENCES
    );

    /**
     * Linear search over the eighteen codes. The int is boxed for contains and compared by value,
     * so codeIsForEdit(16) is true while 0 and 19 are false.
     */
    public static boolean codeIsForEdit(int code){
        return codes.contains(code);
    }
}
