/*
 * Iterates over only the direct children of one XMP node, yielding a path and value for each
 * without going into grandchildren. Paths are built from the parent's own path and a 1-based child
 * index. The base class's next() hands out and clears the info that hasNext() prepares.
 */
package app.xmp;

import java.util.Iterator;

public final class ChildIterator extends NodeIterator {
    public final XmpIteratorContext iteratorContext;
    public int index;
    public final String parentPath;
    public final Iterator children;

    public ChildIterator(XmpIteratorContext xmpIteratorContext, XmpNode xmpNode, String str) {
        super(xmpIteratorContext);
        this.index = 0;
        this.iteratorContext = xmpIteratorContext;
        if (xmpNode.getOptions().hasOption(Integer.MIN_VALUE)) {
            xmpIteratorContext.getClass();
        }
        this.parentPath = buildFullPath(xmpNode, str, 1);
        this.children = xmpNode.iterateChildren();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        String buildFullPath;
        if (this.nextInfo != null) {
            return true;
        }
        XmpIteratorContext xmpIteratorContext = this.iteratorContext;
        Iterator it = this.children;
        if (it.hasNext()) {
            XmpNode xmpNode = (XmpNode) it.next();
            // The index goes up for every child read, skipped ones included, so each path index
            // matches the child's position.
            int i = this.index + 1;
            this.index = i;
            if (!xmpNode.getOptions().hasOption(Integer.MIN_VALUE) && xmpNode.parent != null) {
                buildFullPath = buildFullPath(xmpNode, this.parentPath, i);
            } else {
                buildFullPath = null;
            }
            // With context option 512 set, a child that has children of its own yields nothing,
            // and the recursion moves on to the next child.
            if (xmpIteratorContext.options.hasOption(512) && xmpNode.hasChildren()) {
                return hasNext();
            }
            this.nextInfo = new PropertyInfoImpl(buildFullPath, !xmpNode.getOptions().hasOption(Integer.MIN_VALUE) ? xmpNode.value : null);
            return true;
        }
        return false;
    }
}
