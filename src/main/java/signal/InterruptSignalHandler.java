/*
 * Accepts a sun.misc signal and takes no action when it is delivered.
 */
package signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class InterruptSignalHandler implements SignalHandler
{
	@Override
	public void handle(Signal signal)
	{
	}
}
