/*
 * Presents several list models end to end as one list: index 0 is the first element of the first
 * list, and each later list follows all earlier ones. componentLists holds the lists in order; a
 * listener on it attaches a per-list listener when lists are added and detaches it when they are
 * removed, keeping the listeners map in the same order. Each per-list listener shifts a list's
 * event indices by the total size of the lists before it and fires them again from this model,
 * while added or removed lists are reported as one interval covering all their elements.
 */
package com.weltevia.util.swing;

import com.weltevia.util.EnhancedListModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

/**
 * {@link ListModel} that delegates to a number of other {@link ListModel}s.
 *
 */
public class CompositeListModel extends AbstractListModel {
    static final Logger log = Logger.getLogger(CompositeListModel.class);
    /**
     * The component lists in display order; editing this model through getComponentLists() is how
     * lists are added or removed.
     */
    private final EnhancedListModel componentLists = new EnhancedListModel();
    /**
     * Holds the listener for each component list, in list order. intervalRemoved finds
     * entries by position, so this order must match getComponentLists(), and each list may appear
     * only once.
     */
    final Map listeners = new LinkedHashMap();

    public EnhancedListModel getComponentLists() {
        return componentLists;
    }

    private Map getListeners() {
        return listeners;
    }

    public CompositeListModel() {
        getComponentLists().addListDataListener(new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                // A replaced range is handled as removing the old lists, found by position in the
                // listeners map, then adding the current ones at the same positions.
                intervalRemoved(e);
                intervalAdded(e);
            }

            public void intervalAdded(ListDataEvent e) {
                int size = 0;
                for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
                    ListModel list = (ListModel) getComponentLists().getElementAt(i);
                    size += list.getSize();
                    ListDataListener listener = createListener(list);
                    list.addListDataListener(listener);
                    getListeners().put(list, listener);
                }
                // The map is rebuilt in the order of getComponentLists().
                final Map ordered = new LinkedHashMap();
                // put appends new keys at the end of a LinkedHashMap, so without this a list
                // inserted in the middle would sit at the wrong position for intervalRemoved.
                for (int i = 0; i < getComponentLists().getSize(); i++) {
                    Object list = getComponentLists().getElementAt(i);
                    ordered.put(list, getListeners().get(list));
                }
                getListeners().clear();
                getListeners().putAll(ordered);
                if (log.isDebugEnabled()) {
                    log.debug(e.getIndex1() - e.getIndex0() + 1 + " list(s) added containing a total of " + size + " item(s)");
                }
                // Lists that are all empty add no elements, so nothing is fired.
                if (size > 0) {
                    // Example: with lists of sizes 3 and 2, inserting a list of 4 at position 1
                    // gives offset 3, so elements 3 to 6 are reported added.
                    int index = getOffset(e.getIndex0());
                    fireIntervalAdded(e.getSource(), index, index + size - 1);
                }
            }

            public void intervalRemoved(ListDataEvent e) {
                int size = 0;
                // Copied to an array because the loop removes keys from the map; the map still has
                // the old order, so position i is the list that sat at index i before removal.
                final Map.Entry[] listEntries = (Map.Entry[]) getListeners().entrySet().toArray(new Map.Entry[getListeners().size()]);
                for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
                    size += ((ListModel) listEntries[i].getKey()).getSize();
                    ((ListModel) listEntries[i].getKey()).removeListDataListener((ListDataListener) listEntries[i].getValue());
                    getListeners().remove(listEntries[i].getKey());
                }
                if (log.isDebugEnabled()) {
                    log.debug(e.getIndex1() - e.getIndex0() + 1 + " list(s) removed containing a total of " + size + " item(s)");
                }
                if (size > 0) {
                    // The offset sums only the lists before index0, which the removal left in
                    // place, so it is the old start of the removed block.
                    int index = getOffset(e.getIndex0());
                    fireIntervalRemoved(e.getSource(), index, index + size - 1);
                }
            }

            private int getOffset(int listIndex) {
                int offset = 0;
                for (int i = 0; i < listIndex; i++) {
                    offset += ((ListModel) getComponentLists().getElementAt(i)).getSize();
                }
                return offset;
            }
        });
    }

    /**
     * The lists are added only after this() has registered the listener on componentLists.
     */
    public CompositeListModel(List list) {
        this();
        getComponentLists().addAll(list);
    }

    public int getSize() {
        int size = 0;
        for (int i = 0; i < getComponentLists().getSize(); i++) {
            size += ((ListModel) getComponentLists().getElementAt(i)).getSize();
        }
        return size;
    }

    public Object getElementAt(int index) {
        int offset = 0;
        for (int i = 0; i < getComponentLists().getSize(); i++) {
            ListModel list = (ListModel) getComponentLists().getElementAt(i);
            // Walks the lists until the running offset passes index: with sizes 3 and 2, index 4
            // falls in the second list at local index 1, and findEntry repeats the walk to produce
            // that pair.
            if (offset + list.getSize() > index) {
                final Map.Entry<ListModel, Integer> entry1 = findEntry(index);
                return entry1.getKey().getElementAt(entry1.getValue());
            }
            offset += list.getSize();

        }
        // Reached when index is at or beyond the combined size.
        throw new IndexOutOfBoundsException(index + " >= " + getSize());
    }

    private Map.Entry<ListModel, Integer> findEntry(int index) {
        int offset = 0;
        for (int i = 0; i < getComponentLists().getSize(); i++) {
            ListModel list = (ListModel) getComponentLists().getElementAt(i);
            if (offset + list.getSize() > index) {
                final int listIndex = index - offset;
                // A read-only pair of list and local index; setValue always throws.
                return new Map.Entry<ListModel, Integer>() {
                    private ListModel key = list;
                    private int index = listIndex;

                    public ListModel getKey() {
                        return key;
                    }

                    public Integer getValue() {
                        return index;
                    }

                    public Integer setValue(Integer value) {
                        throw new UnsupportedOperationException();
                    }

                };
            }
            offset += list.getSize();

        }
        throw new IndexOutOfBoundsException(index + " >= " + getSize());
    }

    private ListDataListener createListener(final ListModel list) {
        return new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                final int offset = getOffset();
                fireContentsChanged(e.getSource(), offset + e.getIndex0(), offset + e.getIndex1());
            }

            public void intervalAdded(ListDataEvent e) {
                final int offset = getOffset();
                fireIntervalAdded(e.getSource(), offset + e.getIndex0(), offset + e.getIndex1());
            }

            public void intervalRemoved(ListDataEvent e) {
                final int offset = getOffset();
                fireIntervalRemoved(e.getSource(), offset + e.getIndex0(), offset + e.getIndex1());
            }

            private int getOffset() {
                int offset = 0;
                // Compares by identity, so the offset is that of the first position holding this
                // very list.
                for (int i = 0; getComponentLists().getElementAt(i) != list; i++) {
                    offset += ((ListModel) getComponentLists().getElementAt(i)).getSize();
                }
                if (log.isDebugEnabled()) {
                    log.debug("Offset is " + offset);
                }
                return offset;

            }
        };
    }
}
