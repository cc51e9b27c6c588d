/*
 * Groups the fourteen row transformers that MainDetailsProvider picks from when building
 * main-details rows, so the provider receives them as one constructor argument. createDefault
 * builds a fresh instance of each with the database manager and context, adding the creation
 * handler or current site where a transformer takes it. The bundle only holds these references; it
 * keeps no other state and calls none of the transformers itself.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail;

import android.content.Context;

import app.database2.DatabaseManager;

import com.obmevia.sightplanlib.model.location.SPSite;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.MainDetailsTransformerAssignee;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.MainDetailsTransformerCategory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.MainDetailsTransformerDocumentation;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.MainDetailsTransformerPlace;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.MainDetailsTransformerReminder;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.MainDetailsTransformerResidents;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.MainDetailsTransformerSchedule;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.MainDetailsTransformerStartDate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer.MainDetailsTransformerWorkSpace;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.transformer.MainDetailsTransformerAssigneePlaceholderInfo;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.transformer.MainDetailsTransformerHeader;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.transformer.MainDetailsTransformerPlacePlaceholderInfo;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.transformer.MainDetailsTransformerProjectDescription;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.transformer.MainDetailsTransformerProjectName;

public class MainDetailsTransformerBundle {

    /**
     * Used in every open mode. Create and edit use it for the assignee row; template mode uses it
     * for the concrete assignee and once per user placeholder.
     */
    public final MainDetailsTransformerAssignee transformerAssignee;
    /**
     * Category and workspace rows appear only in create and edit modes, as the first two rows.
     */
    public final MainDetailsTransformerCategory transformerCategory;
    /**
     * Returns several rows, which are appended after the place row in create and edit modes.
     */
    public final MainDetailsTransformerDocumentation transformerDocumentation;
    /**
     * In template mode it is called once for the concrete place or the project placeholder, then
     * once per other place placeholder, with currentPlaceholderId set on the model each time.
     */
    public final MainDetailsTransformerPlace transformerPlace;
    public final MainDetailsTransformerWorkSpace transformerWorkSpace;
    /**
     * Used in all three open modes; in edit mode only with the modifyAssignmentTimeframe
     * permission.
     */
    public final MainDetailsTransformerSchedule transformerSchedule;
    /**
     * Produces the project, place and assignee headers, chosen by the headerFor value set on the
     * model before each call.
     */
    public final MainDetailsTransformerHeader transformerHeader;
    /**
     * Project name and description rows appear only in template mode, right after the project
     * header.
     */
    public final MainDetailsTransformerProjectName transformerProjectName;
    public final MainDetailsTransformerProjectDescription transformerProjectDescription;
    /**
     * Place info row, added under the project placeholder's place row when the template lists
     * place types.
     */
    public final MainDetailsTransformerPlacePlaceholderInfo transformerPlaceInfo;
    /**
     * Assignee info row, added in template mode unless a concrete assignee is set without user
     * placeholders.
     */
    public final MainDetailsTransformerAssigneePlaceholderInfo transformerAssigneeInfo;
    /**
     * Residents row, added only when the project placeholder's place row has main text and the
     * template includes residents.
     */
    public final MainDetailsTransformerResidents transformerResidents;
    /**
     * Start date and reminder rows need advanced scheduling, and the reminder row also needs a
     * displayable first reminder.
     */
    public final MainDetailsTransformerStartDate transformerStartDate;
    public final MainDetailsTransformerReminder transformerReminder;

    /**
     * Every parameter has its own type, so passing the transformers in the wrong order fails to
     * compile rather than wiring a row to the wrong transformer.
     */
    public MainDetailsTransformerBundle(MainDetailsTransformerAssignee transformerAssignee,
                                                         MainDetailsTransformerCategory transformerCategory,
                                                         MainDetailsTransformerDocumentation transformerDocumentation,
                                                         MainDetailsTransformerPlace transformerPlace,
                                                         MainDetailsTransformerWorkSpace transformerWorkSpace,
                                                         MainDetailsTransformerSchedule transformerSchedule,
                                                         MainDetailsTransformerHeader transformerHeader,
                                                         MainDetailsTransformerProjectName transformerProjectName,
                                                         MainDetailsTransformerProjectDescription transformerProjectDescription,
                                                         MainDetailsTransformerPlacePlaceholderInfo transformerPlaceInfo,
                                                         MainDetailsTransformerAssigneePlaceholderInfo transformerAssigneeInfo,
                                                         MainDetailsTransformerResidents transformerResidents,
                                                         MainDetailsTransformerStartDate transformerStartDate,
                                                         MainDetailsTransformerReminder transformerReminder) {
        this.transformerAssignee = transformerAssignee;
        this.transformerCategory = transformerCategory;
        this.transformerDocumentation = transformerDocumentation;
        this.transformerPlace = transformerPlace;
        this.transformerWorkSpace = transformerWorkSpace;
        this.transformerSchedule = transformerSchedule;
        this.transformerHeader = transformerHeader;
        this.transformerProjectName = transformerProjectName;
        this.transformerProjectDescription = transformerProjectDescription;
        this.transformerPlaceInfo = transformerPlaceInfo;
        this.transformerAssigneeInfo = transformerAssigneeInfo;
        this.transformerResidents = transformerResidents;
        this.transformerStartDate = transformerStartDate;
        this.transformerReminder = transformerReminder;
    }

    /**
     * Each call creates new transformer instances, so separate bundles share no transformer
     * objects. Only category, workspace, schedule and start date receive the creation handler, and
     * only the place transformer receives currentSite, which is passed in here rather than read
     * from the handler.
     */
    public static MainDetailsTransformerBundle createDefault(DatabaseManager databaseManager,
                                                             SPSite currentSite,
                                                             TaskCreationHandler taskCreationHandler,
                                                             Context context) {

        return new MainDetailsTransformerBundle(new MainDetailsTransformerAssignee(databaseManager, context),
                new MainDetailsTransformerCategory(databaseManager, context, taskCreationHandler),
                new MainDetailsTransformerDocumentation(databaseManager, context),
                new MainDetailsTransformerPlace(databaseManager, currentSite, context),
                new MainDetailsTransformerWorkSpace(databaseManager, context, taskCreationHandler),
                new MainDetailsTransformerSchedule(databaseManager, context, taskCreationHandler),
                new MainDetailsTransformerHeader(databaseManager, context),
                new MainDetailsTransformerProjectName(databaseManager, context),
                new MainDetailsTransformerProjectDescription(databaseManager, context),
                new MainDetailsTransformerPlacePlaceholderInfo(databaseManager, context),
                new MainDetailsTransformerAssigneePlaceholderInfo(databaseManager, context),
                new MainDetailsTransformerResidents(databaseManager, context),
                new MainDetailsTransformerStartDate(databaseManager, context, taskCreationHandler),
                new MainDetailsTransformerReminder(databaseManager, context));
    }
}
