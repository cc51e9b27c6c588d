package app.attachment.video;

import com.obmevia.sightplanlib.model.completions.VideoAttachmentMediaData;

import app.events.DisposableViewModel;
import app.text.StringUtils;

import java.io.File;

import timber.log.Timber;

public final class MediaAttachmentHolder extends DisposableViewModel {

    /** The recorded video's size in pixels, read from its metadata when it is saved. */
    public Integer width;
    public Integer height;
    public VideoAttachmentMediaData mediaData;

    /**
     * A null path does nothing. If the file is absent, File.delete just returns false and nothing
     * is thrown.
     */
    public void deleteMediaFile(String path) {
        if (path != null) {
            Timber.v(StringUtils.concat3("Deleting media file at path = [", path, "]."));
            new File(path).delete();
        }
    }
}
