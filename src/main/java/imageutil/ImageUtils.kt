/*
 * Provides a grab bag of static helpers in the companion object of an abstract notifier class:
 * file deletion and syncing, boolean preferences, a hash for pairs, stream reading, text checks, a
 * button view factory and a BMP metadata parser. parseBmp is the entry point for bitmaps. It reads
 * the magic number, stores it in tag -2 of a new BmpHeaderDirectory and hands off to
 * parseDibHeader, which reads that tag back to choose a layout. Both BMP parsers record problems
 * on the directory or in an ErrorDirectory through reportError instead of throwing. sanitizeUtf8
 * relies on cp1252ToUtf8 to rewrite bytes that do not form valid UTF-8.
 */
package imageutil

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.preference.PreferenceManager
import android.util.Log
import android.util.StateSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drew.metadata.bmp.BmpHeaderDirectory
import com.drew.metadata.bmp.BmpHeaderDirectory.ColorSpaceType
import com.adobe.internal.xmp.impl.ByteBuffer
import com.facebook.fresco.ui.common.ImagePerfNotifier
import com.obmevia.sightplanlib.R
import com.obmevia.sightplanlib.util.Device
import com.drew.lang.SequentialReader
import com.drew.lang.ByteArrayReader
import com.drew.lang.Charsets as TextEncodings
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.charset.UnsupportedCharsetException
import com.drew.metadata.MetadataException
import com.drew.metadata.ErrorDirectory
import okio.Buffer
import com.drew.metadata.icc.IccReader
import com.drew.metadata.Metadata
import support.ScheduleGroupLabels
import button.ButtonWrapper

/**
 * Subclasses supply onMessage and setEnabled; every other helper lives in the companion object and
 * needs no instance.
 */
abstract class ImageUtils :
    ImagePerfNotifier {
    // Its parameter was a renamed androidsvg class that the served androidsvg has no counterpart of
    // (nothing in the project calls this); any value is accepted.
    open fun accept(sd: Any?): Boolean {
        return true
    }

    abstract fun onMessage(message: String)

    abstract fun setEnabled(value: Boolean)

    companion object {

        // Prepended to a coroutine name to form the class name of the frames that
        // buildStackTraceElement creates.
        private const val ABANDONED_PREFIX = "_COROUTINE."

        // Set at most once by ensureInstance; @Volatile makes the write visible to threads that
        // read it outside the lock.
        @Volatile
        var instance: ScheduleGroupLabels? = null

        // Copies the file name and line number of the first frame of e into a synthetic frame
        // whose class is the prefix plus the name and whose method is "_", so "worker" yields
        // class "_COROUTINE.worker". An exception with an empty stack trace makes the index lookup
        // throw.
        fun buildStackTraceElement(coroutineName: String, e: Exception): StackTraceElement {
            val stackTraceElement = e.stackTrace[0]
            return StackTraceElement(ABANDONED_PREFIX + coroutineName, "_", stackTraceElement.fileName, stackTraceElement.lineNumber)
        }

        fun cp1252ToUtf8(cp1252Byte: Byte): ByteArray {
            // Masking with 255 turns the signed Byte into 0..255, so a byte read as -56 is handled
            // as 200.
            var index: Int = cp1252Byte.toInt() and 255
            if (index >= 128) {
                try {
                    // These five values are not decoded; each of them becomes a one-byte array
                    // holding 32 instead.
                    if (index != 129 && index != 141 && index != 143 && index != 144 && index != 157) {
                        // Any other byte of 128 or more is decoded as cp1252 and re-encoded as
                        // UTF-8, which gives two or more bytes because the decoded character lies
                        // above U+007F.
                        return String(byteArrayOf(cp1252Byte), charset("cp1252")).toByteArray(charset("UTF-8"))
                    }
                    return byteArrayOf(32)
                } catch (e: UnsupportedCharsetException) {
                }
            }
            // Bytes below 128 come back unchanged, and so does any byte when the runtime lacks the
            // cp1252 charset, because the exception is swallowed.
            return byteArrayOf(cp1252Byte)
        }

        @JvmStatic
        fun createViewHolder(context: Context): ButtonWrapper {
            // The FrameLayout is the row item that RecyclerView sizes: it wraps its content in
            // width, fills the parent in height and keeps a 4 dp gap on its right.
            val frameLayout = FrameLayout(context)
            val layoutParams: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val rightMarginPx = Device.simpleDpToPx(context, 4)
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = rightMarginPx
            frameLayout.setLayoutParams(layoutParams)

            val button = TextView(context)
            button.setGravity(Gravity.CENTER)
            val drawable = StateListDrawable()
            // mutate gives the list drawable its own state, so the fills added below do not alter
            // other instances built from shared state.
            drawable.mutate()
            button.setBackground(drawable)
            val horizontalPaddingPx = Device.simpleDpToPx(context, 8)
            val verticalPaddingPx = Device.simpleDpToPx(context, 4)
            button.setPadding(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalPaddingPx)
            button.setTextSize(12.0f)
            button.setMinWidth(Device.simpleDpToPx(context, 40))
            button.setTransformationMethod(null)
            val buttonLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            val verticalMarginPx = Device.simpleDpToPx(context, 10)
            buttonLayoutParams.bottomMargin = verticalMarginPx
            buttonLayoutParams.topMargin = verticalMarginPx
            button.setLayoutParams(buttonLayoutParams)
            val resources = context.getResources()
            // Read back from the view so that the states are added to the same StateListDrawable
            // the TextView shows.
            val background = button.getBackground() as StateListDrawable
            val buttonWrapper = ButtonWrapper(frameLayout, button)
            // Each fill loads the same resource but is mutated separately, so a caller can
            // recolour pressedFill, selectedFill or defaultFill through the ButtonWrapper without
            // the other two changing.
            buttonWrapper.pressedFill = resources.getDrawable(R.drawable.calendar_month_divider).mutate() as GradientDrawable
            background.addState(intArrayOf(16842919), buttonWrapper.pressedFill)
            buttonWrapper.selectedFill = resources.getDrawable(R.drawable.calendar_month_divider).mutate() as GradientDrawable
            background.addState(intArrayOf(16842913), buttonWrapper.selectedFill)
            buttonWrapper.defaultFill = resources.getDrawable(R.drawable.calendar_month_divider).mutate() as GradientDrawable
            // StateListDrawable uses the first state set that matches, so the WILD_CARD entry must
            // come last. It then applies only when neither earlier state set matches.
            background.addState(StateSet.WILD_CARD, buttonWrapper.defaultFill)
            frameLayout.addView(button)
            return buttonWrapper
        }

        @JvmStatic
        fun ensureInstance(): Boolean {
            // Uses double-checked locking: the outer check skips the lock once instance exists,
            // and the inner check keeps two threads that both passed the outer check from creating
            // two ScheduleGroupLabels.
            if (instance == null) {
                synchronized(ImageUtils::class.java) {
                    if (instance == null) {
                        instance = ScheduleGroupLabels(0)
                    }
                }
            }
            // The return value is false on every path, whether or not this call created the
            // instance.
            return false
        }

        @Throws(IOException::class)
        fun deleteRecursively(file: File) {
            // Children are deleted before their directory, because a non-empty directory cannot be
            // deleted. If listFiles returns null, the method returns and leaves the directory
            // itself in place.
            if (file.isDirectory) {
                val listFiles = file.listFiles() ?: return
                for (child in listFiles) {
                    deleteRecursively(child)
                }
            }
            val parentFile = file.parentFile
            // Deleting an entry requires write access to its parent. A failed attempt to grant
            // that access is only logged, and the delete is still tried.
            if (parentFile != null && !parentFile.canWrite() && !parentFile.setWritable(true)) {
                Log.e("SysUtil", "Enable write permission failed: $parentFile")
            }
            // A false result from delete counts as failure only if the file still exists, so a
            // file that vanished in the meantime raises no error.
            if (!file.delete() && file.exists()) {
                throw IOException("Could not delete file " + file)
            }
        }

        @Throws(IOException::class)
        fun syncRecursively(file: File) {
            // Directories are walked but not synced themselves. Unlike deleteRecursively, a
            // directory that cannot be listed raises an IOException.
            if (file.isDirectory) {
                val listFiles = file.listFiles() ?: throw IOException("cannot list directory $file")
                for (child in listFiles) {
                    syncRecursively(child)
                }
                return
            }
            val path = file.path
            // Files whose path ends in "_lock" are skipped and never opened.
            if (path!!.endsWith("_lock")) {
                return
            }
            // Opens the file read-only so that sync can flush its data to the storage device. The
            // use block closes the file even if sync throws.
            val randomAccessFile = RandomAccessFile(file, "r")
            randomAccessFile.use {
                it.fd.sync()
            }
        }

        fun reportError(message: String, metadataSink: Metadata) {
            val metadata = metadataSink.getFirstDirectoryOfType(ErrorDirectory::class.java)
            // Appends to the first ErrorDirectory already in the sink. The elvis branch runs only
            // when there is none, and it adds a new directory that holds this message.
            metadata?.addError(message) ?: metadataSink.addDirectory(ErrorDirectory(message))
        }

        fun getBooleanPref(context: Context, prefKey: String): Boolean {
            // The key is prefixed with the package name and a dot, so key "x" in package "a.b" is
            // stored as "a.b.x". A missing key reads as false.
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.packageName + "." + prefKey, false)
        }

        fun putBooleanPref(context: Context, prefKey: String, value: Boolean) {
            val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
            edit.putBoolean(context.packageName + "." + prefKey, value)
            // apply writes the change asynchronously, but a getBooleanPref call made afterwards in
            // the same process already sees the new value.
            edit.apply()
        }


        fun Buffer.isProbablyUtf8(): Boolean {
            return try {
                val prefix = Buffer()
                // Only a copy of the first 64 bytes is examined, so the receiver buffer keeps its
                // contents and read position.
                val byteCount = this.size.coerceAtMost(64L)
                this.copyTo(prefix, 0, byteCount)
                for (i in 0..15) {
                    if (prefix.exhausted()) {
                        // Buffer ended before finding 16 codepoints
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    // Control characters such as tab and newline count as whitespace and are
                    // allowed; any other ISO control character rejects the buffer.
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        // Disallowed control character found
                        return false
                    }
                }
                // If we get through the loop, it's likely text
                true
            } catch (e: EOFException) {
                // Failed to read a full code point, so it's not valid UTF-8
                false
            }
        }

        @JvmStatic
        fun hashPair(first: Any?, second: Any?): Int {
            // Combines the two hash codes with null counted as 0: two nulls give 31*31 = 961, and
            // hashes 1 and 2 give 31*32+2 = 994.
            return 31 * (31 + (first?.hashCode() ?: 0)) + (second?.hashCode() ?: 0)
        }

        @Throws(IOException::class)
        fun readFully(stream: InputStream, data: ByteArray, len: Int): Int {
            stream ?: throw NullPointerException()
            // A len of 0 returns 0 without reading; data must have room for len bytes starting at
            // index 0.
            if (len < 0) {
                throw IndexOutOfBoundsException("len is negative")
            }
            var totalBytesRead = 0
            // A single read may return fewer bytes than requested, so the loop keeps reading into
            // the next free index. The result falls short of len only when the stream ends first.
            while (totalBytesRead < len) {
                val bytesRead = stream.read(data, totalBytesRead, len - totalBytesRead)
                // end-of-stream if bytesRead is -1
                if (bytesRead == -1) break
                totalBytesRead += bytesRead
            }
            return totalBytesRead
        }

        fun sanitizeUtf8(utf8: ByteBuffer): ByteBuffer {
            // Buffers in any other encoding are returned as they are; only UTF-8 content is
            // rewritten into a new buffer.
            if ("UTF-8" != utf8.encoding) {
                return utf8
            }
            // Holds a lead byte and its continuation bytes until the sequence is complete. Eight
            // bytes are enough, because a lead byte of 255 expects seven continuation bytes.
            val peeked = ByteArray(8)
            var remaining = 0
            var state = 0
            var peekedLen = 0
            // The output starts at four thirds of the input length, since CP-1252 bytes rewritten
            // as UTF-8 take more than one byte each.
            val tempNormalized = ByteBuffer((utf8.length() * 4) / 3)
            var pos = 0
            while (pos < utf8.length()) {
                val current = utf8.byteAt(pos)
                val c = current.toInt() and 255
                if (state == 11) {
                    if (remaining <= 0 || (current.toInt() and 192) != 128) {
                        // Not a continuation byte: emit the lead byte as CP-1252 and
                        // reprocess the bytes that followed it.
                        val convertedBytes = cp1252ToUtf8(peeked[0])
                        tempNormalized.append(convertedBytes, 0, convertedBytes.size)
                        // Steps back by the number of kept bytes; with the pos++ at the bottom of
                        // the loop, reading resumes at the byte after the lead byte. With lead,
                        // continuation and bad byte at indices 5, 6 and 7, peekedLen is 2, so pos
                        // becomes 5 and then 6.
                        pos -= peekedLen
                        state = 0
                        peekedLen = 0
                    } else {
                        // Continuation byte: keep it until the sequence is complete
                        peeked[peekedLen] = c.toByte()
                        peekedLen++
                        remaining--
                        if (remaining == 0) {
                            // End of UTF-8 sequence -- write whole byte sequence to output buffer
                            tempNormalized.append(peeked, 0, peekedLen)
                            state = 0
                            peekedLen = 0
                        }
                    }
                } else if (c >= Byte.MAX_VALUE) {
                    var shift = c
                    if (c < 192) {
                        // Byte that cannot start a UTF-8 sequence, taken as a
                        // single-byte CP-1252 character.
                        val convertedBytes = cp1252ToUtf8(c.toByte())
                        tempNormalized.append(convertedBytes, 0, convertedBytes.size)
                    } else {
                        // Multi-byte UTF-8 sequence: the leading one bits give the
                        // number of continuation bytes to expect
                        remaining = -1
                        // Counts the leading one bits, less one for the lead byte itself. For 0xC3
                        // (195), the first shift leaves bit 128 set and the second clears it, so
                        // remaining ends at 1 and one continuation byte is expected.
                        while (remaining < 8 && (shift and 128) == 128) {
                            shift = shift shl 1
                            remaining++
                        }
                        // The lead byte is kept rather than written, because it can only be
                        // emitted once the next bytes show whether the sequence is valid UTF-8.
                        peeked[peekedLen] = c.toByte()
                        peekedLen++
                        state = 11
                    }
                } else {
                    // Bytes below 127 are plain ASCII and are copied as they are.
                    tempNormalized.append(c.toByte())
                }
                pos++
            }
            // If the input ends mid-sequence, each kept byte, including the lead byte, is
            // converted separately, because no later bytes remain to be reprocessed.
            if (state == 11) {
                // Unfinished sequence at the end: emit the kept bytes as CP-1252
                for (i in 0 until peekedLen) {
                    val convertedBytes = cp1252ToUtf8(peeked[i])
                    tempNormalized.append(convertedBytes, 0, convertedBytes.size)
                }
            }
            return tempNormalized
        }

        fun parseDibHeader(reader: SequentialReader, metadata: BmpHeaderDirectory, metadataSink: Metadata) {
            try {
                // Tag -2 holds the magic number that parseBmp stores before calling. If it is
                // missing, getInt throws a MetadataException, which is recorded below as "Internal
                // error".
                val fileHeaderSize = metadata.getInt(-2)
                // The position is taken before the size is read, because the profile offset
                // further down is measured from the start of this header.
                val storedHeaderOffset = reader.position
                val headerSize = reader.getInt32()
                metadata.setInt(-1, headerSize)
                // Both 12-byte branches read the same four 16-bit values into tags 2, 1, 3 and 4;
                // the magic-number test does not change what is read.
                if (headerSize == 12 && fileHeaderSize == 19778) {
                    metadata.setInt(2, reader.getInt16().toInt())
                    metadata.setInt(1, reader.getInt16().toInt())
                    metadata.setInt(3, reader.getInt16().toInt())
                    metadata.setInt(4, reader.getInt16().toInt())
                } else if (headerSize == 12) {
                    metadata.setInt(2, reader.getInt16().toInt())
                    metadata.setInt(1, reader.getInt16().toInt())
                    metadata.setInt(3, reader.getInt16().toInt())
                    metadata.setInt(4, reader.getInt16().toInt())
                } else if (headerSize == 64 || headerSize == 16) {
                    metadata.setInt(2, reader.getInt32())
                    metadata.setInt(1, reader.getInt32())
                    metadata.setInt(3, reader.getInt16().toInt())
                    metadata.setInt(4, reader.getInt16().toInt())
                    // A 16-byte header ends after the four values above. A 64-byte header
                    // continues with 32-bit fields and skips the gaps between them.
                    if (headerSize > 16) {
                        metadata.setInt(5, reader.getInt32())
                        reader.skip(4L)
                        metadata.setInt(6, reader.getInt32())
                        metadata.setInt(7, reader.getInt32())
                        metadata.setInt(8, reader.getInt32())
                        metadata.setInt(9, reader.getInt32())
                        reader.skip(6L)
                        metadata.setInt(10, reader.getInt16().toInt())
                        reader.skip(8L)
                        metadata.setInt(11, reader.getInt32())
                        reader.skip(4L)
                    }
                } else if (headerSize == 40 || headerSize == 52 || headerSize == 56 || headerSize == 108 || headerSize == 124) {
                    metadata.setInt(2, reader.getInt32())
                    metadata.setInt(1, reader.getInt32())
                    metadata.setInt(3, reader.getInt16().toInt())
                    metadata.setInt(4, reader.getInt16().toInt())
                    metadata.setInt(5, reader.getInt32())
                    reader.skip(4L)
                    metadata.setInt(6, reader.getInt32())
                    metadata.setInt(7, reader.getInt32())
                    metadata.setInt(8, reader.getInt32())
                    metadata.setInt(9, reader.getInt32())
                    // Each larger size in this group extends the previous layout, so the method
                    // returns as soon as the fields of the given size are read. A 52-byte header,
                    // for example, stops after tag 14.
                    if (headerSize == 40) {
                        return
                    }
                    metadata.setLong(12, reader.getUInt32())
                    metadata.setLong(13, reader.getUInt32())
                    metadata.setLong(14, reader.getUInt32())
                    if (headerSize == 52) {
                        return
                    }
                    metadata.setLong(15, reader.getUInt32())
                    if (headerSize == 56) {
                        return
                    }
                    val colorSpaceType = reader.getUInt32()
                    metadata.setLong(16, colorSpaceType)
                    reader.skip(36L)
                    metadata.setLong(17, reader.getUInt32())
                    metadata.setLong(18, reader.getUInt32())
                    metadata.setLong(19, reader.getUInt32())
                    if (headerSize == 108) {
                        return
                    }
                    metadata.setInt(20, reader.getInt32())
                    // Only a linked or embedded profile has an offset and a size. Other colour
                    // space types skip the same 12 bytes, so both paths leave 124 bytes read from
                    // the header start.
                    if (colorSpaceType == ColorSpaceType.PROFILE_EMBEDDED.getValue() || colorSpaceType == ColorSpaceType.PROFILE_LINKED.getValue()) {
                        val profileDataOffset = reader.getUInt32()
                        val profileDataSize = reader.getInt32()
                        if (profileDataSize < 0) {
                            metadata.addError("Invalid profile data size: $profileDataSize")
                            return
                        }
                        val curentOffset = reader.position
                        // The profile offset is relative to the start of the DIB header
                        val desiredOffset = storedHeaderOffset + profileDataOffset
                        // The reader cannot move backwards, so an offset that points before the
                        // current position is reported. For a header starting at 14 with an offset
                        // of 200, the target is 214; the reader stands at 134 here and skips 80.
                        if (curentOffset > desiredOffset) {
                            metadata.addError("Invalid profile data offset 0x" + java.lang.Long.toHexString(desiredOffset))
                            return
                        }
                        reader.skip(desiredOffset - curentOffset) // gap
                        if (colorSpaceType == ColorSpaceType.PROFILE_LINKED.getValue()) {
                            // A linked profile is stored as a UTF-8 string in tag 21. An embedded
                            // profile is read as bytes and passed to IccReader, which adds its own
                            // directory to metadataSink.
                            metadata.setObject(21,
                                    reader.getString(profileDataSize, TextEncodings.UTF_8))
                        } else {
                            val profileBytes = reader.getBytes(profileDataSize)
                            IccReader().extract(
                                    ByteArrayReader(profileBytes, 0), metadataSink)
                        }
                    } else {
                        reader.skip(12L)
                    }
                } else {
                    metadata.addError("Unexpected DIB header size: $headerSize")
                }
            } catch (ioe: IOException) {
                // Read failures are recorded on the directory, which parseBmp has already added to
                // the sink, so a partly read header keeps the tags set before the failure.
                metadata.addError("Unable to read BMP header")
            } catch (ide: MetadataException) {
                metadata.addError("Internal error")
            }

        }

        @JvmStatic
        fun parseBmp(inputSource: SequentialReader, metadataSink: Metadata, processNextOffsetHeader: Boolean) {
            val magicNumber: Int
            try {
                magicNumber = inputSource.getInt16().toInt()
            } catch (e: IOException) {
                // Without a magic number no BmpHeaderDirectory exists yet, so the error goes into
                // a new ErrorDirectory.
                metadataSink.addDirectory(ErrorDirectory("Couldn't determine bitmap type: ${e.message}"))
                return
            }

            val fileHeader: BmpHeaderDirectory

            try {
                when (magicNumber) {
                    // Each of these five values starts a single header and gets its own directory.
                    17225,
                    18755,
                    19778,
                    20547,
                    21584 -> {
                        // The directory sets its own BmpHeaderDescriptor.
                        fileHeader = BmpHeaderDirectory()
                    }

                    16706 -> {
                        // Only the top-level call may follow a chain: nested headers are parsed
                        // with processNextOffsetHeader false, so a chain inside a nested header is
                        // reported as an error.
                        if (!processNextOffsetHeader) {
                            // Nested headers may not chain further
                            reportError("Invalid bitmap file - nested arrays not allowed", metadataSink)
                            return
                        }
                        inputSource.skip(4L)
                        // Read as unsigned, so the offset is a non-negative Long that can be
                        // compared with the reader position.
                        val nextHeaderOffset = inputSource.getUInt32()
                        inputSource.skip(4L)

                        // Parse the first of the embedded headers
                        parseBmp(inputSource, metadataSink, false)

                        if (nextHeaderOffset == 0L) {
                            return  // At the end of the chain of headers...
                        }
                        val shouldBeCurrentOffset = inputSource.position
                        // Offsets are compared with the reader position, which can only grow.
                        // After a nested header that ends at 54, an offset of 100 skips 46 bytes,
                        // while an offset of 40 is reported.
                        if (shouldBeCurrentOffset > nextHeaderOffset) {
                            reportError("Invalid next header offset", metadataSink)
                            return
                        }
                        inputSource.skip(nextHeaderOffset - shouldBeCurrentOffset) // gap
                        // Parse the header the offset points to, which may chain further
                        parseBmp(inputSource, metadataSink, true)
                        return
                    }

                    else -> {
                        metadataSink.addDirectory(ErrorDirectory("Invalid BMP magic number 0x" + Integer.toHexString(magicNumber)))
                        return
                    }
                }
            } catch (ignored: IOException) {
                reportError("Unable to read BMP file header", metadataSink)
                return
            }

            try {
                // The directory is added before the DIB header is read, so errors that
                // parseDibHeader records on it stay visible in the sink.
                metadataSink.addDirectory(fileHeader)
                // parseDibHeader reads tag -2 back, so it must be set before that call.
                fileHeader.setInt(-2, magicNumber)
                // Skips the 12 bytes that follow the 2-byte magic number, so the reader stands at
                // the DIB header size.
                inputSource.skip(12L)
                parseDibHeader(inputSource, fileHeader, metadataSink)
            } catch (e: IOException) {
                fileHeader.addError("Unable to read BMP file header")
            }

        }

    }
}
