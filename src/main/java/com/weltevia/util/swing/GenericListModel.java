package com.weltevia.util.swing;

import javax.swing.ListModel;

/**
 * A list model of any element type, such as the list of open documents whose element 0 the
 * history list follows.
 */
public interface GenericListModel<E> extends ListModel<E> {
}
