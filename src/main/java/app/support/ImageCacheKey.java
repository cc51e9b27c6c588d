package app.support;

import android.net.Uri;
import android.os.SystemClock;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.time.RealtimeSinceBootClock;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.RotationOptions;

import java.util.Locale;

import metadata.ImageMetadataReader;

public final class ImageCacheKey implements CacheKey {
    public final CacheKey mInnerKey;
    public final int mHash;
    public final String mStringKey;
    public final Object mCallerContext;
    public final RotationOptions mRequest;
    public final ImageDecodeOptions mOptions;
    public final String mPostprocessorName;

    public ImageCacheKey(String str, RotationOptions imageRequest, ImageDecodeOptions imageRequestOptions, CacheKey cacheKey, String str2, Object obj) {
        // Throws NullPointerException for a null key before any field is set.
        str.getClass();
        this.mStringKey = str;
        this.mRequest = imageRequest;
        this.mOptions = imageRequestOptions;
        this.mInnerKey = cacheKey;
        this.mPostprocessorName = str2;
        // Combines the fields in a fixed order with multiplier 31; null fields count as 0, and the
        // second slot always adds 0. Keep it in step with equals, since equal keys must hash
        // alike.
        this.mHash = ((((((Integer.valueOf(str.hashCode()).hashCode() + 31) * 31 + Integer.valueOf(0).hashCode()) * 31 + imageRequest.hashCode()) * 31 + (imageRequestOptions != null ? imageRequestOptions.hashCode() : 0)) * 31 + (cacheKey != null ? cacheKey.hashCode() : 0)) * 31 + (str2 != null ? str2.hashCode() : 0));
        this.mCallerContext = obj;
        RealtimeSinceBootClock.get().getClass();
        SystemClock.elapsedRealtime();
    }

    @Override
    public final String getUriString() {
        return this.mStringKey;
    }

    @Override
    public final boolean containsUri(Uri uri) {
        return this.mStringKey.contains(uri.toString());
    }

    @Override
    public final boolean isResourceIdForDebugging() {
        // Always false.
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ImageCacheKey)) {
            return false;
        }
        ImageCacheKey imageCacheKey = (ImageCacheKey) obj;
        // The cached hash is compared first as a cheap rejection before the string and field
        // comparisons.
        if (this.mHash != imageCacheKey.mHash || !this.mStringKey.equals(imageCacheKey.mStringKey)) {
            return false;
        }
        return ImageMetadataReader.equalsSafe(null, null) && ImageMetadataReader.equalsSafe(this.mRequest, imageCacheKey.mRequest) && ImageMetadataReader.equalsSafe(this.mOptions, imageCacheKey.mOptions) && ImageMetadataReader.equalsSafe(this.mInnerKey, imageCacheKey.mInnerKey) && ImageMetadataReader.equalsSafe(this.mPostprocessorName, imageCacheKey.mPostprocessorName);
    }

    @Override
    public final int hashCode() {
        return this.mHash;
    }

    @Override
    public final String toString() {
        String str = this.mStringKey;
        RotationOptions imageRequest = this.mRequest;
        ImageDecodeOptions imageRequestOptions = this.mOptions;
        CacheKey cacheKey = this.mInnerKey;
        String str2 = this.mPostprocessorName;
        Integer num = this.mHash;
        // A null locale means no localization is applied; the second field always prints "null".
        return String.format((Locale) null, "%s_%s_%s_%s_%s_%s_%d", str, null, imageRequest, imageRequestOptions, cacheKey, str2, num);
    }
}
