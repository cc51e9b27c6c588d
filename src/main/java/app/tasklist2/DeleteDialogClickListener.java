/*
 * Responds to a tap by asking the user to confirm removing a comment. It builds an AlertConfig
 * with a context themed by the alert dialog style. isDestructive picks the icon and title: the
 * delete wording when true, the archive wording when false. The positive button is labelled
 * confirm in both cases. That button is wired to a DialogClickHandler built with this listener and
 * kind 2.
 */
package app.tasklist2;

import com.obmevia.sightplanmobile.R;
import android.content.Context;
import android.view.View;

import app.media2.DialogClickHandler;

import dialog.AlertConfig;

public final class DeleteDialogClickListener implements View.OnClickListener {

    public final CommentsPresenter presenter;
    public final boolean isDestructive;
    public final String label;

    public DeleteDialogClickListener(CommentsPresenter commentsPresenter, boolean isDestructive, String label) {
        this.presenter = commentsPresenter;
        this.isDestructive = isDestructive;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        AlertConfig alertConfig = new AlertConfig();
        CommentsPresenter commentsPresenter = this.presenter;
        Context context = commentsPresenter.context;
        // The dialog uses a wrapper around the presenter's context that applies
        // R.style.AlertDialogStyle, rather than the bare context.
        Context alertThemedContext = com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(context, "context", context, R.style.AlertDialogStyle);

        alertConfig.context = alertThemedContext;
        alertConfig.positiveResId = R.string.confirm;
        if (this.isDestructive) {
            alertConfig.iconResId = R.string.delete_dialog_click_listener_icon_res_id;
            alertConfig.title = commentsPresenter.context.getString(R.string.dialog_confirm_delete_comment_title);
        } else {
            alertConfig.iconResId = R.string.delete_dialog_click_listener_icon_res_id_2;
            alertConfig.title = commentsPresenter.context.getString(R.string.dialog_confirm_archive_comment_title);
        }

        alertConfig.positiveListener = new DialogClickHandler(this, 2);
        com.facebook.imageutils.UiHelpers.showConfiguredAlert(alertConfig);
    }

}
