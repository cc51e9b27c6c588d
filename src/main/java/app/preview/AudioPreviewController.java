/*
 * Hands a fetched audio attachment to a TaskDetailAudioCompletionView: when the base fetch
 * listener reports a URI, its path becomes the audio player's file. A failed fetch leaves the view
 * unchanged. The looper passed in goes straight to BaseAttachmentFetchListener.
 */
package app.preview;

import android.net.Uri;
import android.os.Looper;

import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailAudioCompletionView;

import app.attachment2.BaseAttachmentFetchListener;

public final class AudioPreviewController extends BaseAttachmentFetchListener {
    // Selects the handling branch; both variants currently behave alike.
    public final int variant;
    public final TaskDetailAudioCompletionView view;

    private void onAttachmentCleared(SPAttachment spAttachment) {
    }

    private void onAttachmentLoaded(SPAttachment spAttachment) {
    }

    public AudioPreviewController(TaskDetailAudioCompletionView taskDetailAudioCompletionView, Looper looper, int variant) {
        super(looper);
        this.variant = variant;
        this.view = taskDetailAudioCompletionView;
    }

    /**
     * Does nothing, so the view keeps whatever it showed before the fetch.
     */
    @Override
    public void attachmentUriFailed(SPAttachment spAttachment) {
    }

    @Override
    public void attachmentUriFetched(SPAttachment spAttachment, Uri uri) {
        // Each case gives the player only the URI's path rather than the URI itself, and the
        // attachment argument is never read.
        switch (this.variant) {
            case 0:
                TaskDetailAudioCompletionView taskDetailAudioCompletionView = this.view;
                String path = uri.getPath();
                taskDetailAudioCompletionView.audioPlayer.setAudioFile(path);
                return;
            default:
                TaskDetailAudioCompletionView taskDetailAudioCompletionView2 = this.view;
                String path2 = uri.getPath();
                taskDetailAudioCompletionView2.audioPlayer.setAudioFile(path2);
                return;
        }
    }
}
