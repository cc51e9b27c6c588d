/*
 * An IOException subtype that carries only a message and adds no state.
 */
package app.error;

import java.io.IOException;

public final class ReadFailureException extends IOException
{

    public ReadFailureException(String msg)
    {
        super(msg);
    }

}
