/*
 * Shared lexer state: a deque used as a stack and a cursor position.
 */
package app.json2;

import kotlin.collections.ArrayDeque;

public abstract class LexerBase {
    public final ArrayDeque stack = new ArrayDeque<>();
    public int pos;
}
