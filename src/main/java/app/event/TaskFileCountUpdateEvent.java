/*
 * Carries a single file count as a value object whose equality and hash depend only on that count.
 */
package app.event;

import app.text.StringUtils;

public final class TaskFileCountUpdateEvent
{
    public final int fileCount;

    public TaskFileCountUpdateEvent(int fileCount)
    {
        this.fileCount = fileCount;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if ( this != obj )
        {
            // The class is final, so instanceof matches only this exact type, and null fails the
            // test and returns false.
            if ( !( obj instanceof TaskFileCountUpdateEvent ) ) return false;
            return this.fileCount == ( ( TaskFileCountUpdateEvent ) obj ).fileCount;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        return Integer.hashCode( this.fileCount );
    }

    @Override
    public final String toString()
    {
        return StringUtils.appendIntAndString( new StringBuilder( "TaskFileCountUpdateEvent(fileCount=" ), ")", this.fileCount );
    }
}
