/*
 * Immutable event carrying whether the network is online; toString prints e.g.
 * NetworkStatusChangeEvent{isOnline=true}.
 */
package app.network;

public final class NetworkStatusChangeEvent {
	public final boolean isOnline;

	public NetworkStatusChangeEvent(boolean isOnline) {
		this.isOnline = isOnline;
	}

	@Override
	public String toString() {
		return "NetworkStatusChangeEvent{" +
				"isOnline=" + isOnline +
				'}';
	}
}
