/*
 * Keeps a map from source-target vertex pairs to edge labels and mirrors each edge into a JGraph
 * model as vertex cells joined by an arrowed edge. It also exposes the same data as a square
 * adjacency table whose rows and columns are the vertices. Every change through put, removeVertex
 * or the entry iterator updates the edges map, adds or removes graph cells through addEntry and
 * removeEntry, and then fires a table event. Table positions follow the vertex comparator, which
 * by default ranks vertices by where they first appear among the edges.
 */
package com.weltevia.util;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.commons.collections15.collection.CompositeCollection;
import org.apache.log4j.Logger;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.Edge;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.Port;

public class GraphMap extends AbstractMap implements TableModel
{
    private static final Logger logger = Logger.getLogger(GraphMap.class);
    private static final Rectangle vertexBounds = new Rectangle(20, 20, 40, 20);

    private final GraphModel model;
    /**
     * Insertion-ordered map from vertex pair to edge label; the entry set, keySet and the default
     * vertex order all iterate it.
     */
    final Map edges = new LinkedHashMap();
    /**
     * Held in a hash set, so a listener added twice is notified once and notification order is not
     * defined.
     */
    private final Set listeners = new HashSet();
    private Comparator vertexComparator = new VertexComparator(this);
    /**
     * Live view over the edges map returned by entrySet; AbstractMap's inherited get, keySet and
     * containsKey read the data through it.
     */
    private final Set entries = new GraphMapEntrySet(this);

    public GraphModel getModel()
    {
        return model;
    }

    public Comparator getVertexComparator()
    {
        return vertexComparator;
    }

    public GraphMap(GraphModel model)
    {
        this.model = model;
    }

    public void addTableModelListener(TableModelListener listener)
    {
        listeners.add(listener);
    }

    public void removeTableModelListener(TableModelListener listener)
    {
        listeners.remove(listener);
    }

    public void fireTableChanged(TableModelEvent event)
    {
        if (logger.isDebugEnabled())
            logger.debug("Firing table model event: " + event + "...");

        for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
            TableModelListener listener = (TableModelListener) iterator.next();

            listener.tableChanged(event);
        }
    }

    public Class getColumnClass(int columnIndex)
    {
        return Object.class;
    }

    public int getColumnCount()
    {
        return getVertices().size();
    }

    /**
     * Counts how many edge endpoints name each vertex, keyed in comparator order; a self-loop adds
     * two to its vertex. For edges (A,B) and (B,C) the result is {A=1, B=2, C=1}.
     */
    public SortedMap getVertices()
    {
        SortedMap vertices = new TreeMap(getVertexComparator());

        for (Iterator iterator = keySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iterator.next();

            vertices.put(entry.getKey(), 1 + (vertices.containsKey(entry.getKey()) ? ((Integer) vertices.get(entry.getKey())).intValue() : 0));
            vertices.put(entry.getValue(), 1 + (vertices.containsKey(entry.getValue()) ? ((Integer) vertices.get(entry.getValue())).intValue() : 0));
        }

        return vertices;
    }

    /**
     * Removes every edge that starts or ends at the vertex, with null matching null endpoints; the
     * header event fires only if at least one edge went.
     */
    public void removeVertex(Object vertex)
    {
        boolean removed = false;

        for (Iterator iterator = edges.keySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iterator.next();

            if ((vertex == null ? entry.getKey() == null : vertex.equals(entry.getKey())) || (vertex == null ? entry.getValue() == null : vertex.equals(entry.getValue())))
            {
                // The pair leaves the map before removeEntry runs, so removeEntry's scan for
                // remaining uses of each endpoint no longer counts it and can drop the vertex
                // cells.
                iterator.remove();
                removeEntry(entry);

                removed = true;
            }
        }

        if (removed)
            fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
    }

    private static String valueToString(Object value)
    {
        return String.valueOf(value);
    }

    public String getColumnName(int columnIndex)
    {
        return valueToString(getVertices().keySet().toArray()[columnIndex]);
    }

    public int getRowCount()
    {
        return getColumnCount();
    }

    /**
     * Row and column indices pick source and target from the same vertex order; the cell holds
     * that pair's edge label, or null when no such edge exists.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object[] keys = getVertices().keySet().toArray();

        return get(new SimpleImmutableEntry(keys[rowIndex], keys[columnIndex]));
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        Object[] keys = getVertices().keySet().toArray();

        put(new SimpleImmutableEntry(keys[rowIndex], keys[columnIndex]), value);
    }

    /**
     * A new order can move any vertex to another row and column, so the whole header is refreshed.
     */
    public void setVertexComparator(Comparator comparator)
    {
        vertexComparator = comparator;

        fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
    }

    public Set entrySet()
    {
        return entries;
    }

    /**
     * Header status is decided before the edge is stored: a new endpoint changes rows and columns
     * and fires a header event; otherwise only the cell at the pair's row and column is reported,
     * using the vertex order after insertion.
     */
    public Object put(Map.Entry entry, Object value)
    {
        Set vertices = getVertices().keySet();
        boolean headerChanged = !vertices.contains(entry.getKey()) || !vertices.contains(entry.getValue());

        // Replacing a label removes the old graph edge first; the pair is still in the edges map
        // then, so removeEntry sees both endpoints in use and keeps their cells for addEntry to
        // reuse.
        if (edges.containsKey(entry))
            removeEntry(entry);

        Object previous = edges.put(entry, value);

        addEntry(new SimpleImmutableEntry(entry, value));

        if (headerChanged)
            fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
        else
        {
            List keys = new ArrayList(getVertices().keySet());
            int rowIndex = keys.indexOf(entry.getKey());
            int columnIndex = keys.indexOf(entry.getValue());

            fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex));
        }

        return previous;
    }

    /**
     * The entry's key is the vertex pair and its value the label. Missing vertex cells are created
     * with fixed bounds, a black border and one port, and are inserted with the arrowed edge in a
     * single model call whose connection set links the edge to the two ports.
     */
    private void addEntry(Map.Entry entry)
    {
        if (logger.isDebugEnabled())
            logger.debug("Adding " + entry + "...");

        Map attributes = new HashMap();
        List newCells = new ArrayList(2);

        DefaultGraphCell source = findVertex(((Map.Entry) entry.getKey()).getKey());

        if (source == null)
        {
            source = new DefaultGraphCell(((Map.Entry) entry.getKey()).getKey());
            newCells.add(source);

            if (logger.isDebugEnabled())
                logger.debug("Created vertex " + ((Map.Entry) entry.getKey()).getKey());
        }

        // A self-loop reuses the source vertex
        DefaultGraphCell target = (((Map.Entry) entry.getKey()).getKey() == null ? ((Map.Entry) entry.getKey()).getValue() == null : ((Map.Entry) entry.getKey()).getKey().equals(((Map.Entry) entry.getKey()).getValue())) ? source : findVertex(((Map.Entry) entry.getKey()).getValue());

        if (target == null)
        {
            target = new DefaultGraphCell(((Map.Entry) entry.getKey()).getValue());
            newCells.add(target);

            if (logger.isDebugEnabled())
                logger.debug("Created vertex " + ((Map.Entry) entry.getKey()).getValue());
        }

        for (Iterator iterator = newCells.iterator(); iterator.hasNext();)
        {
            DefaultGraphCell cell = (DefaultGraphCell) iterator.next();
            AttributeMap cellAttrs = new AttributeMap();

            GraphConstants.setBounds(cellAttrs, vertexBounds);
            GraphConstants.setBorderColor(cellAttrs, Color.BLACK);

            attributes.put(cell, cellAttrs);

            cell.add(new DefaultPort());
        }

        DefaultEdge edge = new DefaultEdge(entry.getValue());
        AttributeMap edgeAttrs = new AttributeMap();

        GraphConstants.setLineEnd(edgeAttrs, GraphConstants.ARROW_CLASSIC);
        GraphConstants.setEndFill(edgeAttrs, true);
        GraphConstants.setRouting(edgeAttrs, GraphConstants.ROUTING_SIMPLE);

        attributes.put(edge, edgeAttrs);

        // The array lists the new vertices followed by the edge and is sized exactly; an edge
        // between two new vertices gives three cells.
        getModel().insert(new CompositeCollection(new List[] { newCells, Collections.singletonList(edge) }).toArray(new DefaultGraphCell[newCells.size() + 1]), attributes, new ConnectionSet(edge, findPort(source), findPort(target)), null, null);

        assert ((DefaultEdge) findEdge((Map.Entry) entry.getKey())).getUserObject() == entry.getValue();
    }

    private static AttributeMap vertexAttributes()
    {
        AttributeMap attributes = new AttributeMap();

        GraphConstants.setBounds(attributes, vertexBounds);
        GraphConstants.setBorderColor(attributes, Color.BLACK);

        return attributes;
    }

    private static AttributeMap edgeAttributes()
    {
        AttributeMap attributes = new AttributeMap();

        GraphConstants.setLineEnd(attributes, GraphConstants.ARROW_CLASSIC);
        GraphConstants.setEndFill(attributes, true);
        GraphConstants.setRouting(attributes, GraphConstants.ROUTING_SIMPLE);

        return attributes;
    }

    /**
     * Removes the graph edge for a vertex pair, then removes each endpoint cell, with its
     * children, that no pair left in the map names at either end. Callers that want the vertices
     * gone must take the pair out of the edges map first.
     */
    protected final void removeEntry(Map.Entry entry)
    {
        if (logger.isDebugEnabled())
            logger.debug("Removing " + entry + "...");

        getModel().remove(new Object[] { findEdge(entry) });

        boolean sourceFound = false;
        boolean targetFound = false;

        // Stops early once both endpoints are known to be in use. Example: with (A,B) left and
        // (B,C) being removed, B is found as the target of (A,B) but C is not, so only C's cell
        // goes.
        for (Iterator iterator = keySet().iterator(); iterator.hasNext();)
        {
            Map.Entry edge = (Map.Entry) iterator.next();

            sourceFound = sourceFound || (entry.getKey() == null ? edge.getKey() == null : entry.getKey().equals(edge.getKey())) || (entry.getKey() == null ? edge.getValue() == null : entry.getKey().equals(edge.getValue()));
            targetFound = targetFound || (entry.getValue() == null ? edge.getKey() == null : entry.getValue().equals(edge.getKey())) || (entry.getValue() == null ? edge.getValue() == null : entry.getValue().equals(edge.getValue()));

            if (sourceFound && targetFound)
                break;
        }

        List toRemove = new ArrayList();

        if (!sourceFound)
            toRemove.add(findVertex(entry.getKey()));

        // For a self-loop the source and target are one cell, so it is queued only once, through
        // the source check.
        if (!targetFound && !(entry.getKey() == null ? entry.getValue() == null : entry.getKey().equals(entry.getValue())))
            toRemove.add(findVertex(entry.getValue()));

        // The vertices are copied to an array before their children are appended to toRemove, so
        // the loop visits only vertices, not the ports it adds.
        DefaultGraphCell[] vertices = (DefaultGraphCell[]) toRemove.toArray(new DefaultGraphCell[0]);

        for (int j = 0; j < vertices.length; ++j)
        {
            DefaultGraphCell vertex = vertices[j];

            for (int i = 0; i < getModel().getChildCount(vertex); ++i)
                toRemove.add(getModel().getChild(vertex, i));
        }

        getModel().remove(toRemove.toArray());
    }

    /**
     * Linear scan of the model's roots for a non-edge cell whose user object equals the vertex,
     * with null matching null; returns null if none.
     */
    private DefaultGraphCell findVertex(Object vertex)
    {
        Object[] roots = DefaultGraphModel.getRoots(getModel());

        for (int i = 0; i < roots.length; ++i)
        {
            Object root = roots[i];

            if (root instanceof DefaultGraphCell && !(root instanceof Edge) && (((DefaultGraphCell) root).getUserObject() == null ? vertex == null : ((DefaultGraphCell) root).getUserObject().equals(vertex)))
                return (DefaultGraphCell) root;
        }

        return null;
    }

    /**
     * Returns the first root edge whose source port belongs to the pair's source cell and whose
     * target port belongs to its target cell, or null.
     */
    private Edge findEdge(Map.Entry entry)
    {
        Object[] roots = DefaultGraphModel.getRoots(getModel());

        for (int i = 0; i < roots.length; ++i)
        {
            Object root = roots[i];

            if (root instanceof Edge)
            {
                if (((DefaultPort) getModel().getSource(root)).getParent().equals(findVertex(entry.getKey())) && ((DefaultPort) getModel().getTarget(root)).getParent().equals(findVertex(entry.getValue())))
                    return (Edge) root;
            }
        }

        return null;
    }

    private Port findPort(Object parent)
    {
        for (int i = 0; i < getModel().getChildCount(parent); ++i)
        {
            Object child = getModel().getChild(parent, i);

            if (child instanceof Port)
                return (Port) child;
        }

        return null;
    }

    /**
     * For each vertex with at least one outgoing edge, gives the unmodifiable set of vertices
     * reachable from it; vertices without outgoing edges get no key.
     */
    public Map getPotentialDestinations()
    {
        Map map = new HashMap();

        for (Iterator iterator = keySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iterator.next();

            if (!map.containsKey(entry.getKey()))
                map.put(entry.getKey(), new ArrayList());

            ((List) map.get(entry.getKey())).add(entry.getValue());
        }

        // Each list grows while it is walked by index, so successors of newly added vertices are
        // visited too. Example: edges A to B and B to C turn A's list from [B] into [B, C]; with B
        // to A instead, A's list becomes [B, A], so a vertex on a cycle reaches itself.
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iterator.next();

            for (int i = 0; i < ((List) entry.getValue()).size(); ++i)
            {
                for (Iterator iterator2 = ((List) map.getOrDefault(((List) entry.getValue()).get(i), Collections.EMPTY_LIST)).iterator(); iterator2.hasNext();)
                {
                    Object value = iterator2.next();

                    if (!((List) entry.getValue()).contains(value))
                        ((List) entry.getValue()).add(value);
                }
            }
        }

        Map result = new HashMap(map.size());

        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iterator.next();

            result.put(entry.getKey(), new HashSet((Collection) entry.getValue()));

            assert ((Set) result.get(entry.getKey())).size() > 0 && ((Set) result.get(entry.getKey())).size() <= getVertices().size();
        }

        return Collections.unmodifiableMap(result);
    }

    /**
     * The key must be a Map.Entry vertex pair, or the cast throws ClassCastException.
     */
    public Object put(Object key, Object value)
    {
        return put((Map.Entry) key, value);
    }
}
