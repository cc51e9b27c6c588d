/*
 * Immutable path and value pair handed out by the XMP iterators; the path is null for a node
 * without a parent, and the value is null for nodes with the Integer.MIN_VALUE option bit.
 */
package app.xmp;

import com.adobe.internal.xmp.properties.XMPPropertyInfo;

public final class PropertyInfoImpl implements XMPPropertyInfo {
    public final String path;
    public final String value;

    public PropertyInfoImpl(String str, String str2) {
        this.path = str;
        this.value = str2;
    }

    @Override // com.adobe.internal.xmp.properties.XMPPropertyInfo
    public final String getPath() {
        return this.path;
    }

    @Override // com.adobe.internal.xmp.properties.XMPPropertyInfo
    public final String getValue() {
        return this.value;
    }
}
