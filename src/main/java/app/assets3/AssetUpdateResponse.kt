/*
 * Wraps one location asset update event as a value object; equality and hash follow the event
 * alone, and the text form reads ResponseValues.
 */
package app.assets3

class AssetUpdateResponse(val updateEvent: LocationAssetUpdateEvent) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is AssetUpdateResponse) return false;

        if (updateEvent != other.updateEvent) return false;

        return true;
    }

    override fun hashCode(): Int {
        return updateEvent.hashCode();
    }

    override fun toString(): String {
        return "ResponseValues(updateEvent=$updateEvent)"
    }
}
