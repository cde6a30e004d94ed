package com.weltevia.util.swing;

import com.weltevia.util.preferences.OverlayPreferences;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Objects of this class configure the execution delays of
 * {@link EnhancedSwingWorker}s.
 * <p>
 * This class handles persistent storage of worker settings in
 * overlay preferences and provides methods to access them.  In addition,
 * this class extends the {@link AbstractTableModel} class in order to
 * allow view of the overlay preferences in a table view.
 */
public class EnhancedSwingWorkerTableModel extends AbstractTableModel {

    /** Class Logger. */
    private static final Logger log = Logger.getLogger(EnhancedSwingWorkerTableModel.class);
    
    /**
     * Holds one child node per worker key. A row's index is the key's position in childrenNames(),
     * and the binary searches below only give that position when the names come back in ascending
     * order.
     */
    private final OverlayPreferences overlayPrefs;
    
    public static final String MULTITHREAD = "Multithread";
    
    /**
     * Column indices come from positions in this list through indexOf, so reordering the list
     * reorders the table columns.
     */
    private static final List<String> columnNames;
    
    static {
        columnNames =
            Collections.unmodifiableList(
                Arrays.asList(
                    "Key", "Min", "Max", MULTITHREAD));
    }
    
    /**
     * Create a new table model using the given preferences node as the root.
     * @param pPrefs preferences root.  See {@link OverlayPreferences}
     */
    public EnhancedSwingWorkerTableModel(Preferences pPrefs) {
        super();
        this.overlayPrefs = new OverlayPreferences(pPrefs);
    }
    
    /**
     * Add the EnhancedSwingWorker stored at the given key, to be managed.
     * @param pKey key of worker in preferences.
     */
    public void add(String pKey) {
        final String[] childNames;
        try {
            // A row is inserted only for a key that is not yet present. Adding an existing key
            // fires no event and changes nothing.
            childNames = overlayPrefs.childrenNames();
        } catch (BackingStoreException e) {
            throw new RuntimeException("Fail", e);
        }
        int insertIdx;
        if ((insertIdx = Arrays.binarySearch(childNames, pKey)) < 0) {
            overlayPrefs.node(pKey);
            // binarySearch returns -(insertion point) - 1 for a missing key. For example, -3 gives
            // row 2.
            insertIdx = -1 - insertIdx;
            fireTableRowsInserted(insertIdx, insertIdx);
        }
    }

    /**
     * Set this manager not to manage the EnhancedSwingWorker stored
     * at the given key.
     * @param pKey key of worker in preferences.
     * @throws NoSuchElementException if worker is not in the preferences tree.
     */
    public void remove(String pKey) {
        final String[] childNames;
        try {
            childNames = overlayPrefs.childrenNames();
        } catch (BackingStoreException e) {
            throw new RuntimeException("Fail", e);
        }
        int removeIdx;
        if ((removeIdx = Arrays.binarySearch(childNames, pKey)) >= 0) {
            overlayPrefs.remove(pKey);
            fireTableRowsDeleted(removeIdx, removeIdx);
            if (log.isDebugEnabled()) {
                log.debug("Removed " + pKey);
            }
        } else {
            // An unknown key is an error here, unlike in add(), where an existing key is quietly
            // ignored.
            throw new NoSuchElementException(
                pKey + " not in " + Arrays.toString(childNames));
        }
    }
    
    /**
     * Get the start execution delay range for the worker stored at the given
     * key.  If the given key pKey is not in preferences, this returns
     * {@link EnhancedSwingWorker#NO_DELAY}.
     * @param pKey key of worker in preferences.
     * @return start delay range for worker assigned to pKey, or null if
     *   the stored range is disabled or invalid.
     */
    public Map.Entry<Integer,Integer> getDelayRange(String pKey) {
        try {
            // A key with no node gets NO_DELAY. A node without Min or Max entries reads as the
            // range (0, 0).
            if (overlayPrefs.nodeExists(pKey)) {
                final Preferences workerPrefs = overlayPrefs.node(pKey);
                int minStartDelay;
                int maxStartDelay;
                // The assignments inside the condition short-circuit. maxStartDelay is read only
                // after it is set, and a negative Min (such as the -1 that setDelayRange writes)
                // returns null without reading Max.
                if ((minStartDelay =
                    workerPrefs.getInt("Min", 0))
                        < 0 ||
                    (maxStartDelay =
                        workerPrefs.getInt(
                            "Max", 0))
                        < 0 || 
                    (maxStartDelay < minStartDelay)) {
                    return null;
                } else {
                    return
                        new AbstractMap.SimpleImmutableEntry<Integer,Integer>(
                            minStartDelay, maxStartDelay);
                }
            } else {
                return EnhancedSwingWorker.NO_DELAY;
            }
        } catch (BackingStoreException e) {
            throw new RuntimeException("Fail", e);
        }
    }
    
    /**
     * Set the start delay range of the worker stored at the given key.
     * The maximum must be at least as large as the minimum.
     * @param pKey identifier for worker in preferences.  
     * @param pRange range of delay.
     *   If dispersal is disabled, then the parameter should be null.
     *   Otherwise, pRange should describe range of 
     *   startup delays.  getKey on pRange returns the minimum, and getValue
     *   returns the maximum.
     * @throws IllegalArgumentException if pRange is not null but getKey()
     *   or getValue() is negative, or if getValue() &lt; getKey().
     */
    public void setDelayRange(
        String pKey,
        Map.Entry<Integer,Integer> pRange) {
        if (pRange != null &&
            (pRange.getKey() < 0 ||
             pRange.getValue() < 0 ||
             pRange.getKey() > pRange.getValue())) {
            throw new IllegalArgumentException("Invalid: " + pRange);
        }
        final String[] childrenKeys;
        // The names are read before node(pKey) so that the search tells whether this call adds a
        // new row or updates an existing one.
        try {
            childrenKeys = overlayPrefs.childrenNames();
        } catch (BackingStoreException e) {
            throw new RuntimeException("Fail", e);
        }
        final Preferences workerPrefs = overlayPrefs.node(pKey);
        if (pRange == null) {
            // -1 in both entries marks a disabled range. getDelayRange turns it back into null.
            workerPrefs.putInt("Min", -1);
            workerPrefs.putInt("Max", -1);
        } else {
            workerPrefs.putInt("Min",
                pRange.getKey());
            workerPrefs.putInt("Max",
                pRange.getValue());
        }
        int insertIdx;
        // A new key gets a row-insert event at its sorted position. An existing key gets update
        // events for only the Min and Max cells.
        if ((insertIdx = Arrays.binarySearch(childrenKeys, pKey)) < 0) {
            insertIdx = -1 -insertIdx;
            fireTableRowsInserted(insertIdx, insertIdx);
        } else {
            fireTableCellUpdated(insertIdx, columnNames.indexOf("Min"));
            fireTableCellUpdated(insertIdx, columnNames.indexOf("Max"));
        }
    }
    
    /**
     * Determine whether the given worker should be run in a separate thread.
     * @param pKey identifier for worker in preferences
     * @return true if the given worker should be run in a separate
     *  thread.  If worker is not in preferences, returns true.
     */
    public boolean isMultithreadEnabled(String pKey) {
        try {
            // nodeExists is checked first, so an unknown key answers true without going through
            // node(). A node with no Multithread entry also answers true.
            return
                !overlayPrefs.nodeExists(pKey) ||
                overlayPrefs.node(pKey).getBoolean(MULTITHREAD, true);
        } catch (BackingStoreException e) {
            throw new RuntimeException("Fail", e);
        }
    }
    
    /**
     * Sets whether the given worker should be run in a separate thread.
     * @param pKey identifier for worker in preferences
     * @param pVal if true then the given worker should be run in a separate
     *  thread.
     */
    public void setMultithreadEnabled(String pKey, boolean pVal) {
        final int insertIdx;
        try {
            // The search runs before node(pKey), for the same reason as in setDelayRange.
            insertIdx = Arrays.binarySearch(overlayPrefs.childrenNames(), pKey);
        } catch (BackingStoreException e) {
            throw new RuntimeException("Fail", e);
        }
        final Preferences workerPrefs = overlayPrefs.node(pKey);
        workerPrefs.putBoolean(MULTITHREAD, pVal);
        assert workerPrefs.getBoolean(MULTITHREAD, !pVal) == pVal;
        if (insertIdx < 0) {
            final int idx = -1 -insertIdx;
            fireTableRowsInserted(idx, idx);
        } else {
            fireTableCellUpdated(insertIdx, columnNames.indexOf(MULTITHREAD));
        }
    }
    
    /* Methods for AbstractTableModel */

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public int getRowCount() {
        try {
            // One row per child node. The names are fetched again on every call, so rows always
            // reflect the current children.
            return overlayPrefs.childrenNames().length;
        } catch (BackingStoreException e) {
            throw new RuntimeException("Fail", e);
        }
    }

    @Override
    public Object getValueAt(int pRow, int pCol) {
        final String workerKey;
        try {
            workerKey = overlayPrefs.childrenNames()[pRow];
        } catch (BackingStoreException e) {
            throw new RuntimeException("Fail", e);
        }
        final Preferences workerNode = overlayPrefs.node(workerKey);
        if (pCol == columnNames.indexOf("Key")) {
            return workerNode.name();
        } else if (pCol == columnNames.indexOf(MULTITHREAD)) {
            return isMultithreadEnabled(workerKey);
        } else {
            final Map.Entry<Integer,Integer> range = getDelayRange(workerKey);
            if (range == null) {
                return null;
            } else if (pCol == columnNames.indexOf("Min")) {
                return range.getKey();
            } else {
                return range.getValue();
            }
        }
    }
    
    @Override
    public Class<?> getColumnClass(int pIdx) {
        if (pIdx == columnNames.indexOf("Key")) {
            return String.class;
        } else if (pIdx == columnNames.indexOf(MULTITHREAD)) {
            return Boolean.class;
        } else {
            return Integer.class;
        }
    }
    
    @Override
    public String getColumnName(int pIdx) {
        return columnNames.get(pIdx);
    }
    
    @Override
    public boolean isCellEditable(int pRow, int pCol) {
        // Every column except Key can be edited.
        return pCol != columnNames.indexOf("Key");
    }

    @Override
    public void setValueAt(Object pVal, int pRow, int pCol) {
        final String workerKey;
        try {
            workerKey = overlayPrefs.childrenNames()[pRow];
        } catch (BackingStoreException e) {
            throw new RuntimeException("Fail", e);
        }
        if (pCol == columnNames.indexOf(MULTITHREAD)) {
            setMultithreadEnabled(workerKey, (Boolean)pVal);
            return;
        } else if (pVal == null || (Integer)pVal < 0) {
            setDelayRange(workerKey, null);
        } else {
            // A disabled range counts as (0, 0) here.
            final Map.Entry<Integer,Integer> range = getDelayRange(workerKey);
            final int oldMin = range == null ? 0 : range.getKey();
            final int oldMax = range == null ? 0 : range.getValue();
            int newMin;
            int newMax;
            // The other bound is moved so that min stays at or below max. With (5, 10), Min 12
            // gives (12, 12) and Max 3 gives (3, 3). With a disabled range, Max 7 gives (0, 7).
            if (pCol == columnNames.indexOf("Min")) {
                newMin = Math.max(0, (Integer)pVal);
                newMax = Math.max(newMin, oldMax);
            } else {
                newMax = Math.max(0, (Integer)pVal);
                newMin = Math.min(oldMin, newMax);
            }
            setDelayRange(
                workerKey,
                new AbstractMap.SimpleImmutableEntry<Integer,Integer>(
                    newMin, newMax));
        }
    }
    
    /**
     * Save modifications to the backing store.
     * @throws BackingStoreException if the backing store fails
     */
    public void commit() throws BackingStoreException {
        log.debug("Commit");
        // Only writes out changes. The table content does not change, so no event is fired.
        overlayPrefs.commit();
    }
    
    /** 
     * Abort changes in memory, revert to the last saved state.
     */
    public void rollback() {
        log.debug("Rollback");
        overlayPrefs.reset();
        // After a reset, any row may have appeared, vanished or changed, so the whole table is
        // refreshed.
        fireTableDataChanged();
    }
}
