/*
 * Identifies a cached image by its source string, together with rotation options, decode options,
 * an inner cache key and a postprocessor name. The constructor combines these into one hash, and
 * hashCode returns it unchanged. equals rejects on a hash or source mismatch before it compares
 * the other fields through ImageMetadataReader.equalsSafe. getUriString and containsUri work only
 * on the source string.
 */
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

    public ImageCacheKey(String sourceString, RotationOptions rotationOptions, ImageDecodeOptions decodeOptions, CacheKey cacheKey, String postprocessorName, Object callerContext) {
        // Dereferences the source, so a null source fails here with NullPointerException before
        // any field is set.
        sourceString.getClass();
        this.mStringKey = sourceString;
        this.mRequest = rotationOptions;
        this.mOptions = decodeOptions;
        this.mInnerKey = cacheKey;
        this.mPostprocessorName = postprocessorName;
        // Folds the parts in a fixed order with multiplier 31. The fixed 0 slot adds nothing, and
        // a null decode option, inner key or postprocessor name adds 0, while rotationOptions must
        // be non-null. If the source hashes to 1 and every other part hashes to 0, the result is
        // 32 times 31 to the fifth, which is 916132832. Larger values wrap as int arithmetic.
        this.mHash = ((((((Integer.valueOf(sourceString.hashCode()).hashCode() + 31) * 31 + Integer.valueOf(0).hashCode()) * 31 + rotationOptions.hashCode()) * 31 + (decodeOptions != null ? decodeOptions.hashCode() : 0)) * 31 + (cacheKey != null ? cacheKey.hashCode() : 0)) * 31 + (postprocessorName != null ? postprocessorName.hashCode() : 0));
        this.mCallerContext = callerContext;
        RealtimeSinceBootClock.get().getClass();
        SystemClock.elapsedRealtime();
    }

    @Override
    public final String getUriString() {
        return this.mStringKey;
    }

    @Override
    public final boolean containsUri(Uri uri) {
        // Tests whether the URI's string form is a substring of the source. A URI that is only a
        // prefix of the source, such as a path without its extension, therefore also matches.
        return this.mStringKey.contains(uri.toString());
    }

    @Override
    public final boolean isResourceIdForDebugging() {
        return false;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ImageCacheKey)) {
            return false;
        }
        ImageCacheKey imageCacheKey = (ImageCacheKey) other;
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
        String sourceString = this.mStringKey;
        RotationOptions rotationOptions = this.mRequest;
        ImageDecodeOptions decodeOptions = this.mOptions;
        CacheKey cacheKey = this.mInnerKey;
        String postprocessorName = this.mPostprocessorName;
        Integer hash = this.mHash;
        return String.format((Locale) null, "%s_%s_%s_%s_%s_%s_%d", sourceString, null, rotationOptions, decodeOptions, cacheKey, postprocessorName, hash);
    }
}
