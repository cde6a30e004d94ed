/*
 * Orders vertices by their first appearance in the graph map's edges, in the map's iteration
 * order.
 */
package com.weltevia.util;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

class VertexComparator implements Comparator
{
    private GraphMap graphMap;

    VertexComparator(GraphMap graphMap)
    {
        this.graphMap = graphMap;
    }

    /**
     * Equal vertices compare as 0; otherwise the first edge naming either one decides, checking
     * sources before targets. With edges (A,B) and (C,A), B sorts before C; a RuntimeException is
     * thrown only when neither vertex appears in any edge.
     */
    public int compare(Object oa, Object ob)
    {
        if (oa == null ? ob == null : oa.equals(ob))
            return 0;

        for (Iterator iter = graphMap.keySet().iterator(); iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iter.next();

            if (entry.getKey() == null ? oa == null : entry.getKey().equals(oa))
                return -1;
            else if (entry.getKey() == null ? ob == null : entry.getKey().equals(ob))
                return 1;
            else if (entry.getValue() == null ? oa == null : entry.getValue().equals(oa))
                return -1;
            else if (entry.getValue() == null ? ob == null : entry.getValue().equals(ob))
                return 1;
        }

        throw new RuntimeException("Neither vertex included in map");
    }
}
