/*
 * Walks a DOM NodeList by index, and remove() detaches the last returned node from its parent and
 * steps the index back, assuming the list shrinks as the node leaves it.
 */
package jp.melrovio.streaksplayer.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A light Iterator implementation for {@link NodeList} objects
 */
public class NodeListIterator implements Iterator<Node> {

    private NodeList nodeList;

    private int index = 0;

    private Node cache = null;

    public NodeListIterator(NodeList nodeList) {
        this.nodeList = nodeList;
    }

    @Override
    public boolean hasNext() {
        return index < nodeList.getLength();
    }

    @Override
    public Node next() {
        // The index advances even when item() returns null, so that position is passed over before
        // the exception is thrown.
        cache = nodeList.item(index++);
        if (cache != null) {
            return cache;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        if (cache == null) {
            throw new IllegalStateException();
        }
        Node parentNode = cache.getParentNode();
        parentNode.removeChild(cache);
        // Clearing the cache makes a second remove() without an intervening next() throw
        // IllegalStateException.
        cache = null;
        // Stepping back keeps the following node from being skipped: after next() returns item 2
        // the index is 3, and removal sets it to 2, where the old item 3 now sits.
        index--;
    }
}
