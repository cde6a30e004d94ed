/*
 * Iterates the graph map's edges for the owning entry set. On removal it deletes the edge from
 * both the edges map and the graph model, then tells table listeners what changed. Each entry's
 * key is a source-target vertex pair and its value is the edge label.
 */
package com.weltevia.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;

class EntryIterator implements Iterator
{
    private final Iterator iterator;
    /**
     * The last entry returned by next; remove acts on it, so next must be called first.
     */
    private Map.Entry current;
    private GraphMapEntrySet owner;

    EntryIterator(GraphMapEntrySet owner)
    {
        this.owner = owner;

        iterator = this.owner.owner.edges.entrySet().iterator();
    }

    public boolean hasNext()
    {
        return iterator.hasNext();
    }

    public Map.Entry next()
    {
        current = (Map.Entry) iterator.next();

        return current;
    }

    public void remove()
    {
        // Vertex use counts are copied before the edge goes, so after the two decrements below a
        // zero means that endpoint lost its last edge and drops out of the table's rows and
        // columns.
        Map map = new HashMap(owner.owner.getVertices());
        List vertices = new ArrayList(map.keySet());

        iterator.remove();
        owner.owner.removeEntry((Map.Entry) current.getKey());

        map.put(((Map.Entry) current.getKey()).getKey(), ((Integer) map.get(((Map.Entry) current.getKey()).getKey())).intValue() - 1);
        map.put(((Map.Entry) current.getKey()).getValue(), ((Integer) map.get(((Map.Entry) current.getKey()).getValue())).intValue() - 1);

        // A vanished vertex reshapes the table, so the whole header is refreshed; otherwise only
        // the cell at the source's row and target's column is reported.
        if (((Integer) map.get(((Map.Entry) current.getKey()).getKey())).intValue() == 0 || ((Integer) map.get(((Map.Entry) current.getKey()).getValue())).intValue() == 0)
            owner.owner.fireTableChanged(new TableModelEvent(owner.owner, TableModelEvent.HEADER_ROW));
        else
        {
            int rowIndex = vertices.indexOf(((Map.Entry) current.getKey()).getKey());
            int columnIndex = vertices.indexOf(((Map.Entry) current.getKey()).getValue());

            owner.owner.fireTableChanged(new TableModelEvent(owner.owner, rowIndex, rowIndex, columnIndex));
        }
    }
}
