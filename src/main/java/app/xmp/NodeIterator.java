/*
 * Walks an XMP node tree depth first and yields a PropertyInfoImpl with a path and value for the
 * node itself, then for each child, then for its qualifiers. Each child is walked by a nested
 * NodeIterator held in pending, which gets this node's path as prefix and the child's 1-based
 * index. hasNext() prepares nextInfo, and next() hands it out and clears it, so repeated hasNext()
 * calls skip nothing.
 */
package app.xmp;

import app.text.StringUtils;

import com.adobe.internal.xmp.properties.XMPPropertyInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class NodeIterator implements Iterator {
    public final XmpIteratorContext context;
    /**
     * 0 means the node itself is still to be yielded, 1 means children are being walked, and 2
     * means qualifiers are being walked.
     */
    public int state;
    public Iterator current;
    public int childIndex;
    public Iterator pending;
    public XMPPropertyInfo nextInfo;
    public XmpNode parentNode;
    public String baseName;

    /**
     * Leaves parentNode and baseName unset; ChildIterator uses this constructor and supplies its
     * own hasNext.
     */
    public NodeIterator(XmpIteratorContext xmpIteratorContext) {
        this.context = xmpIteratorContext;
        this.state = 0;
        this.current = null;
        this.childIndex = 0;
        this.pending = Collections.EMPTY_LIST.iterator();
        this.nextInfo = null;
    }

    /**
     * Builds the path of one node under prefix str, or null for a node without a parent or with
     * the Integer.MIN_VALUE option bit. A child of a parent with option 512 becomes "[i]" with no
     * separator, and any other child becomes "/name". For example, prefix "a" and child "b" give
     * "a/b", and item 2 gives "a[2]". Context option 1024 returns just the segment, dropping a
     * leading '?'.
     */
    public final String buildFullPath(XmpNode node, String str, int i) {
        String str2;
        String str3;
        if (node.parent != null && !node.getOptions().hasOption(Integer.MIN_VALUE)) {
            if (node.parent.getOptions().hasOption(512)) {
                str3 = "[" + String.valueOf(i) + "]";
                str2 = "";
            } else {
                str3 = node.name;
                str2 = "/";
            }
            if (str != null && str.length() != 0) {
                if (this.context.options.hasOption(1024)) {
                    return str3.startsWith("?") ? str3.substring(1) : str3;
                }
                return StringUtils.joinThree(str, str2, str3);
            }
            return str3;
        }
        return null;
    }

    public final boolean advance(Iterator it) {
        // A new child iterator is made only when the current one is used up, and childIndex goes
        // up with it.
        if (!this.pending.hasNext() && it.hasNext()) {
            this.pending = new NodeIterator(this.context, (XmpNode) it.next(), this.baseName, this.childIndex + 1);
            this.childIndex++;
        }
        if (this.pending.hasNext()) {
            this.nextInfo = (XMPPropertyInfo) this.pending.next();
            return true;
        }
        return false;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        if (this.nextInfo != null) {
            return true;
        }
        int i = this.state;
        XmpIteratorContext xmpIteratorContext = this.context;
        XmpNode xmpNode = this.parentNode;
        if (i == 0) {
            this.state = 1;
            // The root, which has no parent, is never yielded itself; with context option 512, a
            // node with children is skipped too, and the walk goes straight to its children.
            if (xmpNode.parent != null && (!xmpIteratorContext.options.hasOption(512) || !xmpNode.hasChildren())) {
                this.nextInfo = new PropertyInfoImpl(this.baseName, !xmpNode.getOptions().hasOption(Integer.MIN_VALUE) ? xmpNode.value : null);
            } else {
                return hasNext();
            }
        } else if (i == 1) {
            if (this.current == null) {
                this.current = xmpNode.iterateChildren();
            }
            boolean advanced = advance(this.current);
            // Once the children are done, the walk moves on to the qualifiers unless option 4096
            // is set; current is cleared so the qualifier iterator is fetched.
            if (!advanced && xmpNode.hasQualifiers() && !xmpIteratorContext.options.hasOption(4096)) {
                this.state = 2;
                this.current = null;
                return hasNext();
            }
            return advanced;
        } else {
            if (this.current == null) {
                this.current = xmpNode.iterateQualifiers();
            }
            return advance(this.current);
        }
        return true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            XMPPropertyInfo xMPPropertyInfo = this.nextInfo;
            this.nextInfo = null;
            return xMPPropertyInfo;
        }
        throw new NoSuchElementException("There are no more nodes to return");
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public NodeIterator(XmpIteratorContext xmpIteratorContext, XmpNode xmpNode, String str, int i) {
        this.context = xmpIteratorContext;
        this.state = 0;
        this.current = null;
        this.childIndex = 0;
        this.pending = Collections.EMPTY_LIST.iterator();
        this.nextInfo = null;
        this.parentNode = xmpNode;
        this.state = 0;
        if (xmpNode.getOptions().hasOption(Integer.MIN_VALUE)) {
            xmpIteratorContext.getClass();
        }
        this.baseName = buildFullPath(xmpNode, str, i);
    }
}
