/*
 * Fills a TaskDetailVideoCompletionView once a video attachment's URI is known: it reads the
 * video's duration, grabs a frame near the start and shows it as a clickable thumbnail. On success
 * the progress bar is hidden and the container shown. On failure the progress bar is hidden and
 * the thumbnail gets an error request instead. The variant chosen at construction decides which
 * URI is used, and a matching 0 or 1 is passed to the click listener.
 */
package app.preview;

import app.scaling.ScaleType;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailVideoCompletionView;

import app.attachment2.BaseAttachmentFetchListener;
import app.media2.AudioRecordingController;
import app.remotefetch.ImageRequestBuilder;
import app.text.StringUtils;

import timber.log.Timber;

public final class VideoSnapshotLoader extends BaseAttachmentFetchListener {
    // Selects the URI source: 0 uses the attachment's local URI, others the fetched URI.
    public final int variant;
    public final TaskDetailVideoCompletionView view;

    public VideoSnapshotLoader(TaskDetailVideoCompletionView taskDetailVideoCompletionView, Looper looper, int variant) {
        super(looper);
        this.variant = variant;
        this.view = taskDetailVideoCompletionView;
    }

    @Override
    public void attachmentUriFetched(SPAttachment spAttachment, Uri uri) {
        switch (this.variant) {
            case 0:
                // This branch ignores the fetched uri argument; a null local URI is logged and
                // leaves the view untouched, progress bar included.
                Uri localUri = spAttachment.getLocalUri();
                if (localUri == null) {
                    Timber.e("Failed to get video file's Uri for display of video snapshot.", new Object[0]);
                    return;
                }
                String path = localUri.getPath();
                TaskDetailVideoCompletionView taskDetailVideoCompletionView = this.view;
                // Used here only to read the file's duration, through setFilePath and getDuration.
                AudioRecordingController audioRecordingController = new AudioRecordingController(taskDetailVideoCompletionView.getContext(), null);
                audioRecordingController.setFilePath(path);
                taskDetailVideoCompletionView.progressBar.setVisibility(View.GONE);
                taskDetailVideoCompletionView.container.setVisibility(View.VISIBLE);
                taskDetailVideoCompletionView.durationText.setText(TaskDetailVideoCompletionView.formatDuration(taskDetailVideoCompletionView, audioRecordingController.getDuration()));
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(path);
                // Asks for the sync frame closest to 1 microsecond, that is, a keyframe at or near
                // the start of the video; option 2 is MediaMetadataRetriever.OPTION_CLOSEST_SYNC.
                Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(1, 2);
                // Released as soon as the frame is taken; release errors are logged and swallowed
                // so that the thumbnail is still applied.
                releaseRetriever(mediaMetadataRetriever);
                Resources resources = taskDetailVideoCompletionView.thumbnail.getContext().getResources();
                // Wraps the frame with the thumbnail's resources, so the drawable takes its
                // density from the view's context.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, frameAtTime);
                FetchingDraweeView thumbnail = taskDetailVideoCompletionView.thumbnail;
                // The request carries the local drawable in place of a remote image, uses the
                // PREVIEW scale type and opens the video on click with the same URI.
                ImageRequestBuilder createInitHelper = StringUtils.createInitHelper();
                createInitHelper.drawable = bitmapDrawable;
                createInitHelper.scaleType = ScaleType.PREVIEW;
                createInitHelper.setClickListener(new VideoPreviewClickListener(localUri, 0));
                thumbnail.applyAttachment(createInitHelper);
                return;
            default:
                // Other variants use the fetched URI; a null one is logged and nothing else
                // changes.
                if (uri == null) {
                    Timber.e("Failed to get video file's Uri for display of video snapshot.", new Object[0]);
                    return;
                }
                String path2 = uri.getPath();
                TaskDetailVideoCompletionView taskDetailVideoCompletionView2 = this.view;
                AudioRecordingController audioRecordingController2 = new AudioRecordingController(taskDetailVideoCompletionView2.getContext(), null);
                audioRecordingController2.setFilePath(path2);
                taskDetailVideoCompletionView2.progressBar.setVisibility(View.GONE);
                taskDetailVideoCompletionView2.container.setVisibility(View.VISIBLE);
                taskDetailVideoCompletionView2.durationText.setText(TaskDetailVideoCompletionView.formatDuration(taskDetailVideoCompletionView2, audioRecordingController2.getDuration()));
                MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
                mediaMetadataRetriever2.setDataSource(path2);
                Bitmap frameAtTime2 = mediaMetadataRetriever2.getFrameAtTime(1, 2);
                releaseRetriever(mediaMetadataRetriever2);
                Resources resources2 = taskDetailVideoCompletionView2.thumbnail.getContext().getResources();
                BitmapDrawable bitmapDrawable2 = new BitmapDrawable(resources2, frameAtTime2);
                FetchingDraweeView thumbnail2 = taskDetailVideoCompletionView2.thumbnail;
                ImageRequestBuilder createInitHelper2 = StringUtils.createInitHelper();
                createInitHelper2.drawable = bitmapDrawable2;
                createInitHelper2.scaleType = ScaleType.PREVIEW;
                // Tagged 1 here, where the local-URI branch passes 0.
                createInitHelper2.setClickListener(new VideoPreviewClickListener(uri, 1));
                thumbnail2.applyAttachment(createInitHelper2);
                return;
        }
    }

    /**
     * Releases the retriever and logs any exception instead of rethrowing it, so a failed release
     * cannot abort the thumbnail update.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            Timber.e(e, "Failed to release video metadata retriever.");
        }
    }

    @Override
    public void attachmentUriFailed(SPAttachment spAttachment) {
        // Every variant falls to the default case: the progress bar is hidden and the thumbnail
        // gets a builder marked failed with the ERROR scale type.
        switch (this.variant) {
            default:
                TaskDetailVideoCompletionView taskDetailVideoCompletionView = this.view;
                taskDetailVideoCompletionView.progressBar.setVisibility(View.GONE);
                FetchingDraweeView thumbnail = taskDetailVideoCompletionView.thumbnail;
                ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder();
                imageRequestBuilder.markFailed();
                imageRequestBuilder.scaleType = ScaleType.ERROR;
                thumbnail.applyAttachment(imageRequestBuilder);
                return;
        }
    }
}
