package com.weltevia.util.swing;

import com.weltevia.util.Reorderable;

import javax.swing.ListModel;

/**
 * A list model whose items can be moved up and down.
 */
public interface ReorderableListModel extends ListModel<Object>, Reorderable {
}
