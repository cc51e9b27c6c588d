/*
 * Keys for the two sounds that SingleItemController loads.
 */
package app.media2;

public enum SoundType {
	RINGER,
	DISCONNECT
}
