/*
 * Walks a string by index for character-by-character parsing, returning '\0' past the end and
 * reading bounded decimal numbers that advance the position.
 */
package app.paging;

import R.XmpException;

public final class StringCursor {
    public String text;
    public int position;

    public StringCursor(String text, int position) {
        this.text = text;
        this.position = position;
    }

    // Returns '\0' once the end of the text is reached
    public char currentChar() {
        return this.position < this.text.length() ? this.text.charAt(this.position) : '\0';
    }

    /**
     * Unlike currentChar, it reads an arbitrary index without moving the cursor.
     */
    public char charAt(int position) {
        return position < this.text.length() ? this.text.charAt(position) : '\0';
    }

    /**
     * Consumes digits from the current position and stops at the first non-digit. For example,
     * with "12ab" at position 0 and upperBound 10, it reads 12, leaves the position at 2 and
     * returns 10.
     */
    public int parseBoundedInt(int upperBound, String malformedExc) throws XmpException {
        boolean seen = false;
        int num = 0;

        for(int c = this.charAt(this.position); '0' <= c && c <= '9'; c = this.charAt(this.position)) {
            seen = true;
            num = num * 10 + (c - 48);
            ++this.position;
        }

        if (!seen) {
            // No digit at the start throws XmpException with the given message and code 5, leaving
            // the position unchanged.
            throw new XmpException(malformedExc, 5);
        } else if (num > upperBound) {
            return upperBound;
        } else {
            // A running total that wrapped negative through int overflow comes back as 0.
            return num < 0 ? 0 : num;
        }
    }

    public boolean hasMore() {
        return this.position < this.text.length();
    }

    public void advance() {
        ++this.position;
    }

    public StringCursor() {}
}
