/*
 * Turns a task's stored comments into list rows for the task detail screen. observeComments opens
 * a live query for taskId and passes each emission to a TaskDetailRowMapper that holds this
 * presenter and the given options. addCommentRow adds an add-comment row only when the signed-in
 * user's permissions allow it. The context serves colour and string lookups, and the formatters
 * follow the device's default locale.
 */
package app.tasklist2;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.ui.ContextColorResolver;
import app.comment.AddCommentModel;
import app.database2.DatabaseManager;
import app.di2.AppSession;
import app.taskdetail.TaskDetailRowMapper;

import com.obmevia.sightplanlib.model.CommentsLiveQueryObservable;
import com.obmevia.sightplanlib.model.user.Permission;
import com.obmevia.sightplanlib.model.user.SPUser;

import io.reactivex.rxjava3.core.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class CommentsPresenter {

    public final String permissionKey;
    public final String taskId;
    public final String commentsKey;
    public final Context context;
    public final DatabaseManager dataSource;
    /**
     * SimpleDateFormat keeps mutable parsing state and is not thread-safe, so these shared
     * formatters must be used from one thread at a time.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
    public final SimpleDateFormat zoneTimeFormat = new SimpleDateFormat("h:mm a (zzz)", Locale.getDefault());
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, MMM d", Locale.getDefault());
    /**
     * Produces a comma, a space and the four-digit year, so its output can be appended directly
     * after dayFormat's output.
     */
    public final SimpleDateFormat yearFormat = new SimpleDateFormat(", yyyy", Locale.getDefault());

    public CommentsPresenter(DatabaseManager databaseManager, String commentsKey, Context context, String taskId, String permissionKey) {
        this.permissionKey = permissionKey;
        this.taskId = taskId;
        this.commentsKey = commentsKey;
        this.context = context;
        this.dataSource = databaseManager;
    }

    /**
     * Colours the whole text with the resolved colour; for an empty string no span is set, and the
     * plain builder is returned.
     */
    public final SpannableStringBuilder styleText(int colorRes, String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int length = spannableStringBuilder.length();
        int color = ContextColorResolver.resolveColor(this.context, colorRes);
        if (length != 0) {
            androidx.core.content.HashAndTextUtils.setForegroundColor(color, spannableStringBuilder, 0, length, 0);
        }

        return spannableStringBuilder;
    }

    public final Observable observeComments(CommentOptions commentOptions) {
        CommentsLiveQueryObservable commentsLiveQueryObservable = new CommentsLiveQueryObservable(this.dataSource, this.taskId);
        // switchMap drops the rows still being built for an older comment list as soon as the
        // query emits a newer one.
        return commentsLiveQueryObservable.switchMap((io.reactivex.rxjava3.functions.Function) new TaskDetailRowMapper(1, this, commentOptions));
    }

    /**
     * Appends at most one row. Nothing is added when there is no signed-in user, when
     * permissionKey is null, when the lookup returns no permissions, when createNotes is false or
     * when canAddComment is false.
     */
    public final void addCommentRow(ArrayList models, CommentOptions commentOptions) {
        SPUser user = AppSession.getInstance().user;
        Permission currentPermissions = null;
        String key;
        if (user != null && (key = this.permissionKey) != null) {
            currentPermissions = user.getCurrentPermissions(key);
        }

        if (currentPermissions != null && currentPermissions.createNotes && commentOptions.canAddComment) {
            AddCommentModel addCommentModel = new AddCommentModel();
            // A fixed id lets the list treat this row as the same item each time the models are
            // rebuilt.
            addCommentModel.id("task-detail-add-comment");

            TaskListClickListener taskListClickListener = new TaskListClickListener(this, 0);
            addCommentModel.listener = taskListClickListener;
            models.add(addCommentModel);
        }
    }

}
