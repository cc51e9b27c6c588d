/*
 * Formats string resources with sample values under Robolectric and checks that each value shows
 * in the resulting text. A resource whose placeholders don't take the values given fails, and the
 * failure message names its entry. Each showsValues call covers the resources that take one
 * pattern of arguments. Plurals are checked separately, with a count of 1 and of 12.
 */
package com.obmevia.sightplanmobile;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The strings that the code formats, grouped by the values their calls pass (s a text, d a number): each value shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormattedStringsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * types has one letter per argument, in order: d gives an Integer and any other letter gives a
     * String.
     */
    private void showsValues(String types, int... ids) {
        Object[] values = new Object[types.length()];
        // Each value is distinct so that it can be found on its own; for ssd the arguments are v1,
        // v2 and 13, the number being 11 plus its position.
        for (int i = 0; i < values.length; i++) values[i] = types.charAt(i) == 'd' ? (Object) (11 + i) : "v" + (i + 1);
        for (int id : ids) {
            // A placeholder missing from the resource leaves its value out of the text, and a %d
            // given a String throws. The assertion message names the entry and shows the text.
            String text = context.getString(id, values);
            for (Object value : values) {
                assertTrue(context.getResources().getResourceEntryName(id) + ": " + text, text.contains(value.toString()));
            }
        }
    }

    @Test
    public void everyFormattedStringShowsItsValues() {
        showsValues("s", R.string.active_schedule_between, R.string.add_cards_instantiate_project_from_template_success,
                R.string.add_assignment_assignee_conflict_on_create, R.string.asset_list_fragment_message_text,
                R.string.asset_list_fragment_message_text_2, R.string.asset_list_fragment_message_text_3,
                R.string.asset_partner_risk_hint, R.string.assign_to_place_select_place_info, R.string.code_asset_edited,
                R.string.code_task_creation_success, R.string.create_tag_name_prefix, R.string.currently_snoozed,
                R.string.dispatch_runnable, R.string.errorNewTaskScheduleInPast, R.string.feature__no_search_results_found_message,
                R.string.file_transfer_notification_text_template, R.string.formSSODetails, R.string.generic_place_title_x,
                R.string.item_action_click_listener_2, R.string.item_copied_toast, R.string.label_place_no_selected_with_value,
                R.string.message_activity_task_creation_add_another_success, R.string.multi_callback_handler_message,
                R.string.no_organization_od_by_this_name, R.string.no_resident_found, R.string.obmevia_app_version_info,
                R.string.password_reset_dialog_message, R.string.progress_description_row_l, R.string.project_cost_for_task_format,
                R.string.rating_choice_format, R.string.spaced_parentheses, R.string.strAdditionaIdCategoryHelp,
                R.string.task_creation_confirmation, R.string.task_details_closure_asset_check_message,
                R.string.task_row_builder_format, R.string.task_update_confirmation, R.string.updated_asset_location_type,
                R.string.voice_service_start_task_set_content_text);
        showsValues("d", R.string.asset_toolbar_title, R.string.cost_entry_item_binding2_text, R.string.day_format,
                R.string.modify_objective_image_title_multiple, R.string.photos_added, R.string.toolbar_subtitle_resident_count,
                R.string.toolbar_subtitle_user_count, R.string.view_all_comments, R.string.view_task_detail_tab_files_count,
                R.string.warranty_n, R.string.x_members_subheading);
        showsValues("ss", R.string.form_legal, R.string.progress_description_row_5, R.string.schedule_confirmation_dialog_2);
        showsValues("sss", R.string.progress_description_row, R.string.progress_description_row_4,
                R.string.schedule_confirmation_dialog_3, R.string.schedule_confirmation_dialog_12);
        showsValues("ssss", R.string.progress_description_row_2, R.string.progress_description_row_6,
                R.string.schedule_confirmation_dialog_13);
        showsValues("sssss", R.string.progress_description_row_3);
        showsValues("ssssss", R.string.dialog_attachment_required_message);
        showsValues("sssssss", R.string.dialog_add_rating_required_message);
        showsValues("dd", R.string.assignment_complete_disabled_description, R.string.create_task_character_count,
                R.string.page_counter, R.string.sync_syncing_items, R.string.vesdk_trim_current_time, R.string.vesdk_trim_duration);
        showsValues("dddd", R.string.pref_diagnostics_attachment_worker_summary);
        showsValues("ds", R.string.access_remaining_count_1_arg_n);
        showsValues("ssd", R.string.schedule_confirmation_dialog_7);
        showsValues("sssd", R.string.schedule_confirmation_dialog_8);
        // The count is passed both as the quantity, which picks the plural form, and as the format
        // argument, so each form chosen must print the number; 1 and 12 give one singular and one
        // plural count.
        for (int id : new int[] {R.plurals.common_packages_count, R.plurals.site_chooser_loader_get_quantity_string,
                R.plurals.sites_with_deleted, R.plurals.tags_selection_binding_impl_get_quantity_string, R.plurals.task_count_title}) {
            for (int count : new int[] {1, 12}) {
                assertTrue(context.getResources().getResourceEntryName(id),
                        context.getResources().getQuantityString(id, count, count).contains(String.valueOf(count)));
            }
        }
    }
}
