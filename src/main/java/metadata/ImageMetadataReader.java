package metadata;

import obmevia.util.adapter.TypedHandler;

import app.holder.TaggedHolder;

import binding.ContextColorResolver;

import boxes.BoxUtils;

import descriptors.DirectoryDescriptor;

import detection.ComponentPosition;

import directory.ErrorDirectory;
import directory.ImageMetadata;
import directory.MissingValueException;

import eps.EpsMetadata;
import eps.EpsParser;

import exif.DataParseException;

import fileinfo.FileMetadataDirectory;
import fileinfo.FileTypeDirectory;

import formats.AuthenticationNetworking;
import formats.ImageEncoder;
import formats.TiffDirectoryConsumer;

import handlers.EnvironmentDataProvider;
import handlers.PsdResourceParser;

import heif.HeifHandler;

import ico.IcoMetadata;

import imageutil.ImageUtils;

import imaging.FileType;
import imaging.FileTypeDetector;
import app.imaging2.ImageReadException;

import jpeg.JpegMetadataParser;

import app.log.PageStateBus;

import logging.CblLogger;

import modes.ModeSwitchMap;

import mp3.Mp3Metadata;

import mp4.Mp4Handler;

import parsing.GifReader;
import app.files2.ListenerRegistry;

import pcx.PcxMetadata;

import png.PngChunk;
import png.PngChunkProcessor;
import png.PngChunkType;
import png.PngFormatException;
import png.PngSignature;

import quicktime.QuickTimeHandler;

import app.data.BufferedSource2;
import app.data.ByteArrayReader;
import app.data.ByteReader;
import readers.RandomAccessReader;
import readers.SequentialReader;

import converters.AttachmentJsonConverter;

import sink.ExifSink;

import app.media2.TypefaceSpan;

import support.SkippableInput;

import app.util.AppHelpers;

import wav.WavRiffHandler;

import R.XmpException;

import com.adobe.internal.xmp.XMPConst;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.LiteCoreException;
import com.couchbase.lite.LogDomain;
import com.couchbase.lite.LogLevel;
import com.drew.imaging.TypeChecker;
import com.facebook.imagepipeline.animated.factory.AnimatedFactory;
import com.facebook.soloader.nativeloader.NativeLoaderDelegate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public abstract class ImageMetadataReader implements XMPConst {
    public static NativeLoaderDelegate nativeLoaderDelegate;
    public static boolean enabled;
    public static AnimatedFactory animatedFactory;

    public static void assertSchemaNamespace(String str) throws XmpException {
        if (str == null || str.length() == 0) {
            throw new XmpException("Empty schema namespace URI", 4);
        }
    }

    public static CouchbaseLiteException toCouchbaseLiteException(LiteCoreException liteCoreException) {
        return toCouchbaseLiteException(liteCoreException.domain, liteCoreException.code, null, liteCoreException);
    }

    public static boolean isEditAction(String str) {
        if (str == null) {
            return false;
        }
        char match = 65535;
        int hashCode = str.hashCode();
        if (hashCode != -949170781) {
            if (hashCode != 950145103) {
                if (hashCode == 1649039622 && str.equals("EDIT_CONDITION")) {
                    match = 2;
                }
            } else if (str.equals("EDIT_TYPE")) {
                match = 1;
            }
        } else if (str.equals("EDIT_CARRIER")) {
            match = 0;
        }
        return match == 0 || match == 1 || match == 2;
    }

    public static boolean equal(Object obj, Object obj2) {
        if (obj == obj2) {
            return true;
        }
        return obj != null && obj.equals(obj2);
    }

    public static void applyTextStyle(Context context, SpannableStringBuilder spannableStringBuilder) {
        int length = spannableStringBuilder.length();
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(2131165815);
        if (length != 0) {
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(dimensionPixelSize, false), 0, length, 0);
        }
        TypedValue typedValue = com.google.android.datatransport.runtime.a_2.h(context, "context");
        context.getTheme().resolveAttribute(2130970457, typedValue, true);
        int color = typedValue.data;
        if (length != 0) {
            androidx.core.content.a_2.u(color, spannableStringBuilder, 0, length, 0);
        }
        Typeface typeface = ResourcesCompat.getFont(context, 2131296262);
        Objects.requireNonNull(typeface);
        if (length == 0) {
            return;
        }
        TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
        typefaceSpan.enabled = true;
        spannableStringBuilder.setSpan(typefaceSpan, 0, length, 33);
    }

    public static void applyAlternateTextStyle(Context context, SpannableStringBuilder spannableStringBuilder) {
        int length = spannableStringBuilder.length();
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(2131165810);
        if (length != 0) {
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(dimensionPixelSize, false), 0, length, 0);
        }
        TypedValue typedValue = com.google.android.datatransport.runtime.a_2.h(context, "context");
        context.getTheme().resolveAttribute(2130970457, typedValue, true);
        int color = typedValue.data;
        if (length != 0) {
            androidx.core.content.a_2.u(color, spannableStringBuilder, 0, length, 0);
        }
        Typeface typeface = ResourcesCompat.getFont(context, 2131296262);
        Objects.requireNonNull(typeface);
        if (length == 0) {
            return;
        }
        TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
        typefaceSpan.enabled = true;
        spannableStringBuilder.setSpan(typefaceSpan, 0, length, 33);
    }

    public static String formatCurrencyWithoutSymbol(BigDecimal bigDecimal) {
        Locale locale = Locale.getDefault();
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(locale);
        return currencyInstance.format(bigDecimal).replace(Currency.getInstance(locale).getSymbol(locale), "").trim();
    }

    public static String formatNumber(BigDecimal bigDecimal) {
        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.getDefault());
        numberInstance.setMaximumFractionDigits(50);
        return numberInstance.format(bigDecimal);
    }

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

    public static boolean loadLibrary(String str) {
        NativeLoaderDelegate delegate;
        synchronized (ImageMetadataReader.class) {
            delegate = nativeLoaderDelegate;
            if (delegate == null) {
                throw new IllegalStateException("NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
            }
        }
        return delegate.a(str);
    }

    public static PorterDuffColorFilter createColorFilter(Context context, int i) {
        return new PorterDuffColorFilter(ContextColorResolver.resolveColor(context, i), PorterDuff.Mode.SRC_ATOP);
    }

    public static ExifSink readMetadata(File file) throws IOException, ImageReadException {
        InputStream inputStream = new FileInputStream(file);
        ExifSink exifSink;
        try {
            exifSink = readMetadata(inputStream, file.length());
        } finally {
            inputStream.close();
        }
        if (!file.isFile()) {
            throw new IOException("File object must reference a file");
        }
        if (!file.exists()) {
            throw new IOException("File does not exist");
        }
        if (!file.canRead()) {
            throw new IOException("File is not readable");
        }
        ImageMetadata fileMetadataDirectory = (FileMetadataDirectory) exifSink.getDirectory(FileMetadataDirectory.class);
        if (fileMetadataDirectory == null) {
            fileMetadataDirectory = new FileMetadataDirectory();
            fileMetadataDirectory.descriptor = new DirectoryDescriptor(3, fileMetadataDirectory);
            exifSink.addDirectory(fileMetadataDirectory);
        }
        fileMetadataDirectory.setText(1, file.getName());
        fileMetadataDirectory.setLong(2, file.length());
        fileMetadataDirectory.setValue(3, new Date(file.lastModified()));
        return exifSink;
    }

    public static ExifSink readMetadata(InputStream inputStream, long j) throws IOException, ImageReadException {
        BufferedInputStream bufferedInputStream;
        if (inputStream instanceof BufferedInputStream) {
            bufferedInputStream = (BufferedInputStream) inputStream;
        } else {
            bufferedInputStream = new BufferedInputStream(inputStream);
        }
        ComponentPosition componentPosition = FileTypeDetector.headerDetector;
        if (!bufferedInputStream.markSupported()) {
            throw new IOException("Stream must support mark/reset");
        }
        int remaining = FileTypeDetector.headerSize;
        bufferedInputStream.mark(remaining);
        byte[] headerBytes = new byte[remaining];
        int offset = 0;
        while (remaining != 0) {
            int read = bufferedInputStream.read(headerBytes, offset, remaining);
            if (read == -1) {
                break;
            }
            remaining -= read;
            offset += read;
        }
        bufferedInputStream.reset();
        FileType detect = (FileType) FileTypeDetector.headerDetector.detect(offset, headerBytes);
        if (detect == FileType.Unknown) {
            TypeChecker[] typeCheckers = FileTypeDetector.checkers;
            for (TypeChecker typeChecker : typeCheckers) {
                detect = typeChecker.c(headerBytes);
                if (detect != FileType.Unknown) {
                    break;
                }
            }
        }
        ExifSink exifSink;
        switch (detect) {
            case Jpeg:
                exifSink = JpegMetadataParser.parse(bufferedInputStream);
                break;
            case Tiff:
            case Arw:
            case Cr2:
            case Nef:
            case Orf:
            case Rw2: {
                RandomAccessReader randomAccessReader = new RandomAccessReader(bufferedInputStream, j);
                exifSink = new ExifSink(1);
                ListenerRegistry.parse(randomAccessReader, new EnvironmentDataProvider(exifSink, null), 0);
                break;
            }
            case Psd: {
                exifSink = new ExifSink(1);
                BufferedSource2 reader = new BufferedSource2(bufferedInputStream);
                ImageMetadata authenticationNetworking = new AuthenticationNetworking();
                authenticationNetworking.descriptor = new ImageEncoder(0, authenticationNetworking);
                exifSink.addDirectory(authenticationNetworking);
                try {
                    if (reader.readInt() != 943870035) {
                        authenticationNetworking.addError("Invalid PSD file signature");
                        break;
                    }
                    int readUnsignedShort = reader.readUnsignedShort();
                    if (readUnsignedShort != 1 && readUnsignedShort != 2) {
                        authenticationNetworking.addError("Invalid PSD file version (must be 1 or 2)");
                        break;
                    }
                    reader.skip(6L);
                    authenticationNetworking.setInt(1, reader.readUnsignedShort());
                    authenticationNetworking.setInt(2, reader.readInt());
                    authenticationNetworking.setInt(3, reader.readInt());
                    authenticationNetworking.setInt(4, reader.readUnsignedShort());
                    authenticationNetworking.setInt(5, reader.readUnsignedShort());
                } catch (IOException e) {
                    authenticationNetworking.addError("Unable to read PSD header");
                    break;
                }
                try {
                    reader.skip(reader.readUInt());
                    PsdResourceParser.parse(reader, (int) reader.readUInt(), exifSink);
                } catch (IOException e) {
                    // Failures in the image resources section are ignored; the header has already been read.
                }
                break;
            }
            case Png: {
                Set allowedChunks = PngChunkProcessor.allowedChunks;
                BufferedSource2 reader = new BufferedSource2(bufferedInputStream);
                reader.bigEndian = true;
                if (!Arrays.equals(PngSignature.bytes, reader.readBytes(8))) {
                    throw new PngFormatException("PNG signature mismatch", null);
                }
                ArrayList<PngChunk> arrayList = new ArrayList<>();
                HashSet<PngChunkType> hashSet = new HashSet<>();
                boolean reachedEnd = false;
                boolean seenFirstChunk = false;
                do {
                    int chunkLength = reader.readInt();
                    if (chunkLength < 0 || (j > 0 && chunkLength > j)) {
                        throw new PngFormatException("PNG chunk length exceeds maximum", null);
                    }
                    PngChunkType pngChunkType = new PngChunkType(reader.readBytes(4));
                    Set acceptedChunks = PngChunkProcessor.allowedChunks;
                    boolean accepted = acceptedChunks == null || acceptedChunks.contains(pngChunkType);
                    byte[] chunkData;
                    if (accepted) {
                        chunkData = reader.readBytes(chunkLength);
                    } else {
                        chunkData = null;
                        reader.skip((long) chunkLength);
                    }
                    // skip the CRC
                    reader.skip(4L);
                    if (accepted && hashSet.contains(pngChunkType) && !pngChunkType.multipleAllowed) {
                        throw new PngFormatException("Observed multiple instances of PNG chunk '" + pngChunkType + "', for which multiples are not allowed", null);
                    }
                    PngChunkType firstChunk = PngChunkType.FIRST_CHUNK;
                    if (pngChunkType.equals(firstChunk)) {
                        seenFirstChunk = true;
                    } else if (!seenFirstChunk) {
                        throw new PngFormatException("First chunk should be '" + firstChunk + "', but '" + pngChunkType + "' was observed", null);
                    }
                    if (pngChunkType.equals(PngChunkType.LAST_CHUNK)) {
                        reachedEnd = true;
                    }
                    if (accepted) {
                        arrayList.add(new PngChunk(pngChunkType, chunkData));
                    }
                    hashSet.add(pngChunkType);
                } while (!reachedEnd);
                exifSink = new ExifSink(1);
                for (PngChunk pngChunk : arrayList) {
                    try {
                        PngChunkProcessor.process(exifSink, pngChunk);
                    } catch (Exception e) {
                        exifSink.addDirectory(new ErrorDirectory(androidx.core.content.a_2.k(e, new StringBuilder("Exception reading PNG chunk: "))));
                    }
                }
                break;
            }
            case Bmp: {
                exifSink = new ExifSink(1);
                BufferedSource2 reader = new BufferedSource2(bufferedInputStream);
                reader.bigEndian = false;
                ImageUtils.parseBmp(reader, exifSink, true);
                break;
            }
            case Gif: {
                exifSink = new ExifSink(1);
                BufferedSource2 reader = new BufferedSource2(bufferedInputStream);
                reader.bigEndian = false;
                ImageMetadata gifHeader;
                try {
                    gifHeader = GifReader.readGifHeader(reader);
                    exifSink.addDirectory(gifHeader);
                } catch (IOException e) {
                    exifSink.addDirectory(new ErrorDirectory("IOException processing GIF data"));
                    break;
                }
                if (gifHeader.errors.size() > 0) {
                    break;
                }
                try {
                    Integer colorTableSize = null;
                    try {
                        if (gifHeader.hasGlobalColorTable()) {
                            colorTableSize = gifHeader.getInteger(4);
                        }
                    } catch (MissingValueException e) {
                        exifSink.addDirectory(new ErrorDirectory("GIF did not had hasGlobalColorTable bit."));
                    }
                    if (colorTableSize != null) {
                        reader.skip(colorTableSize.intValue() * 3);
                    }
                    while (true) {
                        byte marker;
                        try {
                            marker = reader.readByte();
                        } catch (IOException e) {
                            // end of data
                            break;
                        }
                        if (marker == 33) {
                            GifReader.readGifExtension(reader, exifSink);
                        } else if (marker == 44) {
                            exifSink.addDirectory(GifReader.readGifImageDescriptor(reader));
                            // skip the image data sub-blocks
                            while (true) {
                                short blockSize = reader.readShort();
                                if (blockSize == 0) {
                                    break;
                                }
                                reader.skip(blockSize);
                            }
                        } else {
                            if (marker != 59) {
                                exifSink.addDirectory(new ErrorDirectory("Unknown gif block marker found."));
                            }
                            break;
                        }
                    }
                } catch (IOException e) {
                    exifSink.addDirectory(new ErrorDirectory("IOException processing GIF data"));
                }
                break;
            }
            case Ico: {
                exifSink = new ExifSink(1);
                SequentialReader reader = new BufferedSource2(bufferedInputStream);
                reader.bigEndian = false;
                int imageType;
                int imageCount;
                try {
                    if (reader.readUnsignedShort() != 0) {
                        ImageMetadata icoMetadata = new IcoMetadata();
                        icoMetadata.addError("Invalid header bytes");
                        exifSink.addDirectory(icoMetadata);
                        break;
                    }
                    imageType = reader.readUnsignedShort();
                    if (imageType != 1 && imageType != 2) {
                        ImageMetadata icoMetadata = new IcoMetadata();
                        icoMetadata.addError("Invalid type " + imageType + " -- expecting 1 or 2");
                        exifSink.addDirectory(icoMetadata);
                        break;
                    }
                    imageCount = reader.readUnsignedShort();
                    if (imageCount == 0) {
                        ImageMetadata icoMetadata = new IcoMetadata();
                        icoMetadata.addError("Image count cannot be zero");
                        exifSink.addDirectory(icoMetadata);
                        break;
                    }
                } catch (IOException e) {
                    ImageMetadata icoMetadata = new IcoMetadata();
                    icoMetadata.addError("Exception reading ICO file metadata: " + e.getMessage());
                    exifSink.addDirectory(icoMetadata);
                    break;
                }
                for (int index = 0; index < imageCount; index++) {
                    ImageMetadata icoMetadata = new IcoMetadata();
                    try {
                        icoMetadata.setInt(1, imageType);
                        icoMetadata.setInt(2, reader.readShort());
                        icoMetadata.setInt(3, reader.readShort());
                        icoMetadata.setInt(4, reader.readShort());
                        reader.readShort();
                        if (imageType == 1) {
                            icoMetadata.setInt(5, reader.readUnsignedShort());
                            icoMetadata.setInt(7, reader.readUnsignedShort());
                        } else {
                            icoMetadata.setInt(6, reader.readUnsignedShort());
                            icoMetadata.setInt(8, reader.readUnsignedShort());
                        }
                        icoMetadata.setLong(9, reader.readUInt());
                        icoMetadata.setLong(10, reader.readUInt());
                    } catch (IOException e) {
                        icoMetadata.addError("Exception reading ICO file metadata: " + e.getMessage());
                    }
                    exifSink.addDirectory(icoMetadata);
                }
                break;
            }
            case Pcx: {
                exifSink = new ExifSink(1);
                BufferedSource2 reader = new BufferedSource2(bufferedInputStream);
                reader.bigEndian = false;
                ImageMetadata pcxMetadata = new PcxMetadata();
                pcxMetadata.descriptor = new DirectoryDescriptor(28, pcxMetadata);
                exifSink.addDirectory(pcxMetadata);
                try {
                    if (reader.readByte() != 10) {
                        throw new ImageReadException("Invalid PCX identifier byte", null);
                    }
                    pcxMetadata.setInt(1, reader.readByte());
                    if (reader.readByte() == 1) {
                        pcxMetadata.setInt(2, reader.readShort());
                        pcxMetadata.setInt(3, reader.readUnsignedShort());
                        pcxMetadata.setInt(4, reader.readUnsignedShort());
                        pcxMetadata.setInt(5, reader.readUnsignedShort());
                        pcxMetadata.setInt(6, reader.readUnsignedShort());
                        pcxMetadata.setInt(7, reader.readUnsignedShort());
                        pcxMetadata.setInt(8, reader.readUnsignedShort());
                        pcxMetadata.setValue(9, reader.readBytes(48));
                        reader.skip(1L);
                        pcxMetadata.setInt(10, reader.readShort());
                        pcxMetadata.setInt(11, reader.readUnsignedShort());
                        int paletteType = reader.readUnsignedShort();
                        if (paletteType != 0) {
                            pcxMetadata.setInt(12, paletteType);
                        }
                        int horizontalScreenSize = reader.readUnsignedShort();
                        if (horizontalScreenSize != 0) {
                            pcxMetadata.setInt(13, horizontalScreenSize);
                        }
                        int verticalScreenSize = reader.readUnsignedShort();
                        if (verticalScreenSize != 0) {
                            pcxMetadata.setInt(14, verticalScreenSize);
                        }
                    } else {
                        throw new ImageReadException("Invalid PCX encoding byte", null);
                    }
                } catch (Exception e) {
                    pcxMetadata.addError("Exception reading PCX file metadata: " + e.getMessage());
                }
                break;
            }
            case WebP:
                exifSink = new ExifSink(1);
                AttachmentJsonConverter.parseStream(new BufferedSource2(bufferedInputStream), new TypedHandler(exifSink, 14));
                break;
            case Raf: {
                if (!bufferedInputStream.markSupported()) {
                    throw new IOException("Stream must support mark/reset");
                }
                bufferedInputStream.mark(512);
                byte[] rafHeader = new byte[512];
                int read = bufferedInputStream.read(rafHeader);
                if (read == -1) {
                    throw new IOException("Stream is empty");
                }
                bufferedInputStream.reset();
                // advance the stream to the embedded JPEG start marker
                int position = 0;
                while (position < read - 2) {
                    if (rafHeader[position] != -1 || rafHeader[position + 1] != -40 || rafHeader[position + 2] != -1) {
                        position++;
                        continue;
                    }
                    long skipCount = position;
                    if (bufferedInputStream.skip(skipCount) != skipCount) {
                        throw new IOException("Skipping stream bytes failed");
                    }
                    break;
                }
                exifSink = JpegMetadataParser.parse(bufferedInputStream);
                break;
            }
            case Avi:
                exifSink = new ExifSink(1);
                AttachmentJsonConverter.parseStream(new BufferedSource2(bufferedInputStream), new retrofit2.y_2(exifSink));
                break;
            case Wav:
                exifSink = new ExifSink(1);
                AttachmentJsonConverter.parseStream(new BufferedSource2(bufferedInputStream), new WavRiffHandler(exifSink));
                break;
            case QuickTime: {
                exifSink = new ExifSink(1);
                QuickTimeHandler quickTimeHandler = new QuickTimeHandler(exifSink, 6);
                ModeSwitchMap modeSwitchMap = new ModeSwitchMap(5, false);
                modeSwitchMap.owner = quickTimeHandler;
                quickTimeHandler.modeSwitch = modeSwitchMap;
                BufferedSource2 reader = new BufferedSource2(bufferedInputStream);
                reader.bigEndian = true;
                BoxUtils.parseBoxes(reader, -1L, quickTimeHandler, new TaggedHolder(1, false));
                break;
            }
            case Mp4: {
                exifSink = new ExifSink(1);
                Mp4Handler mp4Handler = new Mp4Handler(exifSink, 5);
                TypedHandler typedHandler = new TypedHandler(10, false);
                typedHandler.target = mp4Handler;
                mp4Handler.nestedHandler = typedHandler;
                BufferedSource2 reader = new BufferedSource2(bufferedInputStream);
                reader.bigEndian = true;
                ContextColorResolver.parseBoxes(reader, -1L, mp4Handler, new PageStateBus(3, (byte) 0));
                break;
            }
            case Mp3: {
                exifSink = new ExifSink(1);
                ImageMetadata mp3Metadata = new Mp3Metadata();
                mp3Metadata.descriptor = new DirectoryDescriptor(20, mp3Metadata);
                exifSink.addDirectory(mp3Metadata);
                try {
                    int frameHeader = new BufferedSource2(bufferedInputStream).readInt();
                    int versionBits = (0x180000 & frameHeader) >> 19;
                    if (versionBits == 0) {
                        throw new ImageReadException("MPEG-2.5 not supported.", null);
                    }
                    int version;
                    if (versionBits == 2) {
                        mp3Metadata.setValue(1, "MPEG-2");
                        version = 2;
                    } else if (versionBits == 3) {
                        mp3Metadata.setValue(1, "MPEG-1");
                        version = 1;
                    } else {
                        version = 0;
                    }
                    int layer = (0x60000 & frameHeader) >> 17;
                    if (layer == 0) {
                        mp3Metadata.setValue(2, "Not defined");
                    } else if (layer == 1) {
                        mp3Metadata.setValue(2, "Layer III");
                    } else if (layer == 2) {
                        mp3Metadata.setValue(2, "Layer II");
                    } else if (layer == 3) {
                        mp3Metadata.setValue(2, "Layer I");
                    }
                    int bitrateIndex = (0xf000 & frameHeader) >> 12;
                    if (bitrateIndex != 0 && bitrateIndex != 15) {
                        mp3Metadata.setInt(3, AppHelpers.getLookupValue(bitrateIndex, layer, version));
                    }
                    int frequency = (frameHeader & 0xc00) >> 10;
                    int[] dimensions = new int[2];
                    dimensions[1] = 3;
                    dimensions[0] = 2;
                    int[][] sampleRates = (int[][]) Array.newInstance(int.class, dimensions);
                    int[] version1Rates = sampleRates[0] = new int[]{44100, 48000, 32000};
                    int[] version2Rates = sampleRates[1] = new int[]{22050, 24000, 16000};
                    if (version == 2) {
                        mp3Metadata.setInt(4, version2Rates[frequency]);
                        frequency = sampleRates[1][frequency];
                    } else if (version == 1) {
                        mp3Metadata.setInt(4, version1Rates[frequency]);
                        frequency = sampleRates[0][frequency];
                    }
                    int channelMode = (frameHeader & 0xc0) >> 6;
                    if (channelMode == 0) {
                        mp3Metadata.setValue(5, "Stereo");
                    } else if (channelMode == 1) {
                        mp3Metadata.setValue(5, "Joint stereo");
                    } else if (channelMode == 2) {
                        mp3Metadata.setValue(5, "Dual channel");
                    } else if (channelMode == 3) {
                        mp3Metadata.setValue(5, "Mono");
                    }
                    int copyright = (frameHeader & 8) >> 3;
                    if (copyright == 0) {
                        mp3Metadata.setValue(7, "False");
                    } else if (copyright == 1) {
                        mp3Metadata.setValue(7, "True");
                    }
                    int emphasis = frameHeader & 3;
                    if (emphasis == 0) {
                        mp3Metadata.setValue(6, "none");
                    } else if (emphasis == 1) {
                        mp3Metadata.setValue(6, "50/15ms");
                    } else if (emphasis == 3) {
                        mp3Metadata.setValue(6, "CCITT j.17");
                    }
                    if (bitrateIndex != 0 && bitrateIndex != 15) {
                        mp3Metadata.setText(8, AppHelpers.getLookupValue(bitrateIndex, layer, version) * 144000 / frequency + " bytes");
                    }
                } catch (IOException e) {
                    mp3Metadata.addError(e.getMessage());
                } catch (ImageReadException e) {
                    mp3Metadata.addError(e.getMessage());
                }
                break;
            }
            case Eps: {
                exifSink = new ExifSink(1);
                EpsParser epsParser = new EpsParser(0, (byte) 0);
                RandomAccessReader randomAccessReader = new RandomAccessReader(bufferedInputStream);
                EpsMetadata epsMetadata = new EpsMetadata();
                epsMetadata.descriptor = new DirectoryDescriptor(1, epsMetadata);
                exifSink.addDirectory(epsMetadata);
                int magic = randomAccessReader.getInt(0);
                if (magic != -976170042) {
                    if (magic != 622940243) {
                        epsMetadata.addError("File type not supported.");
                        break;
                    }
                    bufferedInputStream.reset();
                    epsParser.parse(epsMetadata, exifSink, new BufferedSource2(bufferedInputStream));
                    break;
                }
                randomAccessReader.bigEndian = false;
                int postScriptOffset = randomAccessReader.getInt(4);
                int postScriptLength = randomAccessReader.getInt(8);
                int wmfOffset = randomAccessReader.getInt(12);
                int wmfLength = randomAccessReader.getInt(16);
                int tiffOffset = randomAccessReader.getInt(20);
                int tiffLength = randomAccessReader.getInt(24);
                if (tiffLength != 0) {
                    epsMetadata.setInt(32, tiffLength);
                    epsMetadata.setInt(33, tiffOffset);
                    try {
                        ListenerRegistry.parse(new ByteReader(randomAccessReader.subReader(tiffOffset, tiffLength), 0), new TiffDirectoryConsumer(exifSink, null), 0);
                    } catch (DataParseException e) {
                        epsMetadata.addError("Unable to process TIFF data: " + e.getMessage());
                    }
                } else if (wmfLength != 0) {
                    epsMetadata.setInt(34, wmfLength);
                    epsMetadata.setInt(35, wmfOffset);
                }
                epsParser.parse(epsMetadata, exifSink, new ByteArrayReader(randomAccessReader.subReader(postScriptOffset, postScriptLength), 0));
                break;
            }
            case Heif: {
                exifSink = new ExifSink(1);
                HeifHandler heifHandler = new HeifHandler(exifSink, 3);
                ModeSwitchMap modeSwitchMap = new ModeSwitchMap(1, false);
                modeSwitchMap.owner = heifHandler;
                heifHandler.modeSwitch = modeSwitchMap;
                BufferedSource2 reader = new BufferedSource2(bufferedInputStream);
                reader.bigEndian = true;
                com.facebook.imagepipeline.nativecode.b.n(reader, -1L, heifHandler);
                break;
            }
            case Unknown:
                throw new ImageReadException("File format could not be determined", null);
            default:
                exifSink = new ExifSink(1);
                break;
        }
        ImageMetadata fileTypeDirectory = new FileTypeDirectory();
        fileTypeDirectory.descriptor = new DirectoryDescriptor(4, fileTypeDirectory);
        fileTypeDirectory.setText(1, detect.getName());
        fileTypeDirectory.setText(2, detect.getLongName());
        if (detect.getMimeType() != null) {
            fileTypeDirectory.setText(3, detect.getMimeType());
        }
        if (detect.getCommonExtension() != null) {
            fileTypeDirectory.setText(4, detect.getCommonExtension());
        }
        exifSink.addDirectory(fileTypeDirectory);
        return exifSink;
    }

    public static void skipFully(SkippableInput skippableInput, long j) {
        if (j < 0) {
            throw new IllegalArgumentException();
        }
        while (j > 0) {
            long skip = skippableInput.skip(j);
            if (skip <= 0) {
                if (skippableInput.read() == -1) {
                    return;
                } else {
                    skip = 1;
                }
            }
            j -= skip;
        }
    }

    public static CouchbaseLiteException toCouchbaseLiteException(int domain, int code, String message, LiteCoreException liteCoreException) {
        String errorDomain = "CouchbaseLite";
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

    public static TaggedHolder createHolder(Object obj) {
        return new TaggedHolder(obj.getClass().getSimpleName());
    }

    public abstract void dispatch(int first, int second, Object[] args);

    public abstract void release();
}
