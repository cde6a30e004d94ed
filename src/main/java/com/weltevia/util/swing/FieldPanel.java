/*
 * Lays out form rows in a GridBagLayout. Each row has an optional label in column 0 and a field in
 * column 1 that stretches horizontally. The rows are exposed as a Map from field to label that
 * stores nothing itself: its whole state is the panel's components and their grid constraints.
 * countRows derives the size, getEntryAt finds the pair in a given row by scanning the components,
 * and put either appends a row or swaps the label of an existing row. Removing through the
 * entry-set iterator deletes a row and moves every later row up by one, so rows stay numbered 0 to
 * n-1 with no gaps, and iteration follows that order.
 */
package com.weltevia.util.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Components are arranged in a !#$%! GridBagLayout.
 */
public class FieldPanel extends JPanel {

    static final Logger log = Logger.getLogger(FieldPanel.class);
    
    /**
     * containsKey and get come from AbstractMap and walk componentLabelPairs. Each call therefore
     * scans the rows, and keys are compared with equals.
     */
    private final Map<Component, JLabel> fieldToLabelMap =
        new AbstractMap<Component, JLabel>() {
        public final int size() {
            return countRows();
        }
        public final Set<Map.Entry<Component, JLabel>> entrySet() {
            return componentLabelPairs;
        }
        @Override
        public final JLabel put(Component c, JLabel l) {
            final Component field = c;
            final Map<Component, JLabel> self = this;
            
            if (l != null) {
                l.setLabelFor(field);
            }
            
            if (log.isDebugEnabled()) {
                log.debug(
                    "Adding component with label " + 
                    ((l == null) ? "" : l.getText()));
            }
            
            // For a field that is already present, only its label changes and the field keeps its
            // cell. A null label removes the old one and leaves the row unlabelled. The old label
            // is returned.
            if (self.containsKey(field)) {
                if (log.isDebugEnabled()) {
                    log.debug(
                        "Component already in map: " + field);
                }
                final JLabel old;
                if ((old = self.get(field)) != null) {
                    // The new label takes over the old label's constraints, so it lands in the
                    // same row and column.
                    final GridBagConstraints gbc =
                        getLayout().getConstraints(old);
                    FieldPanel.super.remove(old);
                    if (l != null) {
                        getLayout().setConstraints(l, gbc);
                        FieldPanel.super.add(l);
                    }
                } else if (l != null) {
                    // A row without a label gets one in column 0 of the field's row.
                    final GridBagConstraints gbc = new GridBagConstraints();
                    gbc.anchor = GridBagConstraints.WEST;
                    gbc.gridx = 0;
                    gbc.gridy = getLayout().getConstraints(field).gridy;
                    getLayout().setConstraints(l, gbc);
                    FieldPanel.super.add(l);
                }
                return old;
            } else {
                final GridBagConstraints gbc = new GridBagConstraints();
                gbc.anchor = GridBagConstraints.WEST;
                gbc.gridx = 0;
                // New rows are appended after the last row. For example, with fields in rows 0 and
                // 1, size() is 2 and the new row goes to gridy 2.
                gbc.gridy = self.size();
                if (l != null) {
                    getLayout().setConstraints(l, gbc);
                    FieldPanel.super.add(l);
                }
                // GridBagLayout keeps its own copy of the constraints, so reusing gbc for the
                // field leaves the label in column 0.
                gbc.gridx++;
                gbc.weightx = 1;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                getLayout().setConstraints(field, gbc);
                FieldPanel.super.add(field);
                return null;
            }
        }
    };
    
    /**
     * A live view of the rows in row order. size() and hasNext() re-read the panel, so they
     * reflect rows added or removed elsewhere.
     */
    final Set<Map.Entry<Component, JLabel>> componentLabelPairs =
        new AbstractSet<Map.Entry<Component, JLabel>>() {
        public final int size() {
            return countRows();
        }

        public final Iterator<Map.Entry<Component, JLabel>> iterator() {
            return new Iterator<Map.Entry<Component,JLabel>>() {
                // This is the row last returned by next(), or -1 before the first call.
                private int index = -1;
                private boolean nextCalled = false;
                private final Set<Map.Entry<Component, JLabel>> owner =
                    componentLabelPairs;
                
                public final boolean hasNext() {
                    return (index + 1) < owner.size();
                }

                public final Map.Entry<Component, JLabel> next() {
                    if (!hasNext()) {
                        throw new NoSuchElementException();
                    }
                    nextCalled = true;
                    return getEntryAt(++index);
                }

                public final void remove() {
                    int idx;
                    if (index >= owner.size()) {
                        throw new IllegalStateException("Passed end of list");
                    } else if (!nextCalled) {
                        throw new IllegalStateException("next() has not been called");
                    }
                    // The count is taken before any row moves, because owner.size() shrinks once
                    // the last row has shifted up.
                    int currentSize = owner.size();
                    final Map.Entry<Component, JLabel> e = getEntryAt(index);
                    if (log.isDebugEnabled()) {
                        log.debug(
                            "Removing component at index " + index);
                    }
                    FieldPanel.super.remove(e.getKey());
                    if (e.getValue() != null) {
                        FieldPanel.super.remove(e.getValue());
                    }
                    // Rows are shifted in ascending order, so each one moves into a slot that is
                    // already vacant. Example: removing row 1 of rows 0 to 3 moves row 2 to gridy
                    // 1, then row 3 to gridy 2.
                    idx = index+1;
                    // shift the following rows up by one
                    while (idx < currentSize) {
                        if (log.isDebugEnabled()) {
                            log.debug(
                                "Moving item at " + idx + " down a notch");
                        }
                        final Map.Entry<Component, JLabel> e2 = getEntryAt(idx);
                        if (e2.getValue() != null) {
                            // getConstraints returns a copy, so decrementing gridy has no effect
                            // until the constraints are set again before the component is
                            // re-added.
                            final GridBagConstraints gbc =
                                getLayout().getConstraints(e2.getValue());
                            final GridBagConstraints newGbc = gbc;
                            newGbc.gridy--;
                            FieldPanel.super.remove(e2.getValue());
                            getLayout().setConstraints(e2.getValue(), newGbc);
                            FieldPanel.super.add(e2.getValue());
                        }
                        final GridBagConstraints gbc =
                            getLayout().getConstraints(e2.getKey());
                        final GridBagConstraints newGbc = gbc;
                        newGbc.gridy--;
                        FieldPanel.super.remove(e2.getKey());
                        getLayout().setConstraints(e2.getKey(), newGbc);
                        FieldPanel.super.add(e2.getKey());
                        idx++;
                    }
                    // The next row has moved up into the removed row's place.
                    index--;
                    nextCalled = false;
                    assert (currentSize -1) == owner.size();
                }
            };
        }
    };

    /**
     * The returned map is live, and put changes the panel directly. Map.remove and clear inherited
     * from AbstractMap go through the entry-set iterator, so they also take rows out and close up
     * the gaps.
     */
    public Map<Component, JLabel> getFieldToLabelMap() {
        return fieldToLabelMap;
    }

    public FieldPanel() {
        super(new GridBagLayout());
    }
    
    public FieldPanel(String pLabelText, Component pComponent) {
        this(Collections.singletonMap(pLabelText, pComponent));
    }

    /**
     * Each key becomes a label's text. The LinkedHashMap keeps the input's iteration order, so
     * rows appear in that order. putAll then adds the rows one by one through the map's put.
     */
    public FieldPanel(Map<String, ? extends Component> pStrToFieldMap) {
        this();
        final Map<Component, JLabel> tempMap =
            new LinkedHashMap<Component, JLabel>(pStrToFieldMap.size());
        for (final Map.Entry<String, ? extends Component> e :
            pStrToFieldMap.entrySet()) {
            tempMap.put(e.getValue(), new JLabel(e.getKey()));
        }
        getFieldToLabelMap().putAll(tempMap);
    }
    
    /**
     * This assumes the layout is still the GridBagLayout set in the constructor.
     */
    @Override
    public GridBagLayout getLayout() {
        return (GridBagLayout)super.getLayout();
    }

    /**
     * Opens a demo window with two labelled fields and a third field with no label, and logs to
     * standard output.
     */
    public static void main(String[] pArgs) {
        Logger.getRootLogger().addAppender(new ConsoleAppender(new SimpleLayout(), "System.out"));
        final FieldPanel fPanel = new FieldPanel();
        fPanel.getFieldToLabelMap().put(new JTextField(), new JLabel("Name"));
        fPanel.getFieldToLabelMap().put(new JTextField(), new JLabel("Address"));
        fPanel.getFieldToLabelMap().put(new JTextField(), null);
        final JFrame testFrame = new JFrame(FieldPanel.class.getName() + " Test");
        testFrame.add(fPanel);
        testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        testFrame.pack();
        testFrame.setVisible(true);
    }

    /**
     * Only column-1 components (fields) are counted, so a stray label does not add a row. The
     * result is one past the highest field row: for example, fields at gridy 0 and 2 give 3.
     */
    private int countRows() {
        int rows = 0;
        for (Component c : getComponents()) {
            GridBagConstraints gbc = getLayout().getConstraints(c);
            if (gbc.gridx == 1) {
                if (gbc.gridy + 1 > rows) {
                    rows = gbc.gridy + 1;
                }
            }
        }
        return rows;
    }
    
    /**
     * Scans every component for the given row and stops once both the label and the field are
     * found. The label stays null when the row has none. Column-0 components are cast to JLabel,
     * and components in any other column are logged and skipped.
     */
    private Map.Entry<Component, JLabel> getEntryAt(int pRow) {
        if (pRow >= getFieldToLabelMap().size()) {
            throw new IndexOutOfBoundsException(
                "" + pRow + " >= " + getSize());
        }
        Component f = null;
        JLabel l = null;
        for (Component c : getComponents()) {
            final GridBagConstraints gbc;
            if ((gbc = getLayout().getConstraints(c)).gridy == pRow) {
                if (gbc.gridx == 0) {
                    l = (JLabel) c;
                    if (f != null) {
                        break;
                    }
                } else if (gbc.gridx == 1) {
                    f = c;
                    if (l != null) {
                        break;
                    }
                } else {
                    log.warn("Invalid component location: " + c);
                }
            }
        }
        assert f != null;
        return new AbstractMap.SimpleImmutableEntry<Component, JLabel>(f, l);
    }
}
