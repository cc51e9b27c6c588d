/*
 * Immutable pair of a drawable mode number and a do-not-disturb flag, compared and hashed by both
 * values and printed as a field list.
 */
package app.ui.ringimage;

public final class UserStatusViewMode
{
    public final int mainDrawableMode;
    public final boolean isInDoNotDisturb;

    public UserStatusViewMode(int mainDrawableMode, boolean isInDoNotDisturb)
    {
        this.mainDrawableMode = mainDrawableMode;
        this.isInDoNotDisturb = isInDoNotDisturb;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other) return true;
        // instanceof also rejects null, so no separate null check is needed.
        if ((other instanceof UserStatusViewMode))
        {
            UserStatusViewMode otherStatusViewMode = (UserStatusViewMode) other;
            int otherMainImageMode = otherStatusViewMode.mainDrawableMode;
            if (mainDrawableMode != otherMainImageMode) return false;
            boolean otherIsInDoNotDisturb = otherStatusViewMode.isInDoNotDisturb;
            return isInDoNotDisturb == otherIsInDoNotDisturb;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Integer.hashCode returns the value itself; e.g. mode 3 with do-not-disturb on gives
        // 31*3+1 = 94.
        int result = Integer.hashCode(mainDrawableMode);
        return 31 * result + (isInDoNotDisturb ? 1 : 0);
    }

    @Override
    public String toString()
    {
        return "UserStatusViewMode(mainDrawableMode=" + mainDrawableMode +
               ", isInDoNotDisturb=" + isInDoNotDisturb + ')';
    }
}
