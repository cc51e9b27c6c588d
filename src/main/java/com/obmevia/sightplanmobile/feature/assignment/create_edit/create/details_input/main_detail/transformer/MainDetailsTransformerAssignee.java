/*
 * Builds the assignee row of the task-creation details list from the pending task's properties.
 * transform first sets the header and placeholder text, either from the matched placeholder's
 * title or from a default resource string. It then picks the assignee: for a placeholder task, the
 * team or user mapped to that placeholder; otherwise, the task's own user or team id. The chosen
 * id is resolved through ModelProvider and handed to setMainTextForUser or setMainTextForTeam,
 * which fill in the main text and icon.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer;

import static com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.ModelConstants.MAIN_DETAILS_ROW_ID_ASSIGNEE;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Objects;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.project.Placeholder;
import com.obmevia.sightplanlib.model.teams.SPTeam;
import com.obmevia.sightplanlib.model.teams.TeamImageHelper;
import com.obmevia.sightplanlib.model.teams.TeamNameHelper;
import com.obmevia.sightplanlib.model.user.LegacyUserImageHelper;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanlib.model.user.UserNameHelper;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider;

import app.remotefetch.ImageRequestBuilder;

import java.util.Map;

import app.database2.DatabaseManager;

public class MainDetailsTransformerAssignee extends BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel> {

  public MainDetailsTransformerAssignee(DatabaseManager database, Context context) {
    super(database, context);
  }

  @Override
  public CreationDetailsInputRowModel transform(TaskCreationPendingTaskModel model) {
    CreationDetailsInputRowModel row = MainDetailsProvider.newModel(MAIN_DETAILS_ROW_ID_ASSIGNEE, model);
    TaskCreationPendingTaskModel.Properties props = model.getProperties();

    // A placeholder task takes its labels from the placeholder whose id equals
    // currentPlaceholderId. If no placeholder matches, the label fields are not set here.
    if (props.currentPlaceholderId != null) {
      Placeholder currentPlaceholder = null;
      for (Placeholder ph : props.assigneeUserPlaceholders.keySet()) {
        if (ph.getId() != null && ph.getId().equals(props.currentPlaceholderId)) {
          currentPlaceholder = ph;
          break;
        }
      }
      if (currentPlaceholder != null) {
        row.placeholderText = currentPlaceholder.getTitle();
        row.headerText = currentPlaceholder.getTitle();
        row.isPlaceholder = true;
        row.placeholder = currentPlaceholder;
      }
    } else {
      if (props.nonEditablePlaceOrAssignee) {
        row.nonEditablePlaceOrAssignee = true;
      }
      row.placeholderText = string(R.string.create_task_assignee_placeholder);
      row.headerText = string(R.string.create_task_assignee_placeholder);
      row.isPlaceholder = false;
    }

    String userId = props.assigneeId;
    String teamId = null;
    String assigneeId = null;

    //Check if this is a placeholder task
    if (props.currentPlaceholderId != null) {

      Placeholder currentPlaceholder = null;
      for (Placeholder ph : props.assigneeUserPlaceholders.keySet()) {
        if (ph.getId() != null && ph.getId().equals(props.currentPlaceholderId)) {
          currentPlaceholder = ph;
          break;
        }
      }

      if (currentPlaceholder != null) {

        // If the placeholder has a team entry, the task is assigned to that team: the entry's key
        // is the team id and its value is the member chosen within it. Otherwise the user
        // placeholder map gives the user id directly.
        Map<String, String> teamPlaceholder = props.assigneeTeamPlaceholders.get(currentPlaceholder);
        if (teamPlaceholder != null) {
          // Expects a non-empty map, since next() on an empty key set throws
          // NoSuchElementException.
          teamId = teamPlaceholder.keySet().iterator().next();
          assigneeId = teamPlaceholder.get(teamId);
        } else {
          assigneeId = props.assigneeUserPlaceholders.get(currentPlaceholder);
        }
      }

      // A team with no member chosen is shown as a team row. For example, a team entry mapping t1
      // to an empty string gives teamId t1 and an empty assigneeId, so team t1 is shown.
      if (teamId != null && (assigneeId == null || assigneeId.isEmpty())) {
        setMainTextForTeam(row, (SPTeam) ModelProvider.modelForId(teamId));
        return row;
      }

      if (assigneeId != null) {
        // The literal id unassigned selects the unassigned display. If no assignee id was found at
        // all, the main text and icon stay unset.
        setMainTextForUser(row, (SPUser) ModelProvider.modelForId(assigneeId), Objects.equals(assigneeId, "unassigned"));
      }
      return row;

    } else {
      //Not a placeholder Task
      if (userId == null && props.teamId != null) {
        setMainTextForTeam(row, (SPTeam) ModelProvider.modelForId(props.teamId));
        return row;
      }
    }

    if (userId != null) {
      setMainTextForUser(row, (SPUser) ModelProvider.modelForId(userId), Objects.equals(userId, "unassigned"));
    } else {
      // With no user and no team, the icon is cleared and the main text is not set.
      row.rowIconParams = null;
    }
    return row;
  }

  /**
   * Fills the row for a user. The unassigned case wins even when user is null and shows the
   * repeat_end_option_never string with the unassigned icon. Otherwise, a null user (no model
   * found for the id) shows loading text and sets no icon.
   */
  private void setMainTextForUser(CreationDetailsInputRowModel row, SPUser user, boolean unassigned) {
    if (unassigned) {
      // The unassigned text goes through the shared span builder, and the builder's resulting text
      // is stored on the row.
      attributedTextBuilder.setText(newBuilder(context.getString(R.string.repeat_end_option_never)));
      row.mainText = attributedTextBuilder.text;
      ImageRequestBuilder iconParams = new ImageRequestBuilder();
      Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_unassigned_user);
      iconParams.clearImageSource();
      iconParams.drawable = drawable;
      row.rowIconParams = iconParams;
    } else if (user == null) {
      row.mainText = newBuilder(string(R.string.loading_ellipsis));
    } else {
      row.mainText = newBuilder(UserNameHelper.getUserOrResidentDisplayName(user, context));
      ImageRequestBuilder iconParams = new ImageRequestBuilder();
      Drawable drawable = LegacyUserImageHelper.noBorderProfileImage(user, context);
      iconParams.clearImageSource();
      iconParams.drawable = drawable;
      row.rowIconParams = iconParams;
    }
    row.isUserRow = true;
  }

  /**
   * Team counterpart of setMainTextForUser. A null team gives loading text; otherwise the row gets
   * the safe team name and a profile drawable built from the team initial. isUserRow is set for
   * teams too.
   */
  private void setMainTextForTeam(CreationDetailsInputRowModel row, SPTeam team) {
    if (team == null) {
      row.mainText = newBuilder(string(R.string.loading_ellipsis));
    } else {
      row.mainText = newBuilder(TeamNameHelper.getSafeTeamName(team));
      String initial = TeamNameHelper.getTeamInitial(team);
      ImageRequestBuilder iconParams = new ImageRequestBuilder();
      // theme attribute id handed to the team image helper
      Drawable drawable = TeamImageHelper.getTeamProfileImageDrawable(context, initial, R.attr.status_buttons_past_due_background_color);
      iconParams.clearImageSource();
      iconParams.drawable = drawable;
      row.rowIconParams = iconParams;
    }
    row.isUserRow = true;
  }
}
