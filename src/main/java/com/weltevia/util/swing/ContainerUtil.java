package com.weltevia.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Utility class for working with {@link Container} objects.
 *
 */
public final class ContainerUtil {
    private static final Logger log = Logger.getLogger(ContainerUtil.class);

    private ContainerUtil() {
    }


    /**
     * Returns all descendents of the specified {@code container} (excluding itself).
     *
     * @param container {@code Container} to return descendents of
     * @return a set containing all descendents, in order of traversal (i.e. top to bottom).  Never null.
     */
    public static Set getDescendents(Container container) {
        // LinkedHashSet keeps traversal order and drops duplicates.
        Set components = new LinkedHashSet();
        // Breadth-first: all direct children come before any grandchildren. The container itself
        // is never added, because only children are added.
        Queue queue = new LinkedList(Collections.<Container>singleton(container));
        while (!queue.isEmpty()) {
            Container child = (Container) queue.remove();
            for (Component component : child.getComponents()) {
                components.add(component);
                // Every Swing component is a Container, so Swing leaves are queued too. They add
                // nothing when they have no children.
                if (component instanceof Container) {
                    queue.add(component);
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug(components.size() + " element(s)");
        }
        return components;
    }
}
