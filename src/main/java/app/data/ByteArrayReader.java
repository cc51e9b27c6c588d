/*
 * Reads bytes in order from an in-memory array through a cursor that each read and skip moves
 * forward. A read or skip past the end of the array throws EOFException and leaves the cursor
 * where it was.
 */
package app.data;

import java.io.EOFException;

public final class ByteArrayReader extends ByteReader2 {
    public final byte[] data;
    public int position;

    public ByteArrayReader(byte[] data, int position) {
        // Throws NullPointerException when data is null; the start position is not checked, so a
        // bad one only shows up on the first read.
        data.getClass();
        this.data = data;
        this.position = position;
    }

    @Override
    public final long getPosition() {
        return position;
    }

    @Override
    public final byte read() throws EOFException {
        int position = this.position;
        if (position >= this.data.length) {
            throw new EOFException("End of data reached.");
        }
        this.position = position + 1;
        return this.data[position];
    }

    @Override
    public final byte[] readBytes(int numBytes) throws EOFException {
        int position = this.position;
        byte[] data = this.data;
        // If numBytes is negative, this check passes and the array allocation below throws
        // NegativeArraySizeException.
        if (position + numBytes > data.length) {
            throw new EOFException("End of data reached.");
        }
        byte[] bytes = new byte[numBytes];
        System.arraycopy(this.data, position, bytes, 0, numBytes);
        this.position = this.position + numBytes;
        return bytes;
    }

    @Override
    public final void skip(long n) throws EOFException {
        if (n < 0) {
            throw new IllegalArgumentException("n must be zero or greater.");
        }
        // The sum is computed in long, and passing this check keeps the cursor within the array
        // length, so narrowing it back to int in the compound assignment loses nothing.
        if (position + n > data.length) {
            throw new EOFException("End of data reached.");
        }
        position += n;
    }
}
