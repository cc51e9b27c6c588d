package imagetransform;

import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.EncodedImage;

import io.ResizableList;

import java.util.Collections;

public abstract class ExifOrientations {
    public static final ResizableList invertedOrientations;

    static {
        Integer[] orientations = {2, 7, 4, 5};
        ResizableList list = new ResizableList(4);
        Collections.addAll(list, orientations);
        invertedOrientations = list;
    }

    // Looks up the image's orientation among the inverted ones and fails if it is not one of them
    public static int nextInvertedOrientation(RotationOptions request, EncodedImage image) {
        // getExifOrientation parses the image's metadata first when needed. indexOf compares with
        // equals and gives -1 when the orientation is not in the list, which leads to the
        // exception below.
        int indexOf = invertedOrientations.indexOf(image.getExifOrientation());
        if (indexOf >= 0) {
            ResizableList resizableList = invertedOrientations;
            return ((Integer) resizableList.get(indexOf % resizableList.size())).intValue();
        }
        throw new IllegalArgumentException("Only accepts inverted exif orientations");
    }

    public static int getRotationDegrees(RotationOptions request, EncodedImage image) {
        int degrees;
        request.getClass();
        int angle = image.getRotationAngle();
        // Only 90, 180 or 270 is returned as is. Any other angle, including 0 and 360, yields 0.
        if (angle != 90 && angle != 180 && angle != 270) {
            degrees = 0;
        } else {
            degrees = image.getRotationAngle();
        }
        return degrees;
    }
}
