/*
 * A FileNotFoundException subtype that carries only a message and adds no state.
 */
package app.error;

import java.io.FileNotFoundException;

public final class MissingFileException extends FileNotFoundException
{

    public MissingFileException(String msg)
    {
        super(msg);
    }

}
