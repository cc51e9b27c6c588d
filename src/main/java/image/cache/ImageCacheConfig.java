package image.cache;

import dallaRix.MultiCallbackHandler;

import app.holder.TaggedHolder;

import android.content.Context;

import support.ScheduleGroupLabels;

import app.network2.AssetFeatureMetricsPayloadGenerator;

import app.network2.ResponseParser;

import app.attachments.AttachmentIdParser;

import java.util.Objects;

/**
 * ImageCacheConfig is a configuration class that specifies parameters
 * for the Image Cache. It hosts default configurations, maximum disk usage
 * limits, low disk space quotas, and other caching parameters.
 */
public final class ImageCacheConfig {
    
    public final String cacheName;
    public final MultiCallbackHandler directorySupplier;
    public final int cacheVersion;
    public final long maxDiskSize;
    public final long diskQuotaLow;
    public final long diskQuotaMin;
    public final Context context;
    public final AttachmentIdParser defaultSettings;
    public final ResponseParser bitmapCounter;
    public final AssetFeatureMetricsPayloadGenerator byteCounter;
    public final ScheduleGroupLabels cacheHooks;

    /**
     * Initializes the ImageCacheConfig from a builder.
     *
     * @param builder the builder holding the configuration parameters.
     */
    public ImageCacheConfig(TaggedHolder builder) {
        // Context is read first because the directory check below depends on it.
        this.context = (Context) builder.context;

        final MultiCallbackHandler directorySupplier = (MultiCallbackHandler) builder.directorySupplier;
        boolean multiplePropsExist
            = directorySupplier != null
            || context != null;

        // At least one of context or directory supplier must be non-null, otherwise construction
        // fails with IllegalStateException.
        if (!multiplePropsExist) {
            throw new IllegalStateException("Either "
                + "a non-null context or a base directory path or supplier "
                + "must be provided.");
        }

        // With only a context, a supplier is created and written back into the builder, so the
        // builder is changed as a side effect.
        if (directorySupplier == null && context != null) {
            builder.directorySupplier = new MultiCallbackHandler(this, 21);
        }

        // Version of the cache
        this.cacheVersion = 1;
        // Cache name
        this.cacheName = "image_cache";

        // Set the provided directory supplier
        MultiCallbackHandler resolvedSupplier = (MultiCallbackHandler) builder.directorySupplier;
        // The supplier is read back from the builder, so it is the caller's supplier or the one
        // created above.
        Objects.requireNonNull(resolvedSupplier);
        this.directorySupplier = resolvedSupplier;

        // Set maximum cache size
        this.maxDiskSize = 40 * 1024 * 1024; // 40 MB
        // Set low disk space threshold
        this.diskQuotaLow = maxDiskSize / 4; // 10 MB
        // Set minimum disk space quota
        this.diskQuotaMin = diskQuotaLow / 5; // 2 MB

        // Cache hooks are taken as given, with no null check.
        this.cacheHooks = (ScheduleGroupLabels) builder.cacheHooks;

        // Shared instances, created on first use
        ResponseParser bitmapCounterInstance;
        // The check and the creation share one class lock, so concurrent constructors still get a
        // single shared ResponseParser.
        synchronized (ResponseParser.class) {
            if (ResponseParser.instance == null) {
                ResponseParser.instance = new ResponseParser(0);
            }
            bitmapCounterInstance = ResponseParser.instance;
        }
        this.bitmapCounter = bitmapCounterInstance;

        AssetFeatureMetricsPayloadGenerator byteCounterInstance;
        synchronized (AssetFeatureMetricsPayloadGenerator.class) {
            if (AssetFeatureMetricsPayloadGenerator.instance == null) {
                AssetFeatureMetricsPayloadGenerator.instance = new AssetFeatureMetricsPayloadGenerator();
            }
            byteCounterInstance = AssetFeatureMetricsPayloadGenerator.instance;
        }
        this.byteCounter = byteCounterInstance;

        AttachmentIdParser defaultSettingsInstance;
        synchronized (AttachmentIdParser.class) {
            if (AttachmentIdParser.instance == null) {
                AttachmentIdParser.instance = new AttachmentIdParser();
            }
            defaultSettingsInstance = AttachmentIdParser.instance;
        }
        this.defaultSettings = defaultSettingsInstance;
    }
}
