/*
 * Builds the schedule row of the task creation details list from a pending task. Every row gets a
 * hint and a header, and a scheduled due date also adds a main text and an icon. The main text
 * depends on the selected schedule group, the location's timezone offset and whether the current
 * location uses advanced scheduling. Urgent tasks get an urgent label in front and the alarm icon
 * in place of the tinted group icon. The constructor creates the helpers and the fetcher once from
 * the data storage component, and every transform call reuses them.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer;

import app.scaling.ScaleType;

import app.sync.StorageComponentImpl;

import app.display.DateFormats;
import app.display.ScheduleGroupResources;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import app.media2.AppDate;
import app.media2.SpanBuilder;

import app.database2.DatabaseManager;

import app.remotefetch.ImageRequestBuilder;

import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import org.joda.time.DateTime;

public class MainDetailsTransformerSchedule extends BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel> {

    ScheduleGroupResources scheduleGroupHelper = ScheduleGroupResources.INSTANCE;
    final DateFormats dateTimeFormatter;

    final AdvancedOpenScheduleGroupHelper advancedScheduleGroupHelper;

    private final TaskCreationHandler taskCreationHandler;

    private final SelectedDateTimeFetcher selectedDateTimeFetcher;

    public MainDetailsTransformerSchedule(
            DatabaseManager async,
            Context context,
            TaskCreationHandler taskCreationHandler
    ) {
        super(async, context);

        ObmeViaMobileApp app = ObmeViaMobileApp.instance;

        // The data storage component returned for this context must be a StorageComponentImpl; any
        // other implementation makes this cast throw ClassCastException while the transformer is
        // being built.
        StorageComponentImpl dataStorageComponent = (StorageComponentImpl) AppAccess.getDataStorageComponent(context);
        AdvancedOpenScheduleGroupHelper advancedOpenScheduleGroupHelper = dataStorageComponent.createAdvancedOpenScheduleGroupHelper();
        advancedScheduleGroupHelper = advancedOpenScheduleGroupHelper;

        dateTimeFormatter = DateFormats.INSTANCE;
        this.taskCreationHandler = taskCreationHandler;

        selectedDateTimeFetcher = dataStorageComponent.createSelectedDateTimeFetcher();
    }

    @Override
    public CreationDetailsInputRowModel transform(TaskCreationPendingTaskModel taskCreationPendingTaskModel) {

        CreationDetailsInputRowModel inputRowModel = MainDetailsProvider.newModel(
                "MAIN_DETAILS_ROW_ID_SCHEDULE",
                taskCreationPendingTaskModel
        );

        // The handler's current location drives both the advanced scheduling check and the
        // timezone offset used by every formatted time below.
        SPLocation taskLocation = taskCreationHandler.getCurrentLocation();

        boolean advancedSchedulingLocation = this.advancedScheduleGroupHelper.advancedSchedulingEnabledForLocation(taskLocation);

        String timezoneOffset = taskLocation.getTimezoneOffset();
        // Hint and header are set before the scheduled check, so an unscheduled row still shows
        // them but gets no main text and no icon.
        inputRowModel.placeholderText = string(R.string.new_task_detail_title_hint);
        inputRowModel.headerText = string(R.string.new_task_detail_title_header);

        SelectedDate selectedSchedule = taskCreationPendingTaskModel.getPendingSchedule().getDue();
        // An Unscheduled group skips all text and icon work, and the row is returned with only its
        // hint and header.
        if (selectedSchedule.getGroup() != SPOpenScheduleGroup.Unscheduled) {

            DateTime selectedDateTime = this.selectedDateTimeFetcher.getTimeFromSelectedDate(
                    selectedSchedule,
                    timezoneOffset
            );

            boolean groupIsTodayOrTomorrow = this.advancedScheduleGroupHelper.groupIsTodayOrTomorrow(selectedSchedule.getGroup());

            SpannableStringBuilder builder;

            // Only a Custom group with a resolved date-time shows an actual date. Every other
            // group, and a Custom group whose time resolved to null, falls through to the group
            // label branch.
            if (selectedSchedule.getGroup() == SPOpenScheduleGroup.Custom && selectedDateTime != null) {
                // A custom time earlier than now replaces the date with an error string; its
                // format argument is the relative time-ago label of that moment.
                if (selectedDateTime.isBefore(new DateTime())) {

                    String formatted = context.getString(R.string.errorNewTaskScheduleInPast);
                    formatted = String.format(formatted, (new AppDate(selectedDateTime.getMillis())).timeAgoLabel(context));

                    builder = new SpannableStringBuilder(formatted);

                } else {
                    builder = newBuilder("");

                    // Advanced locations format the date with the location's timezone offset.
                    // Other locations use the fixed pattern of full month name, day and four-digit
                    // year, and no offset is passed.
                    if (advancedSchedulingLocation) {
                        builder.append(dateTimeFormatter.formatDateTimeWithYear(selectedDateTime, timezoneOffset));
                    } else {
                        builder.append(dateTimeFormatter.formatDateTime(selectedDateTime, "MMMM d, yyyy"));
                    }
                }
            } else {
                int labelRes = scheduleGroupHelper.getLabelRes(selectedSchedule.getGroup());

                builder = newBuilder(
                        context.getString(labelRes)
                );

                // Suffixes apply only at advanced scheduling locations: today or tomorrow gets ",
                // " and the time, and any other group gets " / " and a short date-time. Without
                // advanced scheduling the row shows the bare group label.
                if (!groupIsTodayOrTomorrow && advancedSchedulingLocation) {
                    builder
                            .append(" / ")
                            .append(
                                    dateTimeFormatter.formatDateTimeShort(
                                            selectedDateTime, timezoneOffset
                                    )
                            );
                } else if (groupIsTodayOrTomorrow && advancedSchedulingLocation) {
                    builder
                            .append(", ")
                            .append(
                                    dateTimeFormatter.formatTime(
                                            selectedDateTime, timezoneOffset
                                    )
                            );
                }
            }
            // For urgent tasks, " / " is put in front of the schedule text and the whole result is
            // colored with the theme's colorPrimary through the shared attributedTextBuilder. It
            // is then appended after the urgent label and a space, giving the urgent label, a
            // space, and the colored " / " plus schedule text.
            if (taskCreationPendingTaskModel.isUrgent()) {
                builder.insert(0, " / ");
                SpanBuilder textBuilder = this.attributedTextBuilder;

                // The length is set to the whole text, including the separator just inserted,
                // before applyColor runs.
                textBuilder.length = builder.length();
                textBuilder.text = builder;

                TypedValue primaryValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
                // resolveAttribute fills primaryValue.data with the resolved colorPrimary color
                // int.
                context.getTheme().resolveAttribute(R.attr.colorPrimary, primaryValue, true);

                textBuilder.applyColor(primaryValue.data);

                SpannableStringBuilder coloredText = textBuilder.text;

                builder = newBuilder(string(R.string.urgent));

                builder
                        .append(" ")
                        .append(coloredText);
            }
            inputRowModel.mainText = builder;

            // draw icon either urgent icon or schedule icon with color
            if (taskCreationPendingTaskModel.isUrgent()) {

                // The urgent alarm icon gets no color filter, so it keeps its own drawable colors.
                ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder();

                Drawable urgentAlarmDrawable = ContextCompat.getDrawable(context, R.drawable.ic_urgent_alarm);

                imageRequestBuilder.clearSource();
                imageRequestBuilder.drawable = urgentAlarmDrawable;
                imageRequestBuilder.scaleType = ScaleType.FIT_CENTER;

                inputRowModel.rowIconParams = imageRequestBuilder;
            } else {
                ImageRequestBuilder clockRequestBuilder = new ImageRequestBuilder();

                // The icon resource is picked per schedule group by the same helper that supplies
                // the label.
                Drawable rowIconDrawable = ContextCompat.getDrawable(
                        context,
                        scheduleGroupHelper.getIconRes(selectedSchedule.getGroup())
                );

                clockRequestBuilder.clearSource();
                clockRequestBuilder.drawable = rowIconDrawable;
                clockRequestBuilder.scaleType = ScaleType.FIT_CENTER;

                TypedValue iconColorValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
                context.getTheme().resolveAttribute(R.attr.sp_primary_icon_color, iconColorValue, true);
                int color = iconColorValue.data;

                // SRC_ATOP paints the theme's primary icon color over the drawable's opaque pixels
                // only, so the icon keeps its shape.
                clockRequestBuilder.colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                clockRequestBuilder.fallbackColor = Color.TRANSPARENT;

                inputRowModel.rowIconParams = clockRequestBuilder;
            }
        }

        return inputRowModel;
    }
}
