/*
 * Records a document's save history as a Swing list model: entry 0 pairs a null edit with the
 * original file, and each logSave appends an immutable pair of the edit and the saved file, then
 * notifies listeners of that one new row.
 */
package com.weltevia.util;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.undo.UndoableEdit;

public class DocumentHistoryListModel extends AbstractListModel {
    private final List entries = new ArrayList();

    public DocumentHistoryListModel(File originalDoc) {
        super();
        entries.add(new AbstractMap.SimpleImmutableEntry(null, originalDoc));
        fireIntervalAdded(this, 0, 0);
    }

    public void logSave(UndoableEdit edit, File file) {
        // A null file is refused before anything is added.
        if (file == null) {
            throw new NullPointerException();
        }
        entries.add(new AbstractMap.SimpleImmutableEntry(edit, file));
        int newIndex = getSize() - 1;
        fireIntervalAdded(this, newIndex, newIndex);
    }

    public Map.Entry getElementAt(int i) {
        return (Map.Entry) entries.get(i);
    }

    public int getSize() {
        return entries.size();
    }
}
