package imagetransform;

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
    public static int nextInvertedOrientation(J1.c request, N1.c image) {
        image.n();
        // indexOf compares with equals and gives -1 when image.d is not in the list, which leads
        // to the exception below.
        int indexOf = invertedOrientations.indexOf(image.d);
        if (indexOf >= 0) {
            ResizableList resizableList = invertedOrientations;
            return ((Integer) resizableList.get(indexOf % resizableList.size())).intValue();
        }
        throw new IllegalArgumentException("Only accepts inverted exif orientations");
    }

    public static int getRotationDegrees(J1.c request, N1.c image) {
        int degrees;
        request.getClass();
        image.n();
        int angle = image.c_2;
        // Only 90, 180 or 270 is returned as is. Any other angle, including 0 and 360, yields 0.
        if (angle != 90 && angle != 180 && angle != 270) {
            degrees = 0;
        } else {
            image.n();
            degrees = image.c_2;
        }
        return degrees;
    }
}
