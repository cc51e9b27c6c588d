/*
 * Groups stateless helpers: copying, writing and deleting files, turning a user into a display
 * name or initials, building intents that open the asset duplicate and replace activities,
 * translating a 4x4 matrix, and small binary and text parsers. The parsers read WebP VP8 and VP8L
 * dimensions and 24-bit values from an InputStream, turn HTTP and ICY status lines into okhttp
 * StatusLine values, and decode GIF header, image descriptor and extension blocks into
 * metadata-extractor directories. The stream and GIF readers consume bytes from the reader they
 * are given and leave it just after what they read, so several can run in sequence on one reader,
 * each starting where the last stopped. resolveDisplayName falls back to buildFullName, and
 * readVp8lSize uses skipFourBytes; the other functions do not call each other. The copy and delete
 * helpers report failure by logging through Timber and returning false.
 */
package app.files2

import android.content.Context
import android.content.Intent
import android.opengl.Matrix
import android.os.Bundle
import android.util.Pair
import android.view.ViewGroup
import androidx.core.os.LocaleListCompat
import app.asset.duplicate.DuplicateArgs
import app.assets.viewmodel.BundleArgs
import com.drew.metadata.Metadata
import okhttp3.Protocol
import com.drew.lang.SequentialReader
import com.drew.lang.ByteArrayReader
import com.drew.lang.Charsets
import app.filtering.UserModel
import com.drew.metadata.gif.GifAnimationDirectory
import com.drew.metadata.gif.GifCommentDirectory
import com.drew.metadata.gif.GifControlDirectory
import com.drew.metadata.gif.GifHeaderDirectory
import com.drew.metadata.gif.GifImageDirectory
import com.drew.metadata.icc.IccReader
import okhttp3.internal.http.StatusLine
import com.drew.metadata.ErrorDirectory
import com.drew.metadata.StringValue
import com.drew.metadata.xmp.XmpReader
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.couchbase.lite.p
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import com.obmevia.sightplanmobile.assets.duplicate.AssetDuplicateActivity
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetActivity
import com.obmevia.sightplanmobile.fcm.ObmeViaMessageHandler
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.net.ProtocolException
import java.util.Locale
import java.util.UUID
import okio.BufferedSink
import okio.buffer
import okio.sink
import okio.source
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import metadata.ImageMetadataReader as Flags

@Suppress("unused")
object ObmeViaUtils {

    /**
     * Appends an escaped quoted String.
     * The escape replaces the following characters:
     * - \n (0x0a) with %0A
     * - \r (0x0d) with %0D
     * - " (0x22) with %22
     *
     * @param key String to be escaped
     */
    @JvmStatic
    fun StringBuilder.appendQuotedEscaped(key: String) {
        // Example: the key a"b followed by a newline becomes "a%22b%0A", including the surrounding
        // quotes; every other character is copied as is.
        append('"')
        for (element in key) {
            when (element) {
                '\n' -> {
                    append("%0A")
                }
                '\r' -> {
                    append("%0D")
                }
                '"' -> {
                    append("%22")
                }
                else -> {
                    append(element)
                }
            }
        }
        append('"')
    }

    /**
     * Gets or creates a [Router] for the given container: Conductor's own attachRouter (the
     * activity's lifecycle handler keeps one router per container id and restores its saved state).
     *
     * @param hostActivity The activity that should host the [Router]
     * @param container    The container of the [Router]
     * @param savedInstanceState A previously saved state, if any.
     */
    @JvmStatic
    fun getRouter2(
        hostActivity: BaseActiveSessionActivity,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): Router = Conductor.attachRouter(hostActivity, container, savedInstanceState)

    /**
     * Copies a blob to a file.
     *
     * @param toPath     The path to the extracted file.
     * @param blob       The blob to copy.
     * @return True if the file successfully created, False otherwise.
     */
    @JvmStatic
    fun copyBlobToFile(toPath: String, blob: p): Boolean {
        // The sink is opened first, so the target file is created or truncated before any blob
        // data is read; if reading then fails, the exception is logged, false is returned and
        // whatever was already written stays on disk. use closes the inner source before the sink.
        return try {
            File(toPath).sink().buffer().use { fileSink: BufferedSink ->
                blob.c().source().use { fileSink.writeAll(it) }
            }
            true
        } catch (e: Exception) {
            Timber.e(e, "Failed to copy blob")
            false
        }
    }

    @JvmStatic
    fun copyFile(fromPath: String, toPath: String): Boolean {
        // The input is opened before the output, so a missing source throws before the destination
        // is created or truncated; any exception, including one from a write, is logged and turns
        // into false.
        return try {
            FileInputStream(File(fromPath)).use { input ->
                FileOutputStream(File(toPath)).use { output ->
                    val buffer = ByteArray(1024)
                    var read: Int
                    // Copies 1024 bytes at a time; also assigns the count to read before the -1
                    // end-of-stream test, and only the bytes actually read are written, so a short
                    // final chunk is not padded.
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                }
            }
            true
        } catch (e: Exception) {
            Timber.e(e, "Failed to copy files")
            false
        }
    }

    @JvmStatic
    fun deleteFiles(vararg paths: String?): Boolean {
        // Paths are handled in order and the loop stops at the first one that is missing or will
        // not delete, returning false; files deleted before that point stay deleted. Null entries
        // are skipped, and an empty argument list returns true.
        for (path in paths) {
            if (path != null) {
                val file = File(path)
                if (!file.exists()) {
                    Timber.e("File [%s] did not exist to delete!", path)
                    return false
                }
                if (!file.delete()) {
                    Timber.e("File [%s] failed to delete!", path)
                    return false
                }
                Timber.v("Deleted file [%s]", path)
            }
        }
        return true
    }

    @JvmStatic
    fun buildFullName(user: UserModel?, context: Context): String {
        // A null user gives two empty names, which lands in the no-name branch with isResident not
        // true, so the technician placeholder string is returned.
        val firstName: String = user?.firstName ?: ""
        val lastName: String = user?.lastName ?: ""

        // If no first name, but have last name
        var name: String = if (firstName == "" && lastName != "") {
            lastName
        } else if (firstName != "" && lastName == "") {
            firstName
        } else if (firstName == "" && lastName == "") {
            if (user?.isResident == true) {
                context.getString(R.string.no_resident_name)
            } else {
                context.getString(R.string.no_technician_name)
            }
        } else {
            String.format(
                LocaleListCompat.getDefault()[0] ?: Locale.ENGLISH, "%s %s", firstName, lastName
            )
        }
        return name
    }

    @JvmStatic
    fun resolveDisplayName(user: UserModel?, context: Context): String {
        // Only null falls through to the next candidate, so an empty fullName or displayName is
        // returned as is. Residents use fullName, then the built name; everyone else tries
        // displayName, then fullName, then the built name, so the result is never null.
        var name: String? = ""
        if (user?.isResident == true) {
            name = user.fullName
            name = name ?: buildFullName(user, context)
        } else {
            name = user?.displayName
            name = name ?: user?.fullName
            name = name ?: buildFullName(user, context)
        }
        return name
    }

    /**
     * Returns Pair<Int,Int> which is width and height, or null if there is not WebP header & size information.
     */
    @JvmStatic
    fun readVp8Size(stream: InputStream): Pair<Int, Int>? {
        // Skips seven bytes from the stream's current position, then expects the three-byte start
        // code 9D 01 2A; any other bytes give null. The bytes are consumed and the stream is not
        // reset.
        stream.skip(7)
        val b0 = stream.read() and 0xFF
        val b1 = stream.read() and 0xFF
        val b2 = stream.read() and 0xFF
        if (b0 != 0x9D || b1 != 0x01 || b2 != 0x2A) return null

        // Each dimension is two bytes, low byte first, combined into a 16-bit value: bytes 0x40
        // and 0x01 give 0x0140 = 320.
        val w = (stream.read().toByte().toInt() and 0xFF or (stream.read().toByte().toInt() shl 8 and 0xFF00))
        val h = (stream.read().toByte().toInt() and 0xFF or (stream.read().toByte().toInt() shl 8 and 0xFF00))

        return Pair(w, h)
    }

    /**
     * Returns Pair<Int,Int> which is width and height, or null if there is not WebP header & size information.
     */
    @JvmStatic
    fun readVp8lSize(stream: InputStream): Pair<Int, Int>? {
        // Four bytes are dropped before the signature byte 0x2F is checked; a different byte
        // returns null and leaves the size bytes unread.
        skipFourBytes(stream)
        if ((stream.read() and 0xFF).toByte() != 0x2F.toByte()) {
            return null
        }
        // Read the next 4 bytes.
        // 14 bits: width - 1
        // 14 bits: height - 1
        // 1 bit: alpha hint, ignore
        // 3 bits (and width again): version, ignore.
        val b0 = stream.read().toByte()
        val b1 = stream.read().toByte()
        val b2 = stream.read().toByte()
        val b3 = stream.read().toByte()

        // Width and height are each stored minus 1 in 14 bits. Example: b0=0x63 and the low 6 bits
        // of b1 zero give width 100; b1=0xC0, b2=0x18, b3=0 give height 3 | (24 shl 2) = 99, plus
        // 1 = 100.
        val w = 1 + ((b0.toInt() and 0xFF) or ((b1.toInt() and 0x3F) shl 8))
        // Height takes the top two bits of b1, all of b2 and the low four bits of b3; the upper
        // four bits of b3 are not used.
        val h = 1 + (b1.toInt() and 0xC0 shr 6 or (b2.toInt() and 0xFF shl 2) or (b3.toInt() and 0x0F shl 10))

        return Pair(w, h)
    }

    /**
     * Creates an [android.content.Intent] for duplicating an asset.
     *
     * @param context the package context
     * @param assetId the asset to duplicate
     * @return the created intent
     */
    @JvmStatic
    fun createAssetDuplicateIntent(
        context: Context,
        assetId: String,
        includeChildren: Boolean
    ): Intent {
        // The arguments travel as one extra under the key "bundleArgs", so whatever reads them
        // must use that same key.
        val intent = Intent(context, AssetDuplicateActivity::class.java)
        intent.putExtra(
            "bundleArgs", DuplicateArgs(assetId, includeChildren)
        )
        return intent
    }

    @JvmStatic
    fun createReplaceAssetIntent(
        context: Context, assetId: String, locationId: String, isFromTaskClosure: Boolean
    ): Intent {
        // Uses the same "bundleArgs" key as the duplicate intent, but the value here is a
        // BundleArgs holding the asset id, the location id and the task-closure flag.
        val intent = Intent(context, ReplaceAssetActivity::class.java)
        intent.putExtra(
            "bundleArgs",
            BundleArgs(assetId, locationId, isFromTaskClosure)
        )
        return intent
    }

    @JvmStatic
    fun takenOffSiteRadioButton(): Boolean {
        // Returns Flags.enabled directly; nothing here caches or changes it, so each call reads
        // its current value.
        return Flags.enabled
    }

    @JvmStatic
    fun skipFourBytes(stream: InputStream) {
        // Each byte is read and discarded; the return values are ignored, so reaching the end of
        // the stream here does not throw and later reads get -1.
        stream.read()
        stream.read()
        stream.read()
        stream.read()
    }


    @JvmStatic
    fun parseStatusLine(statusLine: String): StatusLine {
        val codeStart: Int
        val protocol: Protocol
        val message: String

        // Accepts "HTTP/1.x " with x being 0 or 1, or "ICY "; any other prefix, a missing space
        // after the version or another minor version throws ProtocolException. Example: "HTTP/1.1
        // 200 OK" has '1' at index 7 and its code starts at index 9.
        if (statusLine.startsWith("HTTP/1.")) {
            if (statusLine.length < 9 || statusLine[8] != ' ') {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Subtracting '0' from a Char gives an Int, so '1' yields 1; a non-digit such as 'x'
            // gives 72 and falls into the else branch.
            val httpMinorVersion = statusLine[7] - '0'
            codeStart = 9
            protocol = when (httpMinorVersion) {
                0 -> Protocol.HTTP_1_0
                1 -> Protocol.HTTP_1_1
                else -> throw ProtocolException("Unexpected status line: $statusLine")
            }
        } else if (statusLine.startsWith("ICY ")) {
            // ICY status lines are treated as HTTP/1.0.
            protocol = Protocol.HTTP_1_0
            // Example: "ICY 200 OK" takes its code from indices 4 to 6 and its message "OK" from
            // index 8.
            codeStart = 4
        } else {
            throw ProtocolException("Unexpected status line: $statusLine")
        }

        // The code must be three characters: "HTTP/1.1 20" has length 11, below 9 + 3, and throws
        // here.
        if (statusLine.length < codeStart + 3) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }

        val code: Int
        try {
            // Text that does not parse as an integer raises NumberFormatException, which is
            // rethrown as ProtocolException carrying the whole line.
            code = statusLine.substring(codeStart, codeStart + 3).toInt()
        } catch (e: NumberFormatException) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }

        // The reason phrase is optional: "HTTP/1.1 204" ends right after the code and gets an
        // empty message, while a longer line needs a space at codeStart + 3, as in "HTTP/1.1 200
        // OK", which yields "OK".
        if (statusLine.length > codeStart + 3) {
            if (statusLine[codeStart + 3] != ' ') {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            message = statusLine.substring(codeStart + 4)
        } else {
            message = ""
        }

        return StatusLine(protocol, code, message)
    }


    /**
     * Reads a little-endian unsigned 24-bit value.
     */
    @JvmStatic
    fun readUInt24(stream: InputStream): Int {
        // Bytes arrive least significant first: 0x01, 0x02, 0x03 produce 0x030201 = 197121. Each
        // byte is masked to eight bits, so results range from 0 to 16777215.
        val b1 = stream.read().toByte()
        val b2 = stream.read().toByte()
        val b3 = stream.read().toByte()
        return (b3.toInt() and 0xff shl 16) and 0xff0000 or ((b2.toInt() shl 8) and 0xff00) or (b1.toInt() and 0xff)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readGifExtension(source: SequentialReader, decoder: Metadata) {
        // The label is read signed, so 0xFF arrives as -1, 0xFE as -2 and 0xF9 as -7, which is why
        // the branches below use negative numbers; 0x01 stays 1.
        val extensionType = source.getInt8()
        val blockLength = source.getUInt8()
        // The position after the length byte is kept so that, after any branch, unread bytes up to
        // blockLength are skipped; branches that read past that point get a negative remainder and
        // nothing is skipped.
        val previousPosition = source.getPosition()

        fun readError(message: String): ErrorDirectory {
            return ErrorDirectory(message)
        }

        when (extensionType.toInt()) {
            -1 -> {
                // Application extensions must declare an 11-byte identifier, which is read as
                // ASCII and selects the branch.
                if (blockLength == 11.toShort()) {
                    val identifierBytes = source.getBytes(blockLength.toInt())
                    val identifier = String(identifierBytes, Charsets.ASCII)
                    when (identifier) {
                        "XMP DataXMP" -> {
                            val xmpBytes = ByteArrayOutputStream()
                            val buffer = ByteArray(0x101)
                            // Each sub-block length byte is written back into the output along
                            // with its data, so the collected bytes are the raw stream after the
                            // identifier; a zero length ends the loop.
                            while (true) {
                                val bufferLength = source.getInt8()
                                if (bufferLength.toInt() == 0) {
                                    val bytes = xmpBytes.toByteArray()
                                    // the last 0x101 bytes are the XMP trailer
                                    if (bytes.size - 0x101 > 0) {
                                        // Example: 1000 collected bytes give the XMP reader 743
                                        // bytes from offset 0; 257 bytes or fewer extract nothing.
                                        XmpReader().extract(bytes, 0, bytes.size - 0x101, decoder, null)
                                    }
                                    break
                                }
                                val n = bufferLength.toInt() and 0xFF
                                // buffer holds 0x101 bytes, enough for the length byte plus the
                                // largest 255-byte payload.
                                buffer[0] = bufferLength
                                source.getBytes(buffer, 1, n)
                                xmpBytes.write(buffer, 0, n + 1)
                            }
                        }
                        "ICCRGBG1012" -> {
                            // ICC data is the concatenation of sub-block payloads without their
                            // length bytes, up to a zero length; nothing is parsed if the first
                            // length is zero.
                            var subBlockSize = source.getInt8().toInt() and 0xFF
                            val iccBytes = ByteArrayOutputStream()
                            while (subBlockSize > 0) {
                                iccBytes.write(source.getBytes(subBlockSize), 0, subBlockSize)
                                subBlockSize = source.getInt8().toInt() and 0xFF
                            }
                            val bytes = iccBytes.toByteArray()
                            if (bytes.isNotEmpty()) {
                                IccReader().extract(ByteArrayReader(bytes, 0), decoder)
                            }
                        }
                        "NETSCAPE2.0" -> {
                            // Skips two bytes before the 16-bit repeat count and one after it,
                            // then stores the count under tag 1 of a new animation directory.
                            source.skip(2)
                            val repeatCount = source.getUInt16()
                            source.skip(1)
                            val animation = GifAnimationDirectory()
                            animation.setInt(1, repeatCount)
                            decoder.addDirectory(animation)
                        }
                        else -> {
                            // Any other identifier has its sub-blocks skipped by length until the
                            // zero terminator, adding no directory.
                            while (true) {
                                val n = source.getUInt8()
                                if (n == 0.toShort()) {
                                    break
                                }
                                source.skip(n.toLong())
                            }
                        }
                    }
                } else {
                    // A wrong identifier length only adds an error directory; no sub-blocks are
                    // read in this branch.
                    decoder.addDirectory(
                        readError(
                            String.format(
                                "Invalid GIF application extension block size. Expected 11, got %d.",
                                blockLength.toInt()
                            )
                        )
                    )
                }
            }
            1 -> {
                // A plain text extension must declare 12 header bytes; those bytes and all
                // following sub-blocks are skipped, so a valid block adds nothing, while a wrong
                // length adds an error directory.
                val metadata = if (blockLength == 12.toShort()) {
                    source.skip(12)
                    while (true) {
                        val n = source.getUInt8()
                        if (n == 0.toShort()) {
                            break
                        }
                        source.skip(n.toLong())
                    }
                    null
                } else {
                    readError(
                        String.format("Invalid GIF plain text block size. Expected 12, got %d.", blockLength.toInt())
                    )
                }
                if (metadata != null) {
                    decoder.addDirectory(metadata)
                }
            }
            -2 -> {
                val commentBytes = ByteArrayOutputStream()
                // Here the declared length already is the first sub-block's size, so the loop
                // starts with it and runs until a zero length; the text is decoded as ASCII and
                // also stored under tag 1.
                var subBlockSize = blockLength.toInt()
                while (subBlockSize > 0) {
                    commentBytes.write(source.getBytes(subBlockSize), 0, subBlockSize)
                    subBlockSize = source.getInt8().toInt() and 0xFF
                }
                val text = StringValue(commentBytes.toByteArray(), Charsets.ASCII)
                val comment = GifCommentDirectory(text)
                comment.setObject(1, text)
                decoder.addDirectory(comment)
            }
            -7 -> {
                val metadata = GifControlDirectory()
                // Example: packed 0x09 gives disposal code (0x09 shr 2) and 7 = 2, tag 3 false
                // from bit 1 and tag 4 true from bit 0. A 16-bit value then goes to tag 1, one
                // byte to tag 5, and one byte is skipped.
                val packed = source.getUInt8().toInt()
                metadata.setObject(2, GifControlDirectory.DisposalMethod.typeOf(packed shr 2 and 7))
                metadata.setBoolean(3, (packed and 2) shr 1 == 1)
                metadata.setBoolean(4, (packed and 1) == 1)
                metadata.setInt(1, source.getUInt16())
                metadata.setInt(5, source.getUInt8().toInt())
                source.skip(1)
                decoder.addDirectory(metadata)
            }
            else -> {
                // %02X prints a negative Byte as its unsigned hex value, so label 0xAB, read here
                // as -85, still appears as "0xAB" in the message.
                val message =
                    String.format("Unsupported GIF extension block with type 0x%02X.", extensionType)
                decoder.addDirectory(readError(message))
            }
        }

        // For an unsupported label nothing was read past the length byte, so this skips exactly
        // blockLength bytes.
        val bytesRemaining = previousPosition + blockLength - source.getPosition()
        if (bytesRemaining > 0) {
            source.skip(bytesRemaining)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readGifHeader(source: SequentialReader): GifHeaderDirectory {
        val header = GifHeaderDirectory()

        // A wrong signature, or a version other than 87a or 89a, returns the directory holding
        // only an error, with no further bytes read.
        val signature = source.getString(3)
        if (signature != "GIF") {
            header.addError("Invalid GIF file signature")
            return header
        }
        val version = source.getString(3)
        if (version != "87a" && version != "89a") {
            header.addError("Unexpected GIF version")
            return header
        }
        header.setObject(1, version)
        header.setInt(2, source.getUInt16())
        header.setInt(3, source.getUInt16())
        // Example: packed 0xF7 gives a global table from bit 7, color resolution 7 + 1 = 8, and a
        // table size of 1 shl (7 + 1) = 256; bit 3 is stored as tag 5 only for version 89a.
        val packed = source.getUInt8().toInt()
        val colorResolution = ((packed and 0b111_0000) shr 4) + 1
        val hasGlobalTable = packed shr 7 != 0
        header.setInt(4, 1 shl ((packed and 0b111) + 1))
        if (version == "89a") {
            header.setBoolean(5, (packed and 0b1000) != 0)
        }
        header.setInt(6, colorResolution)
        header.setBoolean(7, hasGlobalTable)
        header.setInt(8, source.getUInt8().toInt())
        val pixelAspectRatioByte = source.getUInt8()
        if (pixelAspectRatioByte != 0.toShort()) {
            // A zero byte stores no ratio; otherwise the byte maps through (value + 15) / 64, so
            // 49 gives 1.0 and 255 gives 4.21875.
            header.setObject(9, ((pixelAspectRatioByte + 15.0) / 64.0).toFloat())
        }
        return header
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readGifImageDescriptor(source: SequentialReader): GifImageDirectory {
        val image = GifImageDirectory()
        image.setInt(1, source.getUInt16())
        image.setInt(2, source.getUInt16())
        image.setInt(3, source.getUInt16())
        image.setInt(4, source.getUInt16())
        // The packed byte is read signed, so shr 7 yields -1 for bytes 0x80 and up and 0
        // otherwise, which the non-zero test relies on.
        val packed = source.getInt8()
        val hasLocalTable = (packed.toInt() shr 7) != 0
        val interlaceFlag = (packed.toInt() and 0b100_0000) != 0
        image.setBoolean(5, hasLocalTable)
        image.setBoolean(6, interlaceFlag)
        // Example: packed 0x82 has a local table with n = 2, so tag 8 gets 3 and 3 * (1 shl 3) =
        // 24 table bytes are skipped; shl binds looser than +, so 1 shl n + 1 means 1 shl (n + 1).
        if (hasLocalTable) {
            image.setBoolean(7, (packed.toInt() and 0b10_0000) != 0)
            val n = packed.toInt() and 0b111
            image.setInt(8, n + 1)
            // skip the local color table
            source.skip((3 * (1 shl n + 1)).toLong())
        }
        // One more byte after the descriptor and any local table is read and discarded, leaving
        // the reader just past it.
        source.getInt8()
        return image
    }

    /**
     * Sets a transformation in the matrix based on a translate vector.
     * @param m A 4x4 matrix (float array in column-major order).
     * @param x The translate X.
     * @param y The translate Y.
     */
    @JvmStatic
    fun translateMatrix(m: FloatArray, x: Float, y: Float) {
        // Any array not exactly 16 long is rejected; translateM then applies the translation to m
        // in place from offset 0, with z fixed at 0.
        if (m.size != 16) throw RuntimeException("Need a 16 values matrix.")

        Matrix.translateM(m, 0, x, y, 0f)
    }

    @JvmStatic
    fun getInitials(user: UserModel): String {
        val firstName = user.firstName
        val lastName = user.lastName

        // Null and empty count the same for both names, and only both missing returns "N/A" here.
        val noFirstName = firstName.isNullOrEmpty()
        val noLastName = lastName.isNullOrEmpty()

        if (noFirstName && noLastName) return "N/A"

        //make a builder to store the initials, append a . if there is only one initial
        return StringBuilder().apply {
            // Each name is uppercased with the default locale before its first character is taken,
            // so under a Turkish default "ivan" starts with 'İ'. Examples: "jo" and "lee" give
            // "JL"; only "jo" gives "J.".
            if (!noFirstName) append(firstName!!.uppercase(Locale.getDefault())[0])
            if (!noLastName) append(lastName!!.uppercase(Locale.getDefault())[0])
        }.run {
            // After the early return only lengths 1 and 2 occur; the 0 and else branches still map
            // to "N/A".
            when (this.length) {
                0 -> "N/A"
                1 -> this.append(".").toString()
                2 -> this.toString()
                else -> "N/A"
            }
        }
    }

    /**
     * Writes intent data out to a JSON file in the pending notifications directory.
     * @param intent The intent whose extras are saved.
     */
    @JvmStatic
    fun savePendingNotification(intent: Intent) {
        // flushOldNotifications is called before the extras are read, and !! throws
        // NullPointerException for an intent that has no extras.
        ObmeViaMessageHandler.flushOldNotifications()
        // parse data from the intent into a bundle
        val bundle = intent.extras!!

        // convert the bundle to a JSON object
        val json = JSONObject()
        try {
            // A JSONException stops copying at that key; the keys already copied are still written
            // below.
            for (key in bundle.keySet()) {
                json.put(key, bundle[key])
            }
        } catch (exc: JSONException) {
            Timber.e(exc, "Could not transform bundle to JSON! [%s]", bundle)
        }

        // write the parsed JSON to a PendingNotifications file
        val pendingNotifications = ObmeViaMessageHandler.getPendingNotificationsDir()
        // With no pending-notifications directory nothing is written and nothing is logged.
        if (pendingNotifications != null) {
            try {
                // Each call writes a new file named by a random UUID, so each saved notification
                // gets its own file; FileWriter with false truncates if the name already exists.
                val fName = "${pendingNotifications.absolutePath}/${UUID.randomUUID()}"
                FileWriter(fName, false).use { fileWriter ->
                    fileWriter.write(json.toString())
                    fileWriter.flush()
                }
            } catch (e: IOException) {
                Timber.e(e, "Failed to write pending notification! \n[%s]", json.toString())
            }
        }
    }


}
