/*
 * Builds styled ButtonWrapper badges for a task's status and for a package's state.
 * buildStatusButtons reads the progress item, its location root and the schedule helper to decide
 * which badges appear. It adds the current-status badge, then inserts urgent or past-due and
 * planned badges at index 0, so the badge inserted last is shown first. buildPackageButton makes a
 * single badge. Both methods style text through styleButton and resolve colors through a theme
 * wrapper over StatusButtonsCreateThemeWrapper.
 */
package app.status;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import android.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;

import button.ButtonWrapper;
import app.media2.AppDate;
import app.media2.SpanBuilder;
import app.sync.StorageComponentImpl;
import app.ui.ContextColorResolver;

import com.obmevia.sightplanlib.model.SPPackage;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.status.StatusTag;
import com.obmevia.sightplanlib.model.status.helpers.StatusTagHelper;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper;

import imageutil.ImageUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public abstract class StatusButtons { // builds the status tag buttons shown for tasks and packages
    /**
     * Returns the badges in display order. For an open, emergency, default-open task that needs
     * planned help, the result is [planned, urgent] with no standard badge. For an open task that
     * is past due and not planned, the result is [past due, standard].
     */
    public static ArrayList buildStatusButtons(Context context, StatusTagHelper statusTagHelper) {
        AdvancedOpenScheduleGroupHelper openScheduleGroupHelper = ((StorageComponentImpl) AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext)).createAdvancedOpenScheduleGroupHelper();
        ArrayList buttons = new ArrayList();
        SPProgressItem progressItem = statusTagHelper.getProgressItem();
        SPLocation locationRoot = progressItem.getLocationRoot();
        AppDate startDate = progressItem.getStartDate();
        // A null location root counts as not IVR-only.
        boolean isIVROnly = locationRoot != null && locationRoot.ivrOnly;
        boolean isExpectedStart = openScheduleGroupHelper.taskIsPlanned(startDate, locationRoot);
        // The planned badge needs a location that is not IVR-only, a task the helper reports as
        // planned, and advanced scheduling enabled for that location.
        boolean needsAdvancedOpenSchedulingHelp = !isIVROnly && isExpectedStart && openScheduleGroupHelper.advancedSchedulingEnabledForLocation(locationRoot);
        boolean isPastDue = openScheduleGroupHelper.taskIsPastDue(progressItem.getDueDate(), locationRoot);
        Resources res = context.getResources();
        context.getTheme();
        StatusTag currentStatus = statusTagHelper.getCurrentStatusTag(true);

        ButtonWrapper wrapper = ImageUtils.createViewHolder(context);
        wrapper.activeBackground.setColor(currentStatus.getActiveColor(context));
        wrapper.background.setColor(currentStatus.getColor(context));
        // The status name is upper-cased with the default locale, unlike the planned label, which
        // uses Locale.ROOT.
        styleButton(wrapper, currentStatus.displayName().toUpperCase(), context);
        int primaryTextColor = currentStatus.getTextColor(context);
        wrapper.textView.setTextColor(primaryTextColor);
        // The view tag marks the badge kind as standard, urgent or past due. The planned badge
        // gets no tag.
        wrapper.textView.setTag("IS_STANDARD_BUTTON");

        // A default open task that gets the planned button skips the standard status button
        if (!needsAdvancedOpenSchedulingHelp || !currentStatus.isDefaultOpen()) {
            buttons.add(wrapper);
        }

        // Colors for the extra badges come from theme attributes resolved through this overlay,
        // not from the status tag.
        ContextThemeWrapper overlayWrapper = ContextColorResolver.createThemeWrapper(context, R.style.StatusButtonsCreateThemeWrapper);

        // Extra badges appear only for open statuses. Emergency takes precedence over past due, so
        // at most one of those two is added.
        if (currentStatus.isOpenState()) {
            if (progressItem.isEmergency()) {
                ButtonWrapper urgWrapper = ImageUtils.createViewHolder(context);
                styleButton(urgWrapper, res.getString(R.string.status_buttons_style_button_3), context);

                int urgentBgColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.layout_dispatch_listener_resolve_attribute);
                int urgentActiveBgColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.emitter_dispatcher_resolve_attribute);
                urgWrapper.background.setColor(urgentBgColor);
                urgWrapper.activeBackground.setColor(urgentActiveBgColor);
                int urgentTextColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.pride_za_selection_fragment_resolve_attribute);
                urgWrapper.textView.setTextColor(urgentTextColor);
                urgWrapper.textView.setTag("IS_URGENT_BUTTON");
                buttons.add(0, urgWrapper);

            } else if (!isIVROnly && isPastDue) {
                ButtonWrapper pastDueWrapper = ImageUtils.createViewHolder(context);
                styleButton(pastDueWrapper, res.getString(R.string.status_buttons_style_button), context);

                int pastDueBackgroundColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.status_buttons_past_due_background_color);
                int pastDueActiveBackgroundColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.task_row_builder_resolve_theme_resource_id_3);
                pastDueWrapper.background.setColor(pastDueBackgroundColor);
                pastDueWrapper.activeBackground.setColor(pastDueActiveBackgroundColor);
                int primaryAlertTextColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.task_row_builder_resolve_theme_color_4);
                pastDueWrapper.textView.setTextColor(primaryAlertTextColor);
                pastDueWrapper.textView.setTag("IS_PAST_DUE_BUTTON");
                buttons.add(0, pastDueWrapper);
            }

            if (needsAdvancedOpenSchedulingHelp) {
                ButtonWrapper advWrapper = ImageUtils.createViewHolder(context);
                styleButton(advWrapper, res.getString(R.string.status_buttons_style_button_2).toUpperCase(Locale.ROOT), context);

                int plannedBackgroundColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.task_row_builder_resolve_theme_resource_id_2);
                advWrapper.background.setColor(plannedBackgroundColor);
                // The same color is used for both backgrounds, so the planned badge looks the same
                // in either state.
                advWrapper.activeBackground.setColor(plannedBackgroundColor);
                int urgentTextColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.pride_za_selection_fragment_resolve_attribute);
                advWrapper.textView.setTextColor(urgentTextColor);
                buttons.add(0, advWrapper);
            }
        }

        return buttons;
    }

    public static ButtonWrapper buildPackageButton(Context context, SPPackage spPackage) {
        ButtonWrapper wrapper;

        Resources res = context.getResources();
        context.getTheme();

        wrapper = ImageUtils.createViewHolder(context);
        ContextThemeWrapper overlayWrapper = ContextColorResolver.createThemeWrapper(context, R.style.StatusButtonsCreateThemeWrapper);

        int backgroundColor;
        String buttonText;
        // Complete packages get a fixed label, and other packages show their notified state's
        // display string. Both labels are upper-cased, and one color is used for both backgrounds.
        if (spPackage.isComplete()) {
            backgroundColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.status_buttons_resolve_attribute);
            buttonText = res.getString(R.string.status_buttons_button_text).toUpperCase();
        } else {
            backgroundColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.emitter_dispatcher_resolve_attribute_2);
            buttonText = spPackage.getNotifiedState().displayString(res).toUpperCase();
        }
        wrapper.activeBackground.setColor(backgroundColor);
        wrapper.background.setColor(backgroundColor);

        styleButton(wrapper, buttonText, context);

        int textColor = ContextColorResolver.resolveColor(overlayWrapper, R.attr.pride_za_selection_fragment_resolve_attribute);
        wrapper.textView.setTextColor(textColor);

        return wrapper;
    }

    /**
     * Reuses the wrapper's SpannableStringBuilder. Spans and text are cleared before appending, so
     * restyling a reused wrapper leaves no old text or typeface span behind.
     */
    public static void styleButton(ButtonWrapper wrapper, String text, Context context) {
        TextView statusTagTextView = wrapper.textView;
        // TextView.setTextSize(float) uses scaled pixels, so the size follows the user's font
        // scale.
        statusTagTextView.setTextSize(10);

        SpannableStringBuilder span = wrapper.spannableText;
        span.clearSpans();
        span.clear();
        span.append(text);

        SpanBuilder sb = wrapper.spanBuilder;
        // The SpanBuilder is pointed at the new text and its length before applyTypeface, so the
        // font covers every character of the new text.
        sb.length = span.length();
        sb.text = span;
        Typeface typeface = ResourcesCompat.getFont(context, R.font.image_metadata_reader_typeface);
        // If the font resource cannot be loaded, this throws NullPointerException instead of
        // applying a null typeface.
        sb.applyTypeface(Objects.requireNonNull(typeface));
        statusTagTextView.setText(span);

        // The padding is 7 dp horizontally and 2 dp vertically, converted to device pixels.
        int left = Device.simpleDpToPx(context, 7);
        int top = Device.simpleDpToPx(context, 2);
        int right = Device.simpleDpToPx(context, 7);
        int bottom = Device.simpleDpToPx(context, 2);
        statusTagTextView.setPadding(left, top, right, bottom);

    }
}
