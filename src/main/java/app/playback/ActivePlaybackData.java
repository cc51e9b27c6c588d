/*
 * Holds an audio clip's duration and current playback position as a mutable pair. Equality,
 * hashing and the text form all use both ints.
 */
package app.playback;

public final class ActivePlaybackData
{
    public int audioDuration;
    public int currentPosition;

    public ActivePlaybackData(int audioDuration, int currentPosition)
    {
        this.audioDuration = audioDuration;
        this.currentPosition = currentPosition;
    }

    /**
     * Two instances are equal only when both duration and position match.
     */
    public final boolean equals(Object o)
    {
        if(this == o) {
            return true;
        }
        if(!(o instanceof ActivePlaybackData)) {
            return false;
        }
        ActivePlaybackData activePlaybackData = (ActivePlaybackData) o;
        if(audioDuration != activePlaybackData.audioDuration) {
            return false;
        }
        if(currentPosition != activePlaybackData.currentPosition) {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // Integer.hashCode returns the value itself. For example, duration 10 and position 3 give
        // 10 * 31 + 3 = 313.
        int result = Integer.hashCode(audioDuration);
        result = (result * 31) + Integer.hashCode(currentPosition);
        return result;
    }

    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ActivePlaybackData(audioDuration=");
        sb.append(audioDuration);
        sb.append(", currentPosition=");
        sb.append(currentPosition);
        sb.append(')');
        return sb.toString();
    }

}
