// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;

/** Shows the camera's picture; with no device it stays a dark frame. */
public class PreviewView extends FrameLayout {

    public enum ScaleType { FILL_START, FILL_CENTER, FILL_END, FIT_START, FIT_CENTER, FIT_END }

    private ScaleType scaleType = ScaleType.FILL_CENTER;

    private final Preview.SurfaceProvider surfaceProvider = request -> request.willNotProvideSurface();

    private final MeteringPointFactory meteringPointFactory = new MeteringPointFactory() {
        @Override
        protected float[] convertPoint(float x, float y) {
            float width = Math.max(1, getWidth());
            float height = Math.max(1, getHeight());
            return new float[] {x / width, y / height};
        }
    };

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public MeteringPointFactory getMeteringPointFactory() {
        return meteringPointFactory;
    }
}
