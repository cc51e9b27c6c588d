/*
 * Binds a ScrubbingAudioPlayerView by turning the block into an audio attachment and starting an
 * AttachmentFetcher fetch. The results go to an AudioFetchHandler on the main looper, which holds
 * the view weakly along with the attachment's cache key. equals and hashCode include the block, so
 * Epoxy treats a model whose block changed as a changed model.
 */
package app.audio2;

import android.os.Looper;

import app.preview.AudioFetchHandler;

import com.airbnb.epoxy.EpoxyModel;
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher;
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel;
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType;
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubbingAudioPlayerView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import timber.log.Timber;

/* Epoxy model that loads an audio attachment block into a ScrubbingAudioPlayerView. */
public final class AudioScrubbingEpoxyModel extends EpoxyModel<ScrubbingAudioPlayerView> {
    /**
     * Must be set before bind; while it is null, bind only logs a warning and leaves the view
     * untouched.
     */
    public AttachmentMetaModel.Block block;

    @Override
    public final void bind(ScrubbingAudioPlayerView view) {
        if (block == null) {
            Timber.w("No audio block set on epoxy model.");
        } else {
            view.scheduleLayout();
            view.setAlpha(0.5f);
            AttachmentMetaModel.Block audioBlock = this.block;
            if (audioBlock != null) {
                // The ORIGINAL audio type is requested; if toAttachment returns anything other
                // than an SPAudioAttachment, no fetch starts and the view stays at half opacity.
                SPAttachment attachment = audioBlock.toAttachment(AttachmentType.AUDIO, AudioAttachmentType.ORIGINAL.modelValue);
                if (attachment instanceof SPAudioAttachment) {
                    String key = attachment.getCacheKey();
                    // A weak reference lets the view be garbage-collected even while the fetch is
                    // still pending.
                    WeakReference weakReference = new WeakReference<>(view);
                    // The main looper makes the handler's messages arrive on the UI thread, where
                    // views may be touched.
                    AudioFetchHandler audioFetchHandler = new AudioFetchHandler(Looper.getMainLooper(), weakReference, key);
                    AttachmentFetcher.fetchForAttachment(audioFetchHandler, attachment);
                }
            }
        }
    }

    @Override
    public final void unbind(ScrubbingAudioPlayerView view) {
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.audio_scrubbing_epoxy_model;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && AudioScrubbingEpoxyModel.class == obj.getClass()) {
            if (!super.equals(obj)) {
                return false;
            }
            AudioScrubbingEpoxyModel audioScrubbingEpoxyModel = (AudioScrubbingEpoxyModel) obj;
            // Equality also needs EpoxyModel.equals to agree, so two models with the same block
            // but different Epoxy state still differ.
            return Objects.equals(this.block, audioScrubbingEpoxyModel.block);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: super.hashCode() of 7 and a null block give 7*31+0 = 217.
        int result = super.hashCode() * 31;
        AttachmentMetaModel.Block audioBlock = this.block;
        return result + (audioBlock != null ? audioBlock.hashCode() : 0);
    }
}
