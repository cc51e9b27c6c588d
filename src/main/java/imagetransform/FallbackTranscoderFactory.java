/*
 * Picks an image transcoder in a fixed order: first the wrapped primary factory, then the explicit
 * transcoder type if one was given, then the native transcoder. createImageTranscoder returns the
 * first non-null result. createNativeTranscoder builds the native factory again on each call and
 * wraps any failure in a RuntimeException.
 */
package imagetransform;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.nativecode.NativeImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.ImageTranscoder;
import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoder;

public final class FallbackTranscoderFactory implements ImageTranscoderFactory {

    public final ImageTranscoderFactory primary;
    /**
     * Null means no explicit choice. 0 selects the native transcoder, 1 selects
     * SimpleImageTranscoder, and any other value is rejected.
     */
    public final Integer transcoderType;

    public FallbackTranscoderFactory(ImageTranscoderFactory imageTranscoderFactory, Integer type) {
        primary = imageTranscoderFactory;
        transcoderType = type;
    }

    /**
     * Builds the native JPEG transcoder (fresco's native factory). Any failure to construct it
     * becomes a RuntimeException carrying the cause.
     */
    public final ImageTranscoder createNativeTranscoder(ImageFormat imageFormat, boolean resizingEnabled) {
        ImageTranscoderFactory factory;
        try {
            factory = NativeImageTranscoderFactory.getNativeImageTranscoderFactory(2048, false, true);
        } catch (RuntimeException | LinkageError e) {
            throw new RuntimeException("Dependency ':native-imagetranscoder' is needed to use the default native image transcoder.", e);
        }
        return factory.createImageTranscoder(imageFormat, resizingEnabled);
    }

    @Override // com.facebook.imagepipeline.transcoder.ImageTranscoderFactory
    public final ImageTranscoder createImageTranscoder(ImageFormat imageFormat, boolean resizingEnabled) {
        ImageTranscoder transcoder;
        ImageTranscoderFactory imageTranscoderFactory = primary;
        // If primary is null, or it returns null for this format, the choice falls through to the
        // type-based selection below.
        ImageTranscoder createImageTranscoder = imageTranscoderFactory == null ? null : imageTranscoderFactory.createImageTranscoder(imageFormat, resizingEnabled);
        if (createImageTranscoder != null) {
            return createImageTranscoder;
        }
        Integer type = transcoderType;
        if (type == null) {
            transcoder = null;
        } else {
            int typeValue = type.intValue();
            if (typeValue == 0) {
                transcoder = createNativeTranscoder(imageFormat, resizingEnabled);
            } else if (typeValue != 1) {
                // For example, a type of 2 throws here even when a native transcoder could have
                // been built.
                throw new IllegalArgumentException("Invalid ImageTranscoderType");
            } else {
                transcoder = new SimpleImageTranscoder(resizingEnabled, 2);
            }
        }
        // Reached when the type is null; in that case the native transcoder is tried as the
        // default.
        if (transcoder == null) {
            transcoder = createNativeTranscoder(imageFormat, resizingEnabled);
        }
        // If the native factory gave null, SimpleImageTranscoder is the last resort, so this
        // method returns non-null unless an exception is thrown.
        return transcoder == null ? new SimpleImageTranscoder(resizingEnabled, 2) : transcoder;
    }
}
