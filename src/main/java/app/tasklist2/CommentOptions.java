/*
 * Immutable options handed to CommentsPresenter; addCommentRow requires canAddComment before it
 * offers the add-comment row.
 */
package app.tasklist2;

public final class CommentOptions {

    public final int mode;

    public final boolean canAddComment;

    public final boolean isReadOnly;

    public CommentOptions(int mode, boolean canAddComment, boolean isReadOnly) {
        this.mode = mode;
        this.canAddComment = canAddComment;
        this.isReadOnly = isReadOnly;
    }

}
