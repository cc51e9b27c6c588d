/*
 * Shows a recorded audio clip in a task detail row through an embedded AudioPlayerView that is
 * looked up once inflation finishes. Either setDocumentationAudio overload, given a value, starts
 * an asynchronous fetch whose callback is built around this view. Given null, it stops and
 * releases any controller the player still holds.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion;

import app.media2.AudioRecordingController;
import app.preview.AudioPlayerSubscriber;
import app.preview.AudioPreviewController;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.ModelProp;
import com.airbnb.epoxy.ModelView;
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher;
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment;
import com.obmevia.sightplanlib.util.ui.AudioPlayerView;
import com.obmevia.sightplanmobile.R;

@ModelView
public class TaskDetailAudioCompletionView extends FrameLayout {
    /**
     * Null until onFinishInflate runs, so the setters that touch the player need the view to have
     * been inflated first.
     */
    public AudioPlayerView audioPlayer;

    public TaskDetailAudioCompletionView(Context context) {
        super(context);
    }

    public TaskDetailAudioCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskDetailAudioCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        audioPlayer = findViewById(R.id.audio_player);
    }

    @ModelProp
    public void setDestroyTokenId(String tokenId) {
        // The subscriber is built from the player and the token and is not kept in any field.
        new AudioPlayerSubscriber(audioPlayer, tokenId);
    }

    @ModelProp
    public void setDocumentationAudio(@Nullable SPAudioAttachment attachment) {
        if (attachment != null) {
            // The callback receives this view, the main looper and 0, where the Pair overload
            // passes 1.
            AudioPreviewController callback = new AudioPreviewController(this, Looper.getMainLooper(), 0);
            AttachmentFetcher.fetchForAttachment(callback, attachment);
        } else {
            // stop and release whatever the player still holds
            AudioPlayerView player = this.audioPlayer;
            AudioRecordingController controller = player.audioController;
            // The null check makes a repeated null call do nothing. Clearing the field afterwards
            // keeps a later call from releasing the same controller twice.
            if (controller != null) {
                controller.stopAll();
                player.audioController.releaseMedia();
                player.audioController = null;
            }
        }
    }

    @ModelProp
    public void setDocumentationAudio(@Nullable Pair<String, String> idAndUrlString) {
        if (idAndUrlString != null) {
            AudioPreviewController callback = new AudioPreviewController(this, Looper.getMainLooper(), 1);
            // The Pair's first value is parsed as a Uri and its second is passed as the cache key.
            AttachmentFetcher.fetchWithCacheKey(callback, Uri.parse(idAndUrlString.first), idAndUrlString.second);
        } else {
            // stop and release whatever the player still holds
            AudioPlayerView player = this.audioPlayer;
            AudioRecordingController controller = player.audioController;
            if (controller != null) {
                controller.stopAll();
                player.audioController.releaseMedia();
                player.audioController = null;
            }
        }
    }
}
