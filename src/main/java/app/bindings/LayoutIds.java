/*
 * Builds a static lookup table from layout tag strings to compiled layout resource ids. Each key
 * is a resource folder, a slash, the layout file name and a "_0" suffix, and its value is the
 * boxed R.layout id for that file. The table is filled once in the static initializer and only
 * read afterwards.
 */
package app.bindings;

import com.obmevia.sightplanmobile.R;
import java.util.HashMap;

public abstract class LayoutIds {
    /**
     * A raw HashMap, so callers must cast each value to Integer; a key that is not present returns
     * null.
     */
    public static final HashMap layoutIdMap;

    static {
        // Capacity 131 equals the number of entries added below. HashMap rounds it up to a
        // 256-slot table with a resize threshold of 192 at the default load factor, so no rehash
        // happens while the table is filled.
        HashMap layoutIdMap2 = new HashMap(131);
        // Each entry repeats the same key pattern. For example, the file
        // activity_asset_scan_to_view in the default layout folder becomes
        // "layout/activity_asset_scan_to_view_0".
        layoutIdMap2.put("layout/activity_asset_scan_to_view_0", Integer.valueOf(R.layout.activity_asset_scan_to_view));
        layoutIdMap2.put("layout/activity_modal_asset_detail_0", Integer.valueOf(R.layout.activity_modal_asset_detail));
        layoutIdMap2.put("layout/activity_project_creation_from_template_0", Integer.valueOf(R.layout.activity_project_creation_from_template));
        layoutIdMap2.put("layout/activity_briberex_rating_capture_0", Integer.valueOf(R.layout.activity_briberex_rating_capture));
        layoutIdMap2.put("layout/activity_resident_list_0", Integer.valueOf(R.layout.activity_resident_list));
        layoutIdMap2.put("layout/asset_duplicate_activity_layout_0", Integer.valueOf(R.layout.asset_duplicate_activity_layout));
        layoutIdMap2.put("layout/asset_list_fragment_0", Integer.valueOf(R.layout.asset_list_fragment));
        layoutIdMap2.put("layout/asset_list_item_0", Integer.valueOf(R.layout.asset_list_item));
        layoutIdMap2.put("layout/asset_photo_fragment_layout_0", Integer.valueOf(R.layout.asset_photo_fragment_layout));
        layoutIdMap2.put("layout/asset_photo_scan_fragment_layout_0", Integer.valueOf(R.layout.asset_photo_scan_fragment_layout));
        layoutIdMap2.put("layout/asset_property_selection_make_0", Integer.valueOf(R.layout.asset_property_selection_make));
        layoutIdMap2.put("layout/asset_replacement_item_list_0", Integer.valueOf(R.layout.asset_replacement_item_list));
        layoutIdMap2.put("layout/asset_replacement_list_item_new_asset_0", Integer.valueOf(R.layout.asset_replacement_list_item_new_asset));
        layoutIdMap2.put("layout/asset_risk_and_recall_fragment_0", Integer.valueOf(R.layout.asset_risk_and_recall_fragment));
        layoutIdMap2.put("layout/asset_search_0", Integer.valueOf(R.layout.asset_search));
        layoutIdMap2.put("layout/authentication_fragment_layout_0", Integer.valueOf(R.layout.authentication_fragment_layout));
        layoutIdMap2.put("layout/authentication_fragment_mfa_layout_0", Integer.valueOf(R.layout.authentication_fragment_mfa_layout));
        layoutIdMap2.put("layout/barcode_scanner_fragment_layout_0", Integer.valueOf(R.layout.barcode_scanner_fragment_layout));
        // base_camera_view has four folder variants: default, w720dp-land, land and sw720dp-land.
        // Android gives all qualifier variants of one layout name a single R.layout id, so the one
        // boxed value is shared. For example, "layout-land/base_camera_view_0" and
        // "layout/base_camera_view_0" return the same id.
        Integer valueOf = Integer.valueOf(R.layout.base_camera_view);
        layoutIdMap2.put("layout/base_camera_view_0", valueOf);
        layoutIdMap2.put("layout-w720dp-land/base_camera_view_0", valueOf);
        layoutIdMap2.put("layout-land/base_camera_view_0", valueOf);
        layoutIdMap2.put("layout-sw720dp-land/base_camera_view_0", valueOf);
        // Every key from here to the end uses the default "layout/" folder only.
        layoutIdMap2.put("layout/base_documentation_multi_photo_view_0", Integer.valueOf(R.layout.base_documentation_multi_photo_view));
        layoutIdMap2.put("layout/blocking_loading_layout_0", Integer.valueOf(R.layout.blocking_loading_layout));
        layoutIdMap2.put("layout/camera_options_item_0", Integer.valueOf(R.layout.camera_options_item));
        layoutIdMap2.put("layout/cost_input_fragment_0", Integer.valueOf(R.layout.cost_input_fragment));
        layoutIdMap2.put("layout/create_asset_activity_layout_0", Integer.valueOf(R.layout.create_asset_activity_layout));
        layoutIdMap2.put("layout/create_asset_details_fragment_layout_0", Integer.valueOf(R.layout.create_asset_details_fragment_layout));
        layoutIdMap2.put("layout/create_asset_details_main_fragment_layout_0", Integer.valueOf(R.layout.create_asset_details_main_fragment_layout));
        layoutIdMap2.put("layout/create_asset_warranty_fragment_layout_0", Integer.valueOf(R.layout.create_asset_warranty_fragment_layout));
        layoutIdMap2.put("layout/create_asset_warranty_item_layout_0", Integer.valueOf(R.layout.create_asset_warranty_item_layout));
        layoutIdMap2.put("layout/create_assets_specs_fragment_layout_0", Integer.valueOf(R.layout.create_assets_specs_fragment_layout));
        layoutIdMap2.put("layout/default_map_layout_0", Integer.valueOf(R.layout.default_map_layout));
        layoutIdMap2.put("layout/edit_profile_image_0", Integer.valueOf(R.layout.edit_profile_image));
        layoutIdMap2.put("layout/empty_list_view_0", Integer.valueOf(R.layout.empty_list_view));
        layoutIdMap2.put("layout/empty_recall_view_0", Integer.valueOf(R.layout.empty_recall_view));
        layoutIdMap2.put("layout/empty_risk_view_0", Integer.valueOf(R.layout.empty_risk_view));
        layoutIdMap2.put("layout/flir_camera_palette_dialog_fragment_0", Integer.valueOf(R.layout.flir_camera_palette_dialog_fragment));
        layoutIdMap2.put("layout/flir_palette_dialog_fragment_0", Integer.valueOf(R.layout.flir_palette_dialog_fragment));
        layoutIdMap2.put("layout/force_view_resource_fragment_0", Integer.valueOf(R.layout.force_view_resource_fragment));
        layoutIdMap2.put("layout/fragment_asset_detail_activity_layout_0", Integer.valueOf(R.layout.fragment_asset_detail_activity_layout));
        layoutIdMap2.put("layout/fragment_asset_duplicate_found_0", Integer.valueOf(R.layout.fragment_asset_duplicate_found));
        layoutIdMap2.put("layout/fragment_base_image_preview_0", Integer.valueOf(R.layout.fragment_base_image_preview));
        layoutIdMap2.put("layout/fragment_base_note_preview_0", Integer.valueOf(R.layout.fragment_base_note_preview));
        layoutIdMap2.put("layout/fragment_cost_breakdown_0", Integer.valueOf(R.layout.fragment_cost_breakdown));
        layoutIdMap2.put("layout/fragment_prior_documentation_details_0", Integer.valueOf(R.layout.fragment_prior_documentation_details));
        layoutIdMap2.put("layout/fragment_prior_documentation_selection_0", Integer.valueOf(R.layout.fragment_prior_documentation_selection));
        layoutIdMap2.put("layout/fragment_resident_list_0", Integer.valueOf(R.layout.fragment_resident_list));
        layoutIdMap2.put("layout/full_screen_map_activity_layout_0", Integer.valueOf(R.layout.full_screen_map_activity_layout));
        layoutIdMap2.put("layout/gallery_preview_view_item_0", Integer.valueOf(R.layout.gallery_preview_view_item));
        layoutIdMap2.put("layout/image_preview_pager_view_0", Integer.valueOf(R.layout.image_preview_pager_view));
        layoutIdMap2.put("layout/item_project_template_0", Integer.valueOf(R.layout.item_project_template));
        layoutIdMap2.put("layout/item_project_template_header_0", Integer.valueOf(R.layout.item_project_template_header));
        layoutIdMap2.put("layout/item_rating_cost_0", Integer.valueOf(R.layout.item_rating_cost));
        layoutIdMap2.put("layout/item_tag_0", Integer.valueOf(R.layout.item_tag));
        layoutIdMap2.put("layout/layout_appointment_pref_parent_0", Integer.valueOf(R.layout.layout_appointment_pref_parent));
        layoutIdMap2.put("layout/layout_appointment_pref_summary_0", Integer.valueOf(R.layout.layout_appointment_pref_summary));
        layoutIdMap2.put("layout/layout_appointment_pref_timeframes_0", Integer.valueOf(R.layout.layout_appointment_pref_timeframes));
        layoutIdMap2.put("layout/layout_task_schedule_root_controller_0", Integer.valueOf(R.layout.layout_task_schedule_root_controller));
        layoutIdMap2.put("layout/layout_task_schedule_start_due_controller_0", Integer.valueOf(R.layout.layout_task_schedule_start_due_controller));
        layoutIdMap2.put("layout/login_activity_layout_0", Integer.valueOf(R.layout.login_activity_layout));
        layoutIdMap2.put("layout/make_searchable_item_0", Integer.valueOf(R.layout.make_searchable_item));
        layoutIdMap2.put("layout/manual_time_tracking_event_fragment_0", Integer.valueOf(R.layout.manual_time_tracking_event_fragment));
        layoutIdMap2.put("layout/marketing_screen_layout_0", Integer.valueOf(R.layout.marketing_screen_layout));
        layoutIdMap2.put("layout/material_row_section_header_0", Integer.valueOf(R.layout.material_row_section_header));
        layoutIdMap2.put("layout/new_bottom_button_view_0", Integer.valueOf(R.layout.new_bottom_button_view));
        layoutIdMap2.put("layout/new_empty_list_view_0", Integer.valueOf(R.layout.new_empty_list_view));
        layoutIdMap2.put("layout/new_simple_bottom_button_view_0", Integer.valueOf(R.layout.new_simple_bottom_button_view));
        layoutIdMap2.put("layout/no_asset_found_fragment_0", Integer.valueOf(R.layout.no_asset_found_fragment));
        layoutIdMap2.put("layout/no_results_view_0", Integer.valueOf(R.layout.no_results_view));
        layoutIdMap2.put("layout/onboarding_view_pager_0", Integer.valueOf(R.layout.onboarding_view_pager));
        layoutIdMap2.put("layout/package_add_description_fragment_layout_0", Integer.valueOf(R.layout.package_add_description_fragment_layout));
        layoutIdMap2.put("layout/package_add_note_fragment_layout_0", Integer.valueOf(R.layout.package_add_note_fragment_layout));
        // Keys are not in alphabetical order, which does not matter for a hash lookup.
        layoutIdMap2.put("layout/briberex_fragment_root_0", Integer.valueOf(R.layout.briberex_fragment_root));
        layoutIdMap2.put("layout/rating_button_layout_0", Integer.valueOf(R.layout.rating_button_layout));
        layoutIdMap2.put("layout/rating_button_layout_small_0", Integer.valueOf(R.layout.rating_button_layout_small));
        layoutIdMap2.put("layout/receive_package_activity_layout_0", Integer.valueOf(R.layout.receive_package_activity_layout));
        layoutIdMap2.put("layout/receive_package_details_fragment_layout_0", Integer.valueOf(R.layout.receive_package_details_fragment_layout));
        layoutIdMap2.put("layout/receive_package_details_specification_row_layout_0", Integer.valueOf(R.layout.receive_package_details_specification_row_layout));
        layoutIdMap2.put("layout/replace_asset_activity_layout_0", Integer.valueOf(R.layout.replace_asset_activity_layout));
        layoutIdMap2.put("layout/replace_asset_fragment_layout_0", Integer.valueOf(R.layout.replace_asset_fragment_layout));
        layoutIdMap2.put("layout/scan_fragment_layout_0", Integer.valueOf(R.layout.scan_fragment_layout));
        layoutIdMap2.put("layout/schedule_selection_layout_0", Integer.valueOf(R.layout.schedule_selection_layout));
        layoutIdMap2.put("layout/search_resident_fragment_layout_0", Integer.valueOf(R.layout.search_resident_fragment_layout));
        layoutIdMap2.put("layout/search_resident_item_layout_0", Integer.valueOf(R.layout.search_resident_item_layout));
        layoutIdMap2.put("layout/selection_list_item_0", Integer.valueOf(R.layout.selection_list_item));
        layoutIdMap2.put("layout/obmevia_black_toolbar_0", Integer.valueOf(R.layout.obmevia_black_toolbar));
        layoutIdMap2.put("layout/obmevia_blue_toolbar_0", Integer.valueOf(R.layout.obmevia_blue_toolbar));
        layoutIdMap2.put("layout/single_sign_on_organization_lookup_layout_0", Integer.valueOf(R.layout.single_sign_on_organization_lookup_layout));
        layoutIdMap2.put("layout/single_sign_on_webview_layout_0", Integer.valueOf(R.layout.single_sign_on_webview_layout));
        layoutIdMap2.put("layout/start_due_schedule_layout_0", Integer.valueOf(R.layout.start_due_schedule_layout));
        // Short layout names follow the same rule, e.g. the file sync gives the key
        // "layout/sync_0".
        layoutIdMap2.put("layout/sync_0", Integer.valueOf(R.layout.sync));
        layoutIdMap2.put("layout/task_asset_selection_parent_0", Integer.valueOf(R.layout.task_asset_selection_parent));
        layoutIdMap2.put("layout/task_completion_action_bar_0", Integer.valueOf(R.layout.task_completion_action_bar));
        layoutIdMap2.put("layout/task_completion_photo_fragment_0", Integer.valueOf(R.layout.task_completion_photo_fragment));
        layoutIdMap2.put("layout/task_completion_rating_layout_0", Integer.valueOf(R.layout.task_completion_rating_layout));
        layoutIdMap2.put("layout/task_completion_video_fragment_0", Integer.valueOf(R.layout.task_completion_video_fragment));
        layoutIdMap2.put("layout/task_cost_list_fragment_0", Integer.valueOf(R.layout.task_cost_list_fragment));
        layoutIdMap2.put("layout/task_creation_asset_row_0", Integer.valueOf(R.layout.task_creation_asset_row));
        layoutIdMap2.put("layout/task_creation_base_list_layout_0", Integer.valueOf(R.layout.task_creation_base_list_layout));
        layoutIdMap2.put("layout/task_creation_description_row_0", Integer.valueOf(R.layout.task_creation_description_row));
        layoutIdMap2.put("layout/task_creation_main_details_row_0", Integer.valueOf(R.layout.task_creation_main_details_row));
        layoutIdMap2.put("layout/task_creation_media_capture_controller_0", Integer.valueOf(R.layout.task_creation_media_capture_controller));
        layoutIdMap2.put("layout/task_creation_photo_scan_tab_controller_0", Integer.valueOf(R.layout.task_creation_photo_scan_tab_controller));
        layoutIdMap2.put("layout/task_creation_tags_row_0", Integer.valueOf(R.layout.task_creation_tags_row));
        layoutIdMap2.put("layout/task_creation_talk_layout_0", Integer.valueOf(R.layout.task_creation_talk_layout));
        layoutIdMap2.put("layout/task_detail_creation_selection_bottom_sheet_0", Integer.valueOf(R.layout.task_detail_creation_selection_bottom_sheet));
        layoutIdMap2.put("layout/task_detail_files_0", Integer.valueOf(R.layout.task_detail_files));
        layoutIdMap2.put("layout/task_detail_project_tasks_fragment_0", Integer.valueOf(R.layout.task_detail_project_tasks_fragment));
        layoutIdMap2.put("layout/task_detail_time_0", Integer.valueOf(R.layout.task_detail_time));
        layoutIdMap2.put("layout/task_detail_time_content_0", Integer.valueOf(R.layout.task_detail_time_content));
        layoutIdMap2.put("layout/task_edit_list_item_0", Integer.valueOf(R.layout.task_edit_list_item));
        layoutIdMap2.put("layout/task_edit_single_selection_list_item_view_0", Integer.valueOf(R.layout.task_edit_single_selection_list_item_view));
        layoutIdMap2.put("layout/task_edit_subnav_item_0", Integer.valueOf(R.layout.task_edit_subnav_item));
        layoutIdMap2.put("layout/task_edit_switch_list_item_0", Integer.valueOf(R.layout.task_edit_switch_list_item));
        layoutIdMap2.put("layout/task_list_map_0", Integer.valueOf(R.layout.task_list_map));
        layoutIdMap2.put("layout/task_property_selection_place_view_0", Integer.valueOf(R.layout.task_property_selection_place_view));
        layoutIdMap2.put("layout/task_property_selection_pte_0", Integer.valueOf(R.layout.task_property_selection_pte));
        layoutIdMap2.put("layout/task_property_selection_residents_list_0", Integer.valueOf(R.layout.task_property_selection_residents_list));
        layoutIdMap2.put("layout/task_property_selection_tags_0", Integer.valueOf(R.layout.task_property_selection_tags));
        layoutIdMap2.put("layout/task_schedule_parent_layout_0", Integer.valueOf(R.layout.task_schedule_parent_layout));
        layoutIdMap2.put("layout/task_schedule_reminder_0", Integer.valueOf(R.layout.task_schedule_reminder));
        layoutIdMap2.put("layout/task_schedule_reminder_controller_0", Integer.valueOf(R.layout.task_schedule_reminder_controller));
        layoutIdMap2.put("layout/task_schedule_reminder_parent_0", Integer.valueOf(R.layout.task_schedule_reminder_parent));
        layoutIdMap2.put("layout/task_schedule_reminder_view_0", Integer.valueOf(R.layout.task_schedule_reminder_view));
        layoutIdMap2.put("layout/time_options_bottom_sheet_content_0", Integer.valueOf(R.layout.time_options_bottom_sheet_content));
        layoutIdMap2.put("layout/time_tracking_event_bottom_sheet_fragment_0", Integer.valueOf(R.layout.time_tracking_event_bottom_sheet_fragment));
        layoutIdMap2.put("layout/video_preview_fragment_0", Integer.valueOf(R.layout.video_preview_fragment));
        layoutIdMap2.put("layout/view_create_project_from_template_0", Integer.valueOf(R.layout.view_create_project_from_template));
        layoutIdMap2.put("layout/view_searchable_project_creation_from_template_0", Integer.valueOf(R.layout.view_searchable_project_creation_from_template));
        layoutIdMap2.put("layout/walk_and_talk_info_bottom_sheet_0", Integer.valueOf(R.layout.walk_and_talk_info_bottom_sheet));
        // The static field is assigned only after every entry is in, so code that reads
        // layoutIdMap after class initialization always sees the full table.
        layoutIdMap = layoutIdMap2;
    }
}
