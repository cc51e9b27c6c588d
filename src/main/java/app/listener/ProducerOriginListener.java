/*
 * Turns the image pipeline's RequestListener callbacks into a single ImageOriginListener call. It
 * maps the name of the producer that finally served a request to an integer origin code. It
 * reports that code under the request id fixed at construction.
 */
package app.listener;

import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Map;

/**
 * Only onUltimateProducerReached reports anything. All other callbacks are ignored, and
 * requiresExtraMap always returns false.
 */
public final class ProducerOriginListener implements RequestListener {
    public final ImageOriginListener originListener;
    /**
     * Reported in place of the id that the pipeline passes to onUltimateProducerReached.
     */
    public final String requestId;

    public ProducerOriginListener(String requestId, ImageOriginListener originListener) {
        this.originListener = originListener;
        this.requestId = requestId;
    }

    @Override
    public final void onProducerStart(String id, String producerName) {
    }

    @Override
    public final void onProducerEvent(String id, String producerName, String eventName) {
    }

    @Override
    public void onRequestFailure(ImageRequest request, String id, Throwable error, boolean isPrefetch) {
    }

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String id, boolean isPrefetch) {
    }

    @Override
    public final boolean requiresExtraMap(String id) {
        return false;
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String id, boolean isPrefetch) {
    }

    @Override
    public final void onProducerFinishWithSuccess(String id, String producerName, Map map) {
    }

    @Override
    public final void onProducerFinishWithCancellation(String id, String producerName, Map map) {
    }

    @Override
    public final void onProducerFinishWithFailure(String id, String producerName, Throwable error, Map map) {
    }

    @Override
    public final void onUltimateProducerReached(String id, String producerName, boolean flag) {
        // Stays 7 for the local fetch producers in the first case group, because they break
        // without assigning a value.
        int origin = 7;
        ImageOriginListener imageOriginListener = this.originListener;
        // With no listener set, nothing is mapped or reported.
        if (imageOriginListener != null) {
            String requestId = this.requestId;
            // Maps the producer that served the image to its origin code
            switch (producerName) {
                case "QualifiedResourceFetchProducer":
                case "LocalResourceFetchProducer":
                case "LocalFileFetchProducer":
                case "VideoThumbnailProducer":
                case "LocalAssetFetchProducer":
                case "DataFetchProducer":
                case "LocalContentUriThumbnailFetchProducer":
                case "LocalContentUriFetchProducer":
                    break;
                // The three bitmap memory cache producers share one code, while the encoded memory
                // cache, network fetch and the two disk cache producers each get their own.
                case "BitmapMemoryCacheGetProducer":
                case "BitmapMemoryCacheProducer":
                case "PostprocessedBitmapMemoryCacheProducer":
                    origin = 5;
                    break;
                case "EncodedMemoryCacheProducer":
                    origin = 4;
                    break;
                case "NetworkFetchProducer":
                    origin = 2;
                    break;
                case "DiskCacheProducer":
                case "PartialDiskCacheProducer":
                    origin = 3;
                    break;
                // Any producer name not listed here is reported as 1; a null name would throw
                // NullPointerException from the string switch.
                default:
                    origin = 1;
                    break;
            }
            // The pipeline's flag and the raw producer name are passed on unchanged, so receivers
            // can tell apart producers that share a code.
            imageOriginListener.onImageLoaded(requestId, origin, flag, producerName);
        }
    }

    @Override
    public void onRequestCancellation(String id) {
    }
}
