/*
 * GraphMap maps (source, target) entries to edge labels. It is built over a DefaultGraphModel,
 * which the tests read back for destinations and roots.
 */
package com.weltevia.util;

import static org.junit.Assert.assertEquals;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.jgraph.graph.DefaultGraphModel;
import org.junit.Test;

/**
 * Edges between named vertices, mirrored into a JGraph model.
 */
public class GraphMapTest {

    @Test
    public void reachesVerticesWithoutOutgoingEdges() {
        // Only "a" has outgoing edges. b and c show up as destinations but not as keys of the
        // result.
        GraphMap graph = new GraphMap(new DefaultGraphModel());
        graph.put(new SimpleImmutableEntry("a", "b"), "ab");
        graph.put(new SimpleImmutableEntry("a", "c"), "ac");
        assertEquals(Collections.singletonMap("a", new HashSet(Arrays.asList("b", "c"))), graph.getPotentialDestinations());
    }

    @Test
    public void anEdgeLabelledLikeAVertexIsNotTakenForIt() {
        GraphMap graph = new GraphMap(new DefaultGraphModel());
        // The edge a→b carries the label "c", the same string as the vertex added next. Removing
        // a→c must therefore tell the edge and the vertex apart.
        graph.put(new SimpleImmutableEntry("a", "b"), "c");
        graph.put(new SimpleImmutableEntry("a", "c"), "ac");
        graph.remove(new SimpleImmutableEntry("a", "c"));
        // Left: vertices a and b and the edge between them.
        assertEquals(3, DefaultGraphModel.getRoots(graph.getModel()).length);
    }
}
