/*
 * Exposes three shared instances of a final LevelBase subtype as constants.
 */
package app.level;

public final class Level2 extends LevelBase {
    public static final Level2
        FIRST = new Level2(),
        SECOND = new Level2(),
        THIRD = new Level2();
}
