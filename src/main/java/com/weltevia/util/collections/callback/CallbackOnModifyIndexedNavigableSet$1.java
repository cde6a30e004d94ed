/*
 * List iterator handed out by the set's iterator method. Its before and after callbacks run that
 * set's onBeforeModify and onAfterModify, so edits made through the iterator notify the set.
 */
package com.weltevia.util.collections.callback;

import java.util.ListIterator;

class CallbackOnModifyIndexedNavigableSet$1 extends CallbackOnModifyListIterator {
    private CallbackOnModifyIndexedNavigableSet set;

    CallbackOnModifyIndexedNavigableSet$1(CallbackOnModifyIndexedNavigableSet set, ListIterator listIterator) {
        super(listIterator);
        this.set = set;
    }

    @Override
    protected final void beforeModify() {
        set.onBeforeModify();
    }

    @Override
    protected final void afterModify() {
        set.onAfterModify();
    }

}
