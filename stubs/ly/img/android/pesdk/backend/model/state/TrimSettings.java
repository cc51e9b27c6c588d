// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.model.state;

public class TrimSettings extends ly.img.android.pesdk.backend.model.state.manager.ImglySettings {

    private long startTimeInNanoseconds;
    private long endTimeInNanoseconds = -1;

    public long getStartTimeInNanoseconds() {
        return startTimeInNanoseconds;
    }

    public void setStartTimeInNanoseconds(long time) {
        startTimeInNanoseconds = time;
        dispatchEvent("TrimSettings.START_TIME");
    }

    /** The end of the trimmed video, or -1 for the video's end. */
    public long getEndTimeInNanoseconds() {
        return endTimeInNanoseconds;
    }

    public void setEndTimeInNanoseconds(long time) {
        endTimeInNanoseconds = time;
        dispatchEvent("TrimSettings.END_TIME");
    }
}
