/*
 * Shows the frames of an InternalFrameListModel as a one-row table with one column per frame,
 * using the frame itself as the cell value and its title as the column name. A listener on the
 * list model keeps a frames list and the column set in step and hooks a title listener on each
 * frame. A structure change is fired on each addition, removal or retitle, so the table rereads
 * all columns.
 */
package com.weltevia.util.swing.mdi;

import com.weltevia.util.collections.DefaultIndexedSet;
import com.weltevia.util.collections.IndexedSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class InternalFrameTableModel extends AbstractTableModel {

    static final Logger logger = Logger.getLogger(InternalFrameTableModel.class);

    /**
     * Column i's cell value and its name both come from element i of this set.
     */
    final IndexedSet columns = new DefaultIndexedSet();
    /**
     * Mirror of the list model's order, used to find the frames an intervalRemoved event covers
     * after the list model has already dropped them.
     */
    final List frames = new ArrayList();
    /**
     * A retitled frame renames its column: the table reads every column name again.
     */
    final PropertyChangeListener titleListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            fireTableStructureChanged();
        }
    };

    public InternalFrameTableModel(InternalFrameListModel ilm) {
        ListDataListener listener = new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                // A move from index1 to index0 is applied to frames only; the column set and the
                // table are left as they are.
                frames.add(e.getIndex0(), frames.remove(e.getIndex1()));
            }

            public void intervalAdded(ListDataEvent e) {
                for (int i = e.getIndex0(); i <= e.getIndex1(); ++i) {
                    final JInternalFrame element = ((InternalFrameListModel) e.getSource()).getElementAt(i);
                    frames.add(i, element);
                    columns.add(element);
                    element.addPropertyChangeListener(JInternalFrame.TITLE_PROPERTY, titleListener);
                }
                fireTableStructureChanged();
                // The int difference is computed before the string concatenation: indices 2 to 4
                // log "3 element(s) added".
                logger.debug(e.getIndex1() - e.getIndex0() + 1 + " element(s) added");
            }

            public void intervalRemoved(ListDataEvent e) {
                List sublist = frames.subList(e.getIndex0(), e.getIndex1() + 1);
                // Columns are removed using the sublist before it is cleared; clearing the sublist
                // view removes the same range from frames.
                columns.removeAll(sublist);
                for (Object frame : sublist) ((JInternalFrame) frame).removePropertyChangeListener(JInternalFrame.TITLE_PROPERTY, titleListener);
                sublist.clear();
                fireTableStructureChanged();
                logger.debug(e.getIndex1() - e.getIndex0() + 1 + " element(s) removed");
            }
        };
        ilm.addListDataListener(listener);
        // Frames already in the list model are replayed as one added interval after registration,
        // so the table starts out complete.
        if (ilm.getSize() > 0) listener.intervalAdded(new ListDataEvent(ilm, ListDataEvent.INTERVAL_ADDED, 0, ilm.getSize() - 1));
    }

    public int getColumnCount() {
        return columns.size();
    }

    public int getRowCount() {
        return 1;
    }

    public JInternalFrame getValueAt(int rowIndex, int columnIndex) {
        // rowIndex is ignored because there is a single row.
        return (JInternalFrame) columns.get(columnIndex);
    }

    public Class getColumnClass(int columnIndex) {
        return JInternalFrame.class;
    }

    public String getColumnName(int column) {
        return getValueAt(0, column).getTitle();
    }
}
