/*
 * Provides single-letter top-level wrappers, each forwarding to one standard-library string call
 * with some arguments fixed: an ignore-case flag, a default result, or a literal such as a file
 * extension. The functions share no state and never call one another. Several take a defaultsMask
 * whose bit chooses between the passed argument and the library default. When that bit is set, the
 * argument beside it is ignored.
 */
@file:JvmMultifileClass
@file:JvmName("StringsKt")

package kotlin.text

import androidx.compose.ui.text.AnnotatedString
import kotlin.random.Random

/**
 * A count of 0 gives an empty string, and a negative count throws IllegalArgumentException.
 */
public fun A(string: String, count: Int): String = string.repeat(count)

public fun B(string: String, oldChar: Char, newChar: Char): String = string.replace(oldChar, newChar)

/**
 * Every occurrence is replaced, case-sensitively.
 */
public fun C(string: String, oldValue: String, newValue: String): String = string.replace(oldValue, newValue)

/**
 * Only the first occurrence changes: D("a-a", "a", "b") gives "b-a".
 */
public fun D(string: String, oldValue: String, newValue: String): String = string.replaceFirst(oldValue, newValue)

/**
 * Produces a new sequence in which the chars from startIndex up to, but not including, endIndex
 * are replaced by the annotated text. An end before the start throws.
 */
public fun E(string: String, startIndex: Int, endIndex: Int, replacement: AnnotatedString): CharSequence =
    (string as CharSequence).replaceRange(startIndex, endIndex, replacement)

/**
 * Throws on an empty string and on a string longer than one char.
 */
public fun F(string: String): Char = string.single()

// A set bit 4 in defaultsMask means the limit falls back to its default.
public fun G(string: String, limit: Int, delimiters: Array<String>, defaultsMask: Int): List<String> =
    string.split(*delimiters, ignoreCase = false, limit = if ((defaultsMask and 4) != 0) 0 else limit)

/**
 * Splits at any of the given chars with no limit, so "a,b;c" with ',' and ';' gives [a, b, c].
 */
public fun H(string: String, delimiters: CharArray): List<String> = string.split(*delimiters)

/**
 * The index comes before the string. The prefix is matched from startIndex ignoring case, so I(2,
 * "abFOO", "foo") is true.
 */
public fun I(startIndex: Int, string: String, prefix: String): Boolean =
    string.startsWith(prefix, startIndex, ignoreCase = true)

public fun J(string: String, prefix: String): Boolean = string.startsWith(prefix, ignoreCase = true)

/**
 * Same argument order as I, but case-sensitive.
 */
public fun K(startIndex: Int, string: String, prefix: String): Boolean = string.startsWith(prefix, startIndex)

public fun L(string: String, prefix: Char): Boolean = string.startsWith(prefix)

public fun M(string: String, prefix: String): Boolean = string.startsWith(prefix)

/**
 * Returns everything after the first newline. Without a newline the result is empty, not the whole
 * string; "a\nb\nc" gives "b\nc".
 */
public fun N(string: String): String = string.substringAfter('\n', "")

/**
 * With no dollar sign, the whole string is returned.
 */
public fun O(string: String): String = string.substringAfter('$')

public fun P(string: String, delimiter: String): String = string.substringAfter(delimiter)

/**
 * Returns the text after the last dot, or empty when there is none: "a.tar.gz" gives "gz", and
 * "README" gives "".
 */
public fun Q(string: String): String = string.substringAfterLast('.', "")

public fun R(string: String, delimiter: Char): String = string.substringAfterLast(delimiter)

public fun S(string: String, delimiter: Char): String = string.substringBefore(delimiter)

public fun T(string: String, delimiter: String): String = string.substringBefore(delimiter)

/**
 * Returns the text before the last dot, or empty without a dot: "a.tar.gz" gives "a.tar". V
 * returns the whole string when there is no dot.
 */
public fun U(string: String): String = string.substringBeforeLast(".", "")

public fun V(string: String): String = string.substringBeforeLast(".")

public fun W(string: String, delimiter: Char): String = string.substringBeforeLast(delimiter)

/**
 * Adds the chars in order; if builder is a set, repeated chars are kept once.
 */
public fun X(sequence: CharSequence, builder: MutableCollection<Char>) {
    sequence.toCollection(builder)
}

/**
 * Strips the default "|" margin from each line and drops a blank first and last line.
 */
public fun Y(string: String): String = string.trimMargin()

/**
 * Removes leading whitespace only; trailing whitespace is kept.
 */
public fun Z(string: String): CharSequence = (string as CharSequence).trimStart()

public fun a(builder: StringBuilder, vararg strings: String) {
    builder.append(*strings)
}

/**
 * Returns a negative, zero or positive result when compared ignoring case: b("abc", "ABD") is
 * negative.
 */
public fun b(string: String, other: String): Int = string.compareTo(other, ignoreCase = true)

public fun c(sequence: CharSequence, other: CharSequence): Boolean = sequence.contains(other, ignoreCase = true)

public fun d(sequence: CharSequence, ch: Char): Boolean = sequence.contains(ch)

public fun e(sequence: CharSequence, other: CharSequence): Boolean = sequence.contains(other)

/**
 * An empty string gives an empty result instead of throwing.
 */
public fun f(string: String): String = string.drop(1)

/**
 * Case-insensitive, so "Foo.CLASS" matches. h is case-sensitive.
 */
public fun g(string: String): Boolean = string.endsWith(".class", ignoreCase = true)

public fun h(sequence: CharSequence): Boolean = sequence.endsWith(".xml")

public fun i(string: String, suffix: Char): Boolean = string.endsWith(suffix)

public fun j(string: String, suffix: String): Boolean = string.endsWith(suffix)

/**
 * Accepts nulls: two nulls are equal, while a null and a non-null are not.
 */
public fun k(string: String?, other: String?): Boolean = string.equals(other, ignoreCase = true)

public fun l(string: String?, other: String?): Boolean = string.equals(other, ignoreCase = false)

/**
 * Throws NoSuchElementException on an empty string.
 */
public fun m(string: String): Char = string.first()

public fun n(string: String): IntRange = string.indices

/**
 * The index comes first. Any index outside 0 to length minus 1 gives null instead of throwing.
 */
public fun o(index: Int, string: String): Char? = string.getOrNull(index)

// A set bit 2 in defaultsMask means the search starts at the default index.
public fun p(sequence: CharSequence, ch: Char, startIndex: Int, defaultsMask: Int): Int =
    sequence.indexOf(ch, if ((defaultsMask and 2) != 0) 0 else startIndex)

/**
 * Searches for string inside sequence, not the reverse. Bit 2 resets the start to 0, and a miss
 * gives -1.
 */
public fun q(string: String, startIndex: Int, defaultsMask: Int, sequence: CharSequence): Int =
    sequence.indexOf(string, if ((defaultsMask and 2) != 0) 0 else startIndex)

/**
 * With bit 2 set, the backward search starts at the last index, so the whole sequence is scanned.
 */
public fun r(sequence: CharSequence, ch: Char, startIndex: Int, defaultsMask: Int): Int =
    sequence.lastIndexOf(ch, if ((defaultsMask and 2) != 0) sequence.lastIndex else startIndex)

public fun s(string: String, other: String): Int = string.lastIndexOf(other)

/**
 * Left-pads with zeros: t(3, "7") gives "007". A string already at or above the length is returned
 * unchanged.
 */
public fun t(length: Int, string: String): String = string.padStart(length, '0')

/**
 * Draws one char from the literal alphabet using the given Random, so a seeded Random repeats its
 * picks.
 */
public fun u(random: Random): Char = "23456789abcdefghjkmnpqrstvwxyz".random(random)

/**
 * Compares length chars from offset with the start of "Infinity", ignoring case: v(1, 3, "+inf")
 * is true.
 */
public fun v(offset: Int, length: Int, string: String): Boolean =
    string.regionMatches(offset, "Infinity", 0, length, ignoreCase = true)

public fun w(string: String, thisOffset: Int, otherOffset: Int, other: String, length: Int): Boolean =
    string.regionMatches(thisOffset, other, otherOffset, length)

/**
 * The string comes back unchanged when it does not start with prefix; y does the same for a
 * suffix.
 */
public fun x(string: String, prefix: String): String = string.removePrefix(prefix)

public fun y(string: String, suffix: String): String = string.removeSuffix(suffix)

/**
 * Strips a double quote from each end only when both ends have one: "\"a\"" gives a, while "\"a"
 * stays unchanged.
 */
public fun z(string: String): String = string.removeSurrounding("\"")
