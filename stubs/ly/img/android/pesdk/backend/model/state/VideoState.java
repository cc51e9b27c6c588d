// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.state;

public class VideoState extends ly.img.android.pesdk.backend.model.state.manager.ImglyState {

    public void onSourceChanged() {
    }

    public void onStartExport() {
    }

    public void onVideoTrimLengthChanges() {
    }

    private boolean playing;
    private long resultFramePresentationTimeInNano;
    private long durationInNano;

    public boolean isPlaying() {
        return playing;
    }

    public void startVideo() {
        playing = true;
        dispatchEvent("VideoState.VIDEO_START");
    }

    public void stopVideo() {
        playing = false;
        dispatchEvent("VideoState.VIDEO_STOP");
    }

    public long getResultFramePresentationTimeInNano() {
        return resultFramePresentationTimeInNano;
    }

    public long getDurationInNano() {
        return durationInNano;
    }
}
