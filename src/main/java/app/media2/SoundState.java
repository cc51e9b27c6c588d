/*
 * States a Sound can be in; a new Sound starts at LOADING.
 */
package app.media2;

public enum SoundState {
	LOADING,
	READY,
	PLAYING,
	ERROR;
}
