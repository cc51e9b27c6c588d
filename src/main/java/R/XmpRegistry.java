package R;

import runFinishWithSuccess.EnvironmentDataProvider;

import java.util.HashMap;
import java.util.regex.Pattern;

public abstract class XmpRegistry {
    public static final EnvironmentDataProvider registry;

    static {
        EnvironmentDataProvider environmentDataProvider = new EnvironmentDataProvider(2);
        environmentDataProvider.namespaceToPrefix = new HashMap();
        environmentDataProvider.prefixToNamespace = new HashMap();
        environmentDataProvider.aliases = new HashMap();
        // Matches any one of the characters / * ? [ ].
        environmentDataProvider.invalidCharsPattern = Pattern.compile("[/*?\\[\\]]");
        // A registration failure is rethrown unchecked, so the class fails to initialise and
        // registry is never set.
        try {
            environmentDataProvider.registerNamespaces();
            environmentDataProvider.registerAliases();
            registry = environmentDataProvider;
        } catch (XmpException unused) {
            throw new RuntimeException("The XMPSchemaRegistry cannot be initialized!");
        }
    }
}
