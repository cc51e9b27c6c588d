/*
 * Supplies the ViewDataBinding hooks for the audio and video layout, which binds no data.
 * invalidateAll sets one pending bit and schedules a rebind, and executeBindings only clears that
 * bit, so field changes and variables never update a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;

import com.obmevia.sightplanlib.util.ui.AudioPlayerView;
import com.obmevia.sightplanmobile.R;

public final class AudioVideoBindingImpl extends AudioVideoBinding {

    /**
     * Maps two view ids to binding-array slots 1 and 2.
     */
    public static final SparseIntArray viewIdMap;

    public long mDirtyFlags;


    static {

        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.audio_video_binding_2, 1);
        viewIdMap.put(R.id.audio_video_binding, 2);
    }

    public AudioVideoBindingImpl(DataBindingComponent bindingComponent, View root, AudioPlayerView audioPlayer, VideoView videoView) {

        super(bindingComponent, root, audioPlayer, videoView);

    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }

    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Stores nothing yet reports every variable id as handled, so a caller never sees an
        // unknown variable here.
        return true;
    }
}
