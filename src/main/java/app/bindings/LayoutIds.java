package app.bindings;

import java.util.HashMap;

/**
 * Maps a layout tag of the form "folder/name_0" to its layout resource id. A new entry must use
 * the same key form to be found.
 */
public abstract class LayoutIds {
    public static final HashMap layoutIdMap;

    static {
        // A capacity of 131 gives a 256-bucket table with a resize threshold of 192. The 131
        // entries below therefore fit without a rehash, and up to 61 more could be added before
        // one.
        HashMap layoutIdMap2 = new HashMap(131);
        layoutIdMap2.put("layout/activity_asset_scan_to_view_0", Integer.valueOf(2131558428));
        layoutIdMap2.put("layout/activity_modal_asset_detail_0", Integer.valueOf(2131558430));
        layoutIdMap2.put("layout/activity_project_creation_from_template_0", Integer.valueOf(2131558431));
        layoutIdMap2.put("layout/activity_briberex_rating_capture_0", Integer.valueOf(2131558432));
        layoutIdMap2.put("layout/activity_resident_list_0", Integer.valueOf(2131558433));
        layoutIdMap2.put("layout/asset_duplicate_activity_layout_0", Integer.valueOf(2131558459));
        layoutIdMap2.put("layout/asset_list_fragment_0", Integer.valueOf(2131558461));
        layoutIdMap2.put("layout/asset_list_item_0", Integer.valueOf(2131558462));
        layoutIdMap2.put("layout/asset_photo_fragment_layout_0", Integer.valueOf(2131558463));
        layoutIdMap2.put("layout/asset_photo_scan_fragment_layout_0", Integer.valueOf(2131558464));
        layoutIdMap2.put("layout/asset_property_selection_make_0", Integer.valueOf(2131558465));
        layoutIdMap2.put("layout/asset_replacement_item_list_0", Integer.valueOf(2131558466));
        layoutIdMap2.put("layout/asset_replacement_list_item_new_asset_0", Integer.valueOf(2131558467));
        layoutIdMap2.put("layout/asset_risk_and_recall_fragment_0", Integer.valueOf(2131558468));
        layoutIdMap2.put("layout/asset_search_0", Integer.valueOf(2131558469));
        layoutIdMap2.put("layout/authentication_fragment_layout_0", Integer.valueOf(2131558472));
        layoutIdMap2.put("layout/authentication_fragment_mfa_layout_0", Integer.valueOf(2131558473));
        layoutIdMap2.put("layout/barcode_scanner_fragment_layout_0", Integer.valueOf(2131558474));
        // The four qualified variants of base_camera_view share one Integer. A tag from any of
        // these folders resolves to the same layout id.
        Integer valueOf = Integer.valueOf(2131558475);
        layoutIdMap2.put("layout/base_camera_view_0", valueOf);
        layoutIdMap2.put("layout-w720dp-land/base_camera_view_0", valueOf);
        layoutIdMap2.put("layout-land/base_camera_view_0", valueOf);
        layoutIdMap2.put("layout-sw720dp-land/base_camera_view_0", valueOf);
        layoutIdMap2.put("layout/base_documentation_multi_photo_view_0", Integer.valueOf(2131558476));
        layoutIdMap2.put("layout/blocking_loading_layout_0", Integer.valueOf(2131558477));
        layoutIdMap2.put("layout/camera_options_item_0", Integer.valueOf(2131558481));
        layoutIdMap2.put("layout/cost_input_fragment_0", Integer.valueOf(2131558489));
        layoutIdMap2.put("layout/create_asset_activity_layout_0", Integer.valueOf(2131558491));
        layoutIdMap2.put("layout/create_asset_details_fragment_layout_0", Integer.valueOf(2131558492));
        layoutIdMap2.put("layout/create_asset_details_main_fragment_layout_0", Integer.valueOf(2131558493));
        layoutIdMap2.put("layout/create_asset_warranty_fragment_layout_0", Integer.valueOf(2131558494));
        layoutIdMap2.put("layout/create_asset_warranty_item_layout_0", Integer.valueOf(2131558495));
        layoutIdMap2.put("layout/create_assets_specs_fragment_layout_0", Integer.valueOf(2131558496));
        layoutIdMap2.put("layout/default_map_layout_0", Integer.valueOf(2131558499));
        layoutIdMap2.put("layout/edit_profile_image_0", Integer.valueOf(2131558519));
        layoutIdMap2.put("layout/empty_list_view_0", Integer.valueOf(2131558521));
        layoutIdMap2.put("layout/empty_recall_view_0", Integer.valueOf(2131558522));
        layoutIdMap2.put("layout/empty_risk_view_0", Integer.valueOf(2131558523));
        layoutIdMap2.put("layout/flir_camera_palette_dialog_fragment_0", Integer.valueOf(2131558540));
        layoutIdMap2.put("layout/flir_palette_dialog_fragment_0", Integer.valueOf(2131558541));
        layoutIdMap2.put("layout/force_view_resource_fragment_0", Integer.valueOf(2131558542));
        layoutIdMap2.put("layout/fragment_asset_detail_activity_layout_0", Integer.valueOf(2131558550));
        layoutIdMap2.put("layout/fragment_asset_duplicate_found_0", Integer.valueOf(2131558551));
        layoutIdMap2.put("layout/fragment_base_image_preview_0", Integer.valueOf(2131558552));
        layoutIdMap2.put("layout/fragment_base_note_preview_0", Integer.valueOf(2131558553));
        layoutIdMap2.put("layout/fragment_cost_breakdown_0", Integer.valueOf(2131558554));
        layoutIdMap2.put("layout/fragment_prior_documentation_details_0", Integer.valueOf(2131558559));
        layoutIdMap2.put("layout/fragment_prior_documentation_selection_0", Integer.valueOf(2131558560));
        layoutIdMap2.put("layout/fragment_resident_list_0", Integer.valueOf(2131558562));
        layoutIdMap2.put("layout/full_screen_map_activity_layout_0", Integer.valueOf(2131558564));
        layoutIdMap2.put("layout/gallery_preview_view_item_0", Integer.valueOf(2131558565));
        layoutIdMap2.put("layout/image_preview_pager_view_0", Integer.valueOf(2131558569));
        layoutIdMap2.put("layout/item_project_template_0", Integer.valueOf(2131558658));
        layoutIdMap2.put("layout/item_project_template_header_0", Integer.valueOf(2131558659));
        layoutIdMap2.put("layout/item_rating_cost_0", Integer.valueOf(2131558660));
        layoutIdMap2.put("layout/item_tag_0", Integer.valueOf(2131558661));
        layoutIdMap2.put("layout/layout_appointment_pref_parent_0", Integer.valueOf(2131558662));
        layoutIdMap2.put("layout/layout_appointment_pref_summary_0", Integer.valueOf(2131558663));
        layoutIdMap2.put("layout/layout_appointment_pref_timeframes_0", Integer.valueOf(2131558664));
        layoutIdMap2.put("layout/layout_task_schedule_root_controller_0", Integer.valueOf(2131558665));
        layoutIdMap2.put("layout/layout_task_schedule_start_due_controller_0", Integer.valueOf(2131558666));
        layoutIdMap2.put("layout/login_activity_layout_0", Integer.valueOf(2131558669));
        layoutIdMap2.put("layout/make_searchable_item_0", Integer.valueOf(2131558678));
        layoutIdMap2.put("layout/manual_time_tracking_event_fragment_0", Integer.valueOf(2131558679));
        layoutIdMap2.put("layout/marketing_screen_layout_0", Integer.valueOf(2131558684));
        layoutIdMap2.put("layout/material_row_section_header_0", Integer.valueOf(2131558694));
        layoutIdMap2.put("layout/new_bottom_button_view_0", Integer.valueOf(2131558736));
        layoutIdMap2.put("layout/new_empty_list_view_0", Integer.valueOf(2131558738));
        layoutIdMap2.put("layout/new_simple_bottom_button_view_0", Integer.valueOf(2131558739));
        layoutIdMap2.put("layout/no_asset_found_fragment_0", Integer.valueOf(2131558740));
        layoutIdMap2.put("layout/no_results_view_0", Integer.valueOf(2131558741));
        layoutIdMap2.put("layout/onboarding_view_pager_0", Integer.valueOf(2131558757));
        layoutIdMap2.put("layout/package_add_description_fragment_layout_0", Integer.valueOf(2131558758));
        layoutIdMap2.put("layout/package_add_note_fragment_layout_0", Integer.valueOf(2131558759));
        layoutIdMap2.put("layout/briberex_fragment_root_0", Integer.valueOf(2131558787));
        layoutIdMap2.put("layout/rating_button_layout_0", Integer.valueOf(2131558789));
        layoutIdMap2.put("layout/rating_button_layout_small_0", Integer.valueOf(2131558790));
        layoutIdMap2.put("layout/receive_package_activity_layout_0", Integer.valueOf(2131558791));
        layoutIdMap2.put("layout/receive_package_details_fragment_layout_0", Integer.valueOf(2131558792));
        layoutIdMap2.put("layout/receive_package_details_specification_row_layout_0", Integer.valueOf(2131558793));
        layoutIdMap2.put("layout/replace_asset_activity_layout_0", Integer.valueOf(2131558794));
        layoutIdMap2.put("layout/replace_asset_fragment_layout_0", Integer.valueOf(2131558795));
        layoutIdMap2.put("layout/scan_fragment_layout_0", Integer.valueOf(2131558797));
        layoutIdMap2.put("layout/schedule_selection_layout_0", Integer.valueOf(2131558799));
        layoutIdMap2.put("layout/search_resident_fragment_layout_0", Integer.valueOf(2131558802));
        layoutIdMap2.put("layout/search_resident_item_layout_0", Integer.valueOf(2131558803));
        layoutIdMap2.put("layout/selection_list_item_0", Integer.valueOf(2131558808));
        layoutIdMap2.put("layout/obmevia_black_toolbar_0", Integer.valueOf(2131558811));
        layoutIdMap2.put("layout/obmevia_blue_toolbar_0", Integer.valueOf(2131558812));
        layoutIdMap2.put("layout/single_sign_on_organization_lookup_layout_0", Integer.valueOf(2131558820));
        layoutIdMap2.put("layout/single_sign_on_webview_layout_0", Integer.valueOf(2131558821));
        layoutIdMap2.put("layout/start_due_schedule_layout_0", Integer.valueOf(2131558827));
        layoutIdMap2.put("layout/sync_0", Integer.valueOf(2131558829));
        layoutIdMap2.put("layout/task_asset_selection_parent_0", Integer.valueOf(2131558832));
        layoutIdMap2.put("layout/task_completion_action_bar_0", Integer.valueOf(2131558833));
        layoutIdMap2.put("layout/task_completion_photo_fragment_0", Integer.valueOf(2131558839));
        layoutIdMap2.put("layout/task_completion_rating_layout_0", Integer.valueOf(2131558840));
        layoutIdMap2.put("layout/task_completion_video_fragment_0", Integer.valueOf(2131558843));
        layoutIdMap2.put("layout/task_cost_list_fragment_0", Integer.valueOf(2131558844));
        layoutIdMap2.put("layout/task_creation_asset_row_0", Integer.valueOf(2131558846));
        layoutIdMap2.put("layout/task_creation_base_list_layout_0", Integer.valueOf(2131558847));
        layoutIdMap2.put("layout/task_creation_description_row_0", Integer.valueOf(2131558848));
        layoutIdMap2.put("layout/task_creation_main_details_row_0", Integer.valueOf(2131558849));
        layoutIdMap2.put("layout/task_creation_media_capture_controller_0", Integer.valueOf(2131558850));
        layoutIdMap2.put("layout/task_creation_photo_scan_tab_controller_0", Integer.valueOf(2131558851));
        layoutIdMap2.put("layout/task_creation_tags_row_0", Integer.valueOf(2131558853));
        layoutIdMap2.put("layout/task_creation_talk_layout_0", Integer.valueOf(2131558854));
        layoutIdMap2.put("layout/task_detail_creation_selection_bottom_sheet_0", Integer.valueOf(2131558865));
        layoutIdMap2.put("layout/task_detail_files_0", Integer.valueOf(2131558869));
        layoutIdMap2.put("layout/task_detail_project_tasks_fragment_0", Integer.valueOf(2131558876));
        layoutIdMap2.put("layout/task_detail_time_0", Integer.valueOf(2131558880));
        layoutIdMap2.put("layout/task_detail_time_content_0", Integer.valueOf(2131558881));
        layoutIdMap2.put("layout/task_edit_list_item_0", Integer.valueOf(2131558888));
        layoutIdMap2.put("layout/task_edit_single_selection_list_item_view_0", Integer.valueOf(2131558894));
        layoutIdMap2.put("layout/task_edit_subnav_item_0", Integer.valueOf(2131558895));
        layoutIdMap2.put("layout/task_edit_switch_list_item_0", Integer.valueOf(2131558896));
        layoutIdMap2.put("layout/task_list_map_0", Integer.valueOf(2131558898));
        layoutIdMap2.put("layout/task_property_selection_place_view_0", Integer.valueOf(2131558902));
        layoutIdMap2.put("layout/task_property_selection_pte_0", Integer.valueOf(2131558903));
        layoutIdMap2.put("layout/task_property_selection_residents_list_0", Integer.valueOf(2131558905));
        layoutIdMap2.put("layout/task_property_selection_tags_0", Integer.valueOf(2131558906));
        layoutIdMap2.put("layout/task_schedule_parent_layout_0", Integer.valueOf(2131558909));
        layoutIdMap2.put("layout/task_schedule_reminder_0", Integer.valueOf(2131558910));
        layoutIdMap2.put("layout/task_schedule_reminder_controller_0", Integer.valueOf(2131558911));
        layoutIdMap2.put("layout/task_schedule_reminder_parent_0", Integer.valueOf(2131558912));
        layoutIdMap2.put("layout/task_schedule_reminder_view_0", Integer.valueOf(2131558913));
        layoutIdMap2.put("layout/time_options_bottom_sheet_content_0", Integer.valueOf(2131558915));
        layoutIdMap2.put("layout/time_tracking_event_bottom_sheet_fragment_0", Integer.valueOf(2131558916));
        layoutIdMap2.put("layout/video_preview_fragment_0", Integer.valueOf(2131558919));
        layoutIdMap2.put("layout/view_create_project_from_template_0", Integer.valueOf(2131558921));
        layoutIdMap2.put("layout/view_searchable_project_creation_from_template_0", Integer.valueOf(2131558923));
        layoutIdMap2.put("layout/walk_and_talk_info_bottom_sheet_0", Integer.valueOf(2131558924));
        // The field is assigned only after every entry is put. Static initialisation makes the
        // filled map visible to every thread that uses the class.
        layoutIdMap = layoutIdMap2;
    }
}
