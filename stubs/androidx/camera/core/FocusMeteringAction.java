// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Where to focus and meter. */
public final class FocusMeteringAction {

    public static final int FLAG_AF = 1;
    public static final int FLAG_AE = 2;
    public static final int FLAG_AWB = 4;

    private final List<MeteringPoint> points;

    private FocusMeteringAction(List<MeteringPoint> points) {
        this.points = Collections.unmodifiableList(points);
    }

    public List<MeteringPoint> getMeteringPoints() {
        return points;
    }

    public static final class Builder {
        private final List<MeteringPoint> points = new ArrayList<>();

        public Builder(MeteringPoint point) {
            points.add(point);
        }

        public Builder(MeteringPoint point, int meteringMode) {
            points.add(point);
        }

        public Builder addPoint(MeteringPoint point) {
            points.add(point);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(new ArrayList<>(points));
        }
    }
}
