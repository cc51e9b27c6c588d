/*
 * Holds the string keys for the task-creation main-details screen: row identifiers, work-type keys
 * and search-layout handler keys. Each value is spelled exactly like its constant name, so any
 * comparison against these keys matches on that exact text.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail;

public class ModelConstants {

  /**
   * Row identifiers passed to MainDetailsProvider.newModel to tag each built row. The assignee,
   * place and documentation transformers each use the matching constant here.
   */
  public static final String MAIN_DETAILS_ROW_ID_PROJECT_NAME        = "MAIN_DETAILS_ROW_ID_PROJECT_NAME";
  public static final String MAIN_DETAILS_ROW_ID_PROJECT_DESCRIPTION = "MAIN_DETAILS_ROW_ID_PROJECT_DESCRIPTION";
  public static final String MAIN_DETAILS_ROW_ID_ASSIGNEE            = "MAIN_DETAILS_ROW_ID_ASSIGNEE";
  public static final String MAIN_DETAILS_ROW_ID_PLACE               = "MAIN_DETAILS_ROW_ID_PLACE";
  public static final String MAIN_DETAILS_ROW_ID_CATEGORY            = "MAIN_DETAILS_ROW_ID_CATEGORY";
  public static final String MAIN_DETAILS_ROW_ID_SCHEDULE            = "MAIN_DETAILS_ROW_ID_SCHEDULE";
  public static final String MAIN_DETAILS_ROW_ID_WORKSPACE           = "MAIN_DETAILS_ROW_ID_WORKSPACE";

  public static final String MAIN_DETAILS_ROW_ID_REMINDER            = "MAIN_DETAILS_ROW_ID_REMINDER";
  public static final String MAIN_DETAILS_ROW_ID_DOCUMENTATION       = "MAIN_DETAILS_ROW_ID_DOCUMENTATION";
  public static final String MAIN_DETAILS_ROW_ID_RESIDENTS           = "MAIN_DETAILS_ROW_ID_RESIDENTS";
  public static final String MAIN_DETAILS_ROW_ID_START_DATE          = "MAIN_DETAILS_ROW_ID_START_DATE";
  public static final String MAIN_DETAILS_ROW_ID_INFO                = "MAIN_DETAILS_ROW_ID_INFO";

  public static final String MAIN_DETAILS_ROW_ID_HEADER              = "MAIN_DETAILS_ROW_ID_HEADER";

  public static final String WORK_TYPE                = "WORK_TYPE";
  public static final String WORK_TYPE_DETAIL         = "WORK_TYPE_DETAIL";

  /**
   * Like the row identifiers, these keys hold their own names as values. Renaming a constant
   * without changing its value therefore leaves the key text as it was.
   */
  public static final String SEARCH_LAYOUT_HANDLER_ASSIGNEE   = "SEARCH_LAYOUT_HANDLER_ASSIGNEE";
  public static final String SEARCH_LAYOUT_HANDLER_PLACE      = "SEARCH_LAYOUT_HANDLER_PLACE";
  public static final String SEARCH_LAYOUT_HANDLER_RESIDENT   = "SEARCH_LAYOUT_HANDLER_RESIDENT";
  public static final String SEARCH_LAYOUT_HANDLER_CATEGORIES = "SEARCH_LAYOUT_HANDLER_CATEGORIES";

}
