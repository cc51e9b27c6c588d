package app.level;

/**
 * The outcome an upload step ends with (see Level2's instances); an upload-state exception keeps
 * it for whoever catches it.
 */
public abstract class LevelBase {
}
