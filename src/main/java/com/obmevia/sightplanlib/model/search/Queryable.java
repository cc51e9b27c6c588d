/*
 * Wraps the text a model is searched by, and orders wrappers by that text.
 */
package com.obmevia.sightplanlib.model.search;

public class Queryable implements Comparable<Queryable> {

    public final CharSequence queryString;

    public Queryable(CharSequence queryString) {
        this.queryString = queryString;
    }

    @Override
    public int compareTo(Queryable o) {
        // Compares the String forms with String.compareTo, so ordering is case-sensitive: "Zoo"
        // sorts before "apple".
        return this.queryString.toString().compareTo(o.queryString.toString());
    }
}
