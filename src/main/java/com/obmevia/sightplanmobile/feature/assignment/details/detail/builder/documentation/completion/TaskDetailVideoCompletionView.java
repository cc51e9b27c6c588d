/*
 * Shows a video attachment as a thumbnail in a task detail row. Each setVideoAttachment overload
 * first hides the container. For null input it applies a reset request to the thumbnail; otherwise
 * it marks the thumbnail as fetching and starts an asynchronous load through a VideoSnapshotLoader
 * handed this view. formatDuration turns a millisecond length into a short minutes-and-seconds
 * label.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion;

import app.preview.VideoSnapshotLoader;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.remotefetch.ImageRequestBuilder;

import com.airbnb.epoxy.ModelProp;
import com.airbnb.epoxy.ModelView;
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher;
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

import java.util.Locale;

@ModelView
public class TaskDetailVideoCompletionView extends FrameLayout {
    public ViewGroup container;
    public TextView durationText;
    public FetchingDraweeView thumbnail;
    public ProgressBar progressBar;
    /**
     * Set only by the SPAttachment overload; the Pair overload keeps its loader in a local
     * variable.
     */
    public VideoSnapshotLoader attachmentCallback;

    public TaskDetailVideoCompletionView(Context context) {
        super(context);
    }

    public TaskDetailVideoCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskDetailVideoCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        container = findViewById(R.id.container);
        durationText = findViewById(R.id.durationText);
        thumbnail = findViewById(R.id.thumbnail);
        progressBar = findViewById(R.id.progress_bar);
    }

    @ModelProp
    public void setVideoAttachment(@Nullable SPAttachment attachment) {
        // Hiding comes first on every call, so a rebound row never keeps the container shown from
        // earlier data.
        container.setVisibility(GONE);
        if (attachment == null) {
            ImageRequestBuilder builder = new ImageRequestBuilder();
            // Null input applies a reset request and starts no fetch.
            builder.reset();
            thumbnail.applyAttachment(builder);
        } else {
            ImageRequestBuilder builder = new ImageRequestBuilder();
            // The fetching request goes onto the thumbnail before the fetch is started.
            builder.setFetching();
            thumbnail.applyAttachment(builder);
            attachmentCallback = new VideoSnapshotLoader(this, Looper.getMainLooper(), 0);
            AttachmentFetcher.fetchForAttachment(attachmentCallback, attachment);
        }
    }

    @ModelProp
    public void setVideoAttachment(@Nullable Pair<String, String> idAndUri) {
        container.setVisibility(View.GONE);
        if (idAndUri == null) {
            ImageRequestBuilder builder = new ImageRequestBuilder();
            builder.reset();
            thumbnail.applyAttachment(builder);
        } else {
            ImageRequestBuilder builder = new ImageRequestBuilder();
            builder.setFetching();
            thumbnail.applyAttachment(builder);
            VideoSnapshotLoader callback = new VideoSnapshotLoader(this, Looper.getMainLooper(), 1);
            // The first value is parsed as a Uri and the second used as the cache key; the loader
            // gets 1 where the other overload passes 0.
            AttachmentFetcher.fetchWithCacheKey(callback, Uri.parse(idAndUri.first), idAndUri.second);
        }
    }

    // stored as millis
    public static String formatDuration(TaskDetailVideoCompletionView that, long millis) {
        String stringBuilder;
        int min = 0;
        int sec = Math.round(millis / 1000);

        // Seconds of 60 or more split into minutes and a remainder, and minutes are not capped at
        // 59: 3725000 ms gives 62 and 5.
        if (sec >= 60) {
            min = (int) Math.floor(sec / 60f);
            sec -= min * 60;
        }

        // With no whole minute the minutes field is left off but the colon is kept, so 45000 ms
        // gives ":45" while 125000 ms gives "02:05".
        if (min > 0) {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            stringBuilder = String.format(Locale.ENGLISH, "%02d:%02d", min, sec);
        } else {
            stringBuilder = String.format(Locale.ENGLISH, ":%02d", sec);
        }

        return stringBuilder;
    }
}
