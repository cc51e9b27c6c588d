/*
 * Parcelable record of display strings, a key, a source and a ring style whose identity is the key
 * alone. equals and hashCode look only at key, so items sharing a key count as the same item in
 * sets and maps whatever their other fields hold.
 */
package app.packages.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.parcel.ParcelCreators;
import app.ui.ringimage.RingStyle;

public final class ParcelableItem implements Parcelable {
    public static final Creator<ParcelableItem> CREATOR = (Creator) new ParcelCreators(10);
    public String title;
    public String subtitle;
    public String url;
    public String author;
    public String key;
    public RingStyle ringStyle;
    public String source;

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ParcelableItem)) {
            return false;
        }
        ParcelableItem that = (ParcelableItem) obj;
        return Objects.equals(this.key, that.key);
    }

    /**
     * Hashes only key to stay consistent with equals: a null key gives 31, and key "a" gives 31 +
     * 97 = 128.
     */
    @Override
    public final int hashCode() {
        return 31 + (this.key == null ? 0 : this.key.hashCode());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    // The ring style is not written to the parcel.
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Parcel keeps no field names, so the reading side must read the strings back in exactly
        // this order: title, subtitle, url, author, key, source.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.url);
        dest.writeString(this.author);
        dest.writeString(this.key);
        dest.writeString(this.source);
    }
}
