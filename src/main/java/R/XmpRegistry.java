package R;

import com.adobe.internal.xmp.impl.XMPSchemaRegistryImpl;

public abstract class XmpRegistry {
    /**
     * The XMP schema registry: xmpcore's registry, whose constructor registers the standard
     * namespaces and aliases (a registration failure makes it throw, so the class fails to
     * initialise and registry is never set).
     */
    public static final XMPSchemaRegistryImpl registry = new XMPSchemaRegistryImpl();
}
