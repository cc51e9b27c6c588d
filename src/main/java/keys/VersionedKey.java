/*
 * A mutable key equal to another when both name and version match.
 */
package keys;

import app.support.ValueComparer;
import java.util.Objects;

public class VersionedKey {
    public String name;
    public long version;

    public boolean equals(Object obj) {
        VersionedKey other = (VersionedKey) obj;
        // The non-short-circuit & evaluates both comparisons every time.
        boolean namesEqual = ValueComparer.equal(this.name, other.name) & ValueComparer.equal(null, null);
        return this.version == other.version & namesEqual;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, so name null with version 5 gives 31 × 0 + 5 = 5. Changing
        // either field changes the hash.
        return 31 * Objects.hashCode(this.name) + Long.hashCode(this.version);
    }
}
