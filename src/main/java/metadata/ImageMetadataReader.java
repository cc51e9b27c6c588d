/*
 * Groups static helpers with no shared purpose. They check an XMP schema namespace, turn LiteCore
 * error domains and codes into CouchbaseLiteException, match edit action names, compare objects
 * that may be null, style a SpannableStringBuilder, format BigDecimal values for the default
 * locale, skip stream bytes, and hand image reading to metadata-extractor. The only shared state
 * that matters is the static native loader delegate: initNativeLoader must store it before
 * loadLibrary is called, or loadLibrary throws. Subclasses supply dispatch and release.
 */
package metadata;

import app.holder.TaggedHolder;

import app.ui.ContextColorResolver;

import com.obmevia.sightplanmobile.R;
import logging.CblLogger;

import app.media2.TypefaceSpan;

import R.XmpException;

import com.adobe.internal.xmp.XMPConst;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.LiteCoreException;
import com.couchbase.lite.LogDomain;
import com.couchbase.lite.LogLevel;
import com.facebook.imagepipeline.animated.factory.AnimatedFactory;
import com.facebook.soloader.nativeloader.NativeLoaderDelegate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public abstract class ImageMetadataReader implements XMPConst {
    /**
     * Null until initNativeLoader stores a delegate; loadLibrary reads it under the class lock and
     * fails while it is still null.
     */
    public static NativeLoaderDelegate nativeLoaderDelegate;
    public static boolean enabled;
    public static AnimatedFactory animatedFactory;

    /**
     * Null and zero-length namespaces are both rejected with XmpException code 4; any other string
     * passes, whatever its content.
     */
    public static void assertSchemaNamespace(String namespace) throws XmpException {
        if (namespace == null || namespace.length() == 0) {
            throw new XmpException("Empty schema namespace URI", 4);
        }
    }

    /**
     * Passes the domain and code of the LiteCore error to the four-argument overload with no
     * message, keeping the original exception as the cause.
     */
    public static CouchbaseLiteException toCouchbaseLiteException(LiteCoreException liteCoreException) {
        return toCouchbaseLiteException(liteCoreException.domain, liteCoreException.code, null, liteCoreException);
    }

    public static boolean isEditAction(String action) {
        if (action == null) {
            return false;
        }
        // The value 65535 is (char) -1 and marks "no match". The hash only narrows the choice, so
        // equals confirms the exact string, because a different string could share the hash.
        char match = 65535;
        int hashCode = action.hashCode();
        if (hashCode != -949170781) {
            if (hashCode != 950145103) {
                if (hashCode == 1649039622 && action.equals("EDIT_CONDITION")) {
                    match = 2;
                }
            } else if (action.equals("EDIT_TYPE")) {
                match = 1;
            }
        } else if (action.equals("EDIT_CARRIER")) {
            match = 0;
        }
        // The result is true only for the exact, case-sensitive names EDIT_CARRIER, EDIT_TYPE and
        // EDIT_CONDITION.
        return match == 0 || match == 1 || match == 2;
    }

    /** {@link #equal} under the name the cache keys use. */
    public static boolean equalsSafe(Object a, Object b) {
        return equal(a, b);
    }

    public static boolean equal(Object a, Object b) {
        // The identity test also covers two nulls. After it, a null a gives false, and a non-null
        // a decides through its own equals.
        if (a == b) {
            return true;
        }
        return a != null && a.equals(b);
    }

    /**
     * Applies a pixel size span, a color from the theme and a font over the whole text, each
     * spanning from 0 to the current length.
     */
    public static void applyTextStyle(Context context, SpannableStringBuilder spannableStringBuilder) {
        int length = spannableStringBuilder.length();
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.image_metadata_reader_dimension_pixel_size_2);
        if (length != 0) {
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(dimensionPixelSize, false), 0, length, 0);
        }
        TypedValue typedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
        // With resolveRefs set to true, a reference in the attribute is followed, so data holds
        // the final value that is used as the color.
        context.getTheme().resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, typedValue, true);
        int color = typedValue.data;
        if (length != 0) {
            androidx.core.content.HashAndTextUtils.setForegroundColor(color, spannableStringBuilder, 0, length, 0);
        }
        Typeface typeface = ResourcesCompat.getFont(context, R.font.image_metadata_reader_typeface);
        // The font is loaded and checked before the empty-text return, so a missing font throws
        // even when there is no text to style.
        Objects.requireNonNull(typeface);
        if (length == 0) {
            return;
        }
        TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
        typefaceSpan.fakeStyleEnabled = true;
        spannableStringBuilder.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Works like applyTextStyle step for step; only the dimension resource for the text size
     * differs.
     */
    public static void applyAlternateTextStyle(Context context, SpannableStringBuilder spannableStringBuilder) {
        int length = spannableStringBuilder.length();
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.image_metadata_reader_dimension_pixel_size);
        if (length != 0) {
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(dimensionPixelSize, false), 0, length, 0);
        }
        TypedValue typedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
        context.getTheme().resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, typedValue, true);
        int color = typedValue.data;
        if (length != 0) {
            androidx.core.content.HashAndTextUtils.setForegroundColor(color, spannableStringBuilder, 0, length, 0);
        }
        Typeface typeface = ResourcesCompat.getFont(context, R.font.image_metadata_reader_typeface);
        Objects.requireNonNull(typeface);
        if (length == 0) {
            return;
        }
        TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
        typefaceSpan.fakeStyleEnabled = true;
        spannableStringBuilder.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static String formatCurrencyWithoutSymbol(BigDecimal bigDecimal) {
        Locale locale = Locale.getDefault();
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(locale);
        // Formats as currency, then removes the locale's currency symbol and trims the spacing
        // around it. Under Locale.US, 1234.5 becomes "$1,234.50" and then "1,234.50".
        // Currency.getInstance throws IllegalArgumentException for a default locale with no
        // supported country.
        return currencyInstance.format(bigDecimal).replace(Currency.getInstance(locale).getSymbol(locale), "").trim();
    }

    public static String formatNumber(BigDecimal bigDecimal) {
        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.getDefault());
        // Raising the fraction limit to 50 keeps values from being rounded to the default three
        // digits: 1.23456 gives "1.23456" under Locale.US, with grouping as in "1,234.5".
        numberInstance.setMaximumFractionDigits(50);
        return numberInstance.format(bigDecimal);
    }

    /** {@link #formatNumber} under the name the numeric fields use. */
    public static String formatDecimal(BigDecimal bigDecimal) {
        return formatNumber(bigDecimal);
    }

    /**
     * The method already holds the class monitor, and the inner blocks take the same lock again. A
     * call made after a delegate is stored returns without replacing it.
     */
    public static synchronized void initNativeLoader(NativeLoaderDelegate delegate) {
        boolean initialized;
        synchronized (ImageMetadataReader.class) {
            initialized = nativeLoaderDelegate != null;
        }
        if (initialized) {
            return;
        }
        synchronized (ImageMetadataReader.class) {
            if (nativeLoaderDelegate != null) {
                throw new IllegalStateException("Cannot re-initialize NativeLoader.");
            }
            nativeLoaderDelegate = delegate;
        }
    }

    public static boolean loadLibrary(String shortName) {
        NativeLoaderDelegate delegate;
        synchronized (ImageMetadataReader.class) {
            delegate = nativeLoaderDelegate;
            if (delegate == null) {
                throw new IllegalStateException("NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
            }
        }
        // The delegate is copied under the lock and called outside it, so loading a library does
        // not hold the class monitor. The flags passed are always 0.
        return delegate.loadLibrary(shortName, 0);
    }

    public static PorterDuffColorFilter createColorFilter(Context context, int colorId) {
        // SRC_ATOP paints the resolved color only where the drawn content has pixels and keeps
        // that content's alpha.
        return new PorterDuffColorFilter(ContextColorResolver.resolveColor(context, colorId), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Reads the image file's metadata (metadata-extractor's reader: the file type is detected
     * from the header, then the format's readers run; file name, size and date are added).
     */
    public static Metadata readMetadata(File file) throws IOException, ImageProcessingException {
        return com.drew.imaging.ImageMetadataReader.readMetadata(file);
    }

    /**
     * Reads the metadata of an image stream of the given length (-1 when unknown) with
     * metadata-extractor's reader. An unknown format throws ImageProcessingException.
     */
    public static Metadata readMetadata(InputStream inputStream, long streamLength) throws IOException, ImageProcessingException {
        return com.drew.imaging.ImageMetadataReader.readMetadata(inputStream, streamLength);
    }

    /**
     * Skips exactly j bytes or throws, because InputStream.skip may skip fewer bytes than asked.
     */
    public static void skipFully(InputStream skippableInput, long j) throws IOException {
        if (j < 0) {
            throw new IllegalArgumentException();
        }
        while (j > 0) {
            long skip = skippableInput.skip(j);
            // When skip makes no progress, reading one byte tells end of stream (EOFException)
            // apart from a stream that just did not skip. That byte then counts as one skipped.
            // For j = 10, skip returning 4 and then 0, and read returning a byte, j goes 10, 6, 5.
            if (skip <= 0) {
                if (skippableInput.read() == -1) {
                    throw new EOFException();
                } else {
                    skip = 1;
                }
            }
            j -= skip;
        }
    }

    public static CouchbaseLiteException toCouchbaseLiteException(int domain, int code, String message, LiteCoreException liteCoreException) {
        String errorDomain = "CouchbaseLite";
        // Domain 1 keeps "CouchbaseLite", and domains 2 to 4 get their own domain names. Domains 5
        // and 6 stay in the CouchbaseLite domain but offset the code by 5000 and 10000, so domain
        // 5 with code 3 gives 5003.
        switch (domain) {
            case 1:
                break;
            case 2:
                errorDomain = "POSIXErrorDomain";
                break;
            case 3:
                errorDomain = "CouchbaseLite.SQLite";
                break;
            case 4:
                errorDomain = "CouchbaseLite.Fleece";
                break;
            case 5:
                code += 5000;
                break;
            case 6:
                code += 10000;
                break;
            // An unknown domain is logged as a warning and keeps both the CouchbaseLite domain and
            // its unchanged code.
            default: {
                LogDomain logDomain = LogDomain.DATABASE;
                Object[] args = {domain, code};
                Map map = CblLogger.errorMappings;
                CblLogger.log(LogLevel.WARNING, logDomain, null, "Unable to map C4Error(%d,%d) to an CouchbaseLiteException", args);
                break;
            }
        }
        return new CouchbaseLiteException(message, liteCoreException, errorDomain, code);
    }

    public static TaggedHolder createHolder(Object owner) {
        // The tag is the runtime class's simple name, so a subclass owner gives the subclass name.
        // A null owner throws NullPointerException.
        return new TaggedHolder(owner.getClass().getSimpleName());
    }

    public abstract void dispatch(int first, int second, Object[] args);

    public abstract void release();
}
