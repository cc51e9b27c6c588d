/*
 * Mutable display data for one package row. Its identity is the pair packageId and referenceCode,
 * and equals and hashCode use only those two fields. Title, badges, mode and the other display
 * fields can therefore change without changing which item it is. It also stores the search
 * Queryable that QueryRetriever exposes.
 */
package app.packages.list;

import android.text.SpannableStringBuilder;

import app.remotefetch.ImageRequestBuilder;
import app.tasklist.ComplexityMode;
import app.ui.ringimage.RingStyle;

import com.obmevia.sightplanlib.model.search.QueryRetriever;
import com.obmevia.sightplanlib.model.search.Queryable;

import imageutil.ImageUtils;

import java.util.ArrayList;

public final class PackageListItem implements QueryRetriever {

    public final String packageId;
    public final String referenceCode;

    public int sortIndex;

    public SpannableStringBuilder title;
    public SpannableStringBuilder subtitle;
    public SpannableStringBuilder detail;

    public boolean showStatus = false;
    public boolean showDetail = false;

    public ImageRequestBuilder imageSource;
    public final ArrayList badges = new ArrayList();

    /**
     * PackageRowModel shows the profile and time views only when this is ADVANCED, so the SIMPLE
     * default hides them.
     */
    public ComplexityMode displayMode = ComplexityMode.SIMPLE;
    public RingStyle actionInfo;

    public String description;
    public String label;

    /**
     * Search queryables
     *
     */
    public Queryable queryables;

    @Override
    public final Queryable getQueryables() {
        return queryables;
    }

    @Override
    public final void setQueryables(final Queryable queryables) {
        this.queryables = queryables;
    }

    public PackageListItem(final String packageId, final String referenceCode) {
        this.packageId = packageId;
        this.referenceCode = referenceCode;
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same two ids that equals compares, so equal items always hash
        // alike.
        return ImageUtils.hashPair(packageId, referenceCode);
    }

    @Override
    public final boolean equals(final Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof PackageListItem)) return false;
        final PackageListItem otherItem = (PackageListItem) o;

        // Both ids must compare as 0 under compareIds; a match on only one id is not enough.
        return com.facebook.imageutils.UiHelpers.compareIds(packageId, otherItem.packageId) == 0 &&
                com.facebook.imageutils.UiHelpers.compareIds(referenceCode, otherItem.referenceCode) == 0;
    }
}
