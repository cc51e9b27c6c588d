/*
 * Turns a view inflated from one of the app's data-binding layouts into its binding object.
 * getDataBinder reads the layout's local index from layoutIds, requires the root to carry a tag,
 * and routes by index: 1 to 50 go to bindFirstGroup, 51 to 100 to bindSecondGroup, 101 to 128 to
 * an inline switch, and anything above 128 to bindAddedLayouts. Each case checks the tag string,
 * gathers the layout's views into numbered slots, builds the binding, marks it dirty, clears
 * layout tags, attaches it to the root and asks for a full rebind. getLayoutId maps a tag string
 * back to a layout id.
 */
package com.obmevia.sightplanmobile;

import dallaRix.MultiCallbackHandler;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.compose.foundation.text.contextmenu.internal.FormatUtils;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingAccess;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.otaliastudios.zoom.ZoomImageView;
import com.obmevia.sightplanlib.AutoFitTextView;
import com.obmevia.sightplanlib.util.ui.AudioPlayerView;
import com.obmevia.sightplanlib.util.ui.CameraFlashFloatingActionButton;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskScheduleReminderView;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskScheduleRootView;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskStartDueScheduleView;
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.EmptyRecallView;
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.EmptyRiskView;
import com.obmevia.sightplanmobile.shared.NoSwipeViewPager;
import com.obmevia.sightplanmobile.sharedui.AnnotatedEmptyListView;
import com.obmevia.sightplanmobile.sharedui.UserProfileView;
import com.obmevia.sightplanmobile.sharedui.BottomActionButton;
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView;
import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView;

import app.databinding.ActivityModalAssetDetailBinding;
import app.databinding.FrameTextBindingImpl;
import app.databinding.WebPageBindingImpl;
import app.databinding.CreationDetailsInputRowBinding2;
import app.databinding.BottomButtonBaseBinding;
import app.databinding.CameraViewBinding;
import app.databinding.FrameLayoutTitleBinding;
import app.databinding.MapListBinding;
import app.databinding.RecyclerListBinding;
import app.databinding.SimpleTextBinding;
import app.databinding.SpecificationRowBindingBase;
import app.databinding.ToolbarOnlyBinding2;
import app.databinding.ActivityProjectCreationFromTemplateBinding;
import app.databinding.AssetDetailBinding;
import app.databinding.AssetListItemBinding;
import app.databinding.AssetDetailsBindingImpl;
import app.databinding.AttachmentItemBinding2;
import app.databinding.AttachmentItemBindingImpl;
import app.databinding.BottomButtonBinding;
import app.databinding.BottomButtonBinding2;
import app.databinding.BottomButtonSelectionBindingImpl;
import app.databinding.CameraBinding;
import app.databinding.CameraBindingImpl;
import app.databinding.CameraBindingImpl2;
import app.databinding.CameraFragmentBinding;
import app.databinding.CameraFragmentBindingImpl;
import app.databinding.CameraPreviewBindingImpl;
import app.databinding.CameraToolbarBinding;
import app.databinding.CameraToolbarBinding2;
import app.databinding.CameraViewBindingImpl2;
import app.databinding.CardBinding;
import app.databinding.CostEntryItemBinding2;
import app.databinding.CreateAssetWarrantyFragmentLayoutBinding;
import app.databinding.CreateAssetWarrantyItemLayoutBinding;
import app.databinding.DetailTextBindingImpl;
import app.databinding.DetailsScreenBinding;
import databinding.EditTextBindingImpl;
import app.databinding.EditTextBottomBarBinding;
import app.databinding.EmptyListBinding;
import app.databinding.EmptyListBindingImpl;
import app.databinding.EmptyStateBinding;
import app.databinding.EpoxyListWithToolbarBindingImpl;
import app.databinding.FloatingButtonListBindingImpl;
import app.databinding.FormBindingImpl;
import app.databinding.FrameLayoutBinding2;
import app.databinding.FrameTextAltBindingImpl;
import app.databinding.FrameTextBinding;
import app.databinding.ImageWithProgressBinding;
import app.databinding.InfoCardBindingImpl;
import app.databinding.ItemFrameBindingImpl;
import app.databinding.ItemHeaderBinding;
import app.databinding.ItemRowBindingImpl;
import app.databinding.LayoutAppointmentPrefParentBinding;
import app.databinding.LayoutAppointmentPrefSummaryBinding;
import app.databinding.LinearLayoutsBindingImpl;
import app.databinding.ListWithToolbarBindingImpl;
import app.databinding.LoginFormBinding;
import databinding.MainDetailsRowBinding;
import app.databinding.MakeSelectionBinding;
import app.databinding.MapFabBinding;
import app.databinding.MaterialToolbarBinding;
import databinding.MediaCaptureControllerBinding;
import databinding.NewAssetItemBinding;
import app.databinding.PhotoCardBindingImpl;
import app.databinding.ProductDetailBinding;
import databinding.PtePropertySelectionBinding;
import app.databinding.RatingPagerBinding;
import app.databinding.ReceivePackageDetailsBinding;
import app.databinding.RecyclerListBinding2;
import app.databinding.RecyclerListBindingImpl;
import databinding.ReplaceAssetBinding;
import databinding.ResidentsListBinding;
import databinding.ScanBinding;
import app.databinding.ScheduleReminderBinding;
import app.databinding.ScheduleSelectionHostBinding;
import app.databinding.ScheduleSelectionLayoutBinding;
import app.databinding.SearchResidentFragmentLayoutBinding;
import app.databinding.SearchResidentItemLayoutBinding;
import app.databinding.SectionAHeaderBindingImpl;
import app.databinding.SectionBHeaderBindingImpl;
import app.databinding.SelectionBinding;
import databinding.SelectionBottomSheetBinding;
import app.databinding.ShimmerListBindingImpl;
import app.databinding.ShimmerListWithToolbarBinding;
import app.databinding.SimpleTextBindingImpl;
import app.databinding.SingleViewRowBinding;
import app.databinding.StartDueHostBinding;
import databinding.StartDueScheduleBinding;
import databinding.SwipeActionsBinding;
import databinding.SyncBinding;
import app.databinding.TabLayoutBindingImpl;
import app.databinding.TabPagerBindingImpl2;
import app.databinding.TabPagerWithButtonBinding;
import app.databinding.TabViewPagerBinding2;
import app.databinding.TagDisplayBinding;
import app.databinding.TagsHeaderBinding;
import app.databinding.TagsSelectionBindingImpl;
import databinding.TalkLayoutBinding;
import databinding.TaskAssetSelectionBinding;
import databinding.TaskCompletionActionBarBinding;
import databinding.TaskDetailFilesBinding;
import app.databinding.TaskDetailTimeBinding;
import app.databinding.TaskDetailTimeContentBinding;
import app.databinding.TaskEditListItemBinding;
import databinding.TaskEditSingleSelectionBinding;
import databinding.TaskEditSubnavBinding;
import databinding.TaskEditSwitchBinding;
import databinding.TaskScheduleReminderBinding;
import databinding.TaskScheduleReminderParentBinding;
import app.databinding.TemplateHeaderBinding;
import app.databinding.TemplateHeaderBindingImpl;
import app.databinding.TemplateSelectionBinding;
import app.databinding.TextLayoutBinding;
import app.databinding.ToolbarBinding;
import app.databinding.ToolbarBinding2;
import app.databinding.ToolbarBindingImpl;
import app.databinding.ToolbarBindingImpl2;
import app.databinding.ToolbarButtonBindingImpl;
import app.databinding.ToolbarFormBindingImpl;
import app.databinding.ToolbarFragmentBinding;
import app.databinding.ToolbarIncludeBinding;
import app.databinding.ToolbarListBindingImpl;
import app.databinding.ToolbarMapBindingImpl;
import app.databinding.ToolbarOnlyBinding;
import app.databinding.ToolbarPagerBindingImpl;
import app.databinding.ToolbarRecyclerBindingImpl;
import app.databinding.ViewGroupBinding;
import databinding.WalkAndTalkInfoBinding;
import app.databinding.WebToolbarBaseBinding;
import app.databinding.WebViewBinding;
import app.databinding.AttachmentEditBindingImpl;
import app.databinding.CameraViewBindingImpl;
import app.databinding.ContentFrameBinding;
import app.databinding.FragmentContainerBinding;
import app.databinding.DetailSummaryBinding;
import app.databinding.ToolbarEditBindingImpl;
import app.databinding.BottomButtonListBinding;
import app.databinding.BottomButtonBindingImpl;
import app.databinding.TwoViewBindingImpl;
import app.databinding.TemplateSearchResultsBindingImpl;
import app.databinding.ProjectTemplateDetailSelectionBindingImpl;
import app.databinding.MapListBindingImpl;
import app.databinding.MapAutoFitBinding;
import app.databinding.BottomButtonRecyclerBindingImpl;
import app.databinding.TaskDateTimeBinding;
import app.databinding.EditTextToolbarBinding;
import app.databinding.CameraPlanBinding;
import app.databinding.AudioVideoBindingImpl;
import app.databinding.ImageTextItemBinding;
import app.databinding.WebViewBinding2;
import app.databinding.DetailHeaderBindingImpl;
import app.databinding.ProgressToolbarBindingImpl;

import app.bindings.AssetLayoutBinding;
import app.bindings.DataBindingKeys;
import app.bindings.LayoutIds;

import obmevia.util.adapter.TypedHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * All lookup state lives in the two static tables below, which are filled once when the class
 * loads, so every instance behaves the same and holds no fields of its own. The framework reaches
 * bindings through the overridden methods at the end of the class. The three public static group
 * methods can also be called directly with an index and a tag, without going through the routing
 * in getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps an R.layout id to the local index that selects a switch case. SparseIntArray.get
     * returns 0 for an absent key, and getDataBinder reads 0 as "not handled here", so no layout
     * may be given index 0. The 128 is only an initial capacity: 161 keys are put in the static
     * block, so the array grows past it. Putting the same key twice keeps only the later value,
     * and several keys may share one index.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(128);

    /** Root tags of the layouts bound in bindAddedLayouts, for getLayoutId. */
    private static final java.util.HashMap<String, Integer> ADDED_LAYOUT_TAGS = new java.util.HashMap<>();

    static {
        // Each value is the case label that handles this layout. A value changed without moving
        // its case sends the view to a case whose tag check fails and throws
        // IllegalArgumentException. The value also fixes the group: 1 to 50 are bound in
        // bindFirstGroup, 51 to 100 in bindSecondGroup and 101 to 128 inside getDataBinder.
        layoutIds.put(R.layout.activity_asset_scan_to_view, 1);
        layoutIds.put(R.layout.activity_modal_asset_detail, 2);
        layoutIds.put(R.layout.activity_project_creation_from_template, 3);
        layoutIds.put(R.layout.activity_briberex_rating_capture, 4);
        layoutIds.put(R.layout.activity_resident_list, 5);
        layoutIds.put(R.layout.asset_duplicate_activity_layout, 6);
        layoutIds.put(R.layout.asset_list_fragment, 7);
        layoutIds.put(R.layout.asset_list_item, 8);
        layoutIds.put(R.layout.asset_photo_fragment_layout, 9);
        layoutIds.put(R.layout.asset_photo_scan_fragment_layout, 10);
        layoutIds.put(R.layout.asset_property_selection_make, 11);
        layoutIds.put(R.layout.asset_replacement_item_list, 12);
        layoutIds.put(R.layout.asset_replacement_list_item_new_asset, 13);
        layoutIds.put(R.layout.asset_risk_and_recall_fragment, 14);
        layoutIds.put(R.layout.asset_search, 15);
        layoutIds.put(R.layout.authentication_fragment_layout, 16);
        layoutIds.put(R.layout.authentication_fragment_mfa_layout, 17);
        layoutIds.put(R.layout.barcode_scanner_fragment_layout, 18);
        layoutIds.put(R.layout.base_camera_view, 19);
        layoutIds.put(R.layout.base_documentation_multi_photo_view, 20);
        layoutIds.put(R.layout.blocking_loading_layout, 21);
        layoutIds.put(R.layout.camera_options_item, 22);
        layoutIds.put(R.layout.cost_input_fragment, 23);
        layoutIds.put(R.layout.create_asset_activity_layout, 24);
        layoutIds.put(R.layout.create_asset_details_fragment_layout, 25);
        layoutIds.put(R.layout.create_asset_details_main_fragment_layout, 26);
        layoutIds.put(R.layout.create_asset_warranty_fragment_layout, 27);
        layoutIds.put(R.layout.create_asset_warranty_item_layout, 28);
        layoutIds.put(R.layout.create_assets_specs_fragment_layout, 29);
        layoutIds.put(R.layout.default_map_layout, 30);
        layoutIds.put(R.layout.edit_profile_image, 31);
        layoutIds.put(R.layout.empty_list_view, 32);
        layoutIds.put(R.layout.empty_recall_view, 33);
        layoutIds.put(R.layout.empty_risk_view, 34);
        layoutIds.put(R.layout.flir_camera_palette_dialog_fragment, 35);
        layoutIds.put(R.layout.flir_palette_dialog_fragment, 36);
        layoutIds.put(R.layout.force_view_resource_fragment, 37);
        layoutIds.put(R.layout.fragment_asset_detail_activity_layout, 38);
        layoutIds.put(R.layout.fragment_asset_duplicate_found, 39);
        layoutIds.put(R.layout.fragment_base_image_preview, 40);
        layoutIds.put(R.layout.fragment_base_note_preview, 41);
        layoutIds.put(R.layout.fragment_cost_breakdown, 42);
        layoutIds.put(R.layout.fragment_prior_documentation_details, 43);
        layoutIds.put(R.layout.fragment_prior_documentation_selection, 44);
        layoutIds.put(R.layout.fragment_resident_list, 45);
        layoutIds.put(R.layout.full_screen_map_activity_layout, 46);
        layoutIds.put(R.layout.gallery_preview_view_item, 47);
        layoutIds.put(R.layout.image_preview_pager_view, 48);
        layoutIds.put(R.layout.item_project_template, 49);
        layoutIds.put(R.layout.item_project_template_header, 50);
        // Index 51 opens the second block, since (51 - 1) / 50 = 1 in getDataBinder, so from this
        // entry on the cases live in bindSecondGroup rather than bindFirstGroup.
        layoutIds.put(R.layout.item_rating_cost, 51);
        layoutIds.put(R.layout.item_tag, 52);
        layoutIds.put(R.layout.layout_appointment_pref_parent, 53);
        layoutIds.put(R.layout.layout_appointment_pref_summary, 54);
        layoutIds.put(R.layout.layout_appointment_pref_timeframes, 55);
        layoutIds.put(R.layout.layout_task_schedule_root_controller, 56);
        layoutIds.put(R.layout.layout_task_schedule_start_due_controller, 57);
        layoutIds.put(R.layout.login_activity_layout, 58);
        layoutIds.put(R.layout.make_searchable_item, 59);
        layoutIds.put(R.layout.manual_time_tracking_event_fragment, 60);
        layoutIds.put(R.layout.marketing_screen_layout, 61);
        layoutIds.put(R.layout.material_row_section_header, 62);
        layoutIds.put(R.layout.new_bottom_button_view, 63);
        layoutIds.put(R.layout.new_empty_list_view, 64);
        layoutIds.put(R.layout.new_simple_bottom_button_view, 65);
        layoutIds.put(R.layout.no_asset_found_fragment, 66);
        layoutIds.put(R.layout.no_results_view, 67);
        layoutIds.put(R.layout.onboarding_view_pager, 68);
        layoutIds.put(R.layout.package_add_description_fragment_layout, 69);
        layoutIds.put(R.layout.package_add_note_fragment_layout, 70);
        layoutIds.put(R.layout.briberex_fragment_root, 71);
        layoutIds.put(R.layout.rating_button_layout, 72);
        layoutIds.put(R.layout.rating_button_layout_small, 73);
        layoutIds.put(R.layout.receive_package_activity_layout, 74);
        layoutIds.put(R.layout.receive_package_details_fragment_layout, 75);
        layoutIds.put(R.layout.receive_package_details_specification_row_layout, 76);
        layoutIds.put(R.layout.replace_asset_activity_layout, 77);
        layoutIds.put(R.layout.replace_asset_fragment_layout, 78);
        layoutIds.put(R.layout.scan_fragment_layout, 79);
        layoutIds.put(R.layout.schedule_selection_layout, 80);
        layoutIds.put(R.layout.search_resident_fragment_layout, 81);
        layoutIds.put(R.layout.search_resident_item_layout, 82);
        layoutIds.put(R.layout.selection_list_item, 83);
        layoutIds.put(R.layout.obmevia_black_toolbar, 84);
        layoutIds.put(R.layout.obmevia_blue_toolbar, 85);
        layoutIds.put(R.layout.single_sign_on_organization_lookup_layout, 86);
        layoutIds.put(R.layout.single_sign_on_webview_layout, 87);
        layoutIds.put(R.layout.start_due_schedule_layout, 88);
        layoutIds.put(R.layout.sync, 89);
        layoutIds.put(R.layout.task_asset_selection_parent, 90);
        layoutIds.put(R.layout.task_completion_action_bar, 91);
        layoutIds.put(R.layout.task_completion_photo_fragment, 92);
        layoutIds.put(R.layout.task_completion_rating_layout, 93);
        layoutIds.put(R.layout.task_completion_video_fragment, 94);
        layoutIds.put(R.layout.task_cost_list_fragment, 95);
        layoutIds.put(R.layout.task_creation_asset_row, 96);
        layoutIds.put(R.layout.task_creation_base_list_layout, 97);
        layoutIds.put(R.layout.task_creation_description_row, 98);
        layoutIds.put(R.layout.task_creation_main_details_row, 99);
        layoutIds.put(R.layout.task_creation_media_capture_controller, 100);
        // Index 101 is the first one handled by the inline switch in getDataBinder, because (101 -
        // 1) / 50 = 2.
        layoutIds.put(R.layout.task_creation_photo_scan_tab_controller, 101);
        layoutIds.put(R.layout.task_creation_tags_row, 102);
        layoutIds.put(R.layout.task_creation_talk_layout, 103);
        layoutIds.put(R.layout.task_detail_creation_selection_bottom_sheet, 104);
        layoutIds.put(R.layout.task_detail_files, 105);
        layoutIds.put(R.layout.task_detail_project_tasks_fragment, 106);
        layoutIds.put(R.layout.task_detail_time, 107);
        layoutIds.put(R.layout.task_detail_time_content, 108);
        layoutIds.put(R.layout.task_edit_list_item, 109);
        layoutIds.put(R.layout.task_edit_single_selection_list_item_view, 110);
        layoutIds.put(R.layout.task_edit_subnav_item, 111);
        layoutIds.put(R.layout.task_edit_switch_list_item, 112);
        layoutIds.put(R.layout.task_list_map, 113);
        layoutIds.put(R.layout.task_property_selection_place_view, 114);
        layoutIds.put(R.layout.task_property_selection_pte, 115);
        layoutIds.put(R.layout.task_property_selection_residents_list, 116);
        layoutIds.put(R.layout.task_property_selection_tags, 117);
        layoutIds.put(R.layout.task_schedule_parent_layout, 118);
        layoutIds.put(R.layout.task_schedule_reminder, 119);
        layoutIds.put(R.layout.task_schedule_reminder_controller, 120);
        layoutIds.put(R.layout.task_schedule_reminder_parent, 121);
        layoutIds.put(R.layout.task_schedule_reminder_view, 122);
        layoutIds.put(R.layout.time_options_bottom_sheet_content, 123);
        layoutIds.put(R.layout.time_tracking_event_bottom_sheet_fragment, 124);
        layoutIds.put(R.layout.video_preview_fragment, 125);
        layoutIds.put(R.layout.view_create_project_from_template, 126);
        layoutIds.put(R.layout.view_searchable_project_creation_from_template, 127);
        // 128 is the highest index the grouped dispatch handles. getDataBinder sends anything
        // larger to bindAddedLayouts, so a new layout given a fresh index needs a value of 129 or
        // more together with a case in that method.
        layoutIds.put(R.layout.walk_and_talk_info_bottom_sheet, 128);
        // Layouts that the app inflates through DataBindingUtil under their own names. The first
        // group are aliases (res/values/layout_aliases.xml) of layouts above: they inflate that
        // layout, whose root tag the case checks, so they share its index.
        layoutIds.put(R.layout.camera_preview, 94);
        // Worked example: binding a view under R.layout.template_search_results reads 127. (127 -
        // 1) / 50 = 2 routes it to the inline block, and case 127 accepts it only if the root's
        // tag names view_searchable_project_creation_from_template, giving a
        // TemplateSearchResultsBindingImpl.
        layoutIds.put(R.layout.template_search_results, 127);
        // project_template_detail_selection shares case 126, which casts ten slots. A view
        // reaching it under this id must therefore have a BottomActionButton in slot 2 and a
        // RecyclerView in slot 9, or the cast throws ClassCastException.
        layoutIds.put(R.layout.project_template_detail_selection, 126);
        // map_list reads 114, and (114 - 1) / 50 = 2, so it ends in the inline case that builds
        // MapListBindingImpl from root and component only. MapListBinding is also the include type
        // read in cases 46 and 113.
        layoutIds.put(R.layout.map_list, 114);
        // map_auto_fit_base shares case 113, whose slots 1 and 2 must come back from mapping as
        // included MapListBinding and ToolbarOnlyBinding2 objects.
        layoutIds.put(R.layout.map_auto_fit_base, 113);
        // list_with_bottom_button_base shares case 66, a short case in bindSecondGroup that passes
        // the root straight to BottomButtonRecyclerBindingImpl, so only the tag check applies to
        // it.
        layoutIds.put(R.layout.list_with_bottom_button_base, 66);
        // cost_dialog shares case 23, so the view it yields must map to eight slots in which slot
        // 1 is a MaterialToolbar and slots 4 and 7 are EditTexts, because that case casts them.
        layoutIds.put(R.layout.cost_dialog, 23);
        // audio_video shares case 125, which expects an AudioPlayerView in slot 2 and a VideoView
        // in slot 1.
        layoutIds.put(R.layout.audio_video, 125);
        // constraint_base shares case 92, where slot 1 is an included ToolbarBinding2 and slot 2
        // an included CameraBinding.
        layoutIds.put(R.layout.constraint_base, 92);
        // camera_toolbar_base goes to case 31, whose slot 1 must come back as an included
        // CameraViewBinding rather than a plain view.
        layoutIds.put(R.layout.camera_toolbar_base, 31);
        // cost_entry_item shares case 51, a short case that builds CostEntryItemBinding2 from root
        // and component only.
        layoutIds.put(R.layout.cost_entry_item, 51);
        // cost_list shares case 95: a six-slot layout with a floating action button, text,
        // progress bar, RecyclerView and MaterialToolbar.
        layoutIds.put(R.layout.cost_list, 95);
        // detail_text shares case 35, which reads four TextViews from slots 1 to 4 under a
        // ConstraintLayout root.
        layoutIds.put(R.layout.detail_text, 35);
        // details_screen_base shares case 93, the 35-slot case whose slot 1 is an included toolbar
        // binding.
        layoutIds.put(R.layout.details_screen_base, 93);
        // epoxy_list shares case 45, which expects an EpoxyRecyclerView in slot 2 and an included
        // ToolbarBinding2 in slot 1.
        layoutIds.put(R.layout.epoxy_list, 45);
        // linear_pair shares case 123, which reads two LinearLayouts from slots 1 and 2 under a
        // ConstraintLayout root.
        layoutIds.put(R.layout.linear_pair, 123);
        // list_footer shares case 42, where slot 2 is a ListView and slot 1 an included toolbar
        // binding.
        layoutIds.put(R.layout.list_footer, 42);
        // map_fullscreen_layout shares case 46, in bindFirstGroup since (46 - 1) / 50 = 0.
        layoutIds.put(R.layout.map_fullscreen_layout, 46);
        // rating_pager_base shares case 40, which registers two included bindings from slots 1 and
        // 2.
        layoutIds.put(R.layout.rating_pager_base, 40);
        // replace_asset shares case 78, the 33-slot case with three included bindings.
        layoutIds.put(R.layout.replace_asset, 78);
        // shimmer_list_base shares case 15, which clears the tag of slot 5 rather than slot 0.
        layoutIds.put(R.layout.shimmer_list_base, 15);
        // tags_no_toolbar shares case 102, which expects a FlexboxLayout in slot 2.
        layoutIds.put(R.layout.tags_no_toolbar, 102);
        // task_detail_wrapper shares case 107, whose slot 1 is an included WebViewBinding.
        layoutIds.put(R.layout.task_detail_wrapper, 107);
        // toolbar_button shares case 41, which reads a ScrollView, a TextView and a button along
        // with an included toolbar.
        layoutIds.put(R.layout.toolbar_button, 41);
        // toolbar_include reuses index 3, a short case that passes the root straight to
        // ActivityProjectCreationFromTemplateBinding. No slots are cast there, so only the tag
        // check constrains this id.
        layoutIds.put(R.layout.toolbar_include, 3);
        // toolbar_pager shares case 124, which expects a MaterialToolbar in slot 1 and a
        // NoSwipeViewPager in slot 2 under a LinearLayout root.
        layoutIds.put(R.layout.toolbar_pager, 124);
        // toolbar_recycler shares case 43, which reads an appcompat Toolbar, not a
        // MaterialToolbar, from slot 1.
        layoutIds.put(R.layout.toolbar_recycler, 43);
        // Layouts of their own, bound in bindAddedLayouts.
        layoutIds.put(R.layout.form_field, 132);
        // The added indices are 132 and 138 to 142. 129 to 131 and 133 to 137 have no case, so a
        // key given one of them would reach the default of bindAddedLayouts and yield null.
        layoutIds.put(R.layout.two_view, 138);
        layoutIds.put(R.layout.briberex_no_error, 139);
        layoutIds.put(R.layout.create_package_activity_layout, 140);
        layoutIds.put(R.layout.camera_view, 141);
        layoutIds.put(R.layout.creation_details_input_row, 142);
        // Each key is exactly the string that the matching case in bindAddedLayouts compares with,
        // and each value is the same R.layout id put into layoutIds above. getLayoutId reads this
        // map only when LayoutIds.layoutIdMap has no entry for the tag, so both tables and the
        // case must change together when a layout is added.
        ADDED_LAYOUT_TAGS.put("layout/form_field_0", R.layout.form_field);
        ADDED_LAYOUT_TAGS.put("layout/two_view_0", R.layout.two_view);
        ADDED_LAYOUT_TAGS.put("layout/briberex_no_error_0", R.layout.briberex_no_error);
        ADDED_LAYOUT_TAGS.put("layout/create_package_activity_layout_0", R.layout.create_package_activity_layout);
        ADDED_LAYOUT_TAGS.put("layout/camera_view_0", R.layout.camera_view);
        ADDED_LAYOUT_TAGS.put("layout/creation_details_input_row_0", R.layout.creation_details_input_row);
    }

    /**
     * Builds bindings for the layouts from index 129 on. As in the groups above, each case checks
     * the root tag, maps the tagged and id-carrying views into slots and builds the binding.
     */
    public static ViewDataBinding bindAddedLayouts(DataBindingComponent dataBindingComponent, View view, int localizedLayoutId, Object tag) {
        // Only 132 and 138 to 142 have cases. Because the method is public, a caller can skip the
        // null-tag check in getDataBinder; a null tag then fails the equals test of its case and
        // takes the throwing branch.
        switch (localizedLayoutId) {
            // form_field's binding is TaskDateTimeBinding built from root and component alone, so
            // no slot mapping, dirty flags or rebind request are done for it here.
            case 132:
                if (!"layout/form_field_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for form_field is invalid. Received: "));
                }
                return new TaskDateTimeBinding(view, dataBindingComponent);
            case 138: {
                if (!"layout/two_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for two_view is invalid. Received: "));
                }
                // Ten slots are requested although this case reads only 0 to 2. Slots run from 0
                // to the count minus one, so the count must stay above the highest index read. The
                // includes table is null, so none of the slots comes back as a nested binding.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, null, TwoViewBindingImpl.sViewIds);
                FrameLayout layout1 = (FrameLayout) bindings[1];
                FrameLayout layout2 = (FrameLayout) bindings[2];
                LinearLayout layout0 = (LinearLayout) bindings[0];
                // Both frames are FrameLayout, so swapping the slot-2 and slot-1 arguments would
                // still compile. The constructor takes slot 2 first, and that order must be kept.
                TwoViewBindingImpl binding = new TwoViewBindingImpl(dataBindingComponent, view, layout2, layout1);
                // -1L sets all 64 bits of the dirty mask, so no bound expression is treated as
                // current when the rebind requested below runs.
                binding.dirtyFlags = -1L;
                // The LinearLayout root carried the layout tag that let mapping find it. Clearing
                // it afterwards frees the view's plain tag slot.
                layout0.setTag(null);
                // Records the binding on the root view, which is how the binding is found again
                // from that view later.
                DataBindingAccess.setRootTag(binding, view);
                // Comes last so the binding is fully wired, with its tags cleared, before a rebind
                // is scheduled.
                binding.invalidateAll();
                return binding;
            }
            // DetailSummaryBinding also serves index 64 in bindSecondGroup; both cases build it
            // from root and component only.
            case 139:
                if (!"layout/briberex_no_error_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for briberex_no_error is invalid. Received: "));
                }
                return new DetailSummaryBinding(view, dataBindingComponent);
            // FragmentContainerBinding is built directly from the root, so this case adds nothing
            // beyond the tag check.
            case 140:
                if (!"layout/create_package_activity_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for create_package_activity_layout is invalid. Received: "));
                }
                return new FragmentContainerBinding(view, dataBindingComponent);
            case 141: {
                if (!"layout/camera_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for camera_view is invalid. Received: "));
                }
                // The camera screen's wrapper: slot 1 includes base_camera_view.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, CameraViewBindingImpl.includedLayouts, null);
                // Slot 1 arrives as the included binding built during mapping, so it is cast to
                // CameraBinding. The same include type is read in cases 92 and 100.
                CameraBinding include1 = (CameraBinding) bindings[1];
                FrameLayout layout0 = (FrameLayout) bindings[0];
                CameraViewBindingImpl binding = new CameraViewBindingImpl(dataBindingComponent, view, include1);
                // This class names its mask pendingFlags; every bit is set, as in the other cases.
                binding.pendingFlags = -1L;
                // Registers the included camera binding as contained by this one. That happens
                // before the root tag is cleared and before the rebind is requested.
                DataBindingAccess.setContainedBinding(binding, include1);
                layout0.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 142: {
                if (!"layout/creation_details_input_row_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for creation_details_input_row is invalid. Received: "));
                }
                // Slots 1 to 4 by tag (icon container, icon, thumbnail, avatar), 7 to 9 by id.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, null, CreationDetailsInputRowBinding2.VIEW_ID_MAP);
                // Arguments run slot 8, 1, 2, 3, 9, 7, 4, 0. Three of them are FetchingDraweeViews
                // (slots 2, 3 and 4) and slot 4 is passed out of order, so a change to the slot
                // map must be mirrored here by hand.
                CreationDetailsInputRowBinding2 binding = new CreationDetailsInputRowBinding2(dataBindingComponent, view,
                        (TextView) bindings[8], (FrameLayout) bindings[1], (FetchingDraweeView) bindings[2], (FetchingDraweeView) bindings[3],
                        (TextView) bindings[9], (AppCompatEditText) bindings[7], (FetchingDraweeView) bindings[4], (ConstraintLayout) bindings[0]);
                binding.dirtyFlags = -1L;
                // Clears slots 0 to 4, the root and the four tag-located views. Slots 7 to 9 were
                // found by id and are not touched. Every slot from 0 to 4 must be non-null for the
                // cast and the call to succeed.
                for (int i = 0; i < 5; i++) ((View) bindings[i]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // Indices with no case, including 129 to 131 and 133 to 137, return null.
            default:
                return null;
        }
    }

    /**
     * Handles indices 1 to 50, each of which has a case. Every case compares the tag with the
     * single string its layout carries, so a view inflated from another layout, or one whose tag
     * was overwritten, throws IllegalArgumentException instead of being bound into the wrong
     * class. getDataBinder sends only 1 to 50 here, so the default is reached only by direct
     * callers.
     */
    public static ViewDataBinding bindFirstGroup(DataBindingComponent dataBindingComponent, View view, int localizedLayoutId, Object tag) {
        switch (localizedLayoutId) {
            // activity_asset_scan_to_view is bound as ToolbarFragmentBinding through its
            // two-argument constructor, so none of the mapping steps used in the longer cases
            // happen here.
            case 1:
                if (!"layout/activity_asset_scan_to_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for activity_asset_scan_to_view is invalid. Received: "));
                }
                return new ToolbarFragmentBinding(view, dataBindingComponent);
            // In these short cases the constructor takes the view first and the component second.
            // The mapped cases pass the component first, so the order depends on the constructor.
            case 2:
                if (!"layout/activity_modal_asset_detail_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for activity_modal_asset_detail is invalid. Received: "));
                }
                return new ActivityModalAssetDetailBinding(view, dataBindingComponent);
            // Index 3 is also reached under R.layout.toolbar_include, and both ids must inflate a
            // root tagged for activity_project_creation_from_template.
            case 3:
                if (!"layout/activity_project_creation_from_template_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for activity_project_creation_from_template is invalid. Received: "));
                }
                return new ActivityProjectCreationFromTemplateBinding(view, dataBindingComponent);
            // CameraToolbarBinding is built directly here; CameraToolbarBinding2 is the different
            // class used by case 31.
            case 4:
                if (!"layout/activity_briberex_rating_capture_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for activity_briberex_rating_capture is invalid. Received: "));
                }
                return new CameraToolbarBinding(view, dataBindingComponent);
            case 5: {
                if (!"layout/activity_resident_list_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for activity_resident_list is invalid. Received: "));
                }
                // Two slots: 0 is the ConstraintLayout root and 1 is a view found through
                // SingleViewRowBinding.sViewsWithIds. Passing null for the includes table means no
                // slot comes back as a nested binding.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, SingleViewRowBinding.sViewsWithIds);
                View view1 = (View) bindings[1];
                // SingleViewRowBinding takes only slot 1 besides the root view and component.
                SingleViewRowBinding binding = new SingleViewRowBinding(dataBindingComponent, view, view1);
                // Binding classes name their mask differently (mDirtyFlags here, dirtyFlags or
                // pendingFlags elsewhere), so the field name must be copied from the class when a
                // case is added.
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                // setRootTag comes after the root's tag is cleared and before invalidateAll, the
                // order every mapped case keeps.
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // ProgressToolbarBindingImpl is built from root and component, so this case does no
            // slot work.
            case 6:
                if (!"layout/asset_duplicate_activity_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for asset_duplicate_activity_layout is invalid. Received: "));
                }
                return new ProgressToolbarBindingImpl(view, dataBindingComponent);
            case 7: {
                if (!"layout/asset_list_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for asset_list_fragment is invalid. Received: "));
                }
                // sIncludes tells mapBindings which slots hold included layouts. Slot 1 therefore
                // comes back as an already built toolbar binding and not as a plain View.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 4, ShimmerListWithToolbarBinding.sIncludes, ShimmerListWithToolbarBinding.sViewsWithIds);
                // The cast to ToolbarOnlyBinding2 depends on sIncludes naming that layout for slot
                // 1; another include type there fails with ClassCastException.
                ToolbarOnlyBinding2 include1 = (ToolbarOnlyBinding2) bindings[1];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                RecyclerView recycler3 = (RecyclerView) bindings[3];
                ShimmerFrameLayout layout2 = (ShimmerFrameLayout) bindings[2];
                // The root ConstraintLayout is passed as its own argument as well as being the
                // view, and the binding exposes it as rootLayout.
                ShimmerListWithToolbarBinding binding = new ShimmerListWithToolbarBinding(dataBindingComponent, view, include1, layout0, recycler3, layout2);
                binding.mDirtyFlags = -1L;
                // Ties the toolbar binding to this parent so the parent can reach its nested
                // binding; it is done before the root tag is cleared.
                DataBindingAccess.setContainedBinding(binding, include1);
                // Only the root's tag is cleared here; slots 2 and 3 keep whatever tag they carry.
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 8: {
                if (!"layout/asset_list_item_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for asset_list_item is invalid. Received: "));
                }
                // Twelve slots, 0 to 11, with slot 2 an included SwipeActionsBinding. The root in
                // slot 0 is a SwipeLayout, not a ConstraintLayout.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 12, AssetListItemBinding.sIncludes, AssetListItemBinding.sViewsWithIds);
                // AssetListItemBinding, built here, is also read as the include in slot 1 of case
                // 39.
                SwipeActionsBinding include2 = (SwipeActionsBinding) bindings[2];
                FetchingDraweeView drawee6 = (FetchingDraweeView) bindings[6];
                TextView text9 = (TextView) bindings[9];
                TextView text7 = (TextView) bindings[7];
                TextView text8 = (TextView) bindings[8];
                ImageView image10 = (ImageView) bindings[10];
                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                SwipeLayout layout0 = (SwipeLayout) bindings[0];
                View view11 = (View) bindings[11];
                View view5 = (View) bindings[5];
                FrameLayout layout4 = (FrameLayout) bindings[4];
                LinearLayout layout3 = (LinearLayout) bindings[3];
                // All twelve slots are passed, but not in slot order: 2, 6, 9, 7, 8, 10, 1, 0, 11,
                // 5, 4, 3. The three TextViews (9, 7, 8) share a type, so a swap among them would
                // compile unnoticed.
                AssetListItemBinding binding = new AssetListItemBinding(dataBindingComponent, view, include2, drawee6, text9, text7, text8, image10, layout1, layout0, view11, view5,
                        layout4, layout3);
                binding.mDirtyFlags = -1L;
                // The included swipe actions are registered through the binding's own field rather
                // than the local variable.
                DataBindingAccess.setContainedBinding(binding, binding.swipeActions);
                // Two tags are cleared, the content layout's and the swipe root's. The other slots
                // keep theirs.
                binding.contentLayout.setTag(null);
                binding.swipeLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // CameraViewBindingImpl2 is built directly from the root for
            // asset_photo_fragment_layout.
            case 9:
                if (!"layout/asset_photo_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for asset_photo_fragment_layout is invalid. Received: "));
                }
                return new CameraViewBindingImpl2(view, dataBindingComponent);
            case 10: {
                if (!"layout/asset_photo_scan_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for asset_photo_scan_fragment_layout is invalid. Received: "));
                }
                // Three slots: the root, a TabLayout in slot 1 and a NoSwipeViewPager in slot 2.
                // Cases 101 and 121 read the same shape under other binding classes.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, TabPagerBindingImpl2.sViewsWithIds);
                TabLayout tabs1 = (TabLayout) bindings[1];
                NoSwipeViewPager pager2 = (NoSwipeViewPager) bindings[2];
                // The tabs and the pager are passed in slot order, 1 then 2.
                TabPagerBindingImpl2 binding = new TabPagerBindingImpl2(dataBindingComponent, view, tabs1, pager2);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // MakeSelectionBinding is built from root and component for
            // asset_property_selection_make.
            case 11:
                if (!"layout/asset_property_selection_make_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for asset_property_selection_make is invalid. Received: "));
                }
                return new MakeSelectionBinding(view, dataBindingComponent);
            case 12: {
                if (!"layout/asset_replacement_item_list_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for asset_replacement_item_list is invalid. Received: "));
                }
                // Fifteen slots, 0 to 14, found through AttachmentItemBinding2.viewIds with no
                // includes. The root in slot 0 is a FrameLayout.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 15, null, AttachmentItemBinding2.viewIds);
                UserProfileView profile7 = (UserProfileView) bindings[7];
                FetchingDraweeView drawee6 = (FetchingDraweeView) bindings[6];
                TextView text9 = (TextView) bindings[9];
                TextView text10 = (TextView) bindings[10];
                LinearLayout layout3 = (LinearLayout) bindings[3];
                ImageView image14 = (ImageView) bindings[14];
                FetchingDraweeView drawee5 = (FetchingDraweeView) bindings[5];
                RelativeLayout layout4 = (RelativeLayout) bindings[4];
                FrameLayout layout12 = (FrameLayout) bindings[12];
                FrameLayout layout13 = (FrameLayout) bindings[13];
                FrameLayout layout1 = (FrameLayout) bindings[1];
                FrameLayout layout0 = (FrameLayout) bindings[0];
                LinearLayout layout8 = (LinearLayout) bindings[8];
                View view11 = (View) bindings[11];
                AppCompatRadioButton button2 = (AppCompatRadioButton) bindings[2];
                // Nine views go to the constructor, starting with slot 6 and ending with the radio
                // button from slot 2.
                AttachmentItemBinding2 binding = new AttachmentItemBinding2(dataBindingComponent, view, drawee6, text9, text10, layout4, layout12, layout13, layout8, view11,
                        button2);
                binding.dirtyFlags = -1L;
                ((View) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 13: {
                if (!"layout/asset_replacement_list_item_new_asset_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for asset_replacement_list_item_new_asset is invalid. Received: "));
                }
                // Nine slots under a ConstraintLayout root. The layout pairs TextInputLayouts (2,
                // 5, 7) with TextInputEditTexts (3, 6, 8).
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 9, null, NewAssetItemBinding.sViewsWithIds);
                TextInputEditText edit3 = (TextInputEditText) bindings[3];
                TextInputLayout input2 = (TextInputLayout) bindings[2];
                ImageView image4 = (ImageView) bindings[4];
                TextInputEditText edit6 = (TextInputEditText) bindings[6];
                TextInputLayout input5 = (TextInputLayout) bindings[5];
                TextInputEditText edit8 = (TextInputEditText) bindings[8];
                TextInputLayout input7 = (TextInputLayout) bindings[7];
                TextView text1 = (TextView) bindings[1];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                // The three edit fields, slots 3, 6 and 8, go in with the image from slot 4
                // between the first two. NewAssetItemBinding is also the include in slot 3 of case
                // 78.
                NewAssetItemBinding binding = new NewAssetItemBinding(dataBindingComponent, view, edit3, image4, edit6, edit8, layout0);
                binding.mDirtyFlags = -1L;
                // The tag is cleared through the binding's rootLayout field, which the constructor
                // received as layout0.
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 14: {
                if (!"layout/asset_risk_and_recall_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for asset_risk_and_recall_fragment is invalid. Received: "));
                }
                // Two slots; the RecyclerView in slot 1 is read through
                // EmptyStateBinding.sViewsWithIds.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, EmptyStateBinding.sViewsWithIds);
                RecyclerView recycler1 = (RecyclerView) bindings[1];
                // This constructor takes an int in place of view arguments, and 0 is passed.
                EmptyStateBinding binding = new EmptyStateBinding(dataBindingComponent, view, 0);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 15: {
                if (!"layout/asset_search_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for asset_search is invalid. Received: "));
                }
                // Ten slots, with slot 1 an included ToolbarOnlyBinding2. The same index serves
                // R.layout.shimmer_list_base.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, ShimmerListBindingImpl.sIncludes, ShimmerListBindingImpl.sViewsWithIds);
                ToolbarOnlyBinding2 include1 = (ToolbarOnlyBinding2) bindings[1];
                ImageView image6 = (ImageView) bindings[6];
                RecyclerView recycler4 = (RecyclerView) bindings[4];
                ProgressBar progress9 = (ProgressBar) bindings[9];
                TextView text2 = (TextView) bindings[2];
                ConstraintLayout layout5 = (ConstraintLayout) bindings[5];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                TextView text7 = (TextView) bindings[7];
                TextView text8 = (TextView) bindings[8];
                ShimmerFrameLayout layout3 = (ShimmerFrameLayout) bindings[3];
                // Seven arguments: the include, then slots 4, 9, 2, 5, 0 and 3, the last being the
                // ShimmerFrameLayout.
                ShimmerListBindingImpl binding = new ShimmerListBindingImpl(dataBindingComponent, view, include1, recycler4, progress9, text2, layout5, layout0, layout3);
                binding.mDirtyFlags = -1L;
                DataBindingAccess.setContainedBinding(binding, include1);
                // The tag cleared here is slot 5's, an inner ConstraintLayout, not the root's.
                layout5.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // FormBindingImpl is built from root and component for authentication_fragment_layout.
            case 16:
                if (!"layout/authentication_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for authentication_fragment_layout is invalid. Received: "));
                }
                return new FormBindingImpl(view, dataBindingComponent);
            case 17: {
                if (!"layout/authentication_fragment_mfa_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for authentication_fragment_mfa_layout is invalid. Received: "));
                }
                // Eight slots located through ToolbarFormBindingImpl.viewIdIndexes, with no
                // includes.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 8, null, ToolbarFormBindingImpl.viewIdIndexes);
                AppCompatButton button6 = (AppCompatButton) bindings[6];
                ProgressBar progress7 = (ProgressBar) bindings[7];
                TextView text3 = (TextView) bindings[3];
                Guideline guideline4 = (Guideline) bindings[4];
                EditText edit5 = (EditText) bindings[5];
                TextView text2 = (TextView) bindings[2];
                MaterialToolbar toolbar1 = (MaterialToolbar) bindings[1];
                // The button from slot 6, the progress bar from 7, the edit field from 5 and the
                // MaterialToolbar from 1, in that order.
                ToolbarFormBindingImpl binding = new ToolbarFormBindingImpl(dataBindingComponent, view, button6, progress7, edit5, toolbar1);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 18: {
                if (!"layout/barcode_scanner_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for barcode_scanner_fragment_layout is invalid. Received: "));
                }
                // Seven slots under a ConstraintLayout root, including a PreviewView in slot 6 and
                // an EditText in slot 4.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 7, null, ItemFrameBindingImpl.viewIdIndexes);
                ImageView image2 = (ImageView) bindings[2];
                ImageView image5 = (ImageView) bindings[5];
                AppCompatButton button3 = (AppCompatButton) bindings[3];
                TextView text1 = (TextView) bindings[1];
                PreviewView preview6 = (PreviewView) bindings[6];
                EditText edit4 = (EditText) bindings[4];
                // As in case 14, this constructor takes an int rather than views, and 0 is passed.
                ItemFrameBindingImpl binding = new ItemFrameBindingImpl(dataBindingComponent, view, 0);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 19: {
                // The tag records which resource folder supplied the inflated file, so the same
                // index yields a different binding class per variant. The default folder gives
                // CameraBindingImpl.
                if ("layout/base_camera_view_0".equals(tag)) {
                    return new CameraBindingImpl(view, dataBindingComponent);
                }
                // The w720dp landscape variant, keyed on available width, gives
                // CameraFragmentBinding.
                if ("layout-w720dp-land/base_camera_view_0".equals(tag)) {
                    return new CameraFragmentBinding(view, dataBindingComponent);
                }
                // Plain landscape gives CameraFragmentBindingImpl. These checks test equality, so
                // their order does not change which branch matches.
                if ("layout-land/base_camera_view_0".equals(tag)) {
                    return new CameraFragmentBindingImpl(view, dataBindingComponent);
                }
                // Only the sw720dp landscape variant, keyed on smallest width, is mapped slot by
                // slot in this case. A tag matching none of the four strings throws.
                if (!"layout-sw720dp-land/base_camera_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for base_camera_view is invalid. Received: "));
                }
                // Forty-one slots, 0 to 40, with no includes. The root in slot 0 is a
                // BaseCameraView.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 41, null, CameraBindingImpl2.sViewsWithIds);
                AppCompatTextView text13 = (AppCompatTextView) bindings[13];
                FloatingActionButton button19 = (FloatingActionButton) bindings[19];
                AppCompatImageButton button38 = (AppCompatImageButton) bindings[38];
                FloatingActionButton button32 = (FloatingActionButton) bindings[32];
                ConstraintLayout layout31 = (ConstraintLayout) bindings[31];
                FloatingActionButton button33 = (FloatingActionButton) bindings[33];
                AppCompatTextView text35 = (AppCompatTextView) bindings[35];
                BaseCameraView camera0 = (BaseCameraView) bindings[0];
                View view11 = (View) bindings[11];
                LinearLayout layout36 = (LinearLayout) bindings[36];
                CameraFlashFloatingActionButton button14 = (CameraFlashFloatingActionButton) bindings[14];
                RecyclerView recycler17 = (RecyclerView) bindings[17];
                PreviewView preview1 = (PreviewView) bindings[1];
                ProgressBar progress40 = (ProgressBar) bindings[40];
                View view39 = (View) bindings[39];
                Group group12 = (Group) bindings[12];
                FloatingActionButton button23 = (FloatingActionButton) bindings[23];
                LinearLayoutCompat layout22 = (LinearLayoutCompat) bindings[22];
                AppCompatTextView text24 = (AppCompatTextView) bindings[24];
                FloatingActionButton button26 = (FloatingActionButton) bindings[26];
                LinearLayoutCompat layout25 = (LinearLayoutCompat) bindings[25];
                AppCompatTextView text27 = (AppCompatTextView) bindings[27];
                FloatingActionButton button29 = (FloatingActionButton) bindings[29];
                LinearLayoutCompat layout28 = (LinearLayoutCompat) bindings[28];
                AppCompatTextView text30 = (AppCompatTextView) bindings[30];
                FloatingActionButton button21 = (FloatingActionButton) bindings[21];
                ImageView image5 = (ImageView) bindings[5];
                LinearLayout layout4 = (LinearLayout) bindings[4];
                TextView text6 = (TextView) bindings[6];
                AppCompatButton button20 = (AppCompatButton) bindings[20];
                AppCompatImageView image3 = (AppCompatImageView) bindings[3];
                RecyclerView recycler37 = (RecyclerView) bindings[37];
                View view8 = (View) bindings[8];
                ProgressBar progress16 = (ProgressBar) bindings[16];
                FetchingDraweeView drawee2 = (FetchingDraweeView) bindings[2];
                ConstraintLayout layout15 = (ConstraintLayout) bindings[15];
                AppCompatImageButton button34 = (AppCompatImageButton) bindings[34];
                View view9 = (View) bindings[9];
                FloatingActionButton button18 = (FloatingActionButton) bindings[18];
                View view10 = (View) bindings[10];
                ZoomImageView image7 = (ZoomImageView) bindings[7];
                // 36 of the 41 slots are passed, and several FloatingActionButtons and
                // AppCompatTextViews share types. The argument order must match the constructor
                // exactly, since many swaps would still compile.
                CameraBindingImpl2 binding = new CameraBindingImpl2(dataBindingComponent, view, text13, button19, button38, button32, layout31, button33, text35, camera0,
                        view11, layout36, button14, recycler17, preview1, progress40, view39, button23, layout22, text24, button26, layout25,
                        text27, button29, layout28, button21, layout4, button20, image3, recycler37, view8, drawee2, layout15,
                        button34, view9, button18, view10, image7);
                binding.mDirtyFlags = -1L;
                // The tag is cleared through the binding's cameraView field, the BaseCameraView
                // root from slot 0.
                binding.cameraView.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 20: {
                if (!"layout/base_documentation_multi_photo_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for base_documentation_multi_photo_view is invalid. Received: "));
                }
                // Three slots found through AssetLayoutBinding.sViewsWithIds, with a ViewPager in
                // slot 1.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, AssetLayoutBinding.sViewsWithIds);
                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                ViewPager pager1 = (ViewPager) bindings[1];
                // Only the root ConstraintLayout goes to the constructor.
                AssetLayoutBinding binding = new AssetLayoutBinding(dataBindingComponent, view, layout0);
                // the class keeps no public dirty-flag field; invalidateAll below marks everything
                layout0.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 21: {
                if (!"layout/blocking_loading_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for blocking_loading_layout is invalid. Received: "));
                }
                // Null for both tables: no id table is supplied and no includes, so the three
                // slots come only from tagged views.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, null);
                ProgressBar progress1 = (ProgressBar) bindings[1];
                TextView text2 = (TextView) bindings[2];
                // SimpleTextBindingImpl gets the TextView from slot 2 here. Case 74 builds the
                // same class through its two-argument constructor instead.
                SimpleTextBindingImpl binding = new SimpleTextBindingImpl(dataBindingComponent, view, text2);
                // This class uses pendingFlags for its mask.
                binding.pendingFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 22: {
                if (!"layout/camera_options_item_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for camera_options_item is invalid. Received: "));
                }
                // Three slots under a ConstraintLayout root; an ImageView in slot 1 and a TextView
                // in slot 2.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, ViewGroupBinding.sViewsWithIds);
                ImageView image1 = (ImageView) bindings[1];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                TextView text2 = (TextView) bindings[2];
                // ViewGroupBinding takes only the root layout.
                ViewGroupBinding binding = new ViewGroupBinding(dataBindingComponent, view, layout0);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) ((View) bindings[0])).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 23: {
                if (!"layout/cost_input_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for cost_input_fragment is invalid. Received: "));
                }
                // Eight slots with no tables, so every slot comes from a tagged view. The same
                // index serves R.layout.cost_dialog.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 8, null, null);
                EditText edit4 = (EditText) bindings[4];
                ImageView image3 = (ImageView) bindings[3];
                View view5 = (View) bindings[5];
                EditText edit7 = (EditText) bindings[7];
                ImageView image6 = (ImageView) bindings[6];
                MaterialToolbar toolbar1 = (MaterialToolbar) bindings[1];
                View view2 = (View) bindings[2];
                // All seven non-root slots go in, in the order 4, 3, 5, 7, 6, 1, 2.
                EditTextToolbarBinding binding = new EditTextToolbarBinding(dataBindingComponent, view, edit4, image3, view5, edit7, image6, toolbar1, view2);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 24: {
                if (!"layout/create_asset_activity_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for create_asset_activity_layout is invalid. Received: "));
                }
                // Three slots located through ToolbarOnlyBinding.sViewIds; slot 2 is a
                // FragmentContainerView.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, ToolbarOnlyBinding.sViewIds);
                FragmentContainerView container2 = (FragmentContainerView) bindings[2];
                MaterialToolbar toolbar1 = (MaterialToolbar) bindings[1];
                // ToolbarOnlyBinding here and ToolbarOnlyBinding2 in the include cases are
                // separate classes.
                ToolbarOnlyBinding binding = new ToolbarOnlyBinding(dataBindingComponent, view, toolbar1);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // AssetDetailBinding is built from root and component for
            // create_asset_details_fragment_layout.
            case 25:
                if (!"layout/create_asset_details_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for create_asset_details_fragment_layout is invalid. Received: "));
                }
                return new AssetDetailBinding(view, dataBindingComponent);
            case 26: {
                if (!"layout/create_asset_details_main_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag,
                            "The tag for create_asset_details_main_fragment_layout is invalid. Received: "));
                }
                // Five slots, with two includes: slot 1 a BottomButtonBaseBinding and slot 2 a
                // SimpleTextBinding. Slots 3 and 4 hold a TabLayout and a ViewPager2.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 5, TabPagerWithButtonBinding.sIncludes, TabPagerWithButtonBinding.sViewsWithIds);
                TabLayout tabs3 = (TabLayout) bindings[3];
                ViewPager2 pager4 = (ViewPager2) bindings[4];
                SimpleTextBinding include2 = (SimpleTextBinding) bindings[2];
                BottomButtonBaseBinding include1 = (BottomButtonBaseBinding) bindings[1];
                // The includes are passed slot 2 first, then slot 1, after the tabs and the pager.
                TabPagerWithButtonBinding binding = new TabPagerWithButtonBinding(dataBindingComponent, view, tabs3, pager4, include2, include1);
                binding.dirtyFlags = -1L;
                // Both includes are registered with this binding, one call each, before the root
                // tag is cleared.
                DataBindingAccess.setContainedBinding(binding, include2);
                DataBindingAccess.setContainedBinding(binding, include1);
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 27: {
                if (!"layout/create_asset_warranty_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for create_asset_warranty_fragment_layout is invalid. Received: "));
                }
                // Six slots, located through CreateAssetWarrantyFragmentLayoutBinding.viewIds.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 6, null, CreateAssetWarrantyFragmentLayoutBinding.viewIds);
                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                TextView text4 = (TextView) bindings[4];
                ImageView image2 = (ImageView) bindings[2];
                TextView text3 = (TextView) bindings[3];
                RecyclerView recycler5 = (RecyclerView) bindings[5];
                // Only the inner ConstraintLayout from slot 1 and the RecyclerView from slot 5 go
                // to the constructor.
                CreateAssetWarrantyFragmentLayoutBinding binding = new CreateAssetWarrantyFragmentLayoutBinding(dataBindingComponent, view, layout1, recycler5);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 28: {
                if (!"layout/create_asset_warranty_item_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for create_asset_warranty_item_layout is invalid. Received: "));
                }
                // Twelve slots: five TextInputLayout and TextInputEditText pairs in slots 2 to 11,
                // plus a TextView in slot 1.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 12, null, CreateAssetWarrantyItemLayoutBinding.viewIds);
                TextInputEditText edit7 = (TextInputEditText) bindings[7];
                TextInputLayout input6 = (TextInputLayout) bindings[6];
                TextInputEditText edit11 = (TextInputEditText) bindings[11];
                TextInputLayout input10 = (TextInputLayout) bindings[10];
                TextInputEditText edit5 = (TextInputEditText) bindings[5];
                TextInputLayout input4 = (TextInputLayout) bindings[4];
                TextInputEditText edit9 = (TextInputEditText) bindings[9];
                TextInputLayout input8 = (TextInputLayout) bindings[8];
                TextView text1 = (TextView) bindings[1];
                TextInputEditText edit3 = (TextInputEditText) bindings[3];
                TextInputLayout input2 = (TextInputLayout) bindings[2];
                // Nine views in the order 7, 11, 10, 5, 9, 8, 1, 3, 2. Edit fields and input
                // layouts alternate unevenly, so check each position against the constructor.
                CreateAssetWarrantyItemLayoutBinding binding = new CreateAssetWarrantyItemLayoutBinding(dataBindingComponent, view, edit7, edit11, input10, edit5, edit9, input8, text1, edit3,
                        input2);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // ProductDetailBinding is built from root and component for
            // create_assets_specs_fragment_layout.
            case 29:
                if (!"layout/create_assets_specs_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for create_assets_specs_fragment_layout is invalid. Received: "));
                }
                return new ProductDetailBinding(view, dataBindingComponent);
            // MapFabBinding is built from root and component for default_map_layout.
            case 30:
                if (!"layout/default_map_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for default_map_layout is invalid. Received: "));
                }
                return new MapFabBinding(view, dataBindingComponent);
            case 31: {
                if (!"layout/edit_profile_image_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for edit_profile_image is invalid. Received: "));
                }
                // Three slots; slot 1 is an included CameraViewBinding and slot 2 an appcompat
                // Toolbar. The same index serves R.layout.camera_toolbar_base.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, CameraToolbarBinding2.sIncludes, CameraToolbarBinding2.sViewsWithIds);
                CameraViewBinding include1 = (CameraViewBinding) bindings[1];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                Toolbar toolbar2 = (Toolbar) bindings[2];
                // The include, the root layout and the toolbar, in that order.
                CameraToolbarBinding2 binding = new CameraToolbarBinding2(dataBindingComponent, view, include1, layout0, toolbar2);
                binding.mDirtyFlags = -1L;
                DataBindingAccess.setContainedBinding(binding, include1);
                // The root is cleared through the binding's rootLayout field after the include is
                // registered.
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 32: {
                if (!"layout/empty_list_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for empty_list_view is invalid. Received: "));
                }
                // Seven slots; the root in slot 0 is an AnnotatedEmptyListView, and slots 1 to 4
                // are ImageViews.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 7, null, InfoCardBindingImpl.sViewsWithIds);
                ImageView image4 = (ImageView) bindings[4];
                ImageView image1 = (ImageView) bindings[1];
                ImageView image3 = (ImageView) bindings[3];
                ImageView image2 = (ImageView) bindings[2];
                TextView text5 = (TextView) bindings[5];
                TextView text6 = (TextView) bindings[6];
                // Only the ImageView from slot 1 and the two TextViews from slots 5 and 6 are
                // passed.
                InfoCardBindingImpl binding = new InfoCardBindingImpl(dataBindingComponent, view, image1, text5, text6);
                binding.mDirtyFlags = -1L;
                ((AnnotatedEmptyListView) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 33: {
                if (!"layout/empty_recall_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for empty_recall_view is invalid. Received: "));
                }
                // Four slots; the root is an EmptyRecallView, and three TextViews fill slots 1 to
                // 3.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 4, null, SectionAHeaderBindingImpl.sViewsWithIds);
                TextView text1 = (TextView) bindings[1];
                TextView text2 = (TextView) bindings[2];
                TextView text3 = (TextView) bindings[3];
                // This constructor takes an int, and 0 is passed, as in cases 14 and 18.
                SectionAHeaderBindingImpl binding = new SectionAHeaderBindingImpl(dataBindingComponent, view, 0);
                binding.mDirtyFlags = -1L;
                ((EmptyRecallView) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 34: {
                if (!"layout/empty_risk_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for empty_risk_view is invalid. Received: "));
                }
                // Three slots under an EmptyRiskView root; case 33 has the same shape with one
                // more TextView.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, SectionBHeaderBindingImpl.sViewsWithIds);
                TextView text1 = (TextView) bindings[1];
                TextView text2 = (TextView) bindings[2];
                SectionBHeaderBindingImpl binding = new SectionBHeaderBindingImpl(dataBindingComponent, view, 0);
                binding.mDirtyFlags = -1L;
                ((EmptyRiskView) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 35: {
                if (!"layout/flir_camera_palette_dialog_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for flir_camera_palette_dialog_fragment is invalid. Received: "));
                }
                // Five slots, four TextViews, located through DetailTextBindingImpl.sViewsWithIds.
                // The same index serves R.layout.detail_text.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 5, null, DetailTextBindingImpl.sViewsWithIds);
                TextView text3 = (TextView) bindings[3];
                TextView text4 = (TextView) bindings[4];
                TextView text2 = (TextView) bindings[2];
                TextView text1 = (TextView) bindings[1];
                // Slots 3, 4 and 2 are passed, in that order.
                DetailTextBindingImpl binding = new DetailTextBindingImpl(dataBindingComponent, view, text3, text4, text2);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 36: {
                if (!"layout/flir_palette_dialog_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for flir_palette_dialog_fragment is invalid. Received: "));
                }
                // Five slots of AppCompatTextViews under a ConstraintLayout root.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 5, null, CardBinding.viewIds);
                AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                // CardBinding's constructor takes an int, and 0 is passed.
                CardBinding binding = new CardBinding(dataBindingComponent, view, 0);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 37: {
                if (!"layout/force_view_resource_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for force_view_resource_fragment is invalid. Received: "));
                }
                // Fifteen slots, seven of them Guidelines (8 to 14). The BottomActionButton is in
                // slot 4 and a MaterialToolbar in slot 5.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 15, null, DetailHeaderBindingImpl.sViewsWithIds);
                Guideline guideline14 = (Guideline) bindings[14];
                Guideline guideline11 = (Guideline) bindings[11];
                BottomActionButton view4 = (BottomActionButton) bindings[4];
                Guideline guideline13 = (Guideline) bindings[13];
                Guideline guideline10 = (Guideline) bindings[10];
                ConstraintLayout layout7 = (ConstraintLayout) bindings[7];
                TextView text3 = (TextView) bindings[3];
                ImageView image1 = (ImageView) bindings[1];
                TextView text2 = (TextView) bindings[2];
                AppCompatTextView text6 = (AppCompatTextView) bindings[6];
                Guideline guideline12 = (Guideline) bindings[12];
                Guideline guideline9 = (Guideline) bindings[9];
                MaterialToolbar toolbar5 = (MaterialToolbar) bindings[5];
                Guideline guideline8 = (Guideline) bindings[8];
                // Five views: slots 4, 3, 1, 2 and 5.
                DetailHeaderBindingImpl binding = new DetailHeaderBindingImpl(dataBindingComponent, view, view4, text3, image1, text2, toolbar5);
                // the class keeps no public dirty-flag field; invalidateAll below marks everything
                ((ConstraintLayout) bindings[0]).setTag(null);
                // Besides the root, the tags of slots 3, 1 and 2 are cleared, the three views
                // whose tags were used for mapping.
                text3.setTag(null);
                image1.setTag(null);
                text2.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 38: {
                if (!"layout/fragment_asset_detail_activity_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for fragment_asset_detail_activity_layout is invalid. Received: "));
                }
                // Two slots with no tables; the WebView sits in slot 1.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, null);
                WebView web1 = (WebView) bindings[1];
                WebViewBinding2 binding = new WebViewBinding2(dataBindingComponent, view, web1);
                // the class keeps no public dirty-flag field; invalidateAll below marks everything
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 39: {
                if (!"layout/fragment_asset_duplicate_found_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for fragment_asset_duplicate_found is invalid. Received: "));
                }
                // Five slots; slot 1 is an included AssetListItemBinding, the class built in case
                // 8, and slot 2 a BottomButtonBaseBinding.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 5, SelectionBinding.sIncludes, SelectionBinding.sViewsWithIds);
                AssetListItemBinding include1 = (AssetListItemBinding) bindings[1];
                BottomButtonBaseBinding include2 = (BottomButtonBaseBinding) bindings[2];
                ImageView image3 = (ImageView) bindings[3];
                TextView text4 = (TextView) bindings[4];
                // Both includes go in by slot order, followed by the ImageView from slot 3.
                SelectionBinding binding = new SelectionBinding(dataBindingComponent, view, include1, include2, image3);
                binding.mDirtyFlags = -1L;
                // Each include is registered separately, and both are registered before the root
                // tag is cleared.
                DataBindingAccess.setContainedBinding(binding, include1);
                DataBindingAccess.setContainedBinding(binding, include2);
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 40: {
                if (!"layout/fragment_base_image_preview_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for fragment_base_image_preview is invalid. Received: "));
                }
                // Five slots; slot 1 is an included FrameLayoutTitleBinding and slot 2 an included
                // ToolbarBinding2. The same index serves R.layout.rating_pager_base.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 5, RatingPagerBinding.sIncludes, RatingPagerBinding.sViewsWithIds);
                AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                FrameLayoutTitleBinding include1 = (FrameLayoutTitleBinding) bindings[1];
                ToolbarBinding2 include2 = (ToolbarBinding2) bindings[2];
                ViewPager pager3 = (ViewPager) bindings[3];
                // The text from slot 4 comes first, then both includes, then the ViewPager from
                // slot 3.
                RatingPagerBinding binding = new RatingPagerBinding(dataBindingComponent, view, text4, include1, include2, pager3);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setContainedBinding(binding, include1);
                // The second include is registered through the binding's toolbar field. Here the
                // root tag is cleared before the includes are registered, and both still happen
                // before setRootTag.
                DataBindingAccess.setContainedBinding(binding, binding.toolbar);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 41: {
                if (!"layout/fragment_base_note_preview_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for fragment_base_note_preview is invalid. Received: "));
                }
                // Six slots, with slot 1 an included ToolbarOnlyBinding2. The same index serves
                // R.layout.toolbar_button.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 6, ToolbarButtonBindingImpl.sIncludes, ToolbarButtonBindingImpl.sViewsWithIds);
                View view4 = (View) bindings[4];
                ScrollView scroll2 = (ScrollView) bindings[2];
                TextView text3 = (TextView) bindings[3];
                AppCompatButton button5 = (AppCompatButton) bindings[5];
                ToolbarOnlyBinding2 include1 = (ToolbarOnlyBinding2) bindings[1];
                // The include is passed last even though it sits in slot 1.
                ToolbarButtonBindingImpl binding = new ToolbarButtonBindingImpl(dataBindingComponent, view, view4, text3, button5, include1);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setContainedBinding(binding, include1);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 42: {
                if (!"layout/fragment_cost_breakdown_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for fragment_cost_breakdown is invalid. Received: "));
                }
                // Ten slots with three Guidelines (7 to 9); slot 2 is a ListView and slot 1 an
                // included toolbar. The same index serves R.layout.list_footer.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, ToolbarListBindingImpl.includedLayouts, ToolbarListBindingImpl.viewIdIndexes);
                Guideline guideline9 = (Guideline) bindings[9];
                Guideline guideline8 = (Guideline) bindings[8];
                ListView list2 = (ListView) bindings[2];
                Guideline guideline7 = (Guideline) bindings[7];
                ToolbarOnlyBinding2 include1 = (ToolbarOnlyBinding2) bindings[1];
                TextView text5 = (TextView) bindings[5];
                ConstraintLayout layout3 = (ConstraintLayout) bindings[3];
                TextView text6 = (TextView) bindings[6];
                View view4 = (View) bindings[4];
                // The ListView, the include, the TextView from slot 6 and the View from slot 4.
                ToolbarListBindingImpl binding = new ToolbarListBindingImpl(dataBindingComponent, view, list2, include1, text6, view4);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setContainedBinding(binding, include1);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 43: {
                if (!"layout/fragment_prior_documentation_details_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for fragment_prior_documentation_details is invalid. Received: "));
                }
                // Three slots; slot 1 is an appcompat Toolbar, so a layout using MaterialToolbar
                // there would still pass this cast only if it extends that class. The same index
                // serves R.layout.toolbar_recycler.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, ToolbarRecyclerBindingImpl.viewIdIndexes);
                RecyclerView recycler2 = (RecyclerView) bindings[2];
                Toolbar toolbar1 = (Toolbar) bindings[1];
                ToolbarRecyclerBindingImpl binding = new ToolbarRecyclerBindingImpl(dataBindingComponent, view, recycler2, toolbar1);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 44: {
                if (!"layout/fragment_prior_documentation_selection_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for fragment_prior_documentation_selection is invalid. Received: "));
                }
                // Nine slots with slot 7 an included BottomButtonBaseBinding. The tables come from
                // BottomButtonSelectionBindingImpl.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 9, BottomButtonSelectionBindingImpl.includedLayouts, BottomButtonSelectionBindingImpl.viewIdMap);
                ImageView image1 = (ImageView) bindings[1];
                BottomButtonBaseBinding include7 = (BottomButtonBaseBinding) bindings[7];
                TextView text2 = (TextView) bindings[2];
                ProgressBar progress6 = (ProgressBar) bindings[6];
                RecyclerView recycler5 = (RecyclerView) bindings[5];
                TextView text4 = (TextView) bindings[4];
                View view3 = (View) bindings[3];
                TextView text8 = (TextView) bindings[8];
                // Seven arguments: slots 1, 7, 2, 6, 5, 4 and 3.
                BottomButtonSelectionBindingImpl binding = new BottomButtonSelectionBindingImpl(dataBindingComponent, view, image1, include7, text2, progress6, recycler5, text4, view3);
                binding.mDirtyFlags = -1L;
                // Six tags are cleared besides the root: slots 1, 2, 4, 5 and 6, plus the
                // binding's progressBar field. All of these were located by tag.
                image1.setTag(null);
                DataBindingAccess.setContainedBinding(binding, include7);
                text2.setTag(null);
                binding.progressBar.setTag(null);
                recycler5.setTag(null);
                text4.setTag(null);
                progress6.setTag(null);
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 45: {
                if (!"layout/fragment_resident_list_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for fragment_resident_list is invalid. Received: "));
                }
                // Three slots: an EpoxyRecyclerView in slot 2 and an included ToolbarBinding2 in
                // slot 1. The same index serves R.layout.epoxy_list.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, EpoxyListWithToolbarBindingImpl.sIncludes, EpoxyListWithToolbarBindingImpl.sViewsWithIds);
                EpoxyRecyclerView recycler2 = (EpoxyRecyclerView) bindings[2];
                ToolbarBinding2 include1 = (ToolbarBinding2) bindings[1];
                EpoxyListWithToolbarBindingImpl binding = new EpoxyListWithToolbarBindingImpl(dataBindingComponent, view, recycler2, include1);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setContainedBinding(binding, include1);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 46: {
                if (!"layout/full_screen_map_activity_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for full_screen_map_activity_layout is invalid. Received: "));
                }
                // Only the includes table is given, with no id table. Slot 1 is an included
                // ToolbarOnlyBinding2 and slot 2 an included MapListBinding. The same index serves
                // R.layout.map_fullscreen_layout.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, ToolbarMapBindingImpl.includedLayouts, null);
                MapListBinding include2 = (MapListBinding) bindings[2];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                ToolbarOnlyBinding2 include1 = (ToolbarOnlyBinding2) bindings[1];
                // Arguments run slot 2, slot 0, slot 1.
                ToolbarMapBindingImpl binding = new ToolbarMapBindingImpl(dataBindingComponent, view, include2, layout0, include1);
                // the class keeps no public dirty-flag field; invalidateAll below marks everything
                DataBindingAccess.setContainedBinding(binding, include2);
                ((View) bindings[0]).setTag(null);
                // The two includes are registered on either side of the root-tag clear; both
                // finish before setRootTag.
                DataBindingAccess.setContainedBinding(binding, include1);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 47: {
                if (!"layout/gallery_preview_view_item_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for gallery_preview_view_item is invalid. Received: "));
                }
                // Three slots through PhotoCardBindingImpl.viewIdIndex: an ImageView, a
                // FetchingDraweeView and the root.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, PhotoCardBindingImpl.viewIdIndex);
                ImageView image2 = (ImageView) bindings[2];
                FetchingDraweeView drawee1 = (FetchingDraweeView) bindings[1];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                PhotoCardBindingImpl binding = new PhotoCardBindingImpl(dataBindingComponent, view, image2, drawee1, layout0);
                // the class keeps no public dirty-flag field; invalidateAll below marks everything
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 48: {
                if (!"layout/image_preview_pager_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for image_preview_pager_view is invalid. Received: "));
                }
                // Wraps the single root in a one-element array and builds the binding the way the
                // multi-view getDataBinder does for this index.
                View[] views = {view};
                return new ImageWithProgressBinding(dataBindingComponent, views);
            }
            case 49: {
                if (!"layout/item_project_template_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for item_project_template is invalid. Received: "));
                }
                // Nine slots, four of them Guidelines (5 to 8), with a radio button in slot 1.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 9, null, TemplateSelectionBinding.sViewsWithIds);
                Guideline guideline8 = (Guideline) bindings[8];
                AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                Guideline guideline7 = (Guideline) bindings[7];
                FetchingDraweeView drawee3 = (FetchingDraweeView) bindings[3];
                AppCompatRadioButton button1 = (AppCompatRadioButton) bindings[1];
                Guideline guideline6 = (Guideline) bindings[6];
                Guideline guideline5 = (Guideline) bindings[5];
                // The texts from slots 4 and 2, the drawee from 3 and the radio button from 1.
                TemplateSelectionBinding binding = new TemplateSelectionBinding(dataBindingComponent, view, text4, text2, drawee3, button1);
                binding.mDirtyFlags = -1L;
                // Three tags are cleared: slot 4's, the root's, and the radio button's through the
                // selectRadio field.
                text4.setTag(null);
                ((ConstraintLayout) bindings[0]).setTag(null);
                binding.selectRadio.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 50: {
                if (!"layout/item_project_template_header_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for item_project_template_header is invalid. Received: "));
                }
                // Two slots with no tables: the root and one AppCompatTextView.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, null);
                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                TemplateHeaderBindingImpl binding = new TemplateHeaderBindingImpl(dataBindingComponent, view, text1);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                // The text's tag is cleared as well as the root's, since both were found by tag.
                text1.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // Not reached through getDataBinder, which routes only 1 to 50 here.
            default:
                return null;
        }
    }

    /**
     * Handles indices 51 to 100, each of which has a case; getDataBinder sends an index here when
     * (index - 1) / 50 is 1. The tag checks and build steps follow the same pattern as in
     * bindFirstGroup.
     */
    public static ViewDataBinding bindSecondGroup(DataBindingComponent dataBindingComponent, View view, int localizedLayoutId, Object tag) {
        switch (localizedLayoutId) {
            // CostEntryItemBinding2 is built from root and component; R.layout.cost_entry_item
            // shares this index.
            case 51:
                if (!"layout/item_rating_cost_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for item_rating_cost is invalid. Received: "));
                }
                return new CostEntryItemBinding2(view, dataBindingComponent);
            case 52: {
                if (!"layout/item_tag_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for item_tag is invalid. Received: "));
                }
                // One slot only, and the root itself is the AppCompatCheckedTextView, so slot 0 is
                // cast to that type.
                AppCompatCheckedTextView text0 = (AppCompatCheckedTextView) DataBindingAccess.mapBindings(dataBindingComponent,
                        view, 1, null, null)[0];
                TagDisplayBinding binding = new TagDisplayBinding(dataBindingComponent, view, text0);
                binding.dirtyFlags = -1L;
                // The root's tag is cleared through the checkedTextView field, the same view as
                // slot 0.
                binding.checkedTextView.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 53: {
                if (!"layout/layout_appointment_pref_parent_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for layout_appointment_pref_parent is invalid. Received: "));
                }
                // One slot, the FrameLayout root, which the binding exposes as container.
                FrameLayout layout0 = (FrameLayout) DataBindingAccess.mapBindings(dataBindingComponent, view, 1, null, null)[0];
                LayoutAppointmentPrefParentBinding binding = new LayoutAppointmentPrefParentBinding(dataBindingComponent, view, layout0);
                binding.dirtyFlags = -1L;
                binding.container.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // LayoutAppointmentPrefSummaryBinding is built from root and component.
            case 54:
                if (!"layout/layout_appointment_pref_summary_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for layout_appointment_pref_summary is invalid. Received: "));
                }
                return new LayoutAppointmentPrefSummaryBinding(view, dataBindingComponent);
            // RecyclerListBinding2 is built from root and component; RecyclerListBinding is the
            // include type in case 120 and RecyclerListBindingImpl the binding of case 122.
            case 55:
                if (!"layout/layout_appointment_pref_timeframes_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for layout_appointment_pref_timeframes is invalid. Received: "));
                }
                return new RecyclerListBinding2(view, dataBindingComponent);
            // ScheduleSelectionHostBinding is built from root and component.
            case 56:
                if (!"layout/layout_task_schedule_root_controller_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for layout_task_schedule_root_controller is invalid. Received: "));
                }
                return new ScheduleSelectionHostBinding(view, dataBindingComponent);
            // StartDueHostBinding is built from root and component.
            case 57:
                if (!"layout/layout_task_schedule_start_due_controller_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for layout_task_schedule_start_due_controller is invalid. Received: "));
                }
                return new StartDueHostBinding(view, dataBindingComponent);
            // LoginFormBinding is built from root and component.
            case 58:
                if (!"layout/login_activity_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for login_activity_layout is invalid. Received: "));
                }
                return new LoginFormBinding(view, dataBindingComponent);
            case 59: {
                if (!"layout/make_searchable_item_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for make_searchable_item is invalid. Received: "));
                }
                // Six slots, four of them Guidelines (2 to 5), with one TextView in slot 1.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 6, null, TextLayoutBinding.sViewsWithIds);
                Guideline guideline4 = (Guideline) bindings[4];
                Guideline guideline5 = (Guideline) bindings[5];
                TextView text1 = (TextView) bindings[1];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                Guideline guideline2 = (Guideline) bindings[2];
                Guideline guideline3 = (Guideline) bindings[3];
                // Only the TextView and the root go in; the root is cleared below through
                // rootLayout.
                TextLayoutBinding binding = new TextLayoutBinding(dataBindingComponent, view, text1, layout0);
                binding.mDirtyFlags = -1L;
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // FrameLayoutBinding2 is built from root and component.
            case 60:
                if (!"layout/manual_time_tracking_event_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for manual_time_tracking_event_fragment is invalid. Received: "));
                }
                return new FrameLayoutBinding2(view, dataBindingComponent);
            // ItemRowBindingImpl is built from root and component.
            case 61:
                if (!"layout/marketing_screen_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for marketing_screen_layout is invalid. Received: "));
                }
                return new ItemRowBindingImpl(view, dataBindingComponent);
            case 62: {
                if (!"layout/material_row_section_header_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for material_row_section_header is invalid. Received: "));
                }
                // Eight slots through ItemHeaderBinding.viewIds, with two plain Views in slots 1
                // and 7.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 8, null, ItemHeaderBinding.viewIds);
                ImageView image5 = (ImageView) bindings[5];
                TextView text6 = (TextView) bindings[6];
                TextView text4 = (TextView) bindings[4];
                TextView text3 = (TextView) bindings[3];
                View view7 = (View) bindings[7];
                View view1 = (View) bindings[1];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                ImageView image2 = (ImageView) bindings[2];
                // Seven views: slots 5, 4, 3, 7, 1, 0 and 2.
                ItemHeaderBinding binding = new ItemHeaderBinding(dataBindingComponent, view, image5, text4, text3, view7, view1, layout0, image2);
                binding.dirtyFlags = -1L;
                ((View) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 63: {
                if (!"layout/new_bottom_button_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for new_bottom_button_view is invalid. Received: "));
                }
                // Nine slots under a FrameLayout root: frames in 1, 4 and 6, a progress bar in 8
                // and images in 5 and 7. BottomButtonBinding2 is also the include type in cases
                // 68, 71, 86, 97, 106 and 116.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 9, null, BottomButtonBinding2.sViewsWithIds);
                FrameLayout layout0 = (FrameLayout) bindings[0];
                FrameLayout layout6 = (FrameLayout) bindings[6];
                ProgressBar progress8 = (ProgressBar) bindings[8];
                TextView text3 = (TextView) bindings[3];
                FrameLayout layout4 = (FrameLayout) bindings[4];
                FrameLayout layout1 = (FrameLayout) bindings[1];
                ImageView image7 = (ImageView) bindings[7];
                ImageView image5 = (ImageView) bindings[5];
                View view2 = (View) bindings[2];
                // Eight views, starting with the root and ending with the View from slot 2.
                BottomButtonBinding2 binding = new BottomButtonBinding2(dataBindingComponent, view, layout0, layout6, progress8, text3, layout4, image7, image5, view2);
                binding.mDirtyFlags = -1L;
                // The root is cleared through the rootFrame field.
                binding.rootFrame.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 64:
                if (!"layout/new_empty_list_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for new_empty_list_view is invalid. Received: "));
                }
                // The replace-asset list's empty row (ReplaceAssetListAdapter) reads it as FourTextBaseBinding.
                return new DetailSummaryBinding(view, dataBindingComponent);
            case 65: {
                if (!"layout/new_simple_bottom_button_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for new_simple_bottom_button_view is invalid. Received: "));
                }
                // Three slots with no tables: the root FrameLayout, a TextView and a ProgressBar.
                // BottomButtonBinding is also the include in slot 4 of case 78.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, null);
                ProgressBar progress2 = (ProgressBar) bindings[2];
                TextView text1 = (TextView) bindings[1];
                FrameLayout layout0 = (FrameLayout) bindings[0];
                // The progress bar, the text and the root, in that order.
                BottomButtonBinding binding = new BottomButtonBinding(dataBindingComponent, view, progress2, text1, layout0);
                binding.mDirtyFlags = -1L;
                // All three tag-located views have their tags cleared: the progress bar through
                // its field, the text and the root directly.
                binding.progressBar.setTag(null);
                text1.setTag(null);
                ((View) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // BottomButtonRecyclerBindingImpl is built from root and component;
            // R.layout.list_with_bottom_button_base shares this index.
            case 66:
                if (!"layout/no_asset_found_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for no_asset_found_fragment is invalid. Received: "));
                }
                return new BottomButtonRecyclerBindingImpl(view, dataBindingComponent);
            case 67: {
                if (!"layout/no_results_view_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for no_results_view is invalid. Received: "));
                }
                // Eight slots under an EmptyListView root, with four ImageViews, two TextViews and
                // a ProgressBar.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 8, null, EmptyListBindingImpl.sViewsWithIds);
                EmptyListView emptyList0 = (EmptyListView) bindings[0];
                ImageView image4 = (ImageView) bindings[4];
                ImageView image1 = (ImageView) bindings[1];
                ImageView image3 = (ImageView) bindings[3];
                ImageView image2 = (ImageView) bindings[2];
                ProgressBar progress7 = (ProgressBar) bindings[7];
                TextView text5 = (TextView) bindings[5];
                TextView text6 = (TextView) bindings[6];
                // Only the root is passed.
                EmptyListBindingImpl binding = new EmptyListBindingImpl(dataBindingComponent, view, emptyList0);
                binding.mDirtyFlags = -1L;
                emptyList0.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 68: {
                if (!"layout/onboarding_view_pager_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for onboarding_view_pager is invalid. Received: "));
                }
                // Four slots; slot 1 is an included BottomButtonBinding2, slot 2 a ViewPager2 and
                // slot 3 a TabLayout.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 4, TabLayoutBindingImpl.includedLayouts, TabLayoutBindingImpl.viewIdIndexes);
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                TabLayout tabs3 = (TabLayout) bindings[3];
                ViewPager2 pager2 = (ViewPager2) bindings[2];
                BottomButtonBinding2 include1 = (BottomButtonBinding2) bindings[1];
                // The root, tabs, pager and include are passed in slot order 0, 3, 2, 1.
                TabLayoutBindingImpl binding = new TabLayoutBindingImpl(dataBindingComponent, view, layout0, tabs3, pager2, include1);
                binding.dirtyFlags = -1L;
                binding.rootLayout.setTag(null);
                // Here the root tag is cleared before the include is registered; both finish
                // before setRootTag.
                DataBindingAccess.setContainedBinding(binding, include1);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            // ToolbarEditBindingImpl is built from root and component.
            case 69:
                if (!"layout/package_add_description_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for package_add_description_fragment_layout is invalid. Received: "));
                }
                return new ToolbarEditBindingImpl(view, dataBindingComponent);
            // EditTextBindingImpl is built from root and component.
            case 70:
                if (!"layout/package_add_note_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for package_add_note_fragment_layout is invalid. Received: "));
                }
                return new EditTextBindingImpl(view, dataBindingComponent);
            case 71: {
                if (!"layout/briberex_fragment_root_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for briberex_fragment_root is invalid. Received: "));
                }
                // Eleven slots with two includes: slot 2 a ToolbarOnlyBinding2 and slot 3 a
                // BottomButtonBinding2.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 11, ListWithToolbarBindingImpl.sIncludes, ListWithToolbarBindingImpl.sViewsWithIds);
                View view7 = (View) bindings[7];
                BottomButtonBinding2 include3 = (BottomButtonBinding2) bindings[3];
                FrameLayout layout1 = (FrameLayout) bindings[1];
                Group group10 = (Group) bindings[10];
                ProgressBar progress6 = (ProgressBar) bindings[6];
                RecyclerView recycler5 = (RecyclerView) bindings[5];
                FrameLayout layout4 = (FrameLayout) bindings[4];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                TextView text8 = (TextView) bindings[8];
                TextView text9 = (TextView) bindings[9];
                ToolbarOnlyBinding2 include2 = (ToolbarOnlyBinding2) bindings[2];
                // Nine arguments, with the bottom-button include second and the toolbar include
                // last.
                ListWithToolbarBindingImpl binding = new ListWithToolbarBindingImpl(dataBindingComponent, view, view7, include3, layout1, progress6, recycler5, layout0, text8, text9, include2);
                binding.mDirtyFlags = -1L;
                // Both includes are registered, one on each side of the root-tag clear.
                DataBindingAccess.setContainedBinding(binding, include3);
                ((View) bindings[0]).setTag(null);
                DataBindingAccess.setContainedBinding(binding, include2);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 72: {
                if (!"layout/rating_button_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for rating_button_layout is invalid. Received: "));
                }
                // Two slots, a FrameLayout root and a TextView, found through
                // FrameTextAltBindingImpl.viewIdIndex.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, FrameTextAltBindingImpl.viewIdIndex);
                FrameLayout layout0 = (FrameLayout) bindings[0];
                TextView text1 = (TextView) bindings[1];
                FrameTextAltBindingImpl binding = new FrameTextAltBindingImpl(dataBindingComponent, view, layout0, text1);
                // the class keeps no public dirty-flag field; invalidateAll below marks everything
                ((View) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 73: {
                if (!"layout/rating_button_layout_small_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for rating_button_layout_small is invalid. Received: "));
                }
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, null);
                FrameLayout layout0 = (FrameLayout) bindings[0];
                TextView text1 = (TextView) bindings[1];
                // The variable is typed as FrameTextBinding but holds a FrameTextBindingImpl.
                // Unlike case 72, no id table is given.
                FrameTextBinding binding = new FrameTextBindingImpl(dataBindingComponent, view, layout0, text1);
                // the class keeps no public dirty-flag field; invalidateAll below marks everything
                ((View) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 74:
                if (!"layout/receive_package_activity_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for receive_package_activity_layout is invalid. Received: "));
                }
                // SimpleTextBindingImpl through its two-argument constructor; case 21 uses the
                // four-argument one.
                return new SimpleTextBindingImpl(view, dataBindingComponent);
            case 75: {
                if (!"layout/receive_package_details_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag,
                            "The tag for receive_package_details_fragment_layout is invalid. Received: "));
                }
                // Twenty-three slots with four SpecificationRowBindingBase includes in slots 2 to
                // 5, plus a MaterialToolbar in slot 6 and a UserProfileView in slot 9.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 23, ReceivePackageDetailsBinding.sIncludes, ReceivePackageDetailsBinding.sViewsWithIds);
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                TextView text20 = (TextView) bindings[20];
                TextView text18 = (TextView) bindings[18];
                SpecificationRowBindingBase include3 = (SpecificationRowBindingBase) bindings[3];
                SpecificationRowBindingBase include5 = (SpecificationRowBindingBase) bindings[5];
                TextView text15 = (TextView) bindings[15];
                View view21 = (View) bindings[21];
                Guideline guideline16 = (Guideline) bindings[16];
                TextView text19 = (TextView) bindings[19];
                FetchingDraweeView drawee17 = (FetchingDraweeView) bindings[17];
                Button button22 = (Button) bindings[22];
                ConstraintLayout layout7 = (ConstraintLayout) bindings[7];
                ImageView image14 = (ImageView) bindings[14];
                ImageView image8 = (ImageView) bindings[8];
                TextView text10 = (TextView) bindings[10];
                UserProfileView profile9 = (UserProfileView) bindings[9];
                ImageView image13 = (ImageView) bindings[13];
                TextView text12 = (TextView) bindings[12];
                TextView text11 = (TextView) bindings[11];
                SpecificationRowBindingBase include4 = (SpecificationRowBindingBase) bindings[4];
                SpecificationRowBindingBase include2 = (SpecificationRowBindingBase) bindings[2];
                MaterialToolbar toolbar6 = (MaterialToolbar) bindings[6];
                // Seventeen arguments. The four includes appear in the order 3, 5, 4, 2, mixed
                // with plain views, so their positions must match the constructor exactly.
                ReceivePackageDetailsBinding binding = new ReceivePackageDetailsBinding(dataBindingComponent, view, layout0, text20, text18, include3, include5, view21, text19, drawee17, button22,
                        layout7, image8, profile9, text12, text11, include4, include2, toolbar6);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[1]).setTag(null);
                ((View) bindings[0]).setTag(null);
                // Each of the four includes is registered in its own call; leaving one out would
                // leave that row's binding unattached to this one.
                DataBindingAccess.setContainedBinding(binding, include3);
                DataBindingAccess.setContainedBinding(binding, include5);
                DataBindingAccess.setContainedBinding(binding, include4);
                DataBindingAccess.setContainedBinding(binding, include2);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 76: {
                if (!"layout/receive_package_details_specification_row_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag,
                            "The tag for receive_package_details_specification_row_layout is invalid. Received: "));
                }
                // Five slots through ImageTextItemBinding.sViewIds: an ImageView, two TextViews
                // and a View.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 5, null, ImageTextItemBinding.sViewIds);
                ImageView image1 = (ImageView) bindings[1];
                TextView text2 = (TextView) bindings[2];
                TextView text3 = (TextView) bindings[3];
                View view4 = (View) bindings[4];
                ImageTextItemBinding binding = new ImageTextItemBinding(dataBindingComponent, view, image1, text2, text3, view4);
                // the class keeps no public dirty-flag field; invalidateAll below marks everything
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 77: {
                if (!"layout/replace_asset_activity_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for replace_asset_activity_layout is invalid. Received: "));
                }
                // Three slots; slot 2 is a FragmentContainerView and slot 1 a MaterialToolbar.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, ToolbarBindingImpl.sViewIds);
                FragmentContainerView container2 = (FragmentContainerView) bindings[2];
                MaterialToolbar toolbar1 = (MaterialToolbar) bindings[1];
                // Only the toolbar is passed.
                ToolbarBindingImpl binding = new ToolbarBindingImpl(dataBindingComponent, view, toolbar1);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 78: {
                if (!"layout/replace_asset_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for replace_asset_fragment_layout is invalid. Received: "));
                }
                // Thirty-three slots with three includes: slot 2 a ToolbarOnlyBinding2, slot 3 a
                // NewAssetItemBinding (case 13's class) and slot 4 a BottomButtonBinding. The same
                // index serves R.layout.replace_asset.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 33, ReplaceAssetBinding.sIncludes, ReplaceAssetBinding.sViewsWithIds);
                ToolbarOnlyBinding2 include2 = (ToolbarOnlyBinding2) bindings[2];
                TextView text15 = (TextView) bindings[15];
                FetchingDraweeView drawee29 = (FetchingDraweeView) bindings[29];
                TextInputLayout input30 = (TextInputLayout) bindings[30];
                TextInputEditText edit31 = (TextInputEditText) bindings[31];
                TextView text32 = (TextView) bindings[32];
                BottomButtonBinding include4 = (BottomButtonBinding) bindings[4];
                LinearLayout layout25 = (LinearLayout) bindings[25];
                TextView text26 = (TextView) bindings[26];
                AppCompatRadioButton button24 = (AppCompatRadioButton) bindings[24];
                ConstraintLayout layout23 = (ConstraintLayout) bindings[23];
                LinearLayout layout13 = (LinearLayout) bindings[13];
                TextView text14 = (TextView) bindings[14];
                AppCompatRadioButton button12 = (AppCompatRadioButton) bindings[12];
                ConstraintLayout layout11 = (ConstraintLayout) bindings[11];
                LinearLayout layout9 = (LinearLayout) bindings[9];
                TextView text10 = (TextView) bindings[10];
                AppCompatRadioButton button8 = (AppCompatRadioButton) bindings[8];
                ConstraintLayout layout7 = (ConstraintLayout) bindings[7];
                TextView text18 = (TextView) bindings[18];
                TextView text27 = (TextView) bindings[27];
                LinearLayout layout28 = (LinearLayout) bindings[28];
                ScrollView scroll5 = (ScrollView) bindings[5];
                ConstraintLayout layout1 = (ConstraintLayout) bindings[1];
                TextInputLayout input16 = (TextInputLayout) bindings[16];
                TextInputEditText edit17 = (TextInputEditText) bindings[17];
                TextView text6 = (TextView) bindings[6];
                NewAssetItemBinding include3 = (NewAssetItemBinding) bindings[3];
                LinearLayout layout21 = (LinearLayout) bindings[21];
                TextView text22 = (TextView) bindings[22];
                AppCompatRadioButton button20 = (AppCompatRadioButton) bindings[20];
                ConstraintLayout layout19 = (ConstraintLayout) bindings[19];
                // Twenty-two views: four radio-button rows (slots 7 to 25) each appear as text,
                // button and container, so their order must follow the constructor.
                ReplaceAssetBinding binding = new ReplaceAssetBinding(dataBindingComponent, view, include2, drawee29, input30, edit31, text32, include4, text26, button24, layout23,
                        text14, button12, layout11, text10, button8, layout7, layout1, input16, edit17, include3, text22,
                        button20, layout19);
                binding.mDirtyFlags = -1L;
                // statusLabel, emailText and statusRow are set after construction from slots 15,
                // 27 and 28, since the constructor takes none of them.
                binding.statusLabel = text15;
                binding.emailText = text27;
                binding.statusRow = layout28;
                // The header field is a small ReplaceAssetBinding.Header wrapping the TextView
                // from slot 6.
                binding.header = new ReplaceAssetBinding.Header(text6);
                // The three includes are registered through the binding's fields. The bottom
                // button and actionButtons go first, and newAssetItem follows after the tag
                // clears.
                DataBindingAccess.setContainedBinding(binding, binding.bottomButtonView);
                DataBindingAccess.setContainedBinding(binding, binding.actionButtons);
                ((ConstraintLayout) bindings[0]).setTag(null);
                // Besides the root, only slot 25's LinearLayout has its tag cleared.
                layout25.setTag(null);
                DataBindingAccess.setContainedBinding(binding, binding.newAssetItem);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 79: {
                if (!"layout/scan_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for scan_fragment_layout is invalid. Received: "));
                }
                // Six slots: a TextView, a PreviewView, a floating action button, an EditText and
                // a MaterialToolbar.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 6, null, ScanBinding.sViewsWithIds);
                TextView text5 = (TextView) bindings[5];
                PreviewView preview2 = (PreviewView) bindings[2];
                FloatingActionButton button4 = (FloatingActionButton) bindings[4];
                EditText edit3 = (EditText) bindings[3];
                MaterialToolbar toolbar1 = (MaterialToolbar) bindings[1];
                // All five non-root slots, in the order 5, 2, 4, 3, 1.
                ScanBinding binding = new ScanBinding(dataBindingComponent, view, text5, preview2, button4, edit3, toolbar1);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 80: {
                if (!"layout/schedule_selection_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for schedule_selection_layout is invalid. Received: "));
                }
                // Two slots; the root in slot 0 is a TaskScheduleRootView.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, ScheduleSelectionLayoutBinding.viewIds);
                RecyclerView recycler1 = (RecyclerView) bindings[1];
                TaskScheduleRootView scheduleView0 = (TaskScheduleRootView) bindings[0];
                // The RecyclerView from slot 1 and the root view.
                ScheduleSelectionLayoutBinding binding = new ScheduleSelectionLayoutBinding(dataBindingComponent, view, recycler1, scheduleView0);
                binding.dirtyFlags = -1L;
                ((View) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 81: {
                if (!"layout/search_resident_fragment_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for search_resident_fragment_layout is invalid. Received: "));
                }
                // Eight slots through SearchResidentFragmentLayoutBinding.viewIds: three images, a
                // TextView, an inner ConstraintLayout, an EditText and a RecyclerView.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 8, null, SearchResidentFragmentLayoutBinding.viewIds);
                ImageView image2 = (ImageView) bindings[2];
                ImageView image6 = (ImageView) bindings[6];
                TextView text1 = (TextView) bindings[1];
                RecyclerView recycler7 = (RecyclerView) bindings[7];
                ConstraintLayout layout3 = (ConstraintLayout) bindings[3];
                EditText edit5 = (EditText) bindings[5];
                ImageView image4 = (ImageView) bindings[4];
                // The constructor takes an int, and 0 is passed.
                SearchResidentFragmentLayoutBinding binding = new SearchResidentFragmentLayoutBinding(dataBindingComponent, view, 0);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 82: {
                if (!"layout/search_resident_item_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for search_resident_item_layout is invalid. Received: "));
                }
                // Five slots: a radio button, a UserProfileView and two TextViews.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 5, null, SearchResidentItemLayoutBinding.viewIds);
                AppCompatRadioButton button1 = (AppCompatRadioButton) bindings[1];
                TextView text3 = (TextView) bindings[3];
                UserProfileView profile2 = (UserProfileView) bindings[2];
                TextView text4 = (TextView) bindings[4];
                // As in case 81, the constructor takes an int and 0 is passed.
                SearchResidentItemLayoutBinding binding = new SearchResidentItemLayoutBinding(dataBindingComponent, view, 0);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 83: {
                if (!"layout/selection_list_item_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for selection_list_item is invalid. Received: "));
                }
                // Seven slots; slot 1 is a MaterialRadioButton, not an AppCompatRadioButton as in
                // cases 12 and 49.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 7, null, AttachmentItemBindingImpl.sViewsWithIds);
                FetchingDraweeView drawee3 = (FetchingDraweeView) bindings[3];
                FrameLayout layout2 = (FrameLayout) bindings[2];
                TextView text4 = (TextView) bindings[4];
                ImageView image6 = (ImageView) bindings[6];
                TextView text5 = (TextView) bindings[5];
                MaterialRadioButton button1 = (MaterialRadioButton) bindings[1];
                // Five views: slots 3, 4, 6, 5 and 1.
                AttachmentItemBindingImpl binding = new AttachmentItemBindingImpl(dataBindingComponent, view, drawee3, text4, image6, text5, button1);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 84: {
                if (!"layout/obmevia_black_toolbar_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for obmevia_black_toolbar is invalid. Received: "));
                }
                // Two slots: a FrameLayout root and a MaterialToolbar.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, ToolbarBindingImpl2.sViewsWithIds);
                MaterialToolbar toolbar1 = (MaterialToolbar) bindings[1];
                ToolbarBindingImpl2 binding = new ToolbarBindingImpl2(dataBindingComponent, view, toolbar1);
                binding.mDirtyFlags = -1L;
                ((FrameLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 85: {
                if (!"layout/obmevia_blue_toolbar_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for obmevia_blue_toolbar is invalid. Received: "));
                }
                // Same two-slot shape as case 84, bound to MaterialToolbarBinding instead.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, MaterialToolbarBinding.sViewsWithIds);
                MaterialToolbar toolbar1 = (MaterialToolbar) bindings[1];
                MaterialToolbarBinding binding = new MaterialToolbarBinding(dataBindingComponent, view, toolbar1);
                binding.mDirtyFlags = -1L;
                ((FrameLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 86: {
                if (!"layout/single_sign_on_organization_lookup_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag,
                            "The tag for single_sign_on_organization_lookup_layout is invalid. Received: "));
                }
                // Seven slots; slot 1 is an included BottomButtonBinding2 and slot 2 a
                // MaterialToolbar.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 7, EditTextBottomBarBinding.sIncludes, EditTextBottomBarBinding.sViewsWithIds);
                TextView text3 = (TextView) bindings[3];
                EditText edit5 = (EditText) bindings[5];
                View view4 = (View) bindings[4];
                BottomButtonBinding2 include1 = (BottomButtonBinding2) bindings[1];
                TextView text6 = (TextView) bindings[6];
                MaterialToolbar toolbar2 = (MaterialToolbar) bindings[2];
                // The edit field from slot 5, the view from 4, the include and the toolbar.
                EditTextBottomBarBinding binding = new EditTextBottomBarBinding(dataBindingComponent, view, edit5, view4, include1, toolbar2);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                // The include is registered through the bottomButton field after the root tag is
                // cleared.
                DataBindingAccess.setContainedBinding(binding, binding.bottomButton);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 87: {
                if (!"layout/single_sign_on_webview_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for single_sign_on_webview_layout is invalid. Received: "));
                }
                // Three slots with no tables: the ConstraintLayout root, a MaterialToolbar and a
                // WebView.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, null);
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                MaterialToolbar toolbar1 = (MaterialToolbar) bindings[1];
                WebView web2 = (WebView) bindings[2];
                // Typed as WebToolbarBaseBinding while built as WebPageBindingImpl; its rootLayout
                // field is the view cleared below.
                WebToolbarBaseBinding binding = new WebPageBindingImpl(dataBindingComponent, view, layout0, toolbar1, web2);
                // the class keeps no public dirty-flag field; invalidateAll below marks everything
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 88: {
                if (!"layout/start_due_schedule_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for start_due_schedule_layout is invalid. Received: "));
                }
                // Two slots; the root is a TaskStartDueScheduleView.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, StartDueScheduleBinding.sViewsWithIds);
                RecyclerView recycler1 = (RecyclerView) bindings[1];
                TaskStartDueScheduleView scheduleView0 = (TaskStartDueScheduleView) bindings[0];
                // The RecyclerView and the root, the same shape as case 80.
                StartDueScheduleBinding binding = new StartDueScheduleBinding(dataBindingComponent, view, recycler1, scheduleView0);
                binding.mDirtyFlags = -1L;
                scheduleView0.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 89: {
                if (!"layout/sync_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for sync is invalid. Received: "));
                }
                // Seven slots: a FrameLayout, three TextViews, a ProgressBar and an ImageView
                // under a ConstraintLayout root.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 7, null, SyncBinding.sViewsWithIds);
                FrameLayout layout3 = (FrameLayout) bindings[3];
                TextView text4 = (TextView) bindings[4];
                TextView text5 = (TextView) bindings[5];
                ProgressBar progress6 = (ProgressBar) bindings[6];
                ImageView image1 = (ImageView) bindings[1];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                TextView text2 = (TextView) bindings[2];
                // Five views: slots 4, 5, 6, 0 and 2. The root is cleared below through the
                // container field.
                SyncBinding binding = new SyncBinding(dataBindingComponent, view, text4, text5, progress6, layout0, text2);
                binding.mDirtyFlags = -1L;
                binding.container.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 90: {
                if (!"layout/task_asset_selection_parent_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_asset_selection_parent is invalid. Received: "));
                }
                // One slot, the FrameLayout root, read straight from index 0 of the mapped array.
                FrameLayout layout0 = (FrameLayout) DataBindingAccess.mapBindings(dataBindingComponent, view, 1, null, null)[0];
                TaskAssetSelectionBinding binding = new TaskAssetSelectionBinding(dataBindingComponent, view, layout0);
                binding.mDirtyFlags = -1L;
                layout0.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 91: {
                if (!"layout/task_completion_action_bar_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_completion_action_bar is invalid. Received: "));
                }
                // Four slots: an image button, a text and a button under a ConstraintLayout root.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 4, null, TaskCompletionActionBarBinding.sViewsWithIds);
                AppCompatImageButton button1 = (AppCompatImageButton) bindings[1];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                AppCompatButton button3 = (AppCompatButton) bindings[3];
                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                // Only the root layout is passed, and it is cleared through rootLayout.
                TaskCompletionActionBarBinding binding = new TaskCompletionActionBarBinding(dataBindingComponent, view, layout0);
                binding.mDirtyFlags = -1L;
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 92: {
                if (!"layout/task_completion_photo_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_completion_photo_fragment is invalid. Received: "));
                }
                // Only the includes table is given: slot 1 an included ToolbarBinding2 and slot 2
                // an included CameraBinding. The same index serves R.layout.constraint_base.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, CameraPlanBinding.includedLayouts, null);
                CameraBinding include2 = (CameraBinding) bindings[2];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                ToolbarBinding2 include1 = (ToolbarBinding2) bindings[1];
                // Arguments run slot 2, slot 0, slot 1.
                CameraPlanBinding binding = new CameraPlanBinding(dataBindingComponent, view, include2, layout0, include1);
                binding.mDirtyFlags = -1L;
                // Both includes are registered, with the root tag cleared in between.
                DataBindingAccess.setContainedBinding(binding, include2);
                layout0.setTag(null);
                DataBindingAccess.setContainedBinding(binding, include1);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 93: {
                if (!"layout/task_completion_rating_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_completion_rating_layout is invalid. Received: "));
                }
                // Thirty-five slots, with slot 1 an included ToolbarOnlyBinding2 and five Groups
                // in slots 30 to 34. The same index serves R.layout.details_screen_base.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 35, DetailsScreenBinding.sIncludes, DetailsScreenBinding.sViewsWithIds);
                Group group33 = (Group) bindings[33];
                Group group31 = (Group) bindings[31];
                Group group30 = (Group) bindings[30];
                View view9 = (View) bindings[9];
                Group group34 = (Group) bindings[34];
                Group group32 = (Group) bindings[32];
                View view27 = (View) bindings[27];
                FrameLayout layout29 = (FrameLayout) bindings[29];
                View view20 = (View) bindings[20];
                View view23 = (View) bindings[23];
                View view16 = (View) bindings[16];
                View view10 = (View) bindings[10];
                LinearLayout layout8 = (LinearLayout) bindings[8];
                ScrollView scroll7 = (ScrollView) bindings[7];
                TextView text6 = (TextView) bindings[6];
                ImageView image24 = (ImageView) bindings[24];
                TextView text25 = (TextView) bindings[25];
                TextView text28 = (TextView) bindings[28];
                ImageView image26 = (ImageView) bindings[26];
                View view5 = (View) bindings[5];
                ImageView image15 = (ImageView) bindings[15];
                ImageView image17 = (ImageView) bindings[17];
                TextView text18 = (TextView) bindings[18];
                TextView text22 = (TextView) bindings[22];
                TextView text21 = (TextView) bindings[21];
                ImageView image19 = (ImageView) bindings[19];
                ImageView image13 = (ImageView) bindings[13];
                TextView text12 = (TextView) bindings[12];
                FetchingDraweeView drawee14 = (FetchingDraweeView) bindings[14];
                ImageView image11 = (ImageView) bindings[11];
                TextView text2 = (TextView) bindings[2];
                TextView text4 = (TextView) bindings[4];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                ToolbarOnlyBinding2 include1 = (ToolbarOnlyBinding2) bindings[1];
                View view3 = (View) bindings[3];
                // Thirty views, with Groups first and the include second to last. Many arguments
                // share the View, TextView or ImageView types, so positions must be checked
                // against the constructor.
                DetailsScreenBinding binding = new DetailsScreenBinding(dataBindingComponent, view, group33, group31, group30, view9, group34, group32, view27, layout29,
                        view20, view23, view16, view10, layout8, scroll7, text6, text28, image26, view5, image15, text22,
                        image19, drawee14, image11, text2, text4, layout0, include1, view3);
                binding.mDirtyFlags = -1L;
                // The root is cleared through rootLayout before the include is registered.
                binding.rootLayout.setTag(null);
                DataBindingAccess.setContainedBinding(binding, include1);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 94: {
                if (!"layout/task_completion_video_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_completion_video_fragment is invalid. Received: "));
                }
                // Ten slots: a RelativeLayout in slot 1, a MaterialToolbar in 3, a PreviewView in
                // 4, a VideoView in 5 and buttons in 7 to 9. The same index serves
                // R.layout.camera_preview.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, null, CameraPreviewBindingImpl.sViewsWithIds);
                FloatingActionButton button9 = (FloatingActionButton) bindings[9];
                PreviewView preview4 = (PreviewView) bindings[4];
                ProgressBar progress6 = (ProgressBar) bindings[6];
                VideoView video5 = (VideoView) bindings[5];
                Button button7 = (Button) bindings[7];
                MaterialToolbar toolbar3 = (MaterialToolbar) bindings[3];
                View view2 = (View) bindings[2];
                Button button8 = (Button) bindings[8];
                RelativeLayout layout1 = (RelativeLayout) bindings[1];
                // Nine views; the RelativeLayout from slot 1 is passed last.
                CameraPreviewBindingImpl binding = new CameraPreviewBindingImpl(dataBindingComponent, view, button9, preview4, progress6, video5, button7, toolbar3, view2, button8,
                        layout1);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                // Two tags are cleared, slot 0's and the binding's rootLayout field's.
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 95: {
                if (!"layout/task_cost_list_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_cost_list_fragment is invalid. Received: "));
                }
                // Six slots: a floating action button, a TextView, a ProgressBar, a RecyclerView
                // and a MaterialToolbar. The same index serves R.layout.cost_list.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 6, null, FloatingButtonListBindingImpl.sViewsWithIds);
                FloatingActionButton button3 = (FloatingActionButton) bindings[3];
                TextView text5 = (TextView) bindings[5];
                ProgressBar progress4 = (ProgressBar) bindings[4];
                RecyclerView recycler2 = (RecyclerView) bindings[2];
                MaterialToolbar toolbar1 = (MaterialToolbar) bindings[1];
                // All five non-root slots, in the order 3, 5, 4, 2, 1.
                FloatingButtonListBindingImpl binding = new FloatingButtonListBindingImpl(dataBindingComponent, view, button3, text5, progress4, recycler2, toolbar1);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 96: {
                if (!"layout/task_creation_asset_row_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_creation_asset_row is invalid. Received: "));
                }
                // Ten slots with Guidelines in 8 and 9; slots 1 to 3 are FetchingDraweeViews and
                // slot 6 an AppCompatEditText.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, null, AssetDetailsBindingImpl.viewIdIndexes);
                Guideline guideline9 = (Guideline) bindings[9];
                AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                FrameLayout layout7 = (FrameLayout) bindings[7];
                FetchingDraweeView drawee3 = (FetchingDraweeView) bindings[3];
                FetchingDraweeView drawee1 = (FetchingDraweeView) bindings[1];
                TextView text5 = (TextView) bindings[5];
                AppCompatEditText edit6 = (AppCompatEditText) bindings[6];
                FetchingDraweeView drawee2 = (FetchingDraweeView) bindings[2];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                Guideline guideline8 = (Guideline) bindings[8];
                // Seven views: slots 4, 3, 1, 5, 6, 2 and 0. The three drawees share a type, so
                // their order matters.
                AssetDetailsBindingImpl binding = new AssetDetailsBindingImpl(dataBindingComponent, view, text4, drawee3, drawee1, text5, edit6, drawee2, layout0);
                binding.dirtyFlags = -1L;
                // Seven tags are cleared, those of slots 1 to 6 and the root, the views found by
                // tag.
                text4.setTag(null);
                drawee3.setTag(null);
                drawee1.setTag(null);
                text5.setTag(null);
                edit6.setTag(null);
                drawee2.setTag(null);
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 97: {
                if (!"layout/task_creation_base_list_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_creation_base_list_layout is invalid. Received: "));
                }
                // Ten slots; slot 1 is an included BottomButtonBinding2. Slot 3 is a TextView
                // despite its local name.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, BottomButtonBindingImpl.includedLayouts, BottomButtonBindingImpl.viewIdIndexes);
                MaterialCheckBox check5 = (MaterialCheckBox) bindings[5];
                View view4 = (View) bindings[4];
                Group group7 = (Group) bindings[7];
                TextView text6 = (TextView) bindings[6];
                FrameLayout layout8 = (FrameLayout) bindings[8];
                ProgressBar progress9 = (ProgressBar) bindings[9];
                TextView view3 = (TextView) bindings[3];
                BottomButtonBinding2 include1 = (BottomButtonBinding2) bindings[1];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                RecyclerView recycler2 = (RecyclerView) bindings[2];
                // Eight arguments: slots 5, 4, 7, 8, 3, 1, 0 and 2.
                BottomButtonBindingImpl binding = new BottomButtonBindingImpl(dataBindingComponent, view, check5, view4, group7, layout8, view3, include1, layout0, recycler2);
                binding.dirtyFlags = -1L;
                DataBindingAccess.setContainedBinding(binding, include1);
                layout0.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 98: {
                if (!"layout/task_creation_description_row_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_creation_description_row is invalid. Received: "));
                }
                // Seven slots through AttachmentEditBindingImpl.viewIdMap: an EditText in slot 1
                // and a FetchingDraweeView in slot 3.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 7, null, AttachmentEditBindingImpl.viewIdMap);
                ImageView image6 = (ImageView) bindings[6];
                ImageView image5 = (ImageView) bindings[5];
                FetchingDraweeView drawee3 = (FetchingDraweeView) bindings[3];
                ImageView image2 = (ImageView) bindings[2];
                EditText edit1 = (EditText) bindings[1];
                ImageView image4 = (ImageView) bindings[4];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                // Five views: slots 3, 2, 1, 4 and 0.
                AttachmentEditBindingImpl binding = new AttachmentEditBindingImpl(dataBindingComponent, view, drawee3, image2, edit1, image4, layout0);
                // The watcher takes the binding itself and the fixed value 25. It is assigned
                // before invalidateAll, so it is already set when the binding's pending work runs.
                binding.adapterDescriptionWatcher = new TypedHandler(binding, 25);
                binding.mDirtyFlags = -1L;
                // The edit field's tag is cleared through descriptionField, then the root's
                // through rootLayout.
                binding.descriptionField.setTag(null);
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 99: {
                if (!"layout/task_creation_main_details_row_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_creation_main_details_row is invalid. Received: "));
                }
                // Ten slots laid out like case 96, with the FrameLayout in slot 7 also passed this
                // time.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, null, MainDetailsRowBinding.sViewsWithIds);
                Guideline guideline9 = (Guideline) bindings[9];
                TextView text4 = (TextView) bindings[4];
                FrameLayout layout7 = (FrameLayout) bindings[7];
                FetchingDraweeView drawee3 = (FetchingDraweeView) bindings[3];
                FetchingDraweeView drawee1 = (FetchingDraweeView) bindings[1];
                TextView text5 = (TextView) bindings[5];
                AppCompatEditText edit6 = (AppCompatEditText) bindings[6];
                FetchingDraweeView drawee2 = (FetchingDraweeView) bindings[2];
                ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                Guideline guideline8 = (Guideline) bindings[8];
                // Eight views: slots 4, 7, 3, 1, 5, 6, 2 and 0.
                MainDetailsRowBinding binding = new MainDetailsRowBinding(dataBindingComponent, view, text4, layout7, drawee3, drawee1, text5, edit6, drawee2, layout0);
                binding.mDirtyFlags = -1L;
                // Clears the same seven tags as case 96.
                text4.setTag(null);
                drawee3.setTag(null);
                drawee1.setTag(null);
                text5.setTag(null);
                edit6.setTag(null);
                drawee2.setTag(null);
                binding.rootLayout.setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            case 100: {
                if (!"layout/task_creation_media_capture_controller_0".equals(tag)) {
                    throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_creation_media_capture_controller is invalid. Received: "));
                }
                // Only the includes table: slot 1 is an included CameraBinding, and the root is a
                // CoordinatorLayout.
                Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, MediaCaptureControllerBinding.sIncludes, null);
                CameraBinding include1 = (CameraBinding) bindings[1];
                MediaCaptureControllerBinding binding = new MediaCaptureControllerBinding(dataBindingComponent, view, include1);
                binding.mDirtyFlags = -1L;
                // The include is registered through the camera field.
                DataBindingAccess.setContainedBinding(binding, binding.camera);
                ((CoordinatorLayout) bindings[0]).setTag(null);
                DataBindingAccess.setRootTag(binding, view);
                binding.invalidateAll();
                return binding;
            }
            default:
                // Not reached through getDataBinder, which routes only 51 to 100 here.
                return null;
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // For a layout not listed in layoutIds, get returns 0, the test below fails, and the
        // method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A missing tag throws RuntimeException before any routing, so every case below may
            // assume a non-null tag.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // 129 and above bypass the blocks of 50, so bindAddedLayouts needs no place in the
            // arithmetic below.
            if (localizedLayoutId > 128) {
                return bindAddedLayouts(dataBindingComponent, view, localizedLayoutId, tag);
            }
            // Layout indices are dispatched in blocks of 50.
            switch((localizedLayoutId - 1) / 50) {
                // (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0, so 1 to 50 land here.
                case 0: {
                    return bindFirstGroup(dataBindingComponent, view, localizedLayoutId, tag);
                }
                // (51 - 1) / 50 = 1 and (100 - 1) / 50 = 1.
                case 1: {
                    return bindSecondGroup(dataBindingComponent, view, localizedLayoutId, tag);
                }
                // (101 - 1) / 50 = 2 through (128 - 1) / 50 = 2. Indices 129 to 150 would also
                // give 2 but never reach this switch.
                case 2: {
                    switch(localizedLayoutId) {
                        case 101: {
                            if (!"layout/task_creation_photo_scan_tab_controller_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for task_creation_photo_scan_tab_controller is invalid. Received: "));
                            }
                            // Three slots: a TabLayout in 1 and a NoSwipeViewPager in 2, the same
                            // shape as cases 10 and 121.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, TabViewPagerBinding2.sViewsWithIds);
                            TabLayout tabs1 = (TabLayout) bindings[1];
                            NoSwipeViewPager pager2 = (NoSwipeViewPager) bindings[2];
                            TabViewPagerBinding2 binding = new TabViewPagerBinding2(dataBindingComponent, view, tabs1, pager2);
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 102: {
                            if (!"layout/task_creation_tags_row_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_creation_tags_row is invalid. Received: "));
                            }
                            // Five slots: a FlexboxLayout in 2, an AppCompatTextView in 1 and
                            // Guidelines in 3 and 4. The same index serves
                            // R.layout.tags_no_toolbar.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 5, null, TagsHeaderBinding.sViewsWithIds);
                            Guideline guideline4 = (Guideline) bindings[4];
                            FlexboxLayout layout2 = (FlexboxLayout) bindings[2];
                            AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                            Guideline guideline3 = (Guideline) bindings[3];
                            ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                            TagsHeaderBinding binding = new TagsHeaderBinding(dataBindingComponent, view, layout2, text1, layout0);
                            binding.mDirtyFlags = -1L;
                            // Clears three tags: the flexbox through tagsLayout, the text and the
                            // root.
                            binding.tagsLayout.setTag(null);
                            text1.setTag(null);
                            ((View) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 103: {
                            if (!"layout/task_creation_talk_layout_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_creation_talk_layout is invalid. Received: "));
                            }
                            // Twenty-three slots: Groups in 2, 5, 8, 11 and 19, an EditText in 3,
                            // and a FloatingActionButton in 16.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 23, null, TalkLayoutBinding.sViewsWithIds);
                            View view20 = (View) bindings[20];
                            Group group19 = (Group) bindings[19];
                            ProgressBar progress21 = (ProgressBar) bindings[21];
                            TextView text22 = (TextView) bindings[22];
                            TextView text18 = (TextView) bindings[18];
                            Group group5 = (Group) bindings[5];
                            TextView text7 = (TextView) bindings[7];
                            View view1 = (View) bindings[1];
                            EditText edit3 = (EditText) bindings[3];
                            Group group2 = (Group) bindings[2];
                            TextView text17 = (TextView) bindings[17];
                            ImageView image9 = (ImageView) bindings[9];
                            Group group8 = (Group) bindings[8];
                            TextView text10 = (TextView) bindings[10];
                            TextView text15 = (TextView) bindings[15];
                            TextView text12 = (TextView) bindings[12];
                            TextView text14 = (TextView) bindings[14];
                            TextView text13 = (TextView) bindings[13];
                            Group group11 = (Group) bindings[11];
                            FloatingActionButton button16 = (FloatingActionButton) bindings[16];
                            TextView text4 = (TextView) bindings[4];
                            TextView text6 = (TextView) bindings[6];
                            // Fourteen views, with Groups and TextViews interleaved, so the order
                            // must follow the constructor exactly.
                            TalkLayoutBinding binding = new TalkLayoutBinding(dataBindingComponent, view, view20, group19, text22, text18, group5, view1, edit3,
                                    group2, group8, text15, text12, group11, button16, text4);
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 104: {
                            if (!"layout/task_detail_creation_selection_bottom_sheet_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for task_detail_creation_selection_bottom_sheet is invalid. Received: "));
                            }
                            // Ten slots, five of them Guidelines (5 to 9), with two Views in slots
                            // 2 and 4.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, null, SelectionBottomSheetBinding.sViewsWithIds);
                            AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                            AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                            Guideline guideline8 = (Guideline) bindings[8];
                            View view4 = (View) bindings[4];
                            View view2 = (View) bindings[2];
                            Guideline guideline9 = (Guideline) bindings[9];
                            Guideline guideline5 = (Guideline) bindings[5];
                            Guideline guideline6 = (Guideline) bindings[6];
                            Guideline guideline7 = (Guideline) bindings[7];
                            // Only the Views from slots 4 and 2 are passed, in that order.
                            SelectionBottomSheetBinding binding = new SelectionBottomSheetBinding(dataBindingComponent, view, view4, view2);
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 105: {
                            if (!"layout/task_detail_files_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_detail_files is invalid. Received: "));
                            }
                            // Seven slots: an EpoxyRecyclerView in 2, a ProgressBar in 3, a
                            // FrameLayout in 4 and a FloatingActionButton in 6.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 7, null, TaskDetailFilesBinding.sViewsWithIds);
                            FloatingActionButton button6 = (FloatingActionButton) bindings[6];
                            EpoxyRecyclerView recycler2 = (EpoxyRecyclerView) bindings[2];
                            ProgressBar progress3 = (ProgressBar) bindings[3];
                            TextView text5 = (TextView) bindings[5];
                            FrameLayout layout4 = (FrameLayout) bindings[4];
                            TextView text1 = (TextView) bindings[1];
                            // Five views: slots 6, 2, 3, 5 and 1.
                            TaskDetailFilesBinding binding = new TaskDetailFilesBinding(dataBindingComponent, view, button6, recycler2, progress3, text5, text1);
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 106: {
                            if (!"layout/task_detail_project_tasks_fragment_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for task_detail_project_tasks_fragment is invalid. Received: "));
                            }
                            // Four slots; slot 1 is an included BottomButtonBinding2 and the root
                            // a FrameLayout.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 4, BottomButtonListBinding.sIncludes, BottomButtonListBinding.sViewsWithIds);
                            BottomButtonBinding2 include1 = (BottomButtonBinding2) bindings[1];
                            ProgressBar progress3 = (ProgressBar) bindings[3];
                            RecyclerView recycler2 = (RecyclerView) bindings[2];
                            // The include, the progress bar from slot 3 and the RecyclerView from
                            // slot 2.
                            BottomButtonListBinding binding = new BottomButtonListBinding(dataBindingComponent, view, include1, progress3, recycler2);
                            binding.dirtyFlags = -1L;
                            DataBindingAccess.setContainedBinding(binding, include1);
                            ((FrameLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 107: {
                            if (!"layout/task_detail_time_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_detail_time is invalid. Received: "));
                            }
                            // The includes table here is called layoutIncludes; slot 1 comes back
                            // as a WebViewBinding. The same index serves
                            // R.layout.task_detail_wrapper.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, TaskDetailTimeBinding.layoutIncludes, null);
                            WebViewBinding include1 = (WebViewBinding) bindings[1];
                            TaskDetailTimeBinding binding = new TaskDetailTimeBinding(dataBindingComponent, view, include1);
                            binding.dirtyFlags = -1L;
                            // The include is registered through the timeContent field. The root in
                            // slot 0 is a CoordinatorLayout.
                            DataBindingAccess.setContainedBinding(binding, binding.timeContent);
                            ((CoordinatorLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 108: {
                            if (!"layout/task_detail_time_content_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_detail_time_content is invalid. Received: "));
                            }
                            // Four slots: a WebView in 1, a FrameLayout in 2 and a TextView in 3.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 4, null, TaskDetailTimeContentBinding.viewIds);
                            TextView text3 = (TextView) bindings[3];
                            FrameLayout layout2 = (FrameLayout) bindings[2];
                            WebView web1 = (WebView) bindings[1];
                            // The TextView from slot 3 and the WebView from slot 1.
                            TaskDetailTimeContentBinding binding = new TaskDetailTimeContentBinding(dataBindingComponent, view, text3, web1);
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 109: {
                            if (!"layout/task_edit_list_item_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_edit_list_item is invalid. Received: "));
                            }
                            // Thirteen slots through TaskEditListItemBinding.viewIds, with frames,
                            // drawees, a UserProfileView and a radio button.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 13, null, TaskEditListItemBinding.viewIds);
                            LinearLayout layout3 = (LinearLayout) bindings[3];
                            ImageView image11 = (ImageView) bindings[11];
                            FetchingDraweeView drawee5 = (FetchingDraweeView) bindings[5];
                            RelativeLayout layout4 = (RelativeLayout) bindings[4];
                            FetchingDraweeView drawee6 = (FetchingDraweeView) bindings[6];
                            UserProfileView profile7 = (UserProfileView) bindings[7];
                            TextView text8 = (TextView) bindings[8];
                            ImageView image12 = (ImageView) bindings[12];
                            FrameLayout layout9 = (FrameLayout) bindings[9];
                            FrameLayout layout10 = (FrameLayout) bindings[10];
                            FrameLayout layout1 = (FrameLayout) bindings[1];
                            FrameLayout layout0 = (FrameLayout) bindings[0];
                            AppCompatRadioButton button2 = (AppCompatRadioButton) bindings[2];
                            // Only the FrameLayout root is passed.
                            TaskEditListItemBinding binding = new TaskEditListItemBinding(dataBindingComponent, view, layout0);
                            binding.dirtyFlags = -1L;
                            ((FrameLayout) ((View) bindings[0])).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 110: {
                            if (!"layout/task_edit_single_selection_list_item_view_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for task_edit_single_selection_list_item_view is invalid. Received: "));
                            }
                            // Ten slots: a radio button in 1, frames in 2 and 8, drawees in 3 and
                            // 4 and a UserProfileView in 5.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, null, TaskEditSingleSelectionBinding.sViewsWithIds);
                            TextView text6 = (TextView) bindings[6];
                            FrameLayout layout2 = (FrameLayout) bindings[2];
                            FetchingDraweeView drawee3 = (FetchingDraweeView) bindings[3];
                            FetchingDraweeView drawee4 = (FetchingDraweeView) bindings[4];
                            UserProfileView profile5 = (UserProfileView) bindings[5];
                            TextView text7 = (TextView) bindings[7];
                            AppCompatRadioButton button1 = (AppCompatRadioButton) bindings[1];
                            ImageView image9 = (ImageView) bindings[9];
                            FrameLayout layout8 = (FrameLayout) bindings[8];
                            // Six views: slots 6, 2, 4, 7, 1 and 8.
                            TaskEditSingleSelectionBinding binding = new TaskEditSingleSelectionBinding(dataBindingComponent, view, text6, layout2, drawee4, text7, button1, layout8);
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 111: {
                            if (!"layout/task_edit_subnav_item_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_edit_subnav_item is invalid. Received: "));
                            }
                            // Five slots: three TextViews and an ImageView under a
                            // ConstraintLayout root.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 5, null, TaskEditSubnavBinding.sViewsWithIds);
                            TextView text2 = (TextView) bindings[2];
                            TextView text1 = (TextView) bindings[1];
                            ImageView image4 = (ImageView) bindings[4];
                            TextView text3 = (TextView) bindings[3];
                            // The views are passed in the order 2, 1, 4, 3.
                            TaskEditSubnavBinding binding = new TaskEditSubnavBinding(dataBindingComponent, view, text2, text1, image4, text3);
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 112: {
                            if (!"layout/task_edit_switch_list_item_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_edit_switch_list_item is invalid. Received: "));
                            }
                            // Seven slots with two SwitchMaterial views in 2 and 3.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 7, null, TaskEditSwitchBinding.sViewsWithIds);
                            SwitchMaterial switch2 = (SwitchMaterial) bindings[2];
                            FetchingDraweeView drawee4 = (FetchingDraweeView) bindings[4];
                            TextView text5 = (TextView) bindings[5];
                            SwitchMaterial switch3 = (SwitchMaterial) bindings[3];
                            TextView text6 = (TextView) bindings[6];
                            FrameLayout layout1 = (FrameLayout) bindings[1];
                            // Five views: slots 2, 4, 5, 3 and 6. The two switches share a type,
                            // so swapping them would compile.
                            TaskEditSwitchBinding binding = new TaskEditSwitchBinding(dataBindingComponent, view, switch2, drawee4, text5, switch3, text6);
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 113: {
                            if (!"layout/task_list_map_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_list_map is invalid. Received: "));
                            }
                            // Five slots; slot 1 is an included MapListBinding, slot 2 an included
                            // ToolbarOnlyBinding2, and slot 4 an AutoFitTextView. The same index
                            // serves R.layout.map_auto_fit_base.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 5, MapAutoFitBinding.sIncludes, MapAutoFitBinding.sViewsWithIds);
                            FrameLayout layout3 = (FrameLayout) bindings[3];
                            AutoFitTextView text4 = (AutoFitTextView) bindings[4];
                            MapListBinding include1 = (MapListBinding) bindings[1];
                            FrameLayout layout0 = (FrameLayout) bindings[0];
                            ToolbarOnlyBinding2 include2 = (ToolbarOnlyBinding2) bindings[2];
                            // Arguments run slot 3, 4, 1, 0, 2.
                            MapAutoFitBinding binding = new MapAutoFitBinding(dataBindingComponent, view, layout3, text4, include1, layout0, include2);
                            binding.mDirtyFlags = -1L;
                            // Both includes are registered, with the root tag cleared between
                            // them.
                            DataBindingAccess.setContainedBinding(binding, include1);
                            layout0.setTag(null);
                            DataBindingAccess.setContainedBinding(binding, include2);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        // MapListBindingImpl is built from root and component; R.layout.map_list
                        // shares this index.
                        case 114:
                            if (!"layout/task_property_selection_place_view_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for task_property_selection_place_view is invalid. Received: "));
                            }
                            return new MapListBindingImpl(view, dataBindingComponent);
                        case 115: {
                            if (!"layout/task_property_selection_pte_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_property_selection_pte is invalid. Received: "));
                            }
                            // Two slots: the ConstraintLayout root and a RecyclerView.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, PtePropertySelectionBinding.sViewsWithIds);
                            RecyclerView recycler1 = (RecyclerView) bindings[1];
                            PtePropertySelectionBinding binding = new PtePropertySelectionBinding(dataBindingComponent, view, recycler1);
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 116: {
                            if (!"layout/task_property_selection_residents_list_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for task_property_selection_residents_list is invalid. Received: "));
                            }
                            // Eleven slots, with five ImageViews in 3 to 7 and an included
                            // BottomButtonBinding2 in slot 1.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 11, ResidentsListBinding.sIncludes, ResidentsListBinding.sViewsWithIds);
                            ImageView image6 = (ImageView) bindings[6];
                            ImageView image3 = (ImageView) bindings[3];
                            ImageView image5 = (ImageView) bindings[5];
                            ImageView image4 = (ImageView) bindings[4];
                            ImageView image7 = (ImageView) bindings[7];
                            RecyclerView recycler2 = (RecyclerView) bindings[2];
                            TextView text10 = (TextView) bindings[10];
                            BottomButtonBinding2 include1 = (BottomButtonBinding2) bindings[1];
                            ProgressBar progress8 = (ProgressBar) bindings[8];
                            TextView text9 = (TextView) bindings[9];
                            ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                            // All eleven slots are passed. The five images go in as 6, 3, 5, 4, 7,
                            // so their order must match the constructor.
                            ResidentsListBinding binding = new ResidentsListBinding(dataBindingComponent, view, image6, image3, image5, image4, image7, recycler2, text10, include1,
                                    progress8, text9, layout0);
                            binding.mDirtyFlags = -1L;
                            // The include is registered through bottomButton, and the root is
                            // cleared through rootLayout.
                            DataBindingAccess.setContainedBinding(binding, binding.bottomButton);
                            binding.rootLayout.setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 117: {
                            if (!"layout/task_property_selection_tags_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_property_selection_tags is invalid. Received: "));
                            }
                            // Seven slots: an AppCompatTextView in 1, an AppCompatEditText in 2, a
                            // ScrollView in 3, a FlexboxLayout in 4 and a RecyclerView in 5.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 7, null, TagsSelectionBindingImpl.sViewsWithIds);
                            Guideline guideline6 = (Guideline) bindings[6];
                            FlexboxLayout layout4 = (FlexboxLayout) bindings[4];
                            RecyclerView recycler5 = (RecyclerView) bindings[5];
                            ScrollView scroll3 = (ScrollView) bindings[3];
                            AppCompatEditText edit2 = (AppCompatEditText) bindings[2];
                            AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                            // Four views: slots 4, 5, 2 and 1.
                            TagsSelectionBindingImpl binding = new TagsSelectionBindingImpl(dataBindingComponent, view, layout4, recycler5, edit2, text1);
                            // The search listener takes the binding and the fixed value 22. It is
                            // set before invalidateAll, so it is present when the pending work
                            // runs.
                            binding.searchTextListener = new MultiCallbackHandler(binding, 22);
                            // This class exposes its mask through a setter rather than a field;
                            // -1L still sets every bit.
                            binding.setMDirtyFlags(-1L);
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            // Besides the root, the tags of the input and of the count text are
                            // cleared.
                            binding.tagInput.setTag(null);
                            binding.tagCount.setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 118: {
                            if (!"layout/task_schedule_parent_layout_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_schedule_parent_layout is invalid. Received: "));
                            }
                            // One slot, the FrameLayout root.
                            FrameLayout layout0 = (FrameLayout) DataBindingAccess.mapBindings(dataBindingComponent, view, 1, null,
                                    null)[0];
                            ContentFrameBinding binding = new ContentFrameBinding(dataBindingComponent, view, layout0);
                            binding.dirtyFlags = -1L;
                            layout0.setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 119: {
                            if (!"layout/task_schedule_reminder_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_schedule_reminder is invalid. Received: "));
                            }
                            // Two slots under a FrameLayout root: one RecyclerView.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, TaskScheduleReminderBinding.sViewsWithIds);
                            RecyclerView recycler1 = (RecyclerView) bindings[1];
                            TaskScheduleReminderBinding binding = new TaskScheduleReminderBinding(dataBindingComponent, view, recycler1);
                            binding.mDirtyFlags = -1L;
                            ((FrameLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 120: {
                            if (!"layout/task_schedule_reminder_controller_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for task_schedule_reminder_controller is invalid. Received: "));
                            }
                            // Only the includes table; slot 1 comes back as a RecyclerListBinding.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, ScheduleReminderBinding.sIncludes, null);
                            RecyclerListBinding include1 = (RecyclerListBinding) bindings[1];
                            ScheduleReminderBinding binding = new ScheduleReminderBinding(dataBindingComponent, view, include1);
                            binding.mDirtyFlags = -1L;
                            ((FrameLayout) bindings[0]).setTag(null);
                            // The include is registered through reminderView, after the root tag
                            // is cleared.
                            DataBindingAccess.setContainedBinding(binding, binding.reminderView);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 121: {
                            if (!"layout/task_schedule_reminder_parent_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_schedule_reminder_parent is invalid. Received: "));
                            }
                            // Three slots, a TabLayout and a NoSwipeViewPager, as in cases 10 and
                            // 101.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, TaskScheduleReminderParentBinding.sViewsWithIds);
                            TabLayout tabs1 = (TabLayout) bindings[1];
                            NoSwipeViewPager pager2 = (NoSwipeViewPager) bindings[2];
                            TaskScheduleReminderParentBinding binding = new TaskScheduleReminderParentBinding(dataBindingComponent, view, tabs1, pager2);
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 122: {
                            if (!"layout/task_schedule_reminder_view_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for task_schedule_reminder_view is invalid. Received: "));
                            }
                            // Two slots; the root is a TaskScheduleReminderView.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 2, null, RecyclerListBindingImpl.sViewsWithIds);
                            RecyclerView recycler1 = (RecyclerView) bindings[1];
                            RecyclerListBindingImpl binding = new RecyclerListBindingImpl(dataBindingComponent, view, recycler1);
                            binding.mDirtyFlags = -1L;
                            ((TaskScheduleReminderView) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 123: {
                            if (!"layout/time_options_bottom_sheet_content_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for time_options_bottom_sheet_content is invalid. Received: "));
                            }
                            // Three slots: two LinearLayouts under a ConstraintLayout root. The
                            // same index serves R.layout.linear_pair.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, LinearLayoutsBindingImpl.viewIdIndexes);
                            LinearLayout layout2 = (LinearLayout) bindings[2];
                            LinearLayout layout1 = (LinearLayout) bindings[1];
                            // The LinearLayouts go in as slot 2 then slot 1; both have the same
                            // type.
                            LinearLayoutsBindingImpl binding = new LinearLayoutsBindingImpl(dataBindingComponent, view, layout2, layout1);
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 124: {
                            if (!"layout/time_tracking_event_bottom_sheet_fragment_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for time_tracking_event_bottom_sheet_fragment is invalid. Received: "));
                            }
                            // Three slots under a LinearLayout root: a MaterialToolbar and a
                            // NoSwipeViewPager. The same index serves R.layout.toolbar_pager.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, ToolbarPagerBindingImpl.viewIdMap);
                            MaterialToolbar toolbar1 = (MaterialToolbar) bindings[1];
                            NoSwipeViewPager pager2 = (NoSwipeViewPager) bindings[2];
                            ToolbarPagerBindingImpl binding = new ToolbarPagerBindingImpl(dataBindingComponent, view, toolbar1, pager2);
                            binding.dirtyFlags = -1L;
                            ((LinearLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 125: {
                            if (!"layout/video_preview_fragment_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag, "The tag for video_preview_fragment is invalid. Received: "));
                            }
                            // Three slots: a VideoView in 1 and an AudioPlayerView in 2. The same
                            // index serves R.layout.audio_video.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, AudioVideoBindingImpl.viewIdMap);
                            AudioPlayerView player2 = (AudioPlayerView) bindings[2];
                            VideoView video1 = (VideoView) bindings[1];
                            // The player from slot 2 comes before the video from slot 1.
                            AudioVideoBindingImpl binding = new AudioVideoBindingImpl(dataBindingComponent, view, player2, video1);
                            binding.mDirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        case 126: {
                            if (!"layout/view_create_project_from_template_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for view_create_project_from_template is invalid. Received: "));
                            }
                            // Ten slots: a BottomActionButton in 2, an inner ConstraintLayout in
                            // 4, a drawee in 5, Guidelines in 7 and 8 and a RecyclerView in 9. The
                            // same index serves R.layout.project_template_detail_selection.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 10, null, ProjectTemplateDetailSelectionBindingImpl.sViewsWithIds);
                            BottomActionButton view2 = (BottomActionButton) bindings[2];
                            AppCompatTextView text6 = (AppCompatTextView) bindings[6];
                            AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                            Guideline guideline8 = (Guideline) bindings[8];
                            AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                            FetchingDraweeView drawee5 = (FetchingDraweeView) bindings[5];
                            ConstraintLayout layout4 = (ConstraintLayout) bindings[4];
                            RecyclerView recycler9 = (RecyclerView) bindings[9];
                            Guideline guideline7 = (Guideline) bindings[7];
                            // Six views: slots 2, 6, 1, 5, 4 and 9.
                            ProjectTemplateDetailSelectionBindingImpl binding = new ProjectTemplateDetailSelectionBindingImpl(dataBindingComponent, view, view2, text6, text1, drawee5, layout4, recycler9);
                            binding.mDirtyFlags = -1L;
                            // Besides the root, only slot 6's tag is cleared.
                            text6.setTag(null);
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        // TemplateSearchResultsBindingImpl is built from root and component;
                        // R.layout.template_search_results shares this index.
                        case 127:
                            if (!"layout/view_searchable_project_creation_from_template_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for view_searchable_project_creation_from_template is invalid. Received: "));
                            }
                            return new TemplateSearchResultsBindingImpl(view, dataBindingComponent);
                        case 128: {
                            if (!"layout/walk_and_talk_info_bottom_sheet_0".equals(tag)) {
                                throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                        "The tag for walk_and_talk_info_bottom_sheet is invalid. Received: "));
                            }
                            // Three slots: two TextViews under a LinearLayoutCompat root.
                            Object[] bindings = DataBindingAccess.mapBindings(dataBindingComponent, view, 3, null, WalkAndTalkInfoBinding.sViewsWithIds);
                            TextView text2 = (TextView) bindings[2];
                            TextView text1 = (TextView) bindings[1];
                            // Only the TextView from slot 2 is passed.
                            WalkAndTalkInfoBinding binding = new WalkAndTalkInfoBinding(dataBindingComponent, view, text2);
                            binding.mDirtyFlags = -1L;
                            ((LinearLayoutCompat) bindings[0]).setTag(null);
                            DataBindingAccess.setRootTag(binding, view);
                            binding.invalidateAll();
                            return binding;
                        }
                        // Breaks out to the final return null; every index from 101 to 128 has a
                        // case above.
                        default:
                            break;
                    }
                }
            }
        }
        // Reached for layouts not in layoutIds and for any index left without a case.
        return null;
    }

    /**
     * Multi-root variant of the lookup. It returns null for a null or empty array, takes the tag
     * only from the first view, and handles index 48 alone, so every other layout yields null here
     * even when the single-view method binds it.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root's tag is checked; the other views in the array are not looked at
            // here.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case 48: {
                    if (!"layout/image_preview_pager_view_0".equals(tag)) {
                        throw new IllegalArgumentException(FormatUtils.withValue(tag,
                                "The tag for image_preview_pager_view is invalid. Received: "));
                    }
                    // The whole array is handed over, so the binding receives every root, not just
                    // the tagged first one.
                    return new ImageWithProgressBinding(dataBindingComponent, views);
                }
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a root tag string, such as layout/two_view_0, to its R.layout id. A null
     * tag returns 0 at once.
     */
    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The main table is consulted first, so an entry there takes precedence over the same key
        // in ADDED_LAYOUT_TAGS.
        Integer tmpVal = (Integer) LayoutIds.layoutIdMap.get(tag);
        if (tmpVal == null) {
            tmpVal = ADDED_LAYOUT_TAGS.get(tag);
        }
        // An unknown tag yields 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Turns a local bindable-property id into its name by reading DataBindingKeys.keys; the cast
     * requires that table to hold Strings.
     */
    @Override
    public final String convertBrIdToString(int localId) {
        return (String) DataBindingKeys.keys.get(localId);
    }

    /**
     * Lists the other mappers to consult with this one: the base adapters mapper and the signature
     * pad library's mapper. A new list is built on each call, sized for those two entries.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
        return result;
    }
}
