// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.utils;

public class LevelProgress {

    private final java.util.TreeMap<Integer, float[]> levels = new java.util.TreeMap<>();

    /** The mean progress of all levels, from 0 to 1. */
    public synchronized float getProgressF() {
        if (levels.isEmpty()) {
            return 0f;
        }
        float sum = 0f;
        for (float[] level : levels.values()) {
            sum += level[0];
        }
        return sum / levels.size();
    }

    public synchronized void reset() {
        levels.clear();
    }

    public synchronized void setLevelProgress(int level, long progress, long maxProgress) {
        levels.put(level, new float[] {maxProgress <= 0 ? 0f : Math.min(1f, (float) progress / maxProgress)});
    }
}
