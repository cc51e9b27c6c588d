/*
 * Shared single lexer instance that carries only the stack and position inherited from LexerBase.
 */
package app.json2;

public final class EmptyLexer extends LexerBase {
    public static final EmptyLexer instance = new EmptyLexer();
}
