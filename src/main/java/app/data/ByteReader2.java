package app.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Sequential big-endian reader behind the ISO box headers (app.sort): a subclass supplies the
 * byte source (read, readBytes, skip), and the multi-byte values are built from it here.
 */
public abstract class ByteReader2 {

    public abstract byte read() throws IOException;

    public abstract byte[] readBytes(int numBytes) throws IOException;

    public abstract void skip(long n) throws IOException;

    /** Offset of the next byte from the start of the source (the box walk compares it with ends). */
    public abstract long getPosition();

    public final int readUnsignedByte() throws IOException {
        return read() & 0xFF;
    }

    /** Four bytes, most significant first, as an unsigned value. */
    public final long readUnsignedInt() throws IOException {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (read() & 0xFFL);
        }
        return value;
    }

    /** The box walk's name for readUnsignedInt. */
    public final long readUInt32() throws IOException {
        return readUnsignedInt();
    }

    /** The box walk's name for readLong (64-bit box sizes). */
    public final long readUInt64() throws IOException {
        return readLong();
    }

    /** Eight bytes, most significant first. */
    public final long readLong() throws IOException {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (read() & 0xFFL);
        }
        return value;
    }

    /** numBytes bytes as ISO-8859-1 text, one character per byte (box types such as "ftyp"). */
    public final String readString(int numBytes) throws IOException {
        return new String(readBytes(numBytes), StandardCharsets.ISO_8859_1);
    }
}
