/*
 * Pairs a timestamp value with an enabled flag, both set once in the constructor.
 */
package app.media2;

public final class Timestamped {
	public final boolean enabled;
	public final long timestampMillis;
	
	public Timestamped(long timestampMillis, boolean enabled) {
		this.enabled = enabled;
		this.timestampMillis = timestampMillis;
	}
}
