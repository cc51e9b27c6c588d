/*
 * Runs one of several deferred actions chosen by the type field, with owner, first and second
 * holding that action's inputs. Type 2 turns a progress row into rating completion data and hands
 * it to the owner's data sink as a detail removal. Type 3 shows a progress dialog through a
 * diagnostics handler. Type 4 passes a fetched attachment URI to a listener unless the listener
 * was cancelled. Any other type, including 5 from the second constructor, calls a continuation
 * with a source task and then settles the task held by a completion source.
 */
package app.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;

import bolts.Continuation;

import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.model.completions.RatingCompletionData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelSaveWorker;

import actions.DiagnosticsHandler;

import app.attachment2.BaseAttachmentFetchListener;
import app.kind.DocumentKind;
import app.melnevel.ProgressItemRow;

import java.util.concurrent.CancellationException;

import tasks2.TaskCompletionSource;

import tasks2.Task2;

import timber.log.Timber;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object owner;
    /**
     * The runtime type expected here depends on type. A mismatch surfaces as ClassCastException
     * when run casts the value.
     */
    public final Object first;
    public final Object second;

    public TaskRunnable(Object owner, int type, Object first, Object second) {
        this.type = type;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // 0 (fresco's bitmap cache put) and 1 (conductor's router pop to a tag) were library
            // roles the app never builds; they are left out.
            case 2:
                DocumentKind documentKind = (DocumentKind) this.second;
                ProgressItemRow progressItemRowProgressItemRow = (ProgressItemRow) this.first;
                try {
                    RatingCompletionData ratingCompletionData = new RatingCompletionData(progressItemRowProgressItemRow.detailText, progressItemRowProgressItemRow.selectedChoice.choiceId, progressItemRowProgressItemRow.choices, progressItemRowProgressItemRow.valuesByKey, progressItemRowProgressItemRow.label, progressItemRowProgressItemRow.statusText);

                    ((MelneVelSaveWorker)this.owner).dataSink.handleDetailRemoval(progressItemRowProgressItemRow.itemId, ratingCompletionData, documentKind);
                } catch (Exception e) {
                    // Failures are logged with the document kind and item id and then swallowed,
                    // so run returns normally.
                    Timber.e(e, "Failed to handle %s removal for task: %s", documentKind.name(), progressItemRowProgressItemRow.itemId);
                    return;
                }
                break;
            case 3:
                ProgressDialog progressDialog = new ProgressDialog((Activity) this.first, R.style.RapidCaptureClickListenerContextThemeWrapper);
                DiagnosticsHandler diagnosticsHandler = (DiagnosticsHandler) this.owner;
                diagnosticsHandler.setProgressDialog(progressDialog);
                diagnosticsHandler.getProgressDialog().setMessage((String) this.second);
                diagnosticsHandler.getProgressDialog().setCancelable(false);
                diagnosticsHandler.getProgressDialog().setIndeterminate(true);
                // Style 0 is ProgressDialog.STYLE_SPINNER, which matches the indeterminate setting
                // above.
                diagnosticsHandler.getProgressDialog().setProgressStyle(0);
                diagnosticsHandler.getProgressDialog().show();
                return;
            case 4:
                // A cancelled listener drops the result without calling back.
                if (((BaseAttachmentFetchListener) this.owner).cancelled) {
                    return;
                }
                ((BaseAttachmentFetchListener) this.owner).attachmentUriFetched((SPAttachment) this.first, (Uri) this.second);
                return;
            default:
                TaskCompletionSource task = (TaskCompletionSource) this.first;
                Task2 task2 = task.a;
                try {
                    Continuation continuation = (Continuation) this.second;
                    Task2 task3 = (Task2) this.owner;
                    continuation.a(task3);
                    // A false return means the task was already settled, and that is reported as
                    // IllegalStateException rather than ignored.
                    if (!task2.trySetResult(null)) {
                        throw new IllegalStateException("Cannot set the result of a completed task.");
                    }
                    return;
                } catch (CancellationException unused) {
                    if (!task2.trySetCancelled()) {
                        throw new IllegalStateException("Cannot cancel a completed task.");
                    }
                    return;
                } catch (Exception e2) {
                    task.b(e2);
                    return;
                }
        }
    }
    /**
     * Takes its arguments in a different order from the general constructor. It fixes type 5, so
     * run uses the default branch.
     */
    public TaskRunnable(TaskCompletionSource task, Continuation taskCompletionSource, Task2 sourceTask) {
        this.type = 5;
        this.first = task;
        this.second = taskCompletionSource;
        this.owner = sourceTask;
    }
}
